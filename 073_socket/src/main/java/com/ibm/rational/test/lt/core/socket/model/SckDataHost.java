package com.ibm.rational.test.lt.core.socket.model;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * An element that holds data bytes.
 */
public interface SckDataHost extends SckEncodingProvider {

	LTAnnotation getData();

	void setData(LTAnnotation value);
}
