package com.ibm.rational.test.lt.recorder.core.extensibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A recorder made of several recorders: its session hears one state once all of them agree. */
class CompositeRecorderDelegateTest {

	/** A recorder that cannot start: it reports itself stopped, failed. */
	static class Failing extends BaseRecorderDelegate {
		public void start(boolean recordingEnabled) { getContext().recorderStopped(true); }
		public void stop() { }
		public void pause() { }
		public void resume() { }
	}

	@Test
	void sessionHearsTheStopWhenNoRecorderStarts() throws Exception {
		List<String> heard = new ArrayList<>();
		IRecorderContext session = (IRecorderContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IRecorderContext.class }, (proxy, method, args) -> {
					heard.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
		CompositeRecorderDelegate composite = new CompositeRecorderDelegate(List.of(new Failing(), new Failing())) { };
		composite.initialize(session);
		composite.start(true);
		assertEquals(List.of("recorderStopped true"), heard);
	}
}
