/*
 * Compares a test's datapool entry and its harvesters with the datapool file in the workspace, and
 * queues each difference as a change action to apply later. validate() first discards any pending
 * work and resolves the workspace file. It then loads harvesters keyed by column id and the file's
 * columns keyed by id, and matches them by encryption flag, then by id, then by name. Each step
 * removes what it matched from the shared maps, so the order matters; whatever stays unmatched
 * becomes a remove or create action. commitChanges(true) applies the queue and resets all state.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolColumn;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTValidator;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class DatapoolValidator implements LTValidator {

	public static final String pluginID = "com.ibm.rational.test.lt.models.behavior" ; //$NON-NLS-1$
	
	/**
	 * Each action is stored as both key and value, so this works as a set of pending actions;
	 * HashMap order is undefined, so commit order is not fixed.
	 */
	HashMap changes = new HashMap(4) ;
	/**
	 * Keyed by column id; match steps remove entries, so the ones left are harvesters with no
	 * column in the file.
	 */
	HashMap harvesters = new HashMap(4) ;
	/**
	 * Keyed by column id until matchColumnsByName rebuilds it keyed by column name.
	 */
	HashMap columns = new HashMap(4) ;
	Datapool datapool = null ;
	/**
	 * Starts as the datapool's stored path; once setNewFilePath changes it, loadDatapoolFromDisk
	 * queues a DP_UPDATE.
	 */
	String newFilePath = null ;
	IFile file = null ;
	boolean valid = true ;
	
	/**
	 * File summary taken from the plugin cache, or gathered from disk and cached when the cache
	 * has none.
	 */
	private DatapoolFastAccess.DatapoolInfo m_dpinfo ;
	
	/**
	 * One pending edit to the model; which fields commit() reads depends on the action code.
	 */
	public class DPChangeAction {

		public final static int DP_OK = 0 ;
		public final static int DP_CHANGE_NAME = 1 ;
		public final static int DP_CREATE_HARVESTER = 2 ;
		public final static int DP_REMOVE_HARVESTER = 3 ;
		public final static int DP_CHANGE_ID = 4 ;
		public final static int DP_UPDATE = 5 ;
		public final static int DP_REMOVE = 6 ;
		public final static int DP_CHANGE_DATAPOOL_ID = 7 ;
		public final static int DP_CHANGE_DATAPOOL_NAME = 8 ;
		public final static int DP_CHANGE_DPCOLUMN_ENCRYPINFO = 9 ;
		
		private int action = DP_OK ;
		private DatapoolHarvester harvester = null ;
		private DatapoolColumn column = null ;
		private Datapool datapool = null ;
		private Datapool newDatapool = null ;
		
		/**
		 * For column-level actions: the harvester is null for DP_CREATE_HARVESTER and the column
		 * is null for DP_REMOVE_HARVESTER.
		 */
		public DPChangeAction(Datapool datapool, DatapoolHarvester h, DatapoolColumn column, int action) {
			this.datapool = datapool ;
			this.harvester = h ;
			this.column = column ;
			this.action = action ;
		}
		
		/**
		 * For datapool-level actions; newDatapool only carries the values that commit() copies
		 * onto the existing datapool.
		 */
		public DPChangeAction(Datapool datapool, Datapool newDatapool, int action) {
			this.datapool = datapool ;
			this.newDatapool = newDatapool ;
			this.action = action ;
		}
		
		public void commit() {
			switch(action) {
				case DP_OK:
					break ;
				case DP_CHANGE_NAME:
					harvester.setColumnName(column.getName()) ;
					break ;
				case DP_CREATE_HARVESTER: {
					// The new harvester takes its number, name, id and encryption flag from the
					// file column.
					DatapoolHarvester h = CbdataFactory.eINSTANCE.createDatapoolHarvester() ;
					h.setColumn(column.getNumber()) ;
					h.setColumnName(column.getName()) ;
					h.setColumnId(column.getId()) ;
					h.setEncrypted(column.isEncrypted()) ;
					datapool.getHarvesters().add(h) ;
					}
					break ;
				case DP_REMOVE_HARVESTER: {
					datapool.getHarvesters().remove(harvester) ;
					}
					break;
				case DP_CHANGE_ID:
					// Matching by name means the id changed, so the id and the encryption flag are
					// both copied from the file column.
					harvester.setColumnId(column.getId()) ;
					harvester.setEncrypted(column.isEncrypted()) ;
					break;
				case DP_UPDATE:{
					datapool.setDatapoolId(newDatapool.getDatapoolId()) ;
					datapool.setPath(newDatapool.getPath()) ;
					datapool.setName(newDatapool.getName()) ;
					} 
					break;
				case DP_REMOVE:
					// Casts the datapool's parent to LTTest before removing the datapool from it.
					LTTest lttest = (LTTest)datapool.getParent() ;
					lttest.getDatapools().remove(datapool) ;
					break ; 
				case DP_CHANGE_DATAPOOL_ID:
					datapool.setDatapoolId(newDatapool.getDatapoolId()) ;
					datapool.setName(newDatapool.getName()) ;
					break ;
				case DP_CHANGE_DATAPOOL_NAME:
					datapool.setName(newDatapool.getName()) ;	
					break ;
				case DP_CHANGE_DPCOLUMN_ENCRYPINFO:
					harvester.setEncrypted(column.isEncrypted()) ;				
					break;
				default:
			}
		}
		
		/**
		 * Drops the column-level references once the action is applied or discarded.
		 */
		public void clear() {
			harvester = null ;
			column = null;
		}
	}
	
	protected DatapoolValidator(Datapool datapool) {
		this.datapool = datapool ;
		newFilePath = datapool.getPath() ;
	}
	
	/**
	 * Saves the resolved IFile in file, which loadDatapoolFromDisk, getFile and isOlderThan then
	 * reuse.
	 */
	public synchronized boolean fileExists() {
		file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(newFilePath)) ;
		if (file != null && file.exists()) {
			return true;
		}
		return false ;
	}
	
	public synchronized boolean validate() throws LTModelException {
		// Discards leftovers from an earlier run without applying them, which also resets valid to
		// true.
		commitChanges(false) ;
		
		// Returns without queuing anything, so needChanges() is false even though the result is
		// invalid.
		if ( !fileExists() ) { //file not exist
			valid = false ;
			return valid ;
		}
	
		//get DatapoolInfo from cache
		m_dpinfo = LTCorePlugin.getDefault().getCachedDatapoolInfo(newFilePath);

		// Harvesters are loaded before the file so that both maps are filled when matching starts.
		loadHarvesters() ;
		// load datapool schema from datapool file
		loadDatapoolFromDisk() ;
		if ( !valid ) { // datapool file could not be read
			return valid ;
		}
	
		// check whether the encryption info of the columns has changed
		matchColumnsByEncryptionInfo() ;
		// find harvesters and columns which have same column id  
		matchColumnsByID() ;
		// find harvesters and columns which have same column name
		matchColumnsByName() ;
		
		
		// Leftovers become actions but stay in the maps, so any queued action makes this false;
		// for example, a single renamed column queues one DP_CHANGE_NAME and validate returns
		// false.
		valid = ( (harvesters.size() == 0) && (columns.size() == 0) && (changes.size() == 0) ) ;
		return valid ;
	}
	
	public boolean isWellFormed() throws LTModelException {			
		return true ;
	}
	
	public synchronized void cleanup() {
		changes.clear() ;
		harvesters.clear() ;
		columns.clear() ;
	}
	
	private void loadHarvesters() {
		DatapoolHarvester[] hArray = (DatapoolHarvester[])datapool.getHarvesters().toArray() ;
		for(int i=0; i<hArray.length; i++) {
			// If two harvesters share a column id, only the later one is kept.
			harvesters.put(hArray[i].getColumnId(), hArray[i]) ;
		}
	}
	
	private void loadDatapoolFromDisk() {
		
		// file is null after setNewFilePath, so the path is resolved again here.
		if ( file == null) {
			fileExists() ;
		}
		
		if ( file != null && file.exists() ){ 
			//read datapool file info
			try {
				if (m_dpinfo == null) {
					DatapoolFastAccess f = new DatapoolFastAccess() ;
					m_dpinfo =  f.gatherInfo(file);
					//save datapool file info to cache
					LTCorePlugin.getDefault().cacheDatapoolFileInfo(m_dpinfo,null);
				}
				
				// Only one datapool-level action is queued: a path change takes precedence over an
				// id change, which takes precedence over a name change. DP_UPDATE copies the id,
				// path and name together.
				if ( !datapool.getPath().equals(newFilePath) ) {//file path has changed
					Datapool newdp = LttestFactory.eINSTANCE.createDatapool();
					newdp.setDatapoolId(m_dpinfo.id);//datapool id
					newdp.setPath(newFilePath);//new file path
					newdp.setName(m_dpinfo.name);
					DPChangeAction action = new DPChangeAction(datapool, newdp,DPChangeAction.DP_UPDATE);
					changes.put(action, action);
				}else if ( !m_dpinfo.id.equals(datapool.getDatapoolId())){ // datapool ID has changed
					Datapool newdp = LttestFactory.eINSTANCE.createDatapool();
					newdp.setDatapoolId(m_dpinfo.id);//datapool id
					newdp.setName(m_dpinfo.name);//datapool name
					DPChangeAction action = new DPChangeAction(datapool, newdp,DPChangeAction.DP_CHANGE_DATAPOOL_ID);
					changes.put(action, action);
				}else if ( !m_dpinfo.name.equals(datapool.getName()) ){ //datapool name has changed 
					Datapool newdp = LttestFactory.eINSTANCE.createDatapool();
					newdp.setName(m_dpinfo.name);//datapool name
					DPChangeAction action = new DPChangeAction(datapool, newdp,DPChangeAction.DP_CHANGE_DATAPOOL_NAME);
					changes.put(action, action);
				}
				
				//columns
				int i = 0 ;
				// Columns are keyed by id; if an id repeats, the last column with it wins.
				for(i=0; i<m_dpinfo.getColumns().size(); i++) {					
					DatapoolFastAccess.ColumnInfo colinfo = m_dpinfo.getColumns().get(i) ;
					// create a new column
					DatapoolColumn dc = new DatapoolColumn(colinfo.colName, colinfo.colId, colinfo.number, colinfo.encrypted) ;
					// put column to map
					columns.put(dc.getId(), dc) ;
				}
			}catch(Throwable t) {
				// Any failure discards everything collected so far and marks the result invalid,
				// so validate returns false.
				t.printStackTrace() ;						
				cleanup() ;
				valid = false ;
			}
			
		}else {//file not exist
			// validate has already checked that the file exists, so this branch only runs when
			// loadDatapoolFromDisk is reached another way or the file vanishes between the two
			// checks.
			DPChangeAction action = new DPChangeAction(datapool, null, DPChangeAction.DP_REMOVE);
			changes.put(action, action);
		}
	}
	
	
	/**
	 * Iterates over a snapshot array so that entries can be removed from the map during the loop.
	 */
	private void matchColumnsByID() {

		Object[] hArray = harvesters.values().toArray() ;
		for(int i=0; i<hArray.length; i++) {
			DatapoolHarvester h = (DatapoolHarvester)hArray[i] ;
			DatapoolColumn dc = (DatapoolColumn)columns.get(h.getColumnId()) ;
			if (dc != null) { // column matched by id
				if (!h.getColumnName().equals(dc.getName())) { // column name has changed
					DPChangeAction action = new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_NAME);
					changes.put(action, action);
				}
				// remove matched one in harvesters and columns
				harvesters.remove(h.getColumnId()) ;
				columns.remove(dc.getId()) ;
			}
		}
		
		
	}

	/**
	 * Rebuilds the column map keyed by name; if two columns share a name, the last one wins. For
	 * example, a harvester with id "a" and name "User" and a file column with id "b" and name
	 * "User" fail to match by id but match here, and DP_CHANGE_ID sets the harvester's id to "b".
	 */
	private void matchColumnsByName() {
		Object[] array = columns.values().toArray() ;
		HashMap newmap = new HashMap(array.length) ;
		for(int i=0; i<array.length; i++) {
			DatapoolColumn dc = (DatapoolColumn)array[i] ;
			newmap.put(dc.getName(), dc) ;
		}
		columns.clear() ;
		columns = newmap ;
		Object[] hArray = harvesters.values().toArray() ;
		for(int i=0; i<hArray.length; i++) {			
			DatapoolHarvester h = (DatapoolHarvester)hArray[i] ;
			DatapoolColumn dc = (DatapoolColumn)columns.get(h.getColumnName()) ;
			if (dc != null) {
				harvesters.remove(h.getColumnId()) ;
				columns.remove(dc.getName()) ;
				DPChangeAction action = new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_ID);
				changes.put(action, action);
			}
		}

		// Harvesters left unmatched by both id and name belong to columns that no longer exist.
		if (harvesters.size() > 0) { // there are removed columns 
			hArray = harvesters.values().toArray() ;
			for(int i=0; i<hArray.length; i++) {
				DatapoolHarvester h = (DatapoolHarvester)hArray[i] ;
				DPChangeAction action = new DPChangeAction(datapool, h, null, DPChangeAction.DP_REMOVE_HARVESTER);
				changes.put(action, action);
			}
		}
	
		// Columns left unmatched need new harvesters.
		if (columns.size() > 0 ) { // there are new added columns
			array = columns.values().toArray() ;
			for(int i=0; i<array.length; i++) {
				DatapoolColumn dc = (DatapoolColumn)array[i] ;
				DPChangeAction action = new DPChangeAction(datapool, null, dc, DPChangeAction.DP_CREATE_HARVESTER);
				changes.put(action, action);
			}
		}
	}
	
	/**
	 * Runs before matchColumnsByID while both maps are still full, so one harvester can get both
	 * an encryption action and a rename action.
	 */
	private void matchColumnsByEncryptionInfo() {
		Object[] hArray = harvesters.values().toArray() ;
		for(int i=0; i<hArray.length; i++) {
			DatapoolHarvester h = (DatapoolHarvester)hArray[i] ;
			DatapoolColumn dc = (DatapoolColumn)columns.get(h.getColumnId()) ;
			if (dc != null) { 
				//save a action if the column encryption has changed
				if ( h.isEncrypted() != dc.isEncrypted() ) {
					DPChangeAction action = new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_DPCOLUMN_ENCRYPINFO);
					changes.put(action, action);
				}				
			}
		}
	}
	
	public boolean needChanges() {
		if (changes.size() > 0) {
			return true ;
		}
		return false ;
	}
	
	public synchronized void commitChanges(boolean todo) {
		
		Iterator iter = changes.values().iterator() ;
		while(iter.hasNext()) {
			DPChangeAction action = (DPChangeAction)iter.next() ;
			if (todo) {
				action.commit() ;
			}	
			action.clear() ;
		}
		
		harvesters.clear() ;
		columns.clear() ;
		changes.clear() ;
		valid = true ;
	}
	
	public Datapool getDatapool() {
		return datapool ;
	}

	/**
	 * Returns the live map; after validate it is keyed by column name, and commitChanges empties
	 * it.
	 */
	public HashMap getColumns() {
		return columns ;
	}
	
	public HashMap getHarvesters() {
		return harvesters ;
	}
	
	/**
	 * Clearing file makes fileExists resolve the new path. If it differs from the stored path, the
	 * revalidation queues a DP_UPDATE.
	 */
	public synchronized void setNewFilePath(String newFilePath) {
		file = null ;
		this.newFilePath = newFilePath ;
		validate();
	}
	
	
	/**
	 * Relies on file having been resolved by fileExists.
	 */
	public File getFile() {
		return file.getLocation().toFile();
	}
	
	public boolean isOlderThan(long otherDate) throws FileNotFoundException {
		if ( file == null ) {
			if ( !fileExists() ){
				throw new FileNotFoundException();
			}
		}
		long lastmod = getFile().lastModified() ;
		// Returns true when otherDate is at or after the file's modification time; for example,
		// otherDate 1000 and lastmod 1000 give true.
		if (otherDate - lastmod >= 0) {
			return true ;
		}
		
		return false ;
	}
	
	public String getNewFilePath() {
		return newFilePath;
	}
	
	public boolean isValid() {
		return valid ;
	}
}
