/*
 * Sends the Android SDK install directory preference to a local HTTP service as its ANDROID_HOME
 * value, by a PUT of a one-element JSON array to /initializeEnv. Any failure, including a non-200
 * reply, is printed and not rethrown.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

public class ApplicationServiceInitialization {
	
	/**
	 * The moeskBackendPort system property, when set, overrides the service port from ServerUtils.
	 */
	private static String getPort() {
		String port = System.getProperty("moeskBackendPort");
		if(port != null) {
			return port;
		}
		return Integer.toString(ServerUtils.getServicePort());
	}
 
	/**
	 * Initialize the ANDROID_HOME environment variable in the service, using the
	 * Android SDK install dir Eclipse preference (empty if not set).
	 */
	public static void initializeAndroidHomeVar () {
		try {
			URL url = new URL("http://localhost:" + getPort() + "/initializeEnv");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/json; utf-8");

			String sdkPath = 
								Platform.getPreferencesService().getString("com.ibm.rational.test.lt.models.behavior.moeb"
									  , "android.sdk.install.dir"
									  , ""
									  , null);

			// The path is escaped before it is placed inside JSON quotes, so that backslashes in
			// paths keep the body valid.
			sdkPath = ApplicationServiceUtils.makeStrJSONable(sdkPath);
			
			// Output must be enabled before getOutputStream is called.
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();

			StringBuffer appStr = new StringBuffer();
			appStr.append("[ ");
				appStr.append("{ ");
					appStr.append("\"prefKey\" : \"ANDROID_HOME\",");
					appStr.append("\"prefValue\" : " + "\"" + sdkPath + "\"");
				appStr.append("} ");
			appStr.append("]");

			os.write(appStr.toString().getBytes("UTF-8"));
			os.flush();
			os.close();

			int responseCode = conn.getResponseCode();

			if( responseCode != HttpURLConnection.HTTP_OK) {
			  // The catch below catches this too, so callers never see it.
			  throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
