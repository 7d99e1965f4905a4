/*
 * Holds the string keys for the label and the none, first and all choices of the test editor's
 * iconify option.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.option;

import com.ibm.rational.test.lt.ui.sap.resource.AbstractTextResource;

/**
 * SAP Option text resource bundle
 */
public class TextRes extends AbstractTextResource {
	public final static String ICONIFY_LABEL = "TestEditor.Option.label";

	public final static String ICONIFY_NONE_RES = "TestEditor.Option.none";

	public final static String ICONIFY_FIRST_RES = "TestEditor.Option.first";

	public final static String ICONIFY_ALL_RES = "TestEditor.Option.all";
}
