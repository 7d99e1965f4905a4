/*
 * Runs a main action between pre actions and post actions supplied by a decorator, as one unit
 * with one combined undo. Each step's undo is handed to a DecoratedUndoAction, and its changes are
 * appended to a shared list, so getChanges covers every step that ran. If a step returns no undo
 * or throws a RuntimeException, the steps already done are undone through the composite. The
 * runtime cause, if any, is then rethrown; otherwise perform returns null. Label, selection,
 * message and the added or removed elements come from the main action alone.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.CompositeXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * IXmlAction that decorates another, adding new actions before and/or after the
 * real one.
 */
public class DecoratedXmlAction implements IXmlAction {

    private IXmlAction mainAction;
    private IXmlActionDecorator decorator;

    /**
     * Filled during perform with the changes of each step that completed, in order: pre, main,
     * post.
     */
    private List<Change> changes = new ArrayList<Change>();

    public DecoratedXmlAction(IXmlAction action, IXmlActionDecorator decorator) {
        this.mainAction = action;
        this.decorator = decorator;
    }

    public String getLabel() {
        return mainAction.getLabel();
    }

    public Object getSelectedElementAfterPerform() {
        return mainAction.getSelectedElementAfterPerform();
    }

    public List<Change> getChanges() {
        /**
         * If we delegated the getChanges() method to mainAction, the changes
         * from decoration actions would not be included. We return 'changes'
         * instead, that is fed with the changes of every action performed
         * during {@link #perform()}.
         */
        return changes;
    }

    public IXmlAction perform() {
        try {
            return internalPerform();
        } catch (ActionCancelledException e) {
            // The composite holds undos only for the steps that completed before the failure.
            IXmlAction undoAction = e.getUndoAction();
            if (undoAction != null) {
                undoAction.perform();
            }
            // Any cause is a RuntimeException, since performLocalAction only wraps that type.
            if (e.getCause() != null)
                throw (RuntimeException) e.getCause();
            // A null result tells the caller that the decorated action was cancelled after its
            // completed steps were undone.
            return null;
        }
    }

    private IXmlAction internalPerform() throws ActionCancelledException {

        IXmlAction[] preActions = decorator.getPreActions(mainAction);
        DecoratedUndoAction compositeUndo = new DecoratedUndoAction();

        for (int i = 0; i < preActions.length; i++) {
            performLocalAction(compositeUndo, preActions[i], false);
        }

        performLocalAction(compositeUndo, mainAction, true);

        // Post actions are requested only after the main action has run, so the decorator sees the
        // state it left.
        IXmlAction[] postActions = decorator.getPostActions(mainAction);
        for (int i = 0; i < postActions.length; i++) {
            performLocalAction(compositeUndo, postActions[i], false);
        }

        return compositeUndo;
    }

    private void performLocalAction(DecoratedUndoAction compositeUndo, IXmlAction localAction, boolean main)
            throws ActionCancelledException {
        try {
            IXmlAction localUndo = localAction.perform();
            // A step that yields no undo counts as a cancellation, and its changes are not
            // recorded.
            if (localUndo == null) {
                throw new ActionCancelledException(compositeUndo);
            }
            // The main flag marks which undo in the composite belongs to the main action.
            compositeUndo.addFirst(localUndo, main);
            changes.addAll(localAction.getChanges());
        } catch (RuntimeException e) {
            // The original exception is kept as the cause so that perform can rethrow it after
            // rolling back.
            throw new ActionCancelledException(compositeUndo, e);
        }
    }

    public IXmlMessage getMessage() {
        return mainAction.getMessage();
    }

    public Object[] getRemovedElements() {
        return mainAction.getRemovedElements();
    }

    public Object[] getAddedElements() {
        return mainAction.getAddedElements();
    }

    /**
     * Checked exception that carries the partial undo out of internalPerform, plus the runtime
     * failure when there was one.
     */
    private static class ActionCancelledException extends Exception {

        private static final long serialVersionUID = 1L;

        private IXmlAction undoAction;

        public ActionCancelledException(IXmlAction undoAction) {
            this.undoAction = undoAction;
        }

        public ActionCancelledException(CompositeXmlAction undoAction, RuntimeException cause) {
            super(cause);
            this.undoAction = undoAction;
        }

        public final IXmlAction getUndoAction() {
            return undoAction;
        }
    }

    /**
     * Composite undo action built by {@link DecoratedXmlAction}.
     */
    public static class DecoratedUndoAction extends CompositeXmlAction {}
}
