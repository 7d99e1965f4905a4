/*
 * Hides or shows one trace instance through a named filter in the viewer's filter set. The filter
 * name is built from the instance name, so the constructor and run() look up the same filter by
 * name. The constructor enables the action only when running it would change something. run() then
 * re-enables, disables or creates that filter, remaps the view when needed, and refreshes the
 * instance's outline entry.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilter;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterExprInstance;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;

public class FilterInstanceAction extends  Action {
  private TRCViewer tracer;
  private TDFInstance ins;
  private boolean filter_ins;
  
  public FilterInstanceAction(boolean _filter_ins, TDFInstance _ins, TRCViewer _v) {
    tracer = _v;
    ins = _ins;
    filter_ins = _filter_ins;
    
    TRCFilter filter = (TRCFilter) tracer.filters().forName(filterNameInstance(ins));
    
    // Enable is offered when no such filter exists or it is off, and disable only when the filter
    // exists and is on.
    if (filter_ins) {
      setText(MSG.FILTER_enable_INS);
      setEnabled(filter == null || filter.isEnabled() == false);
      setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_active.gif"));
    } else {
      setText(MSG.FILTER_disable_INS);
      setEnabled(filter != null && filter.isEnabled() == true);
    }
  }

  private static String filterNameInstance(TDFInstance _ins) {
    return NLS.bind(MSG.FILTER_name_INS, _ins.name());
  }

  private void filterInstance(TDFInstance _ins) {
    TRCFilter filter = new TRCFilter();
    filter.setEnabled(true);
 
    String ins_name = _ins.name();
    
    filter.setFilterName(filterNameInstance(_ins));
    // The expression takes the instance name literally and case-sensitively, not as a pattern.
    TRCFilterExprInstance expr = new TRCFilterExprInstance(1,  ins_name);
    expr.setRegExp(false);
    expr.setCaseSensitive(true);
    filter.exprs().add(expr);
     
    addFilter(filter);
  }
  
  private void addFilter(TRCFilter _evt) {
    tracer.filters().getFilters().add(_evt);
    tracer.filters().fireFilterChanged();
  }
  
  public void run() {
    if (ins != null) {
      
      boolean remap = false;
      
      TRCFilter filter = (TRCFilter) tracer.filters().forName(filterNameInstance(ins));

      // A newly created filter is announced through fireFilterChanged, so remapObjects is called
      // directly only when an existing filter's enabled flag is toggled.
      if (filter_ins) {
        if (filter != null) {
          filter.setEnabled(true);
          remap = true;
        } else {
          filterInstance(ins);
        }
      } else {
        filter.setEnabled(false);
        remap = true;
      }
      
      if (remap) tracer.remapObjects(false, null);
      if (tracer.getOutline() != null) tracer.getOutline().getTree().update(ins, null);
    }
  }
  
}
