/*
 * Adds an enabled filter that matches notes or actions of one style name. The class passed in
 * chooses both the label and the expression type. Only TDFNote and TDFAction are accepted, and any
 * other class raises an Error, both in the constructor and again in run(). The style name is
 * turned into a pattern with TRC.toRegExp and becomes the expression text, and fireFilterChanged
 * tells listeners that the set changed.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilter;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExpr;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprAction;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprNote;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;

public class FilterStyleAction extends  Action {
  private TRCViewer tracer;
  private Class<?> type;
  private Style style;
  
  public FilterStyleAction(Class<?> _type, Style _style, TRCViewer _v) {
    tracer = _v;
    style = _style;
    type = _type;
    if (type == TDFNote.class) setText(MSG.FILTER_style_NTE);
    else if (type == TDFAction.class) setText(MSG.FILTER_style_ACT);
    else throw new Error("unhandled type: " + type);
    setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_active.gif"));
  }

  public void run() {
    if (tracer != null && style != null) {
      TRCFilter filter = new TRCFilter();
      filter.setEnabled(true);
      TRCFilterExpr expr;
      String nls;
      if (type == TDFNote.class) {
        nls = NLS.bind(MSG.FILTER_style_name_NTE, style.name());
        // The expression is created with no text; setText below fills it with the pattern built
        // from the style name.
        expr = new TRCFilterExprNote(2048, null);
      } else if (type == TDFAction.class) {
        nls = NLS.bind(MSG.FILTER_style_name_ACT, style.name());
        expr = new TRCFilterExprAction(2048, null);
      } else throw new Error("unhandled type: " + type);
      filter.setFilterName(nls);
      String s_filter = TRC.toRegExp(style.name(), false);
      expr.setText(s_filter);
      expr.setCaseSensitive(true);
      filter.exprs().add(expr);
      filter.setEnabled(true);
      // Repeated runs add another filter with the same name, because nothing checks the existing
      // list first.
      tracer.filters().getFilters().add(filter);
      tracer.filters().fireFilterChanged();
    }
  }
}
