/*
 * Holds one chartlet: the name of the collection it belongs to and the drawable resource id that
 * ChartletsAdapter applies as an image background.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.bean;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

public class ChartletBean extends PEBaseBean {
    private String chartletCollectionName;//所属合集名称
    private int chartletPicId;//贴图id

    /**
     * Both values are stored as given and can be replaced later through the setters; neither is
     * checked.
     */
    public ChartletBean(String chartletCollectionName, int chartletPicId) {
        this.chartletCollectionName = chartletCollectionName;
        this.chartletPicId = chartletPicId;
    }

    public String getChartletCollectionName() {
        return chartletCollectionName;
    }

    public int getChartletPicId() {
        return chartletPicId;
    }

    public void setChartletCollectionName(String chartletCollectionName) {
        this.chartletCollectionName = chartletCollectionName;
    }

    public void setChartletPicId(int chartletPicId) {
        this.chartletPicId = chartletPicId;
    }
}
