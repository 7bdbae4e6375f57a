/*
 * Writes the date picked in the start-date dialog into the start date field, formatted with
 * DateUtil.FORMAT_DATE.
 */
package com.privevia.yunnan.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.privevia.yunnan.support.DateUtil;

class RecordsConsumeStartDateListener implements DatePickerDialog.OnDateSetListener {
    final RecordsConsumeActivity activity;

    RecordsConsumeStartDateListener(RecordsConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so March arrives as 2, and formatFields receives that
        // value unchanged.
        activity.startDateText.setText(DateUtil.formatFields(year, month, day, DateUtil.FORMAT_DATE));
    }
}
