package com.ibm.rational.test.lt.models.wscore.datamodel.message;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A message that a web service call sends or receives: its contents (XML, text, properties,
 * attachments), each a {@link com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent}.
 * @model abstract="true"
 */
public interface Message extends EObject {

	/** @model type="com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent" containment="true" */
	EList getContents();

	/** The contents, under the name that the client's call editors use. */
	default EList getData() {
		return getContents();
	}

}
