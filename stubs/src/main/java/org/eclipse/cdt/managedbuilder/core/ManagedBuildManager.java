/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * every project builds with this machine's GNU tools in one configuration, "Debug": a C compiler
 * for .c files, a C++ compiler for .cpp/.cc/.cxx files and a linker. The tools' commands are kept
 * in the project's preferences when saveBuildInfo is called.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ManagedBuildManager {

	static final String PREFERENCES = "org.eclipse.cdt.managedbuilder.core";

	/** The settings of a configuration: kept in its project's preferences. */
	public static ICConfigurationDescription getDescriptionForConfiguration(final IConfiguration config) {
		final IProject project = config.getOwner().getProject();
		return new ICConfigurationDescription() {
			public String getId() {
				return config.getId();
			}

			public String getName() {
				return config.getName();
			}

			public ICProjectDescription getProjectDescription() {
				return new ICProjectDescription() {
					public IProject getProject() {
						return project;
					}
				};
			}

			public ICStorageElement getStorage(String id, boolean create) {
				final IEclipsePreferences node = (IEclipsePreferences) new ProjectScope(project).getNode(PREFERENCES).node(config.getId() + "/" + id);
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
						flush(node);
					}

					public void removeAttribute(String name) {
						node.remove(name);
						flush(node);
					}
				};
			}
		};
	}

	static void flush(IEclipsePreferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			// kept in memory; written with the next flush
		}
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		final Configuration configuration = new Configuration(resource.getProject());
		return new IManagedBuildInfo() {
			public IConfiguration getDefaultConfiguration() {
				return configuration;
			}

			public IManagedProject getManagedProject() {
				return new IManagedProject() {
					public IConfiguration[] getConfigurations() {
						return new IConfiguration[] { configuration };
					}
				};
			}
		};
	}

	/** Keeps the tools' commands of the project's build information as they stand now. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		IEclipsePreferences node = new ProjectScope(project).getNode(PREFERENCES);
		for (String id : Tool.COMMANDS.keySet()) {
			String command = Tool.SESSION.get(project.getName() + "/" + id);
			if (command != null) node.put(id, command);
		}
		try {
			node.flush();
			return true;
		} catch (BackingStoreException e) {
			return false;
		}
	}

	static class Configuration implements IConfiguration, IToolChain, IResourceInfo {

		private final IProject project;

		Configuration(IProject project) {
			this.project = project;
		}

		public String getName() {
			return "Debug";
		}

		public String getId() {
			return "cdt.managedbuild.config.gnu.exe.debug";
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
			return project.getName();
		}

		public String getArtifactExtension() {
			return new ProjectScope(project).getNode(PREFERENCES).get("artifactExtension", "");
		}

		public void setArtifactExtension(String extension) {
			IEclipsePreferences node = new ProjectScope(project).getNode(PREFERENCES);
			node.put("artifactExtension", extension);
			flush(node);
		}

		public IBuildPropertyValue getBuildArtefactType() {
			return new IBuildPropertyValue() {
				public String getId() {
					return "org.eclipse.cdt.build.core.buildArtefactType.exe";
				}

				@Override
				public String toString() {
					return getId();
				}
			};
		}

		public ITool[] getToolsBySuperClassId(String id) {
			List<ITool> tools = new java.util.ArrayList<ITool>();
			for (ITool tool : getTools()) if (tool.getId().startsWith(id)) tools.add(tool);
			return tools.toArray(new ITool[tools.size()]);
		}

		public ITool[] getTools() {
			ITool[] tools = new ITool[Tool.COMMANDS.size()];
			int i = 0;
			for (String id : Tool.COMMANDS.keySet()) tools[i++] = new Tool(this, id);
			return tools;
		}

		public ITool getToolFromInputExtension(String sourceExtension) {
			for (ITool tool : getTools()) {
				if (((Tool) tool).inputs().contains(sourceExtension)) return tool;
			}
			return null;
		}
	}

	static class Tool implements ITool {

		/** Each tool's id, with its default command and flags. */
		static final java.util.Map<String, String[]> COMMANDS = new java.util.LinkedHashMap<String, String[]>();
		static final java.util.Map<String, String> SESSION = new java.util.concurrent.ConcurrentHashMap<String, String>();
		static {
			COMMANDS.put("cdt.managedbuild.tool.gnu.c.compiler", new String[] { "gcc", "-O0 -g3 -Wall -c", "c" });
			COMMANDS.put("cdt.managedbuild.tool.gnu.cpp.compiler", new String[] { "g++", "-O0 -g3 -Wall -c", "cpp cc cxx C" });
			COMMANDS.put("cdt.managedbuild.tool.gnu.c.linker", new String[] { "gcc", "", "o" });
		}

		private final Configuration configuration;
		private final IProject project;
		private final String id;

		Tool(Configuration configuration, String id) {
			this.configuration = configuration;
			this.project = configuration.project;
			this.id = id;
		}

		public String getName() {
			return id;
		}

		public IResourceInfo getParentResourceInfo() {
			return configuration;
		}

		public String getOutputFlag() {
			return new ProjectScope(project).getNode(PREFERENCES).get(id + ".outputFlag", "-o");
		}

		public void setOutputFlag(String flag) {
			IEclipsePreferences node = new ProjectScope(project).getNode(PREFERENCES);
			node.put(id + ".outputFlag", flag);
			flush(node);
		}

		/** The options that the project set on this tool. */
		public IOption[] getOptions() {
			List<IOption> options = new java.util.ArrayList<IOption>();
			try {
				for (String key : new ProjectScope(project).getNode(PREFERENCES).node(id).childrenNames()) options.add(new Option(this, key));
			} catch (BackingStoreException e) {
				// no option
			}
			return options.toArray(new IOption[options.size()]);
		}

		public IOption getOptionById(String optionId) {
			return new Option(this, optionId);
		}

		public IOption getOptionBySuperClassId(String optionId) {
			for (IOption option : getOptions()) if (option.getId().startsWith(optionId)) return option;
			return new Option(this, optionId);
		}

		List<String> inputs() {
			return Arrays.asList(COMMANDS.get(id)[2].split(" "));
		}

		public String getId() {
			return id;
		}

		public String getToolCommand() {
			String command = SESSION.get(project.getName() + "/" + id);
			if (command != null) return command;
			return new ProjectScope(project).getNode(PREFERENCES).get(id, COMMANDS.get(id)[0]);
		}

		public void setToolCommand(String command) {
			SESSION.put(project.getName() + "/" + id, command);
		}

		public String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) {
			String flags = COMMANDS.get(id)[1];
			return outputFileLocation == null ? flags : (flags + " -o " + outputFileLocation.toOSString()).trim();
		}
	}

	/** An option of a tool: its value (a text, or a list of texts) and its command, kept in the project's preferences. */
	static class Option implements IOption {

		private final IEclipsePreferences node;
		private final String id;

		Option(Tool tool, String id) {
			this.node = (IEclipsePreferences) new ProjectScope(tool.project).getNode(PREFERENCES).node(tool.getId()).node(id);
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return id;
		}

		public int getValueType() {
			return node.get("list", null) != null ? STRING_LIST : STRING;
		}

		public String getCommand() {
			return node.get("command", "");
		}

		public String getStringValue() {
			return node.get("value", "");
		}

		public String[] getBasicStringListValue() {
			String list = node.get("list", "");
			return list.isEmpty() ? new String[0] : list.split("\n");
		}

		public String[] getIncludePaths() {
			return getBasicStringListValue();
		}

		public void setValue(String value) {
			node.put("value", value);
			flush(node);
		}

		public void setValue(String[] value) {
			node.put("list", String.join("\n", value));
			flush(node);
		}
	}
}
