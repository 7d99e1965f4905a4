package com.ibm.rational.testrealtime.core;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The test tool's settings of a project: whether the tool is activated on it, and its test
 * configurations. A configuration is a file NAME.settings at the top of the project; the activation
 * and the active configuration are kept in the project's preferences; the settings' descriptions and
 * the target packages are the test tool's ({@link TestRT}). The C/C++ tooling's parts are
 * read from the extension point {@link #EXTENSION_POINT}.
 */
public class TestRTActions {

	public static final String PLUGIN_ID = "com.ibm.rational.testrealtime.core"; //$NON-NLS-1$
	public static final String EXTENSION_POINT = PLUGIN_ID + ".cdtTools"; //$NON-NLS-1$
	public static final String CONFIG_FILEEXT = "settings"; //$NON-NLS-1$
	private static final String ACTIVATED = "activated"; //$NON-NLS-1$
	private static final String ACTIVE_CONFIGURATION = "activeConfiguration"; //$NON-NLS-1$

	private TestRTActions() {
	}

	private static IEclipsePreferences preferences(IProject project) {
		return new ProjectScope(project).getNode(PLUGIN_ID);
	}

	private static void flush(IEclipsePreferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Platform.getLog(TestRTActions.class).error(e.getMessage(), e);
		}
	}

	/** The first contribution of the given element at the extension point, or null. */
	private static Object contribution(String element) {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (element.equals(e.getName())) {
				try {
					return e.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException ex) {
					Platform.getLog(TestRTActions.class).log(ex.getStatus());
				}
			}
		}
		return null;
	}

	public static boolean isActivated(IProject project) {
		return preferences(project).getBoolean(ACTIVATED, false);
	}

	public static void setActivated(IProject project, boolean value) {
		IEclipsePreferences node = preferences(project);
		node.putBoolean(ACTIVATED, value);
		flush(node);
	}

	/** The names of the project's configurations, sorted. */
	public static String[] getConfigurationNames(IProject project) {
		List<String> names = new ArrayList<String>();
		try {
			for (IResource member : project.members()) {
				if (member instanceof IFile && CONFIG_FILEEXT.equals(member.getFileExtension())) {
					names.add(member.getFullPath().removeFileExtension().lastSegment());
				}
			}
		} catch (CoreException e) {
			// a closed project has no configuration
		}
		java.util.Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	public static int getConfigurationCount(IProject project) {
		return getConfigurationNames(project).length;
	}

	/** The active configuration's name; the first configuration when none was chosen, "" when there is none. */
	public static String getActiveConfigurationName(IProject project) {
		String[] names = getConfigurationNames(project);
		String active = preferences(project).get(ACTIVE_CONFIGURATION, null);
		for (String name : names) {
			if (name.equals(active)) return active;
		}
		return names.length > 0 ? names[0] : ""; //$NON-NLS-1$
	}

	/** Makes a configuration of that name active; refuses a name that the project has no configuration of. */
	public static void setActiveConfiguration(IProject project, String name) throws CoreException {
		if (!project.getFile(name + "." + CONFIG_FILEEXT).exists()) { //$NON-NLS-1$
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No configuration " + name + " in " + project.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IEclipsePreferences node = preferences(project);
		node.put(ACTIVE_CONFIGURATION, name);
		flush(node);
	}

	/** Adds an empty configuration; refuses a name that the project has a configuration of already. */
	public static void addConfiguration(IProject project, String name, IProgressMonitor monitor) throws CoreException {
		IFile file = project.getFile(name + "." + CONFIG_FILEEXT); //$NON-NLS-1$
		if (file.exists()) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Configuration " + name + " exists in " + project.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		file.create(new java.io.ByteArrayInputStream(new byte[0]), true, monitor);
	}

	/** Has the C/C++ tooling put the test tool's compiler driver before the project's tools, or take it away. */
	public static void updateToolCommand(IProject project, boolean value) {
		IToolCommandUpdater updater = (IToolCommandUpdater) contribution("toolCommandUpdater"); //$NON-NLS-1$
		if (updater != null) updater.updateToolCommand(project, value);
	}

	public static boolean isCProject(Object project) {
		ICProjectValidator validator = (ICProjectValidator) contribution("projectValidator"); //$NON-NLS-1$
		return validator != null && validator.isCProject(project);
	}

	/** The project of that name, null when the workspace has none. */
	public static IProject getProjectByName(String name) {
		if (name == null || name.length() == 0) return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		return project.exists() ? project : null;
	}

	/** The file of the project's configuration of that name, null when the project has none. */
	public static IFile getConfigurationFile(IProject project, String name) {
		IFile file = project.getFile(name + "." + CONFIG_FILEEXT); //$NON-NLS-1$
		return file.exists() ? file : null;
	}

	/** The configuration saved in the file, null when it cannot be read. */
	public static QAConfiguration getConfiguration(IProject project, IFile file) {
		try {
			return new QAConfigurationSerializer().loadConfiguration(file);
		} catch (Exception e) {
			Platform.getLog(TestRTActions.class).error(e.getMessage(), e);
			return null;
		}
	}

	/** The descriptions of the configurations' settings (see {@link TestRT#getProperties()}). */
	public static QAPropertyMapGroup getProperties() {
		return TestRT.getProperties();
	}

	/** The installed target package of that name, null when none is installed. */
	public static QATargetPackage getTargetPackageByName(String name) {
		try {
			return TestRT.getTargetPackageByName(name);
		} catch (Exception e) {
			return null;
		}
	}

	/** The default installed target package of this system, null when it is not installed. */
	public static QATargetPackage getDefaultTDP() {
		return getTargetPackageByName(TestRT.getDefaultTDPName());
	}

	public static IConfigurationScanner getConfigurationScanner() {
		return (IConfigurationScanner) contribution("configurationScanner"); //$NON-NLS-1$
	}
}
