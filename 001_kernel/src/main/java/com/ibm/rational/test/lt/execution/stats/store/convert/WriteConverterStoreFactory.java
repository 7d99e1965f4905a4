/*
 * Provides the write-side store decorators: serialization to the line records of StatsRecords,
 * replay of those records into a target store, buffering of observations until a flush, fan-out to
 * several stores, and a single-lock wrapper. A serializing store numbers each folder, counter,
 * dictionary and term it adds, and writes that number in later records. The deserializing store
 * maps those numbers back to the target's own handles, so records must arrive in the order they
 * were written. The decorators chain: the reducer and synchronized stores extend ForwardingStore
 * and pass structure calls straight through to their target.
 */
package com.ibm.rational.test.lt.execution.stats.store.convert;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.ICounterOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorFactory;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IDictionaryHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.ISerializedWritableStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.ITermHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's converter stores.
 */
public class WriteConverterStoreFactory implements IWriteConverterStoreFactory {

	@Override
	public IFlushableWritableRawStatsStore createReducerStore(IFlushableWritableRawStatsStore target) {
		return new ReducerStore(target);
	}

	@Override
	public IFlushableWritableRawStatsStore createSerializingStore(Writer writer, boolean autoFlush, boolean closeWriter) {
		return new SerializingStore(writer, autoFlush, closeWriter);
	}

	@Override
	public ISerializedWritableStatsStore createDeserializingStore(IWritableRawStatsStore target) {
		return new DeserializingStore(target);
	}

	@Override
	public IWritableRawStatsStore createDuplicatorStore(IWritableRawStatsStore[] stores) {
		return new DuplicatorStore(stores);
	}

	@Override
	public IWritableRawStatsStore createSynchronizedStore(IWritableRawStatsStore store) {
		return new SynchronizedStore(store);
	}

	/** The handles of the stores that number what they add. */
	static final class Handle implements ICounterFolderHandle, ICounterHandle, IDictionaryHandle, ITermHandle {
		/**
		 * The sequence number of the record that created the handle. toString gives it, and that
		 * is how the handle is written into later records.
		 */
		final int id;

		Handle(int id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return Integer.toString(id);
		}
	}

	static String id(Object handle) {
		// A null handle, such as a top-level parent, is written as "-", which the deserializer
		// maps back to null.
		return handle == null ? StatsRecords.NONE : handle.toString();
	}

	/** Writes the records of StatsRecords. */
	public static class SerializingStore implements IFlushableWritableRawStatsStore, IDescriptorDeclarer {
		private final Writer writer;
		private final boolean autoFlush;
		private final boolean closeWriter;
		/**
		 * Starts at 1 and grows by one with each folder, counter, dictionary and term record.
		 */
		private int next = 1;

		public SerializingStore(Writer writer, boolean autoFlush, boolean closeWriter) {
			this.writer = writer;
			this.autoFlush = autoFlush;
			this.closeWriter = closeWriter;
		}

		/**
		 * Synchronized so that, when several threads write, each id is given once and each record
		 * is written whole.
		 */
		private synchronized Handle write(boolean newHandle, Object... fields) throws PersistenceException {
			Handle h = null;
			if (newHandle) {
				h = new Handle(next++);
				// fields[1] is reserved for the new id, so it is filled in before serializing;
				// callers pass null there.
				fields[1] = h;
			}
			try {
				// Each record starts with a line break rather than ending with one. The stream
				// therefore begins with an empty line, and a reader can only see the latest record
				// as complete once the next record or the close arrives.
				writer.write('\n');
				// record() escapes '|', '\' and line breaks, so the only raw line breaks in the
				// stream are the ones that separate records.
				writer.write(StatsRecords.record(fields));
				if (autoFlush)
					writer.flush();
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
			return h;
		}

		@Override
		public ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) throws PersistenceException {
			return write(true, "F", null, id(parent), name); //$NON-NLS-1$
		}

		@Override
		public ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) throws PersistenceException {
			return write(true, "G", null, id(parent), id(term)); //$NON-NLS-1$
		}

		@Override
		public ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) throws PersistenceException {
			return write(true, "C", null, id(parent), type, name); //$NON-NLS-1$
		}

		@Override
		public ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) throws PersistenceException {
			return write(true, "K", null, id(parent), type, id(term)); //$NON-NLS-1$
		}

		@Override
		public IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) throws PersistenceException {
			return write(true, "D", null, id(parent), name); //$NON-NLS-1$
		}

		@Override
		public ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) throws PersistenceException {
			return write(true, "T", null, id(dictionary), id(parent), name); //$NON-NLS-1$
		}

		@Override
		public void addObservation(long time, Value value, ICounterHandle counter) throws PersistenceException {
			// The value is written with its toString, which the deserializer reads back with
			// Value.parse.
			write(false, "O", id(counter), time, value); //$NON-NLS-1$
		}

		@Override
		public void addCounterDefinition(DescriptorPath path, ICounterOverrideDefinition d) throws PersistenceException {
			// A null unit, tooltip or header is written as an empty field, and the deserializer
			// turns empty fields back into null, so an empty string also comes back as null.
			write(false, "X", path, d.getType(), d.getUnit(), d.getTooltip(), d.getHeader()); //$NON-NLS-1$
		}

		@Override
		public IDescriptorDeclarer getDescriptorDeclarer() {
			return this;
		}

		@Override
		public synchronized void flush() throws PersistenceException {
			try {
				writer.flush();
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}

		@Override
		public synchronized void close() throws PersistenceException {
			try {
				writer.flush();
				// Flushes even when the writer is kept open, so everything written is passed on.
				if (closeWriter)
					writer.close();
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}
	}

	/** Replays the records of StatsRecords, given as text in pieces, into a target store. */
	static final class DeserializingStore implements ISerializedWritableStatsStore {
		private final IWritableRawStatsStore target;
		/**
		 * Maps the ids of the record stream to the handles the target returned for them.
		 */
		private final Map<String, Object> handles = new HashMap<String, Object>();
		/**
		 * Text received after the last line break, waiting for the rest of its line.
		 */
		private final StringBuilder pending = new StringBuilder();

		DeserializingStore(IWritableRawStatsStore target) {
			this.target = target;
		}

		@Override
		public synchronized void write(String text) throws IOException {
			pending.append(text);
			int nl;
			// Replays every complete line and keeps the tail. Receiving "\nF|1|-|a\nC|2|1|"
			// replays an empty line (skipped) and the F record, and keeps "C|2|1|" pending.
			while ((nl = pending.indexOf("\n")) >= 0) { //$NON-NLS-1$
				String line = pending.substring(0, nl);
				pending.delete(0, nl + 1);
				replay(line);
			}
		}

		private Object h(String id) throws PersistenceException {
			// "-" means no handle. Any other id must have been defined by an earlier record, or
			// else the stream is rejected.
			if (StatsRecords.NONE.equals(id))
				return null;
			Object h = handles.get(id);
			if (h == null)
				throw new PersistenceException("Unknown handle " + id); //$NON-NLS-1$
			return h;
		}

		private void replay(String line) throws PersistenceException {
			if (line.isEmpty())
				return;
			String[] f = StatsRecords.fields(line);
			// Field positions follow StatsRecords. f[1] is the new id in structure records but the
			// counter id in O records; in T records, f[2] is the dictionary, f[3] the parent term
			// and f[4] the name.
			switch (f[0]) {
			case "F": handles.put(f[1], target.addCounterFolder(f[3], (ICounterFolderHandle) h(f[2]))); break; //$NON-NLS-1$
			case "G": handles.put(f[1], target.addCounterFolder((ITermHandle) h(f[3]), (ICounterFolderHandle) h(f[2]))); break; //$NON-NLS-1$
			case "C": handles.put(f[1], target.addCounter(f[4], AggregationType.valueOf(f[3]), (ICounterFolderHandle) h(f[2]))); break; //$NON-NLS-1$
			case "K": handles.put(f[1], target.addCounter((ITermHandle) h(f[4]), AggregationType.valueOf(f[3]), (ICounterFolderHandle) h(f[2]))); break; //$NON-NLS-1$
			case "D": handles.put(f[1], target.addDictionary(f[3], (IDictionaryHandle) h(f[2]))); break; //$NON-NLS-1$
			case "T": handles.put(f[1], target.addTerm(f[4], (IDictionaryHandle) h(f[2]), (ITermHandle) h(f[3]))); break; //$NON-NLS-1$
			case "O": target.addObservation(Long.parseLong(f[2]), Value.parse(f[3]), (ICounterHandle) h(f[1])); break; //$NON-NLS-1$
			case "X": //$NON-NLS-1$
				target.getDescriptorDeclarer().addCounterDefinition(DescriptorPath.parse(f[1]), OverrideDescriptorFactory.INSTANCE
						.createCounterOverrideDefinition(AggregationType.valueOf(f[2]), empty(f[3]), empty(f[4]), empty(f[5])));
				break;
			case "CLOCK": //$NON-NLS-1$
				// The writer's clock plays no part in the replay.
				break;
			default:
				throw new PersistenceException("Unknown record " + line); //$NON-NLS-1$
			}
		}

		private static String empty(String s) {
			return s.isEmpty() ? null : s;
		}

		@Override
		public synchronized void close() throws IOException {
			// Replays the last record, which no line break ends, before closing the target.
			replay(pending.toString());
			pending.setLength(0);
			target.close();
		}
	}

	/** Holds observations until a flush; the structure passes on at once. */
	static final class ReducerStore extends ForwardingStore implements IFlushableWritableRawStatsStore {
		private final IFlushableWritableRawStatsStore flushable;
		/**
		 * For each counter, the pending (time, value) pairs in write order; counters are flushed
		 * in the order in which they first received one.
		 */
		private final Map<ICounterHandle, List<Object[]>> observations = new LinkedHashMap<ICounterHandle, List<Object[]>>();

		ReducerStore(IFlushableWritableRawStatsStore target) {
			super(target);
			this.flushable = target;
		}

		@Override
		public synchronized void addObservation(long time, Value value, ICounterHandle counter) {
			List<Object[]> l = observations.get(counter);
			if (l == null)
				observations.put(counter, l = new ArrayList<Object[]>());
			l.add(new Object[] { time, value });
		}

		@Override
		public synchronized void flush() throws PersistenceException {
			for (Map.Entry<ICounterHandle, List<Object[]>> e : observations.entrySet()) {
				List<Object[]> l = e.getValue();
				// A stable sort by time, so observations at equal times keep their write order.
				l.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
				Object[] last = null;
				for (Object[] o : l) {
					// a text or level set twice at the same time keeps one observation
					boolean repeat = last != null && last[0].equals(o[0]) && last[1].equals(o[1])
							&& "TL".indexOf(((Value) o[1]).getKind()) >= 0; //$NON-NLS-1$
					// Only a repeat of the directly preceding pair is dropped, and last moves on
					// even past a dropped one. For a T or L kind, (5, a), (5, a), (5, a) passes
					// one observation, while (5, a), (5, b), (5, a) passes all three.
					if (!repeat)
						target.addObservation((Long) o[0], (Value) o[1], e.getKey());
					last = o;
				}
			}
			// Cleared before the target's flush is called, so a failure there does not resend
			// these observations on the next flush.
			observations.clear();
			flushable.flush();
		}

		@Override
		public synchronized void close() throws PersistenceException {
			// Pending observations are passed on before the target closes.
			flush();
			super.close();
		}
	}

	/** Passes each write to the target. */
	static class ForwardingStore implements IWritableRawStatsStore {
		/**
		 * Shared with subclasses, which write to it directly.
		 */
		final IWritableRawStatsStore target;

		ForwardingStore(IWritableRawStatsStore target) {
			this.target = target;
		}

		public ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) throws PersistenceException { return target.addCounterFolder(name, parent); }
		public ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) throws PersistenceException { return target.addCounterFolder(term, parent); }
		public ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return target.addCounter(name, type, parent); }
		public ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return target.addCounter(term, type, parent); }
		public IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) throws PersistenceException { return target.addDictionary(name, parent); }
		public ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) throws PersistenceException { return target.addTerm(name, dictionary, parent); }
		public void addObservation(long time, Value value, ICounterHandle counter) throws PersistenceException { target.addObservation(time, value, counter); }
		public IDescriptorDeclarer getDescriptorDeclarer() { return target.getDescriptorDeclarer(); }
		public void close() throws PersistenceException { target.close(); }
	}

	/** Every call holds the store's lock. */
	static final class SynchronizedStore extends ForwardingStore {
		SynchronizedStore(IWritableRawStatsStore target) {
			super(target);
		}

		public synchronized ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) throws PersistenceException { return super.addCounterFolder(name, parent); }
		public synchronized ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) throws PersistenceException { return super.addCounterFolder(term, parent); }
		public synchronized ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return super.addCounter(name, type, parent); }
		public synchronized ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return super.addCounter(term, type, parent); }
		public synchronized IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) throws PersistenceException { return super.addDictionary(name, parent); }
		public synchronized ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) throws PersistenceException { return super.addTerm(name, dictionary, parent); }
		public synchronized void addObservation(long time, Value value, ICounterHandle counter) throws PersistenceException { super.addObservation(time, value, counter); }
		public synchronized void close() throws PersistenceException { super.close(); }
		public IDescriptorDeclarer getDescriptorDeclarer() {
			IDescriptorDeclarer d = super.getDescriptorDeclarer();
			// The declarer is fetched from the target now, and each declaration made through it
			// takes this store's lock, like the other calls.
			return (path, def) -> { synchronized (SynchronizedStore.this) { d.addCounterDefinition(path, def); } };
		}
	}

	/** Writes to each store; its handles hold each store's handle. */
	static final class DuplicatorStore implements IWritableRawStatsStore {
		private final IWritableRawStatsStore[] stores;

		DuplicatorStore(IWritableRawStatsStore[] stores) {
			// A copy of the array, so later changes to the caller's array do not change which
			// stores are written.
			this.stores = stores.clone();
		}

		static final class Multi implements ICounterFolderHandle, ICounterHandle, IDictionaryHandle, ITermHandle {
			/**
			 * One handle per store, at that store's index.
			 */
			final Object[] handles;

			Multi(int n) {
				handles = new Object[n];
			}
		}

		private interface Add {
			Object add(IWritableRawStatsStore store, int i) throws PersistenceException;
		}

		/**
		 * Asks each store in turn. If one throws, the stores before it keep what they added, and
		 * no handle is returned.
		 */
		private Multi each(Add add) throws PersistenceException {
			Multi m = new Multi(stores.length);
			for (int i = 0; i < stores.length; i++)
				m.handles[i] = add.add(stores[i], i);
			return m;
		}

		@SuppressWarnings("unchecked")
		private static <T> T at(Object multi, int i) {
			// A null handle stays null for every store; any other must be a Multi from this store.
			return multi == null ? null : (T) ((Multi) multi).handles[i];
		}

		public ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) throws PersistenceException { return each((s, i) -> s.addCounterFolder(name, at(parent, i))); }
		public ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) throws PersistenceException { return each((s, i) -> s.addCounterFolder((ITermHandle) at(term, i), at(parent, i))); }
		public ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return each((s, i) -> s.addCounter(name, type, at(parent, i))); }
		public ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) throws PersistenceException { return each((s, i) -> s.addCounter((ITermHandle) at(term, i), type, at(parent, i))); }
		public IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) throws PersistenceException { return each((s, i) -> s.addDictionary(name, at(parent, i))); }
		public ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) throws PersistenceException { return each((s, i) -> s.addTerm(name, at(dictionary, i), at(parent, i))); }
		public void addObservation(long time, Value value, ICounterHandle counter) throws PersistenceException {
			for (int i = 0; i < stores.length; i++)
				stores[i].addObservation(time, value, at(counter, i));
		}
		public IDescriptorDeclarer getDescriptorDeclarer() {
			return (path, def) -> {
				for (IWritableRawStatsStore s : stores)
					s.getDescriptorDeclarer().addCounterDefinition(path, def);
			};
		}
		/** Closes every store; the first failure is thrown once all were closed. */
		public void close() throws PersistenceException {
			PersistenceException first = null;
			for (IWritableRawStatsStore s : stores) {
				try {
					s.close();
				} catch (PersistenceException e) {
					if (first == null)
						first = e;
				}
			}
			if (first != null)
				throw first;
		}
	}
}
