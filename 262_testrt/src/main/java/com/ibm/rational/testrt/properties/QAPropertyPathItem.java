/*
 * Single-path property with a chooser mode that defaults to OPEN and optional file filters. It
 * shows the value's toString text, or an empty string when there is no value.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyPathItem extends QAProperty {

	private int    _mode = OPEN;
	private String[] _filters;

	public static final int OPEN = 1;

	public QAPropertyPathItem(String tag) {
		super(tag);
	}

  public int mode() {
      return _mode;
  }

  public void setMode(int mode) {
      _mode = mode;
  }

  public void setFilters(String[] f) {
      _filters = f;
  }

  public String[] filters() {
      return _filters;
  }

  /**
   * Returns null unless a subclass overrides it.
   */
  public String basePath() {
      return null;
  }

	public String displayValue() {
		return (value() != null) ? value().toString() : "";
	}

}
