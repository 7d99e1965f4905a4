/*
 * Quick-fix action for a tree viewer, parallel to the table variant: run merges the markers of all
 * selected tree items and opens a single quick-fix tooltip for them in the tree's shell.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixToolTip;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

public class TreeViewerQuickFixAction extends AbstractQuickFixAction {

	private TreeViewer viewer;
	private TreeViewerColumnMarker col_markers;
	private IEditorBlock context;
	
	public TreeViewerQuickFixAction(TreeViewer _viewer, 
			TreeViewerColumnMarker _col_markers, IEditorBlock _context) {
		super();
		
		viewer = _viewer;
		col_markers = _col_markers;
		context = _context;
		
		// Enabled at once, unlike the disabled default set by the base constructor.
		setEnabled(true);
	}
	
	public void run() {
		TreeItem[] ti = viewer.getTree().getSelection();	
		if (ti != null && ti.length > 0) {
			ArrayList<IMarker> markers = new ArrayList<IMarker>();
			// Items without markers, or with a null list, contribute nothing; the tooltip opens
			// only if the merged list is non-empty.
			for (TreeItem item : ti) {
				List<IMarker> l = col_markers.getMarkersForItem(item);
				if (l != null && l.size() > 0) {
					markers.addAll(l);
				}
			}
			if (markers.size() > 0) {
				QuickFixToolTip ttip = new QuickFixToolTip(viewer.getControl().getShell(), markers, context);
				ttip.open();
			}
		}
	}
}
