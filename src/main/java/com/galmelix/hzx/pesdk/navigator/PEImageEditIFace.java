package com.galmelix.hzx.pesdk.navigator;

import com.galmelix.hzx.pesdk.bean.PicEditBean;

/**
 * The editor activity as seen by its page fragments.
 */
public interface PEImageEditIFace {

    /** Path of the picture shown on page pos. */
    String getPathByPos(int pos);

    /** Edit state of page pos (null before the first edit). */
    PicEditBean getPicEditBeanByPos(int pos);

    /** Applies the crop of page pos to every picture. */
    void allCrop(int pos);

    /** Applies the filter of page pos to every picture. */
    void allFilter(int pos);
}
