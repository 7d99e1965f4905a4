/*
 * Builds a recorded screen tree of SapScreen, SapEvent, property commands and a SapTraverseElement
 * component tree, saves it to an in-memory XMI resource, loads it into a fresh resource, and
 * checks the loaded values and the SapCommandUtils lookups on them. The second test checks which
 * command class SapFactory.createSapCommand gives for a type string, and how a set-property under
 * a password field tells stars from a given password. The third test checks the string get and set
 * by attribute name that SapEvent, SapConnection and JcoConnection share, where an unknown name
 * throws.
 */
package com.ibm.rational.test.lt.core.sap.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

/** The SAP test model: what the recording gives is saved with the test and read back; commands by their kind. */
class SapModelTest {

	@Test
	void aRecordedScreenIsSavedAndReadBack() throws Exception {
		SapScreen screen = new SapScreen("Create Sales Order: Initial Screen", "1000");
		SapEvent event = new SapEvent("VBAK-AUART", "GuiCTextField", "/app/con[0]/ses[0]/wnd[0]/usr/ctxtVBAK-AUART", "1200");
		// The delay is checked again after the reload, so it must survive the XMI save.
		event.setSapDelay(200);
		// The type "SP" gives a SapSetProperty; its one String element carries the value "OR" that
		// getSapPropertyElement().getSapValue() returns after loading.
		event.getElements().add(SapFactory.createSapCommand("text", "SP",
				List.of(new SapCommandElement(String.class.getName(), "OR"))));
		// The cast holds only because "GP" gives a SapGetProperty; any other class would throw
		// ClassCastException here.
		SapGetProperty read = (SapGetProperty) SapFactory.createSapCommand("text", "GP", Collections.emptyList());
		read.setSapExpectedValue("OR");
		read.setSapVPEnabled(true);
		event.getElements().add(read);
		// The window is the root of the component tree that the lookups search; its two children
		// are the field and its label.
		SapTraverseElement window = new SapTraverseElement("wnd[0]", "GuiMainWindow", "/app/con[0]/ses[0]/wnd[0]", "", "", "0,0,800,600", "", "1300");
		window.getElements().add(new SapTraverseElement("VBAK-AUART", "GuiCTextField", "/app/con[0]/ses[0]/wnd[0]/usr/ctxtVBAK-AUART", "OR", "", "120,40,60,20", "", "1300"));
		window.getElements().add(new SapTraverseElement("lblAUART", "GuiLabel", "/app/con[0]/ses[0]/wnd[0]/usr/lblAUART", "Order Type", "", "10,40,100,20", "", "1300"));
		// The event goes in first and the window second, because the loaded screen is read by
		// index: element 0 must be the event.
		screen.getElements().add(event);
		screen.getElements().add(window);

		// Saving to a byte array and loading into a second resource keeps the round trip off the
		// disk and makes every loaded object a new instance.
		Resource out = new XMIResourceImpl(URI.createURI("test.xmi"));
		out.getContents().add(screen);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes, null);
		Resource in = new XMIResourceImpl(URI.createURI("test.xmi"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);

		// Index 0 is the screen, the only object added to the saved resource.
		SapScreen loaded = (SapScreen) in.getContents().get(0);
		assertEquals("Create Sales Order: Initial Screen", loaded.getSapName());
		SapEvent loadedEvent = (SapEvent) loaded.getElements().get(0);
		assertEquals("GuiCTextField", loadedEvent.getSapType());
		assertEquals(200, loadedEvent.getSapDelay());
		// assertInstanceOf returns its argument already cast, so the property element can be read
		// without a separate cast.
		SapSetProperty set = assertInstanceOf(SapSetProperty.class, loadedEvent.getElements().get(0));
		assertEquals("OR", set.getSapPropertyElement().getSapValue());
		SapGetProperty vp = assertInstanceOf(SapGetProperty.class, loadedEvent.getElements().get(1));
		assertTrue(vp.isSapVPEnabled());
		assertEquals("OR", vp.getSapExpectedValue());
		// the recorded components: found by the id under the session, and the label of a field
		SapTraverseElement field = SapCommandUtils.findById(SapCommandUtils.getTraverseElementRoot(loadedEvent), "wnd[0]/usr/ctxtVBAK-AUART");
		assertEquals("OR", field.getSapText());
		assertEquals("Order Type", SapCommandUtils.getGuiLabel(set));
	}

	@Test
	void commandsByKindAndPasswordRules() {
		// "SP" and "GP" pick the two property classes; the type "M" still gives a command whose
		// getSapType returns "M".
		assertInstanceOf(SapSetProperty.class, SapFactory.createSapCommand("text", "SP", Collections.emptyList()));
		assertInstanceOf(SapGetProperty.class, SapFactory.createSapCommand("text", "GP", Collections.emptyList()));
		assertEquals("M", SapFactory.createSapCommand("press", "M", Collections.emptyList()).getSapType());

		// The event's type is SapEvent.PASSWORD_FIELD_TYPE, which is what makes the command under
		// it count as a password.
		SapEvent password = new SapEvent("RSYST-BCODE", SapEvent.PASSWORD_FIELD_TYPE, "wnd[0]/usr/pwdRSYST-BCODE", "1");
		SapSetProperty typed = (SapSetProperty) SapFactory.createSapCommand("text", "SP",
				List.of(new SapCommandElement(String.class.getName(), "****")));
		// The command is put under the password event before isSapPassword is asked, and
		// getParentOfType later finds that event from it.
		password.getElements().add(typed);
		assertTrue(typed.isSapPassword());
		// stars are no password: it is still to be given
		assertTrue(typed.passwordIsNotSet());
		// Once an encoded password is set, passwordIsNotSet turns false, and getStarifiedPassword
		// gives one star for each of its six characters.
		typed.getSapPropertyElement().setEncodedPassword("secret");
		assertFalse(typed.passwordIsNotSet());
		assertEquals("******", typed.getSapPropertyElement().getStarifiedPassword());

		// The event's own id matches, so checkSapId returns null.
		assertNull(password.checkSapId("wnd[0]/usr/pwdRSYST-BCODE"));
		// With regular expressions on, an id holding an unbalanced "(" makes checkSapId return
		// something other than null.
		password.setSapUseRegExpInId(true);
		assertFalse(password.checkSapId("wnd[0]/usr/pwd(") == null);
		assertSame(password, SapModelElementUtils.getParentOfType(SapEvent.class, typed));
	}

	/** An editor's field reads, as text, the attribute or JCo connector property that it writes. */
	@Test
	void aFieldReadsTheAttributeThatItWrites() {
		// An unset attribute reads as the empty string, not null.
		SapEvent event = new SapEvent();
		assertEquals("", event.getStringProperty("sapId"));
		event.setProperty("sapId", "wnd[0]/tbar[0]/okcd");
		assertEquals("wnd[0]/tbar[0]/okcd", event.getStringProperty("sapId"));
		// A name that is no attribute throws IllegalArgumentException instead of reading as empty.
		assertThrows(IllegalArgumentException.class, () -> event.getStringProperty("noSuchAttribute"));

		SapConnection connection = new SapConnection("DEV", "DEV", "0", false);
		// A boolean attribute is written from the text "true" and read back as the same text.
		connection.setProperty("sapGuiSessionStat", "true");
		assertEquals("true", connection.getStringProperty("sapGuiSessionStat"));

		JcoConnection jco = new JcoConnection();
		// A dotted name is handled as a connector property of JcoConnection; unset, it reads as
		// the empty string.
		assertEquals("", jco.getStringProperty("jco.client.ashost"));
		jco.setProperty("jco.client.ashost", "sap.example");
		// sapUser is an attribute, not a connector property, yet it goes through the same
		// setProperty and getStringProperty.
		jco.setProperty("sapUser", "DEVELOPER");
		assertEquals("sap.example", jco.getStringProperty("jco.client.ashost"));
		assertEquals("DEVELOPER", jco.getStringProperty("sapUser"));
	}
}
