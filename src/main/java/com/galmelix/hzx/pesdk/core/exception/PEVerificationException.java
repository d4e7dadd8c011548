package com.galmelix.hzx.pesdk.core.exception;

/**
 * Thrown by PESdk.init when the token check fails.
 */
public class PEVerificationException extends RuntimeException {

    public PEVerificationException() {
        super("PESdk verification failed");
    }
}
