/*
 * Gives execution history events their icons and labels. Verdict events get a device icon and
 * execution events a gestures icon. Each gets an error overlay in its failing case. Only execution
 * events get text, and the listener and property methods do nothing.
 */
package com.ibm.rational.test.lt.ui.moeb.history;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class MoebHistoryLabelProvider implements IEventLabelProvider {

	public Image getImage(Object element) {
		// Checked before the execution-event branch, so an element matching both types takes the
		// device icon.
		if (element instanceof TPFVerdictEvent) 
		{
			Image img = IMG.Get("obj16/device_16.png"); //$NON-NLS-1$
			
			TPFVerdict verdict = ((TPFVerdictEvent)element).getVerdict();
			// verdict values 1 and 0 get no error overlay
			if (verdict.getValue() == 1 || verdict.getValue() == 0) {
				return img;
			}
			return IMG.GetWithOverlay(img, "ovr/ovr_error.gif", ImageUtils.OVR.BTM_RIGHT); //$NON-NLS-1$
		} 
		else if (element instanceof TPFExecutionEvent) 
		{
			String type = ((TPFExecutionEvent)element).getEventType();
			Image img = IMG.Get("obj16/gestures_16.png"); //$NON-NLS-1$
			// Matched by suffix: an event type "step.failure" gets the overlay, "step.failed" does
			// not; a null type throws NullPointerException.
			if (type.endsWith(".failure")) { //$NON-NLS-1$
				return IMG.GetWithOverlay(img, "ovr/ovr_error.gif", ImageUtils.OVR.BTM_RIGHT); //$NON-NLS-1$
			} else {
				return img;
			}
		}
		// Elements of any other type get no image.
		return null;
	}

	public String getText(Object element) {
		if (element instanceof TPFExecutionEvent){
			String name = ((TPFExecutionEvent)element).getName();
			if (name != null)
				return name;
			
		}
		// Returns an empty string, not null, for unnamed events and for any element that is not an
		// execution event.
		return new String();
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
