package com.ibm.rational.test.lt.logviewer.forms.actions;

import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.forms.base.IVerdictTypeSelectionListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Keeps track of the current selection + verdict
 * also listens for the selected type of verdicts to modify
 *
 */
public class VerdictNavigationAction extends SelectionListenerAction implements
        IVerdictTypeSelectionListener {

    protected TestLogVerdictCollection verdictCollection;
    private int currentVerdictType;
    protected TPFVerdictEvent currentVerdict;

    private StructuredViewer viewer;

    /**
     * preset the listeners to referred structures
     * @param verdictTypesPullDownAction the action that selects the type of verdicts to navigate through
     * @param verdictCollection the source for the traversal
     * @param viewer the viewer that manages the current selection
     */
    public VerdictNavigationAction(VerdictTypesPullDownAction verdictTypesPullDownAction, TestLogVerdictCollection verdictCollection, StructuredViewer viewer) {
        super(null); // no shell

        // Read once; later type changes arrive through verdictTypeSelected because of the listener
        // registered next.
        this.currentVerdictType = verdictTypesPullDownAction.getCurrentVerdictType();
        this.verdictCollection = verdictCollection;

        verdictTypesPullDownAction.addVerdictTypeSelectionListener(this);
        // The viewer must not be null, since the listener is added without a check.
        setStructuredViewer(viewer);
    }

    public void setStructuredViewer(StructuredViewer viewer) {
        // Detach from the previous viewer so one action never follows two selections.
        if (this.viewer!=null) this.viewer.removeSelectionChangedListener(this);
        this.viewer=viewer;
        viewer.addSelectionChangedListener(this);
    }

    /**
     * @return the {@link StructuredViewer} that updates the current selection
     */
    public StructuredViewer getStructuredViewer() {return viewer;}

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // remember the selected verdict
        if (!selection.isEmpty() && selection.getFirstElement() instanceof TPFVerdictEvent) {
            TPFVerdictEvent verdict = ((TPFVerdictEvent)selection.getFirstElement());
            // only verdicts of the current type count; type 4 stands for all types
            if (verdict.getVerdict().getValue() == currentVerdictType || currentVerdictType == 4) {
                // Kept when the selection later moves off verdicts, so navigation continues from
                // the last verdict selected.
                this.currentVerdict = verdict;
            }
        }

        if (!super.updateSelection(selection)) return false; // check enabled?

        // Enabled only if the collection holds at least one verdict of the current type.
        return verdictCollection.contains(currentVerdictType);
    }

    @Override
    public void verdictTypeSelected(int typeId) { currentVerdictType=typeId;}

    /**
     * @return the currently selected type, or 4 for all types
     */
    public int getCurrentVerdictType() {return currentVerdictType;}

    /**
     * @return the currently selected verdict
     */
    public TPFVerdictEvent getCurrentVerdictSelection() {return currentVerdict;}

    /** The selected element from which to move: the selected event, else the last verdict selected. */
    protected Object currentSelection() {
        IStructuredSelection selection = getStructuredSelection();
        return selection.isEmpty() ? currentVerdict : selection.getFirstElement();
    }


    /**
     * reveals the found verdict and sets the selection to it
     * @param verdict
     * @param tv
     */
    public static void revealEvent(TPFVerdictEvent verdict, TreeViewer tv) {
        // Reveal first so the verdict is expanded into view, then select it; the new selection
        // reaches the listening navigation actions.
        tv.reveal(verdict);
        tv.setSelection(new StructuredSelection(verdict));
    }

}
