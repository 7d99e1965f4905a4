package com.ibm.rational.test.lt.execution.results.view.graphics.util;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

import java.util.ArrayList;

/**
 * The colours of a graphic or of one of its data sets (named by its path): plain colours taken in
 * turn, or colours qualified by a condition on a value (a number or a text), which colour the
 * values that meet it.
 */
public class PaletteData {
	/** The comparators of a condition, by their codes. */
	private static final String[] COMPARATORS = { "is", "<", "<=", ">", ">=", "is not" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/** A colour, plain or qualified by a condition. */
	public static class RGBData {
		public final short red;
		public final short green;
		public final short blue;
		private final boolean simple;
		private final String strQualifier;
		private final double numQual;
		private final short comparator;

		RGBData(short red, short green, short blue, boolean simple, String strQualifier, double numQual, short comparator) {
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.simple = simple;
			this.strQualifier = strQualifier;
			this.numQual = numQual;
			this.comparator = comparator;
		}

		/** Whether the colour is plain, of no condition. */
		public boolean isSimple() {
			return simple;
		}

		/** The text that the condition compares values with, null for a number. */
		public String getStrQualifier() {
			return strQualifier;
		}

		public double getNumQual() {
			return numQual;
		}

		/** The condition's comparator: 0 is, 1 <, 2 <=, 3 >, 4 >=, 5 is not. */
		public short getComparator() {
			return comparator;
		}
	}

	private final ArrayList<RGBData> rgbData = new ArrayList<RGBData>();
	private StringList path;

	/** The comparator of that code as the conditions show it. */
	public static String getComparatorString(short comparator) {
		return COMPARATORS[comparator];
	}

	public ArrayList<RGBData> getRGBData() {
		return rgbData;
	}

	/** Sets the path of the data set whose colours these are (none: the graphic's). */
	public void setPath(StringList path) {
		this.path = path;
	}

	public void addSimple(short red, short green, short blue) {
		rgbData.add(new RGBData(red, green, blue, true, null, 0, (short) 0));
	}

	public void addQualified(short red, short green, short blue, double value, short comparator) {
		rgbData.add(new RGBData(red, green, blue, false, null, value, comparator));
	}

	public void addQualified(short red, short green, short blue, String value, short comparator) {
		rgbData.add(new RGBData(red, green, blue, false, value, 0, comparator));
	}
}
