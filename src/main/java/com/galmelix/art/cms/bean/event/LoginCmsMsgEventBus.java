/*
 * Serializable holder of one message count, which stays zero until set through the setter.
 */
package com.galmelix.art.cms.bean.event;

import java.io.Serializable;

public class LoginCmsMsgEventBus implements Serializable {

    private int cmsMsgNum = 0;

    public int getCmsMsgNum() {
        return cmsMsgNum;
    }

    public void setCmsMsgNum(int cmsMsgNum) {
        this.cmsMsgNum = cmsMsgNum;
    }
}
