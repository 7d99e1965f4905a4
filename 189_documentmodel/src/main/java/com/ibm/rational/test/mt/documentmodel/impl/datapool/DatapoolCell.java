package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.util.RegisteredConverters;
import com.ibm.rational.test.mt.documentmodel.util.XmlPersist;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import org.eclipse.hyades.edit.datapool.IDatapoolCell;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;
import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord;

/**
 * Class representing a single cell of data in a datapool record.
 * A DatapoolCell is a simple holder class for a single data
 * value and its variable.
 */
public class DatapoolCell implements IDatapoolCell {
	/** The variable for this cell. */
	private IDatapoolVariable variable = null;
	/** The value of this cell. Note that the value may be of any type. */
	private Object value = null;
	/** The record to which this cell is a member. */
	private IDatapoolRecord record = null;
	
	// index of cell within row
	private int cellIndex = -1;
	
	/**
	 * Constructor.
	 *
	 * @param variable The variable to which the new cell belongs.
	 * @param value The value of this cell. Note that this may be of any type.
	 */
	public DatapoolCell(IDatapoolVariable variable, Object value) {
		// A new cell has no record and a cell index of -1 until a record adopts it, so value
		// changes fire no events yet.
		this.variable = variable;
		this.value = value;
	}
		
	/**
	 * Set the raw value of this cell. If the cell belongs to a record
	 * of an equivalence class of a datapool, the datapool is notified
	 * that the cell has changed.
	 *
	 * @param value Datapool value.
	 *
	 * @see #setPersistedRepresentation
	 * @see #getPersistedRepresentation()
	 */
	public void setRawValue(Object value) {
		this.value = value;
		// A change event is fired only when the record, its equivalence class and the datapool are
		// all set. A detached cell just stores the value.
		if (record!=null) {
			DatapoolEquivalenceClass ec = 
				((DatapoolEquivalenceClass) record.getEquivalenceClass());
			if (ec!=null) {
				Datapool datapool = (Datapool) ec.getDatapool();
				if (datapool!=null) {
					// The record must be a DatapoolRecord and the class a
					// DatapoolEquivalenceClass, or these casts throw ClassCastException. cellIndex
					// identifies the column in the event.
					datapool.fireCellChanged(ec.getEquivalenceClassIndex(),
					  ((DatapoolRecord)record).getRecordIndex(), cellIndex);
				} 
			}
		}
	}
	
	/**
	 * Get the raw value of this cell.
	 *
	 * @return The actual value of this cell. Note that
	 *		the actual value may be of any type.
	 *
	 * @see #setRawValue(Object)
	 */
	public Object getRawValue() {
		return value;
	}
	
	/**
	 * Set the persisted representation of the value of the cell.
	 * The string is stored as the raw value of the cell.
	 *
	 * @param persistedValue The persisted representation to use for the cell.
	 *
	 * @see #getPersistedRepresentation()
	 */
	public void setPersistedRepresentation(String persistedValue) {
		// The string is stored as is and not parsed, so the raw value becomes a String and later
		// typed getters parse it.
		setRawValue(persistedValue);
	}
	
	/**
	 * Get the persisted representation of the value of the cell,
	 * as produced by XmlPersist from the raw value.
	 *
	 * @return The persisted representation of the cell.
	 *
	 * @see #setPersistedRepresentation(String)
	 * @see #getRawValue()
	 */
	public String getPersistedRepresentation() {
		XmlPersist xp = new XmlPersist();
		return xp.persistToString(getRawValue());
	}
	
	/**
	 * Set the variable associated with this cell.
	 *
	 * @param variable The new variable to be associated with this cell.
	 */
	public void setVariable(IDatapoolVariable variable) {
		this.variable = variable;
	}
	
	/**
	 * Return a deep copy of the this cell's raw value.
	 * Note that this method simply wraps RegisteredConverters.copy() and thus
	 * provides no functionality other than what is provided by
	 * that method.
	 */
	public Object getClonedCellValue() {
		return RegisteredConverters.copy(getRawValue());
	}
	
	
	/**
	 * Return the variable associated with this cell.
	 * @return variable The IDatapoolVariable, or null if a variable has not yet
	 *		been associated with this cell.
	 */
	public org.eclipse.hyades.execution.runtime.datapool.IDatapoolVariable getCellVariable() {
		return variable;
	}
	
	/**
	 * Set the raw value of this cell.
	 *
	 * @param value The raw value to be set for the cell.
	 *
	 * @see #getCellValue()
	 */
	public void setCellValue(Object value) {
		this.setRawValue(value);
	}
	
	/**
	 * Get the external value of the data cell.
	 *
	 * @return The raw value of the cell.
	 *
	 * @see #setCellValue(Object)
	 */
	public Object getCellValue() {
		return value;
	}
	
	/**
	 * Get the string representation of the value of the cell.
	 * This is equivalent to <code>getCellValue().toString()</code>.
	 * Note that if the cell's associated raw value is <b>null</b>,
	 * then this method will simply return <b>null</b>.
	 *
	 * @return The string value of the cell, or <b>null</b> if the cell's
	 *		value is <b>null</b>.
	 *
	 * @see #getCellValue()
	 * @see #setCellValue(Object)
	 */
	public String getStringValue() {
		// Typed getters below fall back to this string when the value is not a Number.
		return (value!=null) ? value.toString() : null;
	}
	
	/**
	 * Get the value of the cell as a long (if the cell's value is
	 * convertible to a long).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as a long.
	 *
	 * @return The cell's associated value as a long.
	 */
	public long getLongValue() {
		// A Number is narrowed without range checks. Other values are parsed, and a null value
		// makes parseLong throw NumberFormatException.
		return (value instanceof Number) ?
			((Number)value).longValue() :
			Long.parseLong(getStringValue());
	}
	
	/**
	 * Get the value of the cell as an int (if the cell's value is
	 * convertible to a int).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as an int.
	 *
	 * @return The cell's associated value as an int.
	 */
	public int getIntValue() {
		// Narrowing wraps silently. The same applies to short and byte: a Long of 300 gives
		// byteValue() 44.
		return (value instanceof Number) ?
			((Number)value).intValue() :
			Integer.parseInt(getStringValue());
	}
	
	/**
	 * Get the value of the cell as a short (if the cell's value is
	 * convertible to a short).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as a short.
	 *
	 * @return The cell's associated value as a short.
	 */
	public short getShortValue() {
		return (value instanceof Number) ?
			((Number)value).shortValue() :
			Short.parseShort(getStringValue());
	}
	
	/**
	 * Get the value of the cell as a byte (if the cell's value is
	 * convertible to a byte).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as a byte.
	 *
	 * @return The cell's associated value as a byte.
	 */
	public byte getByteValue() {
		return (value instanceof Number) ?
			((Number)value).byteValue() :
			Byte.parseByte(getStringValue());
	}
	
	/**
	 * Get the value of the cell as a double (if the cell's value is
	 * convertible to a double).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as a double.
	 *
	 * @return The cell's associated value as a double.
	 */
	public double getDoubleValue() {
		// A null value reaches the Double constructor, which throws NullPointerException rather
		// than NumberFormatException.
		return (value instanceof Number) ?
			((Number)value).doubleValue() :
			new Double(getStringValue()).doubleValue();
	}
	
	/**
	 * Get the value of the cell as a float (if the cell's value is
	 * convertible to a float).  This can only be done when the underlying
	 * cell value is of type Number, or if its string value
	 * can be parsed as a float.
	 *
	 * @return The cell's associated value as a float.
	 */
	public float getFloatValue() {
		return (value instanceof Number) ?
			((Number)value).floatValue() :
			new Float(getStringValue()).floatValue();
	}
	
	/**
	 * Get the boolean value of the cell ("true"/"yes" or "false"/"no",
	 * ignoring case and surrounding whitespace).
	 *
	 * @return The cell's associated value as a boolean.
	 */
	public boolean getBooleanValue() {
		// This local shadows the field and holds the value's string form.
		String value = getStringValue();
		
		if (value!=null) {
			// Surrounding whitespace and case are ignored, so " Yes " gives true. Any other text,
			// including the empty string, is rejected below.
			String lc = value.toLowerCase().trim();
			if (lc.equals("true")) {
				return true;
			}
			else if (lc.equals("false")) {
				return false;
			}
			else if (lc.equals("yes")) {
				return true;
			}
			else if (lc.equals("no")) {
				return false;
			}
		}
		
		// invalidConversion always throws, so the return below is never reached.
		invalidConversion(value, "boolean");
		return false;
	}
	
	/**
	 * Get the character value of the cell, i.e. the first character
	 * of its string representation.
	 *
	 * @return The cell's associated value as a char.
	 */
	public char getCharValue() {
		Object value = getCellValue();
		if (value==null) {
			// invalidConversion throws, so the charAt below never sees null. An empty string still
			// throws StringIndexOutOfBoundsException.
			invalidConversion(value, "char");
		}
		
		return value.toString().charAt(0);
	}
	
	/*
	** Used by various get methods that are still string-oriented
	*/
	private void invalidConversion(Object value, String toType) {
		throw new DatapoolException(Message.fmt("datapool.invalid_cell_conversion", value, toType));
	}
	
	/**
	 * Return the record to which this cell belongs.
	 * This method returns <b>null</b> if the cell has
	 * not yet been added to a record.
	 *
	 * @return record The record to which this cell belongs,
	 *		or <b>null</b> if this cell does not yet
	 *		belong to any record.
	 */
	public IDatapoolRecord getCellRecord() {
		return record;
	}
	
	/**
	 * Associate this cell with a particular record.
	 *
	 * @see #getCellRecord()
	 */
	public void setCellRecord(IDatapoolRecord record) {
		this.record = record;
	}
	
	/**
	 * @param index the index of this cell within its record
	 */
	protected void setCellIndex(int index) {
		// This is the column position reported in cell change events. It stays -1 until
		// constructRecord sets it.
		cellIndex = index;
	}
	
}
