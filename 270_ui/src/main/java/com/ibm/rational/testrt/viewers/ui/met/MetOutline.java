/*
 * Builds an outline page with a filter text box, a toolbar holding clear-filter and collapse-all
 * buttons, and a tree of MetElement nodes taken from the MetViewer given to setActiveEditor.
 * createControl calls setPrimaryInputs, which reads met_viewer, so setActiveEditor has to run
 * before the control is created. When the tree selection changes, the change is passed on to the
 * listeners registered on this page. Selections made in that viewer part are copied into the tree.
 * Typing in the filter box starts a 300 ms timer whose task returns to the UI thread and installs
 * a name filter on the tree.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class MetOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ISelectionListener, SelectionListener, ModifyListener
{
    /**
     * Listeners added through addSelectionChangedListener; fireSelectionChanged notifies them when
     * the tree selection changes.
     */
    private                 ListenerList            selection_change_listeners      = new ListenerList();
    private                 Composite               control;
    private                 MetViewer               met_viewer;
    private                 TreeViewer              tree;
    private                 LabelProvider           lp_test;
    private                 ToolItem                ti_collapse_all;
    private                 ToolItem                ti_erase_filter;
    private                 Text                    txt_filter;
    /**
     * Timer for the pending filter; it is replaced on each keystroke and cancelled in dispose.
     */
    private                 Timer                   filter_timer;





    public MetOutline()
    {
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite       ct;
        GridLayout      gl;
        DelegatingStyledCellLabelProvider           lp;
        ToolBar         tb;

        ct = new Composite(parent, SWT.NONE);
        control = ct;

        // Two columns: the filter text and the toolbar share the first row, and the tree spans
        // both columns below them. Margins are halved from the GridLayout defaults.
        gl = new GridLayout(2, false);
        gl.marginHeight /= 2;
        gl.marginWidth  /= 2;
        ct.setLayout(gl);

        txt_filter = new Text(ct, SWT.BORDER | SWT.SINGLE);
        txt_filter.addModifyListener(this);
        txt_filter.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        txt_filter.setToolTipText(MSG.TEXT_FILTER_TOOLTIP);

        tb = new ToolBar(ct, SWT.FLAT);
        tb.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
        createToolBar(tb);

        tree = new TreeViewer(ct, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
        lp_test = new LabelProvider(tree);
        lp = new DelegatingStyledCellLabelProvider(lp_test);
        tree.setContentProvider(new ContentProvider());
        tree.setLabelProvider(lp);
        tree.setComparator(new MetElementComparator());
        tree.addSelectionChangedListener(this);
        tree.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));

        // Level 2 shows the single root together with its first level of children.
        tree.setAutoExpandLevel(2);
        // Fills the tree only when the viewer reports data; otherwise it stays empty until
        // setActiveEditor or setRoot sets an input.
        setPrimaryInputs();
    }

    private void createToolBar(ToolBar tb)
    {
        ToolItem        ti;

        // The erase button starts disabled. modifyText enables it, and doFilter disables it again
        // once the text is empty.
        ti_erase_filter = ti = new ToolItem(tb, SWT.PUSH);
        ti.setToolTipText(MSG.OUT_filterTooltip);
        ti.setImage(CIMG.Get("obj16/clear.gif"));
        ti.addSelectionListener(this);
        ti.setEnabled(false);

        ti = new ToolItem(tb, SWT.SEPARATOR);

        ti_collapse_all = ti = new ToolItem(tb, SWT.PUSH);
        ti.setToolTipText(MSG.OUT_collapseAllTooltip);
        ti.setImage(CIMG.Get("obj16/collapse_all.gif"));
        ti.addSelectionListener(this);
    }

    private void setPrimaryInputs()
    {
        // The input is a fixed marker string. ContentProvider ignores it and always answers with
        // met_viewer.getRoot(), so setting it only makes the tree reload.
        if ( ! met_viewer.hasDataAvailable()) return;
        tree.setInput("INPUT");
    }

    /**
     * Moves the workbench selection listener from the previous viewer to the new one. If the tree
     * already exists, it is then reloaded when data is available and cleared when not.
     */
    void setActiveEditor(MetViewer pv)
    {
        if (met_viewer != null) met_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        met_viewer = pv;
        if (met_viewer != null) met_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        if (met_viewer.hasDataAvailable()) {
            if (tree != null) setPrimaryInputs();
        } else {
            if (tree != null) tree.setInput(null);
        }
    }

    @Override
    public Control getControl()
    {
        return control;
    }

    @Override
    public ISelection getSelection()
    {
        if (tree == null) return StructuredSelection.EMPTY;
        return tree.getSelection();
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        selection_change_listeners.add(listener);
    }

    /**
     * Uses a snapshot of the listener array. Each call is wrapped in SafeRunner, so an exception
     * from one listener does not keep the others from being notified.
     */
    protected void fireSelectionChanged(final ISelection selection)
    {
        final SelectionChangedEvent     event;

        event = new SelectionChangedEvent(this, selection);
        Object[] listeners = selection_change_listeners.getListeners();
        for (int i = 0; i < listeners.length; ++i) {
            final ISelectionChangedListener l = (ISelectionChangedListener)listeners[i];
            SafeRunner.run(new SafeRunnable() {
                    @Override
                    public void run()
                    {
                        l.selectionChanged(event);
                    }
                });
        }
    }

    @Override
    public void init(IPageSite pageSite)
    {
        super.init(pageSite);
        // Makes this page the site's selection provider, so the tree selection becomes visible to
        // the workbench.
        pageSite.setSelectionProvider(this);
    }

    @Override
    public void dispose()
    {
        // Stops any filter task that has not fired yet, then unregisters from the selection
        // service and tells the viewer its outline is gone.
        if (filter_timer != null) filter_timer.cancel();
        super.dispose();
        met_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        met_viewer.outlineDisposed();
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        selection_change_listeners.remove(listener);
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        Object          src;

        src = event.getSource();
        // Only the tree is registered with this listener, so any other source throws an Error.
        if (src == tree) {
            fireSelectionChanged(event.getSelection());
            return;
        }
        throw new Error("unhandled source: "+src);
    }

    @Override
    public void setFocus()
    {
        if (tree != null) tree.getControl().setFocus();
    }

    @Override
    public void setSelection(ISelection selection)
    {
        if (tree != null) tree.setSelection(selection);
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        Object          obj;

        // Copies the viewer's selection into the tree only when it comes from this page's viewer
        // and its first element is a MetElement. Every other selection is ignored.
        if (part == met_viewer && selection instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection)selection;
            obj = ss.getFirstElement();
            if (obj instanceof MetElement) tree.setSelection(ss);
        }
    }

    /**
     * Re-sets the same marker input so the tree rebuilds from met_viewer.getRoot().
     */
    void setRoot(MetElement root)
    {
        if (tree != null) tree.setInput("INPUT");
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        Object          src;

        src = e.getSource();
        // Clearing the text fires modifyText. That schedules a filter with the empty string, which
        // removes all filters and disables this button again.
        if (src == ti_collapse_all) {
            tree.collapseAll();
        } else if (src == ti_erase_filter) {
            txt_filter.setText("");
        } else throw new Error("unhandled src: "+src);
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        Object          src;

        src = e.getSource();
        if (src == txt_filter) {
            // Enables the erase button on every change, even when the text is cleared; doFilter is
            // the place that disables it.
            ti_erase_filter.setEnabled(true);
            deferredFilter(txt_filter.getText());
        } else throw new Error("unhandled src: "+src);
    }

    /**
     * Debounces typing. Each call cancels the previous timer and creates a new one, so only text
     * left unchanged for 300 ms is applied. For example, typing "abc" quickly creates three
     * timers, and only the one for "abc" fires. The timer thread is not the UI thread, so the task
     * reaches the widgets through asyncExec. Disposal is checked both before posting and when the
     * runnable runs.
     */
    private void deferredFilter(final String txt)
    {
        if (filter_timer != null) filter_timer.cancel();
        final TimerTask tsk = new TimerTask() {
                @Override
                public void run() {
                    if ( ! txt_filter.isDisposed()) {
                        txt_filter.getDisplay().asyncExec(new Runnable() {
                                public void run() {
                                    if ( ! txt_filter.isDisposed()) doFilter(txt);
                                }
                            });
                    }
                }
            };
        filter_timer = new Timer("MetOutlineFilter");
        filter_timer.schedule(tsk, 300);
    }

    /**
     * Drawing is turned off while the filters are swapped. Afterwards the current selection is
     * scrolled into view, or the root is selected when nothing is selected.
     */
    private void doFilter(final String txt)
    {
        BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                public void run() {
                    tree.getTree().setRedraw(false);
                    if (txt == null || txt.length() == 0) {
                        tree.setFilters(new ViewerFilter[] {});
                        ti_erase_filter.setEnabled(false);
                    } else tree.setFilters(new ViewerFilter[] { new MetElementFilter(txt) });
                    tree.getTree().setRedraw(true);
                    ISelection sel = tree.getSelection();
                    Object element = null;
                    if (sel instanceof StructuredSelection) element = ((StructuredSelection)sel).getFirstElement();
                    if (element == null) {
                        element = met_viewer.getRoot();
                        tree.setSelection(new StructuredSelection(element), true);
                    } else tree.reveal(element);
                }
            });
    }





    /**
     * The image comes from TagType, using the element's type and file name, and the text is the
     * element's name. Non-MetElement objects get no image and an empty string.
     */
    private class LabelProvider extends StyledLabelProvider
    {
        public LabelProvider(Viewer v)
        {
            super(v);
        }

        @Override
        public Image getImage(Object element)
        {
            if (element instanceof MetElement) {
                MetElement elm = (MetElement)element;
                return TagType.getImage(elm.getType(), elm.getFileName());
            }
            return null;
        }

        @Override
        public StyledString getStyledText(Object element)
        {
            StyledString    ss;

            ss = new StyledString();
            if (element instanceof MetElement) {
                MetElement elm = (MetElement)element;
                ss.append(elm.getName());
                return ss;
            }
            return ss;
        }
    }

    /**
     * The tree always has the viewer's root as its only top-level element, whatever the input is.
     * When the viewer is not in file view, the root's children are every CLASS element at any
     * depth below it, flattened into one list. All other nodes show their direct children.
     */
    private class ContentProvider implements ITreeContentProvider
    {
        public void dispose()
        {
        }

        public void inputChanged(Viewer _viewer, Object oldInput, Object newInput)
        {
        }

        public Object[] getElements(Object input)
        {
            return new Object[] { met_viewer.getRoot() };
        }

        @Override
        public boolean hasChildren(Object parent)
        {
            if (parent instanceof MetElement) {
                MetElement elm = (MetElement)parent;
                if (elm.isType(TagType.ROOT) && ! met_viewer.isFileView()) return MET.hasClass(elm);
                else if ( elm.childElements()!=null && elm.childElements().size() > 0) return true;
                else return false;
            }
            return false;
        }

        /**
         * Depth-first. It adds elm itself when it is a CLASS and keeps descending into the
         * children of classes, so nested classes are listed too, in traversal order before
         * sorting.
         */
        private void getClasses(MetElement elm, ArrayList<MetElement> classes)
        {
            if (elm.getType() == TagType.CLASS) classes.add(elm);
            if (elm.childElements()!=null) 
                for (MetElement E : elm.childElements()) getClasses(E, classes);
        }

        @Override
        public Object[] getChildren(Object parent)
        {
            if (parent instanceof MetElement) {
                MetElement elm = (MetElement)parent;
                if (elm.isType(TagType.ROOT) && ! met_viewer.isFileView()) {
                    ArrayList<MetElement> classes = new ArrayList<MetElement>();
                    getClasses(elm, classes);
                    return classes.toArray();
                }else return elm.childElements().toArray();
            }
            return null;
        }

        @Override
        public Object getParent(Object element)
        {
            if (element instanceof MetElement) return ((MetElement)element).getParent();
            return null;
        }
    }

    /**
     * Sorts siblings by name, ignoring case. The casts assume that every tree element is a
     * MetElement.
     */
    private static class MetElementComparator extends ViewerComparator
    {
        @Override
        public int compare(Viewer viewer, Object o1, Object o2)
        {
            MetElement          e1, e2;

            e1 = (MetElement)o1;
            e2 = (MetElement)o2;
            return e1.getName().compareToIgnoreCase(e2.getName());
        }
    }

    /**
     * Keeps an element whose name matches, or any element with a matching descendant at any depth,
     * so the ancestors of a match stay visible. For example, with filter text "foo", a node "Bar"
     * with a child "fooX" is kept.
     */
    private static class MetElementFilter extends ViewerFilter
    {
        private         String                          text;
        private         TextFilter                      filter;

        MetElementFilter(String txt)
        {
            super();
            text = txt;
            filter = new TextFilter(text, true);
        }

        /**
         * Recursive search that stops at the first match found in the subtree.
         */
        private boolean select(MetElement elm)
        {
            boolean             res;

            res = filter.select(elm.getName());
            if (res) return true;
            if (elm.childElements()!=null) {
                for (MetElement E : elm.childElements()) if (select(E)) return true;
                return false;
            }
            return false;
        }

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            MetElement          me;

            if (element instanceof MetElement) {
                me = (MetElement)element;
                return select(me);
            }
            return false;
        }
    }
}
