package com.renvirio.common;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Input patterns for the login, registration and profile forms.
 */
public class Constant {
    public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
    /**
     * Words of letters separated by single spaces, e.g. "Asha Patel".
     */
    public static final Pattern NAME = Pattern.compile("[a-zA-Z]+( [a-zA-Z]+)*");
}
