/*
 * Exercises the method generator on the Order type of a throwaway project made by the association
 * test's helper, deleting the project afterwards. The first test walks the generator's steps in
 * turn: it picks a free default name and validates a name plus parameters against methods the type
 * already has. It then renders preview text from parameters, a throws list and modifiers, and
 * fills a UML operation. The second test checks which operation parameters go into an existing
 * signature.
 */
package com.ibm.xtools.viz.j2se.ui.internal.am.codegen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.viz.j2se.ui.internal.commands.CreateJ2SEAssociationCommandTest;
import com.ibm.xtools.viz.j2se.ui.internal.util.IAMUIConstants;
import com.ibm.xtools.viz.j2se.ui.internal.util.ParamData;
import com.ibm.xtools.viz.j2se.ui.internal.util.ParamList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IType;
import org.eclipse.uml2.Operation;
import org.eclipse.uml2.Parameter;
import org.eclipse.uml2.ParameterDirectionKind;
import org.eclipse.uml2.VisibilityKind;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Java visualisation's method generator (365) on a Java type, with the code assistant's default
 * preferences (a public void method named "method"): its free name, its check of a signature that the
 * type has, its preview, and the UML operation that it fills in.
 */
@Tag("eclipse")
class AMMethodGeneratorTest {

	@Test
	void aMethodIsNamedFreelyCheckedPreviewedAndModelled() throws Exception {
		IType[] types = CreateJ2SEAssociationCommandTest.types();
		try {
			IType order = types[0];
			// With method(String) already in Order, the default name "method" is taken, so the
			// generator proposes "method1".
			order.createMethod("public void method(String name) {}", null, true, null);
			AMMethodGenerator generator = new AMMethodGenerator(order);
			assertEquals("method1", generator.getGeneratedElementName());

			ParamList names = new ParamList();
			// The middle argument "1" makes this parameter String[], as the preview below shows;
			// "0" gives a plain String.
			names.add(new ParamData("String", "1", "names"));
			assertTrue(generator.validateUIInput("method1", names));
			assertNull(generator.getErrorMessage());
			ParamList name = new ParamList();
			name.add(new ParamData("String", "0", "name"));
			generator.generatedElementName = "method";
			// method with one String parameter matches the signature created above, so validation
			// fails.
			assertFalse(generator.validateUIInput("method", name));
			assertEquals(IAMUIConstants.ERROR_SIG_ALREADY_EXISTS_IN_CLASS, generator.getErrorMessage());
			generator.generatedElementName = null;
			assertFalse(generator.validateUIInput(null, name));
			assertEquals(IAMUIConstants.ERROR_METHOD_NAME_REQUIRED, generator.getErrorMessage());

			// A fresh generator again proposes method1, which both the preview and the operation
			// use.
			generator = new AMMethodGenerator(order);
			generator.setParametersList(names.getArrayList());
			generator.setThrowList(List.of("java.io.IOException"));
			generator.setIsSynchronized(true);
			// Each parameter goes on its own indented line, the throws clause on the next, then an
			// empty body; synchronized comes after the default public visibility.
			assertEquals("public synchronized void method1(\n    String[] names)\n throws java.io.IOException \n{\n\n}",
					generator.generatePreviewText(false));

			Operation operation = new Operation();
			generator.setGeneratedElement(operation);
			generator.generateElement(false);
			assertEquals("method1", operation.getName());
			assertEquals(VisibilityKind.PUBLIC_LITERAL, operation.getVisibility());
			assertFalse(operation.isStatic() || operation.isLeaf());
			// The Javadoc lands in the operation's JavaDoc annotation under Source, with bare
			// @param, @return and @throws tags.
			assertEquals("/**\n * method1\n * @param\n * @return\n * @throws\n */\n",
					operation.getEAnnotation("JavaDoc").getDetails().get("Source"));
		} finally {
			types[0].getJavaProject().getProject().delete(true, true, null);
		}
	}

	@Test
	void anOperationsSignatureHasItsInOutAndInOutParametersOnly() throws Exception {
		IType[] types = CreateJ2SEAssociationCommandTest.types();
		try {
			AMMethodGenerator generator = new AMMethodGenerator(types[0]);
			Operation operation = new Operation();
			// An operation with no parameters gives null rather than an empty array.
			assertNull(generator.buildExistingParamList(operation));
			List<Parameter> parameters = new ArrayList<>();
			for (ParameterDirectionKind direction : new ParameterDirectionKind[] { ParameterDirectionKind.RETURN_LITERAL,
					ParameterDirectionKind.IN_LITERAL, ParameterDirectionKind.OUT_LITERAL, ParameterDirectionKind.INOUT_LITERAL }) {
				Parameter parameter = new Parameter();
				parameter.setDirection(direction);
				// Each parameter's type is its direction's name, so the result shows directly
				// which directions were kept.
				parameter.setType(direction.name());
				parameters.add(parameter);
			}
			operation.getParameters().addAll(parameters);
			// The RETURN parameter is dropped, and the other three keep their order.
			assertArrayEquals(new String[] { "IN_LITERAL", "OUT_LITERAL", "INOUT_LITERAL" }, generator.buildExistingParamList(operation));
		} finally {
			types[0].getJavaProject().getProject().delete(true, true, null);
		}
	}
}
