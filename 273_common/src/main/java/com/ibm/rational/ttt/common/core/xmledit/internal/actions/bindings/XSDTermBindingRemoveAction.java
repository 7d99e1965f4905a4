/*
 * Removes one XSD term binding from its parent particle partition binding, together with the range
 * of tree elements it covers, and returns an add action that undoes both. The constructor captures
 * the parent binding and rejects a term that has no parent or is not among the parent's children.
 * `perform` records the term's index, detaches the binding, and runs the XML action from
 * `computeXmlAction`. It then wraps the XML undo in an `XSDTermBindingAddAction` that reinserts
 * the term at the recorded index. `getBindingChanges` reads that index, so its report is only
 * meaningful once `perform` has run.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDInternalTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticlePartitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDTermBindingRemoveAction extends AbstractXmlBindingAction {

    private final IXSDInternalTermBinding termBinding;

    /**
     * The parent binding, which was set at an instant T which can be prior to
     * the call of {@link #perform()} method. It is kept for undo operation.
     */
    private final XSDParticlePartitionBinding parentBinding;

    protected final XSDBinder binder;

    /**
     * Position of the term in the parent's child list, set by `perform`; before that it stays 0,
     * and `getBindingChanges` would report index 0.
     */
    private int oldIndex;

    public XSDTermBindingRemoveAction(IXmlMessage message, IXSDInternalTermBinding termBinding,
            XSDBinder binder) {
        super(message);
        this.termBinding = termBinding;
        this.binder = binder;
        this.parentBinding = termBinding.getParentBinding();

        if (parentBinding == null)
            throw new IllegalArgumentException();
        // The term must already be a child of the captured parent, otherwise `perform` would look
        // up an index of -1 and the undo action would reinsert at that index.
        if (!parentBinding._getChildBindings().contains(termBinding))
            throw new IllegalArgumentException();
    }

    public boolean isValid() {
        // Validity is decided by the parent alone, by asking whether one term can be removed from
        // it.
        return parentBinding.canRemoveTerms(1);
    }

    @Override
    public IXmlBinding getSelectedBindingAfterPerfom() {
        return parentBinding;
    }

    @Override
    public List<XmlBindingChange> getBindingChanges() {
        XmlBindingChange ret = new XmlBindingChange(parentBinding);
        ret.getDetails().add(
                new XmlBindingChange.Detail(XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0,
                        termBinding));

        return Collections.singletonList(ret);
    }

    public String getLabel() {
        // The label uses the element name only when the term maps to exactly one tree element and
        // that element is an `XmlElement`; in every other case, including zero or several
        // elements, it falls back to the XSD term's text form.
        String label = null;
        List<TreeElement> elements = termBinding.getElements();
        if (elements.size() == 1) {
            TreeElement elem = elements.get(0);
            if (elem instanceof XmlElement)
                label = ((XmlElement) elem).getName();
        }
        if (label == null)
            label = XSDUtils.toString(termBinding.getTerm());
        return NLS.bind(WSXMLEMSG.ACTION_REMOVE, label);
    }

    @Override
    public IXmlAction perform() {
        // The XML action is fetched before the binding is detached, so the element range is taken
        // from the term while it still sits under its parent.
        IXmlAction xmlAction = getXmlAction();

        oldIndex = parentBinding._getChildBindings().indexOf(termBinding);
        parentBinding.removeTermBinding(termBinding);

        IXmlAction undoXmlAction = xmlAction.perform();

        XSDTermBindingAddAction undoAction = new XSDTermBindingAddAction(message, parentBinding,
                oldIndex, termBinding, binder);

        undoAction.setXmlAction(undoXmlAction);

        return undoAction;
    }

    @Override
    protected IXmlAction computeXmlAction() {
        // With no bounds, the removal touches only the binding model and returns the no-op
        // `IXmlAction.NULL`. Otherwise it removes `bounds.length()` consecutive children of the
        // term's parent element, starting at `bounds.start`.
        XmlChildBinding.Boundaries bounds = termBinding.getBounds();
        if (bounds == null)
            return IXmlAction.NULL;

        return new TreeElementsRemoveAction(message, termBinding.getParentElement(), bounds.start,
                bounds.length());
    }
}
