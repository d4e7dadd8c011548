/*
 * Six NumberPickers, not the library's own wheel views, show one date; each value change re-reads
 * all wheels, caps the day at the month's length and clamps to the range.
 */
package unnamed;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's WheelTime: six wheels (year, month, day, hour, minute, second)
 * that show one date, kept inside the start / end range.
 */
class WheelTime {
    private final NumberPicker[] wheels;
    private final String[] labels = {"", "", "", "", "", ""};
    private Calendar start;
    private Calendar end;

    WheelTime(NumberPicker[] wheels, boolean[] visible, String[] labels, Calendar start, Calendar end) {
        this.wheels = wheels;
        if (labels != null) {
            for (int i = 0; i < 6 && i < labels.length; i++) {
                this.labels[i] = labels[i] == null ? "" : labels[i];
            }
        }
        this.start = start;
        this.end = end;
        int[][] bounds = {{start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            final int column = i;
            NumberPicker wheel = wheels[i];
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(bounds[i][0]);
            wheel.setMaxValue(bounds[i][1]);
            wheel.setFormatter(value -> (column == 0 ? String.valueOf(value) : String.format("%02d", value))
                    + this.labels[column]);
            wheel.setVisibility(visible == null || visible[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> setDate(read()));
        }
        setDate(Calendar.getInstance());
    }

    /** Text colour and size (sp) of the wheels, where the platform lets NumberPicker take them. */
    void setTextStyle(int color, int textSizeSp) {
        // NumberPicker gains text colour and size setters only on Android 10, so older versions
        // drop this style, unlike the library's wheels, which apply it anywhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : wheels) {
                if (color != 0) wheel.setTextColor(color);
                if (textSizeSp > 0) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                            wheel.getResources().getDisplayMetrics()));
                }
            }
        }
    }

    private Calendar read() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(),
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    /** Shows the date, moved into the range when it lies outside. */
    void setDate(Calendar date) {
        Calendar shown = (Calendar) date.clone();
        if (start != null && shown.before(start)) shown = (Calendar) start.clone();
        if (end != null && shown.after(end)) shown = (Calendar) end.clone();
        wheels[2].setMaxValue(shown.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[0].setValue(shown.get(Calendar.YEAR));
        wheels[1].setValue(shown.get(Calendar.MONTH) + 1);
        wheels[2].setValue(shown.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(shown.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(shown.get(Calendar.MINUTE));
        wheels[5].setValue(shown.get(Calendar.SECOND));
    }

    Date getDate() {
        return read().getTime();
    }
}
