/*
 * Keeps a list of strings as one preference value in a shared configuration-scope node, joining
 * the items with a form feed on write and splitting on it on read. Subclasses supply the key and
 * the predefined values. When the stored value is absent, empty or the sentinel NOTHING, reads
 * fall back to a copy of those predefined values.
 */
package com.ibm.rational.ttt.common.core.preferences;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * a class to handle string array preferences (like WSDL comment or tags)
 * 
 *
 */
public class StringArrayPreferences implements IStringArrayPreferences{
	public StringArrayPreferences(String key) {
		this.preferenceKey=key;
	}
	private static final IEclipsePreferences ustcPreferences = ConfigurationScope.INSTANCE.getNode("com.ibm.rational.ttt.common.core");
	private static final String NOTHING="NOTHING";
	private static final String SEPARATOR="\f";
	private final String preferenceKey ;
		
	
	public String[] getCurrentValues() {
		String values=ustcPreferences.get(preferenceKey, NOTHING);
		// An empty array saved through setCurrentValues is stored as "", so it also reads back as
		// the defaults.
		if ( values == null  || values.isEmpty()|| values.equals(NOTHING)){
			return getDefaultValuesForPrefInit();
		}
		return values.split(SEPARATOR);		
	}
	public static String[] getValuesFromPref(String prefValue){		
		String values=prefValue;	
		return values.split(SEPARATOR);
	}
	public void setCurrentValues(String[] input) {
		String values = makePreferenceValue(input);
		ustcPreferences.put(preferenceKey, values);
		try {
			// A flush failure is only printed, and the value already put into the node is not
			// rolled back.
			ustcPreferences.flush();
		} catch (BackingStoreException e) {			
			e.printStackTrace();
		}
	}	
	public static final String makePreferenceValue(String[] input) {
		String values = new String();
		// An empty leading item adds no separator, so {"", "a"} joins to "a".
		for (String item : input) {
			if (!values.isEmpty())
				values += SEPARATOR;
			values += item;
		}
		return values;
	}	
	String[] getPredefinedValues(){
		return new String[]{};
	};
	
	/**
	 * note: we copy the default values. The array returned 
	 * is not the internal array to be changed safely by the caller.
	 */
	public String[] getDefaultValuesForPrefInit() {
		String[] predefinedValues=getPredefinedValues();
		String[] defaultValues=new String[predefinedValues.length];
		for (int i =0;i<defaultValues.length;i++){
			defaultValues[i]=predefinedValues[i];
		}
		return defaultValues;
	}
	public String getKeyForPref() {
		throw new UnsupportedOperationException();
	}	
}
