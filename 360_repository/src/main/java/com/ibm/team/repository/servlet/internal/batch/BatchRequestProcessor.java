/*
 * Serves a POST whose body is a multipart/http batch. It checks the method, the content type, the
 * boundary and two X-Jazz headers, then reads the body one part at a time through PartIterator.
 * One PartServletRequest and PartServletResponse pair is reused for every part: initialize loads
 * the next part, the IRequestHandler serves it, and finalizePart flushes and clears the pair. When
 * the part response's local output reaches its buffer size, parts are only parsed, not served,
 * until a part is read completely; finalizeBatchResponse then closes the batch with the same
 * boundary.
 */
package com.ibm.team.repository.servlet.internal.batch;

import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.util.IRequestHandler;
import com.ibm.team.repository.servlet.BatchRequestConstants;
import com.ibm.team.repository.servlet.internal.Messages;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpException;

/**
 * A processor for batched requests and responses
 */
public class BatchRequestProcessor extends BatchRequestConstants {
	
    /**
     * Returns the value of parameter name, or null if value is null, the name is not found after
     * index 0, no '=' follows it, or the value is empty. Only the first occurrence of name is
     * examined. For 'multipart/http; boundary="b1"' the quoted branch returns b1, and for
     * 'multipart/http;boundary=b1;x=y' the default branch stops at ';' and also returns b1.
     */
    public static String extractContentTypeParam(String value, String name ) {
        if ( null!=value ) {
            final int directiveEnd = value.toLowerCase().indexOf(name);	// find the beginning of the parameter (value is lower-cased before the search)
            if (directiveEnd>0) {
                final int end = value.length();
                char c = 0;
                int pos = directiveEnd + name.length(); 
                // skip whitespace
                while (pos < end && ((c=value.charAt(pos)) == ' ' || c == '\t')) {
                    ++pos;
                }
                // expect '='
                if ( c != '=') {
                	// we haven't found the name directive
                    return null;
                }
                // If the name ended the string, the whitespace loop never ran, c stayed 0, and
                // null was returned above.
                ++pos;
                // skip whitespace
                while (pos < end && ((c=value.charAt(pos)) == ' ' || c == '\t')) {
                    ++pos;
                }
                if (pos >= end) {
                    // no value after '='
                    return null;
                }
                // An empty quoted value breaks out of the switch and returns null; a quote with no
                // closing quote yields the rest of the string.
                switch (value.charAt(pos)) {
                	case '\"' : {
                		final int valueStart = ++pos;
                		while ( pos < end && (c=value.charAt(pos))!='\"') {
                			pos++;
                		}
                		if ( pos > valueStart ) {
                			return value.substring(valueStart, pos);
                		}
                		break;
                	}
                	case '\'' : {
                		final int valueStart = ++pos;
                		while ( pos < end && (c=value.charAt(pos))!='\'') {
                			pos++;
                		}
                		if ( pos > valueStart ) {
                			return value.substring(valueStart, pos);
                		}
                		break;
                	}
                	default: { // not a quoted string, find the next delimiter
                		final int valueStart = pos;
                		while ( pos < end && (c=value.charAt(pos))!=';' && c!=',' && c!=' ' && c!='\t') {
                			pos++;
                		}
                		if ( pos > valueStart ) {
                			return value.substring(valueStart, pos);
                		}
                	}
                }
            }
        }
        return null;
    }

	/**
	 * Writes DASHDASH, the boundary encoded in the response encoding (UTF-8, set by process),
	 * DASHDASH and CRLF, then flushes and closes the stream. An IOException here is ignored, so
	 * the caller never sees it.
	 */
	private void finalizeBatchResponse(HttpServletResponse batchResponse, String boundary) {
		try {
			OutputStream batchOutput = batchResponse.getOutputStream();
			batchOutput.write(BATCH_RESPONSE_DASHDASH);
			batchOutput.write(boundary.getBytes(batchResponse.getCharacterEncoding()));
			batchOutput.write(BATCH_RESPONSE_DASHDASH);
			batchOutput.write(BATCH_RESPONSE_CRLF);
			batchOutput.flush();
			batchOutput.close();
		} catch (IOException ignored) {
		}
	}
	 
	/**
	 * Called from a finally block after every part, failed ones included; both objects are cleared
	 * so the next part starts empty.
	 */
	private void finalizePart(PartServletRequest partRequest, PartServletResponse partResponse)
			throws IOException {

		if (!partResponse.isCommitted())
			partResponse.flushBuffer();
		partRequest.recordHeaders(partResponse);
		partRequest.clear();
		partResponse.clear();
	}

	/**
	 * Problems found before any part is read end the call with sendError: 405 for a method other
	 * than POST, 415 for another content type, and 400 for a missing boundary or a bad X-Jazz
	 * header.
	 */
	public void process(HttpServletRequest batchRequest, HttpServletResponse batchResponse, IRequestHandler handler)
			throws IOException {

		if (!"POST".equals(batchRequest.getMethod())) { //$NON-NLS-1$
			batchResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, NLS.bind(Messages
					.getClientString("BatchRequestProcessor.PostMethodOnly"), batchRequest //$NON-NLS-1$
					.getMethod()));
			return;
		}
		String contentType = batchRequest.getHeader("Content-Type"); //$NON-NLS-1$
		// The prefix test is case-sensitive. A null Content-Type passes it, but
		// extractContentTypeParam then returns null, so the request gets the missing-boundary 400.
		if (contentType == null || contentType.startsWith("multipart/http")) { //$NON-NLS-1$
			String boundary = extractContentTypeParam(contentType, "boundary"); //$NON-NLS-1$
			if (boundary == null) {
				batchResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, NLS.bind(Messages
						.getClientString("BatchRequestProcessor.MissingBoundary"), //$NON-NLS-1$
						batchRequest.getContentType()));
				return;
			}

			boolean forceOrdering;
			{
				// The header accepts true or false in any case. If the header is absent the value
				// is false, and any other value gives a 400.
				String forceOrderingHeader = batchRequest.getHeader("X-Jazz-Force-Ordering"); //$NON-NLS-1$
				forceOrdering = false;
				if ((forceOrderingHeader != null)
						&& (!"true".equals(forceOrderingHeader.toLowerCase(Locale.ENGLISH))) //$NON-NLS-1$
						&& (!"false".equals(forceOrderingHeader.toLowerCase(Locale.ENGLISH)))) { //$NON-NLS-1$
					batchResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, NLS.bind(Messages
							.getClientString("BatchRequestProcessor.InvalidForceOrderingValue"), //$NON-NLS-1$
							forceOrderingHeader));
					return;
				}
				forceOrdering = Boolean.parseBoolean(forceOrderingHeader);
			}

			Set<Integer> statusCodesToIgnore = null;
			{
				// A list such as "404, 409" becomes {404, 409}; each entry is trimmed, and a
				// single entry that does not parse rejects the whole batch with 400.
				String statusCodesToIgnoreString = batchRequest
						.getHeader("X-Jazz-Ignore-Response-Status"); //$NON-NLS-1$
				if (statusCodesToIgnoreString != null) {
					statusCodesToIgnore = new HashSet<Integer>();
					String[] codeList = statusCodesToIgnoreString.split(","); //$NON-NLS-1$
					for (int i = 0; i < codeList.length; ++i) {
						try {
							statusCodesToIgnore.add(Integer.parseInt(codeList[i].trim()));
						} catch (Exception e) {
							batchResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, NLS
									.bind(Messages
											.getClientString("BatchRequestProcessor.InvalidIgnoreStatusCodesValue"), //$NON-NLS-1$
											batchRequest.getMethod()));
							return;
						}
					}
				}
			}

			if (statusCodesToIgnore != null) {
				statusCodesToIgnore = Collections.unmodifiableSet(statusCodesToIgnore);
			}

			// The response reuses the request's boundary.
			batchResponse.setContentType(new StringBuilder("multipart/http;version=1.1;msgtype=response;boundary=") //$NON-NLS-1$
					.append(boundary).toString());
			batchResponse.setCharacterEncoding("UTF-8"); //$NON-NLS-1$

			// The finally below closes the input on every exit from the try, including the early
			// return for a missing Content-ID.
			CachingInputStream batchInput = new CachingInputStream(batchRequest.getInputStream());
			try {
				PartIterator iterator = new PartIterator(batchInput, batchRequest.getCharacterEncoding(),
						boundary);
				PartServletRequest partRequest = new PartServletRequest(batchRequest);
				PartServletResponse partResponse = new PartServletResponse(boundary, batchResponse,
						statusCodesToIgnore);
				int status = 0;

				// both ordering modes are processed the same way
				if (forceOrdering || !forceOrdering) {

					boolean parseOnly = false;

					// The loop ends when readNextPart finds no part with headers, or in normal
					// mode when a part is read completely.
					for (;;) {

						try {
							status = iterator.readNextPart();
							// bit 1: a part with headers was found
							if ((status & 1) == 0)
								break;

							// A part without a Content-ID aborts the whole batch with 400. The
							// current part is still finalized, but no closing delimiter is
							// written.
							if (iterator.getPartContentID() == null) {

								batchResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, NLS.bind(
										Messages.getClientString("BatchRequestProcessor.NoValidContentID"), //$NON-NLS-1$
										Integer.valueOf(iterator.getPartCount())));
								return;
							}

							if (!parseOnly) {
								partRequest.initialize(iterator);
								partResponse.initialize(partRequest);
								handler.service(partRequest, partResponse);
							}

						} catch (URISyntaxException e) {
							// These catches turn a failure into an error for this part only, and
							// the loop continues: 400 for URISyntaxException and HttpException,
							// 500 for ServletException with its root cause's message. Other
							// exceptions leave process.
							partResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
						} catch (org.apache.http.HttpException e) {
							partResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
						} catch (ServletException e) {
							partResponse
									.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, (e
											.getRootCause() != null ? e.getRootCause() : e).getMessage());
						} finally {
							finalizePart(partRequest, partResponse);
						}

						// Parse only mode: the buffer size has been reached, we
						// now just count
						if (parseOnly) {
							// bit 2: part has been read completely
							if ((status & 2) != 0) {
								// A part read completely in parse-only mode flushes the buffered
								// output, and the next part is served normally.
								partResponse.getLocalOutputStream().flush();
								iterator.parseOnly(false);
								parseOnly = false;
							}
						}

						else {
							if ((status & 2) != 0) {
								partResponse.getLocalOutputStream().flush();
								break;
							}

							// If the buffer size has been reached, switch to parse only mode
							if (partResponse.getLocalOutputStream().hasReachedBufferSize()) {
								iterator.parseOnly(true);
								parseOnly = true;
							}
						}
					}
				}

				finalizeBatchResponse(batchResponse, boundary);
			} catch (EOFException e) {
				// A body that ends early is reported as a 400 on the batch response.
				batchResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			} finally {
				try {
					batchInput.close();
				} catch (IOException ignore) {
				    
				}
			}
		} else {
			batchResponse.sendError(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, NLS.bind(Messages
					.getClientString("BatchRequestProcessor.MultiPartOnly"), //$NON-NLS-1$
					batchRequest.getContentType()));
		}
	}
}
