/*
 * Lets the user pick workspace files, shows them with the files they depend on in a checkable
 * two-column tree (name and size), and writes the checked files into a zip or tar archive. The
 * constructor flattens the incoming selection into files. createControl builds the widgets and
 * calls applySelection, which cuts the list down to top-level files, checks every visible node and
 * feeds the tree. The check listener and validateSelection keep m_checkedResources and m_status
 * current, and isPageComplete reads both. finish gathers the checked files plus project settings,
 * checks sizes, accessibility and destination, saves settings and runs ArchiveFileExportOperation.
 * The destination text and the format buttons are kept in step in both directions through
 * getOutputSuffix and validateDestinationGroup.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.TestNavFilter;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.core.utils.UpdateProjectClasspath;
import com.ibm.rational.test.lt.navigator.ForwardDependenceTreeProvider;
import com.ibm.rational.test.lt.navigator.ForwardDependenceTreeProvider.DependentResource;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI.TestNavigatorOptions;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.wizard.TestAssetExportExtensions;
import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;
import org.eclipse.ui.model.IWorkbenchAdapter;

@SuppressWarnings({"restriction", "deprecation"})
public class RptAssetExportPage extends WizardPage {

    // Label provider for the two tree columns: column 0 takes its name and icon from the
    // navigator's test label provider, column 1 shows the file size, and rows with problems get a
    // warning colour.
    public class RptExportLabelProvider extends BaseLabelProvider implements
            ITableColorProvider, ITableLabelProvider {

        /**
         * Created and owned here, so it is released in dispose together with the images.
         */
        private final ILabelProvider provider;
        /**
         * Caches the images made in getColumnImage so repeated repaints reuse them; disposing this
         * manager frees them all at once.
         */
        private final ResourceManager resources = new LocalResourceManager(JFaceResources.getResources());

        public RptExportLabelProvider() {
            // With showExtensions set, the navigator labels include the file extension, so files
            // that differ only by type can be told apart in the tree.
            TestNavigatorOptions options = new TestNavigatorOptions();
            options.showExtensions = true;
            provider = TestNavigatorUI.createTestLabelProvider(options);
        }

        @Override
        public void dispose() {
            // The delegate provider and the image cache are released before the base class
            // disposes itself.
            provider.dispose();
            resources.dispose();
            super.dispose();
        }

        /**
         * Prefers the label of the test-model resource and falls back to the plain workspace
         * resource when there is none. Upgradable test resources get " (*)" appended, matching the
         * dark-gray colour from getForeground. Elements that are not DependentResource get an
         * empty string.
         */
        private String getText(Object element) {
            String name = "";
            if (element instanceof DependentResource) {
                ITestResource testResource = ((DependentResource)element).getTestResource();
                if (testResource != null){
                    name = provider.getText(testResource);
                } else {
                    name = provider.getText(((DependentResource)element).getResource());
                }
                if (testResource != null && testResource.isUpgradable()){
                    name = name + " (*)";
                }
            }
            return name;
        }

        public Color getBackground(Object element, int column) {
            return null;
        }

        /**
         * Only column 0 is coloured. Checks run in order, so an inaccessible resource is red even
         * if it is also upgradable. Red also marks any file larger than 4 × 2^30 = 4,294,967,296
         * bytes, the same limit checkSizes enforces at finish. Resources with no local location
         * skip the size check.
         */
        public Color getForeground(Object element, int column) {
            if (column != 0) {
                return null;
            }
            if (element instanceof DependentResource) {
                IResource resource = ((DependentResource)element).getResource();
                if (!resource.isAccessible()) {
                    return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
                }
                if (resource.getLocation() != null
                        && resource.getLocation().toFile().length() > Math.scalb(4F, 30)) {
                    return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
                }
                ITestResource testResource = ((DependentResource)element).getTestResource();
                if (testResource != null && testResource.isUpgradable()){
                    return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
                }
            }
            return null;
        }

        @Override
        public Image getColumnImage(Object element, int index) {
            if (index != 0) {
                return null;
            }
            if (element instanceof DependentResource) {
                IResource resource = ((DependentResource)element).getResource();
                IWorkbenchAdapter workbenchAdapter = Platform.getAdapterManager()
                        .getAdapter(resource, IWorkbenchAdapter.class);
                if (workbenchAdapter != null){
                    ImageDescriptor descriptor = workbenchAdapter.getImageDescriptor(resource);
                    return resources.createImage(descriptor);
                }
            }
            return null;
        }

        /**
         * Any column other than 0 is treated as the size column.
         */
        public String getColumnText(Object element, int index) {
            if (index == 0) {
                return getText(element);
            }
            return formatFileSize(element);
        }

        /**
         * Picks the unit by comparing the byte count with 2^10, 2^20 and 2^30 and divides by the
         * lower bound of that band. Folders and resources without a local location show nothing.
         * Example: 1536 bytes is at least 1024 and under 1,048,576, so 1536 / 1024 = 1.5 is
         * formatted into the Size.KB pattern.
         */
        private String formatFileSize(Object element) {
            String txt = "";
            if (element instanceof DependentResource) {
                IResource resource = ((DependentResource)element).getResource();
                if (resource instanceof IFile) {
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(1);
                    // Rounding up with one fraction digit means a size is never shown smaller than
                    // it is: 1025 bytes gives 1.0009… KB, shown as 1.1.
                    nf.setRoundingMode(BigDecimal.ROUND_UP);
                    IPath location = resource.getLocation();
                    if (location != null) {
                        long size = location.toFile().length();
                        if (size < Math.scalb(1F, 10)) {
                            txt = MessageFormat.format(TestEditorPlugin.getString("Size.Bytes"),
                                    new Object[] {
                                        size
                                    });
                        } else if (size < Math.scalb(1F, 20)) {
                            txt = MessageFormat.format(TestEditorPlugin.getString("Size.KB"),
                                    new Object[] {
                                        nf.format(size / Math.scalb(1F, 10))
                                    });
                        } else if (size < Math.scalb(1F, 30)) {
                            txt = MessageFormat.format(TestEditorPlugin.getString("Size.MB"),
                                    new Object[] {
                                        nf.format(size / Math.scalb(1F, 20))
                                    });
                        } else {
                            txt = MessageFormat.format(TestEditorPlugin.getString("Size.GB"),
                                    new Object[] {
                                        nf.format(size / Math.scalb(1F, 30))
                                    });
                        }
                    }
                }
            }
            return txt;
        }
    }

    // A single instance serves both as the viewer filter and as the test in
    // collectDependentResources, so the initial checked set matches what the tree can show.
    private final ViewerFilter filter = new DependentResourceFilter();

    // Hides files in the project's bin folder and generated Java files; containers and other
    // resources always pass. Every element is cast to DependentResource, so the viewer input must
    // only yield those.
    private static class DependentResourceFilter extends ViewerFilter {
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            IResource resource = ((DependentResource)element).getResource();
            if (resource instanceof IFile && isExcludedFile((IFile)resource)) {
                return false;
            }
            return true;
        }
    }

    // Projects chosen directly in the starting selection; only addProjectSettings reads them, to
    // add their settings files to the archive.
    private Set<IProject> projects;
    // Top-level files to export; applySelection replaces it with its reduced form and the Add
    // dialog replaces its content.
    private List<IFile> m_selection;
    // Tree nodes that are checked. It is the only store of check state: the check state provider,
    // validation, getCheckedElements and isPageComplete all read it. It is first assigned in
    // applySelection, so readers assume createControl has run.
    private Set<DependentResource> m_checkedResources;

    private CheckboxTreeViewer m_viewer;
    private Text m_txtZipFileName;
    private Button m_btnBrowse;
    private Button m_btnAsZip;
    private Button m_btnAsTar;
    private Button m_btnCompressed;
    // Last non-OK status from validateSelection; isPageComplete turns it into the page message and
    // blocks the page on ERROR.
    private IStatus m_status = Status.OK_STATUS;
    private Button m_btnAdd;
    // When non-null, checkForOldFilesErrors shows it once and then clears it.
    private MultiStatus m_oldFilesStatus;

    // Stays false until files are picked through the Add dialog; while false, removeDuplicates
    // drops .classpath, .project and build.properties.
    boolean m_includeDotFiles = false;

    /**
     * Export page for assets for RPT.XXX format
     */
    protected RptAssetExportPage(IStructuredSelection selection) {
        super("RptAssetExportPage");
        setTitle(LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"));
        setDescription(LoadTestEditorPlugin.getResourceString("RptExportWzd.Msg"));
        setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager()
                .getImageDescriptor("export_rpt_wiz.gif"));
        // The starting selection may mix projects, folders and files; it is flattened to files
        // here, and containers the navigator filter hides are skipped with their whole subtree.
        m_selection = new ArrayList<IFile>();
        Object[] selAsArray = selection.toArray();
        convertSelectionToFiles(selAsArray, m_selection, new TestNavFilter());
        // Projects are read from the raw selection, not from the flattened files, so only directly
        // selected projects add settings files.
        projects = getProjects(selAsArray);
        // Kept incomplete until createControl has built the checked set and the destination.
        setPageComplete(false);
    }

    // Folders and files in the selection do not contribute their projects; only IProject entries
    // count.
    private static Set<IProject> getProjects(Object[] selection) {
        HashSet<IProject> projects = new HashSet<IProject>();
        for (Object thing : selection) {
            if (thing  instanceof IProject) {
                projects.add((IProject) thing);
            }
        }
        return projects;
    }

    // Depth-first walk that appends files to result in the order they are met. A container whose
    // members cannot be listed is logged and skipped, so the rest of the selection is still
    // processed. A file met twice, directly and through its folder, is added only once.
    private void convertSelectionToFiles(Object[] selection, List<IFile> result,
            TestNavFilter _testNavFilter) {
        for (Object thing : selection) {
            if (thing instanceof IContainer) {
                IContainer c = (IContainer) thing;
                if (_testNavFilter.isFiltered(c)) {
                     continue;
                }
                try {
                    convertSelectionToFiles(c.members(), result, _testNavFilter);
                } catch (Exception e) {
                    LoadTestEditorPlugin.getInstance().logError(e);
                }
            } else if (thing instanceof IFile) {
                // skip duplicates
                if (!result.contains(thing)) {
                    result.add((IFile)thing);
                }
            }
        }
    }

    /**
     * Collects the files to be included in export and returns a list with only top level elements -
     * all assets that are dependency of other selected resources are excluded.
     *
     * @param files
     * @param collectedFiles
     * @param collectedContainers
     * @return the top level files
     */
    private List<IFile> removeDuplicates(List<IFile> files,
            Set<IFile> collectedFiles, Set<IContainer> collectedContainers) {
        // First drops project metadata (unless files came from the Add dialog) and build output or
        // generated files, keeping order.
        ArrayList<IFile> newList = new ArrayList<IFile>();
        for (IFile file : files) {
            if (!m_includeDotFiles && 
                    (file.getName().equals(".classpath") || 
                    file.getName().equals(".project") ||
                    file.getName().equals("build.properties"))) {
                continue;
            }
            if (!isExcludedFile(file)) {
                newList.add(file);
            }
        }
        // First pass: a file not yet collected has its dependencies gathered into the two sets; a
        // file already collected is a dependency of an earlier file and is removed, unless it is
        // the only one left. The size check means the list is never emptied by these passes.
        for (Iterator<IFile> it = newList.iterator(); it.hasNext();) {
          IFile file = it.next();
          if (!collectedFiles.contains(file)) {
            LtWorkspaceUtil.collectDependencyFiles(file, collectedFiles, collectedContainers);
          }
          else if (newList.size() != 1) {
            // last element is left even if it is a dependency of other ones
            it.remove();
          }
        }
        // Second pass catches files that turn out to be dependencies of later ones. Example: [A,
        // B] with B depending on A. In the first pass A is not collected, so A's dependencies are
        // gathered; B is not collected either, and gathering B's dependencies adds A. In the
        // second pass A is found in the set and removed, leaving [B].
        for (Iterator<IFile> it = newList.iterator(); it.hasNext();) {
          IFile file = it.next();
          if (collectedFiles.contains(file)) {
            if (newList.size() != 1) {
              it.remove();
            }
          }
        }
        return newList;
    }

    /**
     * Check whether the file should be excluded from export (build output or generated Java file)
     */
    private static boolean isExcludedFile(IFile file) {
        // Matches only the bin folder directly under the project root: "/P/bin/x.class" is
        // excluded, "/P/src/bin/x.java" is not.
        if (file.getFullPath().toString().startsWith("/" + file.getProject().getName() + "/bin/")) {
            return true;
        }
        if (UpdateProjectClasspath.isGeneratedJavaFile(file)) {
            return true;
        }
        return false;
    }

    public void createControl(Composite _parent) {
        // Three-column grid: the tree spans two columns with the Add button in the third, then
        // label, text field and Browse button, then the options group across all three.
        Composite parent = new Composite(_parent, SWT.NONE);
        initializeDialogUnits(parent);
        parent.setLayout(new GridLayout(3, false));
        parent.setLayoutData(GridDataUtil.createFill());

        // Single selection with a checkbox on every row; full-row selection so the size column
        // highlights too.
        m_viewer = new CheckboxTreeViewer(parent, SWT.SINGLE | SWT.BORDER
                | SWT.CHECK | SWT.FULL_SELECTION);
        m_viewer.getTree().setHeaderVisible(true);
        GridData gdata = GridDataUtil.createFill(2);
        // The tree is at least 7 text rows high and prefers 15.
        gdata.minimumHeight = convertHeightInCharsToPixels(7);
        gdata.heightHint = convertHeightInCharsToPixels(15);
        m_viewer.getTree().setLayoutData(gdata);
        TreeColumn tcol = new TreeColumn(m_viewer.getTree(), SWT.LEFT);
        tcol.setResizable(true);
        tcol.setText(TestEditorPlugin.getString("Test.Asset"));
        tcol = new TreeColumn(m_viewer.getTree(), SWT.RIGHT);
        tcol.setResizable(true);
        tcol.setText(TestEditorPlugin.getString("Asset.Size"));

        TableLayout layout = new TableLayout();
        // Name and size columns share width 85:15, with minimum widths of 100 and 50 pixels.
        layout.addColumnData(new ColumnWeightData(85, 100, true));
        layout.addColumnData(new ColumnWeightData(15, 50, true));
        m_viewer.getTree().setLayout(layout);

        // Label and content providers and the first filter must be set before applySelection,
        // because it reads the content provider and the filter.
        m_viewer.setLabelProvider(new RptExportLabelProvider());
        m_viewer.setContentProvider(new ForwardDependenceTreeProvider());
        m_viewer.addFilter(filter);

        m_btnAdd = new Button(parent, SWT.PUSH);
        m_btnAdd.setText(TestEditorPlugin.getString("action_add_title"));
        m_btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        m_btnAdd.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                onAddClicked();
            }
        });

        Label l;
        l = new Label(parent, SWT.NONE);
        l.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.ZipLabel"));
        m_txtZipFileName = new Text(parent, SWT.SINGLE | SWT.BORDER);
        m_txtZipFileName.setLayoutData(GridDataUtil.createHorizontalFill());
        m_btnBrowse = new Button(parent, SWT.PUSH);
        m_btnBrowse.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Browse"));

        m_txtZipFileName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                onDestinationTextChange();
            }
        });

        // Checking a node checks its whole subtree and unchecking clears its whole subtree; parent
        // nodes are left as they are. Because check state lives in m_checkedResources, the node is
        // refreshed afterwards so the check state provider redraws its children.
        m_viewer.addCheckStateListener(new ICheckStateListener() {
            private void checkAll(DependentResource res) {
                m_checkedResources.add(res);
                for (DependentResource child : res.getChildren()) {
                    checkAll(child);
                }
            }

            private void uncheckAll(DependentResource res) {
                m_checkedResources.remove(res);
                for (DependentResource child : res.getChildren()) {
                    uncheckAll(child);
                }
            }

            public void checkStateChanged(CheckStateChangedEvent event) {
                DependentResource res = (DependentResource) event.getElement();
                if (event.getChecked()) {
                    checkAll(res);
                } else {
                    uncheckAll(res);
                }
                m_viewer.refresh(res);
                validateSelection();
            }

        });

        // shows the top level selection and the files added with "add" button
        // (all files are already populated to m_selection)
        m_viewer.addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Root rows, whose parent is the input list, always show. A nested node whose file
                // is itself a top-level selection is hidden, so a selected file does not reappear
                // as another file's dependency.
                if (parentElement instanceof Collection<?>) {
                    return true;
                }
                DependentResource dr = (DependentResource) element;
                return !m_selection.contains(dr.getResource());
            }
        });

        // Check marks are computed from m_checkedResources on each refresh rather than stored in
        // the tree; rows are never grayed.
        m_viewer.setCheckStateProvider(new ICheckStateProvider() {
            public boolean isGrayed(Object element) {
                return false;
            }

            public boolean isChecked(Object element) {
                DependentResource dr = (DependentResource) element;
                return m_checkedResources.contains(dr);
            }
        });
        m_btnBrowse.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                onBrowseClicked();
            }

        });

        // Must run after the providers and filters are in place and before restoreWidgetsValues,
        // which takes its default path from the first entry of the reduced m_selection.
        applySelection();

        m_txtZipFileName.setFocus();

        Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
        group.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Options"));
        group.setLayoutData(GridDataUtil.createHorizontalFill(3));
        group.setLayout(new GridLayout());

        m_btnAsZip = new Button(group, SWT.RADIO);
        m_btnAsZip.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Zip"));
        m_btnAsZip.setSelection(true);
        m_btnAsZip.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Zip output is always compressed, so picking zip turns compression back on;
                // picking tar leaves the checkbox as it is.
                if (m_btnAsZip.getSelection()) {
                    m_btnCompressed.setSelection(true);
                }
            }
        });
        m_btnAsTar = new Button(group, SWT.RADIO);
        m_btnAsTar.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Tar"));
        m_btnCompressed = new Button(group, SWT.CHECK);
        m_btnCompressed.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Compress"));
        m_btnCompressed.setSelection(true);

        // Restoring settings sets the text field, and its modify listener already validates; the
        // explicit call below also covers the case where no path was set.
        restoreWidgetsValues();
        validateDestinationGroup();

        // The warning for closed projects is deferred so it appears over the finished page rather
        // than during its construction.
        checkForClosedProjects();

        setControl(parent);

        // Registers context help for the whole page.
        LT_HelpListener.addHelpListener(parent, "RptExportWzd", true);
    }

    // Reduces m_selection to top-level files, refreshes their projects so files created on disk
    // show up, checks every visible node, sets the tree input, picks an expand depth and
    // revalidates. Both the constructor path and the Add dialog go through here.
    private void applySelection() {
        /*
         * get all files, selected and depended on ones. The collection is used for resource counter
         */
        Set<IFile> allFilesIncludingDependedOnes = new HashSet<IFile>();
        Set<IContainer> allDependedContainers = new HashSet<IContainer>();
        m_selection = removeDuplicates(m_selection, allFilesIncludingDependedOnes,
                allDependedContainers);
        // force tree refresh to reveal new files
        Set<IProject> projs = new HashSet<IProject>();
        // Collects each project of the selected files once, so no project is refreshed twice.
        for (IFile file : m_selection) {
            IProject proj = file.getProject();
            if (!projs.contains(proj)) {
                projs.add(proj);
            }
        }
        // Refresh runs on the calling thread to full depth; a failure is logged and the other
        // projects are still refreshed.
        for (IProject proj : projs) {
            try {
                proj.refreshLocal(IResource.DEPTH_INFINITE, null);
            } catch (CoreException e) {
                LoadTestEditorPlugin.getInstance().logError(e);
            }
        }
        // The selected files are added so the count below covers them as well as their
        // dependencies.
        allFilesIncludingDependedOnes.addAll(m_selection);
        // Every node that passes the bin/generated filter starts checked.
        m_checkedResources = collectDependentResources(
                (ForwardDependenceTreeProvider) m_viewer.getContentProvider(), m_selection);
        m_viewer.setInput(m_selection);
        // Small trees open four levels deep: at most 100 files and no dependent containers gives
        // level 4; 120 files, or any container, gives level 2.
        if (allFilesIncludingDependedOnes.size() <= 100
                && allDependedContainers.size() <= 0) {
            m_viewer.expandToLevel(4);
        } else {
            m_viewer.expandToLevel(2);
        }
        validateSelection();
    }

    private Set<DependentResource> collectDependentResources(
            ForwardDependenceTreeProvider provider, List<IFile> selection) {
        // Starts from the same root elements the tree gets for this input and walks every subtree.
        Set<DependentResource> ret = new HashSet<DependentResource>();
        for (Object o : provider.getElements(selection)) {
            DependentResource res = (DependentResource) o;
            collectDependentResources(res, ret);
        }
        return ret;
    }

    private void collectDependentResources(DependentResource res, Set<DependentResource> ret) {
        // Only the bin/generated filter is applied here; the recursion below still visits children
        // of a node that fails it.
        if (filter.select(m_viewer, null, res)) {
            ret.add(res);
        }
        for (DependentResource child : res.getChildren()) {
            collectDependentResources(child, ret);
        }
    }

    protected void onAddClicked() {
        // Opens a workspace picker with the currently checked files preselected.
        ResourceSelectionDialog dlg = new ResourceSelectionDialog(getShell(), ResourcesPlugin.getWorkspace().getRoot(), 
                LoadTestEditorPlugin.getResourceString("Select.More.Files"));
        dlg.setInitialSelections(getCheckedElements().toArray());
        dlg.setTitle(LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"));
        if (dlg.open() == Window.CANCEL) {
            return;
        }
        // Set once the dialog is confirmed, even when nothing was chosen, so later reductions keep
        // project metadata files.
        m_includeDotFiles = true;
        if (dlg.getResult() == null || dlg.getResult().length == 0) {
            return;
        }
        // The chosen files replace the old selection entirely; folders picked in the dialog are
        // ignored.
        m_selection.clear();
        for(Object o : dlg.getResult()) {
            if (o instanceof IFile) {
                m_selection.add((IFile)o);
            }
        }
        applySelection();
        // Re-runs isPageComplete so the Finish button reflects the new selection.
        getWizard().getContainer().updateButtons();
    }

    protected List<IFile> getCheckedElements() {
        // Several tree nodes can point to the same file, so a set removes repeats; the returned
        // list has no particular order and is a new list the caller may change.
        Set<IFile> files = new HashSet<IFile>();
        for (DependentResource res : m_checkedResources) {
            if (res.getResource() instanceof IFile) {
                files.add((IFile) res.getResource());
            }
        }
        return new ArrayList<IFile>(files);
    }

    @SuppressWarnings("restriction")
    private void validateSelection() {
        // Starts from OK and asks the export extensions about every checked test file; m_status
        // ends as the last non-OK answer met, and because the set has no order, which one wins
        // among several is not fixed.
        m_status = Status.OK_STATUS;
        for (DependentResource res : m_checkedResources) {
            ITestResource testres = res.getTestResource();
            if (testres instanceof ITestFile) {
                IStatus s = TestAssetExportExtensions.INSTANCE.canExport((ITestFile) testres);
                if (!s.isOK()) {
                    m_status = s;
                }
            }
        }
        // Button update makes the wizard call isPageComplete, which turns m_status into the page
        // message.
        getWizard().getContainer().updateButtons();
    }

    private void checkForClosedProjects() {
        // Display.getCurrent must be called on the UI thread; asyncExec runs the check after the
        // current event finishes.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
                for (int i = 0; i < projects.length; i++) {
                    IProject project = projects[i];
                    // Scans every project in the workspace, not just the selected ones, and warns
                    // at most once.
                    if (!project.isOpen() || !project.exists()) {
                        MessageDialog.openWarning(getShell(),
                                LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
                                LoadTestEditorPlugin.getResourceString("RptExportWzd.Closed.Projects.Wrn"));
                        break;
                    }
                }
                // Runs after the closed-project warning so the two dialogs do not appear together.
                checkForOldFilesErrors();
            }
        });
    }

    protected void checkForOldFilesErrors() {
        if (m_oldFilesStatus != null) {
            // Called from the UI thread, so syncExec runs the dialog at once. Only WARNING and
            // ERROR entries of the status are shown, and the field is cleared so the dialog
            // appears once.
            Display.getCurrent().syncExec(new Runnable() {
                public void run() {
                    ErrorDialog edlg = new ErrorDialog(getShell(),
                            LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
                            LoadTestEditorPlugin.getResourceString("RptExportWzd.Load.Old.Wrn"),
                            m_oldFilesStatus, IStatus.WARNING | IStatus.ERROR);
                    edlg.open();
                    m_oldFilesStatus = null;
                }
            });
        }
    }

    private void restoreWidgetsValues() {
        // Reads the same "exportWizard" section that saveWidgetValues writes.
        IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection(
                "exportWizard", null);
        // A missing "tar" key reads as false, so a first run defaults to zip.
        boolean tar = ds.getBoolean("tar");
        m_btnAsTar.setSelection(tar);
        m_btnAsZip.setSelection(!tar);
        // The saved compression flag only applies to tar; zip is always compressed.
        m_btnCompressed.setSelection(tar ? ds.getBoolean("cmp") : true);
        String path = ds.get("pth");
        if (path == null) {
            // Without a saved path the default is the project name plus the current suffix, placed
            // in the workspace root's location: project P under root /ws with zip selected gives
            // "/ws/P.zip". With nothing selected path stays null and the field is left empty.
            IFile f = m_selection.isEmpty() ? null : m_selection.get(0);
            if (f != null) {
                String name = f.getProject().getName() + getOutputSuffix();
                path = f.getProject().getParent().getLocation().toOSString() + File.separatorChar
                        + name;
            }

        }
        setDestinationValue(path);
    }

    /**
     * Event handler for destination textbox modification; validates the destination and updates
     * the wizard buttons
     */
    protected void onDestinationTextChange() {
        // Clears any earlier error before revalidating, since the new text may have fixed it.
        this.setErrorMessage(null);
        validateDestinationGroup();
        getWizard().getContainer().updateButtons();
    }

    /**
     * Opens a file selection dialog and allows the user to select a file, then inserts the file's
     * name into the destination field.
     */
    protected void onBrowseClicked() {
        this.setErrorMessage(null);
        // Save-mode dialog, so the user may type a name that does not exist yet.
        FileDialog dialog = new FileDialog(getContainer().getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] {
                "*.zip;*.tar.gz;*.tar;*.tgz", "*.*"
        });
        dialog.setText(LoadTestEditorPlugin.getResourceString("select.zip.file"));
        // The current value includes the derived suffix; only its directory part is used, to open
        // the dialog in the same folder.
        String currentSourceString = getDestinationValue();

        int lastSeparatorIndex = currentSourceString.lastIndexOf(File.separator);
        if (lastSeparatorIndex != -1) {
            dialog.setFilterPath(currentSourceString.substring(0, lastSeparatorIndex));
        }

        String selectedFileName = dialog.open();

        // Cancel returns null and leaves the field unchanged.
        if (selectedFileName != null) {
            this.setErrorMessage(null);
            setDestinationValue(selectedFileName);
        }

    }

    /**
     * Sets the dest for the passed archive
     * 
     * @param value
     *            the new dest name
     */
    protected void setDestinationValue(String value) {
        // A null path, for example when there is no saved or default path, leaves the field as it
        // is.
        if (value == null) {
            return;
        }
        // May ask to create the parent directory before the text is set; the text is set whatever
        // that check returns, and setting it triggers the modify listener.
        ensureTargetDirectoryIsValid(value);
        m_txtZipFileName.setText(value);
    }

    /**
     * Get the dest to export to
     * 
     * @return the dest specified by the user
     */
    protected String getDestinationValue() {
        // Appends the suffix of the selected format when the last path segment has no dot. With
        // zip selected: "/tmp/out" becomes "/tmp/out.zip", "/tmp/a.b/out" becomes
        // "/tmp/a.b/out.zip" because the dot lies before the last separator, and "/tmp/out.tar" is
        // unchanged. An empty value or one ending in a separator is returned as typed.
        String idealSuffix = getOutputSuffix();
        String destinationText = m_txtZipFileName.getText().trim();
        if (destinationText.length() != 0 && !destinationText.endsWith(File.separator)) {
            // use internal suffix only if user has provided valid filename
            int dotIndex = destinationText.lastIndexOf('.');
            if (dotIndex != -1) {
                int pathSepIndex = destinationText.lastIndexOf(File.separator);
                if (pathSepIndex != -1 && dotIndex < pathSepIndex) {
                    destinationText += idealSuffix;
                }
            } else {
                destinationText += idealSuffix;
            }
        }
        return destinationText;
    }

    protected String getOutputSuffix() {
        // Zip wins over the compression checkbox; only tar looks at it.
        if (m_btnAsZip.getSelection()) {
            return ".zip";
        } else if (m_btnCompressed.getSelection()) {
            return ".tar.gz";
        } else {
            return ".tar";
        }
    }

    public boolean isPageComplete() {
        // Besides answering, this sets the page message as a side effect. Checks run in order:
        // something selected and checked, no ERROR status (a WARNING is shown but allowed), at
        // least one checked node that is a top-level selected file (checking only dependencies is
        // not enough), and a non-blank destination.
        if (m_selection.isEmpty() || m_checkedResources.isEmpty()) {
            return false;
        }
        switch (m_status.getSeverity()) {
            case IStatus.WARNING:
                setMessage(m_status.getMessage(), IMessageProvider.WARNING);
                break;
            case IStatus.ERROR:
                setMessage(m_status.getMessage(), IMessageProvider.ERROR);
                return false;
            default:
                setMessage(null);
        }
        boolean ok = false;
        for (DependentResource dr : m_checkedResources) {
            IResource res = dr.getResource();
            if (res instanceof IFile && m_selection.contains(res)) {
                ok = true;
                break;
            }
        }
        if (!ok) {
            return false;
        }
        String name = m_txtZipFileName.getText().trim();
        if (name.length() == 0) {
            return false;
        }
        return true;
    }

    protected boolean executeExportOperation(ArchiveFileExportOperation op) {
        // The archive recreates the workspace folder structure of each file; compression and tar
        // flags come straight from the option buttons.
        op.setCreateLeadupStructure(true);
        op.setUseCompression(m_btnCompressed.getSelection());
        op.setUseTarFormat(m_btnAsTar.getSelection());

        try {
            // Runs forked and cancelable. Cancelling gives InterruptedException and returns false
            // silently; a failure inside the operation is unwrapped and shown.
            getContainer().run(true, true, op);
        } catch (InterruptedException e) {
            return false;
        } catch (InvocationTargetException e) {
            displayErrorDialog(e.getTargetException());
            return false;
        }

        // Problems reported through the status, not thrown, are shown in one dialog; the page
        // finishes only when the status is OK.
        IStatus status = op.getStatus();
        if (!status.isOK()) {
            ErrorDialog.openError(getContainer().getShell(),
                    LoadTestEditorPlugin.getResourceString("RprExportWzd.exportProblems"), null,
                    status);
        }

        return status.isOK();
    }

    /*
     * Nonapi method for overriding by extenders
     */
    protected void displayErrorDialog(String message) {
        // Shows the message in a dialog and also leaves it on the page as its error text.
        MessageDialog.openError(getContainer().getShell(), getErrorDialogTitle(), message);
        setErrorMessage(message);
    }

    /**
     * This hook class can be overridden to provide a different error dialog title
     * @return the error dialog title
     */
    protected String getErrorDialogTitle() {
        return LoadTestEditorPlugin.getResourceString("WizardExportPage_internalErrorTitle");
    }

    /**
     * This hook class may be overridden to provide a different exception dialog behavior
     * @param exception
     */
    protected void displayErrorDialog(Throwable exception) {
        // Exceptions without a message fall back to a text built from the exception's toString.
        String message = exception.getMessage();
        // Some system exceptions have no message
        if (message == null) {
            message = LoadTestEditorPlugin.getPluginHelper().getString(
                    "WizardDataTransfer_exceptionMessage", exception.toString());
        }
        displayErrorDialog(message);
    }

    public boolean finish() {
        // Clears any earlier error before the checks, which may set a new one.
        setErrorMessage(null);
        List<IFile> resourcesToExport = getCheckedElements();
        // getCheckedElements returns a new list, so settings files are added only for this export.
        addProjectSettings(resourcesToExport);
        // Size limits are checked before accessibility, so an oversized file is reported first.
        // Destination checks may ask to create the folder or overwrite the file.
        if (checkSizes(resourcesToExport) && checkSystemErrors(resourcesToExport)) {
            if (!ensureTargetIsValid()) {
                return false;
            }
            // The field is updated to the value with its suffix, so the saved path and the archive
            // name match what is shown.
            m_txtZipFileName.setText(getDestinationValue());
            // Editors are saved before archiving so the archive holds the saved contents.
            saveDirtyEditors();
            saveWidgetValues();
            return executeExportOperation(new ArchiveFileExportOperation(resourcesToExport,
                    getDestinationValue()));
        }
        return false;
    }

    /**
     * Include workspace specific settings to the archive
     */
    private static final Path[] SETTINGS = new Path[]{
        new Path(".settings/com.ibm.rational.test.lt.workspace.prefs"),
        new Path(".settings/com.ibm.rational.test.lt.navigator.prefs"),
    };

    private void addProjectSettings(List<IFile> resourcesToExport) {
        for (IProject p : projects) {
            for (Path path : SETTINGS) {
                IFile settings = p.getFile(path);
                // Only settings files that exist in a project are added; each project is checked
                // for both paths.
                if (settings.exists()) {
                    resourcesToExport.add(settings);
                }
            }
        }
    }

    /**
     * Reports the first file that is not accessible.
     *
     * @param files
     * @return <code>true</code> if all files are accessible
     */
    private boolean checkSystemErrors(List<IFile> files) {
        // Stops at the first inaccessible file, reports its workspace path and selects it in the
        // tree so the user can find it.
        for (IFile fle : files) {
            if (!fle.isAccessible()) {
                String path = fle.getFullPath().toString();
                MessageDialog.openError(getShell(), getShell().getText(),
                        TestEditorPlugin.getString("NonLocalFile", path));
                m_viewer.setSelection(new StructuredSelection(fle), true);
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects single files over 4 GB and asks for confirmation when the total exceeds 4 GB.
     *
     * @param files
     * @return <code>true</code> if the export may proceed
     */
    private boolean checkSizes(List<IFile> files) {
        // Files without a local location are skipped. Each file over 4,294,967,296 bytes stops the
        // export with an error; a file of exactly that size passes.
        BigDecimal totalSize = new BigDecimal(0);
        for (IFile fle : files) {
            IPath location = fle.getLocation();
            if (location != null) {
                long len = location.toFile().length();
                totalSize = totalSize.add(new BigDecimal(len));
                if (len > Math.scalb(4F, 30)) {
                    String path = fle.getFullPath().toString();
                    MessageDialog.openError(getShell(), getShell().getText(),
                            TestEditorPlugin.getString("File.4GB", path));
                    return false;
                }
            }
        }
        BigDecimal fourGb = new BigDecimal(Double.toString(Math.scalb(4F, 30)));
        // The total may pass the same 4 × 2^30 limit even when every file is under it: three files
        // of 1.5 × 2^30 bytes each pass singly but sum to 4.5 × 2^30, so the user is asked to
        // confirm.
        if (totalSize.compareTo(fourGb) > 0) {
            return MessageDialog.openConfirm(getShell(), getShell().getText(),
                    TestEditorPlugin.getString("All.4GB"));
        }
        return true;
    }

    private void saveWidgetValues() {
        IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection(
                "exportWizard", null);
        // The stored path is the derived value with its suffix, so the next run restores it as
        // shown.
        ds.put("tar", m_btnAsTar.getSelection());
        ds.put("cmp", m_btnCompressed.getSelection());
        String path = getDestinationValue();
        ds.put("pth", path);
    }

    /**
     * @return boolean
     */
    protected boolean saveDirtyEditors() {
        // Asks before saving each modified editor and returns whether the save went through.
        return PlatformUI.getWorkbench().saveAllEditors(true);
    }

    /**
     * Check if the user-specified target directory is valid.
     * 
     * @param fullPathname
     *            string pathname of target
     * @return <code>true</code> if the directory is valid, <code>false</code> otherwise
     */
    protected boolean ensureTargetDirectoryIsValid(String fullPathname) {
        // Only the part before the last separator is checked. A bare name such as "out.zip" has no
        // separator and is accepted.
        if (fullPathname == null) {
            return false;
        }
        int separatorIndex = fullPathname.lastIndexOf(File.separator);
        if (separatorIndex == -1) {
            // default to the parent directory in this case, so set it to default
            return true;
        }
        String targetDirectory = fullPathname.substring(0, separatorIndex);

        return ensureTargetIsValid(new File(targetDirectory));
    }

    /**
     * Ensure that a file handle looks like a reasonable export target. Open a dialog and ask if it
     * doesn't exist.
     * 
     * @param targetDirectory
     *            file system file handle
     * @return <code>true</code> if the target file is valid, <code>false</code> otherwise.
     */
    protected boolean ensureTargetIsValid(File targetDirectory) {
        // An existing plain file where the folder should be is an error; otherwise the folder must
        // exist or be created with the user's consent.
        if (targetDirectory.exists() && !targetDirectory.isDirectory()) {
            displayErrorDialog(LoadTestEditorPlugin.getResourceString("FileExport_directoryExists"));
            giveFocusToDestination();
            return false;
        }
        // will answer yes to create the directory if it does not exist
        return (ensureDirectoryExists(targetDirectory));
    }

    /**
     * Set the focus on the destination field
     */
    private void giveFocusToDestination() {
        m_txtZipFileName.setFocus();
    }

    /**
     * Make sure <code>directory</code>exists. If it does not exist, ask the user if they want the
     * directory created.
     * 
     * @param directory
     *            path and name of directory
     * @return <code>true</code> if the directory exists/was successfully created, <code>false</code>
     *         otherwise.
     */
    protected boolean ensureDirectoryExists(File directory) {
        // Asks before creating the folder; mkdirs also creates missing parents, and a failed
        // creation is reported with focus sent back to the destination field.
        if (!directory.exists()) {
            if (!queryYesNoQuestion(LoadTestEditorPlugin
                    .getResourceString("DataTransfer_createTargetDirectory"))) {
                return false;
            }
            // create the directory
            if (!directory.mkdirs()) {
                displayErrorDialog(LoadTestEditorPlugin
                        .getResourceString("DataTransfer_directoryCreationError"));
                giveFocusToDestination();
                return false;
            }
        }
        return true;
    }

    /**
     * Ensure that the destination specified by the user is valid, asking the user if it should be
     * created if it doesn't exist. Return true if the dest is deemed valid.
     * 
     * @return <code>boolean</code> indicating destination's validity.
     */
    protected boolean ensureTargetIsValid() {
        // The folder is checked first, since the file checks below assume its parent exists.
        String targetPath = getDestinationValue();
        if (!ensureTargetDirectoryIsValid(targetPath)) {
            return false;
        }

        File targetFile = new File(targetPath);
        if (!ensureTargetFileIsValid(targetFile)) {
            return false;
        }
        return true;
    }

    protected boolean ensureTargetFileIsValid(File targetFile) {
        // ensure the dest is not a directory
        if (targetFile.exists() && targetFile.isDirectory()) {
            displayErrorDialog(LoadTestEditorPlugin.getResourceString("ZipExport_mustBeFile"));
            giveFocusToDestination();
            return false;
        }

        // will return false if the user answers NO to the overwrite dest
        // question
        if (targetFile.exists()) {
            // An existing file must be writable, and the user must agree to overwrite it.
            if (!targetFile.canWrite()) {
                displayErrorDialog(LoadTestEditorPlugin.getResourceString("ZipExport_alreadyExistsError"));
                giveFocusToDestination();
                return false;
            }

            if (!queryYesNoQuestion(LoadTestEditorPlugin.getResourceString("ZipExport_alreadyExists"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answer a boolean indicating whether the specified message is a question to which the user
     * response should be yes.
     * 
     * @param message
     * @return boolean
     */
    protected boolean queryYesNoQuestion(String message) {
        // Button 0 is Yes; No or closing the dialog counts as false.
        MessageDialog dialog = new MessageDialog(getContainer().getShell(), LoadTestEditorPlugin
                .getResourceString("RptExportWzd.Title"), null, message, MessageDialog.NONE,
                new String[] {
                        IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL
                }, 0);
        if (dialog.open() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Validate the destination group.
     */
    protected boolean validateDestinationGroup() {
        // Checks the derived value, so a typed name without an extension counts as non-empty. An
        // empty value only sets an informational message and moves focus to the field.
        String destinationValue = getDestinationValue();
        if (destinationValue.length() == 0) {
            setMessage(LoadTestEditorPlugin.getResourceString("FileExport_destinationEmpty"));
            giveFocusToDestination();
            return false;
        }

        // The extension sets the format buttons: ".tar" means uncompressed tar, ".tar.gz" or
        // ".tgz" compressed tar, ".zip" zip with compression left alone. Any other extension
        // leaves the buttons untouched, and a name with no extension takes the current suffix, so
        // it never changes them.
        if (destinationValue.endsWith(".tar")) {
            m_btnCompressed.setSelection(false);
            m_btnAsTar.setSelection(true);
            m_btnAsZip.setSelection(false);
        } else if (destinationValue.endsWith(".tar.gz") 
                || destinationValue.endsWith(".tgz")) {
            // we support both .tar.gz and .tgz
            m_btnCompressed.setSelection(true);
            m_btnAsTar.setSelection(true);
            m_btnAsZip.setSelection(false);
        } else if (destinationValue.endsWith(".zip")) {
            m_btnAsZip.setSelection(true);
            m_btnAsTar.setSelection(false);
        }
        return true;
    }
}
