/*
 * Decides whether an asset is offered for import to an execution adapter, from the adapter script
 * type, the asset's resource type and the feature ids gathered from its tests. isImported starts
 * from true and rejects only certain pairings. Schedules are rejected for the rtw adapter. Tests
 * that include any feature of the other adapter family are rejected. Scenarios and testsuites made
 * only of the other family's features are rejected. Resource and adapter types not named here keep
 * the default.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;

import java.util.Collection;
import java.util.Iterator;

public class ImportFilterLogic implements RPTAdapterConstants {
	
	private String adapterType;
	private String resourceType;
	private Collection<String> testsuiteProtocols;
	
	public ImportFilterLogic( String adapterType, String resourceType, Collection<String> testsuiteProtocols ) {
		this.adapterType = adapterType;
		this.resourceType = resourceType;
		this.testsuiteProtocols = testsuiteProtocols;
	}
	
	public boolean isImported() {
		boolean result = true; // default behavior keeps everything
		if( resourceType.equals("com.ibm.rational.test.lt.schedule") ) { //$NON-NLS-1$
			if (adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rtw")) { //$NON-NLS-1$
				result = false;
			}
		} else if( resourceType.equals("com.ibm.rational.test.lt.test") ) { //$NON-NLS-1$
			// For a test, a single SOA or SOA stub feature is enough to reject it for rtw, and a
			// single mobile web or Selenium feature is enough to reject it for rpt or rst.
			if( adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rtw") && containsOneRst()) { //$NON-NLS-1$
				result = false;
			}
			if(( adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rpt") || adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rst")) && containsOneRtw()) { //$NON-NLS-1$ //$NON-NLS-2$
				result = false;
			}
		} else if( resourceType.equals("com.ibm.rational.test.lt.scenario") || resourceType.equals("com.ibm.rational.test.lt.testsuite")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Here the whole feature set must belong to the other family, with the core feature
			// allowed alongside it; for example {core, SOA} is rejected for rtw but {core, SOA,
			// mobile web} is kept.
			if( adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rtw") && containsOnlyRst() ) { //$NON-NLS-1$
				result = false;
			}
			if(( adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rpt") || adapterType.equals("com.ibm.rqm.executionframework.common.scripttype.rst")) && containsOnlyRtw() ) { //$NON-NLS-1$ //$NON-NLS-2$
				result = false;
			}
		}
		return result;
	}
	
	private String WS_CORE = "com.ibm.rational.test.lt.feature.lt"; //$NON-NLS-1$
	private String WS_SOA = "com.ibm.rational.test.lt.ws.feature"; //$NON-NLS-1$
	private String WS_SOA_STUB = "com.ibm.rational.test.lt.ws.stub"; //$NON-NLS-1$
	private String WS_MOBILE = "com.ibm.rational.test.lt.feature.mobileweb"; //$NON-NLS-1$
	private String WS_SELENIUM = "com.ibm.rational.test.rtw.se"; //$NON-NLS-1$
	
	/**
	 * Returns false at the first feature that is not SOA, SOA stub or core, and also when the set
	 * is empty or holds only the core feature.
	 */
	private boolean containsOnlyRst() {
		boolean containsRst = false;
		boolean ret = false;
		Iterator<String> iter = testsuiteProtocols.iterator();
		while(iter.hasNext()) {
			String feature = iter.next();
			if(feature.equals(WS_SOA) || feature.equals(WS_SOA_STUB)) {
				containsRst = true;
				continue;
			}
			if(feature.equals(WS_CORE)) {
				continue;
			} else {
				return false;
			}
		}
		if(containsRst) {
			ret = true;
		}
		return ret;
	}
	
	private boolean containsOnlyRtw() {
		boolean containsRtw = false;
		boolean ret = false;
		Iterator<String> iter = testsuiteProtocols.iterator();
		while(iter.hasNext()) {
			String feature = iter.next();
			if(feature.equals(WS_MOBILE) || feature.equals(WS_SELENIUM)) {
				containsRtw = true;
				continue;
			}
			if(feature.equals(WS_CORE)) {
				continue;
			} else {
				return false;
			}
		}
		if(containsRtw) {
			ret = true;
		}
		return ret;
	}
	
	private boolean containsOneRst() {
		if( !(testsuiteProtocols.contains(WS_SOA) || testsuiteProtocols.contains(WS_SOA_STUB))) {
			return false;
		} else {
			return true;
		}
	}
	
	private boolean containsOneRtw() {
		if( !(testsuiteProtocols.contains(WS_MOBILE) || testsuiteProtocols.contains(WS_SELENIUM))) {
			return false;
		} else {
			return true;
		}
	}

}
