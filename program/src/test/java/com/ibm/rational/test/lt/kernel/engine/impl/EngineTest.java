package com.ibm.rational.test.lt.kernel.engine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** What the engine tells about the machine it runs on. */
class EngineTest {
	@Test
	void theAgentsTotalMemoryIsInMegabytesAsTheEngines() {
		Engine engine = Engine.getInstance();
		assertEquals(engine.getTotalMemory(), engine.getEnvironment().getAgent().getTotalMemory());
	}
}
