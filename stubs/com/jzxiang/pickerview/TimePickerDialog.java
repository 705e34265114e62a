// Stand-in for JZXiang's TimePickerDialog (com.jzxiang.pickerview, a fork with a sure-button check; not served): only the members this app calls.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnSureButtonCheckListener;

import java.util.Calendar;

/**
 * Dialog with number wheels for year / month / day or hour / minute, kept between the min and max times.
 * For HOURS_MINS the day is the one of the current time (or of the min time when none is set).
 */
public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private OnSureButtonCheckListener sureButtonCheckListener;
    private String cancelText = "Cancel";
    private String sureText = "Sure";
    private String titleText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long minMillseconds;
    private long maxMillseconds = Long.MAX_VALUE;
    private long currentMillseconds;
    private int themeColor = 0xFFE60012;
    private Type type = Type.YEAR_MONTH_DAY;
    private int wheelItemTextNormalColor = 0xFF999999;
    private int wheelItemTextSelectorColor = 0xFF404040;
    private int wheelItemTextSize = 12;

    /** The wheels: year, month, day or hour, minute. */
    private NumberPicker[] wheels;
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private final Calendar value = Calendar.getInstance();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(createView());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        min.setTimeInMillis(minMillseconds);
        max.setTimeInMillis(Math.max(minMillseconds, maxMillseconds));
        value.setTimeInMillis(currentMillseconds > 0 ? currentMillseconds : minMillseconds);
        if (type == Type.HOURS_MINS) {
            // The day stays the current one; hours and minutes move.
            value.set(Calendar.SECOND, 0);
        }
        clamp();

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.setBackgroundColor(themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(barText(cancelText, pad, 0, v -> dismissAllowingStateLoss()));
        bar.addView(barText(titleText, pad, 1, null));
        bar.addView(barText(sureText, pad, 0, v -> sure()));
        root.addView(bar);

        LinearLayout row = new LinearLayout(requireContext());
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        String[] units = type == Type.YEAR_MONTH_DAY ? new String[]{yearText, monthText, dayText}
                : new String[]{hourText, minuteText};
        wheels = new NumberPicker[units.length];
        for (int i = 0; i < units.length; i++) {
            NumberPicker wheel = new NumberPicker(requireContext());
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Wheel text colour and size are set only from API 29, where NumberPicker gained
            // setTextColor and setTextSize. On older versions the wheels keep the platform look
            // and ignore wheelItemTextNormalColor and wheelItemTextSize in this stub, unlike the
            // library, whose own wheel views draw their items with them.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(wheelItemTextNormalColor);
                wheel.setTextSize(wheelItemTextSize * getResources().getDisplayMetrics().scaledDensity);
            }
            final int field = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(field, newVal));
            wheels[i] = wheel;
            row.addView(wheel);
            TextView unit = new TextView(requireContext());
            unit.setText(units[i]);
            // In this stub the selector colour only tints the unit labels beside the wheels, while
            // in the library it colours the selected wheel item.
            unit.setTextColor(wheelItemTextSelectorColor);
            unit.setTextSize(wheelItemTextSize);
            unit.setPadding(pad / 3, 0, pad, 0);
            row.addView(unit);
        }
        root.addView(row);
        updateWheels();
        return root;
    }

    private TextView barText(String text, int pad, float weight, View.OnClickListener listener) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /** Calendar fields shown by the wheels. */
    private int[] fields() {
        // Every type other than YEAR_MONTH_DAY gets hour and minute wheels in this stub, while the
        // library builds the wheels that each type names.
        return type == Type.YEAR_MONTH_DAY ? new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH}
                : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    }

    private void onWheel(int index, int newVal) {
        int field = fields()[index];
        if (field == Calendar.MONTH) {
            newVal--;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day within the new month.
            int day = value.get(Calendar.DAY_OF_MONTH);
            value.set(Calendar.DAY_OF_MONTH, 1);
            value.set(field, newVal);
            value.set(Calendar.DAY_OF_MONTH, Math.min(day, value.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            value.set(field, newVal);
        }
        clamp();
        updateWheels();
    }

    private void clamp() {
        if (value.before(min)) {
            value.setTimeInMillis(min.getTimeInMillis());
        } else if (value.after(max)) {
            value.setTimeInMillis(max.getTimeInMillis());
        }
    }

    /** Each wheel's range: limited by min / max only while the larger fields equal theirs. */
    private void updateWheels() {
        int[] fields = fields();
        boolean atMin = type == Type.YEAR_MONTH_DAY || sameDay(value, min);
        boolean atMax = type == Type.YEAR_MONTH_DAY || sameDay(value, max);
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int low = atMin ? min.get(field) : value.getActualMinimum(field);
            int high = atMax ? max.get(field) : value.getActualMaximum(field);
            NumberPicker wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(low + offset);
            wheel.setMaxValue(Math.max(low, high) + offset);
            wheel.setValue(value.get(field) + offset);
            atMin = atMin && value.get(field) == min.get(field);
            atMax = atMax && value.get(field) == max.get(field);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void sure() {
        long millseconds = value.getTimeInMillis();
        if (sureButtonCheckListener != null && !sureButtonCheckListener.onSureCheck(type, millseconds)) {
            return;
        }
        dismissAllowingStateLoss();
        if (callBack != null) {
            callBack.onDateSet(this, type, millseconds);
        }
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setSureButtonCheckListener(OnSureButtonCheckListener listener) {
            dialog.sureButtonCheckListener = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
