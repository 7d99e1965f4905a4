/*
 * Empty marker type for the events passed to annotation state listeners.
 */
package com.ibm.rational.test.lt.recorder.core.annotations;

public interface IAnnotationStateEvent  { }
