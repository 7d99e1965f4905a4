/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * every project builds with this machine's GNU tools in one configuration, "Debug": a C compiler
 * for .c files, a C++ compiler for .cpp/.cc/.cxx files and a linker. The tools' commands are kept
 * in the project's preferences when saveBuildInfo is called.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ManagedBuildManager {

	static final String PREFERENCES = "org.eclipse.cdt.managedbuilder.core";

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

	static class Configuration implements IConfiguration, IToolChain {

		private final IProject project;

		Configuration(IProject project) {
			this.project = project;
		}

		public String getName() {
			return "Debug";
		}

		public IToolChain getToolChain() {
			return this;
		}

		public ITool[] getTools() {
			ITool[] tools = new ITool[Tool.COMMANDS.size()];
			int i = 0;
			for (String id : Tool.COMMANDS.keySet()) tools[i++] = new Tool(project, id);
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

		private final IProject project;
		private final String id;

		Tool(IProject project, String id) {
			this.project = project;
			this.id = id;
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
}
