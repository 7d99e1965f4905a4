/*
 * Collects candidate XSDParticlePartitionBinding objects for one XSD particle and keeps only the
 * best. Each addPartition call compares the new partition's validation score with the best so far,
 * and the lower score wins. The score, wildcard score, diagnostics, severity, alternatives and
 * child bindings all delegate to that winner. When no partition was added, the binding reports an
 * unmatched particle instead.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDModelGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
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

public class XSDParticleBinding extends XmlMultipleChildBinding implements IXSDParticleBinding
{
    protected final XSDParticle particle;
    /**
     * The lowest-scoring partition seen so far, or null while none has been added.
     */
    private XSDParticlePartitionBinding bestPartition;
    /**
     * Starts at Integer.MAX_VALUE, so getValidationScore reports the worst score until a partition
     * arrives.
     */
    private int bestPartitionScore = Integer.MAX_VALUE;
    private XmlBinding parentBinding;

    public XSDParticleBinding(XSDParticle particle)
    {
        this.particle = particle;
    }

    /**
     * @return the parentBinding
     */
    @Override
    public XmlBinding getParentBinding()
    {
        return this.parentBinding;
    }

    /**
     * @param parentBinding the parentBinding to set
     */
    void setParentBinding(XmlBinding parentBinding)
    {
        this.parentBinding = parentBinding;
    }

    public final XSDParticle getParticle() {
        return this.particle;
    }

    /**
     * Because the comparison is a strict less-than, an earlier partition wins a tie. Adding
     * partitions scored 4, 2 and 2 leaves the second one selected with score 2. Partitions that
     * lose are not kept anywhere.
     */
    public final void addPartition(XSDParticlePartitionBinding partition)
    {
        int partitionScore = partition.getValidationScore();
        if (this.bestPartition == null || partitionScore < this.bestPartitionScore) {
            this.bestPartition = partition;
            this.bestPartitionScore = partitionScore;
        }
    }

    /**
     * At most one alternative exists, the selected partition, so callers cannot switch to a
     * partition that was discarded.
     */
    @Override
    public List<IXmlBinding> getAlternatives() {
        if (bestPartition == null)
            return Collections.emptyList();
        return Collections.<IXmlBinding> singletonList(bestPartition);
    }

    @Override
    public List<IXmlBindingDiagnostic> getDiagnostics() {
        if (bestPartition == null) {
            // With no partition, the result is a single error diagnostic that names the particle.
            return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_UNMATCHED_PARTICLE,
                    XSDUtils.toString(getParticle())), this);
        } else {
            return bestPartition.getDiagnostics();
        }
    }

    @Override
    public XmlBindingDiagnosticSeverity getSeverity() {
        if (bestPartition == null) {
            return XmlBindingDiagnosticSeverity.ERROR;
        } else {
            return bestPartition.getSeverity();
        }
    }

    public XSDConcreteComponent getXSDComponent() {
        return this.particle;
    }

    public int getValidationScore()
    {
        return this.bestPartitionScore;
    }

    public int getWildcardScore()
    {
        if (this.bestPartition != null)
            return this.bestPartition.getWildcardScore();
        return Integer.MAX_VALUE;
    }

    public String getXSDLabel() {
        return XSDUtils.toString(getParticle());
    }

    public XmlChildBinding getSelectedAlternative()
    {
        return this.bestPartition;
    }

    /**
     * The selection is fixed by scoring. Only the current best partition is accepted; any other
     * argument throws IllegalArgumentException.
     */
    public void setSelectedAlternative(IXmlBinding selected)
    {
        if (selected != this.bestPartition)
            throw new IllegalArgumentException();
    }

    /**
     * Walks up one level. A complex type parent is returned directly, and a model group parent is
     * asked for its own type definition. Any other parent, including null, gives null.
     */
    public IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding() {
        if (this.parentBinding instanceof XSDComplexTypeDefinitionBinding) {
            return (XSDComplexTypeDefinitionBinding) this.parentBinding;
        } else if (this.parentBinding instanceof IXSDModelGroupBinding) {
            return ((IXSDModelGroupBinding) this.parentBinding).getParentTypeDefinitionBinding();
        } else {
            return null;
        }
    }

    /**
     * Children come only from the best partition; discarded partitions contribute nothing.
     */
    @Override
    public List<IXmlBinding> getAllChildBindings()
    {
        if (this.bestPartition == null)
            return Collections.emptyList();
        return this.bestPartition.getAllChildBindings();
    }
}
