package com.zalbevio.wooproject.models.internal;

import android.util.Patterns;

/**
 * Values of the registration form.
 */
public class RegisterUser {

    private String name;
    private String lastName;
    private String email;
    private String repeatEmail;
    private String passWord;
    private String repeatPassWord;
    private boolean checkLicense;

    public RegisterUser() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRepeatEmail() {
        return repeatEmail;
    }

    public void setRepeatEmail(String repeatEmail) {
        this.repeatEmail = repeatEmail;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getRepeatPassWord() {
        return repeatPassWord;
    }

    public void setRepeatPassWord(String repeatPassWord) {
        this.repeatPassWord = repeatPassWord;
    }

    public void setCheckLicense(boolean checkLicense) {
        this.checkLicense = checkLicense;
    }

    public boolean isEmailValid() {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
