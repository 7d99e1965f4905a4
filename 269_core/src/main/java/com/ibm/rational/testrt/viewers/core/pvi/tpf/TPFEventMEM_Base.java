/*
 * Base memory event that carries only a block description, which each writer renders as a single
 * row or cell. The block starts null and is set through setBlock. TPFEventMIU builds on this
 * class, adding a zone to equality and output.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Memory
 */
class TPFEventMEM_Base extends TPFEvent {
	/*
	 * ---------------------------------------------------- Common members
	 * ----------------------------------------------------
	 */

	private TPFBlock block_;

	/**
	 * The block starts null. Subclass constructors such as TPFEventMIU's call this implicitly.
	 */
	public TPFEventMEM_Base() {
		block_ = null;
	}

	/*
	 * -------------------------------------------------- Derived from
	 * TPFEvent --------------------------------------------------
	 */

	public boolean isEventSelected(int key) {
		// Passes 6 as the selection identifier; TPFEventMIU inherits it.
		return IS_TPF_EVENT_SELECTED(key, 6);
	}

	public int getEventCodeEnum() {
		// TPFEventMIU does not override this, so it reports the same code.
		return 5065045;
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
		// Equal when the base comparison passes and the blocks are both null, or both non-null and
		// equal.
		if ((super.equals(to)) && ((block_ == null && to.getBlock() == null) || (block_ != null && to.getBlock() != null && block_.equals(to.getBlock())))) {
			return true;
		}
		return false;
	}

	/**
	 * Writes one row holding the block, so setBlock must have been called first.
	 */
	public void xrdWriteIt(OutputStream xrd) throws IOException {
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
		getBlock().apidocWrite(cell_builder);
	}

	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		details.addAll(getBlock().apidocWriteXML());
		return details;
	}
}
