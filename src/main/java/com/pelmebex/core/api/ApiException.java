package com.pelmebex.core.api;

/**
 * A request the server answered with an error status; the message is the server's own, when it
 * gave one.
 */
public class ApiException extends Exception {

    public final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
