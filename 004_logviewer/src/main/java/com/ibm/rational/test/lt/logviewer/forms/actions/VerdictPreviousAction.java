/*
 * A toolbar action that moves backward through the verdicts, mirroring the next-verdict action.
 * The pull-down's verdict type and the viewer's current selection decide both whether it is
 * enabled and which earlier verdict is revealed in the tree.
 */
package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Selects the verdict of the selected type that precedes the current selection.
 * Enabled while hasPrevious(currentVerdictType,currentSelection);
 * @see TestLogVerdictCollection#hasPrevious(int,Object)
 * @see TestLogVerdictCollection#getPrevious(int,Object)
 */
public class VerdictPreviousAction extends VerdictNavigationAction {

    public VerdictPreviousAction(VerdictTypesPullDownAction verdictTypeAction,
            TestLogVerdictCollection verdicts, StructuredViewer viewer) {
        super(verdictTypeAction, verdicts, viewer);

        setToolTipText(RPTLogViewerPlugin.getResourceString("TestLogViewer_NavigatePrevious")); //$NON-NLS-1$
        setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", "prev_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        setDisabledImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("d", "prev_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // When the base checks pass, hasPrevious with the current selection alone decides the
        // state. A missing selection gets no special treatment here, unlike in the first-verdict
        // action.
        if (!super.updateSelection(selection)) return false; // check enabled, verdictCollection.contains(currentVerdictType)

        return verdictCollection.hasPrevious(getCurrentVerdictType(), currentSelection());
    }

    @Override
    public void run() {
        // The earlier verdict is looked up afresh on each run, relative to the selection at that
        // moment, instead of being cached when the enablement was computed.
        TPFVerdictEvent verdict = verdictCollection.getPrevious(getCurrentVerdictType(), currentSelection());
        // Nothing happens when getPrevious finds no earlier verdict of the type. The events viewer
        // must be a TreeViewer, or the cast fails.
        if (verdict != null) revealEvent(verdict,(TreeViewer)getStructuredViewer());
    }

}
