package com.ibm.rational.testrt.model;

import com.ibm.rational.testrt.model.testasset.Type;

import java.util.ArrayList;

/**
 * Instance class of the TypeList data type: the types that a model lists, in order.
 */
public class TypeList extends ArrayList<Type> {
	private static final long serialVersionUID = 1L;
}
