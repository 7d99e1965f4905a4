// Stand-in for the maker's serialization library (com.hcl.test.serialization): a class whose nested @SerializableType classes form one serialization spec.
package com.hcl.test.serialization.spec.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationPackage {
	
}
