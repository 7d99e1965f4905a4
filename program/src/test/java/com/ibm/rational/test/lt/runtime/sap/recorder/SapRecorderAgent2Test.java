package com.ibm.rational.test.lt.runtime.sap.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The SAP recorder agent records what the user does in SAP GUI (the stand-in) as packets, in order. */
class SapRecorderAgent2Test {

	@Test
	void recordsATransactionAFieldAndAButtonInOrder() throws Exception {
		SapGuiHost.reset();
		SapGuiHost.screen("SAP Easy Access", "SESSION_MANAGER", "SAPLSMTR_NAVIGATION")
				.field("wnd[0]/tbar[0]/okcd", "GuiOkCodeField", "");
		SapGuiHost.screen("Create Sales Order: Initial Screen", "VA01", "SAPMV45A")
				.field("wnd[0]/usr/ctxtVBAK-AUART", "GuiCTextField", "")
				.field("wnd[0]/tbar[1]/btn[8]", "GuiButton", "")
				.goesTo("wnd[0]/tbar[1]/btn[8]", "Create Standard Order: Overview");
		SapGuiHost.screen("Create Standard Order: Overview", "VA01", "SAPMV45A");
		// the native bridge that the agent loads: a copy of the stand-in's (on the tests' library
		// path), since a library loads in one class loader only
		java.nio.file.Path bridge = java.nio.file.Files.createTempDirectory("bridge"); //$NON-NLS-1$
		String library = System.mapLibraryName("bridge2java"); //$NON-NLS-1$
		java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("java.library.path").split(java.io.File.pathSeparator)[0], library), bridge.resolve(library)); //$NON-NLS-1$
		bridge.toFile().deleteOnExit();
		bridge.resolve(library).toFile().deleteOnExit();
		System.setProperty("rpt.sap.dllpath", bridge.toString()); //$NON-NLS-1$

		List<PayloadMsg> packets = Collections.synchronizedList(new ArrayList<>());
		// what the agent sends to its data processor, as the data processor reads it
		SapRecorderAgent2 agent = new SapRecorderAgent2() {
			@Override
			protected void send(Msg msg) {
				byte[] data = Utilities.serializeMsg(msg);
				try {
					packets.add((PayloadMsg) Utilities.deserializeMsg(data, 0, data.length));
				} catch (TraceException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		assertTrue(agent.init("systemName,DEV;screenshot,0;traverse,false"));
		Thread recording = agent.run();
		long end = System.currentTimeMillis() + 10000;
		while (!(packets.size() >= 2 && SapGuiHost.user().hasListeners()) && System.currentTimeMillis() < end)
			Thread.sleep(20);

		SapGuiHost.user().setText("wnd[0]/tbar[0]/okcd", "VA01").sendVKey(0)
				.setText("wnd[0]/usr/ctxtVBAK-AUART", "OR").press("wnd[0]/tbar[1]/btn[8]");
		agent.handleCommand(1, "");
		recording.join(5000);

		List<Integer> types = new ArrayList<>();
		for (PayloadMsg packet : packets)
			types.add(packet.getType());
		// connection, screen; okcd set, Enter, request, screen; order type set, button, request, screen
		assertEquals(List.of(0, 6, 3, 3, 4, 5, 6, 3, 3, 4, 5, 6), types);
		assertEquals("DEV", SapPacketFactory.getMsgProperty(packets.get(0), "description"));
		SapEventRec typed = (SapEventRec) SapPacketFactory.deserialize(packets.get(7).getBytes());
		assertEquals("/app/con[0]/ses[0]/wnd[0]/usr/ctxtVBAK-AUART", typed.id);
		assertEquals("SP", typed.commands[0].type);
		assertEquals("text", typed.commands[0].name);
		assertEquals("OR", typed.commands[0].elements[0].value);
		assertEquals("SESSION_MANAGER", SapPacketFactory.getMsgProperty(packets.get(4), "NAME"));
		assertEquals("VA01", SapPacketFactory.getMsgProperty(packets.get(5), "NAME"));
		assertEquals("Create Standard Order: Overview", SapPacketFactory.getMsgProperty(packets.get(11), "NAME"));
	}
}
