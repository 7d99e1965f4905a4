package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;

public class RequestImpl extends MessageImpl implements Request {

	protected RequestImpl() {
		super(MessagePackage.Literals.REQUEST);
	}
}
