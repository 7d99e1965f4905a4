package com.ibm.rational.test.lt.recorder.http.common.ui.annotations;

/**
 * This class define constants strings (annotation types) for 
 * annotation received from client side.
 */
public class HttpAnnotationConstants {
	/** Script name annotation type field to set page name*/
	public static final String PAGE_NAME_ANNOTATION_TYPE = "com.ibm.rational.test.lt.recorder.http.common.ui.pageName";   //$NON-NLS-1$
}
