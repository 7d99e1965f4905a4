/*
 * Matches an HTTP packet when its absolute URL satisfies a string evaluator. The URL is rebuilt
 * from the connection's open packet and the request URI. Initialize builds the evaluator from the
 * configured URL text and operator, with CONTAINS as the default operator.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.ProxyPacketUtil;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval.IStringEvaluator;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval.StringEvaluationKind;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;

/**
 * Testers that checks if the request URL match with the defined rule.
 * 
 * 
 */
public class HttpURLTester extends AbstractPerConnectionHttpPacketTester {

	private static final String PROP_URL = "url"; //$NON-NLS-1$
	private static final String PROP_OPERATOR = "operator"; //$NON-NLS-1$

	private IStringEvaluator evaluator;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		evaluator = context.getConfiguration().getEnum(PROP_OPERATOR, StringEvaluationKind.CONTAINS)
				.newEvaluator(context.getConfiguration().getString(PROP_URL));
	}

	@Override
	public boolean evaluate(IHttpPacket packet, IOpenConnectionPacket openPacket) {
		// A packet seen before its connection's open packet has no open packet to build the URL
		// from, so it never matches.
		if (openPacket == null) {
			return false;
		}
		try {
			URL url = ProxyPacketUtil.getUrl(openPacket, packet.getRequest().getRequestURI());

			return evaluator.evaluate(url.toString());
		} catch (MalformedURLException e) {
			TestgenHttpCommonCorePlugin.getDefault().logError(e);
			return false;
		}
	}

}
