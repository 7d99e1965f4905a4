/*
 * Single shared factory that loads, caches, saves and edits datapools and hands out iterators over
 * them. Loads marked shared are cached by file path with a use count: load increments it, unload
 * decrements it, and the entry is dropped at zero. Iterators follow a similar scheme, with one
 * active iterator per Datapool whose use count open raises and close lowers. getNewValuesRecord
 * and addVariable edit a loaded datapool's records in place.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.util.RegisteredConverters;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.hyades.edit.datapool.IDatapoolFactory;
import org.eclipse.hyades.edit.datapool.IDatapoolRecord;
import org.eclipse.hyades.edit.datapool.IDatapoolSuggestedType;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;
import org.eclipse.hyades.execution.runtime.datapool.IDatapool;
import org.eclipse.hyades.execution.runtime.datapool.IDatapoolIterator;

public class DatapoolFactory implements IDatapoolFactory, org.eclipse.hyades.execution.runtime.datapool.IDatapoolFactory {

	/**
	 * Created on first call to get() and reused afterwards.
	 */
	private static DatapoolFactory theDatapoolFactory = null;
	/**
	 * Maps File.getPath() of a shared datapool's load file to its DatapoolCacheEntry.
	 */
	private static Hashtable datapoolCache = new Hashtable(128);
	/**
	 * Pairs an iterator class name with a display text; toString returns the text so lists show it
	 * instead of the class name.
	 */
	public static class IteratorClassName {
		String name = null;
		String description = null;
		public IteratorClassName(String name, String description) {
			this.name = name;
			this.description = description;
		}
		public String getName() {
			return name;
		}
		public String getDescription() {
			return description;
		}
		public String toString() {
			return description;
		}
	}
	private static IteratorClassName iteratorClassNames[] = null;

	/**
	 * One shared datapool plus how many callers hold it; the count starts at 1 for the load that
	 * created the entry.
	 */
	private class DatapoolCacheEntry {
		public Datapool dp = null;
		public int useCount = 0;
		
		public DatapoolCacheEntry(Datapool dp) {
			this.dp = dp;
			this.useCount = 1;
		}
		
		public void incrementUseCount() {
			useCount++;
		}
		
		public void decrementUseCount() {
			useCount--;
		}
	}

	/**
	 * Used by open when the iterator class name is null or empty.
	 */
	public static final String DEFAULT_ITERATOR_CLASS = "com.ibm.rational.test.mt.documentmodel.impl.datapool.SequentialIterator";

	public static DatapoolFactory get() {
		if(theDatapoolFactory == null) {
			theDatapoolFactory = new DatapoolFactory();
		}
		return theDatapoolFactory;
	}
	
	
	
	protected DatapoolFactory() {
	}
	
	
	/**
	 * A shared load of a path already in the cache returns the cached instance and bumps its
	 * count; otherwise the file is read anew. Example: two shared loads of the same file give the
	 * same object with count 2, and two unloads remove it. Non-shared loads always read the file
	 * and are never cached.
	 */
	public IDatapool load(File dpFile, boolean sharedInstance) {
		String path = dpFile.getPath();
		IDatapool result = null;
		if(sharedInstance) {
			DatapoolCacheEntry entry = (DatapoolCacheEntry) datapoolCache.get(path);
			if(entry != null) {
				entry.incrementUseCount();
				result = entry.dp;
				return result;
			}
		}
		result = (IDatapool) Datapool.load(dpFile);
		((Datapool) result).setShared(sharedInstance);
		if (sharedInstance) {
		    datapoolCache.put(path, new DatapoolCacheEntry((Datapool) result));
		}
		return result;
		
	}
	
	
	/**
	 * Only shared datapools touch the cache, and the entry is found by the path of the datapool's
	 * current load file; unloading a non-shared datapool does nothing.
	 */
	public void unload(IDatapool datapool){
		Datapool dp = (Datapool)datapool;
		if(dp.isShared()) {
			String path = dp.getLoadFile().getPath();
			DatapoolCacheEntry entry = (DatapoolCacheEntry) datapoolCache.get(path);
			if(entry != null) {
			    	entry.decrementUseCount();
				// Once the last holder unloads, the next shared load reads the file again.
				if(entry.useCount == 0) {
					datapoolCache.remove(path);
				}
			}			
		}
	}
	
	
	public String getLoadFileName(IDatapool datapool) {
		File loadFile = ((Datapool)datapool).getLoadFile();
		// Returns null when the datapool has no load file, such as one built by constructDatapool
		// and not yet saved.
		return loadFile != null ? loadFile.getPath() : null;
	}
	
	
	public void setLoadFileName(IDatapool datapool, String fileName) {
		((Datapool)datapool).setLoadFile(new File(fileName));
	}

	public IDatapoolIterator open(IDatapool datapool, String iteratorClassName) {
		return open(datapool, iteratorClassName, true);
	}

	/**
	 * With sharing on, an existing active iterator is reused and its use count raised. Otherwise
	 * the named class, or the sequential default, is loaded with this class's loader and built
	 * with its no-argument constructor. A missing class and any other failure each raise a
	 * DatapoolException with a different message. A built object that is not an IDatapoolIterator
	 * is reported as not_iterator_class. When sharing is on, the cast while registering it throws
	 * first, so it is reported as unable_to_construct instead.
	 */
	public IDatapoolIterator open(IDatapool datapool, String iteratorClassName, boolean shareDatapoolIterator) {
		
	    if (shareDatapoolIterator && datapool instanceof Datapool) {
			IDatapoolIterator iterator = ((Datapool)datapool).getActiveIterator();
			if (iterator != null) {
			    ((Datapool)datapool).incrementActiveIteratorUseCount();
			    return iterator;
			}
	    }

	    Class iteratorClass = null;
		Object result = null;
		
		try {
		    if (iteratorClassName == null || iteratorClassName.equals("")) //$NON-NLS-1$
	            iteratorClassName = DEFAULT_ITERATOR_CLASS;
	        iteratorClass = getClass().getClassLoader().loadClass(iteratorClassName);
	        if(result == null)
    			result = iteratorClass.newInstance();
	        if (shareDatapoolIterator && result != null && datapool instanceof Datapool) {
	            ((Datapool)datapool).setActiveIterator((IDatapoolIterator)result);
	        }
		} catch(ClassNotFoundException e) {
			throw new org.eclipse.hyades.execution.runtime.datapool.DatapoolException(
					Message.fmt("datapool.invalid_iterator_class_name", iteratorClassName)); //$NON-NLS-1$
		} catch(Exception e) {
			throw new org.eclipse.hyades.execution.runtime.datapool.DatapoolException(
					Message.fmt("datapool.unable_to_construct_iterator_class", iteratorClassName)); //$NON-NLS-1$
		}

		if(!(result instanceof IDatapoolIterator)) {
			throw new org.eclipse.hyades.execution.runtime.datapool.DatapoolException(
				Message.fmt("datapool.not_iterator_class", iteratorClassName)); //$NON-NLS-1$
		}
		
		return (IDatapoolIterator)result;
	}
	
	/**
	 * Only the datapool's active iterator lowers a use count; closing an iterator opened without
	 * sharing leaves the counts unchanged.
	 */
	public void close(IDatapoolIterator iterator) {
		IDatapool datapool = iterator.getDatapool();
		if (datapool != null && datapool instanceof Datapool && ((Datapool)datapool).getActiveIterator() == iterator) {
		    ((Datapool)datapool).decrementActiveIteratorUseCount();
		}
	}

	/**
	 * True only for a Datapool whose active iterator is still held by at least one opener.
	 */
	public boolean iteratorExists(IDatapool datapool) {
		if (datapool instanceof Datapool && ((Datapool)datapool).getActiveIteratorUseCount() > 0) {
			return true;
		}
		return false;
	}

	public org.eclipse.hyades.edit.datapool.IDatapool constructDatapool() {
		return new Datapool();
	}
	
	/**
	 * Goes through load, so an edit copy loaded as shared is the same object callers of load
	 * receive.
	 */
	public org.eclipse.hyades.edit.datapool.IDatapool loadForEdit(File dpFile, boolean sharedInstance) {
		return (org.eclipse.hyades.edit.datapool.IDatapool) load(dpFile, sharedInstance);
	}
	
	/**
	 * Writes back to the file the datapool was loaded from or last given through setLoadFileName.
	 */
	public void save(org.eclipse.hyades.edit.datapool.IDatapool datapool) {
		Datapool dp = (Datapool) datapool;
		File file = dp.getLoadFile();
		Datapool.store(dp, file);
	}
	
	public void saveAs(org.eclipse.hyades.edit.datapool.IDatapool datapool, File dpFile) {
		Datapool.store((Datapool) datapool, dpFile);
	}
	
	public void unload(org.eclipse.hyades.edit.datapool.IDatapool datapool) {
		unload((IDatapool) datapool);
	}

	/**
	 * Built once on first call, so the descriptions are formatted by Message.fmt at that time and
	 * then reused.
	 */
	public IteratorClassName[] getIteratorClassNames() {
		
		if(iteratorClassNames == null) {
			iteratorClassNames = new IteratorClassName[] {
				new IteratorClassName("com.ibm.rational.test.mt.documentmodel.impl.datapool.SequentialIterator", Message.fmt("datapool.iterator.sequential")),
				new IteratorClassName("com.ibm.rational.test.mt.documentmodel.impl.datapool.RandomIterator", Message.fmt("datapool.iterator.random"))
			};
		}
		
		return iteratorClassNames;
		
	}
	
	/**
	 * Works on the default equivalence class. The first call appends a new record and sets the
	 * datapool's flag; later calls return the last record. Example: with 3 records, the first call
	 * appends a fourth holding copies of the third record's cell values, and later calls return
	 * that fourth record. With no records, an empty record is appended.
	 */
	public IDatapoolRecord getNewValuesRecord(org.eclipse.hyades.edit.datapool.IDatapool datapool) {

		DatapoolRecord record = null;

		DatapoolEquivalenceClass ec = (DatapoolEquivalenceClass)datapool.getEquivalenceClass(datapool.getDefaultEquivalenceClassIndex());
		int recordCount = ec.getRecordCount();

		if(((Datapool)datapool).hasNewValuesRecordAdded()) {
			record = (DatapoolRecord)ec.getRecord(recordCount - 1);
		} else {

			if(recordCount > 0) {

				DatapoolRecord last = (DatapoolRecord)ec.getRecord(recordCount - 1);
				int cellCount = last.getCellCount();
				Object[] elements = new Object[cellCount];
				for(int i = 0; i < cellCount; i++) {
					// Each value goes through RegisteredConverters.copy instead of being shared
					// with the last record's cell object.
					Object val = RegisteredConverters.copy(last.getCell(i).getCellValue());
					elements[i] = val;
				}

				record = (DatapoolRecord)ec.constructRecord(elements);

			} else {
				record = (DatapoolRecord)ec.constructRecord();
			}

			ec.appendRecord(record);
			((Datapool)datapool).setNewValuesRecordAdded(true);
			
		}

		return (IDatapoolRecord)record;

	}

	public IDatapoolVariable addVariable(org.eclipse.hyades.edit.datapool.IDatapool datapool, String variableName, Object initialValue) {
		return addVariable(datapool, variableName, initialValue, (String[])null);
	}

	/**
	 * The variable is appended first, then its suggested type is chosen. Enum literals keep code
	 * 3. A String or Character gives 0, a Number 1, a Boolean 2, any other value 4, and a null
	 * value 0. The suggested class name falls back to java.lang.String when the value is null.
	 */
	public IDatapoolVariable addVariable(org.eclipse.hyades.edit.datapool.IDatapool datapool, String variableName, Object initialValue, String[] enumLiterals) {

		DatapoolVariable var = (DatapoolVariable)datapool.constructVariable();
		var.setName(variableName);
		datapool.appendVariable(var);
		IDatapoolSuggestedType type = new DatapoolSuggestedType();
		type.setSuggestedType(3);
		if(enumLiterals != null) {
			type.setEnumerationLiterals(enumLiterals);
		} else if(initialValue != null) {
			if(	initialValue instanceof String ||
				initialValue instanceof Character) {
				type.setSuggestedType(0);
			} else if(
				initialValue instanceof Number) {
				type.setSuggestedType(1);
			} else if(initialValue instanceof Boolean) {
				type.setSuggestedType(2);
			} else {
				type.setSuggestedType(4);
			}
		} else {
			type.setSuggestedType(0);
		}
		type.setSuggestedClassName(initialValue != null ? initialValue.getClass().getName() : "java.lang.String");
		var.setSuggestedType(type);

		// With a null initial value, no cell values are set at all.
		if(initialValue != null) {
			int ecCount = datapool.getEquivalenceClassCount();
			for(int i = 0; i < ecCount; i++) {
				DatapoolEquivalenceClass ec = (DatapoolEquivalenceClass)datapool.getEquivalenceClass(i);
				int recordCount = ec.getRecordCount();
				for(int j = 0; j < recordCount; j++) {
					org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord record = ec.getRecord(j);
					// Sets the last cell of every record in every equivalence class, which is
					// where this code expects the newly appended variable's cell to be.
					DatapoolCell cell = (DatapoolCell)record.getCell(record.getCellCount() - 1);
					Object val = RegisteredConverters.copy(initialValue);
					cell.setCellValue(val);
				}
			}

		}

		return (IDatapoolVariable)var;
		  
	}

	/**
	 * The name must equal the File.getPath() string used when the datapool was loaded, since that
	 * is the cache key.
	 */
	public boolean isDatapoolInCache(String datapoolFileName) {
	    DatapoolCacheEntry entry = (DatapoolCacheEntry)datapoolCache.get(datapoolFileName);
	    if(entry != null) return true;
	    else return false;
	}

}
