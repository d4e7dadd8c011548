/*
 * Orders items by ascending sortNum; each argument must be an ImageItem, or the cast throws.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.bo.ImageItem

class SortNumComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ImageItem).sortNum, (o2 as ImageItem).sortNum)
    }
}
