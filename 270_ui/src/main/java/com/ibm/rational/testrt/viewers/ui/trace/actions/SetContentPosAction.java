/*
 * Menu action with fixed text and a stored x,y pair that run hands to the widget's setContentPos;
 * the widget must be non-null when run.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;

import org.eclipse.jface.action.Action;

public class SetContentPosAction extends Action {
	private QATracerWidget widget;
	private int px,py;
	public SetContentPosAction(String text, int x, int y, QATracerWidget w) {
		widget=w;
		px=x;
		py=y;
		setText(text);
	}
	@Override
	public void run() {
		widget.setContentPos(px,py);
	}
}
