// Stand-in for the test server client's refusal (com.hcl.test.qs.agents): the server answered 401.
package com.hcl.test.qs.agents;

import java.io.IOException;

public class UnauthorizedException extends IOException {
	private static final long serialVersionUID = 1L;

	public UnauthorizedException(String message) {
		super(message);
	}
}
