/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** Writes the values drawn on a chart (the real interface also takes a ViewPortHandler). */
public interface ValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
