/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ibm.rational.test.lt.kernel.impl;

class Test2
	{ 
	}
