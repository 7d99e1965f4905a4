package com.ibm.rational.testrt.test.ui.preferences;

/**
 * Class to encapsulate xsl items and set the xsl files for each instance (one xsl file for each instance)
 *
 */
public class XSLItems {
	
	private String	name;
	private String	xslFile;
	private boolean enabled;
		
	/**
	 * A null or empty file falls back to the shared default; enabled starts false.
	 */
	public XSLItems(String name, String file) {
		this.name  = name;
		if(file != null && !file.equals(""))
			xslFile = file;
		else
			xslFile = ReportPreferencePage.DEFAULT_XSL_VALUE;
	}
	
	public XSLItems(String name, String file, boolean isEnabled) {
		this.name  = name;
		enabled = isEnabled;
		if(file != null && !file.equals(""))
			xslFile = file;
		else
			xslFile = ReportPreferencePage.DEFAULT_XSL_VALUE;
	}
	
	public String getName(){
		return name;
	}

	public String getXslFile(){
		return xslFile;
	}
	
	/**
	 * Stores the given value as is, without the constructors' fallback for null or empty.
	 */
	public void setXslFile(String file)
	{
		xslFile = file;
	}
	
	public void setEnabled(boolean enable){
		enabled = enable;
	}
	
	public boolean isEnabled(){
		return enabled;
	}

}
