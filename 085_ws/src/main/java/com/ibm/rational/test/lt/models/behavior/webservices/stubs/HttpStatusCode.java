package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

/** The HTTP status codes that a stub's response answers with (StubResponse.getHttpStatusCode). */
public final class HttpStatusCode {

	public static final String HTTP_STATUS_CODE_200 = "200"; //$NON-NLS-1$

	/** The codes of HTTP/1.1 offered to choose from. */
	public static final String[] HttpStatusCodes = { "100", "101", HTTP_STATUS_CODE_200, "201", "202", "203", "204", "205", "206", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"300", "301", "302", "303", "304", "305", "307", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"400", "401", "402", "403", "404", "405", "406", "407", "408", "409", "410", "411", "412", "413", "414", "415", "416", "417", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$
			"500", "501", "502", "503", "504", "505" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private HttpStatusCode() {
	}

	/** @return whether the text is a status code that a response may have: three digits, 100 to 599 */
	public static boolean isValid(String code) {
		return code != null && code.matches("[1-5][0-9][0-9]"); //$NON-NLS-1$
	}
}
