package com.jallero.flayerrmaker.model;

import java.io.Serializable;

/**
 * One poster of a category: its id, thumbnail URL and full image URL.
 */
public class PosterThumbFull implements Serializable {
    private final String post_id;
    private final String post_thumb;
    private final String post_image;

    public PosterThumbFull(String post_id, String post_thumb, String post_image) {
        this.post_id = post_id;
        this.post_thumb = post_thumb;
        this.post_image = post_image;
    }

    /**
     * Parsed on each call. A null or non-numeric id throws NumberFormatException.
     */
    public int getPost_id() {
        return Integer.parseInt(post_id);
    }

    public String getPost_thumb() {
        return post_thumb;
    }
}
