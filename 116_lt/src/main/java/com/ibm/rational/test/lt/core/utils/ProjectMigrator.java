package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.pde.core.project.IBundleClasspathEntry;
import org.eclipse.pde.core.project.IBundleProjectDescription;
import org.eclipse.pde.core.project.IBundleProjectService;
import org.eclipse.pde.core.project.IRequiredBundleDescription;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Turns a Java project into a plug-in project and replaces library entries that resolve to
 * installed bundles with Require-Bundle entries.
 */
public class ProjectMigrator {

	/**
	 * Conversion runs first so the bundle description exists, then the classpath is rewritten and
	 * the description applied. Failures are logged, not thrown, so the caller's loop goes on with
	 * the next project.
	 */
	@SuppressWarnings("restriction")
	public static void migrate(final IProject proj,
			IProgressMonitor monitor) {
		RPTConvertProjectToPluginOperation operation = new RPTConvertProjectToPluginOperation(
				new IProject[] { proj });
		try {
			operation.convert(monitor);
			// we expect the following operation should be successful
			BundleContext context = LTCorePlugin.getDefault().getBundle()
					.getBundleContext();
			ServiceReference ref = context.getServiceReference(IBundleProjectService.class.getName());
			IBundleProjectService service = (IBundleProjectService) context.getService(ref);
			try {
			IBundleProjectDescription bundleProjDesc = service.getDescription(proj);

			/*
			 * now we strip the project's classpath of library entries that
			 * resolve to installed bundles and change them into require bundles.
			 * All other entries are kept on the classpath.
			 */
			IJavaProject javaProject = JavaCore.create(proj);
			List<String> plugins = new ArrayList<String>();
			List<IClasspathEntry> remainingClasspathEntries = new ArrayList<IClasspathEntry>();
			IClasspathEntry[] classpath = new IClasspathEntry[0];

			classpath = javaProject.getRawClasspath();
			for (IClasspathEntry entry : classpath) {
				// Only library entries can become required bundles; all other kinds are kept
				// unchanged.
				if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
					IPath path = entry.getPath();
					String pluginName = resolvePluginName(path);
					if (pluginName == null) {
						remainingClasspathEntries.add(entry);
					} else {
						plugins.add(pluginName);
					}
				} else {
					remainingClasspathEntries.add(entry);
				}
			}
			// Removes duplicates, e.g. two jars from one bundle give one required bundle. Order is
			// not kept.
			Set<String> pluginSet = new HashSet<String>(plugins);
			plugins = new ArrayList<String>(pluginSet);
			/*
			 * set the new classpath as well as bundle require plugins
			 */

			IClasspathEntry[] newJavaClasspath = remainingClasspathEntries.toArray(new IClasspathEntry[0]);

			javaProject.setRawClasspath(newJavaClasspath, monitor);
			
			IRequiredBundleDescription[] requiredBundles = new IRequiredBundleDescription[plugins.size()];
			int i = 0;
			for (String plugin : plugins) {
				// Name only: no version range, not optional, not re-exported.
				requiredBundles[i++] = service.newRequiredBundle(plugin, null, false, false);
			}
			bundleProjDesc.setRequiredBundles(requiredBundles);

			String[] executionEnvironments = new String[1];
			executionEnvironments[0] = "JavaSE-1.6";//$NON-NLS-1$
			bundleProjDesc.setExecutionEnvironments(executionEnvironments);

			// bin.includes: the META-INF folder and "." for the compiled output.
			IPath[] paths = new IPath[2];
			paths[0] = new Path("META-INF/");
			paths[1] = new Path(".");

			bundleProjDesc.setBinIncludes(paths);
			
			// A single bundle classpath entry: sources in src compiled to bin.
			IPath srcDir = new Path("src");
			IPath binDir = new Path("bin");
			IBundleClasspathEntry sourceBCE = service.newBundleClasspathEntry(srcDir, binDir, null);
			IBundleClasspathEntry[] cpsEntries = new IBundleClasspathEntry[1];
			cpsEntries[0] = sourceBCE;
			bundleProjDesc.setBundleClassath(cpsEntries);
			bundleProjDesc.apply(monitor);
			} finally {
				context.ungetService(ref);
			}
		} catch (CoreException e) {
			LTCorePlugin.logError(e);
		} catch (InvocationTargetException e) {
			LTCorePlugin.logError(e);
		} catch (InterruptedException e) {
			LTCorePlugin.logError(e);
		}
	}

	/**
	 * Maps a library path to the symbolic name of an installed bundle, or null. Any exception also
	 * gives null.
	 */
	private static String resolvePluginName(IPath path) {
		try {
			// first check if path's last "segment" is the plugin name. The
			// underlying assumption here is the path is to a plugin folder and it's name
			// is the plugin's bsn
			if (!(path.lastSegment().endsWith(".jar") || path.lastSegment().endsWith(".zip"))) { //$NON-NLS-1$ //$NON-NLS-2$
				// Folder form: ".../plugins/org.junit" gives "org.junit" if that bundle is
				// installed.
				String possiblePluginName = path.lastSegment();
				if (Platform.getBundle(possiblePluginName) != null) {
					return possiblePluginName;
				}
			}
			// now attempt some string processing: strip everything from the
			// first underscore (the version part of a bundle file name)
			String possiblePluginName = path.lastSegment();
			// File form: "org.eclipse.core.runtime_3.6.0.jar" gives "org.eclipse.core.runtime". A
			// leading underscore or no underscore skips this step.
			int underscore = possiblePluginName.indexOf('_');
			if (underscore > 0) {
				possiblePluginName = possiblePluginName.substring(0,
						underscore);
				if (Platform.getBundle(possiblePluginName) != null) {
					return possiblePluginName;
				}
			}

			// Earlier segments are tried from nearest to farthest unless the last segment starts
			// with an underscore. E.g. "lib/com.foo_1.0.0/x.jar" gives "com.foo". A single-segment
			// path gives null.
			if (!possiblePluginName.contains("_")) {//$NON-NLS-1$ 
				int segmentCount = path.segmentCount();
				if(segmentCount > 1) {
				// try prior segments as well
					for (int i = segmentCount - 2; i > -1; i--) {
						String priorSegment = path.segment(i);
						underscore = priorSegment.indexOf('_');
						if (underscore > 0) {
							priorSegment = priorSegment.substring(0, underscore);
							if (Platform.getBundle(priorSegment) != null) {
								return priorSegment;
							}
						}
					}
				} else {
					return null; // run away if we only have one segment
				}
			} else {
				return null; //seems to me that any version number left over is indicative of an imprecise match
			}
		} catch (Throwable e) {
			// nothing to do - we assume that not find plugin is okay. This is
			// not intended to be bulletproof.
		}
		return null;
	}

}
