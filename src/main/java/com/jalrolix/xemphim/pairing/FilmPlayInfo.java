/*
 * Mutable holder for one film's playback details as shared during pairing, with a sentinel
 * position that marks an empty value.
 */
package com.jalrolix.xemphim.pairing;

import com.jalrolix.xemphim.network.dto.FilmDetail;

public class FilmPlayInfo {
    public FilmDetail film;
    public String title;
    public String subtitle;
    public String episode;
    public String quality;
    public String language;
    public String url;
    public long position;

    /**
     * When non-null, hasValidUrl reports false whatever the url holds.
     */
    public String error;

    public FilmPlayInfo(FilmDetail film, String title, String subtitle, String episode, String quality,
                        String language, String url, long position, String error) {
        this.film = film;
        this.title = title;
        this.subtitle = subtitle;
        this.episode = episode;
        this.quality = quality;
        this.language = language;
        this.url = url;
        this.position = position;
        this.error = error;
    }

    public static FilmPlayInfo empty() {
        FilmPlayInfo info = new FilmPlayInfo();
        // -100 is the marker isEmpty checks, so a real position of -100 would also read as empty.
        info.position = -100;

        return info;
    }

    public boolean isEmpty() {
        return position == -100;
    }

    public boolean hasValidUrl() {
        // Usable only with no error set and a non-null url other than the literal "invalid_url".
        return (error == null) && (url != null) && (!url.equals("invalid_url"));
    }

    public FilmPlayInfo() {

    }

}
