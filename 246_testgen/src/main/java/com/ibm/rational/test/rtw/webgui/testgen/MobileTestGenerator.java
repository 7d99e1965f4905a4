/*
 * Inherits all packet handling from WebGuiTestGenerator, adding or overriding nothing.
 */
package com.ibm.rational.test.rtw.webgui.testgen;

public class MobileTestGenerator extends WebGuiTestGenerator {
}
