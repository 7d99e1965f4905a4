package com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils;

import com.ibm.rational.test.mobile.android.runtime.recorder.annotations.NativeExpression;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

/**
 * How the clone engine fills one field of a clone (target): from a field or a getter of the view
 * that it mirrors, or from a getter of its own (src), as the field's NativeExpression says.
 */
public class FieldBuilder {

	public final Field target;
	public final Member src;
	public final NativeExpression.Nature nature;

	public FieldBuilder(Field target, Member src, NativeExpression.Nature nature) {
		this.target = target;
		this.src = src;
		this.nature = nature;
	}
}
