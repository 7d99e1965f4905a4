/*
 * Matches an HTTP packet when the configured side of the message carries at least one header with
 * the configured name; the side is the response unless the kind setting says otherwise. Both
 * settings are read from the tester configuration in initialize, which must run before evaluate.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import org.eclipse.core.runtime.CoreException;

@SuppressWarnings("nls")
public class HttpHeaderExistsTester extends AbstractHttpPacketTester {

	private static final String NAME = "name";
	private static final String KIND = "kind";

	protected String headerName;
	protected MessageKind kind;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		headerName = context.getConfiguration().getString(NAME);
		kind = context.getConfiguration().getEnum(KIND, MessageKind.RESPONSE);
	}

	@Override
	public boolean evaluate (IHttpPacket packet)
	{
		IBasicHttpMessage message;
		// The default branch is reached only if MessageKind gains a constant that is not handled
		// here.
		switch(kind) {
		case REQUEST:
			message = packet.getRequest();
			break;
		case RESPONSE:
			message = packet.getResponse();
			break;
		default:
			throw new IllegalStateException();
		}
		return !message.getHeaders(headerName).isEmpty() ;
	}
}
