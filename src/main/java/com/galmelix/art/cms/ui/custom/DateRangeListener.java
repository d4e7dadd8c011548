/*
 * Callback for a chosen start and end date, or for dismissal.
 */
package com.galmelix.art.cms.ui.custom;

import java.util.Date;

public interface DateRangeListener {

    void onDateRangeSelected(Date startdate, Date enddate);

    void onDismissed();
}
