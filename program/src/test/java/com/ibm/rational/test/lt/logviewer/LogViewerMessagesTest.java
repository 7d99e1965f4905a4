package com.ibm.rational.test.lt.logviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;

/** The messages that the test log viewer logs reach the workbench's log through the core's handler. */
@Tag("eclipse")
class LogViewerMessagesTest {

	@Test
	void aSevereMessageOfTheViewerIsLoggedWithItsTextUnderTheViewersPlugin() throws Exception {
		List<IStatus> logged = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10001E_EXCEPTION_CREATING_LOGVIEWER", 69); //$NON-NLS-1$
			// an information is below what the problem determination log keeps
			PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10003I_LOGVIEWER_CREATION_PROGRESS", 15, new String[] { "started" }); //$NON-NLS-1$
			// the problem determination log writes from its own thread
			for (int i = 0; i < 100 && logged.stream().noneMatch(s -> "com.ibm.rational.test.lt.logviewer".equals(s.getPlugin())); i++)
				Thread.sleep(50);
			Thread.sleep(500);
		} finally {
			Platform.removeLogListener(listener);
		}
		List<IStatus> viewer = logged.stream().filter(s -> "com.ibm.rational.test.lt.logviewer".equals(s.getPlugin())).toList();
		assertEquals(1, viewer.size(), logged.toString());
		assertEquals(IStatus.ERROR, viewer.get(0).getSeverity());
		assertEquals("RPTX10001E The test log viewer could not be created", viewer.get(0).getMessage());
	}
}
