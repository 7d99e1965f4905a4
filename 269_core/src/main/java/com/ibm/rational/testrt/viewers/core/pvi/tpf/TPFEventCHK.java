/*
 * An informational event that lists a call stack under a fixed "Previous errors detected here"
 * line, with no block or address. setStack must supply a non-null list before any output method
 * runs, because xrdWriteIt and getEventDetailsText iterate the stack directly. equals always
 * returns false, so no two CHK events ever compare equal.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class TPFEventCHK extends TPFEvent {
  private TPFRoutineList stack_ = null;

  public TPFEventCHK() {
  }
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, TPF_SEL_CHK);
  }
  public int getEventCodeEnum() { return TPF_EV_CHK; }
  public TPFRoutineList getStack() { return stack_;}
  public void setStack(TPFRoutineList _stack) { stack_ = _stack;}
  public boolean equals(TPFEvent e) { return false;  }


  
  public String iconName() {
    return "obj16/pvi_info.gif";
  }
  public void xrdWriteIt(OutputStream xrd) throws IOException {
    // "Previous errors detected:"
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, "     <TEXT STYLE=\"text\">Previous errors detected here:</TEXT>\n");
    XRD.print(xrd, "    </PARAGRAPH>\n");
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n");    
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
  // Stack
    XRD.xrdWriteStackItemHeader(xrd);
    for(TPFRoutine rout : getStack())
      rout.xrdWrite(xrd); 
    XRD.xrdWriteStackItemFooter(xrd);
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n"); 
}
    
  /**
   * Always adds a cell to the row, and leaves it empty when the stack has no routines.
   */
  public void apidocWriteIt(JScribBuilder row_builder) {
     DCell cell = new DCell();   
     row_builder.append(cell);

     if(getStack().size() > 0) {
       JScribBuilder cell_builder = new JScribBuilder(cell, null);
       JS.apidocWriteStack(MSG.TPFEventCHK_msg, getStack(), cell_builder);
     }
   }
   
   /**
    * Unlike apidocWriteIt, this does not test for an empty stack; the lines are whatever
    * JS.apidocWriteStackXML returns for it.
    */
   public ArrayList<String> getEventDetailsText() {
     ArrayList<String> details = new ArrayList<String>();

     details.addAll(JS.apidocWriteStackXML(MSG.TPFEventCHK_msg, getStack()));
   
     return details;
   }
}
