/*
 * Supplies a test result annotation that links a stats session to the server's web analytics
 * dashboard. getAnnotations delegates to getLinks, which turns the session file's portable path
 * into a session id and asks createAnalysisURLAnnotation for one name-value pair keyed by
 * RPT_DASHBOARD_SERVICEPATH. That helper reads the server preference store for the localhost-only
 * flag, the secure or non-secure choice and the matching port, then builds and encodes the URL.
 * When the server accepts only localhost connections, no pair is built and getLinks returns null.
 */
package com.ibm.rational.test.lt.server.charting.rqm;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.net.InetAddress;

import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.eclipse.jface.preference.IPreferenceStore;

public class RQMAnnotationProvider extends RQMResultAnnotationProvider {

	public static final String RPT_DASHBOARD_SERVICEPATH = "r_dashboard_url";
	
	public RQMAnnotationProvider()
	{ 
		
	}
	
	@Override
	public NameValuePair[] getAnnotations(ExecutionControllerData data)		
	{
	    return getLinks(data);
	}
	
	public NameValuePair[] getLinks(ExecutionControllerData data) {
		// Stays null, not an empty array, when no link can be built, so callers of getAnnotations
		// receive null in that case.
		NameValuePair[] ret = null;
		String monitorName = data.statsSessionFile.getFullPath().toPortableString();
		
		NameValuePair link = createAnalysisURLAnnotation(monitorName); 
		if (link != null) {
			ret = new NameValuePair[1];
			ret[0] = link;
		} 
		return ret;
	}	

	private NameValuePair createAnalysisURLAnnotation(String monitorName) 
	{
	     IPreferenceStore prefStore = RPTServerBundlePlugin.getDefault().getPreferenceStore();
	     
	     //no link when the server only accepts localhost connections
	     boolean localHostOnly = prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY);
	     String hostName;
	     int portNumber;
	     boolean isNonSecure = false;
	     if(!localHostOnly)
         {
	    	 //the "rpt.qmadapter.hostname" system property, if set, overrides the local IP address
	    	 hostName = System.getProperty("rpt.qmadapter.hostname");

	    	 if (null==hostName)
	    	 {
		    	 InetAddress ownIP;
		    	 try 
		    	 {
		    		 ownIP = InetAddress.getLocalHost();
		    		 hostName = ownIP.getHostAddress();
		    	 } 
		    	 catch (Exception e) 
		    	 {
		    		 // Failure to resolve the local host is rethrown unchecked, so annotation
		    		 // creation aborts rather than returning null.
		    		 throw new RuntimeException(e); 
		    	 }
	    	 }
	    	 
			JSONArray resultArray = new JSONArray();
			JSONObject resultObject = new JSONObject();
			
			resultArray.add(resultObject);
			resultObject.put("id", monitorName);
			resultObject.put("node", "All_Hosts");
			resultObject.put("rangeIndex",0);
	    	
        	// http or https
        	isNonSecure = prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE);
        	// The same non-secure flag also picks which port preference is read next, so the
        	// protocol and the port always agree.
        	String protocol = isNonSecure ? "http:" : "https:";
        	
        	// port number
        	portNumber = isNonSecure ? prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT) : prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT);
        	
        	//encode the URL
        	String url = protocol + "//" +hostName + ":" +portNumber;
        	url += "/analytics/web/index.html?session=" + monitorName;
        	String encodeURL = DataValue.URI.encode(url);
        	return new NameValuePair(RPT_DASHBOARD_SERVICEPATH, encodeURL);       
	    }
	     
	     return null;
	 }


}
