/*
 * One candidate match of a sequence group: the particle bindings appended in order, owned by an
 * XSDSequenceGroupBinding that keeps the best candidate. Each appended particle becomes a child of
 * this partition and adds its validation and wildcard scores to the running totals the owner
 * compares. Diagnostics and severity are always empty and OK here. So when the owner delegates to
 * this partition as its best, it reports no problem of its own. Equality and hash code follow the
 * owner.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSequenceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlMultipleChildBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDTerm;

public class XSDSequenceGroupPartitionBinding extends XSDChildRangeBinding implements IXSDSequenceGroupBinding
{
    private final XSDSequenceGroupBinding multiple;
    private int particleScore = 0;
    private int orphanPenalty = 0;
    private int wildcardScore = 0;

    public XSDSequenceGroupPartitionBinding(XSDSequenceGroupBinding multiple)
    {
        this.multiple = multiple;
    }

    /**
     * Appends after the existing children, so the call order sets the child order. The particle's
     * parent is set to this partition before its score is read.
     */
    public final void _addParticleBinding(XSDParticleBinding binding)
    {
        addChildBinding(binding, _getChildBindings().size());
        binding.setParentBinding(this);
        this.particleScore = addScores(this.particleScore, binding.getValidationScore());
        this.wildcardScore +=  binding.getWildcardScore();
    }

    void _complete(boolean allowText)
    {
        _consolidate(allowText);
    }

    public List<IXmlBindingDiagnostic> getDiagnostics() {
        return Collections.emptyList();
    }

    public XmlBindingDiagnosticSeverity getSeverity() {
        return XmlBindingDiagnosticSeverity.OK;
    }

    public XSDModelGroup getModelGroup()
    {
        return this.multiple.getModelGroup();
    }

    public XSDConcreteComponent getXSDComponent() {
        return this.multiple.getXSDComponent();
    }

    public XSDTerm getTerm() {
        return getModelGroup();
    }

    /**
     * When the group has no particles, the owner's getLength() becomes the score, so only a zero
     * length scores 0. Otherwise the summed particle scores count, and orphanPenalty is added in
     * both cases.
     */
    public int getValidationScore() {
        int ret;
        if (getModelGroup().getParticles().isEmpty()) {
            ret = this.multiple.getLength();
        } else {
            ret = this.particleScore;
        }
        return ret + this.orphanPenalty;
    }

    public int getWildcardScore()
    {
        return this.wildcardScore;
    }

    public String getXSDLabel() {
        return XSDUtils.toString(getModelGroup());
    }

    /**
     * The parent is the particle partition that contains the owning group, not the owner itself.
     */
    public XSDParticlePartitionBinding getParentBinding()
    {
        return this.multiple.getParentBinding();
    }

    public XmlChildBinding getInstanceAsChild()
    {
        return this.multiple;
    }

    public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding() {
        return this.multiple.getParentTypeDefinitionBinding();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof XmlMultipleChildBinding) {
            if (o == this.multiple)
                return true;
            else
                return false;
        } else if (o instanceof XSDSequenceGroupPartitionBinding) {
            if (((XSDSequenceGroupPartitionBinding) o).multiple == this.multiple)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.multiple.hashCode();
    }
}
