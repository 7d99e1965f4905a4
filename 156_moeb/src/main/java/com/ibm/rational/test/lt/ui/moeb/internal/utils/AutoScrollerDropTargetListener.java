/*
 * Drop-target listener that never accepts a drop. Instead, on each dragOver it scrolls a
 * ScrolledComposite by one pixel while the pointer is within 20 pixels of the composite's edge. It
 * either receives the composite directly or finds the nearest ScrolledComposite ancestor of the
 * drop target's control on the first dragOver. The static helper installs such a listener on a
 * control's enclosing ScrolledComposite and registers the listed transfer types, so drags of those
 * kinds reach dragOver.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementTransfer;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public class AutoScrollerDropTargetListener 
    implements DropTargetListener 
{
    private ScrolledComposite scroll_comp;
    /**
     * Becomes true once the ancestor search has run, so a search that found nothing is not
     * repeated on every dragOver.
     */
    private boolean scroll_comp_searched;
    private static final int BORDER_DISTANCE_TO_SCROLL = 20;
    
    public AutoScrollerDropTargetListener() 
    {
        // The scrolled composite is searched on first dragOver
    }
    
    public AutoScrollerDropTargetListener(ScrolledComposite sc) 
    {
        scroll_comp = sc;
        scroll_comp_searched = true;
    }
    
    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#dragEnter(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void dragEnter(DropTargetEvent event) 
    {
        // Setting detail to DROP_NONE here, in dragOperationChanged and in drop keeps this target
        // from accepting anything; it only receives drag events.
        event.detail = DND.DROP_NONE;
    }

    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#dragLeave(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void dragLeave(DropTargetEvent event) 
    {
    }

    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#dragOver(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void dragOver(DropTargetEvent event) 
    {
        if (!scroll_comp_searched) 
        {
            DropTarget dt = (DropTarget)event.widget;
            scroll_comp = searchScrolledComposite(dt.getControl());
            scroll_comp_searched = true;
        }
        if (scroll_comp == null) return;
        
        // Event coordinates are display-relative, so they are converted to the composite's own
        // coordinates before being compared with its size.
        Point ms = scroll_comp.toControl(event.x, event.y);
        ScrollBar sb = scroll_comp.getHorizontalBar();
        Rectangle pb = scroll_comp.getBounds();
        int dx = 0;
        if (sb != null && sb.isVisible()) 
        {
            // For example, with width 300 an x of 20 or less scrolls left and an x above 280
            // scrolls right. The top-edge test below uses a strict less-than, so a y of exactly 20
            // does not scroll up.
            if (ms.x <= BORDER_DISTANCE_TO_SCROLL) dx = -1;
            else if (ms.x > pb.width - BORDER_DISTANCE_TO_SCROLL) dx = 1;
        }
        sb = scroll_comp.getVerticalBar();
        int dy = 0;
        if (sb != null && sb.isVisible()) 
        {
            if (ms.y < BORDER_DISTANCE_TO_SCROLL) dy = -1;
            else if (ms.y > pb.height - BORDER_DISTANCE_TO_SCROLL) dy = 1;
        }
        // Moves the origin one pixel in each needed direction per event; update processes pending
        // paints at once so the scroll is visible during the drag.
        if (dx != 0 || dy != 0) 
        {
            Point o = scroll_comp.getOrigin();
            scroll_comp.setOrigin(o.x + dx, o.y + dy);
            scroll_comp.update();
        }
    }

    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#drop(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void drop(DropTargetEvent event) 
    {
        event.detail = DND.DROP_NONE;
    }

    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#dropAccept(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void dropAccept(DropTargetEvent e) 
    {
    }

    /**
     * @see org.eclipse.swt.dnd.DropTargetListener#dragOperationChanged(org.eclipse.swt.dnd.DropTargetEvent)
     */
    public void dragOperationChanged(DropTargetEvent event) 
    {
        event.detail = DND.DROP_NONE;
    }
    
    /**
     * Starts at the control itself, so a control that is itself a ScrolledComposite is returned.
     */
    private static ScrolledComposite searchScrolledComposite(Control c) 
    {
        Control p = c;
        while (p != null) 
        {
            if (p instanceof ScrolledComposite) return (ScrolledComposite)p;
            p = p.getParent();
        }
        return null;
    }
    
    /**
     * Does nothing if the control has no ScrolledComposite ancestor, or if that one has its drop
     * target already (the layouts of the details share it).
     */
    public static void createDropTargetForParentScrolledComposite(Control c) 
    {
        ScrolledComposite sc = searchScrolledComposite(c);
        if (sc == null || sc.getData(DND.DROP_TARGET_KEY) != null) return;
        
        DropTargetListener dl = new AutoScrollerDropTargetListener(sc);
        // Registers copy, move, link and target-move operations plus the transfers below, so drags
        // of those kinds produce dragOver events here.
        DropTarget dt = new DropTarget(sc, DND.DROP_COPY | DND.DROP_MOVE |
                                       DND.DROP_LINK | DND.DROP_TARGET_MOVE);
        dt.setTransfer(new Transfer[] {
            TextTransfer.getInstance(),
            LocalSelectionTransfer.getTransfer(),
            FileTransfer.getInstance(),
            MoebPropertyTransfer.getInstance(),
            MoebElementTransfer.getInstance() 
        }); 
        dt.addDropListener(dl);
    }
}
