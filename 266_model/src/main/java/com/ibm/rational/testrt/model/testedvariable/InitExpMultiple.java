/*
 * Complex initialize expression subtype that adds no members.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpMultiple extends InitExpComplex {

}
