/*
 * A tree action whose bit flags are decoded once into two fixed booleans. With ALL it acts on the
 * whole tree; otherwise it acts on each selected element down to every level. The constructor
 * picks the label and the enabled and disabled icons from those flags. The action stays enabled
 * only while a viewer is attached through setViewer.
 */
package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.forms.dc.Messages;

import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Expands or collapses the currently selected tree-nodes.
 */
public class ExpandAction extends Action {

    /**
     * EXPAND is bit 0 and ALL is bit 1, so collapsing simply means the EXPAND bit is clear. For
     * example, EXPAND | ALL = 3 expands the whole tree, and ALL alone = 2 collapses it.
     */
    public static final int COLLAPSE = 0;
    public static final int EXPAND = 1 << 0;
    public static final int ALL = 1 << 1;

    private TreeViewer viewer;
    private final boolean all;
    private final boolean expand;

    /**
     * Sets the style.
     * @param viewer the tree-viewer
     * @param flag combination of {@link #EXPAND} or {@link #COLLAPSE} and optionally {@link #ALL}
     */
    public ExpandAction(TreeViewer viewer, int flag) {
        // Any bits beyond these two are ignored.
        all = (flag & ALL) != 0;
        expand = (flag & EXPAND) != 0;
        if (all) {
            setText(expand ? Messages.DCMP_EXPAND_ALL : Messages.DCMP_COLLAPSE_ALL);
        } else {
            setText(expand ? Messages.DCMP_EXPAND : Messages.DCMP_COLLAPSE);
        }
        // Both expand variants share one icon and both collapse variants share the other; the "e"
        // and "d" sets supply the enabled and disabled looks.
        String img = expand ? "expandall.gif" : "collapseall.gif";
        setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", img));
        setDisabledImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("d", img));
        setViewer(viewer);
    }

    /**
     * @return the tree-viewer
     */
    public TreeViewer getViewer() {
        return viewer;
    }

    /**
     * Sets the viewer to modify.
     * @param viewer
     *            a <code>TreeViewer</code>
     */
    public void setViewer(TreeViewer viewer) {
        this.viewer = viewer;
        // Enablement follows the viewer, so a null viewer disables the action.
        setEnabled(viewer != null);
    }

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        if (all) {
            if (expand) {
                viewer.expandAll();
            } else {
                viewer.collapseAll();
            }
        } else {
            // A selection that is not structured does nothing, and an empty one runs the loop zero
            // times.
            ISelection sel = viewer.getSelection();
            if (sel instanceof IStructuredSelection) {
                for (Object o : ((IStructuredSelection)sel).toArray()) {
                    if (expand) {
                        // Level -1 expands each selected node through all of its descendants, not
                        // just one level.
                        viewer.expandToLevel(o, -1/*TreeViewer.ALL_LEVELS*/);
                    } else {
                        viewer.collapseToLevel(o, -1/*TreeViewer.ALL_LEVELS*/);
                    }
                }
            }
        }
    }

}
