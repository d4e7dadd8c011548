/*
 * One NumberPicker wheel holds the items; unlike the library's three linked wheels, this stub has
 * one, so confirm reports 0 for options2 and options3.
 */
package unnamed;

import android.view.View;
import android.widget.NumberPicker;
import java.util.List;

/** Stand-in for Android-PickerView's OptionsPickerView: one wheel over the items' text. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;

    OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.isDialog);
        listener = builder.listener;
        wheel = new NumberPicker(builder.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addWheels(wheel);
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        if (texts.length > 0) {
            wheel.setDisplayedValues(texts);
        }
    }

    /** Rows outside the items (e.g. -1) leave the wheel where it is. */
    public void setSelectOptions(int option1) {
        if (option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null && wheel.getDisplayedValues() != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
