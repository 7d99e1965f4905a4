package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;


/** The text content of a message; its feature is kept by EMF's reflective store of its class. */
public class TextContentImpl extends DataContentImpl implements TextContent {

	public TextContentImpl() {
		eSetClass(MessagePackage.Literals.TEXT_CONTENT);
	}

	public String getValue() {
		return (String) eGet(MessagePackage.Literals.TEXT_CONTENT__VALUE);
	}

	public void setValue(String value) {
		eSet(MessagePackage.Literals.TEXT_CONTENT__VALUE, value);
	}
}
