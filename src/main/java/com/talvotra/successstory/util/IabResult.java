/*
 * Pairs a response code with a message for the user. Only the message is read back, through
 * getMessage.
 */
package com.talvotra.successstory.util;

/**
 * The billing service's response code with a message for the user.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        this.mResponse = response;
        this.mMessage = message;
    }

    public String getMessage() {
        return this.mMessage;
    }
}
