/*
 * Whether a list is idle, selecting, or selecting with expired entries excluded.
 */
package com.galmelix.art.cms.ui.adapter

enum class SelectionMode {
    NONE,                   // 普通状态
    SELECT,                 // 选择状态
    SELECT_WITHOUT_EXPIRED  // 选择状态(过期不可被选中)
}
