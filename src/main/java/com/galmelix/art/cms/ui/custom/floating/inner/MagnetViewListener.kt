/*
 * Callback that FloatingMagnetView calls with itself when a short tap ends.
 */
package com.galmelix.art.cms.ui.custom.floating.inner

interface MagnetViewListener {
    fun onMagnetClick(magnetView: FloatingMagnetView)
}
