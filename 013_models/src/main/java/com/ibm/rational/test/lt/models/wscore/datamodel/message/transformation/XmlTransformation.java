package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

/**
 * The transformation of an XML message by a chain of security algorithms.
 * @model
 */
public interface XmlTransformation extends DataTransformation {

	/** @model containment="true" */
	IChainedAlgorithm getIChainedAlgorithm();

	void setIChainedAlgorithm(IChainedAlgorithm value);
}
