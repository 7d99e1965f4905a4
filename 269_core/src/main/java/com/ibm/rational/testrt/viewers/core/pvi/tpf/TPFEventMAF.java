/*
 * Models a failed memory allocation. It records the requested size in bytes and the stack where
 * the request was made. The stack starts null and must be set through setStack before output or
 * comparison. Every writer emits the size message followed by the stack frames. In the JScrib and
 * details output, the message switches to a top-level variant when the stack is empty.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

/**
 * Memory Allocation Error
 */
class TPFEventMAF extends TPFError {
	/*
	 * ---------------------------------------------------- Common members
	 * ----------------------------------------------------
	 */

	private long size_;

	/**
	 * Stays null until setStack is called; all writers call size() or iterate on it.
	 */
	private TPFRoutineList stack_;

	public TPFEventMAF(long _size) {
		size_ = _size;
		stack_ = null;
	}

	/*
	 * -------------------------------------------------- Derived from
	 * TPFEvent --------------------------------------------------
	 */

	public boolean isEventSelected(int key) {
		// Passes 3 as this kind's identifier to the shared selection test.
		return IS_TPF_EVENT_SELECTED(key, 3);
	}

	public int getEventCodeEnum() {
		return 5062982;
	}

	public long getSize() {
		return size_;
	}

	public TPFRoutineList getStack() {
		return stack_;
	}

	public void setStack(TPFRoutineList _stack) {
		stack_ = _stack;
	}

	public boolean equals(TPFEvent to) {
		// Matches on the base comparison, an equal size and compareStacks; no block is involved.
		if ((super.equals(to)) && (size_ == to.getSize()) && (TPFRoutineList.compareStacks(stack_, to.getStack()))) {
			return true;
		}
		return false;
	}

	public void xrdWriteIt(OutputStream xrd) throws IOException {
		// The size is joined as a decimal number; for example, 16 gives "This attempt to allocate
		// a 16 byte(s) memory block occurs at:".
		String text = "This attempt to allocate a " + size_ + " byte(s) memory block occurs at:";
		XRD.print(xrd, "  <ROW>\n");
		XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
		XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
		XRD.print(xrd, "     <TEXT STYLE=\"text\">");
		XRD.print(xrd, text);
		XRD.print(xrd, "</TEXT>\n");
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

		String s;
		// A stack with frames selects the "here" message and an empty stack selects the "toplevel"
		// one. Both messages bind the size.
		if (getStack().size() > 0) s = NLS.bind(MSG.TPFEventMAF_here, size_);
		else s = NLS.bind(MSG.TPFEventMAF_toplevel, size_);
		JScribBuilder cell_builder = new JScribBuilder(cell, null);
		JS.apidocWriteStack(s, getStack(), cell_builder);
	}
	
	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		String s;
		// Same message choice as apidocWriteIt, followed by the stack lines, all as strings.
		if (getStack().size() > 0) s = NLS.bind(MSG.TPFEventMAF_here, size_);
		else s = NLS.bind(MSG.TPFEventMAF_toplevel, size_);
		details.addAll(JS.apidocWriteStackXML(s, getStack()));
		return details;
	}
}
