/*
 * Models an attempt to free the block at a given address. It records the address and the stack
 * where the free was called. It keeps no block, only a stack, which starts null and must be set
 * through setStack before output or comparison. Each writer emits the address message followed by
 * the stack frames.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

/**
 * Attempt to free the memory block at a given address
 */
class TPFEventFUM extends TPFError {
	/*
	 * ---------------------------------------------------- Common members
	 * ----------------------------------------------------
	 */

	private long addr_;

	/**
	 * Stays null until setStack is called. equals hands it to compareStacks without checking for
	 * null itself.
	 */
	private TPFRoutineList stack_;

	public TPFEventFUM(long _addr) {
		addr_ = _addr;
		stack_ = null;
	}

	/*
	 * -------------------------------------------------- Derived from
	 * TPFEvent --------------------------------------------------
	 */

	public boolean isEventSelected(int key) {
		// Passes 2 as this kind's identifier to the shared selection test.
		return IS_TPF_EVENT_SELECTED(key, 2);
	}

	public int getEventCodeEnum() {
		return 4609357;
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

	public boolean equals(TPFEvent to) {
		// Matches on the base comparison, an equal address and compareStacks over both stacks; no
		// block is compared.
		if ((super.equals(to)) && (addr_ == to.getAddr()) && (TPFRoutineList.compareStacks(stack_, to.getStack()))) {
			return true;
		}
		return false;
	}

	/**
	 * Writes two rows: the message with the address, then the stack between its header and footer.
	 */
	public void xrdWriteIt(OutputStream xrd) throws IOException {
		XRD.print(xrd, "  <ROW>\n");
		XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
		XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
		XRD.print(xrd, "     <TEXT STYLE=\"text\">This attempt to free the memory block at address ");
		XRD.printAddr(xrd, getAddr());
		XRD.print(xrd, " occurs here:</TEXT>\n");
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
	}

	public void apidocWriteIt(JScribBuilder row_builder) {
		DCell cell = new DCell();
		row_builder.append(cell);

		// Formats the address as lowercase hex; for example, address 255 becomes 0xff.
		String adr = "0x" + Long.toHexString(getAddr());
		String s;
		// The message key depends on whether the stack has frames. Both keys take the hex address
		// as their argument.
		if (getStack().size() > 0) s = NLS.bind(MSG.TPFEventFUM_here, adr);
		else s = NLS.bind(MSG.TPFEventFUM_toplevel, adr);
		JScribBuilder cell_builder = new JScribBuilder(cell, null);
		JS.apidocWriteStack(s, getStack(), cell_builder);
	}

	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		// Uses the same address formatting and message choice as apidocWriteIt, returned as
		// strings.
		String adr = "0x" + Long.toHexString(getAddr());
		String s;
		if (getStack().size() > 0) s = NLS.bind(MSG.TPFEventFUM_here, adr);
		else s = NLS.bind(MSG.TPFEventFUM_toplevel, adr);
		details.addAll(JS.apidocWriteStackXML(s, getStack()));
		return details;
	}
}
