/*
 * Shows a Citrix window with a fixed icon and its Citrix label, and draws it in bold when it has
 * no previous part.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.label;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

public class CitrixLabelWindow extends AbstractCitrixLabel {
	@Override
	protected String getImageName(Object element) {
		return "window_obj.gif";
	}
	
	public static String GetText(CitrixWindow window) {
		return window.getCitrixLabel();
	}
	
	@Override
	public String getText(Object element) {
		return GetText((CitrixWindow)element);
	}

	@Override
	public Font getFont(Object element) 
	{
		CitrixWindow window = (CitrixWindow)element;
	
		CitrixWindow prevWin = window.getWinPrevPart();
		// The bold default font comes from the shared JFace font registry. Windows that have a
		// previous part keep whatever font the base provider returns.
		if ( prevWin == null)
		{
			return JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		}

		return super.getFont(element);
	}
}
