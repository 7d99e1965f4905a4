/*
 * Binds an XSD choice by collecting candidate particle bindings and keeping the one with the
 * lowest validation score, with ties broken by the lower wildcard score. Child bindings,
 * diagnostics, severity, score and wildcard score all come from that best choice. With no best
 * choice, a choice with no particles counts as valid and a non-empty one reports an
 * unmatched-choice error. Because addChoice compares each candidate against the best so far,
 * clearChoices must run before a new round of candidates.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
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

public class XSDChoiceGroupBinding
		extends XSDMultipleModelGroupBinding
		implements IXSDChoiceGroupBinding
{
	/**
	 * This list holds every exact fit (score 0) plus the current best. A superseded best with a
	 * nonzero score is dropped.
	 */
	protected final List<XSDParticleBinding> choices = new ArrayList<XSDParticleBinding>();
	private XSDParticleBinding bestChoice;
	/**
	 * This value is only read while bestChoice is non-null. It is overwritten whenever bestChoice
	 * is null, because every candidate then counts as better.
	 */
	private int bestChoiceScore;

	public XSDChoiceGroupBinding(XSDModelGroup group)
	{
		super(group);
	}

	// xsd choice specific elements

	public List<IXmlBinding> getAllChildBindings()
	{
		if (bestChoice == null)
			return Collections.emptyList();
		return bestChoice.getAllChildBindings();
	}

	public final List<XSDParticleBinding> getChoices()
	{
		return choices;
	}

	public void addChoice(XSDParticleBinding binding)
	{
		// store the binding if it fits the element exactly (score==0), or if
		// there is no bestChoice, or if it has a better score
		int score = binding.getValidationScore();
		// Example: candidates are added with scores 3, 0 and 0. The 3 becomes best. The first 0 is
		// better, so it is added and the 3 is removed. The second 0 wins only if its wildcard
		// score is lower, but it is added anyway since it fits exactly.
		boolean better = bestChoice == null
				|| score < bestChoiceScore
				|| score == bestChoiceScore && binding.getWildcardScore() < bestChoice.getWildcardScore();
		if (score == 0 || better)
		{
			choices.add(binding);
			binding.setParentBinding(this);
		}

		// update the best choice
		if (better)
		{
			// A previous best with score 0 stays in the list as a valid alternative.
			if (bestChoice != null && bestChoiceScore > 0)
			{
				// remove old bestChoice
				choices.remove(bestChoice);
				bestChoice.setParentBinding(null);
			}
			bestChoice = binding;
			bestChoiceScore = score;
		}
	}

	/**
	 * Each choice's parent link is cleared so that detached particles no longer point to this
	 * group.
	 */
	public void clearChoices()
	{
		for (XSDParticleBinding choice : choices)
			choice.setParentBinding(null);
		choices.clear();
		bestChoice = null;
	}

	// IXmlGroupBinding

	@Override
	public List<IXmlBinding> getAlternatives()
	{
		return Collections.<IXmlBinding> unmodifiableList(choices);
	}

	// IXmlBinding

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics()
	{
		if (bestChoice != null)
			return bestChoice.getDiagnostics();
		else if (getModelGroup().getParticles().isEmpty())
			return Collections.emptyList();
		else
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(
					XMLBINDMSG.XSD_ERROR_UNMATCHED_CHOICE,
					XSDUtils.toString(getModelGroup())),
					this);
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity()
	{
		if (bestChoice != null)
			return bestChoice.getSeverity();
		// A choice with no particles passes to the error helper whether getLength is zero. A
		// choice that has particles but no match is always an error.
		if (getModelGroup().getParticles().isEmpty())
			return error(getLength() == 0);
		else
			return XmlBindingDiagnosticSeverity.ERROR;
	}

	@Override
	public int getValidationScore()
	{
		if (bestChoice != null)
			return bestChoiceScore;
		// Integer.MAX_VALUE makes an unmatched non-empty choice rank below any candidate that has
		// a real score.
		if (getModelGroup().getParticles().isEmpty())
			return 0;
		else
			// can we somehow improve the score related to the child elements
			// (if getLength() > 1) ?
			return Integer.MAX_VALUE;
	}

	// IXmlChoiceGroupBinding

	@Override
	public XmlChildBinding getSelectedAlternative()
	{
		return bestChoice;
	}

	public XSDParticleBinding getSelectedParticle()
	{
		return bestChoice;
	}

	@Override
	public void setSelectedAlternative(IXmlBinding selected)
	{
		// The choices list and bestChoiceScore are not updated, so the score stays the one from
		// the last addChoice. The argument must be an XSDParticleBinding.
		bestChoice = (XSDParticleBinding) selected;
	}

	// IXSDChoiceGroupBinding

	public List<IXSDParticleBinding> getParticleBindings()
	{
		return Collections.<IXSDParticleBinding> unmodifiableList(choices);
	}

	@Override
	public IXSDParticleBinding getContent()
	{
		return bestChoice;
	}

	// others

	@Override
	public int getWildcardScore()
	{
		if (bestChoice != null)
			return bestChoice.getWildcardScore();

		// With no selection, this choice ranks last on the wildcard tie-break used in addChoice.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality is identity only, so two groups over the same model group are never equal.
		if (o == this)
			return true;
		return false;
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
