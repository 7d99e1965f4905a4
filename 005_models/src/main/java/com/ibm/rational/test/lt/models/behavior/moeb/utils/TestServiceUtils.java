/*
 * Client for a local HTTP service that keeps a list of test records, each with an app id, test
 * uid, test path, version and workspace location. Every public call opens a connection to
 * localhost through createTestListConnection and, for most calls, writes a JSON body built by
 * addTestDetailsToConnection. It then checks the status code and parses any JSON reply. The first
 * connection also registers a workspace listener that deletes records whose test file is removed.
 * A refused connection is caught quietly, so callers get null, -1 or an empty list while the
 * service is down.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;

public class TestServiceUtils {

	public static final String APPID = "appid";
	public static final String CREATORNAME = "creatorName";
	public static final String TESTUID = "testuid";
	public static final String TESTPATH = "testPath";
	public static final String TESTVERSION = "testVersion";
	public static final String WORKSPACE = "workspace";
	/**
	 * Computed once when the class loads; used only when the moeskBackendPort system property is
	 * not set.
	 */
	private static final String DEFAULT_PORT = Integer.toString( ServerUtils.getServicePort());
	/**
	 * When the debugApplicationService system property is "true", each request line and each
	 * request body is printed to standard output.
	 */
	private static final boolean DEBUGSERVICE = Boolean.parseBoolean(System.getProperty("debugApplicationService", "false"));
	/**
	 * The property is read on every call, so changing it at run time redirects later requests.
	 */
	private static String getPort() {
		String port = System.getProperty("moeskBackendPort");
		return (port != null) ? port : DEFAULT_PORT;
	}
	
	/**
	 * Sends GET to /checkConsistency/TEST. A status other than 200 becomes a RuntimeException,
	 * which the generic catch below prints instead of passing on.
	 */
	public static void checkTestListConsistency() {
		try {
			HttpURLConnection conn = createTestListConnection("checkConsistency", "GET",  "TEST" );
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		} catch (ConnectException conne) {
			//MOEB Server not started - nothing to do
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Stays null until the first connection is created, then holds the single listener added to
	 * the workspace for the rest of the class's life.
	 */
	private static ITestWorkspaceChangeListener workspaceListener = null;
	private static HttpURLConnection createTestListConnection(String site, String reqMethod, String param) {
		if (workspaceListener == null) {
			//Register listener on workspace to deal with deletion of test files in the workspace
			workspaceListener = new ITestWorkspaceChangeListener(){
				@Override
				public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
					// The visitor is applied to the delta tree; returning true below lets it go on
					// into child deltas.
					event.getDelta().accept( new ITestResourceDeltaVisitor() {
							@Override
							public boolean visit(ITestResourceDelta delta) {
								ITestResource testResource = delta.getResource();
								// Only test files are handled; deltas for other resources are
								// passed over.
								if(testResource instanceof ITestFile){
									
									switch(delta.getKind()){
									case REMOVED:
										// A portable path uses '/', so "/proj/tests/t1" becomes
										// "proj/tests/t1". This matches the form getFormatedPath
										// gives paths before they are sent.
										String testP = testResource.getPath().toPortableString();
										if ((testP != null) && (testP.length() > 0) && (testP.charAt(0) == '\\') || (testP.charAt(0) == '/')) {
											testP = testP.substring(1);
										}
										// Runs inside the workspace change notification and makes
										// one HTTP request, plus one more for each matching
										// record.
										TestServiceUtils.removeTestsFromTestPath( testP);
										break;
									}
								}
								return true;
							}
						
					});
				}
			};
			LtWorkspace.INSTANCE.addChangeListener(workspaceListener);
		}
		
		
		HttpURLConnection conn = null;
		try {
			
			URL url = null;
			// A null or empty param gives a URL with no trailing segment, such as /tests.
			if (param != null && param.length() >= 1) {
				 url = new URL("http://localhost:" + getPort() +"/" + site + "/"+param);
			} else {
				 url = new URL("http://localhost:"+ getPort() +"/"+ site);
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(reqMethod);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/json; utf-8");
			
			if (DEBUGSERVICE) {
				System.out.println("--> "+ reqMethod + " \""+ url.toString() +"\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * Removes at most one leading slash or backslash: "/a/b" gives "a/b" and "//a" gives "/a".
	 * Null and empty strings are returned unchanged.
	 */
	private static String getFormatedPath( String testPath) {
		String testP = testPath;
		if ((testP != null) && (testP.length() > 0)) {
			if (((testP.charAt(0) == '\\'))|| (testP.charAt(0) == '/')) {
				testP = testP.substring(1);
			}
		}
		return testP;
	}
	
	/**
	 * Builds the body by hand and leaves out null fields. Every string value is escaped. For example,
	 * a lookup sends {"appid" : "a1","workspace" : "...","testVersion" : "-1"}.
	 */
	private static void addTestDetailsToConnection(HttpURLConnection conn, String appUid, String testUid, String userName, String workspace, String testPath, int testVersion) {
		try {
			// Output has to be enabled before getOutputStream is called, or that call throws.
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			StringBuffer appStr = new StringBuffer();
			appStr.append("{");
			
			if (appUid != null) {
				// Every optional field ends with a comma. testVersion is always appended last
				// without one, so the object is well formed whichever fields are null.
				appStr.append("\"appid\" : \"" + ApplicationServiceUtils.makeStrJSONable(appUid) + "\",");
			}
			if (userName != null) {
				appStr.append("\"creatorName\" : \"" + ApplicationServiceUtils.makeStrJSONable(userName) + "\",");
			}
			if (testUid != null) {
				appStr.append("\"testuid\" : \"" + ApplicationServiceUtils.makeStrJSONable(testUid) + "\",");
			}
			if (workspace != null) {
				appStr.append("\"workspace\" : \"" + ApplicationServiceUtils.makeStrJSONable(workspace) + "\",");
			}
			if (testPath != null) {
				appStr.append("\"testPath\" : \"" + ApplicationServiceUtils.makeStrJSONable(getFormatedPath( testPath)) + "\",");
			}
			
			// The version is sent as a quoted string, so 3 is written as "3" and -1 as "-1".
			appStr.append("\"testVersion\" : \"" + testVersion + "\"");
			appStr.append("}");
			if (DEBUGSERVICE) {
				System.out.println("        " + appStr.toString());
			}
			os.write(appStr.toString().getBytes("UTF-8"));
			os.flush();
			os.close();
			return;
			
		} catch (ConnectException conne) {
			//MOEB Server is not started - nothing to do
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins the lines without their line breaks, which does not change JSON content. Closing the
	 * reader also closes the connection's input stream.
	 */
	private static String getStrResponse(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String inputLine;
		StringBuffer resBuf = new StringBuffer();

		while ((inputLine = in.readLine()) != null) {
			resBuf.append(inputLine);
		}
		in.close();
		String response = resBuf.toString();
		return response;
	}
	
	public static void addTest(String appUid, String testUid, String testPath, int testVersion) {
		try {
			// Records are created by POST to /test. Both 200 and 201 count as success.
			HttpURLConnection conn = createTestListConnection("test", "POST", null);
			// The workspace is identified by the file-system location of the Eclipse workspace
			// root.
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			// Always null, so the creatorName field is never sent.
			String userName = null;
			addTestDetailsToConnection(conn, appUid, testUid, userName, workspace, testPath, testVersion);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			return;
		} catch (ConnectException conne) {
			//MOEB Server is not started - nothing to do
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the records for this app and workspace, then returns the testuid of the first
	 * record whose appid, normalized testPath and testVersion all match. For example, vers 2
	 * matches a record whose testVersion parses to 2L. Returns null when nothing matches or the
	 * request fails.
	 */
	public static String getTestUidFromAppAndTestPath(String appUid, String testPath, int vers) {
		String ret = null;
		try {
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			HttpURLConnection conn = createTestListConnection("tests", "GET", null);
			// Only appid and workspace are filled in; -1 is passed because this body needs a
			// version field.
			addTestDetailsToConnection(conn, appUid,  null, null, workspace, null, -1);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			
			String testP = getFormatedPath( testPath);
			String response = getStrResponse(conn.getInputStream());
			JSONObject tests = JSONObject.parse(new StringReader(response));
			// Get corresponding test UID
			JSONArray testList = (JSONArray) tests.get("tests");
			if (testList != null) {
				for (int i = 0; i < testList.size(); i++) {
					JSONObject test = (JSONObject) testList.get(i);
					if(appUid != null && appUid.equals(test.get(APPID)) && testP != null && testP.equals(test.get(TESTPATH)) && test.get(TESTVERSION) != null && (vers == (Long) test.get(TESTVERSION))) {
						return (String) test.get(TESTUID);
					}
					
				}
			}
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to return
			//Return null
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the testPath of every record the service lists for this app and workspace.
	 */
	public static List<String> getAllConfiguredTestNames(String appUid) {
		return getAllConfigured(appUid, TESTPATH);
	}

	/** The uids of the tests of the application, as {@link #getAllConfiguredTestNames(String)} their paths. */
	public static List<String> getAllConfiguredTestUid(String appUid) {
		return getAllConfigured(appUid, TESTUID);
	}

	/**
	 * Adds the given field of each returned record in service order. A record without that field
	 * adds a null entry. The list is empty when the service is unreachable or returns no "tests"
	 * array.
	 */
	private static List<String> getAllConfigured(String appUid, String field) {
		List<String> ret = new ArrayList<String>();
		try {
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			HttpURLConnection conn = createTestListConnection("tests", "GET", null);
			addTestDetailsToConnection(conn, appUid,  null, null, workspace, null, -1);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}

			
			String response = getStrResponse(conn.getInputStream());
			JSONObject tests = JSONObject.parse(new StringReader(response));
			JSONArray testList = (JSONArray) tests.get("tests");
			if (testList != null) {
				for (int i = 0; i < testList.size(); i++) {
					JSONObject test = (JSONObject) testList.get(i);
					ret.add((String) test.get(field));
				}
			}
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to return
			//Return empty list
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Queries by workspace only, with no app id, so records for the deleted path are removed
	 * across all apps. Each match is deleted with its own DELETE request. A refused connection
	 * falls into the generic catch here and is printed.
	 */
	static void removeTestsFromTestPath(String testPath) {
		HttpURLConnection conn = createTestListConnection("tests", "GET", null);
		try {
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			addTestDetailsToConnection(conn, null, null, null, workspace, null, -1);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			
			// The path is normalized the same way as stored paths so that the equality test below
			// can match.
			String testP = getFormatedPath( testPath);
			String response = getStrResponse(conn.getInputStream());
			JSONObject tests = JSONObject.parse(new StringReader(response));
			
			// Find the tests with the given test path
			JSONArray testList = (JSONArray) tests.get("tests");
			if (testList != null) {
				for (int i = 0; i < testList.size(); i++) {
					JSONObject test = (JSONObject) testList.get(i);
					String path = (String) test.get(TESTPATH);
					if(path != null) {
						// Same test path test file has been deleted
						if(path.equals( testP )) {
							// Get UID and delete test from the list
							String testUid = (String) test.get(TESTUID);
							removeTest(testUid);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Sends DELETE to /test/<uid>; only 200 counts as success. A null or empty uid leaves the
	 * trailing segment off the URL.
	 */
	public static void removeTest( String testUid) {
		
		try {
			HttpURLConnection conn = createTestListConnection("test", "DELETE", testUid);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to do
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends PUT to /test/<uid> with the full field set, replacing the stored details. Only 200 is
	 * accepted.
	 */
	public static void updateTestDetails(String appUid, String testUid, String testPath, int testVersion) {
		try {
			HttpURLConnection conn = createTestListConnection("test", "PUT", testUid);
			String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
			String userName = null;
			addTestDetailsToConnection(conn, appUid, testUid, userName, workspace, testPath, testVersion);
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to do
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends GET to /test/<uid> and returns that record's testPath. Returns null when the service
	 * is unreachable, replies with an error, or the record has no path.
	 */
	public static String getTestPathName( String testUid) {
		String ret = null;
		try {

			HttpURLConnection conn = createTestListConnection("test", "GET", testUid);
			
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			
			String response = getStrResponse(conn.getInputStream());
			JSONObject test = JSONObject.parse(new StringReader(response));
			ret = (String) test.get( TESTPATH);
			
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to return
			//Return null
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns -1 when the service is unreachable, the status is not 200, or the body is empty.
	 * Otherwise returns the record's testVersion.
	 */
	public static int getTestInternalVersion( String testUid) {
		int ret = -1;
		try {
			HttpURLConnection conn = createTestListConnection("test", "GET", testUid);

			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK ) {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode );
			}
			
			String response = getStrResponse(conn.getInputStream());
			if(response != null && response.length() > 0) {
				JSONObject test = JSONObject.parse(new StringReader(response));
				// The parsed number is unboxed to long and then narrowed to int, so values outside
				// the int range would wrap.
				long vers = (long)test.get( TESTVERSION);
				ret = (int)vers;
			}
		} catch (ConnectException conne) {
			//MOEB Service is not started - nothing to return
			//Return -1
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
