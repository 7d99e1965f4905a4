/*
 * Builds one result annotation that links to a web analytics page on this machine's server, unless
 * the server preferences restrict it to localhost. The link joins the local IP address, a protocol
 * and port chosen by the secure preference, and a JSON query naming the facade's monitor; callers
 * get a one-element array or null.
 */
package com.ibm.rational.test.lt.server.charting.rqm;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.net.InetAddress;

import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.eclipse.jface.preference.IPreferenceStore;

public class RQMAnnotationProvider extends RQMResultAnnotationProvider {
	public static final String RPT_DASHBOARD_SERVICEPATH = "r_dashboard_url"; //$NON-NLS-1$

	@Override
	public NameValuePair[] getAnnotations(IStatModelFacadeInternal facade) {
		return getLinks(facade);
	}

	public NameValuePair[] getLinks(IStatModelFacadeInternal facade) {
		// Stays null when no link is made, so callers get null rather than an empty array.
		NameValuePair ret[] = null;

		NameValuePair link = createAnalysisURLAnnotation(facade);

		if (link != null) {
			ret = new NameValuePair[1];
			ret[0] = link;
		}
		return ret;
	}

	private NameValuePair createAnalysisURLAnnotation(IStatModelFacadeInternal facade) {
		IPreferenceStore prefStore = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		// With the localhost-only preference set, no annotation is produced at all.
		if (!prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY)) {

			boolean isSecure = false;

			String hostName = ""; //$NON-NLS-1$
			try {
				InetAddress ownIP = InetAddress.getLocalHost();
				// Uses the numeric address, not a host name; a lookup failure is rethrown
				// unchecked.
				hostName = ownIP.getHostAddress();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			JSONArray resultArray = new JSONArray();
			JSONObject resultObject = new JSONObject();
			resultArray.add(resultObject);
			resultObject.put("id", facade.getMonitorName());//$NON-NLS-1$
			resultObject.put("node", "All_Hosts");//$NON-NLS-1$
			resultObject.put("rangeIndex", 0);//$NON-NLS-1$

			isSecure = prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_SECURE);

			String protocol = isSecure ? "https:" : "http:"; //$NON-NLS-1$ //$NON-NLS-2$

			int portNumber = isSecure ? prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT) : prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT);

			String url = protocol + "//" + hostName + ":" + portNumber; //$NON-NLS-1$ //$NON-NLS-2$
			url += "/RPTWeb/WebAnalytics?result=" + resultArray.toString(false); //$NON-NLS-1$

			// The whole URL, JSON query included, is encoded before being stored under the
			// dashboard key.
			return new NameValuePair(RPT_DASHBOARD_SERVICEPATH, DataValue.URI.encode(url));
		} else {
			return null;
		}

	}
}
