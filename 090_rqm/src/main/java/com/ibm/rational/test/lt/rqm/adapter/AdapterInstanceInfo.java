package com.ibm.rational.test.lt.rqm.adapter;

/**
 * Class representing a particular instance of an adapter, holding the scripting
 * technology it supports and the project area it works with
 *
 */


public class AdapterInstanceInfo implements RPTAdapterConstants {
	
	/**
	 * The project area starts as PROJECT_AREA_UNSET until setProjectArea is called.
	 */
	public AdapterInstanceInfo(String scriptName) {
	    scriptType = scriptName; 
	}
	
	/**
     * returns the readable name of the product represented by the script type
     * @param aii - adapter info which contains the internal script type
     * @return RPT, RST or RTW - depending on the type defined internally, otherwise the script type itself
     */
    public static String readableProductShortName(AdapterInstanceInfo aii) {    	
    	
    	String prodName = null;
    	
    	// Matching is exact and case-sensitive. Any other script type is returned unchanged as the
    	// readable name.
    	if (aii.getScriptType().compareTo("com.ibm.rqm.executionframework.common.scripttype.rpt") == 0)
    		prodName = "RPT";
    	else if (aii.getScriptType().compareTo("com.ibm.rqm.executionframework.common.scripttype.rst") == 0)
    		prodName = "RST";
    	else if (aii.getScriptType().compareTo("com.ibm.rqm.executionframework.common.scripttype.rtw") == 0)
    		prodName = "RTW";
    	else
    		prodName = aii.getScriptType();
    		
    	return prodName;
    }
			
	// The execution framework script type handled by this instance
	private String scriptType;	
	// The project area to look for the configuration in (initially PROJECT_AREA_UNSET)
	private String projectArea = "PROJECT_AREA_UNSET";
	
	public String getScriptType() {
		return scriptType;
	}
	
	public void setScriptType(String scriptType) {
		this.scriptType = scriptType;
	}
	
	public String getProjectArea() {
		return projectArea;
	}
	
	public void setProjectArea(String projectArea) {
		this.projectArea = projectArea;
	}
	
}
