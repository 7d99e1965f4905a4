/*
 * Names the Turtle syntax string used when reading RDF models.
 */
package com.ibm.rational.transformation.common.utils;

public class TransformationConstants {

	// RDF Syntax
	
	public static final String RDF_SYNTAX_TURTLE = "TURTLE";
	
}
