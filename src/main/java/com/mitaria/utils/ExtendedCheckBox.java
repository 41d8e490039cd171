/*
 * Holds one result pair plus a mutable favorite flag, which the list adapter reads when it draws a
 * row and updates when its check box is clicked.
 */
package com.mitaria.utils;

/**
 * A result row: the word in the source language, its translation, and whether the pair is a
 * favorite.
 */
public class ExtendedCheckBox {

    private final String mText;
    private final String mText2;
    /**
     * Not final because a click on a row's check box changes it, and the next redraw of the row
     * must show that state.
     */
    private boolean mChecked;

    public ExtendedCheckBox(String text, String text2, boolean checked) {
        mText = text;
        mText2 = text2;
        mChecked = checked;
    }

    public String getText() {
        return mText;
    }

    public String getText2() {
        return mText2;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
