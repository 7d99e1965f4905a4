/*
 * An error event for freeing memory that was already freed. It holds the freed address, the call
 * stack of the second free and, optionally, the freed block. Each writer prints a message, then
 * the stack, then the block. xrdWriteIt needs both stack and block set, while the JScrib and
 * details writers need only the stack and skip a null block.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

class TPFEventFFM extends TPFError {
  private TPFRoutineList stack_;
  private TPFBlock block_;
  private long addr_;
  

  public TPFEventFFM(long _addr) {
    addr_ = _addr;
    stack_ = null;
    block_ = null;
  }
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, TPF_SEL_FFM);
  }
  public int getEventCodeEnum() { return TPF_EV_FFM; }
  public long getAddr() { return addr_; }

  public TPFRoutineList getStack() { return stack_;}
  public void setStack(TPFRoutineList _stack) { stack_ = _stack;}

  /**
   * Tells callers that a block can be attached through setBlock; the TPFEvent defaults for block
   * access would report an error instead.
   */
  public boolean  mayHaveBlock() { return true; }
  public TPFBlock getBlock() { return block_;}
  public void setBlock(TPFBlock _block) { block_ = _block;}

  /**
   * For the stack and the block, two events match when both are null, or when both are set and
   * compare equal (stacks through TPFRoutineList.compareStacks, blocks through TPFBlock.equals).
   * One null and one set counts as a mismatch.
   */
  public boolean equals(TPFEvent to) {
    if(!super.equals(to)) return false;
    if( addr_ != to.getAddr() ) return false;
    if( !( (stack_ == null && to.getStack()== null) ||
            (stack_ != null && to.getStack()!= null &&
             TPFRoutineList.compareStacks(stack_, to.getStack())) ))
      return false;
    if( !( (block_ == null && to.getBlock()== null) ||
            (block_ != null && to.getBlock()!= null &&
             block_.equals(to.getBlock())) ))
      return false;
    return true;
  }


  /**
   * Emits three rows in order: the message with the address, then the stack, then the block.
   * getStack and getBlock must both be non-null here.
   */
  public void xrdWriteIt(OutputStream xrd) throws IOException {
    // "An attempt to free the yet freed memory block at <address> address occurs at:"
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
    XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
    XRD.print(xrd, "     <TEXT STYLE=\"text\">An attempt to free the yet freed memory block at ");
    XRD.printAddr(xrd,getAddr());
    XRD.print(xrd, " address occurs at:</TEXT>\n");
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
    XRD.print(xrd, "  <ROW>\n"); 
    XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
    // block
    getBlock().xrdWrite(xrd);
    XRD.print(xrd, "   </CELL>\n");
    XRD.print(xrd, "  </ROW>\n"); 
}
    
  public void apidocWriteIt(JScribBuilder row_builder) {
    DCell cell = new DCell();   
    row_builder.append(cell);
   
    String s;
    // Formats the address as lowercase hex with a 0x prefix, so 4096 gives 0x1000.
    String adr = "0x"+Long.toString(getAddr(), 16);

    // A non-empty stack selects the message that points at the listed frames, and an empty one
    // selects the top-level message. Either way the stack is still passed to JS.apidocWriteStack.
    if(getStack().size() > 0) {
      s = NLS.bind(MSG.TPFEventFFM_here, adr);
    } else {
      s = NLS.bind(MSG.TPFEventFFM_toplevel, adr);
    }

    JScribBuilder cell_builder = new JScribBuilder(cell, null);
    JS.apidocWriteStack(s, getStack(), cell_builder);
    
    if(getBlock() != null)
      getBlock().apidocWrite(cell_builder);
   }
   
   /**
    * Makes the same message choice as apidocWriteIt, then appends the stack lines and, if a block
    * is attached, the block's XML lines.
    */
   public ArrayList<String> getEventDetailsText() {
     ArrayList<String> details = new ArrayList<String>();
     
     String adr = "0x"+Long.toString(getAddr(), 16);

     String s;

     if(getStack().size() > 0) {
       s = NLS.bind(MSG.TPFEventFFM_here, adr);
     } else {
       s = NLS.bind(MSG.TPFEventFFM_toplevel, adr);
     }
     
     details.addAll(JS.apidocWriteStackXML(s, getStack()));
     if(getBlock() != null)
       details.addAll(getBlock().apidocWriteXML());
     
     return details;
   }
 
}
