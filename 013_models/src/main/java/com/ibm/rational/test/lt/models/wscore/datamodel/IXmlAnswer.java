/*
 * Adds a simple-property list and the raw string received from transport to an XML container with
 * attachments.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.common.util.EList;

public interface IXmlAnswer extends IXmlContainer, IAttachmentContainer {
	EList getSimpleProperty();
	
	String getRawStringReceivedFromTransport();
}
