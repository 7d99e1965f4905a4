package com.ibm.rational.test.lt.models.behavior.internal.lttest;

import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.emf.common.notify.Notification;

public class LTAnnotationChangeListener implements CBListener {
	
	LTTest test = null;
	
	public LTAnnotationChangeListener(LTTest test) {
		this.test = test;
	}

	public void fire(Notification notif) {
		// When annotations change and there already is an annotation file, it is marked dirty
		// to make sure that the annotation file gets rewritten with save. 
		if(notif.getNewValue() instanceof LTAnnotation) {
			if (test.getResources() != null) {
				if (test.getResources().getAnnotationFile() != null) {
					test.getResources().getAnnotationFile().setDirty(true);
				}
			}
		}
	}

}
