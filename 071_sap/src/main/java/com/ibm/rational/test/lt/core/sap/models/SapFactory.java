package com.ibm.rational.test.lt.core.sap.models;

import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.List;

/**
 * Makes SAP tests and commands, and the SAP protocol's elements by their type (the factory of the
 * protocol that the core plug-in registers).
 */
public class SapFactory implements ElementFactory {

	public static final String SAP_FEATURE_ID = "com.ibm.rational.test.lt.feature.sap"; //$NON-NLS-1$

	/** A new SAP test, in a (not yet saved) file of this path. */
	public static LTTest createTestSuite(String path) {
		LTTest test = LttestFactory.eINSTANCE.createLTTest(path);
		// the SAP feature, with its options
		((LTFeatureManager) test.getResources()).updateFeature(SAP_FEATURE_ID);
		return test;
	}

	/**
	 * A command of this kind (SP a property set, GP a property read, M a method called) with its
	 * values.
	 */
	public static SapCommand createSapCommand(String name, String type, List<?> elements) {
		SapCommand command;
		if ("SP".equals(type)) { //$NON-NLS-1$
			command = new SapSetProperty(name);
		} else if ("GP".equals(type)) { //$NON-NLS-1$
			command = new SapGetProperty(name);
		} else if ("M".equals(type)) { //$NON-NLS-1$
			command = new SapCallMethod(name);
		} else {
			command = new SapCommand(name, type);
		}
		for (Object element : elements) {
			command.getElements().add((com.ibm.rational.test.common.models.behavior.CBActionElement) element);
		}
		return command;
	}

	/** A new element of this SAP model type or the SAP options, null when the type is neither. */
	public LTBlockImpl createElement(String elementName) {
		try {
			Class<?> type = Class.forName(elementName);
			return SapModelElement.class.isAssignableFrom(type) || type == SapOptions.class ? (LTBlockImpl) type.getDeclaredConstructor().newInstance() : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
