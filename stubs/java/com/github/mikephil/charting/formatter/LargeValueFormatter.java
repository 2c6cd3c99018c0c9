/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/** Shortens large values with a suffix: 1500 gives "1.5k", 2000000 gives "2m". */
public class LargeValueFormatter implements ValueFormatter, YAxisValueFormatter {

	private static final String[] SUFFIX = { "", "k", "m", "b", "t" };
	private DecimalFormat mFormat = new DecimalFormat("#.#");

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
		return makePretty(value);
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return makePretty(value);
	}

	private String makePretty(double number) {
		int i = 0;
		while (Math.abs(number) >= 1000 && i < SUFFIX.length - 1) {
			number /= 1000;
			i++;
		}
		return mFormat.format(number) + SUFFIX[i];
	}
}
