/*
 * A dialog with a date picker and a 24-hour time picker that mirrors the chosen value as text such
 * as "year/month/day HH:mm" in a TextView. setDateTime seeds the pickers, attaches listeners that
 * keep year, month, day, hour and minute up to date, and shows the dialog. Callers read the result
 * through getTimeString and attach their own actions to the exposed cancel and confirm views.
 */
package com.galteno.forum.classify.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galteno.forum.R;

public class DateTimePickerDialog extends Dialog {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView timeText;

    private TextView cancelView;
    private TextView confirmView;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public DateTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        bindViews();
    }

    private void bindViews() {
        setContentView(R.layout.item_classify_timepicker);
        datePicker = (DatePicker) findViewById(R.id.dp_day);
        timePicker = (TimePicker) findViewById(R.id.tp_time);
        timeText = (TextView) findViewById(R.id.tv_time);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // The text formatting pads the hour to two digits, which matches this 24-hour display.
        timePicker.setIs24HourView(true);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute) {
        // Hour and minute get a leading zero below 10, but month and day do not. For example,
        // month 3, hour 7 and minute 5 show as "3" and "07:05".
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String currentTime = year + "/" + month + "/" + day + " " + hourStr + ":" + minuteStr;
        timeText.setText(currentTime);
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        // month is 1-based here but DatePicker uses 0-based months, so 3 goes in as 2. The
        // listener adds 1 back.
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int currentYear, int monthOfYear, int dayOfMonth) {
                DateTimePickerDialog.this.year = currentYear;
                DateTimePickerDialog.this.month = monthOfYear + 1;
                DateTimePickerDialog.this.day = dayOfMonth;
                // 使用当前选中的时间，而不是初始时间
                int selectedHour = DateTimePickerDialog.this.hour;
                int selectedMinute = DateTimePickerDialog.this.minute;
                String selectedHourStr = selectedHour < 10 ? "0" + selectedHour : String.valueOf(selectedHour);
                String selectedMinuteStr = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                String time = DateTimePickerDialog.this.year + "/" + DateTimePickerDialog.this.month + "/"
                        + DateTimePickerDialog.this.day + " " + selectedHourStr + ":" + selectedMinuteStr;
                timeText.setText(time);
            }
        });

        // setHour and setMinute exist from API 23; older devices use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int currentHour, int currentMinute) {
                DateTimePickerDialog.this.hour = currentHour;
                DateTimePickerDialog.this.minute = currentMinute;
                String hourStr = DateTimePickerDialog.this.hour < 10 ? "0" + DateTimePickerDialog.this.hour
                        : String.valueOf(DateTimePickerDialog.this.hour);
                String minuteStr = DateTimePickerDialog.this.minute < 10 ? "0" + DateTimePickerDialog.this.minute
                        : String.valueOf(DateTimePickerDialog.this.minute);
                String time = DateTimePickerDialog.this.year + "/" + DateTimePickerDialog.this.month + "/"
                        + DateTimePickerDialog.this.day + " " + hourStr + ":" + minuteStr;
                timeText.setText(time);
            }
        });

        // setDateTime both configures the dialog and shows it, so calling it is enough to display
        // the picker.
        show();
    }

    /**
     * The dialog sets no click listeners on these views; callers wire up cancel and confirm.
     */
    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    /**
     * Returns the displayed text, which both listeners keep in step with the pickers.
     */
    public String getTimeString() {
        return timeText.getText().toString();
    }
}
