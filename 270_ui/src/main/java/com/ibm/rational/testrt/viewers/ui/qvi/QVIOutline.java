/*
 * Shows a TQFList as a checkbox tree of TQF nodes with their TQFTest children, and keeps three
 * things in step: each test's select() state, the checkbox marks and the parent's gray mark.
 * setActiveEditor binds the page to a QVIViewer, hooks it to the workbench selection service and
 * copies the viewer's list and test-by-test flag. createControl then builds the toolbar and tree
 * and calls setPrimaryInputs, which reads qvi_viewer, so a viewer must be set before the control
 * is created. Every check change ends by calling the viewer's testsStateChanged, whether it comes
 * from a box or from the check-all and check-none buttons. Tree selection is republished to the
 * page's own listeners, and init makes the page its site's selection provider.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.viewers.core.qvi.TQFList;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFTest;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Acts as the SelectionListener for its three toolbar items and as the check and selection
 * listener for its own tree only; events from any other source end in an Error.
 */
public class QVIOutline extends Page implements IContentOutlinePage,
	ISelectionProvider, ISelectionChangedListener, ICheckStateListener,
	ISelectionListener, SelectionListener {

    /**
     * Builds a two-level tree: the roots are the TQFList's entries and the children are a TQF's
     * tests. Any other input or parent yields null or false, so tests are leaves.
     */
    private class TestContentProvider implements ITreeContentProvider {
	public void dispose() {
	}

	public void inputChanged(Viewer _viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(Object input) {
	    if (input instanceof TQFList) {
		TQFList l = (TQFList) input;
		return l.toArray();
	    }
	    return null;
	}

	public Object[] getChildren(Object parent) {
	    if (parent instanceof TQF) {
		TQF tqf = (TQF) parent;
		return tqf.tests().toArray();
	    }
	    return null;
	}

	/**
	 * Maps a test back to its TQF so the tree can build a path to it; TQF roots report no parent.
	 */
	public Object getParent(Object element) {
	    if (element instanceof TQFTest) {
		return ((TQFTest) element).getTQF();
	    }
	    return null;
	}

	public boolean hasChildren(Object parent) {
	    if (parent instanceof TQF) {
		TQF tqf = (TQF) parent;
		// A TQF whose tests() is null or empty shows no expand arrow.
		return tqf.tests() != null && tqf.tests().size() > 0;
	    }
	    return false;
	}
    }

    /**
     * Renders text only, with no icons. A TQF shows its node name in styler_2; a test shows its
     * name and, when it has a date, two spaces and the date in brackets in styler_1.
     */
    private class TestLabelProvider extends StyledLabelProvider {
	
	public TestLabelProvider(Viewer v) {
	    super(v);
	}
	
	public Image getImage(Object element) {
	    return null;
	}

	public StyledString getStyledText(Object element) {
	    StyledString ss = new StyledString();
	    if (element instanceof TQF) {
		TQF tqf = (TQF) element;
		ss.append(tqf.nodeName(), styler_2);
	    } else if (element instanceof TQFTest) {
		TQFTest test = (TQFTest) element;
		ss.append(test.name());
		if (test.date() != null) {
		    ss.append("  ["+test.date()+"]", styler_1);
		}
	    }
	    return ss;
	}
    }

    // listeners
    private ListenerList selection_change_listeners = new ListenerList();

    // data
    private Composite control; // Composite

    /**
     * Holds the viewer this page is bound to; it is set by setActiveEditor and read by
     * setPrimaryInputs, checkStateChanged, checkAll, widgetSelected and dispose.
     */
    private QVIViewer qvi_viewer; // QVIViewer

    private CheckboxTreeViewer tv_tests; // TreeViewer

    /**
     * Holds the data shown in the tree; it becomes null when setActiveEditor gets no viewer or a
     * viewer with an error.
     */
    private TQFList tqf_list; // TQFList

    /**
     * When false, the tree and both check buttons are disabled, so checks can only be changed in
     * test-by-test mode.
     */
    private boolean test_by_test;

    private ToolItem ti_test_by_test; // ToolItem

    private ToolItem ti_check_all; // ToolItem

    private ToolItem ti_check_none; // ToolItem

    private TestLabelProvider lp_test;

    /**
     * Holds the expanded paths and selection that saveTreeState captures before a viewer switch;
     * restoreTreeState reapplies them after setPrimaryInputs.
     */
    private TreePath[] saved_expanded_paths;

    private ISelection saved_selection;

    /*****************************************************************************
     * control creation
     ****************************************************************************/

    // createControl()
    public void createControl(Composite parent) {
	Composite ct = new Composite(parent, SWT.NONE);
	control = ct;
	GridLayout gl = new GridLayout();
	// Halves GridLayout's default margins by integer division, so a default of 5 becomes 2.
	gl.marginHeight /= 2;
	gl.marginWidth /= 2;
	ct.setLayout(gl);

	ToolBar tb = new ToolBar(ct, SWT.FLAT);
	// The toolbar takes the full width but aligns its items to the right.
	tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
	createToolbar(tb);

	/* TestResults */
	{
	    tv_tests = new CheckboxTreeViewer(ct, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);

	    lp_test = new TestLabelProvider(tv_tests);
	    // The styled provider is wrapped so the tree draws StyledString text with its stylers.
	    DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider(lp_test);
	    tv_tests.setContentProvider(new TestContentProvider());
	    tv_tests.setLabelProvider(lp);
	    // The page listens to its own tree: check changes go to checkStateChanged, and
	    // selectionChanged forwards selection changes.
	    tv_tests.addCheckStateListener(this);
	    tv_tests.addSelectionChangedListener(this);
	    tv_tests.getControl().setLayoutData(
		    new GridData(GridData.FILL, GridData.FILL, true, true));
	}
	// Level 2 opens each TQF on first display so its tests are visible.
	tv_tests.setAutoExpandLevel(2);
	// Fills the tree at once from the data already copied by setActiveEditor or setTQFList.
	setPrimaryInputs();
    }

    /*****************************************************************************
     * window management :
     ****************************************************************************/

    // createToolbar()
    private void createToolbar(ToolBar tb) {
	    // The test-by-test item is a toggle; setPrimaryInputs resets its state from test_by_test.
	    ti_test_by_test = new ToolItem(tb, SWT.CHECK);
	    ti_test_by_test.setToolTipText(MSG.QCR_testByTest_ttip);
	    ti_test_by_test.setImage(VIMG.Get("obj16/test_by_test.gif"));
	    ti_test_by_test.addSelectionListener(this);

	    ti_check_all = new ToolItem(tb, SWT.NONE);
	    ti_check_all.setToolTipText(MSG.QVO_checkAll);
	    ti_check_all.setImage(VIMG.Get("obj16/check_all.gif"));
	    ti_check_all.addSelectionListener(this);
	    // Check-all and check-none follow the test-by-test flag, like the tree itself.
	    ti_check_all.setEnabled(test_by_test);
	    
	    ti_check_none = new ToolItem(tb, SWT.NONE);
	    ti_check_none.setToolTipText(MSG.QVO_uncheckAll);
	    ti_check_none.setImage(VIMG.Get("obj16/uncheck_all.gif"));
	    ti_check_none.addSelectionListener(this);
	    ti_check_none.setEnabled(test_by_test);
    }

    // setPrimaryInputs()
    private void setPrimaryInputs() {
	// A viewer with an error leaves the tree untouched and only disables the toggle.
	if (qvi_viewer.hasError()) {
	    ti_test_by_test.setEnabled(false);
	    return;
	}
	ti_test_by_test.setEnabled(true);
	ti_test_by_test.setSelection(test_by_test);

	// Redraw is suspended around the input change and the check pass, and it is turned back on at
	// the end.
	tv_tests.getControl().setRedraw(false);
	tv_tests.setInput(tqf_list);
	tv_tests.getControl().setEnabled(test_by_test);

	/* Compute checked elements */
	ArrayList<Object> checked = new ArrayList<Object>();
	ArrayList<TQF> grayed = new ArrayList<TQF>();
	for (TQF tqf : tqf_list) {
	    if (tqf.tests() == null) {
		continue;
	    }
	    // st: 0 = none seen, 1 = all checked, 2 = none checked, 3 = mixed
	    int st = 0;
	    // The state is set by the first test and can only move to 3 after that. For tests
	    // [selected, not selected], st goes 0, 1, 3.
	    for (TQFTest t : tqf.tests()) {
		if (t.isSelected()) {
		    checked.add(t);
		}
		switch (st) {
		case 0:
		    st = t.isSelected() ? 1 : 2;
		    break;
		case 1:
		    if (!t.isSelected()) {
			st = 3;
		    }
		    break;
		case 2:
		    if (t.isSelected()) {
			st = 3;
		    }
		    break;
		}
	    }
	    // A mixed TQF is both checked and grayed, and a fully selected one is only checked. States
	    // 2 and 0 leave it unchecked; state 0 means the TQF has no tests.
	    switch (st) {
	    case 3:
		grayed.add(tqf);
		checked.add(tqf);
		break;
	    case 1:
		checked.add(tqf);
		break;
	    }
	}
	// The viewer calls are skipped when their list is empty.
	if (checked.size() > 0) {
	    tv_tests.setCheckedElements(checked.toArray());
	}
	if (grayed.size() > 0) {
	    tv_tests.setGrayedElements(grayed.toArray());
	}
	tv_tests.getControl().setRedraw(true);
    }

    /*****************************************************************************
     * refresh :
     ****************************************************************************/

    // saveTreeState()
    private void saveTreeState() {
	// Before createControl there is no tree, so nothing is saved.
	if (tv_tests == null) {
	    saved_expanded_paths = null;
	    saved_selection = null;
	} else {
	    saved_expanded_paths = tv_tests.getExpandedTreePaths();
	    saved_selection = tv_tests.getSelection();
	}
    }

    // convertNodeTreePath()
    @SuppressWarnings("unused")
    private TreePath[] convertNodeTreePath(TreePath[] tps) {
	ArrayList<TreePath> ntps = new ArrayList<TreePath>();
	return ntps.toArray(new TreePath[ntps.size()]);
    }

    // restoreTreeState()
    private void restoreTreeState() {
	// Saved paths and a saved TreeSelection are passed through convertNodeTreePath before being
	// applied; a selection of any other kind is not restored.
	if (saved_expanded_paths != null) {
	    TreePath[] ntps = convertNodeTreePath(saved_expanded_paths);
	    tv_tests.setExpandedTreePaths(ntps);
	}
	if (saved_selection != null) {
	    ISelection sel = saved_selection;
	    if (sel instanceof TreeSelection) {
		TreeSelection ts = (TreeSelection) sel;
		TreePath[] tp = ts.getPaths();
		TreePath[] npt = convertNodeTreePath(tp);
		TreeSelection nts = new TreeSelection(npt);
		tv_tests.setSelection(nts);
	    }
	}
    }

    /**
     * Switches the page to another viewer, or to none when given null. The tree state is saved
     * before the old viewer is dropped, the selection-service listener moves from the old window
     * to the new one, and widgets are refreshed only if createControl has already run.
     */
    void setActiveEditor(QVIViewer pv) {
        saveTreeState();
	if (qvi_viewer != null) {
	    qvi_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
	}

	qvi_viewer = pv;

	if (qvi_viewer != null) {
	    qvi_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
	}
	// With no viewer, or one reporting an error, the list is cleared and every toolbar item is
	// disabled.
	if (qvi_viewer != null && !qvi_viewer.hasError()) {
	    tqf_list = pv.getTPFList();
	    test_by_test = pv.isTestByTest();
	    if (tv_tests != null) {
	        setPrimaryInputs();
		restoreTreeState();
		ti_check_all.setEnabled(test_by_test);
		ti_check_none.setEnabled(test_by_test);
	    }
	} else {
	    tqf_list = null;
	    if (tv_tests != null) {
		tv_tests.setInput(null);
		ti_test_by_test.setEnabled(false);
		ti_check_all.setEnabled(false);
		ti_check_none.setEnabled(false);
	    }
	}
    }

    /*****************************************************************************
     * Implementation of IPage interface *
     ****************************************************************************/

    // getControl()
    public Control getControl() {
	return control;
    }

    /*****************************************************************************
     * Implementation of ICheckStateListener interface *
     ****************************************************************************/

    // checkStateChanged()
    public void checkStateChanged(CheckStateChangedEvent event) {
	Object obj = event.getElement();
	boolean checked = tv_tests.getChecked(obj);
	// Checking a TQF clears its gray mark and pushes the same state to each of its tests, both in
	// the tree and through select().
	if (obj instanceof TQF) {
	    TQF tqf = (TQF) obj;
	    tv_tests.setGrayed(tqf, false);
	    if (tqf.tests() != null) {
		tv_tests.getControl().setRedraw(false);
		for (TQFTest t : tqf.tests()) {
		    tv_tests.setChecked(t, checked);
		    t.select(checked);
		}
		tv_tests.getControl().setRedraw(true);
	    }
	} else if (obj instanceof TQFTest) {
	    // Checking a test recomputes its parent from the tree's current marks, using the same 0 to
	    // 3 states as setPrimaryInputs but stopping at the first mismatch. For example, [checked,
	    // checked, unchecked] gives 1, 1, 3, and the TQF becomes gray-checked.
	    TQFTest test = (TQFTest) obj;
	    test.select(tv_tests.getChecked(test));
	    TQF tqf = test.getTQF();
	    int st = 0;
	    for (TQFTest t : tqf.tests()) {
		boolean chk = tv_tests.getChecked(t);
		switch (st) {
		case 0:
		    st = chk ? 1 : 2;
		    break;
		case 1:
		    if (!chk) {
			st = 3;
		    }
		    break;
		case 2:
		    if (chk) {
			st = 3;
		    }
		    break;
		}
		if (st == 3) {
		    break;
		}
	    }
	    if (st == 3) {
		tv_tests.setGrayChecked(tqf, true);
	    } else {
		// When all tests agree, the gray mark is removed, and the TQF is checked only in state 1.
		tv_tests.setGrayed(tqf, false);
		tv_tests.setChecked(tqf, st == 1);
	    }
	}
	if (qvi_viewer != null) {
	    qvi_viewer.testsStateChanged(obj);
	}
    }

    /*****************************************************************************
     * Implementation of ISelectionProvider interface *
     ****************************************************************************/

    // getSelection()
    public ISelection getSelection() {
	// Before createControl this returns an empty selection rather than null.
	if (tv_tests == null) {
	    return StructuredSelection.EMPTY;
	}
	return tv_tests.getSelection();
    }

    // addSelectionChangedListener()
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
	selection_change_listeners.add(listener);
    }

    // fireSelectionChanged()
    protected void fireSelectionChanged(ISelection selection) {
	final SelectionChangedEvent event = new SelectionChangedEvent(this,
		selection);
	// Each listener runs through SafeRunner, so an exception in one is handled there and the
	// remaining listeners are still notified.
	Object[] listeners = selection_change_listeners.getListeners();
	for (int i = 0; i < listeners.length; ++i) {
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
        // Registering here lets the workbench see the tree's selection through this page.
        pageSite.setSelectionProvider(this);
    }
    
    public void dispose() {
        super.dispose();
        // Expects a bound viewer: it unhooks from that viewer's window selection service and tells
        // the viewer the outline is gone.
        qvi_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        qvi_viewer.outlineDisposed();
    }
    
    // removeSelectionChangedListener()
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	selection_change_listeners.remove(listener);
    }

    /*****************************************************************************
     * Implementation of ISelectionChangeListener interface *
     ****************************************************************************/

    // selectionChanged()
    public void selectionChanged(SelectionChangedEvent event) {
	Object src = event.getSource();
	// Only tree events are forwarded, with this page as the event source.
	if (src == tv_tests) {
	    fireSelectionChanged(event.getSelection());
	} else {
	    throw new Error("unhandled source: " + src);
	}
    }

    // setFocus()
    public void setFocus() {
	if (tv_tests != null) {
	    tv_tests.getControl().setFocus();
	}
    }

    // setSelection()
    public void setSelection(ISelection selection) {
	if (tv_tests != null) {
	    tv_tests.setSelection(selection);
	}
    }

    // selectionChanged()
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	if (part == qvi_viewer) {
	    boolean structured = selection instanceof StructuredSelection;
	}
    }
    
    // Specific Viewer methods :

    public void setTQFList(TQFList list, boolean test_by_test) {
        // When no control exists yet, the data is only stored for createControl; otherwise the
        // tree and check buttons are refreshed at once.
        tqf_list = list;
        this.test_by_test = test_by_test;
        if (tv_tests != null) {
            setPrimaryInputs();
            ti_check_all.setEnabled(test_by_test);
            ti_check_none.setEnabled(test_by_test);
        }
    }
    
    /*****************************************************************************
     * action callbacks *
     ****************************************************************************/

    // checkAll()
    private void checkAll(boolean chk) {
	// Clears every gray mark first, since after this no TQF is mixed. With true, it selects and
	// checks each test and then its TQF. With false, it unchecks everything in one call and
	// deselects each test in the model. TQFs with null tests are skipped, and the viewer is told
	// with null instead of a single element.
	tv_tests.getControl().setRedraw(false);
	tv_tests.setGrayedElements(new Object[0]);
	if (chk) {
	    for (TQF t : tqf_list) { 
		if (t.tests() == null) {
		    continue;
		}
		for (TQFTest test : t.tests()) {
		    test.select(true);
		    tv_tests.setChecked(test, true);
		}
		tv_tests.setChecked(t, true);
	    }
	} else {
	    tv_tests.setCheckedElements(new Object[0]);
	    for (TQF t : tqf_list) {
		if (t.tests() == null) {
		    continue;
		}
		for (TQFTest test : t.tests()) {
		    test.select(false);
		}
	    }
	}
	tv_tests.getControl().setRedraw(true);
	qvi_viewer.testsStateChanged(null);
    }

    /*****************************************************************************
     * Implementation of SelectionListener interface *
     ****************************************************************************/

    // widgetDefaultSelected()
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    // widgetSelected()
    public void widgetSelected(SelectionEvent e) {
	Object src = e.getSource();
	if (src == ti_test_by_test) {
	    // Only asks the viewer to flip mode; the page's own test_by_test is not changed here.
	    qvi_viewer.toggleTestByTest();
	} else if (src == ti_check_all) {
	    checkAll(true);
	} else if (src == ti_check_none) {
	    checkAll(false);
	} else {
	    throw new Error("unhandled src: " + src);
	}
    }

}
