package com.ibm.rational.ttt.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The standalone client's start splits the documents to import into WADL and WSDL ones by their path. */
class ConfigurerTest {

	@Test
	void wadlDocumentsAreToldByTheirPathWhateverItsCase() {
		ArrayList<String> uris = new ArrayList<String>(Arrays.asList("http://h/a.wsdl", "http://h/b.WADL",
				"http://h/c.wadl?version=2", "http://h/d?format=wadl", "file:/e.wadl"));
		List<String> wadl = Configurer.filterOutWsdlUris(uris, "wadl");
		assertEquals(Arrays.asList("http://h/b.WADL", "http://h/c.wadl?version=2", "file:/e.wadl"), wadl);
		assertEquals(5, uris.size());
	}
}
