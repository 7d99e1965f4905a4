package com.ibm.rational.test.mt.documentmodel.impl.datapool.value;

/**
 * This class represents a datapool reference. Besides the original pattern it
 * holds the value (object) that is used during the execution.
 * 
 * 
 */
public class DatapoolReference extends Pattern {
	/** datapool ref.'s column name */
	String column = null;

	/** value currently used during the execution */
	Object activeValue = null;
	
	/**
	 * Creates a new <code>DatapoolReference<code> object.
	 */
	public DatapoolReference() {
		super();
	}
	
	/**
	 * @param column
	 * @param originalValue
	 */
	public DatapoolReference(String column, Object originalValue) {
		super();
		// The original goes through the base setter because that field is private to Pattern. Here
		// the active value stays null until setActiveValue is called.
		setOriginalValue (originalValue);
		this.column = column;
	}

	/**
	 * @param column
	 * @param activeValue
	 * @param originalValue
	 */
	public DatapoolReference(String column, Object activeValue, Object originalValue) {
		super();
		setOriginalValue (originalValue);
		this.column = column;
		this.activeValue = activeValue;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public Object getActiveValue() {
		return activeValue;
	}

	public void setActiveValue (Object activeValue) {
		this.activeValue = activeValue;
	}
}
