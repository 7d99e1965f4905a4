/*
 * Describes one allocated memory block by its size in bytes and the routine stack it was allocated
 * from. It can render that description three ways: as XRD markup, as apidoc text through JS and a
 * JScribBuilder, or as a list of strings. An empty stack switches every form to wording for
 * allocations made outside the top-level instrumented function. setStack must be given a non-null
 * list before any write method runs, since each one calls getStack().size().
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

public class TPFBlock {
    private long size_ = 0;     /* in bytes */
    private TPFRoutineList stack_ = null;

    public void setSize(long _size) {
	size_ = _size;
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

    /**
     * Two blocks match when their sizes are equal and either both stacks are null or both are
     * present and TPFRoutineList.compareStacks accepts them; one null stack never matches a
     * present one.
     */
    public boolean equals(TPFBlock to)
    {
	if (size_ == to.getSize() &&
	    ((stack_ == null && to.getStack() == null) ||
	     (stack_ != null && to.getStack() != null &&
	      TPFRoutineList.compareStacks(stack_, to.getStack())))) {
	    return true;
	} else {
	    return false;
	}
    }

    public void xrdWrite(OutputStream xrd) throws IOException {
	// With a non-empty stack, each routine writes its own item between the shared stack header and
	// footer.
	if (getStack().size() > 0) {
	    XRD.print(xrd, "<PARAGRAPH ALIGN=\"LEFT\">\n");
	    XRD.print(xrd, "<TEXT STYLE=\"text\">This ");
	    XRD.printSize(xrd, size_);
	    XRD.print(xrd, " byte block was allocated from:</TEXT>\n");
	    XRD.print(xrd, "</PARAGRAPH>\n");
	    XRD.xrdWriteStackItemHeader(xrd);
	    Iterator iter = getStack().iterator();
	    while (iter.hasNext()) {
		TPFRoutine rout = (TPFRoutine)iter.next();
		rout.xrdWrite(xrd);
	    }
	    XRD.xrdWriteStackItemFooter(xrd);
	} else {
	    XRD.print(xrd, "<PARAGRAPH ALIGN=\"LEFT\">\n");
	    XRD.print(xrd, "<TEXT STYLE=\"text\">This ");
	    XRD.printSize(xrd, size_);
	    XRD.print(xrd, " byte block was allocated before or after the top-level instrumented function has been called</TEXT>\n");
	    XRD.print(xrd, "</PARAGRAPH>\n");
	}
    }
    /**
     * The size is bound into the chosen message, and JS then adds one entry per routine, which is
     * none for an empty stack.
     */
    public void apidocWrite(JScribBuilder builder)
    {
	String s;
	if (getStack().size() > 0) {
	    s = NLS.bind(MSG.TPFBlock_N_alloc, size_);
	} else
	    s = NLS.bind(MSG.TPFBlock_N_top_alloc, size_);
	JS.apidocWriteStack(s, getStack(), builder);
    }
    public ArrayList<String> apidocWriteXML()
    {
    	ArrayList<String> details = new ArrayList<String>();
	    String s;
		if (getStack().size() > 0) {
		    s = NLS.bind(MSG.TPFBlock_N_alloc, size_);
		} else
		    s = NLS.bind(MSG.TPFBlock_N_top_alloc, size_);
		details.addAll(JS.apidocWriteStackXML(s, getStack()));
	return details;
    }
    
}
