/*
 * Builds SAP GUI screens through SapGuiHost, starts a connection with sapRun and drives its
 * session. The first test sets the command field, sends a key and then checks the next screen's
 * title and one field. It reads the numeric results, the message key and the message arguments the
 * session keeps for the last call. The second test targets a missing component, a method of the
 * wrong kind and a chained call without a prior component, and each is expected to return 3 with
 * its own message key. Each test calls SapGuiHost.reset before setting up its screens.
 */
package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.bridge2java.Jvariant;
import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;

import org.junit.jupiter.api.Test;

/** A SAP session plays commands against SAP GUI (the stand-in) and verifies what it reads. */
class SAPSessionTest {

	/**
	 * Wraps one string in a single-element argument array, the form that the session's set, verify
	 * and get calls take.
	 */
	private static Jvariant[] text(String value) {
		return new Jvariant[] { new Jvariant(value, 8) };
	}

	@Test
	void setsAndCallsThenVerifiesFieldsAndTitle() {
		SapGuiHost.reset();
		SapGuiHost.screen("SAP Easy Access", "SESSION_MANAGER", "SAPLSMTR_NAVIGATION")
				.field("wnd[0]/tbar[0]/okcd", "GuiOkCodeField", "");
		SapGuiHost.screen("Create Sales Order: Initial Screen", "VA01", "SAPMV45A")
				.field("wnd[0]/usr/ctxtVBAK-AUART", "GuiCTextField", "TA");
		SAPConnection connection = new SAPConnection(null, "DEV", "connection", null, SAPConnection.ICONIFY_NONE);
		connection.sapRun();
		SAPSession session = connection.getSapSession();

		// Setting the command field and sending key 0 both return 0; the title check that follows
		// expects the VA01 screen to be showing afterwards.
		assertEquals(0, session.setProperty1("wnd[0]/tbar[0]/okcd", "text", text("/nVA01")));
		assertEquals(0, session.callMethod1("wnd[0]", "sendVKey", new Jvariant[] { new Jvariant(0, 3) }));
		// Verifications return 1 on a match and 2 on a mismatch, as the checks that follow show.
		assertEquals(1, session.vpScreenTitle(text("Create Sales Order: Initial Screen"), false));
		assertEquals(1, session.getProperty1("wnd[0]/usr/ctxtVBAK-AUART", "text", text("TA"), false));
		// another value in the field: a failed verification, with both values in its message
		assertEquals(2, session.getProperty1("wnd[0]/usr/ctxtVBAK-AUART", "text", text("OR"), false));
		assertEquals("RPSF0139I_GET_PROPERTY_FAIL", session.getMessageKey());
		// The second message argument is the value the field actually holds.
		assertEquals("TA", session.getMessageArgs()[1]);
		// With the last argument true, T. matches TA, so the expected value is treated as a
		// pattern.
		assertEquals(1, session.getProperty1("wnd[0]/usr/ctxtVBAK-AUART", "text", text("T."), true));
		// no value to compare: the value is read
		assertEquals(0, session.getProperty1("wnd[0]/usr/ctxtVBAK-AUART", "text", null, false));
		assertEquals("TA", session.getGetPropertyResult().toString());
	}

	@Test
	void reportsErrorsOfMissingComponentsAndMembers() {
		SapGuiHost.reset();
		SapGuiHost.screen("SAP Easy Access", "SESSION_MANAGER", "SAPLSMTR_NAVIGATION")
				.field("wnd[0]/tbar[0]/okcd", "GuiOkCodeField", "");
		SAPConnection connection = new SAPConnection(null, "DEV", "connection", null, SAPConnection.ICONIFY_NONE);
		connection.sapRun();
		SAPSession session = connection.getSapSession();

		// A return of 3 marks an error, and each kind of error leaves its own message key.
		assertEquals(3, session.setProperty1("wnd[0]/usr/txtNONE", "text", text("x")));
		assertEquals("RPSF0125E_SET_PROPERTY_EXCEPTION", session.getMessageKey());
		assertEquals(3, session.callMethod1("wnd[0]/tbar[0]/okcd", "press", new Jvariant[0]));
		assertEquals("RPSF0130E_CALL_METHOD_BAD_TYPE_ID", session.getMessageKey());
		// a chained call needs the component that the call before returned
		assertEquals(3, session.setProperty2("text", text("x")));
		assertEquals("RPSF0127E_SET_PROPERTY_COMPONENT_MISSING", session.getMessageKey());
		assertEquals(3, session.vpScreenTitle(null, false));
		// Stopping the session returns 0 even after these errors.
		assertEquals(0, session.stop());
	}
}
