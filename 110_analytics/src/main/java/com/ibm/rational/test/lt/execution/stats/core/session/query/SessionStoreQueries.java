/*
 * Each query opens a store of the queried sources, matches the asked counter paths against its
 * counter tree through resolve, and fills a QueryStore whose per-path values one shared presenter
 * writes as a QueryResult node. The queries differ in how they cut the store's intervals: rescaled
 * to a number of points, a single interval, or intervals merged over time ranges. Values become
 * doubles when numeric, else strings. The instances query walks only the tree and returns a plain
 * map.
 */
package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.ISingleData;
import com.ibm.rational.test.lt.execution.stats.store.PacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.PacedValues;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.store.query.IExistenceQueryStore;
import com.ibm.rational.test.lt.execution.stats.store.query.IQueryStore;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.ICounterTree;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The queries of a session's data that the analytics server answers: the values of the queried
 * counters over intervals (content), at one interval (last), over time ranges (ranges), which
 * counters exist, and the instances of wildcards. A queried path's "*" stands for each name.
 */
public final class SessionStoreQueries {
	private SessionStoreQueries() {
	}

	/** The counters of the tree that the paths name, by their paths. */
	public static Map<String, ICounter> resolve(ICounterTree tree, List<DescriptorPath> paths) {
		// The LinkedHashMap keeps the order in which matches were found; a counter matched by two
		// paths is stored once under its full path.
		Map<String, ICounter> found = new LinkedHashMap<String, ICounter>();
		for (DescriptorPath p : paths)
			collect(tree.getRoot(), p.getSegments(), 0, "", found); //$NON-NLS-1$
		return found;
	}

	private static void collect(ICounterFolder folder, List<String> segments, int i, String prefix, Map<String, ICounter> found) {
		if (i >= segments.size())
			return;
		String s = segments.get(i);
		boolean any = s.equals("*"); //$NON-NLS-1$
		if (i == segments.size() - 1) {
			for (ICounter c : folder.getCounters()) {
				if (any || c.getName().equals(s))
					found.put(prefix + c.getName(), c);
			}
			return;
		}
		for (ICounterFolder f : folder.getChildren()) {
			if (any || f.getName().equals(s))
				collect(f, segments, i + 1, prefix + f.getName() + "/", found); //$NON-NLS-1$
		}
	}

	/** The answer to a query: the counters found, each with its values (a list, or one value). */
	static final class QueryStore<D> implements IQueryStore<D>, IExistenceQueryStore {
		/**
		 * store is the opened store that close releases; data is what the answer is read from,
		 * which may be a rescaled or cumulated view of it.
		 */
		final PacedStatsStore store;
		final D data;
		final Map<String, ICounter> counters;
		final Map<String, Object> values = new LinkedHashMap<String, Object>();
		final Map<String, Boolean> existence = new LinkedHashMap<String, Boolean>();

		QueryStore(PacedStatsStore store, D data, Map<String, ICounter> counters) {
			this.store = store;
			this.data = data;
			this.counters = counters;
		}

		public ICounterTree getTree() {
			return store.getTree();
		}

		public D getData() {
			return data;
		}

		public Map<String, Boolean> getExistence() {
			return existence;
		}

		public void close() throws PersistenceException {
			store.close();
		}
	}

	private static final INodePresenter PRESENTER = new INodePresenter() {
		public String getType(Object object) {
			return "QueryResult"; //$NON-NLS-1$
		}

		public void present(Object object, IPresentationNode node) {
			QueryStore<?> q = (QueryStore<?>) object;
			// Size and time reference are written only when the data is paced, as in content; the
			// other queries keep a lambda or null there.
			if (q.data instanceof IPacedData) {
				IPacedData d = (IPacedData) q.data;
				node.addAttribute("size", d.getObservationsCount(true)); //$NON-NLS-1$
				node.using(new TimeReferenceRepresentation()).addChild("timeReference", d.getTimeReference()); //$NON-NLS-1$
			}
			if (!q.existence.isEmpty())
				node.addChild("exists", q.existence); //$NON-NLS-1$
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Object> e : q.values.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("path", e.getKey()); //$NON-NLS-1$
				m.put("values", e.getValue()); //$NON-NLS-1$
				l.add(m);
			}
			node.addChildList("counters", l); //$NON-NLS-1$
		}
	};

	/**
	 * null stays null; a value that PacedValues reads as a number becomes a Double, otherwise its
	 * string form is kept.
	 */
	private static Object number(Value v) {
		if (v == null)
			return null;
		Double d = PacedValues.number(v);
		return d == null ? v.valueString() : d;
	}

	private static <D> IPresentedObject<IQueryStore<D>> presented(QueryStore<D> q) {
		return new PresentedObject<IQueryStore<D>>(q, q, PRESENTER);
	}

	public static IPresentedObject<IQueryStore<IPacedData>> content(IQueryableData queryable, long from, long to, long cumulativeFrom, int points, long interval, Locale locale) throws PersistenceException {
		PacedStatsStore store = PacedStatsStore.of(queryable.openStore());
		// A to of -1 means up to the store's current observation count.
		if (to == -1)
			to = store.getObservationsCount(true);
		int p = points;
		// A positive interval overrides points: the span in intervals times the pace, divided by
		// interval, at least 1. For example, from 0 to 120 with pace 1000 and interval 10000 gives
		// 12 points.
		if (interval > 0)
			p = (int) Math.max(1, (to - from) * store.getPace() / interval);
		IScale.IRescale rescale = store.createRescale(from, to, p);
		PacedStatsStore data = store.rescaled(rescale);
		if (cumulativeFrom >= 0)
			data = data.getCumulatedData(cumulativeFrom);
		// Paths are resolved against the original store's tree but read from the rescaled view;
		// the QueryStore keeps the original store so that close releases it.
		QueryStore<IPacedData> q = new QueryStore<IPacedData>(store, data, resolve(store.getTree(), queryable.getQuery().getQueries()));
		for (Map.Entry<String, ICounter> e : q.counters.entrySet()) {
			List<Object> l = new ArrayList<Object>();
			// Reads every interval of the rescaled view, from 0 to its own observation count.
			ClosableIterator<? extends Value> it = data.getValues(e.getValue(), 0, data.getObservationsCount(true));
			while (it.hasNext())
				l.add(number(it.next()));
			it.close();
			q.values.put(e.getKey(), l);
		}
		return presented(q);
	}

	/** The values at an interval (-1: the last), cumulated from cumulativeFrom (-1: not cumulated). */
	public static IPresentedObject<IQueryStore<ISingleData>> last(IQueryableData queryable, long cumulativeFrom, long index, Locale locale) throws PersistenceException {
		PacedStatsStore store = PacedStatsStore.of(queryable.openStore());
		// A cumulativeFrom below 0 reads the store as it is; an index below 0 picks the last
		// interval, so 10 observations give index 9.
		final PacedStatsStore data = cumulativeFrom >= 0 ? store.getCumulatedData(cumulativeFrom) : store;
		final long i = index < 0 ? data.getObservationsCount(true) - 1 : index;
		QueryStore<ISingleData> q = new QueryStore<ISingleData>(store, c -> data.getValue(c, i), resolve(store.getTree(), queryable.getQuery().getQueries()));
		for (Map.Entry<String, ICounter> e : q.counters.entrySet())
			q.values.put(e.getKey(), number(data.getValue(e.getValue(), i)));
		return presented(q);
	}

	/** The values over each time range of the session (by index; -1: the whole run). */
	public static IPresentedObject<IQueryStore<ISingleData>> ranges(IQueryableData queryable, List<Integer> ranges, Locale locale) throws PersistenceException {
		final PacedStatsStore store = PacedStatsStore.of(queryable.openStore());
		List<IStatsTimeRange> all = queryable.getTimeRanges().getTimeRanges();
		// The store's own single data is the whole-run value. Each requested range index is
		// checked against the session's ranges, and a negative index also means the whole run.
		QueryStore<ISingleData> q = new QueryStore<ISingleData>(store, c -> rangeValue(store, c, 0, Long.MAX_VALUE), resolve(store.getTree(), queryable.getQuery().getQueries()));
		for (Map.Entry<String, ICounter> e : q.counters.entrySet()) {
			List<Object> l = new ArrayList<Object>();
			for (int r : ranges) {
				// An index past the last range throws IllegalArgumentException, which aborts the
				// whole query rather than skipping that range.
				if (r >= all.size())
					throw new IllegalArgumentException("No time range " + r); //$NON-NLS-1$
				IStatsTimeRange t = r < 0 ? null : all.get(r);
				l.add(number(t == null ? rangeValue(store, e.getValue(), 0, Long.MAX_VALUE) : rangeValue(store, e.getValue(), t.getStart(), t.getEnd())));
			}
			q.values.put(e.getKey(), l);
		}
		return presented(q);
	}

	/** The value of a counter over a range (ms from the store's start): its intervals merged. */
	public static Value rangeValue(PacedStatsStore store, ICounter c, long start, long end) {
		long pace = store.getPace();
		// start rounds down and end rounds up to interval indexes, each capped at
		// Integer.MAX_VALUE. For example, pace 1000, start 2500 and end 5200 give intervals 2 to
		// 6. An end of Long.MAX_VALUE skips the rounding, so the addition cannot overflow.
		int from = (int) Math.min(Integer.MAX_VALUE, start / pace);
		int to = (int) Math.min(Integer.MAX_VALUE, end == Long.MAX_VALUE ? Long.MAX_VALUE : (end + pace - 1) / pace);
		return PacedValues.merge(c.getType().getFundamentalType(), store.values(c), from, to);
	}

	public static IPresentedObject<IExistenceQueryStore> exists(IQueryableExistence queryable) throws PersistenceException {
		PacedStatsStore store = PacedStatsStore.of(queryable.openStore());
		// Nothing is resolved up front; each asked path is resolved on its own, giving one entry
		// per distinct path, which is true when the path matches at least one counter.
		QueryStore<Object> q = new QueryStore<Object>(store, null, new LinkedHashMap<String, ICounter>());
		for (String c : queryable.getCounters())
			q.existence.put(c, !resolve(store.getTree(), List.of(new DescriptorPath(c))).isEmpty());
		return new PresentedObject<IExistenceQueryStore>(q, q, PRESENTER);
	}

	/**
	 * The instances of each wildcard path (its last "*" standing for them), those of the instances
	 * list first.
	 */
	public static IPresentedObject<Object> instances(IQueryableSource source, List<String> wildcards, List<String> instances, Locale locale) throws PersistenceException {
		PacedStatsStore store = PacedStatsStore.of(source.dataQuery(List::of).openStore());
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		try {
			for (String w : wildcards) {
				DescriptorPath p = new DescriptorPath(w);
				List<String> seg = p.getSegments();
				// The given instances seed the set, so they come first and names already listed
				// are not repeated.
				Set<String> names = new LinkedHashSet<String>(instances);
				List<ICounterFolder> level = new ArrayList<ICounterFolder>(List.of(store.getTree().getRoot()));
				for (int i = 0; i < seg.size(); i++) {
					List<ICounterFolder> next = new ArrayList<ICounterFolder>();
					for (ICounterFolder f : level) {
						for (ICounterFolder c : f.getChildren()) {
							// At the last segment a "*" collects the names of both the child
							// folders and the counters of each folder reached. An earlier "*"
							// descends into every child, and a literal segment descends into the
							// matching child only.
							if (seg.get(i).equals("*") && i == seg.size() - 1) //$NON-NLS-1$
								names.add(c.getName());
							else if (seg.get(i).equals("*") || c.getName().equals(seg.get(i))) //$NON-NLS-1$
								next.add(c);
						}
						if (seg.get(i).equals("*") && i == seg.size() - 1) { //$NON-NLS-1$
							for (ICounter c : f.getCounters())
								names.add(c.getName());
						}
					}
					level = next;
				}
				result.put(w, new ArrayList<String>(names));
			}
		} finally {
			store.close();
		}
		return new PresentedObject<Object>(result);
	}

	static void fail(Exception e) {
		throw new PresentationException(e);
	}
}
