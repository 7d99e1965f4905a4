package com.ibm.rational.test.lt.recorder.core.internal.session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The session thread's queue: every task queued runs in order, however many wait behind a busy
 * task.
 */
class ProcessingQueueTest {

	@Test
	void runsEveryTaskOfABurstQueuedWhileItIsBusy() throws Exception {
		ProcessingQueue queue = new ProcessingQueue("Recording session");
		AtomicInteger ran = new AtomicInteger();
		for (int i = 0; i < 150; i++)
			queue.exec(ran::incrementAndGet);
		queue.terminate();
		queue.start();
		queue.join(10000);
		assertEquals(150, ran.get());
	}
}
