package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.edit.datapool.IDatapool;
import org.eclipse.hyades.edit.datapool.IDatapoolVariable;
import org.eclipse.hyades.models.common.datapool.Common_DatapoolFactory;

public class DatapoolValidator {

	/**
	 * One pending edit to the datapool or one of its harvesters. Which fields are used depends on
	 * the action code.
	 */
	public class DPChangeAction {
		
		public static final int DP_OK = 0;
		public static final int DP_CHANGE_NAME = 1;
		public static final int DP_CREATE_HARVESTER = 2;
		public static final int DP_REMOVE_HARVESTER = 3;
		public static final int DP_CHANGE_ID = 4;
		public static final int DP_UPDATE = 5;
		public static final int DP_REMOVE = 6;
		public static final int DP_CHANGE_DATAPOOL_ID = 7;
		public static final int DP_CHANGE_DATAPOOL_NAME = 8;
		
		private int action = DP_OK;
		private DatapoolHarvester harvester = null;
		private DatapoolColumn column = null;
		private Datapool datapool = null;
		private Datapool newDatapool = null;
		
		public DPChangeAction(Datapool datapool, DatapoolHarvester harvester, DatapoolColumn column, int action ) {
			this.datapool = datapool;
			this.harvester = harvester;
			this.column = column;
			this.action = action;
		}
		
		public DPChangeAction(Datapool datapool, Datapool newDatapool, int action ) {
			this.datapool = datapool;
			this.newDatapool = newDatapool;
			this.action = action;
		}
		
		public void commit(){
			switch (action) {
				case DP_OK:
					break;
					
				case DP_CHANGE_ID:
					harvester.setColumnId(column.getId());
					break;
						
				case DP_CHANGE_NAME:
					harvester.setColumnName(column.getName());
					break;

				case DP_CHANGE_DATAPOOL_ID:
					datapool.setDatapoolId(newDatapool.getDatapoolId());
					datapool.setName(newDatapool.getName());
					break;

				case DP_CHANGE_DATAPOOL_NAME:
					datapool.setName(newDatapool.getName());
					break;
						
					
				case DP_UPDATE:
					datapool.setDatapoolId(newDatapool.getDatapoolId());
					datapool.setPath(newDatapool.getPath());
					datapool.setName(newDatapool.getName());
				break;
							
				case DP_REMOVE:
					((LTTest)datapool.getParent()).getDatapools().remove(datapool);
					break;
					
				case DP_REMOVE_HARVESTER:
					datapool.getHarvesters().remove(harvester);
					break;

				case DP_CREATE_HARVESTER:
					DatapoolHarvester h = DataFactory.eINSTANCE.createDatapoolHarvester();
					h.setColumn(column.getNumber());
					h.setColumnName(column.getName());
					h.setColumnId(column.getId());
					datapool.getHarvesters().add(h);					
					break;

			}
		}
		
		public void clear(){
			harvester = null;
			column = null;
		}
		
	}
	
	public static final String pluginID="com.ibm.rational.test.lt.models.behavior";
	
	/**
	 * Each action is both key and value. DPChangeAction does not override equals, so every put
	 * adds a separate entry, and the commit order follows HashMap iteration.
	 */
	HashMap changes=new HashMap(4);	// all changes to do
	HashMap harvesters=new HashMap(4);	// harvesters (map id->harvester)
	HashMap columns=new HashMap(4);			// datapool columns (map id->column)
	

	Datapool datapool=null;	// the datapool being analyzed
	String newFilePath=null; // the file from which to read datapool's content
	File file=null;
	boolean valid=true;
	
	protected DatapoolValidator(Datapool datapool) {
		super();
		this.datapool=datapool;
		this.newFilePath=datapool.getPath();
	}
	
	public boolean fileExists(){
		
		file=LTTestUtil.getFileFromPath(new Path(newFilePath));	// file absolute path


		return file!=null && file.exists();		
	}
	
	public boolean validate() {
		// Discards any pending actions without applying them and resets valid, so each run starts
		// from empty maps.
		commitChanges(false);		// remove previous changes
		


		// A missing file returns false without recording DP_REMOVE, because loadDatapoolFromDisk
		// is never reached.
		if (!fileExists()) {
			valid=false;
			return valid;
		}
		
		loadHarvesters();
		
		loadDatapoolFromDisk();
		
		if (!valid) {
			return valid;
		}
		
		// ID matching must run before name matching, because the name pass treats any name hit as
		// an ID change; that is only right once every same-ID pair has been taken out of both
		// maps.
		matchColumnsByID();
		
		matchColumnsByName();
		
		// Leftover harvesters and columns each have a pending action already, so in practice this
		// is true only when no change was recorded.
		valid=(harvesters.size()==0 && columns.size()==0 && changes.size()==0); 
		
		return valid;
	}
	
	
/**
 * Cleanup
 */	
	private void cleanup(){
		changes.clear();
		harvesters.clear();
		columns.clear();
	}	
	
	
	
/**
 * Fill harvester set with current datapool harvesters
 */	
	private void loadHarvesters(){
		DatapoolHarvester[] ha=(DatapoolHarvester[])datapool.getHarvesters().toArray(new DatapoolHarvester[0]);
		for (int i =0;i<ha.length;i++){
			// If two harvesters carry the same column ID, the later one replaces the earlier, and
			// the earlier one is never matched or removed.
			harvesters.put(ha[i].getColumnId(),ha[i]);
		}		
	}
	
		

/**
 * Load datapool from disk
 */	
	private void loadDatapoolFromDisk() {

		
		// get file
		if (file==null) fileExists();
		
		// load datapool
		if ( file!=null && file.exists() ) {
			// from file
			try{	
				 IDatapool cbmdp = Common_DatapoolFactory.eINSTANCE.loadForEdit(file,true);
				 
				 // A path change takes precedence, since DP_UPDATE copies the ID, path and name
				 // together.
				 if (!datapool.getPath().equals(newFilePath)){
					// datapool has new path
					 Datapool newDatapool=LttestFactory.eINSTANCE.createDatapool();
					 newDatapool.setDatapoolId(cbmdp.getId());
					 newDatapool.setPath(newFilePath);
					 newDatapool.setName(cbmdp.getName());
					 DPChangeAction action = new DPChangeAction(datapool, newDatapool, DPChangeAction.DP_UPDATE );
					 changes.put(action, action); 
				 } else if ( ! cbmdp.getId().equals(datapool.getDatapoolId()) ) {
					// datapool has new id
					 Datapool newDatapool=LttestFactory.eINSTANCE.createDatapool();
					 newDatapool.setDatapoolId(cbmdp.getId());
					 newDatapool.setName(cbmdp.getName());
					 DPChangeAction action = new DPChangeAction(datapool, newDatapool, DPChangeAction.DP_CHANGE_DATAPOOL_ID );
					 changes.put(action, action); 					 
				 } else if ( ! cbmdp.getName().equals(datapool.getName()) ) {
					// datapool has new name
					 Datapool newDatapool=LttestFactory.eINSTANCE.createDatapool();
					 newDatapool.setName(cbmdp.getName());
					 DPChangeAction action = new DPChangeAction(datapool, newDatapool , DPChangeAction.DP_CHANGE_DATAPOOL_NAME);
					 changes.put(action, action); 					 
				 }
				 
				 // extract columns
				 for (int i = 0;	i < cbmdp.getVariableCount();i++) {
					 IDatapoolVariable variable = (IDatapoolVariable)cbmdp.getVariable(i);
					 // The column number is the variable's position in the file, and
					 // DP_CREATE_HARVESTER stores it on the new harvester.
					 DatapoolColumn column = new DatapoolColumn(variable.getName(), variable.getId(), i);
					 columns.put(column.getId(), column);
				}
				 
				 Common_DatapoolFactory.eINSTANCE.unload(cbmdp);
					
			} catch (Throwable e) {
				changes.clear();
				columns.clear();
				valid=false;
			}
		} else {

				// datapool was removed
				 DPChangeAction action = new DPChangeAction(datapool, null, DPChangeAction.DP_REMOVE );
				 changes.put(action, action);
			

		}
		
	}

/**
 * Match columns by ID
 */	
	private void matchColumnsByID(){
		// match columns by ID
		Object[] hv=harvesters.values().toArray(); // backup because remove harvesters later

		for (int i = 0; i < hv.length; i++) {
			DatapoolHarvester harvester=(DatapoolHarvester)hv[i];
			
			// search harvester by ID
			DatapoolColumn column=(DatapoolColumn)columns.get(harvester.getColumnId());
			
			//if found in columns and names are different
			if ( column != null) {
				if (! harvester.getColumnName().equals(column.getName())){	
					 DPChangeAction action = new DPChangeAction(datapool, harvester, column, DPChangeAction.DP_CHANGE_NAME );
					 changes.put(action, action); 
				}
				harvesters.remove(harvester.getColumnId());  // remove from list 
				columns.remove(column.getId());			 // remove from list
			} 		
		}	
	}

	
/**
 * Match columns by Name
 */	
	private void matchColumnsByName(){
		
		// match by name, create a temporal map with columns keyed by name
		Object[] co=columns.values().toArray(); 
		HashMap sortedByName = new HashMap(co.length);
		for (int i = 0; i < co.length; i++) {
			DatapoolColumn column=(DatapoolColumn)co[i];
			sortedByName.put(column.getName(), column);
		}
		// delete column map
		columns.clear();
		// switch map with the one keyed by names
		columns = sortedByName;

		// 		Match harvesters with datapool columns being sure that harvester and column 
		// 		has different ID. Same Names is not enought
		Object[] hv=harvesters.values().toArray(); // backup because remove columns later

		for (int i = 0; i < hv.length; i++) {
			DatapoolHarvester harvester=(DatapoolHarvester)hv[i];
			
			// search column by name
			DatapoolColumn column=(DatapoolColumn)columns.get(harvester.getColumnName());
			
			//if found in columns	
			if ( column != null) {
				// The harvesters map is still keyed by column ID at this point, while columns is
				// keyed by name.
				harvesters.remove(harvester.getColumnId());  // remove from list
				columns.remove(column.getName());			 // remove from list
				// because here the harvester and column have different id but same name
				// an id change is needed
				 DPChangeAction action = new DPChangeAction(datapool, harvester, column, DPChangeAction.DP_CHANGE_ID );
				 changes.put(action, action);
			}
		}
		
		// here we have a harvesters list and a columns list with no matches (no same id or same name)
		// remaining harvesters should be removed
		if (harvesters.size()>0) {
			hv=harvesters.values().toArray(); // backup because remove columns later
			for (int i = 0; i < hv.length; i++) {
				DatapoolHarvester harvester=(DatapoolHarvester)hv[i];				
				// should be removed
				DPChangeAction action = new DPChangeAction(datapool, harvester , null, DPChangeAction.DP_REMOVE_HARVESTER );
				changes.put(action, action);
			}
		}
		
		// remaining columns should be added as harvesters
		if (columns.size()>0) {
			co=columns.values().toArray(); // backup because remove columns later
			for (int i = 0; i < co.length; i++) {
				DatapoolColumn column=(DatapoolColumn)co[i];
				// should be added
				DPChangeAction action = new DPChangeAction(datapool, null, column, DPChangeAction.DP_CREATE_HARVESTER );
				changes.put(action, action);
			}
			
		}
		

		
	}

	
	public boolean needChanges(){
		return (changes.size()>0);
	}
	
	
	/**
	 * Passing false discards the pending actions, while true applies them before clearing. Either
	 * way, valid is reset to true.
	 */
	public void commitChanges(boolean save){
	 // commit changes to datapool's harvesters	
		Collection values = changes.values();
		Iterator it=values.iterator();
		while (it.hasNext()) {
			DPChangeAction change = (DPChangeAction)it.next();
			if (save) change.commit();
			change.clear();
		}
		harvesters.clear();
		columns.clear();
		changes.clear();
		valid=true;
	}

	
	public Datapool getDatapool() {
		return datapool;
	}
	
	public HashMap getColumns() {
		return columns;
	}	
	
	public HashMap getHarvesters() {
		return harvesters;
	}
	
	public void setNewFilePath(String newFilePath) {
		// Clearing the file makes fileExists() resolve it again from the new path before
		// validating.
		file=null;
		this.newFilePath = newFilePath;

		validate();
	}
	
	
	public File getFile() {
		return file;
	}
	
	public boolean isOlderThan(long time) throws FileNotFoundException {
		if ( file == null && ! fileExists()){
			throw new FileNotFoundException();
		}
 		// True when the file was modified at or before the given time, for example time 1000 and
 		// lastModified 1000.
 		return ( (time - file.lastModified()) >= 0);
	}
	
	
	public String getNewFilePath() {
		return newFilePath;
	}
	
	public boolean isValid() {
		return valid;
	}
}
