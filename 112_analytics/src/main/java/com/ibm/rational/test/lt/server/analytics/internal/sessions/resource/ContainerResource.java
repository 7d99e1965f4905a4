/*
 * Turns a chain of nested REST resources into a workspace path by walking parent links to the
 * root.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.ibm.rational.test.lt.execution.stats.core.util.Path;

import java.util.ArrayList;
import java.util.List;

public class ContainerResource {
    private final ContainerResource parent;

    private final String name;

    public ContainerResource(ContainerResource parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    /**
     * The root, having no parent, adds nothing; others append their name after their ancestors',
     * so root, a, b yields [a, b].
     */
    private void collectSegments(List<String> segments) {
        if (parent != null) {
            parent.collectSegments(segments);
            segments.add(name);
        }
    }

    protected Path getPath() {
        List<String> segments = new ArrayList<>();
        collectSegments(segments);
        return new Path(segments.toArray(new String[0]), true);
    }
}
