package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.util.FileManager;
import com.ibm.rational.test.mt.documentmodel.util.FtReflection;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.awt.Color;
import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapoolEquivalenceClass;
import org.eclipse.hyades.edit.datapool.IDatapoolRecord;
import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;
import org.eclipse.hyades.execution.runtime.datapool.IDatapool;

/**
 * Class representing a set of datapool records.  An equivalence class
 * represents a subset of all of the records in a datapool.
 */
public class DatapoolEquivalenceClass extends NamedElement implements IDatapoolEquivalenceClass {
	/** The datapool to which this new set is a member. */
	private Datapool datapool = null;
	/** The vector of records in this equivalence class. */
	private Vector records = null;
	
	// the index of this equivalence class within the datapool
	int datapoolEquivalenceClassIndex = -1;
	
	/**
	 * Constructor.
	 */
	public DatapoolEquivalenceClass() {
		// The datapool stays null and the class index -1 until a datapool adopts this class, so
		// edits made before then fire no events.
		records = new Vector(128);
	}
	
	/**
	 * Protected constructor intended for internal use and clone purposes.
	 *
	 * @param name The name of the new equivalence class.
	 * @param id The string ID of the new equivalence class.
	 * @param description The description.
	 * @param records The records of the new equivalence class.
	 */
	protected DatapoolEquivalenceClass(String name, String id, String description, Vector records) {
		// The datapool is still null here, so these setters update only the fields and notify
		// nothing.
		this.setName(name);
		this.setId(id);
		this.setDescription(description);
		// The vector is kept by reference, so the caller and this class share the same record
		// list.
		this.records = records;
	}
	
	/**
	 * Return the actual vector of records contained by this equivalence class.
	 * Note that this method returns a live VECTOR of records, and thus
	 * clients should not modify the collection as it may adversely affect
	 * equivalence class behavior.
	 *
	 * @return The vector of records.
	 */
	protected Vector getRecords() {
		return records;
	}
	
	/**
	 * Set the name of this equivalence class.  Note that if a
	 * datapool has been associated with this equivalence class,
	 * then an <code>equivalenceClassChanged()</code> event will
	 * be generated.
	 *
	 * @param name The new name of the equivalence class.
	 */
	@Override
	public void setName(String name) {
		// The old name is captured first so the event and the datapool's name lookup can refer to
		// the previous key.
		String oldName = getName();
		
		super.setName(name);
		if (datapool!=null) {
			// Listeners are told before the datapool's name index is updated.
			datapool.fireEquivalenceClassChanged(datapoolEquivalenceClassIndex, oldName);
			datapool.updateEquivalenceClassName(this, oldName);
		}
	}
	
	/**
	 * Set the ID of this equivalence class.  If a datapool has been
	 * associated with this equivalence class, the datapool is told
	 * about the changed ID.
	 *
	 * @param id The new ID to use for the equivalence class.
	 */
	@Override
	public void setId(String id) {
		// The old ID is needed so the datapool can re-key this class.
		String oldId = getId();
		
		super.setId(id);
		if (datapool!=null) {
			datapool.updateEquivalenceClassId(this, oldId);
		}
	}
	
	/**
	 * With no elements every cell is padded: editor defaults when opened by the editor, otherwise
	 * null.
	 */
	public IDatapoolRecord constructRecord() {
		return constructRecord(null);
	}
	
	/**
	 * Return a new record whose state corresponds to the set of
	 * parameters passed into this method.  The record is not added
	 * to this equivalence class.
	 *
	 * If clients pass in more elements than the current number of columns,
	 * the extra elements are ignored.
	 *
	 * If clients pass in fewer elements than the current number of columns,
	 * the remaining cells are filled with default values (when the datapool
	 * is opened by the editor) or <b>null</b>.
	 *
	 * @param elements
	 *    The actual data values to be use when constructing the new record.
	 *    Note that this parameter can be Java <b>null</b>.
	 * @return record The new IDatapoolRecord instance that is ready to be added
	 *    to the datapool.
	 */
	public IDatapoolRecord constructRecord(Object[] elements) {
		// set up cached references
		Datapool datapool = ((Datapool)getDatapool());
		// Requires an attached datapool; an unattached class throws NullPointerException here.
		Vector variables = datapool.getVariables();
		int columnCount = getDatapool().getVariableCount();
		
		// NOTE: The max possible number of cells in the new record is the
		// column count.
		int initLen = ((elements!=null) ? elements.length : 0);

		// use initial capacity if applicable, reasonable min size otherwise
		Vector cells = new Vector((initLen > 128 ? initLen : 128));
		
		boolean isOpenedByEditor = datapool.isOpenedByEditor();
		
		// Values beyond the last column are dropped, e.g. 5 elements into 3 columns keep only the
		// first 3.
		if (initLen > columnCount) {
			// only create cells for the columns that currently exist
			initLen = columnCount;
		}
		
		// create all of the incoming data cells first
		for (int i=0; i<initLen; i++) {
			DatapoolVariable variable = (DatapoolVariable) variables.elementAt(i);
			Object element = elements[i];
			// Only an empty string is replaced, and only for non-string columns in the editor. A
			// null element is kept as null.
			if (isOpenedByEditor && "".equals(element) && !isString(variable)) {
				// special case - if the datapool is opened via the editor and the variable
				// is empty, always replace with a real default value, unless it's a String
				element = getDefaultValue(variable);
			}


			cells.addElement(new DatapoolCell(variable, element));
		}
		// create any remaining cells if the incoming data was shorter than cells
		for (int j=initLen; j<columnCount; j++) {
			DatapoolVariable variable = (DatapoolVariable) variables.elementAt(j);
			// Missing trailing columns get the same default that an empty editor value would get.
			cells.addElement(new DatapoolCell(variable, (isOpenedByEditor ? getDefaultValue(variable) : null)));
		}
		
		DatapoolRecord result = new DatapoolRecord(cells);
		// force cells to their parent record
		for (int k=0; k<columnCount; k++) {
			// Each cell learns its record and column position, which setRawValue needs in order to
			// fire change events.
			DatapoolCell cell = (DatapoolCell) result.getCell(k);
			cell.setCellRecord(result);
			cell.setCellIndex(k);
		}
		
		// force record to its equivalence class
		result.setEquivalenceClass(this);
		// The record points at this class but is not in its list and has no record index until it
		// is inserted or appended.
		return result;
	}
	
	/*
	 * Return whether the specified variable is a string variable
	 * @param variable the DatapoolVariable
	 * @return true if the variable is a string variable
	 */
	private boolean isString(DatapoolVariable variable) {
		if (variable!=null && variable.getSuggestedType()!=null) {
			DatapoolSuggestedType suggestedType = (DatapoolSuggestedType) variable.getSuggestedType();
			// (possibly) fully qualified classname check for string
			String type = suggestedType.getSuggestedClassName();
			// A class name other than String means not a string even if the type code says 0.
			if (type != null && !type.equals("java.lang.String") && !type.equals(".String") && !type.equals("String")) {
				return false; // not a String
			}
			
			// suggested type 0 is the string type
			switch (suggestedType.getSuggestedType()) {
				// Type code 0 is the string type. A null or String class name with any other code
				// is not a string.
				case 0:				
					return true;
				default:
					return false;
			}
		}
		// in all other cases (e.g. no variable) treat as a string
		return true;
	}

	/*
	 * Return a "real" default value for the specified variable
	 * @param variable the DatapoolVariable
	 * @return a "real" default value, or null if none could be determined
	 */
	private Object getDefaultValue(DatapoolVariable variable) {
		Object result = null;
		if (variable!=null && variable.getSuggestedType()!=null) {
			// first check suggested class name for specific types
			try {
				// handle case where the class name exists but is blank
				String type = variable.getSuggestedType().getSuggestedClassName();
				if (type != null && !type.equals("")) {
					// The class is loaded before the type checks. If loading fails, the catch
					// leaves result null and the type-code fallback is skipped.
					Class cls = FtReflection.loadClass(type);

					if (type.equals("java.lang.String")) {
						// Null here lets String columns take the type-code and final fallbacks
						// below.
						result = null;	// handle property strings here
					}
					else if (Number.class.isAssignableFrom(cls)) {
						// create instance from string arg
						Object[] ctorArgs = {"0"};
						Class[] ctorArgTypes = {String.class}; 
						// Number types are built from "0", e.g. new Integer("0"). A type without a
						// String constructor throws, and the result stays null.
						result = FtReflection.invokeConstructor(cls, ctorArgs, ctorArgTypes);
					}
					else if (type.equals("java.lang.Boolean")) {
						result = Boolean.FALSE;
					}
					else if (type.equals("java.awt.Color")) {
						result = Color.RED;
					}
					else {
						// any other object, add handling as needed
						// "try" to create instance generically	
						result = FtReflection.invokeConstructor(cls, null, null);
					}
				}
			
				// This also covers a blank class name and any branch above that produced null.
				if (result == null) {
					// suggested type codes: 0 string, 1 number, 2 boolean, 3 enumeration
					int typeCode = variable.getSuggestedType().getSuggestedType();		
					switch (typeCode) {
						case 0:	result = ""; break;
						case 1:	result = new Long(0); break;
						case 2:	result = Boolean.FALSE; break;
						case 3: {
							String [] enums = variable.getSuggestedType().getEnumerationLiterals();
							// An enumeration defaults to its first literal, or "" when it has
							// none.
							if (enums != null && enums.length > 0)
								result = enums[0];
							else
								result = "";
							break;
						}
						
						default:
							break;	// not handled
					}
				}
				
				// A last resort so that a String-typed column never defaults to null.
				if (result == null) {
					if ("java.lang.String".equals(type)) {
						result = "";
					}
				}
			}
			catch (Exception exc) {
				// Failures are only logged. The method then returns null, and the cell stores
				// null.
				Debug.PrintfException(exc);
				exc.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Insert the specified record before the specified record index found
	 * in this equivalence class.
	 *
	 * @param data The new record to be inserted before the current <i>beforeRecord</i> index.
	 * @param beforeRecord The index of the record before which to insert the new record.
	 * @throws DatapoolException if <i>beforeRecord</i> < 0.
	 */
	public void insertRecord(IDatapoolRecord data, int beforeRecord) {
		// Negative indices throw. Indices at or past the end append, and appendRecord fires its
		// own event.
		if (beforeRecord < 0) {
			throwIndexException(beforeRecord, "insertRecord");
		}
		else if (beforeRecord >= getRecordCount()) {
			// same as add, since beforeRecord extends beyond current structure
			appendRecord(data);
		}
		else {
			// insert the specified record
			records.insertElementAt(data, beforeRecord);
			((DatapoolRecord)data).setEquivalenceClass(this);
			// Everything from the insertion point onward shifts up, e.g. inserting at 2 among 5
			// records renumbers positions 2 to 5.
			updateRecordIndices(beforeRecord, getRecordCount()-1);
			getDatapoolImpl().fireRecordAdded(datapoolEquivalenceClassIndex, beforeRecord);
		}
	}
	
	/**
	 * Append the specified record at the end of the records
	 * in this equivalence class.
	 *
	 * @param record The new record to be appended at the end.
	 */
	public void appendRecord(IDatapoolRecord record) {
		// After the add, the new record's index is the old count, i.e. getRecordCount()-1.
		records.addElement(record);
		((DatapoolRecord)record).setEquivalenceClass(this);
		((DatapoolRecord)record).setRecordIndex(getRecordCount()-1);
		getDatapoolImpl().fireRecordAdded(datapoolEquivalenceClassIndex, getRecordCount()-1);
	}

	/**
	 * Replace the specified record with the the incoming record.
	 *
	 * @param data The new record to be used.  Note that the new record
	 *     will end up in the same index that was previously occupied
	 *     by the replaced record.
	 * @param recordIndex The index of the record to be replaced.
	 * @throws DatapoolException if <i>recordIndex</i> is invalid.
	 */
	public void replaceRecord(IDatapoolRecord data, int recordIndex) {
		if (recordIndex < 0 || recordIndex >= getRecordCount()) {
			throwIndexException(recordIndex, "replaceRecord");
		}
		else {
			// force current record to carry NO equivalence class state
			((DatapoolRecord)records.elementAt(recordIndex)).setEquivalenceClass(null);
			// The replaced record is detached from this class but keeps its old record index.
			records.setElementAt(data, recordIndex);
			// force replacing record to this and set its index
			((DatapoolRecord)data).setEquivalenceClass(this);
			((DatapoolRecord)data).setRecordIndex(recordIndex);
			getDatapoolImpl().fireRecordChanged(datapoolEquivalenceClassIndex, recordIndex);
		}
	}
	
	/**
	 * Remove the specified record from the datapool.
	 *
	 * @param recordIndex The index of the record to remove.
	 * @return data The actual record that was removed.  Note that
	 *     the returned record will carry no equivalence class
	 *     state.
	 * @throws DatapoolException if <i>recordIndex</i> is invalid.
	 */
	public IDatapoolRecord removeRecord(int recordIndex) {
		if (recordIndex < 0 || recordIndex >= getRecordCount()) {
			throwIndexException(recordIndex, "removeRecord");
		}
		else {
			IDatapoolRecord data = (IDatapoolRecord)records.elementAt(recordIndex);
			// force current record to carry NO equivalence class state
			((DatapoolRecord)data).setEquivalenceClass(null);
			// Later records shift down. Removing the last record gives start > end, so no indices
			// are renumbered.
			records.removeElementAt(recordIndex);
			updateRecordIndices(recordIndex, getRecordCount()-1);
			getDatapoolImpl().fireRecordRemoved(datapoolEquivalenceClassIndex, recordIndex);
			return data;
		}
		
		// not reached, throwIndexException always throws
		return null;
	}
		
	/**
	 * Reorder the set of records in this equivalence class based on the order spec
	 * in the <i>recordOrder</i> parameter.  The parameter array must be the same
	 * length as the current set of records, and all indices must be within bounds.
	 * <br><b>Note</b> that the following is neither permitted nor honored:
	 * <ul>
	 * <li>Re-ordering of a specific row more than once.</li>
	 * <li>Partial re-ordering of rows.</li>
	 * </ul>
	 *
	 * @param recordOrder The order array.  Note that there must be an order record
	 *    for every record in the current datapool.
	 * @throws DatapoolException if any of the rows in the <i>recordOrder</i>
	 *    parameter are out of bounds, or if any of the rows are re-ordered an incorrect
	 *    number of times (e.g. same row re-ordered twice or not at all).
	 */
	public void reorder(int[] recordOrder) {
		if (recordOrder==null) {
			throw new DatapoolException(Message.fmt("datapool.null_record_order"));
		}
		
		// validate
		int size = records.size();
		// The order must be a permutation: recordOrder[j] is the old index of the record placed at
		// j, e.g. {2,0,1} on [A,B,C] gives [C,A,B].
		if (recordOrder.length != size) {
			throw new DatapoolException(Message.fmt("datapool.record_order_length_invalid", new Integer(size), new Integer(recordOrder.length)));
		}

		boolean hit[] = new boolean[size];
		// init values; false means has not been used
		for (int i=0; i<size; i++) {
			hit[i] = false;
		}
		
		/* NOTE: Operate on second vector to ensure that exception thrown
		** at any point leaves incoming vector in correct state.*/
		// use the size as initial cap (min of 64)
	    Vector newSet = new Vector(size > 64 ? size : 64);
	    for (int j=0; j<size; j++) {
	    	int next = recordOrder[j];
	    	if (next < 0 || next >= size) {
	    		throwIndexException(next, "reorder");
	    	}

	    	// With the length equal to size and no index used twice, every record is placed
	    	// exactly once.
	    	if (hit[next]) {
	    		// record already reordered
	    		throw new DatapoolException(Message.fmt("datapool.record_order_invalid_reuse", new Integer(next)));
	    	}

	    	// set flag so it can't be reordered again
	    	hit[next] = true;
	    	newSet.addElement(records.elementAt(next));
	    }
	    
	    // now replace the actual records
	    records = newSet;
	    // The list is swapped only after full validation, so any exception above leaves the
	    // records untouched.
	    updateRecordIndices(0, this.getRecordCount()-1);
		getDatapoolImpl().fireDatapoolReordered(datapoolEquivalenceClassIndex);
	}
	
	/**
	 * Move a specific record from one location to another location.  The
	 * <i>sourceRecordIndex</i> parameter must be a valid record index.
	 * The <i>targetRecordIndex</i> parameter must not be negative, but
	 * can be larger than the number of current records. In that case, the record
	 * will simply be moved to the end of the set of records.
	 *
	 * Note that all records between the source index and the target index
	 * will be moved over by one to accommodate the move.
	 *
	 * @param sourceRecordIndex The record to move.
	 * @param targetRecordIndex The record to which the source record is to be moved.
	 * @throws DatapoolException if <i>sourceRecordIndex</i> is out of bounds
	 *    or if <i>targetRecordIndex</i> is negative.
	 */
	public void moveRecord(int sourceRecordIndex, int targetRecordIndex) {
		// The size is taken before removal, so size-1 below is also the last valid index after the
		// move.
		int size = getRecordCount();
		if (sourceRecordIndex < 0 || sourceRecordIndex >= size) {
			throwIndexException(sourceRecordIndex, "moveRecord");
		}
		else if (targetRecordIndex < 0) {
			throwIndexException(targetRecordIndex, "moveRecord");
		}
		
		// now safe to do the move
		Object record = records.elementAt(sourceRecordIndex);
		records.removeElementAt(sourceRecordIndex);
		
		// NOTE: if target > current max size, just append
		int insertAt = targetRecordIndex;
		// After removal the vector holds size-1 elements, so insertAt == size-1 inserts at the
		// end. Larger targets append, e.g. moving 1 to 10 in 5 records puts it at 4.
		if (insertAt<=size-1) {
			records.insertElementAt(record, insertAt);
		}
		else {
			records.add(record);
		}
		// the affected range may lie before or after the source index
		int lastAffected = Math.min(targetRecordIndex, size-1);
		// The renumbered range spans from source to target in either direction, e.g. moving 4 to 1
		// renumbers 1 to 4.
		updateRecordIndices(Math.min(sourceRecordIndex, lastAffected), Math.max(sourceRecordIndex, lastAffected));
		// Listeners get the clamped target, i.e. the position the record actually ended up at.
		getDatapoolImpl().fireRecordMoved(datapoolEquivalenceClassIndex, sourceRecordIndex, Math.min(targetRecordIndex, size-1));
	}
	
	/*
	** Internal helper method used to throw a DatapoolException for an
	** invalid index in a localized string fashion.
	*/
	private void throwIndexException(int index, String method) {
		throw new DatapoolException(Message.fmt("datapool.invalid_equiv_class_index", new Integer(index), method));
	}
	
	/*
	** Update the record indices within the specified index range.
	**
	** @param start The start index of the record range for which
	**    to update indices.
	** @param end The end index of the range.
	*/
	private void updateRecordIndices(int start, int end) {
		// Both ends are inclusive. If start > end, nothing is updated.
		for (int i=start; i<=end; i++) {
			((DatapoolRecord)records.elementAt(i)).setRecordIndex(i);
		}
	}
	
	/**
	 * Set the datapool to which this equivalence class is a member.
	 *
	 * @param datapool The new datapool.
	 */
	public void setDatapool(IDatapool datapool) {
		// Only a Datapool is accepted; other IDatapool types throw ClassCastException. With a null
		// datapool and no ID, the next line throws NullPointerException.
		this.datapool = (Datapool) datapool;
		
		// nice to have names and ids set on construction
		if (getId() == null) {
			// The datapool is already assigned, so setId also updates the datapool's ID index.
			setId(this.datapool.getNextEquivalenceClassId());
		}
		if (getName() == null) {
			// The default name is the generated ID with its file suffix stripped.
			setName(FileManager.stripFileSuffix(getId()));
		}
	}
	
	/**
	 * Return the datapool to which this equivalence class is a member.
	 *
	 * @return datapool The datapool to which this equivalence class is a member.
	 */
	public IDatapool getDatapool() {
		return this.datapool;
	}
	
	protected Datapool getDatapoolImpl() {
		return this.datapool;
	}
	
	/**
	 * Set the index of this equivalence class within a datapool.
	 * 
	 * @param index the datapool equivalence class index
	 */
	protected void setEquivalenceClassIndex(int index) {
		// Every event this class fires carries this index. It stays -1 until the datapool sets it.
		this.datapoolEquivalenceClassIndex = index;
	}
	
	/**
	 * Get the index of the equivalence class within a datapool
	 * @return the index
	 */
	protected int getEquivalenceClassIndex() {
		return this.datapoolEquivalenceClassIndex;
	}

	/**
	 * Return the number of records of this equivalence class.
	 * 
	 * @return The number of records
	 */
	public int getRecordCount() {
		return records.size();
	}
	
	/**
	 * Return the specified record within this equivalence class.
	 * Note that this is a checked method that throws an exception
	 * if the specified index is invalid.
	 * 
	 * @param record The index of the record to return.
	 * @return The record.
	 * @throws DatapoolException If the record index is not valid.
	 */
	public org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord getRecord(int record) {
		// Out-of-range indices throw DatapoolException rather than the vector's own index
		// exception.
		if (record < 0 || record >= getRecordCount()) {
			throwIndexException(record, "getRecord");
		}
		return (DatapoolRecord) records.elementAt(record);
	}
		
}
