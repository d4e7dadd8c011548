package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView when embedded in a container: show() puts the
 * wheels into it, commit() reports the date they show.
 */
public class TimeWheelPicker {
    private final OnTimeSelectListener listener;
    private final ViewGroup container;
    private final View view;
    private final TimeWheels wheels;
    private boolean dismissible = true;

    TimeWheelPicker(TimeWheelBuilder builder) {
        listener = builder.listener;
        container = builder.container;
        view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, container, false);
        if (builder.customLayoutListener != null) {
            builder.customLayoutListener.bindView(view);
        }
        List<NumberPicker> found = new ArrayList<>();
        collectPickers(view, found);
        wheels = new TimeWheels(found.toArray(new NumberPicker[0]), builder.visibleColumns, builder.labels,
                builder.startDate, builder.endDate);
        wheels.setTextStyle(builder.accentColor, builder.textSize);
        if (builder.selectedDate != null) {
            wheels.setDate(builder.selectedDate);
        }
    }

    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPickers(group.getChildAt(i), out);
            }
        }
    }

    /** Whether a tap outside closes the picker; embedded wheels stay until their container goes. */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void show() {
        if (view.getParent() == null && container != null) {
            container.addView(view);
        }
    }

    public void setSelectedDate(Calendar date) {
        wheels.setDate(date);
    }

    /** Reports the date the wheels show. */
    public void commit() {
        if (listener != null) {
            listener.onTimeSelect(wheels.getDate(), view);
        }
    }
}
