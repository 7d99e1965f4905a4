/*
 * Keeps Selenium's text labels but gives every element the one shared Perfecto JUnit icon.
 */
package com.ibm.rational.test.rtw.perfecto.editor;

import com.ibm.rational.test.rtw.se.editor.provider.SeleniumTestLabelProvider;

import org.eclipse.swt.graphics.Image;

public class PerfectoTestLabelProvider extends SeleniumTestLabelProvider{
	
	@Override
	public Image getImage(Object element) {
		return PerfectoEditorImage.PERFECTO_JUNIT_IMAGE;
	}

}
