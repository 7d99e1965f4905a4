/*
 * Snapshots the bytes of every LTAnnotation found under a model element so they can be written
 * back later. The constructor walks the EMF containment tree and records each annotation's current
 * bytes. reestablishAnnotations then writes those saved bytes back onto the same annotation
 * objects.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.emf.ecore.EObject;

public class AnnotationCache {
	private final Map<LTAnnotation, byte[]> dataMap = new HashMap<LTAnnotation, byte[]>();
	
	public AnnotationCache(CBActionElement object) {
		loadAnnotations(object);
	}
	
	/**
	 * The recursion stops at an annotation, so annotations held inside another annotation's
	 * contents are never visited.
	 */
	private void loadAnnotations(EObject object) {
		if (!(object instanceof LTAnnotation)) {
			Iterator<EObject> children = object.eContents().iterator();
			while (children.hasNext()) {
				loadAnnotations(children.next());
			}
			return;
		}
		
		addToMap((LTAnnotation) object);
	}
	
	/**
	 * If reading the bytes throws, the stack trace is printed and the annotation stays out of the
	 * map, so reestablishAnnotations will not restore it.
	 */
	private void addToMap(LTAnnotation annotation) {
		try {
			byte[] bytes = annotation.getBytes();
			dataMap.put(annotation, bytes);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void reestablishAnnotations() {
		if (dataMap == null) {
			return;
		}
		
		Iterator<Entry<LTAnnotation, byte[]>> entryIt = dataMap.entrySet().iterator();
		while (entryIt.hasNext()) {
			Entry<LTAnnotation, byte[]> entry = entryIt.next();
			LTAnnotation annotation = entry.getKey();
			annotation.setBytes(entry.getValue());
		}	
	}
}
