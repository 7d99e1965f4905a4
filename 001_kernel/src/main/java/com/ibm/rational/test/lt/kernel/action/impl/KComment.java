package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.util.AnnotationWriter;

import java.io.IOException;
import java.util.HashMap;

public class KComment extends KAction {

	String comment;
	public KComment(IContainer parent, String name, String id, String comment) {
		super(parent, name, id);
		this.comment=comment;
	}

	@Override
	public void execute() {
		// Logging the comment depends only on history level 40. Sending the annotation is decided
		// separately below.
		if (wouldReportHistory(40)) {
			reportMessage(comment);
		}
		try {
			if(!Engine.getInstance().isScheduleRun()){ // never send annotations if running a schedule
				HashMap<String, String> hm = new HashMap<String, String>(1);hm.put("Comment",comment);
				AnnotationWriter.sendTraceAnnotation(hm);
			}
		} catch (IOException e) {e.printStackTrace();} //give it a good best effort even if something goes wrong, it is only an annotation
		// Runs whether or not the annotation was sent, so a failed annotation never stalls the
		// test.
		finish();
	}
}
