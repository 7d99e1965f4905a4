/*
 * Each test works on a fresh C project "SourceModelC" holding calc.c; the project is created
 * before each test and deleted after it, and some tests add another source. function() finds a
 * function by name among those that TestAssetAccess.getFunctions returns. The tests pass that
 * function to the call, parameter, definition and used-variable queries, and to the diagram
 * factory that builds a test case, then check names, types and counts against the C text.
 */
package com.ibm.rational.testrt.test.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test model's view of a C project's sources, as the new-test wizards and the code generation
 * read them: its functions, the calls that a function makes, and a function's parameters with
 * their declarations, found through the project's index and syntax trees.
 */
@Tag("eclipse")
class SourceModelTest {

	private static final String CALC = "#include <stdio.h>\n"
		+ "/* the sum */\n"
		+ "int add(int a, int b) { return a + b; }\n"
		+ "int sum(int v[4], int) { return add(v[0], v[1]) + add(v[2], v[3]); }\n"
		+ "int compute(int x) {\n"
		+ "  int t = add(x, 1);\n"
		+ "  return sum(0, t) + printf(\"%d\", t);\n"
		+ "}\n";

	private IProject project;
	private ICProject cproject;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("SourceModelC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		project.getFile("calc.c").create(new ByteArrayInputStream(CALC.getBytes(StandardCharsets.UTF_8)), true, null);
		// CDT's model view of the same project, which the source queries take.
		cproject = CCorePlugin.getDefault().getCoreModel().create(project);
	}

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	/**
	 * Adds another C file to the project after setup.
	 */
	private void source(String name, String code) throws Exception {
		project.getFile(name).create(new ByteArrayInputStream(code.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	/**
	 * Returns null when no function has the name; callers cast the result and use it as found.
	 */
	private IFunction function(String name) {
		for (IDeclaration d : TestAssetAccess.getFunctions(cproject, new NullProgressMonitor())) {
			if (d.getElementName().equals(name)) return (IFunction) d;
		}
		return null;
	}

	@Test
	void theCallsOfAFunctionAreTheFunctionsOfTheProjectThatItCalls() throws Exception {
		List<String> names = new ArrayList<String>();
		for (IDeclaration d : TestAssetAccess.getFunctions(cproject, new NullProgressMonitor())) names.add(d.getElementName());
		// Functions are listed in the order of the file.
		assertEquals(List.of("add", "sum", "compute"), names);

		List<String> calls = new ArrayList<String>();
		for (IFunctionDeclaration f : TestAssetAccess.getCalls(function("compute"), new NullProgressMonitor())) calls.add(f.getElementName());
		// printf is declared in no file of the project: it is left out
		assertEquals(List.of("add", "sum"), calls);
		// one entry a call
		assertEquals(2, TestAssetAccess.getCalls(function("sum"), new NullProgressMonitor()).size());
	}

	@Test
	void aFunctionsParametersAreNamedAndTypedFromItsDefinition() throws Exception {
		List<ASTParameter> parameters = new ASTFunction(function("sum")).getParameters();
		assertEquals(2, parameters.size());
		assertEquals("v", parameters.get(0).getName());
		// The array parameter keeps its declared size in its type.
		assertEquals("int[4]", parameters.get(0).getType());
		// an unnamed parameter is numbered
		assertEquals("arg0", parameters.get(1).getName());
		assertEquals("int", parameters.get(1).getType());
		assertNotNull(parameters.get(0).getNode());
	}

	@Test
	void aDefinitionIsFoundByNameAndLeadsBackToItsElement() throws Exception {
		IASTFunctionDefinition def = ASTUtils.findFunctionDefinition("compute", new String[] { "int" }, cproject, new NullProgressMonitor());
		assertEquals("compute", def.getDeclarator().getName().toString());
		assertEquals(5, def.getFileLocation().getStartingLineNumber());
		ICElement element = ASTUtils.getFunctionDefinition(def, cproject);
		assertEquals(function("compute"), element);
		// printf has no definition in the project's files, so the lookup gives null.
		assertNull(ASTUtils.findFunctionDefinition("printf", new String[0], cproject, new NullProgressMonitor()));
	}

	@Test
	void theGlobalsThatAFunctionUsesIncludeThoseThatItPassesToACall() throws Exception {
		// total is only read as an argument to add, yet it must still count as a global that count
		// uses.
		source("count.c", "int total;\nint count(int x) { return add(total, x); }\n");
		List<String> used = new ArrayList<String>();
		for (IVariableDeclaration v : TestAssetAccess.getUsedVariables(function("count"), cproject, new NullProgressMonitor())) used.add(v.getElementName());
		assertEquals(List.of("total"), used);
	}

	@Test
	void aTestCaseOfAFunctionTakingAStructWithAnAnonymousEnumHasItsFields() throws Exception {
		// The struct's first field has an enum type with no tag.
		source("shape.c", "struct shape { enum { ROUND, SQUARE } kind; int size; };\nint area(struct shape s) { return s.size * s.size; }\n");
		TestCase tc = ModelAccess.createTestCase(project.getFile("area.test_case"));
		// The diagram is built from the function, and its first check-block init holds the
		// function's variables.
		tc.setDiagram(DiagramUIFactory.createTestCaseDiagram(tc, function("area"), cproject, new NullProgressMonitor()));
		List<String> fields = new ArrayList<String>();
		for (TestedVariable v : tc.getDiagram().getCheckBlockInits().get(0).getVariables())
			if ("s".equals(v.getName()))
				for (TestedVariable f : v.getStructFields()) fields.add(f.getName());
		// The struct's fields are expected in declaration order, the anonymous-enum field
		// included.
		assertEquals(List.of("kind", "size"), fields);
	}

	@Test
	void anUnsizedArrayParameterIsRegisteredWithTheSizeThatItsVariableGets() throws Exception {
		// The array parameter is declared with no size.
		source("len.c", "int len(char s[]) { return s[0]; }\n");
		TestCase tc = ModelAccess.createTestCase(project.getFile("len.test_case"));
		tc.setDiagram(DiagramUIFactory.createTestCaseDiagram(tc, function("len"), cproject, new NullProgressMonitor()));
		Set<String> arrays = new TreeSet<String>();
		for (Symbol symbol : tc.getSymbols())
			if (symbol.getName().contains("[")) arrays.add(symbol.getName());
		TestedVariable s = tc.getDiagram().getCheckBlockInits().get(0).getVariables().get(0);
		assertEquals("s", s.getName());
		// Exactly one array symbol is expected, named as the type that the variable s got.
		assertEquals(Set.of(s.getType().getName()), arrays);
	}
}
