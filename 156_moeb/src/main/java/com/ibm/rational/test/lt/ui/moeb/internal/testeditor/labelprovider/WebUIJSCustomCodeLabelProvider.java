/*
 * Labels custom JavaScript code steps in the test editor with a dedicated icon. It appends the
 * JavaScript method name to the inherited label, or a missing-name message when the name is null
 * or blank.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class WebUIJSCustomCodeLabelProvider extends LabelProvider {
	@Override
	public Image getImage(Object element) {
		Image img = null;
		if (element instanceof WebUIJSCustomCode)
			img = IMG.Get("obj16/javascript_customcode_step.png"); //$NON-NLS-1$
		if (img != null) return img;
		return super.getImage(element);		
	}

	@Override
	public String getText(Object element) {
		String text = super.getText(element);
		if (element instanceof WebUIJSCustomCode) {
			String jsMethodName = ((WebUIJSCustomCode)element).getMethodName();
			// For example, inherited text "Run" with method "init" gives "Run:init".
			if (jsMethodName == null || jsMethodName.trim().isEmpty())
				text += (":" + MSG.MISSED_JSMETHOD_NAME_msg); //$NON-NLS-1$
			else
			text += (":" + jsMethodName); //$NON-NLS-1$
		}
		return text;
	}

	@Override
	public StyledString getStyledText(Object element) {
		StyledString ss = null;
		if (element instanceof WebUIJSCustomCode) {
			String jsMethodName = ((WebUIJSCustomCode)element).getMethodName();
			if (jsMethodName == null || jsMethodName.trim().isEmpty())
				jsMethodName = MSG.MISSED_JSMETHOD_NAME_msg;
			// The inherited styled text is bound as a plain value, so only its text and not its
			// styles reaches the new label; any other element type yields null.
			ss = new StyledString(NLS.bind(MSG.JSCUSTOMCODE_label, super.getStyledText(element), jsMethodName));
		}
		return ss;
	}
}
