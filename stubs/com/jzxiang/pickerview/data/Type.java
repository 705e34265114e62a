// Stand-in for JZXiang's TimePickerDialog (com.jzxiang.pickerview, a fork with a sure-button check; not served): only the members this app calls.
package com.jzxiang.pickerview.data;

/** Which fields the dialog picks. */
public enum Type {
    YEAR_MONTH_DAY, HOURS_MINS
}
