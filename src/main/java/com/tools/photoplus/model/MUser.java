package com.tools.photoplus.model;

public class MUser {
    public String Uid;
    public String email;
    public String pwd;
    public int type;
    public int olduser;
    public String old_pin;
    public boolean isAnonymous;
    /** verify code */
    public String verifycode;


    @Override
    public String toString() {
        // The summary leaves out pwd and verifycode, so logging it does not print them.
        return String.format("Uid:%s email:%s type:%d old_pin:%s",Uid,email,type,old_pin);
    }

    public void toJson(){

    }
}
