/*
 * Integer property that carries bounds, a step and a unit suffix for its editor.
 */
package com.ibm.rational.testrt.properties;

public abstract class QAPropertyInt extends QAProperty {

	private int    _min;
	private int    _max;
	private int    _step;
	private String _suffix = "";

      public QAPropertyInt(String tag, int min, int max, int step) {
	super(tag);
	
	// The bounds and step are stored as given; min is not checked against max.
	setMin(min);
	setMax(max);
	setStep(step);
}

	public int min() {
		return _min;
	}

	public int max() {
		return _max;
	}

	public int step() {
		return _step;
	}

	public String suffix() {
		return _suffix;
	}

	public void setMin(int v) {
		_min = v;
	}

	public void setMax(int v) {
		_max = v;
	}

	public void setStep(int v) {
		_step = v;
	}

	public void setSuffix(String s) {
		_suffix = s;
	}

	public String displayValue() {
		// Example: value 5 with suffix " ms" shows "5 ms". A null value shows only the suffix,
		// which defaults to "".
		String pre = (value() != null) ? value().toString() : "";
		return  pre + _suffix;
	}


}
