/*
 * Presents counter values as a fixed grid of count intervals, each pace ms long, starting at
 * start. Each counter's array is computed lazily through the source function and then cached.
 * Derived stores (cumulated, rescaled, filtered) are new instances whose source reads this store's
 * values, so each level caches its own arrays and they all share the underlying store for closing.
 * The two of() factories bring a memory raw store, or any other paced store, into this form;
 * createRescale then produces the rescale that rescaled() applies.
 */
package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.ICounterMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * A paced store: n intervals of pace ms from start, each counter's values computed once from what
 * the store is made of (see PacedValues). It is read cumulated, rescaled or filtered as other
 * paced stores over the same counters.
 */
public class PacedStatsStore implements IRescalablePacedStore, ICumulativeData, IScale {
	private final ICounterTree tree;
	/**
	 * Called at most once per counter, by values(); the array it returns is expected to have count
	 * entries.
	 */
	private final Function<ICounter, Value[]> source;
	/**
	 * A concurrent map, so computeIfAbsent runs the source only once per counter even when several
	 * threads read.
	 */
	private final Map<ICounter, Value[]> values = new ConcurrentHashMap<ICounter, Value[]>();
	private final long start;
	private final long pace;
	private final int count;
	private final boolean live;
	/**
	 * Closed by close(). Derived stores pass on the same one, so closing any of them closes it.
	 */
	private final IStatsStore underlying;

	public PacedStatsStore(ICounterTree tree, Function<ICounter, Value[]> source, long start, long pace, int count, boolean live, IStatsStore underlying) {
		this.tree = tree;
		this.source = source;
		this.start = start;
		this.pace = pace;
		this.count = count;
		this.live = live;
		this.underlying = underlying;
	}

	/** The raw store at that pace (ms), from its first observation to its last. */
	public static PacedStatsStore of(final MemoryRawStatsStore raw, final long pace, boolean live) {
		TimeBand band = raw.getObservationsTimeBand(true);
		final long start = band.getStartTime();
		// The ceiling of the band length over pace, with a minimum of 1. The band [1000, 3501) at
		// pace 1000 gives (2501 + 999) / 1000 = 3 intervals, and an empty store's band [0, 0)
		// still gives 1.
		final int n = (int) Math.max(1, (band.getEndTime() - start + pace - 1) / pace);
		// The tree is the raw store itself, so every counter that reaches the source is a
		// MemoryRawStatsStore.Counter and the cast holds.
		return new PacedStatsStore(raw, c -> PacedValues.pace(c.getType().getFundamentalType(),
				((MemoryRawStatsStore.Counter) c).observations(), start, pace, n), start, pace, n, live, raw);
	}

	/** Any paced store as this one (its values read once). */
	public static PacedStatsStore of(final IPacedStatsStore store) {
		if (store instanceof PacedStatsStore)
			return (PacedStatsStore) store;
		final IPacedData data = store.getData();
		// The still-open interval is counted too, so a live store's last partial value can be
		// read.
		final int n = (int) data.getObservationsCount(true);
		return new PacedStatsStore(store.getTree(), c -> {
			Value[] v = new Value[n];
			try {
				for (int i = 0; i < n; i++)
					v[i] = data.getValue(c, i);
			} catch (PersistenceException e) {
				// The source is a Function and cannot throw checked exceptions, so a read failure
				// surfaces as an IllegalStateException from values().
				throw new IllegalStateException(e);
			}
			return v;
		}, data.getTimeReference().getStartTime(), data.getTimeReference().getPace(), n, store.isLive(), store);
	}

	private static CounterType type(ICounter c) {
		return c.getType().getFundamentalType();
	}

	public Value[] values(ICounter counter) {
		return values.computeIfAbsent(counter, source);
	}

	public ICounterTree getTree() {
		return tree;
	}

	public ICumulativeData getData() {
		return this;
	}

	public boolean isLive() {
		return live;
	}

	public void close() throws PersistenceException {
		if (underlying != null)
			underlying.close();
	}

	public long getObservationsCount(boolean includeMutable) {
		// A live store's last interval is still open and is left out unless asked for: count 5
		// gives 4, and count 0 stays 0.
		return live && !includeMutable ? Math.max(0, count - 1) : count;
	}

	public IPaceTimeReference getTimeReference() {
		return new IPaceTimeReference() {
			public long getStartTime() {
				return start;
			}

			public long getPace() {
				return pace;
			}
		};
	}

	public long getStartTime() {
		return start;
	}

	public long getPace() {
		return pace;
	}

	public IScale getScale() {
		return this;
	}

	public Value getValue(ICounter counter, long index) {
		Value[] v = values(counter);
		// An index out of range gives null, as does an interval where the counter has no value.
		return index >= 0 && index < v.length ? v[(int) index] : null;
	}

	public ClosableIterator<? extends Value> getValues(ICounter counter, long from, long n) {
		Value[] v = values(counter);
		// Clamps the range into the array: from 3 with n 10 over 5 values gives indices 3 to 5,
		// and a negative from starts at 0.
		int f = (int) Math.max(0, Math.min(from, v.length));
		int t = (int) Math.max(f, Math.min(from + n, v.length));
		return ClosableIteratorUtil.fromIterator(Arrays.asList(v).subList(f, t).iterator());
	}

	/** Value i: the intervals from fromIndex to i merged (none before fromIndex). */
	public PacedStatsStore getCumulatedData(final long fromIndex) {
		return new PacedStatsStore(tree, c -> {
			Value[] v = values(c);
			Value[] r = new Value[v.length];
			Value acc = null;
			// Intervals before fromIndex stay null, and acc starts null, so the first merge just
			// takes v[i]. A COUNT with 2, 0, 3 and fromIndex 1 gives null, 0, 3.
			for (int i = (int) Math.max(0, fromIndex); i < v.length; i++)
				r[i] = acc = PacedValues.merge(type(c), acc, v[i]);
			return r;
		}, start, pace, count, live, underlying);
	}

	public IRescale createRescale(final long from, final long to, int points) {
		// The ceiling of the span of intervals over points, with a minimum of 1; points of zero or
		// less gives 1. From 0 to 100 with 30 points gives (100 + 29) / 30 = 4, so there are 25
		// new intervals.
		final int ratio = (int) Math.max(1, points <= 0 ? 1 : (to - from + points - 1) / points);
		return new IRescale() {
			public long getFrom() {
				return from;
			}

			public long getTo() {
				return to;
			}

			public int getRatio() {
				return ratio;
			}
		};
	}

	/** The intervals from to of the rescale, ratio of them making one. */
	public PacedStatsStore rescaled(IRescale rescale) {
		final int from = (int) Math.max(0, rescale.getFrom());
		// to is kept within count and not below from, so an empty range gives n = 0.
		final int to = (int) Math.min(count, Math.max(from, rescale.getTo()));
		final int ratio = rescale.getRatio();
		// Needs a ratio of at least 1, which createRescale always gives. With count 10, from 2, to
		// 10 and ratio 3, n is 3, over intervals 2-5, 5-8 and 8-10, the last one short.
		final int n = (to - from + ratio - 1) / ratio;
		return new PacedStatsStore(tree, c -> {
			Value[] v = values(c);
			Value[] r = new Value[n];
			for (int j = 0; j < n; j++)
				r[j] = PacedValues.merge(type(c), v, from + j * ratio, Math.min(to, from + (j + 1) * ratio));
			return r;
		}, start + from * pace, pace * ratio, n, live, underlying);
	}

	/** Only the counters that the matcher keeps (and the folders that hold them). */
	public PacedStatsStore filtered(final ICounterMatcher matcher) {
		final ICounterFolder root = new FilteredFolder(tree.getRoot(), null, new ArrayList<String>(), matcher);
		// The filtered tree hands out the unwrapped counters, so the lookups this::values makes
		// with them reach this store's cache.
		return new PacedStatsStore(() -> root, this::values, start, pace, count, live, underlying);
	}

	/**
	 * Wraps one folder of the tree, together with the path of folder names from the root (empty
	 * for the root) that the matcher tests.
	 */
	private static final class FilteredFolder implements ICounterFolder {
		private final ICounterFolder folder;
		private final ICounterFolder parent;
		private final List<String> path;
		private final ICounterMatcher matcher;

		FilteredFolder(ICounterFolder folder, ICounterFolder parent, List<String> path, ICounterMatcher matcher) {
			this.folder = folder;
			this.parent = parent;
			this.path = path;
			this.matcher = matcher;
		}

		private List<String> child(String name) {
			List<String> l = new ArrayList<String>(path);
			l.add(name);
			return l;
		}

		public String getName() {
			return folder.getName();
		}

		public ICounterFolder getParent() {
			return parent;
		}

		public ICounterFolder getChild(String name) {
			ICounterFolder f = folder.getChild(name);
			// Returns a new wrapper on each call. A child that the matcher rejects as a folder is
			// hidden, along with everything under it.
			return f == null || !matcher.matchesFolder(new CounterPath(child(name))) ? null : new FilteredFolder(f, this, child(name), matcher);
		}

		public List<? extends ICounterFolder> getChildren() {
			List<ICounterFolder> l = new ArrayList<ICounterFolder>();
			for (ICounterFolder f : folder.getChildren()) {
				ICounterFolder c = getChild(f.getName());
				// Also drops children left with no counters and no non-empty children; this
				// recurses through getChildren. getChild by name does not drop such folders.
				if (c != null && (!c.getCounters().isEmpty() || !c.getChildren().isEmpty()))
					l.add(c);
			}
			return l;
		}

		public ICounter getCounter(String name) {
			ICounter c = folder.getCounter(name);
			// Returns the underlying counter, whose parent is the unfiltered folder.
			return c == null || !matcher.matches(new CounterPath(child(name))) ? null : c;
		}

		public List<? extends ICounter> getCounters() {
			List<ICounter> l = new ArrayList<ICounter>();
			for (ICounter c : folder.getCounters()) {
				if (matcher.matches(new CounterPath(child(c.getName()))))
					l.add(c);
			}
			return l;
		}
	}
}
