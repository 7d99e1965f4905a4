package com.ibm.rational.test.lt.tn3270.core.model;

import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;

/**
 * An action of the tester in a TN3270 test.
 */
public interface Tn3270TesterAction extends SckTesterAction {

}
