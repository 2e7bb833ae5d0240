package com.tools.photoplus.model;

/**
 * Fields are public and not checked; createtime is kept as a string.
 */
public class MAlbum {
    public String name;
    public String face;
    public int filecount;
    public String createtime;
    public int isdel;
}
