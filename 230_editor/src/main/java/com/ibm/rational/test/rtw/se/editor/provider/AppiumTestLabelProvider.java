/*
 * Labels Appium tests like Selenium ones, but always with the Appium JUnit image.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.test.rtw.se.editor.SeEditorImages;

import org.eclipse.swt.graphics.Image;

public class AppiumTestLabelProvider extends SeleniumTestLabelProvider {

	@Override
	public Image getImage(Object element) {
		return SeEditorImages.APPIUM_JUNIT_IMAGE;
	}
}
