/*
 * Groups a season title with its list of film parts in public fields.
 */
package com.jalrolix.xemphim.network.dto;

import java.util.List;

@SuppressWarnings("ALL")
public class SeasonInfo {
    public List<PartOfFilm> mParts;
    public String title;
}
