// Stand-in for the team server (the repository that the user service runs in; no server here):
// the identifier of an item: "_" and 22 characters of URL-safe base 64 (128 bits).
package com.ibm.team.repository.common;

import java.security.SecureRandom;
import java.util.Base64;

public final class UUID {

	private static final SecureRandom RANDOM = new SecureRandom();
	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	public static UUID generate() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return new UUID("_" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
	}

	/** @throws IllegalArgumentException when the text is no identifier */
	public static UUID valueOf(String value) {
		if (value == null || !value.matches("_[A-Za-z0-9_-]{22}"))
			throw new IllegalArgumentException("Not a UUID: " + value);
		return new UUID(value);
	}

	public String getUuidValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UUID && ((UUID) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
