package com.tools.photoplus.model;

/**
 * Equality and hashCode depend only on pic, so two alarms with the same pic count as one entry in
 * a set or map.
 */
public class MAlarm {
    public String pic;
    public String pwd;
    public String type;
    public long time;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  MAlarm){
            // Equal when it is the same alarm, or when this pic is non-null and matches the other alarm's pic.
            return this==obj || (null!=pic && pic.equals(((MAlarm) obj).pic));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if(null!=pic)return pic.hashCode();
        return super.hashCode();
    }
}
