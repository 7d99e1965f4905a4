package com.ibm.team.repository.servlet;

import java.nio.charset.StandardCharsets;

/**
 * The bytes that frame the parts of a batch ("multipart/http") response.
 */
public class BatchRequestConstants {

	public static final byte[] BATCH_RESPONSE_DASHDASH = "--".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static final byte[] BATCH_RESPONSE_CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static final byte[] BATCH_RESPONSE_HEADER_CONTENT_ID = "Content-ID".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static final byte[] BATCH_RESPONSE_COLON = ":".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static final byte[] BATCH_RESPONSE_SPACE = " ".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$

	public static final byte[] BATCH_RESPONSE_COMMA = ",".getBytes(StandardCharsets.US_ASCII); //$NON-NLS-1$
}
