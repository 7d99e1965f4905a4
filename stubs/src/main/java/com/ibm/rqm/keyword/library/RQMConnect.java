// Stand-in for the test-management server's keyword library (host code): the keyword view's
// requests to the server's keywords, sent with the login's user and password (basic
// authentication; the server of this machine, com.ibm.rqm.standin.QMServer, takes no other
// authentication): the project areas, the keywords of a project area and a tag (shown a page at a
// time), a keyword's steps and the scripts that automate it, the shared locations and channels,
// and the scripts that the view creates and associates with a keyword.
package com.ibm.rqm.keyword.library;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RQMConnect {

	/** The number of keywords shown at a time. */
	private static final int PAGE = 50;

	private static String service;
	private static String authorization;
	private static Map<String, String> projectAreas = new LinkedHashMap<String, String>();
	private static String projectArea;
	private static List<String[]> keywords = new ArrayList<String[]>();
	private static int first;

	/** Forgets the login and what was read with it. */
	public static synchronized void init() {
		service = null;
		authorization = null;
		projectAreas = new LinkedHashMap<String, String>();
		projectArea = null;
		keywords = new ArrayList<String[]>();
		first = 0;
	}

	/**
	 * Logs on to the repository (the server's address); the other authentication modes' arguments
	 * are null for a user and password. @return whether the server took the login
	 */
	public static synchronized boolean login(String repository, String user, String password, String authType, String kerbConfig,
			String certificate, String certificatePassword, String keystoreAlias) {
		init();
		if (repository == null || repository.isEmpty())
			return false;
		service = repository.replaceAll("/+$", "") + "/service/"; //$NON-NLS-1$ //$NON-NLS-2$
		if (authType == null && user != null)
			authorization = "Basic " + Base64.getEncoder().encodeToString((user + ':' + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			for (String[] area : lines(get(service + "projectAreas"))) //$NON-NLS-1$
				projectAreas.put(area[0], area[1]);
			return true;
		} catch (IOException e) {
			init();
			return false;
		}
	}

	public static synchronized boolean connectedToRQM() {
		return service != null;
	}

	/** @return the project areas' names by alias */
	public static synchronized Map<String, String> getProjectAreas() {
		return new LinkedHashMap<String, String>(projectAreas);
	}

	public static synchronized void selectProjectArea(String name) {
		projectArea = getProjectAreaAliasForName(name);
	}

	public static synchronized String getProjectAreaAliasForName(String name) {
		for (Map.Entry<String, String> area : projectAreas.entrySet())
			if (area.getValue().equals(name))
				return area.getKey();
		return null;
	}

	/**
	 * The keywords of the project area that have the tag (all of them for an empty tag), a page at
	 * a time: keywordSet null reads them anew, "next" and "prev" turn the page. @return each
	 * keyword's title and URL
	 */
	public static synchronized List<String[]> getKeywords(String tag, String projectAreaAlias, String keywordSet) {
		if (keywordSet == null) {
			first = 0;
			keywords = new ArrayList<String[]>();
			try {
				for (String[] keyword : lines(get(service + "keywords?projectArea=" + encode(projectAreaAlias) + "&tag=" + encode(tag)))) //$NON-NLS-1$ //$NON-NLS-2$
					keywords.add(new String[] { keyword[1], keyword[0] });
			} catch (IOException e) {
				return null;
			}
		} else if ("next".equals(keywordSet) && getNextKeywordsURL() != null) { //$NON-NLS-1$
			first += PAGE;
		} else if ("prev".equals(keywordSet) && getPrevKeywordsURL() != null) { //$NON-NLS-1$
			first -= PAGE;
		}
		return new ArrayList<String[]>(keywords.subList(first, Math.min(keywords.size(), first + PAGE)));
	}

	/** @return the URL of the next page's first keyword, null on the last page */
	public static synchronized String getNextKeywordsURL() {
		return first + PAGE < keywords.size() ? keywords.get(first + PAGE)[1] : null;
	}

	public static synchronized String getPrevKeywordsURL() {
		return first > 0 ? keywords.get(first - PAGE)[1] : null;
	}

	/** @return the keyword's description (its type the label given) and its steps: type and text */
	public static List<String[]> getKeywordSteps(String name, URL keyword, String descriptionLabel) {
		try {
			List<String[]> steps = lines(get(keyword + "/steps")); //$NON-NLS-1$
			for (String[] step : steps)
				if ("description".equals(step[0])) //$NON-NLS-1$
					step[0] = descriptionLabel;
			return steps;
		} catch (IOException e) {
			return null;
		}
	}

	public static List<String> getAllSharePrefixes() {
		try {
			List<String> prefixes = new ArrayList<String>();
			for (String[] line : lines(get(service + "sharePrefixes"))) //$NON-NLS-1$
				prefixes.add(line[0]);
			return prefixes;
		} catch (IOException e) {
			return null;
		}
	}

	/** @return the channels' URLs by name */
	public static Map<String, String> getChannels() {
		try {
			Map<String, String> channels = new LinkedHashMap<String, String>();
			for (String[] line : lines(get(service + "channels"))) //$NON-NLS-1$
				channels.put(line[1], line[0]);
			return channels;
		} catch (IOException e) {
			return null;
		}
	}

	public static String getChannelName(String channel) {
		Map<String, String> channels = getChannels();
		if (channels != null)
			for (Map.Entry<String, String> c : channels.entrySet())
				if (c.getValue().equals(channel))
					return c.getKey();
		return null;
	}

	/**
	 * The scripts of the keyword: defaultscript, remotescript0, 1 ... (the others), and
	 * channelscript: a list of each channel's (channel, defaultscript, testscript0, 1 ...).
	 */
	public static Map<String, Object> getRemoteScripts(URL keyword) {
		Map<String, Object> scripts = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> channelScripts = new ArrayList<HashMap<String, Object>>();
		int others = 0;
		try {
			for (String[] line : lines(get(keyword + "/scripts"))) { //$NON-NLS-1$
				// default|script <url> (no channel) or channel <channel url> <url> <default>
				if (line[0].equals("default")) //$NON-NLS-1$
					scripts.put("defaultscript", line[1]); //$NON-NLS-1$
				else if (line[0].equals("script")) //$NON-NLS-1$
					scripts.put("remotescript" + others++, line[1]); //$NON-NLS-1$
				else {
					HashMap<String, Object> channel = null;
					for (HashMap<String, Object> c : channelScripts)
						if (line[1].equals(c.get("channel"))) //$NON-NLS-1$
							channel = c;
					if (channel == null) {
						channel = new HashMap<String, Object>();
						channel.put("channel", line[1]); //$NON-NLS-1$
						channelScripts.add(channel);
					}
					if (Boolean.parseBoolean(line[3]))
						channel.put("defaultscript", line[2]); //$NON-NLS-1$
					else {
						int n = 0;
						while (channel.containsKey("testscript" + n)) //$NON-NLS-1$
							n++;
						channel.put("testscript" + n, line[2]); //$NON-NLS-1$
					}
				}
			}
		} catch (IOException e) {
			return null;
		}
		if (!channelScripts.isEmpty())
			scripts.put("channelscript", channelScripts); //$NON-NLS-1$
		return scripts;
	}

	/** @return the script's fields: type, name, manageadapter, shareprefix, relativepath, fullpath */
	public static Map<String, String> getRemoteScriptContents(URL script) {
		try {
			Map<String, String> fields = new HashMap<String, String>();
			for (String[] line : lines(get(script.toString())))
				fields.put(line[0], line[1]);
			return fields;
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean hasAssociatedFTScript(URL keyword) {
		Map<String, Object> scripts = getRemoteScripts(keyword);
		return scripts != null && !scripts.isEmpty();
	}

	/** @return each script of the keyword: its name, path (script) and channel's name (null for none) */
	public static List<HashMap<String, String>> scriptsAssociatedWithKeyword(URL keyword) {
		List<HashMap<String, String>> scripts = new ArrayList<HashMap<String, String>>();
		try {
			for (String[] line : lines(get(keyword + "/scripts"))) { //$NON-NLS-1$
				Map<String, String> fields = getRemoteScriptContents(new URL(line[0].equals("channel") ? line[2] : line[1])); //$NON-NLS-1$
				HashMap<String, String> script = new HashMap<String, String>();
				script.put("name", fields.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
				String prefix = fields.get("shareprefix"); //$NON-NLS-1$
				script.put("script", prefix == null || prefix.isEmpty() ? fields.get("fullpath") : prefix + '/' + fields.get("relativepath")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				script.put("channel", line[0].equals("channel") ? getChannelName(line[1]) : null); //$NON-NLS-1$ //$NON-NLS-2$
				scripts.add(script);
			}
		} catch (IOException e) {
			return null;
		}
		return scripts;
	}

	/**
	 * Creates the script of the test on the server: kept by the adapter (managed) at its location,
	 * or in the shared location under its relative path. @return the script's URL
	 */
	public static String associateScriptWithRQM(String testType, String relativePath, String scriptLocation, String sharePrefix,
			String keywordName, String scriptName) throws IOException {
		boolean shared = sharePrefix != null && !sharePrefix.isEmpty();
		return post(service + "scripts", "type=" + encode(testType) + "&name=" + encode(scriptName) + "&keyword=" + encode(keywordName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ "&manageadapter=" + !shared + "&shareprefix=" + encode(shared ? sharePrefix : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "&relativepath=" + encode(relativePath) + "&fullpath=" + encode(scriptLocation)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Associates the script with the keyword, for the channel (null for none), as its default script or not. */
	public static void updateKeywordWithNewScirpt(URL keyword, boolean makeDefault, String script, Map<String, Object> remoteScripts,
			String channel) throws IOException {
		post(keyword + "/scripts?default=" + makeDefault + (channel == null ? "" : "&channel=" + encode(channel)), script); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String encode(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8); //$NON-NLS-1$
	}

	private static List<String[]> lines(String text) {
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : text.split("\n")) //$NON-NLS-1$
			if (!line.isEmpty())
				lines.add(line.split("\t", -1)); //$NON-NLS-1$
		return lines;
	}

	private static String get(String url) throws IOException {
		return request("GET", url, null); //$NON-NLS-1$
	}

	private static String post(String url, String body) throws IOException {
		return request("POST", url, body); //$NON-NLS-1$
	}

	private static String request(String method, String url, String body) throws IOException {
		if (service == null)
			throw new IOException("not logged on"); //$NON-NLS-1$
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		c.setConnectTimeout(5000);
		c.setReadTimeout(10000);
		if (authorization != null)
			c.setRequestProperty("Authorization", authorization); //$NON-NLS-1$
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (c.getResponseCode() != 200)
			throw new IOException(method + ' ' + url + ": " + c.getResponseCode()); //$NON-NLS-1$
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
