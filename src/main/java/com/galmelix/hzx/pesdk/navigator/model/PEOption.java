package com.galmelix.hzx.pesdk.navigator.model;

/**
 * Options an app passes to the editor or collage navigators (none are defined yet).
 */
public class PEOption {
}
