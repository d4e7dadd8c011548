package com.galmelix.hzx.pesdk.callback;

import com.galmelix.hzx.pesdk.bean.PEResultBean;

/**
 * Result of EditNavigator: one bean per edited picture.
 */
public interface PEEditResultCallback {

    void onResult(boolean isSuccess, PEResultBean[] beans);
}
