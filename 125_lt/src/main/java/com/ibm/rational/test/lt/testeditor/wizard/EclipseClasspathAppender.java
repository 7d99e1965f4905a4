package com.ibm.rational.test.lt.testeditor.wizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Adds "lib" classpath entries, read from XML nodes, to a Java project's classpath, skipping any
 * path the project already has as a library.
 */
public class EclipseClasspathAppender {

    private static final String KIND_ATTRIBUTE = "kind";
    private static final String PATH_ATTRIBUTE = "path";
    private static final String LIB_KIND_VALUE = "lib";

    private List<Node> classpathNodesToAppend;

    public EclipseClasspathAppender(List<Node> classpathNodesToAppend) {
        this.classpathNodesToAppend = classpathNodesToAppend;
    }

    public void appendToProject(IProject thisProj) throws JavaModelException, IOException {
        // With nothing to add, return before touching the Java model, so a non-Java project is not
        // reported.
        if (classpathNodesToAppend.size() == 0) {
            return;
        }
        IJavaProject javaProj = JavaCore.create(thisProj);
        if (javaProj == null) {
            throw new IOException("Project " + thisProj.getName()
                    + " not Java nature");
        }
        // also add any required libraries
        List<IClasspathEntry> uniqueNewEntries = new ArrayList<>();
        List<IClasspathEntry> resolvedEntries = getProjectsResolvedClasspath(javaProj);
        // New libs are checked only against existing library entries, so a source or project entry
        // with the same path does not block one.
        List<IClasspathEntry> libEntries = resolvedEntries.stream().filter(e -> e.getEntryKind() == IClasspathEntry.CPE_LIBRARY).collect(Collectors.toList());
        // Duplicates within the node list are not checked against each other, only against the
        // project's libraries.
        for (Node classpathNode : classpathNodesToAppend) {
            NamedNodeMap attr = classpathNode.getAttributes();
            String kind = getAttribute(attr, KIND_ATTRIBUTE);
            // Nodes with any other kind, or no kind, are ignored.
            if (LIB_KIND_VALUE.equals(kind)) {
                IClasspathEntry newEntry = createLibClasspathEntry(thisProj, libEntries, attr);
                if (newEntry != null) {
                    uniqueNewEntries.add(newEntry);											
                }
            }
        }
        // The classpath is written only when at least one new lib was found, and new entries go
        // after the existing ones.
        if (uniqueNewEntries.size() > 0) {
            resolvedEntries.addAll(uniqueNewEntries);
            IClasspathEntry[] newClasspath = new IClasspathEntry[resolvedEntries.size()];
            newClasspath = resolvedEntries.toArray(newClasspath);
            javaProj.setRawClasspath(newClasspath, null);
        }
    }

    /**
     * Raw entries that resolve to null are dropped from the result.
     */
    private static List<IClasspathEntry> getProjectsResolvedClasspath(IJavaProject javaProj) throws JavaModelException {
        List<IClasspathEntry> resolvedEntries = new ArrayList<IClasspathEntry>();
        IClasspathEntry[] cpEntries = javaProj.getRawClasspath();
        if (cpEntries != null) {
            for (IClasspathEntry cpEntry : cpEntries) {
                IClasspathEntry resolved = JavaCore.getResolvedClasspathEntry(cpEntry);
                if (resolved != null) {
                    resolvedEntries.add(resolved);
                }
            }
        }
        return resolvedEntries;
    }

    private static IClasspathEntry createLibClasspathEntry(IProject thisProj,
            List<IClasspathEntry> libEntries, NamedNodeMap attr) {
        String libPathTest = getAttribute(attr, PATH_ATTRIBUTE);
        if (libPathTest == null) {
            return null;
        }
        for (IClasspathEntry libEntry : libEntries) {
            IPath libPath = libEntry.getPath();
            if (libPath != null) {
                // An exact string match on the path as written in the node.
                if (libPathTest.equals(libPath.toString())) {
                    // lib is already a part of this project
                    return null;
                }
            }
        }
        // The path attribute is taken as relative to the project, e.g. "lib/a.jar" in project "P"
        // becomes "/P/lib/a.jar". No source attachment is set.
        return JavaCore.newLibraryEntry(new Path("/"
                + thisProj.getName() + "/" + libPathTest),
                null, null);
    }

    /**
     * Returns null when the attribute is absent.
     */
    private static String getAttribute(NamedNodeMap attributeMap,
            String attributeName) {
        Node node = attributeMap.getNamedItem(attributeName);
        if (node != null) {
            return node.getNodeValue();
        }
        return null;
    }
}
