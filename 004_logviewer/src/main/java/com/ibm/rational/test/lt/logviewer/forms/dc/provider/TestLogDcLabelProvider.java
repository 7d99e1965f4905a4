/*
 * Labels tree events by delegating to a provider registered for the event's type in the extension
 * manager, or to a default provider when none is registered. Elements that are not events get a
 * fixed placeholder text and no image.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import com.ibm.rational.test.lt.logviewer.forms.util.DefaultLabelProvider;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TestLogDcLabelProvider extends LabelProvider {
	private final ExecutionHistoryExtensionsManager extensionsManager = ExecutionHistoryExtensionsManager.getInstance();
	private final DefaultLabelProvider defaultProvider = new DefaultLabelProvider();

	/**
	 * The registered object is cast to ILabelProvider, so anything registered for an event type
	 * must implement it.
	 */
	private ILabelProvider getLabelProvider(TPFExecutionEvent event) {
		Object eventLabelProvider = extensionsManager.getEventLabelProvider(event
				.getEventType());
		if (eventLabelProvider == null) {
			eventLabelProvider = defaultProvider;
		}

		return (ILabelProvider) eventLabelProvider;
	}

	public String getText(Object element) {
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			return getLabelProvider(event).getText(element);
		}
		return "NotHandled";
	}

	/**
	 * Takes the same lookup path as getText, so the icon and text of an event come from one
	 * provider.
	 */
	public Image getImage(Object element) {
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			return getLabelProvider(event).getImage(element);
		}
		return null;
	}

}
