package com.ibm.rational.test.lt.tn3270.core.model;

import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;

/**
 * An action on an opened TN3270 connection.
 */
public interface Tn3270ConnectedAction extends SckConnectedAction, Tn3270TesterAction {

}
