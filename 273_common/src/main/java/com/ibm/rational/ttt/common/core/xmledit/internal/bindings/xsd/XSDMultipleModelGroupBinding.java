/*
 * Base for bindings of an XSD model group that can match the XML children in more than one way;
 * subclasses hold the alternatives and pick one. The component, the term and the label all come
 * from the one XSDModelGroup. The complex type definition is found by asking the parent partition.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlMultipleChildBinding;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDTerm;

public abstract class XSDMultipleModelGroupBinding
    extends XmlMultipleChildBinding
    implements IXSDInternalModelGroupBinding
{
    protected final XSDModelGroup modelGroup;
    /**
     * Holds the XSDParticlePartitionBinding that contains this group; it stays null until
     * setParentBinding is called.
     */
    private XSDParticlePartitionBinding parentBinding;

    public XSDMultipleModelGroupBinding(XSDModelGroup modelGroup)
    {
        this.modelGroup = modelGroup;
    }

    public XSDModelGroup getModelGroup()
    {
        return this.modelGroup;
    }

    /**
     * Works only once setParentBinding has received a non-null partition; otherwise the
     * dereference throws NullPointerException.
     */
    public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding()
    {
        return this.parentBinding.getParentTypeDefinitionBinding();
    }

    public XSDTerm getTerm()
    {
        return this.modelGroup;
    }

    public XSDParticlePartitionBinding getParentBinding()
    {
        return this.parentBinding;
    }

    public XSDConcreteComponent getXSDComponent()
    {
        return this.modelGroup;
    }

    public String getXSDLabel()
    {
        return XSDUtils.toString(this.modelGroup);
    }

    public void setParentBinding(XSDParticlePartitionBinding parent)
    {
        this.parentBinding = parent;
    }
}
