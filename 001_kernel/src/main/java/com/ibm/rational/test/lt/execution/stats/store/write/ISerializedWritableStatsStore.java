package com.ibm.rational.test.lt.execution.stats.store.write;

import java.io.IOException;

/**
 * A store written with the serialized form of another store's writes (see
 * IWriteConverterStoreFactory.createSerializingStore): text, in pieces of any size.
 */
public interface ISerializedWritableStatsStore {
	void write(String text) throws IOException;

	void close() throws IOException;
}
