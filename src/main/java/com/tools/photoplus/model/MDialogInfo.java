package com.tools.photoplus.model;

/**
 * The title is a string, while both button fields are ints.
 */
public class MDialogInfo {
    public String dialog_title;
    public int dialog_btn_ok;
    public int dialog_btn_cancel;
}
