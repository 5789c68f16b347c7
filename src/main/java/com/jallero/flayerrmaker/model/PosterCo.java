/*
 * Holds one poster layout: post id, background image and colour, width and height kept as strings,
 * and the text and sticker lists. openPoster in PosterCatActivity sends an instance through an
 * Intent as a Serializable extra, so the list element types must be Serializable too.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poster layout: background, size, texts and stickers.
 */
public class PosterCo implements Serializable {
    private final String post_id;
    private final String back_image;
    private final String back_color;
    private final String width;
    private final String height;
    private final ArrayList<Text_info> text_info;
    private final ArrayList<Sticker_info> sticker_info;

    public PosterCo(String post_id, String back_image, String back_color, String width, String height,
                    ArrayList<Text_info> text_info, ArrayList<Sticker_info> sticker_info) {
        this.post_id = post_id;
        this.back_image = back_image;
        this.back_color = back_color;
        this.width = width;
        this.height = height;
        this.text_info = text_info;
        this.sticker_info = sticker_info;
    }

    public String getBack_image() {
        return back_image;
    }

    public ArrayList<Text_info> getText_info() {
        return text_info;
    }

    public ArrayList<Sticker_info> getSticker_info() {
        return sticker_info;
    }

    /**
     * Width and height come back as raw strings, so callers must parse them and handle text that
     * is not a number.
     */
    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
