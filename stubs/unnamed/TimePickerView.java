package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView: date / time wheels with cancel and confirm.
 * Built with a layout res, the wheels are embedded in the decor view instead: show() puts them
 * into it, returnData() reports the date they show.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final WheelTime wheels;
    private final ViewGroup decorView;
    private final View view;
    private boolean keyBackCancelable = true;

    TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog);
        listener = builder.listener;
        decorView = builder.decorView;
        if (builder.layoutRes != 0) {
            // Embedded: the panel BasePickerView builds is never shown.
            view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, decorView, false);
            if (builder.customListener != null) {
                builder.customListener.customLayout(view);
            }
            List<NumberPicker> found = new ArrayList<>();
            collectPickers(view, found);
            wheels = new WheelTime(found.toArray(new NumberPicker[0]), builder.type, builder.labels,
                    builder.startDate, builder.endDate);
            wheels.setTextStyle(builder.dividerColor, builder.contentTextSize);
            if (builder.date != null) {
                wheels.setDate(builder.date);
            }
            return;
        }
        view = null;
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            pickers[i] = new NumberPicker(builder.context);
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels = new WheelTime(pickers, builder.type, null, builder.startDate, builder.endDate);
        addWheels(row);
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

    /** Whether the back key closes the picker. The flag is only stored: nothing here reads it. */
    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    @Override
    public void show() {
        if (view == null) {
            super.show();
        } else if (view.getParent() == null && decorView != null) {
            decorView.addView(view);
        }
    }

    public void setDate(Calendar date) {
        wheels.setDate(date);
    }

    /** Reports the date the wheels show. */
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(wheels.getDate(), view);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(wheels.getDate(), v);
        }
    }
}
