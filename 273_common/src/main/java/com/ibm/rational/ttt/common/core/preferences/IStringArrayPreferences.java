package com.ibm.rational.ttt.common.core.preferences;

/**
 * an interface to handle string array preferences (like WSDL comment or tags)
 * 
 *
 */
public interface IStringArrayPreferences {
	
	/**
	 * Returns the values used when nothing usable is stored under the key.
	 */
	public String[] getDefaultValuesForPrefInit();
	public String[] getCurrentValues();
	public void setCurrentValues(String[] input);
	public String getKeyForPref();
	
	
}
