package com.ibm.rational.test.rtw.webgui.testgen.func;

/**
 * Keys read from the generator configuration.
 */
public interface IFunctionalTestGeneratorOptionDefinitions {

	/**
	 * controls whether we add screenshots to annotation steps
	 */
	String ANNOTATE_WITH_SCREENSHOTS = "annotateWithScreenshots"; //$NON-NLS-1$

}
