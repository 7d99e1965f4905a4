/*
 * Wizard page that keeps a list of workspace source files and shows each one in a check table with
 * its metric columns: source lines, size, difficulty, total statements and the sum column. The
 * user ticks the files to use. Files come in through a workspace tree dialog. The list with its
 * metrics is written to a dialog-settings section after each change and read back when the
 * controls are built. The viewer shows a file only if its extension equals the target package's
 * source extension and its project is open; the package is fetched from the choice page on every
 * filter call. Metrics come from a MetricComputingTool run inside the wizard container's progress
 * runnable, and the page is complete only while at least one listed file is checked.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.TestedFile;
import com.ibm.rational.testrt.ui.utils.FileSelectorContentProvider;
import com.ibm.rational.testrt.ui.utils.FileSelectorLabelProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 *  UI Page for source file selection 
 */
public class TestSuiteSelectFilesPage extends WizardPage {

    // Widgets
    private Button b_add;
    private Button b_remove;
    private Button b_refresh;
    private Button b_staticMetric;
    /**
     * Table viewer over testedFiles. It exists only after createControl has run, which is why
     * updateTestedFileList checks it for null.
     */
    private TableViewer w_list;

    // Column
    static private final int COL_SELECT = 0;

    /**
     * These column indices must match the order of titles in createControl. The sorter, the label
     * provider, the cell modifier and the cell editor array all index by them, so reordering the
     * titles means changing all of these together.
     */
    static private final int COL_FILENAME = 1;

    static private final int COL_PATH = 2;

    static private final int COL_SOURCELINE = 3;

    static private final int COL_SIZE = 4;

    static private final int COL_DIFFICULTY = 5;

    static private final int COL_TOTAL_STATEMENT = 6;

    static private final int COL_SUM_VG = 7;

    // Settings
    private static final String SETTINGS_SECTION = "com.ibm.rational.testrealtime.TestedFilesList";

    /**
     * The count is stored once. Each per-file key gets the file's list index appended, so the
     * first file's path is under the path key followed by 0, the second under the same key
     * followed by 1, and so on.
     */
    private static final String SETTINGS_FILES_COUNT = "com.ibm.rational.testrealtime.FilesCount";

    private static final String SETTINGS_FILE_PATH = "com.ibm.rational.testrealtime.FilePath";

    private static final String SETTINGS_FILE_SOURCELINE = "com.ibm.rational.testrealtime.SourceLine";

    private static final String SETTINGS_FILE_SIZE = "com.ibm.rational.testrealtime.FileSize";

    private static final String SETTINGS_FILE_DIFFICULTY = "com.ibm.rational.testrealtime.FileDifficulty";

    private static final String SETTINGS_FILE_TOTAL_STAT = "com.ibm.rational.testrealtime.FileTotalStat";

    private static final String SETTINGS_FILE_SUM_VG = "com.ibm.rational.testrealtime.FileSumVg";

    // Data
    private LinkedList<TestedFile> testedFiles = new LinkedList<TestedFile>();
		
    /**
     * Starts true, so a freshly built page already reports a change. Check edits set it to true
     * again, and only setChanged can clear it.
     */
    private boolean changed = true;

    /**
     * When false, committing a check through the check editor first unchecks every listed file,
     * and only then applies the value to the highlighted rows.
     */
    private boolean multiselection = true;

    /**
     * Supplies the target package for the filter, the add dialog and the metric configuration.
     * handleAdd and updateMetricInformations use the package without a null check, so it must be
     * set before they run.
     */
    private TestSuiteChoicePage choicePage;

    /**
     * Listener on the check column editor. It applies the committed check value to every row
     * currently highlighted in the viewer, not just to the edited row.
     */
    private class SelectCellEditor implements ICellEditorListener {

        private CheckboxCellEditor editor;

        public SelectCellEditor(CheckboxCellEditor editor) {
            this.editor = editor;
        }

        public void applyEditorValue() {
            int i;
            TestedFile obj;

            // Runs only in single-selection mode and only when the new value is true. It clears
            // all existing checks so the new check replaces them; an uncheck skips this step.
            if (!TestSuiteSelectFilesPage.this.isMultiselection()
                    && ((Boolean) editor.getValue()).booleanValue()) {
                i = 0;
                for (Iterator<TestedFile> it = testedFiles.iterator(); it.hasNext();) {
                    obj = it.next();
                    if (obj.isSelected()) {
                        // Uncheck old instance
                        obj.setSelected(false);
                        getTable().refresh(obj);
                    }
                    i++;
                }
            }
            // The value is applied to each highlighted row. With three rows highlighted, one click
            // checks or unchecks all three.
            IStructuredSelection select = (IStructuredSelection) getTable()
                    .getSelection();
            for (Iterator<TestedFile> it = select.iterator(); it.hasNext();) {
                obj = it.next();
                obj.setSelected(((Boolean) editor.getValue()).booleanValue());
                getTable().refresh(obj);
            }
            // Persists the list and recomputes the button and page-complete state. The check flag
            // itself is not among the saved keys, so only paths and metrics are stored.
            changed = true;
            saveTestedFilesList();
            updateButtonState(getSelection());
        }//applyEditorValue

        public void cancelEditor() {
        }

        public void editorValueChanged(boolean oldValidState,
                boolean newValidState) {
        }

    }

    /**
     * Create the page instance with title and description.
     * 
     * @param choicePage
     *                the page providing the target package.
     * @param pageName
     *                page name
     * @param title
     *                title to use for page.
     */
    protected TestSuiteSelectFilesPage(TestSuiteChoicePage choicePage,
            String pageName, String title) {
        // No image descriptor is passed, so the page shows no title image.
        super(pageName, title, null);
        this.choicePage = choicePage;
        setDescription(WSNTSMSG.RTRT_COMPO_SELECT_FILES_DESC);
    }

    /**
     * Called to create the controls.
     * 
     * @param parent
     *                the parent control.
     */
    public void createControl(Composite parent) {

        // Create the top level composite
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gridLayout = new GridLayout(1, false);
        composite.setLayout(gridLayout);

        // Create the files view
        Composite compofiles = new Composite(composite, SWT.NULL);
        gridLayout = new GridLayout(2, false);
        compofiles.setLayout(gridLayout);
        compofiles.setLayoutData(new GridData(GridData.FILL_BOTH));

        // MULTI lets several rows be highlighted at once. The check editor listener, Remove and
        // the selection listener all act on every highlighted row.
        w_list = new TableViewer(new Table(compofiles, SWT.MULTI | SWT.BORDER
                | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
                | SWT.HIDE_SELECTION));
        // Hash lookup lets refresh(obj) find the row for a TestedFile without scanning the table.
        // It relies on TestedFile's equals and hashCode.
        w_list.setUseHashlookup(true);

        // The titles also serve as column properties, so the cell modifier maps a property back to
        // its column through getColumnIndex. "!" names the check column.
        String titles[] = { "!", WSNTSMSG.FILES_COLUMN ,
                 WSNTSMSG.PATH_COLUMN ,
                 WSNTSMSG.SRCLINE_COLUMN ,
                WSNTSMSG.SIEZ_COLUMN ,
                 WSNTSMSG.DIFFICULT_COLUMN ,
                 WSNTSMSG.TOT_STAT_COLUMN ,
                 WSNTSMSG.SUM_VG_COLUMN  };

        w_list.setColumnProperties(titles);
        w_list.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        w_list.getTable().setHeaderVisible(true);

        // Add selection change listener
        w_list.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Every selection change re-evaluates the buttons, so Remove becomes enabled as
                // soon as a row is highlighted.
                if (event.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection selection = 
                        (IStructuredSelection) event.getSelection(); 
                    handleSelection(selection.toArray(), Display.getDefault()
                            .getActiveShell());
                    updateButtonState(selection.toArray());

                }
            }
        });
        
        w_list.setContentProvider(createContentProvider());
        w_list.setLabelProvider(createLabelProvider());

        // Add sorter
        w_list.setSorter(new ViewerSorter() {
           // Index of the current sort column. It is kept in a field so the comparator below can
           // read it, and it is recomputed on every sort call.
           private int col_index;
           
           // Sorts the filtered rows in place, using the sort column and direction that the header
           // listener stored on the table.
           public void sort(Viewer viewer, Object[] elements) {
                Table table = ((TableViewer) viewer).getTable();
                int dir = table.getSortDirection();
                // With no direction the elements keep the order of testedFiles. This is how a
                // third click on a header brings back insertion order.
                if (dir == SWT.NONE) return;
                TableColumn col = table.getSortColumn();
                // Searches linearly for the sort column's index. If no sort column is set or it is
                // not found, index 0 is used; every comparison then returns 0, and the order stays
                // unchanged because Arrays.sort on objects is stable.
                if (col != null) {
                    for (col_index = 0; col_index < table.getColumnCount()
                            && table.getColumn(col_index) != col; col_index++);
                    if (col_index >= table.getColumnCount()) col_index = 0;
                } else col_index = 0;
                Arrays.sort(elements, new Comparator() {
                    public int compare(Object a, Object b) {
                        ITableLabelProvider prov = (ITableLabelProvider)w_list.getLabelProvider();
                        TestedFile file_a=(TestedFile)a,file_b=(TestedFile)b;
                        // SWT.UP reverses every comparison, so UP lists the largest or
                        // alphabetically last entries first, and DOWN lists the smallest first.
                        switch (col_index) {
                        case COL_SELECT:
                            return 0;
                        case COL_FILENAME:
                        case COL_PATH:
                        	// Name and path compare their displayed text ignoring case, with a
                        	// null label treated as empty. For example, under UP "b.c" comes
                        	// before "A.c".
                        	String name1 = prov.getColumnText(a, col_index);
                            String name2 = prov.getColumnText(b, col_index);
                            if (name1 == null) name1 = "";
                            if (name2 == null) name2 = "";
                            return dir == SWT.UP ? 
                            		name2.compareToIgnoreCase(name1) : name1.compareToIgnoreCase(name2);
                        case COL_SOURCELINE:
                        	return (dir==SWT.UP)?(file_b.getSourceLine()-file_a.getSourceLine()):(file_a.getSourceLine()-file_b.getSourceLine());
                        case COL_SIZE:
                        	return (dir==SWT.UP)?(file_b.getSize()-file_a.getSize()):(file_a.getSize()-file_b.getSize());
                        case COL_DIFFICULTY:
                        	// Difficulties are doubles, so they are compared with Double.compare.
                        	return (dir==SWT.UP)?Double.compare(file_b.getDifficulty(), file_a.getDifficulty()):Double.compare(file_a.getDifficulty(), file_b.getDifficulty());
                        case COL_TOTAL_STATEMENT:
                        	return (dir==SWT.UP)?(file_b.getTotalStatements()-file_a.getTotalStatements()):(file_a.getTotalStatements()-file_b.getTotalStatements());
                        case COL_SUM_VG:
                        	return (dir==SWT.UP)?(file_b.getSumVg()-file_a.getSumVg()):(file_a.getSumVg()-file_b.getSumVg());
                        default:
                            return 0;
                        }
                    }
                });

            } 
        });
        
        // Add sorter header selection listeners
        Listener sortListener = new Listener() {
            // Each click on a sortable header advances the direction in the cycle NONE, UP, DOWN,
            // then NONE again.
            public void handleEvent(Event event) {
                TableColumn newcol = (TableColumn) event.widget;
                int odir = w_list.getTable().getSortDirection();
                int ndir;
                switch (odir) {
                case SWT.NONE:
                    ndir = SWT.UP;
                    break;
                case SWT.UP:
                    ndir = SWT.DOWN;
                    break;
                case SWT.DOWN:
                    ndir = SWT.NONE;
                    break;
                default:
                    ndir = odir;
                    break;
                }
                // Clicking the same column moves to the next direction. Clicking another column
                // switches to it and keeps the current direction, except that a NONE state starts
                // at UP. For example, clicking Size while Path is sorted DOWN sorts Size DOWN.
                if (newcol == w_list.getTable().getSortColumn()) {
                    w_list.getTable().setSortDirection(ndir);
                } else {
                    if (odir == SWT.NONE) w_list.getTable().setSortDirection(ndir);
                    w_list.getTable().setSortColumn(newcol);
                }
                // refresh re-runs the filter and the sorter with the new column and direction.
                w_list.refresh();
            }
        };
        // Columns are created in title order, so each index equals its COL_ constant. The check
        // column gets no sort listener and a fixed width; name and path get fixed starting widths;
        // the metric columns are packed when created.
        for (int i = 0; i < titles.length; i++) {
            TableColumn col = new TableColumn(w_list.getTable(), SWT.LEFT, i);
            if (i != COL_SELECT) col.addListener(SWT.Selection, sortListener);
            col.setText(titles[i]);
            if (i == COL_SELECT) {
                col.setWidth(20);
                col.setResizable(false);    	    	        	    	
            } else if (i == COL_FILENAME) {
                col.setWidth(70);
            } else if (i == COL_PATH) {
                col.setWidth(120);
            } else
                col.pack();
        }

        // Add filter
        ViewerFilter filter = new ViewerFilter() {
            public boolean select(Viewer viewer, Object parentElement,
                    Object element) {
                // The target package is read on every call, so a change on the choice page alters
                // which rows show at the next refresh. With no package set, no row passes.
                QATargetPackage tdp = choicePage.getTargetPackage();
                if (tdp != null && element instanceof TestedFile) {
                    TestedFile tsfile = (TestedFile) element;
                    IPath path = tsfile.getIPath();
                    IFile file = tsfile.getIFile();
                    IProject prjfile = file.getProject();
                    // Each branch accepts a file only when its extension equals the package's
                    // source extension and its project exists and is open.
                    if (choicePage.getTargetPackage().languageString().
                        equalsIgnoreCase("CPP")) {
                        // CPP: Accept only source files of open projects
                        if (path.getFileExtension().equals(
                                        tdp.srcExtension())
                                && prjfile != null && prjfile.isOpen()) {
                            return true;
                        }
                        return false;                    	
                    } else {
                    	if (path.getFileExtension().equals(
                                tdp.srcExtension()) && prjfile != null
                            && prjfile.isOpen()) {
                        return true;
                    }
                    return false;
                }
                }
                return false;
            }
        };
        w_list.setFilters(new ViewerFilter[] { filter });

        // Editors are created for the check, name and path columns. canModify allows editing only
        // in the check column.
        CellEditor[] editors = createCellEditors(w_list.getTable());
        w_list.setCellEditors(editors);
        w_list.setCellModifier(createCellModifier());

        // Create buttons group
        Composite b_group = new Composite(compofiles, SWT.NULL);
        b_group.setLayout(new GridLayout(1, true));
        b_group.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        b_add = new Button(b_group, SWT.NONE);
        b_add.setText(WSNTSMSG.ADD_BUTTON);
        b_add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Add opens the workspace dialog, then refreshes so new rows appear and the buttons follow
        // the new row count.
        b_add.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleAdd(getSelection(), Display.getDefault().getActiveShell());
                w_list.refresh();
                TestSuiteSelectFilesPage.this.updateButtonState(getSelection());
            }
        });

        b_remove = new Button(b_group, SWT.NONE);
        b_remove.setText(WSNTSMSG.REMOVE_BUTTON);
        b_remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Remove drops the highlighted files from the list and the settings, then refreshes the
        // viewer.
        b_remove.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleRemove(getSelection(), Display.getDefault()
                        .getActiveShell());
                updateButtonState(getSelection());
                w_list.refresh();
            }
        });

        b_refresh = new Button(b_group, SWT.NONE);
        b_refresh.setText(WSNTSMSG.REFRESH_BUTTON);
        b_refresh.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Refresh recomputes the metrics of every row currently shown.
        b_refresh.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleRefresh(getSelection(), Display.getDefault()
                        .getActiveShell());
            }
        });
		
        // Create a check box to disable metrics collection
        b_staticMetric = new Button(composite, SWT.CHECK);
        b_staticMetric.setText(WSNTSMSG.STATIC_METRIC_BUTTON);
        // Checked by default, so newly added files have their metrics computed right away.
        b_staticMetric.setSelection(true);
      
        // Get settings section
        IDialogSettings settings = getDialogSettings()
                .getSection(SETTINGS_SECTION);
        // The section must exist before the restore and save below, because both fetch it without
        // a null check.
        if (settings == null) {
            settings = getDialogSettings().addNewSection(SETTINGS_SECTION);
        }
        // Restore loads the stored entries, and the save right after rewrites them in index order.
        // setInput hands the same list object to the viewer, so later edits to the list appear
        // after a refresh.
        restoreTestedFilesList();
        saveTestedFilesList();
        w_list.setInput(testedFiles);
        setControl(composite);
    }

    /**
     * Writes each file's path and metrics under keys suffixed with its list index, then writes the
     * count. Keys with an index at or above the new count stay in the section, but restore ignores
     * them because it reads only count entries.
     */
    private void saveTestedFilesList() {
        IDialogSettings settings = getDialogSettings()
                .getSection(SETTINGS_SECTION);
        Iterator<TestedFile> it = testedFiles.iterator();
        int i = 0;
        while (it.hasNext()) {
            TestedFile file = it.next();
            settings.put(SETTINGS_FILE_PATH + i, file.getPath());
            settings.put(SETTINGS_FILE_DIFFICULTY + i, file.getDifficulty());
            settings.put(SETTINGS_FILE_SIZE + i, file.getSize());
            settings.put(SETTINGS_FILE_SOURCELINE + i, file.getSourceLine());
            settings.put(SETTINGS_FILE_TOTAL_STAT + i, file.getTotalStatements());
            settings.put(SETTINGS_FILE_SUM_VG + i, file.getSumVg());
            i++;
        }
        settings.put(SETTINGS_FILES_COUNT, testedFiles.size());
    }

    /**
     * Rebuilds testedFiles from the settings section. A missing or unreadable count yields 0, and
     * nothing is added.
     */
    private void restoreTestedFilesList() {
        IDialogSettings settings = getDialogSettings()
                .getSection(SETTINGS_SECTION);
        int count = 0;
        try {
            // getInt parses the stored text, so a missing count key raises NumberFormatException
            // and leaves count at 0.
            count = settings.getInt(SETTINGS_FILES_COUNT);
        } catch (NumberFormatException e) {
        }
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String path = settings.get(SETTINGS_FILE_PATH + i);
        	    // The stored path is resolved against the workspace root, which returns a handle.
        	    // The entry is added even if no such file exists.
        	    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
                if (file != null) {
                    TestedFile tsfile=new TestedFile(file);
                    testedFiles.add(tsfile);
                    // Metrics are read in this order. The first unreadable one ends reading for
                    // this entry, so the remaining setters are skipped, but the file stays in the
                    // list.
                    try {
                        tsfile.setSize(settings.getInt(SETTINGS_FILE_SIZE + i));
                        tsfile.setSourceLine(settings.getInt(SETTINGS_FILE_SOURCELINE + i));
                        tsfile.setTotalStatements(settings.getInt(SETTINGS_FILE_TOTAL_STAT + i));
                        tsfile.setDifficulty(settings.getDouble(SETTINGS_FILE_DIFFICULTY + i));
                        tsfile.setSumVg(settings.getInt(SETTINGS_FILE_SUM_VG + i));
                    } catch (NumberFormatException e) {

                    }
                }
            }
        }
    }

    /**
     * Called when the page is activated.
     * 
     * @param visible
     *                true if the page is activated, else false
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // A null selection disables Remove each time the page is shown. The page-complete flag is
        // recomputed from the checked files.
        if (visible) {
            updateButtonState(null);
        }
    }

    /**
     * Returns whether the files selection has changed.
     * 
     * @return whether the files selection has changed.
     */
    public boolean hasChanged() {
        return changed;
    }

    /**
     * Sets whether the files selection has changed.
     * 
     * @param val
     *                whether the files selection has changed.
     */
    public void setChanged(boolean val) {
        changed = val;
    }

    /**
     * Returns the selection from the viewer as an array of files.
     * 
     * @return an array of selected files.
     */
    private Object[] getSelection() {
        // The button handlers use this to act on the highlighted rows.
        IStructuredSelection select = (IStructuredSelection) w_list
                .getSelection();
        return select.toArray();
    }

    /**
     * Updates Button state
     */
    private void updateButtonState(Object[] selection) {
        // Add is always enabled. Remove needs a highlighted row and a non-empty table. Refresh
        // needs at least one visible row.
        b_add.setEnabled(true);
        b_remove.setEnabled(selection != null && selection.length > 0
                && !isEmpty());
        b_refresh.setEnabled(!isEmpty());
        // The page is complete if any file in testedFiles is checked, including files the filter
        // hides.
        setPageComplete(false);
        TestedFile fr;
        for (int i = 0; i < testedFiles.size(); i++) {
            fr = testedFiles.get(i);
            if (fr.isSelected()) {
                setPageComplete(true);
                break;
            }
        }
    }

    /**
     * Check if the file viewer is empty
     */
    public boolean isEmpty() {
        // Counts table rows after filtering, so a list that holds only files with another
        // extension counts as empty.
        if (w_list.getTable().getItemCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds files to the list of selected files.
     * 
     * @param selection
     *                The selection
     * @param shell
     *                The active shell
     */
    private void handleAdd(Object[] selection, Shell shell) {
        String[] filters;
        // Construct filter list
        if (choicePage.getTargetPackage().languageString().equalsIgnoreCase("CPP")) {
        	filters=new String[] {choicePage.getTargetPackage().srcExtension()};
        } else {
        	filters=new String[] {choicePage.getTargetPackage().srcExtension()};
        }
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
                shell, new FileSelectorLabelProvider(),
                new FileSelectorContentProvider(filters));
        dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
        dialog.setTitle(WSNTSMSG.ADD_FILES_TITLE);
        dialog.setAllowMultiple(true);
        String sfil = "";
        // For the extension c the loop yields " *.c", which is appended to the no-file message.
        for (int i = 0; i < filters.length; i++) {
            sfil += " *." + filters[i];
        }
        if (sfil.length() == 0)
            sfil += "*.*";
        dialog
                .setEmptyListMessage(WSNTSMSG.NO_FILE_FOUND
                        + sfil);
        dialog
                .setMessage(WSNTSMSG.SELECT_FILES);

        // Cancelling or closing the dialog leaves the list untouched.
        if (dialog.open() != ElementTreeSelectionDialog.OK)
            return;
        Object[] result = dialog.getResult();
        List<IFile> files = new LinkedList<IFile>();
        List<IFile> rejectfiles = new LinkedList<IFile>();
        // Only IFile results are kept, so folders or projects picked in the tree are dropped. A
        // file whose path is already listed goes to the reject list.
        for (int i = 0; i < result.length; i++) {
            if (result[i] instanceof IFile) {
                if (isExist((IFile) result[i]))
                    rejectfiles.add((IFile) result[i]);
                else
                    files.add((IFile) result[i]);
            }
        }
        if (files.size() > 0)
            addFile(files);
        // Rejected files are reported by name in one information dialog, for example " a.c b.c",
        // after the new files have been added.
        if (rejectfiles.size() > 0) {
            String rjstr = "";
            for (int i = 0; i < rejectfiles.size(); i++)
                rjstr += " " + rejectfiles.get(i).getName();
            MessageDialog
                    .openInformation(
                            shell,
                            WSNTSMSG.ADD_FILES_DIAG_TITLE,
                            "The file(s) "
                                    + rjstr
                                    + " cannot be added because it(they) already exist(s) into the test.");
        }
    }

    /**
     * Adds files to the list of tested files.
     * 
     * @param files
     *                files to add to the list of selected files.
     */
    private void addFile(List<IFile> files) {
        // Wraps each file, appends it to testedFiles and saves. When the metric check box is on,
        // metrics are computed only for the files just added.
        List<TestedFile> addedfiles = new LinkedList<TestedFile>();
        for (Iterator<IFile> it = files.iterator(); it.hasNext();) {
            TestedFile file = new TestedFile(it.next());
            testedFiles.add(file);
            addedfiles.add(file);
        }
        saveTestedFilesList();

        if (b_staticMetric.getSelection())
            updateMetricInformations(addedfiles
                .toArray(new TestedFile[addedfiles.size()]));
    }

    /**
     * Matches by path string, the same value written to the settings. An empty list never matches.
     */
    private boolean isExist(IFile file) {
        for (Iterator<TestedFile> it = testedFiles.iterator(); it.hasNext();) {
            TestedFile tfile = it.next();
            TestedFile ofile = new TestedFile(file);
            if (tfile.getPath().equals(ofile.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked when 'Remove' button is pressed.
     * 
     * @param selection
     *                The list of selected file
     * @param shell
     *                Current shell
     */
    private void handleRemove(Object[] selection, Shell shell) {
        TestedFile fr;
        for (int i = 0; i < selection.length; i++) {
            fr = (TestedFile) selection[i];
            // remove uses TestedFile equality, so each highlighted row removes the first matching
            // entry in the list.
            testedFiles.remove(fr);
        }
        // Saving after removal lowers the stored count. The caller refreshes the viewer.
        saveTestedFilesList();
    }

    /**
     * Invoked when 'Refresh' button is pressed.
     * 
     * @param selection
     *                The list of selected file
     * @param shell
     *                Current shell
     */
    private void handleRefresh(Object[] selection, Shell shell) {
        // Takes the row data from the table, so only files that pass the filter are recomputed, in
        // display order.
        TableItem[] items = w_list.getTable().getItems();
        TestedFile[] files = new TestedFile[items.length];
        for (int i = 0; i < items.length; i++)
            files[i] = (TestedFile) items[i].getData();
        updateMetricInformations(files);
    }

    /**
     * Invoked when an item is selected.
     * 
     * @param selection
     *                The list of selected file
     * @param shell
     *                Current shell
     */
    private void handleSelection(Object[] selection, Shell shell) {
    }

    /**
     * Returns the file list
     * 
     * @return a TableViewer containing the list of selected files.
     */
    public TableViewer getTable() {
        return w_list;
    }

    /**
     * Creates Cell Editors.
     * 
     * @param table
     *                the table to use.
     */
    private CellEditor[] createCellEditors(Table table) {
        // Array slots follow the COL_ indices. Only the check, name and path slots are filled.
        CellEditor[] editors = new CellEditor[4];
        // When the check editor commits, the SelectCellEditor listener applies the value to all
        // highlighted rows.
        editors[COL_SELECT] = (CellEditor) new CheckboxCellEditor(table);
        editors[COL_SELECT]
                .addListener(new SelectCellEditor(
                        (CheckboxCellEditor) editors[COL_SELECT]));
        editors[COL_FILENAME] = (CellEditor) new TextCellEditor(table);
        editors[COL_PATH] = (CellEditor) new TextCellEditor(table);
        return editors;
    }

    /**
     * Returns a column index
     * 
     * @param name
     *                the name of the column to get an index of.
     */
    private int getColumnIndex(String name) {
        // Maps a column property, which is a column title, to its index by equality. An unknown
        // property yields -1, which matches no case in the cell modifier.
        Object[] obj = w_list.getColumnProperties();
        for (int i = 0; i < obj.length; i++) {
            if (obj[i].equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Creates Cell modifier
     * 
     * @return a Cell Modifier
     */
    private ICellModifier createCellModifier() {
        // Only the check column is editable. modify sets the file's flag and marks the page
        // changed, while the editor listener handles refresh and saving.
        return new ICellModifier() {
            public boolean canModify(Object element, String property) {
                int columnIndex = getColumnIndex(property);
                if (element instanceof TestedFile) {
                    switch (columnIndex) {
                    case COL_SELECT:
                        return true;
                    case COL_FILENAME:
                        return false;
                    case COL_PATH:
                        return false;
                    }
                    return false;
                }
                return false;
            }

            public Object getValue(Object element, String property) {
                int columnIndex = getColumnIndex(property);
                if (element instanceof TestedFile) {
                    TestedFile fr = (TestedFile) element;
                    switch (columnIndex) {
                    case COL_SELECT:
                        // CheckboxCellEditor works with a Boolean value.
                        return new Boolean(fr.isSelected());
                    case COL_FILENAME:
                        return new File(fr.getPath()).getName();
                    case COL_PATH:
                        return fr.getPath();
                    }
                }
                return null;
            }

            public void modify(Object element, String property, Object value) {
                int columnIndex = getColumnIndex(property);
                if (element instanceof TestedFile) {
                    TestedFile fr = (TestedFile) element;
                    switch (columnIndex) {
                    case COL_SELECT:
                        // value is the Boolean from the checkbox editor. Other columns are ignored
                        // here.
                        fr.setSelected(((Boolean) value).booleanValue());
                        changed = true;
                    }
                }
            }
        };
    }

    /**
     * Creates Content Provider
     * 
     * @return a Content Provider
     */

    private IContentProvider createContentProvider() {
        // Returns an array copy of the LinkedList input. Any other input type gives null instead
        // of elements.
        return new IStructuredContentProvider() {
            public Object[] getElements(Object inputElement) {
                if (inputElement instanceof LinkedList) {
                    return ((LinkedList<?>) inputElement).toArray();
                }
                return null;
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput,
                    Object newInput) {
            }
        };
    }

    /**
     * Creates Label Provider
     * 
     * @return a Label Provider
     */
    private ITableLabelProvider createLabelProvider() {
        return new ITableLabelProvider() {
            // Both images are created once per label provider and released in dispose, so they
            // live exactly as long as the provider.
            Image check = Activator.imageDescriptorFromPlugin(
            		"com.ibm.rational.testrealtime.testtool",
                    "/icons/obj16/checked.gif")
                    .createImage();
            Image uncheck = Activator.imageDescriptorFromPlugin(
            		"com.ibm.rational.testrealtime.testtool",
                    "/icons/obj16/unchecked.gif")
                    .createImage();
            private Image getImage(boolean isSelected) {
                if (isSelected)
                    return check;
                return uncheck;
            }

            public Image getColumnImage(Object element, int columnIndex) {
                switch (columnIndex) {
                case COL_SELECT:
                    return getImage(((TestedFile) element).isSelected());
                }
                return null;
            }

            // This text is displayed in each column and is also read by the sorter for the name
            // and path columns. The name is the last path segment, for example "main.c" for
            // "/proj/src/main.c". Elements that are not TestedFile get null.
            public String getColumnText(Object element, int columnIndex) {
                if (element instanceof TestedFile) {
                    TestedFile fr = (TestedFile) element;
                    switch (columnIndex) {
                    case COL_SELECT:
                        return "";
                    case COL_FILENAME:
                        return new File(fr.getPath()).getName();
                    case COL_PATH:
                        return fr.getPath();
                    case COL_SOURCELINE:
                        return Integer.toString(fr.getSourceLine());
                    case COL_SIZE:
                        return Integer.toString(fr.getSize());
                    case COL_DIFFICULTY:
                        return Double.toString(fr.getDifficulty());
                    case COL_TOTAL_STATEMENT:
                        return Integer.toString(fr.getTotalStatements());
                    case COL_SUM_VG:
                        return Integer.toString(fr.getSumVg());
                    }
                }
                return null;
            }

            public void addListener(ILabelProviderListener listener) {
            }

            public void dispose() {
                check.dispose();
                uncheck.dispose();
            }

            public boolean isLabelProperty(Object element, String property) {
                return false;
            }

            public void removeListener(ILabelProviderListener listener) {
            }
        };
    }

    /**
     * Collects checked files from the table rows, so a checked file hidden by the filter is left
     * out. The order follows the displayed sort.
     */
    public LinkedList<TestedFile> getTestedFiles() {
        LinkedList<TestedFile> select = new LinkedList<TestedFile>();
        TableItem[] items = w_list.getTable().getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getData() instanceof TestedFile
                    && ((TestedFile)items[i].getData()).isSelected())
                select.add((TestedFile) items[i].getData());
        }
        return select;
    }

    public boolean isMultiselection() {
        return multiselection;
    }

    /**
     * Switching to false takes effect at the next check edit. Checks that already exist are kept.
     */
    public void setMultiselection(boolean multiselection) {
        this.multiselection = multiselection;
    }

    // Compute difficulty and lines number of the selected files
    private void updateMetricInformations(final TestedFile[] tsfiles) {

        // Create tool
        final MetricComputingTool mtool = new MetricComputingTool();
        // The listener refreshes the viewer only when the exit value is 0, but it saves the list
        // on any exit value.
        mtool.addMetricListener( new IMetricListener() {
        	public void terminated(int exitValue, MetricComputingTool tool) {                
        		if (exitValue == 0)
        		   w_list.refresh();
                saveTestedFilesList();
            }
        });
      
        // Create structure
    	QAConfiguration conf = new QAConfiguration();
    	// The configuration is filled from the target package and the global properties before the
    	// run, and the runnable captures it together with the file array.
    	conf.defaultValues(choicePage.getTargetPackage(), TestRTActions.getProperties());
        
        IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
				throws InvocationTargetException {
			   mtool.metrics(tsfiles, conf, monitor);
			}
		};
        	
		try {
			// fork true runs the metric tool outside the UI thread, and cancelable true enables
			// the monitor's cancel button. The call returns when the runnable ends.
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			// Cancellation arrives as InterruptedException and is shown as an error dialog with
			// its message. The list is not changed here.
			MessageDialog
					.openError(
							getShell(),
							WSNTSMSG.ERROR,
							WSNTSMSG.bind(
								WSNTSMSG.UNABLE_GEN_TEST,
								new Object[] { e
										.getMessage() }));
					
		} catch (InvocationTargetException e) {
			// The wrapped exception carries the tool's own failure, and its message goes into the
			// dialog.
			Throwable realException = e.getTargetException();
			MessageDialog
			.openError(
					getShell(),
					WSNTSMSG.ERROR,
					WSNTSMSG.bind(
						WSNTSMSG.UNABLE_GEN_TEST,
						new Object[] { realException.getMessage() }));

		}
    }
      
    /**
     * Does nothing before createControl has built the viewer. After that it re-runs the filter and
     * the sorter, for example after the target package has changed.
     */
    public void updateTestedFileList() {
        if(w_list != null) {
        	w_list.refresh();
        }
    }
  
     
}
