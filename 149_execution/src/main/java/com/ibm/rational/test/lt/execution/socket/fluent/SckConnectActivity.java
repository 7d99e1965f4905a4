package com.ibm.rational.test.lt.execution.socket.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;

/**
 * The results log activity of a socket connect action.
 */
@LogActivity("SckConnect")
public interface SckConnectActivity extends CisternaAction {
}
