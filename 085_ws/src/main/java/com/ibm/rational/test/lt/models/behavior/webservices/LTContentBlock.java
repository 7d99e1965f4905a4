package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.util.EList;

/**
 * A block of a web-service test that holds a message (a call, a return): its content, the
 * adaptations ({@link RPTAdaptation}) of the message's elements to the test, with their harvesters
 * and substituters.
 * @model abstract="true"
 */
public interface LTContentBlock extends LTBlock {

	/** @model type="com.ibm.rational.test.common.models.behavior.CBActionElement" containment="true" */
	EList<CBActionElement> getLtblockcontent();

	/** @return the adaptation of that element of the message, made and added when it has none yet */
	RPTAdaptation getRPTAdaptation(IElementReferencable element);

	/** Writes the block's message model back into the test, after changes made to it in place. */
	void saveModel();
}
