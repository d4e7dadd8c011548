package unnamed;

import android.view.View;
import java.util.Date;

/** Stand-in for Android-PickerView: called with the date the time wheels show on confirm / commit. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
