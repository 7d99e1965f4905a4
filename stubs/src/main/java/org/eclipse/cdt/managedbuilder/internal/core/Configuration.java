/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.internal.core, which Maven Central
 * lacks): a build configuration of a project, built with this machine's GNU tools
 * (ManagedBuildManager). A configuration is its own description (and its root's): its settings are
 * kept in its project's preferences. A project has the configuration "Debug" and those made as
 * children of a build definition's configuration, which its ManagedProject keeps.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.core.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Unlike CDT, where a configuration holds a separate tool chain and description, this stub's
 * configuration serves as its own tool chain, resource info and description, so getToolChain,
 * getParent and getConfiguration all return the configuration itself.
 */
public class Configuration implements IConfiguration, IToolChain, IResourceInfo, ICConfigurationDescription {

	private ManagedProject managedProject;
	private final IProject project;
	private final String id;
	private String name;
	private String artifactName;
	private String description = "";
	private boolean managedBuildOn;

	/** A configuration of a build definition (no project), or the project's "Debug". */
	public Configuration(ManagedProject managedProject, String id, String name) {
		this.managedProject = managedProject;
		this.project = managedProject == null ? null : managedProject.getProject();
		this.id = id;
		this.name = name;
	}

	/** A child of a build definition's configuration, made for the project. */
	public Configuration(ManagedProject managedProject, Configuration parent, String id, boolean cloneChildren, boolean temporary) {
		// Ignores cloneChildren and temporary and takes only the parent's name, whereas CDT's
		// constructor copies the parent's tool chain and settings.
		this(managedProject, id, parent.getName());
	}

	/** A configuration as its project kept it. */
	Configuration(ManagedProject managedProject, String id, Preferences kept) {
		this(managedProject, id, kept.get("name", id));
		artifactName = kept.get("artifactName", null);
		description = kept.get("description", "");
		managedBuildOn = kept.getBoolean("managedBuildOn", false);
	}

	void keep(Preferences node) {
		node.put("name", name);
		if (artifactName != null) node.put("artifactName", artifactName);
		node.put("description", description);
		node.putBoolean("managedBuildOn", managedBuildOn);
	}

	void setManagedProject(ManagedProject managedProject) {
		this.managedProject = managedProject;
	}

	/** The data that a project description adds the configuration from. */
	public CConfigurationData getConfigurationData() {
		return new Data();
	}

	class Data extends CConfigurationData {
		public String getId() {
			return id;
		}

		Configuration configuration() {
			return Configuration.this;
		}
	}

	/** A configuration is its own description here. */
	public void setConfigurationDescription(ICConfigurationDescription description) {
	}

	/** Exports nothing: nothing here reads a configuration's exported settings. */
	public void exportArtifactInfo() {
	}

	public IBuilder getEditableBuilder() {
		return new IBuilder() {
			public String getId() {
				return id + ".builder";
			}

			public String getName() {
				return name;
			}

			public void setManagedBuildOn(boolean on) {
				managedBuildOn = on;
			}
		};
	}

	public boolean isManagedBuildOn() {
		return managedBuildOn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ICProjectDescription getProjectDescription() {
		return managedProject;
	}

	public ICConfigurationDescription getConfiguration() {
		return this;
	}

	public ICStorageElement getStorage(String storageId, boolean create) {
		final IEclipsePreferences node = (IEclipsePreferences) new ProjectScope(project).getNode(ManagedBuildManager.PREFERENCES).node(id + "/" + storageId);
		try {
			if (!create && node.keys().length == 0) return null;
		} catch (BackingStoreException e) {
			return null;
		}
		return new ICStorageElement() {
			public String getAttribute(String name) {
				return node.get(name, null);
			}

			public void setAttribute(String name, String value) {
				node.put(name, value);
				ManagedBuildManager.flush(node);
			}

			public void removeAttribute(String name) {
				node.remove(name);
				ManagedBuildManager.flush(node);
			}
		};
	}

	public IToolChain getToolChain() {
		return this;
	}

	public IResource getOwner() {
		return project;
	}

	public IConfiguration getParent() {
		return this;
	}

	public String getArtifactName() {
		return artifactName == null ? project.getName() : artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getArtifactExtension() {
		// One extension per project here, shared by all its configurations, unlike CDT, which
		// keeps it for each configuration.
		return new ProjectScope(project).getNode(ManagedBuildManager.PREFERENCES).get("artifactExtension", "");
	}

	public void setArtifactExtension(String extension) {
		IEclipsePreferences node = new ProjectScope(project).getNode(ManagedBuildManager.PREFERENCES);
		node.put("artifactExtension", extension);
		ManagedBuildManager.flush(node);
	}

	public IBuildPropertyValue getBuildArtefactType() {
		return new IBuildPropertyValue() {
			public String getId() {
				// Always an executable in this stub, whatever the configuration; CDT gives the
				// artefact type the configuration was made with.
				return "org.eclipse.cdt.build.core.buildArtefactType.exe";
			}

			@Override
			public String toString() {
				return getId();
			}
		};
	}

	public ITool[] getToolsBySuperClassId(String superClassId) {
		java.util.List<ITool> tools = new java.util.ArrayList<ITool>();
		for (ITool tool : getTools()) if (tool.getId().startsWith(superClassId)) tools.add(tool);
		return tools.toArray(new ITool[tools.size()]);
	}

	public ITool[] getTools() {
		java.util.List<String> ids = ManagedBuildManager.Tool.declared(id);
		if (ids.isEmpty())
			ids = new java.util.ArrayList<String>(ManagedBuildManager.Tool.COMMANDS.keySet());
		ITool[] tools = new ITool[ids.size()];
		int i = 0;
		for (String toolId : ids) tools[i++] = new ManagedBuildManager.Tool(this, toolId);
		return tools;
	}

	public ITool getToolFromInputExtension(String sourceExtension) {
		for (ITool tool : getTools()) {
			if (((ManagedBuildManager.Tool) tool).inputs().contains(sourceExtension)) return tool;
		}
		return null;
	}
}
