/*
 * Builds a raw statistics store in memory from the writes it receives, and serves them back as a
 * counter tree and as raw observations. Folders and counters are created on their first add and
 * found again by name under the same parent, so repeated or replayed declarations merge into one
 * tree. Each counter keeps its observations in write order, while the store tracks the earliest
 * and latest time seen for its time band. Run-time counter declarations build a separate
 * descriptor tree under overrides. Handles passed back in must be the Folder, Counter and Term
 * objects this store returned, since they are cast directly.
 */
package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.Descriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.ICounterOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.store.convert.IDescriptorDeclarer;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IDictionaryHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ISerializedWritableStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.ITermHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A raw store kept in memory, as its writes make it: folders and counters (a folder or counter of a
 * term is named by its term), their observations in the order written, and the counters declared at
 * run time (the overrides). It reads the statistics files that the kernel writes (see StatsRecords).
 */
public class MemoryRawStatsStore implements IWritableRawStatsStore, IRawStatsStore, ICounterTree, IRawData, IDescriptorDeclarer {
	/**
	 * The root is named "" and has no parent; a null parent handle in the add methods means this
	 * folder.
	 */
	private final Folder root = new Folder("", null); //$NON-NLS-1$
	private final Descriptor<IOverrideDefinition> overrides = new Descriptor<IOverrideDefinition>(null);
	/**
	 * Both start inverted, so minTime > maxTime means no observation has been added yet.
	 */
	private long minTime = Long.MAX_VALUE;
	private long maxTime = Long.MIN_VALUE;

	/** The store of statistics files, read one after the other (their folders and counters merged by path). */
	public static MemoryRawStatsStore read(List<File> files) throws PersistenceException {
		// One store receives every file, so a folder or counter with the same path in two files
		// resolves to the same object, and its observations are appended after those of the
		// earlier file.
		MemoryRawStatsStore store = new MemoryRawStatsStore();
		for (File file : files) {
			try {
				// A new deserializer for each file, because record ids are numbered per file and
				// its id-to-handle map must start empty.
				ISerializedWritableStatsStore reader = ExecutionStats.INSTANCE.getWriteConverterStoreFactory().createDeserializingStore(store);
				// The whole file is decoded as UTF-8 and passed in one piece; the deserializer
				// splits it into records.
				reader.write(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				// Closing replays the last record, which no line break follows, and then closes
				// this store, which does nothing.
				reader.close();
			} catch (PersistenceException e) {
				throw e;
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}
		return store;
	}

	/**
	 * Holds only the name. A folder or counter added for a term is named by it, so it merges with
	 * one added under the same plain name. The dictionary and the parent term are not kept.
	 */
	static final class Term implements ITermHandle, IDictionaryHandle {
		final String name;

		Term(String name) {
			this.name = name;
		}
	}

	public static final class Folder implements ICounterFolder, ICounterFolderHandle {
		private final String name;
		private final Folder parent;
		/**
		 * Insertion-ordered maps, so children and counters are listed in the order they were first
		 * added.
		 */
		final Map<String, Folder> children = new LinkedHashMap<String, Folder>();
		final Map<String, Counter> counters = new LinkedHashMap<String, Counter>();

		Folder(String name, Folder parent) {
			this.name = name;
			this.parent = parent;
		}

		public String getName() {
			return name;
		}

		public ICounterFolder getParent() {
			return parent;
		}

		public synchronized ICounterFolder getChild(String n) {
			return children.get(n);
		}

		/**
		 * Returns a copy taken under the folder's lock, so callers can iterate while writers add.
		 */
		public synchronized List<Folder> getChildren() {
			return new ArrayList<Folder>(children.values());
		}

		public synchronized ICounter getCounter(String n) {
			return counters.get(n);
		}

		public synchronized List<Counter> getCounters() {
			return new ArrayList<Counter>(counters.values());
		}

		/**
		 * Get-or-create: a name already present returns the existing folder.
		 */
		synchronized Folder folder(String n) {
			Folder f = children.get(n);
			if (f == null)
				children.put(n, f = new Folder(n, this));
			return f;
		}

		/**
		 * A name already present returns the existing counter, which keeps the type it was first
		 * added with; a different type given later does not change it.
		 */
		synchronized Counter counter(String n, AggregationType type) {
			Counter c = counters.get(n);
			if (c == null)
				counters.put(n, c = new Counter(n, type, this));
			return c;
		}

		@Override
		public String toString() {
			// The root gives "", so a folder b under a under the root gives "/a/b".
			return parent == null ? "" : parent.toString() + "/" + name; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static final class Counter implements ICounter, ICounterHandle {
		private final String name;
		private final AggregationType type;
		private final Folder parent;
		final List<Observation> observations = new ArrayList<Observation>();

		Counter(String name, AggregationType type, Folder parent) {
			this.name = name;
			this.type = type;
			this.parent = parent;
		}

		public String getName() {
			return name;
		}

		public AggregationType getType() {
			return type;
		}

		public ICounterFolder getParent() {
			return parent;
		}

		/**
		 * A copy taken under the counter's lock, the same lock addObservation takes to append, so
		 * readers never see the list change under them.
		 */
		synchronized List<Observation> observations() {
			return new ArrayList<Observation>(observations);
		}

		@Override
		public String toString() {
			// Drops the leading "/" of the folder path: counter c in folder /a/b gives "a/b/c".
			return parent.toString().substring(1) + "/" + name; //$NON-NLS-1$
		}
	}

	private static Folder folder(ICounterFolderHandle parent) {
		return (Folder) parent;
	}

	public ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) {
		return (parent == null ? root : folder(parent)).folder(name);
	}

	public ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) {
		return addCounterFolder(((Term) term).name, parent);
	}

	public ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) {
		return (parent == null ? root : folder(parent)).counter(name, type);
	}

	public ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) {
		return addCounter(((Term) term).name, type, parent);
	}

	public IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) {
		return new Term(name);
	}

	public ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) {
		return new Term(name);
	}

	/**
	 * Two locks are held. The counter's lock guards its list against the copies that readers take,
	 * and the store's lock guards minTime and maxTime.
	 */
	public synchronized void addObservation(long time, Value value, ICounterHandle counter) {
		Counter c = (Counter) counter;
		synchronized (c) {
			c.observations.add(new Observation(time, value));
		}
		minTime = Math.min(minTime, time);
		maxTime = Math.max(maxTime, time);
	}

	public IDescriptorDeclarer getDescriptorDeclarer() {
		return this;
	}

	public synchronized void addCounterDefinition(DescriptorPath path, ICounterOverrideDefinition definition) {
		Descriptor<IOverrideDefinition> d = overrides;
		List<String> s = path.getSegments();
		for (int i = 0; i < s.size(); i++) {
			IDescriptor<IOverrideDefinition> c = d.getDirectChild(s.get(i));
			// Walks the path one segment at a time from the overrides root, taking the existing
			// child or else creating a descriptor with d as its parent. An empty path sets the
			// definition on the root itself.
			d = c != null ? (Descriptor<IOverrideDefinition>) c : new Descriptor<IOverrideDefinition>(d, s.get(i), false, null);
		}
		d.setDefinition(definition);
	}

	/** The counters declared at run time, by path. */
	public IDescriptor<IOverrideDefinition> getOverrides() {
		return overrides;
	}

	public void close() {
	}

	public ICounterTree getTree() {
		return this;
	}

	public ICounterFolder getRoot() {
		return root;
	}

	public IRawData getData() {
		return this;
	}

	public ClosableIterator<Observation> getObservations(ICounter counter) {
		// Iterates a copy, so observations added afterwards are not seen.
		return ClosableIteratorUtil.fromIterator(((Counter) counter).observations().iterator());
	}

	public ClosableIterator<Observation> getObservations(ICounter counter, TimeBand band) {
		List<Observation> l = new ArrayList<Observation>();
		for (Observation o : ((Counter) counter).observations()) {
			// The list is in write order, not necessarily in time order, so all of it is scanned;
			// the kept observations stay in write order.
			if (band.contains(o.getTime()))
				l.add(o);
		}
		return ClosableIteratorUtil.fromIterator(l.iterator());
	}

	public synchronized TimeBand getObservationsTimeBand(boolean includeMutable) {
		// No observation yet: an empty band at 0.
		if (minTime > maxTime)
			return TimeBand.fromBounds(0, 0);
		// The end is one past the last time, so the last observation falls inside the end-excluded
		// band: observations at 1000 and 3500 give [1000, 3501).
		return TimeBand.fromBounds(minTime, maxTime + 1);
	}

	/** Every counter, depth first. */
	public List<Counter> getAllCounters() {
		List<Counter> l = new ArrayList<Counter>();
		collect(root, l);
		// The counters of a folder come before those of its subfolders, each in insertion order;
		// the list is a snapshot.
		return Collections.unmodifiableList(l);
	}

	private static void collect(Folder f, List<Counter> l) {
		l.addAll(f.getCounters());
		for (Folder c : f.getChildren())
			collect(c, l);
	}
}
