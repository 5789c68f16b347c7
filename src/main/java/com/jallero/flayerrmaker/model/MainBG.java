/*
 * Groups a background category's id, name and type with its list of BackgroundImage entries, all
 * set once by the constructor; only the name and the list have getters.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A background category and its backgrounds.
 */
public class MainBG implements Serializable {
    private final String category_id;
    private final String category_name;
    private final String category_type;
    private final ArrayList<BackgroundImage> category_list;

    public MainBG(String category_id, String category_name, String category_type, ArrayList<BackgroundImage> category_list) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_type = category_type;
        this.category_list = category_list;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this category.
     */
    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }
}
