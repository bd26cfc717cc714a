package com.selravo.wjz.model.api;

/**
 * The phone number and e-mail address bound to an account; either may be null.
 */
public class UserPassport extends BaseModel {
    private String phone;
    private String email;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
