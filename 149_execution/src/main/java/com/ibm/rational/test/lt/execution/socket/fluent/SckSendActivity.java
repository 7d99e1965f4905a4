package com.ibm.rational.test.lt.execution.socket.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;

/**
 * The results log activity of a socket send action.
 */
@LogActivity("SckSend")
public interface SckSendActivity extends CisternaAction {
}
