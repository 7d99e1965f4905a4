package com.ibm.rational.test.lt.execution.socket.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.DataCorrelationVar;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The socket data correlation at run time: a harvester takes the bytes of its offset and length
 * (what there is of them in a shorter receive) under the name that the test gives; a substitution
 * replaces its bytes by the variable's value, of whatever length, and leaves them without a value.
 */
class SckDataCorrelationTest {

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void aHarvestedValueReplacesItsBytesAndNoValueLeavesThem() {
		DataCorrelationVar token = new DataCorrelationVar("dcVar0");
		SckDataSub sub = new SckDataSub(token, 6, 5);
		assertEquals("LOGIN T9999\r\n", new String(sub.substituteData(bytes("LOGIN T9999\r\n")), StandardCharsets.ISO_8859_1));

		new SckDataHarvester(token, 6, 5, "token").harvestData(bytes("TOKEN T0001\r\n"));
		assertEquals("token", token.getId());
		assertEquals("T0001", token.getValue());
		assertEquals("LOGIN T0001\r\n", new String(sub.substituteData(bytes("LOGIN T9999\r\n")), StandardCharsets.ISO_8859_1));

		new SckDataHarvester(token, 6, 20, null).harvestData(bytes("TOKEN T00042\r\n"));
		assertEquals("T00042\r\n", token.getValue());
		assertEquals("LOGIN T00042\r\n\r\n", new String(sub.substituteData(bytes("LOGIN T9999\r\n")), StandardCharsets.ISO_8859_1));
	}
}
