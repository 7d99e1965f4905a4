package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that a report writes as child elements (named by the value, else by the field) rather than as an attribute. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AsXmlNode {
	String value() default "";
}
