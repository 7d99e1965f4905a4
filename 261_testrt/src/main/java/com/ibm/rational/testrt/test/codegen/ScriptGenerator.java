/*
 * Generates a script file by expanding text templates, stored as ".txt" resources of the TestRT
 * core bundle, against a tree of model objects. The public generateScript resets the run state and
 * expands one template. Each template line is scanned for TEMPLATE tags, which resolve a dotted
 * getter chain and recurse into another template for each resulting element, and for PARAM tags,
 * which resolve a chain and write the value's text. Getters are called by reflection, either on
 * the model element or on a cached helper class loaded by name. Output goes through a buffer that
 * is appended to the file in chunks. The first error cancels the progress monitor, is logged, is
 * marked on the test resource and is sent to the registered error listeners.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.codegen.exception.EmptyValueException;
import com.ibm.rational.testrt.test.codegen.exception.FindTypeException;
import com.ibm.rational.testrt.test.codegen.exception.FindUnionFieldException;
import com.ibm.rational.testrt.test.codegen.exception.MethodCallException;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.codegen.exception.SameAsNoInitException;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.MarkerUtil;
import com.ibm.rational.testrt.util.RealMarkerRegistry;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class ScriptGenerator {

	/**
	 * Chosen by callTemplate from an element's place in a list. With HELPER_ARRAY_POS its name is
	 * appended to the called template's name, so template "Foo" for the first of three elements
	 * becomes "FooFIRST".
	 */
	public enum ArrayPos {
		NONE, // The variable is not part of an array.
		FIRST, // The variable is the first element of an array.
		LAST, // The variable is the last element of an array
		ONE, // The variable is first and last element of an array.
		OTHERS // The parameter is inside the array.
	};

	/**
	 * Once the buffer holds more than this many characters, appendCode flushes it to the script
	 * file.
	 */
	private static final int BUFFER_SIZE = 1000;
	
	/**
	 * Listeners that receive the user-facing message for each reported error, through
	 * errorMessage.
	 */
	ArrayList<IScriptGeneratorErrorListener> _errorListener = new ArrayList<IScriptGeneratorErrorListener>();

	/**
	 * Set whenever a helper loaded during generation is an IndexHelper, so writeTDC dumps the
	 * index that generation filled.
	 */
	IndexHelper indexHelper = null;

	/**
	 * One helper instance per helper class. It is not cleared between generateScript runs, so
	 * helper state carries over on the same generator.
	 */
	private HashMap<Class<?>, Object> helperInstances = new HashMap<Class<?>, Object>();
	
	/**
	 * Records the root element used for error markers: a TestSuite always replaces it, and a
	 * CheckBlock only does so while no TestSuite has been seen.
	 */
	private void checkRootElement(Object element) {
		if (element instanceof CheckBlock && ! (rootElement instanceof TestSuite))
			rootElement = (CheckBlock)element;
		if (element instanceof TestSuite)
			rootElement = (TestSuite)element;
	}

	/**
	 * Calls a public no-argument method by name and returns its result, or null for a null
	 * element. A missing method is logged, which cancels the run, and then yields null. Exceptions
	 * thrown by the method itself arrive wrapped in InvocationTargetException, and log later
	 * unwraps that cause.
	 */
	private Object invoke(Object modelElement, String methodName) throws Throwable {
		Method method = null;
		if (modelElement != null) {
			try {
				checkRootElement(modelElement);
				method = modelElement.getClass().getMethod(methodName);
				return method.invoke(modelElement);
			} catch (NoSuchMethodException e) {
				log(e, null, methodName, modelElement);
			}
		}
		return null;
	}

	/**
	 * Calls a one-argument method, preferring an overload taking EObject when the argument is an
	 * EObject and otherwise falling back to one taking Object. A null argument therefore always
	 * uses the Object overload.
	 */
	private Object invoke(Object modelElement, String methodName, Object o) throws Throwable {
		checkRootElement(modelElement);
		if (o instanceof EObject) {
			try {
				Method method = modelElement.getClass().getMethod(methodName, EObject.class);
				return method.invoke(modelElement, o);
			} catch (NoSuchMethodException e) {
			}
		}
		try {
			Method method = modelElement.getClass().getMethod(methodName, Object.class);
			return method.invoke(modelElement, o);
		} catch (NoSuchMethodException e) {
			log(e, null, methodName, modelElement);
			return null;
		}
	}

	public static final String TESTRT_CODEGEN = "TestRT Codegen"; // $NON-NLS-1$

	/**
	 * Alternation used as group 1 of the PARAM pattern, which captures the text that comes before
	 * the tag.
	 */
	private static final String NOTPARM = "[^<]*|.*<[^P].*|.*<P[^A].*|.*<PA[^R].*|.*<PAR[^A].*|.*<PARA[^M].*";

	private static final String PARMETERCALL = "(" + NOTPARM
			+ ")<PARAM value[ ]*=[ ]*\"([^\"]*)\"([ ]+indent[ ]*=[ ]*\"[^\"]*\")?>(.*)"; //$NON-NLS-1$

	/**
	 * Marks a helper call in a getter chain: the segment "Foo_HELPER_bar" loads class FooHelper
	 * from HELPER_LOCATION and calls its method bar with the current element.
	 */
	private static final String HELPER = "_HELPER_"; // $NON-NLS-1$

	/**
	 * Reserved chain segments: POS appends the ArrayPos name to a template name, and RANK0 and
	 * RANK1 give the element's zero-based or one-based index.
	 */
	private static final String ARRAY_POS = "HELPER_ARRAY_POS"; // $NON-NLS-1$

	private static final String ARRAY_RANK0 = "HELPER_ARRAY_RANK0"; // $NON-NLS-1$

	private static final String ARRAY_RANK = "HELPER_ARRAY_RANK1"; // $NON-NLS-1$

	private static final String HELPER_STRING = "Helper"; // $NON-NLS-1$

	private static final String HELPER_LOCATION = "com.ibm.rational.testrt.test.codegen."; // $NON-NLS-1$

	private static final boolean SUPPRESS_LINE = false; // $NON-NLS-1$

	private static final String STRING_NULL = ""; // $NON-NLS-1$

	private static final String TABULATION = "\t"; // $NON-NLS-1$

	/**
	 * Templates whose name (without its path) starts with FOR_ add one tab to loop_indent, and
	 * templates starting with END_FOR_ remove one tab after they have been read.
	 */
	private static final String LOOP_START_TEMPLATE = "FOR_"; //$NON-NLS-1$

	private static final String LOOP_END_TEMPLATE = "END_FOR_"; //$NON-NLS-1$

	private static final String NEWLINE = "\n"; //$NON-NLS-1$

	private static final String TEMPLATECALL = "([^<]*)<TEMPLATE name[ ]*=[ ]*\"([^\"]*)\"[ ]*param[ ]*=[ ]*\"([^\"]*)\">(.*)"; //$NON-NLS-1$

	private static final String INDENT = "[ \t]*"; //$NON-NLS-1$

	/**
	 * Holds the directory prefix of each template being expanded, so that nested names without a
	 * '/' resolve against their caller's directory. Each nested expansion pushes one entry and
	 * pops it again in its finally block.
	 */
	private Stack<String> pathStack = new Stack<String>();

	private String scriptPath = null;

	/**
	 * One plus the number of newlines written since the last public generateScript call, which is
	 * the output line currently being written.
	 */
	private int lineCount = 1;

	/**
	 * Indentation for the current template line. It is reset to the template's constant
	 * indentation at the start of each line and grows by the leading whitespace before a tag.
	 */
	private String indent = STRING_NULL;

	/**
	 * Extra tabs added by nested FOR_ templates. It is not reset between runs.
	 */
	private String loop_indent = STRING_NULL;

	/**
	 * Script file of the most recent expansion, used by the callTemplate overloads that take no
	 * file.
	 */
	private IFile scFile = null;

	private IProgressMonitor monitor = null;

	private StringBuffer buffer = new StringBuffer();

	private EObjectWithID rootElement = null;

	/**
	 * Test resource containing the top-level element. markError and log use it to find the file
	 * that carries the markers.
	 */
	private TestResource testResource = null;
	
	private ICProject project;

	public ScriptGenerator(ICProject project, IProgressMonitor monitor) {
		this.monitor = monitor;
		this.project = project;
	}

	public ICProject getProject() {
		return project;
	}

	protected String getIndent() {
		return this.indent;
	}

	protected void setIndent(String newIndent) {
		this.indent = newIndent;
	}

	/**
	 * Expands templateName for one element, or for each element of a list, choosing the template
	 * by ArrayPos name or by the element's simple class name. For a list of three the positions
	 * are FIRST, OTHERS, LAST with counts 0, 1, 2; a single-element list gets ONE and count 0. A
	 * non-list gets NONE and count -1.
	 */
	protected void callTemplate(IFile scriptFile, Object modelElements, String templateName, String indentation, ArrayPos elemPos,
			boolean genArrayTemplateCall) {
		if (modelElements == null)
			return;

		if (modelElements instanceof List) {
			ArrayPos pos = ArrayPos.ONE;

			if (((List<?>) modelElements).size() > 1)
				pos = ArrayPos.FIRST;
			int count = 0;
			for (Object listElem : (List<?>) modelElements) {

				if ((count == ((List<?>) modelElements).size() - 1) && (count != 0))
					pos = ArrayPos.LAST;
				else if (count != 0)
					pos = ArrayPos.OTHERS;

				if (genArrayTemplateCall)
					generateScript(scriptFile, listElem, templateName + elemPos, indentation, pos, count, monitor);
				else
					generateScript(scriptFile, listElem, templateName + listElem.getClass().getSimpleName(), indentation, pos, count, monitor);
				count++;
			}
		} else {
			if (genArrayTemplateCall) {
				generateScript(scriptFile, modelElements, templateName + elemPos, indentation, ArrayPos.NONE, -1, monitor);
			} else {
				generateScript(scriptFile, modelElements, templateName + modelElements.getClass().getSimpleName(), indentation, ArrayPos.NONE,
						-1, monitor);
			}
		}
	}

	/**
	 * Same as the ArrayPos overload except that an array-style call appends elemRank, so "Foo"
	 * with rank 1 becomes "Foo1".
	 */
	protected void callTemplate(IFile scriptFile, Object modelElements, String templateName, String indentation, int elemRank,
			boolean genArrayTemplateCall) {
		if (modelElements == null)
			return;

		if (modelElements instanceof List) {
			ArrayPos pos = ArrayPos.ONE;
			if (((List<?>) modelElements).size() > 1)
				pos = ArrayPos.FIRST;
			int count = 0;
			for (Object listElem : (List<?>) modelElements) {

				if ((count == ((List<?>) modelElements).size() - 1) && (count != 0))
					pos = ArrayPos.LAST;
				else if (count != 0)
					pos = ArrayPos.OTHERS;

				if (genArrayTemplateCall)
					generateScript(scriptFile, listElem, templateName + elemRank, indentation, pos, count, monitor);
				else
					generateScript(scriptFile, listElem, templateName + listElem.getClass().getSimpleName(), indentation, pos, count, monitor);
				count++;
			}
		} else {
			if (genArrayTemplateCall)
				generateScript(scriptFile, modelElements, templateName + elemRank, indentation, ArrayPos.NONE, -1, monitor);
			else
				generateScript(scriptFile, modelElements, templateName + modelElements.getClass().getSimpleName(), indentation, ArrayPos.NONE, -1,
						monitor);
		}
	}

	/**
	 * These shorter overloads use scFile and, where no indentation is given, the current indent,
	 * so they are meant to be called from helpers while a template is being expanded.
	 */
	protected void callTemplate(Object modelElements, String templateName) {
		callTemplate(scFile, modelElements, templateName, indent);
	}

	protected void callTemplate(Object modelElements, String templateName, String indentation) {
		callTemplate(scFile, modelElements, templateName, indentation);
	}

	protected void callTemplate(Object modelElements, String templateName, String indentation, boolean genArrayTemplateCall) {
		callTemplate(scFile, modelElements, templateName, indentation, ArrayPos.NONE, genArrayTemplateCall);
	}

	protected void callTemplate(IFile scriptFile, Object modelElements, String templateName, String indentation) {
		callTemplate(scriptFile, modelElements, templateName, indentation, ArrayPos.NONE, false);
	}

	/**
	 * Resolves one getter segment. For a list, the getter is called on each element and list
	 * results are flattened one level, so two elements returning [a, b] and c give [a, b, c]. A
	 * null result is added as a null entry.
	 */
	private Object createElementList(IFile scriptFile, Object modelElement, String childGetter) throws Throwable {
		if (modelElement instanceof List) {
			ArrayList<Object> result = new ArrayList<Object>();
			for (Object listElem : (List<?>) modelElement) {
				Object child = invoke(listElem, childGetter);
				if (child instanceof List) {
					result.addAll((List<?>) child);
				} else {
					result.add(child);
				}
			}
			return result;
		}
		Object child = invoke(modelElement, childGetter);
		return child;
	}

	/**
	 * Entry point for one generation run. It resets the line count, the buffer and the path stack,
	 * finds the enclosing test resource, expands the template, and flushes what remains in the
	 * buffer. The top-level template name needs a '/' after its first character, because a name
	 * without one peeks the now empty path stack. The file must already exist, because the output
	 * is appended to it.
	 */
	public void generateScript(IFile scriptFile, Object o, String templateName, String constantIndentation, IProgressMonitor progress) {
		lineCount = 1;
		buffer = new StringBuffer();
		pathStack.clear();
		monitor = progress;
		testResource = getTestResource(o);
		// With a null file, scriptPath keeps its value from the previous run.
		if (scriptFile!=null) {
			scriptPath = scriptFile.getFullPath().toPortableString();
		}
		generateScript(scriptFile, o, templateName, STRING_NULL, ArrayPos.NONE, -1, monitor);
		if (buffer.length() != 0)
			writeBufferTo(scriptFile);
	}

	/**
	 * Expands one template against element o. pos and count describe o's place in a list and are
	 * used by the array keywords. Each line goes through an inner loop that consumes one tag at a
	 * time and continues with the remainder of the line until the line is fully written or
	 * dropped.
	 */
	@SuppressWarnings("unchecked")
	private void generateScript(IFile scriptFile, Object o, String originalTemplateName, String constantIndentation, ArrayPos pos, int count,
			IProgressMonitor monitor) {
		String templateName = originalTemplateName;
		BufferedReader buf = null;

		// A name such as "c/Main" pushes "c/" and uses "Main" for the loop checks. A later nested
		// "Body" resolves to "c/Body" through the peek below.
		int sepIndex = templateName.lastIndexOf("/"); //$NON-NLS-1$
		String noPathName = templateName;
		if (sepIndex > 0) {
			String path = templateName.substring(0, sepIndex + 1);

			noPathName = templateName.substring(sepIndex + 1, templateName.length());
			pathStack.push(path);
		} else {
			String path = pathStack.peek();
			pathStack.push(path);
			templateName = path + templateName;
		}
		scFile = scriptFile;
		try {
			// A missing template is logged but does not cancel the run; the call simply writes
			// nothing.
			URL url = TestRTTestCore.getDefault().getBundle().getResource(templateName + ".txt"); //$NON-NLS-1$
			if (url == null) {
				Log.log(Log.TSCR1007E_CANNOT_OPEN_TEMPLATE, templateName);
				if (isDebuggingMissingTempate()) {
					System.out.println("Template: " + templateName + " not found");
				}
				return;
			}
			if (noPathName.startsWith(LOOP_START_TEMPLATE)) {
				loop_indent += TABULATION;
			}
			try {
				buf = new BufferedReader(new InputStreamReader(url.openStream()));
			} catch (IOException e1) {
				Log.log(Log.TSCR1007E_CANNOT_OPEN_TEMPLATE, e1, templateName);
				return;
			}
			String line = null;

			/* Compile template */
			Pattern templatePattern = Pattern.compile("([^<]*)<TEMPLATE name[ ]*=[ ]*\"([^\"]*)\"[ ]*param[ ]*=[ ]*\"([^\"]*)\">(.*)");//$NON-NLS-1$

			// Groups: 1 is the text before the tag, 2 is the dotted value chain, 3 is the optional
			// indent attribute, and 4 is the rest of the line.
			Pattern parametersPattern = Pattern.compile("(" + NOTPARM + ")<PARAM value[ ]*=[ ]*\"([^\"]*)\"([ ]+indent[ ]*=[ ]*\"[^\"]*\")?>(.*)"); //$NON-NLS-1$ //$NON-NLS-2$

			Pattern indentPattern = Pattern.compile(INDENT);

			if (noPathName.startsWith("EV_")) {//$NON-NLS-1$
				line = null;
			}
			while ((line = buf.readLine()) != null) {
				boolean dieseLine = false;
				// Because log cancels the monitor, an error also stops every template that is
				// still being expanded at its next line.
				if (monitor != null && monitor.isCanceled())
					return;
				boolean newLine = true;
				// Text before a PARAM tag on a "#line " line is written without the constant or
				// loop indentation.
				if (line.startsWith("#line ")) { //$NON-NLS-1$
					dieseLine = true;
				}
				indent = constantIndentation;
				while (line != null) {
					Matcher templateMatcher = templatePattern.matcher(line);
					Matcher parameterMatcher = parametersPattern.matcher(line);

					if (templateMatcher.matches()) {
						/* Call template */
						String begining = templateMatcher.group(1);
						String templateToCall = templateMatcher.group(2);
						String argList = templateMatcher.group(3);
						Object modelElem = o;

						// On a fresh line, whitespace-only text before the tag becomes part of the
						// indentation passed to the called template instead of being written.
						if (newLine) {
							Matcher indentMatcher = indentPattern.matcher(begining);
							if (indentMatcher.matches() && indentMatcher.groupCount() == 0) {
								indent = indent + begining;
							} else {
								appendCode(scriptFile, begining);
							}
						} else {
							appendCode(scriptFile, begining);
						}
						newLine = false;
						// Any text after a TEMPLATE tag is discarded once the call is made, and no
						// newline is written for that line; the called template supplies its own
						// lines.
						line = templateMatcher.group(4);
						// Each dot-separated segment is applied to the result of the previous one.
						// Once a segment yields null, the remaining segments are skipped and no
						// template is called.
						for (String childGetter : argList.split("\\.")) { //$NON-NLS-1$
							
							if (modelElem != null) {
								// Array keywords expand the template immediately using the
								// element's position or rank, then clear the element so nothing
								// more is called for this tag.
								if (childGetter.startsWith(ARRAY_POS)) {
									callTemplate(scriptFile, modelElem, templateToCall, indent, pos, true);
									modelElem = null;
									continue;
								} else if (childGetter.startsWith(ARRAY_RANK0)) {
									callTemplate(scriptFile, modelElem, templateToCall, indent, count, true);
									modelElem = null;
									continue;
								} else if (childGetter.startsWith(ARRAY_RANK)) {
									callTemplate(scriptFile, modelElem, templateToCall, indent, count + 1, true);
									modelElem = null;
									continue;
								} else if (childGetter.contains(HELPER)) {
									try {
										String helperString = childGetter.substring(0, childGetter.indexOf(HELPER));
										Class helper = getClass().getClassLoader().loadClass(HELPER_LOCATION + helperString + HELPER_STRING);
										Object helperInstance = helperInstances.get(helper);
										if (helperInstance == null) {
											Constructor constructor = null;
											try {
												// A helper may take this generator in its
												// constructor. When that constructor is missing or
												// fails, the no-argument constructor is used.
												constructor = helper.getConstructor(getClass());
												helperInstance = constructor.newInstance(ScriptGenerator.this);
											} catch (Exception e) {
												constructor = helper.getConstructor();
												helperInstance = constructor.newInstance();
											}
											helperInstances.put(helper, helperInstance);
										}
										if (helperInstance instanceof IndexHelper)
											indexHelper = (IndexHelper) helperInstance;
										modelElem = invoke(helperInstance, childGetter.replace(helperString + HELPER, STRING_NULL), modelElem);
									} catch (Throwable e) {
										log(e, templateName, childGetter.replace(HELPER, STRING_NULL), modelElem);
										return;
									}
									continue;
								}

								// Ordinary getters go through createElementList, so a list element
								// is mapped element by element.
								try {
									modelElem = createElementList(scriptFile, modelElem, childGetter);
								} catch (Throwable e) {
									log(new MethodCallException(e), templateName, childGetter.replace(HELPER, STRING_NULL), modelElem);
									return;
								}
							}
						}

						if (modelElem != null) {
							callTemplate(scriptFile, modelElem, templateToCall, indent);
						}

						line = null;
					} else if (parameterMatcher.matches()) {
						/* Write explicit parameter */
						if (newLine) {
							// Whitespace-only text before the tag on a fresh line is added to
							// indent and not written. Other non-empty text is written with the
							// constant and loop indentation, except on "#line" lines.
							Matcher indentMatcher = indentPattern.matcher(parameterMatcher.group(1));
							if (indentMatcher.matches() && indentMatcher.groupCount() == 0 && !parameterMatcher.group(0).equals(STRING_NULL)) {
								indent = indent + parameterMatcher.group(1);
							} else {
								if (!parameterMatcher.group(1).equals(STRING_NULL)) {
									if (dieseLine)
										appendCode(scriptFile, parameterMatcher.group(1));
									else
										appendCode(scriptFile, constantIndentation + loop_indent + parameterMatcher.group(1));
									newLine = false;
								}
							}
						} else {
							appendCode(scriptFile, parameterMatcher.group(1));
						}

						String arg = parameterMatcher.group(2);
						Object modelElem = o;
						boolean use_indent = true;
						// indent="no" turns off the re-indentation of multi-line values below.
						line = parameterMatcher.group(3);
						if (line != null) {
							while (line.length() > 0 && Character.isWhitespace(line.charAt(0))) {
								line = line.substring(1);
							}

							if (line.startsWith("indent") && line.contains("\"no\"")) {
								use_indent = false;
							}
						}
						line = parameterMatcher.group(4);
						for (String s : arg.split("\\.")) { // $NON-NLS-1$

							// The position keyword cannot be written as text, so it is reported as
							// an error, which cancels generation.
							if (s.startsWith(ARRAY_POS)) {
								log(new Throwable(), templateName, s, modelElem);
								return;
							} else if (s.startsWith(ARRAY_RANK0)) {
								appendCode(scriptFile, STRING_NULL + count);
								modelElem = null;
								continue;
							} else if (s.startsWith(ARRAY_RANK)) {
								appendCode(scriptFile, STRING_NULL + (count + 1));
								modelElem = null;
								continue;
							} else if (s.contains(HELPER)) {
								try {
									String helperString = s.substring(0, s.indexOf(HELPER));
									Class helper = getClass().getClassLoader().loadClass(HELPER_LOCATION + helperString + HELPER_STRING);
									Object helperInstance = helperInstances.get(helper);
									if (helperInstance == null) {
										Constructor constructor = null;
										try {
											constructor = helper.getConstructor(getClass());
											helperInstance = constructor.newInstance(ScriptGenerator.this);
										} catch (Exception e) {
											constructor = helper.getConstructor();
											helperInstance = constructor.newInstance();
										}
										helperInstances.put(helper, helperInstance);
									}
									if (helperInstance instanceof IndexHelper)
										indexHelper = (IndexHelper) helperInstance;

									modelElem = invoke(helperInstance, s.replace(helperString + HELPER, STRING_NULL), modelElem);
								} catch (Throwable e) {
									log(e, templateName, s, modelElem);
									return;
								}
								continue;
							}

							try {
								modelElem = invoke(modelElem, s);
							} catch (Throwable e) {
								log(e, templateName, s.replace(HELPER, STRING_NULL), modelElem);
								return;
							}
						}
						// The value's toString is written. Every embedded newline is followed by
						// the indentation so that multi-line values stay aligned: on a fresh line
						// with constant indentation and loop tabs, and mid-line with the current
						// indent.
						if (modelElem != null) {
							String txt = modelElem.toString();
							if (newLine) {
								if (use_indent)
									txt = indent + loop_indent + txt.replaceAll(NEWLINE, NEWLINE + constantIndentation + loop_indent);
								appendCode(scriptFile, txt);
							} else {
								if (use_indent)
									txt = txt.replaceAll(NEWLINE, NEWLINE + indent + loop_indent);
								appendCode(scriptFile, txt);
							}
						}
						// A value that ends in null with nothing after the tag ends the line
						// without a newline. Otherwise the empty remainder reaches the default
						// branch, which writes "\n".
						if ((modelElem == null) && line.equals(STRING_NULL)) {
							line = null;
						}
						newLine = false;
					} else {
						/* Write default text */
						if (line != null) {
							if (newLine) {
								appendCode(scriptFile, constantIndentation + loop_indent + line + NEWLINE);
							} else {
								appendCode(scriptFile, line + NEWLINE);
							}
						}
						line = null;
					}
				}
			}
			// The loop indentation is only reduced once the end template has been fully read
			if (noPathName.startsWith(LOOP_END_TEMPLATE)) {
				String regex = TABULATION;
				loop_indent = loop_indent.replaceFirst(regex, STRING_NULL);
			}
		} catch (IOException e) {
			log(Log.TSCR1008E_CANNOT_READ_TEMPLATE, e, new Object[] { templateName });
		} catch (Throwable e) {
			log(e, templateName, null, o);
		} finally {
			// Balances the push made before the try, including on the early returns for a missing
			// template, cancellation or errors.
			pathStack.pop();
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					log(Log.TSCR1010E_CANNOT_CLOSE_TEMPLATE, e, new Object[] { templateName });
				}
			}
		}
	}

	/**
	 * Appends the buffered text to the file with FORCE and starts a new buffer in the finally
	 * block, so text that failed to write is dropped rather than retried.
	 */
	private void writeBufferTo(IFile scriptFile) {
		String txt = null;
		txt = buffer.toString();
		// getBytes uses the platform's default charset.
		ByteArrayInputStream stream = new ByteArrayInputStream(txt.getBytes());
		try {
			scriptFile.appendContents(stream, IFile.FORCE, new NullProgressMonitor());
		} catch (CoreException e) {
			if (scriptFile != null) {
				log(Log.TSCR1011E_CANNOT_WRITE_GENERATE_SCRIPT, e, new Object[] { scriptFile.getName() });
			}
			if (scriptFile == null) {
				log(Log.TSCR1011E_CANNOT_WRITE_GENERATE_SCRIPT, e, new Object[] { STRING_NULL });
			}
		} finally {
			this.buffer = new StringBuffer();
		}
	}

	/**
	 * Counts newlines before appending so that lineCount, and with it getDieseLineReturn, matches
	 * the text that has been written.
	 */
	private void appendCode(IFile scriptFile, String code) {

		final int len = code.length();
		for (int i = 0; i < len; i++) {
			if (code.charAt(i) == '\n')
				lineCount++;
		}

		this.buffer.append(code);
		if (this.buffer.length() > BUFFER_SIZE) {
			writeBufferTo(scriptFile);
		}
	}

	/**
	 * Dumps the index gathered by an IndexHelper used during generation, or an empty new one if
	 * generation used none.
	 */
	public void writeTDC(IFile file) throws Exception {
		if (indexHelper == null) {
			indexHelper = new IndexHelper();
		}
		indexHelper.dumpIndex(file);
	}

	/**
	 * The list is created on demand if it is null, although the field initializer already creates
	 * it.
	 */
	public void addErrorListener(IScriptGeneratorErrorListener listener)
	{
		if (_errorListener == null)
		{
			_errorListener = new ArrayList<IScriptGeneratorErrorListener>();
		}

		_errorListener.add(listener);

	}

	public void removeErrorListener(IScriptGeneratorErrorListener listener)
	{
		if (_errorListener == null)
			return;

		_errorListener.remove(listener);
	
	}



	/**
	 * Sends msg to every listener in registration order.
	 */
	private void errorMessage(String msg)
	{
		if (_errorListener == null)
		{
			return;
		}

		for (IScriptGeneratorErrorListener list: _errorListener)
		{
			list.errorMessage(msg);
		}
			
	}

	public void clearMarker(Object context) {
		clearMarker(context, true);
	}

	/**
	 * Deletes TestRT problem markers on the test resource's file whose sourceId is TESTRT_CODEGEN
	 * or "ErrorParser". For a TestSuite it also clears each distinct test case called from its
	 * diagram, once per test case.
	 */
	public void clearMarker(Object context, boolean clear_code_gen_markers) {
		if (context instanceof EObject) {
			try {
		 		IMarker[] markerList = getTestResource(context).getIFile().findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE);
				 for (IMarker marker : markerList) {
					 Object attribute = marker.getAttribute("sourceId");
			         if (TESTRT_CODEGEN.equals(attribute) || "ErrorParser".equals(attribute)) {
			        	 marker.delete();
			         }
			     }
			} catch (Exception e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION);	
			}
		}
		if (context instanceof TestSuite) {
			// We must clear markers from test cases as well
			TestSuite ts = (TestSuite)context;
			ArrayList<TestCase> cleaned_test_cases = new ArrayList<TestCase>();
			Diagram d = ts.getDiagram();
			if (d != null) {
				for (Node n : d.getNode()) {
					if (n instanceof TestCaseCall) {
						TestCaseCall tcc = (TestCaseCall)n;
						TestCase tc = tcc.getTestCase();
						if (tc != null && ! cleaned_test_cases.contains(tc)) {
							clearMarker(tc, false);
							cleaned_test_cases.add(tc);
						}
					}
				}
			}
		}
	}

	/**
	 * Places an error marker on the innermost TestedVariable containing context, or else on
	 * rootElement, in the file of the current testResource. Its sourceId lets clearMarker remove
	 * it later, and failures are only logged.
	 */
	private void markError(String message, Object context) {
		if (context instanceof EObject) {
			try {
				Object parentVariable = getParentVariable((EObject) context);
				RealMarkerRegistry real = new RealMarkerRegistry(testResource.getIFile());
				IMarker marker = MarkerUtil.createMarker(real, (EObjectWithID) ((parentVariable != null) ? parentVariable : rootElement),
						IMarker.SEVERITY_ERROR, message, MSG.UNEXPECTED_CODEGEN_ERROR_TITLE, null, null,
						"com.ibm.rational.testrt.test.core.testRTProblemMarker");
				if (rootElement != null) {
					marker.setAttribute("RootTestRTModelId", rootElement.getId());
				}
				marker.setAttribute("sourceId", TESTRT_CODEGEN);
			} catch (Exception e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION);	
			}
		}
	}

	/**
	 * Reports only the first error of a run: the first call cancels the monitor, and later calls
	 * return at once. One level of cause is unwrapped, so an exception thrown inside a reflective
	 * getter is reported as itself rather than as InvocationTargetException. Four exception types
	 * get a specific marker and message naming the outermost variable; every other type gets a
	 * generic marker.
	 */
	private void log(Throwable error, Object template, Object method, Object context) {
		if (monitor.isCanceled())
			return;
		monitor.setCanceled(true);

		Throwable t = error;
		if (t.getCause() != null)
			t = t.getCause();

		ArrayList<Object> args = new ArrayList<Object>();
		if (template != null)
			args.add(template);
		if (method != null)
			args.add(method);
		if (context != null)
			args.add(context.getClass().getSimpleName());
		// The arguments are whichever of template, method and context class name are non-null, in
		// that order.
		if (t instanceof FindTypeException) {
			Log.log(Log.TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER, t, args
					.toArray(new Object[] {}));

			// Retrieve the TestedVariable which type is undefined
			TestedVariable v = getNamedVariable((EObject) context);
			String s1 = (v.getType() != null) ? TypeAccess.getTypeNameFromSymbol(v.getType()) : null;
			
			markError(NLS.bind(MSG.MARKER_UNEXPECTED_CODEGEN_TYPE_ERROR, s1, v.getName()), context);
			errorMessage(NLS.bind(MSG.UNEXPECTED_CODEGEN_TYPE_ERROR, s1, v.getName()));
			
			return;
		} else if (t instanceof FindUnionFieldException) {
			Log.log(Log.TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER, t, args
					.toArray(new Object[] {}));
			
			TestedVariable v = getNamedVariable((EObject) context);
			markError(NLS.bind(MSG.MARKER_UNEXPECTED_CODEGEN_UNION_ERROR,
					v.getName()), context);
			
			errorMessage(NLS.bind(MSG.UNEXPECTED_CODEGEN_UNION_ERROR,
					v.getName()));
			
			return;
		} else if (t instanceof SameAsNoInitException) {
			// The sameas initializer refers something that is not already initialized
			Log.log(Log.TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER, t, args
					.toArray(new Object[] {}));

			TestedVariable v = getNamedVariable((EObject) context);
			IPath tcPath = testResource.getIFile().getFullPath();
			markError(NLS.bind(MSG.MARKER_SAMEAS_NO_INIT_VALUE_ERROR_TC,
					v.getName(), tcPath.toOSString()), context);
			
			errorMessage(NLS.bind(MSG.SAMEAS_NO_INIT_VALUE_ERROR_TC,
					v.getName(), tcPath.toOSString()));
			
			return;
			
		} else if (t instanceof EmptyValueException) {	
			Log.log(Log.TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER, t, args
					.toArray(new Object[] {}));
			TestedVariable v = getNamedVariable((EObject) context);
			IPath tcPath = testResource.getIFile().getFullPath();
			if (context instanceof InitExpNative) {
				markError(NLS.bind(MSG.MARKER_EMTPY_INIT_VALUE_ERROR_TC, v
						.getName(), tcPath.toOSString()), context);

				errorMessage(NLS.bind(MSG.EMTPY_INIT_VALUE_ERROR_TC, v
						.getName(), tcPath.toOSString()));
			} else if (context instanceof EVExpNative) {
				markError(NLS.bind(MSG.MARKER_EMTPY_EV_VALUE_ERROR_TC, v
						.getName(), tcPath.toOSString()), context);

				errorMessage(NLS.bind(MSG.EMTPY_EV_VALUE_ERROR_TC, v
						.getName(), tcPath.toOSString()));
			} else {
				markError(MSG.MARKER_UNEXPECTED_CODEGEN_ERROR, context);
				errorMessage(MSG.UNEXPECTED_CODEGEN_ERROR);
			}
			return;
			
		} else if (t instanceof NoSuchMethodException) {
			Log.log(Log.TSCR1012E_NO_METHOD_FOUND, t, args
					.toArray(new Object[] {}));
		} else if (t instanceof ModelException) {
			Log.log(Log.TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER, t, args
					.toArray(new Object[] {}));
		} else if (t instanceof MethodCallException) {
			// This is a native call error
			Log.log(Log.TSCR1006E_UNEXPECTED_GENERATION_ERROR_NATIVE, t, args
					.toArray(new Object[] {}));
		} else {
			// This is a bug somewhere
			Log.log(Log.TSCR1009E_UNEXPECTED_GENERATION_ERROR_SCRIPT, t, args
					.toArray(new Object[] {}));
		}
		// Reached by the categories that only differ in their log message; they share the generic
		// marker and listener message.
		markError(MSG.MARKER_UNEXPECTED_CODEGEN_ERROR, context);
		errorMessage(MSG.UNEXPECTED_CODEGEN_ERROR);
		
	}
	
	/**
	 * Used for template read, close and write failures. It cancels the monitor and notifies
	 * listeners but creates no marker, and it reports even when the run was already cancelled.
	 */
	public void log(Field field, Throwable t, Object... args) {
		this.monitor.setCanceled(true);
		if (t.getCause() != null) {
			Log.log(field, t.getCause(), args);
		} else {
			Log.log(field, t, args);
		}
		errorMessage(MSG.UNEXPECTED_CODEGEN_ERROR);
	}

	/**
	 * Walks the whole container chain and keeps the last TestedVariable found, so the outermost
	 * one wins. For a field inside a struct variable this returns the struct variable.
	 */
	private TestedVariable getNamedVariable(EObject object) {
		EObject current = object;
		TestedVariable variable = null;
		if (current instanceof TestedVariable) {
			variable = (TestedVariable) current;
		}
		while (current != null) {
			current = current.eContainer();
			if (current instanceof TestedVariable) {
				variable = (TestedVariable) current;
			}
		}
		return variable;
	}

	/**
	 * Returns the first TestedVariable found walking up from object, which is the innermost one,
	 * or null if there is none.
	 */
	private TestedVariable getParentVariable(EObject object) {
		EObject current = object;

		TestedVariable variable = null;
		if (current instanceof TestedVariable) {
			return (TestedVariable) current;
		}
		while (current != null) {
			current = current.eContainer();
			if (current instanceof TestedVariable)
				return (TestedVariable) current;
		}
		return variable;
	}

	/**
	 * Walks up the containers until it reaches a TestResource, or returns null when there is none
	 * or the element is not an EObject.
	 */
	private TestResource getTestResource(Object modelElement) {
		if (!(modelElement instanceof EObject))
			return null;
		EObject current = (EObject) modelElement;
		while (current != null && !(current instanceof TestResource)) {
			current = current.eContainer();
		}
		if (current instanceof TestResource)
			return (TestResource) current;
		return null;
	}
	
	/**
	 * Requires bundle debugging, the codegen option and the missingTemplate option all to be
	 * "true".
	 */
	private boolean isDebuggingMissingTempate() {
		if (TestRTTestCore.getDefault().isDebugging()) {
			String debug = Platform.getDebugOption("com.ibm.rational.testrt.test.core" + "/debug/codegen");
			if (Boolean.parseBoolean(debug)) {
				String debug2 = Platform.getDebugOption("com.ibm.rational.testrt.test.core" + "/debug/codegen/missingTemplate");
				return Boolean.parseBoolean(debug2);
			}
		}
		return false;
	}

	/**
	 * Argument for a "#line" directive naming the line after the current one. With lineCount 10
	 * and script path "/p/t.c" it returns 11 "/p/t.c".
	 */
	public String getDieseLineReturn() {
		return "" + (lineCount + 1) + " \"" + scriptPath + "\"";
	}
}
