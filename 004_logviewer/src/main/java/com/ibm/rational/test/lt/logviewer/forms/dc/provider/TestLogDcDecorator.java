/*
 * Adds status overlays to tree icons from the data correlation context: references at bottom left,
 * substituters at top left, errors at top right. Each check wraps the image returned by the
 * previous one, so one event can carry all three overlays. Text is left unchanged and no listeners
 * are kept.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TestLogDcDecorator implements ILabelDecorator {
	private final EventDataCorrelationContext context;

	public TestLogDcDecorator(EventDataCorrelationContext context) {
		this.context = context;
	}

	public Image decorateImage(Image image, Object element) {
		// Grouped occurrences are decorated by their underlying event.
		if (element instanceof EventOccurrence) {
			element = ((EventOccurrence) element).getEvent();
		}
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			if (context.hasReferences(event)) {
				image = RPTLogViewerImages.INSTANCE.getWithOverlay(image, "datasource_ovr.gif", ImageUtils.OVR.BTM_LEFT);
			}
			if (context.hasSubstituters(event)) {
				image = RPTLogViewerImages.INSTANCE.getWithOverlay(image, "dp_candidate_ovr.gif", ImageUtils.OVR.TOP_LEFT);
			}
			if (context.hasErrors(event)) {
				image = RPTLogViewerImages.INSTANCE.getWithSharedOverlay(image,
						"IMG_DEC_FIELD_ERROR", ImageUtils.OVR.TOP_RIGHT);
			}
		}
		return image;
	}

	public String decorateText(String text, Object element) {
		// Returning null tells JFace the text needs no decoration.
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Property changes never require a label refresh here.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
