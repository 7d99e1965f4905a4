package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Helper class for locating the plug-ins and libraries that LT test projects depend on.
 */
public class LTProjectConfiguration {

    /**
     * Gets the library paths of all plug-ins registered as LT test project dependencies.
     * 
     * @return a list of path objects to each library of those plug-ins.
     */
    public static List<IPath> getAllLtDepFiles() throws BundleException, IOException {
        List<IPath> rptFileList = new ArrayList<IPath>();

        // A missing extension point or extension yields an empty list rather than an error.
        IExtensionPoint projDepExtPt = Platform.getExtensionRegistry().getExtensionPoint(
                "com.ibm.rational.test.lt.codegen.core", "testProjectDependency"); //$NON-NLS-1$ //$NON-NLS-2$
        if (projDepExtPt == null) {
            return rptFileList;
        }

        IExtension ltDepExtension = projDepExtPt.getExtension("com.ibm.rational.test.lt.codegen.core.LTTestProjectDependencies"); //$NON-NLS-1$
        if (ltDepExtension == null) {
            return rptFileList;
        }

        IConfigurationElement[] configElems = ltDepExtension.getConfigurationElements();
        for (int elemIdx = 0; elemIdx < configElems.length; elemIdx++) {
            // Elements without projName are skipped. The value is used as a bundle symbolic name.
            String projName = configElems[elemIdx].getAttribute("projName"); //$NON-NLS-1$
            if (projName != null) {
                // Paths are appended in extension order and duplicates are not removed.
                rptFileList.addAll(getProjectLibPaths(projName, null) );
            }
        }
        return rptFileList;
    }

    /**
     * Same as getAllLtDepFiles but returns plugin IDs instead of paths.
     */
    public static List<String> getAllLtDepPlugins() throws Throwable {
        List<String> rptFileList = new ArrayList<String>();

        IExtensionPoint projDepExtPt = Platform.getExtensionRegistry().getExtensionPoint(
                "com.ibm.rational.test.lt.codegen.core", "testProjectDependency"); //$NON-NLS-1$ //$NON-NLS-2$
        if (projDepExtPt == null) {
            return rptFileList;
        }

        IExtension ltDepExtension = projDepExtPt.getExtension("com.ibm.rational.test.lt.codegen.core.LTTestProjectDependencies"); //$NON-NLS-1$
        if (ltDepExtension == null) {
            return rptFileList;
        }

        IConfigurationElement[] configElems = ltDepExtension.getConfigurationElements();
        for (int elemIdx = 0; elemIdx < configElems.length; elemIdx++) {
            String projName = configElems[elemIdx].getAttribute("projName"); //$NON-NLS-1$
            if (projName != null) {
                rptFileList.add(projName);
            }
        }
        return rptFileList;
    }

    /**
     * Takes in a plug-in name and returns a list of paths to the plug-in jar or to each existing entry of its
     * Bundle-ClassPath.
     * 
     * @param projName This is the name of the plug-in.
     * @param onlyThisFile not used.
     * @return a list of paths to each library of the plug-in.
     * @throws BundleException
     */
    public static List<IPath> getProjectLibPaths(String projName, String onlyThisFile) throws IOException,
            BundleException {
        ArrayList<IPath> pathList = new ArrayList<IPath>();
        // A plug-in that is not installed contributes no paths.
        Bundle projBundle = Platform.getBundle(projName);
        if (projBundle == null) {
            return pathList;
        }

        URL projUrl = null;
        String projAbsFilePath = null;

        try {
            projUrl = projBundle.getEntry("/");
            // Resolves the bundle's internal URL to a file URL whose path is the local install
            // location.
            projUrl = FileLocator.toFileURL(FileLocator.resolve(projUrl));
            projAbsFilePath = projUrl.getPath();
        } catch (java.io.IOException t) {
            LTCorePlugin.logError(t);
            throw t;
        }

        // Both prefixes are stripped in either nesting order. For example,
        // "jar:file:/plugins/x.jar!/" becomes "/plugins/x.jar" once the trailing "!/" is removed.
        String filePref = "file:";
        if (projAbsFilePath.startsWith(filePref))
            projAbsFilePath = projAbsFilePath.substring(filePref.length());
        String jarPref = "jar:";
        if (projAbsFilePath.startsWith(jarPref))
            projAbsFilePath = projAbsFilePath.substring(jarPref.length());
        if (projAbsFilePath.startsWith(filePref))
            projAbsFilePath = projAbsFilePath.substring(filePref.length());
        if (projAbsFilePath.startsWith(jarPref))
            projAbsFilePath = projAbsFilePath.substring(jarPref.length());
        // trim off the ending suffix
        String suff = "!/";
        if (projAbsFilePath.endsWith(suff))
            projAbsFilePath = projAbsFilePath.substring(0, projAbsFilePath.length() - suff.length());

        IPath path = new Path(projAbsFilePath);

        try {
            // A jarred plug-in contributes only its jar. A folder plug-in contributes each entry
            // of its Bundle-ClassPath.
            if (projAbsFilePath.endsWith(".jar")) {
            	pathList.add(path);
            } else {
                addManifestClasspath(projBundle, path, pathList);
            }
        } catch (BundleException t) {
            LTCorePlugin.logError(t);
            throw t;
        }

        return pathList;

    }

    private static void addManifestClasspath(Bundle projBundle, IPath path, List<IPath> pathList) throws BundleException {
        // If the header is absent, parseHeader returns null and nothing is added. Entries that
        // don't exist on disk are skipped, and an entry of "." resolves to the plug-in folder
        // itself.
        String requires = projBundle.getHeaders().get("Bundle-ClassPath"); //$NON-NLS-1$
        ManifestElement[] elements = ManifestElement.parseHeader("Bundle-ClassPath", requires); //$NON-NLS-1$

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                IPath p1 = path.append(elements[i].getValue());
                if (p1.toFile().exists()) {
                	pathList.add(p1);
                }
            }
        }
    }
}
