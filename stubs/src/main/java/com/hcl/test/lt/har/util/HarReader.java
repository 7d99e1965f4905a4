// Stand-in for the maker's HAR library (com.hcl.test.lt.har, which no registry serves): reads a HAR
// file (HTTP Archive 1.2, JSON) with Gson, refuses one that is not JSON or lacks what its entries
// need (log, entries, a request's method and http(s) URL, a response's status, a start date), fills
// what HAR requires and the file left out with empty values, and numbers the connections.
package com.hcl.test.lt.har.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hcl.test.lt.har.model.HarEntry;
import com.hcl.test.lt.har.model.HarTimings;
import com.hcl.test.serialization.InvalidContentException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class HarReader implements IHarReader {

	/** The log object of the file, as Gson reads it. */
	private static class Log {
		String version;
		JsonObject creator;
		List<HarEntry> entries;
	}

	private final List<HarEntry> entries;
	private final Map<HarEntry, URI> endpoints = new IdentityHashMap<>();
	private final Map<String, IConnectionInfo> connections = new HashMap<>();
	private final int confidenceLevel;
	private long nextConnectionNumber = 1;

	private HarReader(List<HarEntry> entries, int confidenceLevel) {
		this.entries = entries;
		this.confidenceLevel = confidenceLevel;
	}

	public static IHarReader parseHar(File harFile, IProgressMonitor monitor) throws IOException, InvalidContentException {
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		Log log;
		try (BufferedReader in = Files.newBufferedReader(harFile.toPath(), StandardCharsets.UTF_8)) {
			in.mark(1);
			if (in.read() != '\uFEFF') // the byte order mark that HarContentDescriber accepts
				in.reset();
			JsonElement root = JsonParser.parseReader(in);
			JsonElement logElement = root.isJsonObject() ? root.getAsJsonObject().get("log") : null; //$NON-NLS-1$
			if (logElement == null || !logElement.isJsonObject())
				throw new InvalidContentException("No HAR log in " + harFile.getName()); //$NON-NLS-1$
			log = new Gson().fromJson(logElement, Log.class);
		} catch (JsonParseException | IllegalStateException e) {
			throw new InvalidContentException("Malformed HAR file " + harFile.getName() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		progress.worked(1);
		if (log.entries == null)
			throw new InvalidContentException("No entries in the HAR log of " + harFile.getName()); //$NON-NLS-1$
		int confidence = 5;
		if (log.version == null || log.creator == null)
			confidence--;
		boolean filled = false;
		List<HarEntry> entries = new ArrayList<>(log.entries);
		for (int i = 0; i < entries.size(); i++) {
			HarEntry e = entries.get(i);
			String error = e == null || e.getRequest() == null || e.getResponse() == null ? "no request or response" //$NON-NLS-1$
					: e.getRequest().getMethod() == null || e.getRequest().getUrl() == null ? "a request without method or URL" //$NON-NLS-1$
					: !e.getResponse().hasStatus() ? "a response without status" //$NON-NLS-1$
					: null;
			if (error == null) {
				try {
					dateToLong(e);
				} catch (NullPointerException | DateTimeParseException x) {
					error = "no valid startedDateTime"; //$NON-NLS-1$
				}
			}
			if (error != null)
				throw new InvalidContentException("HAR entry " + i + " has " + error); //$NON-NLS-1$ //$NON-NLS-2$
			filled |= e.fillMissing();
		}
		if (filled)
			confidence--;
		entries.sort(Comparator.comparingLong(HarReader::dateToLong));
		HarReader reader = new HarReader(entries, confidence);
		for (HarEntry e : entries)
			reader.endpoints.put(e, endpoint(e));
		progress.worked(1);
		return reader;
	}

	/** The server that the entry's request went to: an http or https URL, or host:port for CONNECT. */
	private static URI endpoint(HarEntry entry) throws InvalidContentException {
		String url = entry.getRequest().getUrl();
		if ("CONNECT".equals(entry.getRequest().getMethod()) && !url.contains("://")) //$NON-NLS-1$ //$NON-NLS-2$
			url = "https://" + url; //$NON-NLS-1$
		try {
			URI uri = new URI(url);
			if (uri.getHost() != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) //$NON-NLS-1$ //$NON-NLS-2$
				return uri;
		} catch (URISyntaxException e) {
			// refused below
		}
		throw new InvalidContentException("Not an HTTP URL in the HAR file: " + url); //$NON-NLS-1$
	}

	/** The start of the entry (its startedDateTime, ISO 8601) in milliseconds since the epoch. */
	public static long dateToLong(HarEntry entry) {
		return OffsetDateTime.parse(entry.getStartedDateTime()).toInstant().toEpochMilli();
	}

	/** The sum of the entry's timings that apply (ssl is part of connect). */
	public static long sumTimings(HarEntry entry) {
		HarTimings t = entry.getTimings();
		long sum = 0;
		for (long phase : new long[] { t.getBlocked(), t.getDns(), t.getConnect(), t.getSend(), t.getWait(), t.getReceive() }) {
			if (phase > 0)
				sum += phase;
		}
		return sum;
	}

	@Override
	public long getInitialTime() {
		return entries.isEmpty() ? 0 : dateToLong(entries.get(0));
	}

	@Override
	public List<HarEntry> getEntries() {
		return entries;
	}

	@Override
	public int getHarConfidenceLevel() {
		return confidenceLevel;
	}

	/** Entries share a connection when the file gives them the same connection id, else when they go to the same server. */
	private String connectionKey(HarEntry entry) {
		if (entry.getConnection() != null && !entry.getConnection().isEmpty())
			return "#" + entry.getConnection(); //$NON-NLS-1$
		URI uri = endpoints.get(entry);
		return uri.getScheme().toLowerCase() + "://" + uri.getHost() + ":" + port(uri); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static int port(URI uri) {
		if (uri.getPort() != -1)
			return uri.getPort();
		return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80; //$NON-NLS-1$
	}

	@Override
	public IConnectionInfo getConnection(HarEntry entry) {
		return connections.get(connectionKey(entry));
	}

	@Override
	public IConnectionInfo createConnection(HarEntry entry) {
		URI uri = endpoints.get(entry);
		boolean secured = "https".equalsIgnoreCase(uri.getScheme()); //$NON-NLS-1$
		long base = nextConnectionNumber;
		long number = secured ? base + 1 : base;
		nextConnectionNumber = number + 1;
		long start = dateToLong(entry);
		// 2 ms: the TLS connection opens 1 ms after the plain one and ends 1 ms before it, and the
		// writer sends the entry's request 3 ms after its start, once the connection is open.
		long duration = 2;
		String host = uri.getHost();
		int serverPort = port(uri);
		IConnectionInfo info = new IConnectionInfo() {
			public boolean isSecured() { return secured; }
			public long getConnectionNumber() { return number; }
			public long getBaseConnectionNumber() { return base; }
			public long getStartTime() { return start; }
			public long getDuration() { return duration; }
			public String getServerHost() { return host; }
			public int getServerPort() { return serverPort; }
			// HAR doesn't record the client's side, nor the TLS parameters
			public String getClientHost() { return "localhost"; } //$NON-NLS-1$
			public int getClientPort() { return -1; }
			public String getCipherSuite() { return ""; } //$NON-NLS-1$
			public String getSslProtocol() { return ""; } //$NON-NLS-1$
			// the messages of a HAR file are written as HTTP/1 text, whatever version they went over
			public String getHttpVersion() { return "http/1.1"; } //$NON-NLS-1$
			public boolean useSni() { return true; }
		};
		connections.put(connectionKey(entry), info);
		return info;
	}
}
