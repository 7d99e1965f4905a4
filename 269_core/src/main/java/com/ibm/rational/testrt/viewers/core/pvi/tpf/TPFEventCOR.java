/*
 * An error event that carries only a call stack. The stack is shown under a fixed "It occurs near
 * after" line in XRD, and under TPFEventCOR_msg in the JScrib cell and the details list. setStack
 * must supply a non-null list before output, since xrdWriteIt iterates it and the other two
 * writers call size() on it. equals always returns false, so COR events never compare equal to one
 * another.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class TPFEventCOR extends TPFError {

  private TPFRoutineList stack_ = null;

  public TPFEventCOR() {
  }
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, TPF_SEL_COR);
  }
  public int getEventCodeEnum() { return TPF_EV_COR; }

  public TPFRoutineList getStack() { return stack_;}
  public void setStack(TPFRoutineList _stack) { stack_ = _stack;}
  public boolean equals(TPFEvent e) { return false;  }

  public void xrdWriteIt(OutputStream xrd) throws IOException {
    // "It occurs near (after) :"
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, "     <TEXT STYLE=\"text\">It occurs near after:</TEXT>\n");
    XRD.print(xrd, "    </PARAGRAPH>\n");
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n");    
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
    // stack
    XRD.xrdWriteStackItemHeader(xrd);
    for(TPFRoutine rout : getStack())
      rout.xrdWrite(xrd); 
    XRD.xrdWriteStackItemFooter(xrd);
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n"); 
  }
    
  /**
   * The row always gains a cell, and the stack is added to it only when the stack is non-empty.
   */
  public void apidocWriteIt(JScribBuilder row_builder) {
     DCell cell = new DCell();   
     row_builder.append(cell);
     if(getStack().size() > 0) {
       JScribBuilder cell_builder = new JScribBuilder(cell, null);
       JS.apidocWriteStack(MSG.TPFEventCOR_msg, getStack(), cell_builder);
     }
   }
   
   /**
    * An empty stack yields an empty list.
    */
   public ArrayList<String> getEventDetailsText() {
     ArrayList<String> details = new ArrayList<String>();

     if(getStack().size() > 0) {
       details.addAll(JS.apidocWriteStackXML(MSG.TPFEventCOR_msg, getStack()));
     }
   
     return details;
   }
   
}
