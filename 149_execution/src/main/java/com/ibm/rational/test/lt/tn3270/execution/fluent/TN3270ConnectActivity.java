/*
 * Declares a logged connect activity named TN3270Connect that adds nothing beyond the socket
 * connect activity.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.ibm.rational.test.lt.execution.socket.fluent.SckConnectActivity;

@LogActivity("TN3270Connect")
public interface TN3270ConnectActivity extends SckConnectActivity { }
