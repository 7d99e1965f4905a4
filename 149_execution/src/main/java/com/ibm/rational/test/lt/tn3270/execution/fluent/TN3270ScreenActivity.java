/*
 * Declares the logged TN3270Screen activity, a socket receive that is also a composite functional
 * step. Screenshot events are contributed to that step as step properties.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalCompositeStep;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalStepContributorEvent;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.ibm.rational.test.lt.execution.socket.fluent.SckReceiveActivity;

@LogActivity("TN3270Screen")
public interface TN3270ScreenActivity extends SckReceiveActivity, FunctionalCompositeStep {

    @FunctionalStepContributorEvent
    void screenshot(@FunctionalStepProperty TN3270ScreenshotEvent event);

}
