/*
 * Chooses among sequence partitions, each a candidate match of the children against the sequence's
 * particles. addPartition ranks partitions by validation score, breaks ties by wildcard score, and
 * keeps the winner as bestPartition. Child bindings, diagnostics, severity and scores all come
 * from that winner. Without a winner, an empty sequence counts as matched with score 0, while a
 * non-empty one is an error scored Integer.MAX_VALUE.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSequenceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDModelGroup;

public class XSDSequenceGroupBinding extends XSDMultipleModelGroupBinding implements IXSDSequenceGroupBinding
{
    /**
     * The alternatives offered to callers: every partition that scored 0, plus the current best.
     */
    protected final List<XSDSequenceGroupPartitionBinding> partitions = new ArrayList<XSDSequenceGroupPartitionBinding>();
    private XSDSequenceGroupPartitionBinding bestPartition;
    private int bestPartitionScore;

    public XSDSequenceGroupBinding(XSDModelGroup group)
    {
        super(group);
    }

    @Override
    public List<IXmlBinding> getAllChildBindings() {
        if (this.bestPartition == null)
            return Collections.emptyList();
        return this.bestPartition.getAllChildBindings();
    }

    public final List<XSDSequenceGroupPartitionBinding> getPartitions() {
        return this.partitions;
    }

    public void addPartition(XSDSequenceGroupPartitionBinding binding, TreeAdvisorOptions options) {
        int score = binding.getValidationScore();
        // A tie on score is broken by the lower wildcard score, and a full tie keeps the earlier
        // partition.
        boolean better = this.bestPartition == null || score < this.bestPartitionScore
                || (score == this.bestPartitionScore && binding.getWildcardScore() < this.bestPartition.getWildcardScore());
        if (score == 0 || better)
            this.partitions.add(binding);
        // A displaced best partition is dropped from the list only if its score was above 0, so
        // perfect matches remain as alternatives. For example, adding A scored 3, then B scored 0,
        // then C scored 0 with an equal wildcard score leaves partitions [B, C] with B selected.
        if (better) {
            if (this.bestPartition != null && this.bestPartitionScore > 0)
                this.partitions.remove(this.bestPartition);
            this.bestPartition = binding;
            this.bestPartitionScore = score;
        }
    }

    /**
     * A read-only view; the list changes only through addPartition.
     */
    public List<IXmlBinding> getAlternatives() {
        return Collections.unmodifiableList(this.partitions);
    }

    @Override
    public List<IXmlBindingDiagnostic> getDiagnostics() {
        if (this.bestPartition != null) {
            return this.bestPartition.getDiagnostics();
        } else {
            if (!getModelGroup().getParticles().isEmpty()) {
                return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_UNMATCHED_SEQUENCE,
                        XSDUtils.toString(getModelGroup())), this);
            } else {
                return Collections.emptyList();
            }
        }
    }

    @Override
    public XmlBindingDiagnosticSeverity getSeverity() {
        if (this.bestPartition != null) {
            return this.bestPartition.getSeverity();
        } else {
            if (getModelGroup().getParticles().isEmpty()) {
                // An empty sequence with no partition gets a severity derived from whether
                // getLength() is zero.
                return error(getLength() == 0);
            } else {
                return XmlBindingDiagnosticSeverity.ERROR;
            }
        }
    }

    public int getValidationScore() {
        if (this.bestPartition != null) {
            return this.bestPartition.getValidationScore();
        } else {
            if (getModelGroup().getParticles().isEmpty())
                return 0;
            else
                return Integer.MAX_VALUE;
        }
    }

    public int getWildcardScore()
    {
        if (this.bestPartition != null)
            return this.bestPartition.getWildcardScore();
        return Integer.MAX_VALUE;
    }

    public XmlChildBinding getSelectedAlternative()
    {
        return this.bestPartition;
    }

    /**
     * Replaces the selection with the caller's choice without checking scores or the partition
     * list. An argument of any other class throws ClassCastException.
     */
    public void setSelectedAlternative(IXmlBinding selected)
    {
        this.bestPartition = (XSDSequenceGroupPartitionBinding) selected;
    }
}
