/*
 * Builds an integration test in a workspace project, saves it, and generates Java from it through
 * the code generation preferences that the test's feature list selects. It then checks the
 * generated source for the invocation's action, project and tag mappings, compiles that source
 * with the system Java compiler, and runs the compiled test. The test model, the invocation and
 * the tag data store file are all written before generation starts. When the test runs, the fresh
 * classes come ahead of the test class path.
 */
package com.ibm.rational.test.rit.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.rit.models.RIT.RITFactory;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagMode;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;
import com.ibm.rational.test.rit.runtime.action.RITActionRunTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Code generation of a test of the integration test feature, as the integration test code
 * generation plug-in registers it: its invocation becomes an action of the integration test runtime
 * with its project, environment, test and tag mappings (each tag's direction as the test's tag data
 * store says), which compiles and which the kernel's runner
 * runs on the integration tester (the RunTests stand-in); an input tag whose variable has no value
 * makes the integration tester refuse the iteration, and the verdict says so.
 */
@Tag("eclipse")
class RITCodegenTest {

	@Test
	void generatedTestRunsItsInvocationWithItsTagMappings(@TempDir Path dir) throws Exception {
		// The project may already be there from an earlier run, so it is created only when absent.
		// It is opened either way, because folders and files cannot be created in a closed
		// project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IntegrationTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/IntegrationTests/Payments.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		// The test's feature list is what getPreferencesFor is given below, and the assertion
		// there fails if that lookup yields no preferences.
		feature.setValue("com.ibm.rational.test.rit");
		test.getResources().getFeatures().add(feature);
		RITTestInvocation invocation = RITFactory.eINSTANCE.createRITTestInvocation();
		invocation.setName("Transfer");
		invocation.setTestId("transfer1");
		invocation.setProjectPath("Bank/Bank.ghp");
		invocation.setEnvironmentId("env1");
		invocation.setTestPath("/IntegrationTests/Bank/Logical/Transfer.tsq");
		// the test's tag data store makes amount an input and balance an output, whatever the
		// mappings saved
		IFolder logical = project.getFolder("Bank").getFolder("Logical");
		if (!logical.exists()) {
			project.getFolder("Bank").create(true, true, null);
			logical.create(true, true, null);
		}
		IFile tsq = logical.getFile("Transfer.tsq");
		// The file is written only once per workspace, so a file left by an earlier run keeps its
		// content.
		if (!tsq.exists())
			tsq.create(new ByteArrayInputStream(("<editableResource id=\"transfer1\">"
					+ "<tagDataStore inputMode=\"SELECT\" outputMode=\"SELECT\">"
					+ "<tag name=\"amount\"><tagProps><prop key=\"interfaceInput\" value=\"true\"/></tagProps></tag>"
					+ "<tag name=\"balance\"><tagProps><prop key=\"interfaceOutput\" value=\"true\"/></tagProps></tag>"
					+ "</tagDataStore></editableResource>").getBytes(StandardCharsets.UTF_8)), true, null);
		// The modes saved here are the reverse of the tag data store's. The generated code
		// asserted below maps amount as IN and balance as OUT, which shows that the store's
		// directions win over the saved ones.
		invocation.getTagMapping().add(mapping("amount", "transferAmount", TagMode.OUT));
		invocation.getTagMapping().add(mapping("balance", "newBalance", TagMode.IN));
		test.getElements().add(invocation);
		test.save();

		IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
		assertNotNull(prefs, "no code generation of integration test invocations");
		LTTestScriptDefinition script = new LTTestScriptDefinition();
		// The request ties the test model to the project's src folder as output, and init takes it
		// as its only argument. The first storage unit mapped afterwards is read as the generated
		// Java file.
		script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) });
		IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
		// The file is read from its file system location rather than through the workspace, so the
		// text is what sits on disk.
		String code = Files.readString(java.getLocation().toFile().toPath());
		assertTrue(code.contains("extends RITAction"), code);
		assertTrue(code.contains("RITAgentUtil.addProject(\"Bank/Bank.ghp\", \"env1\");"), code);
		assertTrue(code.contains("addMapping(new TagVarMapping(\"amount\", \"transferAmount\", TagVarMapping.MODE.IN));"), code);
		assertTrue(code.contains("addMapping(new TagVarMapping(\"balance\", \"newBalance\", TagVarMapping.MODE.OUT));"), code);

		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classPath = System.getProperty("java.class.path");
		// -proc:none turns off annotation processing. The test JVM's class path supplies the
		// classes the generated action extends. A non-zero result means a compile error, and the
		// source is printed with the failure.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", classPath,
				java.getLocation().toOSString()), code);

		// The compiled classes come first on the class path so that test.Payments is loaded from
		// them. The returned string is the run's log.
		String log = RITActionRunTest.run(dir, "test.Payments", classes + File.pathSeparator + classPath);
		assertTrue(log.contains("RRIT0005E The number of tag values does not match the number of tags."), log);
	}

	/**
	 * Builds one mapping from a tag name, a variable name and a mode, without adding it to any
	 * invocation.
	 */
	private static TagVarMapping mapping(String tag, String variable, TagMode mode) {
		TagVarMapping m = RITFactory.eINSTANCE.createTagVarMapping();
		m.setTagName(tag);
		m.setVariableName(variable);
		m.setMode(mode);
		return m;
	}
}
