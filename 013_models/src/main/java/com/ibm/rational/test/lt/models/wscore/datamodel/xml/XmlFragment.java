package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * The later model's XML fragment: XML kept as the text of a text node, which stands for an element.
 */
public interface XmlFragment extends TextNodeElement, IXMLElement {

	/** The problem met when the text was read as XML, or null when it is well formed. */
	Throwable getError();

}
