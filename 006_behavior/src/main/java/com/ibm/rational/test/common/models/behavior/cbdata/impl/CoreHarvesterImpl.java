package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import org.eclipse.emf.ecore.EClass;

public abstract class CoreHarvesterImpl extends DataSourceImpl implements CoreHarvester {

	public CoreHarvesterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.CORE_HARVESTER;
	}

	public String getHarvestedAttribute() {
		return (String) eGet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_ATTRIBUTE, true);
	}

	public void setHarvestedAttribute(String newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_ATTRIBUTE, newValue);
	}

	public String getHarvestedString() {
		return (String) eGet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_STRING, true);
	}

	public void setHarvestedString(String newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_STRING, newValue);
	}

	public int getLength() {
		return (Integer) eGet(CbdataPackage.Literals.CORE_HARVESTER__LENGTH, true);
	}

	public void setLength(int newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__LENGTH, newValue);
	}

	public int getOffset() {
		return (Integer) eGet(CbdataPackage.Literals.CORE_HARVESTER__OFFSET, true);
	}

	public void setOffset(int newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__OFFSET, newValue);
	}
}
