package com.ibm.rational.test.lt.testeditor.dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The model of a test project that its assets.xml describes: the tree of its folders and files,
 * with their ids, and the dependencies between them (owner id to target id or external path).
 */
public class LTWorkspace {

	private String name;
	private String version;
	private ProjectFolder projectRoot;
	private final List<Dependency> dependencies = new ArrayList<Dependency>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ProjectFolder getProjectRoot() {
		return projectRoot;
	}

	public void setProjectRoot(ProjectFolder projectRoot) {
		this.projectRoot = projectRoot;
	}

	public List<Dependency> getDependencies() {
		return dependencies;
	}

	/** How a folder that a test depends on is added to what the test needs. */
	public enum FolderAddStrategy {
		/** The folder is added with all that it holds. */
		ADDRIT
	}

	/** A folder or file of the project. */
	public abstract static class ProjectNode {
		private Integer id;
		private String name;
		private String fullPath;
		private String nodeType;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/** @return the workspace path, as /project/folder/name */
		public String getFullPath() {
			return fullPath;
		}

		public void setFullPath(String fullPath) {
			this.fullPath = fullPath;
		}

		/** @return "folder" or "file" */
		public String getNodeType() {
			return nodeType;
		}

		public void setNodeType(String nodeType) {
			this.nodeType = nodeType;
		}

		@Override
		public String toString() {
			return nodeType + " " + fullPath + " (" + id + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public static class ProjectFolder extends ProjectNode {
		private final List<ProjectNode> children = new ArrayList<ProjectNode>();
		private FolderAddStrategy addStrategy;

		public List<ProjectNode> getChildren() {
			return children;
		}

		public void setAddStrategy(FolderAddStrategy addStrategy) {
			this.addStrategy = addStrategy;
		}
	}

	public static class ProjectFile extends ProjectNode {
		private String fileType;
		private String version;
		private final Map<String, String> properties = new HashMap<String, String>();

		public void setFileType(String fileType) {
			this.fileType = fileType;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void addProperty(String key, String value) {
			properties.put(key, value);
		}
	}

	/** A dependency of the node of id owner on a target: another node's id, or an external path. */
	public static class Dependency {
		private final String type;
		private final int owner;
		private final String target;

		public Dependency(String type, int owner, String target) {
			this.type = type;
			this.owner = owner;
			this.target = target;
		}

		public String getType() {
			return type;
		}

		public int getOwner() {
			return owner;
		}

		public String getTarget() {
			return target;
		}
	}

	/** Visits the nodes of the tree depth first, the root first; reset starts again. */
	public static class LTWorkspaceProjectNodeSearchIterator implements Iterator<ProjectNode> {
		private final ProjectFolder root;
		private final List<ProjectNode> pending = new ArrayList<ProjectNode>();

		public LTWorkspaceProjectNodeSearchIterator(ProjectFolder root) {
			this.root = root;
			reset();
		}

		public void reset() {
			pending.clear();
			if (root != null)
				pending.add(root);
		}

		public boolean hasNext() {
			return !pending.isEmpty();
		}

		public ProjectNode next() {
			if (pending.isEmpty())
				throw new NoSuchElementException();
			ProjectNode node = pending.remove(0);
			if (node instanceof ProjectFolder)
				pending.addAll(0, ((ProjectFolder) node).getChildren());
			return node;
		}
	}
}
