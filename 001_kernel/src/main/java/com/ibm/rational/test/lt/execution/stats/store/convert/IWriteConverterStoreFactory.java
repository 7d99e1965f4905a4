package com.ibm.rational.test.lt.execution.stats.store.convert;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.ISerializedWritableStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.Writer;

/**
 * Makes stores that pass what is written to them on to other stores or to text.
 */
public interface IWriteConverterStoreFactory {
	/**
	 * Holds the observations written between two flushes and passes each counter's observations on
	 * at the flush, in time order, dropping repeats of the same value at the same time.
	 */
	IFlushableWritableRawStatsStore createReducerStore(IFlushableWritableRawStatsStore target);

	/**
	 * Writes the serialized form of the writes to the writer, one record a line, each line starting
	 * with a line break; at a flush, or every write when autoFlush. closeWriter: closing the store
	 * closes the writer.
	 */
	IFlushableWritableRawStatsStore createSerializingStore(Writer writer, boolean autoFlush, boolean closeWriter);

	/** Reads a serialized form and writes it to the target. */
	ISerializedWritableStatsStore createDeserializingStore(IWritableRawStatsStore target) throws PersistenceException;

	/** Passes every write to each of the stores. */
	IWritableRawStatsStore createDuplicatorStore(IWritableRawStatsStore[] stores);

	/** The store, for writers on several threads. */
	IWritableRawStatsStore createSynchronizedStore(IWritableRawStatsStore store);
}
