/*
 * Declares a class with no fields or methods.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

public class SecurityAnalyzeTool {

}
