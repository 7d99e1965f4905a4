/*
 * Keeps a map from project-relative folder paths to sets of sticky resource type names and moves
 * it between three forms: the project's "StickyFolders" preference node, a walk of a test
 * project's containers, and edits through add and remove. In preferences each folder is one key,
 * its portable path, whose value is the type names joined by commas; save replaces the whole node
 * and flushes it. getFoldersStickyTypes returns the map itself, so callers and this object share
 * it.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

@SuppressWarnings("restriction")
public final class ProjectStickyFoldersSettings {
    private static final String PREF = "StickyFolders"; //$NON-NLS-1$
    /**
     * addFolderStickyTypes and removeFolderStickyTypes never leave a path mapped to an empty set.
     */
    protected Map<IPath, Set<String>> foldersStickyTypes = new HashMap<IPath, Set<String>>();
    private IProject project;

    /**
     * With no project, save throws IllegalStateException until setProject is called.
     */
    public ProjectStickyFoldersSettings() {
        project = null;
    }
    
    /**
     * Loads the map from preferences. Example: key "a/b" with value "x,y" gives path a/b mapped to
     * {x, y}. A key whose parsing throws is logged and removed from the node so the other keys
     * still load; a BackingStoreException from keys() is logged and leaves the map empty.
     */
    public ProjectStickyFoldersSettings(IProject project) {
        this.project = project;
        Preferences prefs = getPreferences();
        try {
            for (String key : prefs.keys()) {
                try {
                    IPath path = Path.fromPortableString(key);
                    String types = prefs.get(key, null);
                    if (types != null) {
                        Set<String> set = new HashSet<String>(Arrays.asList(types.split(","))); //$NON-NLS-1$
                        foldersStickyTypes.put(path, set);
                    }
                } catch (Throwable t) {
                    LtWorkspacePlugin.getDefault().logError(t);
                    // we want to keep parsing the rest
                    prefs.remove(key);
                }
            }
        } catch (BackingStoreException e) {
            LtWorkspacePlugin.getDefault().logError(e);
        }
    }
    
    /**
     * Builds the map from the live tree instead of preferences, inside a run through the root's
     * change manager. The visitor records each container that has sticky types, keyed by its
     * project-relative path, and always returns true so every resource is visited.
     */
    public ProjectStickyFoldersSettings(final TestProject testProject) {
        project = testProject.getProject();
        testProject.getRoot().getChangeManager().run(new IWorkspaceRunnable() {
            
            @Override
            public void run(IProgressMonitor monitor) throws CoreException {
                
                /**
                 * A visitor used to detect folders that have sticky resource
                 * types.
                 */
                testProject.accept(new ITestResourceVisitor() {
                    @Override
                    public boolean visit(ITestResource testResource) {
                        if (testResource instanceof ITestContainer) {
                            ITestContainer container = (ITestContainer) testResource;
                            Set<String> stickyTypes = container.getStickyResourceTypes();
                            if (!stickyTypes.isEmpty()) {
                                foldersStickyTypes.put(((TestResource) container).getProjectRelativePath(), stickyTypes);
                            }
                        }
                        return true;
                    }
                });
            }
        }, false, null);
    }
    
    /**
     * Empty input is ignored, so no empty set is ever created for a path. Otherwise the types are
     * added to any already stored for that path.
     */
    public void addFolderStickyTypes(IPath path, Set<String> stickyTypes) {
        if (stickyTypes.isEmpty()) {
            return;
        }
        Set<String> types = foldersStickyTypes.get(path);
        if (types == null) {
            types = new HashSet<String>();
            foldersStickyTypes.put(path, types);
        }
        types.addAll(stickyTypes);
    }

    /**
     * Drops the path once its set is empty. Example: {x, y} minus {x, y} removes the entry, while
     * minus {x} leaves {y}.
     */
    public void removeFolderStickyTypes(IPath path, Set<String> stickyTypes) {
        if (stickyTypes.isEmpty()) {
            return;
        }
        Set<String> types = foldersStickyTypes.get(path);
        if (types == null) {
            return;
        }
        types.removeAll(stickyTypes);
        if (types.isEmpty()) {
            foldersStickyTypes.remove(path);
        }
    }
    public Map<IPath, Set<String>> getFoldersStickyTypes() {
        return foldersStickyTypes;
    }

    /**
     * The StickyFolders node under the plugin's preferences for the current project; project must
     * be set first.
     */
    private Preferences getPreferences() {
        IEclipsePreferences prefs = LtWorkspacePlugin.getDefault().getProjectPreferences(project);
        return prefs.node(PREF);
    }

    public IProject getProject() {
        return project;
    }
    
    /**
     * Saves the current settings to the project preferences, replacing the
     * previously stored ones.
     */
    public void save() throws CoreException {
        if (project == null) {
            throw new IllegalStateException("Settings are not associated to a project"); //$NON-NLS-1$
        }
        
        // The node is cleared before writing, so folders removed from the map also disappear from
        // storage. A BackingStoreException from clear, put or flush becomes a CoreException with
        // ERROR severity.
        Preferences prefs = getPreferences();
        try {
            prefs.clear();
            for (Map.Entry<IPath, Set<String>> entry : foldersStickyTypes.entrySet()) {
                prefs.put(entry.getKey().toPortableString(), serialize(entry.getValue()));
            }
            prefs.flush();
        } catch (BackingStoreException e) {
            IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.workspace.testResourceProblem", e.getMessage(), e); //$NON-NLS-1$
            throw new CoreException(status);
        }
    }

    /**
     * Joins the values with commas, the reverse of the split in the preference constructor; an
     * empty set gives "". The order follows the set's iteration order.
     */
    private static String serialize(Set<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String s : values) {
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public void setProject(IProject project) {
        this.project = project;
    }

}
