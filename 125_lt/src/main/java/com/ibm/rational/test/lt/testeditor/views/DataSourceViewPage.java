/*
 * Implements an Eclipse page that shows the details of the current substitution target at the top
 * and, below it, a tab folder of data source categories from which the user picks a data source to
 * substitute into that target. Categories are built from configuration elements the editor
 * supplies, filtered by feature and sorted by defaultOrder. They are kept in m_handlers keyed by
 * id, and each tab item and the folder store that id in both directions. Editor selections reach
 * selectionChanged, which either schedules the debounced UpdaterJob to push the selected element
 * into every category or queues the selection while a target is set. Category selections go to
 * onDataSourceChanged instead, which arms the Substitute button. init has to run before
 * createControl and makeContributions, because both use the actions it builds.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorImages;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.ui.progress.UIJob;

/**
 * Data source view page. <li>Shows a tab folder, one tab item per category.
 * Categories are contributed via an extension point.
 * <li>Listens selection changes in the editor, and shows any data source action applicable to current selection.
 * 
 */
public class DataSourceViewPage extends Page implements ISelectionChangedListener {

    /**
     * Tree layout or list layout of contents. False by default. Static data.
     */
    public static boolean ms_showAsTree = false;

    /** Should we show usage of data source ? Static data */
    private static boolean ms_showUsage = false;
    /**
     * Static flag shared by every page and mirrored by SelectDataSourceAction. When it is true,
     * onSubstitutionTargetChanged switches to the tab of the target's existing data source and
     * selects that data source.
     */
    private static boolean ms_selectDs = false;
    /**
     * One job instance is reused for every update. It is created in the constructor, so it already
     * exists when createControl feeds it the first selection.
     */
    UpdaterJob m_updaterJob;

    /**
     * Extension point id that collectDsTypes reads straight from the platform registry.
     */
    public final static String DATASOURCE_CAT_ID = "com.ibm.rational.test.lt.testeditor.dataSourceCategory"; //$NON-NLS-1$
    /**
     * Attribute holding the category id used as the map key in collectDsTypes; elements whose
     * value is missing or blank are skipped there.
     */
    public final static String CAT_ID = "catId"; //$NON-NLS-1$
    public final static String MENU_TEXT_ID = "menuText"; //$NON-NLS-1$
    /**
     * Attribute parsed as an int to order the tabs in loadCategories; a missing or non-numeric
     * value sorts the element last.
     */
    public final static String DEFAULT_ORDER = "defaultOrder"; //$NON-NLS-1$

    private LoadTestEditor m_editor;

    /** scrollable form. */
    private ScrolledComposite m_form;

    /** Link showing the location of the substitution target. */
    private ImageHyperlink m_locationLink;
    /** Column name. */
    private StyledText m_columnName;
    /** Substitution value. */
    private StyledText m_substValue;
    /** link showing data source, if any used bu current substitution */
    private ImageHyperlink m_substitutionLink;
    /** Substitution button */
    private Button m_btnSubstitute;
    /** Hint text for substitute button. */
    private CLabel m_lblSubstitute;
    /** Tab folder containing categories. */
    private CTabFolder m_folder;

    /**
     * Maps each category's getId to the category. It is filled by loadCategories and iterated to
     * broadcast input, target and layout changes. Because it is a HashMap, its iteration order is
     * not the tab order.
     */
    private Map/* <String,IDataSourceCategory> */m_handlers;
    /**
     * The current target, where null means no target. hasSubstituteTarget tests it, and it is
     * assigned only in setSubstitutionTarget.
     */
    private ISubstitutionTargetProvider m_substitutionTarget;
    /**
     * Index 0 serves the view menu and context menu, and index 1 the toolbar. onCategoryActivated
     * and makeContributions point both at the active category.
     */
    private NewDataSourceAction[] m_newAction;
    private ShowUsageAction m_showUsageAction;
    private SelectDataSourceAction m_selectDsAction;
    private LinkWithEditor m_linkAction;

    /**
     * Fills the details group with the list background colour while a target exists, and recolours
     * the detail widgets so they blend into that fill.
     */
    class CustomPainter implements PaintListener {
        public void paintControl(PaintEvent event) {
            if (hasSubstituteTarget()) {
                Color clr = event.display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
                Group group = (Group) event.widget;
                Rectangle top = m_locationLink.getBounds();
                Rectangle bottom = group.getBounds();
                // Spans from two pixels above and left of the location link to the group's width
                // and height. For example, a link at (10,20) inside a 300x150 group gives the
                // rectangle (8,18,290,130).
                Rectangle white = new Rectangle(top.x - 2, top.y - 2, bottom.width - top.x, bottom.height - top.y);
                Rectangle update = new Rectangle(event.x, event.y, event.width, event.height);
                // Only the damaged area that falls inside that rectangle is filled; an event lying
                // wholly outside it paints nothing.
                update = white.intersection(update);

                if (!update.isEmpty()) {
                    GC gc = event.gc;
                    gc.setBackground(clr);
                    gc.setLineWidth(0);
                    gc.fillRoundRectangle(update.x, update.y, update.width, update.height, 2, 2);
                }
            }
        }

        /**
         * Switches the four detail widgets between the list background (target set) and the
         * parent's background (no target). It then redraws the parent so paintControl runs again
         * under the new state.
         */
        void updateForTarget() {
            Color clr;
            if (hasSubstituteTarget()) {
                clr = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
            } else {
                clr = m_locationLink.getParent().getBackground();
            }
            m_locationLink.setBackground(clr);
            m_substitutionLink.setBackground(clr);
            m_columnName.setBackground(clr);
            m_substValue.setBackground(clr);
            m_locationLink.getParent().redraw();
        }
    }

    /**
     * UI job that hands the first element of the latest editor selection to every category as
     * input. The visible tab's category goes first, so the shown content updates earliest.
     */
    class UpdaterJob extends UIJob {
        /**
         * Last selection handed to the job. onEditorSelectionChanged uses it to drop repeats,
         * refresh reuses it, and setSubstitutionTarget assigns it directly.
         */
        private IStructuredSelection m_prevSelection;

        UpdaterJob() {
            super(LoadTestEditorPlugin.getResourceString("Job.Updating.Dsw")); //$NON-NLS-1$
            setPriority(Job.SHORT);
        }

        @Override
        public boolean shouldRun() {
            // The job is skipped while the folder has not been created yet or has already been
            // disposed.
            if (m_folder != null && !m_folder.isDisposed()) {
                return true;
            }
            return false;
        }

        public IStatus runInUIThread(IProgressMonitor monitor) {
            IDataSourceCategory activeCat = null;
            IStructuredSelection sel = m_prevSelection;
            if (m_folder != null && !m_folder.isDisposed()) {
                CTabItem item = m_folder.getSelection();
                // The total work is the tab count, counting one unit for each category that
                // receives input.
                monitor.beginTask(LoadTestEditorPlugin.getResourceString("Job.Updating.Dsw"), m_folder.getItemCount()); //$NON-NLS-1$
                if (item != null) {
                    activeCat = getCategory(item);
                    if (activeCat != null) {
                        // An empty selection gives null here, so categories receive null as their
                        // input.
                        activeCat.setInput(sel.getFirstElement());
                    }
                    monitor.worked(1);
                }
                Iterator iter = m_handlers.values().iterator();
                // Cancellation stops the loop, leaving the remaining categories on their old
                // input; the job then reports CANCEL_STATUS.
                while (monitor.isCanceled() == false && iter.hasNext()) {
                    IDataSourceCategory cat = (IDataSourceCategory) iter.next();
                    if (cat != activeCat) {
                        cat.setInput(sel.getFirstElement());
                        monitor.worked(1);
                    }
                }
                monitor.done();
                return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
            }
            return Status.CANCEL_STATUS;
        }

        /**
         * A selection equal to the previous one is ignored. Otherwise the selection is stored and
         * the job is scheduled after the delay, through the site's progress service when the site
         * offers one, or directly otherwise.
         */
        public void onEditorSelectionChanged(IStructuredSelection sel, int delay) {
            if (m_prevSelection != null && sel.equals(m_prevSelection)) {
                return;
            }
            m_prevSelection = sel;
            IWorkbenchSiteProgressService srv = getProgressService();
            if (srv != null) {
                srv.schedule(this, delay, true);
            } else {
                schedule(delay);
            }
        }

        /**
         * Reruns the job at once with the stored selection; before any selection has been seen, it
         * does nothing.
         */
        public void refresh() {
            if (m_prevSelection == null) {
                return;
            }
            IWorkbenchSiteProgressService srv = getProgressService();
            if (srv != null) {
                srv.schedule(this, 0, true);
            } else {
                schedule();
            }
        }
    }

    /**
     * One of a pair of check actions that behave like radio buttons. m_otherAction is the index of
     * the partner in m_treeOrTableToggleAction, which this action unchecks when it runs.
     */
    class TreeOrTableToggleAction extends Action {
        boolean m_howToShow;// true will show data sources in a tree
        private int m_otherAction;

        TreeOrTableToggleAction(boolean showAsTree, int otherAction) {
            super(TestEditorPlugin.getString(showAsTree ? "Show.As.Tree" : "Show.As.List"), IAction.AS_CHECK_BOX); //$NON-NLS-1$ //$NON-NLS-2$
            m_howToShow = showAsTree;
            m_otherAction = otherAction;

            String key = m_howToShow ? "hierarchicalLayout.gif" : "flatLayout.gif"; //$NON-NLS-1$ //$NON-NLS-2$
            ImageDescriptor img = TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", key);//$NON-NLS-1$
            setImageDescriptor(img);
            setToolTipText(removeMnemonics(getText()));
            // Starts checked when this action's layout matches the static current layout.
            setChecked(m_howToShow == ms_showAsTree);
        }

        @Override
        public void run() {
            // The layout flag is static, so it applies to every page. refresh(null, null) then
            // asks each category to rebuild itself in the new layout.
            ms_showAsTree = m_howToShow;
            Iterator iter = m_handlers.values().iterator();
            while (iter.hasNext()) {
                IDataSourceCategory cat = (IDataSourceCategory) iter.next();
                cat.refresh(null, null);
            }
            m_treeOrTableToggleAction[m_otherAction].setChecked(false);
        }
    }

    /**
     * Clears the target by passing null to setSubstitutionTarget, which also keeps this action's
     * enabled state in step with whether a target exists.
     */
    class ClearTargetAction extends Action {
        ClearTargetAction() {
            super(LoadTestEditorPlugin.getResourceString("Clear.Target.Action")); //$NON-NLS-1$
            TestEditorImages images = TestEditorPlugin.getDefault().getImageManager();
            setToolTipText(LoadTestEditorPlugin.getResourceString("Clear.Target.Tooltip")); //$NON-NLS-1$
            setImageDescriptor(images.getImageDescriptor("e", "clear_co.gif")); //$NON-NLS-1$ //$NON-NLS-2$
            setDisabledImageDescriptor(images.getImageDescriptor("d", "clear_co.gif")); //$NON-NLS-1$ //$NON-NLS-2$

            // Sets only the initial state; later changes come from setSubstitutionTarget.
            setEnabled(hasSubstituteTarget());
        }

        @Override
        public void run() {
            setSubstitutionTarget(null);
        }
    }

    /**
     * Toggles the static ms_selectDs flag. Switching it on while a target exists reruns
     * onSubstitutionTargetChanged, so the existing data source's tab and entry are selected at
     * once.
     */
    class SelectDataSourceAction extends Action {
        SelectDataSourceAction() {
            super(LoadTestEditorPlugin.getResourceString("Action.Existing.Ds"), IAction.AS_CHECK_BOX); //$NON-NLS-1$
            setChecked(ms_selectDs);
        }

        @Override
        public void run() {
            super.run();
            ms_selectDs = isChecked();

            // Switching the flag off needs no rerun, because the current tab and selection simply
            // stay as they are.
            if (ms_selectDs && hasSubstituteTarget()) {
                onSubstitutionTargetChanged();
            }
        }
    }

    /**
     * Stores the check state in the static ms_showUsage and reruns the updater job, so every
     * category receives its input again under the new setting.
     */
    class ShowUsageAction extends Action {
        ShowUsageAction() {
            super(LoadTestEditorPlugin.getResourceString("Action.ShowUsage"), IAction.AS_CHECK_BOX); //$NON-NLS-1$
            setChecked(ms_showUsage);
        }

        @Override
        public void run() {
            super.run();
            ms_showUsage = isChecked();
            m_updaterJob.refresh();
        }
    }

    /**
     * Its label is fixed, but its image, tooltip and enabled state come from the category passed
     * to setCategory. run asks the active category to create a data source and then selects the
     * result.
     */
    class NewDataSourceAction extends Action {
        protected NewDataSourceAction(boolean isToolBar) {
            super(LoadTestEditorPlugin.getResourceString("Mnu.New")); //$NON-NLS-1$
            setToolTipText(LoadTestEditorPlugin.getResourceString("NewDataSourceAction.Tltip")); //$NON-NLS-1$
            // In init the folder does not exist yet, so getActiveCategory returns null here and
            // the action starts disabled.
            setCategory(getActiveCategory());
        }

        @Override
        public void run() {
            // Any exception thrown while creating the data source goes to SafeRunner instead of
            // propagating out of the action.
            SafeRunner.run(new ISafeRunnable() {
                public void handleException(Throwable exception) {
                }

                public void run() throws Exception {
                    INewDataSourceCreator cat = (INewDataSourceCreator) getActiveCategory();
                    DataSource ds = cat.create();
                    // A null result from create selects nothing.
                    if (ds != null) {
                        IDataSourceCategory category = (IDataSourceCategory) cat;
                        // Selecting the new data source in the category's own viewer makes that
                        // viewer's selection listeners fire; in loadCategories the category
                        // registers itself as one of them.
                        category.getClientSelectionProvider().setSelection(new StructuredSelection(ds));
                    }
                }
            });
        }

        /**
         * A null category, or one that does not implement INewDataSourceCreator, clears the image
         * and tooltip and disables the action. Otherwise canCreateNew decides enablement, and
         * updateAction lets the category set the action's look.
         */
        public void setCategory(IDataSourceCategory cat) {
            boolean notSupported = cat == null || !(cat instanceof INewDataSourceCreator);
            if (notSupported) {
                setImageDescriptor(null);
                setToolTipText(null);
                setEnabled(false);
            } else {
                INewDataSourceCreator c = (INewDataSourceCreator) cat;
                boolean enabled = c.canCreateNew();
                setEnabled(enabled);
                c.updateAction(this);
            }
        }
    }

    /**
     * Radio menu entry for one tab, labelled through the Number.Item.Mask pattern with a 1-based
     * index and the tab text. For example, no = 2 formats the number 3.
     */
    class ShowTabAction extends Action {

        private CTabItem m_item;

        public ShowTabAction(int no, CTabItem item) {
            super("", AS_RADIO_BUTTON); //$NON-NLS-1$
            String name = LoadTestEditorPlugin.getResourceString("Number.Item.Mask"); //$NON-NLS-1$
            name = MessageFormat.format(name, new Object[] {
                    new Integer(no + 1), item.getText()
            });
            setText(name);
            getCategory(item);

            m_item = item;
            // Each instance adds its own folder listener, which keeps this entry's radio check in
            // step with whichever tab becomes selected, including through clicks on the tabs.
            m_folder.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    setChecked(event.item.equals(m_item));
                }
            });
        }

        @Override
        public void run() {
            // A programmatic setSelection on an SWT folder does not notify its selection
            // listeners. onCategoryActivated is therefore called directly so the New actions
            // follow the new tab.
            m_folder.setSelection(m_item);
            m_folder.showItem(m_item);
            onCategoryActivated(m_item);
        }

    }

    /**
     * Starts checked. Checking it again jumps to the current target when GoToTarget is enabled.
     * While it is unchecked, setSubstitutionTarget ignores new non-null targets.
     */
    class LinkWithEditor extends Action {
        LinkWithEditor() {
            super(TestEditorPlugin.getString("action.label.LinkWithEditor"), Action.AS_CHECK_BOX); //$NON-NLS-1$
            ImageDescriptor id = TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "linked.gif");//$NON-NLS-1$
            setImageDescriptor(id);
            setToolTipText(TestEditorPlugin.getString("action.tooltip.LinkWithEditor")); //$NON-NLS-1$
            setChecked(true);
        }

        @Override
        public void run() {
            super.run();
            if (isChecked()) {
                if (m_gotoTargetAction.isEnabled()) {
                    m_gotoTargetAction.run();
                }
            }
        }
    }

    /**
     * Starts disabled; setSubstitutionTarget enables it exactly when a target exists.
     */
    class GoToTarget extends Action {
        GoToTarget() {
            super(LoadTestEditorPlugin.getResourceString("Action.GoToTarget")); //$NON-NLS-1$
            setEnabled(false);
        }

        @Override
        public void run() {
            // After the editor navigates to the target, the location link and the enablement of
            // previous and next are refreshed from the provider.
            if (hasSubstituteTarget()) {
                getSubstitutionTarget().navigateTo();
                updateTargetName();
                m_actNext.update();
                m_actPrev.update();
            }
        }
    }

    /**
     * Fed by onDataSourceChanged with category selections. It is enabled only for a one-element
     * selection for which TargetDescriptorFactory returns a descriptor, and run opens that
     * descriptor in the editor under a busy cursor.
     */
    class GoToDataSource extends SelectionListenerAction {
        ITargetDescriptor m_descriptor = null;

        GoToDataSource() {
            super(LoadTestEditorPlugin.getResourceString("Action.GoToDataSource")); //$NON-NLS-1$
            setEnabled(false);
        }

        public void run() {
            if (!isEnabled()) {
                return;
            }
            BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                public void run() {
                    m_editor.displayObject(m_descriptor);
                }
            });
        }

        protected boolean updateSelection(IStructuredSelection selection) {
            // A selection of zero elements, or of two or more, disables the action, and so does an
            // element that has no descriptor.
            if (selection.size() == 1) {
                Object element = selection.getFirstElement();
                m_descriptor = TargetDescriptorFactory.create(element, m_editor);
                if (null != m_descriptor) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * The cached descriptor is dropped together with the base class cache.
         */
        protected void clearCache() {
            m_descriptor = null;
            super.clearCache();
        }
    }

    /**
     * Moves among the positions of a MultiTargetProvider target. m_step is +1 for next and -1 for
     * previous.
     */
    class MultiTargetNavigateAction extends Action {
        int m_step;

        MultiTargetNavigateAction(boolean forward) {
            m_step = forward ? 1 : -1;
            setText(forward ? LoadTestEditorPlugin.getResourceString("display.next_title") : LoadTestEditorPlugin.getResourceString("display.previous_title")); //$NON-NLS-1$ //$NON-NLS-2$
            String name = forward ? "select_next.gif" : "select_prev.gif";//$NON-NLS-1$ //$NON-NLS-2$
            ImageDescriptor imgd = TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", name);//$NON-NLS-1$
            setImageDescriptor(imgd);
            imgd = TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("d", name);//$NON-NLS-1$
            setDisabledImageDescriptor(imgd);
            update();
        }

        /**
         * Disabled unless the target is a MultiTargetProvider. When it is, next is disabled at the
         * last position and previous at the first.
         */
        void update() {
            boolean enabled = hasSubstituteTarget() && getSubstitutionTarget() instanceof MultiTargetProvider;
            if (enabled == false) {
                setEnabled(false);
                return;
            }
            MultiTargetProvider prov = (MultiTargetProvider) getSubstitutionTarget();
            if (m_step == 1) {
                enabled = prov.isLast() == false;
            } else {
                enabled = prov.isFirst() == false;
            }
            setEnabled(enabled);
        }

        // relays the event to the current substitution target provider
        public void run() {
            // The cast holds because update keeps the action disabled unless the target is a
            // MultiTargetProvider.
            MultiTargetProvider prov = (MultiTargetProvider) getSubstitutionTarget();
            if (m_step == 1) {
                prov.gotoNext();
            } else {
                prov.gotoPrev();
            }
            // Redisplays the target at its new position; through onSubstitutionTargetChanged this
            // also re-evaluates both navigation actions.
            showSubstitutionTarget();
        }
    }

    /**
     * Data source used by the target's Substituter, or null. showSubstitutionTarget and
     * onSubstitutionTargetChanged recompute it.
     */
    private DataSource m_existingDataSource = null;
    private GoToTarget m_gotoTargetAction;
    private GoToDataSource m_gotoDsAction;
    /**
     * Editor selection queued while a target is set. setSubstitutionTarget replays it, and
     * onEditorSelectionChanged clears it.
     */
    private IStructuredSelection m_selection;
    private ClearTargetAction m_clearTargetAction;

    MultiTargetNavigateAction m_actNext;
    MultiTargetNavigateAction m_actPrev;

    CustomPainter m_painter;
    /**
     * Assigned in makeContributions and null before that, so every use is guarded by a null check.
     */
    private IStatusLineManager m_statusLine;
    private IWorkbenchPart m_viewPart;
    private TreeOrTableToggleAction[] m_treeOrTableToggleAction;

    /**
     * Constructs the view page.
     * 
     * @param editor
     */
    public DataSourceViewPage(IWorkbenchPart viewPart, LoadTestEditor editor) {
        // Only stores references and creates helpers here. Widgets are built in createControl, and
        // actions in init.
        m_editor = editor;
        m_updaterJob = new UpdaterJob();
        m_painter = new CustomPainter();
        m_viewPart = viewPart;

    }

    public void createControl(Composite parent) {
        m_form = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        m_form.setLayoutData(GridDataUtil.createFill());

        m_form.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
        m_form.setExpandHorizontal(true);
        m_form.setExpandVertical(true);

        Composite comp = new Composite(m_form, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        comp.setLayout(layout);
        GridData data = GridDataUtil.createFill();
        comp.setLayoutData(data);

        m_form.setContent(comp);
        // Up part.
        createTopPart(comp);
        // Bottom part. tab folder containing list of available data sources.
        createBottomPart(comp);

        // The minimum size is taken after both parts exist, so the scrolled composite shows scroll
        // bars once the view is smaller than its natural size.
        m_form.setMinSize(comp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // Seeds the page with the editor tree's current selection and target, so it is filled
        // before the first change event arrives.
        TreeViewer viewer = m_editor.getForm().getTreeSection().getTreeView();
        onEditorSelectionChanged(viewer.getSelection());
        showSubstitutionTarget();

        LT_HelpListener.addHelpListener(parent, "DataSourceView", true); //$NON-NLS-1$
    }

    /**
     * Displays <li>Substitution target, if any <li>Type of this data source <li>Column name <li>Substitution value <li>Data source being substituted, if any.
     */
    private void showSubstitutionTarget() {
        // The substitute link starts hidden and is shown again only when the target's Substituter
        // has a data source.
        String dataSourceName = ""; //$NON-NLS-1$
        m_existingDataSource = null;
        m_substitutionLink.setVisible(false);
        // has target?
        if (getSubstitutionTarget() != null) {
            updateTargetName();
            String txt = getSubstitutionTarget().getColumnName();
            txt = txt == null ? "" : txt; //$NON-NLS-1$
            // The field shows at most 200 characters plus a count, while the tooltip carries the
            // longer shortened form. The vertical bar is shown only for text that spans more than
            // one line.
            m_columnName.setText(shortenText(txt, false, true));
            m_columnName.getVerticalBar().setVisible(m_columnName.getLineCount() > 1);

            m_columnName.setToolTipText(shortenText(txt, true, true));

            txt = getSubstitutionTarget().getSubstitutionRange();
            txt = txt == null ? "" : txt; //$NON-NLS-1$
            m_substValue.setText(shortenText(txt, false, true));
            m_substValue.getVerticalBar().setVisible(m_substValue.getLineCount() > 1);
            m_substValue.setToolTipText(shortenText(txt, true, true));
            // now the data source
            Object currentDs = getSubstitutionTarget().getTarget();
            if (currentDs instanceof Substituter) {
                m_existingDataSource = ((Substituter) currentDs).getDataSource();
                if (m_existingDataSource != null) {
                    m_substitutionLink.setVisible(true);
                    dataSourceName = m_editor.getLabelFor(m_existingDataSource);
                    m_substitutionLink.setToolTipText(EditorUiUtil.shortenText(dataSourceName, true));
                    // The full name goes to the tooltip, while the link text is cut to fit the
                    // link's current width.
                    dataSourceName = Dialog.shortenText(dataSourceName, m_substitutionLink);
                    m_substitutionLink.setImage(m_editor.getImageFor(m_existingDataSource));
                }
            }
        } else {
            m_columnName.setText(""); //$NON-NLS-1$
            m_columnName.getVerticalBar().setVisible(false);
            m_substValue.setText(""); //$NON-NLS-1$
            m_substValue.getVerticalBar().setVisible(false);
            // With no target the location link is hidden; updateTargetName shows it again once a
            // target with a label is set.
            m_locationLink.setVisible(false);
        }
        m_substitutionLink.setText(dataSourceName);
        // Any change of target disables Substitute; onDataSourceChanged enables it again on the
        // next category selection.
        enableSubstituteButton(false, null);
        // Laid out from the form's parent, with changes passed down, so new text lengths and
        // visibility changes resize the widgets.
        m_form.getParent().layout(true, true);
        onSubstitutionTargetChanged();
    }

    /**
     * Requires a non-null target. A null label hides the link, and the tooltip is filled only when
     * the target object is a Substituter; otherwise it is cleared to null.
     */
    void updateTargetName() {
        String txt = getSubstitutionTarget().getLabel();
        m_locationLink.setVisible(txt != null);
        m_locationLink.setText(txt == null ? "" : txt); //$NON-NLS-1$
        m_locationLink.setImage(getSubstitutionTarget().getImage());
        txt = null;
        if (getSubstitutionTarget().getTarget() instanceof Substituter) {
            LT_LabelProvider prov = m_editor.getLabelProvider();
            txt = prov.getTooltipText(((Substituter) getSubstitutionTarget().getTarget()));
            txt = EditorUiUtil.shortenText(txt, true);
        }
        m_locationLink.setToolTipText(txt);
    }

    /**
     * For tooltips, EditorUiUtil shortens the text, and the total length is appended only when
     * shortening changed it. For fields, text over 200 characters is cut to 200, followed by "..."
     * and optionally a line with the total. For example, 350 characters become 200 + "..." + a
     * newline + a count of 350. Text of 200 characters or fewer is returned unchanged.
     */
    private String shortenText(String txt, boolean toolTip, boolean includeCounter) {
        int len = txt.length();
        if (toolTip) {
            txt = EditorUiUtil.shortenText(txt, true);
            if (includeCounter) {
                if (txt.length() != len) {
                    txt += MessageFormat.format(TestEditorPlugin.getString("Total.Chars"), new Object[] {
                        new Integer(len)
                    }); //$NON-NLS-1$
                }
            }
            return txt;
        }
        if (len > 200) {
            StringBuilder sb = new StringBuilder(txt.substring(0, 200));
            sb.append("..."); //$NON-NLS-1$
            if (includeCounter) {
                sb.append(Text.DELIMITER);
                sb.append(MessageFormat.format(TestEditorPlugin.getString("Total.Chars"), new Object[] {
                    new Integer(len)
                })); //$NON-NLS-1$
            }
            txt = sb.toString();
        }
        return txt;
    }

    /**
     * Locates which data source category should be activated based on the data source used by the target.<br>
     * If show-ds is on, the category of the existing data source type is shown and selects that data source.<br>
     * Otherwise the currently selected category stays active. All categories are notified of the target change.
     */
    private void onSubstitutionTargetChanged() {
        // what exists in the target?
        m_existingDataSource = null;
        // Without a target, or when the target object is not a Substituter, no existing data
        // source is recorded, and the selected tab simply stays active.
        Object target = hasSubstituteTarget() ? getSubstitutionTarget().getTarget() : null;
        if (target != null && target instanceof Substituter) {
            m_existingDataSource = ((Substituter) target).getDataSource();
        }
        CTabItem activeTab = null;
        IDataSourceCategory activeCat = null;
        // this loop finds activeCat
        Iterator iter = m_handlers.values().iterator();
        // Runs only when an existing data source is known. The first category, in HashMap order,
        // whose isValidType accepts it becomes active.
        while (m_existingDataSource != null && iter.hasNext()) {
            IDataSourceCategory cat = (IDataSourceCategory) iter.next();
            if (!cat.isValidType(m_existingDataSource)) {
                continue;
            }
            activeCat = cat;
            activeTab = getTabForCategory(activeCat);
            // The tab is switched only with ms_selectDs on; otherwise the matching category is
            // still notified first, but the visible tab does not change.
            if (activeTab != m_folder.getSelection() && ms_selectDs) {
                m_folder.showItem(activeTab);
                m_folder.setSelection(activeTab);
            }
            break;
        }
        // Falls back to the selected tab's category when no category matched or no data source
        // exists.
        if (activeCat == null) {
            activeTab = m_folder.getSelection();
            if (activeTab != null) {
                activeCat = getCategory(activeTab);
            }
        }
        // The active category is notified first, then every other one, so each category sees each
        // target change exactly once.
        if (activeCat != null) {
            activeCat.targetChanged();
        }

        Iterator catIter = m_handlers.values().iterator();
        // then refresh the other categories
        while (catIter.hasNext()) {
            IDataSourceCategory cat = (IDataSourceCategory) catIter.next();
            if (cat != activeCat) {
                cat.targetChanged();
            }
        }
        // The existing data source is selected in the active category only when ms_selectDs is on.
        if (m_existingDataSource != null && activeCat != null && ms_selectDs) {
            activeCat.setSelection(new StructuredSelection(m_existingDataSource));
        }

        // The painter colours and the previous and next states depend on the target, so they are
        // refreshed last.
        m_painter.updateForTarget();
        m_actNext.update();
        m_actPrev.update();
    }

    /**
     * Looks up the folder data stored under the category id by loadCategories; an id that has no
     * tab gives null.
     */
    private CTabItem getTabForCategory(IDataSourceCategory theCat) {
        return (CTabItem) m_folder.getData(theCat.getId());
    }

    private void createBottomPart(Composite form) {
        createSubstituteButton(form);
        // createSubstituteButton runs first, so the button row sits above the tab folder in the
        // grid.
        m_folder = new CTabFolder(form, SWT.BORDER | SWT.TOP | SWT.MULTI);
        m_folder.setSimple(false);
        Display display = m_folder.getDisplay();
        // The selected tab is shaded with a gradient from the title background into the gradient
        // colour, at stops of 50 and 100 percent.
        m_folder.setSelectionBackground(
                new Color[] {
                        display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
                        display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT),
                        display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT)
                },
                new int[] {
                        50, 100
                });
        m_folder.setSelectionForeground(display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
        GridData data = GridDataUtil.createFill();
        // Keeps at least 100 pixels of height for the folder and requests a width of 100 pixels.
        data.minimumHeight = 100;
        data.widthHint = 100;
        m_folder.setLayoutData(data);

        loadCategories(m_folder);
        // Requires at least one loaded category, because getItem(0) has no item to return
        // otherwise. Selecting it programmatically does not reach the listener added just below.
        m_folder.showItem(m_folder.getItem(0));
        m_folder.setSelection(m_folder.getItem(0));
        m_folder.showSelection();
        m_folder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                onCategoryActivated((CTabItem) event.item);
            }
        });
    }

    /**
     * Points both New actions at the category of the newly shown tab; an item whose category is
     * unknown disables them.
     */
    protected void onCategoryActivated(CTabItem item) {
        IDataSourceCategory cat = getCategory(item);
        m_newAction[0].setCategory(cat);
        m_newAction[1].setCategory(cat);
    }

    /**
     * Kickoff page contributors for extension point:com.ibm.rational.test.lt.testeditor.dataSourceCategory
     * 
     * @param folder
     */
    private void loadCategories(CTabFolder folder) {
        // Elements are first filtered, keeping only those whose forFeature the test's feature
        // manager can add. They are then sorted by defaultOrder, and one tab is created per
        // element in that order.
        IConfigurationElement[] elements = m_editor.getSupportedDataSources(null);
        LTFeatureManager fm = (LTFeatureManager) m_editor.getLtTest().getResources();
        m_handlers = new HashMap();

        // Sort elements
        List/* <IConfigurationElement> */sortedCategories = new ArrayList();
        for (int j = 0; j < elements.length; j++) {
            IConfigurationElement element = elements[j];
            try {
                String feature = element.getAttribute("forFeature"); //$NON-NLS-1$
                // A missing forFeature attribute, a refused feature, or an exception while reading
                // the element drops that element.
                if (feature == null || !fm.canAddFeature(feature)) {
                    continue;
                }
                sortedCategories.add(element);
            } catch (Exception e) {
                continue;
            }
        }
        // Sorted ascending by defaultOrder. Collections.sort is stable, so elements with equal
        // orders keep the order the editor returned them in.
        Collections.sort(sortedCategories, new Comparator() {
            public int compare(Object o1, Object o2) {
                int order1;
                int order2;
                order1 = getOrder((IConfigurationElement) o1);
                order2 = getOrder((IConfigurationElement) o2);

                return order1 - order2;
            }

            int getOrder(IConfigurationElement element) {
                try {
                    String order = element.getAttribute(DEFAULT_ORDER);
                    return Integer.parseInt(order);
                } catch (Exception e) {
                    return Integer.MAX_VALUE;
                }

            }
        });

        Iterator itr = sortedCategories.iterator();

        while (itr.hasNext()) {
            IConfigurationElement element = (IConfigurationElement) itr.next();
            try {
                // A failure anywhere in building a category is printed, and the loop moves on to
                // the next element.
                IDataSourceCategory cat = (IDataSourceCategory) element.createExecutableExtension("class"); //$NON-NLS-1$
                // Tabs are appended while walking the sorted list, so tab order follows
                // defaultOrder.
                CTabItem item = new CTabItem(folder, SWT.NONE, folder.getItemCount());
                // init gives the category this page before createContents builds its control
                // inside the tab.
                cat.init(this);
                Control ctrl = cat.createContents(item, m_editor);
                String s = cat.getTooltip();
                item.setToolTipText(s == null ? cat.getTitle() : s);
                item.setText(cat.getTitle());
                item.setImage(cat.getImage());
                cat.createContextMenu(ctrl);
                item.setControl(ctrl);
                m_handlers.put(cat.getId(), cat);
                // The id is stored both on the tab and on the folder under that id.
                // getCategory(CTabItem) relies on the first mapping, and getTabForCategory and
                // showCategory rely on the second.
                item.setData("id", cat.getId()); //$NON-NLS-1$
                m_folder.setData(cat.getId(), item);

                // The category listens to its own client viewer, and the page listens to the
                // category. Viewer selections therefore reach selectionChanged with the category
                // as provider, which routes them to onDataSourceChanged.
                cat.getClientSelectionProvider().addSelectionChangedListener(cat);
                cat.addSelectionChangedListener(this);

            } catch (Exception ex) {
                System.err.println(ex);
                continue;
            }
        }
    }

    /**
     * Creates the 'Substitute' button which is used to do the actual substitution process.
     */
    private void createSubstituteButton(Composite form) {
        // A two-column row: the Substitute button and a hint label. The button's data holds the
        // data source or string locator picked in onDataSourceChanged, and onSubstitute reads it
        // back.
        Composite parent = new Composite(form, SWT.NONE);
        parent.setLayoutData(GridDataUtil.createHorizontalFill());
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        parent.setLayout(layout);

        m_btnSubstitute = new Button(parent, SWT.PUSH);
        m_btnSubstitute.setText(LoadTestEditorPlugin.getResourceString("Mnu.Subst.From")); //$NON-NLS-1$
        m_btnSubstitute.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_candidate.gif"));//$NON-NLS-1$
        m_btnSubstitute.setLayoutData(new GridData());
        m_btnSubstitute.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                onSubstitute();
            }
        });

        m_lblSubstitute = new CLabel(parent, SWT.NONE);
        m_lblSubstitute.setLayoutData(GridDataUtil.createHorizontalFill());
        m_btnSubstitute.setEnabled(false);
    }

    /**
     * Event handler for user initiated 'Substitute' button. Passes current data source to the substitution target provider.<br>
     * If the selected item is a string locator, a correlation harvester is created from it first and that is passed instead.
     */
    protected void onSubstitute() {
        // Nothing happens without a target. With one, a string locator is first turned into a
        // correlation harvester, then the target is navigated to and doSubstitute is called with
        // the active category id.
        if (!hasSubstituteTarget()) {
            return;
        }

        Object object = m_btnSubstitute.getData();
        // make sure prev error message, if any is cleared
        if (m_statusLine != null) {
            m_statusLine.setErrorMessage(null);
        }
        // If building the harvester fails, the DCException message goes to the status line and the
        // substitution is dropped.
        if (object instanceof IDCStringLocator) {
            try {
                object = DataCorrelationUtil.createCorrelationHarvester((IDCStringLocator) object, m_editor);
            } catch (DCException e) {
                if (m_statusLine != null) {
                    m_statusLine.setErrorMessage(e.getLocalizedMessage());
                }
                return;
            }
        }

        if (object != null) {
            getSubstitutionTarget().navigateTo();
            // The object is cast to DataSource here, so the button data has to be a DataSource by
            // this point, either selected directly or the harvester just created.
            boolean done = getSubstitutionTarget().doSubstitute((DataSource) object, getActiveCategory().getId());
            // Replays the result as a selection from the active category, so onDataSourceChanged
            // refreshes the hint label, status line and button for the substituted object.
            selectionChanged(new SelectionChangedEvent(getActiveCategory(), new StructuredSelection(object)));

            // A single target is cleared after use. A multi-target provider keeps its target and
            // is redisplayed, so its current position can be substituted next.
            if (!(getSubstitutionTarget() instanceof MultiTargetProvider)) {
                setSubstitutionTarget(null);
            } else {
                showSubstitutionTarget();
            }

            // The success message and the editor's data source cache both depend on doSubstitute
            // returning true and on the status line being set.
            if (done && m_statusLine != null) {
                // Display the create message.
                m_statusLine.setMessage(LoadTestEditorPlugin.getResourceString("Msg.DC.Created.2")); //$NON-NLS-1$
                getEditor().cacheDataSource((DataSource) object);
            }
        }
    }

    /**
     * The details group becomes a drop target for link drops of local selections. A drop runs
     * onSubstitute, which uses the data source already held by the Substitute button rather than
     * the dropped data.
     */
    private void createTopPart(Composite form) {
        Composite parent = new Group(form, SWT.SHADOW_NONE);
        GridData data = GridDataUtil.createHorizontalFill();
        data.verticalAlignment = SWT.BEGINNING;
        parent.setLayoutData(data);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        parent.setLayout(layout);
        Control ctrl = createDetailsAra(parent);
        // Create drop target
        int operations = DND.DROP_LINK;
        Transfer[] types = new Transfer[] {
            LocalSelectionTransfer.getTransfer()
        };
        DropTarget target = new DropTarget(ctrl, operations);
        target.setTransfer(types);
        target.addDropListener(new DropTargetAdapter() {
            public void dragEnter(DropTargetEvent event) {
                super.dragEnter(event);
                // Forces a link operation on entry, so the drop is accepted whichever modifier
                // keys are held.
                event.detail = DND.DROP_LINK;
            }

            public void drop(DropTargetEvent event) {
                onSubstitute();
            }
        });
        ctrl.addPaintListener(m_painter);
    }

    /**
     * Creates the upper part of the view page having various labels containing details about the target.
     * 
     * @param parent
     * @return the parent composite. Used to install drop target.
     */
    private Control createDetailsAra(Composite parent) {
        // A two-column grid of bold captions with value widgets. The form toolkit used for the
        // hyperlinks lives as long as this group and is disposed with it.
        Group group = new Group(parent, SWT.NO_REDRAW_RESIZE | SWT.DOUBLE_BUFFERED);
        group.setLayoutData(GridDataUtil.createFill());
        // 2 cols
        group.setLayout(new GridLayout(2, false));
        group.setText(LoadTestEditorPlugin.getResourceString("Dsw.Group.Label")); //$NON-NLS-1$

        // Data source type
        Label label = new Label(group, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getResourceString("Dsw.Type.Label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

        final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
        group.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });
        LoadTestWidgetFactory factory = new LoadTestWidgetFactory(toolkit);
        // Clicking the location link has the same effect as the GoToTarget action, and only while
        // that action is enabled.
        HyperlinkAdapter hlListner = new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent event) {
                if (m_gotoTargetAction.isEnabled()) {
                    m_gotoTargetAction.run();
                }
            }
        };
        m_locationLink = factory.createHyperlink(group, "", null, true, hlListner); //$NON-NLS-1$
        m_locationLink.setLayoutData(GridDataUtil.createHorizontalFill());
        // Column name.
        label = new Label(group, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getResourceString("Dsw.ColumnName.Label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

        m_columnName = new StyledText(group, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.FLAT);
        m_columnName.setBackground(group.getBackground());
        GridData data = GridDataUtil.createHorizontalFill();
        // Each value field starts one line tall; showSubstitutionTarget shows its scroll bar for
        // multi-line text.
        data.heightHint = data.minimumHeight = m_columnName.getLineHeight();
        m_columnName.setLayoutData(data);
        // Substitution value.
        label = new Label(group, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getResourceString("Dsw.Value.Label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

        m_substValue = new StyledText(group, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.FLAT);
        m_substValue.setBackground(group.getBackground());
        data = GridDataUtil.createHorizontalFill();
        data.heightHint = data.minimumHeight = m_substValue.getLineHeight();
        m_substValue.setLayoutData(data);

        // data source
        label = new Label(group, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$
        data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        label.setLayoutData(data);
        label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

        // Opens the data source used by the current target's Substituter in the editor; for any
        // other target object, a click does nothing.
        hlListner = new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent event) {
                Object object = getSubstitutionTarget().getTarget();
                object = object instanceof Substituter ? ((Substituter) object).getDataSource() : null;
                if (object != null) {
                    // running in UI thread.
                    m_editor.displayObject(TargetDescriptorFactory.create(object, m_editor));
                }
            }

        };

        m_substitutionLink = factory.createHyperlink(group, TestEditorPlugin.getString("None"), null, true, hlListner); //$NON-NLS-1$
        m_substitutionLink.setVisible(false);
        data = (GridData) m_substitutionLink.getLayoutData();
        return group;
    }

    /**
     * Redisplays the target, so the column name and substitution value are read again from the
     * provider.
     */
    protected void onDecodingChanged() {
        showSubstitutionTarget();
    }

    protected void onNext() {
    };

    protected void onPrevious() {
    };

    public Control getControl() {
        return m_form;
    }

    /**
     * Focuses the selected tab's control, or the folder itself when no tab is selected.
     */
    public void setFocus() {
        CTabItem item = m_folder.getSelection();
        if (item != null) {
            item.getControl().setFocus();
        } else {
            m_folder.setFocus();
        }
    }

    /**
     * If a target is set and clearable, each of its string locators is checked first. A locator
     * whose action is missing or detached from a parent, or a null locator array, clears the
     * target. The event is then routed by its provider.
     */
    public void selectionChanged(SelectionChangedEvent event) {
        ISelectionProvider provider = event.getSelectionProvider();
        // if the selection is invalid.
        if (getSubstitutionTarget() != null && m_clearTargetAction.isEnabled()) {
            IDCStringLocator[] strLocs = getSubstitutionTarget().getTargetsAsStringLocators();
            if (strLocs != null) {
                for (int i = 0; i < strLocs.length; i++) {
                    IDCStringLocator locator = strLocs[i];
                    if ((locator.getAction() == null) || locator.getAction().getParent() == null) {
                        // Reset the target
                        m_clearTargetAction.run();
                    }
                }
            } else {
                // Reset the target
                m_clearTargetAction.run();
            }
        }
        if (provider instanceof IDataSourceCategory) {
            onDataSourceChanged(event);
        } else {// editor selection
            // For editor selections, any pending update is cancelled. With no target the selection
            // is scheduled; with a target it is only queued, so the view keeps showing that
            // target.
            m_updaterJob.cancel();
            if (hasSubstituteTarget() == false) {
                onEditorSelectionChanged(event.getSelection());
            } else {
                // cache
                queueSelection(event.getSelection());
            }
        }
    }

    /**
     * Only the latest queued selection is kept.
     */
    private void queueSelection(ISelection selection) {
        m_selection = (IStructuredSelection) selection;
    }

    /**
     * Clears the queue and schedules the update 500 ms later, so rapid selection changes are
     * collapsed into one run.
     */
    private void onEditorSelectionChanged(ISelection selection) {
        m_selection = null;
        IStructuredSelection sel = (IStructuredSelection) selection;
        // if exactly the same, do nothing
        m_updaterJob.onEditorSelectionChanged(sel, 500/* in millis */);
    }

    /**
     * Event handler for selection changes in the data source categories.
     * 
     * @param event
     */
    protected void onDataSourceChanged(SelectionChangedEvent event) {
        // Three cases. A DataSource sets the hint label, status line, image and button data. A
        // string locator gets a formatted harvester label built from the attribute label and begin
        // offset, plus its own image. Any other element updates only the status line, and any
        // failure while reading its label or image is ignored.
        if (m_statusLine != null) {
            m_statusLine.setErrorMessage(null);
        }
        String statusLine = ""; //$NON-NLS-1$
        Image statusLineImage = null;
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        boolean hasDataSource = false;
        Object object = null;

        String labelText = LoadTestEditorPlugin.getResourceString("Dsw.Select.Ds.Prompt"); //$NON-NLS-1$
        Image image = null;
        // Resets the button data and sets the hint to the info colour first; only a usable
        // selection switches it to the list background.
        m_btnSubstitute.setData(null);
        m_lblSubstitute.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        if (!selection.isEmpty()) {
            object = selection.getFirstElement();
            if (object instanceof DataSource) {
                labelText = m_editor.getLabelFor(object);
                statusLine = m_editor.getProviders((CBActionElement) object).getLabelProvider().getStatusLine((CBActionElement) object);
                statusLineImage = image = m_editor.getImageFor(object);
                hasDataSource = true;
                m_btnSubstitute.setData(object);
            } else if (object instanceof IDCStringLocator) {
                IDCStringLocator strLoc = (IDCStringLocator) object;
                String ref = LoadTestEditorPlugin.getResourceString("CorrelationHarvester");//$NON-NLS-1$
                statusLine = labelText = MessageFormat.format(LoadTestEditorPlugin.getResourceString("Dsw.NewHarv.Label"), new Object[] {
                        ref,
                        DataCorrelationUtil.getLabelForAttribute(strLoc.getPropertyType()),
                        new Integer(strLoc.getBeginOffset())
                }); //$NON-NLS-1$
                statusLineImage = image = LoadTestEditorPlugin.getInstance().getImageManager().getImage("server_variable.gif"); //$NON-NLS-1$
                hasDataSource = true;
                m_btnSubstitute.setData(object);
            } else {
                try { // Show the status line of any other element.
                    statusLine = m_editor.getProviders((CBActionElement) object).getLabelProvider().getStatusLine((CBActionElement) object);
                    statusLineImage = m_editor.getImageFor(object);
                } catch (Exception ex) {

                }
            }
            if (hasDataSource) {
                m_lblSubstitute.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            }
        }
        // Enabling also needs a target and a category that supports it, so a valid pick can still
        // leave the button disabled.
        enableSubstituteButton(hasDataSource, object);

        m_lblSubstitute.setText(labelText);

        m_lblSubstitute.setImage(image);
        if (m_statusLine != null) {
            m_statusLine.setMessage(statusLineImage, statusLine);
        }

        // Forwards the event so GoToDataSource recomputes its descriptor and enablement from the
        // same selection.
        m_gotoDsAction.selectionChanged(event);
    }

    /**
     * Enables the substitute button when a data source is selected, a target exists and the active category supports it.
     * 
     * @param hasDataSource
     * @param existingDatasource
     */
    private void enableSubstituteButton(boolean hasDataSource, Object existingDatasource) {
        // All three conditions must hold: something usable is selected, a target exists, and the
        // selected tab's category accepts the pair.
        m_btnSubstitute.setEnabled(hasDataSource && hasSubstituteTarget() && supportedCategory(existingDatasource));
    }

    /**
     * False when no tab is selected; otherwise the selected tab's category decides for the current
     * target and object.
     */
    private boolean supportedCategory(Object dataSource) {
        CTabItem item = m_folder.getSelection();
        if (item == null) {
            return false;
        }
        IDataSourceCategory cat = getCategory(item);
        return cat.isSupported(getSubstitutionTarget(), dataSource);
    }

    private boolean hasSubstituteTarget() {
        if (m_substitutionTarget != null) {
            return true;
        }
        return false;
    }

    /**
     * Stops any pending update, then detaches the page from each category and disposes it before
     * the base page is disposed.
     */
    public void dispose() {
        m_updaterJob.cancel();
        Iterator iter = m_handlers.values().iterator();

        while (iter.hasNext()) {
            IDataSourceCategory cat = (IDataSourceCategory) iter.next();
            cat.removeSelectionChangedListener(this);
            cat.dispose();
        }
        super.dispose();
    }

    /**
     * @return the m_substitutionTarget
     */
    public ISubstitutionTargetProvider getSubstitutionTarget() {
        return m_substitutionTarget;
    }

    /**
     * @param substitutionTarget
     *            the m_substitutionTarget to set
     */
    public void setSubstitutionTarget(ISubstitutionTargetProvider substitutionTarget) {
        // While the view is not linked with the editor, new non-null targets are ignored, but
        // clearing with null always goes through.
        if (!isLinkedWithEditor() && (substitutionTarget != null)) {
            return;
        }
        m_substitutionTarget = substitutionTarget;
        showSubstitutionTarget();
        m_gotoTargetAction.setEnabled(hasSubstituteTarget());
        // force an update with any selection queued while a target was set.
        if (m_selection != null) {
            m_updaterJob.cancel();
            onEditorSelectionChanged(m_selection);
        } else {
            m_updaterJob.m_prevSelection = substitutionTarget == null ? new StructuredSelection() : new StructuredSelection(substitutionTarget.getTargetsAsStringLocators()[0].getAction());
        }
        m_clearTargetAction.setEnabled(hasSubstituteTarget());
        m_actNext.update();
        m_actPrev.update();
    }

    /**
     * Builds one ShowTabAction per existing tab, so it has to run after createControl. It also
     * stores the status line used by onSubstitute and onDataSourceChanged.
     */
    public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager, IStatusLineManager statusLineManager) {
        super.makeContributions(menuManager, toolBarManager, statusLineManager);
        m_statusLine = statusLineManager;
        IDataSourceCategory cat = getActiveCategory();
        m_newAction[0].setCategory(cat);
        menuManager.add(m_newAction[0]);
        menuManager.add(new Separator());
        CTabItem[] items = m_folder.getItems();
        MenuManager sm = new MenuManager(TestEditorPlugin.getString("Mnu.View")); //$NON-NLS-1$
        for (int i = 0; i < items.length; i++) {
            CTabItem item = items[i];
            sm.add(new ShowTabAction(i, item));
        }
        sm.add(new Separator());
        sm.add(m_showUsageAction);
        sm.add(m_selectDsAction);
        menuManager.add(sm);
        sm = new MenuManager(TestEditorPlugin.getString("Menu.GoTo")); //$NON-NLS-1$
        sm.add(m_gotoTargetAction);
        sm.add(m_gotoDsAction);
        menuManager.add(sm);

        menuManager.add(new Separator());
        menuManager.add(m_linkAction);
        menuManager.add(new Separator());
        menuManager.add(m_clearTargetAction);
        // Toolbar
        m_newAction[1].setCategory(cat);
        toolBarManager.add(m_newAction[1]);
        toolBarManager.add(new Separator());
        toolBarManager.add(m_linkAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(m_treeOrTableToggleAction[0]);
        toolBarManager.add(m_treeOrTableToggleAction[1]);
        toolBarManager.add(new Separator());
        toolBarManager.add(m_clearTargetAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(m_actPrev);
        toolBarManager.add(m_actNext);

    }

    /**
     * Creates every action that createControl and makeContributions use. The toggle pair points at
     * each other through the indices 1 and 0.
     */
    public void init(IPageSite pageSite) {
        super.init(pageSite);
        m_newAction = new NewDataSourceAction[2];
        m_newAction[0] = new NewDataSourceAction(false);
        m_newAction[1] = new NewDataSourceAction(true);
        m_showUsageAction = new ShowUsageAction();
        m_selectDsAction = new SelectDataSourceAction();
        m_linkAction = new LinkWithEditor();

        m_gotoTargetAction = new GoToTarget();
        m_gotoDsAction = new GoToDataSource();
        m_clearTargetAction = new ClearTargetAction();
        m_actNext = new MultiTargetNavigateAction(true);
        m_actPrev = new MultiTargetNavigateAction(false);

        m_treeOrTableToggleAction = new TreeOrTableToggleAction[2];
        m_treeOrTableToggleAction[0] = new TreeOrTableToggleAction(true, 1);
        m_treeOrTableToggleAction[1] = new TreeOrTableToggleAction(false, 0);
    }

    /**
     * A disposed tab gives null; otherwise the id stored under "id" in loadCategories is looked
     * up.
     */
    protected IDataSourceCategory getCategory(CTabItem item) {
        if (item.isDisposed()) {
            return null;
        }
        String id = (String) item.getData("id"); //$NON-NLS-1$
        return getCategory(id);
    }

    /**
     * Searches the cached contributions&return.
     * 
     * @param id
     *            the category contribution ID.
     * @return the category registered under the ID, or null
     */
    protected IDataSourceCategory getCategory(String id) {
        return (IDataSourceCategory) m_handlers.get(id);
    }

    /**
     * Null when the folder is absent or disposed, or when no tab is selected.
     */
    protected IDataSourceCategory getActiveCategory() {
        if (m_folder != null && m_folder.isDisposed() == false) {
            CTabItem item = m_folder.getSelection();
            if (item != null) {
                return getCategory(item);
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the check state of ShowUsageAction, which after its run matches the static
     * ms_showUsage.
     */
    boolean isShowUsage() {
        return m_showUsageAction.isChecked();
    }

    /**
     * Reads &gets all supported data source types.
     * 
     * @param supportedDataSourcesTypes.
     *            <String,IConfigurationElement>, key being catId.
     * 
     */
    public static void collectDsTypes(LTTest test, Map/* <String,IConfigurationElement> */supportedDataSourcesTypes) {
        // Reads the registry directly rather than going through the editor. It keeps elements
        // whose feature can be added and whose catId is non-blank; a later element with the same
        // catId replaces an earlier one.
        IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(DATASOURCE_CAT_ID);
        LTFeatureManager fm = (LTFeatureManager) test.getResources();
        for (int j = 0; j < elements.length; j++) {
            IConfigurationElement element = elements[j];
            try {
                String feature = element.getAttribute("forFeature"); //$NON-NLS-1$
                if (feature == null || !fm.canAddFeature(feature)) {
                    continue;
                }
                String catId = element.getAttribute(CAT_ID);
                if (catId == null || catId.trim().length() == 0) {
                    continue;
                }
                supportedDataSourcesTypes.put(catId, element);

            } catch (Exception ex) {
                System.err.println(ex);
            }
        }
    }

    /**
     * Takes the first element the editor returns for the category id and reads its menuText
     * attribute, or returns null when that element is null.
     */
    public static String getMenuTextForDsCategory(String catId, LoadTestEditor editor) {
        IConfigurationElement element = editor.getSupportedDataSources(catId)[0];
        if (element != null) {
            return element.getAttribute(MENU_TEXT_ID);
        }
        return null;
    }

    public void showCategory(IDataSourceCategory cat) {

        // Selects the tab that loadCategories stored under the category's id.
        CTabItem item = (CTabItem) m_folder.getData(cat.getId());

        m_folder.setSelection(item);
    }

    public boolean isLinkedWithEditor() {
        return m_linkAction.isChecked();
    }

    /**
     * Returns the previous state. setChecked does not run the action, so relinking here does not
     * jump to the target.
     */
    boolean setLinkedWithEditor(boolean linked) {
        boolean isLinked = isLinkedWithEditor();
        if (linked != isLinked) {
            m_linkAction.setChecked(linked);
        }
        return isLinked;
    }

    /**
     * Adds named group markers that contributors can target with appendToGroup. The New action
     * appears only while enabled, and the link and clear actions are appended to the additions.end
     * group.
     */
    public void fillContextMenu(IMenuManager menu) {

        menu.add(new GroupMarker("additions-new.start")); //$NON-NLS-1$
        if (m_newAction[0].isEnabled()) {
            menu.add(m_newAction[0]);
        }
        menu.add(new GroupMarker("additions-new.end")); //$NON-NLS-1$
        menu.add(new GroupMarker("additions-show.start")); //$NON-NLS-1$
        menu.add(m_showUsageAction);
        menu.add(m_selectDsAction);
        menu.add(new Separator());
        IMenuManager sm = new MenuManager(TestEditorPlugin.getString("Menu.GoTo")); //$NON-NLS-1$
        sm.add(m_gotoTargetAction);
        sm.add(m_gotoDsAction);
        menu.add(sm);
        menu.add(new GroupMarker("additions-show.end")); //$NON-NLS-1$
        menu.add(new GroupMarker("additions-edit.start")); //$NON-NLS-1$
        menu.add(new GroupMarker("additions-edit.end")); //$NON-NLS-1$
        menu.add(new GroupMarker("additions")); //$NON-NLS-1$
        menu.add(new GroupMarker("additions.end")); //$NON-NLS-1$
        menu.appendToGroup("additions.end", m_linkAction);//$NON-NLS-1$
        menu.appendToGroup("additions.end", m_clearTargetAction);//$NON-NLS-1$
    }

    final GoToDataSource getGotoDsAction() {
        return m_gotoDsAction;
    }

    public final LoadTestEditor getEditor() {
        return m_editor;
    }

    /**
     * Returns the progress service of the hosting view's site, or null when the site provides
     * none; callers then fall back to plain scheduling.
     */
    IWorkbenchSiteProgressService getProgressService() {
        IWorkbenchSiteProgressService service = null;
        IWorkbenchPartSite site = m_viewPart.getSite();
        Object siteService = site.getService(IWorkbenchSiteProgressService.class);
        if (siteService != null) {
            service = (IWorkbenchSiteProgressService) siteService;
        }
        return service;
    }

    IWorkbenchPart getViewPart() {
        return m_viewPart;
    }

    /**
     * @return the m_statusLine
     */
    public IStatusLineManager getStatusLine() {
        return m_statusLine;
    }

    /**
     * Walks the tabs in order and refreshes only the categories whose isValidType accepts the
     * given data source.
     */
    public void refreshContents(DataSource ds, Substituter su) {
        CTabItem[] items = m_folder.getItems();
        for (int i = 0; i < items.length; i++) {
            CTabItem tabItem = items[i];
            IDataSourceCategory cat = getCategory(tabItem);
            if (cat != null && cat.isValidType(ds)) {
                cat.refresh(ds, su);
            }
        }
    }

    TreeOrTableToggleAction[] getTreeOrTableToggleAction() {
        return m_treeOrTableToggleAction;
    }
}
