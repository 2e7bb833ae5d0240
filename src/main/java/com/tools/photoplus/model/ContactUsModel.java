/*
 * Plain bean for a contact submission: user email, feedback text and package name, each with a
 * getter and setter that do no validation.
 */
package com.tools.photoplus.model;

public class ContactUsModel {
    private String userEmail;
    private String userFeedback;
    private String userPackage;

    /**
     * Leaves all three fields null until their setters are called.
     */
    public ContactUsModel() {
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getUserPackage() {
        return userPackage;
    }

    public void setUserPackage(String userPackage) {
        this.userPackage = userPackage;
    }
}
