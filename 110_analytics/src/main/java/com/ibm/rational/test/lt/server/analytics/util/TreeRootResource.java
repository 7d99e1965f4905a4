/*
 * Tree root that is its own root, adds no path segments and has the empty path. It collects
 * Closeable resources registered while it lives and closes each in preDestroy. A failing close is
 * logged so that the remaining resources still get closed. Subclasses supply resolve.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.hcl.test.serialization.util.IPresentedObject;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

import java.io.Closeable;
import java.util.List;
import java.util.stream.Stream;

import org.glassfish.hk2.api.PreDestroy;

public abstract class TreeRootResource extends TreeResource implements PreDestroy {

	@Override
	protected final TreeRootResource getRoot() {
		return this;
	}

	@Override
	protected final void collectSegments(List<String> segments) {}

	@Override
	public Path getPath() {
		return new Path("");
	}

	/**
	 * A Stream.Builder allows build only once. After preDestroy, any register call throws
	 * IllegalStateException, and so does a second preDestroy.
	 */
	private final Stream.Builder<Closeable> closeables = Stream.builder();
	
	protected final <T extends Closeable> T register(T resource) {
		closeables.accept(resource);
		return resource;
	}

	@Override
	@javax.annotation.PreDestroy
	public void preDestroy() {
		closeables.build().forEach(t -> {
			try {
				t.close();
			} catch (Throwable e) {
				StatsServerExtensions.getLog().logError(e);
			}
		});
	}

	protected abstract Object resolve(TreeChildResource resource);
	
	protected IPresentedObject<?> presentMembers(TreeResource resource) {
		// Gives no body by default; subclasses that list members override this.
		return null;
	}
}
