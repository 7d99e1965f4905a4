/*
 * Paints a marker column beside a tree viewer. On each paint it finds the tree items on screen and
 * attaches each selected problem marker to the nearest visible item that shows the marked model
 * object or one of its containers. It then paints the most severe marker of each such item, and a
 * quick-fix sign when the chosen item has a marker with a quick fix. setViewer must run before any
 * paint, and setRoot supplies the model searched by id; with no root the column stays blank. The
 * item-to-marker map built while painting is what mouseMove and getMarkersForItem later read.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class TreeViewerColumnMarker extends AbstractColumnMarker implements TreeListener, SelectionListener {
	
	public TreeViewerColumnMarker(IEditorBlock eb_for_goto_marker, Composite _parent) {
		super(_parent);
		setEditorBlock(eb_for_goto_marker);
	}
	
	private TreeViewer tree;
	private EObjectWithID root_model;
	private ISelectionChangedListener selection_listener;
	/**
	 * Listeners are first removed from any previous viewer so a swap leaves no stale callbacks.
	 * The column then redraws on expand, collapse and vertical scroll. _tree must not be null.
	 */
	public void setViewer(TreeViewer _tree, IMarkerRegistry _marker_provider) {
		if (tree != null) {
			tree.getTree().removeTreeListener(this);
			tree.getTree().getVerticalBar().removeSelectionListener(this);
			tree.removeSelectionChangedListener(selection_listener);
		}
		tree = _tree;
		setMarkerRegistry(_marker_provider, null);
		tree.getTree().addTreeListener(this);
		tree.getTree().getVerticalBar().addSelectionListener(this);
		// Only a single selected item counts; an empty or multiple selection clears the quick-fix
		// item.
		selection_listener = new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				TreeItem[] ti = ((TreeViewer)event.getSource()).getTree().getSelection();
				if (ti != null && ti.length == 1) {
					setQuickFixAvailableItem(ti[0]);
				} else {
					setQuickFixAvailableItem(null);
				}
			}};
		tree.addSelectionChangedListener(selection_listener);
	}
	public void setRoot(EObjectWithID root) {
		root_model = root;
	}
	
	private TreeItem item_used_to_check_quickfix_availability;
	public void setQuickFixAvailableItem(TreeItem item) {
		// Compared by identity, so selecting the same item again causes no redraw.
		if (item != item_used_to_check_quickfix_availability) {
			item_used_to_check_quickfix_availability = item;
			redraw();
		}
	}
	
	/**
	 * Markers without a root id attribute are always kept. Markers with one are kept only when it
	 * equals the current root's id, which needs root_model to be set.
	 */
	protected boolean selectMarker(IMarker m) throws CoreException {
		String root_mid = (String)m.getAttribute("RootTestRTModelId");
		if (root_mid != null) {
			return root_mid.equals(root_model.getExistingId());
		} else {
			return true;
		}
	}
	
	/**
	 * Walks every descendant of the root, but not the root itself, and returns the first object
	 * whose id matches. It returns null for a null id or no match. This runs once per marker on
	 * every paint.
	 */
	private EObjectWithID getEObject(String mid) {
		if (mid == null)
			return null;
		TreeIterator<EObject> I = root_model.eAllContents();
		while (I.hasNext()) {
			EObject obj = I.next();
			if (obj instanceof EObjectWithID) {
				EObjectWithID wid = (EObjectWithID) obj;
				if (mid.equals(wid.getExistingId()))
					return wid;
			}
		}
		return null;
	}
	
	// Collects the items of one level, from start_at on, together with their children, until an item
	// lies below tree_height. Returns true when nothing more has to be collected.
	private boolean getVisibleTreeItems(TreeItem[] items, int py, int start_at, int tree_height, ArrayList<TreeItem> visible) {
		for (int i = start_at; i < items.length; i++) {
			TreeItem item = items[i];
			Rectangle ri = item.getBounds();
			// An item with zero height is skipped together with its subtree, since its children
			// are never visited.
			if (ri.height != 0) {
				int yi = ri.y;
				if (yi >= tree_height) {
					// No more item in this level that need to be accessed
					return false;
				}
				visible.add(item);
				if (getVisibleTreeItems(item.getItems(), yi, 0, tree_height, visible)) {
					// No more things to display
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Climbs from the top item through its ancestors, scanning each level from the entry on that
	 * path onward, then scans the root level the same way. Example: if top is child 1 of A and A
	 * is root item 2, A's children from index 1 and root items from index 2 are scanned.
	 */
	private void getVisibleTreeItem(int tree_height, ArrayList<TreeItem> visible) {
		TreeItem top = tree.getTree().getTopItem();
		if (top == null) {
			// No items
			return;
		}
		visible.add(top);
		TreeItem last_item = top;
		for (TreeItem parent = top.getParentItem(); parent != null; parent = parent.getParentItem()) {
			TreeItem items[] = parent.getItems();
			int index = 0;
			// If last_item is not found, index ends at items.length and that level adds nothing.
			for (; index < items.length; index++) {
				if (items[index] == last_item) {
					break;
				}
			}
			int py = parent.getBounds().y;
			if (getVisibleTreeItems(parent.getItems(), py, index, tree_height, visible)) {
				// No more things to display
				return;
			}
			last_item = parent;
		}
		TreeItem[] items = tree.getTree().getItems();
		int index = 0;
		for (; index < items.length; index++) {
			if (items[index] == last_item) {
				break;
			}
		}
		getVisibleTreeItems(items, 0, index, tree_height, visible);
	}
	
	/**
	 * markers stays null until the first marker is assigned, and later loops use that null to skip
	 * the item.
	 */
	private static class Data {
		public TreeItem item;
		public ArrayList<IMarker> markers;
		public Data(TreeItem _item) {
			item = _item;
		}
	}
	
	/**
	 * Keyed by each visible item's data object, so if two items carry the same object the later
	 * one replaces the earlier. The map is null before the first paint that has a root.
	 */
	private HashMap<EObject, Data> visible_data;
	
	@Override
	public void paintControl(PaintEvent e) {
		Rectangle r = getClientArea();
		// The column is cleared before any early return so old markers never linger.
		e.gc.fillRectangle(r);
		if (root_model == null) {
			visible_data = null;
			return;
		}
		int hh = 0;
		if (tree.getTree().getHeaderVisible()) {
			hh = tree.getTree().getHeaderHeight();
		}
		int item_count = tree.getTree().getItemCount();
		if (item_count == 0) {
			return;
		}

		// The tree's full height is the limit below which items stop counting as visible.
		int ht = tree.getTree().getBounds().height;
		ArrayList<TreeItem> visible = new ArrayList<TreeItem>();
		getVisibleTreeItem(ht, visible);
		
		// visible_data must be reset before calling getMarkersForItem.
		visible_data = new HashMap<EObject, Data>();
		for (TreeItem item : visible) {
			Object data = item.getData();
			if (data instanceof EObject) {
				visible_data.put((EObject)data, new Data(item));
			}
		}
		// Attach each problem marker to the nearest visible item of its model object or of a container.
		try {
			IMarker[] m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE);
			for (int i = 0; i < m.length; i++) {
				if (selectMarker(m[i])) {
					EObjectWithID obj = getEObject((String)m[i].getAttribute("TestRTModelId"));
					if (obj != null) {
						Data _data = null;
						// Climbs the containment chain until a visible item is found, so a marker
						// inside a collapsed node shows on its nearest shown ancestor. If none of
						// the chain is visible, the marker is dropped.
						for (Object o = obj; o != null; o = ((EObject)o).eContainer()) {
							_data = visible_data.get(o);
							if (_data != null) {
								break;
							}
						}
						if (_data != null) {
							if (_data.markers == null) {
								_data.markers = new ArrayList<IMarker>();
							}
							_data.markers.add(m[i]);
						}
					}
				}
			}
		} catch (CoreException _e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, _e);
		}
		boolean have_quickfix_available = false;
		for (Map.Entry<EObject, Data> entry : visible_data.entrySet()) {
			Data data = entry.getValue();
			if (data.markers == null) {
				continue;
			}
			int y_item = data.item.getBounds().y;
			for (TreeItem tr = data.item.getParentItem(); tr != null; tr = tr.getParentItem()) {
				y_item += tr.getBounds().height;
			}
			y_item += data.item.getBounds().height / 2;
			tree.getTree().getVerticalBar().getSelection();
			Rectangle ri = data.item.getBounds();
			// The marker sits at the item's vertical middle, shifted by the header height.
			// Example: y 40, height 18, header 20 gives 69.
			int y = ri.y + ri.height / 2;
			y += hh;
			IMarker max_sev = null;
			int sev = 0;
			// Keeps the first marker of the highest severity; max_sev == null ensures even a
			// severity-0 marker is taken. The loop stops at an error since nothing ranks higher.
			// Severities 1, 2, 2 pick the second marker.
			for (int i = 0; i < data.markers.size(); i++) {
				IMarker m = data.markers.get(i);
				int msev = m.getAttribute(IMarker.SEVERITY, 0);
				if (msev > sev || max_sev == null) {
					max_sev = m;
					sev = msev;
				}
				if (sev == IMarker.SEVERITY_ERROR) {
					break;
				}
			}
			// Only the chosen item's markers are asked about quick fixes, stopping at the first
			// that has one.
			if (data.item == item_used_to_check_quickfix_availability) {
				for (int i = 0; i < data.markers.size(); i++) {
					IMarker m = data.markers.get(i);
					have_quickfix_available = QuickFixService.isQuickFixAvailable(m, block_for_goto_marker);
					if (have_quickfix_available) {
						break;
					}
				}
			}
			paintMarker(max_sev, e.gc, r.x, y, r.width - 1);
		}
		if (have_quickfix_available) {
			paintQuickFixAvailable(e.gc);
		}
	}
	
	/**
	 * Answers from the last paint by identity match. It gives null before any paint, for items not
	 * visible then, and for visible items without markers.
	 */
	public List<IMarker> getMarkersForItem(TreeItem item) {
		if (visible_data == null) {
			return null;
		}
		for (Map.Entry<EObject, Data> entry : visible_data.entrySet()) {
			Data data = entry.getValue();
			if (data.item == item) {
				return data.markers;
			}
		}
		return null;
	}

	@Override
	public void mouseMove(MouseEvent e) {
		// Hit-testing needs the map that paintControl builds.
		if (root_model == null || visible_data == null) {
			return;
		}
		int hh = 0;
		if (tree.getTree().getHeaderVisible()) {
			hh = tree.getTree().getHeaderHeight();
		}
		// The previous hover state is kept so the cursor changes only on entering or leaving a
		// marker.
		boolean have = mouse_over != null;
		mouse_over = null;
		int htx = 0;
		int htn = 0;
		boolean have_vb = tree.getTree().getVerticalBar().isEnabled() && tree.getTree().getVerticalBar().getVisible();
		if (have_vb) {
			// Walks down through the last item of each level to find the extent of the items.
			boolean init = false;
			for (TreeItem[] items = tree.getTree().getItems(); ; ) {
				TreeItem max_item = null;
				for (TreeItem it : items) {
					Rectangle ri = it.getBounds();
					int yx = ri.y + ri.height;
					if (!init) {
						htx = yx;
						htn = ri.y;
						init = true;
						max_item = it;
					} else {
						htx = Math.max(yx, htx);
						htn = Math.min(ri.y, htn);
						max_item = it;
					}
				}
				if (max_item != null) {
					items = max_item.getItems();
				}
				if (items == null || items.length <= 0) {
					break;
				}
			}
			Rectangle rca = tree.getTree().getClientArea();
		}
		for (Map.Entry<EObject, Data> entry : visible_data.entrySet()) {
			Data data = entry.getValue();
			if (data.markers == null || data.item.isDisposed()) {
				continue;
			}
			Rectangle ri = data.item.getBounds();
			int y = ri.y + ri.height / 2;
			y += hh;
			// The hit zone runs from the marker's middle line to 3 pixels below it; for y = 69
			// that is 69 through 72. The first matching entry in map order wins.
			if (e.y < y || e.y > y + 3) {
				continue;
			}
			mouse_over = data.markers;
			mouse_over_marker_y = y;
			break;
		}
		// Entering a marker shows a hand cursor; leaving resets the cursor and hides the tooltip.
		if (have && mouse_over == null) {
			setCursor(null);
			hideToolTip();
		} else if (!have && mouse_over != null) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		}
	}

	/**
	 * Expanding or collapsing moves items, so marker positions must be repainted.
	 */
	@Override
	public void treeCollapsed(TreeEvent e) {
		redraw();
	}

	@Override
	public void treeExpanded(TreeEvent e) {
		redraw();
	}

	@Override public void widgetDefaultSelected(SelectionEvent e) { }
	/**
	 * Scroll-bar moves shift items and repaint the column, while default selection is ignored.
	 */
	@Override public void widgetSelected(SelectionEvent e) { redraw(); }
}
