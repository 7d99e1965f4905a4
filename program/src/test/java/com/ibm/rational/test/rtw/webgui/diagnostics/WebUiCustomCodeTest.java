package com.ibm.rational.test.rtw.webgui.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.impl.DataArea;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.BufferedTracer;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.HybridPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlaybackFactory;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The diagnostics custom code of a web UI test puts its tracer and its players' factory in the
 * virtual user's data area, where the web UI playback takes them.
 */
class WebUiCustomCodeTest {

	/** The execution services of a virtual user, as the custom code asks them: its data area. */
	private static ITestExecutionServices services(IDataArea userArea) {
		return (ITestExecutionServices) Proxy.newProxyInstance(WebUiCustomCodeTest.class.getClassLoader(),
				new Class<?>[] { ITestExecutionServices.class },
				(proxy, method, args) -> "findDataArea".equals(method.getName()) && "VirtualUserDataArea".equals(args[0]) ? userArea : null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void showLogsOnReportRegistersItsTracerOnceAndItsPlaybackManager() {
		IDataArea area = new DataArea("VirtualUserDataArea"); //$NON-NLS-1$
		ITestExecutionServices tes = services(area);
		ShowLogsOnReport code = new ShowLogsOnReport();
		assertNull(code.exec(tes, new String[0]));
		BufferedTracer tracer = assertInstanceOf(BufferedTracer.class, area.get(BufferedTracer.class.getName()));
		assertSame(code.tracer, tracer);
		ITestPlaybackFactory factory = assertInstanceOf(ITestPlaybackFactory.class, area.get(ITestPlaybackFactory.KEY_TEST_PLAYBACK_FACTORY));
		assertInstanceOf(ShowLogsOnReport.PlaybackManagerInternal.class, factory.createPlaybackManager());
		assertInstanceOf(HybridPlayer.class, factory.createTestPlayer());

		// a second run of the same custom code keeps the first tracer, and makes a new factory
		ShowLogsOnReport again = new ShowLogsOnReport();
		again.exec(tes, new String[0]);
		assertSame(tracer, area.get(BufferedTracer.class.getName()));
		assertNotSame(factory, area.get(ITestPlaybackFactory.KEY_TEST_PLAYBACK_FACTORY));

		// custom code that names no playback manager gets the built-in one
		new BaseCustomCode() {
		}.exec(tes, new String[0]);
		assertEquals(PlaybackManager.class, ((ITestPlaybackFactory) area.get(ITestPlaybackFactory.KEY_TEST_PLAYBACK_FACTORY)).createPlaybackManager().getClass());
	}
}
