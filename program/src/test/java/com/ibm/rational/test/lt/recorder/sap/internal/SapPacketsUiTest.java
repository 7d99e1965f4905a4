package com.ibm.rational.test.lt.recorder.sap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcPacketData;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcPacketMessage;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderPacketUiProvider;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.ISapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The recorded SAP packets in the recording session editor: their labels, icons and details
 * controls, and the packet filters on their kind and attributes.
 */
@Tag("eclipse")
class SapPacketsUiTest {

	private static final SapStartRequestPacket START = new SapStartRequestPacket("VA01", "SAPMV45A"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final SapScreenPacket SCREEN = new SapScreenPacket("Create Sales Order"); //$NON-NLS-1$
	private static final SapChangeEventPacket CHANGE = new SapChangeEventPacket("VBAK-AUART", "GuiCTextField", //$NON-NLS-1$ //$NON-NLS-2$
			"wnd[0]/usr/ctxtVBAK-AUART", List.of(new SapCommandNode("text", "SP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					List.of(new SapCommandElementNode(String.class.getName(), "OR", false))))); //$NON-NLS-1$

	@Test
	void sapPacketsShowTheirLabelIconAndDetails() {
		RecorderPacketUiProvider ui = new RecorderPacketUiProvider();
		assertEquals("Start of request VA01", ui.getLabel(START)); //$NON-NLS-1$
		assertEquals("Screen Create Sales Order", ui.getLabel(SCREEN)); //$NON-NLS-1$
		assertEquals("Change event VBAK-AUART", ui.getLabel(CHANGE)); //$NON-NLS-1$
		Display.getDefault().syncExec(() -> {
			assertNotNull(ui.getImage(CHANGE));
			Shell shell = new Shell(Display.getDefault());
			FormToolkit toolkit = new FormToolkit(Display.getDefault());
			try {
				// a screen's components whose tree the upgrader could not convert have no root
				for (IRecorderPacket p : List.of(START, SCREEN, CHANGE, new BdcPacketData("T\tVA01"), new SapTraversePacket(null))) { //$NON-NLS-1$
					IRecorderPacketDetailsControl details = ui.createDetailsControl(p.getPacketType(), ui.getControlType(p));
					assertNotNull(details, p.toString());
					details.createControl(shell, toolkit);
					details.setInput(p, null);
				}
			} finally {
				toolkit.dispose();
				shell.dispose();
			}
		});
	}

	private static PacketTesterContext tester(String id, String... properties) throws CoreException {
		PacketTesterConfiguration config = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.sap." + id); //$NON-NLS-1$
		for (int i = 0; i < properties.length; i += 2)
			config.setString(properties[i], properties[i + 1]);
		return new PacketTesterContext(config);
	}

	@Test
	void theFiltersMatchSapPacketsByKindAndAttribute() throws CoreException {
		PacketTesterContext screens = tester("sapPacketTypeTester", "packetClass", "SapScreenPacket"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(screens.evaluate(SCREEN));
		assertFalse(screens.evaluate(START));
		// the transaction of a request; a screen has none
		PacketTesterContext va = tester("sapPacketAttributeTester", "SapAttributeName", "transaction", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"SapAttributeOperator", "contains", "SapAttributeValue", "VA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertTrue(va.evaluate(START));
		assertFalse(va.evaluate(SCREEN));
		// any of a change event's commands; an unknown attribute is the component's id, here the very string of the packet
		assertTrue(tester("sapPacketAttributeTester", "SapAttributeName", "commandType", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"SapAttributeOperator", "equals", "SapAttributeValue", "SP").evaluate(CHANGE)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		PacketTesterContext notId = tester("sapPacketAttributeTester", "SapAttributeName", "Id", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"SapAttributeOperator", "notEquals", "SapAttributeValue", "wnd[0]/usr/ctxtVBAK-AUART"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertFalse(notId.evaluate(CHANGE));
		// only the SAP packets are offered to the SAP filters, only the BDC packets to the BDC one
		assertEquals(screens.evaluatePacketType(ISapPacket.PACKET_TYPE), va.evaluatePacketType(ISapPacket.PACKET_TYPE));
		assertFalse(screens.evaluatePacketType(BdcPacketData.ID).equals(screens.evaluatePacketType(ISapPacket.PACKET_TYPE)));
		assertTrue(tester("bdcPacketTypeTester", "packetClass", "BdcPacketData").evaluate(new BdcPacketData("T\tVA01"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	void aFilterOnOneKindOfPacketLeavesTheOtherKindsOfItsTypeToEvaluate() throws CoreException {
		// a BDC message and a SAP request share their type with the BDC data and the SAP screens
		PacketTesterContext bdcData = tester("bdcPacketTypeTester", "packetClass", "BdcPacketData"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(bdcData.evaluate(new BdcPacketMessage("RPSE0001I"))); //$NON-NLS-1$
		assertEquals(GenericEvaluationResult.VARY, bdcData.evaluatePacketType(BdcPacketData.ID));
		assertEquals(GenericEvaluationResult.VARY, tester("sapPacketTypeTester", "packetClass", "SapScreenPacket") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.evaluatePacketType(ISapPacket.PACKET_TYPE));
	}
}
