/*
 * Creates behavior model elements by key: only the LTOptions key yields a new options element from
 * the lttest factory, cast to LTBlockImpl, and any other key returns null.
 */
package com.ibm.rational.test.lt.models.behavior.internal.lttest.extension;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

public class LTTestElementFactory implements ElementFactory {

	@Override
	public LTBlockImpl createElement(String key) {
		if (key.equals("com.ibm.rational.test.lt.models.behavior.lttest.LTOptions") ) {
			return (LTBlockImpl) LttestFactory.eINSTANCE.createLTOptions();
		} 

		return null;
	}

}
