// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.write;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/** Adapters that wrap a log: each takes the log and returns the wrapping one. */
public final class LogAdapters {
	private LogAdapters() {
	}

	/** Failures of the wrapped log go to the handler instead of to the writer. */
	public static UnaryOperator<ILog> failsafe(Consumer<Throwable> handler) {
		return log -> new ILog() {
			@Override
			public void write(String kind, String type, String id, String parentId, ILogProperties properties) {
				try {
					log.write(kind, type, id, parentId, properties);
				} catch (RuntimeException e) {
					handler.accept(e);
				}
			}

			@Override
			public void close() {
				try {
					log.close();
				} catch (RuntimeException e) {
					handler.accept(e);
				}
			}
		};
	}

	/** Each record's properties go through the translator before the wrapped log writes them. */
	public static UnaryOperator<ILog> propertyTranslator(UnaryOperator<ILogProperties> translator) {
		return log -> new ILog() {
			@Override
			public void write(String kind, String type, String id, String parentId, ILogProperties properties) {
				log.write(kind, type, id, parentId, translator.apply(properties));
			}

			@Override
			public void close() {
				log.close();
			}
		};
	}
}
