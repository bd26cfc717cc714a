package com.selravo.wjz.utils;

import java.util.regex.Pattern;

/**
 * Checks that a text has the form of an email address: a local part, "@", and a domain with at
 * least one dot.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
