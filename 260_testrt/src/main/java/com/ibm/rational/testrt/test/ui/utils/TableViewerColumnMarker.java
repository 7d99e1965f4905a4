/*
 * Draws problem markers in a ruler beside a table, placing each at the row whose element id
 * matches the marker's TestRTModelId, and finds the marker under the mouse. Markers come from the
 * inherited registry with no field filter. getIndexOf links a marker to its row for both painting
 * and hover tests, which share one y formula. A selection listener tracks the single selected row,
 * and the quick-fix indicator is drawn only when a marker of that row has a quick fix. setViewer
 * must be called before the first paint or mouse move.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class TableViewerColumnMarker extends AbstractColumnMarker {

    private TableViewer parent;
    /**
     * The one selected row, or null when none or several are selected; only its markers are
     * checked for quick fixes.
     */
    private TableItem item_for_quick_fix_availability;

    public TableViewerColumnMarker(Composite _parent) {
        super(_parent);
    }
    
    public TableViewerColumnMarker(IEditorBlock block_for_goto_marker ,Composite _parent) {
        super(_parent);
        setEditorBlock(block_for_goto_marker);
    }

    /**
     * Registers the registry without an attribute name and listens to selection so that the
     * quick-fix indicator follows the selected row.
     */
    public void setViewer(TableViewer _parent, IMarkerRegistry _marker_provider) {
        parent = _parent;
        setMarkerRegistry(_marker_provider, null);

        parent.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                TableViewer tv = (TableViewer) event.getSource();
                TableItem[] ti = tv.getTable().getSelection();
                if ((ti != null) && (ti.length == 1))
                    setItemForQuickFixAvailability(ti[0]);
                else
                    setItemForQuickFixAvailability(null);
            }
        });
    }

    private void setItemForQuickFixAvailability(TableItem item) {
        // Repaints only when the tracked row changes.
        if (item != item_for_quick_fix_availability) {
            item_for_quick_fix_availability = item;
            redraw();
        }
    }

    /**
     * Returns the markers whose TestRTModelId equals the id of the item's element. Returns null
     * rather than an empty list when none match, the data is not an EObjectWithID, it has no id,
     * or the lookup throws.
     */
    public List<IMarker> getMarkersForItem(TableItem item) {
        Object data = item.getData();
        if (data instanceof EObjectWithID) {
            String mid = ((EObjectWithID) data).getExistingId();
            if (mid != null) {
                IMarker[] m = (IMarker[]) null;
                try {
                    m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
                } catch (CoreException x) {
                    Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
                }
                if (m == null)
                    return null;
                ArrayList<IMarker> markers = new ArrayList<IMarker>();
                for (int i = 0; i < m.length; i++) {
                    String mmid = m[i].getAttribute("TestRTModelId", null); //$NON-NLS-1$
                    if (mmid != null) {
                        if (mid.equals(mmid)) {
                            markers.add(m[i]);
                        }
                    }
                }
                if (markers.size() == 0)
                    return null;
                return markers;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first row whose element id matches, or -1 when the marker has
     * no model id or no row matches.
     */
    private int getIndexOf(IMarker m, TableItem[] items) {
        String mid = m.getAttribute("TestRTModelId", null);//$NON-NLS-1$
        if (mid == null)
            return -1;
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if (obj instanceof EObjectWithID) {
                EObjectWithID o = (EObjectWithID) obj;
                if (mid.equals(o.getExistingId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void paintControl(PaintEvent e) {
        Rectangle r = getClientArea();
        e.gc.fillRectangle(r);
        // Header height is added so that marker positions start below a visible header.
        int hh = 0;
        if (parent.getTable().getHeaderVisible()) {
            hh = parent.getTable().getHeaderHeight();
        }
        boolean have_vb = parent.getTable().getVerticalBar().isVisible();
        int item_count = parent.getTable().getItemCount();
        // An empty table paints only the background, which also keeps item_count nonzero in the
        // divisions below.
        if (item_count == 0)
            return;
        int hl = parent.getTable().getItemHeight();
        int ht = parent.getTable().getBounds().height;

        //
        // Paints each marker in the ruler at the row of the table item
        // holding its model element.
        //
        TableItem[] items = parent.getTable().getItems();
        IMarker[] m = (IMarker[]) null;
        try {
            m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
        } catch (CoreException x) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
        }
        if (m == null)
            return;
        boolean quickfix_available = false;
        for (int i = 0; i < m.length; i++) {
            int index = getIndexOf(m[i], items);
            if (index >= 0 && index <= item_count) {
                int y ;
                if (have_vb) {
                    // With a scroll bar the marker is spread proportionally over the whole list:
                    // header 20, height 220 and row 5 of 20 give 20 + 197 * 5 / 20 = 69.
                    y = hh + (ht - hh - 3) * index / item_count;
                } else {
                    // Without one, the marker sits mid-row: header 20, rows 18 high and row 3 give
                    // 20 + 54 + 9 = 83.
                    y = hh + index * hl + hl / 2;
                }
                paintMarker(m[i], e.gc, r.x, y, r.width - 1);
            }
            // Quick-fix lookups stop after the first hit among the selected row's markers.
            if ((index >= 0) && (items[index] == item_for_quick_fix_availability)) {
                if (!quickfix_available) {
                    quickfix_available = QuickFixService.isQuickFixAvailable(m[i], block_for_goto_marker);
                }
            }
        }
        if (quickfix_available)
            paintQuickFixAvailable(e.gc);
    }

    @Override
    public void mouseMove(MouseEvent e) {
        // Compared with the new result so that the cursor and tool tip change only when hovering
        // starts or ends.
        boolean have = (mouse_over != null);
        mouse_over = null;
        int hh = 0;
        if (parent.getTable().getHeaderVisible()) {
            hh = parent.getTable().getHeaderHeight();
        }
        boolean have_vb = parent.getTable().getVerticalBar().isVisible();
        int item_count = parent.getTable().getItemCount();
        // With no rows no marker can be hit, so any earlier hover state is cleared.
        if (item_count == 0) {
            if (have) {
                setCursor(null);
                hideToolTip();
            }
            return;
        }
        int hl = parent.getTable().getItemHeight();
        int ht = parent.getTable().getBounds().height;
        TableItem[] items = parent.getTable().getItems();
        try {
            IMarker[] m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
            for (int i = 0; i < m.length; i++) {
                int index = getIndexOf(m[i], items);
                if (index >= 0 && index <= item_count) {
                    int y ;
                    if (have_vb) {
                        y = hh + (ht - hh - 3) * index / item_count;
                    } else {
                        y = hh + index * hl + hl / 2;
                    }
                    // Uses the same 4-pixel hit band as the styled-text ruler, but the first
                    // marker found wins, so overlapping markers yield only one.
                    if ((e.y >= y) && (e.y <= y + 3)) {
                        mouse_over = m[i];
                        mouse_over_marker_y = y;
                        break;
                    }
                }
            }
        } catch (CoreException e1) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
        }
        if (have && (mouse_over == null)) {
            //
            // Cancel custom cursor/tool tips
            //
            setCursor(null);
            hideToolTip();
        } else if (!have && (mouse_over != null)) {
            setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        }
    }
}
