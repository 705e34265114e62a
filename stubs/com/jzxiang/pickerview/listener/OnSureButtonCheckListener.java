// Stand-in for JZXiang's TimePickerDialog (com.jzxiang.pickerview, a fork with a sure-button check; not served): only the members this app calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.data.Type;

/** Asked when the sure button is pressed; false keeps the dialog open and nothing is set. */
public interface OnSureButtonCheckListener {
    boolean onSureCheck(Type type, long millseconds);
}
