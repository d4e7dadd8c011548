package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder used for wheels embedded in a container (no
 * dialog, no buttons): the custom layout's six NumberPickers, in layout order, are the year, month,
 * day, hour, minute and second wheels.
 */
public class TimeWheelBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    int layoutRes;
    CustomLayoutListener customLayoutListener;
    boolean[] visibleColumns = {true, true, true, false, false, false};
    String[] labels;
    int accentColor;
    int textSize;
    Calendar selectedDate;
    Calendar startDate;
    Calendar endDate;
    ViewGroup container;
    int overlayColor;
    boolean cancelable = true;

    public TimeWheelBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimeWheelBuilder setCustomLayout(int layoutRes, CustomLayoutListener listener) {
        this.layoutRes = layoutRes;
        this.customLayoutListener = listener;
        return this;
    }

    public TimeWheelBuilder setVisibleColumns(boolean[] visibleColumns) {
        this.visibleColumns = visibleColumns;
        return this;
    }

    public TimeWheelBuilder setLabels(String year, String month, String day, String hour, String minute,
                                      String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimeWheelBuilder setAccentColor(int color) {
        this.accentColor = color;
        return this;
    }

    /** In sp. */
    public TimeWheelBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TimeWheelBuilder setSelectedDate(Calendar date) {
        this.selectedDate = date;
        return this;
    }

    public TimeWheelBuilder setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimeWheelBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /** Colour laid over the screen behind a dialog picker; embedded wheels have none. */
    public TimeWheelBuilder setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    public TimeWheelBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TimeWheelPicker build() {
        return new TimeWheelPicker(this);
    }
}
