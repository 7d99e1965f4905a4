/*
 * Declares four dotted tgp string keys; interface fields are implicitly public, static and final.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

public interface ITestGenPreferenceConstants {
	static final String TGP_CREATE_TITLE_VP = "tgp.create.title.vp";
	static final String TGP_CREATE_CODE_VP = "tgp.create.code.vp";
	
	static final String TGP_CREATE_SIZE_VP = "tgp.create.size.vp";
	
	static final String TGP_REQ1_RANGE_SIZE = "tgp.req1.range.size";
}
