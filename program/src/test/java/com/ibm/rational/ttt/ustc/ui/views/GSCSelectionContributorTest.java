package com.ibm.rational.ttt.ustc.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.views.XMLRequestSelection;

import org.junit.jupiter.api.Test;

/** The key of a selected request's page: by the kind of its data, the standalone client's for its XML requests. */
class GSCSelectionContributorTest {

	@Test
	void aRequestsKeyIsItsKindsAndTheStandaloneClientsXmlRequestsHaveTheirOwn() {
		GSCSelectionContributor contributor = new GSCSelectionContributor();
		Request xml = DataModelCreationUtil.createDefaultXmlMessageCall();
		Request text = DataModelCreationUtil.createDefaultTextMessageCall();
		assertEquals("XML_REQUEST", contributor.getKey(xml)); //$NON-NLS-1$
		assertEquals("TEXT_REQUEST", contributor.getKey(text)); //$NON-NLS-1$
		assertSame(text, contributor.adapt(text), "only XML requests are adapted");

		Object adapted = contributor.adapt(xml);
		assertInstanceOf(XMLRequestSelection.class, adapted);
		assertNull(contributor.getKey(adapted), "the workbench's XML request keeps the key of its kind");
		Configurer.isRCP = true;
		try {
			assertEquals("GSC_XML_REQUEST", contributor.getKey(contributor.adapt(xml))); //$NON-NLS-1$
		} finally {
			Configurer.isRCP = false;
		}
	}
}
