package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import java.util.Calendar;

/** Stand-in for Android-PickerView's TimePickerView: date / time wheels with cancel and confirm. */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final TimeWheels wheels;

    TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog);
        listener = builder.listener;
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker[] pickers = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            pickers[i] = new NumberPicker(builder.context);
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels = new TimeWheels(pickers, builder.type, null, builder.startDate, builder.endDate);
        addWheels(row);
    }

    public void setDate(Calendar date) {
        wheels.setDate(date);
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(wheels.getDate(), v);
        }
    }
}
