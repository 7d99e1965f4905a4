/*
 * Builder-style generators of CSV or JSON exports. The setters store the session, report entry,
 * time range indices, charset and instance flag and return this object typed as G, while locale,
 * perSource and oneFilePerSource keep nothing. generate opens the session's merged store, builds
 * the columns with columns(), fills each cell with cell() and writes to an ISplittableOutput.
 * There, split(part, null, previous) opens a part and split(-1, null, out) ends the output. The
 * store is closed in a finally block whatever happens.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.export;

import com.google.gson.GsonBuilder;
import com.ibm.rational.test.lt.execution.stats.core.export.IDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.IFullDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISimpleDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISplittableOutput;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionStoreQueries;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.store.PacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.PacedValues;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data exports (CSV or JSON) of the counters of a report in a session. The simple export has a
 * row a counter and a column a time range, each cell the counter's value over that range; the full
 * export has a row an interval (its start, ms from the run's start) and a column a counter. A
 * report's wildcard path gives a counter an instance, or with includeInstances off one total (the
 * instances' values added up; texts left empty). The session's sources are exported together.
 */
public abstract class DataExport<G extends IDataGenerator<G>> implements IDataGenerator<G> {
	/**
	 * Chosen at construction: true writes JSON and false writes CSV.
	 */
	protected final boolean json;
	protected IStatsSession session;
	protected IStatsReportEntry entry;
	/**
	 * An empty list makes Simple export only the time range at index 0.
	 */
	protected List<Integer> timeRanges = new ArrayList<Integer>();
	protected Charset charset = StandardCharsets.UTF_8;
	protected boolean includeInstances;

	DataExport(boolean json) {
		this.json = json;
	}

	@SuppressWarnings("unchecked")
	private G self() {
		return (G) this;
	}

	public G session(IStatsSession s) {
		session = s;
		return self();
	}

	public G reportEntry(IStatsReportEntry e) {
		entry = e;
		return self();
	}

	public G timeRangeIndices(List<Integer> indices) {
		// Null resets to the empty list, which means the default range.
		timeRanges = indices == null ? new ArrayList<Integer>() : indices;
		return self();
	}

	public G encoding(String encoding) {
		// Null or "default" mean UTF-8. Other names go to Charset.forName, which throws on unknown
		// or unsupported names.
		charset = encoding == null || encoding.equals("default") ? StandardCharsets.UTF_8 : Charset.forName(encoding); //$NON-NLS-1$
		return self();
	}

	public G locale(Locale locale) {
		return self();
	}

	public G includeInstances(boolean include) {
		includeInstances = include;
		return self();
	}

	public G perSource(boolean perSource) {
		return self();
	}

	public G oneFilePerSource(boolean oneFilePerSource) {
		return self();
	}

	/** The exported columns: by name, the counters that make them up. */
	protected Map<String, List<ICounter>> columns(PacedStatsStore store) throws IOException {
		// A path without '*', or any path when instances are included, gives one column per
		// resolved counter keyed by its resolved name. A wildcard path without instances gives one
		// column keyed by the pattern that holds every match, and a wildcard matching nothing
		// gives no column. A key produced twice keeps its first position but takes the later
		// counters.
		Map<String, List<ICounter>> cols = new LinkedHashMap<String, List<ICounter>>();
		for (String path : entry.getReport().getCounters()) {
			Map<String, ICounter> found = SessionStoreQueries.resolve(store.getTree(), List.of(new DescriptorPath(path)));
			if (includeInstances || !path.contains("*")) { //$NON-NLS-1$
				for (Map.Entry<String, ICounter> e : found.entrySet())
					cols.put(e.getKey(), List.of(e.getValue()));
			} else if (!found.isEmpty()) {
				cols.put(path, new ArrayList<ICounter>(found.values()));
			}
		}
		return cols;
	}

	/** The value of the counters of a column (their total when several). */
	protected static String cell(List<ICounter> counters, java.util.function.Function<ICounter, Value> value) {
		// A single counter is formatted as its own text, so text counters show their value here.
		if (counters.size() == 1)
			return PacedValues.text(value.apply(counters.get(0)));
		double total = 0;
		boolean any = false;
		for (ICounter c : counters) {
			Value v = value.apply(c);
			// Text counters and missing values are left out of the total.
			Double d = v == null || c.getType().getFundamentalType() == CounterType.TEXT ? null : PacedValues.number(v);
			if (d != null) {
				total += d;
				any = true;
			}
		}
		// Whole totals print without decimals and others with three; for example, 2 and 3 give
		// "5", 2 and 3.5 give "5.500", and no numeric value gives "".
		return !any ? "" : total == Math.rint(total) ? Long.toString((long) total) : String.format(Locale.ROOT, "%.3f", total); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected static String csv(String s) {
		// Quotes only cells holding a comma, quote or newline, doubling inner quotes; for example,
		// a"b,c becomes "a""b,c".
		if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0)
			return s;
		return '"' + s.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected static String row(List<String> cells) {
		StringBuilder sb = new StringBuilder();
		for (String c : cells)
			sb.append(sb.length() > 0 ? "," : "").append(csv(c)); //$NON-NLS-1$ //$NON-NLS-2$
		// Every row ends with CRLF, which HtmlReportExport relies on when it splits the CSV back
		// into lines.
		return sb.append("\r\n").toString(); //$NON-NLS-1$
	}

	protected static String json(Object o) {
		return new GsonBuilder().setPrettyPrinting().create().toJson(o);
	}

	public static final class Simple extends DataExport<ISimpleDataGenerator> implements ISimpleDataGenerator {
		public Simple(boolean json) {
			super(json);
		}

		public void generate(ISplittableOutput output) throws IOException {
			final PacedStatsStore store = PacedStatsStore.of(session.getSourcesList().openStatsStore());
			try {
				List<IStatsTimeRange> all = session.getTimeRanges().getTimeRanges();
				List<IStatsTimeRange> ranges = new ArrayList<IStatsTimeRange>();
				// Every index is checked before any output part is opened; an out-of-range index
				// throws IllegalArgumentException.
				for (int i : timeRanges.isEmpty() ? List.of(0) : timeRanges) {
					if (i < 0 || i >= all.size())
						throw new IllegalArgumentException("No time range " + i); //$NON-NLS-1$
					ranges.add(all.get(i));
				}
				Map<String, List<ICounter>> cols = columns(store);
				// The simple export is always written as the single part 0.
				OutputStream out = output.split(0, null, null);
				StringBuilder text = new StringBuilder();
				if (json) {
					List<Object> counters = new ArrayList<Object>();
					for (Map.Entry<String, List<ICounter>> c : cols.entrySet()) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("counter", c.getKey()); //$NON-NLS-1$
						List<String> values = new ArrayList<String>();
						for (IStatsTimeRange r : ranges)
							values.add(cell(c.getValue(), k -> SessionStoreQueries.rangeValue(store, k, r.getStart(), r.getEnd())));
						m.put("values", values); //$NON-NLS-1$
						counters.add(m);
					}
					Map<String, Object> doc = new LinkedHashMap<String, Object>();
					doc.put("session", session.getShortId()); //$NON-NLS-1$
					doc.put("report", entry.getReport().getTitle()); //$NON-NLS-1$
					List<String> names = new ArrayList<String>();
					for (IStatsTimeRange r : ranges)
						names.add(r.getName());
					doc.put("timeRanges", names); //$NON-NLS-1$
					doc.put("counters", counters); //$NON-NLS-1$
					text.append(json(doc));
				} else {
					List<String> header = new ArrayList<String>();
					header.add("Counter"); //$NON-NLS-1$
					for (IStatsTimeRange r : ranges)
						header.add(r.getName());
					text.append(row(header));
					for (Map.Entry<String, List<ICounter>> c : cols.entrySet()) {
						List<String> cells = new ArrayList<String>();
						cells.add(c.getKey());
						for (IStatsTimeRange r : ranges)
							cells.add(cell(c.getValue(), k -> SessionStoreQueries.rangeValue(store, k, r.getStart(), r.getEnd())));
						text.append(row(cells));
					}
				}
				out.write(text.toString().getBytes(charset));
				// Hands the current stream back with index -1 to end the output.
				output.split(-1, null, out);
			} finally {
				store.close();
			}
		}
	}

	public static final class Full extends DataExport<IFullDataGenerator> implements IFullDataGenerator {
		/**
		 * Zero or less keeps the whole CSV in one part, and JSON is never split.
		 */
		private int rowsAPart;

		public Full(boolean json) {
			super(json);
		}

		public IFullDataGenerator splitOutput(int rows) {
			rowsAPart = rows;
			return this;
		}

		public void generate(ISplittableOutput output) throws IOException {
			final PacedStatsStore store = PacedStatsStore.of(session.getSourcesList().openStatsStore());
			try {
				Map<String, List<ICounter>> cols = columns(store);
				// The number of observations sets the number of rows, one per paced interval.
				int n = (int) store.getObservationsCount(true);
				int part = 0;
				OutputStream out = output.split(part, null, null);
				if (json) {
					List<Object> counters = new ArrayList<Object>();
					for (Map.Entry<String, List<ICounter>> c : cols.entrySet()) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("counter", c.getKey()); //$NON-NLS-1$
						List<String> values = new ArrayList<String>();
						for (int i = 0; i < n; i++) {
							final int k = i;
							values.add(cell(c.getValue(), x -> store.getValue(x, k)));
						}
						m.put("values", values); //$NON-NLS-1$
						counters.add(m);
					}
					Map<String, Object> doc = new LinkedHashMap<String, Object>();
					doc.put("session", session.getShortId()); //$NON-NLS-1$
					doc.put("startTime", store.getStartTime()); //$NON-NLS-1$
					doc.put("pace", store.getPace()); //$NON-NLS-1$
					doc.put("counters", counters); //$NON-NLS-1$
					out.write(json(doc).getBytes(charset));
				} else {
					List<String> header = new ArrayList<String>();
					header.add("Time (ms)"); //$NON-NLS-1$
					header.addAll(cols.keySet());
					out.write(row(header).getBytes(charset));
					for (int i = 0; i < n; i++) {
						// Starts a new part every rowsAPart rows except before row 0, and repeats
						// the header in it; with rowsAPart 100 and n 250, part 0 holds rows 0–99,
						// part 1 rows 100–199 and part 2 rows 200–249.
						if (rowsAPart > 0 && i > 0 && i % rowsAPart == 0) {
							out = output.split(++part, null, out);
							out.write(row(header).getBytes(charset));
						}
						final int k = i;
						List<String> cells = new ArrayList<String>();
						// The time column is the row index times the pace; with pace 5000, row 3
						// is 15000.
						cells.add(Long.toString(i * store.getPace()));
						for (List<ICounter> c : cols.values())
							cells.add(cell(c, x -> store.getValue(x, k)));
						out.write(row(cells).getBytes(charset));
					}
				}
				output.split(-1, null, out);
			} finally {
				store.close();
			}
		}
	}
}
