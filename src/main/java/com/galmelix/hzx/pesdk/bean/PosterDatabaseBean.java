/*
 * Room query result that pairs one poster row, embedded with its own columns, with every
 * PosterPointBean row whose posterId equals that poster's poster_id. This pointList is filled by
 * Room, separately from the ignored point list field on PosterBackgroundBean.
 */
package com.galmelix.hzx.pesdk.bean;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * 海报数据库的bean
 **/
public class PosterDatabaseBean {

    @Embedded
    private PosterBackgroundBean posterBackgroundBean ;

    /**
     * Room runs a second query for the points and matches PosterPointBean.posterId against the
     * parent's poster_id column.
     */
    @Relation(entity = PosterPointBean.class,
    parentColumn = "poster_id",
    entityColumn = "posterId")
    private List<PosterPointBean> pointList ;

    public PosterDatabaseBean() {
    }

    public List<PosterPointBean> getPointList() {
        return pointList;
    }

    public PosterBackgroundBean getPosterBackgroundBean() {
        return posterBackgroundBean;
    }

    public void setPointList(List<PosterPointBean> pointList) {
        this.pointList = pointList;
    }

    public void setPosterBackgroundBean(PosterBackgroundBean posterBackgroundBean) {
        this.posterBackgroundBean = posterBackgroundBean;
    }
}
