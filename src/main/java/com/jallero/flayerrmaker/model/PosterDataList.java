/*
 * Pairs a poster category's id, name and type with its poster list; the id is stored as a string
 * and only becomes a number through its getter.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poster category and its thumbnails (null entries are ad slots).
 */
public class PosterDataList implements Serializable {
    private final String cat_id;
    private final String cat_name;
    private final String cat_type;
    private final ArrayList<PosterThumbFull> poster_list;

    public PosterDataList(String cat_id, String cat_name, String cat_type, ArrayList<PosterThumbFull> poster_list) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_type = cat_type;
        this.poster_list = poster_list;
    }

    /**
     * Parses on every call, for example "12" gives 12; a null or non-numeric id throws
     * NumberFormatException.
     */
    public int getCat_id() {
        return Integer.parseInt(cat_id);
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<PosterThumbFull> getPoster_list() {
        return poster_list;
    }
}
