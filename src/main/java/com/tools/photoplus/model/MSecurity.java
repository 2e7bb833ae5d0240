package com.tools.photoplus.model;

/**
 * Security switches are held as strings and named like the s_ keys in the default user header.
 */
public class MSecurity {
    public String s_alarm;
    public String s_clud;
    public String s_rubbish;
    public String s_trapdoor;
    public String s_mockpin;
}
