/*
 * Annotation type that adds only two string constants: a marker value and the name of a rectangles
 * property.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

public interface LTPicture extends LTAnnotation  {
	public static final String USER_ACTION = "generatedByWebgui";
	public static final String RECTANGLES_PROPERTY_NAME = "rectanglesProperty";
} // LTPicture
