/*
 * Builds TN3270 model elements through the model factory and checks them in four independent
 * tests. A transaction holding a connection, a screen with a content verification point and a user
 * action, and a close must survive an XMI save and load in memory. The presentation utilities must
 * render a screen and its user action as text lines, and an edit made at a UI text offset must
 * land at the right buffer address. Newly created elements must carry their model defaults. Each
 * screen and user action gets its 3270 bytes as annotations from the data helpers, and is tied to
 * the connection that gives it rows, columns and encoding.
 */
package com.ibm.rational.test.lt.tn3270.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.tn3270.core.model.impl.Tn3270UserActionImpl;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStreamTest;

/** The TN3270 test model: a connection, a screen with its verification point and user action, and a close are saved and read back. */
class Tn3270ModelTest {

	/**
	 * Narrows each int to a byte, keeping its low eight bits, so values above 127 such as 0xF5 can
	 * be written as plain int literals.
	 */
	private static LTAnnotation data(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return data(b);
	}

	/**
	 * Wraps raw record bytes in an annotation, the form in which screens and user actions hold
	 * their data in their datas lists.
	 */
	private static LTAnnotation data(byte[] b) {
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		annotation.setBytes(b);
		return annotation;
	}

	@Test
	void aTn3270TestIsSavedAndReadBack() throws Exception {
		ModelFactory factory = ModelFactory.eINSTANCE;
		LTTransaction test = LttestFactory.eINSTANCE.createLTTransaction();
		Tn3270Connect connect = factory.createTn3270Connect();
		connect.setHostName("127.0.0.1");
		connect.setPort(3270);
		connect.setDeviceType("IBM-3278-2-E");
		connect.setRows(24);
		connect.setColumns(80);
		connect.setEnhanced3270(true);
		Tn3270Screen screen = factory.createTn3270Screen();
		// The screen, the user action and the close all reference this one connect element, which
		// the assertSame after loading expects to come back as one shared object.
		screen.setConnection(connect);
		screen.setErasing(true);
		screen.getDatas().add(data(0xF5, 0xC3));
		Tn3270ContentVP vp = factory.createTn3270ContentVP();
		vp.setOperator(Tn3270ContentVPOperator.LINE_CONTAINS);
		vp.setOperand("LOGON");
		vp.setLine(0);
		screen.getVerificationPoints().add(vp);
		Tn3270UserAction userAction = factory.createTn3270UserAction();
		userAction.setConnection(connect);
		userAction.getDatas().add(data(0x7D, 0, 0));
		// Setting the user action on the screen is the only link made between them, yet the test
		// expects getScreen on the loaded action to return the loaded screen.
		screen.setUserAction(userAction);
		Tn3270Close close = factory.createTn3270Close();
		close.setConnection(connect);
		test.getElements().add(connect);
		test.getElements().add(screen);
		test.getElements().add(close);

		// Saves into and loads from an in-memory byte stream; the URI only names the two
		// resources, and no file is read or written.
		Resource out = new XMIResourceImpl(URI.createURI("test.testsuite"));
		out.getContents().add(test);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes, null);
		Resource in = new XMIResourceImpl(URI.createURI("test.testsuite"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);

		// Elements come back in the order they were added: connect at 0, screen at 1, close at 2.
		LTTransaction loaded = (LTTransaction) in.getContents().get(0);
		Tn3270Connect loadedConnect = assertInstanceOf(Tn3270Connect.class, loaded.getElements().get(0));
		assertEquals("IBM-3278-2-E", loadedConnect.getDeviceType());
		assertEquals(80, loadedConnect.getColumns());
		assertTrue(loadedConnect.isEnhanced3270());
		Tn3270Screen loadedScreen = assertInstanceOf(Tn3270Screen.class, loaded.getElements().get(1));
		assertSame(loadedConnect, loadedScreen.getConnection());
		// Outbound is never set above, so it follows from the element kind: true for the screen,
		// and false for the user action checked below.
		assertTrue(loadedScreen.isErasing() && loadedScreen.isOutbound());
		// the bytes go to the test's annotation file; the screen keeps its annotation
		assertEquals(1, loadedScreen.getDatas().size());
		Tn3270ContentVP loadedVp = assertInstanceOf(Tn3270ContentVP.class, loadedScreen.getVerificationPoints().get(0));
		assertEquals(Tn3270ContentVPOperator.LINE_CONTAINS, loadedVp.getOperator());
		assertEquals("LOGON", loadedVp.getOperand());
		Tn3270UserAction loadedAction = loadedScreen.getUserAction();
		assertSame(loadedScreen, loadedAction.getScreen());
		assertFalse(loadedAction.isOutbound());
		assertInstanceOf(Tn3270Close.class, loaded.getElements().get(2));
	}

	@Test
	void aScreenIsShownAsTheHostWroteItAndItsUserActionWithWhatWasTyped() {
		ModelFactory factory = ModelFactory.eINSTANCE;
		Tn3270Connect connect = factory.createTn3270Connect();
		connect.setRows(24);
		connect.setColumns(80);
		connect.setEncoding("Cp037");
		Tn3270Screen logon = factory.createTn3270Screen();
		logon.setConnection(connect);
		logon.setErasing(true);
		// logonScreen gives an 8-cell input field at address 87 after the protected USER: label,
		// and the Enter action types ALICE into it.
		logon.getDatas().add(data(TN3270DataStreamTest.logonScreen()));
		Tn3270UserAction enter = factory.createTn3270UserAction();
		enter.setConnection(connect);
		enter.getDatas().add(data(TN3270DataStreamTest.bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE")));
		logon.setUserAction(enter);

		// The rendered buffer has one line per row, 24 here from setRows; each line starts with a
		// blank where the field attribute at column 0 sits.
		String[] shown = ModelTn3270PresentationUtils.getUIDeviceBufferText(logon).split("\\n");
		assertEquals(24, shown.length);
		assertEquals(" LOGON SCREEN", shown[0].stripTrailing());
		assertEquals(" USER:", shown[1].stripTrailing());
		// The sent user action attribute is the screen text with the action's typed data applied,
		// so the label line now ends in the typed id; the cast is needed because getAttributeValue
		// is called on the impl class.
		String[] typed = ((Tn3270UserActionImpl) enter).getAttributeValue("sent user action").split("\\n");
		assertEquals(" USER: ALICE", typed[1].stripTrailing());
		// Only the one field that the action writes to counts as updated.
		assertEquals(1, ModelTn3270PresentationUtils.getUpdatedFields(enter).size());
	}

	@Test
	void anEditInAFieldThatGoesOnToTheNextLineLandsWhereItIsMade() {
		ModelFactory factory = ModelFactory.eINSTANCE;
		Tn3270Connect connect = factory.createTn3270Connect();
		connect.setRows(24);
		connect.setColumns(80);
		connect.setEncoding("Cp037");
		Tn3270Screen screen = factory.createTn3270Screen();
		screen.setConnection(connect);
		screen.setErasing(true);
		// an input field from address 76, on the first line, to 94, on the second
		screen.getDatas().add(data(TN3270DataStreamTest.bytes(0xF5, 0xC3, 0x11, 0, 75, 0x1D, 0x40, 0x13, 0x11, 0, 95, 0x1D, 0x60)));
		Tn3270UserAction enter = factory.createTn3270UserAction();
		enter.setConnection(connect);
		// Ten letters typed from address 76 put A at 76 and G at 82, with the cursor at 86 just
		// past them.
		enter.getDatas().add(data(TN3270DataStreamTest.bytes(0x7D, 0, 86, 0x11, 0, 76, "ABCDEFGHIJ")));
		screen.setUserAction(enter);

		// "X" typed before the G at address 82, UI offset 83 after the first line's '\n'
		assertTrue(ModelTn3270PresentationUtils.modifyUserAction(enter, 83, 0, "X"));
		// A length of 0 inserts without replacing, and the field content is read back whole; had
		// 83 been taken as a raw address, X would have gone before H at 83, giving ABCDEFGXHIJ.
		assertEquals("ABCDEFXGHIJ", ModelTn3270PresentationUtils.getUpdatedFields(enter).get(0).getUpdatedContent());
	}

	@Test
	void defaultsAreTheModelOnes() {
		// Created straight from the factory with no setter called, so each value checked is the
		// model's own default.
		Tn3270ContentVP vp = ModelFactory.eINSTANCE.createTn3270ContentVP();
		assertEquals(Tn3270ContentVPOperator.EQUALS_SAME_ADDRESS, vp.getOperator());
		assertEquals(-1, vp.getLine());
		Tn3270Screen screen = ModelFactory.eINSTANCE.createTn3270Screen();
		assertEquals(10000, screen.getTimeout());
		assertTrue(screen.isDisplayable());
		assertEquals(-1, ModelFactory.eINSTANCE.createTn3270Connect().getRows());
	}
}
