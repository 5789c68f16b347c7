/*
 * Describes one sticker with ten string fields covering image, position, size, rotation, flip,
 * visibility, z-order and opacity, all set once by the constructor. Eight of them have getters;
 * visibility and z-order are stored but cannot be read from outside.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;

/**
 * One sticker of a poster layout; all values are kept as the JSON strings.
 */
public class Sticker_info implements Serializable {
    private final String st_image;
    private final String st_xcor;
    private final String st_flip;
    private final String st_height;
    private final String st_degree;
    private final String st_width;
    private final String st_visibility;
    private final String st_ycor;
    private final String st_zindex;
    private final String st_opacity;

    /**
     * The parameter order differs from the getter order, for example the y coordinate comes
     * eighth; since every argument is a String, swapped arguments still compile and only show up
     * as wrong placement.
     */
    public Sticker_info(String st_image, String st_xcor, String st_flip, String st_height, String st_degree,
                        String st_width, String st_visibility, String st_ycor, String st_zindex, String st_opacity) {
        this.st_image = st_image;
        this.st_xcor = st_xcor;
        this.st_flip = st_flip;
        this.st_height = st_height;
        this.st_degree = st_degree;
        this.st_width = st_width;
        this.st_visibility = st_visibility;
        this.st_ycor = st_ycor;
        this.st_zindex = st_zindex;
        this.st_opacity = st_opacity;
    }

    public String getSt_image() {
        return st_image;
    }

    public String getSt_xcor() {
        return st_xcor;
    }

    public String getSt_ycor() {
        return st_ycor;
    }

    public String getSt_width() {
        return st_width;
    }

    public String getSt_height() {
        return st_height;
    }

    public String getSt_degree() {
        return st_degree;
    }

    public String getSt_flip() {
        return st_flip;
    }

    public String getSt_opacity() {
        return st_opacity;
    }
}
