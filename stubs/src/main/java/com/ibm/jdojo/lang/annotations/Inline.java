// Stand-in for the Java-to-JavaScript translator's annotation (com.ibm.jdojo.lang.annotations.Inline):
// the JavaScript expression that the translator writes in place of a constant. Nothing translates here.
package com.ibm.jdojo.lang.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Inline {
	String value();
}
