/*
 * Empty public class with no fields or methods.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

public class GTSFInstance {
}
