/*
 * Opens a file-backed raw store. The file named by the context is opened through a UTF-8
 * BufferedWriter, either appended to or truncated. It is then wrapped in a SerializingStore
 * subclass that writes the serialized records into it. Closing runs the serializing store's close
 * first and tells the context only after that returns.
 */
package com.ibm.rational.test.lt.execution.stats.file.internal.driver;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsStoreContext;
import com.ibm.rational.test.lt.execution.stats.store.IPersistentStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.convert.WriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a statistics store in a file: the serialized records of its writes (see StatsRecords),
 * UTF-8. The context is told when the store is closed.
 */
public class StatsFileDriver {

	/** append: add to the file rather than replace it. */
	public IWritableRawStatsStore createRawStatsStore(final IStatsStoreContext context, boolean append) throws PersistenceException {
		// The context's persistence handle is the file itself.
		final File file = context.getPersistenceHandle();
		try {
			// With append false, an existing file is truncated to empty.
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8));
			return new FileStore(w, file, context);
		} catch (IOException e) {
			// A failure to open, such as a missing directory, reaches callers as
			// PersistenceException, the one type they handle.
			throw new PersistenceException(e);
		}
	}

	private static final class FileStore extends WriteConverterStoreFactory.SerializingStore implements IPersistentStatsStore {
		private final File file;
		private final IStatsStoreContext context;

		FileStore(BufferedWriter w, File file, IStatsStoreContext context) {
			super(w, false, true);
			this.file = file;
			this.context = context;
		}

		@Override
		public File getFile() {
			return file;
		}

		@Override
		public synchronized void close() throws PersistenceException {
			// If super.close throws, storeClosed is never called, so the context still treats the
			// store as open.
			super.close();
			context.storeClosed(this);
		}
	}
}
