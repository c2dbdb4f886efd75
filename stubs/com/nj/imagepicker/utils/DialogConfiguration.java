/*
 * Stand-in for com.nj.imagepicker.utils.DialogConfiguration (image picker library, not served):
 * the picker dialog's title and how its options are laid out (0 in a row, 1 in a column).
 */
package com.nj.imagepicker.utils;

public class DialogConfiguration {

    private String title = "";
    private int optionOrientation;

    public DialogConfiguration setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogConfiguration setOptionOrientation(int optionOrientation) {
        this.optionOrientation = optionOrientation;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getOptionOrientation() {
        return optionOrientation;
    }
}
