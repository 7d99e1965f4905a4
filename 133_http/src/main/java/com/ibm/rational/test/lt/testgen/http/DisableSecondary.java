package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class DisableSecondary {
	public static enum Mode {
		ALL, // disable and enable modes
		DISABLE, // disable these entities
		ENABLE // enable these entities
	};

	private boolean setCookieImportant = true;
	private boolean dataSourceImportant = true;
	private Mode mode;
	private String imageSuffixes[] = new String[] { ".gif", ".jpg", ".png", ".bmp", ".tif" };
	private final static String SETCOOKIEHDR = "Set-Cookie";
	private final static String CONTENTTYPEHDR = "Content-Type";
	private final static String IMAGETYPE = "image/";
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin httpPlugin = HttpPlugin.getDefault();
	private int m_xxx;

	public static class SearchParms {
		public String str;
		public boolean caseSensitive;
		public boolean regEx;
	}

	HashMap<HTTPRequest, Boolean> m_checked = null;

	/**
	 * Find all the requests in the test that match the specified matching
	 * search criteria.
	 * 
	 * @param test
	 * @param mode - set to either DISABLE or ENABLE of target request
	 * @param allSecondary - send true to disable/enable all secondary
	 *            (non-primary) requests.
	 * @param allImages - send true to disable/enable all Http responses that
	 *            are images.
	 * @param conn - search for all requests that match the Host/Port pairs in
	 *            this list.
	 * @param userDefined - generic search of the URI string for matching
	 *            strings. This can be any of: case sensitive, case
	 *            insensitive, or RegEx strings.
	 * @return the matching requests, without duplicates
	 */
	public ArrayList<HTTPRequest> findRequests(LTTest test, Mode mode, boolean allSecondary, boolean allImages,
			List conn, List userDefined) {
		m_xxx = 0;
		ArrayList allPages = BehaviorUtil.getElementsOfType(test,
				new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPPage" }, null);
		ArrayList<HTTPRequest> requestList = new ArrayList<HTTPRequest>();
		if (allPages == null)
			return requestList;
		setMode(mode);
		m_checked = new HashMap<HTTPRequest, Boolean>();
		for (Iterator pageIter = allPages.iterator(); pageIter.hasNext();) {
			HTTPPage page = (HTTPPage) pageIter.next();
			if (!page.isEnabled())
				continue;
			ArrayList reqsInPage = BehaviorUtil.getElementsOfType(page,
					new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest" }, null);
			for (Iterator reqIter = reqsInPage.iterator(); reqIter.hasNext();) {
				HTTPRequest req = (HTTPRequest) reqIter.next();
				if (req.isPrimary())
					continue;
				if (!reqMatches(req, getMode(), allSecondary, allImages, conn, userDefined))
					continue;
				addToList(req, requestList);
			}
		}
		m_checked.clear();
		m_checked = null;
		return requestList;
	}

	private boolean reqMatches(HTTPRequest req, Mode mode2, boolean allSecondary, boolean allImages, List conn,
			List userDefined) {
		boolean state;
		try {
			m_xxx++;
			state = _reqMatches(req, mode2, allSecondary, allImages, conn, userDefined);
			m_checked.put(req, state);
			return state;
		} finally {
			m_xxx--;
		}
	}

	private boolean _reqMatches(HTTPRequest req, Mode mode, boolean allSecondary, boolean allImages, List conn,
			List userDefined) {
		if (req == null)
			return false;
		if (isRequestChecked(req))
			return m_checked.get(req);

		if (mode.equals(Mode.DISABLE) && !req.isEnabled())
			return false;
		if (mode.equals(Mode.ENABLE) && req.isEnabled())
			return false;

		if (mode.equals(Mode.DISABLE) && !req.canDisable())
			return false;
		if (mode.equals(Mode.ENABLE) && !req.canEnable())
			return false;

		if (mode.equals(Mode.DISABLE)) {
			HTTPResponse resp = req.getResponse();
			if (isSetCookieImportant())
				if (getHeaderVal(resp, SETCOOKIEHDR) != null)
					return false;
			if (isDataSourceImportant()) {
				List srcs = req.getDataSources();
				if (srcs != null) {
					for (Iterator sIter = srcs.iterator(); sIter.hasNext();) {
						DataSource src = (DataSource) sIter.next();
						List consumers = src.getConsumers();
						if (consumers != null) {
							for (Iterator cIter = consumers.iterator(); cIter.hasNext();) {
								Object consumer = cIter.next();
								if (consumer instanceof Substituter) {
									CBActionElement parent = ((Substituter) consumer).getParent();
									while (parent != null && !(parent instanceof HTTPRequest))
										parent = parent.getParent();
									if (parent != null && parent instanceof HTTPRequest) {
										HTTPRequest pReq = (HTTPRequest) parent;
										boolean retVal = !pReq.isPrimary() && reqMatches(pReq, mode, allSecondary,
												allImages, conn, userDefined);
										if (!retVal) // Let's not disable ANY request that is needed by an
											// enabled request
											return false;
									}
								} else if (consumer instanceof CBActionElement) {
									if (((CBActionElement) consumer).isEnabled())
										return false;
								} else
									return false;
							}
						}
					}
				}
			}
		}

		// If allSeconday is set, simply return TRUE
		if (allSecondary)
			return true;
		// If allImages is set and the request is an image, return TRUE
		if (allImages && (isImageRequest(req)))
			return true;
		if (!conn.isEmpty()) {
			String host = req.getConnection().getHost();
			int port = req.getConnection().getPort();
			for (Iterator iter = conn.iterator(); iter.hasNext();) {
				ConnectionRecord sc = (ConnectionRecord) iter.next();
				if (host.equalsIgnoreCase(sc.getHost()) && port == sc.getPort())
					return true;
			}
		}
		if (!userDefined.isEmpty()) {
			for (Iterator iter = userDefined.iterator(); iter.hasNext();) {
				SearchParms sp = (SearchParms) iter.next();
				String uriStr = req.getUri();
				if (sp.regEx) {
					try {
						if (uriStr.matches(sp.str))
							return true;
					} catch (PatternSyntaxException pse) {
						continue;
					}
				} else if (!sp.caseSensitive) {
					if (uriStr.toLowerCase().contains(sp.str.toLowerCase()))
						return true;
				} else {
					if (uriStr.contains(sp.str))
						return true;
				}
			}
		}
		return false;
	}

	private boolean isRequestChecked(HTTPRequest request) {
		if (m_checked.containsKey(request))
			return true;
		return false;
	}

	private HTTPRequest addToList(HTTPRequest req, ArrayList<HTTPRequest> requestList) {
		if (requestList.contains(req))
			return null;
		requestList.add(req);
		return req;
	}

	/**
	 * @param resp:
	 *            response for which to search
	 * @param hdrName:
	 *            name of the header for which to return its value
	 * @return the lower-cased value of the header, or null if absent
	 */
	private String getHeaderVal(HTTPResponse resp, String hdrName) {
		for (Iterator hdrIter = resp.getHeaders().iterator(); hdrIter.hasNext();) {
			HTTPResponseHeader respHdr = (HTTPResponseHeader) hdrIter.next();
			if (respHdr.getName().equalsIgnoreCase(hdrName))
				return respHdr.getValue().toLowerCase();
		}
		return null;
	}

	/**
	 * @param req:
	 *            whose response should be check if it's an image
	 * @return true if the response is an image (actually based on MIME type,
	 *         rather then just suffix)
	 */
	private boolean isImageRequest(HTTPRequest req) {
		HTTPResponse resp = req.getResponse();
		String contentType = getHeaderVal(resp, CONTENTTYPEHDR);
		if ((contentType != null) && contentType.contains(IMAGETYPE))
			return true;
		try {
			URI reqUri = new URI(req.getUri());
			String path = reqUri.getPath();
			for (int i = 0; i < imageSuffixes.length; i++) {
				if (path.endsWith(imageSuffixes[i]))
					return true;
			}
		} catch (URISyntaxException e) {
			pdLog.log(httpPlugin, "RPHG1400W_INVALID_URI", 49, new String[] { req.getUri() });
		}
		return false;
	}

	public String[] getImageSuffixes() {
		return imageSuffixes;
	}

	public void setImageSuffixes(String[] imageSuffixes) {
		this.imageSuffixes = imageSuffixes;
	}

	public boolean isDataSourceImportant() {
		return dataSourceImportant;
	}

	public void setDataSourceImportant(boolean dataSourceImportant) {
		this.dataSourceImportant = dataSourceImportant;
	}

	public boolean isSetCookieImportant() {
		return setCookieImportant;
	}

	public void setSetCookieImportant(boolean setCookieImportant) {
		this.setCookieImportant = setCookieImportant;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

}
