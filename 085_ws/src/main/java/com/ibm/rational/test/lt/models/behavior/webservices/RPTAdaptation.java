package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

/**
 * An element of a web-service test that adapts an element of a message (an XML node, an
 * attribute, a header...) to the test: the harvesters and substituters of that element are its
 * children.
 */
public interface RPTAdaptation extends CBActionElement {

	/** @return the message element that this element adapts */
	IElementReferencable getReferencedElement();
}
