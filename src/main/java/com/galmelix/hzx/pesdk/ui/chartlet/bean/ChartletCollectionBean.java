/*
 * Holds one chartlet collection: its name and the resource id of its thumbnail, which
 * ChartletCollectionsAdapter draws as each row's background. The adapter reads only the thumbnail
 * id and works by position, not by name.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.bean;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

/**
 * 贴图合集的实体类
 */
public class ChartletCollectionBean extends PEBaseBean {
    private String chartletCollectionName;              //合集名称
    private int chartletCollectionMicroPicId;           //合集对应微缩图id

    /**
     * A thumbnail id changed later through the setter shows up the next time the adapter rebinds
     * that row.
     */
    public ChartletCollectionBean(String chartletCollectionName, int chartletCollectionMicroPicId) {
        this.chartletCollectionName = chartletCollectionName;
        this.chartletCollectionMicroPicId = chartletCollectionMicroPicId;
    }

    public int getChartletCollectionMicroPicId() {
        return chartletCollectionMicroPicId;
    }

    public String getChartletCollectionName() {
        return chartletCollectionName;
    }

    public void setChartletCollectionMicroPicId(int chartletCollectionMicroPicId) {
        this.chartletCollectionMicroPicId = chartletCollectionMicroPicId;
    }

    public void setChartletCollectionName(String chartletCollectionName) {
        this.chartletCollectionName = chartletCollectionName;
    }
}
