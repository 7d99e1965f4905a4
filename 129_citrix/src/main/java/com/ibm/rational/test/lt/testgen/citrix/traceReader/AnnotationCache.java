package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Annotation loader/restorer.  This special-purpose class copies the current value of all 
 * LT annotations under a specified model element, stores them, then restores them at 
 * application-determined points. 
 * 
 */
public class AnnotationCache {

	// No cache DS until we actually have an annotation to save.... 
	private Map dataMap;
	
	/**
	 * The snapshot is taken here, at construction; reestablishAnnotations later writes these same
	 * bytes back.
	 */
	public AnnotationCache(CBActionElement element) {
		loadAnnotations(element);		
	}
	
	// Load annotations. 
	private void loadAnnotations(EObject root) {
		// We ignore about any annotation-related properties, etc., of LTAnnotations. 
		if(!(root instanceof LTAnnotation)) {
			// Recursion stops at an annotation, so anything contained inside an annotation is not
			// captured on its own.
			for(Iterator content_iter = root.eContents().iterator(); content_iter.hasNext(); ) {
				EObject child = (EObject) content_iter.next();
				loadAnnotations(child);
			}
		} else {
			addToMap((LTAnnotation) root);
		}		
	}
	
	// Add an annotation to our map. 
	private void addToMap(LTAnnotation ano) {
		// The map is created only when the first annotation turns up; it stays null when none is
		// found, and restore then does nothing.
		if(dataMap == null) {
			dataMap = new HashMap();
		}
		// If reading one annotation fails, the error is logged and that annotation is left out of
		// the map, so it will not be restored. The others are still cached.
		try {
			byte[] contents = ano.getBytes();
			dataMap.put(ano, contents);
		}
		catch (Throwable t) {
			// Log any error; if an annotator bug causes a problem, we can still give a workaround.
			Log.log(CitrixPlugin.getDefault( ), "RPIG0012E_ANNOTATION_CACHE_ERROR", t);
		}
	}

	/**
	 * Restore annotations to their previous values. 
	 */
	public void reestablishAnnotations() {
		if(dataMap == null) {
			return;
		}
		// Keys are the annotation instances themselves, so the bytes go back into the same
		// objects. HashMap leaves the restore order unspecified.
		for(Iterator digit_iter = dataMap.entrySet().iterator(); digit_iter.hasNext(); ) {
			Map.Entry digit = (Map.Entry) digit_iter.next();
			// Ths cast shouldn't really be necessary.... 
			LTAnnotation ano = ((LTAnnotation) digit.getKey( ));
			byte[] contents = (byte[]) digit.getValue( );
			ano.setBytes(contents);
		}		
	}

}
