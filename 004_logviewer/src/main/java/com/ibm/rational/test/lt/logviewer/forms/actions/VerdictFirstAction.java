package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Selects the first verdict of the selected type.
 * Enabled while hasPrevious(currentVerdictType,currentSelection);
 * @see TestLogVerdictCollection#hasPrevious(int,TPFVerdictEvent)
 * @see TestLogVerdictCollection#getFirst(int)
 */
public class VerdictFirstAction extends VerdictNavigationAction {

    public VerdictFirstAction(VerdictTypesPullDownAction verdictTypeAction,
            TestLogVerdictCollection verdicts, StructuredViewer viewer) {
        super(verdictTypeAction, verdicts, viewer);

        setToolTipText(RPTLogViewerPlugin.getResourceString("TestLogViewer_NavigateFirst")); //$NON-NLS-1$
        setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e", "first_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        setDisabledImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("d", "first_ver.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        if (!super.updateSelection(selection)) return false; // check enabled, verdictCollection.contains(currentVerdictType)

        // With nothing selected yet, jumping to the first verdict is always possible.
        if (currentVerdict == null) return true;
        // Disabled when the selected verdict is already the first of its type.
        return verdictCollection.hasPrevious(getCurrentVerdictType(), currentVerdict);
    }

    @Override
    public void run() {
        TPFVerdictEvent verdict = verdictCollection.getFirst(getCurrentVerdictType());
        if (verdict != null) revealEvent(verdict,(TreeViewer)getStructuredViewer());
    }

}
