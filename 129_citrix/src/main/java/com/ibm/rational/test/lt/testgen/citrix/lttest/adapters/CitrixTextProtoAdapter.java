/*
 * Lets the data-correlation engine harvest and substitute the CitrixTextValue property of a Citrix
 * text element; both checks refuse any other property type. Harvest sites are the element's data
 * sources, property strings are read from its attributes by property type, and property types are
 * returned unchanged. The remaining adapter operations do nothing or return null.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest.adapters;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;

import java.util.ArrayList;
import java.util.List;

public class CitrixTextProtoAdapter implements IProtoElementAdapter {
	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	public List findSubs(ArrayList al, int index) {
		return null;
	}

	public void findReference(LTTest test, Substituter sub, ArrayList arrayList, int index) {
	}

	public void uninit() {
	}

	/**
	 * Copies the text element's data sources into a new list; other element types give an empty
	 * list.
	 */
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		List list = new ArrayList();
		if (cb instanceof CitrixText) {
			CitrixText text = (CitrixText) cb;
			list.addAll(text.getDataSources());
		}
		
		return list;
	}

	/**
	 * Looks up the attribute whose name is the property type; elements that are not CitrixText
	 * give null.
	 */
	public String getPropertyString(CBActionElement cb, String pt) {
		if(cb instanceof CitrixText){
			CitrixText text = (CitrixText)cb;
			return text.getAttributeValue(pt);
		}
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return null;
	}

	public String getPropertyType(CBActionElement cb, String pt) {
		return pt;
	}

	public boolean canSubstitute(IDCStringLocator strl) {
		if("CitrixTextValue".equals(strl.getPropertyType())){
			return true;
		}
		return false;
	}

	public boolean canHarvest(IDCStringLocator strl) {
		if("CitrixTextValue".equals(strl.getPropertyType())){
			return true;
		}
		return false;
	}
}
