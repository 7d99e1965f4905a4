/*
 * Supplies the text and icon for execution events and results shown in a viewer. getText and
 * getImage each test the element's type on their own; anything else falls back to the base
 * provider or gets no image.
 */
package com.ibm.rational.test.lt.logviewer.forms.util;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label of an event that no protocol labels: its name, else its text, else its event type; the
 * image of its kind of event (a verdict event's of its verdict).
 */
public class DefaultLabelProvider extends LabelProvider {

	/**
	 * Falls back from name to text to event type, so an event with a null name and text "Timeout"
	 * shows "Timeout". It returns an empty string, never null, when all three are missing.
	 */
	public String getText(Object element) {
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			if (event.getName() != null) {
				return event.getName();
			}
			if (event.getText() != null) {
				return event.getText();
			}
			return event.getEventType() == null ? "" : event.getEventType(); //$NON-NLS-1$
		}
		if (element instanceof TPFExecutionResult) {
			String name = ((TPFExecutionResult) element).getName();
			return name == null ? "" : name; //$NON-NLS-1$
		}
		return super.getText(element);
	}

	/**
	 * Chooses an image file name by element type, then fetches that image from the shared test UI
	 * image registry.
	 */
	public Image getImage(Object element) {
		String name;
		if (element instanceof TPFVerdictEvent) {
			TPFVerdict verdict = ((TPFVerdictEvent) element).getVerdict();
			// Any other verdict, including a null one, gets the inconclusive image.
			if (verdict == TPFVerdict.PASS_LITERAL) name = "eveverdictpass_obj.gif"; //$NON-NLS-1$
			else if (verdict == TPFVerdict.FAIL_LITERAL) name = "eveverdictfail_obj.gif"; //$NON-NLS-1$
			else if (verdict == TPFVerdict.ERROR_LITERAL) name = "eveverdicterror_obj.gif"; //$NON-NLS-1$
			else name = "eveverdictinc_obj.gif"; //$NON-NLS-1$
		} else if (element instanceof TPFInvocationEvent) {
			name = "eveinvocation_obj.gif"; //$NON-NLS-1$
		} else if (element instanceof TPFMessageEvent) {
			name = "evemessage_obj.gif"; //$NON-NLS-1$
		} else if (element instanceof TPFTypedEvent) {
			// Branches are tested in order, so an element matching several of these types gets the
			// image of the first match; the general execution event check comes last.
			name = "evetyped_obj.gif"; //$NON-NLS-1$
		} else if (element instanceof TPFExecutionEvent) {
			name = "eveexecution_obj.gif"; //$NON-NLS-1$
		} else if (element instanceof TPFExecutionResult) {
			name = "executionresult_obj.gif"; //$NON-NLS-1$
		} else {
			// Elements of any other type get no image.
			return null;
		}
		return TestUIImages.INSTANCE.getImage(name);
	}
}
