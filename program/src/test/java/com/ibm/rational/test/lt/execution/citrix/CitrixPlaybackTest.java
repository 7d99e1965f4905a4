package com.ibm.rational.test.lt.execution.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.ole.win32.IcaClientStandIn;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.execution.citrix.core.CXExecutionSession;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualMachineEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.core.ICXPool;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;

/**
 * The Citrix runtime's session, hosted in the recorder's window as the client delegate's pool
 * hosts it, plays the steps of a recorded test against the ICA client's stand-in: it connects and
 * logs on, waits for the recorded window, types a key and clicks in it, and logs off; a window that
 * never comes ends its wait at the timeout.
 */
@Tag("eclipse")
class CitrixPlaybackTest {

	private static RecorderWindow window;

	@BeforeAll
	static void host() throws Exception {
		String icons = FileLocator.getBundleFile(Platform.getBundle("com.ibm.rational.test.lt.core.citrix")).getAbsolutePath() + "/icons/obj16/";
		window = new RecorderWindow(800, 600, icons, false, CitrixRecorderOptions.SnapshotMode.MANUAL, 10, false, false, false, null);
		CXVirtualMachineEnvironment.getInstance().setPoolStrategy(user -> new ICXPool() {
			public boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser, int maxLoad) {
				return true;
			}

			public void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser) {
			}

			public CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser) {
				return window;
			}

			public void dispose() {
			}
		});
	}

	@AfterAll
	static void close() {
		CXVirtualMachineEnvironment.getInstance().setPoolStrategy(null);
		window.run(() -> window.getShell().dispose());
	}

	@Test
	void sessionPlaysTheRecordedStepsAndTimesOutOnAWindowThatNeverComes() throws Exception {
		IcaClientStandIn.waitForClient(0); // forget a client of an earlier test
		CXVirtualUserEnvironment user = CXVirtualUserEnvironment.create(null);
		CXExecutionSession session = user.openSession("Citrix");
		assertEquals(session, user.getCurrentSession());
		IcaClientStandIn ica = IcaClientStandIn.waitForClient(10000);
		assertNotNull(ica, "the client's control");
		CXSessionOptions options = new CXSessionOptions();
		options.address = "127.0.0.1";
		assertTrue(session.connect(options), "logged on");

		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			ica.openWindow(7, "Notepad", 10, 20, 300, 200);
		}).start();
		assertTrue(session.waitForWindow("Notepad", 10000), "the recorded window came");
		session.typeKey(65);
		session.click(1, 50, 60);
		assertEquals(List.of("keyDown 65", "keyUp 65", "mouseDown 1 50 60", "mouseUp 1 50 60"), ica.getSentInput());

		long start = System.currentTimeMillis();
		assertFalse(session.waitForWindow("Calculator", 500), "no such window");
		assertTrue(System.currentTimeMillis() - start >= 500, "waited for the timeout");

		assertTrue(session.logoff(), "logged off");
		assertFalse(ica.isConnected());
		user.dispose();
		assertNull(CXVirtualUserEnvironment.getVirtualUserEnvironment(null));
	}
}
