/*
 * Handles the else branch of an if element. createNew attaches a new false container, named from a
 * resource string, to the if found from the given parent. doRemove detaches selected else branches
 * and can move their children into the then branch. canRemove refuses any selection holding a then
 * branch, and no element can be moved up or down.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ThenElseActionHandler extends IfActionHandler {
    @Override
    public CBActionElement createNew(CBActionElement parent) {
        CBIf theIf;
        // The parent is either the if itself or its true container, whose parent is taken as the
        // if; any other parent type throws ClassCastException.
        if (parent instanceof CBIf)
            theIf = (CBIf) parent;
        else
            theIf = (CBIf) ((CBTrueContainer) parent).getParent();

        CBContainer theBlock = ControlFactory.eINSTANCE.createCBFalseContainer();
        theBlock.setName(LoadTestEditorPlugin.getResourceString("Dsc.Else")); //$NON-NLS-1$
        theIf.setFalseContainer((CBFalseContainer) theBlock);
        // The new branch takes a disabled state from its if, so it does not start enabled under a
        // disabled if.
        if (!theIf.isEnabled())
            theBlock.setEnabled(false);
        return theIf.getFalseContainer();
    }

    @Override
    public boolean doRemove(List ssel) {
        // Counts the else branches handled; only those are processed, so a selection without one
        // returns false.
        int removed = 0;
        // The loop walks a snapshot array because ssel itself is modified inside it.
        Object[] elements = ssel.toArray();
        for (int i = 0; i < elements.length; ++i) {
            CBActionElement element = (CBActionElement) elements[i];
            if (element instanceof CBFalseContainer) {
                ExtContentProvider elementContentProvider = getTestEditor()
                        .getProviders(element).getContentProvider();
                CBIf theIf = (CBIf) elementContentProvider.getParent(element);
                CBActionElement trueContainer = theIf.getTrueContainer();
                List falseContainerChildren = elementContentProvider
                        .getChildrenAsList(element);
                // An empty branch skips the question. Otherwise ask is called with the
                // keep.children.upon.remove key, and true means the children are relocated.
                boolean keep = falseContainerChildren.isEmpty() ? false
                        : ask(TestEditorPlugin.getString("MsgBox.KeepChildren.Msg"), "keep.children.upon.remove"); //$NON-NLS-1$ //$NON-NLS-2$

                // The else branch is taken out of ssel, so the list left for the caller no longer
                // contains it.
                ssel.remove(element); // remove 'else' keyword
                ++removed;
                if (keep)
                    relocateChildren2(trueContainer, falseContainerChildren, -1);
                theIf.setFalseContainer(null);
            }
        }
        if (removed > 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canRemove(IStructuredSelection ssel) {
        if (!super.canRemove(ssel))
            return false;
        List selectedItems = ssel.toList();
        for (Iterator iter = selectedItems.iterator(); iter.hasNext();) {
            Object object = iter.next();
            // A then branch cannot be removed, so any selected one vetoes the whole removal.
            if (object instanceof CBTrueContainer)
                return false;
        }
        return true;
    }

    @Override
    public boolean canMoveDown(CBActionElement element) {
        // Both move checks return false for every element, so this handler never allows
        // reordering.
        return false;
    }

    @Override
    public boolean canMoveUp(CBActionElement element) {
        return false;
    }
}
