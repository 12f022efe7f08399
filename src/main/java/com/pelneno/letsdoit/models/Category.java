/*
 * Holds one category record as strings plus an optional icon, built through one of three
 * constructors and read or changed through plain getters and setters. It can pass through Java
 * serialization, but the icon is left out of that stream.
 */
package com.pelneno.letsdoit.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Category implements Serializable {

    String ID;
    String CODE;
    String NAME;
    String LVL;
    String LOCAL_NAME;
    String RANK;
    String RN;

    /**
     * Drawable is not Serializable, so transient keeps serialization from failing; a deserialized
     * Category therefore has a null icon until setICON is called again.
     */
    transient Drawable ICON;


    public Drawable getICON()
    {
        return ICON;
    }

    public void setICON(Drawable ICON)
    {
        this.ICON = ICON;
    }

    /**
     * Only NAME is set here and in the icon constructor; every other string stays null.
     */
    public Category(String NAME)
    {
        this.NAME = NAME;
    }
    public Category(Drawable ICON, String NAME)
    {   this.NAME = NAME;
        this.ICON = ICON;
    }

    public Category(String ID, String CODE, String NAME, String LVL, String LOCAL_NAME, String RANK, String RN,Drawable ICON) {
        this.ID = ID;
        this.CODE = CODE;
        this.NAME = NAME;
        this.LVL = LVL;
        this.LOCAL_NAME = LOCAL_NAME;
        this.RANK = RANK;
        this.RN = RN;
        this.ICON = ICON;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getLVL() {
        return LVL;
    }

    public void setLVL(String LVL) {
        this.LVL = LVL;
    }

    public String getLOCAL_NAME() {
        return LOCAL_NAME;
    }

    public void setLOCAL_NAME(String LOCAL_NAME) {
        this.LOCAL_NAME = LOCAL_NAME;
    }

    public String getRANK() {
        return RANK;
    }

    public void setRANK(String RANK) {
        this.RANK = RANK;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
