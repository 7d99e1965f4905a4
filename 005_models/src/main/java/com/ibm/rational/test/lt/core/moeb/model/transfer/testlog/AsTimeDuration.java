package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A time stamp field that a report writes as the time since the report's start. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AsTimeDuration {
}
