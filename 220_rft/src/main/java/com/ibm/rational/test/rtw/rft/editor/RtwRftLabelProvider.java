/*
 * Gives functional test invocations their icon, label, status line and tooltip in the editor tree,
 * and passes any other element to the framework's defaults. The icon switches to the
 * missing-script image when the functional tester is not installed, so the tree shows that state
 * without running the error checker.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;
import com.ibm.rational.test.rtw.rft.navigator.IsFtInstalled;
import com.ibm.rational.test.rtw.rft.util.RtwRftEditorImages;
import com.ibm.rational.test.rtw.rft.util.RtwRftTestUtil;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class RtwRftLabelProvider extends ExtLabelProvider {

	protected ImageRegistry getImageRegistry() {
		// Images come from the shared activator's registry, and getDefault returns null before
		// start and after stop.
		return FtRtwActivator.getDefault().getImageRegistry();
	}

	public Image getImage(Object element) {
		if (element instanceof RtwRftTestInvocation) {
			if (!IsFtInstalled.isFtInstalled()) {
				return RtwRftEditorImages.RTW_FT_MISSING_SCRIPT_IMAGE;
			}
			return RtwRftEditorImages.RTW_FT_SCRIPT_IMAGE;
		}
        return super.getImage(element);
	}

	public String getText(Object element) {
        if (element instanceof RtwRftTestInvocation) {
                return RtwRftTestUtil.getTestLabelName((RtwRftTestInvocation)element);
        }
        return super.getText(element);
	}

    public String getStatusLine(CBActionElement element) {
		if( element instanceof RtwRftTestInvocation ) {
			return ((RtwRftTestInvocation) element).getTestPath();
		}
		return super.getStatusLine(element);
	}

	public String getTooltipText(CBActionElement element) {
		if( element instanceof RtwRftTestInvocation ) {
			// No separator is added, so any spacing between the prefix and the invocation name
			// must already be in the message text.
			StringBuilder sb = new StringBuilder(Messages.FUNCTIONAL_TEST_SCRIPT);
			sb.append(((RtwRftTestInvocation)element).getName());
			return sb.toString();
		}
		return super.getTooltipText(element);
	}

}
