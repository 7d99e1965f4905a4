/*
 * Serializes one test resource (a test case, stub, test campaign or test suite) into an indented
 * XML document, optionally linked to an XSL stylesheet. generateXML resolves the CDT project, and
 * initOutput opens the file and creates the static stream and the nested XMLWriter, which writes
 * the XML declaration at once. createOutput then picks a createXMLTag overload by the resource's
 * runtime type, and these overloads walk the model recursively (diagrams, nodes, tested variables,
 * stub behaviors, suite calls). Each element's attributes are gathered in a map and printed by
 * startTag/endTag or start_endTag, with CDT symbols turned into text by displaySymbol. closeOutput
 * flushes and closes the stream even when writing fails.
 */
package com.ibm.rational.testrt.ui.wizards.export;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Loop;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.editors.stub.CallDefinitionUtils;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EMap;

@SuppressWarnings("nls")
public class XMLGenerator
{
	/**
	 * TESTRESOURCE_TAG is the root element written for every resource kind, and CLASS carries the
	 * simple name of the model object's runtime class.
	 */
	protected static final String TESTRESOURCE_TAG="test_resource";
    protected static final String CLASS="class";
    protected static final String NAME="name";
    protected static final String FILE="file";
    protected static final String VERSION="version";
    protected static final String INTERNAL_DOC="internal_doc";
    protected static final String PUBLISHED_DOC="published_doc";
    protected static final String TC_TAG="testcase";
    protected static final String COMMENT="COMMENT";
    
    /**
     * Element and attribute names of the emitted document, so changing a value changes the output
     * format. Some values repeat: CALL_DEFINITION and TESTSUITE_CALL are both call, and STUBS and
     * STUBBED_FUNCTIONS are both stubs, so only the surrounding element tells them apart.
     */
    private static final String HEADER_CODE="header_code";
    private static final String PARAMETER_LIST="parameters";
    private static final String PARAMETER="parameter";
    private static final String TYPE="type";
    private static final String DIAGRAM="diagram";
    private static final String CHECK_BLOCK_INITS="inits";
    private static final String REF="ref";
    private static final String LINK="link";
    private static final String NODES="nodes";
    private static final String NODE="node";
    /**
     * Node geometry attributes. The y and x values also set the order in which createNodesXMLTag
     * writes nodes.
     */
    private static final String X="x";   private static final String Y="y";
    private static final String W="w";   private static final String H="h";
    private static final String BACKGROUND_COLOR="background_color";
    private static final String FOREGROUND_COLOR="foreground_color";
    private static final String ID="id";
    private static final String HAS_CHART_RESULT="has_chart";
    private static final String DATAPOOL="datapool";
    private static final String SOURCE_CODE="source_code";
    private static final String IS_SELECTED="selected";
    private static final String VARIABLES="variables";
    private static final String VARIABLE="variable";
    private static final String ASSET="asset";
    private static final String NATURE="nature";
    private static final String OVERRIDE_TYPE="override_type";
    private static final String FORMAT="format";
    private static final String IS_SIMULATED="simulated";
    private static final String NO_COMPARE="no_compare";
    private static final String INIT="init";
    private static final String EV="expected";
    private static final String MIN="min";
    private static final String MAX="max";
    private static final String EXPRESSION="expression";
    private static final String INCLUDE_MIN="include_min";
    private static final String INCLUDE_MAX="include_max";
    private static final String COMPARATOR="comparator";
    private static final String LINKS="links";
    private static final String SOURCE="source";
    private static final String TARGET="target";
    /**
     * Values of the comparator attribute. getComparatorString maps comparator types 1 to 10 onto
     * the ten symbols after EV_UNCHECK and maps every other type onto EV_UNCHECK.
     */
    private static final String EV_UNCHECK="UNCHECK";
    private static final String EV_EQUAL="==";
    private static final String EV_NOTEQUAL="!="; 
    private static final String EV_GREATER=">";
    private static final String EV_GREATEROREQUAL=">=";
    private static final String EV_LESS="<";
    private static final String EV_LESSOREQUAL="<="; 
    private static final String EV_RANGE_II="[]";
    private static final String EV_RANGE_IE="[[";
    private static final String EV_RANGE_EI="]]";
    private static final String EV_RANGE_EE="][";
    private static final String COLUMN="column";
    private static final String SYNC_WITH="sync_with";
    private static final String SIZE="size";
    private static final String RANGES="ranges";
    private static final String RANGE="range";
    private static final String BEGIN="begin";
    private static final String END="end";
    private static final String OTHER="other";
    private static final String STEP="step";
    private static final String NUMBER="number";
    private static final String STUBS="stubs";
    private static final String TESTED_STUB="tested_stub";
    private static final String BEHAVIOR="behavior";
    private static final String STUB_FILE="stub_file";
    private static final String STUB_FUNCTION="stub_function";
    private static final String CALL_DEFINITION="call";    
    private static final String MODE="mode";
    private static final String UNKNOWN="Unknown";
    private static final String COMPARE="compare";
    private static final String BUILT="built";
    private static final String TESTSUITE_CALL="call";
    private static final String CONFIGURATION="configuration";
    private static final String COMPARE_WITH="compare_with";
    private static final String VALUES="values";
    private static final String VALUE="value";
    private static final String OVERRIDEN="overriden";
    private static final String ENTRY="entry";
    private static final String SEPARATE="separate";
    private static final String REQUIREMENTS="requirements";
    private static final String REQUIREMENT="requirement";
    private static final String FUNCTION="function";
    private static final String FILES="files";
    private static final String CATEGORY="category";
    private static final String INSTRUMENTED="instrumented";
    private static final String STUBBED="stubbed";
    private static final String PATH="path";
    private static final String STUBBED_FUNCTION="stub";
    private static final String STUBBED_FUNCTIONS="stubs";
    private static final String RETURN_VALUE="return";
    
    /**
     * Labels written into a node's type attribute. A node with no name also takes its label as its
     * name. The test case call label is followed by a space and the called test case's name.
     */
    private static final String TESTCASE_CALL_NODEYPE="Test Case Call";
    private static final String TERMINAL_NODETYPE="Terminal";
    private static final String INITIAL_NODETYPE="Entry";
    private static final String INIT_NODETYPE="TestCase Initialization";
    private static final String DECISION_NODETYPE="Decision";
    private static final String CODEBLOCK_NODETYPE="User Code ";
    private static final String CHECKBLOCK_NODETYPE="Check Block";
    
    /**
     * Attributes on a node tag that give, by node id, the source of its incoming link and the
     * targets of its outgoing true and false links, so the flow can be read from the node alone.
     */
    private static final String FROM_NODE="from";
    private static final String TO_FALSE_NODE="false_to";
    private static final String TO_TRUE_NODE="true_to";
    private static final String DESCRIPTION="description";

    /**
     * Static, so every XMLGenerator shares them. initOutput replaces both on each generateXML
     * call, and every createXMLTag method writes through writer.
     */
    private static OutputStream output;
    private static XMLWriter writer;
    /**
     * Both go into the XML declaration. encoding also picks the charset used to turn the written
     * characters into bytes.
     */
    private String version;
    private String encoding;
    /**
     * Stylesheet href for the current generateXML call, or null when none is wanted.
     */
    private String xslfile;
	
	/**
	 * CDT project of the resource being exported. displaySymbol and the StubbedFunction tag look
	 * up variables and functions in it.
	 */
	private ICProject project;
	
	/**
	 * Initializes a new XMLGenerator.
	 * 
	 * @param version	XML version.
	 * @param encoding	XML file encoding.
	 */
	public XMLGenerator(String version, String encoding)
	{
		this.version=version;
		this.encoding=encoding;
	}
	
	/**
	 * Generates an XML report.
	 * 
	 * @param res		Resource to write to XML.
	 * @param file		File to write.
	 * @param xslFileName	XSL stylesheet referenced by the document, or null.
	 * @return			Stream the document was written to.
	 * @throws IOException
	 * @throws CoreException	Thrown by the CDT class reader.
	 */
	public OutputStream generateXML(TestResource res, String file, String xslFileName) throws IOException, CoreException {
		xslfile=xslFileName;
		// Resolved before the file is opened, because symbol lookups during writing need it.
		project=TestRTMBuild.getDefault().getCProject(res.getIFile().getProject());
		// Creating the writer writes the XML declaration, so it comes before the stylesheet
		// instruction that createOutput adds.
		initOutput(file);
		try
		{
			createOutput(res);
		}
		finally
		{
			// Runs even when writing throws, so buffered text is flushed and the file closed. The
			// exception then reaches the caller, and the file keeps whatever was written up to
			// that point.
			closeOutput();
		}
		// The returned stream has already been closed by closeOutput.
		return output;
	}
	
	/**
	 * Initializes the ouput file.
	 * 
	 * @param file	Output file path.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void initOutput (String file) throws FileNotFoundException, IOException
	{
		// FileOutputStream truncates any file already at this path.
		output=new BufferedOutputStream(new FileOutputStream(file));
		writer=new XMLWriter(output,version,encoding);
	}
		
	/**
	 * Creates and writes the output from the given TestResource. 
	 * @param  res		Resource to write in .xml
	 * @throws IOException 	
	 * @throws CoreException	Thrown by the CDT class reader.
	 */
	private void createOutput (TestResource res) throws IOException, CoreException
	{
		// The stylesheet processing instruction is written between the declaration and the root
		// element, in the prolog where stylesheet instructions are read.
		if (xslfile != null)
		{
			writer.writeln("<?xml-stylesheet type=\"text/xsl\" href=\"" + xslfile + "\" ?>");
		}
		// A resource of any other type produces a document holding only the declaration and the
		// optional stylesheet instruction.
		if (res instanceof TestCase)
		{
			createXMLTag((TestCase)res);
		}
		else if (res instanceof Stub)
		{
			createXMLTag((Stub)res);
		}
		else if (res instanceof TestCampaign)
		{
			createXMLTag((TestCampaign)res);
		}
		else if (res instanceof TestSuite)
		{
			createXMLTag((TestSuite)res);
		}
	}
	
	/**
	 * Closes the outupt file.
	 * @throws IOException
	 */
	private static void closeOutput () throws IOException
	{
		// The XMLWriter buffer must be flushed before the underlying stream is closed, or its last
		// text is lost.
		writer.flush();
		output.close();	
	}
	
	/**
	 * @return an empty attribute map.
	 */
	private Map<String,String> createTestAttr ()
	{
		// A fresh map for each tag, so attributes never carry over from one element to the next.
		HashMap<String,String> params = new HashMap<String,String>();
		return params;
	}

	/**
	 * @param obj	Object whose simple class name is stored as attribute
	 */
	private Map<String,String> createTestObjectAttr (Object obj)
	{
		Map<String,String> params = createTestAttr();
		// Takes the runtime class of the object, not its declared type.
		params.put (CLASS,obj.getClass().getSimpleName());
		return params;
	}
	/**
	 * @param ts	TestResource providing name, version and file path
	 */
	private Map<String,String> createTestResourceAttr(TestResource ts)
	{
		Map<String,String> params = createTestObjectAttr(ts);
		// name is optional. version and file are always written, and file is the workspace full
		// path in portable form with forward slashes.
		if (ts.getName() != null)
		{
			params.put (NAME, ts.getName());
		}
		params.put (VERSION, ts.getVersion().getName());
		params.put (FILE, ts.getIFile().getFullPath().toPortableString());
		
		return params;
	}
	
	/**
	 * Creates all TestCaseParameterDefinition XML tags within the given list.
	 * @param list		List of  TestCaseParameterDefinition to create tag
	 * @throws IOException
	 */
	private void createTestCaseParametersXMLTag (List<TestCaseParameterDefinition> list) throws IOException
	{
		Map<String,String> params = createTestAttr();
		// The parameters element is written even when the list is empty.
		writer.startTag (PARAMETER_LIST,params);
		for (TestCaseParameterDefinition obj: list)
		{
			createXMLTag (obj);
		}
		writer.endTag (PARAMETER_LIST);
	}

	/**
	 * Creates the TestCaseParameterDefinition XML tag.
	 * 
	 * @param p		TestCaseParameterDefinition to create tag
	 * @throws IOException
	 */
	private void createXMLTag (TestCaseParameterDefinition p) throws IOException
	{
		Map<String,String> params = createTestAttr();
		if (p.getName() != null)
		{
			params.put (NAME, p.getName());
		}
		params.put (TYPE, displaySymbol(p.getSymbol()));
		// The comment attribute is left out when the comment is null or empty.
		if (p.getComment() != null && p.getComment().length()>0)
		{
			params.put (COMMENT, p.getComment());
		}
		writer.start_endTag (PARAMETER, params);
	}
	

	/**
	 * Creates all CheckBlockInit XML tags within right XML block { @value CHECK_BLOCK_INITS } .
	 * @param list	List of CheckBlock to have all Nodes in XML tag
	 * @throws IOException
	 */
	private void createCheckBlockInitXMLTag (List<CheckBlock> list) throws IOException
	{
		// An empty list writes nothing at all, not even an empty inits element.
		if (list.size() == 0) 
		{
			return;
		}
		Map<String,String> params = createTestAttr();
		writer.startTag (CHECK_BLOCK_INITS,params);
		for (CheckBlock obj: list)
		{
			// Only a reference by id is written here. The full node appears inside the nodes
			// element.
			createNodeRefXMLTag (obj);
		}
		writer.endTag (CHECK_BLOCK_INITS);
	}

	/**
	 * Creates the node XML tag using adequate node id.
	 * @param n	Node to create tag
	 * @throws IOException
	 */
	private void createNodeRefXMLTag (Node n) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put (REF, n.getId());
		writer.start_endTag (NODE, params);
	}
	
	/**
	 * Creates an initialicezation tag within { @value INIT } XMl tag.
	 * @param exp	Init to convert in XML attributes
	 * @throws IOException
	 */
	private void createXMLTag (InitializeExpression exp) throws IOException
	{
		Map<String,String> params = createTestObjectAttr(exp);
		params.put(ID, exp.getId());
		String sexp=null;
		// When the expression belongs directly to a TestedVariable, the label is computed from the
		// variable. Otherwise it is computed from the expression itself with the flag set to true.
		if (exp.eContainer() instanceof TestedVariable)
		{
			sexp = TestedVariableUtil.computeInitName((TestedVariable)exp.eContainer());
		}
		else
		{
			sexp = TestedVariableUtil.computeInitName(exp, true);
		}
		params.put(EXPRESSION, sexp);
		
			// Adds other values
		if (exp instanceof InitExpOneField)
		{
			params.put (VARIABLE, ((InitExpOneField)exp).getFieldID());
		}
		else if (exp instanceof InitExpDatapool)
		{
			InitExpDatapool ide = (InitExpDatapool)exp;
			params.put(COLUMN, ide.getColumn());
		}
		else if (exp instanceof InitExpSerie)
		{
			InitExpSerie ide = (InitExpSerie)exp;
			params.put(MIN, ide.getMin().getNativeExpression());
			params.put(MAX, ide.getMax().getNativeExpression());
			params.put(STEP, ide.getStep().getNativeExpression());
			// getString turns a null number into an empty attribute.
			params.put(NUMBER, getString(ide.getNumber()));
		}
		else if (exp instanceof InitExpForeach)
		{
			// A foreach becomes an open init element with each child as a nested init element,
			// written recursively. The return skips the self-closing tag used for every other
			// kind.
			writer.startTag (INIT, params);
			
			InitExpForeach c = (InitExpForeach)exp;
			for (InitExpSimple e : c.getChildren())
			{
				createXMLTag (e);
			}
			writer.endTag (INIT);
			return;
		}
		writer.start_endTag (INIT, params);
	}
	
	private String getComparatorString (EVComparator comp)
	{
	    // Maps on the type value. For example, type 3 gives >, type 7 gives [], and a type outside
	    // 1 to 10 falls out of the switch to UNCHECK.
	    switch (comp.getType())
	    {
		case 1 :
			return EV_EQUAL;
		case 2 :
			return EV_NOTEQUAL;
		case 3 :
			return EV_GREATER;
		case 4 :
			return EV_GREATEROREQUAL;
		case 5 :
			return EV_LESS;
		case 6 :
			return EV_LESSOREQUAL;
		case 7 :
			return EV_RANGE_II;
		case 8 :
			return EV_RANGE_IE;
		case 9 :
			return EV_RANGE_EI;
		case 10 :
			return EV_RANGE_EE;
	    }	
		return EV_UNCHECK;
	}

	/**
	 * Writes an expected tag within { @value EV } XML tag.
	 * @param	exp -> ExpectedExpression to convert in XML attributes
	 * @throws IOException
	 */
	private void createXMLTag (ExpectedExpression exp) throws IOException
	{
		Map<String,String> params = createTestObjectAttr(exp);
		String sexp=null;
		// The label comes from the owning TestedVariable when the expectation is its direct child,
		// and from the expectation itself otherwise.
		if (exp.eContainer() instanceof TestedVariable)
		{
			sexp = TestedVariableUtil.computeEVName((TestedVariable)exp.eContainer());
		}
		else
		{
			sexp = TestedVariableUtil.computeEVName(exp);
		}
		params.put(EXPRESSION, sexp);
		
		// A no-check expectation keeps only class and expression. Every other kind gets the
		// attributes of the first branch that matches.
		if (!(exp instanceof EVExpNoCheck))
		{
			// A checked expectation with a null comparator gets no comparator attribute and goes
			// on to the remaining branches.
			if (exp instanceof EVExpChecked && ((EVExpChecked)exp).getComparator() != null)
			{
				params.put(COMPARATOR, getComparatorString(((EVExpChecked)exp).getComparator()));
			}
			else if (exp instanceof EVExpRange)
			{
				params.put(MIN, ((EVExpRange)exp).getMin().getNativeExpression());
				params.put(MAX, ((EVExpRange)exp).getMax().getNativeExpression());
				// The include flags are written as true or false, or as empty when null.
				params.put(INCLUDE_MIN, getString(((EVExpRange)exp).getIncludeMin()));
				params.put(INCLUDE_MAX, getString(((EVExpRange)exp).getIncludeMax()));
			}
			else if (exp instanceof EvExpOneField)
			{
				params.put (VARIABLE, ((EvExpOneField)exp).getFieldID());
			}
			else if (exp instanceof EVExpDatapool)
			{
				EVExpDatapool edp = (EVExpDatapool)exp;
				params.put(COLUMN, edp.getColumn());
				// sync_with holds the id of the object it is synchronized with and is left out
				// when there is none.
				if (edp.getSyncWith() != null)
				{
					params.put(SYNC_WITH, edp.getSyncWith().getId());
				}
			}
		}		
		// This test runs whatever the no-check result was. A multi expectation becomes an open
		// expected element holding its children, each written recursively.
		if (exp instanceof EVExpMulti)
		{
			writer.startTag (EV,params);
			
			EVExpMulti multi = (EVExpMulti)exp;
			for (ExpectedExpression exp2: multi.getChildren())
			{
				createXMLTag (exp2);
			}
			writer.endTag (EV);
			return;
		}
		writer.start_endTag (EV, params);
	}
	
	/**
	 * Creates a TestedVariable XML tag.
	 * 
	 * @param tv	Tested variable to convert tag in.
	 * @throws IOException
	 */
	private void createXMLTag (TestedVariable tv) throws IOException { 
		// Uses the default element name variable. ParameterCall and CallsDefinition use the
		// two-argument form so the same structure is named init, expected or return.
		createXMLTag(VARIABLE, tv);
	}

	/**
	 * Creates a TestedVariable XML tag.
	 *
	 * @param tag	XML tag.
	 * @param tv	Tested variable to convert tag in.
	 * @throws IOException	Thrown by output stream
	 */
	private void createXMLTag (String tag, TestedVariable tv) throws IOException
	{
		// The variable's own attributes go on the open tag. Then come, in order, its init, its
		// expected value, nested struct fields, array ranges and the other element, each one level
		// deeper.
		Map<String,String> params = createTestAttr();
		params.put (ID, tv.getId());
		params.put (NAME, TestedVariableUtil.getNameLabel(tv));
		params.put (NATURE, tv.getNature().getLiteral());
		if (tv.getOverrideType() != null)
		{
			params.put (OVERRIDE_TYPE, displaySymbol(tv.getOverrideType()));
		}
		if (tv.getType()!= null)
		{
			params.put (TYPE, displaySymbol(tv.getType()));
		}
		if (tv.getFormat()!= null && tv.getFormat() != DisplayType.NONE)
		{
			params.put (FORMAT,tv.getFormat().getLiteral());
		}
		if (tv.getIsSimulated() != null)
		{
			params.put (IS_SIMULATED,getString(tv.getIsSimulated()));
		}
		if (tv.getNoCompare() != null)
		{
			params.put (NO_COMPARE,getString(tv.getNoCompare()));
		}
		if (tv.getVariable() != null)
		{
			params.put (ASSET,displaySymbol(tv.getVariable ()));
		}
		// size is written only when the variable has array ranges, and its value comes from
		// getArraySize.
		if (tv.getArrayRanges().size() > 0)
		{
			params.put (SIZE,tv.getArraySize().toString());
		}
		writer.startTag (tag,params);
		createXMLTag (tv.getInitValue());
		createXMLTag (tv.getExpectedValue());
		// Struct fields recurse through createVariablesXMLTag, which writes nothing for an empty
		// list, so a leaf variable has no variables child.
		createVariablesXMLTag (tv.getStructFields());
		if (tv.getArrayRanges().size() > 0)
		{
			createTestedRangesXMLTag (tv.getArrayRanges());
		}
		if (tv.getArrayOthers() != null)
		{
			// The other element wraps a full variable element for getArrayOthers.
			createArrayOthers (tv.getArrayOthers());
		}
		writer.endTag (tag);
	}

	/**
	 * if others != null
	 */
	private void createArrayOthers (TestedVariable r) throws IOException
	{
		// A null attribute map prints a bare other tag.
		writer.startTag (OTHER,null);
		createXMLTag (r);
		writer.endTag (OTHER);
	}

	private void createXMLTag (TestedRange r) throws IOException
	{
		Map<String,String> params = createTestAttr();
		// begin and end are written as integers, or as empty when null. The range element then
		// holds the variable for that range.
		params.put (BEGIN, getString(r.getBegin()));
		params.put (END, getString(r.getEnd()));
		writer.startTag (RANGE, params);
		createXMLTag (r.getVariable());
		writer.endTag (RANGE);
	}
	
	/**
	 * @param ranges	List of ranges to convert it in tag
	 * @throws IOException Thrown by output stream
	 */
	private void createTestedRangesXMLTag (List<TestedRange> ranges) throws IOException
	{
		// An empty list writes nothing.
		if (ranges.size() == 0) return;
		writer.startTag (RANGES, null);
		for (TestedRange r: ranges)
		{
			createXMLTag (r);
		}
		writer.endTag (RANGES);
	}

	/**
	 * @param variables	List of variables to convert it in tag
	 * @throws IOException
	 */
	private void createVariablesXMLTag (List<TestedVariable> variables) throws IOException
	{
		// Used for struct fields, check block variables and suite variables. An empty list writes
		// nothing, so no empty variables element appears.
		if (variables.size() == 0) return;
		writer.startTag (VARIABLES,null);
		for (TestedVariable tv : variables)
		{
			createXMLTag (tv);
		}
		writer.endTag (VARIABLES);
	}
	
	/**
	 * @param p		InstanciationParameter to convert it in tag
	 * @param tc	TestCaseParameterDefinition to get parameter inforamtion from
	 * @throws IOException
	 */
	private void createXMLTag (InstanciationParameter p, TestCaseParameterDefinition tc) throws IOException
	{
		Map<String,String> params = createTestAttr();
		// id and value come from the instantiation. name and comment are added only when a
		// matching definition was found, so an unmatched parameter keeps just id and value.
		params.put(ID, p.getParameterId());
		params.put(VALUE, p.getValue());
		if (tc != null)
		{
			params.put(NAME, tc.getName());
			params.put(COMMENT, tc.getComment());
		}
		writer.start_endTag (PARAMETER, params); // tag->parameter
	}
	
	/**
	 * Creates an XML tag from a given node.
	 *  
	 * @param n			Node to convert it in tage
	 * @param parent	TestResource parent if present or null parent
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (Node n, TestResource parent) throws IOException
	{
		// The whole attribute map must be complete before startTag, because the open tag is
		// printed in one go. Child elements follow afterwards.
		Map<String,String> params = createTestObjectAttr(n);
		params.put(ID, n.getId());
		params.put (X, getString(n.getX()));
		params.put (Y, getString(n.getY()));
		params.put (W, getString(n.getW()));
		params.put (H, getString(n.getH()));
		
		// Only the source of the first input link is recorded as from, even when several links
		// enter the node.
		if (n.getInputs()!=null && n.getInputs().size()>0)
		{
			params.put(FROM_NODE, n.getInputs().get(0).getSource().getId());
		}
		// The output link of an activity node gives true_to. For a Decision, the false output is
		// added below as false_to.
		if (n instanceof ActivityNode)
		{
			if (((ActivityNode)n).getOutput()!=null)
			{
				params.put(TO_TRUE_NODE, ((ActivityNode)n).getOutput().getTarget().getId());
			}
		}

		if (n.getBackground() != null)
		{
			params.put (BACKGROUND_COLOR,n.getBackground().toString());
		}
		if (n.getForeground() != null)
		{
			params.put (FOREGROUND_COLOR,n.getForeground().toString());
		}
		// Attributes that depend on the node kind. The first matching kind wins, and a kind not
		// listed here gets no type attribute.
		if (n instanceof CheckBlock) {
			CheckBlock cb = (CheckBlock)n;
			params.put(HAS_CHART_RESULT, getString(cb.getChartResultActivated()));
			
			if (cb.getDatapool()!=null)
			{
				params.put(DATAPOOL, cb.getDatapool().getId());
			}
			params.put (TYPE, CHECKBLOCK_NODETYPE);
		}
		else if (n instanceof CodeBlock)
		{
			CodeBlock cb = (CodeBlock)n;
			if (cb.getComment() != null && cb.getComment().length()>0)
			{
				params.put (COMMENT, cb.getComment());
			}
			params.put (SOURCE_CODE,cb.getSourceCode());
			params.put (TYPE, CODEBLOCK_NODETYPE);
		}
		else if (n instanceof Decision)
		{
			Decision d = (Decision)n;
			if (d.getComment() != null && d.getComment().length()>0)
			{
				params.put (COMMENT, d.getComment());
			}
			params.put (SOURCE_CODE, d.getCondition());
			params.put (TYPE, DECISION_NODETYPE);
			if (d.getOutputFalse() != null)
			{
				params.put (TO_FALSE_NODE, d.getOutputFalse().getTarget().getId());
			}
		} 
		else if (n instanceof InitBlock)
		{
			params.put (TYPE, INIT_NODETYPE);
			// The header code comes from the owning test case, not from the node, and is written
			// only when it is not empty.
			if (parent instanceof TestCase && ((TestCase)parent).getHeaderCode()!= null && ((TestCase)parent).getHeaderCode().length()> 0)
			{
				params.put (HEADER_CODE, ((TestCase)parent).getHeaderCode());
			}
		}
		else if (n instanceof Initial)
		{
			params.put (TYPE, INITIAL_NODETYPE);
		}
		else if (n instanceof Terminal)
		{
			params.put (TYPE, TERMINAL_NODETYPE);
		}
		else if (n instanceof TestCaseCall)	
		{
			TestCaseCall d = (TestCaseCall)n;
			// Describes the called test case: its published documentation, its file path and its
			// name, which is appended to the type label. For example, a called case named Init
			// gives Test Case Call Init.
			params.put (COMMENT, d.getComment());
			params.put (DESCRIPTION, d.getTestCase().getPublishedDocumentation());
			params.put (FILE, d.getTestCase().getIFile().getFullPath().toPortableString());
			params.put (IS_SELECTED,getString(d.getIsSelected()));
			params.put (TYPE, TESTCASE_CALL_NODEYPE + " " + d.getTestCase().getName());
		} 		
		
		// An unnamed node is named after its type label, so an unnamed Decision gets the name
		// Decision.
		if (n.getName() != null && n.getName().length() > 0)
		{
			params.put (NAME,n.getName());
		}
		else
		{
			params.put (NAME,params.get(TYPE));
		}
		
		// Children depend on the kind. A check block lists its variables. An init block inside a
		// test case lists the case's parameters and stubs. A test case call lists its
		// instantiation parameters. The empty branches write no children.
		writer.startTag (NODE, params);
		if (n instanceof CheckBlock)
		{
			CheckBlock cb = (CheckBlock)n;
			createVariablesXMLTag (cb.getVariables());
		} 
		else if (n instanceof CodeBlock)
		{
			
		}
		else if (n instanceof Decision)
		{
			
		} 
		else if (n instanceof InitBlock)
		{
			if (parent instanceof TestCase)
			{
				createTestCaseParametersXMLTag (((TestCase)parent).getParameters());
				createStubsXMLTag (((TestCase)parent).getStubs());
			}
		}
		else if (n instanceof Initial)
		{
			
		}
		else if (n instanceof Loop)
		{
			
		} 
		else if (n instanceof Terminal)
		{
		}
		else if (n instanceof TestCaseCall)
		{
			TestCaseCall tc = (TestCaseCall)n;
			// The parameters element is opened only when the call has instantiation parameters.
			if (tc.getParameters().size()> 0)
			{
				writer.startTag (PARAMETER_LIST,null);
				for (InstanciationParameter p : tc.getParameters())
				{
					TestCaseParameterDefinition found = null;
					// A linear search of the called test case's definitions for the same id. The
					// first match is used.
					for (TestCaseParameterDefinition def : tc.getTestCase().getParameters())
					{
						if (def.getId().equals(p.getParameterId()))
						{
							found = def;
							break;
						}
					}
					createXMLTag (p, found);
				}
				writer.endTag (PARAMETER_LIST);
			}
		}
		writer.endTag (NODE);
	}

	/**
	 * Creates a node map XML tag.
	 * 
	 * @param list		List of nodes to create a XML tag
	 * @param parent	TestResource parent or null.
	 * @throws IOException Thrown by output stream
	 */
	private void createNodesXMLTag (List<Node> list, TestResource parent) throws IOException
	{
		Map<String,String> params = createTestAttr();
		writer.startTag (NODES, params);
		
		// Sort the list by Y,X to have nodes in the visible order
		List<Node> snodes = new ArrayList<Node>();
		snodes.addAll(list);
		Collections.sort (snodes, new Comparator<Node>() {
			public int compare(Node o1, Node o2) {
				// Orders by y, then x, both ascending. Nodes at (x 10, y 50), (x 5, y 50) and (x
				// 0, y 80) come out as (5, 50), (10, 50), (0, 80), so top to bottom and then left
				// to right.
				return (o1.getY().intValue()-o2.getY().intValue()) != 0 ? (o1.getY().intValue()-o2.getY().intValue()) : (o1.getX().intValue()-o2.getX().intValue());
			}
		});
		
		for (Node obj: snodes)
		{
			createXMLTag (obj, parent);
		}
		writer.endTag (NODES);
	}

	/**
	 * @param l Add a XML link tag
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (Link l) throws IOException
	{
		Map<String,String> params = createTestObjectAttr(l);
		params.put (SOURCE, l.getSource().getId());
		params.put (TARGET, l.getTarget().getId());
		// Written as an open tag and a close tag with nothing between them. startTag and endTag
		// keep the indentation level balanced.
		writer.startTag (LINK, params);
		writer.endTag (LINK);
	}

	/**
	 * @param list	List of links to create a XML links tag
	 * @throws IOException
	 */
	private void createLinksXMLTag (List<Link> list) throws IOException
	{
		// The links element is written even for an empty list.
		writer.startTag (LINKS, null);
		for (Link obj: list)
		{
			createXMLTag (obj);
		}
		writer.endTag (LINKS);
	}

	/**
	 * @param d		Diagram to transform in XML tags
	 * @param parent	TestResource parent
	 * @throws IOException
	 */
	private void createXMLTag (Diagram d, TestResource parent) throws IOException
	{
		// The order inside diagram is check block init references, then nodes, then links, so each
		// reference points to a node written after it.
		writer.startTag (DIAGRAM, null);
		createCheckBlockInitXMLTag(d.getCheckBlockInits());
		createNodesXMLTag (d.getNode(),parent);
		createLinksXMLTag (d.getLinks());
		writer.endTag (DIAGRAM);
	}

	/**
	 * @param tstub Create a TestedStub tag
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (TestedStub tstub) throws IOException
	{
		Map<String,String> params = createTestAttr();
		// The behavior is looked up by the name stored on the tested stub. When none is found, the
		// behavior attribute is left out.
		StubBehavior sb = StubAccess.getBehavior (tstub.getStub(), tstub.getStubBehaviorName());
		if (sb != null)
		{
			params.put(BEHAVIOR,sb.getName());
		}
		params.put(STUB_FUNCTION, displaySymbol(tstub.getStub().getStubbedFunction()));
		params.put(STUB_FILE, tstub.getStub().getIFile().getFullPath().toPortableString());
		writer.start_endTag (TESTED_STUB,params);
	}

	/**
     * @param list	List of stubs to create a XML stubs tag
	 * @throws IOException
	 */
	private void createStubsXMLTag (List<TestedStub> list) throws IOException
	{
		// The stubs element is written even when the list is empty.
		writer.startTag (STUBS,null);
		for (TestedStub obj: list)
		{
			createXMLTag (obj);
		}
		writer.endTag (STUBS);
	}
	
	/**
	 * @param tc	Create a TestCase XML tag
	 * @throws IOException
	 */
	private void createXMLTag (TestCase tc) throws IOException
	{
		Map<String,String> params = createTestResourceAttr(tc);
		params.put (INTERNAL_DOC, tc.getInternalDocumentation());
		params.put (PUBLISHED_DOC, tc.getPublishedDocumentation());
		params.put (ASSET, displaySymbol(tc.getTestedAsset()));
		// The diagram is the test case's only child. Its parameters and stubs appear inside the
		// init block node.
		writer.startTag (TESTRESOURCE_TAG, params);
		createXMLTag (tc.getDiagram(),tc);
		writer.endTag (TESTRESOURCE_TAG);
	}

	/**
	 * @param pc	Creates a ParameterCall tag
	 * @throws IOException
	 */
	private void createXMLTag(ParameterCall pc) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put(NAME, pc.getName());
		params.put(TYPE, displaySymbol(pc.getType()));
		// mode is the literal of the parameter's mode enum.
		params.put(MODE, pc.getMode().getLiteral());
		if (pc.getOverrideType() != null)
		{
			params.put (OVERRIDE_TYPE, displaySymbol(pc.getOverrideType()));
		}
		writer.startTag (PARAMETER, params);
		// Init and expected values are nested variable structures named init and expected. Each is
		// left out when null.
		if (pc.getInitialValue() != null)
		{
			createXMLTag (INIT,pc.getInitialValue());
		}
		if (pc.getExpectedValue() != null)
		{
			createXMLTag (EV,pc.getExpectedValue());
		}
		writer.endTag (PARAMETER);
	}

	/**
	 * @param match		Create a match tag
	 * @throws IOException
	 */
	private void createXMLTag(ICallMatch match) throws IOException
	{
		// A range match gives a self-closing range with min and max. An others match gives an
		// empty other element. Any other match kind writes nothing.
		if (match instanceof CallRange)
		{
			CallRange r = (CallRange)match;
			Map<String,String> params = createTestAttr();
			params.put (MIN, getString(r.getMin()));
			params.put (MAX, getString(r.getMax()));
			writer.start_endTag(RANGE, params);
		}
		else if (match instanceof CallOthers)
		{
			writer.start_endTag(OTHER,null);
		}
	}

	/**
	 * @param call	Create a call tag
	 * @throws IOException
	 */
	private void createXMLTag(CallsDefinition call) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put(TYPE,displaySymbol(call.getReturnType()));
		// name holds the text form of the match as built by CallDefinitionUtils.strMatch. The
		// match is also written as structure in the last child.
		params.put(NAME, CallDefinitionUtils.strMatch(call.getMatch()));
		if (call.getReturnOverrideType() != null)
		{
			params.put(OVERRIDE_TYPE,displaySymbol(call.getReturnOverrideType()));
		}
		if (call.getSourceSet() != null)
		{
			params.put(SOURCE,call.getSourceSet());
		}
		// Children come in order: one parameter element per ParameterCall, then the return value
		// as a return element, then the match.
		writer.startTag(CALL_DEFINITION,params);
		{
			for (ParameterCall param : call.getParameters())
			{
				createXMLTag(param);
			}
			createXMLTag(RETURN_VALUE,call.getReturnValue());
			createXMLTag(call.getMatch());
		}
		writer.endTag(CALL_DEFINITION);
	}

	/**
	 * @param stb
	 * @throws IOException
	 */
	private void createXMLTag (StubBehavior stb) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put(NAME,stb.getName());
		if (stb.getComment() != null && stb.getComment().length() > 0)
		{
			params.put(COMMENT,stb.getComment());
		}
		// Each call definition of the behavior becomes a nested call element, in list order.
		writer.startTag (BEHAVIOR, params);
		for (CallsDefinition call: stb.getDefinitions())
		{
			createXMLTag (call);
		}
		writer.endTag (BEHAVIOR);
	}

	
	/**
	 * @param	s	Stub to write
	 * @throws 	IOException Thrown by output stream
	 */
	private void createXMLTag (Stub s) throws IOException
	{
		Map<String,String> params = createTestResourceAttr(s);
		// asset holds the display text of the stubbed function. Each behavior then becomes a child
		// element.
		params.put(ASSET, displaySymbol(s.getStubbedFunction()));
		writer.startTag (TESTRESOURCE_TAG, params);
		for (StubBehavior stb: s.getStubBehaviors())
		{
			createXMLTag (stb);
		}

		writer.endTag (TESTRESOURCE_TAG);
	}

	/**
	 * @param r		Creates a requirement XML tag
	 * @throws IOException
	 */
	private void createXMLTag(Requirement r) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put(NAME, r.getName());
		// The comment is written whenever it is not null, even when empty.
		if (r.getComment() != null)
		{
			params.put(COMMENT, r.getComment());
		}
		writer.start_endTag(REQUIREMENT, params);
	}

	/**
	 * @param rqs	a List of requirement to create it
	 * @throws IOException Thrown by output stream
	 */
	private void createRequirementsXMLTag(List<Requirement> rqs) throws IOException
	{
		// An empty list writes nothing.
		if (rqs.size() == 0)
		{
			return;
		}
		writer.startTag(REQUIREMENTS,null);
		for (Requirement r : rqs)
		{
			createXMLTag (r);
		}
		writer.endTag(REQUIREMENTS);
	}

	/**
	 * @param fct
	 * @throws IOException
	 */
	private void createXMLTag (StubbedFunction fct) throws IOException
	{
		Map<String,String> params = createTestAttr();
		// A new Symbol carrying only the name lets the function be shown and looked up through the
		// same helpers used for model symbols.
		Symbol s = TestassetFactory.eINSTANCE.createSymbol();
		s.setName(fct.getSymbolName());
		params.put (FUNCTION, displaySymbol(s));
		try
		{
			// file is added only when the function is found in the project. A CoreException is
			// logged and the tag is still written without file.
			IFunctionDeclaration v= TestAssetAccess.getFunction(s, project, null);
			if (v != null)
			{
				params.put(FILE, v.getTranslationUnit().getResource().getFullPath().toPortableString());
			}
		} 
		catch (CoreException e)
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		writer.start_endTag(STUBBED_FUNCTION, params);
	}
	
	/**
	 * @param fcts	a List stub function of to create its XML tags
	 * @throws IOException Thrown by output stream
	 */
	private void createStubbedFunctionsXMLTag(List<StubbedFunction> fcts) throws IOException
	{
		if (fcts.size() == 0)
		{
			return;
		}
		writer.startTag(STUBBED_FUNCTIONS, null);
		for (StubbedFunction r : fcts)
		{
			createXMLTag (r);
		}
		writer.endTag(STUBBED_FUNCTIONS);
	}

	/**
	 * @param f
	 * @throws IOException
	 */
	private void createXMLTag(ContextFile f) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put (PATH, f.getPortablePath());
		// name is the last path segment, so src/util/io.c gives io.c.
		params.put(NAME, new Path(f.getPortablePath()).lastSegment());
		// The built, instrumented and stubbed flags are written as true or false, or as empty when
		// null.
		params.put (BUILT, getString(f.getIsBuild()));
		params.put (INSTRUMENTED, getString(f.getIsInstrumented()));
		params.put (STUBBED, getString(f.getIsStub()));
		writer.start_endTag(FILE,params);
	}

	/**
	 * @throws IOException
	 */
	private void createXMLTag(ContextFileCategory cat) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put (ID, cat.getId());
		// One file element per context file in the category, inside a category element named by
		// its id.
		writer.startTag(CATEGORY,params);
		for (ContextFile f : cat.getFiles())
		{
			createXMLTag (f);
		}
		writer.endTag(CATEGORY);
	}
	
	/**
	 * @param cats
	 * @throws IOException
	 */
	private void createContextFilesXMLTag(List<ContextFileCategory> cats) throws IOException
	{
		// An empty list writes nothing.
		if (cats.size() == 0)
		{
			return;
		}
		writer.startTag(FILES,null);
		for (ContextFileCategory r : cats)
		{
			createXMLTag (r);
		}
		writer.endTag(FILES);
	}
	
	/**
	 * @param ts
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (TestSuite ts) throws IOException
	{
		Map<String,String> params = createTestResourceAttr(ts);
		params.put (COMPARE, getString(ts.getIsCompareMode()));
		params.put (SEPARATE, getString(ts.getIsSeparateTester()));
		// The header code is written only when it is not empty.
		if (ts.getHeaderCode() != null &&  ts.getHeaderCode().length()>0)
		{
			params.put (HEADER_CODE, ts.getHeaderCode());
		}
		// Children come in order: the main diagram, then the optional error diagram as a second
		// diagram element, then stubbed functions, requirements, variables and context files. Each
		// of the last four is left out when empty.
		writer.startTag(TESTRESOURCE_TAG,params);
		createXMLTag (ts.getDiagram(),ts);
		if (ts.getOnError() != null)
		{
            createXMLTag (ts.getOnError(),ts);			
		}
		createStubbedFunctionsXMLTag (ts.getStubbedFunctions());
		createRequirementsXMLTag(ts.getRequirements());
		createVariablesXMLTag(ts.getVariables());
		createContextFilesXMLTag(ts.getContextFileCategories());
		writer.endTag(TESTRESOURCE_TAG);
	}

	/**
     * @param entry
	 * @throws IOException
	 */
	private void createXMLTag (final Map.Entry<String, OverrideValue> entry) throws IOException
	{
		Map<String,String> params = createTestAttr();
		params.put(NAME, entry.getKey());
		// overriden is the entry's flag as true or false, or empty when null.
		params.put(OVERRIDEN,getString(entry.getValue().getIsOverrided()));
		params.put (VALUE,entry.getValue().getValue());
		writer.start_endTag(ENTRY, params);
	}
	
	/**
	 * @param map
	 * @throws IOException
	 */
	private void createValuesXMLTag (EMap<String, OverrideValue> map) throws IOException
	{
		writer.startTag(VALUES, null);
		for (int i=0;i<map.size();i++)
		{
			// Entries are read by index through EMap.get(int), which returns the entry at that
			// position, so they come out in the map's order.
			Map.Entry<String,OverrideValue> entry = map.get(i);
			createXMLTag (entry);
		}
		writer.endTag(VALUES);
	}
	/**
	 * @param ts
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (TestSuiteCall ts) throws IOException
	{
		Map<String,String> params = createTestAttr ();
		params.put(BUILT,getString(ts.getIsBuild()));
		params.put(COMPARE,getString(ts.getIsCompare()));
		// file is the suite's full path in its default string form.
		params.put(FILE,ts.getTestSuite().getIFile().getFullPath().toString());
		params.put(CONFIGURATION, ts.getConfiguration());
		params.put(NAME, ts.getTestSuite().getName());
		// compare_with is written only when comparison is on and a target is set.
		if (ts.getIsCompare() && ts.getCompareWith() != null)
		{
			params.put(COMPARE_WITH, ts.getCompareWith());
		}
		// With override values, the call is an open element holding a values list. Otherwise it is
		// self-closing.
		if (ts.getOverrideCompareWith().size()>0)
		{
			writer.startTag (TESTSUITE_CALL, params);
			createValuesXMLTag(ts.getOverrideCompareWith());
			writer.endTag (TESTSUITE_CALL);
		}
		else
		{
			writer.start_endTag (TESTSUITE_CALL, params);
		}
	}
	
	/**
	 * @param cmp
	 * @throws IOException Thrown by output stream
	 */
	private void createXMLTag (TestCampaign cmp) throws IOException
	{
		Map<String,String> params = createTestResourceAttr(cmp);
		writer.startTag (TESTRESOURCE_TAG, params);

		// A campaign's only children are its suite calls, in list order.
		for (TestSuiteCall ts: cmp.getCalls())
		{
			createXMLTag (ts);
		}	
		writer.endTag (TESTRESOURCE_TAG);
	}
	

	/**
	 * Associates the CDTasset to the element name.
	 * 
	 * @param 	symbol	Variable, type, function or stub to write in XML.
	 * @return	Display text of the symbol, or null.
	 */
	private String displaySymbol(Symbol symbol)
	{
		// A variable is shown as its type name, a space and its name, a function as its signature,
		// and a type by its type name. A variable or function that is not found gives Unknown. A
		// CoreException is logged and breaks out, giving null, as do symbol kinds with no case.
		switch (TestAssetAccess.getSymbolType(symbol))
		{
			case Variable :
			case VariableDeclaration :
				try
				{
					IVariableDeclaration v= TestAssetAccess.getVariable(symbol, project, null);
					// For example, a variable of type int named counter gives int counter.
					return (v != null) ? (v.getTypeName() + " " + v.getElementName()) : UNKNOWN;
				} 
				catch (CoreException e)
				{
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			break;
			
			case FunctionDeclaration :
			case Function :
				try
				{
					IFunctionDeclaration v= TestAssetAccess.getFunction(symbol, project, null);
					return (v != null) ? (v.getSignature()) : UNKNOWN;
				}
				catch (CoreException e)
				{
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			break;

			case Type :
			case UserType : 
				return TypeAccess.getTypeNameFromSymbol(symbol);
		}
		return null;
	}

	public String getDateString(long timeStamp)
	{

		Date date = new Date(timeStamp);
		// Uses a long date and a short time in the default locale, so the text differs from one
		// locale to another.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
		return format.format(date).toString();
	}
	
	private String getString(Integer val) {
		// An absent value gives an empty string, so the attribute is still written, with no text.
		if (val == null)
			return "";
		return val.toString();
	}

	private String getString(Boolean val) {
		if (val == null)
			return "";
		return val.toString();
	}

	/*******************************************************************************************
	 * <i>↑↑↑ XMLGenerator Section ↑↑↑<br>
	 * XMLWriter Section ↓↓↓</i> 
	 *******************************************************************************************/
	
	private static class XMLWriter extends BufferedWriter
	{
		/**
		 * Current indentation depth in tabs. startTag raises it after printing and endTag lowers
		 * it before printing, so matching open and close tags line up in the same column.
		 */
		protected int tab;
		
		public XMLWriter (OutputStream output,String version,String encoding) throws IOException
		{
			// Characters are encoded with the same encoding that is written into the
			// declaration.
			this (new OutputStreamWriter(output,encoding),version,encoding);
		}
		
		public XMLWriter (Writer output,String version,String encoding) throws IOException
		{
			super (output);
			tab=0;
			// Written at construction, so the declaration is always the document's first line.
			writeln("<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>");
		}
		
		private void writeln (String text) throws IOException
		{
			write (text);
			newLine();
		}
		
		public void endTag (String name) throws IOException
		{
			// Lowered first so the close tag prints at the depth of its open tag.
			tab--;
			printTag ("/"+name,null,false);
		}
		
		private void printTabulation () throws IOException
		{
			for (int i=0;i<tab;i++)
			{
				super.write('\t');
			}
		}
		
		public void printTag(String name, HashMap<String, String> parameters, boolean close) throws IOException
		{
			// Always indents and ends the line.
			printTag (name, parameters, true, true, close);
		}
		
		private void printTag(String name, Map<String,String> parameters, boolean shouldTab, boolean newLine, boolean close) throws IOException
		{
			// The whole tag is built in a buffer and written after the indentation, as one line
			// when newLine is set.
			StringBuffer sb = new StringBuffer();
			sb.append('<');
			sb.append(name);
			if(parameters != null)
			{
				// Attributes follow the key set order of the map. With a HashMap this is not the
				// order of the put calls.
				final Enumeration<String> e=Collections.enumeration(parameters.keySet());
				while (e.hasMoreElements())
				{
					sb.append(" ");
					String key=e.nextElement();
					sb.append(key);
					sb.append("=\"");
					// String.valueOf turns a null attribute value into the four letters null, so a
					// missing documentation or comment is written as null rather than dropped. The
					// value is then escaped; for example a"b becomes a&quot;b.
					sb.append(getEscaped(String.valueOf(parameters.get(key))));
					sb.append("\"");
				}
			}
			// close adds a slash for a self-closing tag, such as node ref="n1" followed by />.
			if(close) sb.append('/');
			sb.append('>');
			if(shouldTab) printTabulation();
			if(newLine) writeln(sb.toString());
			else write(sb.toString());
		}
		
		public void startTag(String name, Map<String,String> parameters) throws IOException
		{
			startTag (name, parameters, true);
			// Raised after printing so that children indent one tab deeper than this tag.
			tab++;
		}

		/**
		* @param name		Name of tag
		* @param parameters	Map to print the content
		* @throws IOException Thrown by output stream
		*/
		public void start_endTag(String name, Map<String,String> parameters) throws IOException
		{
			this.start_endTag(name,parameters,true);
		}

		private void start_endTag(String name, Map<String,String> parameters, boolean newLine) throws IOException
		{
			// A self-closing tag has no children, so tab stays unchanged.
			printTag (name,parameters,true,newLine,true);
		}
		
		private void startTag(String name, Map<String,String> parameters, boolean newLine) throws IOException
		{
			printTag (name, parameters, true, newLine, false);
		}
		
		/* Escapes characters that are not allowed as-is in XML attribute values. */
	    private static void appendEscapedChar(StringBuffer buffer, char c) 
	    {
          String replacement = getReplacement(c);
          if (replacement != null) 
          {
        	  buffer.append('&');
        	  buffer.append(replacement);
        	  buffer.append(';');
          }
          else 
          {
        	  buffer.append(c);
          }
	    }

	    private static String getEscaped(String s) 
	    {
        	// Each character of s is escaped in turn. The capacity is the input length plus 10,
        	// leaving room for a few entities.
        	StringBuffer result = new StringBuffer(s.length() + 10);
        	for (int i = 0; i < s.length(); ++i)
        	{
        		appendEscapedChar(result, s.charAt(i));
        	}
        	return result.toString();
	    }

	    private static String getReplacement(char c) 
	    {
	        // Tab, carriage return and line feed become numeric character references, because an
	        // XML parser turns these characters into spaces inside attribute values. For example,
	        // a two-line source_code value keeps its line break as &#x0A;.
	        switch (c) 
	        {
	        	case '<': return "lt";
	        	case '>': return "gt";
	        	case '"': return "quot";
	        	case '&': return "amp";
	        	case '\'': return "apos";
	        	case '\t': return "#x09";
	        	case '\r': return "#x0D";
	        	case '\n': return "#x0A";
        	}
        	// null means the character is copied unchanged.
        	return null;
    	}    		
	}
}
