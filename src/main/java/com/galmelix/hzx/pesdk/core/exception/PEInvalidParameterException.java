package com.galmelix.hzx.pesdk.core.exception;

/**
 * Thrown when a value given to the SDK cannot be used (e.g. a null or recycled bitmap).
 */
public class PEInvalidParameterException extends RuntimeException {

    public PEInvalidParameterException() {
        super("Invalid parameter");
    }
}
