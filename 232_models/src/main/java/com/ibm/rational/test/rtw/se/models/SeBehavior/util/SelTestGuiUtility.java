package com.ibm.rational.test.rtw.se.models.SeBehavior.util;

import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * What a Selenium test invocation learns from its Java file: its class (the source of the project
 * that holds it) and how it runs, as JUnit tests (the methods annotated Test, or a JUnit 3 test
 * case) or through its main method.
 */
public class SelTestGuiUtility {

	/** The test types of the test navigator that a Selenium test invocation can run. */
	private static final String[] SELENIUM_RESOURCE_TYPES = {
			"com.ibm.rational.test.rtw.se.navigator.junitScripts", //$NON-NLS-1$
			"com.ibm.rational.test.rtw.se.navigator.mainScripts" }; //$NON-NLS-1$

	private static final short JUNIT_3 = 3, JUNIT_4 = 4;

	public static Set<String> getSeleniumResourceTypes() {
		return new LinkedHashSet<String>(List.of(SELENIUM_RESOURCE_TYPES));
	}

	/** @return the invoked test's name: its file's name without extension, else the invocation's */
	public static String getSeleniumTestName(SeleniumTestInvocation st) {
		String path = st.getTestPath();
		if (path != null && !path.isEmpty())
			return new Path(path).removeFileExtension().lastSegment();
		String name = st.getName();
		return name != null && name.endsWith(".java") ? name.substring(0, name.length() - 5) : name; //$NON-NLS-1$
	}

	/** Adds every file of the container and of its folders to the set. */
	public static void recurseList(IContainer container, Set<IFile> files) {
		if (container == null || !container.isAccessible())
			return;
		try {
			for (IResource member : container.members()) {
				if (member instanceof IFile)
					files.add((IFile) member);
				else if (member instanceof IContainer)
					recurseList((IContainer) member, files);
			}
		} catch (CoreException e) {
			// an unreadable folder adds nothing
		}
	}

	/** Names the invocation after the file and sets its source and its test execution from it. */
	public static void populateSeleniumTest(IFile file, SeleniumTestInvocation st) {
		st.setName(file.getName());
		assignTestExecutionToSeleniumTest(st, file);
	}

	/**
	 * Sets the invocation's source (the file's project and its class) and replaces its test
	 * execution by the file's: JUnit where the class holds tests, else its main method.
	 */
	public static void assignTestExecutionToSeleniumTest(SeleniumTestInvocation st, IFile file) {
		CompilationUnit unit = parse(file);
		AbstractTypeDeclaration type = unit == null || unit.types().isEmpty() ? null : (AbstractTypeDeclaration) unit.types().get(0);
		String className = new Path(file.getName()).removeFileExtension().toString();
		if (type != null) {
			className = type.getName().getIdentifier();
			if (unit.getPackage() != null)
				className = unit.getPackage().getName().getFullyQualifiedName() + '.' + className;
		}
		ProjectSource source = SeBehaviorFactory.eINSTANCE.createProjectSource();
		source.setProjectName(file.getProject().getName());
		source.setSourcePath(className);
		st.setSource(source);

		st.getTestExecution().clear();
		JunitExecution junit = SeBehaviorFactory.eINSTANCE.createJunitExecution();
		if (type instanceof TypeDeclaration) {
			TypeDeclaration td = (TypeDeclaration) type;
			for (MethodDeclaration method : td.getMethods()) {
				for (Object modifier : method.modifiers())
					if (modifier instanceof Annotation && isTestAnnotation((Annotation) modifier))
						junit.getTestMethodName().add(method.getName().getIdentifier());
			}
			if (!junit.getTestMethodName().isEmpty()) {
				junit.setJunitRunnerVersion(JUNIT_4);
			} else if (td.getSuperclassType() != null && td.getSuperclassType().toString().endsWith("TestCase")) { //$NON-NLS-1$
				for (MethodDeclaration method : td.getMethods())
					if (method.getName().getIdentifier().startsWith("test") && Modifier.isPublic(method.getModifiers())) //$NON-NLS-1$
						junit.getTestMethodName().add(method.getName().getIdentifier());
				junit.setJunitRunnerVersion(JUNIT_3);
			}
		}
		if (junit.getJunitRunnerVersion() != 0) {
			junit.setMainClassName(className);
			st.getTestExecution().add(junit);
		} else {
			JavaExecution java = SeBehaviorFactory.eINSTANCE.createJavaExecution();
			java.setMainClassName(className);
			st.getTestExecution().add(java);
		}
	}

	private static boolean isTestAnnotation(Annotation annotation) {
		String name = annotation.getTypeName().getFullyQualifiedName();
		return "Test".equals(name) || "org.junit.Test".equals(name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the file's Java syntax tree, or null where it can't be read */
	private static CompilationUnit parse(IFile file) {
		try (InputStream in = file.getContents(true)) {
			ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
			parser.setKind(ASTParser.K_COMPILATION_UNIT);
			parser.setSource(new String(in.readAllBytes(), StandardCharsets.UTF_8).toCharArray());
			return (CompilationUnit) parser.createAST(null);
		} catch (Exception e) {
			return null;
		}
	}
}
