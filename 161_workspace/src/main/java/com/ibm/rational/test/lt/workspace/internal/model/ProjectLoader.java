/*
 * Rebuilds a TestProject's tree of folders and files, and its dependency lists, from a
 * gzip-compressed XML state file read with a SAX handler. The constructor parses the file at once.
 * startElement pushes the project, folders, files and dependency holders on a stack, and
 * endElement pops them and attaches each finished folder or file to its parent. "map" elements
 * collect child element names and their text into a string map, which is handed to the element on
 * top of the stack. Dependencies are kept only as raw ids while parsing, so complete() must be
 * called afterwards to resolve them; anything that cannot be resolved sets the inconsistency flag
 * instead.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceDependencyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ProjectLoader extends DefaultHandler {
	private final TestProject project;
	private final ProjectDependencies dependencies;

	/**
	 * Container that new folders and files are created under. When their element ends it steps
	 * back to the parent, so it follows the XML nesting.
	 */
	private TestResource currentResource;
	/**
	 * Holds model elements and dependency holders in nesting order. The top is the owner of any
	 * map being read and the list that a nested dependency joins.
	 */
	private Deque<Object> stack = new ArrayDeque<Object>();

	private String currentMapName;
	/**
	 * Non-null only between a map's start and end tags, and that is what marks the parser as
	 * inside a map.
	 */
	private Map<String, String> currentMap;
	private String currentMapItem;
	private StringBuilder currentMapValue;

	/**
	 * Maps each id attribute to the element it was read for, so complete() can resolve the owner
	 * and target ids of dependencies. A repeated id replaces the earlier entry.
	 */
	private Map<String, TestResourceModelElement> ids = new HashMap<String, TestResourceModelElement>();

	/**
	 * Set by complete() when a dependency list's target project or a single dependency cannot be
	 * resolved.
	 */
	protected boolean inconsistenciesFound;

	public ProjectLoader(TestProject project, File stateFile) {
		this.project = project;
		this.dependencies =  new ProjectDependencies(project);
		try {
			InputStream is = new GZIPInputStream(new FileInputStream(stateFile));
			try {
				this.read(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so the project may keep only the elements read before
			// the failure.
			LtWorkspacePlugin.getDefault().logError(e);
		}
	}

	public TestProject getProject() {
		return project;
	}

	private void read(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, this);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if ("map".equals(localName)) { //$NON-NLS-1$
			this.currentMap = new HashMap<String, String>();
			this.currentMapName = attributes.getValue("name"); //$NON-NLS-1$
		} else if (this.currentMap != null) {
			this.currentMapItem = localName;
			this.currentMapValue = new StringBuilder();
		} else if ("dependencies".equals(localName)) { //$NON-NLS-1$
			this.stack.push(this.dependencies.addList(attributes));
		} else if ("dependency".equals(localName)) { //$NON-NLS-1$
			// A dependency element must sit inside a dependencies element, whose list is then on
			// top of the stack.
			this.stack.push(((DependencyList) this.stack.peek()).addDependency(attributes));
		} else {
			String id = attributes.getValue("id"); //$NON-NLS-1$
			if ("project".equals(localName)) { //$NON-NLS-1$
				this.currentResource = this.project;
				this.project.loadAttributes(attributes);
				this.stack.push(this.currentResource);
			} else if ("folder".equals(localName)) { //$NON-NLS-1$
				// The new folder gets its parent now but is only added to that parent's members
				// when its end tag is seen.
				this.currentResource = new TestFolder((TestContainer) this.currentResource, attributes);
				this.stack.push(this.currentResource);
			} else if ("file".equals(localName)) { //$NON-NLS-1$
				this.currentResource = new TestFile((TestContainer) this.currentResource, attributes);
				this.stack.push(this.currentResource);
			}
			// For project, folder and file elements the id maps to the element just pushed.
			if (id != null) {
				this.ids.put(id, (TestResourceModelElement) this.stack.peek());
			}
		}
	}

	@Override
	public void characters(char[] chars, int start, int length) throws SAXException {
		// Text may arrive in several chunks, so it is appended. Only text inside a map item, the
		// only place currentMapValue is set, is kept; whitespace between other elements is skipped.
		if (this.currentMapValue != null) this.currentMapValue.append(chars, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("map".equals(localName)) { //$NON-NLS-1$
			((TestResourceModelElement) this.stack.peek()).readMap(this.currentMap, this.currentMapName);
			this.currentMapName = null;
			this.currentMap = null;
			this.currentMapName = null;
		} else if (this.currentMap != null) {
			// The item's text is gathered by characters() in chunks and stored only when its
			// closing tag arrives.
			this.currentMap.put(this.currentMapItem, this.currentMapValue.toString());
			this.currentMapItem = null;
			this.currentMapValue = null;
		} else {
			// Every element pushed in startElement is popped here when its end tag is read.
			this.stack.pop();
			if ("folder".equals(localName) || "file".equals(localName)) { //$NON-NLS-1$ //$NON-NLS-2$
				TestContainer parent = this.currentResource.getParent();
				// Adding at the end tag means the folder or file is attached with all of its own
				// members already read.
				parent.addMember(this.currentResource);
				this.currentResource = parent;
			}
		}
	}

	/** Must be called after parsing. */
	public void complete() {
		// Resolves all dependency lists only after the whole file is read, because a dependency
		// may name an id that appears later.
		TestResourceContributorRegistry registry = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry();
		this.dependencies.insertIntoProject(this.ids, registry);
	}

	public boolean isInconsistenciesFound() {
		return this.inconsistenciesFound;
	}

	private class ProjectDependencies {
		private final TestProject owner;
		private final List<DependencyList> lists;

		public ProjectDependencies(TestProject owner) {
			this.lists = new ArrayList<DependencyList>();
			this.owner = owner;
		}

		public DependencyList addList(Attributes attributes) {
			DependencyList ret = new DependencyList(this.owner, attributes);
			this.lists.add(ret);
			return ret;
		}

		/**
		 * Adds each resolved list to the owning project; a list whose target project is missing is
		 * dropped and sets the flag.
		 */
		public void insertIntoProject(Map<String, TestResourceModelElement> ids, TestResourceContributorRegistry registry) {
			TestWorkspaceRoot root = this.owner.getRoot();
			for (DependencyList list : this.lists) {
				TestProjectDependencyList deps = list.toList(ids, root, registry);
				if (deps != null) {
					this.owner.addLoadedDependencies(deps);
				} else {
					ProjectLoader.this.inconsistenciesFound = true;
				}
			}
		}
	}

	private class DependencyList {
		private final TestProject owner;
		/**
		 * Taken from the "target" attribute. When it is absent, the list's dependencies stay
		 * inside the owning project.
		 */
		private final String targetProjectName;
		private final List<Dependency> dependencies;

		public DependencyList(TestProject owner, Attributes attributes) {
			this.dependencies = new ArrayList<Dependency>();
			this.owner = owner;
			this.targetProjectName = attributes.getValue("target"); //$NON-NLS-1$
		}

		public TestProjectDependencyList toList(Map<String, TestResourceModelElement> ids, TestWorkspaceRoot root, TestResourceContributorRegistry registry) {
			TestProject target = this.targetProjectName == null ? this.owner : root.getProject(this.targetProjectName);
			// A missing target project drops the whole list. A single unresolved dependency below
			// drops only itself and still keeps the list.
			if (target == null) return null;
			ArrayList<TestDependency> deps = new ArrayList<TestDependency>(this.dependencies.size());
			for (Dependency d : this.dependencies) {
				TestDependency dep = d.toDependency(ids, root, registry);
				if (dep != null) {
					deps.add(dep);
				} else {
					ProjectLoader.this.inconsistenciesFound = true;
				}
			}
			return new TestProjectDependencyList(this.owner, target, deps);
		}

		public Dependency addDependency(Attributes attributes) {
			Dependency ret;
			// The kind of list decides how ids are resolved: a local list uses the ids read from
			// this file, and a foreign list looks the target up by path in the workspace root.
			if (this.targetProjectName == null) {
				ret = new LocalDependency(attributes);
			} else {
				ret = new ForeignDependency(attributes);
			}
			this.dependencies.add(ret);
			return ret;
		}
	}

	private static abstract class Dependency {
		protected final String dependencyType;
		protected final String ownerId;
		protected final String targetId;
		protected final boolean disabled;

		public Dependency(Attributes attributes) {
			this.dependencyType = attributes.getValue("type"); //$NON-NLS-1$
			this.ownerId = attributes.getValue("owner"); //$NON-NLS-1$
			this.targetId = attributes.getValue("target"); //$NON-NLS-1$
			// Only the exact string "true" disables the dependency; a missing or other value
			// leaves it enabled.
			this.disabled ="true".equals(attributes.getValue("disabled")); //$NON-NLS-1$
		}

		protected final TestDependency resolveDependency(TestFile owner, TestResource target, TestResourceContributorRegistry registry) {
			// Returns null for a missing owner or target, or for a dependency type the registry
			// does not know for the owner's resource type; callers count null as an inconsistency.
			if (owner == null || target == null) return null;
			TestResourceDependencyType depType =
					registry.getDependencyType(owner.getResourceType(), this.dependencyType);
			if (depType == null) return null;
			return new TestDependency(depType, owner, target, this.disabled);
		}

		public abstract TestDependency toDependency(Map<String, TestResourceModelElement> ids, TestWorkspaceRoot root, TestResourceContributorRegistry registry);
	}

	private static class LocalDependency extends Dependency {
		public LocalDependency(Attributes attributes) {
			super(attributes);
		}

		@Override
		public TestDependency toDependency(Map<String, TestResourceModelElement> ids, TestWorkspaceRoot root, TestResourceContributorRegistry registry) {
			// Both ids must have been recorded in this file's ids table. The owner must be a file,
			// while the target may be any resource.
			TestFile owner = (TestFile) ids.get(this.ownerId);
			TestResource target = (TestResource) ids.get(this.targetId);
			return resolveDependency(owner, target, registry);
		}
	}

	private static class ForeignDependency extends Dependency {
		public ForeignDependency(Attributes attributes) {
			super(attributes);
		}

		@Override
		public TestDependency toDependency(Map<String, TestResourceModelElement> ids, TestWorkspaceRoot root, TestResourceContributorRegistry registry) {
			TestFile owner = (TestFile) ids.get(this.ownerId);
			// A target id starting with 'C' is looked up as a container, and any other id as a
			// file. The id is read as a portable path from the workspace root.
			TestContainer.MemberKind targetKind = this.targetId.charAt(0) == 'C' ? TestContainer.MemberKind.CONTAINER : TestContainer.MemberKind.FILE;
			TestResource resolvedTarget = root.unprotectedFindMember(Path.fromPortableString(this.targetId), 0, targetKind);
			return resolveDependency(owner, resolvedTarget, registry);
		}
	}
}
