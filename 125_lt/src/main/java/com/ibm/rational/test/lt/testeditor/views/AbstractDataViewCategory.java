/*
 * Provides the shared behaviour of one category in a data view. A subclass supplies a
 * StructuredViewer through setViewer, and this class then acts as the category's selection
 * provider by delegating to that viewer. Selection events it receives are forwarded to its own
 * listeners with the category as their source. The title, tooltip and icon are read from the
 * configuration element stored by setInitializationData, so that call has to come before any of
 * them are read. Each time the context menu opens it is rebuilt from the page's entries, the tree
 * navigation actions and a remove action whose enabled state follows the viewer selection. Removal
 * edits the test model through the page's editor and marks the editor dirty.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.WorkbenchJob;

public abstract class AbstractDataViewCategory implements IDataSourceCategory, ICategoriesIDs, IColorProvider, IDoubleClickListener
{
    /**
     * Listeners registered through addSelectionChangedListener; selectionChanged notifies every
     * entry. ListenerList ignores a listener that is already registered.
     */
    ListenerList m_listeners = new ListenerList();
    private DataSourceViewPage m_page;
    /**
     * Set once by the constructor and only reported back by needsDecoding.
     */
    private boolean m_needsDecoding;
    /**
     * Created in createContextMenu and disposed together with the control that carries the menu.
     */
    private MenuManager m_menu;
    CollapseAction m_collapseAction;
    CollapseAllAction m_collapseAllAction;
    RemoveDCAction m_removeDsAction;
    ExpandAction m_expandAction;
    RefreshTreeAction m_refreshAction;
    /**
     * Stays null until a subclass calls setViewer. The action run methods return early on null
     * because instanceof is false for null.
     */
    private StructuredViewer m_viewer;
    /**
     * Stored by setInitializationData; getImage, getTitle and getTooltip dereference it.
     */
    private IConfigurationElement m_config;

    /**
     * Filtered tree that keeps the viewer selection when the filter text is cleared, and keeps a
     * reference to the refresh job it creates.
     */
    class CategoryFilteredTree extends FilteredTree
    {
        WorkbenchJob m_refreshJob;

        public CategoryFilteredTree(Composite parent, int treeStyle, PatternFilter filter)
        {
            super(parent, treeStyle, filter, false);
        }

        @Override
        public void setInitialText(String text)
        {
            super.setInitialText(text);
            // The hint text is also used as the tooltip so it can still be read after the user
            // starts typing. Setting the selection to 0 puts the caret at the start instead of
            // selecting the hint.
            getFilterControl().setToolTipText(getInitialText());
            getFilterControl().setSelection(0);
        }

        @Override
        protected void clearText()
        {
            // The selection is captured before clearing, because clearing re-filters the viewer.
            // It is restored and revealed afterwards, but only if something was selected.
            IStructuredSelection sel = (IStructuredSelection) getViewer().getSelection();
            super.clearText();
            if(!sel.isEmpty())
                getViewer().setSelection(sel, true);
        }

        @Override
        protected WorkbenchJob doCreateRefreshJob()
        {
            // Keeps the job built by the superclass so code that holds this tree can reach it.
            m_refreshJob = super.doCreateRefreshJob();
            return m_refreshJob;
        }
    }

    /**
     * Refreshes the whole tree, labels included, under a busy cursor. Any Throwable from the
     * refresh is swallowed.
     */
    class RefreshTreeAction extends Action
    {
        RefreshTreeAction()
        {
            super(TestEditorPlugin.getString("Action.Refresh"));
        }

        @Override
        public void run()
        {
            // Also returns when no viewer has been set yet.
            if(!(getViewer() instanceof TreeViewer))
                return;
            BusyIndicator.showWhile(getViewer().getControl().getDisplay(), new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ((TreeViewer) getViewer()).refresh(true);
                    }
                    catch(Throwable e)
                    {
                        // ignore this
                    }
                }
            });
        }
    }

    /**
     * Fully collapses each selected element that is currently expanded.
     */
    class CollapseAction extends Action
    {
        CollapseAction()
        {
            super(TestEditorPlugin.getString("Action.Collapse"));
        }

        @Override
        public void run()
        {
            if(!(getViewer() instanceof TreeViewer))
                return;
            BusyIndicator.showWhile(getViewer().getControl().getDisplay(), new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A tree viewer's selection is assumed to be a TreeSelection. A failed
                        // cast is caught below and ignored like any other error.
                        TreeSelection selection = (TreeSelection) ((TreeViewer) getViewer()).getSelection();
                        List< ? > selected = selection.toList();
                        Iterator< ? > iter = selected.iterator();
                        while(iter.hasNext())
                        {
                            Object element = iter.next();
                            // Elements that are already collapsed are skipped.
                            if(((TreeViewer) getViewer()).getExpandedState(element))
                                ((TreeViewer) getViewer()).collapseToLevel(element, AbstractTreeViewer.ALL_LEVELS);
                        }
                    }
                    catch(Throwable e)
                    {
                        // ignore this
                    }
                }
            });
        }
    }

    /**
     * Collapses every node of the tree under a busy cursor. Errors are ignored.
     */
    class CollapseAllAction extends Action
    {
        CollapseAllAction()
        {
            super(TestEditorPlugin.getString("Action.CollapseAll"));
        }

        @Override
        public void run()
        {
            if(!(getViewer() instanceof TreeViewer))
                return;
            BusyIndicator.showWhile(getViewer().getControl().getDisplay(), new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ((TreeViewer) getViewer()).collapseAll();
                    }
                    catch(Throwable e)
                    {
                        // ignore this
                    }
                }
            });
        }
    }

    /**
     * Expands each selected element through all levels and scrolls it into view.
     */
    class ExpandAction extends Action
    {
        ExpandAction()
        {
            super(TestEditorPlugin.getString("Action.Expand"));
        }

        @Override
        public void run()
        {
            if(!(getViewer() instanceof TreeViewer))
                return;
            BusyIndicator.showWhile(getViewer().getControl().getDisplay(), new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        TreeSelection selection = (TreeSelection) ((TreeViewer) getViewer()).getSelection();
                        List< ? > selected = selection.toList();
                        Iterator< ? > iter = selected.iterator();
                        while(iter.hasNext())
                        {
                            Object element = iter.next();

                            ((TreeViewer) getViewer()).expandToLevel(element, AbstractTreeViewer.ALL_LEVELS);
                            ((TreeViewer) getViewer()).reveal(element);
                        }
                    }
                    catch(Throwable e)
                    {
                        // ignore this
                    }
                }
            });
        }
    }

    /**
     * Follows the viewer selection once setViewer registers it. It is enabled only when every
     * selected item is a DataSource or Substituter that may be removed, and it gathers those items
     * into m_dsList for run to consume.
     */
    class RemoveDCAction extends SelectionListenerAction
    {
        /**
         * When either flag is false, a selection that contains that kind of object disables the
         * action.
         */
        private boolean m_allowRemoveDs = true;
        private boolean m_allowRemoveSu = true;
        /**
         * Items collected by updateSelection. They are emptied by clearCache and after run.
         */
        private List<EObject> m_dsList;

        protected RemoveDCAction()
        {
            // Starts with no selection provider and disabled, so it stays inert until a selection
            // arrives.
            super(null);
            setText(LoadTestEditorPlugin.getResourceString("action_remove_title")); //$NON-NLS-1$
            setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "remove_subst.gif")); //$NON-NLS-2$ //$NON-NLS-1$
            m_dsList = new ArrayList<EObject>();
            setEnabled(false);
        }

        @Override
        protected boolean updateSelection(IStructuredSelection sel)
        {
            // Example: two DataSources and one Substituter give nds=2 and nsu=1, which enables the
            // action with the remove label. Only Substituters give the unlink label. The first
            // object of any other type, or of a disallowed type, returns false at once.
            Object[] o = sel.toArray();
            int nds = 0;
            int nsu = 0;
            for(int i = 0; i < o.length; i++)
            {
                if(o[i] instanceof DataSource && m_allowRemoveDs)
                    nds++;
                else if(o[i] instanceof Substituter && m_allowRemoveSu)
                    nsu++;
                else
                    return false; // can't handle this
                m_dsList.add((EObject) o[i]);
            }

            // all selected objects are either Data Sources or Substituters,
            // and we allow removing of at least one of those

            // if any data source is selected, the menu
            // says "remove" not "unlink"
            if(nds + nsu == 0)
                return false;
            if(nds > 0)
                setText(LoadTestEditorPlugin.getResourceString("action_remove_title")); //$NON-NLS-1$
            else
                setText(LoadTestEditorPlugin.getResourceString("Mnu.Unlink")); //$NON-NLS-1$

            return true;
        }

        @Override
        protected void clearCache()
        {
            // Empties the collected items so the next selection starts fresh, then lets the base
            // class drop its own caches.
            m_dsList.clear();
            super.clearCache();
        }

        public void run()
        {
            // Each item goes to the matching delete method, which can still decline through the
            // okToRemove check. The list is cleared afterwards, so running again without a new
            // selection does nothing.
            Object[] o = m_dsList.toArray();
            for(int i = 0; i < o.length; i++)
            {
                if(o[i] instanceof DataSource)
                    deleteDataSource((DataSource) o[i]);
                else if(o[i] instanceof Substituter)
                    deleteSubstituter((Substituter) o[i]);
            }
            m_dsList.clear();
        }

        public final void setAllowRemoveDs(boolean allowRemoveDs)
        {
            this.m_allowRemoveDs = allowRemoveDs;
        }

        public final void setAllowRemoveSu(boolean allowRemoveSu)
        {
            this.m_allowRemoveSu = allowRemoveSu;
        }

    }

    /**
     * All actions are created here so fillContextMenu and setViewer can use them right away.
     */
    public AbstractDataViewCategory(boolean needsDecoding)
    {
        m_needsDecoding = needsDecoding;
        m_collapseAction = new CollapseAction();
        m_collapseAllAction = new CollapseAllAction();
        m_expandAction = new ExpandAction();
        m_refreshAction = new RefreshTreeAction();
        m_removeDsAction = new RemoveDCAction();
    }

    /**
     * Acts only if okToRemove allows it. It removes the substituter from its parent's list, marks
     * the parent modified and the editor dirty. It does not refresh the viewer or the details.
     */
    public void deleteSubstituter(Substituter su)
    {
        if(DataCorrelationUtil.okToRemove(su, getPage().getEditor()))
        {
            // Assumes the parent is a SubstituterHost that is also a CBActionElement.
            SubstituterHost host = (SubstituterHost) su.getParent();
            host.getSubstituters().remove(su);
            ModelStateManager.setStatusModified((CBActionElement) host, null, getPage()
                    .getEditor());
            getPage().getEditor().markDirty();
        }
    }

    /**
     * Takes one of three paths. A built-in source is removed from the LTResources list and the
     * resources' parent is marked modified. A CoreHarvester is passed to the editor's
     * dataSourceRemoved. Any other source is removed from its host, and the host is marked
     * modified. All three paths then refresh details, mark the editor dirty and refresh the
     * viewer.
     */
    public void deleteDataSource(DataSource ds)
    {
        if(DataCorrelationUtil.okToRemove(ds, getPage().getEditor()))
        {
            if(ds instanceof BuiltInDataSource)
            {
                LTResources ltr = (LTResources) ds.getParent();
                ltr.getBuiltInDataSources().remove(ds);
                ModelStateManager.setStatusModified(ltr.getParent(), (Object) null, (TestEditor) getPage().getEditor());
            }
            else
            {
                DataSourceHost host = (DataSourceHost) ds.getParent();
                // Here the editor performs the removal instead of this method.
                if(ds instanceof CoreHarvester)
                    getPage().getEditor().dataSourceRemoved(host, (CoreHarvester) ds);
                else
                {
                    host.getDataSources().remove(ds);
                    ModelStateManager.setStatusModified((CBActionElement) host, null, getPage()
                            .getEditor());
                }
            }
            getPage().getEditor().refreshDetails();
            getPage().getEditor().markDirty();
            getViewer().refresh();
        }
    }

    /**
     * Defaults to no decoding.
     */
    public AbstractDataViewCategory()
    {
        this(false);
    }

    /**
     * Must run before getImage, getTitle or getTooltip, which dereference m_config.
     */
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
    {
        m_config = config;
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public Image getImage()
    {
        // The icon attribute is resolved against the plugin that declares the extension. Each call
        // creates a new Image that the caller must dispose. It returns null when the attribute is
        // absent or cannot be resolved.
        String imageName = m_config.getAttribute("icon"); //$NON-NLS-1$
        if(imageName != null)
        {
            ImageDescriptor id = AbstractUIPlugin
                    .imageDescriptorFromPlugin(m_config.getDeclaringExtension().getNamespaceIdentifier(), imageName);
            if(id != null)
                return id.createImage();
        }
        return null;
    }

    @Override
    public String getTitle()
    {
        // Null if the extension declares no label.
        return m_config.getAttribute("label"); //$NON-NLS-1$
    }

    @Override
    public String getTooltip()
    {
        return m_config.getAttribute("tooltip"); //$NON-NLS-1$
    }

    @Override
    public ISelection getSelection()
    {
        // Goes through getClientSelectionProvider, so a subclass that overrides it changes the
        // selection source for both getSelection and setSelection.
        return getClientSelectionProvider().getSelection();
    }

    @Override
    public void setSelection(ISelection selection)
    {
        getClientSelectionProvider().setSelection(selection);

    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_listeners.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_listeners.remove(listener);
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        // forward event to all listeners
        Object[] l = m_listeners.getListeners();
        for(int i = 0; i < l.length; i++)
        {
            Object object = l[i];
            if(object instanceof ISelectionChangedListener)
                try
                {
                    ((ISelectionChangedListener) object).selectionChanged(new SelectionChangedEvent(this, event.getSelection()));
                }
                catch(Exception ex)
                {
                    System.err.println(ex);
                }
        }
    }

    @Override
    public boolean init(DataSourceViewPage page)
    {
        // Always accepts the page. Other methods reach the editor and the substitution target
        // through it.
        m_page = page;
        return true;
    }

    protected DataSourceViewPage getPage()
    {
        return m_page;
    }

    @Override
    public void targetChanged()
    {
    }

    @Override
    public boolean isSupported(ISubstitutionTargetProvider substitutionTarget, Object dataSource)
    {
        // Validity is decided by the target using this category's id.
        return substitutionTarget.isValid(dataSource, getId());
    }

    protected void convertToDragSource(Control ctrl)
    {
        // Drops are allowed only as links and carry the local selection.
        Transfer[] types = new Transfer[] { LocalSelectionTransfer.getTransfer() };
        DragSource source = new DragSource(ctrl, DND.DROP_LINK);
        source.setTransfer(types);
        source.addDragListener(new DragSourceListener()
        {
            public void dragStart(DragSourceEvent e)
            {
                IStructuredSelection sel = (IStructuredSelection) getSelection();
                // A drag may start only when the page has a substitution target and exactly one
                // item is selected, and that item is a DataSource or an IDCStringLocator.
                e.doit = (getPage().getSubstitutionTarget() != null) && (sel.size() == 1)
                        && (sel.getFirstElement() instanceof DataSource || sel.getFirstElement() instanceof IDCStringLocator);
            }

            public void dragSetData(DragSourceEvent event)
            {
                if(LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType))
                {
                    IStructuredSelection sel = (IStructuredSelection) getSelection();
                    // The structured selection itself is passed as the drag data.
                    event.data = sel;
                }

            }

            public void dragFinished(DragSourceEvent event)
            {
            }

        });
    }

    @Override
    public boolean needsDecoding()
    {
        return m_needsDecoding;
    }

    public Color getBackground(Object object)
    {
        return null;
    }

    public Color getForeground(Object object)
    {
        // String locators are always drawn dark gray. The data source bound to the current
        // Substituter target takes the label provider's colour. Everything else returns null,
        // which means the viewer default.
        if(object instanceof DCStringLocator)
            return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);

        ISubstitutionTargetProvider target = getPage().getSubstitutionTarget();
        if(target != null && target.getTarget() instanceof Substituter)
        {
            Substituter su = (Substituter) target.getTarget();
            if(su.getDataSource() != null && su.getDataSource().equals(object))
                return DataCorrelationLabelProvider.getForeground(object);
        }
        return null;
    }

    @Override
    public void createContextMenu(Control ctrl)
    {
        // One id per category, built from getId. It is used for the menu manager and for workbench
        // registration, so contributions can target this category's menu.
        final String id = "com.ibm.rational.test.lt.testeditor.dataView." + getId(); //$NON-NLS-1$
        m_menu = new MenuManager(id);
        // The menu is emptied before each showing and refilled below, so entries such as the
        // remove action reflect the current selection.
        m_menu.setRemoveAllWhenShown(true);

        m_menu.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(IMenuManager menu)
            {
                getPage().fillContextMenu(menu);
                AbstractDataViewCategory.this.fillContextMenu(menu);
            }
        });

        ctrl.setMenu(m_menu.createContextMenu(ctrl));
        ctrl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                m_menu.dispose();
            }
        });

        // On an editor site the menu is registered with includeEditorInput false, so editor-input
        // contributions are not merged in. Other sites use the plain registration.
        IWorkbenchPartSite site = m_page.getViewPart().getSite();
        if(site instanceof IEditorSite)
            ((IEditorSite) site).registerContextMenu(id, m_menu, getViewer(), false);
        else
            site.registerContextMenu(id, m_menu, getViewer());
    }

    /**
     * The groups appended to must already exist in the menu, because appendToGroup rejects a
     * missing group. menuAboutToShow runs the page's fillContextMenu before this method.
     */
    protected void fillContextMenu(IMenuManager menu)
    {
        if(getViewer() != null)
        {
            // The remove entry appears only when the current selection passed updateSelection.
            if(m_removeDsAction.isEnabled())
            {
                menu.appendToGroup("additions-edit.end", m_removeDsAction); //$NON-NLS-1$
                menu.appendToGroup("additions-edit.end", new Separator()); //$NON-NLS-1$
            }
            if(getViewer() instanceof TreeViewer)
            {
                menu.appendToGroup("additions-show.end", new Separator()); //$NON-NLS-1$
                menu.appendToGroup("additions-show.end", m_expandAction); //$NON-NLS-1$
                menu.appendToGroup("additions-show.end", m_collapseAction); //$NON-NLS-1$
                menu.appendToGroup("additions-show.end", m_collapseAllAction); //$NON-NLS-1$
                menu.appendToGroup("additions-show.end", new Separator()); //$NON-NLS-1$
            }
            // Refresh is appended for any kind of viewer. Expand and collapse are added only for
            // tree viewers.
            menu.appendToGroup("additions-show.end", m_refreshAction); //$NON-NLS-1$
            menu.appendToGroup("additions-show.end", new Separator()); //$NON-NLS-1$
        }
    }

    protected StructuredViewer getViewer()
    {
        return m_viewer;
    }

    /**
     * Subclasses call this with their viewer. Registering the remove action makes its enabled
     * state follow the viewer selection.
     */
    protected void setViewer(StructuredViewer viewer)
    {
        this.m_viewer = viewer;
        m_viewer.addSelectionChangedListener(m_removeDsAction);
    }

    public void doubleClick(DoubleClickEvent event)
    {
        // Runs the page's go-to action whatever element was double-clicked.
        getPage().getGotoDsAction().run();
    }

    @Override
    public ISelectionProvider getClientSelectionProvider()
    {
        return getViewer();
    }

    public final RemoveDCAction getRemoveDsAction()
    {
        return m_removeDsAction;
    }

    @Override
    public void refresh(Object parent, Object child)
    {
        // With both arguments null the whole viewer refreshes, labels included. Otherwise a
        // non-null parent refreshes its subtree and a non-null child has its labels updated, and
        // both can happen in one call.
        if(parent == null && child == null)
        {
            getViewer().refresh(true);
            return;
        }
        if(parent != null)
            getViewer().refresh(parent, true);
        if(child != null)
            getViewer().update(child, null);
    }
}
