package com.norsalia.users.server;

/** A command's refusal: answered as {"resultcode":code,"resultdesc":message}. */
public class Fail extends Exception {
    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }
}
