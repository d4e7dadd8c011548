package com.galmelix.hzx.pesdk.core.network.utils;

/**
 * Kind of a multipart part: a text field or a file.
 */
public enum MediaType {
    TEXT, FILE
}
