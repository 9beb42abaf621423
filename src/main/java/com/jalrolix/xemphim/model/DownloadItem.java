package com.jalrolix.xemphim.model;

/**
 * A download asked for by a screen: the film, its chosen profile and, once DownloadManager has
 * made it, the folder it is saved in.
 */
public class DownloadItem {
    public String id;
    public String filmId;
    public String videoId;
    public String contentId;
    public String title;
    public String name;
    public String coverImage;
    public String profileName;
    public String downloadUrl;
    public String path;
    public String saveDir;
}
