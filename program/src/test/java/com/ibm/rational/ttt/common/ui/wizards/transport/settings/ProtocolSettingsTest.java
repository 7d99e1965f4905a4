/*
 * Checks how ProtocolSettings.hasSection picks a preset dialog section from the starter value
 * stored under starterGSC. It returns null when there is no starter or the starter is POST_XML.
 * Otherwise it returns the shared section for that starter.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.jface.dialogs.DialogSettings;
import org.junit.jupiter.api.Test;

/**
 * The client's editor writes the kind of call to add into the end point wizard's settings; the
 * HTTP part of its protocol page starts from that kind's section (method, content type, URL).
 */
class ProtocolSettingsTest {

	@Test
	void eachStarterHasItsSectionAndAnXmlCallKeepsTheWizardSettings() {
		DialogSettings wizard = new DialogSettings("wizard");
		assertNull(ProtocolSettings.hasSection(wizard));
		wizard.put(ProtocolSettings.starterGSC, "POST_XML");
		assertNull(ProtocolSettings.hasSection(wizard));

		wizard.put(ProtocolSettings.starterGSC, "POST_JSON");
		// assertSame shows that the shared section constant itself is returned, not a copy.
		assertSame(ProtocolSettings.JSON_POST_SECTION, ProtocolSettings.hasSection(wizard));
		// The sections hold the method under the key GET and the content type under the empty key.
		// A GET text starter leaves the content type unset.
		assertEquals("POST", ProtocolSettings.JSON_POST_SECTION.get("GET"));
		assertEquals("application/json", ProtocolSettings.JSON_POST_SECTION.get(""));

		wizard.put(ProtocolSettings.starterGSC, "GET_TEXT");
		assertSame(ProtocolSettings.TEXT_GET_SECTION, ProtocolSettings.hasSection(wizard));
		assertEquals("GET", ProtocolSettings.TEXT_GET_SECTION.get("GET"));
		assertNull(ProtocolSettings.TEXT_GET_SECTION.get(""));

		wizard.put(ProtocolSettings.starterGSC, "POST_TEXT");
		assertEquals("text/plain", ProtocolSettings.hasSection(wizard).get(""));

		// The batch starter also presets a URL pattern under HTTP_URL.
		wizard.put(ProtocolSettings.starterGSC, "ODATA_BATCH");
		assertEquals("POST", ProtocolSettings.hasSection(wizard).get("GET"));
		assertEquals("http://hostname/ ... /$batch", ProtocolSettings.hasSection(wizard).get("HTTP_URL"));
	}
}
