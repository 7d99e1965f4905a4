package com.ibm.rational.test.lt.execution.socket.check;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractReceiveAction;

/**
 * A check that a receive makes once it has ended, before it is reported: false when it failed it.
 */
public interface ISckReceiveCheck {

	boolean check(SckAbstractReceiveAction receiveAction, String eventType);
}
