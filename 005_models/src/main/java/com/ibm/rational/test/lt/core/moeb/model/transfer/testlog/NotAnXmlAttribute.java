package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that a report leaves out of its elements' attributes. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotAnXmlAttribute {
}
