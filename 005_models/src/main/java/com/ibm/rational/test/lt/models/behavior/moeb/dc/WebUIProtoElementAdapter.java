/*
 * Data-correlation adapter for web UI tests that does its work through side effects and answers.
 * Scanning an ApplicationContext creates its browser-selection variable, and only locators of the
 * app-address property type are reported substitutable. Every other query returns null or false.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.dc;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.WebUiUtils;

import java.util.ArrayList;
import java.util.List;

public class WebUIProtoElementAdapter implements IProtoElementAdapter {

	/**
	 * Called once per element with its index; non-ApplicationContext elements are skipped, and the
	 * result is null in every case, so no substituters are reported.
	 */
	public List<Substituter> findSubs(ArrayList<CBActionElement> elem, int index) {

		if (elem.get(index) instanceof ApplicationContext) {
			ApplicationContext appContext = (ApplicationContext) elem.get(index);
			WebUiUtils.instance().createBrowserSelectionVariable(appContext);
		}
		return null;
	}

	public void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> elem, int index) {

	}

	public void uninit() {

	}

	public List<?> findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		return null;
	}

	public String getPropertyString(CBActionElement cb, String propertyType) {

		return null;
	}

	public String getPropertyType(CBActionElement cb, String type) {

		return null;
	}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {

		return null;
	}

	public boolean canSubstitute(IDCStringLocator strl) {
		// strl itself must be non-null, but because the constant is on the left of equals, a null
		// property type just gives false.
		if (MoebDC.APP_ADDRESS.equals(strl.getPropertyType())) {
			return true;
		}
		return false;
	}

	public boolean canHarvest(IDCStringLocator strl) {
		// Nothing is ever harvested by this adapter, and findHarvestSites likewise returns null.
		return false;
	}

	public boolean getShouldEncode(IDCStringLocator dataString) {

		return false;
	}

	public Substituter makeSub(IDCStringLocator strl) {

		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {

		return null;
	}

}
