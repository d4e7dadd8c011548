package com.galmelix.art.cms.viewmodel

/**
 * Where a publish form leads: a new fast publish, republishing a fast-published plan of one media
 * type, or publishing a plan. Passed as the "TYPE" extra of the target list screens.
 */
enum class PublishType2 {
    FAST_PUBLISH,
    FAST_REPUBLISH_PICTURE,
    FAST_REPUBLISH_VIDEO,
    FAST_REPUBLISH_NOTICE,
    PLAN_PUBLISH,
}

typealias PublishTarget = PublishType2
typealias PublishMode = PublishType2
