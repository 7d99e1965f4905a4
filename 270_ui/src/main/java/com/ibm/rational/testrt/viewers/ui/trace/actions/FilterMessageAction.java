/*
 * Action that adds an enabled filter matching one message's text to the viewer's filter set, names
 * the filter after that text, and notifies filter listeners.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilter;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExpr;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprMessage;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;

public class FilterMessageAction extends  Action {
  private TRCViewer tracer;
  private TDFMessage msg;
  
  public FilterMessageAction(TDFMessage _msg, TRCViewer _v) {
    tracer = _v;
    msg = _msg;
    setText(MSG.FILTER_enable_MSG);
    setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_active.gif"));
  }

  public void run() {
    // Does nothing unless there is a viewer with a control and a message.
    if (tracer != null && tracer.getControl() != null && msg != null) {
      TRCFilter filter = new TRCFilter();
      // The GTDFMessage returned by g() supplies the text used both in the filter name and, after
      // TRC.toRegExp, as the match pattern.
      String msg_name =((GTDFMessage)msg.g()).text();
      filter.setFilterName(NLS.bind(MSG.FILTER_name_MSG, msg_name));
      String s_filter = TRC.toRegExp(msg_name, false);
      TRCFilterExpr expr = new TRCFilterExprMessage(1,  s_filter);
      expr.setCaseSensitive(true);
      filter.exprs().add(expr);
      filter.setEnabled(true);
      // Each run adds another filter, because no existing filter with the same name is looked up
      // first.
      tracer.filters().getFilters().add(filter);
      tracer.filters().fireFilterChanged();
    }
  }

}
