/*
 * Declares the logged TN3270UserAction activity, a socket send that can contribute two events to
 * its functional step: a substitution failure carrying details, and a screenshot.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalStepContributorEvent;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.ibm.rational.test.lt.execution.socket.fluent.SckSendActivity;

@LogActivity("TN3270UserAction")
public interface TN3270UserActionActivity extends SckSendActivity { 

    @FunctionalStepContributorEvent
    void substitutionFailure(@LogProperty(name = "details") @FunctionalStepProperty String details);

    /**
     * Takes the same screenshot event type as the screen activity's screenshot method.
     */
    @FunctionalStepContributorEvent
    void screenshot(@FunctionalStepProperty TN3270ScreenshotEvent event);

}
