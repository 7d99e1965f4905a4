/*
 * Holds a datapool as an ordered list of variables (columns) and an ordered list of equivalence
 * classes, whose records hold cells that line up by position with the variables. load reads a
 * datapool from XML through XmlPersist and remembers the file's timestamp, and store writes it
 * back but refuses if the file changed after loading. Each structural edit keeps the stored class,
 * record and cell indices in step, notifies the registered listeners, and then drops the lazily
 * built name and id lookup tables so the next lookup rebuilds them. Variable edits walk every
 * record of every class through an inner enumeration so that cell k of each record stays bound to
 * variable k.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.util.GUID;
import com.ibm.rational.test.mt.documentmodel.util.HashtableEx;
import com.ibm.rational.test.mt.documentmodel.util.RegisteredConverters;
import com.ibm.rational.test.mt.documentmodel.util.XmlPersist;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.hyades.edit.datapool.IDatapool;
import org.eclipse.hyades.edit.datapool.IDatapoolCell;
import org.eclipse.hyades.edit.datapool.IDatapoolEquivalenceClass;
import org.eclipse.hyades.edit.datapool.IDatapoolListener;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;
import org.eclipse.hyades.execution.runtime.datapool.DatapoolException;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolIterator;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord;

public class Datapool extends NamedElement implements IDatapool 
{
	/**
	 * Position in this vector is the column index: cell k of every record belongs to the variable
	 * at position k, so every variable edit below also edits each record's cells at the same
	 * position.
	 */
	private Vector variables = null;
	/**
	 * Each element's stored equivalence class index is kept equal to its position here by
	 * updateEquivalenceClassIndices after every insert, move and remove.
	 */
	private Vector equivClasses = null;
	/**
	 * -1 means no default is set; getDefaultEquivalenceClassIndex turns it into 0 once at least
	 * one class exists.
	 */
	private int defaultEquivClass = -1;
	/**
	 * Read and incremented only by getNextEquivalenceClassId, so class ids built within one
	 * datapool id are not handed out twice, even after classes are removed.
	 */
	private int constructEquivClassNextIndex = 0;
	/**
	 * Read and incremented only by getNextVariableId, the same way as the class counter above.
	 */
	private int constructVariableNextIndex = 0;
	/**
	 * Created on the first addDatapoolListener call; while it is null, every fire method does
	 * nothing.
	 */
	private transient Vector /* of IDatapoolListener */ listeners = null;

	/**
	 * The fields marked transient are skipped by Java serialization; the lookup tables are rebuilt
	 * on demand, and the iterator state is set by callers.
	 */
	private transient boolean shared = false;
	private transient boolean newValuesRecordAdded = false;
	/**
	 * The four lookup tables map a class or variable id or name to its index. Null means not yet
	 * built; the get...Index methods build them from the current vectors, and any structural edit
	 * sets them back to null.
	 */
	private transient HashtableEx equivClassIdTable = null;
	private transient HashtableEx equivClassNameTable = null;
	private transient HashtableEx variableIdTable = null;
	private transient HashtableEx variableNameTable = null;
	private transient IDatapoolIterator activeIterator = null;
	/**
	 * Set to 1 by setActiveIterator and changed only through the increment and decrement methods;
	 * nothing in this class clears activeIterator when the count reaches zero.
	 */
	private transient int activeIteratorUseCount = 0;

	private boolean isOpenedByEditor = false;


	/**
	 * File timestamp taken by load and refreshed by store; store uses it for its guard only when
	 * it is greater than zero, so -1 turns the guard off.
	 */
	private long lastModified = -1;
	/**
	 * File used to load this datasource.
	 */
	protected File loadFile = null;
	

	/**
	 * Runs RegisteredConverters.init once, when the class is first initialized, so it happens
	 * before any load or store call.
	 */
	static
	{
		RegisteredConverters.init();
	}
	

	/**
	 * Starts with no variables or classes, default class index 0, and a fresh GUID as id, which
	 * later variable and class ids use as their suffix.
	 */
	public Datapool()
	{
		 variables = new Vector(64);
		 equivClasses = new Vector(16);
		 defaultEquivClass = 0;
		 setId(new GUID().toString());
	}
	
	/**
	 * Rebuilds the back links of a deserialized graph: it binds each variable, class, record and
	 * cell to its owner and resets every stored index from its position. variables must not be
	 * null, and each record must have no more cells than there are variables, because cell k is
	 * bound to vars[k].
	 */
	protected Datapool(String name, String id, String description, Vector variables, Vector equivalenceClasses, int defaultEquivalenceClassIndex, int constructEquivClassNextIndex, int constructVariableNextIndex)
	{
		super();
		setName(name);
		if(id == null)
			id = new GUID().toString();
		// The id must be set before the variable loop, because getNextVariableId appends getId()
		// to each id it makes for an id-less variable.
		setId(id);
		setDescription(description);
		this.variables = variables;																		// Must be not null (non-transient)
		this.equivClasses = equivalenceClasses;															// Must be not null (non-transient)
		this.defaultEquivClass = defaultEquivalenceClassIndex;	// This is the index of the default equivalence class (non-transient)
		this.constructEquivClassNextIndex = constructEquivClassNextIndex;				// This value is used to generate the next equivalence class name (non-transient)
		this.constructVariableNextIndex = constructVariableNextIndex;						// This value is used to generate the next variable name (non-transient)

		// Complete non-transient linkages.
		DatapoolVariable[] vars;
		DatapoolEquivalenceClass ec;
		DatapoolRecord record;
		DatapoolCell cell;
		int ecCount,
			v, i, j, k,
			variableCount,
			recordCount,
			cellCount;

		variableCount = variables.size();
		vars = new DatapoolVariable[variableCount];
		for (v = 0; v < variableCount; v++)
		{
			DatapoolVariable var = (DatapoolVariable)variables.elementAt(v);
			if (var.getId() == null)
				var.setId(getNextVariableId());		// If the variable doesn't have an id, get it a new one.
			vars[v] = var;
			var.setDatapool(this);
		}
		// A null class vector is treated as having no classes, so no records are linked.
		ecCount = (equivClasses != null ? equivClasses.size(): 0);
		for (i = 0; i < ecCount; i++)
		{
			ec = (DatapoolEquivalenceClass)equivClasses.elementAt(i);
			ec.setDatapool(this);
			ec.setEquivalenceClassIndex(i);
			recordCount = ec.getRecordCount();
			for (j = 0; j < recordCount; j++)
			{
				record = (DatapoolRecord)ec.getRecord(j);
				record.setEquivalenceClass(ec);
				record.setRecordIndex(j);
				cellCount = record.getCellCount();
				for (k = 0; k < cellCount; k++)
				{
					cell = (DatapoolCell)record.getCell(k);
					cell.setCellRecord(record);
					cell.setCellIndex(k);
					// Cell k is bound by position alone, so cells are expected to be stored in the
					// same order as the variables.
					cell.setVariable(vars[k]);
				}
			}
		}
	}

	/**
	 * Throws for a null file. The timestamp is read before parsing, so a write to the file during
	 * parsing makes the file look newer, and a later store to the same path refuses. An XML
	 * failure is reported with the not-found message; any other exception is printed and rethrown
	 * as a parsing error.
	 */
	public static Datapool load(File dpFile)
	{
		Datapool datapool = null;
		if (dpFile == null)
			throw new DatapoolException(Message.fmt("datapool.notfoundnull",dpFile));

		try
		{
			long lastModified = dpFile.lastModified();
			try
			{
				XmlPersist dpXmlPersist =  new XmlPersist(getValueManagers());
				Object o = dpXmlPersist.persistIn(dpFile.getPath(),null);
				// If the XML root is not a Datapool, the cast throws ClassCastException, which the
				// outer catch reports as a parsing error.
				datapool = (Datapool) o;
			}
			catch (XmlPersist.RationalTestXmlException e)
			{
				throw new DatapoolException(Message.fmt("datapool.not_found",dpFile.getPath()));
			}
		
			// A null result from persistIn is returned as null, with no timestamp or load file
			// recorded.
			if (datapool != null)
			{
				datapool.lastModified = lastModified;
				datapool.loadFile = dpFile;
			}
			return datapool;
		}
		catch (Exception exc)
		{
			Debug.PrintfException(exc);
			exc.printStackTrace();
			throw new DatapoolException(Message.fmt("datapool.parsing.error",dpFile));
		}

	}
	
	public File getLoadFile()
	{
		return loadFile;
	}
	
	public void setLoadFile(File dpFile)
	{
		loadFile = dpFile;
	}
	
	public boolean isShared()
	{
		return shared;
	}
	
	public void setShared(boolean shared)
	{
		this.shared = shared;
	}

	public boolean hasNewValuesRecordAdded()
	{
		return newValuesRecordAdded;
	}
	
	public void setNewValuesRecordAdded(boolean newValuesRecordAdded)
	{
		this.newValuesRecordAdded = newValuesRecordAdded;
	}
	
	public IDatapoolIterator getActiveIterator()
	{
		return activeIterator;
	}
	
	/**
	 * Replacing the iterator resets its use count to 1, whatever the previous count was.
	 */
	public void setActiveIterator(IDatapoolIterator activeIterator)
	{
		this.activeIterator = activeIterator;
		this.activeIteratorUseCount = 1;
	}

	public int getActiveIteratorUseCount()
	{
		return activeIteratorUseCount;
	}
	
	/**
	 * Both counters return the new value after the change.
	 */
	public int incrementActiveIteratorUseCount()
	{
		return ++activeIteratorUseCount;
	}
	
	public int decrementActiveIteratorUseCount()
	{
		return --activeIteratorUseCount;
	}
	
	/**
	 * <p>Serializes <code>datapool</code> to <code>dpFile</code>.</p>
	 * Fails if the file was modified after the datapool was loaded from it.
	 */

	public static void store(Datapool datapool, File dpFile)
	{
		// Example: a datapool loaded from a file stamped 1000 is stored back to the same path
		// after another writer stamped the file 2000, so 1000 < 2000 and the exception is thrown.
		// A new path, a missing file, or a non-positive timestamp skips the check. The paths are
		// compared case-sensitively here.
		String path = dpFile.getPath();
		boolean exists = dpFile.exists();
		// Evaluation order matters: datapool.loadFile.getPath() is reached only when the file
		// exists and both timestamps are positive.
		if (exists	&&
		datapool.lastModified > 0	&&
		dpFile.lastModified() > 0	&&
		path.equals(datapool.loadFile.getPath())	&&
		datapool.lastModified < dpFile.lastModified())
		throw new RationalTestException(Message.fmt("datapool.datapool_file_modified_since_loaded",path));

		try
		{
			// A fresh set of value managers is built for each write, the same as in load.
			new XmlPersist(getValueManagers()).persistOut(datapool,path,null);
		}
		catch (Exception exc)
		{
			Debug.PrintfException(exc);
			exc.printStackTrace();
			throw new DatapoolException("Exception serializing datapool [" + exc + "]");
		}

		try
		{
			// A datapool that was never loaded adopts the store path, so the next store to that
			// path is guarded by the timestamp taken just below.
			if (datapool.loadFile == null)
				datapool.loadFile = new File(path);
			// Taking the timestamp after the write means that storing twice in a row to the same
			// path passes the guard the second time.
			if (path.equals(datapool.loadFile.getPath()))
				datapool.lastModified = datapool.loadFile.lastModified();
		}
		catch (Exception exc)
		{
			Debug.PrintfException(exc);
			exc.printStackTrace();
			throw new DatapoolException(Message.fmt("datapool.exc.serializing",exc));
		}

		// Listeners get save only when the written path matches the load path, compared here
		// ignoring case, unlike the guard above.
		if (dpFile.getPath().equalsIgnoreCase(datapool.loadFile.getPath()))
			datapool.fireSave();
	}
	
	
	/**
	 * Returns new instances of one value manager each for the datapool, its variable and class
	 * lists, a class and its record list, a record and its cell list, a variable, and a suggested
	 * type; load and store both pass this same set to XmlPersist.
	 */
	private static IManageValueClass[] getValueManagers()
	{
		DatapoolValue datapoolValue = new DatapoolValue();
		DatapoolValue.DatapoolVariablesValue datapoolVariablesValue = new DatapoolValue.DatapoolVariablesValue();
		DatapoolValue.DatapoolEquivClassesValue datapoolEquivClassesValue = new DatapoolValue.DatapoolEquivClassesValue();
		DatapoolEquivalenceClassValue datapoolEquivalenceClassValue = new DatapoolEquivalenceClassValue();
		DatapoolEquivalenceClassValue.DpRecordsValue datapoolRecordsValue = new DatapoolEquivalenceClassValue.DpRecordsValue();
		DatapoolRecordValue datapoolRecordValue = new DatapoolRecordValue();
		DatapoolRecordValue.DatapoolCellsValue datapoolCellsValue = new DatapoolRecordValue.DatapoolCellsValue();
		DatapoolVariableValue datapoolVariableValue = new DatapoolVariableValue();
		DatapoolSuggestedTypeValue datapoolSuggestedTypeValue = new DatapoolSuggestedTypeValue();
		return new IManageValueClass[] {
				datapoolValue,
				datapoolVariablesValue,
				datapoolEquivClassesValue,
				datapoolEquivalenceClassValue,
				datapoolRecordsValue,
				datapoolRecordValue,
				datapoolCellsValue,
				datapoolVariableValue,
				datapoolSuggestedTypeValue
		};
	}
	
	/**
	 * Both getters return the field itself, so callers that change the vector bypass the index
	 * upkeep, events and cache clearing done by the public edit methods.
	 */
	protected Vector getVariables()
	{
		return variables;
	}
	
	protected Vector getEquivalenceClasses()
	{
		return equivClasses;
	}

	/**
	 * Builds a class linked to this datapool but does not add it to the list. setName reads the
	 * counter before setId increments it, so with counter 3 the name is "EC3", the id is
	 * "EC3.<datapool id>", and the counter becomes 4.
	 */
	public IDatapoolEquivalenceClass constructEquivalenceClass()
	{
		IDatapoolEquivalenceClass ec = new DatapoolEquivalenceClass();
		((DatapoolEquivalenceClass) ec).setDatapool(this);
		ec.setName("EC" + constructEquivClassNextIndex);
		ec.setId(getNextEquivalenceClassId());
		return ec;
	}

	/**
	 * Gets the next equivalence class id
	 *	and increments constructEquivClassNextIndex.
	 **/
	protected String getNextEquivalenceClassId()
	{
		return "EC" + (constructEquivClassNextIndex++) + "." + getId(); 
	}
	
	/**
	 * Stores the index without a range check; only getDefaultEquivalenceClassIndex normalizes a
	 * negative value.
	 */
	public void setDefaultEquivalenceClassIndex(int equivalenceClassIndex)
	{
		defaultEquivClass = equivalenceClassIndex;
	}

	/**
	 * The index must already exist. The new class takes the old one's slot and index, and the
	 * caches are cleared because its name and id may differ from the one it replaces.
	 */
	public void updateEquivalenceClass(IDatapoolEquivalenceClass equivalenceClass, int equivalenceClassIndex)
	{
		checkEquivClass(equivalenceClassIndex, "updateEquivalenceClass");
		equivClasses.setElementAt(equivalenceClass, equivalenceClassIndex);
		((DatapoolEquivalenceClass) equivalenceClass).setDatapool(this);
		((DatapoolEquivalenceClass) equivalenceClass).setEquivalenceClassIndex(equivalenceClassIndex);
		fireEquivalenceClassChanged(equivalenceClassIndex);
		clearEquivClassCache();
	}

	/**
	 * An index at or past the end appends, and a negative index is rejected by checkEquivClass.
	 * Example: with 3 classes, inserting at 1 shifts the old classes 1 and 2 to 2 and 3, so
	 * indices 1 through 3 are renumbered.
	 */
	public void insertEquivalenceClass(IDatapoolEquivalenceClass equivalenceClass, int beforeEquivalenceClassIndex)
	{
		if(beforeEquivalenceClassIndex >= equivClasses.size())
			appendEquivalenceClass(equivalenceClass);
		else
		{
			checkEquivClass(beforeEquivalenceClassIndex, "insertEquivalenceClass");
			equivClasses.insertElementAt(equivalenceClass, beforeEquivalenceClassIndex);
			((DatapoolEquivalenceClass) equivalenceClass).setDatapool(this);
			((DatapoolEquivalenceClass) equivalenceClass).setEquivalenceClassIndex(beforeEquivalenceClassIndex);
			updateEquivalenceClassIndices(beforeEquivalenceClassIndex, getEquivalenceClassCount() - 1);
			fireEquivalenceClassAdded(beforeEquivalenceClassIndex);
			clearEquivClassCache();
		}
	}

	/**
	 * After addElement the new class is last, so its index is the count minus one.
	 */
	public void appendEquivalenceClass(IDatapoolEquivalenceClass equivalenceClass)
	{
		equivClasses.addElement(equivalenceClass);
		((DatapoolEquivalenceClass) equivalenceClass).setDatapool(this);
		((DatapoolEquivalenceClass) equivalenceClass).setEquivalenceClassIndex(getEquivalenceClassCount() - 1);
		fireEquivalenceClassAdded(getEquivalenceClassCount() - 1);
		clearEquivClassCache();
	}

	/**
	 * length is the size before removal. Listeners are told the requested source and target
	 * indices, and indices are renumbered only between the smaller and the larger of the two.
	 */
	public void moveEquivalenceClass(int sourceEquivalenceClassIndex, int targetEquivalenceClassIndex)
	{
		checkEquivClass(sourceEquivalenceClassIndex, "moveEquivalenceClass");
		int length = equivClasses.size();
		IDatapoolEquivalenceClass ec = (IDatapoolEquivalenceClass) equivClasses.elementAt(sourceEquivalenceClassIndex);
		equivClasses.removeElementAt(sourceEquivalenceClassIndex);
		// After removal only length-1 classes remain, so a target of length-1 or beyond means the
		// last position. Example: with [A,B,C,D], moving 0 to 3 appends A, giving [B,C,D,A].
		if(targetEquivalenceClassIndex >= length - 1)
			equivClasses.addElement(ec);
		else
		{
			// This check runs against the shortened list, so the target must be below length-1
			// here, which the branch above guarantees for non-negative targets.
			checkEquivClass(targetEquivalenceClassIndex, "moveEquivalenceClass");
			// The class ends up at the target index in either direction. Example: with [A,B,C,D],
			// moving 0 to 2 removes A and inserts it at 2, giving [B,C,A,D]. Moving 3 to 1 inserts
			// D at 1, giving [A,D,B,C].
			int index = targetEquivalenceClassIndex;
			equivClasses.insertElementAt(ec, index);
		}
		updateEquivalenceClassIndices(Math.min(sourceEquivalenceClassIndex, targetEquivalenceClassIndex), Math.max(sourceEquivalenceClassIndex, targetEquivalenceClassIndex));
		fireEquivalenceClassMoved(sourceEquivalenceClassIndex, targetEquivalenceClassIndex);
		clearEquivClassCache();
	}

	/**
	 * The class's link back to the datapool is cleared before it leaves the list. Every class
	 * after it shifts down by one and is renumbered up to the new last index.
	 */
	public void removeEquivalenceClass(int equivalenceClassIndex)
	{
		checkEquivalenceClass(equivalenceClassIndex, "removeEquivalenceClass");
		((DatapoolEquivalenceClass) equivClasses.elementAt(equivalenceClassIndex)).setDatapool(null);
		equivClasses.remove(equivalenceClassIndex);
		updateEquivalenceClassIndices(equivalenceClassIndex, getEquivalenceClassCount() - 1);
		fireEquivalenceClassRemoved(equivalenceClassIndex);
		clearEquivClassCache();
	}

	/**
	 * Used by update, insert and move; checkEquivalenceClass below does the same range test with a
	 * different message key and is used by remove and get.
	 */
	private void checkEquivClass(int index, String method)
	{
		if(index < 0 || index >= equivClasses.size())
			throw new DatapoolException(Message.fmt("datapool.invalid_equivalence_class_index", new Integer(index), method));
	}

	/**
	 * Both ends are inclusive, so callers pass the count minus one as the end, and every element
	 * in the range must be a DatapoolEquivalenceClass.
	 */
	private void updateEquivalenceClassIndices(int start, int end)
	{
		for(int i = start; i <= end; i++)
			((DatapoolEquivalenceClass) equivClasses.elementAt(i)).setEquivalenceClassIndex(i);
	}

	/**
	 * Listeners are compared by identity, so adding the same object twice keeps one entry, while
	 * two equal but distinct objects are both kept.
	 */
	public void addDatapoolListener(IDatapoolListener listener)
	{
		boolean isNewListener = true;
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
				if(enumeration.nextElement() == listener)
				{
					isNewListener = false;
					break;
				}
		}
		else
			listeners = new Vector(24);

		if(isNewListener)
			listeners.addElement(listener);
	}

	/**
	 * Removes only the first entry identical to the argument; an unknown listener or a null list
	 * leaves everything unchanged.
	 */
	public void removeDatapoolListener(IDatapoolListener listener)
	{
		if(listeners != null)
		{
			int len = listeners.size();
			for(int i = 0; i < len; i++)
				if(listeners.elementAt(i) == listener)
				{
					listeners.removeElementAt(i);
					break;
				}
		}
	}

	public int getVariableCount()
	{
		return variables.size();
	}

	/**
	 * Builds a named variable with a fresh id but does not add it to the datapool or link it to
	 * one. With counter 5 the name is "V5", the id is "V5.<datapool id>", and the counter becomes
	 * 6.
	 */
	public IDatapoolVariable constructVariable()
	{
		IDatapoolVariable v = new DatapoolVariable();
		v.setName("V" + constructVariableNextIndex);
		v.setId(getNextVariableId());
		return v;
	}

	/**
	 * Encapsulates calculation of the next variable id
	 *	and increments constructVariableNextIndex.
	**/
	private String getNextVariableId()
	{
		return "V" + (constructVariableNextIndex++) + "." + getId();
	}

	/**
	 * Only the upper bound is checked here. The cell at variableIndex in every record is rebound
	 * to the new variable, so the cells keep their values under the replacement.
	 */
	public void updateVariable(IDatapoolVariable variable, int variableIndex)
	{
		if(variableIndex >= getVariableCount())
			throwInvalidVariableIndex(variableIndex, "updateVariable");
		variables.setElementAt(variable, variableIndex);
		Enumeration enumeration = new EnumerateAllRecords();
		while(enumeration.hasMoreElements())
		{
			IDatapoolRecord record = (IDatapoolRecord) enumeration.nextElement();
			((IDatapoolCell) record.getCell(variableIndex)).setVariable(variable);
		}
		fireVariableChanged(variableIndex);
		clearVariableCache();
	}

	/**
	 * An index equal to the count delegates to appendVariable, and any larger index throws.
	 * Otherwise each record gets a new cell with a null value at the same position, keeping cells
	 * aligned with variables.
	 */
	public void insertVariable(IDatapoolVariable variable, int beforeVariableIndex)
	{
		int variableCount = getVariableCount();
		if(beforeVariableIndex > variableCount)
			throwInvalidVariableIndex(beforeVariableIndex, "insertVariable");
		else if(beforeVariableIndex == variableCount)
			appendVariable(variable);
		else
		{
			variables.insertElementAt(variable, beforeVariableIndex);
			Enumeration enumeration = new EnumerateAllRecords();
			while(enumeration.hasMoreElements())
			{
				// Each record gets its own cell object, so a value written into one record never
				// shows up in another.
				DatapoolCell cell = new DatapoolCell(variable, null);
				DatapoolRecord record = (DatapoolRecord) enumeration.nextElement();
				record.insertCell(cell, beforeVariableIndex);
			}
			fireVariableAdded(beforeVariableIndex);
			clearVariableCache();
		}
	}

	/**
	 * Every existing record receives an empty cell at the end, so the cell count keeps matching
	 * the variable count.
	 */
	public void appendVariable(IDatapoolVariable variable)
	{
		variables.addElement(variable);
		Enumeration enumeration = new EnumerateAllRecords();
		while(enumeration.hasMoreElements())
		{
			DatapoolCell cell = new DatapoolCell(variable, null);
			DatapoolRecord record = (DatapoolRecord) enumeration.nextElement();
			record.appendCell(cell);
		}
		fireVariableAdded(getVariableCount()-1);
		clearVariableCache();
	}

	/**
	 * The target may equal the count, meaning the end, but the source must be an existing index.
	 * Example: with [X,Y,Z], moving 0 to 2 removes X to give [Y,Z], then inserts at 2 to give
	 * [Y,Z,X]; each record's cells are moved with the same pair of indices.
	 */
	public void moveVariable(int sourceVariableIndex, int targetVariableIndex)
	{
		if(sourceVariableIndex == targetVariableIndex)
			return;
		int variableCount = getVariableCount();
		if(targetVariableIndex > variableCount)
			throwInvalidVariableIndex(targetVariableIndex, "moveVariable");
		if(sourceVariableIndex >= variableCount)
			throwInvalidVariableIndex(sourceVariableIndex, "moveVariable");
		IDatapoolVariable variable = (IDatapoolVariable) variables.elementAt(sourceVariableIndex);
		variables.removeElementAt(sourceVariableIndex);
		int insertAt = targetVariableIndex;
		// After removal the vector has variableCount-1 elements, so an insert position of
		// variableCount-1 or less is valid and anything larger appends.
		if(insertAt <= variableCount - 1)
			variables.insertElementAt(variable, insertAt);
		else
			variables.add(variable);
		Enumeration enumeration = new EnumerateAllRecords();
		while(enumeration.hasMoreElements())
		{
			DatapoolRecord record = (DatapoolRecord) enumeration.nextElement();
			record.moveCell(sourceVariableIndex, targetVariableIndex);
		}
		fireVariableMoved(sourceVariableIndex,targetVariableIndex);
		clearVariableCache();
	}

	/**
	 * The index is not checked here; Vector.removeElementAt throws for an out-of-range index
	 * before any record is touched.
	 */
	public void removeVariable(int variableIndex)
	{
		variables.removeElementAt(variableIndex);
		Enumeration enumeration = new EnumerateAllRecords();
		while(enumeration.hasMoreElements())
		{
			DatapoolRecord record = (DatapoolRecord) enumeration.nextElement();
			record.removeCell(variableIndex);
		}
		fireVariableRemoved(variableIndex);
		clearVariableCache();
	}

	private void throwInvalidVariableIndex(int index, String method)
	{
		throw new DatapoolException(Message.fmt("datapool.invalid_variable_index", new Integer(index), method));
	}

	/**
	 * Checks both bounds, unlike updateVariable, and returns the element typed as the runtime
	 * variable interface.
	 */
	public org.eclipse.hyades.execution.runtime.datapool.IDatapoolVariable getVariable(int variableIndex)
	{
		checkVariable(variableIndex, "getVariable");
		return (DatapoolVariable) variables.elementAt(variableIndex);
	}

	private void checkVariable(int columnIndex, String method)
	{
		if(columnIndex < 0 || columnIndex >= getVariableCount())
			throw new DatapoolException(Message.fmt("datapool.invalid_column_index", new Integer(columnIndex), method));
	}

	/**
	 * On first use it builds a name-to-index table for the current variables, with a capacity of
	 * at least 256; an unknown name returns -1. Renames keep the table current through
	 * updateVariableName, and structural edits discard it.
	 */
	public int getVariableIndex(String variableName)
	{
		if(variableNameTable == null)
		{
			int colCount = getVariableCount();
			int defSize = (colCount >= 256 ? colCount : 256);
			variableNameTable = new HashtableEx(defSize);
			for(int i = 0; i < colCount; i++)
			{
				variableNameTable.put(((DatapoolVariable) variables.elementAt(i)).getName(), new Integer(i));
			}
		}
		Integer index = (Integer) variableNameTable.get(variableName);
		return index != null ? index.intValue() : -1;
	}

	/**
	 * Works like getVariableIndex but is keyed by variable id; updateVariableId keeps it current
	 * on id changes.
	 */
	public int getVariableIndexById(String variableId)
	{
		if(variableIdTable == null)
		{
			int colCount = getVariableCount();
			int defSize = (colCount >= 256 ? colCount : 256);
			variableIdTable = new HashtableEx(defSize);
			for(int i = 0; i < colCount; i++)
			{
				variableIdTable.put(((DatapoolVariable) variables.elementAt(i)).getId(), new Integer(i));
			}
		}
		Integer index = (Integer) variableIdTable.get(variableId);
		return index != null ? index.intValue() : -1;
	}
	
	public int getEquivalenceClassCount()
	{
		return equivClasses.size();
	}

	public org.eclipse.hyades.execution.runtime.datapool.IDatapoolEquivalenceClass getEquivalenceClass(int index)
	{
		checkEquivalenceClass(index, "getEquivalenceClass");
		return (DatapoolEquivalenceClass) equivClasses.elementAt(index);
	}

	private void checkEquivalenceClass(int index, String method)
	{
		if(index < 0 || index >= getEquivalenceClassCount())
			throw new DatapoolException(Message.fmt("datapool.invalid_equiv_class_index", new Integer(index), method));
	}

	/**
	 * Returns -1 only when no default is set and there are no classes; otherwise a negative value
	 * is first replaced by 0 and stored.
	 */
	public int getDefaultEquivalenceClassIndex()
	{
		if(defaultEquivClass < 0 && getEquivalenceClassCount() > 0)
			defaultEquivClass = 0;
		return defaultEquivClass;
	}

	/**
	 * Works like the variable lookups, with a starting capacity of at least 32; an unknown name
	 * returns -1.
	 */
	public int getEquivalenceClassIndex(String equivalenceClassName)
	{
		if(equivClassNameTable == null)
		{
			int ecCount = getEquivalenceClassCount();
			int defSize = (ecCount >= 32 ? ecCount : 32);
			equivClassNameTable = new HashtableEx(defSize);
			for(int i = 0; i < ecCount; i++)
				equivClassNameTable.put(((DatapoolEquivalenceClass) equivClasses.elementAt(i)).getName(), new Integer(i));
		}
		Integer index = (Integer) equivClassNameTable.get(equivalenceClassName);
		return index != null ? index.intValue() : -1;
	}

	public int getEquivalenceClassIndexById(String equivalenceClassId)
	{
		if(equivClassIdTable == null)
		{
			int ecCount = getEquivalenceClassCount();
			int defSize = (ecCount >= 32 ? ecCount : 32);
			equivClassIdTable = new HashtableEx(defSize);
			for(int i = 0; i < ecCount; i++)
				equivClassIdTable.put(((DatapoolEquivalenceClass) equivClasses.elementAt(i)).getId(), new Integer(i));
		}
		Integer index = (Integer) equivClassIdTable.get(equivalenceClassId);
		return index != null ? index.intValue() : -1;
	}

	/**
	 * Walks all records class by class, skipping empty classes. It reads one step ahead:
	 * currentRecord holds the next record to return, and the constructor calls nextElement once to
	 * fill it. Callers change cells only during the walk; adding or removing records would shift
	 * what it reads.
	 */
	private class EnumerateAllRecords implements Enumeration
	{
		int equivClassIndex = 0;
		IDatapoolEquivalenceClass equivClass;
		int nextRecordIndex;
		IDatapoolRecord currentRecord;

		public EnumerateAllRecords()
		{
			// With no classes, equivClass stays null, nextElement returns at once, and
			// hasMoreElements is false from the start.
			equivClass = (equivClasses.size() > 0 ? (IDatapoolEquivalenceClass) equivClasses.elementAt(0) : null);
			nextRecordIndex = 0;
			currentRecord = null;
			nextElement();
		}

		public boolean hasMoreElements()
		{
			if(currentRecord != null)
				return true;
			return false;
		}

		/**
		 * Example: classes with 2, 0 and 1 records. Priming loads class 0 record 0. The calls then
		 * return class 0 record 0, class 0 record 1, and class 2 record 0, skipping the empty
		 * class 1; after that currentRecord is null.
		 */
		public Object nextElement()
		{
			IDatapoolRecord el = currentRecord;

			if(equivClass == null)
				return null;
			int recordCount = equivClass.getRecordCount();
			if(nextRecordIndex >= recordCount)
			{
				currentRecord = null;
				int ecCount = equivClasses.size();
				for(int ec = equivClassIndex + 1; ec < ecCount; ec++)
				{
					equivClassIndex = ec;
					equivClass = (IDatapoolEquivalenceClass) equivClasses.elementAt(ec);
					int ecRecordCount = equivClass.getRecordCount();
					if(ecRecordCount > 0)
					{
						// Record 0 of the newly found class is loaded directly, so the next index
						// to read is 1.
						nextRecordIndex = 1;
						currentRecord = equivClass.getRecord(0);
						break;
					}
				}
			}
			else
				currentRecord = equivClass.getRecord(nextRecordIndex++);

			return el;
		}
	}

	/**
	 * Moves the cached index from the old key to the new one so that a rename does not force a
	 * full rebuild. If the table was never built, nothing is needed, because the first lookup
	 * builds it from the current names.
	 */
	protected void updateEquivalenceClassName(IDatapoolEquivalenceClass equivalenceClass, String oldName)
	{
		if(equivClassNameTable != null)
		{
			Integer index = (Integer) equivClassNameTable.get(oldName);
			equivClassNameTable.remove(oldName);
			equivClassNameTable.put(equivalenceClass.getName(), index);
		}
	}

	protected void updateEquivalenceClassId(IDatapoolEquivalenceClass equivalenceClass, String oldId)
	{
		if(equivClassIdTable != null)
		{
			Integer index = (Integer) equivClassIdTable.get(oldId);
			equivClassIdTable.remove(oldId);
			equivClassIdTable.put(equivalenceClass.getId(), index);
		}
	}

	protected void updateVariableName(IDatapoolVariable variable, String oldName)
	{
		if(variableNameTable != null)
		{
			Integer index = (Integer) variableNameTable.get(oldName);
			variableNameTable.remove(oldName);
			variableNameTable.put(variable.getName(), index);
		}
	}

	protected void updateVariableId(IDatapoolVariable variable, String oldId)
	{
		if(variableIdTable != null)
		{
			Integer index = (Integer) variableIdTable.get(oldId);
			variableIdTable.remove(oldId);
			variableIdTable.put(variable.getId(), index);
		}
	}

	/**
	 * Discarding the tables is enough, because each lookup rebuilds its table from the vectors on
	 * first use.
	 */
	private void clearEquivClassCache()
	{
		equivClassIdTable = null;
		equivClassNameTable = null;
	}

	private void clearVariableCache()
	{
		variableIdTable = null;
		variableNameTable = null;
	}

	/**
	Notify listeners that a variable was added.
	**/
	protected void fireVariableAdded(int variableIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).variableAdded(this, variableIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "variableAdded");
				}
			}
		}
	}

	/**
	Notify listeners that a variable was removed.
	**/
	protected void fireVariableRemoved(int variableIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).variableRemoved(this, variableIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "variableRemoved");
				}
			}
		}
	}

	/**
	Notify listeners that a variable was moved.
	**/
	protected void fireVariableMoved(int beforeVariableIndex, int afterVariableIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).variableMoved(this, beforeVariableIndex, afterVariableIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "variableMoved");
				}
			}
		}
	}

	/**
	Notify listeners that a variable was changed.
	**/
	protected void fireVariableChanged(int variableIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).variableChanged(this, variableIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "variableChanged");
				}
			}
		}
	}

	/**
	Notify listeners that a variable was changed.
	**/
	protected void fireVariableChanged(int variableIndex, String oldName)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).variableChanged(this, variableIndex, oldName);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "variableChanged");
				}
			}
		}
	}

	/**
	Notify listeners that a record was added.
	**/
	protected void fireRecordAdded(int EquivClassIndex, int afterRecordIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).recordAdded(this, EquivClassIndex, afterRecordIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "recordAdded");
				}
			}
		}
	}

	/**
	Notify listeners that a record was removed.
	**/
	protected void fireRecordRemoved(int EquivClassIndex, int recordIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).recordRemoved(this, EquivClassIndex, recordIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "recordRemoved");
				}
			}
		}
	}

	/**
	Notify listeners that a record was moved.
	**/
	protected void fireRecordMoved(int EquivClassIndex, int beforeRecordIndex, int afterRecordIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).recordMoved(this, EquivClassIndex, beforeRecordIndex, afterRecordIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "recordMoved");
				}
			}
		}
	}

	/**
	Notify listeners that a record was changed.
	**/
	protected void fireRecordChanged(int EquivClassIndex, int recordIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).recordChanged(this, EquivClassIndex, recordIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "recordChanged");
				}
			}
		}
	}

	/**
	Notify listeners that a cell was changed.
	**/
	protected void fireCellChanged(int equivalenceClassIndex, int recordIndex, int variableIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).cellChanged(this, equivalenceClassIndex, recordIndex, variableIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "cellChanged");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was reordered.
	**/
	protected void fireDatapoolReordered(int equivalenceClassIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassReordered(this, equivalenceClassIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassReordered");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was added.
	**/
	protected void fireEquivalenceClassAdded(int afterEquivalenceClassIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassAdded(this, afterEquivalenceClassIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassAdded");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was removed.
	**/
	protected void fireEquivalenceClassRemoved(int equivalenceClassIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassRemoved(this, equivalenceClassIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassRemoved");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was moved.
	**/
	protected void fireEquivalenceClassMoved(int beforeEquivalenceClassIndex, int afterEquivalenceClassIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassMoved(this, beforeEquivalenceClassIndex, afterEquivalenceClassIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassMoved");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was changed.
	**/
	protected void fireEquivalenceClassChanged(int equivalenceClassIndex)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassChanged(this, equivalenceClassIndex);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassChanged");
				}
			}
		}
	}

	/**
	Notify listeners that an equivalence class was changed.
	**/
	protected void fireEquivalenceClassChanged(int equivalenceClassIndex, String oldName)
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).equivalenceClassChanged(this, equivalenceClassIndex, oldName);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "equivalenceClassChanged");
				}
			}
		}
	}

	/**
	Notify listeners that the datapool was saved.
	**/
	protected void fireSave()
	{
		if(listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				try
				{
					((IDatapoolListener) enumeration.nextElement()).save(this);
				}
				catch(Exception exc)
				{
					reportEventFailure(exc, "save");
				}
			}
		}
	}

	/**
	 * Prints the failure through Debug and as a stack trace, then returns normally so the calling
	 * fire loop goes on to the next listener.
	 */
	private void reportEventFailure(Exception exc, String description)
	{
		Debug.PrintfException(exc);
		exc.printStackTrace();		
	}

	/**
	 * These return the current counter values, in the same form the protected constructor takes
	 * back as its last two arguments.
	 */
	protected int getEquivClassNextIndex()
	{
		return constructEquivClassNextIndex;
	}

	protected int getVariableNextIndex()
	{
		return constructVariableNextIndex;
	}

	/**
	 * Unlike the flags above, this field is not transient.
	 */
	public void setOpenedByEditor(boolean isOpenedByEditor) {
		this.isOpenedByEditor = isOpenedByEditor;
	}

	public boolean isOpenedByEditor() {
		return isOpenedByEditor;
	}

}
