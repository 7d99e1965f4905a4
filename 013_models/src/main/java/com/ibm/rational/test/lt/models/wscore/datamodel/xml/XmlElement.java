package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * An XML element, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement}, which keeps the prolog and
 * DTD that preceded it in the document it was read from.
 */
public interface XmlElement extends com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement, IXMLElement {

	String getPrologAndDtd();

	void setPrologAndDtd(String value);

	/** Whether the element is left out of the message when it has no content. */
	boolean is_Skip_If_Empty();

	void set_Skip_If_Empty(boolean value);

	/** The prefix that the UI's XPaths give the default name space (declared by "xmlns"). */
	String DEFAULT_NAMESPACE_TEMPORARY_PREFIX = "dns"; //$NON-NLS-1$

	/**
	 * The prefix that the UI gives an element without one, in a default name space declared on it
	 * or above: DEFAULT_NAMESPACE_TEMPORARY_PREFIX; none ("") otherwise.
	 */
	String getTemporaryPrefixForDefaultNameSpaceForUIPurpose();

}
