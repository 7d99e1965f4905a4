/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * every project builds with this machine's GNU tools, in the configuration "Debug" and those made
 * from a build definition's configurations (ManagedProject): a C compiler for .c files, a C++
 * compiler for .cpp/.cc/.cxx files and a linker, or the tools that the build definition's
 * configuration declares (its toolChain's tool elements). The tools' commands are kept in the
 * project's preferences when saveBuildInfo is called.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ManagedBuildManager {

	public static final String PREFERENCES = "org.eclipse.cdt.managedbuilder.core";

	public static final String CFG_DATA_PROVIDER_ID = "org.eclipse.cdt.managedbuilder.core.configurationDataProvider";

	/** The settings of a configuration: the configuration itself here. */
	public static ICConfigurationDescription getDescriptionForConfiguration(IConfiguration config) {
		return (ICConfigurationDescription) config;
	}

	/**
	 * The configurations that build definitions declare (point buildDefinitions: a projectType's
	 * configuration elements, with their id and name).
	 */
	public static IConfiguration[] getExtensionConfigurations() {
		List<IConfiguration> configurations = new ArrayList<IConfiguration>();
		for (IConfigurationElement c : definitionConfigurations()) configurations.add(new Configuration(null, c.getAttribute("id"), c.getAttribute("name")));
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}

	/** The configuration elements of the build definitions' project types (none without a registry). */
	private static List<IConfigurationElement> definitionConfigurations() {
		List<IConfigurationElement> configurations = new ArrayList<IConfigurationElement>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry != null) {
			for (IConfigurationElement type : registry.getConfigurationElementsFor(PREFERENCES + ".buildDefinitions"))
				configurations.addAll(java.util.Arrays.asList(type.getChildren("configuration")));
		}
		return configurations;
	}

	/** A new id for a child of the given configuration. */
	public static String calculateChildId(String superId, String suffix) {
		return superId + "." + (suffix != null ? suffix : Integer.toString(new Random().nextInt(Integer.MAX_VALUE)));
	}

	public static void flush(IEclipsePreferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			// kept in memory; written with the next flush
		}
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		final ManagedProject project = new ManagedProject(resource.getProject());
		return new IManagedBuildInfo() {
			public IConfiguration getDefaultConfiguration() {
				return project.getDefaultConfiguration();
			}

			public IManagedProject getManagedProject() {
				return project;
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

	public static class Tool implements ITool {

		/** Each tool's id, with its default command and flags. */
		public static final java.util.Map<String, String[]> COMMANDS = new java.util.LinkedHashMap<String, String[]>();
		static final java.util.Map<String, String> SESSION = new java.util.concurrent.ConcurrentHashMap<String, String>();
		static {
			COMMANDS.put("cdt.managedbuild.tool.gnu.c.compiler", new String[] { "gcc", "-O0 -g3 -Wall -c", "c" });
			COMMANDS.put("cdt.managedbuild.tool.gnu.cpp.compiler", new String[] { "g++", "-O0 -g3 -Wall -c", "cpp cc cxx C" });
			COMMANDS.put("cdt.managedbuild.tool.gnu.c.linker", new String[] { "gcc", "", "o" });
		}

		private final Configuration configuration;
		private final IProject project;
		private final String id;

		/** The tools that the build definition's configuration that the given one comes from declares, in order. */
		public static List<String> declared(String configurationId) {
			List<String> ids = new ArrayList<String>();
			if (configurationId == null)
				return ids;
			for (IConfigurationElement c : definitionConfigurations()) {
				if (!configurationId.equals(c.getAttribute("id")) && !configurationId.startsWith(c.getAttribute("id") + "."))
					continue;
				for (IConfigurationElement chain : c.getChildren("toolChain"))
					for (IConfigurationElement tool : chain.getChildren("tool")) ids.add(tool.getAttribute("id"));
			}
			return ids;
		}

		/** The tool's default command, flags and input extensions; none for a declared tool. */
		private String[] spec() {
			return COMMANDS.getOrDefault(id, new String[] { "", "", "" });
		}

		public Tool(Configuration configuration, String id) {
			this.configuration = configuration;
			this.project = (IProject) configuration.getOwner();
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

		public List<String> inputs() {
			return Arrays.asList(spec()[2].split(" "));
		}

		public String getId() {
			return id;
		}

		public String getToolCommand() {
			String command = SESSION.get(project.getName() + "/" + id);
			if (command != null) return command;
			return new ProjectScope(project).getNode(PREFERENCES).get(id, spec()[0]);
		}

		public void setToolCommand(String command) {
			SESSION.put(project.getName() + "/" + id, command);
		}

		public String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) {
			String flags = spec()[1];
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
