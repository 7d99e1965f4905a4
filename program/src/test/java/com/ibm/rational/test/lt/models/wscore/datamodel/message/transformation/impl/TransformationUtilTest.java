/*
 * Checks how TransformationUtil picks XML transformations from a request's message transformation
 * by direction. Direction 1 gives the sent side, 2 the received side and 3 both, with sent first.
 * A transformation with no entries still gives an array whose first slot is null.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

/** The local security of a request: its XML transformations, found by direction as the XML block and the call creation read them. */
class TransformationUtilTest {

	@Test
	void eachDirectionGivesItsFirstXmlTransformationOrNull() {
		Request call = DataModelCreationUtil.createDefaultXmlMessageCall();
		MessageTransformation mtf = call.getMessageTransformation();
		Object sent = mtf.getDataSent().get(0);
		Object received = mtf.getDataReceived().get(0);

		assertArrayEquals(new Object[] { sent }, TransformationUtil.getXmlTransformationIfExist(1, mtf));
		assertArrayEquals(new Object[] { received }, TransformationUtil.getXmlTransformationIfExist(2, mtf));
		// For direction 3 the array holds two entries in sent, then received order.
		assertArrayEquals(new Object[] { sent, received }, TransformationUtil.getXmlTransformationIfExist(3, mtf));

		MessageTransformation none = MessageFactory.eINSTANCE.createXmlMessageTransformation();
		// With nothing to find, the result is not empty: its first slot exists and holds null.
		assertNull(TransformationUtil.getXmlTransformationIfExist(1, none)[0]);
	}
}
