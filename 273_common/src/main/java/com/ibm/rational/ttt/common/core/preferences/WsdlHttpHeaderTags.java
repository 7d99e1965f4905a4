/*
 * Singleton preference list of HTTP header tags, stored under WSDL-HTTP-HEADER and defaulting to
 * Server, Powered and Service.
 */
package com.ibm.rational.ttt.common.core.preferences;

public class WsdlHttpHeaderTags extends StringArrayPreferences implements IStringArrayPreferences{
	private static final IStringArrayPreferences  INSTANCE = new WsdlHttpHeaderTags();
	public static IStringArrayPreferences  getInstance() {	
		return INSTANCE ;	
	}		
		
	private static final String[] predefinedValues={"Server","Powered","Service"};
	
	public WsdlHttpHeaderTags() {
		// PREF_KEY is a compile-time constant, so it is set here even though INSTANCE is built
		// before the field is declared.
		super(WsdlHttpHeaderTags.PREF_KEY);
	}

	public static final String PREF_KEY="WSDL-HTTP-HEADER";
	protected String[] getPredefinedValues() {
		return predefinedValues;
	};
	public String getKeyForPref() {
		return PREF_KEY;
	}	

}
