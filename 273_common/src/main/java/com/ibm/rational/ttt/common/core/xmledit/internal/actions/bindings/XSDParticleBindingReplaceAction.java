/*
 * Replaces the selected alternative of an XSD choice-group binding with a binding for another
 * particle. perform records the currently selected particle binding and adds XML content for the
 * new particle at the choice's inferred start, passing the choice's length. It then clears the
 * choice's alternatives and installs the new binding as the single choice. A fresh replace binds
 * the newly added elements. The private constructor instead supplies an existing binding, which is
 * how the returned inverse action restores the previous alternative together with the tree undo
 * action.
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
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlParticleAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticleBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

public class XSDParticleBindingReplaceAction extends AbstractXmlBindingAction {

	protected final XSDChoiceGroupBinding choiceBinding;

	protected final XSDParticle particle;

	protected final XSDBinder binder;

	/**
	 * This stays null until perform binds the added elements. The undo constructor sets it in
	 * advance, so it is reused instead of rebound.
	 */
	private XSDParticleBinding createdParticleBinding;

	/**
	 * This is set only by perform, so getBindingChanges reports a meaningful previous selection
	 * only after perform has run.
	 */
	private XSDParticleBinding previousParticleBinding;

	public XSDParticleBindingReplaceAction(IXmlMessage message, XSDChoiceGroupBinding choiceBinding, XSDParticle particle, XSDBinder binder) {
		super(message);
		this.choiceBinding = choiceBinding;
		this.particle = particle;
		this.binder = binder;
	}

	/**
	 * This is the undo form. It carries an already-built particle binding and no particle.
	 */
	private XSDParticleBindingReplaceAction(IXmlMessage message, XSDChoiceGroupBinding choiceBinding, XSDParticleBinding particleBinding, XSDBinder binder) {
		super(message);
		this.choiceBinding = choiceBinding;
		this.createdParticleBinding = particleBinding;
		this.particle = null;
		this.binder = binder;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		final XmlChildBinding.Boundaries bounds = choiceBinding.getInferredBounds();
		return new XmlParticleAddAction(message, 
				choiceBinding.getParentElement(), 
				particle, 
				bounds.start, 
				choiceBinding.getLength());
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		final XmlBindingChange ret = new XmlBindingChange(choiceBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(
				XmlBindingChange.DetailKind.SELECTED_CHANGED, 
				previousParticleBinding
		));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return this.choiceBinding.getSelectedAlternative();
	}

	@Override
	public String getLabel() {
		final XSDModelGroup group = choiceBinding.getModelGroup();
		return NLS.bind(WSXMLEMSG.ACTION_REPLACE, XSDUtils.toString(group));
	}

	@Override
	public IXmlAction perform() {

		// The previous selection must be read before the XML change and before clearChoices
		// discards it.
		this.previousParticleBinding = choiceBinding.getSelectedParticle();

		final IXmlAction xmlAction = getXmlAction();
		final IXmlAction undoXmlAction = xmlAction.perform();

		// Clearing first and then adding leaves exactly one alternative in the choice.
		choiceBinding.clearChoices();

		if(createdParticleBinding == null) {
			final List<TreeElement> createdElements = extractObjects(xmlAction.getAddedElements(), TreeElement.class);
			final XmlElement parent = choiceBinding.getParentElement();
			// The new particle's range starts where its first added element sits among the
			// parent's children. With no added elements, it is bound at position 0 with length 0.
			final int startPos = createdElements.isEmpty() ? 0 : parent.getChilds().indexOf(createdElements.get(0));
			createdParticleBinding = binder.bindHierarchy(particle, parent, startPos, createdElements.size());
		}

		choiceBinding.addChoice(createdParticleBinding);

		XSDParticleBindingReplaceAction undoAction = new XSDParticleBindingReplaceAction(
				message, 
				choiceBinding, 
				previousParticleBinding, 
				binder
		);
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}
}
