/*
 * A tree node named by its parent plus one name. Its path is built by recursing up to the root and
 * adding each name on the way back down.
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
		// The parent goes first so segments come out in root-to-leaf order: root, then "a", then
		// "b.x" gives [a, b.x].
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
	
	public boolean hasExtension(String ext) {
		// The dot is required, so "b.x" matches the extension "x" but a name of just "x" does not.
		return name.endsWith("." + ext);
	}
}
