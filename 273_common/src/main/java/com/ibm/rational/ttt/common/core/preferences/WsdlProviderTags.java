/*
 * Singleton preference list of WSDL comment tags, stored under WSDL-COMMENTS and defaulting to
 * created, generated and published.
 */
package com.ibm.rational.ttt.common.core.preferences;

public class WsdlProviderTags extends StringArrayPreferences implements IStringArrayPreferences{
	private static final IStringArrayPreferences  INSTANCE = new WsdlProviderTags();
	public static IStringArrayPreferences  getInstance() {	
		return INSTANCE ;	
	}	
	private static final String[] predefinedValues={"created","generated","published"};

	/**
	 * Because the constructor is private, getInstance is the only way to obtain this list.
	 */
	private WsdlProviderTags() {
		super(WsdlProviderTags.PREF_KEY);
	}
	public static final String PREF_KEY="WSDL-COMMENTS";
	protected String[] getPredefinedValues() {
		return predefinedValues;
	};
	public String getKeyForPref() {
		return PREF_KEY;
	}	

}
