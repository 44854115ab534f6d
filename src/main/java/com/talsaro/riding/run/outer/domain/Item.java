/*
 * A list entry marked by type as a plain item or a section, holding either text or a RunObject;
 * toString gives the text, which stays null for object-built items unless it is set.
 */
package com.talsaro.riding.run.outer.domain;

public class Item{
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int type;
    public String text;
    public RunObject object;

    public int sectionPosition;
    public int listPosition;

    public Item(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public Item(int type, RunObject object) {
    	this.object = object;
        this.type = type;
    }

    @Override
    public String toString() {
        return text;
    }
}
