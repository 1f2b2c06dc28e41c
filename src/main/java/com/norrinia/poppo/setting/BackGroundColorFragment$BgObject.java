package com.norrinia.poppo.setting;

import android.graphics.drawable.Drawable;

/**
 * One pager entry: display name, the colour value that gets stored, and the drawable shown on its
 * page.
 */
public class BackGroundColorFragment$BgObject {
    public String name;
    public int color;
    public Drawable resource;

    public BackGroundColorFragment$BgObject(String name, int color, Drawable res) {
        super();
        this.name = name;
        this.color = color;
        this.resource = res;
    }

}
