/*
 * Empty class with no members.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

public class VariablesViewer {
}
