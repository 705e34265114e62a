// Stand-in for JZXiang's TimePickerDialog (com.jzxiang.pickerview, a fork with a sure-button check; not served): only the members this app calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

/** The confirmed time. */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, Type type, long millseconds);
}
