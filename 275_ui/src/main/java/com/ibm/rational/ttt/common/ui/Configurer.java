package com.ibm.rational.ttt.common.ui;

import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.core.resources.IProject;

/**
 * What the program that holds the common UI offers. The common UI runs in the workbench of the
 * test tools; the standalone web-service client (an RCP application) sets isRCP when it starts.
 */
public class Configurer {

	/** Whether the common UI runs in the standalone client rather than in the workbench. */
	public static boolean isRCP = false;

	/** Whether the HTTP blocks offer the cookie version and Set-Cookie2 settings. */
	public static boolean hasCookies = false;

	/**
	 * Which end points beside HTTP the program offers (JMS, MQ, native MQ, .NET), and whether its
	 * client records tests from its calls: each is set by the program that offers it.
	 */
	public static boolean hasJMS = false;
	public static boolean hasMQ = false;
	public static boolean hasMQN = false;
	public static boolean hasDOTNET = false;
	public static boolean canRecord = false;

	/** The id of the editor that opens a WSDL's security (the standalone client names its own). */
	public static String wsdlSecurityEditorID = "com.ibm.rational.ttt.common.ui.editors.wsecurity.SecurityEditor"; //$NON-NLS-1$

	/** Whether the policy block offers its advanced settings (the STS proof of possession's check box). */
	public static boolean policyAdvancedMode = false;

	/**
	 * The standalone client's start, which its program sets: the documents to import (WSDL and
	 * WADL URIs) into its project, the JSON and query URIs to call, its proxy and the
	 * authentication of its imports. Nothing to import, no proxy and no authentication else.
	 */
	public static ArrayList<String> wsdlAndWadlUris = new ArrayList<String>();
	public static ArrayList<String> jsonUris = new ArrayList<String>();
	public static ArrayList<String> queryUris = new ArrayList<String>();
	public static IProject rcpProject;
	public static boolean useProxy;
	public static String proxyHost;
	public static Integer proxyPort;
	public static boolean useProxyAuth;
	public static String proxyUserName;
	public static String proxyPassword;
	public static boolean useImportAuth;
	public static String importAuthUserName;
	public static String passwordImportAuth;

	/** A copy of the URIs to import, which the caller may change. */
	public static ArrayList<String> getWsdAndWadllUris() {
		return new ArrayList<String>(wsdlAndWadlUris);
	}

	/** The URIs whose path ends with the extension (as "wadl"), whatever its case. */
	public static ArrayList<String> filterOutWsdlUris(ArrayList<String> uris, String extension) {
		ArrayList<String> found = new ArrayList<String>();
		String end = "." + extension.toLowerCase(Locale.ROOT); //$NON-NLS-1$
		for (String uri : uris) {
			int query = uri.indexOf('?');
			String path = query < 0 ? uri : uri.substring(0, query);
			if (path.toLowerCase(Locale.ROOT).endsWith(end))
				found.add(uri);
		}
		return found;
	}

	public static ArrayList<String> getJSonUri() {
		return jsonUris;
	}

	public static ArrayList<String> getQueryUri() {
		return queryUris;
	}

	/** The project of the standalone client, null in the workbench. */
	public static IProject getRcpProject() {
		return rcpProject;
	}

	public static boolean useProxy() {
		return useProxy;
	}

	public static String getProxyHost() {
		return proxyHost;
	}

	public static Integer getProxyPort() {
		return proxyPort;
	}

	public static boolean useProxyAuth() {
		return useProxyAuth;
	}

	public static String getProxyUserName() {
		return proxyUserName;
	}

	public static String getProxyPassword() {
		return proxyPassword;
	}

	public static boolean useImportAuth() {
		return useImportAuth;
	}

	public static String getImportAuthUserName() {
		return importAuthUserName;
	}

	public static String getPasswordImportAuth() {
		return passwordImportAuth;
	}
}
