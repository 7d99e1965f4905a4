package com.ibm.rational.test.lt.models.behavior.moeb.elements;

/**
 * Enumeration of MoEB geometry kind.
 * 
 */
enum GeometryKind {

	/**
	 * Rectangle.
	 */
	rectangle,

	/**
	 * Circle.
	 */
	circle,

	/**
	 * Arbitrary shape.
	 */
	shape;

}
