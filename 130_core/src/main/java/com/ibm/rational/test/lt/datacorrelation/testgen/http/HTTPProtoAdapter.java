package com.ibm.rational.test.lt.datacorrelation.testgen.http;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter8_2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Data correlation of HTTP tests. The substitution sites are the values of the name=value
 * parameters of a request's query string (req_uri) and of a form body (req_content of its post
 * data chunk). A value is harvested from the response of an earlier request, its content
 * (resp_content) or a header (resp_hdr_ID), which the request hosts: where the value stands whole
 * (between delimiters) shortly after the parameter's name, in a link (?name=value), a form field
 * (name="name" value="value") or JSON ("name":"value"). The reference finds it again with the text
 * from the name to the value and the occurrence of that match.
 */
public class HTTPProtoAdapter implements IProtoElementAdapter8_2 {

	static final String REQ_URI = "req_uri"; //$NON-NLS-1$
	static final String REQ_CONTENT = "req_content"; //$NON-NLS-1$
	static final String RESP_CONTENT = "resp_content"; //$NON-NLS-1$
	static final String RESP_HDR = "resp_hdr_"; //$NON-NLS-1$

	/** How far before a harvested value its parameter's name may stand. */
	private static final int NAME_WINDOW = 40;
	private static final String DELIMITERS = "\"'=:>&?;,/ \t\r\n"; //$NON-NLS-1$
	private static final String END_DELIMITERS = "\"'&<;,}]) \t\r\n"; //$NON-NLS-1$
	private static final Pattern PARAM = Pattern.compile("([^&=?;#\\s]+)=([^&;#\\s]*)"); //$NON-NLS-1$
	private static final Pattern FORM = Pattern.compile("[^&=\\s]+=[^&\\s]*(&[^&=\\s]+=[^&\\s]*)*"); //$NON-NLS-1$

	private final DataCorrelator dataCorrelator = DataCorrelator.getInstance();
	private final List<CorrelationHarvester> harvesters = new ArrayList<CorrelationHarvester>();
	/** The name of the parameter whose value findReference looks for. */
	private String searchedName;

	public List<Substituter> findSubs(ArrayList<CBActionElement> actions, int index) {
		List<Substituter> subs = new ArrayList<Substituter>();
		CBActionElement action = actions.get(index);
		if (action instanceof HTTPRequest) {
			String uri = getPropertyString(action, REQ_URI);
			if (uri.indexOf('?') >= 0) {
				addParameters(action, REQ_URI, uri, uri.indexOf('?') + 1, subs);
			}
		} else if (action instanceof HTTPPostDataChunk) {
			String data = getPropertyString(action, REQ_CONTENT);
			if (FORM.matcher(data).matches()) {
				addParameters(action, REQ_CONTENT, data, 0, subs);
			}
		}
		return subs;
	}

	private void addParameters(CBActionElement host, String attribute, String text, int from, List<Substituter> subs) {
		Matcher m = PARAM.matcher(text);
		m.region(from, text.length());
		while (m.find()) {
			String value = m.group(2);
			if (value.length() > 0) {
				IDCStringLocator strl = new DCStringLocator(host, m.start(2), value.length(), value, attribute, null, true);
				try {
					Substituter sub = dataCorrelator.addSubstituter(strl);
					sub.setName(decode(m.group(1)));
					subs.add(sub);
				} catch (DCException e) {
					// the host takes no substitution: nothing to substitute in it
				}
			}
		}
	}

	public void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> actions, int index) {
		DCStringLocator strl = new DCStringLocator(actions.get(index), sub.getOffset(), sub.getLength(), sub.getSubstitutedString(),
				sub.getSubstitutedAttribute(), sub.getRegEx(), sub.isEncode());
		searchedName = sub.getName();
		List<List<?>> found;
		try {
			found = dataCorrelator.findPossibleHarvestSites(test, strl, new NullProgressMonitor(), new int[] { 0 });
		} finally {
			searchedName = null;
		}
		for (List<?> sites : found) {
			for (Object site : sites) {
				if (site instanceof IDCStringLocator) {
					IDCStringLocator harvest = (IDCStringLocator) site;
					CorrelationHarvester harvester = findHarvester(harvest);
					if (harvester == null) {
						try {
							harvester = dataCorrelator.addHarvester(harvest);
						} catch (DCException e) {
							continue; // the site holds no references
						}
						harvester.setName(sub.getName());
						harvesters.add(harvester);
					}
					dataCorrelator.addCorrelation(sub, harvester);
					return;
				}
			}
		}
	}

	/** @return the reference already made for the harvest site, or null */
	private static CorrelationHarvester findHarvester(IDCStringLocator strl) {
		for (DataSource ds : ((DataSourceHost) strl.getAction()).getDataSources()) {
			if (ds instanceof CorrelationHarvester) {
				CorrelationHarvester h = (CorrelationHarvester) ds;
				if (strl.getPropertyType().equals(h.getHarvestedAttribute()) && strl.getBeginOffset() == h.getOffset()
						&& strl.getRegex().equals(h.getRegEx())) {
					return h;
				}
			}
		}
		return null;
	}

	/** Removes the references made that no substituter uses. */
	public void uninit() {
		for (CorrelationHarvester harvester : harvesters) {
			if (harvester.getConsumers().isEmpty()) {
				((DataSourceHost) harvester.getParent()).getDataSources().remove(harvester);
			}
		}
		harvesters.clear();
	}

	public List<?> findHarvestSites(IDCStringLocator strl, CBActionElement action) {
		List<IDCStringLocator> sites = new ArrayList<IDCStringLocator>();
		if (canHarvest(strl) && ((HTTPRequest) action).getResponse() != null && strl.getDataString().length() > 0) {
			HTTPRequest request = (HTTPRequest) action;
			if (request.getResponse().getContentData() != null) {
				findHarvestSites(request, RESP_CONTENT, strl.getDataString(), sites);
			}
			for (Object header : request.getResponse().getHeaders()) {
				findHarvestSites(request, RESP_HDR + ((HTTPHeader) header).getId(), strl.getDataString(), sites);
			}
		}
		return sites;
	}

	private void findHarvestSites(HTTPRequest request, String attribute, String value, List<IDCStringLocator> sites) {
		String text = getPropertyString(request, attribute);
		for (int start = text.indexOf(value); start >= 0; start = text.indexOf(value, start + 1)) {
			int end = start + value.length();
			if (start == 0 || DELIMITERS.indexOf(text.charAt(start - 1)) < 0
					|| (end < text.length() && END_DELIMITERS.indexOf(text.charAt(end)) < 0)) {
				continue;
			}
			int name = searchedName == null ? Math.max(0, start - 1)
					: text.lastIndexOf(searchedName, start - searchedName.length());
			if (name < 0 || start - name > NAME_WINDOW) {
				continue;
			}
			String regex = Pattern.quote(text.substring(name, start))
					+ (end < text.length() ? "([^\\" + text.charAt(end) + "]*)" : "(.*)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Matcher m = Pattern.compile(regex).matcher(text);
			for (int occ = 1; m.find(); occ++) {
				if (m.start(1) == start && m.group(1).equals(value)) {
					DCStringLocator site = new DCStringLocator(request, start, value.length(), value, attribute, regex, false);
					site.setOcc(occ);
					sites.add(site);
					break;
				}
			}
		}
	}

	public String getPropertyString(CBActionElement action, String propertyId) {
		String text = action instanceof DataCorrelation ? ((DataCorrelation) action).getAttributeValue(propertyId) : null;
		return text == null ? "" : text; //$NON-NLS-1$
	}

	public String getPropertyType(CBActionElement action, String propertyId) {
		return propertyId;
	}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return strl;
	}

	public boolean canSubstitute(IDCStringLocator strl) {
		return strl != null && (strl.getAction() instanceof HTTPRequest || strl.getAction() instanceof HTTPPostDataChunk);
	}

	/** The references of a response are hosted by its request. */
	public boolean canHarvest(IDCStringLocator strl) {
		return strl != null && strl.getAction() instanceof HTTPRequest;
	}

	/** The values of the query string and of a form body are URL-encoded. */
	public boolean getShouldEncode(IDCStringLocator strl) {
		return REQ_URI.equals(strl.getPropertyType()) || REQ_CONTENT.equals(strl.getPropertyType());
	}

	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	public String getEncodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}

	public String getDecodedDataString(DCStringLocator strl) {
		return getShouldEncode(strl) ? decode(strl.getDataString()) : strl.getDataString();
	}

	public void setEncoding(Substituter sub) {
		sub.setEncode(REQ_URI.equals(sub.getSubstitutedAttribute()) || REQ_CONTENT.equals(sub.getSubstitutedAttribute()));
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
