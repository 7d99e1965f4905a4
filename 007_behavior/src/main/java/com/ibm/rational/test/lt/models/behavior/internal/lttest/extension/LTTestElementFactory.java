/*
 * Implements ElementFactory by turning a type name into a new model block built through the shared
 * lttest factory singleton.
 */
package com.ibm.rational.test.lt.models.behavior.internal.lttest.extension;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

public class LTTestElementFactory implements ElementFactory {

	public LTBlockImpl createElement(String name) {
		// Only this exact name is recognised, compared case-sensitively; a null name throws here,
		// and any other name yields null.
		if (name.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPOptions"))
			return (LTBlockImpl)LttestFactory.eINSTANCE.createLTOptions();
		
		return null;
	}

}
