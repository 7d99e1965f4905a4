/*
 * Tracks how well a model group's particle bindings match their content by keeping running
 * counters as particles are attached and detached, rather than rescanning the children. Both add
 * paths insert the child and then update the counters through associationAdded. removeAssociation
 * undoes the same updates, so severity and scores read the counters directly.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAllGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDModelGroup;

/**
 * 	<li><a href="http://www.w3.org/TR/xmlschema-1/#Model_Groups">http://www.w3.org/TR/xmlschema-1/#Model_Groups</a>
 */
public class XSDAllGroupBinding 
extends XSDModelGroupBinding 
implements IXSDAllGroupBinding {
	
	/**
	 * Attached particles that are required (minOccurs above zero) but bound to no content, judged
	 * when each one is attached.
	 */
	private int unmatchedParticleCount = 0;
	private int orphanElementsCount = 0;
	/**
	 * Sum of the attached particles' wildcard scores.
	 */
	private int wildcardScore = 0;
	
	//
	// Constructor
	//
	
	public XSDAllGroupBinding(XSDModelGroup xsdModelGroup) {
		super(xsdModelGroup);
	}
	
	//
	// Public API
	//
	
	/**
	 * 	Do not use directly: {@link XSDModelGroupBinding}'s MAP implementation
	 * 	use {@link #addAssociation(XSDParticleBinding, int)} instead.
	 */
	public final void _addAssociation(XSDParticleBinding particleBinding) {
		addChildBinding(particleBinding);
		associationAdded(particleBinding);
	}
	
	public final void addAssociation(XSDParticleBinding particleBinding, int index) {
		addChildBinding(particleBinding, index);
		associationAdded(particleBinding);
	}
	
	/**
	 * Links the particle back to this group and adds it to the counters; for example, a particle
	 * with minOccurs 1 and length 0 raises unmatchedParticleCount by one.
	 */
	private void associationAdded(XSDParticleBinding particleBinding) {
		
		particleBinding.setParentBinding(this);
		if(particleBinding.getLength() == 0 && particleBinding.getParticle().getMinOccurs() > 0) {
			unmatchedParticleCount ++;
		}
		wildcardScore += particleBinding.getWildcardScore();
	}
	
	public final void removeAssociation(XSDParticleBinding particleBinding) {
		
		// Mirrors associationAdded, so the counters stay correct only if the particle's length,
		// minOccurs and wildcard score are unchanged since it was added.
		removeChildBinding(particleBinding);
		particleBinding.setParentBinding(null);
		if(particleBinding.getLength() == 0 && particleBinding.getParticle().getMinOccurs() > 0) {
			unmatchedParticleCount --;
		}
		wildcardScore -= particleBinding.getWildcardScore();
	}
	
	/* package */ void _complete(boolean strict){
		
		_consolidate(strict);
		
		/*
		 * TODO: Analyze the content to check if the bindings match the XSDModel
		 * if not, set the XmlBindingDiagnosticSeverity accordingly.
		 */
	}

	
	//
	// Validation (interface XSDInternalModelGroupBinding)
	//
	
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		boolean isOK = unmatchedParticleCount == 0 
				    && orphanElementsCount == 0;
		return error(isOK);
	}

	public int getValidationScore() {
		// Zero when every required particle is matched; for example, two empty required particles
		// and no orphans give 2.
		return unmatchedParticleCount + orphanElementsCount;
	}
	
	public int getWildcardScore() {
		return wildcardScore;
	}
}
