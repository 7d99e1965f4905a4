/*
 * Shows an outline page for a CVIViewer: a tree of Node objects copied from the ApiRik node
 * hierarchy of the viewer's context, and, when the context is not in global test mode, a checkbox
 * list of its tests. setActiveEditor reads the data from ApiRik and createControl builds the
 * widgets; either can run first, so both check which of root, tests and the viewers already exist.
 * Checking a test switches it through ApiRik, refreshes the coverage icons and notifies the
 * viewer. Tree selections are re-sent to this page's listeners, and node selections coming from
 * the viewer part are mapped back to tree nodes by id.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CVIOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ICheckStateListener, ISelectionListener {
	/**
	 * Listeners added through this page as the site's selection provider; fireSelectionChanged
	 * reads a snapshot of them.
	 */
	private ListenerList selection_change_listeners = new ListenerList();
	/**
	 * Holds only an ApiRik test id; the displayed name is fetched from ApiRik each time getText
	 * runs.
	 */
	private static class Test {
		int id;
		public Test(int _id) {
			id = _id;
		}
	}
	/**
	 * A snapshot of one ApiRik node: the name is captured at build time and is used for matching
	 * paths after a rebuild. parent is a Node, except for the root, whose parent is the outline
	 * page itself. children stays null until the first add, so readers must check for null.
	 */
	static class Node {
		Object parent;
		int id;
		String name;
		ArrayList<Node> children;
		public Node(int _id, String n, Object p) {
			id = _id;
			name = n;
			parent = p;
		}
		public void add(Node n) {
			if (children == null)
				children = new ArrayList<Node>();	
			children.add(n);
		}
	};
	
	/**
	 * Used by both viewers. Images are produced only for Node elements: a base icon chosen by the
	 * node nature, overlaid bottom-left with a coverage badge.
	 */
	private class LabelProvider implements ILabelProvider {

		@Override
		public Image getImage(Object element) {
			if (element instanceof Node) {
				Node n = (Node)element;

				ApiRik api = cov_viewer.getApiRik();
				ApiRik.NodeNatureType nature = api.ApiRikGetNodeNature(n.id);
				Image img = null;
				switch (nature) {
				// Global nodes return the folder icon directly and never get a coverage badge.
				case Node_Global:
					return CIMG.Get("obj16/folder_closed_obj.gif");
				case Node_File:
					img = CIMG.Get("obj16/c_file_obj.gif");
					break;
				case Node_Function_Decl:
					img = VIMG.Get("obj16/function_decl.gif");
					break;
				case Node_Function:
					img = CIMG.Get("lang16/function_obj.gif");

					break;
				case Node_Label:
					img = VIMG.Get("obj16/label.gif");
					break;
				default:
					img = CIMG.Get("lang16/function_obj.gif");
					break;
				}
				if (img == null) {
					return null;
				}
				// Coverage is queried for the current context and view. Each of the five coverage
				// levels maps to a badge, NOTHING_SELECTED gives the bare icon, and any other
				// value falls through to return null.
				ApiRik.CoverageHowMuch cov = api.ApiRikGetNodeHowCovered(cov_viewer.getApiRikContextId(), cov_viewer.getApiRikViewId(), n.id);
				switch (cov)
				{
				case COV_HOW_UNCOVERED:
					return VIMG.GetWithOverlay(img, "obj16/cov1_0.gif", ImageUtils.OVR.BTM_LEFT);
				case COV_HOW_FIRST_COVERED:
					return VIMG.GetWithOverlay(img, "obj16/cov1_25.gif", ImageUtils.OVR.BTM_LEFT);
				case COV_HOW_SECOND_COVERED:
					return VIMG.GetWithOverlay(img, "obj16/cov1_50.gif", ImageUtils.OVR.BTM_LEFT);
				case COV_HOW_THIRD_COVERED:
					return VIMG.GetWithOverlay(img, "obj16/cov1_75.gif", ImageUtils.OVR.BTM_LEFT);
				case COV_HOW_COVERED:
					return VIMG.GetWithOverlay(img, "obj16/cov1_100.gif", ImageUtils.OVR.BTM_LEFT);
				case COV_HOW_NOTHING_SELECTED:
					return img;
				default:
					break;
				}
			}
			return null;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof Node) {
				Node n = (Node)element;
				ApiRik api = cov_viewer.getApiRik();
				// The label comes from ApiRik by id, not from Node.name.
				String name = api.ApiRikGetNodeName(n.id);
				
				return name;
			}
			else if (element instanceof Test) {
				Test t = (Test)element;
				ApiRik api = cov_viewer.getApiRik();
				String name = api.ApiRikGetTestName(t.id);
				
				return name;
			}
			return null;
		}

		@Override
		public void addListener(ILabelProviderListener listener) { /* ignored */ }

		@Override
		public void dispose() { /* ignored */ }

		@Override
		public boolean isLabelProperty(Object element, String property) { /* ignored */ return false; }

		@Override
		public void removeListener(ILabelProviderListener listener) { /* ignored */ }
	}
	/**
	 * Feeds the tree from the Node children lists; the input must be a NodeInput, whose only top
	 * element is the root.
	 */
	private class NodeContentProvider implements ITreeContentProvider {

		@Override
		public void dispose() { }

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
		@Override
		public boolean hasChildren(Object element) {
			if (element instanceof Node) {
				Node n = (Node)element;
				
				// A null or empty children list means the node shows no expander.
				if (n.children == null || n.children.size() <= 0)
					return false;				
				return true;
			}
			return false;
		}

		@Override
		public Object[] getChildren(Object parent) {
			if (parent instanceof Node) {
				Node n = (Node)parent;
				
				return n.children.toArray();
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if (element instanceof Node) {
				Node node = (Node)element;
				// For the root this returns the outline page, not a Node.
				return node.parent;
			}
			return null;
		}

		@Override
		public Object[] getElements(Object input) {
			// The cast is unchecked, so any input other than NodeInput throws ClassCastException.
			NodeInput ni = (NodeInput)input;
			return new Object[] {ni.root};
		}
	};
	
	/**
	 * The input is a List of Test; a null input yields null elements.
	 */
	private class TestContentProvider implements IStructuredContentProvider {

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object input) {
			if (input instanceof List<?>)
				return ((List<?>)input).toArray();
			return null;
		}
	}
	
	/**
	 * Wraps the root so the tree shows the root itself as the single top item instead of starting
	 * at its children.
	 */
	private static class NodeInput {
		NodeInput(Node r) {
			root = r;
		}
		Node root;
	};
	
	private Composite control;
	private SashForm sash;
	private CVIViewer cov_viewer;
	private TreeViewer tv_nodes;
	private CheckboxTableViewer tv_tests;
	private Node root;
	private ArrayList<Test> tests;
	
	/////////////////////////////////////////////////////////////
	
	public CVIOutline() { }

	/**
	 * Builds a vertical sash with the test list on top and the node tree below, in a 1:3 ratio.
	 * Any data that setActiveEditor loaded earlier is applied at the end.
	 */
	@Override
	public void createControl(Composite parent) {
		sash = new SashForm(parent, SWT.VERTICAL);
		control = sash;
		Composite ct = new Composite(sash, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Halves the default GridLayout margins.
		gl.marginHeight /= 2;
		gl.marginWidth /= 2;
		ct.setLayout(gl);
		Label lbl = new Label(ct, SWT.NONE);
		lbl.setText(MSG.CVO_AvailableTests_Label);
		tv_tests = CheckboxTableViewer.newCheckList(ct, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		tv_tests.setContentProvider(new TestContentProvider());
		tv_tests.setLabelProvider(new LabelProvider());
		tv_tests.addCheckStateListener(this);
		tv_tests.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite cn = new Composite(sash, SWT.NONE);
		gl = new GridLayout();
		gl.marginHeight /= 2;
		gl.marginWidth /= 2;
		cn.setLayout(gl);
		lbl = new Label(cn, SWT.NONE);
		lbl.setText(MSG.CVO_CoverageOutline_Label);
		tv_nodes = new TreeViewer(cn, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		tv_nodes.setLabelProvider(new LabelProvider());
		tv_nodes.setContentProvider(new NodeContentProvider());
		tv_nodes.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_nodes.addSelectionChangedListener(this);
		// Level 2 shows the root already expanded with its direct children visible.
		tv_nodes.setAutoExpandLevel(2);
		
		sash.setWeights(new int[] {1, 3});
		
		if (root != null)
			tv_nodes.setInput(new NodeInput(root));
		
		if (tests != null) {
			tv_tests.setInput(tests);
			updateCheckedTestFromApi();
		}
		else {
			// With no tests (global mode, or no editor yet), only the tree pane is shown.
			sash.setMaximizedControl(cn);
		}
	}
	/**
	 * setCheckedElements replaces the whole checked set, so every test that ApiRik does not report
	 * as active for this view ends up unchecked.
	 */
	private void updateCheckedTestFromApi() {
		if (tests == null || tests.size() <= 0)
			return; // We don't have any test
		ApiRik api = cov_viewer.getApiRik();
		ArrayList<Test> checked = new ArrayList<Test>();
		for (Test t : tests) {
			if (api.ApiRikGetTestState(cov_viewer.getApiRikViewId(), t.id))
				checked.add(t);
		}
		tv_tests.setCheckedElements(checked.toArray());
	}
	
	private TreePath[] saved_expanded_paths;
	private ISelection saved_selection;
	
	/**
	 * Must run before the tree is rebuilt. The saved paths then hold the old Node objects, which
	 * convertNodeTreePath later maps onto the new ones.
	 */
	private void saveTreeState() {
		if (tv_nodes == null) {
			saved_expanded_paths = null;
			saved_selection = null;
			return;
		}
		saved_expanded_paths = tv_nodes.getExpandedTreePaths();
		saved_selection = tv_nodes.getSelection();
	}
	/**
	 * Returns the first direct child with an equal name, so with duplicate names the first one
	 * wins.
	 */
	private Node searchNode(Node parent, String name) {
		if (parent.children == null)
			return null;
		for (Node n : parent.children) {
			if (n.name.equals(name))
				return n;
		}
		return null;
	}
	
	/**
	 * Rebuilds each path against the new tree, matching segments by name under the new root. The
	 * first segment is always replaced by root. For example, old [root, "a.c", "f"] becomes new
	 * root, then its child "a.c", then that node's child "f". If any segment is not found, p
	 * becomes null and the whole path is dropped.
	 */
	private TreePath[] convertNodeTreePath(TreePath[] tps) {
		ArrayList<TreePath> ntps = new ArrayList<TreePath>();

		for (TreePath tp : tps) {
			Object[] seg = new Object[tp.getSegmentCount()];
			seg[0] = root;
			Node p = root;
			for (int i = 1; i < tp.getSegmentCount() && p != null; i++) {
				Node old_node = (Node)tp.getSegment(i);
				p = searchNode(p, old_node.name);
				seg[i] = p;
			}
			if (p == null)
				continue;
			TreePath np = new TreePath(seg);
			ntps.add(np);
		}
		
		TreePath[] result = ntps.toArray(new TreePath[ntps.size()]);
		
		return result;
	}
	
	/**
	 * A selection is restored only when it is a TreeSelection. Paths that could not be mapped are
	 * simply absent from the result.
	 */
	private void restoreTreeState() {
		if (saved_expanded_paths != null) {
			TreePath[] ntps = convertNodeTreePath(saved_expanded_paths);
				tv_nodes.setExpandedTreePaths(ntps);
		}
		if (saved_selection != null) {
			ISelection sel = saved_selection;
			if (sel instanceof TreeSelection) {
				TreeSelection ts = (TreeSelection)sel;
				TreePath[] tp = ts.getPaths();
				TreePath[] npt = convertNodeTreePath(tp);
				TreeSelection nts = new TreeSelection(npt);
				
				tv_nodes.setSelection(nts);
			}
		}
	}
	/**
	 * The order matters: the tree state is saved while the viewer still shows the old nodes, and
	 * the workbench selection listener moves from the old viewer to the new one before the data is
	 * rebuilt. The widgets are updated only if createControl has already run.
	 */
	void setActiveEditor(CVIViewer cv) {
		saveTreeState();
		if (cov_viewer != null)
			cov_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		cov_viewer = cv;
		if (cov_viewer != null)
			cov_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		ApiRik api = cv.getApiRik();
		if (api != null) {
			int nid = api.ApiRikGetNodeFirst(cv.getApiRikContextId());
			String name = api.ApiRikGetNodeName(nid);
			// Passing this page as the parent is what makes getParent return the outline for the
			// root.
			root = new Node(nid, name, this);
			createNodes(root, api);
			// A true test mode means global: the test list is dropped and the tree pane is
			// maximized.
			boolean global = api.ApiRikGetTestMode(cv.getApiRikContextId());
			if (global) {
				if (sash != null)
					sash.setMaximizedControl(tv_nodes.getControl().getParent());
				tests = null;
			}
			else {
				if (sash != null) {
					sash.setMaximizedControl(null);
				}
				createTests();
			}
			if (tv_nodes != null) {
				tv_nodes.setInput(new NodeInput(root));
				tv_tests.setInput(tests);
				updateCheckedTestFromApi();
				restoreTreeState();
			}
		}
		else {
			root = null;
			tests = null;
			if (tv_nodes != null) {
				tv_nodes.setInput(null);
				tv_tests.setInput(null);
			}
		}
	}
	
	/**
	 * Walks the test ids from first to next until ApiRik returns 0, which ends the list.
	 */
	private void createTests() {
		tests = new ArrayList<Test>();
		ApiRik api = cov_viewer.getApiRik();
		for (int tid = api.ApiRikGetTestFirst(cov_viewer.getApiRikContextId()); tid != 0; tid = api.ApiRikGetTestNext(tid)) {
			Test t = new Test(tid);
			tests.add(t);
		}
	}
	/**
	 * Depth-first copy: Down gives the first child, Next gives each following sibling, and every
	 * child recurses before its next sibling is read; 0 means none. For example, with P having
	 * children A (which has child A1) and B: Down(P)=A, then A recurses to A1, whose Down and Next
	 * are 0; then Next(A)=B, B recurses, and Next(B)=0 ends the loop.
	 */
	private void createNodes(Node parent, ApiRik api) {
		int nid = api.ApiRikGetNodeDown(parent.id);
		if (nid == 0)
			return;
		String name = api.ApiRikGetNodeName(nid);
		Node c = new Node(nid, name, parent);
		parent.add(c);
		createNodes(c, api);
		// The condition moves n to the next sibling and stops when that id is 0.
		for (int n = nid; (n = api.ApiRikGetNodeNext(n)) != 0;) {
			name = api.ApiRikGetNodeName(n);
			Node e = new Node(n, name, parent);
			parent.add(e);
			createNodes(e, api);
		}
	}
	
	@Override
	public Control getControl() {
		return control;
	}

	/**
	 * Aligns the panes with the mode ApiRik reports now. It uses sash and tv_tests without null
	 * checks, so the control must already exist.
	 */
	void toggleTestMode() {
		ApiRik api = cov_viewer.getApiRik();
		if (api == null)
			return;
		if (api.ApiRikGetTestMode(cov_viewer.getApiRikContextId())) {
			sash.setMaximizedControl(tv_nodes.getControl().getParent());
			tests = null;
		}
		else {
			createTests();
			tv_tests.setInput(tests);
			updateCheckedTestFromApi();
			sash.setMaximizedControl(null);
		}
	}

	/**
	 * ApiRikSwitchTest toggles the test and returns its resulting state. The checkbox is set from
	 * that result, so the UI follows ApiRik rather than the click.
	 */
	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		Test test = (Test)event.getElement();

		int cid = cov_viewer.getApiRikContextId();
		int vid = cov_viewer.getApiRikViewId();
		boolean checked = cov_viewer.getApiRik().ApiRikSwitchTest(cid, vid, test.id);
		tv_tests.setChecked(test, checked);
		// update coverage view!
		updateCoverage();
		cov_viewer.testsStateChanged();
	}

	@Override
	public ISelection getSelection() {
		if (tv_nodes == null)
			return StructuredSelection.EMPTY;
		return tv_nodes.getSelection();
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.add(listener);
	}

	/**
	 * Each listener runs under SafeRunner, so an exception in one does not stop the rest.
	 */
	protected void fireSelectionChanged(ISelection selection) {
		final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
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
	/**
	 * Registers this page as the site's selection provider, so tree selections reach the workbench
	 * through fireSelectionChanged.
	 */
	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		pageSite.setSelectionProvider(this);

	}
	/**
	 * Undoes the listener registration on the viewer's window and tells the viewer that the
	 * outline is gone.
	 */
	@Override
	public void dispose() {
		super.dispose();
		cov_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		cov_viewer.outlineDisposed();
	}
	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.remove(listener);
	}

	/**
	 * Tree selection changes are re-fired with this page as the event source.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		fireSelectionChanged(event.getSelection());
	}
	@Override
	public void setFocus() {
		if (tv_nodes != null)
			tv_nodes.getControl().setFocus();
	}
	@Override
	public void setSelection(ISelection selection) {
		if (tv_nodes != null)
			tv_nodes.setSelection(selection);		
	}

	/**
	 * Only tests whose current state differs from select are switched. Because switching toggles,
	 * this brings each of them to the requested state. The viewer is notified once, and only if
	 * anything changed.
	 */
	void selectAllTests(boolean select) {
		if (tests == null)
			return;
		boolean changed = false;
		ApiRik api = cov_viewer.getApiRik();
		int cid = cov_viewer.getApiRikContextId();
		int vid = cov_viewer.getApiRikViewId();
		for (Test t : tests) {			
			boolean checked = api.ApiRikGetTestState(vid, t.id);
			if (checked == select)
				continue;
			changed = true;
			checked = api.ApiRikSwitchTest(cid, vid, t.id);
			tv_tests.setChecked(t, checked);	
		}
		if (changed)
			cov_viewer.testsStateChanged();
	}

	/**
	 * Searches depth-first by id in pre-order and returns the first match; a null start returns
	 * null.
	 */
	private Node searchNode(Node n, int node_id) {
		if (n == null)
			return null;
		if (n.id == node_id) {
			return n;
		}
		if (n.children != null) {
			for (Node c : n.children) {
				Node r = searchNode(c, node_id);
				if (r != null)
					return r;
			}
		}
		return null;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (part != cov_viewer)
			return;
		if (!(selection instanceof StructuredSelection))
			return;
		StructuredSelection ss = (StructuredSelection)selection;
		Iterator<?> I = ss.iterator();
		while (I.hasNext()) {
			Object obj = I.next();
			if (obj instanceof ApiRikNodeId) {
				ApiRikNodeId ani = (ApiRikNodeId)obj;
				if (ani.getContextId() == cov_viewer.getApiRikContextId() &&
					ani.getViewId() == cov_viewer.getApiRikViewId()) {
					// We have a match
					Node node = searchNode(root, ani.getNodeId());
					if (node != null) {
						StructuredSelection new_ss = new StructuredSelection(node);
						tv_nodes.setSelection(new_ss, true);					
						break;
					}		
				}
				
			}			
		}
	}
	
	/**
	 * Passing true also refreshes labels, so the coverage badges are recomputed.
	 */
	public void updateCoverage() {
		tv_nodes.refresh(true);		
	}

}
