package com.ibm.rational.test.lt.kernel.fluent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The results log execution id that the workbench gives a runner for a test run alone
 * (ctrdpTest=...), packed as UserGroupSerializationUtil packs user groups: Base64 of UTF-8.
 */
public final class SingleExecutionCtrdpUtil {
	private SingleExecutionCtrdpUtil() {
	}

	public static String toPackagedStringForTestOnlyCommand(String executionId) {
		return Base64.getEncoder().encodeToString(executionId.getBytes(StandardCharsets.UTF_8));
	}

	/** The execution id, or null for an empty argument. */
	public static String fromPackagedStringForTestOnlyCommand(String packaged) {
		if (packaged == null || packaged.isEmpty())
			return null;
		return new String(Base64.getDecoder().decode(packaged), StandardCharsets.UTF_8);
	}
}
