// Stand-in for the licence client's com.ibm.rcl.rational.FeatureInfo: what the licence server
// tells of one of its features. The server stand-in holds no feature, so none is ever made.
package com.ibm.rcl.rational;

public class FeatureInfo {

	/**
	 * @return the vendor string of the feature's licences: none
	 */
	public String getVendorString() {
		return null;
	}
}
