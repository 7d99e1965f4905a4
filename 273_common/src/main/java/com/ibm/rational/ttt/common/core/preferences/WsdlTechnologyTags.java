/*
 * Singleton preference list of WSDL technology tags, stored under WSDL-CONTENT and defaulting to
 * microsoft, oasis and apache.
 */
package com.ibm.rational.ttt.common.core.preferences;

public class WsdlTechnologyTags extends StringArrayPreferences implements IStringArrayPreferences{
	private static final IStringArrayPreferences  INSTANCE = new WsdlTechnologyTags();
	public static IStringArrayPreferences  getInstance() {	
		return INSTANCE ;	
	}		
	private static final String[] predefinedValues={"microsoft","oasis","apache"};
	private WsdlTechnologyTags() {
		super(WsdlTechnologyTags.PREF_KEY);
	}
	public static final String PREF_KEY="WSDL-CONTENT";
	protected String[] getPredefinedValues() {
		// The shared array is returned as is; getDefaultValuesForPrefInit copies it before handing
		// it out.
		return predefinedValues;
	};
	public String getKeyForPref() {
		return WsdlTechnologyTags.PREF_KEY;
	}	

}
