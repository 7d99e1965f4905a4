/*
 * A response message with no features of its own, bound to the package's RESPONSE class.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

public class ResponseImpl extends MessageImpl implements Response {

	protected ResponseImpl() {
		super(MessagePackage.Literals.RESPONSE);
	}
}
