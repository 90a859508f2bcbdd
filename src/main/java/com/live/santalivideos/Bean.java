/*
 * Holds one video's fields as strings, all set at construction, and only the favourite flag can
 * change afterwards through setIsFav.
 */
package com.live.santalivideos;

/**
 * One video row: the server's fields and the isFav flag, "1" for a favourite and "0" otherwise.
 */
public class Bean {

    private String duration;
    private String created_at;
    private String title;
    private String url;
    private String description;
    private String isFav;

    /**
     * The rows that the adapters' filters build; they start as no favourite.
     */
    public Bean(String title, String url) {
        // Duration, creation time and description stay null here, so callers of those getters must
        // expect null for rows built this way.
        this(null, null, title, url, null, "0");
    }

    /**
     * No argument is checked, so null or any flag text is stored as given.
     */
    public Bean(String duration, String created_at, String title, String url, String description, String isFav) {
        this.duration = duration;
        this.created_at = created_at;
        this.title = title;
        this.url = url;
        this.description = description;
        this.isFav = isFav;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}
