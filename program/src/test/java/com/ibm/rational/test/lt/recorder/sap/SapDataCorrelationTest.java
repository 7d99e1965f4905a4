package com.ibm.rational.test.lt.recorder.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.internal.testgen.SapProtoAdapter;
import com.ibm.rational.test.lt.recorder.sap.utils.SapShortcutVariable;

import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The SAP data correlation adapter, as the data correlator finds it among the contributed
 * adapters: a value that a field is set to is found where an earlier verification expected it;
 * correlating a test drops the recorded caret moves; a connection by shortcut takes its shortcut
 * from the test's shared variable.
 */
@Tag("eclipse")
class SapDataCorrelationTest {

	private static SapEvent event(String field, String timestamp) {
		return new SapEvent(field, "GuiTextField", "wnd[0]/usr/txt" + field, timestamp); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void aFieldsValueIsFoundWhereAnEarlierScreenShowedIt() {
		LTTest test = SapFactory.createTestSuite("/p/order.testsuite"); //$NON-NLS-1$
		SapConnection connection = new SapConnection("Portal", "", "/H/app1/S/3200", "1", 6); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		SapScreen created = new SapScreen("Standard Order 4711 has been saved", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		SapEvent status = event("ORDER", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		SapGetProperty read = (SapGetProperty) SapFactory.createSapCommand("text", "GP", List.of()); //$NON-NLS-1$ //$NON-NLS-2$
		read.setSapExpectedValue("4711"); //$NON-NLS-1$
		status.getElements().add(read);
		created.getElements().add(status);
		SapScreen change = new SapScreen("Change Sales Order: Initial Screen", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		SapEvent order = event("VBAK-VBELN", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		SapCommandElement typed = new SapCommandElement(String.class.getName(), "4711"); //$NON-NLS-1$
		order.getElements().add(SapFactory.createSapCommand("text", "SP", List.of(typed))); //$NON-NLS-1$ //$NON-NLS-2$
		SapEvent caret = event("VBAK-VBELN", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		caret.getElements().add(SapFactory.createSapCommand("caretPosition", "SP", //$NON-NLS-1$ //$NON-NLS-2$
				List.of(new SapCommandElement(Integer.class.getName(), "4")))); //$NON-NLS-1$
		change.getElements().add(order);
		change.getElements().add(caret);
		test.getElements().add(connection);
		test.getElements().add(created);
		test.getElements().add(change);

		DataCorrelator dc = DataCorrelator.getInstance();
		DCStringLocator value = new DCStringLocator(typed, 0, 4, "4711", "sapValue", ".*", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(dc.canHarvest(value).contains(SapProtoAdapter.class.getName()));
		List<List<?>> sites = dc.findPossibleHarvestSites(test, value, new NullProgressMonitor());
		assertEquals(1, sites.size());
		DCStringLocator site = (DCStringLocator) sites.get(0).get(0);
		assertSame(read.getSapExpectedElement(), site.getAction());
		assertEquals("4711", site.getDataString()); //$NON-NLS-1$

		dc.correlateAll(test);
		// the caret's event goes; a portal session's connection type 6 becomes 5
		assertEquals(List.of(order), List.copyOf(change.getElements()));
		assertEquals(5, connection.getSapConnectionType());
		// a value that no earlier element gives keeps no substitution; a screen takes none
		assertTrue(typed.getSubstituters().isEmpty());
		assertFalse(dc.canSubstitute(new DCStringLocator(created, 0, 1, "S", "sapName", ".*", false)).contains(SapProtoAdapter.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void aShortcutConnectionTakesItsShortcutFromTheSharedVariable() {
		LTTest test = SapFactory.createTestSuite("/p/portal.testsuite"); //$NON-NLS-1$
		SapConnection connection = new SapConnection("Portal", "", "", "1", 4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		test.getElements().add(connection);
		SapShortcutVariable.setSapShortcutVariable(connection);
		assertTrue(SapShortcutVariable.sapShortcutVariableIsSet(connection));
		// one substitution of the whole (placeholder) content, from the variable that the test declares
		assertEquals(1, connection.getSubstituters().size());
		Substituter sub = connection.getSubstituters().get(0);
		assertEquals(connection.getSapShortcutContent().length(), sub.getLength());
		assertTrue(SapShortcutVariable.isSapShortcutVar((CBVar) sub.getDataSource()));
		assertSame(sub.getDataSource(), SapShortcutVariable.getSapShortcutVar(test));
		SapShortcutVariable.setSapShortcutVariable(connection);
		assertEquals(1, connection.getSubstituters().size(), "set twice"); //$NON-NLS-1$
		SapShortcutVariable.resetSapShortcutVariable(connection);
		assertFalse(SapShortcutVariable.sapShortcutVariableIsSet(connection));
		assertEquals(1, connection.getSubstituters().size());
	}
}
