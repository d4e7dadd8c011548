/*
 * Pairs an integer code with a text description. It is a plain class, not a data class, so
 * equality is by identity.
 */
package com.galmelix.art.cms.ui.custom

class CodeDescription(val code: Int, val desc: String)
