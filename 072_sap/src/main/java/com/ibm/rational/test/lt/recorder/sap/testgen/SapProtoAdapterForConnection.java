/*
 * Data-correlation adapter for recorded SAP connections. findSubs registers two substituters with
 * the shared DataCorrelator, one for the connection description and one for its name, each
 * covering the whole string. canSubstitute accepts exactly those two property types, while
 * harvesting is turned off and no harvest sites are reported.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import java.util.ArrayList;
import java.util.List;

public class SapProtoAdapterForConnection implements IProtoElementAdapter {

	public SapProtoAdapterForConnection() {
		super();
	}

	/**
	 * Returns null for elements that are not connections. Otherwise it returns a list of zero to
	 * two substituters, because each registration failure is logged on its own and the other
	 * registration is still tried.
	 */
	public List findSubs(ArrayList modelElements, int nextElement) {
		Object modelElement = modelElements.get(nextElement);
		
		if (!(modelElement instanceof SapConnection)) {
			return null;
		}
		
		List lst = new ArrayList(1);
		SapConnection sapSAPConnection = (SapConnection) modelElement;
		
		String sValue = sapSAPConnection.getSapDesc();		
		DataCorrelator dc = DataCorrelator.getInstance();
		
		// A description "DEV" gives a locator from offset 0 with length 3 under the "sapDesc"
		// property.
		DCStringLocator readLocator = new DCStringLocator(sapSAPConnection, 0, sValue.length(), sValue, "sapDesc", ".*", false);
	
		try {
			lst.add(dc.addSubstituter(readLocator));
		}
		catch (DCException dce) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", dce);
		}
		
		// The name is read through the generic attribute lookup, using the same "sapName" key that
		// canSubstitute and getPropertyString use.
		sValue = sapSAPConnection.getAttributeValue("sapName");		
		readLocator = new DCStringLocator(sapSAPConnection, 0, sValue.length(), sValue, "sapName", ".*", false);
	
		try {
			lst.add(dc.addSubstituter(readLocator));
		}
		catch (DCException dce) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", dce);
		}
		return lst;
	}

	public void findReference(LTTest testSuite, Substituter sub, ArrayList modelElements, int nextElement) {
	}

	public void uninit() {
	}

	public List findHarvestSites(IDCStringLocator location, CBActionElement modelElement) {
  	return null;
	}

	public String getPropertyString(CBActionElement modelElement,
			String propertyType) {
		 // propertyType is the attribute name, such as "sapDesc" or "sapName", which
		 // getPropertyType passes through from the locator.
		 if (modelElement instanceof SapConnection) {
		 	return ((SapConnection)modelElement).getAttributeValue(propertyType);
		 }
		return null;
	}
	
  public String getPropertyType(CBActionElement modelElement, String locator) {   
  	return locator;
  }
  
	public IDCStringLocator findDPColName(IDCStringLocator oldLocator) {
		return null;
	}
	/**
	 * Returns true if the value located by the locator can be substituted, false otherwise.
	 */
	public boolean canSubstitute(IDCStringLocator location) {
		if ("sapDesc".equals(location.getPropertyType())) {
			return true;
		}
		if ("sapName".equals(location.getPropertyType())) {
			return true;
		}
		return false;
	}

	/**
	 * Connections are never harvest sources, so findHarvestSites returns null as well.
	 */
	public boolean canHarvest(IDCStringLocator location) { return false; }
	public boolean getShouldEncode(IDCStringLocator location) { return false; }
	
	public Substituter makeSub(IDCStringLocator location) { return null; }
	public DataSource makeDataSource(IDCStringLocator location) { return null; }
}
