package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder. Visible item count, line spacing and alpha
 * gradient are kept for the caller; the NumberPicker wheels draw their own rows.
 * With a layout res and a decor view the wheels are embedded in that view (no dialog, no buttons):
 * the custom layout's six NumberPickers, in layout order, are the year, month, day, hour, minute
 * and second wheels.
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
    int layoutRes;
    CustomListener customListener;
    String[] labels;
    int dividerColor;
    int contentTextSize;
    Calendar date;
    ViewGroup decorView;
    int outSideColor;
    boolean outSideCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute,
                                      String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** NumberPicker has no divider colour, so the embedded wheels take it as their text colour. */
    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** In sp. */
    public TimePickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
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

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Colour laid over the screen behind a dialog picker; embedded wheels have none. */
    public TimePickerBuilder setOutSideColor(int color) {
        this.outSideColor = color;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
