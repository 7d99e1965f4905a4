package com.ibm.rational.test.lt.execution.stats.core.internal.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.convert.StatsRecords;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The properties of a session (its label, test, comment, tags, time ranges, user settings ...),
 * kept beside its statistics file in &lt;name&gt;.stats.properties. A session without them takes
 * its file's name as label and test name, and its first observation's time as start time.
 */
public class SessionProperties {
	public static final String SUFFIX = ".properties"; //$NON-NLS-1$

	private final File statsFile;
	private final File file;
	private final Properties properties = new Properties();

	public SessionProperties(File statsFile) {
		this.statsFile = statsFile;
		this.file = new File(statsFile.getPath() + SUFFIX);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// unreadable properties: the session keeps its defaults
			}
		}
	}

	public File getFile() {
		return file;
	}

	public synchronized java.util.Set<String> keys() {
		return properties.stringPropertyNames();
	}

	public synchronized String get(String key) {
		return properties.getProperty(key);
	}

	public synchronized void set(String key, String value) throws PersistenceException {
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new PersistenceException(e);
		}
	}

	private String name() {
		String n = statsFile.getName();
		return n.endsWith(".stats") ? n.substring(0, n.length() - 6) : n; //$NON-NLS-1$
	}

	public String getLabel() {
		String l = get("label"); //$NON-NLS-1$
		return l != null ? l : name();
	}

	public String getTestName() {
		String t = get("testName"); //$NON-NLS-1$
		return t != null ? t : name();
	}

	public long getStartTime() {
		String s = get("startTime"); //$NON-NLS-1$
		if (s != null)
			return Long.parseLong(s);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(statsFile), StandardCharsets.UTF_8))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (line.startsWith("O|")) //$NON-NLS-1$
					return Long.parseLong(StatsRecords.fields(line)[2]);
			}
		} catch (IOException | RuntimeException e) {
			// no readable observation: unknown
		}
		return 0;
	}
}
