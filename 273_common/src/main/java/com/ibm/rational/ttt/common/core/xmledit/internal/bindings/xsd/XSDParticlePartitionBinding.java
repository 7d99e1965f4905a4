/*
 * Represents one way of matching an XSD particle: a run of term bindings counted as occurrences of
 * the particle's term, owned by an XSDParticleBinding. The partition starts with an expected size.
 * _addTermBinding fills that reserved count, while addTermBinding inserts a term and grows size.
 * Every addition or removal updates a running terms score, a wildcard score and a size penalty.
 * Their sum is the validation score the owner compares. Equality and hash code follow the owner.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlMultipleChildBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDParticle;

public class XSDParticlePartitionBinding extends XSDChildRangeBinding implements IXSDParticleBinding
{
    /**
     * The owning particle binding; lookups of the particle, the parent and the type definition all
     * delegate to it.
     */
    private final XSDParticleBinding multiple;
    /**
     * The expected number of occurrences; termCount may not exceed it.
     */
    private int size;
    private int termCount = 0;
    private int termsScore;
    private int sizePenalty;
    private int wildcardScore;

    public XSDParticlePartitionBinding(XSDParticleBinding multiple, int size)
    {
        this.multiple = multiple;
        this.size = size;
        // The penalty applies before any term is added, because it depends only on size and the
        // particle's bounds.
        this.sizePenalty = this.computeSizePenalty();
    }

    public XSDParticleBinding getMultipleParticleBinding()
    {
        return this.multiple;
    }

    public XSDConcreteComponent getXSDComponent()
    {
        return this.multiple.getXSDComponent();
    }

    public XmlElement getParentElement()
    {
        return this.multiple.getParentElement();
    }

    /**
     * Fills one of the slots reserved by the constructor without changing size. A partition built
     * with size 2 accepts two such calls and throws IllegalStateException on the third.
     */
    public final void _addTermBinding(IXSDInternalTermBinding binding)
    {
        addChildBinding(binding);
        termAdded(binding);
    }

    /**
     * Increments size before termAdded checks capacity, so an inserted term always fits.
     */
    public void addTermBinding(IXSDInternalTermBinding binding, int index)
    {
        addChildBinding(binding, index);
        this.size += 1;
        termAdded(binding);
    }

    /**
     * Shared bookkeeping for both add paths. It rejects a full partition, makes this partition the
     * term's parent, folds the term's scores into the running totals, and then recomputes the size
     * penalty.
     */
    private void termAdded(IXSDInternalTermBinding binding) {
        if (this.termCount >= this.size)
            throw new IllegalStateException("Partition is complete");
        this.termCount += 1;
        binding.setParentBinding(this);
        this.termsScore = addScores(this.termsScore, binding.getValidationScore());
        this.wildcardScore +=  binding.getWildcardScore();
        this.sizePenalty = computeSizePenalty();
    }

    public final void removeTermBinding(IXSDInternalTermBinding binding)
    {
        this.size -= 1;
        this.termCount -= 1;
        removeChildBinding(binding);
        binding.setParentBinding(null);
        // A terms score of Integer.MAX_VALUE cannot be reduced by subtraction, so the total is
        // rebuilt from the remaining children. removeChildBinding has already run, so the removed
        // term is not counted.
        if (this.termsScore != Integer.MAX_VALUE) {
            this.termsScore -= binding.getValidationScore();
        } else {
            recomputeTermsScore();
        }
        this.wildcardScore -=  binding.getWildcardScore();
        this.sizePenalty = computeSizePenalty();
    }

    /**
     * Sums the scores of term children only, and stops early because a total of Integer.MAX_VALUE
     * is final.
     */
    private void recomputeTermsScore()
    {
        this.termsScore = 0;
        for (IXmlChildBinding b : _getChildBindings()) {
            if (b instanceof IXSDInternalTermBinding) {
                this.termsScore = addScores(this.termsScore, ((IXSDInternalTermBinding) b).getValidationScore());
                if (this.termsScore == Integer.MAX_VALUE)
                    return;
            }
        }
    }

    void _complete(boolean allowText)
    {
        _consolidate(allowText);
    }

    @Override
    public List<IXmlBindingDiagnostic> getDiagnostics() {
        XSDParticle particle = getParticle();
        // Compares size, not termCount, with the particle bounds. With minOccurs 2 and size 1 it
        // gives a too-few error; with maxOccurs 3 and size 4 it gives a too-many error.
        if (size < particle.getMinOccurs()) {
            return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_TOO_FEW,
                    new Object[] { Integer.valueOf(particle.getMinOccurs()),
                    XSDUtils.toString(particle.getTerm()), Integer.valueOf(size) }), this);
        } else if (particle.getMaxOccurs() != -1 && size > particle.getMaxOccurs()) {
            return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_TOO_MANY,
                    new Object[] { Integer.valueOf(particle.getMaxOccurs()),
                    XSDUtils.toString(particle.getTerm()), Integer.valueOf(size) }), this);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public XmlBindingDiagnosticSeverity getSeverity() {
        // The condition passed to error() holds only when every reserved slot is filled and size
        // lies within the occurrence bounds.
        return error(this.termCount == this.size && this.sizePenalty == 0);
    }

    public XSDParticle getParticle() {
        return this.multiple.getParticle();
    }

    /**
     * Lower is better; a partition with an in-range size and zero-scored terms scores 0.
     */
    public int getValidationScore() {
        return this.sizePenalty + this.termsScore;
    }

    public int getWildcardScore()
    {
        return this.wildcardScore;
    }

    /**
     * Measures how far size lies outside the bounds, where maxOccurs -1 means unbounded. For
     * minOccurs 2 and maxOccurs 3, size 1 gives 1, size 5 gives 2, and size 2 or 3 gives 0.
     */
    protected int computeSizePenalty()
    {
        int minPenalty = getParticle().getMinOccurs() - this.size;
        if (minPenalty < 0)
            minPenalty = 0;
        int maxPenalty = 0;
        int max = getParticle().getMaxOccurs();
        if (max != -1) {
            maxPenalty += this.size - max;
            if (maxPenalty < 0)
                maxPenalty = 0;
        }
        return minPenalty + maxPenalty;
    }

    /**
     * With minOccurs 1 and size 3, removing 2 is allowed because 1 is left, but removing 3 is not.
     */
    public boolean canRemoveTerms(int count)
    {
        if (this.size - count >= getParticle().getMinOccurs())
            return true;
        return false;
    }

    /**
     * An unbounded particle always accepts more. With maxOccurs 3 and size 2, one more term is
     * allowed but two are not.
     */
    public boolean canAddTerms(int count)
    {
        if (getParticle().getMaxOccurs() == -1)
            return true;
        if (this.size + count <= getParticle().getMaxOccurs())
            return true;
        return false;
    }

    public String getXSDLabel() {
        return XSDUtils.toString(getParticle());
    }

    public XmlBinding getParentBinding()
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
        } else if (o instanceof XSDParticlePartitionBinding) {
            if (((XSDParticlePartitionBinding) o).multiple == this.multiple)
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
