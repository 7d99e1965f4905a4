/*
 * Models an invalid request to free a memory block. It records the address passed to the free, the
 * call stack where the free happened, and the block description. Stack and block start null and
 * are filled in by setStack and setBlock after construction. Equality and all three outputs (the
 * XRD rows, the JScrib cell and the plain text details) read them back through the getters. Every
 * output shows the same content: the address message, then the stack, then the block.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

/**
 * Invalid Instruction to free Memory block
 */
class TPFEventFIM extends TPFError {
    /*
     * ---------------------------------------------------- Common members
     * ----------------------------------------------------
     */

    private long addr_;

    /**
     * Call stack at the point of the free. It stays null until setStack is called, and xrdWriteIt
     * iterates it without a null check.
     */
    private TPFRoutineList stack_;

    /**
     * Block involved in the free. It stays null until setBlock is called, and all three writers
     * dereference it, so it must be set before any output.
     */
    private TPFBlock block_;

    public TPFEventFIM(long _addr) {
        addr_ = _addr;
        stack_ = null;
        block_ = null;
    }

    /*
     * -------------------------------------------------- Derived from
     * TPFEvent --------------------------------------------------
     */

    public boolean isEventSelected(int key) {
        // Passes 1 as this event kind's identifier to the shared selection test for the given key.
        return IS_TPF_EVENT_SELECTED(key, 1);
    }

    /**
     * Fixed code for this event kind; each event class shown here returns a different value.
     */
    public int getEventCodeEnum() {
        return 4606285;
    }

    public long getAddr() {
        return addr_;
    }

    public TPFRoutineList getStack() {
        return stack_;
    }

    public void setStack(TPFRoutineList _stack) {
        stack_ = _stack;
    }

    /**
     * Returning true tells callers that this kind carries a block, which getBlock then supplies.
     */
    public boolean mayHaveBlock() {
        return true;
    }

    public TPFBlock getBlock() {
        return block_;
    }

    public void setBlock(TPFBlock _block) {
        block_ = _block;
    }

    public boolean equals(TPFEvent to) {
        // Two events match only if all of these hold: the base comparison passes, the addresses
        // are equal, both stacks are null or both non-null and equal by compareStacks, and the
        // blocks follow the same rule with equals. A null on one side only makes them differ.
        if ((super.equals(to)) && (addr_ == to.getAddr()) && ((stack_ == null && to.getStack() == null) || (stack_ != null && to.getStack() != null && TPFRoutineList.compareStacks(stack_, to.getStack()))) && ((block_ == null && to.getBlock() == null) || (block_ != null && to.getBlock() != null && block_.equals(to.getBlock())))) {
            return true;
        }
        return false;
    }

    /**
     * Writes three rows in order: the message with the address, the stack framed by the stack-item
     * header and footer, then the block.
     */
    public void xrdWriteIt(OutputStream xrd) throws IOException {
        XRD.print(xrd, "  <ROW>\n");
        XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
        XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
        XRD.print(xrd, "     <TEXT STYLE=\"text\">Invalid instruction to free memory block at address ");
        XRD.printAddr(xrd, getAddr());
        XRD.print(xrd, " occurs at:</TEXT>\n");
        XRD.print(xrd, "    </PARAGRAPH>\n");
        XRD.print(xrd, "   </CELL>\n");
        XRD.print(xrd, "  </ROW>\n");
        XRD.print(xrd, "  <ROW>\n");
        XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
        XRD.xrdWriteStackItemHeader(xrd);
        for (TPFRoutine rout : getStack()) {
            rout.xrdWrite(xrd);
        }
        XRD.xrdWriteStackItemFooter(xrd);
        XRD.print(xrd, "   </CELL>\n");
        XRD.print(xrd, "  </ROW>\n");
        XRD.print(xrd, "  <ROW>\n");
        XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
        getBlock().xrdWrite(xrd);
        XRD.print(xrd, "   </CELL>\n");
        XRD.print(xrd, "  </ROW>\n");
    }

    public void apidocWriteIt(JScribBuilder row_builder) {
        DCell cell = new DCell();
        row_builder.append(cell);

        // Formats the address as lowercase hex without padding; for example, 4096 becomes 0x1000.
        String adr = "0x" + Long.toHexString(getAddr());
        String s = NLS.bind(MSG.TPFEventFIM_here, adr);
        JScribBuilder cell_builder = new JScribBuilder(cell, null);
        JS.apidocWriteStack(s, getStack(), cell_builder);

        // The block goes into the same cell after the stack, the same order as the XRD output.
        getBlock().apidocWrite(cell_builder);
    }

    public ArrayList<String> getEventDetailsText() {
        ArrayList<String> details = new ArrayList<String>();
        String adr = "0x" + Long.toHexString(getAddr());
        String s = NLS.bind(MSG.TPFEventFIM_here, adr);
        // Builds the same content as apidocWriteIt, but as strings: the stack lines first, then
        // the block lines.
        details.addAll(JS.apidocWriteStackXML(s, getStack()));
        details.addAll(getBlock().apidocWriteXML());
        return details;
    }
}
