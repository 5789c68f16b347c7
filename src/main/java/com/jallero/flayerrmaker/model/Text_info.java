/*
 * Immutable, serializable record of one text layer's style and placement. Every value, including
 * sizes, angles and coordinates, is kept as the original JSON string, so nothing is parsed or
 * rounded here, and any number conversion is left to whoever reads the getters.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;

/**
 * One text of a poster layout; all values are kept as the JSON strings.
 */
public class Text_info implements Serializable {
    private final String t_color;
    private final String font_family;
    private final String t_font_size;
    private final String t_shadow;
    private final String t_degree;
    private final String t_visibility;
    private final String t_opacity;
    private final String t_xcor;
    private final String t_ycor;
    private final String t_zindex;

    /**
     * The order is colour, font, size, shadow, degree, visibility, opacity, x, y, z-index. All ten
     * are Strings, so swapping two of them still compiles, and callers must keep this order.
     */
    public Text_info(String t_color, String font_family, String t_font_size, String t_shadow, String t_degree,
                     String t_visibility, String t_opacity, String t_xcor, String t_ycor, String t_zindex) {
        this.t_color = t_color;
        this.font_family = font_family;
        this.t_font_size = t_font_size;
        this.t_shadow = t_shadow;
        this.t_degree = t_degree;
        this.t_visibility = t_visibility;
        this.t_opacity = t_opacity;
        this.t_xcor = t_xcor;
        this.t_ycor = t_ycor;
        this.t_zindex = t_zindex;
    }

    public String getFont_family() {
        return font_family;
    }

    public String getT_color() {
        return t_color;
    }

    public String getT_font_size() {
        return t_font_size;
    }

    public String getT_shadow() {
        return t_shadow;
    }

    public String getT_degree() {
        return t_degree;
    }

    public String getT_opacity() {
        return t_opacity;
    }

    public String getT_xcor() {
        return t_xcor;
    }

    public String getT_ycor() {
        return t_ycor;
    }
}
