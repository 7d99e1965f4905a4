/*
 * Helpers for the workspace project named .gscStore: they recognize that name and paths inside it,
 * strip a path up to that segment, and fetch the project, creating and opening it when needed. A
 * project obtained this way also receives an empty .gsc signature file. CoreException failures are
 * logged, and the method carries on with the next step.
 */
package com.ibm.rational.ttt.common.ustc.resources;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class GSCProjectHelper {
    public static final String GSC_STORE_NAME = ".gscStore";
    private static final String GSC_SIGNATURE = ".gsc";

    /**
     * The name test ignores case, while isGSCStorePath and getPathRelativeToGSCStore compare
     * segments exactly.
     */
    public static boolean isGSCStore(String projectName) {
        if (projectName == null)
            return false;
        return GSC_STORE_NAME.equalsIgnoreCase(projectName);
    }

    /**
     * Return true, if the given path belongs to the GSC Store (typically
     * .gscStore/smplworkspace.xml is for instance an entity of the gsc store).
     * 
     * @param path
     * @return
     */
    public static boolean isGSCStorePath(String path) {
        if (path == null)
            return false;
        Path pathObj = new Path(path);
        Path storeSegment = new Path(GSC_STORE_NAME);

        // True only when the first segment is .gscStore: ".gscStore/smplworkspace.xml" matches one
        // segment, while "P/.gscStore/x.xml" matches none.
        if (pathObj.matchingFirstSegments(storeSegment) == 1)
            return true;
        else
            return false;
    }

    /**
     * Remove segments up to and including the one containing .gscStore, returns
     * the original path if no .gscStore is found.
     * 
     * @param path
     * @return
     */
    public static String getPathRelativeToGSCStore(String path) {
        if (path == null)
            return null;
        Path fullPath = new Path(path);

        // Uses the first .gscStore segment at any depth: "a/.gscStore/b/c.xml" finds it at index 1
        // and drops two segments, which gives "b/c.xml".
        for (int i = 0; i < fullPath.segmentCount(); i++) {
            if (GSC_STORE_NAME.equals(fullPath.segment(i))) {
                return fullPath.removeFirstSegments(i + 1).toPortableString();
            }
        }

        // Without a match the input string is returned unchanged, not normalized by Path.
        return path;
    }

    public static IProject getDefaultGSCProjectAndCreateAsRequired() {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject prj = root.getProject(GSCProjectHelper.GSC_STORE_NAME);

        // A failed create is logged and the open below is still tried. refreshLocal synchronizes
        // the whole workspace with the disk after each change.
        if (!prj.exists()) {
            try {
                prj.create(new NullProgressMonitor());
                root.refreshLocal(IResource.DEPTH_INFINITE, null);
            } catch (CoreException e) {
                LoggingUtil.INSTANCE.error(GSCProjectHelper.class, e);
            }
        }

        if (!prj.isOpen()) {
            try {
                prj.open(new NullProgressMonitor());
                root.refreshLocal(IResource.DEPTH_INFINITE, null);
            } catch (CoreException e) {
                LoggingUtil.INSTANCE.error(GSCProjectHelper.class, e);
            }
        }

        addSignatureIntoGSCProject(prj, GSCProjectHelper.GSC_STORE_NAME);
        return prj;
    }

    /**
     * The name argument is not used: the signature is always .gsc in the given project, and it is
     * created empty only when missing.
     */
    private static void addSignatureIntoGSCProject(IProject prj, String name) {
        if (prj == null)
            return;
        IFile file = prj.getFile(GSC_SIGNATURE);
        if (!file.exists()) {
            try {
                file.create(new ByteArrayInputStream(("").getBytes()), true, new NullProgressMonitor());
            } catch (CoreException e) {
                LoggingUtil.INSTANCE.error(GSCProjectHelper.class, e);
            }
        }
    }

    /**
     * add signature file into the IProject with the given name
     * 
     * @param name
     */
    public static void addSignatureIntoGSCProject(String name) {
        // root.getProject only returns a handle, so if no project of that name exists or it is
        // closed, file.create throws CoreException, which is logged.
        IProject prj = getAndReturnIfAlreadyExistDefaultGSCProject(name);

        addSignatureIntoGSCProject(prj, name);
    }

    private static IProject getAndReturnIfAlreadyExistDefaultGSCProject(String name) {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject prj = root.getProject(name);
        return prj;

    }
}
