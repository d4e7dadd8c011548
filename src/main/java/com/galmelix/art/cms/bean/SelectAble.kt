/*
 * Lets list items carry a mutable selected flag that callers can read and toggle.
 */
package com.galmelix.art.cms.bean

interface SelectAble {
    var isSelected: Boolean
}
