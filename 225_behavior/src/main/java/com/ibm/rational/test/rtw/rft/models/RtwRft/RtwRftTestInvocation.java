package com.ibm.rational.test.rtw.rft.models.RtwRft;

import com.ibm.rational.test.common.schedule.ExternalTestInvocation;

/**
 * A functional test script invoked from a test: the workspace path of the script and the
 * arguments it is run with (a token <code>%name</code> reads the variable of that name).
 * @model
 */
public interface RtwRftTestInvocation extends ExternalTestInvocation {
}
