/*
 * Menu action that, when run with a non-null widget, removes the tracer's markers of the
 * occurrence marker type; a null widget makes it do nothing.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;

import org.eclipse.jface.action.Action;

public class RemoveMessageOccurencesAction extends Action {
	private QATracerWidget widget;
	public RemoveMessageOccurencesAction(QATracerWidget w) {
		widget=w;
		setText(MSG.REMOVE_OCCURENCES_message);
	}
	@Override
	public void run() {
		if (widget!=null) widget.tracer().removeMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker", -1);
	}
}
