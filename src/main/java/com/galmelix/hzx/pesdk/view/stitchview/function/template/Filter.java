/*
 * Records which filter a vessel carries: none, a native lookup table held as bytes, or a network
 * filter id. It also pushes a filtered or original bitmap to the owning Vessel and asks it to
 * redraw. The update methods only change this record. Pixels change through filterSource, and
 * recoverOriginSource puts back the vessel's backup bitmap and clears the record.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.template;

import android.graphics.Bitmap;

public class Filter {

    private Vessel vessel ;

    FilterType filterType;

    String netFilterId ;

    byte[] nativeFilterLut ;

    public Filter (Vessel vessel) {
        this.vessel = vessel ;
        filterType = FilterType.None ;
    }

    /**
     * Copies references only, so the LUT byte array is shared with the other filter and not
     * duplicated; a null argument leaves this filter unchanged.
     */
    public void deepCopy(Filter filter) {
        if (filter != null) {
            nativeFilterLut = filter.nativeFilterLut ;
            filterType = filter.filterType ;
            netFilterId = filter.netFilterId ;
        }
    }

    /**
     * 应用滤镜
     * @param filterBitmap 滤镜生成的bitmap
     */
    public void filterSource(Bitmap filterBitmap) {
        // A null bitmap is ignored, so the vessel keeps its current image and no redraw is
        // requested.
        if (filterBitmap != null) {
            vessel.resetConfigForFilter(filterBitmap);
            vessel.invalidate();
        }
    }

    /**
     * 恢复原图
     */
    public void recoverOriginSource() {
        Bitmap originBitmap = vessel.getBackupBitmap();
        if (originBitmap != null) {
            vessel.resetBaseConfigAsChange(originBitmap, null);
            vessel.invalidate();
        }
        // The filter record is cleared even when the vessel has no backup bitmap and the image is
        // left as it is.
        filterType = FilterType.None ;
        netFilterId = null ;
        nativeFilterLut = null ;
    }

    void reset() {
        filterType = FilterType.None ;
        netFilterId = null ;
        nativeFilterLut = null ;
    }

    /**
     * Marks the filter as Native and stores the table; the vessel's bitmap is not touched here.
     */
    public void updateFilterTypeWithLut(byte[] nativeFilterLut) {
        filterType = FilterType.Native ;
        this.nativeFilterLut = nativeFilterLut ;
    }

    public void updateFilterTypeWithNetID (String netFilterId) {
        filterType = FilterType.Network ;
        this.netFilterId = netFilterId ;
    }

    public enum FilterType {
        None,
        Native,
        Network,
    }

}
