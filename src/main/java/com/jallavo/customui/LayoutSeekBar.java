package com.jallavo.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A row with a label (android:text), a SeekBar from 0 to android:max and the value it shows.
 */
public class LayoutSeekBar extends LinearLayout {
    private SeekBar seekBar;
    private TextView valueView;

    public LayoutSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attribute ids in ascending order, as obtainStyledAttributes needs them
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(1));
        seekBar = new SeekBar(context);
        seekBar.setMax(a.getInt(0, 100));
        a.recycle();
        valueView = new TextView(context);
        addView(label);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void updateValue(int value) {
        valueView.setText(String.valueOf(value));
    }

    public int getCurrentValue() {
        return seekBar.getProgress();
    }

    public void setSbValue(int value) {
        seekBar.setProgress(value);
        updateValue(seekBar.getProgress());
    }
}
