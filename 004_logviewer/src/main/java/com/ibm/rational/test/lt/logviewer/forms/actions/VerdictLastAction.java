package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Selects the last verdict of the selected type.
 * Enabled while hasNext(currentVerdictType,currentSelection);
 * @see TestLogVerdictCollection#hasNext(int,TPFVerdictEvent)
 * @see TestLogVerdictCollection#getLast(int)
 */
public class VerdictLastAction extends VerdictNavigationAction {

    /**
     * @param verdictTypeAction the action that selects the type to navigate through
     * @param verdicts the verdicts of the model that have been received
     * @param viewer the viewer that scrolls if necessary and selects the last element
     */
    public VerdictLastAction(VerdictTypesPullDownAction verdictTypeAction,
            TestLogVerdictCollection verdicts, StructuredViewer viewer) {
        super(verdictTypeAction, verdicts, viewer);

        setToolTipText(RPTLogViewerPlugin.getResourceString("TestLogViewer_NavigateLast")); //$NON-NLS-1$
        setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", "last_ver.gif"));
        setDisabledImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("d", "last_ver.gif"));
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // False when disabled or when the collection holds no verdict of the current type.
        if (!super.updateSelection(selection)) return false; // check enabled, verdictCollection.contains(currentVerdictType)

        // With nothing selected yet, jumping to the last verdict is always possible.
        if (currentVerdict == null) return true; // no verdict selected yet
        // Disabled when the selected verdict is already the last of its type.
        return verdictCollection.hasNext(getCurrentVerdictType(), currentVerdict);
    }

    @Override
    public void run() {
        TPFVerdictEvent verdict = verdictCollection.getLast(getCurrentVerdictType());
        // The viewer must be a TreeViewer here, or the cast fails; a null result means no verdict
        // of this type exists.
        if (verdict != null) revealEvent(verdict,(TreeViewer)getStructuredViewer());
    }

}
