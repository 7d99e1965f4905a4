/*
 * Binds one XSD model group to its place in the XML tree, and uses that same XSDModelGroup as its
 * component, its term and the source of its label. Its parent is the XSDParticlePartitionBinding
 * that holds it as a term. The lookup of the type definition climbs through that parent.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDTerm;

public abstract class XSDModelGroupBinding extends XSDChildRangeBinding implements IXSDInternalModelGroupBinding, IXSDInternalTermBinding {

    protected final XSDModelGroup modelGroup;

    /**
     * Set when an XSDParticlePartitionBinding adds this binding as a term, and reset to null when
     * the partition removes it.
     */
    private XSDParticlePartitionBinding parentBinding;

    protected XSDModelGroupBinding(XSDModelGroup modelGroup) {
        this.modelGroup = modelGroup;
    }

    public XSDModelGroup getModelGroup() {
        return modelGroup;
    }

    public XSDParticlePartitionBinding getParentBinding() {
        return parentBinding;
    }

    public XSDConcreteComponent getXSDComponent() {
        return modelGroup;
    }

    public String getXSDLabel() {
        return XSDUtils.toString(modelGroup);
    }

    public XSDTerm getTerm() {
        return modelGroup;
    }

    public void setParentBinding(XSDParticlePartitionBinding parentBinding) {
        this.parentBinding = parentBinding;
    }

    /**
     * Dereferences parentBinding, so calling this before setParentBinding, or after removal from a
     * partition, throws NullPointerException.
     */
    public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding() {
        return parentBinding.getParentTypeDefinitionBinding();
    }
}
