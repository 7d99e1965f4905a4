/*
 * Imports a project archive into the Eclipse workspace, with one top-level archive folder per
 * project. execute hands _execute to the test navigator service. _execute lets importHelpers
 * extensions claim archive files, then for each top-level entry verifyProject opens, refreshes or
 * creates the matching project, and doImportProject copies the entry's files with an Eclipse
 * ImportOperation that calls back queryOverwrite. After each project, claiming helpers get
 * post-import callbacks, and test projects get classpath and library setup. m_status gathers
 * results, isNewProject carries verifyProject's finding to queryOverwrite, and m_exp carries a
 * fatal failure back to execute.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;
import com.ibm.rational.test.lt.codegen.core.VersionMarkers;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.ProjectConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.ProjectConfigurationException;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.SessionProjectConfigurationManager;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.core.utils.UpdateProjectClasspath;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.IRptImportHelper;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.w3c.dom.Node;

/**
 * Implements IOverwriteQuery so that each ImportOperation built in _doImportProject asks this
 * object whether an existing workspace file may be replaced.
 */
@SuppressWarnings("restriction")
public class RptImportOperation extends WorkspaceModifyOperation implements
        IOverwriteQuery
{

    /**
     * Archive path: it is opened as a zip when no provider is given, and it is named in the status
     * summary.
     */
    private String m_fileName;
    /**
     * Set per project by verifyProject (true only when the project had to be created) and passed
     * by queryOverwrite to RptAssetImportPage.isAlwaysOverwrite.
     */
    private boolean isNewProject;
    /**
     * Its strip level is switched between 0 (full archive paths) and 1 (project folder removed)
     * while importing, and it is closed once the _execute loop ends.
     */
    protected ILeveledImportStructureProvider<?> m_importStructureProvider = null;
    /**
     * Null means decide per file. TRUE or FALSE answers every later query without a dialog, and
     * this also holds for later projects in the same run.
     */
    protected Boolean m_alwaysOverwrite;
    protected Shell shell;
    protected IWizardContainer wizardContainer;
    /**
     * When true, each project import runs on the UI thread through Display.syncExec; setNoAsync
     * makes it run on the calling thread.
     */
    protected boolean isAsync = true;

    public void setNoAsync()
    {
        isAsync = false;
    }

    /**
     * With a null provider the file is opened as a zip. An IOException is kept in m_exp rather
     * than thrown, so execute reports it before touching the workspace.
     */
    public RptImportOperation(String fileName, ILeveledImportStructureProvider<?> isp, Boolean alwaysOverwrite, Shell shell,
            IWizardContainer wizard)
    {
        m_fileName = fileName;
        m_importStructureProvider = isp;
        m_alwaysOverwrite = alwaysOverwrite;
        this.shell = shell;
        this.wizardContainer = wizard;
        if (m_importStructureProvider == null)
        {
            ZipFile zipFile = null;
            try
            {
                zipFile = new ZipFile(fileName);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                m_exp = e;
            }
            m_importStructureProvider = new ZipLeveledStructureProvider(zipFile);
        }
    }

    /**
     * Passes a null alwaysOverwrite, so conflicts go to the page rules or to a dialog.
     */
    public RptImportOperation(String fileName, ILeveledImportStructureProvider<?> isp, Shell shell, IWizardContainer wizard)
    {
        this(fileName, isp, null, shell, wizard);
    }

    /**
     * Set when the archive cannot be opened or a project import fails. _execute stops at the next
     * check, and execute rethrows it.
     */
    Exception m_exp = null;
    /**
     * Rebuilt at the start of each _execute. It gathers INFO for created and completed projects,
     * WARNING on cancel and ERROR on open, refresh or import failures.
     */
    MultiStatus m_status;
    /**
     * Keyed by helper extension ID. processExtensions fills it, and after each project import it
     * is read to fire postImportCallback for the files each helper accepted.
     */
    public HashMap<String, FileAndHelperPair> m_filesAndHelpers;

    /**
     * m_exp is checked twice: first for a failure to open the archive, then for a project failure,
     * which _execute can only record because it cannot throw.
     */
    public void execute(final IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException
    {
        if (m_exp != null)
            throw new InvocationTargetException(m_exp, m_exp.getMessage());
        TestNavigatorUI.getTestNavigatorService().run(new Runnable()
        {
            public void run()
            {
                _execute(monitor);
            }
        });
        if (m_exp != null)
            throw new InvocationTargetException(m_exp, m_exp.getMessage());
    }

    /**
     * Progress is 100 units per top-level entry, split 50/50 between verifyProject and
     * doImportProject. For example, three project folders give 300 units; an ASSETS.MF entry is
     * counted but uses none of its share.
     */
    protected void _execute(IProgressMonitor monitor)
    {
        m_status = new MultiStatus("com.ibm.rational.test.lt.testeditor", IStatus.OK, LoadTestEditorPlugin.getPluginHelper().getString(
                "RptImportStatus", m_fileName), null);

        processExtensions();
        List<?> projects = ((ILeveledImportStructureProvider) m_importStructureProvider).getChildren(m_importStructureProvider.getRoot());
        SubMonitor progress = SubMonitor.convert(monitor, LoadTestEditorPlugin.getResourceString("RptImportTask.1"), projects.size() * 100);

        try
        {
            for (Iterator<?> iter = projects.iterator(); iter.hasNext();)
            {
                Object entry = iter.next();

                final String projectName = ((ILeveledImportStructureProvider) m_importStructureProvider).getLabel(entry);
                // A top-level ASSETS.MF is not a project: it is copied beside the workspace
                // projects and the loop moves on.
                if ("ASSETS.MF".equals(projectName))
                {
                    copyAssetsMf(entry);
                    continue;
                }

                final boolean isTestProject = m_importStructureProvider.isTestProjectEntry(entry);
                progress.subTask(LoadTestEditorPlugin.getPluginHelper().getString("RptImportTask.2", projectName));
                final IProject project = verifyProject(projectName, isTestProject, progress.newChild(50));

                // Cancellation is checked after each step. The return still runs the finally
                // block, so the archive is closed.
                if (monitor.isCanceled())
                {
                    return;
                }
                // Null means the project could not be opened, refreshed or created. Any recorded
                // error is already in m_status, so the entry is skipped and the next one is tried.
                if (project == null)
                {
                    continue;
                }
                progress.subTask(LoadTestEditorPlugin.getPluginHelper().getString("RptImportTask.3", projectName));
                doImportProject(entry, project, isTestProject, progress.newChild(50));
                if (monitor.isCanceled())
                {
                    return;
                }
                // An import failure ends the loop; execute then rethrows m_exp wrapped in an
                // InvocationTargetException.
                if (m_exp != null)
                {
                    return;
                }
            }
        }
        finally
        {
            m_importStructureProvider.closeArchive();
            monitor.done();
        }
    }

    /**
     * Writes through java.nio to the workspace root's file-system location, replacing any existing
     * copy, rather than creating a workspace resource. An IOException is logged and the import
     * goes on.
     */
    private void copyAssetsMf(Object entry)
    {
        try (InputStream is = ((ILeveledImportStructureProvider) m_importStructureProvider).getContents(entry))
        {
            Files.copy(is, ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().toPath().resolve("ASSETS.MF"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            LoadTestEditorPlugin.getInstance().logError(e);
        }
    }

    /**
     * Pairs one helper instance with the archive paths whose preImportCallback it accepted.
     * _doImportProject later compares these paths with full, strip-0 archive paths.
     */
    public class FileAndHelperPair
    {
        List<String> m_fileNames = new Vector<String>();
        IRptImportHelper m_helper;

        public FileAndHelperPair(String fullPathName, IRptImportHelper helper)
        {
            addFileName(fullPathName);
            m_helper = helper;
        }

        public void addFileName(String fullPathName)
        {
            m_fileNames.add(fullPathName);
        }
    }

    /**
     * Every archive entry is offered to every importHelpers extension whose fileExtension
     * attribute is absent or ends the path. A helper is created once per ID and then reused
     * through its stored pair. A helper that has not yet accepted a file has no pair, so it is
     * created again for the next matching entry. An exception from one extension is printed and
     * the others still run.
     */
    public void processExtensions()
    {
        IExtensionRegistry er = Platform.getExtensionRegistry();
        IConfigurationElement[] elements = er.getConfigurationElementsFor("com.ibm.rational.test.lt.testeditor", "importHelpers");

        // Reset on each run, so with no extensions the map is empty and post-import callbacks are
        // skipped.
        m_filesAndHelpers = new HashMap<String, FileAndHelperPair>();
        if (elements.length == 0)
        {
            return;
        }
        for (Iterator<?> iter = m_importStructureProvider.getEntries().iterator(); iter.hasNext();)
        {
            Object element = iter.next();
            String fullPathName = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(element);
            for (int j = 0; j < elements.length; j++)
            {
                IConfigurationElement element2 = elements[j];
                try
                {
                    String onlyThisFileExtension = element2.getAttribute("fileExtension");
                    // For example, fileExtension ".testsuite" matches "Proj/t/a.testsuite", while
                    // an absent attribute matches every entry.
                    if (onlyThisFileExtension == null || fullPathName.endsWith(onlyThisFileExtension))
                    {
                        String helperId = element2.getAttribute("ID");
                        FileAndHelperPair pair = m_filesAndHelpers.get(helperId);
                        IRptImportHelper helper = null;
                        if (pair != null)
                        {
                            helper = pair.m_helper;
                        }
                        else
                        {
                            helper = (IRptImportHelper) element2.createExecutableExtension("class");
                        }
                        if (helper.preImportCallback("/" + fullPathName))
                        {
                            if (pair == null)
                            {
                                m_filesAndHelpers.put(helperId, new FileAndHelperPair(fullPathName, helper));
                            }
                            else
                            {
                                pair.addFileName(fullPathName);
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Decisions are made in a fixed order: system files and existing folders are never
     * overwritten; a stored Yes/No to All comes next, then the page's always-overwrite rule, and
     * only then a dialog.
     */
    public String queryOverwrite(String path)
    {
        boolean inTestProject = m_importStructureProvider.isInTestProject(path);
        if (RptAssetImportPage.isSystemFile(path, inTestProject))
        {
            return IOverwriteQuery.NO;
        }

        IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
        if (res instanceof IFolder)
        {
            return IOverwriteQuery.NO;
        }

        if (m_alwaysOverwrite != null)
        {
            return m_alwaysOverwrite.booleanValue() ? IOverwriteQuery.YES : IOverwriteQuery.NO;
        }

        if (RptAssetImportPage.isAlwaysOverwrite(path, inTestProject, isNewProject))
            return IOverwriteQuery.YES;

        // The last argument makes button index 2 (No) the default.
        MessageDialog dlg = new MessageDialog(shell, RptAssetImportPage.getDialogTitle(), Display.getDefault().getSystemImage(
                SWT.ICON_QUESTION), LoadTestEditorPlugin.getPluginHelper().getString("Overwrite.file", path), MessageDialog.QUESTION,
                new String[]
                {
                        IDialogConstants.YES_LABEL,
                        IDialogConstants.YES_TO_ALL_LABEL,
                        IDialogConstants.NO_LABEL,
                        IDialogConstants.NO_TO_ALL_LABEL,
                        IDialogConstants.CANCEL_LABEL
                }, 2);
        final int result = dlg.open();

        // Indexes follow the label order: 0 Yes, 1 Yes to All, 2 No, 3 No to All. Cancel (4) and
        // any other result return CANCEL.
        switch (result)
        {
            case 0:
                return IOverwriteQuery.YES;
            case 1:
                // Remembered in m_alwaysOverwrite, so no further dialogs appear for the rest of
                // this operation.
                m_alwaysOverwrite = new Boolean(true);
                return IOverwriteQuery.YES;
            case 2:
                return IOverwriteQuery.NO;
            case 3:
                m_alwaysOverwrite = new Boolean(false);
                return IOverwriteQuery.NO;
            default:
                return IOverwriteQuery.CANCEL;
        }
    }

    /**
     * Strip 1 removes the project folder from each path, so files land directly under the project.
     * For example, archive "Proj/src/A.java" becomes "/Proj/src/A.java" in the workspace.
     */
    private void _doImportProject(Object entry, IProject project, boolean isTestProject, SubMonitor subMonitor)
    {
        try
        {
            Object projectEntry = entry;
            m_importStructureProvider.setStrip(1);
            List<?> entries = ((ILeveledImportStructureProvider) m_importStructureProvider).getChildren(projectEntry);

            List<Node> additionalLibs = getAdditionalLibs(project.getName());

            // overwriteResources is false, so every existing file goes through queryOverwrite
            // instead of being replaced silently.
            ImportOperation iop = new ImportOperation(project.getFullPath(), m_importStructureProvider.getRoot(),
                    (IImportStructureProvider) m_importStructureProvider, this, entries);
            iop.setCreateContainerStructure(true);
            iop.setOverwriteResources(false);
            iop.setContext(shell);
            if (wizardContainer != null)
            {
                // Runs with fork false and cancelable true. Cancel surfaces as
                // InterruptedException and a failure as InvocationTargetException, both caught
                // below.
                wizardContainer.run(false, true, iop);
            }
            else
            {
                iop.run(new NullProgressMonitor());
            }
            m_status.add(new Status(IStatus.INFO, "com.ibm.rational.test.lt.testeditor", LoadTestEditorPlugin.getPluginHelper().getString(
                    "RptImport.ProjectComplete", Integer.toString(entries.size())), null));

            ArrayList<String> importedTestsuites = new ArrayList<String>();
            // Strip 0 lists every archive entry with full paths, which are filtered by the
            // project's archive prefix. The strip is raised to 1 for each entry only to get its
            // in-project path, e.g. "Proj/t/a.testsuite" becomes "t/a.testsuite", and then
            // restored.
            m_importStructureProvider.setStrip(0);
            entries = m_importStructureProvider.getEntries();
            String projectNameInArchive = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(projectEntry);

            for (Iterator<?> iter = entries.iterator(); iter.hasNext();)
            {
                Object element = iter.next();
                String fullPathInArchive = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(element);
                if (!fullPathInArchive.startsWith(projectNameInArchive))
                    continue;
                m_importStructureProvider.setStrip(1);
                String pathInProject = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(element);
                m_importStructureProvider.setStrip(0);
                if (pathInProject.endsWith(".testsuite"))
                    importedTestsuites.add(pathInProject);

                for (final FileAndHelperPair pair : m_filesAndHelpers.values())
                {
                    if (pair.m_fileNames.contains(fullPathInArchive))
                        pair.m_helper.postImportCallback((IFile) project.findMember(pathInProject), false); // $JL-NLS$
                }
            }

            // Only test projects whose names pass filterP get classpath and library setup.
            // Failures in the user-library and protocol-library steps are logged and do not stop
            // the import.
            if (isTestProject && !filterP.nonPluginProject(project))
            {
                new UpdateProjectClasspath().fixClassPath(project, false);

                try
                {
                    if (additionalLibs != null && additionalLibs.size() > 0)
                    {
                        EclipseClasspathAppender appender = new EclipseClasspathAppender(additionalLibs);
                        appender.appendToProject(project);
                    }
                }
                catch (Throwable e)
                {
                    LoadTestEditorPlugin.getInstance().logError(e);
                }
                // Import the protocol libraries.
                try {
                    importProtocolLibraries(project);
                } catch (Throwable e) {
                    LoadTestEditorPlugin.getInstance().logError(e);
                }
            }

            // These steps run for every project imported without an exception, test project or
            // not.
            LtWorkspaceUtil.recreateStickyFolders(project, new NullProgressMonitor());

            VersionMarkers mrks = new VersionMarkers(project);
            mrks.findWSWideStaleTargets();

            SessionProjectConfigurationManager.getDefault().clearProjectsSessionState(project);
        }
        catch (InterruptedException e)
        {
            // SubMonitor passes the cancel flag to the root monitor, so the loop in _execute sees
            // isCanceled and stops.
            subMonitor.setCanceled(true);
            m_status.add(new Status(IStatus.WARNING, "com.ibm.rational.test.lt.testeditor", LoadTestEditorPlugin
                    .getResourceString("RptImport.Cancelled"), null));
        }
        catch (InvocationTargetException ex)
        {
            // Shows and records the cause and stores the exception in m_exp, which ends the
            // _execute loop and makes execute throw.
            displayErrorDialog(ex.getTargetException().getLocalizedMessage());

            m_status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", ex.getMessage(), ex));
            m_exp = ex;
        }
    }

    /**
     * Returns null when the search throws; the error is logged, and the caller checks for null
     * before appending.
     */
    private List<Node> getAdditionalLibs(String projectName)
    {
        List<Node> additionalLibs = null;

        try
        {
            UserLibImportProcessor userLibSearcher = new UserLibImportProcessor(m_importStructureProvider, projectName);

            userLibSearcher.process();
            additionalLibs = userLibSearcher.getRequiredClassPathEntries();

        }
        catch (Throwable e)
        {
            LoadTestEditorPlugin.getInstance().logError(e);
        }
        return additionalLibs;
    }
    
    /**
     * Visits every resource reachable from the LtWorkspace root, not only this project. For each
     * test file it collects the features of its lightweight test, and the union configures the
     * project. A test that fails to load is logged and skipped. The visitor returns true to keep
     * descending, and the cache is disposed even if the walk throws.
     */
    private static void importProtocolLibraries(IProject project) throws ProjectConfigurationException {
        ResourcesPlugin.getWorkspace().checkpoint(false);
        Set<String> features = new HashSet<>();
        LightweightTestCache cache = new LightweightTestCache();
        List<String> testTypes = Collections.singletonList("com.ibm.rational.test.lt.test");
        try {
            LtWorkspace.INSTANCE.getRoot().accept(r -> {
                if (r.containsResourceTypes(testTypes, false)) {
                    try {
                        if (r instanceof ITestFile) {
                            ILightweightTestScope test = cache.getTest(r.getPath());
                            features.addAll(test.getFeatures(false));
                        }
                    } catch (Exception e) {
                        LoadTestEditorPlugin.getInstance().logError(e);
                    }
                }
                return true;
            });
        } finally {
            cache.dispose();
        }
        
        ProjectConfiguration conf = new ProjectConfiguration(project, new ArrayList<>(features));
        conf.configureProject();
    }

    /**
     * syncExec blocks until the UI thread has finished, so projects are still imported one at a
     * time. queryOverwrite's MessageDialog needs the UI thread.
     */
    private void doImportProject(final Object entry, final IProject project, final boolean isTestProject, final SubMonitor subMonitor)
    {
        if (isAsync)
            Display.getDefault().syncExec(() -> _doImportProject(entry, project, isTestProject, subMonitor));
        else
            _doImportProject(entry, project, isTestProject, subMonitor);
    }

    /**
     * Returns an open project ready for import, or null. Failures to open or refresh are added to
     * m_status; this call uses 10 progress units.
     */
    private IProject verifyProject(String projectName, boolean isTestProject, SubMonitor subMonitor)
    {
        subMonitor.beginTask(projectName, 10);

        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = workspaceRoot.getProject(projectName);
        if (project == null)
        {
            return null;
        }

        // Is the project is really only a different case?
        boolean exists = project.exists();
        // On Windows a name differing only in case reuses the existing project. For example,
        // importing "proj" when "Proj" exists imports into "Proj".
        if (!exists && "win32".equals(Platform.getOS())) { //$NON-NLS-1$
            for (IProject p : workspaceRoot.getProjects()) {
                if (p.getName().equalsIgnoreCase(projectName))
                {
                    exists = true;
                    project = p;
                    break;
                }
            }
        }

        if (exists)
        {
            isNewProject = false;
            // A closed project is opened. An open one is refreshed at depth zero, which covers
            // only the project resource itself.
            if (!project.isOpen())
            { // is there any need to open it for the import to work??
                try
                {
                    project.open(IResource.NONE, subMonitor);
                }
                catch (CoreException e)
                {
                    m_status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", e.getLocalizedMessage(), e));
                    project = null;
                }
                subMonitor.worked(5);
            }
            else
            {
                try
                {
                    project.refreshLocal(IResource.DEPTH_ZERO, subMonitor);
                }
                catch (CoreException e)
                {
                    m_status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", e.getLocalizedMessage(), e));
                    project = null;
                }
            }
        }
        else
        {
            isNewProject = true;

            // Test projects are created by ProjectCreator; any other entry becomes a plain project
            // that is created and opened.
            if (isTestProject && !filterP.nonPluginProject(project))
            {
                project = ProjectCreator.createTestProject(projectName, project.getLocation(), null);
            }
            else
            {
                IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                project = root.getProject(project.getName());

                try
                {
                    project.create(null);
                    project.open(null);
                }
                catch (CoreException e)
                {
                    project = null;
                }
            }

            // A creation failure in either branch yields null, so _execute skips the entry. Only a
            // successful creation adds an INFO status.
            if (project == null || !project.exists())
            {
                project = null;
            }
            else
            {
                m_status.add(new Status(IStatus.INFO, "com.ibm.rational.test.lt.testeditor", LoadTestEditorPlugin.getPluginHelper().getString(
                        "RptImport.ProjectCreated", projectName)));
            }

            subMonitor.worked(5);
        }

        subMonitor.done();
        return project;
    }

    /**
     * Returning true means the project gets no test-project creation, classpath fix or library
     * setup.
     */
    public interface IFilterProject
    {
        public boolean nonPluginProject(IProject project);
    }

    /**
     * Returns true for a null project, a null name or a name beginning with ".", such as
     * ".hidden".
     */
    IFilterProject filterP = new IFilterProject()
    {
        public boolean nonPluginProject(IProject project)
        {
            if (project == null || project.getName() == null)
            {
                return true;
            }
            else if (project.getName().startsWith("."))
            {
                return true;
            }

            return false;
        }
    };
    
    /**
     * If text is a resource key, its translated string is shown; otherwise text is shown as it is.
     */
    protected void displayErrorDialog(String text)
    {
        String message = text;
        if(LoadTestEditorPlugin.getPluginHelper().keyExists(text))
        {
            message = LoadTestEditorPlugin.getResourceString(text);
        }                
        MessageDialog.openError(shell, RptAssetImportPage.getDialogTitle(), message);
    }
}
