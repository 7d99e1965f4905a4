/*
 * Quick-fix action for a table viewer: run gathers the markers of every selected table item from
 * the column marker helper and opens one quick-fix tooltip listing them, with the editor block as
 * context.
 */
package com.ibm.rational.testrt.ui.editors.actions;

import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixToolTip;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

public class TableViewerQuickFixAction extends AbstractQuickFixAction {

	private TableViewer viewer;
	private TableViewerColumnMarker col_markers;
	private IEditorBlock context;
	
	public TableViewerQuickFixAction(TableViewer _viewer, 
			TableViewerColumnMarker _col_markers, IEditorBlock _context) {
		super();
		
		viewer = _viewer;
		col_markers = _col_markers;
		context = _context;
		
		setEnabled(true);
	}
	
	public void run() {
		TableItem[] ti = viewer.getTable().getSelection();	
		if (ti != null && ti.length > 0) {
			ArrayList<IMarker> markers = new ArrayList<IMarker>();
			// Markers from several selected rows are merged into one list; a row with a null or
			// empty list adds nothing.
			for (TableItem item : ti) {
				List<IMarker> l = col_markers.getMarkersForItem(item);
				if (l != null && l.size() > 0) {
					markers.addAll(l);
				}
			}
			// No tooltip opens when no selected row has markers.
			if (markers.size() > 0) {
				QuickFixToolTip ttip = new QuickFixToolTip(viewer.getControl().getShell(), markers, context);
				ttip.open();
			}
		}
	}
}
