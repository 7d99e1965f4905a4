/*
 * Data-correlation adapter for test parameters. It reports every locator as substitutable and
 * harvestable, yet creates no substituters, data sources or harvest sites. Its one editing path
 * writes a new value back into a TestParameterImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.dc;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter9_2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestParameterImpl;

import java.util.ArrayList;
import java.util.List;

public class MoebProtoAdapter implements IProtoElementAdapter9_2 {

	/**
	 * Expects elem.get(index) to be a TestParameterImpl, so any other element type throws
	 * ClassCastException; a parameter with no string value returns null at once.
	 */
	public List findSubs(ArrayList elem, int index) {

		ArrayList retList = null;

		TestParameterImpl param = (TestParameterImpl) elem.get(index);
		String pVal = param.getStrVal();
		if (pVal == null)
			return null;
		for (int i = 0; i <= index; i++) {

			TestParameterImpl porig = (TestParameterImpl) elem.get(index);
			if (pVal.equals(porig.getStrVal())) {

				if (retList == null) {
					retList = new ArrayList();
				}
				retList.add(porig);
			}
		}

		return null;
	}

	public void findReference(LTTest test, Substituter sub, ArrayList elem, int index) {

	}

	public void uninit() {

	}

	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		return null;
	}
	
	public String getPropertyString(CBActionElement cb, String propertyType) {
		return null;
	}
	
	public String getPropertyType(CBActionElement cb, String type) {
		return null;
	}
	
	/**
	 * Returns the same locator unchanged instead of mapping it to a different data-pool column.
	 */
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return strl;
	}
	
	/**
	 * Every locator is accepted here, while makeSub and makeDataSource still return null for it.
	 */
	public boolean canSubstitute(IDCStringLocator strl) {
		return true;
	}
	
	public boolean canHarvest(IDCStringLocator strl) {
		return true;
	}
	
	/**
	 * Values are never marked for encoding, and setEncoding leaves the substituter unchanged.
	 */
	public boolean getShouldEncode(IDCStringLocator dataString) {
		return false;
	}
	
	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}
	
	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}
	
	public void setEncoding(Substituter sub)
	{
		
	}
	
	public String getDecodedDataString(DCStringLocator strl) {
		return null;
	}
	
	public String getEncodedDataString(DCStringLocator strl) {
		return null;
	}
	
	/**
	 * Writes newValue into the parameter behind the locator; a null locator, or an action that is
	 * not a TestParameterImpl, is ignored.
	 */
	public void changePropertyString(IDCStringLocator strLoc, String newValue) {
		if (strLoc == null) {
			return;
		}
		CBActionElement element = strLoc.getAction();
		if (element instanceof TestParameterImpl) {
			((TestParameterImpl) element).setStrVal(newValue);
		}
	}
}
