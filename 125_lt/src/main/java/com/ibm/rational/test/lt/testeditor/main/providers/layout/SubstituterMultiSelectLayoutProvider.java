/*
 * Shows a multi-selection of Substituter elements as a three-column table, with a preview tree
 * below it in a vertical sash and buttons to substitute, unlink, find other inputs, link with the
 * data source view and show cached data sources. Selection drives the rest: the table viewer
 * reports post-selection changes to selectionChanged, which resyncs the buttons and schedules
 * DataSourceViewUpdater to push the selection into DataSourceView. Substitution either opens a
 * dropdown of cached data sources or a data source dialog, and both build one
 * SingleSubstTargetProvider per selected substituter inside a MultiSubstTargetProvider.
 * drawTopPart creates m_sform, which drawTable, drawBottomPart and setDetails all depend on.
 * drawButtonsArea creates the buttons that updateButtons dereferences.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.DefaultSameTypeLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.FindAndSubstituteAction;
import com.ibm.rational.test.lt.testeditor.actions.SelectDataSourceFromDialogAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowCachedItemsAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.actions.ToggleFileSubstitutionAction;
import com.ibm.rational.test.lt.testeditor.common.AbstractDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.common.ITestDataDecoder;
import com.ibm.rational.test.lt.testeditor.dc.AbstractMultiTargetSubstitutionDialog3;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.dc.SubstMultiSelectSubstitutionDialog;
import com.ibm.rational.test.lt.testeditor.dc.SubstTargetProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.progress.UIJob;

public class SubstituterMultiSelectLayoutProvider extends DefaultSameTypeLayoutProvider implements ISelectionChangedListener
{
    /**
     * Menu entry that opens the data source selection dialog for the current table selection, the
     * same path onSubstitute takes when cached items are off.
     */
    public class InvokeDialogAction extends Action
    {
        InvokeDialogAction() {
            super(LoadTestEditorPlugin.getResourceString("Select.DataSource")); //$NON-NLS-1$
        }
        @Override
        public void run() {
            invokeDataSourceSelectionDialog();
        }
    }
    
    /**
     * Passes the substituters selected at construction time to the base action, so the dialog
     * works on that snapshot even if the selection changes while it is open.
     */
    private class SelectDSFromDialogAction extends SelectDataSourceFromDialogAction {
        public SelectDSFromDialogAction(LoadTestEditor editor, CBActionElement anchorElement) {
            super(editor, getSubstitutersAsList(), anchorElement);
        }

        /**
         * Ignores the single substituter and refreshes the whole table with label updates, because
         * one dialog run can change the data source of several rows.
         */
        @Override
        protected void refresh(Substituter su) {
            getViewer().refresh(true);              
        }
        
        @Override
        protected DatasourceSelectionDialog getDataSourceSelectionDialog(Shell shell) {
            DatasourceSelectionDialog dlg = super.getDataSourceSelectionDialog(shell);
            // An empty selection keeps the dialog returned by the base class unchanged; otherwise
            // the dialog gets one target per selected substituter.
            ISelection sel = getSelection();
            if(!sel.isEmpty()) {
                ArrayList<SingleSubstTargetProvider> arguments = createArgumentsForTargetProvider(sel);
                dlg.setTargetProvider(new MultiSubstTargetProvider(arguments, getTestEditor()));
            }
            return dlg;
        }
    }

    /**
     * Groups the per-substituter providers so one substitution dialog can step through every
     * selected substituter in turn.
     */
    class MultiSubstTargetProvider extends MultiTargetProvider {
        public MultiSubstTargetProvider(List<SingleSubstTargetProvider> args, LoadTestEditor editor) {
            super(args, editor);
        }
        
        @Override
        protected AbstractMultiTargetSubstitutionDialog3 getMultiTargetSubstitutionDialog(DataSource ds, String catId) {
            return new SubstMultiSelectSubstitutionDialog(
                    getDetails().getShell(), (LoadTestEditor) getTestEditor(), this, ds, catId);
        }
        
        @Override
        protected String formatLabel(ISubstitutionTargetProvider currentProv, int currentIndex, int size) {
            // The index and size are passed as strings, so MessageFormat inserts them verbatim
            // rather than formatting them as numbers; for index 2 of 5 the arguments are "2", "5"
            // and the shortened label.
            Object[] args = new String[] {
                    String.valueOf(currentIndex),
                    String.valueOf(size),
                    EditorUiUtil.shortenText(currentProv.getLabel(), false)
            };
            return MessageFormat.format(LoadTestEditorPlugin.getResourceString("Multiple.Substituters.Target"), args); //$NON-NLS-1$
        }
    }
    
    /**
     * Target provider for one substituter that is also its own decoder; the second constructor
     * argument is null.
     */
    public class SingleSubstTargetProvider extends SubstTargetProvider implements IDcDecoder {
        
        public SingleSubstTargetProvider(Substituter su) {
            super(su, null);
        }       
        
        @Override
        public IDcDecoder getDecoder() {
            return this;
        }

        /**
         * Navigation is deliberately a no-op for targets built from the multi-select table.
         */
        @Override
        public void navigateTo() {
        }
        
        @Override
        public String decode(String selection)
        {
            // Delegates to the two-argument form, which ignores the element and decodes against
            // m_subst.
            return decode(selection, m_subst);
        }

        @Override
        public String decode(String text, CBActionElement element) {
            return DataCorrelationLabelProvider.decodeTestDataString(text, m_subst);
        }
        
        @Override
        public String getDecoderLabel() {
            // Takes the decoder of the first selected substituter, not of m_subst, so every target
            // in a group reports the same label; the table selection must be non-empty when this
            // runs.
            ITestDataDecoder decoder =  DataCorrelationLabelProvider.findDecoder(getSubstitutersAsList().get(0));
            return decoder == null ? null : decoder.getDecoderLabel(); 
        }
    }
    
    /**
     * Background UI job that copies the table selection into the data source view; it is a system
     * job (not user-visible) at interactive priority on the default display.
     */
    class DataSourceViewUpdater extends UIJob {
        
        DataSourceViewUpdater() {
            super(Display.getDefault(), LoadTestEditorPlugin.getResourceString("Dsv.Field.Updater")); //$NON-NLS-1$
            setUser(false);
            setPriority(INTERACTIVE);
        }

        @Override
        public boolean shouldSchedule()
        {
            // Returning false makes schedule() a no-op, so updates happen only with auto-link on,
            // a non-empty selection and an open data source view.
            if (!     LoadTestEditorPlugin.isAutoLinkWithDsv()
                    || (getSelection() == null ||  getSelection().isEmpty())
                    || DataSourceView.getInstance() == null) {
                return false;
            }
            return true;
        }

        @Override
        public IStatus runInUIThread(IProgressMonitor monitor) {
            // The monitor is given five ticks but only two are reported; the finally block closes
            // the task with done() in all cases.
            int ticks = 5;
            monitor.beginTask(LoadTestEditorPlugin.getResourceString("Update.Dsw.From.Field"), ticks); //$NON-NLS-1$
            try {
                DataSourceView view = DataSourceView.getInstance();
                // The view is checked again because it can close between scheduling and running; a
                // closed view cancels the job, while a view with no page returns OK without doing
                // anything.
                if (view == null) {
                    return Status.CANCEL_STATUS;
                }           
                DataSourceViewPage page = (DataSourceViewPage) view.getCurrentPage();
                if (page == null) {
                    return Status.OK_STATUS;
                }
                
                // The event appears to come from the editor tree and carries the owning element of
                // the first selected substituter, so the view shows the data sources available to
                // that owner.
                SelectionChangedEvent event = new SelectionChangedEvent(
                        getTestEditor().getForm().getTreeSection().getTreeView(),
                        new StructuredSelection(DataCorrelationUtil.resolveDcOwnership(getSubstitutersAsList().get(0))));
                view.setSelection((LoadTestEditor) getTestEditor(), event);
                
                MultiSubstTargetProvider target = null;
                ISelection sel = getSelection();
                // The page's substitution target covers all selected substituters, not only the
                // first one used for the view selection above.
                if(!sel.isEmpty()) {
                    monitor.worked(1);
                    ArrayList<SingleSubstTargetProvider> arguments = createArgumentsForTargetProvider(sel);
                    monitor.worked(1);
                    target = new MultiSubstTargetProvider(arguments, (LoadTestEditor) getTestEditor());
                    page.setSubstitutionTarget(target);                    
                }
                
                return Status.OK_STATUS;
            }
            catch (Exception ex) {
                // A NullPointerException is logged as a warning and any other exception as an
                // error; the same status is returned as the job result.
                IStatus st = new Status(ex instanceof NullPointerException ? IStatus.WARNING : IStatus.ERROR,
                        LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),
                        LoadTestEditorPlugin.getPluginHelper().getString("Update.Dsv.Failed", ex.getLocalizedMessage()), //$NON-NLS-1$
                        ex);
                Platform.getLog(LoadTestEditorPlugin.getInstance().getBundle()).log(st);
                return st;
            } finally {
                monitor.done();
            }           
        }
    }

    /**
     * Menu entry bound to one data source that is applied to every selected substituter when
     * chosen.
     */
    public class SubstitutionAction extends Action
    {
        private DataSource m_dataSource;

        public SubstitutionAction(String text) {
            // The menu text is trimmed for display, while the tooltip keeps the full text.
            super(""); //$NON-NLS-1$
            setText(EditorUiUtil.trimMenuText(text));
            setToolTipText(text);
        }

        @Override
        public void run()
        {
            // The selection is read when the action runs, not when the menu was built.
            List<Substituter> list = getSubstitutersAsList();
            for (Iterator<Substituter> iterator = list.iterator(); iterator.hasNext();)
            {
                Substituter su = iterator.next();
                DataSource _oldDs = su.getDataSource();
                // The previous data source is passed along so replaceDataSource can handle the old
                // link while setting the new one.
                DataCorrelationUtil.replaceDataSource(su, m_dataSource, _oldDs);
                getViewer().refresh(su, true);
            }
            // The editor is marked dirty once after all substituters change, and the buttons are
            // resynced because the data sources now differ.
            getTestEditor().markDirty();
            updateButtons((IStructuredSelection) getViewer().getSelection());
            if (m_dataSource instanceof CoreHarvester) {
                // For a harvester source, the reference properties are shown with the count of
                // substituters just linked.
                ShowReferencePropertiesAction.show((CoreHarvester) m_dataSource, list.size());
            }
        }
        /**
         * Must be called before run, because run uses m_dataSource; it also sets the menu icon
         * from the editor's label provider.
         */
        public void setDataSource(DataSource ds)
        {
            m_dataSource = ds;
            LT_LabelProvider prov = getTestEditor().getLabelProvider();
            setImageDescriptor(prov.getImageDescriptor(ds));
        }
    }

    private DataCorrelationPreviewer m_preview;
    /**
     * Vertical sash that holds the top part, the table and the preview, in that order; setDetails
     * assigns it three weights.
     */
    private SashForm m_sform;
    /**
     * A single updater instance is reused for every schedule call and is cancelled in
     * flushCachedData.
     */
    private DataSourceViewUpdater m_dataSourceViewUpdater = new DataSourceViewUpdater();
    private Button m_btnSubstitute;
    private Button m_btnUnlink;
    private Button m_btnFindMore;
    private Button m_btnLinkDsv;
    /**
     * Both the substitute dropdown and the show-cached checkbox use this action.
     */
    ShowCachedItemsAction m_showCachedItems;
    /**
     * Dropdown listing cached data sources, rebuilt by fillSubstituteMenu each time it is shown.
     */
    MenuManager m_substituteMenu;
    private Button m_btnShowCached;
    /**
     * Created in createTableViewer and refreshed by fillMenu before each context menu shows.
     */
    MultiToggleFileSubstitutionAction m_fileSubstAction;
    GoToAction m_gotoAction;
    private MenuManager m_menuTableManager;
    private MenuManager m_menuPreviewManager;

    public SubstituterMultiSelectLayoutProvider() {
    }

    @Override
    public void flushCachedData() {
        // Cancels any pending data source view update before the base class flushes its cached
        // data.
        m_dataSourceViewUpdater.cancel();
        super.flushCachedData();
    }

    @Override
    protected void initTableColumns(TableViewer viewer, TableLayout tableLayout)
    {
        Table table = viewer.getTable();

        TableColumn tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Page.View.Col.3")); //$NON-NLS-1$
        tco.setToolTipText(tco.getText());

        tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Page.View.Col.4")); //$NON-NLS-1$
        tco.setToolTipText(tco.getText());
        
        tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Page.View.Col.5")); //$NON-NLS-1$
        tco.setToolTipText(tco.getText());

        // The weights 25/35/40 sum to 100 and each column keeps a 50-pixel minimum; they must
        // match getInitialColumnWeights.
        tableLayout.addColumnData(new ColumnWeightData(25, 50, true));
        tableLayout.addColumnData(new ColumnWeightData(35, 50, true));
        tableLayout.addColumnData(new ColumnWeightData(40, 50, true));        
    }

    /**
     * Get initial table columns weights, to be used by base class internally.
     * Only required if class reimplements {@link #initTableColumns(TableViewer, TableLayout)}
     * @return array of integer with weight percentages per colum
     */
    @Override
    protected int[] getInitialColumnWeights() {
        // Must stay in step with the ColumnWeightData weights added in initTableColumns.
        return new int[] { 25, 35, 40 };
    }
    
    /**
     * returns the image to display on the column.
     *
     * @param element
     *            the object to find the image for
     * @param index
     * @return the image or null
     */
    public Image getColumnImage(Object element, int index ) {
        // Column 0 shows the substituter's own image and column 2 the image of its data source;
        // column 1 and any other index get no image.
        if (index == 0) return getTestEditor().getImageFor(element);
        if (index == 2) {
            // Table elements are cast to Substituter without a check.
            Substituter su = (Substituter) element;
            DataSource ds = su.getDataSource();
            return ds == null ? null : getTestEditor().getImageFor(ds);
        }
        return null;
    }

    /**
     * drawer the column text
     *
     * @param element
     *            the object to find the text for
     * @param index
     * @return the label or null
     */
    public String getColumnText( Object element, int index ) {
        // Text for an index other than 0, 1 or 2 stays the empty string.
        Substituter su = (Substituter) element;
        String text = ""; //$NON-NLS-1$
        switch ( index ) {
        case 0:
            text = DataCorrelationLabelProvider.getSubstituterColumnName(su, true);
            break;
        case 1:
            // Column 1 decodes the substituted string before shortening it; a null string becomes
            // empty.
            text = su.getUIString();
            if (text != null) {
                text = DataCorrelationLabelProvider.decodeTestDataString(text, su);
                text = EditorUiUtil.shortenText(text, false);
            } else {
                text = ""; //$NON-NLS-1$
            }
            break;
        case 2:
            // Column 2 decodes only a non-empty data source label, but always passes the result
            // through shortenText.
            text = su.getDataSource() == null? "" : getTestEditor().getLabelFor(su.getDataSource()); //$NON-NLS-1$
            if (text.length() > 0) {
                    text = DataCorrelationLabelProvider.decodeTestDataString(text, su);
            }
            text = EditorUiUtil.shortenText(text, false);
            break;
        }
        return text;
    }

    @Override
    protected void drawBottomPart(Composite details) {
        // Ignores the details argument and builds into m_sform: first the base bottom part, then a
        // composite holding the preview tied to the table viewer.
        super.drawBottomPart(m_sform);
        Composite parent = getFactory().createComposite(m_sform);
        parent.setLayout(new GridLayout());
        parent.setLayoutData(GridDataUtil.createFill());
        m_preview = DataCorrelationPreviewer.create(parent, true, getViewer());
        // This widget data key is read by the form toolkit's paintBordersFor call below to draw a
        // tree border around the preview.
        m_preview.getPreview().setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
        getFactory().paintBordersFor(parent);
        
        m_menuPreviewManager = new MenuManager();
        // With remove-all-when-shown, fillMenu rebuilds the preview context menu from the tree
        // selection each time it opens.
        m_menuPreviewManager.setRemoveAllWhenShown(true);
        m_menuPreviewManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                fillMenu(manager, getTreeViewer().getSelection());
            }
        });
        getTreeViewer().getTree().setMenu(m_menuPreviewManager.createContextMenu(getTreeViewer().getTree()));        
        // The menu manager is disposed together with the tree it belongs to.
        getTreeViewer().getTree().addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                m_menuPreviewManager.dispose();
            }
        });
    }

    @Override
    protected TableViewer createTableViewer(Table table) {
        TableViewer tv = super.createTableViewer(table);
        // A post-selection listener is used, so keyboard navigation in the table triggers
        // selectionChanged once the post-selection delay has passed rather than on every arrow
        // key.
        tv.addPostSelectionChangedListener(this);
        // Both actions are created here before any context menu can open; the preview menu also
        // uses them, so the table viewer must exist first.
        m_gotoAction = new GoToAction();
        m_fileSubstAction = new MultiToggleFileSubstitutionAction();
        m_menuTableManager = new MenuManager();
        m_menuTableManager.setRemoveAllWhenShown(true);
        m_menuTableManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                // The table menu reads the table selection, while the preview menu reads the tree
                // selection.
                fillMenu(manager, getViewer().getSelection());
            }
        });
        table.setMenu(m_menuTableManager.createContextMenu(table));
        table.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                m_menuTableManager.dispose();
            }
        });
        return tv;
    }
    
    @Override
    protected boolean drawTable(Composite details) {
        // Draws the table into the sash rather than into details, so it becomes the sash's second
        // child.
        return super.drawTable(m_sform);
    }

    @Override
    public void setDetails(Composite details) {
        super.setDetails(details);
        // SWT requires one weight per sash child, so this depends on the three children added by
        // the draw methods.
        m_sform.setWeights(new int[] { 55, 25, 30 });
    }

    @Override
    protected void drawTopPart(Composite details) {
        // The sash must exist before the base draw methods run, because every part is drawn into
        // m_sform.
        m_sform = new SashForm(details, SWT.VERTICAL);
        // Assumes details already uses a GridLayout; the sash spans all of its columns and the
        // margins are reduced to one pixel.
        GridLayout layout = (GridLayout) details.getLayout();
        layout.marginWidth = 1;
        layout.marginHeight = 1;
        GridData data = GridDataUtil.createFill(layout.numColumns);
        m_sform.setLayoutData(data);
        super.drawTopPart(m_sform);
    }

    @Override
    public void setSelection(Object obj) {
        super.setSelection(obj);
        // The viewer is null before the table is created, and in that case the buttons are not
        // touched.
        if (getViewer() != null) {
            IStructuredSelection selection = (IStructuredSelection) getViewer().getSelection();
            updateButtons(selection);
        }
    }
    
    private void updateDataSourceView() {
        // The 500 ms delay lets a series of quick selection changes settle before the data source
        // view is updated.
        m_dataSourceViewUpdater.schedule(500 /* milliseconds */);
    }

    public ISelection getSelection() {
        ISelection sel = getViewer().getSelection();
        return sel;
    }

    /** @return a target provider for each substituter of the selection */
    ArrayList<SingleSubstTargetProvider> createArgumentsForTargetProvider(ISelection sel) {
        ArrayList<SingleSubstTargetProvider> arguments = new ArrayList<SingleSubstTargetProvider>();
        // Non-Substituter elements are skipped; the order of targets follows the order of the
        // selection.
        for (Object o : ((IStructuredSelection) sel).toList()) {
            if (o instanceof Substituter)
                arguments.add(new SingleSubstTargetProvider((Substituter) o));
        }
        return arguments;
    }

    @Override
    public void selectionChanged( SelectionChangedEvent event ) {
        // Schedules the view update first; the buttons are updated right away from the event's
        // selection.
        updateDataSourceView();
        updateButtons((IStructuredSelection) event.getSelection());
    }
    
    private void updateButtons(IStructuredSelection structuredSelection) {
        // Example: for three selected rows where only one has a data source, Unlink and Substitute
        // are enabled and Find More is disabled because more than one row is selected.
        boolean canRemoveSubst = false;
        for (Iterator iterator = structuredSelection.toList().iterator(); iterator.hasNext();)
        {
            // Every selected element is cast to Substituter; the loop stops at the first one with
            // a data source.
            Substituter su = (Substituter) iterator.next();
            if(su.getDataSource() != null)
            {
                canRemoveSubst = true;
                break;
            }
        }
        m_btnSubstitute.setEnabled(!structuredSelection.isEmpty());
        m_btnUnlink.setEnabled(canRemoveSubst);
        // Both checkboxes reflect global settings, so they are resynced in case another editor
        // changed them.
        m_btnShowCached.setSelection(ShowCachedItemsAction.isShowCachedItems());
        m_btnLinkDsv.setSelection(LoadTestEditorPlugin.isAutoLinkWithDsv());
        // Find More needs exactly one selected row whose substituted string is non-empty.
        m_btnFindMore.setEnabled(structuredSelection.size() == 1 &&
                getFirstSelectedSubstituter().getSubstitutedString().length() > 0);
    }

    @Override
    protected void drawButtonsArea() {

        // The three push buttons go into a new composite inside the table's parent, right-aligned
        // in one row of three columns.
        Composite buttonArea = getViewer().getControl().getParent();
        buttonArea = getFactory().createComposite(buttonArea);
        buttonArea.setLayout(new GridLayout(3, false));
        buttonArea.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

        m_btnSubstitute = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute.2"), SWT.PUSH | SWT.FLAT);  //$NON-NLS-1$
        m_btnSubstitute.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                onSubstitute();
            }
        });

        m_btnUnlink = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("Mnu.Unlink"),    SWT.PUSH | SWT.FLAT); //$NON-NLS-1$
        m_btnUnlink.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                onUnlink();
            }
        });

        m_btnFindMore = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("Mnu.Other.Input"), SWT.PUSH); //$NON-NLS-1$
        m_btnFindMore.setEnabled(false);
        m_btnFindMore.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                onFindMoreSelected();
            }
        });
        
        Composite optionsParent = getViewer().getControl().getParent();
        
        m_btnLinkDsv = DataCorrelationUtil.displayLinkWithDSVOption(getFactory(), optionsParent, 1);
        m_btnLinkDsv.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                LoadTestEditorPlugin.setAutoLinkWithDsv(m_btnLinkDsv.getSelection());
                // Turning auto-link on brings the data source view to the front and schedules an
                // update at once, with no delay.
                if (LoadTestEditorPlugin.isAutoLinkWithDsv() && DataSourceView.getInstance() != null) {
                    DataSourceView view = DataSourceView.getInstance();
                    if (view != null) {
                        view.getViewSite().getPage().bringToTop(view);
                    }   
                    m_dataSourceViewUpdater.schedule();
                }                    
            }
        });
        
        m_showCachedItems = new ShowCachedItemsAction();
        m_substituteMenu = new MenuManager();
        // Rebuilt on every show, so the cached list and the disabled entry follow the current
        // selection.
        m_substituteMenu.setRemoveAllWhenShown(true);
        m_substituteMenu.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                fillSubstituteMenu();
            }
        });
        
        m_btnShowCached = getFactory().createButton(optionsParent, LoadTestEditorPlugin.getResourceString("Show.Cached.Ds"), SWT.CHECK); //$NON-NLS-1$
        m_btnShowCached.setSelection(ShowCachedItemsAction.isShowCachedItems());
        m_btnShowCached.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                m_showCachedItems.run();
            }
        });
        // The substitute menu manager is disposed when the show-cached checkbox is disposed.
        m_btnShowCached.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                m_substituteMenu.dispose();
            }});
        // The base buttons are added after the ones created here.
        super.drawButtonsArea();
    }
    
    protected void onFindMoreSelected() {
        // Uses only the first selected substituter; the button is enabled only when exactly one is
        // selected.
        FindAndSubstituteAction action = new FindAndSubstituteAction((LoadTestEditor) getTestEditor(), getFirstSelectedSubstituter());
        action.run();
    }
    
    protected void fillMenu(IMenuManager menu, ISelection sel) {
        IStructuredSelection ssel = (IStructuredSelection) sel;
        // Go To gets a target only when exactly one element is selected; otherwise it is added
        // disabled and keeps its previous target.
        m_gotoAction.setEnabled(ssel.size() == 1);
        if(m_gotoAction.isEnabled()) {
            m_gotoAction.setTarget(ssel.getFirstElement());
        }
        menu.add(m_gotoAction);
        m_fileSubstAction.setEnabled(!ssel.isEmpty());
        if(m_fileSubstAction.isEnabled()) {
            // update() reads the table selection through getSubstitutersAsList, even when this
            // menu was opened from the preview tree.
            m_fileSubstAction.update();
            menu.add(m_fileSubstAction);
        }
    }

    private void fillSubstituteMenu() {
        // The dialog entry always comes first, followed by a separator.
        m_showCachedItems.update();
        m_substituteMenu.add(new InvokeDialogAction());
        m_substituteMenu.add(new Separator());
        
        Substituter su =  getFirstSelectedSubstituter();
        List listCache = ((LoadTestEditor)getTestEditor()).getCachedDataSources();
        // Only cached data sources that are also reachable from the owner of the first selected
        // substituter are listed.
        List listAll = LTTestUtil.getDataSources(DataCorrelationUtil.resolveDcOwnership(su), false, true);
        int added = 0;
        // At most the first ten cache entries are considered; for example, a cache of fifteen
        // where four of the first ten are reachable yields four entries.
        for (int i = 0; i < listCache.size() && i < 10; i++) {
            DataSource ds = (DataSource) listCache.get(i);
            if (listAll.contains(ds)) {
                String mtext = AbstractDataCorrelatingTextAttrField.getDataSourceMenuText(getTestEditor().getLabelProvider(), ds, getTestEditor());
                SubstitutionAction saction = new SubstitutionAction(mtext);
                m_substituteMenu.add(saction);
                saction.setDataSource(ds);
                // The data source already used by the first selected substituter is listed but
                // disabled.
                if (ds.equals(su.getDataSource())) {
                    saction.setEnabled(false);
                }
                added++;
            }
        }
        // The trailing separator is added only when at least one cached entry was added.
        if (added > 0) m_substituteMenu.add( new Separator());
    }

    protected void onSubstitute() {
        // With cached items shown, a dropdown anchored on the Substitute button is built and
        // opened; otherwise the dialog opens directly.
        if (ShowCachedItemsAction.isShowCachedItems()) {
        m_substituteMenu.update();
        Menu menu = m_substituteMenu.createContextMenu(m_btnSubstitute);
        m_btnSubstitute.setMenu(menu);
        menu.setVisible(true);
        } else {
            invokeDataSourceSelectionDialog();
        }
    }
    
    private void invokeDataSourceSelectionDialog() {
        Substituter su =  getFirstSelectedSubstituter();
        // The dialog is anchored at the owning element of the first selected substituter, while
        // the base action receives the whole selection.
        SelectDSFromDialogAction action = new SelectDSFromDialogAction((LoadTestEditor)getTestEditor(), DataCorrelationUtil.resolveDcOwnership(su));
        action.run(getDetails().getShell());
        // Afterwards, the labels of the selected elements are refreshed.
        getViewer().update(getSelectedElements().toArray(), null);        
    }
    
    private Substituter getFirstSelectedSubstituter() {
        IStructuredSelection ssel = (IStructuredSelection) getViewer().getSelection();
        // Returns null for an empty selection; any other element type fails the cast.
        Substituter su = (Substituter) ssel.getFirstElement();
        return su;
    }

    List<Substituter> getSubstitutersAsList()
    {
        List<Substituter> list = new ArrayList<Substituter>();
        // Copies the current selection into a new list without checking element types.
        list.addAll(((IStructuredSelection) getSelection()).toList());
        return list;
    }
    
    protected void onDelete() {
        IStructuredSelection ssel = (IStructuredSelection) getViewer().getSelection();
        // The row counts are taken before removal, because the comparison below needs the
        // selection as it was.
        int number_to_delete = ssel.size();
        int total_number = getSelectedElements().size();
        // Make sure we update the current selection item to be displayed, if needed after the delete
        // Work this out depending on the selected items, and what will be deleted.
        ExtActionHandler handler = (ExtActionHandler) (Object) getTestEditor().getProviders(getModelElementType()).getActionHandler();            
        boolean all = false;
        // doRemove reports whether everything was removed; when canRemove refuses, only the
        // trailing resync and dirty marking run.
        if(handler.canRemove(ssel)) {
            all = handler.doRemove(ssel.toList());
            getTestEditor().getForm().getMainSection().getTreeView().refresh(false);
            if(all && number_to_delete == total_number) {
                // We delete all, choose a neighbouring item
                List allSubs = getTestEditor().getProviders(getTestEditor().getTest()).getContentProvider().getChildrenAsList(getTestEditor().getTest());
                Object[] allDeleted = ssel.toArray();
                Object what = null;
                // With children [A,B,C,D] and B,C deleted, B's index is 1, so A is shown; deleting
                // A,B gives index 0, so the element after B, which is C, is shown; if no neighbour
                // is found, the test itself is shown.
                int index = allSubs.indexOf(allDeleted[0]);
                if(index > 0) {
                    what = allSubs.get(index - 1);
                } else {
                    index = allSubs.indexOf(allDeleted[allDeleted.length-1]);
                    if(index >= 0 && index < (allSubs.size() - 1)) {
                        what = allSubs.get(index + 1);
                    }
                }
                if(what == null) {
                    what = getTestEditor().getTest();
                }
                getTestEditor().displayObject(new ObjectTargetDescriptor(what));
            } else {
                // Selected elements whose parent is now null were removed, so they are dropped
                // before the surviving ones are reselected in the tree.
                List remaining = new ArrayList(getSelectedElements().toList());
                for (Iterator iter = remaining.iterator(); iter.hasNext();) {
                    Substituter su = (Substituter) iter.next();
                    if (su.getParent() == null)
                        iter.remove();
                }
                getTestEditor().getForm().getTreeSection().setSelection(new StructuredSelection(remaining),true);
                getViewer().refresh();
            }
        }
        // These steps run even when nothing was removed, so the editor is marked dirty in every
        // case.
        updateDataSourceView();
        updateButtons((IStructuredSelection) getViewer().getSelection());
        getTestEditor().markDirty();
    }
    
    protected void onUnlink() {
        IStructuredSelection ssel = (IStructuredSelection) getViewer().getSelection();
        // Only substituters that have a data source are unlinked; if none have one, the method
        // returns without marking the editor dirty.
        ArrayList<Substituter> substituters = new ArrayList<Substituter>();
        for (Iterator iterator = ssel.toList().iterator(); iterator.hasNext();)
        {
            Substituter su = (Substituter) iterator.next();
            if (su.getDataSource() != null) {
                substituters.add(su);
            }
        }

        if (substituters.size() == 0) {
            return;
        }
        
        for (Iterator iter = substituters.iterator(); iter.hasNext();) {
            Substituter su = (Substituter) iter.next();
            DataSource ds = su.getDataSource();
            CBActionElement hostSu =  DataCorrelationUtil.resolveDcOwnership(su);
            // For a harvester source, its owning element is marked modified; for any other source,
            // the source itself is.
            CBActionElement hostDs =  (ds instanceof CoreHarvester) ? DataCorrelationUtil.resolveDcOwnership((CoreHarvester) ds) : null;
            ModelStateManager.setStatusModified((hostDs == null)?ds:hostDs, su, getTestEditor());
            // The old source is kept in ds, because the manual-removal record below still needs it
            // after the link is cleared.
            su.setDataSource(null);
            ((LoadTestEditor)getTestEditor()).getRuleSetGeneratorHelper().
            manualDataCorrelation(new ManualRemoveSubstituterAction(su, (SubstituterHost)hostSu, ds));
            ModelStateManager.setStatusModified(su, ds, getTestEditor());
            getViewer().refresh(su);            
        }
        
        getTestEditor().refresh();
        updateDataSourceView();
        updateButtons((IStructuredSelection) getViewer().getSelection());
        getTestEditor().markDirty();
    }
    
    /**
     * Applies the base file-contents substitution toggle to every selected substituter that
     * supports it, instead of to a single one.
     */
    class MultiToggleFileSubstitutionAction extends ToggleFileSubstitutionAction {
        ArrayList<Substituter> m_convertableSubst = new ArrayList<Substituter>();
        
        public MultiToggleFileSubstitutionAction() {
            super(SubstituterMultiSelectLayoutProvider.this.getTestEditor());
        }
        
        @Override
        public void run() {
            for (Substituter su: m_convertableSubst) {
                // The current substituter is set before each convert, so onTypeChanged refreshes
                // the row that actually changed.
                setSubstituter(su);
                convert(su);
            }
            getTreeViewer().refresh();
        }
        
        @Override
        protected void onTypeChanged(SubstitutionType type)
        {
            // Refreshes that row and marks the editor dirty before the base class handles the type
            // change.
            getViewer().update(getSubstituter(), null);
            getTestEditor().markDirty();
            super.onTypeChanged(type);
        }    
        
        /**
         * Must run before run, because it fills m_convertableSubst; it disables the action and
         * passes the first convertible substituter, or null, to setSubstituter.
         */
        void update() {
            m_convertableSubst.clear();
            this.setEnabled(false);
            for (Substituter su: getSubstitutersAsList()) {
                // A substituter qualifies when supportsFileContentsSubstitution returns non-null
                // for its substituted attribute.
                if (DataCorrelationUtil.supportsFileContentsSubstitution(su.getSubstitutedAttribute()) != null) {
                    m_convertableSubst.add(su);
                }
            }
            setSubstituter(m_convertableSubst.isEmpty() ? null : m_convertableSubst.get(0));
        }
     }
    
    /**
     * Context menu action that opens the selected element in the editor.
     */
    class GoToAction extends Action{
        
        private Object m_target;
        
        GoToAction() {
            super(TestEditorPlugin.getString("Menu.GoTo")); //$NON-NLS-1$
        }
        
        public void setTarget(Object firstElement) {
            m_target =firstElement; 
        }
        @Override
        public void run() {
            if(prompt()) {
                // If no descriptor can be built for the target, the action does nothing; otherwise
                // it switches the view mode for the target before displaying it.
                ITargetDescriptor target = TargetDescriptorFactory.create(m_target, (LoadTestEditor) getTestEditor());
                if(target != null) {
                    ((LoadTestEditor) getTestEditor()).getToggleViewModeAction().run(target);
                    getTestEditor().displayObject(target);
                }
            }
        }
        private boolean prompt() {
            // Always returns true, so run never asks for confirmation.
            return true;
        }
    }
}
