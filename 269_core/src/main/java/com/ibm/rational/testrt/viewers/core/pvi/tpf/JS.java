/*
 * Renders a labelled call stack in two forms. apidocWriteStack appends the text as one line to a
 * JScribBuilder and lets each TPFRoutine write itself. apidocWriteStackXML instead returns a list
 * holding the text first, followed by each routine's own lines, in iteration order.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class JS {

    public static void apidocWriteStack (String text, TPFRoutineList list, JScribBuilder builder)
    {
    	DText txt = new DText(text + "\n");
    	builder.append(txt);
	if (list.size() > 0) {
	    Iterator iter = list.iterator();
	    while (iter.hasNext()) {
		TPFRoutine rout = (TPFRoutine)iter.next();
		rout.apidocWrite(builder);
	    }
	}
    }

    public static ArrayList<String> apidocWriteStackXML (String text, TPFRoutineList list)
    {
    	ArrayList<String> details = new ArrayList<String>();
    	details.add(text);
	if (list.size() > 0) {
	    Iterator iter = list.iterator();
	    while (iter.hasNext()) {
			TPFRoutine rout = (TPFRoutine)iter.next();
			details.addAll(rout.apidocWriteXML());
	    }
	}
	return details;
    }
}
