/*
 * Adapts SAP connection elements to the data-correlation framework so that only the connection's
 * sapName value becomes a substitution point. findSubs registers one substituter spanning the
 * whole sapName with the shared DataCorrelator. canSubstitute accepts only locators of that same
 * property type, and getPropertyString reads connection attributes by name. Harvesting, data
 * sources and column-name lookup are not provided here: those methods return null or false.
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

public
class SapProtoAdapterForConnection implements IProtoElementAdapter {

	public SapProtoAdapterForConnection() {
		super();		
	}
	
	public void findReference(LTTest ltTest, Substituter sub, ArrayList potentialSubs, int index) {
	}
	public List findSubs(ArrayList properties, int index) {
		Object o = properties.get(index);
		// Elements other than SapConnection yield null rather than an empty list.
		if(!(o instanceof SapConnection)){
			return null;
		}else{
			List ret = new ArrayList(1);
			SapConnection sapCon = (SapConnection)o;
			
			String sapName = sapCon.getSapName();
			DataCorrelator dc = DataCorrelator.getInstance();
			// The locator spans the entire name, from offset 0 to its length; for "PRD" that is 0
			// to 3.
			IDCStringLocator l = new DCStringLocator(sapCon, 0, sapName.length(), sapName, "sapName", ".*",false);
			try {
				Substituter sub = dc.addSubstituter(l);
				ret.add(sub);
			} catch (DCException e) {
				// On failure the error is logged and an empty list is returned instead of null.
				SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
			}
			
			return ret;
		}
	}

	
    public void uninit() {
    }

	public List findHarvestSites(IDCStringLocator loc, CBActionElement element) {
		return null;
	}

	public Substituter makeSub(IDCStringLocator loc) {
		return null;
	}

	public boolean canHarvest(IDCStringLocator loc) {
		return false;
	}
	public String getPropertyString(CBActionElement mainSubject, String intVarType) {
        if(mainSubject instanceof SapConnection){
        	SapConnection sapCon = (SapConnection)mainSubject;
        	// The requested type string is used directly as the attribute name to look up.
        	String att = sapCon.getAttributeValue(intVarType);
            return(att);
        }else
        	return null;
    }
	public String getPropertyType(CBActionElement e, String proposedType) {
		return proposedType;
	}

    public DataSource makeDataSource(IDCStringLocator loc) {
        return null;
    }

	public IDCStringLocator findDPColName(IDCStringLocator locator) {
		return null;
	}

	public boolean canSubstitute(IDCStringLocator loc) {
		// This literal must match the property type given to the locator in findSubs.
		if("sapName".equals(loc.getPropertyType())){
			return true;
		}else
			return false;
	}
	
	public boolean getShouldEncode(IDCStringLocator loc) {
		return false;
	}
}
