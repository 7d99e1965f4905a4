package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** A block holding a message: the adaptations of the message's elements are its content. */
public abstract class LTContentBlockImpl extends LTBlockImpl implements LTContentBlock {

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getLtblockcontent() {
		return (EList<CBActionElement>) eGet(WebservicesPackage.Literals.LT_CONTENT_BLOCK__LTBLOCKCONTENT, true);
	}

	public RPTAdaptation getRPTAdaptation(IElementReferencable element) {
		for (CBActionElement child : getLtblockcontent())
			if (child instanceof RPTAdaptation && ((RPTAdaptation) child).getReferencedElement() == element)
				return (RPTAdaptation) child;
		// an adapted element is one in use: it has an id
		if (element.getId() == null)
			element.setId(EcoreUtil.generateUUID());
		RPTAdaptation adaptation = WebservicesFactory.eINSTANCE.createRPTAdaptation();
		adaptation.setReferencedElement(element);
		getLtblockcontent().add(adaptation);
		return adaptation;
	}

	/** The messages are held by the block in the test's resource: that resource is to be saved. */
	public void saveModel() {
		if (eResource() != null)
			eResource().setModified(true);
	}
}
