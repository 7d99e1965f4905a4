/*
 * Supplies labels and icons for the synthetic tree. A test element reuses the event label provider
 * on its primary event. An occurrence is labelled by the execution stacks of its ancestor
 * occurrences and itself, joined with " / ", and gets the icon of the user start event found by
 * TestLogUtil.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TestLogSyntheticDcLabelProvider extends LabelProvider {

	private TestLogDcLabelProvider eventProvider = new TestLogDcLabelProvider();

	@Override
	public Image getImage(Object element) {
		if(element instanceof TestElement) {
			return eventProvider.getImage(((TestElement) element).getPrimary());
		}
		if(element instanceof EventOccurrence) {
			final TPFExecutionEvent userStartEvent = TestLogUtil.getUserStartEvent(((EventOccurrence) element).getEvent());
			return eventProvider.getImage(userStartEvent);
		}
		return null;
	}

	/**
	 * Recurses into the parent occurrence first, so the outermost stack comes first. The separator
	 * goes only between entries: parent stack [A] and own stack [B, C] give "A / B / C", and empty
	 * stacks throughout give an empty label.
	 */
	private void computeLabel(EventOccurrence eventOccurrence, StringBuilder sb) {
		EventOccurrence parentOccurrence = eventOccurrence.getParentOccurrence();
		if (parentOccurrence != null) {
			computeLabel(parentOccurrence, sb);
		}
		for (TPFExecutionEvent e: eventOccurrence.getExecutionStack()) {
			if (sb.length() != 0)
				sb.append(" / ");
			sb.append(eventProvider.getText(e));
		}
	}

	@Override
	public String getText(Object element) {
		if(element instanceof TestElement) {
			return eventProvider.getText(((TestElement) element).getPrimary());
		}
		if(element instanceof EventOccurrence) {
			StringBuilder sb = new StringBuilder();
			computeLabel((EventOccurrence)element,sb);
			return sb.toString();
		}
		return null;
	}

}
