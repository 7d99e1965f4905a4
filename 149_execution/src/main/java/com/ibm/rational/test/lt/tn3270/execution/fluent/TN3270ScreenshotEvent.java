/*
 * Defines the logged TN3270Screenshot data event. Its single content property carries the screen
 * image as SVG bytes for the functional step.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogEvent;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.hcl.onetest.results.log.fluent.schema.test.DataEvent;

@LogEvent("TN3270Screenshot")
public interface TN3270ScreenshotEvent extends DataEvent {

    @LogProperty(contentType = "image/svg+xml")
    @FunctionalStepProperty
    byte[] content();

}
