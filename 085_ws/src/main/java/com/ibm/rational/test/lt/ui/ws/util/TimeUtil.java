package com.ibm.rational.test.lt.ui.ws.util;

import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;

/**
 * The unit in which a time is shown: the largest of the time control's units (milliseconds,
 * seconds, minutes, hours) that divides it exactly.
 */
public class TimeUtil {
	private final int unit;

	public TimeUtil(long time_in_ms) {
		int u = 0;
		for (int i = TimeControl.FACTORS.length - 1; i > 0 && u == 0; i--)
			if (time_in_ms != 0 && time_in_ms % TimeControl.FACTORS[i] == 0)
				u = i;
		unit = u;
	}

	/** @return the unit, an index of the time control's factors */
	public int getUnit() {
		return unit;
	}
}
