package com.ibm.rational.test.lt.codegen.core.storage.eclipse;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.LTProjectConfiguration;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * The class path that generated code needs in its project: the libraries of the plug-ins that the
 * test project dependencies (extension point com.ibm.rational.test.lt.codegen.core.testProjectDependency)
 * name, those of all load tests, those that a structure definition adds, and those of the test's
 * features (a dependency's feature attribute).
 */
public class ProjectConfiguration {

	public static final String LT_DEPENDENCIES = CodegenPlugin.PLUGIN_ID + ".LTTestProjectDependencies"; //$NON-NLS-1$

	private final IProject project;
	private final List<String> features;
	private final Set<String> relevantExtensions = new LinkedHashSet<String>();

	public ProjectConfiguration(IProject project, List<String> features) {
		this.project = project;
		this.features = features;
		relevantExtensions.add(LT_DEPENDENCIES);
	}

	public IProject getProject() {
		return project;
	}

	public void addRelevantExtension(String extensionId) {
		relevantExtensions.add(extensionId);
	}

	/** The plug-ins whose libraries the project needs. */
	public Set<String> getDependencyPlugins() {
		Set<String> plugins = new LinkedHashSet<String>();
		IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint(CodegenPlugin.PLUGIN_ID, "testProjectDependency").getExtensions(); //$NON-NLS-1$
		for (IExtension extension : extensions) {
			boolean relevant = relevantExtensions.contains(extension.getUniqueIdentifier());
			for (IConfigurationElement e : extension.getConfigurationElements())
				if (e.getAttribute("projName") != null && (relevant || features.contains(e.getAttribute("feature")))) //$NON-NLS-1$ //$NON-NLS-2$
					plugins.add(e.getAttribute("projName")); //$NON-NLS-1$
		}
		return plugins;
	}

	/** Adds the missing libraries to the class path of a Java project; other projects are left. */
	public void configureProject() throws ProjectConfigurationException {
		try {
			if (!project.hasNature(JavaCore.NATURE_ID))
				return;
			IJavaProject javaProject = JavaCore.create(project);
			List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
			boolean changed = false;
			for (String plugin : getDependencyPlugins())
				for (IPath lib : LTProjectConfiguration.getProjectLibPaths(plugin, null)) {
					IClasspathEntry entry = JavaCore.newLibraryEntry(lib, null, null);
					if (!entries.contains(entry)) {
						entries.add(entry);
						changed = true;
					}
				}
			if (changed)
				javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
		} catch (CoreException e) {
			throw new ProjectConfigurationException(project.getName(), e);
		} catch (Exception e) {
			throw new ProjectConfigurationException(project.getName() + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * A new zip of a test's data, the file fileName.testdata of the project's temporary folder, where
	 * the test finds it when it runs.
	 */
	public ZipOutputStream createZipFile(String fileName) throws ConfigurationException {
		IFolder folder = LTCorePlugin.getProjectTempFolder(project, null);
		try {
			return new ZipOutputStream(new FileOutputStream(folder.getLocation().append(fileName + ".testdata").toFile())); //$NON-NLS-1$
		} catch (IOException e) {
			throw new ConfigurationException(e.getMessage(), e);
		}
	}

	public void addDataEntryToZip(ZipOutputStream zip, String entryName, byte[] entryData) throws ConfigurationException {
		try {
			zip.putNextEntry(new ZipEntry(entryName));
			zip.write(entryData);
			zip.closeEntry();
		} catch (IOException e) {
			throw new ConfigurationException(e.getMessage(), e);
		}
	}

	/** Closes the zip, which the workspace then holds. */
	public void closeZipFile(ZipOutputStream zip) throws IOException, CoreException {
		if (zip == null)
			return;
		zip.close();
		LTCorePlugin.getProjectTempFolder(project, null).refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	}
}
