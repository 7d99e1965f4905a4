/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.ibm.rational.test.lt.testgen.http;

public class ParsedHttpMessage {
}
