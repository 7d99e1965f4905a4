package com.ibm.rational.test.mt.importer.interfaces;

/**
 * Named settings that a configuration page hands to an import source.
 */
public interface IMTAImportSourceConfigSettings
{
	public void setProperty(String sPropName, Object oPropValue);

	public Object getProperty(String sPropName);

	public String[] getProperties();
}
