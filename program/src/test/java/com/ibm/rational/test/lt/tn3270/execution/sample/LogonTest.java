package com.ibm.rational.test.lt.tn3270.execution.sample;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractReceiveAction;
import com.ibm.rational.test.lt.execution.socket.action.SckAbstractSendAction;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.impl.DataArea;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270CloseAction;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270ConnectAction;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270CustomNegotiationReceive;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270CustomNegotiationSend;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270ScreenAction;
import com.ibm.rational.test.lt.tn3270.execution.action.Tn3270UserActionAction;
import com.ibm.rational.test.lt.tn3270.execution.holder.Tn3270ConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.vp.Tn3270RuntimeContentVP;
import com.ibm.rational.test.lt.tn3270.execution.vp.Tn3270RuntimeContentVP.Tn3270RuntimeContentVPOperator;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStreamTest;

import mainframe.Tn3270Host;

/**
 * A TN3270 test made of the TN3270 actions, as a generated one is, against the mainframe (the
 * stand-in host, started in the kernel's JVM): connect, the terminal type negotiation (a receive
 * that the negotiation's receive policy ends and a send through its custom send), the logon
 * screen with a content VP on its title, the user id typed and Enter, the next screen with a
 * content VP on a text that it does not hold, close.
 */
public class LogonTest extends KScript {

	public LogonTest(IContainer parent, String name) {
		super(parent, name);
		Tn3270Host host;
		try {
			host = new Tn3270Host(List.of(TN3270DataStreamTest.logonScreen(), TN3270DataStreamTest.bytes(0xF5, 0xC3, 0x11, 0, 0,
					0x1D, 0x60, "MAIN MENU", 0x11, 0, 80, 0x1D, 0x40, 0x13, 0x11, 0, 95, 0x1D, 0x60)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		DataArea connections = new DataArea("connections");
		connections.put("host", new Tn3270ConnectionHolder("host", "127.0.0.1", host.getPort(), 24, 80, "Cp037"));
		add(new Tn3270ConnectAction(this, "Connect", "connect1", connections, "host", "mainframe"));
		add(new SckAbstractReceiveAction(this, "Negotiation", "receive1", connections, "host", new Tn3270CustomNegotiationReceive()) {
		});
		// WILL TERMINAL-TYPE, SB TERMINAL-TYPE IS IBM-3278-2 SE
		String terminalType = SckConnectionHolder.getString(new byte[] { (byte) 0xFF, (byte) 0xFB, 24, (byte) 0xFF, (byte) 0xFA, 24, 0 })
				+ "IBM-3278-2" + SckConnectionHolder.getString(new byte[] { (byte) 0xFF, (byte) 0xF0 });
		add(new SckAbstractSendAction(this, "Terminal type", "send1", connections, "host", terminalType, new Tn3270CustomNegotiationSend()) {
		});
		Tn3270ScreenAction logon = new Tn3270ScreenAction(this, "Logon", "screen1", connections, "host");
		logon.addVerificationPoint(new Tn3270RuntimeContentVP(Tn3270RuntimeContentVPOperator.LINE_CONTAINS, "LOGON SCREEN", null, 0, 0, 0, 0));
		add(logon);
		add(new Tn3270UserActionAction(this, "Enter", "action1", connections, "host",
				SckConnectionHolder.getString(TN3270DataStreamTest.bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE", 0xFF, 0xEF))));
		Tn3270ScreenAction menu = new Tn3270ScreenAction(this, "Menu", "screen2", connections, "host");
		menu.addVerificationPoint(new Tn3270RuntimeContentVP(Tn3270RuntimeContentVPOperator.LINE_CONTAINS, "WELCOME", null, 0, 0, 0, 0));
		add(menu);
		add(new Tn3270CloseAction(this, "Close", "close1", connections, "host"));
	}
}
