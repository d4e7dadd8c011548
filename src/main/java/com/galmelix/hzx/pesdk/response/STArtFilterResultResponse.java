package com.galmelix.hzx.pesdk.response;

import com.galmelix.hzx.pesdk.ui.procedure.response.ArtFilterResultResponse;

/**
 * Answer of the art-filter upload of the stitch screens: the same answer as the filter screen's,
 * data.path holds the filtered image.
 */
public class STArtFilterResultResponse extends ArtFilterResultResponse {
}
