/*
 * Data source describing a datapool: where it is (href, path, id), how it is read (read type,
 * access mode, wrap, once per user), an encrypted flag, tdf generation settings and a list of
 * DatapoolHarvester entries. Every model value goes through reflective eGet and eSet. The
 * validator is plain Java state built on first request. hasEncryptedColumns combines the pool's
 * own encrypted flag with each harvester's flag.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class DatapoolImpl extends DataSourceImpl implements Datapool {

	public DatapoolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.DATAPOOL;
	}

	public DatapoolReadType getReadType() {
		return (DatapoolReadType) eGet(CbdataPackage.Literals.DATAPOOL__READ_TYPE, true);
	}

	public void setReadType(DatapoolReadType newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__READ_TYPE, newValue);
	}

	public String getHref() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL__HREF, true);
	}

	public void setHref(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__HREF, newValue);
	}

	public DatapoolAccessMode getAccess() {
		return (DatapoolAccessMode) eGet(CbdataPackage.Literals.DATAPOOL__ACCESS, true);
	}

	public void setAccess(DatapoolAccessMode newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__ACCESS, newValue);
	}

	public String getPath() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL__PATH, true);
	}

	public void setPath(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__PATH, newValue);
	}

	public boolean isWrap() {
		return (Boolean) eGet(CbdataPackage.Literals.DATAPOOL__WRAP, true);
	}

	public void setWrap(boolean newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__WRAP, newValue);
	}

	public String getDatapoolId() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL__DATAPOOL_ID, true);
	}

	public void setDatapoolId(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__DATAPOOL_ID, newValue);
	}

	public boolean isOncePerUser() {
		return (Boolean) eGet(CbdataPackage.Literals.DATAPOOL__ONCE_PER_USER, true);
	}

	public void setOncePerUser(boolean newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__ONCE_PER_USER, newValue);
	}

	/**
	 * Returns the model's list itself, so adding or removing harvesters through it changes the
	 * feature directly.
	 */
	@SuppressWarnings("unchecked")
	public EList<DatapoolHarvester> getHarvesters() {
		return (EList<DatapoolHarvester>) eGet(CbdataPackage.Literals.DATAPOOL__HARVESTERS, true);
	}

	public boolean isEncrypted() {
		return (Boolean) eGet(CbdataPackage.Literals.DATAPOOL__ENCRYPTED, true);
	}

	public void setEncrypted(boolean newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__ENCRYPTED, newValue);
	}

	public boolean isTdfGeneration() {
		return (Boolean) eGet(CbdataPackage.Literals.DATAPOOL__TDF_GENERATION, true);
	}

	public void setTdfGeneration(boolean newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__TDF_GENERATION, newValue);
	}

	public String getTdfType() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL__TDF_TYPE, true);
	}

	public void setTdfType(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__TDF_TYPE, newValue);
	}

	public int getTdfSize() {
		return (Integer) eGet(CbdataPackage.Literals.DATAPOOL__TDF_SIZE, true);
	}

	public void setTdfSize(int newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__TDF_SIZE, newValue);
	}

	/**
	 * The seed is a long feature, so the cast is to Long before unboxing.
	 */
	public long getTdfSeed() {
		return (Long) eGet(CbdataPackage.Literals.DATAPOOL__TDF_SEED, true);
	}

	public void setTdfSeed(long newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__TDF_SEED, newValue);
	}

	public String getTdfServer() {
		return (String) eGet(CbdataPackage.Literals.DATAPOOL__TDF_SERVER, true);
	}

	public void setTdfServer(String newValue) {
		eSet(CbdataPackage.Literals.DATAPOOL__TDF_SERVER, newValue);
	}

	/**
	 * Not a model feature. It is built on the first getValidator call and then reused, so one
	 * validator stays tied to this pool for the object's lifetime.
	 */
	protected DatapoolValidator validator;

	public DatapoolValidator getValidator() {
		if (validator == null)
			validator = new DatapoolValidator(this);
		return validator;
	}

	/**
	 * The pool's own flag is checked first. Otherwise the harvesters are scanned and the scan
	 * stops at the first encrypted one. Example: an unencrypted pool with harvesters flagged
	 * false, true, false returns true at the second. An empty list returns false.
	 */
	public boolean hasEncryptedColumns() {
		if (isEncrypted())
			return true;
		for (DatapoolHarvester h : getHarvesters()) {
			if (h.isEncrypted())
				return true;
		}
		return false;
	}
}
