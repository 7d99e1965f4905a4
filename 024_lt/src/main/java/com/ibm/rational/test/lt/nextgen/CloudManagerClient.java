package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.cloudmgr.common.json.CompatibilityResponse;
import com.ibm.rational.test.lt.cloudmgr.common.json.ICompatibilityResponse;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Wrapper class to allow agents to communicate with a cloud manager.
 * For cloud version info, CompatibilityResponse returns are used.
 * Note that in the Agent context, the cloud manager is found by looking for and reading a file named evangeline
 * in the java temp directory.
 */

public class CloudManagerClient { 
	
	/*
	 * The server compatibility is maintained by a version string for successive releases of 
	 * the agent or engine.
	 */
	private CompatibilityResponse serverCompatibility = null;
	
	public static final String PATH_COMPATIBILITY = "/rptcloudmgr/v1/compatibility";

	/**
	 * Static, so every constructor call replaces the log used by all instances.
	 */
	private static ISimpleLog mLog=null;
	private boolean debug=false;
	private boolean cloudRun = false;
	private String cloudRunId;
	private String cloudRunSecretKey;
	private String cloudManagerHost;
	private int cloudManagerPort;	
	private String cloudManagerScheme;	// Supports http or https as read from the evangeline file
	/**
	 * Derived only from the port (443 or 9443 count as secure), never from the scheme field.
	 */
	private boolean isSecure; // Determined by the port


	// Production server and port can be overridden by system properties
	static boolean TRUST_SELF_SIGN = Boolean.parseBoolean(System.getProperty("cmTrustSelfSigned", "false"));
	/**
	 * Read once at class load. A non-integer cm.PRODUCTION_SERVER_PORT makes class initialisation
	 * fail.
	 */
	private static String PRODUCTION_SERVER = System.getProperty("cm.PRODUCTION_SERVER", "rptcloudmgr.rational.ibmcloud.com");
	private static int PRODUCTION_SERVER_PORT = Integer.parseInt(System.getProperty("cm.PRODUCTION_SERVER_PORT", "443"));

	private final static String UTF_8 = "UTF-8";


	/**
	 * Reads the cloud run data, if any, on construction.
	 * @param debug enables logging
	 * @param mLog log to write to
	 */
	public CloudManagerClient(boolean debug, ISimpleLog mLog) {
		this.debug=debug;
		this.mLog = mLog;
		// init deletes the evangeline file after reading it, so only the first instance sees the
		// cloud run. Later instances report not a cloud run.
		init();
	}
	
	/**
	 * Streams out only if debug is true and mLog is not null.
	 * @param s message to send
	 */
	private void log(String s) {
		if (debug && mLog!=null)
			mLog.log(s);
	}
	
	/**
	 * Streams out only if debug is true and mLog is not null.
	 * @param t throwable to send
	 */
	private void log(Throwable t) {
		if (debug && mLog!=null)
			mLog.log(t);
	}
	/**
	 * Reads in data processed by the cloud manager from a file named "evangeline" 
	 * in the java temp directory.
	 */
	private void init() {
        String sep = System.getProperty("file.separator");
        String dir = System.getProperty("java.io.tmpdir");
		// Appending the separator makes the join work whether or not tmpdir already ends with one.
		if (!dir.endsWith(sep)) {
			dir += sep;
		}
		
		FileInputStream fstream = null;
		try {
			fstream = new FileInputStream(dir + "evangeline");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			line = br.readLine();
			if (line!=null) {
				// Only the first line is read, as runId,secretKey,host,port,scheme. Extra fields
				// are ignored. Fewer than five fields, or a non-numeric port, throws an unchecked
				// exception that neither catch below handles.
				String[] parts = line.split(",");
				cloudRunId = parts[0];
				cloudRunSecretKey = parts[1];
				cloudManagerHost = parts[2];
				cloudManagerPort = Integer.parseInt(parts[3]);
				cloudManagerScheme = parts[4];
				log("This agent is participating in a cloud run");
				log("runId=" + cloudRunId);
				log("secretKey=***");
				log("cloudManagerHost=" + cloudManagerHost);
				log("cloudManagerPort=" + cloudManagerPort);
				log("cloudManagerScheme=" + cloudManagerScheme);
				cloudRun=true;
				// Any port other than 443 or 9443 is treated as non-secure, even with an https
				// scheme.
				if (cloudManagerPort==443 || cloudManagerPort==9443)
					isSecure=true;
				else
					isSecure=false;
			}
			//Close the input stream
			in.close();
		}
		catch (FileNotFoundException e) {
			//It's not a cloud run but that's ok, fail silently
			log("This agent is NOT participating in a cloud run");
			cloudRun=false;
		}
		catch (IOException e) {
			log(e);
			// An IOException raised after parsing, for example on close, still resets cloudRun to
			// false even though the fields were already filled.
			cloudRun=false;
		}
		finally {
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e) {
					log(e);
				}
				// The file is deleted even when it was empty, so its data can be read only once.
				new File(dir + "evangeline").delete();
			}
		}
	}
	
	public boolean isCloudRun() {
		return cloudRun;
	}
	
	/**
	 * Assert that the server running this client is compatible with the local process.
	 * Otherwise throw a ConfigException with an appropriate message string.
	 * @throws ConfigException
	 */
	protected void assertCompatible() throws ConfigException {
		// The response is fetched only on the first call and cached. getCompatibility either sets
		// the field or throws, so the next line never sees null.
		if (serverCompatibility==null)
			getCompatibility();
		if (!serverCompatibility.isCompatible())
			throw new ConfigException(serverCompatibility.getErrorMessage());
	}
	
	/**
	 * @return ICompatibilityResponse interface to services - throws ConfigException if unexpected exception
	 */
	public ICompatibilityResponse getCompatibility() throws ConfigException {
		log("Cloud getCompatibility()");
		String jsonData = null;
		try {
			List<NameValuePair> queryList = new ArrayList<NameValuePair>();
			queryList.add(new BasicNameValuePair("localWBVersion", "10130"));
			queryList.add(new BasicNameValuePair("locale", getLocaleString(Locale.getDefault())));
			
			// With the default locale en_US this yields, for example,
			// ...?localWBVersion=10130&locale=en-US.
			URI uri = baseService(PATH_COMPATIBILITY).setParameters(queryList).build();
			HttpGet get = new HttpGet(uri);
			
			// Only status 200 is accepted. Any other status becomes a ConfigException.
			jsonData = doExecute(get, 200);
			log("getCompatibility() received " + jsonData);
			serverCompatibility = new CompatibilityResponse(jsonData);
			return serverCompatibility;
		}
		catch (Exception e) {
			// Every failure, including a ConfigException from doExecute, is wrapped in a new
			// ConfigException.
			log(e);
			throw new ConfigException(e);
		}
	}
	
	private URIBuilder baseService(String servicePath) {
		URIBuilder beginBuilding = new URIBuilder().setScheme(cloudManagerScheme).setHost(cloudManagerHost).setPort(cloudManagerPort).setPath(servicePath);
		return beginBuilding;
	}
	/**
	 * Convert a Locale to string suitable for serialization and delivery
	 * to the server.
	 * 
	 * @param loc Local to convert to a string - if loc eq null, we default to the results of 
	 * Locale.getDefault().
	 * @return the IETF BCP 47 language tag of the locale
	 */
	protected static String getLocaleString(Locale loc)
	{
		if(loc == null)
			loc = Locale.getDefault();
		
		// Locale.US gives "en-US", and Locale.CANADA_FRENCH gives "fr-CA".
		return loc.toLanguageTag();
	}
	

	
	static String    DEVELOPMENT_SSL = System.getProperty("cmUseSSL");
	
	private RPTHttpClient getNewRPTHttpClient(ISimpleLog log)
    {
        RPTHttpClient rptClient = null;
        
        // cmTrustSelfSigned takes precedence over the production host check. The host compare
        // ignores case, and the port must also match.
        if(TRUST_SELF_SIGN)
        {
            rptClient = new RPTHttpClient(RPTHttpClient.ProxyPolicy.OPT_IN_IF_SET, RPTHttpClient.TrustPolicy.DONT_VERIFY, isSecure, log, null);
        }
        else if (cloudManagerHost.compareToIgnoreCase(PRODUCTION_SERVER)==0 && cloudManagerPort==PRODUCTION_SERVER_PORT) {
        	// Make a stricter trust policy for production
        	rptClient = new RPTHttpClient(RPTHttpClient.ProxyPolicy.OPT_IN_IF_SET, RPTHttpClient.TrustPolicy.VERIFY, isSecure, log, null);
        }
        else
        {
        	// Any other server is verified as well; self-signed servers are accepted only when cmTrustSelfSigned is set.
        	rptClient = new RPTHttpClient(RPTHttpClient.ProxyPolicy.OPT_IN_IF_SET, RPTHttpClient.TrustPolicy.VERIFY, isSecure, log, null);	
        }
        
        return rptClient;
    } 
	
	/**
	 * The body is read before the status check, so an unexpected status message can include the
	 * server reply. With no allowed codes, every status is rejected. The client is shut down on
	 * every path.
	 */
	private String doExecute(HttpUriRequest uriRequest, int ... allowedStatusCodes) throws IOException, RPTHttpClientException, ConfigException {
		RPTHttpClient client=null;
		String strReply = "";
		try {
			client = getNewRPTHttpClient(mLog);
			HttpResponse response = client.exec(uriRequest, null);
			
			HttpEntity entity = response.getEntity();
			
			// Without an entity the reply stays the empty string.
			if (entity != null) {
				strReply = EntityUtils.toString(entity, UTF_8);
			}
			
			int statusCode = response.getStatusLine().getStatusCode();
			
			StringBuffer allowedCodeStr = new StringBuffer();
			boolean isAllowed = false;

			for (int testCode: allowedStatusCodes)
			{
			    if (statusCode == testCode)
			        isAllowed = true;
			    
			    allowedCodeStr.append(String.valueOf(testCode) + " ");
            }	
			
			if(isAllowed == false)
			{
			    String msg = "Cloud Manager returned unexpected status code "+statusCode+
			             " "+ strReply;
			    log(msg);
			    throw new ConfigException(msg);
			}
				
		} finally {
			if(client != null)
				client.shutdown();
		}
		return strReply;
	}
	
}
