/*
 * Lets the data-correlation engine work with a synchronisation screenshot element. Its OCR text
 * value can be both harvested and substituted, while its hash code value can only be harvested.
 * Harvest sites are the element's own data sources, and property strings are read from its
 * attributes by property type. The adapter creates no substituters or data sources itself.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest.adapters;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;

import java.util.ArrayList;
import java.util.List;

public class CitrixSynchScreenshotProtoAdapter implements IProtoElementAdapter {
	
	/**
	 * The locator's action must be a CitrixSynchScreenshot for the HashCodeValue case. That case
	 * moves or resizes the locator to cover the whole hash code of synchronisation item 0, setting
	 * the begin offset to 0 and the length and data string from that hash code, before reporting
	 * it as harvestable.
	 */
	public boolean canHarvest(IDCStringLocator strl) {
		
		if("OCRTextValue".equals(strl.getPropertyType())){
			return true;
		}
		
		if("HashCodeValue".equals(strl.getPropertyType())){
			if(strl.getBeginOffset()!=0 || strl.getLength()!=((CitrixSynchScreenshot)strl.getAction()).getSynchronisationItemHashCode(0).length()){
				strl.setBeginOffset(0);
				strl.setLength(((CitrixSynchScreenshot)strl.getAction()).getSynchronisationItemHashCode(0).length());
				strl.setDataString(((CitrixSynchScreenshot)strl.getAction()).getSynchronisationItemHashCode(0));
			}
			return true;
		}
		return false;
	
	}

	public boolean canSubstitute(IDCStringLocator strl) {
		if("OCRTextValue".equals(strl.getPropertyType())){
			return true;
		}
		return false;
	}

	/**
	 * Returns a new list holding the element's data sources, or an empty list for any other
	 * element type.
	 */
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		List list = new ArrayList();
		if (cb instanceof CitrixSynchScreenshot) {
			CitrixSynchScreenshot text = (CitrixSynchScreenshot) cb;
			list.addAll(text.getDataSources());
		}
		
		return list;
	}

	public List findSubs(ArrayList actions, int index) {
		return null;
	}

	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return null;
	}

	public String getPropertyType(CBActionElement cb, String pt) {
		return pt;
	}

	/**
	 * Reads the attribute named by the property type; returns null for HashCodeValue and for
	 * elements of other types.
	 */
	public String getPropertyString(CBActionElement cb, String pt) {
		if(cb instanceof CitrixSynchScreenshot && pt.equals("HashCodeValue")==false){
			CitrixSynchScreenshot text = (CitrixSynchScreenshot)cb;
			return text.getAttributeValue(pt);
		}else{
			return null;
		}
	}

	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}

	public void findReference(LTTest test, Substituter sub, ArrayList actions,
			int index) {}

	public void uninit() {}
}
