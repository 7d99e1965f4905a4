/*
 * Simple initialize expression subtype that declares no members of its own.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpNoDump extends InitExpSimple {

}
