/*
 * Builds centered toasts from a custom text layout. The show methods share one static toast: each
 * cancels and clears the previous one before showing a new one, so only one of their toasts is
 * visible at a time, and cancelToast clears it from outside. A single inflater is created lazily
 * from the application context. The show methods use PEHelper's application context and print and
 * swallow any exception, while makeToast returns an untracked toast for the caller to show.
 */
package com.galmelix.hzx.pesdk.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.PEHelper;

public class ToastUtils {
    /**
     * Holds only the toast most recently shown by showToast or showToastLong; toasts from
     * makeToast are never stored here.
     */
    private static Toast toast;
    private static LayoutInflater inflater;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * The inflater is created once from the application context and is reused afterwards.
     * The toast returned here is not tracked, so cancelToast never cancels it, and the caller must
     * show it.
     */
    public static Toast makeToast(Context context, String text) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context.getApplicationContext());
        }
        // The layout's root view must be a TextView because of this cast. Inflating with a null
        // root means no parent layout parameters are applied.
        TextView textView = (TextView) inflater.inflate(R.layout.pe_view_toast, null);
        textView.setText(text);
        // The toast uses the caller's context, while the view comes from the shared
        // application-context inflater.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * The previous toast is cancelled before the id is checked, so a zero or negative id clears
     * the current toast and shows nothing.
     */
    public static void showToast(int strId) {
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (strId <= 0)
                return;
            if (inflater == null) {
                inflater = LayoutInflater.from(PEHelper.getApplicationContext());
            }
            TextView textView = (TextView) inflater.inflate(R.layout.pe_view_toast, null);
            textView.setText(strId);
            toast = new Toast(PEHelper.getApplicationContext());
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showToastLong(String text) {
        // Empty text returns before anything is cancelled, so in this method and in
        // showToast(String) the current toast stays on screen.
        if (TextUtils.isEmpty(text)) return;
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (inflater == null) {
                inflater = LayoutInflater.from(PEHelper.getApplicationContext());
            }
            TextView textView = (TextView) inflater.inflate(R.layout.pe_view_toast, null);
            textView.setText(text);
            toast = new Toast(PEHelper.getApplicationContext());
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) return;

        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (inflater == null) {
                inflater = LayoutInflater.from(PEHelper.getApplicationContext());
            }
            TextView textView = (TextView) inflater.inflate(R.layout.pe_view_toast, null);
            textView.setText(text);
            toast = new Toast(PEHelper.getApplicationContext());
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Toast makeToast(Context context, @StringRes int strId) {
        // The id is resolved through the given context, so an unknown id throws from getString
        // before any toast is built.
        return makeToast(context, context.getString(strId));
    }
}
