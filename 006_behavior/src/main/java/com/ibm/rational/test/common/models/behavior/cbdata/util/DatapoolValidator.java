/*
 * Keeps its working state in three collections: unmatched harvesters keyed by column id, file
 * columns keyed by id and later by name, and a queue of pending DPChangeAction edits. validate
 * drops any queued edits, resolves the file, takes its column info from the core plugin's cache or
 * reads it from disk, then runs the encryption, id and name passes in that order, each removing
 * the pairs it matches; what is left becomes harvester removals and creations. commitChanges
 * replays or discards the queue and empties everything. validate, commitChanges, cleanup,
 * fileExists and both setNewFilePath methods are synchronized on the validator.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.util;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

/**
 * The check of a datapool of a test against its file (the common model's version of the LT model's
 * validator): the file must be in the workspace, and the datapool's harvesters must match its columns
 * by id, else by name. What differs is kept as changes, applied or dropped by {@link #commitChanges}.
 */
public class DatapoolValidator implements CBValidator {

	/** Told, while changes are committed, of each harvester whose column's encryption changes. */
	public interface EncryptionChangeHandler {
		/**
		 * Called only when commit actually flips a harvester's encrypted flag, after the harvester
		 * is updated, with the new value.
		 */
		void encryptionChanged(DatapoolHarvester harvester, boolean encrypt);
	}

	/**
	 * One queued edit; harvester-level actions use harvester and column, datapool-level ones copy
	 * fields from newDatapool.
	 */
	public class DPChangeAction {

		/**
		 * DP_OK is the default code, and commit does nothing for it or any unknown code.
		 */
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
		 * For DP_CREATE_HARVESTER the harvester is null and for DP_REMOVE_HARVESTER the column is
		 * null; commit reads only the one its action needs.
		 */
		public DPChangeAction(Datapool datapool, DatapoolHarvester h, DatapoolColumn column, int action) {
			this.datapool = datapool ;
			this.harvester = h ;
			this.column = column ;
			this.action = action ;
		}

		/**
		 * newDatapool is a scratch object carrying just the fields the action copies.
		 */
		public DPChangeAction(Datapool datapool, Datapool newDatapool, int action) {
			this.datapool = datapool ;
			this.newDatapool = newDatapool ;
			this.action = action ;
		}

		public void commit(EncryptionChangeHandler handler) {
			switch(action) {
				case DP_CHANGE_NAME:
					harvester.setColumnName(column.getName()) ;
					break ;
				// The new harvester takes the column's number, name, id and encryption and is
				// appended after the existing harvesters.
				case DP_CREATE_HARVESTER: {
					DatapoolHarvester h = CbdataFactory.eINSTANCE.createDatapoolHarvester() ;
					h.setColumn(column.getNumber()) ;
					h.setColumnName(column.getName()) ;
					h.setColumnId(column.getId()) ;
					h.setEncrypted(column.isEncrypted()) ;
					datapool.getHarvesters().add(h) ;
					}
					break ;
				case DP_REMOVE_HARVESTER:
					datapool.getHarvesters().remove(harvester) ;
					break;
				case DP_CHANGE_ID:
					harvester.setColumnId(column.getId()) ;
					// A harvester matched only by name was skipped by the encryption pass, which
					// looks columns up by the old id, so its flag is synced here with the new id.
					setEncrypted(handler);
					break;
				case DP_UPDATE:
					datapool.setDatapoolId(newDatapool.getDatapoolId()) ;
					datapool.setPath(newDatapool.getPath()) ;
					datapool.setName(newDatapool.getName()) ;
					break;
				// The datapool's parent must be a CBTest for this cast to succeed.
				case DP_REMOVE:
					((CBTest)datapool.getParent()).getDatapools().remove(datapool) ;
					break ;
				case DP_CHANGE_DATAPOOL_ID:
					datapool.setDatapoolId(newDatapool.getDatapoolId()) ;
					datapool.setName(newDatapool.getName()) ;
					break ;
				case DP_CHANGE_DATAPOOL_NAME:
					datapool.setName(newDatapool.getName()) ;
					break ;
				case DP_CHANGE_DPCOLUMN_ENCRYPINFO:
					setEncrypted(handler);
					break;
				default:
			}
		}

		/**
		 * Nothing happens when the flags already agree, so the handler hears only of real changes;
		 * a null handler is allowed.
		 */
		private void setEncrypted(EncryptionChangeHandler handler) {
			boolean encrypt = column.isEncrypted();
			if (harvester.isEncrypted() != encrypt) {
				harvester.setEncrypted(encrypt) ;
				if (handler != null) {
					handler.encryptionChanged(harvester, encrypt);
				}
			}
		}

		public void clear() {
			harvester = null ;
			column = null;
		}
	}

	protected Datapool datapool;
	private final List<DPChangeAction> changes = new ArrayList<DPChangeAction>();
	/**
	 * Two harvesters with the same column id share one entry here, the later one kept; after
	 * validate this map holds those no column matched.
	 */
	private HashMap<String, DatapoolHarvester> harvesters = new HashMap<String, DatapoolHarvester>();
	/**
	 * Keyed by id until matchColumnsByName swaps in a map keyed by name.
	 */
	private HashMap<String, DatapoolColumn> columns = new HashMap<String, DatapoolColumn>();
	/**
	 * Starts as the datapool's own path; any other value makes validate queue a DP_UPDATE.
	 */
	private String newFilePath;
	private IFile file;
	private boolean valid = true;
	private DatapoolFastAccess.DatapoolInfo m_dpinfo;

	public DatapoolValidator(Datapool datapool) {
		this.datapool = datapool;
		newFilePath = datapool.getPath();
	}

	public synchronized boolean fileExists() {
		file = newFilePath == null ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(newFilePath));
		return file != null && file.exists();
	}

	/**
	 * Pending changes are dropped first, so each run reports only what differs now.
	 */
	public synchronized boolean validate() {
		commitChanges(false, null);
		if (!fileExists()) {
			valid = false;
			return valid;
		}
		// Null when the file isn't cached; loadDatapoolFromDisk then reads and caches it.
		m_dpinfo = LTCorePlugin.getDefault().getCachedDatapoolInfo(newFilePath);
		for (DatapoolHarvester h : datapool.getHarvesters()) {
			harvesters.put(h.getColumnId(), h);
		}
		loadDatapoolFromDisk();
		// Order matters: the encryption pass needs pairs still in the maps, and the id pass must
		// remove its pairs before names are compared, or one harvester could be matched twice.
		matchColumnsByEncryptionInfo();
		matchColumnsByID();
		matchColumnsByName();
		// Leftovers stay in the maps after also being queued, so valid is true only when nothing
		// differs at all.
		valid = harvesters.isEmpty() && columns.isEmpty() && changes.isEmpty();
		return valid;
	}

	public synchronized void cleanup() {
		changes.clear();
		harvesters.clear();
		columns.clear();
	}

	private void loadDatapoolFromDisk() {
		try {
			if (m_dpinfo == null) {
				m_dpinfo = new DatapoolFastAccess().gatherInfo(file);
				LTCorePlugin.getDefault().cacheDatapoolFileInfo(m_dpinfo, null);
			}
			// Only one datapool-level change is queued, path before id before name: a moved file
			// with a new id and name gives a single DP_UPDATE that copies all three.
			if (!newFilePath.equals(datapool.getPath())) {
				Datapool newdp = CbdataFactory.eINSTANCE.createDatapool();
				newdp.setDatapoolId(m_dpinfo.id);
				newdp.setPath(newFilePath);
				newdp.setName(m_dpinfo.name);
				changes.add(new DPChangeAction(datapool, newdp, DPChangeAction.DP_UPDATE));
			} else if (!m_dpinfo.id.equals(datapool.getDatapoolId())) {
				Datapool newdp = CbdataFactory.eINSTANCE.createDatapool();
				newdp.setDatapoolId(m_dpinfo.id);
				newdp.setName(m_dpinfo.name);
				changes.add(new DPChangeAction(datapool, newdp, DPChangeAction.DP_CHANGE_DATAPOOL_ID));
			} else if (!m_dpinfo.name.equals(datapool.getName())) {
				Datapool newdp = CbdataFactory.eINSTANCE.createDatapool();
				newdp.setName(m_dpinfo.name);
				changes.add(new DPChangeAction(datapool, newdp, DPChangeAction.DP_CHANGE_DATAPOOL_NAME));
			}
			for (Object o : m_dpinfo.getColumns()) {
				DatapoolFastAccess.ColumnInfo colinfo = (DatapoolFastAccess.ColumnInfo) o;
				DatapoolColumn dc = new DatapoolColumn(colinfo.colName, colinfo.colId, colinfo.number, colinfo.encrypted);
				columns.put(dc.getId(), dc);
			}
		} catch (Throwable t) {
			// Any failure is printed and swallowed; validate goes on with the columns read so far,
			// and with none every harvester ends up queued for removal.
			t.printStackTrace();
		}
	}

	private void matchColumnsByEncryptionInfo() {
		for (DatapoolHarvester h : harvesters.values()) {
			DatapoolColumn dc = columns.get(h.getColumnId());
			if (dc != null && h.isEncrypted() != dc.isEncrypted()) {
				changes.add(new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_DPCOLUMN_ENCRYPINFO));
			}
		}
	}

	private void matchColumnsByID() {
		// Iterates over a copy because matched entries are removed from the map inside the loop.
		for (DatapoolHarvester h : new ArrayList<DatapoolHarvester>(harvesters.values())) {
			DatapoolColumn dc = columns.get(h.getColumnId());
			if (dc != null) {
				// Same id but another header text: only the harvester's column name is updated.
				if (!h.getColumnName().equals(dc.getName())) {
					changes.add(new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_NAME));
				}
				harvesters.remove(h.getColumnId());
				columns.remove(dc.getId());
			}
		}
	}

	/** Runs on what id matching left: columns are keyed by name now. */
	private void matchColumnsByName() {
		// Columns with equal names collapse to the last one put.
		HashMap<String, DatapoolColumn> byName = new HashMap<String, DatapoolColumn>();
		for (DatapoolColumn dc : columns.values()) {
			byName.put(dc.getName(), dc);
		}
		columns = byName;
		for (DatapoolHarvester h : new ArrayList<DatapoolHarvester>(harvesters.values())) {
			DatapoolColumn dc = columns.get(h.getColumnName());
			if (dc != null) {
				harvesters.remove(h.getColumnId());
				columns.remove(dc.getName());
				// Same name but another id: the harvester takes the file column's id, and its
				// encryption is synced at commit.
				changes.add(new DPChangeAction(datapool, h, dc, DPChangeAction.DP_CHANGE_ID));
			}
		}
		// Harvesters matched neither by id nor by name have lost their column.
		for (DatapoolHarvester h : harvesters.values()) {
			changes.add(new DPChangeAction(datapool, h, null, DPChangeAction.DP_REMOVE_HARVESTER));
		}
		// Columns left are new in the file: each gets a harvester.
		for (DatapoolColumn dc : columns.values()) {
			changes.add(new DPChangeAction(datapool, null, dc, DPChangeAction.DP_CREATE_HARVESTER));
		}
	}

	public boolean needChanges() {
		return !changes.isEmpty();
	}

	/** The harvesters whose column the file no longer has, which committing the changes removes. */
	public Set<DatapoolHarvester> getHarvestersToRemove() {
		return new LinkedHashSet<DatapoolHarvester>(harvesters.values());
	}

	/** Applies the pending changes if todo, else drops them; the handler hears of encryption changes. */
	public synchronized void commitChanges(boolean todo, EncryptionChangeHandler handler) {
		// Applied in queue order: the datapool-level change, encryption changes, renames, id
		// changes, removals, then creations.
		for (DPChangeAction action : changes) {
			if (todo) {
				action.commit(handler);
			}
			action.clear();
		}
		harvesters.clear();
		columns.clear();
		changes.clear();
		valid = true;
	}

	public Datapool getDatapool() {
		return datapool;
	}

	public synchronized void setNewFilePath(String newFilePath) {
		setNewFilePath(newFilePath, true);
	}

	/** Points the check at another file, checking it again if validate. */
	public synchronized void setNewFilePath(String newFilePath, boolean validate) {
		file = null;
		this.newFilePath = newFilePath;
		if (validate) {
			validate();
		}
	}

	public String getNewFilePath() {
		return newFilePath;
	}

	public File getFile() {
		// The file must already be set by fileExists, directly or through validate or isOlderThan.
		return file.getLocation().toFile();
	}

	public boolean isOlderThan(long otherDate) throws FileNotFoundException {
		if (file == null && !fileExists()) {
			throw new FileNotFoundException(newFilePath);
		}
		// True when the file was modified at or before otherDate: with otherDate 2000 and a
		// modified time of 1500 the difference is 500, so true.
		return otherDate - getFile().lastModified() >= 0;
	}

	public boolean isValid() {
		return valid;
	}
}
