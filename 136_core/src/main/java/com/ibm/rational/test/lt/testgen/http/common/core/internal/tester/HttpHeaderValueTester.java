/*
 * Extends the header-exists tester to also test header values. Initialize builds a string
 * evaluator from the configured value and operator, with CONTAINS as the default operator.
 * Evaluate runs that evaluator over every header on the chosen side whose name equals the
 * configured one, ignoring case.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval.IStringEvaluator;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval.StringEvaluationKind;

import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class HttpHeaderValueTester extends HttpHeaderExistsTester {

	private static final String VALUE = "value"; //$NON-NLS-1$
	private static final String OPERATOR = "operator"; //$NON-NLS-1$

	private boolean isNegationOperator;

	private IStringEvaluator evaluator;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		StringEvaluationKind operator = context.getConfiguration().getEnum(OPERATOR, StringEvaluationKind.CONTAINS);
		evaluator = operator.newEvaluator(context.getConfiguration().getString(VALUE));
		isNegationOperator = operator.isNegationOperator();
	}

	@Override
	public boolean evaluate (IHttpPacket packet)
	{
		IBasicHttpMessage message;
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

		List<IHttpHeader> headers = message.getHeaders();
		for(IHttpHeader header : headers) {
			if (headerName.equalsIgnoreCase(header.getKey())) {
				// Without negation, the first matching header whose value the evaluator accepts
				// returns true; with negation, the first one it rejects returns false. For
				// example, with headers X: a and X: b, no negation, and an evaluator that accepts
				// only b: a is skipped and b returns true.
				if (evaluator.evaluate(header.getValue()) != isNegationOperator) {
					return ! isNegationOperator;
				}
			}
		}
		return isNegationOperator;
	}
}
