/*
 * A mutable holder for one selectable function entry: two int image sources (one for the normal
 * state, one for the selected state), a name and a selection flag. It has only plain accessors.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

public class FunctionBean extends PEBaseBean {
    private int imageNormalSrc;
    private int imageSelectSrc;
    private String name;
    private boolean isSelect;

    public int getImageNormalSrc() {
        return imageNormalSrc;
    }

    public int getImageSelectSrc() {
        return imageSelectSrc;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setImageNormalSrc(int imageNormalSrc) {
        this.imageNormalSrc = imageNormalSrc;
    }

    public void setImageSelectSrc(int imageSelectSrc) {
        this.imageSelectSrc = imageSelectSrc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
