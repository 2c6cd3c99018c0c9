/* Stand-in for the DateTimePicker library (com.sleepbot.datetimepicker, flavienlaurent fork): only the type the app names. Not the real library. */
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The clock face of the real library; the stand-in TimePickerDialog passes null for it. */
public class RadialPickerLayout extends LinearLayout {

	public RadialPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
