/*
 * Reports an access that falls just outside an allocated block. The event keeps the faulting
 * address and the block's start address, and builds a message giving how far before the start or
 * past the end the access fell. That text, followed by the block's own output, feeds the XRD rows,
 * the JScrib cell and the details list. All three therefore need getBlock to return a block.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

class TPFEventABWL extends TPFEventMEM_Base {
  private long addr_;
  private long block_addr_;

  public TPFEventABWL(long _addr, long _block_addr) {
    addr_ = _addr;
    block_addr_ = _block_addr;
  }
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, TPF_SEL_ABWL);
  }
  public int getEventCodeEnum() { return TPF_EV_ABWL; }
  public long getAddr() { return addr_; }
  public long getBlockAddr() { return block_addr_; }

  /**
   * Two ABWL events match only when the code, the address and the block start are all the same.
   */
  public boolean equals(TPFEvent to) {
    if(super.equals(to) &&
       addr_ == to.getAddr() &&
       block_addr_ == to.getBlockAddr()) return true;
    return false;
  }

  /**
   * Below the block, the offset is start minus address; otherwise it counts bytes past the last
   * byte, which is start + size - 1. Example: a block at 0x1000 of size 16 ends at 0x100F, so
   * address 0x1012 gives offset 3 after and address 0x0FFC gives offset 4 before.
   */
  protected String getText() {
    String text;
    String adr = "0x"+Long.toHexString(getBlockAddr());

    if(getAddr() < getBlockAddr()) {
      long offset = getBlockAddr() - getAddr();
      text = NLS.bind(MSG.TPFEventABWL_before, Long.valueOf(offset), adr);
    } else {
      long offset = getAddr()-(getBlockAddr()+getBlock().getSize()-1);
      text = NLS.bind(MSG.TPFEventABWL_after, Long.valueOf(offset), adr);
    }
    return text;
  }


  public String iconName() {
    return "obj16/pvi_error.gif";
  }
  
  public void xrdWriteIt(OutputStream xrd) throws IOException {
  XRD.print(xrd, "  <ROW>\n"); 
  XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n"); 
  XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
  XRD.print(xrd, "     <TEXT STYLE=\"text\">");
  XRD.print(xrd, getText());
  XRD.print(xrd, "</TEXT>\n");
  XRD.print(xrd, "    </PARAGRAPH>\n");
  XRD.print(xrd, "   </CELL>\n");
  XRD.print(xrd, "  </ROW>\n");
  // block
  XRD.print(xrd, "  <ROW>\n");
  XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
  getBlock().xrdWrite(xrd);
  XRD.print(xrd, "   </CELL>\n");
  XRD.print(xrd, "  </ROW>\n");
}
    
  public void apidocWriteIt(JScribBuilder row_builder) {
     DCell cell = new DCell();   
     row_builder.append(cell);
   
     JScribBuilder cell_builder = new JScribBuilder(cell, null);
     
     // Break in block at
     DText txt = new DText(getText()+ "\n");
     cell_builder.append(txt);     

     getBlock().apidocWrite(cell_builder);
   }
   
   public ArrayList<String> getEventDetailsText() {
     ArrayList<String> details = new ArrayList<String>();
     
     details.add(getText());
     details.addAll(getBlock().apidocWriteXML());
     
     return details;
   }
}
