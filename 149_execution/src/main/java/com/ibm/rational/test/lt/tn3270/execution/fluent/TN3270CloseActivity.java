/*
 * Declares a logged close activity named TN3270Close that adds no members to the socket close
 * activity.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.ibm.rational.test.lt.execution.socket.fluent.SckCloseActivity;

@LogActivity("TN3270Close")
public interface TN3270CloseActivity extends SckCloseActivity { }
