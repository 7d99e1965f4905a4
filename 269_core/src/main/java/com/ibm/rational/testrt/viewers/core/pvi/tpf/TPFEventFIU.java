/*
 * Reports a list of file descriptors. The XRD writer gives one row per descriptor. The JScrib
 * writer gives one cell of descriptors, or a fixed "none" text cell when the list is empty. The
 * details give one text line per descriptor.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class TPFEventFIU extends TPFEvent {

	/**
	 * Stays null until setFileDescList is called; every writer sizes or iterates it without a null
	 * check.
	 */
	protected TPFFileDescList files_ = null;

	public void xrdWriteIt(OutputStream xrd) throws IOException {
		for (TPFFileDesc file_desc : files_) {
			XRD.print(xrd, "  <ROW>\n");	
			file_desc.xrdWrite(xrd);
			XRD.print(xrd, "  </ROW>\n");	
		}
	}

	public void apidocWriteIt(JScribBuilder jb) {
		// An empty list produces a single text cell holding MSG.TPFEventFIU_none instead of an
		// empty cell.
		if (files_.size() > 0) {
			DCell cell = new DCell();
			jb.append(cell);
			JScribBuilder cb = new JScribBuilder(cell, null);
			for (TPFFileDesc file_desc : files_) {
				file_desc.apidocWrite(cb);
			}
		}
		else {
			String valueFIU = MSG.TPFEventFIU_none;
			DCellText cell = new DCellText(valueFIU);
			jb.append(cell);
		}
	}

	public String iconName() { return "obj16/pvi_info.gif"; }

	/**
	 * Passes 9 as this kind's identifier to the shared selection test.
	 */
	public boolean isEventSelected (int key) { return IS_TPF_EVENT_SELECTED (key, 9); }
	public int getEventCodeEnum () { return 4606293; }

	public TPFFileDescList getFileDescList() { return files_; }
	public void setFileDescList(TPFFileDescList _files) { files_ = _files; }

	/**
	 * Always returns false, so through this overload no two such events compare equal, not even an
	 * event with itself.
	 */
	public boolean equals(TPFEvent e) {
		return false;
	}
	
	public ArrayList<String> getEventDetailsText () {
		ArrayList<String> details = new ArrayList<String>();
		// Mirrors apidocWriteIt: either one line per descriptor or the single "none" message.
		if (files_.size() > 0) {
			for (TPFFileDesc file_desc : files_) {
				details.add(file_desc.getText());
			}
		}
		else {
			details.add(MSG.TPFEventFIU_none);
		}
		
		return details;
	}
}
