package com.ibm.rational.test.mt.rmtdatamodel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A manual test script made in the tool's model is saved through the document manager (the
 * document model's factory, on the Hyades test model) and read back with the same steps.
 */
@Tag("eclipse")
class MTModelTest {

	@Test
	void scriptIsSavedAndReadBackWithItsSteps() throws Exception {
		String path = Files.createTempDirectory("mt").resolve("login.rmt").toString();
		IModelDocument script = new MTModel().newDocument(path);
		for (String step : new String[] { "Open the login page", "Log in" }) {
			IModelElement element = script.createStep();
			element.setPropertyNoUndo("Description", step);
			script.getRootBlock().addStatement(element);
		}
		script.save();

		IModelDocument read = new MTModel().openDocument(path);
		List<String> steps = new ArrayList<String>();
		for (Object child : ((ModelElement) read.getRootBlock()).getChildren())
			steps.add(((IModelElement) child).getProperty("Description"));
		// a new script starts with one empty step
		assertEquals(Arrays.asList(null, "Open the login page", "Log in"), steps);
	}

	@Test
	void aFileOfNoDocumentTypeIsNotOpened() throws Exception {
		assertNull(new MTModel().openDocument(Files.createTempFile("mt", ".txt").toString()));
	}
}
