/*
 * Carries one piece of feedback text in its content property.
 */
package com.galmelix.art.cms.ui.activity.mine.feedback

open class CmsFeedBackBean(
    val content: String,
)
