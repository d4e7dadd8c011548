package unnamed;

import android.content.Context;
import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder. Visible item count, line spacing and alpha
 * gradient are kept for the caller; the NumberPicker wheels draw their own rows.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    boolean isDialog;
    boolean[] type = {true, true, true, false, false, false};
    int itemVisibleCount = 5;
    float lineSpacingMultiplier = 1.6f;
    boolean alphaGradient;
    Calendar startDate;
    Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        this.itemVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
