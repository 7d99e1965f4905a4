package com.ibm.rational.test.rtw.webgui.selenium.utils;

import com.ibm.team.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks an Appium server about itself. */
public class Util {

	private Util() {
	}

	/**
	 * The major version that the server's status page (value.build.version) gives; 0 when the
	 * server does not answer or gives none.
	 */
	public static int getAppiumVersion(String statusUrl) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(statusUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream()) {
				JSONObject status = JSONObject.parse(new InputStreamReader(in, StandardCharsets.UTF_8));
				JSONObject value = (JSONObject) status.get("value"); //$NON-NLS-1$
				JSONObject build = (JSONObject) value.get("build"); //$NON-NLS-1$
				String version = (String) build.get("version"); //$NON-NLS-1$
				return Integer.parseInt(version.split("\\.")[0]); //$NON-NLS-1$
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
