package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.util.Hashtable;

import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;
import org.eclipse.hyades.execution.runtime.datapool.IDatapool;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolCell;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolEquivalenceClass;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolIterator;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord;

/**
 * Abstract class defining common operations for a Datapool iterator.
 */
public abstract class BaseDatapoolIterator implements IDatapoolIterator {
	/** The datapool being iterated through **/
	protected IDatapool datapool = null;
	/** The equivalence class being iterated through **/
	protected int equivalenceClassIndex = 0;
	/** The cached equivalence class instance based on the equivalence class index **/
	protected IDatapoolEquivalenceClass equivalenceClass = null;
	/** Generic container to hold properties maintained by subclasses **/
	private Hashtable properties = null;
	
	/**
	 * Method to dpInitialize the iterator with a datapool and equivalence class index
	 * @param datapool the datapool
	 * @param equivalenceClassIndex the equivvalence class index
	 */
	public void dpInitialize(IDatapool datapool, int equivalenceClassIndex) {
		// assign the datapool and reset the iterator
		this.datapool = datapool;
		// The class is resolved once and then cached. A second call drops the cached class so it
		// is checked and resolved again.
		this.equivalenceClassIndex = equivalenceClassIndex;
		this.equivalenceClass = null;
		// Validation runs here, so a bad datapool or index fails at initialization instead of on
		// the first read.
		init();
	}
	
	/**
	 * Method to dpInitialize the iterator.
	 */
	private void init() {
		// Lookup and range checks run only while nothing is cached; afterwards this method does
		// nothing.
		if (equivalenceClass == null) {
			if (datapool == null)
				throw new DatapoolException(Message.fmt("datapool.iterator.invalid_datapool_specified"));

			// Valid indices are 0 to count-1, so a datapool with no equivalence classes always
			// fails here.
			if (equivalenceClassIndex < 0 || equivalenceClassIndex >= datapool.getEquivalenceClassCount())
				throw new DatapoolException(Message.fmt("datapool.iterator.invalid_equivalence_class_specified", new Integer(equivalenceClassIndex)));
			
			// Subclasses read this cached instance through getEquivalenceClass() rather than
			// asking the datapool again.
			equivalenceClass = datapool.getEquivalenceClass(this.equivalenceClassIndex);
		}
	}

	/**
	 * Method to dpInitialize the iterator with the default equivalence class of the specified datapool.
	 * @param datapool the datapool
	 */
	public void dpInitialize(IDatapool datapool) {
		// The datapool is dereferenced before the overload's null check, so a null datapool throws
		// NullPointerException here, not the DatapoolException from init().
		dpInitialize(datapool, datapool.getDefaultEquivalenceClassIndex());
	}
	
	/**
	 * Method to get the current datapool being iterated through
	 * @return the current datapool being iterated through
	 */
	public IDatapool getDatapool() {
		return datapool;
	}
	
	/**
	 * Method to get the datapool record at the current position in the equivalence class.
	 * @return the datapool record at the current position in the equivalence class
	 */
	abstract public IDatapoolRecord dpCurrent();
	
	/**
	 * Method to get information as to whether the iterator has exhausted all records in the
	 * equivalence class being iterated through.
	 * @return a boolean indicating whether all records have been exhausted or not
	 */
	abstract public boolean dpDone();
	
	/**
	 * Method that moves the iterator to the next record.
	 */
	abstract public void dpNext();

	/**
	 * Method that resets the iterator.
	 */
	abstract public void dpReset();

	/**
	 * Method to get the Object value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the Object value
	 */
	public Object dpValue(int variableIndex) {
		// All typed accessors read from whatever record dpCurrent() returns now. Type conversion
		// and its failures are left to the cell.
		return getCell(variableIndex).getCellValue();
	}
	
	/**
	 * Method to get the Object value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the Object value
	 */
	public Object dpValue(String variableName) {
		return getCell(variableName).getCellValue();
	}

	/**
	 * Method to get the string value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the string value
	 */
	public String dpString(int variableIndex) {
		// A cell whose value is null can yield null here rather than an empty string.
		return getCell(variableIndex).getStringValue();
	}

	/**
	 * Method to get the string value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the string value
	 */
	public String dpString(String variableName) {
		return getCell(variableName).getStringValue();
	}

	/**
	 * Method to get the long value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the long value
	 */
	public long dpLong(int variableIndex) {
		return getCell(variableIndex).getLongValue();
	}

	/**
	 * Method to get the long value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the long value
	 */
	public long dpLong(String variableName) {
		return getCell(variableName).getLongValue();
	}

	/**
	 * Method to get the int value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the int value
	 */
	public int dpInt(int variableIndex) {
		return getCell(variableIndex).getIntValue();
	}

	/**
	 * Method to get the int value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the int value
	 */
	public int dpInt(String variableName) {
		return getCell(variableName).getIntValue();
	}

	/**
	 * Method to get the short value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the short value
	 */
	public short dpShort(int variableIndex) {
		return getCell(variableIndex).getShortValue();
	}

	/**
	 * Method to get the short value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the short value
	 */
	public short dpShort(String variableName) {
		return getCell(variableName).getShortValue();
	}

	/**
	 * Method to get the byte value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the byte value
	 */
	public byte dpByte(int variableIndex) {
		return getCell(variableIndex).getByteValue();
	}

	/**
	 * Method to get the byte value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the byte value
	 */
	public byte dpByte(String variableName) {
		return getCell(variableName).getByteValue();
	}

	/**
	 * Method to get the double value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the double value
	 */
	public double dpDouble(int variableIndex) {
		return getCell(variableIndex).getDoubleValue();
	}

	/**
	 * Method to get the double value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the double value
	 */
	public double dpDouble(String variableName) {
		return getCell(variableName).getDoubleValue();
	}

	/**
	 * Method to get the float value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the float value
	 */
	public float dpFloat(int variableIndex) {
		return getCell(variableIndex).getFloatValue();
	}

	/**
	 * Method to get the float value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the float value
	 */
	public float dpFloat(String variableName) {
		return getCell(variableName).getFloatValue();
	}

	/**
	 * Method to get the boolean value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the boolean value
	 */
	public boolean dpBoolean(int variableIndex) {
		return getCell(variableIndex).getBooleanValue();
	}

	/**
	 * Method to get the boolean value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the boolean value
	 */
	public boolean dpBoolean(String variableName) {
		return getCell(variableName).getBooleanValue();
	}

	/**
	 * Method to get the char value of the specified cell at the current equivalence class iterator position
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the char value
	 */
	public char dpChar(int variableIndex) {
		return getCell(variableIndex).getCharValue();
	}

	/**
	 * Method to get the char value of the specified cell at the current equivalence class iterator position
	 * @param variableName the variable name
	 * @return the char value
	 */
	public char dpChar(String variableName) {
		return getCell(variableName).getCharValue();
	}


	/**
	 * Method to get the specified property
	 * @param property the property
	 * @return the value for the property, which will be null if there is no value
	 */
	public Object getProperty(String property) {
		// The table is created lazily, so until the first setProperty every lookup returns null.
		if (properties == null) {
			return null;
		}
		else {
			// Hashtable rejects null keys, so a null property name throws once the table exists,
			// but returns null before then.
			return properties.get(property);
		}
	}
	
	/**
	 * Method to set the specified property
	 * @param property the property
	 * @param value the value for the property
	 */
	public void setProperty(String property, Object value) {
		if (properties == null) {
			// Hashtable accepts neither null keys nor null values, so a null name or value throws
			// NullPointerException. A property cannot be cleared by setting it to null.
			properties = new Hashtable(32);
		}
		properties.put(property, value);
	}

	/**
	 * Method to get the appropriate cell value (the Nth column or variable for the current
	 * record within the equivalence class)
	 * @param variableIndex the variable index, i.e. the Nth datapool column
	 * @return the cell value
	 */
	private IDatapoolCell getCell(int variableIndex) {
		// The subclass decides the current record. No initialization check happens on this path.
		return dpCurrent().getCell(variableIndex);
	}
	
	/**
	 * Method to get the appropriate cell value (the named variable for the current
	 * record within the equivalence class)
	 * @param variableName the variable name
	 * @return the cell value
	 */
	private IDatapoolCell getCell(String variableName) {
		// The name is resolved on every call. A negative index means the datapool has no variable
		// of that name. An uninitialized iterator has a null datapool and throws
		// NullPointerException here.
		int variableIndex = datapool.getVariableIndex(variableName);
		if (variableIndex < 0) {
			throw new DatapoolException(Message.fmt("datapool.iterator.variable_name_not_found", variableName));
		}
		else {
			return getCell(variableIndex);
		}
	}

	/**	
	 * Method to get the equivalence class that is associated with this iterator
	 * @return the equivalence class
	 */
	protected IDatapoolEquivalenceClass getEquivalenceClass() {
		// Guards subclass access made before dpInitialize has cached a class.
		if (equivalenceClass == null)
			throw new DatapoolException(Message.fmt("datapool.iterator.not_initialized_properly"));
		else
			return equivalenceClass;
	}
}
