/*
 * Action that scrolls a tracer widget to one trace object, and can first make that object the
 * viewer's selection.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;

import org.eclipse.jface.action.Action;

public class EnsureVisibleAction extends Action {
  private QATracerWidget widget;
  private TDFObject obj;
  private boolean select;
  
  public EnsureVisibleAction(String text, TDFObject _obj, QATracerWidget _w, boolean _select) {
    widget = _w;
    obj = _obj;
    select = _select;
    setText(text);
  }
  
  public void run() {
    if (select) {
      TRCViewer tracer = widget.tracer();
      // Clearing the selection before adding makes obj the only selected object before the widget
      // scrolls to it.
      tracer.unSelectAll(false);
      tracer.addObjectToSelection(obj, true);
    }
    widget.ensureVisible(obj);
  }
  
}
