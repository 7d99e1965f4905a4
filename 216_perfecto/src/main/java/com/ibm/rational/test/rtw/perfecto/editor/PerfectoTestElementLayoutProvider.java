/*
 * Makes the Selenium test element layout show the localized Perfecto test label instead of its
 * own.
 */
package com.ibm.rational.test.rtw.perfecto.editor;

import com.ibm.rational.test.rtw.se.editor.provider.SeleniumTestElementLayoutProvider;

public class PerfectoTestElementLayoutProvider extends SeleniumTestElementLayoutProvider {

	@Override
	protected String getTestNameLabel() {
		return Messages.PERFECTO_TEST_LABEL;
	}

}
