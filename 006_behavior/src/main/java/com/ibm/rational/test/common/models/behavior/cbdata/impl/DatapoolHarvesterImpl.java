/*
 * Data source that records a column by index, by name and by id, together with an encrypted flag.
 * Each value is read and written reflectively through the DATAPOOL_HARVESTER feature literals. It
 * inherits the consumers handling of DataSourceImpl. DatapoolImpl reads the encrypted flag of each
 * of its harvesters.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import org.eclipse.emf.ecore.EClass;

public class DatapoolHarvesterImpl extends DataSourceImpl implements DatapoolHarvester {

	public DatapoolHarvesterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.DATAPOOL_HARVESTER;
	}

	public int getColumn() {
		return (Integer) eGet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN, true);
	}

	public void setColumn(int newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN, newValue);
	}

	public String getColumnName() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN_NAME, true);
	}

	public void setColumnName(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN_NAME, newValue);
	}

	public String getColumnId() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN_ID, true);
	}

	public void setColumnId(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL_HARVESTER__COLUMN_ID, newValue);
	}

	/**
	 * DatapoolImpl.hasEncryptedColumns calls this for each harvester in the pool, so setting it
	 * makes the owning pool report encrypted columns even when the pool's own flag is false.
	 */
	public boolean isEncrypted() {
		return (Boolean) eGet(CbdataPackage.Literals.DATAPOOL_HARVESTER__ENCRYPTED, true);
	}

	public void setEncrypted(boolean newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL_HARVESTER__ENCRYPTED, newValue);
	}
}
