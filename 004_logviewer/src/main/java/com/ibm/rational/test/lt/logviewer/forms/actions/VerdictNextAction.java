/*
 * A toolbar action that moves forward through the verdicts. Both the enablement and the verdict it
 * reveals depend on two inputs: the verdict type held by the pull-down and the element selected in
 * the viewer.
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
 * Selects the verdict of the selected type that follows the current selection.
 * Enabled while hasNext(currentVerdictType,currentSelection);
 * @see TestLogVerdictCollection#hasNext(int,Object)
 * @see TestLogVerdictCollection#getNext(int,Object)
 */
public class VerdictNextAction extends VerdictNavigationAction {

    public VerdictNextAction(VerdictTypesPullDownAction verdictTypeAction,
            TestLogVerdictCollection verdicts, StructuredViewer viewer) {
        super(verdictTypeAction, verdicts, viewer);

        setToolTipText(RPTLogViewerPlugin.getResourceString("TestLogViewer_NavigateNext")); //$NON-NLS-1$
        setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", "next_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        setDisabledImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("d", "next_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // Once the base checks pass, the answer rests on the collection alone. Unlike the
        // first-verdict action, no case is made for an empty selection; currentSelection() is
        // handed over as it is.
        if (!super.updateSelection(selection)) return false; // check enabled, verdictCollection.contains(currentVerdictType)

        return verdictCollection.hasNext(getCurrentVerdictType(), currentSelection());
    }

    @Override
    public void run() {
        // The collection is asked again at run time rather than reusing the enablement result, so
        // the verdict found follows the selection as it stands when the button is pressed.
        TPFVerdictEvent verdict = verdictCollection.getNext(getCurrentVerdictType(), currentSelection());
        // The null check keeps run from doing anything when no later verdict of the type is found.
        // The cast requires the viewer given to the constructor to be a TreeViewer.
        if (verdict != null) revealEvent(verdict,(TreeViewer)getStructuredViewer());
    }

}
