/*
 * Two tests need the workbench: one uses a workspace project, the other the instance preferences.
 * The first writes an older-format datapool file, a zip whose "ResourceContents" entry holds the
 * XMI, then converts it to a CSV dataset and checks both the text and that the datapool is gone.
 * The second sets one default error handler preference, reads the twelve default handlers, and
 * removes the preference afterwards.
 */
package com.ibm.rational.test.common.models.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.common.models.behavior.pref.CommonModelsPreferences;

/**
 * The common model's data in the workbench: a datapool of the older format becomes a CSV dataset
 * (Convert to Dataset), and the default error handlers follow the common models' preferences.
 */
@Tag("eclipse")
class DatapoolToDatasetTest {

	@Test
	void datapoolRecordsBecomeDatasetRows() throws Exception {
		// A project left by an earlier run is reused, and it must be open before files can be
		// created in it.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("DatapoolToDataset");
		if (!project.exists())
			project.create(null);
		project.open(null);
		// There are two variables. The first record fills both cells, the name containing a comma
		// and quotes. The second record has only a name. Cells refer to their variable by path
		// ("//@variables.0") or by id ("v2"), and both forms resolve.
		String xmi = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Common_Datapool:DPLDatapool xmlns:Common_Datapool=\"http:///common/datapool.ecore\" name=\"users\">"
				+ "<variables name=\"name\" id=\"v1\"/><variables name=\"city\" id=\"v2\"/><equivalenceClasses name=\"all\">"
				+ "<records><cells value=\"Smith, &quot;J&quot;\" variable=\"//@variables.0\"/><cells value=\"Paris\" variable=\"v2\"/></records>"
				+ "<records><cells value=\"Lee\" variable=\"//@variables.0\"/></records></equivalenceClasses></Common_Datapool:DPLDatapool>";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("ResourceContents"));
			zip.write(xmi.getBytes(StandardCharsets.UTF_8));
		}
		IFile datapool = project.getFile("users.datapool");
		datapool.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
		IFile dataset = project.getFile("users.csv");

		// After the call with true, the datapool file no longer exists.
		CBTestImpl.createDatasetFromDatapool(datapool, dataset, true);

		// The header comes from the variable names, and lines end in CRLF. The name is quoted
		// because of its comma, with inner quotes doubled, and Lee's missing city becomes an empty
		// field after the comma.
		assertEquals("name,city\r\n\"Smith, \"\"J\"\"\",Paris\r\nLee,\r\n", new String(dataset.getContents().readAllBytes(), StandardCharsets.UTF_8));
		assertFalse(datapool.exists());
		// Reached only when the assertions pass, so a failed run leaves the project for the exists
		// check to reuse.
		project.delete(true, null);
	}

	@Test
	void defaultErrorHandlersContinueUnlessThePreferencesSayOtherwise() {
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(CommonModelsPreferences.NODE);
		// The key is the handler prefix followed by the error type's class name, as read back
		// through eClass().getName().
		node.put(CommonModelsPreferences.DEFAULT_ERROR_HANDLER + "CBErrorTypeConnect", "EXIT_USER");
		try {
			Map<String, CBErrorBehaviorEnum> behaviors = new HashMap<String, CBErrorBehaviorEnum>();
			for (CBError e : CommonModelsPreferences.getDefaultErrorHandlers().getCBErrors())
				behaviors.put(e.getErrorType().eClass().getName(), e.getErrorBehavior().getBehavior());
			// The connect error follows the preference, and a type with no preference, such as
			// server timeout, is CONTINUE.
			assertEquals(12, behaviors.size());
			assertEquals(CBErrorBehaviorEnum.EXIT_USER, behaviors.get("CBErrorTypeConnect"));
			assertEquals(CBErrorBehaviorEnum.CONTINUE, behaviors.get("CBErrorTypeServerTimeout"));
		} finally {
			// Removed in finally so that other tests see the default behaviours.
			node.remove(CommonModelsPreferences.DEFAULT_ERROR_HANDLER + "CBErrorTypeConnect");
		}
	}
}
