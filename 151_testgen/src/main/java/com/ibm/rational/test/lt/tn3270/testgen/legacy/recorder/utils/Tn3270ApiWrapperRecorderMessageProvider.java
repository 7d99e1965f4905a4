/*
 * Supplies a fixed recorder identifier by overriding getRecorderId; all other behaviour comes from
 * the inherited socket recorder message provider.
 */
package com.ibm.rational.test.lt.tn3270.testgen.legacy.recorder.utils;

import com.ibm.rational.test.lt.testgen.socket.legacy.recorder.utils.SckAbstractRecorderMessageProvider;

/**
 * Message provider for the TN3270 API wrapper recorder.
 */
@Deprecated
public class Tn3270ApiWrapperRecorderMessageProvider extends SckAbstractRecorderMessageProvider {
	
	@Override
	public String getRecorderId() {
		// Every call returns this same constant, whatever the instance state.
		return "com.ibm.rational.test.lt.tn3270.recorder.ApiWrapper";
	}

}
