/*
 * Describes one row of an info list: a title string resource, three visibility flags, optional
 * detail text and a callback that takes a String. Equality and hash are written by hand over all
 * six fields.
 */
package com.galmelix.art.cms.ui.custom

import androidx.annotation.StringRes

@Suppress("EqualsOrHashCode", "DataClassPrivateConstructor")
data class CmsMineInfoSetOperator(
    @StringRes
    val titleRes: Int,
    val iconShow: Boolean,
    val detailsShow: Boolean,
    val iconRightShow: Boolean,
    val detailsInfo: String? = "",
    val clickListener: (String) -> Unit = CmsMineInfoNoopListener,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmsMineInfoSetOperator) return false

        if (titleRes != other.titleRes) return false
        if (iconShow != other.iconShow) return false
        if (detailsShow != other.detailsShow) return false
        if (iconRightShow != other.iconRightShow) return false
        if (detailsInfo != other.detailsInfo) return false
        // The callback takes part in equality, so rows with different callback objects differ
        // unless that callback's own equals says otherwise.
        if (clickListener != other.clickListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = titleRes
        // Flags fold in as 1 or 0, for example titleRes 5 with iconShow true gives 31*5+1 = 156.
        result = 31 * result + (if (iconShow) 1 else 0)
        result = 31 * result + (if (detailsShow) 1 else 0)
        result = 31 * result + (if (iconRightShow) 1 else 0)
        // A null detailsInfo hashes to 0 through Kotlin's nullable hashCode extension.
        result = 31 * result + detailsInfo.hashCode()
        result = 31 * result + clickListener.hashCode()
        return result
    }

    private object CmsMineInfoNoopListener : (String) -> Unit {
        override fun invoke(it: String) {

        }
    }
}
