/*
 * Models a write into a memory block that has already been freed. It records the offset of the
 * write, the block, and the stack from which the block was freed. Stack and block start null and
 * must be set through setStack and setBlock before any writer or equals runs. All three outputs
 * follow the same order: the offset message, then the block, then the stack. In the JScrib and
 * text outputs, the stack's heading changes when the stack is empty.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

/**
 * Write operation in a freed memory block
 */
class TPFEventFMWL extends TPFError {
	/*
	 * ---------------------------------------------------- Common members
	 * ----------------------------------------------------
	 */

	private int offset_;

	/**
	 * Stack of the free, which the XRD text introduces as "freed from". It stays null until
	 * setStack is called.
	 */
	private TPFRoutineList stack_;

	/**
	 * The freed block. It stays null until setBlock is called, and every writer dereferences it.
	 */
	private TPFBlock block_;

	public TPFEventFMWL(int _offset) {
		offset_ = _offset;
		stack_ = null;
		block_ = null;
	}

	/*
	 * -------------------------------------------------- Derived from
	 * TPFEvent --------------------------------------------------
	 */

	public boolean isEventSelected(int key) {
		// Passes 5 as this kind's identifier to the shared selection test.
		return IS_TPF_EVENT_SELECTED(key, 5);
	}

	public int getEventCodeEnum() {
		return 1179473740;
	}

	public int getOffset() {
		return offset_;
	}

	public TPFRoutineList getStack() {
		return stack_;
	}

	public void setStack(TPFRoutineList _stack) {
		stack_ = _stack;
	}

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
		// Same matching rule as the other stack-and-block events, keyed on offset: the base
		// comparison, an equal offset, and stacks and blocks that are either both null or both
		// non-null and equal.
		if ((super.equals(to)) && (offset_ == to.getOffset()) && ((stack_ == null && to.getStack() == null) || (stack_ != null && to.getStack() != null && TPFRoutineList.compareStacks(stack_, to.getStack()))) && ((block_ == null && to.getBlock() == null) || (block_ != null && to.getBlock() != null && block_.equals(to.getBlock())))) {
			return true;
		}
		return false;
	}

	/**
	 * Writes four rows: the offset message, the block, a fixed "freed from" heading, then the
	 * stack between its header and footer. Unlike apidocWriteIt, this heading does not change with
	 * the stack size.
	 */
	public void xrdWriteIt(OutputStream xrd) throws IOException {
		XRD.print(xrd, "  <ROW>\n");
		XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
		XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
		XRD.print(xrd, "     <TEXT STYLE=\"text\">A write operation at offset ");
		XRD.print(xrd, getOffset());
		XRD.print(xrd, " in a freed memory block has been detected</TEXT>\n");
		XRD.print(xrd, "    </PARAGRAPH>\n");
		XRD.print(xrd, "   </CELL>\n");
		XRD.print(xrd, "  </ROW>\n");
		XRD.print(xrd, "  <ROW>\n");
		XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
		getBlock().xrdWrite(xrd);
		XRD.print(xrd, "   </CELL>\n");
		XRD.print(xrd, "  </ROW>\n");
		XRD.print(xrd, "  <ROW>\n");
		XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
		XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
		XRD.print(xrd, "     <TEXT STYLE=\"text\">It has been freed from:</TEXT>\n");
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
		JScribBuilder cell_builder = new JScribBuilder(cell, null);

		// NLS.bind puts the int offset into the message's placeholder.
		String s = NLS.bind(MSG.TPFEventFMWL_write, getOffset());
		// The trailing newline separates the offset line from the block text that follows in the
		// same cell.
		DText txt = new DText(s + "\n");
		cell_builder.append(txt);

		getBlock().apidocWrite(cell_builder);

		// A stack with frames gets the "here" heading and an empty stack gets the "toplevel" one.
		// The stack itself is passed on either way.
		if (getStack().size() > 0) s = MSG.TPFEventFMWL_here;
		else s = MSG.TPFEventFMWL_toplevel;
		JS.apidocWriteStack(s, getStack(), cell_builder);
	}

	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		// Same three parts in the same order as apidocWriteIt, gathered as strings.
		details.add(NLS.bind(MSG.TPFEventFMWL_write, getOffset()));
		details.addAll(getBlock().apidocWriteXML());
		String s;
		if (getStack().size() > 0) s = MSG.TPFEventFMWL_here;
		else s = MSG.TPFEventFMWL_toplevel;
		details.addAll(JS.apidocWriteStackXML(s, getStack()));
		return details;
	}
}
