package unnamed;

import android.view.View;

/** Stand-in for Android-PickerView: called with the chosen row of each options wheel on confirm. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
