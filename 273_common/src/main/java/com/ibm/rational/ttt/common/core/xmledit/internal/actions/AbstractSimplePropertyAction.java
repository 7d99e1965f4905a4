/*
 * Wraps one SimpleProperty that sits on an XmlElement, as either an attribute or a namespace
 * declaration, and gives subclasses the shared plumbing to act on it. The kind chosen at
 * construction picks which of the owning element's lists getProperties returns and which
 * ElementChangeKind setElementAsChanged records. While performing, subclasses call one of the two
 * change setters and setSelectedElementAfterPerform. getChanges and getSelectedElementAfterPerform
 * then report what was recorded.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Common base class for XML actions on {@link SimpleProperty}.
 */
public abstract class AbstractSimplePropertyAction implements IXmlAction {
    
    /**
     * Kind values select the owning element's attribute list or its namespace list; getProperties
     * handles no other value.
     */
    public final static int KIND_ATTRIBUTE = 0;
    public final static int KIND_NAMESPACE = 1;
    
    private int kind;
    private IXmlMessage message;
    private SimpleProperty property;
    private Change change;
    private Object selectedElementAfterPerform;
    
    protected AbstractSimplePropertyAction(IXmlMessage message, SimpleProperty property, int kind) {
        this.message = message;
        this.property = property;
        this.kind = kind; 
    }
    
    public final int getKind() {
        return kind;
    }
    
    public final IXmlMessage getMessage() {
        return message;
    }
    
    public final SimpleProperty getSimpleProperty() {
        return property;
    }
    
    protected final void setSelectedElementAfterPerform(Object element) {
        this.selectedElementAfterPerform = element;
    }
    
    /**
     * Records a change scoped to the property itself, replacing any change recorded earlier, since
     * only one is held.
     */
    protected final void setChangeKind(SimplePropertyChangeKind kind) {
        this.change = new SimplePropertyChange(property, kind);
    }
    
    /**
     * Records the change on the given element instead: ATTRIBUTES for the attribute kind,
     * NAMESPACES for every other kind.
     */
    protected final void setElementAsChanged(XmlElement element) {
        this.change = new ElementChange(element, this.kind == KIND_ATTRIBUTE ? ElementChangeKind.ATTRIBUTES : ElementChangeKind.NAMESPACES);
    }
       
    public final Object getSelectedElementAfterPerform() {
        return selectedElementAfterPerform;
    }
    
    /**
     * Holds exactly one entry, the change that a setter recorded last.
     */
    public final List<Change> getChanges() {
        return Collections.<Change>singletonList(change);
    }
    
    /**
     * The owner is found through the EMF containment parent, so the property must already be
     * contained in an XmlElement.
     */
    protected final XmlElement getXmlElement() {
        return (XmlElement) property.eContainer();
    }
    
    protected final EList<?> getProperties() {
        XmlElement element = getXmlElement();
        switch(kind) {
        case KIND_ATTRIBUTE: return element.getXmlElementAttribute();
        case KIND_NAMESPACE: return element.getXmlElementNameSpace();
        // Any kind other than the two constants is rejected here.
        default: throw new IllegalStateException();
        }
    }
    
    protected abstract String getActionLabel();
    
    public String getLabel() {
        // The subclass label is a message pattern; NLS.bind fills its placeholder with the
        // property name.
        return NLS.bind(getActionLabel(), property.getName());
    }

}
