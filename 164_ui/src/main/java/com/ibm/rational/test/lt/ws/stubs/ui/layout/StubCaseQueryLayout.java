/*
 * Reuses the XPath check layout unchanged for stub case queries.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.test.lt.ui.ws.layout.WSLayoutXPathVP;

public class StubCaseQueryLayout extends WSLayoutXPathVP {

}
