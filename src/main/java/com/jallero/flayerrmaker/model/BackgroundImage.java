package com.jallero.flayerrmaker.model;

import java.io.Serializable;

/**
 * One background of a category: its id, thumbnail URL and full image URL.
 */
public class BackgroundImage implements Serializable {
    /**
     * Serializable so whole objects can go into Intent extras or a Bundle. The id has no getter.
     */
    private final String id;
    private final String thumb_url;
    private final String image_url;

    public BackgroundImage(String id, String thumb_url, String image_url) {
        this.id = id;
        this.thumb_url = thumb_url;
        this.image_url = image_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
