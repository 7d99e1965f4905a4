/*
 * Checks how GSCSelectionContributor keys and adapts requests, and how the client's page
 * contributor names security algorithms. A request's key follows its kind of data. Only XML
 * requests are adapted, into an XMLRequestSelection whose key is null unless Configurer.isRCP is
 * set, in which case it is GSC_XML_REQUEST. The second test sets the client's page contributor
 * beside the workbench's on an XML headers algorithm and a timestamp algorithm.
 */
package com.ibm.rational.ttt.ustc.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.views.XMLRequestSelection;
import com.ibm.rational.ttt.ustc.ui.main.security.XMLHeadersAlgoSpec;

import org.junit.jupiter.api.Test;

/**
 * The key of a selected request's page: by the kind of its data, the standalone client's for its
 * XML requests; that page names the client's XML headers steps too.
 */
class GSCSelectionContributorTest {

	@Test
	void aRequestsKeyIsItsKindsAndTheStandaloneClientsXmlRequestsHaveTheirOwn() {
		GSCSelectionContributor contributor = new GSCSelectionContributor();
		Request xml = DataModelCreationUtil.createDefaultXmlMessageCall();
		Request text = DataModelCreationUtil.createDefaultTextMessageCall();
		assertEquals("XML_REQUEST", contributor.getKey(xml)); //$NON-NLS-1$
		assertEquals("TEXT_REQUEST", contributor.getKey(text)); //$NON-NLS-1$
		// adapt returns a text request as it is, the same instance.
		assertSame(text, contributor.adapt(text), "only XML requests are adapted");

		Object adapted = contributor.adapt(xml);
		assertInstanceOf(XMLRequestSelection.class, adapted);
		// With Configurer.isRCP false, the adapted selection has no key of its own.
		assertNull(contributor.getKey(adapted), "the workbench's XML request keeps the key of its kind");
		// isRCP is static; the finally block sets it back to false, not to any earlier value.
		Configurer.isRCP = true;
		try {
			assertEquals("GSC_XML_REQUEST", contributor.getKey(contributor.adapt(xml))); //$NON-NLS-1$
		} finally {
			Configurer.isRCP = false;
		}
	}

	@Test
	void theStandaloneClientsPageNamesItsXmlHeadersSteps() {
		IChainedAlgorithm headers = XmlsecCreationUtil.createXmlHeadersAlgorithm();
		// Only the client's contributor names the XML headers algorithm, using the public name
		// from XMLHeadersAlgoSpec.
		assertEquals(new XMLHeadersAlgoSpec().getPublicName(), new GSCXMLRequestPageContributor().getAlgorithmName(headers));
		assertNull(new XMLRequestPageContributor().getAlgorithmName(headers), "the workbench's page doesn't know them");
		IChainedAlgorithm timeStamps = XmlsecCreationUtil.createTimeStamps(60);
		// Both contributors name timestamps by TimeStampAlgoSpec's public name.
		assertEquals(new TimeStampAlgoSpec().getPublicName(), new GSCXMLRequestPageContributor().getAlgorithmName(timeStamps));
		assertEquals(new TimeStampAlgoSpec().getPublicName(), new XMLRequestPageContributor().getAlgorithmName(timeStamps));
	}
}
