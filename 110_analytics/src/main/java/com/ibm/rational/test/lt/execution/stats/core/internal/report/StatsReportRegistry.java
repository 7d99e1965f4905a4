/*
 * Builds the list of report entries of one kind by merging defaults indexed on the class path with
 * user JSON files kept in a folder, and reads or writes each entry's report. The constructor
 * parses the index once into an insertion-ordered map. getEntries and getEntryById scan the folder
 * on every call, so user files added or removed meanwhile show up without reloading. An Entry
 * resolves its report at call time: a user file of its id wins over the class-path resource, and
 * setReport with null deletes that file. Ids reach the file system only through userFile, which
 * checks their characters first.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.report;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.presentation.PresentationTree;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntryFilter;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistryWithDefaults;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportPresenter;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportTreeBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The reports of a kind: the default ones that the core ships (reports/&lt;kind&gt;/index lists
 * them, each a report file &lt;id&gt;.json beside it, whose features and hidden flag the index
 * gives as "id features... [hidden]"), and the user ones kept in a folder as &lt;id&gt;.json. A
 * user report of a default entry's id replaces its default report.
 */
public class StatsReportRegistry implements IStatsReportRegistryWithDefaults {
	/**
	 * Class-path folder of the shipped reports; a kind's index and report files sit under
	 * RESOURCES + kind id + "/".
	 */
	private static final String RESOURCES = "/com/ibm/rational/test/lt/execution/stats/core/reports/"; //$NON-NLS-1$

	private final ReportKind kind;
	private final File folder;
	/**
	 * Default entries by id in index order, filled only by the constructor; getEntries lists them
	 * first, in this order.
	 */
	private final Map<String, Entry> defaults = new LinkedHashMap<String, Entry>();

	public StatsReportRegistry(ReportKind kind, File folder) {
		this.kind = kind;
		this.folder = folder;
		// A missing index gives a null stream, which leaves the kind with no defaults rather than
		// failing.
		try (InputStream in = StatsReportRegistry.class.getResourceAsStream(RESOURCES + kind.getId() + "/index")) { //$NON-NLS-1$
			if (in != null) {
				BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line = r.readLine(); line != null; line = r.readLine()) {
					// Trims, then splits on runs of whitespace: "summary http web hidden" gives
					// [summary, http, web, hidden].
					List<String> f = new ArrayList<String>(Arrays.asList(line.trim().split("\\s+"))); //$NON-NLS-1$
					// A blank line splits to a single empty string, so this skips blank lines as
					// well as "#" comments.
					if (f.get(0).isEmpty() || f.get(0).startsWith("#")) //$NON-NLS-1$
						continue;
					// remove(Object) drops the first "hidden" token wherever it stands and tells
					// whether it was there; after it and the id are removed, the tokens left are
					// the features, so "summary http hidden" gives id summary, features {http},
					// hidden true.
					boolean hidden = f.remove("hidden"); //$NON-NLS-1$
					String id = f.remove(0);
					// A repeated id replaces the earlier entry but keeps its first position, as
					// LinkedHashMap keeps insertion order on re-put.
					defaults.put(id, new Entry(id, true, hidden, new LinkedHashSet<String>(f)));
				}
			}
		} catch (IOException e) {
			// A read failure on the index makes construction fail with an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Maps an id to <folder>/<id>.json, accepting only letters, digits, "_", "." and "-" with no
	 * leading dot; an id such as "../x" or ".x" throws IllegalArgumentException before any path is
	 * built.
	 */
	private File userFile(String id) {
		if (!id.matches("[A-Za-z0-9_.-]+") || id.startsWith(".")) //$NON-NLS-1$ //$NON-NLS-2$
			throw new IllegalArgumentException("Invalid report id " + id); //$NON-NLS-1$
		return new File(folder, id + ".json"); //$NON-NLS-1$
	}

	/**
	 * Deserializes one JSON report. Content errors are wrapped so callers handle only IOException;
	 * a root of another type fails the cast with ClassCastException.
	 */
	static AbstractStatsReport read(InputStream in) throws IOException {
		try {
			return (AbstractStatsReport) Serialize.deserializer(Format.JSON, new StatsReportTreeBuilder()).read(in);
		} catch (InvalidContentException e) {
			throw new IOException(e);
		}
	}

	/**
	 * One entry of either source. isDefault tells whether it came from the index; user entries are
	 * built on demand with no features and never hidden. It resolves its files through the
	 * enclosing registry's folder and kind.
	 */
	private final class Entry implements IStatsReportEntry {
		private final String id;
		private final boolean isDefault;
		private final boolean hidden;
		private final Set<String> features;

		Entry(String id, boolean isDefault, boolean hidden, Set<String> features) {
			this.id = id;
			this.isDefault = isDefault;
			this.hidden = hidden;
			this.features = features;
		}

		public String getId() {
			return id;
		}

		public Set<String> getFeatures() {
			return features;
		}

		public boolean isHidden() {
			return hidden;
		}

		public boolean isDefaultEntry() {
			return isDefault;
		}

		/**
		 * Also true for a default entry the user has overridden, since it only checks for the
		 * file.
		 */
		public boolean isUserReport() {
			return userFile(id).isFile();
		}

		public AbstractStatsReport getReport() throws IOException {
			File f = userFile(id);
			// A user file takes precedence, for user entries and overridden defaults alike.
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					return read(in);
				}
			}
			// Falls back to the shipped resource; a user entry whose file is gone reaches here and
			// gets "No report".
			try (InputStream in = StatsReportRegistry.class.getResourceAsStream(RESOURCES + kind.getId() + "/" + id + ".json")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (in == null)
					throw new IOException("No report " + id); //$NON-NLS-1$
				return read(in);
			}
		}

		public void setReport(AbstractStatsReport report) throws IOException {
			File f = userFile(id);
			// Null removes the user file: a default entry returns to its shipped report, and a
			// user entry drops out of later listings.
			if (report == null) {
				Files.deleteIfExists(f.toPath());
				return;
			}
			// Creates the folder on first write; its result is not checked, and a failure surfaces
			// from Files.write.
			folder.mkdirs();
			// Presents the report as a tree and writes its JSON as UTF-8; Files.write with no
			// options creates the file or truncates an existing one.
			Files.write(f.toPath(), PresentationTree.toJson(PresentationTree.present(report, new StatsReportPresenter(), true), true).getBytes(StandardCharsets.UTF_8));
		}

		public IDescriptorLabelProvider getLabelProvider(Locale locale) {
			// Every key resolves to null here.
			return key -> null;
		}
	}

	public ReportKind getReportKind() {
		return kind;
	}

	/**
	 * Lists defaults first, in index order, then user files sorted by name whose id matches no
	 * default; a file named after a default id is that default's override, not a new entry. An
	 * entry is kept only if every filter accepts it, so passing no filters keeps all. If listFiles
	 * returns null (folder missing or unreadable) only the defaults are listed.
	 */
	public synchronized Collection<IStatsReportEntry> getEntries(IStatsReportEntryFilter... filters) {
		List<IStatsReportEntry> l = new ArrayList<IStatsReportEntry>(defaults.values());
		File[] users = folder.listFiles((d, n) -> n.endsWith(".json")); //$NON-NLS-1$
		if (users != null) {
			Arrays.sort(users);
			for (File u : users) {
				// Strips the 5-character ".json" suffix: "my-report.json" gives the id
				// "my-report".
				String id = u.getName().substring(0, u.getName().length() - 5);
				if (!defaults.containsKey(id))
					l.add(new Entry(id, false, false, new LinkedHashSet<String>()));
			}
		}
		l.removeIf(e -> {
			for (IStatsReportEntryFilter f : filters) {
				if (!f.accept(e))
					return true;
			}
			return false;
		});
		return l;
	}

	/**
	 * An entry passes only if it carries one of the features and also passes the _default filter.
	 * User entries carry no features, so they never pass, and an empty features collection lets no
	 * entry pass.
	 */
	public Collection<IStatsReportEntry> getEntries(Collection<String> features) {
		return getEntries(getFeatureFilter(new ArrayList<String>(features)), IStatsReportEntryFilter._default(Boolean.TRUE));
	}

	/**
	 * A default id wins. Otherwise a user entry exists only while its file is present, and an id
	 * that userFile rejects yields null instead of an exception.
	 */
	public synchronized IStatsReportEntry getEntryById(String id) {
		Entry e = defaults.get(id);
		if (e != null)
			return e;
		try {
			return userFile(id).isFile() ? new Entry(id, false, false, new LinkedHashSet<String>()) : null;
		} catch (IllegalArgumentException invalid) {
			return null;
		}
	}

	/**
	 * Fails if a default or a user file already holds the id. An id that userFile rejects gets
	 * null from getEntryById and then throws IllegalArgumentException from setReport.
	 */
	public synchronized IStatsReportEntry addEntry(String id, AbstractStatsReport report) throws IOException {
		if (getEntryById(id) != null)
			throw new IOException("A report " + id + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		Entry e = new Entry(id, false, false, new LinkedHashSet<String>());
		e.setReport(report);
		return e;
	}

	/**
	 * Default entries are refused even when overridden; setReport(null) is what drops an override.
	 * For a user entry with no file, deleteIfExists does nothing.
	 */
	public synchronized void removeEntry(IStatsReportEntry entry) throws IOException {
		if (entry.isDefaultEntry())
			throw new IOException("The default report " + entry.getId() + " cannot be removed"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.deleteIfExists(userFile(entry.getId()).toPath());
	}

	/** Reports include no other reports here: the entry is its own expansion. */
	public IStatsReportEntry expand(IStatsReportEntry entry) {
		return entry;
	}

	/**
	 * An entry passes if it has any of the given features, so an empty list accepts none. The list
	 * is read at each call, so later changes to it change the filter.
	 */
	public IStatsReportEntryFilter getFeatureFilter(final List<String> features) {
		return e -> {
			for (String f : features) {
				if (e.getFeatures().contains(f))
					return true;
			}
			return false;
		};
	}
}
