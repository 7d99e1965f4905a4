/*
 * Turns default verification points on or off across an LTTest. The two test-level methods gather
 * every HTTPResponse or HTTPPage under the test through BehaviorUtil and pass that list to the
 * list-level loops. Those loops call the per-element setters and return how many elements were
 * found. Each setter toggles an existing VP, or builds and attaches a new one only when enabling.
 * The Class objects used for the type lookup are loaded by name on first use and cached in static
 * fields.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchType;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;

public final class HTTPUtil {
	
	/**
	 * Filled on first call of enableDefaultResponseVPs by the inline null check; later calls reuse
	 * it.
	 */
	static Class httpResponseClass;
	static Class httpPageClass;

	public static int enableDefaultResponseVPs(LTTest test, Boolean code, Boolean size, int sizePercentage) {
		ArrayList<HTTPResponse> responseList = BehaviorUtil.getElementsOfType(test, 
				new String[]{(httpResponseClass != null ? 
						httpResponseClass : (httpResponseClass = classForName("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse"))).getName()}, null);
		
		// A null Boolean leaves that kind of VP untouched, so callers can change code and size
		// independently.
		if(code != null) {
			enableDefaultCodeVPs(responseList, code);
		}

		if(size != null) {
			enableDefaultSizeVPs(responseList, size, sizePercentage);
		}
		
		// Counts all responses found, including ones whose VPs were left unchanged.
		return responseList.size();
	}

	public static int enableDefaultPageVPs(LTTest test, boolean title) {
		ArrayList<HTTPPage> pageList = BehaviorUtil.getElementsOfType(test, 
				new String[]{(httpPageClass != null ? 
						httpPageClass : (httpPageClass = classForName("com.ibm.rational.test.lt.models.behavior.http.HTTPPage"))).getName()}, null);
		enableDefaultPageVPs(title, pageList);
		return pageList.size();
	}

	/**
	 * Elements that are not HTTPPage are skipped, so a raw list of mixed elements is accepted.
	 */
	public static void enableDefaultPageVPs(boolean title, ArrayList pageList) {
		for (int i = 0; i < pageList.size(); i++) {
			Object elem = pageList.get(i);
			if (elem instanceof HTTPPage) {
				setPageTitleVP(title, (HTTPPage) elem);
			}
		}
	}

	public static void enableDefaultSizeVPs(ArrayList respList, boolean size, int sizePercentage) {
		for (int i = 0; i < respList.size(); i++) {
			Object elem = respList.get(i);
			if (elem instanceof HTTPResponse) {
				setResponseSizeVP(size, (HTTPResponse) elem, sizePercentage);
			}
		}
		
	}

	public static void enableDefaultCodeVPs(ArrayList respList, boolean code) {
		for (int i = 0; i < respList.size(); i++) {
			Object elem = respList.get(i);
			if (elem instanceof HTTPResponse) {
				setResponseCodeVP(code, (HTTPResponse) elem);
			}
		}
	}

	public static void setPageTitleVP(boolean enabled, HTTPPage page) {
		VPPageTitle pageTitle = page.getTitleVP();
	
		if(pageTitle != null) {
			pageTitle.setEnabled(enabled);
		} else {
			// would have no effect to set the VP disabled
			if(enabled) {
				pageTitle = VpFactory.eINSTANCE.createVPPageTitle();
				// The new title VP expects the title captured at recording time.
				pageTitle.setTitle(page.getRecordedTitle());
				pageTitle.setEnabled(enabled);
				page.setTitleVP(pageTitle);
			}
		}
	}

	public static void setResponseSizeVP(boolean enabled, HTTPResponse response, int sizePercentage) {
		VPResponseSize size = response.getResponseSizeVP();
	
		if(size != null) {
			size.setEnabled(enabled);
		} else {
			// would have no effect to set the VP disabled
			if(enabled) {
				size = VpFactory.eINSTANCE.createVPResponseSize();
				// Assumes the response's parent is an HTTPRequest; any other parent makes this
				// cast throw ClassCastException.
				HTTPRequest httpRequest = (HTTPRequest)response.getParent();
				long responseSize = response.getResponseSize();
				if(httpRequest.isPrimary()) {
					// Example: 2000 bytes at 10% gives limit 200, range 1800 to 2200. Integer
					// division truncates, so 15 bytes at 10% gives limit 1. Above 100%, the lower
					// bound is clamped at zero: 2000 at 150% gives 0 to 5000.
					long limit = (responseSize * sizePercentage) / 100;
					size.setMatchType(VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL);
					size.setValue(sizePercentage);
					size.setLowerLimit(Math.max(0, responseSize - limit));
					size.setUpperLimit(responseSize + limit);
				} else {	// secondary request
					// Secondary requests get a zero-width range: exactly the recorded size.
					size.setMatchType(VPMatchType.EXACT_LITERAL);
					size.setValue(responseSize);
					size.setLowerLimit(responseSize);
					size.setUpperLimit(responseSize);
				}
				size.setEnabled(true);
				response.setResponseSizeVP(size);
			}
		}
	}

	public static void setResponseCodeVP(boolean enabled, HTTPResponse response) {
		VPReturnCode code = response.getReturnCodeVP();
		
		if(code != null) {
			code.setEnabled(enabled);
		} else {
			// would have no effect to set the VP disabled
			if(enabled) {
				code = VpFactory.eINSTANCE.createVPReturnCode();
				code.setMatchAccuracy(VPMatchAccuracy.SMART_LITERAL);
				code.setEnabled(enabled);
				response.setReturnCodeVP(code);
			}
		}
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so the static lookups
	 * need no try blocks.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
