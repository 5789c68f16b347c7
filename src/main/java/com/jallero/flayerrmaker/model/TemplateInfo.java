/*
 * Immutable, serializable record of one saved template row: the constructor fixes the id, type and
 * both image paths, and the getters only read them back, so an instance never changes after it is
 * built.
 */
package com.jallero.flayerrmaker.model;

import java.io.Serializable;

/**
 * A saved template: its row id, type, thumbnail and background paths.
 */
public class TemplateInfo implements Serializable {
    private final int TEMPLATE_ID;
    private final String TYPE;
    private final String THUMB_PATH;
    private final String BG_PATH;

    public TemplateInfo(int TEMPLATE_ID, String TYPE, String THUMB_PATH, String BG_PATH) {
        this.TEMPLATE_ID = TEMPLATE_ID;
        this.TYPE = TYPE;
        this.THUMB_PATH = THUMB_PATH;
        this.BG_PATH = BG_PATH;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTHUMB_PATH() {
        return THUMB_PATH;
    }

    public String getBG_PATH() {
        return BG_PATH;
    }
}
