/*
 * A named node in a resource tree that links to its parent and builds its path by walking up to
 * the root.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.ibm.rational.test.lt.execution.stats.core.util.Path;

import java.util.ArrayList;
import java.util.List;

public class TreeChildResource extends TreeResource {
	
	private final TreeResource parent;
	private final String name;
	
	public TreeChildResource(TreeResource parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	@Override
	protected TreeRootResource getRoot() {
		return parent.getRoot();
	}

	@Override
	protected void collectSegments(List<String> segments) {
		parent.collectSegments(segments);
		segments.add(name);
	}

	@Override
	public Path getPath() {
		List<String> segments = new ArrayList<>();
		collectSegments(segments);
		return new Path(segments.toArray(new String[0]), true);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * The dot is added here, so ext is given without it: "run.xml" matches "xml".
	 */
	public boolean hasExtension(String ext) {
		return name.endsWith('.' + ext);
	}

}
