/*
 * Static helpers for HTTP test models. The enable-default methods collect responses or pages from
 * an LTTest through BehaviorUtil.getElementsOfType and switch each one's return-code,
 * response-size or page-title verification point on or off. A new verification point is created
 * only when enabling and none exists. Content sniffers classify a body as binary from a
 * Content-Type header, its leading bytes or its leading characters. The remaining methods walk the
 * element tree through getParent or BehaviorUtil.search to find enclosing pages, gather requests,
 * look up headers and charsets, and remap header attributes between two parallel header lists.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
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
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * This class provides access to many helper methods useful for the HTTP and HTTPS protocols.
 */
public final class HTTPUtil {
	/**
	 * A null Boolean leaves that kind of verification point untouched, so callers can change code
	 * VPs alone, size VPs alone or both. The return value is the number of responses found, not
	 * the number changed.
	 */
	public static int enableDefaultResponseVPs(LTTest test, Boolean enableCode,
			Boolean enableSize, int defRange) {
		String[] interfaceNames = new String[] {
				HTTPResponse.class.getName(),
		};
		ArrayList<?> l = BehaviorUtil.getElementsOfType(test, interfaceNames, null);
		if (enableCode != null){
			enableDefaultCodeVPs(l, enableCode);
		}
		if (enableSize != null){
			enableDefaultSizeVPs(l, enableSize, defRange);
		}
		return l.size();
	}
	
	/**
	 * Entries that are not HTTPResponse are skipped silently. defRange is the percentage tolerance
	 * passed through to setResponseSizeVP.
	 */
	public static void enableDefaultSizeVPs(ArrayList<?> elements, boolean enable, int defRange){
		for (int i = 0; i < elements.size(); i++) {
			Object o = elements.get(i);
			if (o instanceof HTTPResponse) {
				HTTPResponse response = (HTTPResponse) o;
				setResponseSizeVP(enable, response, defRange);
			}
		}
	}

	public static void enableDefaultCodeVPs(ArrayList<?> elements, boolean enable) {
		for (int i = 0; i < elements.size(); i++) {
			Object o = elements.get(i);
			if (o instanceof HTTPResponse) {
				HTTPResponse response = (HTTPResponse) o;
				setResponseCodeVP(enable, VPMatchAccuracy.SMART_LITERAL, response);
			}
		}
	}

	/**
	 * Returns the count of pages found in the test, whether or not any title VP was created or
	 * changed.
	 */
	public static int enableDefaultPageVPs(LTTest test, boolean enable) {
		String[] interfaceNames = new String[] {
				HTTPPage.class.getName(),
		};
		ArrayList<?> l = BehaviorUtil.getElementsOfType(test, interfaceNames, null);
		enableDefaultPageVPs(enable, l);
		return l.size();
	}
	
	public static void enableDefaultPageVPs(boolean enable, ArrayList<?> elements){
		for (int i = 0; i < elements.size(); i++) {
			Object o = elements.get(i);
			if (o instanceof HTTPPage) {
				HTTPPage page = (HTTPPage) o;
				setPageTitleVP(enable, page);
			}
		}
	}

	/**
	 * Disabling a page with no title VP creates nothing and returns null. Enabling one creates a
	 * VP whose expected value is the page's recorded title.
	 */
	public static VPPageTitle setPageTitleVP(boolean enable, HTTPPage page) {
		VPPageTitle titleVp = page.getTitleVP();
		if( titleVp != null ) {
			titleVp.setEnabled(enable);
		} else if( enable ) {
			titleVp = VpFactory.eINSTANCE.createVPPageTitle();
			titleVp.setTitle(page.getRecordedTitle());
			titleVp.setEnabled(enable);
			page.setTitleVP(titleVp);
		}
		return titleVp;
	}

	/**
	 * Unlike the title and code setters, an existing size VP has its limits recomputed from the
	 * current response size on every call, even when disabling.
	 */
	public static VPResponseSize setResponseSizeVP(boolean enable, HTTPResponse response, int percentageValue) {
		VPResponseSize vp = response.getResponseSizeVP();
		if( enable && (vp == null) ) {
			vp = VpFactory.eINSTANCE.createVPResponseSize();
		}

		if( vp != null ) {
			// The cast assumes the response's parent is an HTTPRequest. Primary requests get a
			// percentage window, while all others must match the recorded size exactly.
			HTTPRequest r = (HTTPRequest) response.getParent();
			long rsize = response.getResponseSize();
			if(r.isPrimary()){
				// Example: rsize 1000 and percentageValue 10 give range 100 and limits 900 to
				// 1100. Integer division truncates, so 15 bytes at 10 percent give range 1 and
				// limits 14 to 16.
				long range = (rsize * percentageValue) / 100;
				vp.setMatchType(VPMatchType.WITHIN_RANGE_PERCENTAGE_LITERAL);
				vp.setValue(percentageValue);
				// Math.max keeps the lower limit at zero when percentageValue exceeds 100. For
				// example, rsize 50 at 150 percent gives range 75 and limits 0 to 125.
				vp.setLowerLimit(Math.max(0, rsize-range));
				vp.setUpperLimit(rsize + range);
			} else {
				vp.setMatchType(VPMatchType.EXACT_LITERAL);
				vp.setValue(rsize);
				vp.setLowerLimit(rsize);
				vp.setUpperLimit(rsize);
			}
			vp.setEnabled(enable);
			response.setResponseSizeVP(vp);
		}
		return vp;
	}
	
	/**
	 * accuracy is applied only to a newly created VP. An existing VP keeps its own accuracy and
	 * only its enabled flag changes.
	 */
	public static VPReturnCode setResponseCodeVP(boolean enable, VPMatchAccuracy accuracy, HTTPResponse response) {

		VPReturnCode code = response.getReturnCodeVP();
		if( code != null ) {
			code.setEnabled(enable);
		} else if( enable ) {
			code = VpFactory.eINSTANCE.createVPReturnCode();
			code.setMatchAccuracy(accuracy);
			code.setEnabled(enable);
			response.setReturnCodeVP(code);
		}
		return code;
	}

	/**
	 * Only the first header named exactly Content-Type is consulted, and the name match is
	 * case-sensitive. Any value containing image/ or application/ anywhere, in any case, counts as
	 * binary. A missing header yields false.
	 */
	public static boolean isContentTypeBinary(EList<?> headers) {
		if (headers == null)
			return false;

		boolean isBinary = false;
		String contentType = null;
		for (int i = 0; i < headers.size(); i++) {
			// Every list element is cast to HTTPHeader, so a list holding other types throws
			// ClassCastException.
			HTTPHeader hdr = (HTTPHeader) headers.get(i);
			if (hdr.getName().equals("Content-Type")) {
				contentType = hdr.getValue();
				break;
			}
		}
		if (contentType != null && (contentType.toLowerCase().indexOf("image/") >= 0
				|| contentType.toLowerCase().indexOf("application/") >= 0)) {
			isBinary = true;
		}
		return isBinary;
	}

	/**
	 * Bodies of four bytes or fewer are never classed as binary. A null array throws before any
	 * check.
	 */
	public static boolean isBinary(byte[] body) {
		if (body.length > 4) {
			// check PNG or serialized Java object
			if ((body[0] == (byte) 137) && (body[1] == (byte) 80) && (body[2] == (byte) 78) && (body[3] == (byte) 71)) {
				return true;
			} else if ((body[0] == (byte) 172) && (body[1] == (byte) 237) && (body[2] == (byte) 0)
					&& (body[3] < (byte) 127)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A string body is binary when it passes either the image checks or the other known-format
	 * checks. Both require a minimum length, so very short strings are always treated as text.
	 */
	public static boolean isBinary(String body) {
		if (isImageFile(body) || isKnownBinaryFile(body)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isKnownBinaryFile(String content) {
		int contentLength = content.length();
		// All files detected here must have at least 8 characters of data at the start of the file ...
		if (contentLength < 8) {
			return false;
		}

		// Check the first three bytes for an SWF file ..
		if (content.startsWith("CWS") || content.startsWith("FWS")) {
			// Macromedia flash ..
			return true;
		}

		// Check for Flash Video file ..
		if (content.startsWith("FLV")) {
			return true;
		}

		// Check for Microsoft cabinet file ..
		if (content.startsWith("MSCF")) {
			return true;
		}

		// Check for PK.. for classes, jars, zips, and office files
		if (content.startsWith("PK")) {
			return true;
		}

		// Check for PDF file within the first 25 characters ..
		int checkLen = contentLength > 25 ? 25 : contentLength;
		if (content.substring(0, checkLen).indexOf("%PDF-") != -1) {
			return true;
		}

		if (content.startsWith("QFxZ-CAA")) {
			return true;
		}
		return false;
	}

	public static boolean isImageFile(String content) {
		int contentLength = content.length();
		// All image files must have at least six bytes ...
		if (contentLength < 6) {
			return false;
		}

		// Only an all-lowercase or all-uppercase prefix matches; mixed case such as Gif is not
		// detected.
		if (content.startsWith("gif") || content.startsWith("GIF")) {
			return true;
		}

		int checkLen = contentLength > 25 ? 25 : contentLength;

		// Check for JPEG Image files ..
		if (content.substring(0, checkLen).indexOf("JFIF") != -1) {
			return true;
		}

		// Check for JPEG Image files ..
		if (content.substring(0, checkLen).indexOf("Exif") != -1) {
			return true;
		}

		// Check for PNG as well ..
		if (content.startsWith("\211PNG\r\n")) {
			return true;
		}

		return false;
	}

	/**
	 * Given a node, get to the parent HTTPPage
	 * 
	 * @param n the element to start from
	 * @return the enclosing page, or null if there is none
	 */
	public static HTTPPage getPageParent(CBActionElement n) {
		while (n != null && !(n instanceof HTTPPage)) {
			n = n.getParent();
		}
		return (n == null) ? null : (HTTPPage) n;
	}

	/**
	 * Clears requests first. It then adds each result that is itself a request, or every request
	 * found by searching beneath a non-request result. It returns the first primary request in
	 * that order, or null. Duplicates are not removed, so overlapping results can add the same
	 * request twice.
	 */
	public static HTTPRequest getAllRequests(List<?> results, List<HTTPRequest> requests) {
		requests.clear();
		for (Iterator<?> iterator = results.iterator(); iterator.hasNext();) {
			CBActionElement element = (CBActionElement) iterator.next();
			if (element instanceof HTTPRequest) {
				HTTPRequest request = (HTTPRequest) element;
				requests.add(request);
			} else {
				// The anonymous search reads the shared list back through getOutput, so setOutput
				// must be called before BehaviorUtil.search runs it.
				CBMRunnableSearch search = new CBMRunnableSearch() {
					public void run() {
						if (getObject() instanceof HTTPRequest) {
							HTTPRequest httpRequest = (HTTPRequest) getObject();
							@SuppressWarnings("unchecked")
							List<HTTPRequest> requests = (List<HTTPRequest>) getOutput();
							requests.add(httpRequest);
						}
					}
				};
				search.setOutput(requests);
				BehaviorUtil.search(element, search);
			}
		}
		for (Iterator<HTTPRequest> iter = requests.iterator(); iter.hasNext();) {
			HTTPRequest req = iter.next();
			if (req.isPrimary()) {
				return req;
			}
		}
		return null;
	}

	/**
	 * Name matching ignores case, so content-type finds Content-Type. The first match wins, and
	 * null means no header matched. A null headerName throws.
	 */
	public static HTTPHeader getHeader(List<? extends HTTPHeader> lstHeaders, String headerName) {
		headerName = headerName.toLowerCase();
		for (int i = 0; i < lstHeaders.size(); i++) {
			HTTPHeader hdr = lstHeaders.get(i);
			if (hdr.getName().toLowerCase().equals(headerName)) {
				return hdr;
			}
		}
		return null;
	}

	/**
	 * Elements that are not requests, post data chunks or responses fall back to utf-8. Results
	 * from the typed getters, including null, are returned unchanged.
	 */
	public static String getCharset(CBActionElement elem) {
		if (elem instanceof HTTPRequest) {
			HTTPRequest req = (HTTPRequest) elem;
			return req.getCharset();
		} else if (elem instanceof HTTPPostDataChunk) {
			HTTPPostDataChunk post = (HTTPPostDataChunk) elem;
			return post.getCharset();
		} else if (elem instanceof HTTPResponse) {
			HTTPResponse resp = (HTTPResponse) elem;
			return resp.getCharset();
		} else {
			return "utf-8";
		}
	}

	/**
	 * The walk starts at element itself, so an element counts as its own parent. Comparison uses
	 * equals at each step up to the root.
	 */
	public static boolean isParent(CBActionElement parentElement, CBActionElement element) {
		CBActionElement elem = element;
		while (elem != null) {
			if (elem.equals(parentElement))
				return true;
			elem = elem.getParent();
		}
		return false;
	}
	
	/*
	 * Given an attribute and two collections of headers, determine if the attribute is from the originHeaders list. If so, return an attribute
	 * of the corresponding destHeader.
	 */
	public static String getNewHdrAttribute(String attr, EList<? extends HTTPHeader> originHeaders,
			EList<? extends HTTPHeader> destHeaders) {
		// i ends as the index of the first origin header whose id occurs in attr, or as
		// originHeaders.size() when none does. In that case the bounds check below returns attr
		// unchanged.
		int i = 0;
		for (Iterator<? extends HTTPHeader> iter2 = originHeaders.iterator(); iter2.hasNext(); ++i) {
			HTTPHeader clntHdr1 = iter2.next();

			if (attr.indexOf(clntHdr1.getId()) != -1) {
				break;
			}
		}
		if (i < originHeaders.size() && i < destHeaders.size()) {
			HTTPHeader clntHdr2 = destHeaders.get(i);
			// Keeps everything up to and including the last underscore and appends the destination
			// header's id, so hdr_abc with destination id xyz becomes hdr_xyz. With no underscore,
			// lastIndexOf gives -1 and the result is the id alone.
			String newattr = attr.substring(0, attr.lastIndexOf('_') + 1);
			return newattr.concat(clntHdr2.getId());
		} else{
			return attr;
		}
	}

	/**
	 * Same parent walk as getPageParent but starting from the request's parent, so it returns null
	 * when no ancestor is a page. A null request throws.
	 */
	public static HTTPPage getPage(HTTPRequest request) {
		/*
		 * Find its parent page
		 */
		CBActionElement parent = request.getParent();
		while (parent != null && !(parent instanceof HTTPPage)) {
			parent = parent.getParent();
		}
		return (HTTPPage) parent;
	}
}
