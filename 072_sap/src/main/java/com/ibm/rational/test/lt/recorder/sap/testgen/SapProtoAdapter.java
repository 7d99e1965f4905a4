/*
 * Data-correlation adapter for recorded SAP command elements. findSubs turns the value of an
 * element under a command named "text" into a substituter registered with the shared
 * DataCorrelator, covering the whole value with a pattern that matches anything. The other methods
 * tell the correlation engine which property types may be substituted or harvested, read a
 * property by name, and list an element's data sources as harvest sites.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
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

public class SapProtoAdapter implements IProtoElementAdapter {

	/**
	 * Returns a single-item list holding the new substituter. It returns null when the element at
	 * nextElement is not a SapCommandElement, its parent is not a SapCommand, the command is not
	 * named "text", or registration fails.
	 */
	public List findSubs(ArrayList modelElements, int nextElement) {
		
		Object modelElement = modelElements.get(nextElement);
		
		if (!(modelElement instanceof SapCommandElement)) {
			return null;
		}
		
		SapCommandElement sapCommandElement = (SapCommandElement) modelElement;
		CBActionElement parent = sapCommandElement.getParent();
		
		if (!((Object) parent instanceof SapCommand)) {
			return null;
		}
		
		SapCommand sapCommand = (SapCommand) (Object) parent;
		
		if (sapCommand.getSapName().equals("text")) {
			
			String sValue = sapCommandElement.getSapValue();		
			
			// The locator spans the entire value under the SAP_COMMAND_ELEMENT_VALUE property; for
			// a value "ABC" it starts at offset 0 with length 3.
			DCStringLocator readLocator = new DCStringLocator(sapCommandElement, 0,
					sValue.length(), sValue,
					SapCommandElement.SAP_COMMAND_ELEMENT_VALUE, 
					".*", false);
	
			DataCorrelator dc = DataCorrelator.getInstance();
			try {
				Substituter sub = dc.addSubstituter(readLocator);
				List lst = new ArrayList(1);
				lst.add(sub);
				return lst;
			}
			catch (DCException dce) {
				// A failed registration is logged and the method falls through to return null.
				SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", dce);
			}
		}
		return null;
	}

	public void findReference(LTTest testSuite, Substituter sub,
			ArrayList modelElements, int nextElement) {
	}

	public void uninit() {
	}

  /**
   * Returns the element's data sources, or an empty list for any other element type, and never
   * null.
   */
  public List findHarvestSites(IDCStringLocator location, CBActionElement modelElement) {
  	List lst = new ArrayList();
  	
  	if (modelElement instanceof SapCommandElement) {
  		lst.addAll(((SapCommandElement)modelElement).getDataSources());
  	}
  	
  	return lst;
	}

	public String getPropertyString(CBActionElement modelElement,
			String propertyType) {
		 if (modelElement instanceof SapCommandElement) {
		 	return ((SapCommandElement)modelElement).getAttributeValue(propertyType);
		 }
		return null;
	}

  /**
   * The locator string is used unchanged as the property type, which matches getPropertyString
   * reading the attribute of that name.
   */
  public String getPropertyType(CBActionElement modelElement, String locator) {   
  	return locator;
  }
	
	public IDCStringLocator findDPColName(IDCStringLocator oldLocator) {
		return null;
	}

	/**
	 * Returns true if the value located by the locator can be substituted, false otherwise.
	 */
	public boolean canSubstitute(IDCStringLocator location)   {
		// Both the value property and its verification-point variant qualify, and canHarvest
		// applies the same two checks.
		if (SapCommandElement.SAP_COMMAND_ELEMENT_VALUE.equals(location.getPropertyType())) {
			return true;
		}
		if (SapCommandElement.SAP_COMMAND_ELEMENT_VALUE_VP.equals(location.getPropertyType())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if a variable can be created from the value located by the locator, false otherwise.
	 */
	public boolean canHarvest(IDCStringLocator location)  {
		if (SapCommandElement.SAP_COMMAND_ELEMENT_VALUE.equals(location.getPropertyType())) {
			return true;
		}
		if (SapCommandElement.SAP_COMMAND_ELEMENT_VALUE_VP.equals(location.getPropertyType())) {
			return true;
		}
		return false;
	}
	public boolean getShouldEncode(IDCStringLocator location) { return false; }
	
	public Substituter makeSub(IDCStringLocator location)  { return null; }

	public DataSource makeDataSource(IDCStringLocator location)  { return null; }

}
