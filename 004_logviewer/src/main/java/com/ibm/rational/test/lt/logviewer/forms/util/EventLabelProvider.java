package com.ibm.rational.test.lt.logviewer.forms.util;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The labels of the events tree: each event is labelled by the label provider that its protocol
 * contributes for its event type, else by the default one; the user of the default user group is
 * named "User".
 */
public class EventLabelProvider extends LabelProvider {

	private final DefaultLabelProvider defaultProvider = new DefaultLabelProvider();

	/** @see TestLogEventsLazyPathContentProvider#translateUserNames(String) */
	public static String translateUserNames(String userName) {
		return TestLogEventsLazyPathContentProvider.translateUserNames(userName);
	}

	private ILabelProvider getLabelProvider(Object element) {
		if (element instanceof TPFExecutionEvent) {
			Object provider = ExecutionHistoryExtensionsManager.getInstance().getEventLabelProvider(((TPFExecutionEvent) element).getEventType());
			if (provider instanceof ILabelProvider) {
				return (ILabelProvider) provider;
			}
		}
		return defaultProvider;
	}

	public String getText(Object element) {
		String text = getLabelProvider(element).getText(element);
		return text == null ? null : translateUserNames(text);
	}

	public Image getImage(Object element) {
		Image image = getLabelProvider(element).getImage(element);
		return image == null ? defaultProvider.getImage(element) : image;
	}
}
