/*
 * Adds to the memory event the zone where a reference to the block was found, given as an int at
 * construction. getText maps zones 1 to 4 to messages and returns null for any other zone. The
 * JScrib and details writers append that text after the block. The XRD writer instead prints its
 * own fixed wording before the block, and only for zones 1 to 3.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Memory block, with the zone where a reference to it was found
 */
class TPFEventMIU extends TPFEventMEM_Base {
	/*
	 * ---------------------------------------------------- Common members
	 * ----------------------------------------------------
	 */

	private int zone_;

	public TPFEventMIU(int _zone) {
		zone_ = _zone;
	}

	/*
	 * -------------------------------------------------- Setters & Getters
	 * --------------------------------------------------
	 */

	public int getZone() {
		return zone_;
	}

	// Zones 1 to 3 are static, heap and stack; 4 means leaked
	public String getText() {
		String text = null;
		int z = getZone();
		// Any zone outside 1 to 4, such as 0 or 5, returns null. Inside the switch, the default
		// branch is reached only for 4.
		if (z > 0 && z <= 4) {
			switch (z) {
				case 1: {
					text = MSG.TPFEventMIU_static;
				}
				break;
				case 2: {
					text = MSG.TPFEventMIU_heap;
				}
				break;
				case 3: {
					text = MSG.TPFEventMIU_stack;
				}
				break;
				default: {
					text = MSG.TPFEventMIU_leaked;
				}
				break;
			}
		}
		return text;
	}
	/*
	 * -------------------------------------------------- Derived from
	 * TPFEventMEM_Base --------------------------------------------------
	 */

	public boolean equals(TPFEvent to) {
		// Extends the block comparison from the base class with an equal zone.
		if ((super.equals(to)) && (zone_ == to.getZone())) {
			return true;
		}
		return false;
	}

	public void xrdWriteIt(OutputStream xrd) throws IOException {
		int z = getZone();
		// Zones above 3, including 4, are folded to 0 so no reference row is written. A negative
		// zone is not folded and falls into the "Stack" default branch.
		if (z > 3) z = 0;
		if (z != 0) {
			String s;
			switch (z) {
				case 1: {
					s = "static or global";
				}
				break;
				case 2: {
					s = "Heap";
				}
				break;
				default: {
					s = "Stack";
				}
			}
			XRD.print(xrd, "  <ROW>\n");
			XRD.print(xrd, "   <CELL COLSPAN=\"1\">\n");
			XRD.print(xrd, "    <PARAGRAPH ALIGN=\"LEFT\">\n");
			XRD.print(xrd, "     <TEXT STYLE=\"text\">A reference has been found in ");
			XRD.print(xrd, s);
			XRD.print(xrd, " segment</TEXT>\n");
			XRD.print(xrd, "    </PARAGRAPH>\n");
			XRD.print(xrd, "   </CELL>\n");
			XRD.print(xrd, "  </ROW>\n");
		}
		// The base class's block row always follows, whatever the zone.
		super.xrdWriteIt(xrd);
	}

	public void apidocWriteIt(JScribBuilder row_builder) {
		DCell cell = new DCell();
		row_builder.append(cell);

		JScribBuilder cell_builder = new JScribBuilder(cell, null);
		getBlock().apidocWrite(cell_builder);
		// Here the zone text comes after the block, the reverse of the XRD order, where the zone
		// row comes first.
		String text = getText();
		// A null from getText, for zones outside 1 to 4, means nothing is appended.
		if (text != null && text.length() != 0) {
			DText txt = new DText(text);
			cell_builder.append(txt);
		}
	}
	
	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		// Same order as apidocWriteIt: the block lines first, then the zone text if there is any.
		details.addAll(getBlock().apidocWriteXML());
		String text = getText();
		if (text != null && text.length() != 0) {
			details.add(text);
		}
		return details;
	}
}
