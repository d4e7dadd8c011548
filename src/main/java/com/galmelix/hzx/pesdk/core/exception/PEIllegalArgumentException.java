package com.galmelix.hzx.pesdk.core.exception;

/**
 * Thrown when the SDK is given a null or empty argument.
 */
public class PEIllegalArgumentException extends IllegalArgumentException {

    public PEIllegalArgumentException(String message) {
        super(message);
    }
}
