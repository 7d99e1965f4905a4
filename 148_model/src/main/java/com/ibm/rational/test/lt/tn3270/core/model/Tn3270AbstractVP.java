package com.ibm.rational.test.lt.tn3270.core.model;

import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;

/**
 * A verification point of a screen.
 */
public interface Tn3270AbstractVP extends SckAbstractVP {

}
