/*
 * Kinds of publishable content, each carrying an integer code from 0 to 3.
 */
package com.galmelix.art.cms.bean.vo

enum class PublishType(val reqCode: Int) {
    PICTURE(0),
    VIDEO(1),
    NOTICE(2),
    PLAN(3);
}
