/*
 * Correlation harvester that adds a regular expression and three occurrence numbers (the chosen
 * one, a lowest and a highest) to the core harvester's attribute, offset and length. Each value is
 * read and written reflectively through the CbdataPackage feature literals. It inherits the
 * display and model position mapping of CoreHarvesterImpl unchanged.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import org.eclipse.emf.ecore.EClass;

public class CorrelationHarvesterImpl extends CoreHarvesterImpl implements CorrelationHarvester {

	public CorrelationHarvesterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.CORRELATION_HARVESTER;
	}

	public String getRegEx() {
		return (String) eGet(CbdataPackage.Literals.CORRELATION_HARVESTER__REG_EX, true);
	}

	public void setRegEx(String newValue) {
		eSet(CbdataPackage.Literals.CORRELATION_HARVESTER__REG_EX, newValue);
	}

	/**
	 * The int getters cast eGet's result to Integer and unbox it, so they depend on the feature
	 * returning a non-null value; a null would throw a NullPointerException on unboxing.
	 */
	public int getOccurrence() {
		return (Integer) eGet(CbdataPackage.Literals.CORRELATION_HARVESTER__OCCURRENCE, true);
	}

	public void setOccurrence(int newValue) {
		eSet(CbdataPackage.Literals.CORRELATION_HARVESTER__OCCURRENCE, newValue);
	}

	public int getLowestOccurrence() {
		return (Integer) eGet(CbdataPackage.Literals.CORRELATION_HARVESTER__LOWEST_OCCURRENCE, true);
	}

	public void setLowestOccurrence(int newValue) {
		eSet(CbdataPackage.Literals.CORRELATION_HARVESTER__LOWEST_OCCURRENCE, newValue);
	}

	public int getHighestOccurrence() {
		return (Integer) eGet(CbdataPackage.Literals.CORRELATION_HARVESTER__HIGHEST_OCCURRENCE, true);
	}

	public void setHighestOccurrence(int newValue) {
		eSet(CbdataPackage.Literals.CORRELATION_HARVESTER__HIGHEST_OCCURRENCE, newValue);
	}
}
