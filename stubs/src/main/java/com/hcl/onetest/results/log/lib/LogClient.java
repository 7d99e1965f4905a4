// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.lib;

import com.hcl.onetest.results.log.attachment.IAttachmentStorage;
import com.hcl.onetest.results.log.attachment.ISequentialAttachmentBuilder;
import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.write.ILog;
import com.hcl.onetest.results.log.write.ILogProperties;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

/**
 * Opens results logs. The configuration is the path of the file that a log writes, one JSON record a
 * line ({"kind":..,"type":..,"id":..,"parent":..,"properties":{..}}); attachments go beside it as
 * &lt;file&gt;.attachment&lt;n&gt;. The no-op client's logs write nothing.
 */
public final class LogClient {
	private final String file;

	private LogClient(String file) {
		this.file = file;
	}

	public static LogClient noOpClient() {
		return new LogClient(null);
	}

	public static LogClient withConfiguration(String configuration) {
		return new LogClient(configuration);
	}

	public IClientLog createLog() {
		if (file == null)
			return new ClientLog(new NoOpLog(), null);
		try {
			return new ClientLog(new FileLog(new File(file)), new File(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static final class NoOpLog implements ILog {
		@Override
		public void write(String kind, String type, String id, String parentId, ILogProperties properties) {
		}

		@Override
		public void close() {
		}
	}

	private static final class FileLog implements ILog {
		private final PrintWriter out;
		private final Gson gson = new Gson();

		FileLog(File f) throws IOException {
			out = new PrintWriter(new FileWriter(f, true), true);
		}

		@Override
		public synchronized void write(String kind, String type, String id, String parentId, ILogProperties properties) {
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("kind", kind); //$NON-NLS-1$
			rec.put("type", type); //$NON-NLS-1$
			rec.put("id", id); //$NON-NLS-1$
			rec.put("parent", parentId); //$NON-NLS-1$
			Map<String, Object> props = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : properties.asMap().entrySet())
				props.put(e.getKey(), e.getValue() == null ? null : e.getValue() instanceof Number || e.getValue() instanceof Boolean ? e.getValue() : e.getValue().toString());
			rec.put("properties", props); //$NON-NLS-1$
			out.println(gson.toJson(rec));
		}

		@Override
		public synchronized void close() {
			out.close();
		}
	}

	private static final class ClientLog implements IClientLog {
		private final ILog log;
		private final File file;
		private final AtomicInteger attachments;

		ClientLog(ILog log, File file) {
			this(log, file, new AtomicInteger());
		}

		private ClientLog(ILog log, File file, AtomicInteger attachments) {
			this.log = log;
			this.file = file;
			this.attachments = attachments;
		}

		@Override
		public void write(String kind, String type, String id, String parentId, ILogProperties properties) {
			log.write(kind, type, id, parentId, properties);
		}

		@Override
		public void close() {
			log.close();
		}

		@Override
		public IClientLog adapt(UnaryOperator<ILog> adapter) {
			return new ClientLog(adapter.apply(log), file, attachments);
		}

		@Override
		public IAttachmentStorage getAttachmentStorage() {
			return type -> new ISequentialAttachmentBuilder() {
				private final ByteArrayOutputStream data = new ByteArrayOutputStream();

				@Override
				public void append(byte[] bytes) {
					data.write(bytes, 0, bytes.length);
				}

				@Override
				public String build() throws IOException {
					String id = "attachment" + attachments.incrementAndGet(); //$NON-NLS-1$
					if (file != null) {
						try (FileOutputStream fos = new FileOutputStream(file.getPath() + "." + id)) { //$NON-NLS-1$
							data.writeTo(fos);
						}
					}
					return id;
				}
			};
		}
	}
}
