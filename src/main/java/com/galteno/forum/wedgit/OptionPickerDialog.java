/*
 * A bottom-sheet dialog with a single wheel over a string-array resource that reports the choice
 * on the application event bus. The constructor loads the strings into a NumberPicker and wires
 * cancel and confirm; showPicker records the type to report and opens the dialog. Confirm builds a
 * RecordEvent from that type and the wheel's position and posts it.
 */
package com.galteno.forum.wedgit;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.event.profile.RecordEvent;

/**
 * 底部的单列选择器（编辑交友资料：身高、学历……）。
 * 选定后发出 RecordEvent：type 为 showPicker() 的参数，content 为选中的文字，index 为选中项序号（从 1 开始）。
 */
public class OptionPickerDialog extends Dialog {

    private final String[] options;
    private final NumberPicker picker;
    /**
     * Set by showPicker before each show and copied into the event, so one dialog can serve
     * several fields.
     */
    private int pickerType;

    public OptionPickerDialog(Activity activity, int arrayRes) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_option_picker);
        options = activity.getResources().getStringArray(arrayRes);
        picker = findViewById(R.id.np_option);
        // Labels are cleared before the range changes so the picker never holds a label array
        // whose length disagrees with the range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array still gives a valid 0..0 range but no labels.
        picker.setMaxValue(Math.max(0, options.length - 1));
        if (options.length > 0) {
            picker.setDisplayedValues(options);
        }
        // No wrapping: the wheel stops at the first and last option.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's inner text field from being edited by
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no options there is nothing to report, so the dialog just closes.
                if (options.length == 0) {
                    return;
                }
                int position = picker.getValue();
                RecordEvent event = new RecordEvent();
                event.setType(pickerType);
                event.setContent(options[position]);
                // The index is 1-based: with options {"160", "170"} and the wheel on position 1,
                // the event carries "170" and index 2.
                event.setIndex(position + 1);
                MyApplication.getBus().post(event);
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Full width, content height, anchored to the bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** @param pickerType 回传给 RecordEvent 的类型 */
    public void showPicker(int pickerType) {
        this.pickerType = pickerType;
        show();
    }
}
