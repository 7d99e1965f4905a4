/*
 * Advises on edits for a tree element that comes from a schema element-declaration binding, adding
 * no constraints beyond those of the basic actions advisor. The constructor takes the tree element
 * from the binding and keeps the binding and an action factory for the queries on addable
 * children.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBindingVisitor;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;

public class NewGenerationAdvisor extends BasicActionsAdvisor implements ITreeElementAdvisor {

	/**
	 * Supplies the tree element given to the superclass and the type-definition binding checked
	 * when listing addable children.
	 */
	protected final IXSDElementDeclarationBinding binding;
	/**
	 * Used to request insert actions for the particles visited in the binding.
	 */
	protected final XmlBindingActionFactory actionFactory;

	public NewGenerationAdvisor(IXmlMessage message, IXSDElementDeclarationBinding binding, XmlBindingActionFactory actionFactory, TreeAdvisorOptions options) {
		// The binding must be non-null, because its element is read before any field is set.
		super(message, binding.getElement(), options);
		this.binding = binding;
		this.actionFactory = actionFactory;
	}

	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();

		// requests insert actions for the particles of the binding
		(new XSDBindingVisitor() {
			@Override
			public boolean visit(IXSDParticleBinding binding) {
				actionFactory.getInsertTermAction(binding, 0);
				return false;
			}
		}).accept(this.binding);
		
		IXSDTypeDefinitionBinding tdBinding = this.binding.getTypeDefinitionBinding();

		// Only a complex type definition has a content binding to inspect; for any other type
		// definition this step is skipped.
		if (tdBinding instanceof IXSDComplexTypeDefinitionBinding) {
			IXSDComplexTypeDefinitionBinding ctdBinding = (IXSDComplexTypeDefinitionBinding)tdBinding;
			IXSDComplexTypeContentBinding cBinding = ctdBinding.getContentBinding();

			// particle content is not handled
			if (cBinding instanceof IXSDParticleBinding) {

			}
		}
		
		return ret;
	}
}
