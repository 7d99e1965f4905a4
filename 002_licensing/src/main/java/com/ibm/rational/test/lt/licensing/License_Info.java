package com.ibm.rational.test.lt.licensing;

/**
 * Passed to JNIWrapper.nRS_License_Info as the object that receives the query results.
 */
public class License_Info {
	
	private int		iCheckoutState;	/* Checked-out state for the feature */
	private String	componentFeature;		/* Feature name of the Performance Tester component */
	private String	componentVersion;		/* Version of the Performance Tester component */
	private String	licenseFeature;		/* Feature name from the license file */
	private String	licenseVersion;	/* Version from the license file*/
	private String	expirationDate;	/* Expiration date of the feature */
	private int		expireDays;	/* Number of days before the feature expires */
	
	/**
	 * No range check here. JNIWrapper documents checkout flags 0 (unclaimed), 1 (held) and 2
	 * (lost).
	 */
	public void setCheckoutState(int i) { iCheckoutState = i; }
	public int getCheckoutState() { return iCheckoutState; }
	public void setComponentFeature(String sComp) {
		// Each String setter copies its argument with new String, so passing null throws
		// NullPointerException. The getters return null until the matching setter has run.
		this.componentFeature = new String(sComp);
	}
	public String getComponentFeature()  {
		return this.componentFeature; 
	}
	public void setComponentVersion(String sVer)  {
		this.componentVersion = new String(sVer);
	}
	public String getComponentVersion() {
		return this.componentVersion; 
	}
	public void setLicenseFeature(String sName) {
		this.licenseFeature = new String(sName);
	}
	public String getLicenseFeature() {
		return this.licenseFeature; 
	}
	public void setLicenseVersion(String sVer) {
		this.licenseVersion = new String(sVer);
	}
	public String getLicenseVersion() {
		return this.licenseVersion;
	}
	public void setExpirationDate(String sDate) {
		this.expirationDate = new String(sDate);
	}
	public String getExpirationDate() {
		return this.expirationDate;
	}
	public void setExpireDays(int i) { this.expireDays = i; }
	public int getExpireDays() { return this.expireDays; }
}
