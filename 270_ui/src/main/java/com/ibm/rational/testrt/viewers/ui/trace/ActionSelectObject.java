/*
 * Selection listener that selects one TDFObject in the widget's tracer when fired. The flag given
 * at construction decides whether it replaces the current selection or adds to it. Nothing happens
 * if the object or the widget is null.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ActionSelectObject implements SelectionListener {
	private TDFObject         obj_;
	private QATracerWidget    tracer_widget_;
	private boolean           add_to_selection_;
	
	ActionSelectObject(TDFObject  _obj, QATracerWidget _tw, boolean _add_to_sel) {
		obj_ = _obj;
		tracer_widget_ = _tw;
		add_to_selection_ = _add_to_sel;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		if (tracer_widget_ != null && obj_ != null) {
			TRCViewer tracer = tracer_widget_.tracer();
			if (add_to_selection_ == false)
				tracer.unSelectAll(false);
			tracer.addObjectToSelection(obj_, true);
		}
		
	}

}
