/*
 * Shows the trace's instances in a tree, grouped under their model instances and the
 * super-instances above those, with a name filter, a context menu and double-click navigation.
 * buildTree walks the viewer's trace and fills two shared structures: nodes, which maps each model
 * instance to its children, and roots, which holds the top-level models. The content, label and
 * filter classes all read those two structures, so they must be rebuilt before the tree input is
 * set. setActiveEditor ties the page to a viewer and listens to that window's selection service,
 * so viewer selections are mirrored into the tree. Tree selections are passed on to the page
 * site's listeners. Typing in the filter field schedules a delayed filter that runs on the UI
 * thread.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.actions.FilterInstanceAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.GroupInstanceAction;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFDBInstance;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstance;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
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
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class TRCOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ISelectionListener, SelectionListener,
				      ModifyListener, MenuDetectListener, IDoubleClickListener {
    /**
     * Listeners added through the ISelectionProvider methods; fireSelectionChanged notifies each
     * of them.
     */
    private ListenerList	selection_change_listeners = new ListenerList();

    private Composite		control;
    private TRCViewer		viewer;
    private TreeViewer		tree;
    private LabelProvider	lp_instances;
    private ToolItem		ti_erase_filter;
    private ToolItem		ti_collapse_all;
    private Text		txt_filter;

    /**
     * Each model instance's direct children, which are trace instances or sub-model instances, in
     * insertion order with no duplicates; rebuilt by buildTree.
     */
    private HashMap<TDFDBInstance,ArrayList<Object>>	nodes;	// keys: model instances
    /**
     * Model instances with no super-instance, each added once, when its entry is first created;
     * getElements returns these.
     */
    private ArrayList<Object>				roots;
    /**
     * The pending delayed filter; deferredFilter replaces it on every keystroke.
     */
    private Timer						filter_timer;
    /**
     * The last menu shown, kept so it can be disposed when a new one opens or when the page
     * closes.
     */
    private Menu						context_menu;

    private class LabelProvider extends StyledLabelProvider {
	public LabelProvider(Viewer v) {
	    super(v);
	}

	@Override
	public Image getImage(Object element) {
	    if (element instanceof GTDFDBInstance) {
		GTDFDBInstance	dbi = (GTDFDBInstance)element;
		String	pixmap = dbi.instanceType().iconTag();
		Image	img = VIMG.GetPixmap(pixmap);
		if (dbi.collapsedInstance() != null) {
		    img = VIMG.GetWithOverlay(img, "ovr16/grouped_ovr.gif", ImageUtils.OVR.BTM_LEFT);
		}
		return img;
	    } else if (element instanceof TDFInstance) {
		TDFInstance	ins = (TDFInstance)element;
		GTDFInstance	gins = (GTDFInstance)ins.g();
		Image		img = VIMG.Get("obj16/instance.gif");
		if (gins.filtered()) {
		    img = VIMG.GetWithOverlay(img, "ovr16/filtered_ovr.gif", ImageUtils.OVR.BTM_LEFT);
		}
		return img;
	    } else {
		return null;
	    }
	}
	
	@Override
	public StyledString getStyledText(Object element) {
	    StyledString	ss = new StyledString();
	    if (element instanceof TDFInstance) {
		TDFInstance ins = (TDFInstance)element;
		ss.append(ins.name());
		return ss;
	    } else if (element instanceof TDFDBInstance) {
		TDFDBInstance dbi = (TDFDBInstance)element;
		ss.append(dbi.name());
		ArrayList<Object> children = nodes.get(dbi);
		if (nodes != null && children.size() > 0) {
		    ss.append("  [" + children.size() + "]", styler_1);
		}
	    }
	    return ss;
	}
    }

    /**
     * Ignores the input object: top-level elements come from roots and children from nodes, so
     * only model instances can have children.
     */
    private class ContentProvider implements ITreeContentProvider {
	public void		dispose() {}

	public void		inputChanged(Viewer _viewer, Object oldInput, Object newInput) {}

	public Object[] 	getElements(Object input) {
	    return roots.toArray();
	}

	public boolean 		hasChildren(Object parent) {
	    if (parent instanceof TDFDBInstance) {
		TDFDBInstance	dbi = (TDFDBInstance) parent;
		ArrayList<Object> children = nodes.get(dbi);
		if (children.size() > 0) {
		    return true;
		}
	    }
	    return false;
	}

	public Object[] 	getChildren(Object parent) {
	    if (parent instanceof TDFDBInstance) {
		TDFDBInstance	dbi = (TDFDBInstance) parent;
		ArrayList<Object> children = nodes.get(dbi);
		return children.toArray();
	    } else {
		return null;
	    }
	}

	/**
	 * Follows the same links buildTree climbed: a trace instance's parent is its model, and a
	 * model's parent is its super-instance.
	 */
	public Object 		getParent(Object element) {
	    if (element instanceof TDFInstance) {
		return ((TDFInstance)element).model();
	    } else if (element instanceof TDFDBInstance) {
		return ((TDFDBInstance)element).superInstance();
	    } else {
		return null;
	    }
	}
    }

    private static class Comparator extends ViewerComparator {
	private String getName(Object o) {
	    if (o instanceof TDFDBObject) {
		return ((TDFDBObject)o).name();
	    } else if (o instanceof TDFObject) {
		return ((TDFObject)o).name();
	    } else {
		return null;
	    }
	}

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
	    String s1 = getName(o1);
	    String s2 = getName(o2);
	    if (s1 == s2) {		// includes both null
		return 0;
	    } else if (s2 == null) {
		return 1;
	    } else if (s1 != null) {
		return s1.compareToIgnoreCase(s2);
	    } else {
		return -1;
	    }
	}
    }	

    /** Implements text filter.
     *  Uses TextFilter utility to filter on instance names; a model instance
     *  is kept when one of its children matches.
     */
    private class InstanceFilter extends ViewerFilter {
	private String		    text;
	private TextFilter	    filter;

	InstanceFilter(String txt) {
	    text = txt;
	    filter = new TextFilter(text, true);
	}

	@Override
	public boolean select(Viewer _viewer, Object parent, Object elm) {
	    String s = null;

	    if (elm instanceof TDFInstance) {
		s = ((TDFInstance)elm).name();
	    } else if (elm instanceof TDFDBInstance) {
		s = ((TDFDBInstance)elm).name();
	    } else {
		throw new Error();
	    }

	    boolean res = filter.select(s);
	    if (res) {
		return true;
	    }

	    if (elm instanceof TDFDBInstance) {
		TDFDBInstance	dbi = (TDFDBInstance)elm;
		ArrayList<Object> children = nodes.get(dbi);
		if (children != null) {
		    for (Object next : children) {
			if (select(_viewer, dbi, next)) {
			    return true;
			}
		    }
		}
	    }

	    return false;
	}
    }

    /**
     * Lays out a two-column grid with halved margins: the filter text and toolbar on the first
     * row, and the tree spanning both columns below. The viewer must already be set, because
     * setPrimaryInputs reads it.
     */
    public void createControl(Composite parent) {
	Composite	ct = new Composite(parent, SWT.NONE);
	this.control = ct;
	GridLayout	gl = new GridLayout(2, false);
	gl.marginHeight /= 2;
	gl.marginWidth /= 2;
	ct.setLayout(gl);

	this.txt_filter = new Text(ct, SWT.BORDER|SWT.SINGLE);
	txt_filter.addModifyListener(this);
	txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	txt_filter.setToolTipText(com.ibm.rational.testrt.viewers.ui.met.MSG.TEXT_FILTER_TOOLTIP);

	ToolBar		tb = new ToolBar(ct, SWT.FLAT);
	tb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
	createToolBar(tb);

	this.tree = new TreeViewer(ct, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
	this.lp_instances = new LabelProvider(tree);
	DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider(lp_instances);
	tree.setContentProvider(new ContentProvider());
	tree.setLabelProvider(lp);
	tree.setComparator(new Comparator());
	tree.addSelectionChangedListener(this);
	tree.addDoubleClickListener(this);
	tree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	tree.getControl().addMenuDetectListener(this);
	// Each time the input is set, the roots and their direct children start expanded.
	tree.setAutoExpandLevel(2);

	setPrimaryInputs();
    }

    /**
     * The erase button starts disabled because the filter is empty; both buttons are routed to
     * widgetSelected.
     */
    private void createToolBar(ToolBar tb) {
	this.ti_erase_filter = new ToolItem(tb, SWT.PUSH);
	ti_erase_filter.setImage(CIMG.Get("obj16/clear.gif"));
	ti_erase_filter.addSelectionListener(this);
	ti_erase_filter.setEnabled(false);

	new ToolItem(tb, SWT.SEPARATOR);

	this.ti_collapse_all = new ToolItem(tb, SWT.PUSH);
	ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif"));
	ti_collapse_all.addSelectionListener(this);
    }

    /**
     * Both structures are reset on every call, so a rebuild never keeps stale entries; without a
     * viewer or trace data the tree stays empty. Instances with no model are left out.
     */
    private void buildTree() {
	roots = new ArrayList<Object>();
	nodes = new HashMap<TDFDBInstance,ArrayList<Object>>();

	if (viewer == null || viewer.tdf() == null) {
	    return;
	}

	Iterator<TDFInstance> iterator = viewer.tdf().instances().iterator();

	while (iterator.hasNext()) {
	    TDFInstance	ins = iterator.next();
	    TDFDBInstance m = ins.model();

	    if (m != null) {
		buildTree(m, ins);
	    }
	}
    }

    /**
     * Adds child under dbi and then climbs, adding dbi under its super-instance. A root is
     * recorded only when the top entry is new. For instances A and B under model M, with M under
     * S: the first call gives M→[A], S→[M] and roots=[S]. The second call only appends B, because
     * S already exists and already holds M.
     */
    private void buildTree(TDFDBInstance dbi, Object child) {
	ArrayList<Object> children = nodes.get(dbi);

	boolean new_node = false;
	if (children == null) {
	    children = new ArrayList<Object>();
	    nodes.put(dbi, children);
	    new_node = true;
	}

	if (!children.contains(child)) {
	    children.add(child);
	}

	if (dbi.superInstance() != null) {
	    buildTree(dbi.superInstance(), dbi);
	} else if (new_node) {
	    roots.add(dbi);
	}
    }

    /**
     * getElements ignores its argument and returns roots, so setting any input makes the tree
     * re-read the rebuilt structures.
     */
    private void setPrimaryInputs() {
	if (!viewer.hasDataAvailable()) {
	    return; 		// setActiveEditor will take care of it
	}
	buildTree();
	
	tree.setInput("INPUT");
    }

    /**
     * Moves the selection-service listener from the old viewer's window to the new one. Before
     * createControl has run, it only records the viewer; afterwards it rebuilds the tree, or
     * clears it when the viewer has no data.
     */
    void setActiveEditor(TRCViewer pv) {
	if (viewer != null) {
	    viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
	}
	viewer = pv;
	if (viewer != null) {
	    viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
	}

	if (viewer.hasDataAvailable()) {
	    if (tree != null) {
		setPrimaryInputs();
	    }
	} else {
	    if (tree != null) {
		tree.setInput(null);
	    }
	}
    }

    public Control getControl() {
	return control;
    }

    public ISelection getSelection() {
	if (tree == null) {
	    // No control has been created yet, so there is nothing to select.
	    return StructuredSelection.EMPTY;
	} else {
	    return tree.getSelection();
	}
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
	selection_change_listeners.add(listener);
    }

    protected void fireSelectionChanged(ISelection selection) {
	// Each listener runs inside SafeRunner, so an exception in one listener does not stop the rest
	// from being notified.
	final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
	Object[] listeners = selection_change_listeners.getListeners();
	for (int i = 0; i < listeners.length; i++) {
	    final ISelectionChangedListener l = (ISelectionChangedListener) listeners[i];
	    SafeRunner.run(new SafeRunnable() {
		public void run() {
		    l.selectionChanged(event);
		}
	    });
	}
    }

    @Override
    public void init(IPageSite pageSite) {
    	super.init(pageSite);
    	// Makes this page the site's selection provider, so tree selections reach the workbench
    	// through fireSelectionChanged.
    	pageSite.setSelectionProvider(this);
    }
    
    @Override
    public void dispose() {
    	// Cancelling the timer keeps a pending filter from running against a closed page.
    	if (filter_timer != null) {
    	    filter_timer.cancel();
    	}
    	if (context_menu != null) {
    	    context_menu.dispose();
    	}
    	super.dispose();
    	// Unregisters from the viewer's selection service and tells the viewer that its outline is
    	// gone.
    	viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    	viewer.outlineDisposed();
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	selection_change_listeners.remove(listener);
    }

    public void selectionChanged(SelectionChangedEvent event) {
	// Only the tree is registered as a source; its selection is re-broadcast, and any other source
	// raises an Error.
	Object src = event.getSource();
	if (src == tree) {
	    fireSelectionChanged(event.getSelection());
	} else {
	    throw new Error("unhandled source: " + src);
	}
    }

    public void setFocus() {
	if (tree != null) {
	    tree.getControl().setFocus();
	}
    }

    public void setSelection(ISelection selection) {
	if (tree != null) {
	    tree.setSelection(selection);
	}
    }

    /** Selection broadcasting.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	// Ignores other parts and non-structured selections. Only the first selected element is
	// mirrored, and only when it is a trace or model instance; the true argument scrolls it into
	// view.
	if (part != viewer || !(selection instanceof StructuredSelection)) {
	    return;
	}

	StructuredSelection	ss = (StructuredSelection)selection;
	Object			obj = ss.getFirstElement();

	if (obj instanceof TDFInstance || obj instanceof TDFDBInstance) {
	    tree.setSelection(new StructuredSelection(obj), true);
	}
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /** Tool item selection.
     */
    public void widgetSelected(SelectionEvent e) {
	// Clearing the text fires modifyText, which schedules an empty filter; that filter removes all
	// filters and disables this button again.
	Object src = e.getSource();
	if (src == ti_erase_filter) {
	    txt_filter.setText("");

	} else if (src == ti_collapse_all) {
	    tree.collapseAll();

	} else {
	    throw new Error("unhandled src: " + src);
	}
    }

    /** Deferred filter.
     *  To avoid using CPU while typing, the filter is applied only after a
     *  short pause, when the input has likely reached its final value.
     */
    private void deferredFilter(String txt) {
	// Cancelling the previous timer means only the last text typed within 300 ms is applied.
	// Typing "abc" quickly drops the timers for "a" and "ab". The task wakes on the timer thread
	// and then hops to the UI thread with asyncExec. Disposal is checked on both sides, because
	// the page may close in between.
	if (filter_timer != null) {
	    filter_timer.cancel();
	}
	TimerTask tsk = new TimerTask() {
	    @Override
	    public void run() {
		if (!txt_filter.isDisposed()) {
		    txt_filter.getDisplay().asyncExec(new Runnable() {
			public void run() {
			    if (!txt_filter.isDisposed()) {
				doFilter(txt);
			    }
			}
		    });
		}
	    }
	};
	filter_timer = new Timer("MetOutlineFilter");
	filter_timer.schedule(tsk, 300 /*ms*/);
    }

    private void doFilter(final String txt) {
	BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
	    public void run() {
		// Redraw is suspended while the filters are swapped, so the tree repaints once.
		tree.getTree().setRedraw(false);

		// An empty or null text removes all filters and disables the erase button.
		if ( txt == null || txt.length() == 0 ) {
		    tree.setFilters(new ViewerFilter[]{});
		    ti_erase_filter.setEnabled(false);
		} else {
		    tree.setFilters(new ViewerFilter[]{new InstanceFilter(txt)});
		}

		tree.getTree().setRedraw(true);

		// After filtering, the selected element, if there is one, is scrolled back into view.
		ISelection sel = tree.getSelection();
		Object element = null;
		if (sel instanceof StructuredSelection) {
		    element = ((StructuredSelection)sel).getFirstElement();
		}
		if (element != null) {
		    tree.reveal(element);
		}
	    }
	});
    }
    
    /** Filter text modification.
     */
    public void modifyText(ModifyEvent e) {
	Object src = e.getSource();

	if (src == txt_filter) {
	    // The erase button is enabled on any change, even a change to empty text; doFilter
	    // disables it again once the empty filter runs.
	    ti_erase_filter.setEnabled(true);
	    deferredFilter(txt_filter.getText());

	} else {
	    throw new Error("unhandled src: " + src);
	}
    }   

    /** Context menu on the selected element.
     */
    public void menuDetected(MenuDetectEvent e) {
	// Any previous menu is disposed first. A trace instance gets the two FilterInstanceAction
	// entries (true and false), and a graphic model instance gets the two GroupInstanceAction
	// entries. Any other selection shows no menu.
	ISelection sel = tree.getSelection();

	if (!(sel instanceof StructuredSelection)) {
	    return;
	}

	Object	elm = ((StructuredSelection)sel).getFirstElement();

	if (context_menu != null) {
	    context_menu.dispose();
	    context_menu = null;
	}

	if (elm instanceof TDFInstance) {
	    TDFInstance ins = (TDFInstance)elm;
	    Menu	menu = new Menu((Control)e.widget);
	    context_menu = menu;
	    MenuHelper.createItem(menu, new FilterInstanceAction(true, ins, viewer));
	    MenuHelper.createItem(menu, new FilterInstanceAction(false, ins, viewer));
	    menu.setVisible(true);

	} else if (elm instanceof GTDFDBInstance) {
	    GTDFDBInstance dbi = (GTDFDBInstance)elm;
	    Menu	   menu = new Menu((Control)e.widget);
	    context_menu = menu;
	    MenuHelper.createItem(menu, new GroupInstanceAction(true, dbi, viewer));
	    MenuHelper.createItem(menu, new GroupInstanceAction(false, dbi, viewer));
	    menu.setVisible(true);
	}
    }

    public TreeViewer getTree() {
	return tree;
    }

    public void setEnabled(boolean en) {
	txt_filter.setEnabled(en);
	ti_erase_filter.setEnabled(en);
	tree.getControl().setEnabled(en);
    }

	public void doubleClick(DoubleClickEvent event) {
		// Clears the viewer's selection, scrolls the instance into view and selects it. A model
		// instance does this only when it has a collapsed instance, and that instance is the one
		// selected.
		Object o = ((StructuredSelection)tree.getSelection()).getFirstElement();
		if (o instanceof TDFInstance) {
			TDFInstance ins = (TDFInstance)o;
			viewer.unSelectAll(false);
			viewer.getControl().ensureVisible(ins);
			viewer.addObjectToSelection(ins, true);
		} else if (o instanceof GTDFDBInstance) {
			GTDFDBInstance dbi = (GTDFDBInstance)o;
			if (dbi.collapsedInstance() != null) {
				TDFInstance ins = dbi.collapsedInstance();
				viewer.unSelectAll(false);
				viewer.getControl().ensureVisible(ins);
				viewer.addObjectToSelection(ins, true);
			}
		}
	}

    
}
