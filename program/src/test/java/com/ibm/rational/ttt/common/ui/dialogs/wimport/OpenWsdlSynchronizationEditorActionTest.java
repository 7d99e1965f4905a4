package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

/**
 * The synchronization of a WSDL with its URL, as the client's editor changes it: the URL and
 * policy are kept on the WSDL as its URL import keeps them, its last synchronization stays, and the
 * editor is told so that it shows the change.
 */
class OpenWsdlSynchronizationEditorActionTest {

	@Test
	void keepsTheUrlAndPolicyOnTheWsdlAndTellsTheEditor() {
		List<Wsdl> told = new ArrayList<Wsdl>();
		OpenWsdlSynchronizationEditorAction action = new OpenWsdlSynchronizationEditorAction(null, false, told::add);
		assertFalse(action.isEnabled());
		Wsdl wsdl = WsdlCreationUtil.createWsdl("service");
		UtilsSimpleProperty.setPropertyNamed(wsdl.getSimpleProperty(), "WSDLPROPERTY_LASTSYNCHRO", "1000");
		action.setWsdl(wsdl);
		assertTrue(action.isEnabled());

		action.setSynchronization("http://host/service?wsdl", -1L);
		assertEquals("-1", UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_SYNCHRO"));
		assertEquals("http://host/service?wsdl", UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_URL"));
		assertEquals("1000", UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_LASTSYNCHRO"));
		assertEquals(List.of(wsdl), told);
	}
}
