/*
 * Turns the remote report links of test executions that ran while a kernel action ran into text
 * measurements in that action's statistics tree. process reads the tenant name and offline token
 * from system properties and stores them in fields that the URL builders read. It then trades the
 * offline token for an access token by POST and uses that token to query executions between the
 * widened start and end times. Each execution with a nonzero duration adds its report URL to one
 * counter, and each failure adds a localized error message instead.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

public class JUnitPostExecutionHandler implements IJUnitPostExecutionHandler {
	
	private String offlineToken;
	/**
	 * Host prefix read by getServerURL and getReportBaseURL, so process must set it before either
	 * of them runs.
	 */
	private String CQLName;
	private String getServerURL() {
		return new StringBuilder().append("https://").append(CQLName).append(".perfectomobile.com").toString();
	}
	
	private String getReportBaseURL() {
		return new StringBuilder().append("https://").append(CQLName).append(".reporting.perfectomobile.com").toString();
	}

	@Override
	public void process(IKAction action, long startTime, long endTime) {
		
		String offlineToken = System.getProperty("PerfectoOfflineToken");
		String CQLName = System.getProperty("PerfectoCQLName");
		
		// Only the literal value "UNSET" stops processing here: a message is recorded and no
		// request is made.
		if (("UNSET".equals(CQLName))
				|| ("UNSET".equals(offlineToken))) {
			
			createStatCounter(action, Messages.getString("JUnitPostExecutionHandler.UNSET_PREF_ERROR_MSG")); //$NON-NLS-1$
			return;
		};
		
		this.offlineToken = offlineToken;
		this.CQLName = CQLName;
		
		String accessToken = null;
		try {
			accessToken = obtainAccessToken(this.offlineToken);
		} catch (Throwable e) {
			createStatCounter(action, Messages.getString("JUnitPostExecutionHandler.NO_SECURITY_TOKEN_ERROR_MSG")); //$NON-NLS-1$
		}
		
		if (accessToken != null) {
			try {
				JSONArray execs = retrieveTestExecutions(accessToken, startTime, endTime);
				if ((execs != null) && (execs.size() >0 )) {
					for (Object exec : execs) {
						JSONObject jsExec = (JSONObject)exec;
						// Executions whose start and end times are equal are skipped and add no
						// link.
						if (getExecutionDuration(jsExec) != 0) {
							String reportURL = getExecutionReportURL(jsExec);
							createStatCounter(action, reportURL);
						}
					}
				} else {
					createStatCounter(action, Messages.getString("JUnitPostExecutionHandler.PROBLEM_DURING_RETRIEVING_EXEC_ERROR_MSG")); //$NON-NLS-1$					
				}
			} catch (Throwable e) {
				createStatCounter(action, Messages.getString("JUnitPostExecutionHandler.PROBLEM_DURING_RETRIEVING_EXEC_ERROR_MSG")); //$NON-NLS-1$				
			}
		}
		
	}

	/**
	 * Every message and link for one action goes to one counter, found under the Perfecto and
	 * Report folders and named after the action's parent, so repeated calls add measurements to
	 * the same counter.
	 */
	private void createStatCounter(IKAction action, String reportURL) {
		ITextCounter counter = action.getStatRoot()
				.getFolder( "Perfecto") //$NON-NLS-1$
				.getFolder( "Report") //$NON-NLS-1$
				.getTextCounter( action.getParent().getName());
		
		
		counter.addMeasurement(reportURL);		
	}
	
	private String obtainAccessToken(String offlineToken) throws URISyntaxException, IOException {
	    String body = new StringBuilder().append("offline_token=").append(offlineToken).toString();
	    
	    URL url = new URL(new StringBuilder().append(getServerURL()).append("/services/v2.0/auth/access-token").toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod( "POST" );
        conn.setDoOutput( true );
        OutputStream os = conn.getOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter( os , "UTF-8");
        writer.write( body);
        writer.flush();
        os.close();

        int responseCode = conn.getResponseCode();
        
        // Any status other than 200 becomes an IOException carrying the server's message, which
        // process catches and records.
        if (responseCode == HttpURLConnection.HTTP_OK) {
        	try (InputStreamReader  inputStreamReader = new InputStreamReader(conn.getInputStream());) {
        	    JSONObject tokenEntity = JSONObject.parse( inputStreamReader );
        		// The token is read from the access_token field inside the data object of the
        		// response.
        		return (String)((JSONObject) tokenEntity.get("data")).get("access_token");
        	}
        } else {
   	        throw new IOException(new StringBuilder().append("Get access token Failed. Response from server: ").append(conn.getResponseMessage()).toString()); //$NON-NLS-1$
        }
    }

	/**
	 * Builds indexed query parameters: for example, start 40000 and end 90000 give
	 * startExecutionTime[0]=40000&endExecutionTime[0]=90000.
	 */
	private String createParameters(String startTime, String endTime) {
		String params = new StringBuilder().append("startExecutionTime[0]=").append(startTime).toString(); //$NON-NLS-1$
		params = new StringBuilder().append(params).append("&endExecutionTime[0]=").append(endTime).toString(); //$NON-NLS-1$
		return params;
	}

	private JSONArray retrieveTestExecutions(String accessToken, long start, long end) throws IOException {
        // widen the search window by 10 seconds on each side
        String params = createParameters(Long.toString(start - 10000), Long.toString(end+10000));
  	    
        URL url = new URL(new StringBuilder().append(getReportBaseURL()).append("/export/api/v1/test-executions?").append(params).toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod( "GET" );
        conn.setRequestProperty("Authorization", new StringBuilder().append("Bearer ").append(accessToken).toString());

        try (InputStreamReader  inputStreamReader = new InputStreamReader(conn.getInputStream());) {
    	    JSONObject jso = JSONObject.parse( inputStreamReader );
    	    // process treats a null or empty resources array as a retrieval problem and records a
    	    // message.
    	    return  (JSONArray)jso.get("resources");
        }
	}
	
	private long getExecutionDuration(JSONObject exec) {
		// Both times must be present as Long values; a missing one makes unboxing throw, which the
		// Throwable catch in process records as a retrieval problem.
		long start = (Long)exec.get("startTime");
		long end = (Long)exec.get("endTime");
		
		return (end - start);
	}	
	
	private String getExecutionReportURL(JSONObject exec) {
		return (String) exec.get("reportURL");
	}

}
