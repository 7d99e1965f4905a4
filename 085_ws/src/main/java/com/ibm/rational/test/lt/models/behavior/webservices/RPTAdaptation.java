package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

/**
 * An element of a web-service test that adapts an element of a message (an XML node, an
 * attribute, a header...) to the test: the harvesters and substituters of that element are its
 * children.
 * @model
 */
public interface RPTAdaptation extends LTBlock, SubstituterHost, DataSourceHost {

	/** @return the message element that this element adapts */
	IElementReferencable getReferencedElement();

	void setReferencedElement(IElementReferencable value);
}
