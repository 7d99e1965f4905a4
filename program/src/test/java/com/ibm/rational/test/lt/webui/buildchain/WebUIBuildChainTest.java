/*
 * Saves a web application's data file with WebUIBuildChain, then checks that the build chain
 * lookup returns a WebUIBuildChain for it. It also checks that this builder claims the file, reads
 * the stored uid back, and builds a property map that it also passes to the progress listener. A
 * second test checks that a data file with no address or name still parses.
 */
package com.ibm.rational.test.lt.webui.buildchain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web UI build chain, found at the model's build chain point for a web application's data file. */
@Tag("eclipse")
class WebUIBuildChainTest {

	/**
	 * JUnit makes a new directory for each test and removes it afterwards; the data files and the
	 * build output directory both live here.
	 */
	@TempDir
	Path dir;

	@Test
	void aWebApplicationsDataFileIsBuilt() throws Exception {
		File file = dir.resolve("shop.wui").toFile();
		WebUIBuildChain.WebUIData data = new WebUIBuildChain.WebUIData("https://", "shop.example", "store");
		data.uid = "web-1";
		// saveDataFile reports success as true; the lookup below reads this file from disk, so it
		// must exist first.
		assertTrue(WebUIBuildChain.saveDataFile(file, data));

		// The lookup goes by the file alone; the test passes null as its first argument.
		IAUTBuilder builder = BuildChainExtensions.getBuilderFor(null, file);
		assertInstanceOf(WebUIBuildChain.class, builder);
		assertEquals(ApplicationOS.WEBUI, builder.getOperatingSystem());
		assertTrue(builder.canHandle(file));
		// The uid comes back from the file's content, not from its name "shop".
		assertEquals("web-1", builder.computeUid(file));

		Map<String, String> reported = new HashMap<String, String>();
		// Only setup records anything; isCancelled returning false keeps the build from stopping
		// early.
		builder.setBuildProgressListener(new IBuildProgressListener() {
			public void setup(int totalWork, Map<String, String> properties) {
				reported.putAll(properties);
			}

			public void subTask(String message) {
			}

			public void worked(int work) {
			}

			public boolean isCancelled() {
				return false;
			}
		});
		// The returned map carries the address and context from the data file under the keys
		// checked below; the protocol is not checked.
		Map<String, String> built = builder.build(dir.toFile(), file, "web-1", 0);
		assertEquals("shop.example", built.get("web_ui_address"));
		assertEquals("store", built.get("web_ui_app_context"));
		// The listener's setup must have received exactly the map that build returned.
		assertEquals(built, reported);

		// a file that holds no JSON object is no web application
		File other = dir.resolve("other.wui").toFile();
		Files.writeString(other.toPath(), "not an application");
		assertFalse(builder.canHandle(other));
	}

	@Test
	void aDataFileWithoutAddressAndNameIsParsed() throws Exception {
		File file = dir.resolve("unnamed.wui").toFile();
		WebUIBuildChain.WebUIData data = new WebUIBuildChain.WebUIData();
		data.uid = "web-2";
		assertTrue(WebUIBuildChain.saveDataFile(file, data));
		// The no-argument constructor leaves address and name unset, yet parseAppFile still yields
		// "nlname" as an empty string rather than failing.
		assertEquals("", new WebUIBuildChain().parseAppFile(file).get("nlname"));
	}
}
