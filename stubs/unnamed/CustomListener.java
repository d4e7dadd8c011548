package unnamed;

import android.view.View;

/** Stand-in for Android-PickerView's CustomListener: lets the caller bind its own custom picker layout. */
public interface CustomListener {
    void customLayout(View v);
}
