/*
 * Signal event carrying a signal number, an optional description and a call stack that is set
 * after construction. The accessors report text, selection and code. The three writers render the
 * stack as XRD markup, as a JScrib cell or as a list of strings, and each picks a caption by
 * whether the stack holds any routine. setStack must be called before any writer, because stack_
 * starts null and iterating or sizing it would throw.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

class TPFEventSIG extends TPFEvent {
  private int signum_;
  private String text_;
  private TPFRoutineList stack_;
  
  public TPFEventSIG(int _signum, String _text) {
    signum_ = _signum;
    text_ = _text;
  }

  //access
  
  @Override
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, 10);
  }

  @Override
  public int getEventCodeEnum() { return 5458247; }
  @Override
  public int getSignum() { return signum_; }
  
  /**
   * A non-null text selects the message that shows both the number and the text; otherwise only
   * the number is bound.
   */
  @Override
  public String getEventText() {
    String buffer;
    if (text_!=null) {
      buffer = NLS.bind(MSG.TPFEventSIG_kown, signum_, text_);
    } else {
      buffer = NLS.bind(MSG.TPFEventSIG_unkown, signum_);
    }
    return buffer;
  }
  
  @Override
  public TPFRoutineList getStack() { return stack_; }
    
  @Override
  public void setStack(TPFRoutineList _stack) { stack_ = _stack; }
  
  @Override
  public boolean equals(TPFEvent e) { return false; }
  
  /**
   * Emits a caption row, then a row whose cell wraps every stack routine between the stack header
   * and footer.
   */
  @Override
  public void xrdWriteIt(OutputStream xrd) throws IOException {
    XRD.print(xrd, "  <ROW>\n");
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, "     <TEXT STYLE=\"text\">It occurs near after:</TEXT>\n");
    XRD.print(xrd, "    </PARAGRAPH>\n");
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n");
    XRD.print(xrd, "  <ROW>\n");
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
    XRD.xrdWriteStackItemHeader(xrd);
    for(TPFRoutine rout : getStack()) {
      rout.xrdWrite(xrd);
    }
    XRD.xrdWriteStackItemFooter(xrd);
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n");
  }

  /**
   * Appends a fresh cell to the row first, then fills it through a builder bound to that cell.
   */
  @Override
  public void apidocWriteIt(JScribBuilder row_builder) {
    DCell cell = new DCell();
    row_builder.append(cell);
    String s;
    if (getStack().size()>0) { s = MSG.TPFEventSIG_here; }
      else { s = MSG.TPFEventSIG_toplevel; }
    JScribBuilder cell_builder = new JScribBuilder(cell, null);
    JS.apidocWriteStack(s, getStack(), cell_builder);
  }

  @Override
  public ArrayList<String> getEventDetailsText() {
    ArrayList<String> details = new ArrayList<String>();
    String s;
    if (getStack().size()>0) { s = MSG.TPFEventSIG_here; }
      else { s = MSG.TPFEventSIG_toplevel; }
    details.addAll(JS.apidocWriteStackXML(s, getStack()));
    return details;
  }
}
