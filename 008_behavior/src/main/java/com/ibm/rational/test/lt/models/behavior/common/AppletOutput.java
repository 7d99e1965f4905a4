package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * An output of an {@link Applet}
 */
public interface AppletOutput extends CBBlock {

}
