package com.ibm.rational.test.lt.codegen.http.lang;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.http.model.IHTTPElementConstants;
import com.ibm.rational.test.lt.datacorrelation.testgen.http.codegen.HTTPRefererCodegen;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPMatchAccuracy;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Translates the elements of an HTTP test into language elements of the kernel's actions: a page
 * into a container of its requests (after its think time), a request into an HTTP action, a
 * transaction into a kernel transaction, a loop into a class of its own that adds its body at each
 * iteration, a condition into an If with a condition class of its own and its then and else
 * containers, a delay, a sync point, a random selector of weighted blocks and a custom code call
 * into theirs. Disabled elements are left out.
 * <p>
 * The data that a test correlates goes through the script's variables: a data source (a reference,
 * a datapool's column, a custom code's returned text, a test variable) takes a slot of the script's
 * dcVars at its first use, a built-in data source one of its bidsVars; a request's references set
 * them from its response, its substitutions, a custom code's arguments, a variable assignment and a
 * condition's operands read them. The test's datapools and variables are translated first (the model
 * reader gives them before the test's elements).
 * <p>
 * Names in the generated code come from counters shared by the script's translation: the name
 * counters give unique variable and class names, the array counters the index of the last item of
 * a script-wide array (dcVars, ntlmName); the script definition reads those and resets both.
 */
public class HTTPTranslator implements ITranslator {

	private static final Map<String, Integer> nameCounters = new HashMap<String, Integer>();
	private static final Map<String, Integer> arrayCounters = new HashMap<String, Integer>();
	/** Those that the connection sends itself, and those of the recorder (a recording's ticket, connection and configuration). */
	private static final String[] SKIPPED_HEADERS = { "host", "content-length", "connection", "ticket", "connnumber", "cr_name", "config_name" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private ICodegenConfiguration config;
	/** The index (ntlmName) of the NTLM context of each connection whose server asks NTLM. */
	private final Map<ConnectionRecord, Integer> ntlmConnections = new HashMap<ConnectionRecord, Integer>();
	/** The arguments of the NTLM context of each index: its connection's NTLM authentication. */
	private final Map<Integer, String> ntlmContextArguments = new HashMap<Integer, String>();
	/** The loops being translated, inner last: the datapools whose columns each one's body reads. */
	private final LinkedList<Set<String>> loopDatapools = new LinkedList<Set<String>>();

	public void init(ICodegenConfiguration config) {
		this.config = config;
	}

	/** A new name made of the prefix and a number: page_1, page_2 ... */
	public static synchronized String getUniqueName(String prefix) {
		Integer n = nameCounters.get(prefix);
		n = n == null ? 1 : n + 1;
		nameCounters.put(prefix, n);
		return prefix + '_' + n;
	}

	/** The index of the next item of the script-wide array of that name (0 for its first). */
	public static synchronized int getNextArrayIdx(String array) {
		int idx = getCurrentArrayIdx(array) + 1;
		arrayCounters.put(array, idx);
		return idx;
	}

	/** The index of the last item of the array of that name, -1 when it has none. */
	public static synchronized int getCurrentArrayIdx(String array) {
		Integer idx = arrayCounters.get(array);
		return idx == null ? -1 : idx;
	}

	public static synchronized void resetNameCounters() {
		nameCounters.clear();
	}

	public static synchronized void resetInquiryCounters() {
		arrayCounters.clear();
	}

	public Collection getTranslationFor(Object modelElement) throws TranslationException {
		List translation = new ArrayList();
		if (modelElement instanceof CBActionElement && !((CBActionElement) modelElement).isEnabled())
			return translation;
		try {
			if (modelElement instanceof HTTPPage)
				translation.add(translatePage((HTTPPage) modelElement));
			else if (modelElement instanceof HTTPRequest)
				translation.add(translateRequest((HTTPRequest) modelElement));
			else if (modelElement instanceof CBTransaction)
				translation.add(translateContainer(IHTTPElementConstants.TYPE_TRANSACTION, "transaction", ((CBTransaction) modelElement).getName(), (CBElementHost) modelElement)); //$NON-NLS-1$
			else if (modelElement instanceof CBLoop)
				translation.add(translateLoop((CBLoop) modelElement));
			else if (modelElement instanceof CBIf)
				translation.add(translateIf((CBIf) modelElement));
			else if (modelElement instanceof CBSyncPoint)
				translation.add(translateLeaf(IHTTPElementConstants.TYPE_SYNC_POINT, "syncPoint", ((CBSyncPoint) modelElement).getName())); //$NON-NLS-1$
			else if (modelElement instanceof CBDelay)
				translation.add(translateDelay((CBDelay) modelElement));
			else if (modelElement instanceof CBRandomSelector)
				translation.add(translateSelector((CBRandomSelector) modelElement));
			else if (modelElement instanceof Arbitrary)
				translation.add(translateCustomCode((Arbitrary) modelElement));
			else if (modelElement instanceof Datapool)
				translation.add(translateDatapool((Datapool) modelElement));
			else if (modelElement instanceof CBVarContainer)
				translation.add(translateVariables((CBVarContainer) modelElement));
			else if (modelElement instanceof CBVarSet)
				translation.add(translateVarSet((CBVarSet) modelElement));
			else
				throw new TranslationException("No translation of " + ((EObject) modelElement).eClass().getName()); //$NON-NLS-1$
		} catch (ConfigurationException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		return translation;
	}

	/** The translations of a host's elements, as the children of a language element. */
	private void translateChildren(CBElementHost host, ILanguageElement parent) throws TranslationException {
		translateChildren(host.getElements(), parent);
	}

	private void translateChildren(List children, ILanguageElement parent) throws TranslationException {
		for (Iterator it = children.iterator(); it.hasNext();) {
			Object child = it.next();
			if (config.isSupported(((EObject) child).eClass().getInstanceClassName()))
				parent.getChildren().addAll(getTranslationFor(child));
		}
	}

	private ILanguageElement translateContainer(String type, String prefix, String label, CBElementHost host) throws ConfigurationException, TranslationException {
		ILanguageElement element = config.getLanguageElement(type);
		String name = getUniqueName(prefix);
		element.setPropertyValue("name", name); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("name", name); //$NON-NLS-1$
		create.setParameterValue("label", literal(label)); //$NON-NLS-1$
		translateChildren(host, element);
		create.setParameterValue("children", new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	private ILanguageElement translatePage(HTTPPage page) throws ConfigurationException, TranslationException {
		ILanguageElement element = translateContainer(IHTTPElementConstants.TYPE_HTTP_PAGE, "page", page.getName(), page); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("thinkTime", String.valueOf(page.getThinkTime())); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/** An element of no children: its create template gets its name and label. */
	private ILanguageElement translateLeaf(String type, String prefix, String label) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(type);
		String name = getUniqueName(prefix);
		element.setPropertyValue("name", name); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("name", name); //$NON-NLS-1$ //$NON-NLS-2$
		element.getTemplate("createTemplate").setParameterValue("label", literal(label)); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/**
	 * The milliseconds of a time unit of the editor's fields: milliseconds, seconds, minutes, hours, days
	 * (a delay's units are 0 to 3, a timed loop's 1 to 4).
	 */
	private static long millis(int units) {
		long[] millis = { 1L, 1000L, 60000L, 3600000L, 86400000L };
		return millis[Math.max(0, Math.min(millis.length - 1, units))];
	}

	/** The delay in milliseconds. */
	private ILanguageElement translateDelay(CBDelay delay) throws ConfigurationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_DELAY, "delay", delay.getName()); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("duration", delay.getDelayTime() * millis(delay.getDelayTimeUnits()) + "L"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return element;
	}

	/** The random selector: its weighted blocks, each a container of its weight. */
	private ILanguageElement translateSelector(CBRandomSelector selector) throws ConfigurationException, TranslationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_RANDOM_SELECTOR, "selector", selector.getName()); //$NON-NLS-1$
		for (Iterator it = selector.getWeightedBlocks().iterator(); it.hasNext();) {
			CBWeightedBlock block = (CBWeightedBlock) it.next();
			if (!block.isEnabled())
				continue;
			ILanguageElement b = translateContainer(IHTTPElementConstants.TYPE_WEIGHTED_BLOCK, "block", block.getName(), block); //$NON-NLS-1$
			b.getTemplate("createTemplate").setParameterValue("weight", String.valueOf(block.getWeight())); //$NON-NLS-1$ //$NON-NLS-2$
			element.getChildren().add(b);
		}
		element.getTemplate("createTemplate").setParameterValue("children", new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/**
	 * A call of the custom code's class (ICustomCode2) with the values of its inputs; the text that it
	 * returns is the value of its variable when substitutions or other custom code read it.
	 */
	private ILanguageElement translateCustomCode(Arbitrary customCode) throws ConfigurationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_HTTP_ARBITRARY, "customCode", customCode.getName()); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("className", customCode.getClassName()); //$NON-NLS-1$
		StringBuilder args = new StringBuilder();
		for (DataSource input : customCode.getInputs())
			args.append(args.length() == 0 ? "" : ", ").append(valueOf(input)); //$NON-NLS-1$ //$NON-NLS-2$
		create.setParameterValue("args", args.toString()); //$NON-NLS-1$
		// what it returns is kept when a substitution or another custom code reads it
		boolean read = !customCode.getConsumers().isEmpty();
		for (Iterator<EObject> it = EcoreUtil.getRootContainer(customCode).eAllContents(); !read && it.hasNext();) {
			EObject o = it.next();
			read = o instanceof Arbitrary && ((Arbitrary) o).getInputs().contains(customCode);
		}
		create.setParameterValue("returned", read ? "\t\t\t\t" + varOf(customCode) + ".setValue(returned);\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return element;
	}

	/** A datapool: its variable over its data set file, as the test opens it, and those of its columns. */
	private ILanguageElement translateDatapool(Datapool datapool) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_DATAPOOL);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		String var = varOf(datapool);
		create.setParameterValue("var", var); //$NON-NLS-1$
		create.setParameterValue("name", literal(datapool.getName())); //$NON-NLS-1$
		create.setParameterValue("file", literal(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath())).getLocation().toOSString())); //$NON-NLS-1$
		create.setParameterValue("openMode", datapool.getAccess() == DatapoolAccessMode.PRIVATE ? "PRIVATE" : "SHARED"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		create.setParameterValue("fetchMode", datapool.getReadType() == DatapoolReadType.SHUFFLED ? "SHUFFLE" : datapool.getReadType().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		create.setParameterValue("wrap", String.valueOf(datapool.isWrap())); //$NON-NLS-1$
		StringBuilder columns = new StringBuilder();
		for (DatapoolHarvester column : datapool.getHarvesters())
			columns.append("\t\t").append(varOf(column)).append(" = ((DatapoolVar) ").append(var).append(").column(\"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(literal(column.getColumnName())).append("\");\n"); //$NON-NLS-1$
		create.setParameterValue("columns", columns.toString()); //$NON-NLS-1$
		return element;
	}

	/** The test's variables (those of its containers too), each set to its initial value. */
	private ILanguageElement translateVariables(CBVarContainer container) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_VAR_CONTAINER);
		StringBuilder inits = new StringBuilder();
		List<Object> elements = new ArrayList<Object>(container.getElements());
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) instanceof CBVarContainer)
				elements.addAll(((CBVarContainer) elements.get(i)).getElements());
			else if (elements.get(i) instanceof CBVar && ((CBVar) elements.get(i)).getInitialValue() != null)
				inits.append("\t\t").append(varOf((CBVar) elements.get(i))).append(".setValue(") //$NON-NLS-1$ //$NON-NLS-2$
						.append(valueOf(((CBVar) elements.get(i)).getInitialValue())).append(");\n"); //$NON-NLS-1$
		}
		element.getTemplate("createTemplate").setParameterValue("inits", inits.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/** A variable assignment: an action that sets the variable to the value. */
	private ILanguageElement translateVarSet(CBVarSet set) throws ConfigurationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_VAR_SET, "varSet", set.getName()); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("var", varOf(set.getCBVar())); //$NON-NLS-1$ //$NON-NLS-2$
		element.getTemplate("createTemplate").setParameterValue("value", valueOf(set.getCBValue())); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/**
	 * The variable of a data source in the script: the slot of the script's dcVars that it takes at
	 * its first use, a built-in data source's of bidsVars. A datapool's column is read in the loops
	 * being translated, which take its datapool's next row at each iteration.
	 */
	protected String varOf(DataSource source) {
		if (source instanceof BuiltInDataSource) {
			if (source.getTempAttribute("bidsVarsIdx") == null) //$NON-NLS-1$
				source.setTempAttribute("bidsVarsIdx", String.valueOf(getNextArrayIdx("bidsVars"))); //$NON-NLS-1$ //$NON-NLS-2$
			return "bidsVars[" + source.getTempAttribute("bidsVarsIdx") + ']'; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (source.getTempAttribute("dcVarsIdx") == null) //$NON-NLS-1$
			source.setTempAttribute("dcVarsIdx", String.valueOf(getNextArrayIdx("dcVars"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (source instanceof DatapoolHarvester && source.eContainer() instanceof Datapool)
			for (Set<String> datapools : loopDatapools)
				datapools.add(varOf((Datapool) source.eContainer()));
		return "dcVars[" + source.getTempAttribute("dcVarsIdx") + ']'; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The expression of a data source's value in the script, a string. */
	protected String valueOf(DataSource source) {
		return "(String) " + varOf(source) + ".getValue()"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String valueOf(CBValue value) {
		if (value instanceof CBValueDataSource && ((CBValueDataSource) value).getDataSource() != null)
			return valueOf(((CBValueDataSource) value).getDataSource());
		return value instanceof CBValueString ? '"' + literal(((CBValueString) value).getValue()) + '"' : "null"; //$NON-NLS-1$
	}

	/** The operand's text, that of its data source at run time when it has one. */
	private String valueOf(CBOperand operand) {
		if (operand != null && operand.getDataSource() != null)
			return valueOf(operand.getDataSource());
		return '"' + literal(operand == null ? null : operand.getValue()) + '"';
	}

	/**
	 * The condition: an If whose condition is a class of its own (declTemplate) comparing the
	 * operands' values, and whose children are its then and else containers.
	 */
	private ILanguageElement translateIf(CBIf cbIf) throws ConfigurationException, TranslationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_LT_IF, "condition", cbIf.getName()); //$NON-NLS-1$
		CBContainer[] clauses = { cbIf.getTrueContainer(), cbIf.getFalseContainer() };
		String[] types = { IHTTPElementConstants.TYPE_TRUE_CONTAINER, IHTTPElementConstants.TYPE_FALSE_CONTAINER };
		for (int i = 0; i < clauses.length; i++)
			if (clauses[i] != null && clauses[i].isEnabled())
				element.getChildren().add(translateContainer(types[i], "clause", clauses[i].getName(), clauses[i])); //$NON-NLS-1$
		String className = getUniqueName("Condition"); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("className", className); //$NON-NLS-1$ //$NON-NLS-2$
		element.getTemplate("createTemplate").setParameterValue("children", new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		ITemplate decl = element.getTemplate("declTemplate"); //$NON-NLS-1$
		CBCondition condition = cbIf.getCondition();
		decl.setParameterValue("className", className); //$NON-NLS-1$
		decl.setParameterValue("label", literal(cbIf.getName())); //$NON-NLS-1$
		decl.setParameterValue("left", valueOf(condition == null ? null : condition.getLeftOperand())); //$NON-NLS-1$
		decl.setParameterValue("right", valueOf(condition == null ? null : condition.getRightOperand())); //$NON-NLS-1$
		decl.setParameterValue("isInt", String.valueOf(condition != null && condition.isInt())); //$NON-NLS-1$
		decl.setParameterValue("test", condition == null ? "false" : comparison(condition)); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/** The Java expression of the condition's operator on l and r, the operands' values (ints when the condition compares ints). */
	private static String comparison(CBCondition condition) {
		String test;
		if (condition.isInt() && condition.getOperator().getValue() >= 4 && condition.getOperator().getValue() <= 7)
			test = "Long.compare(Long.parseLong(l.trim()), Long.parseLong(r.trim()))"; //$NON-NLS-1$
		else
			test = condition.isCaseSensitive() ? "l.compareTo(r)" : "l.compareToIgnoreCase(r)"; //$NON-NLS-1$ //$NON-NLS-2$
		String l = condition.isCaseSensitive() ? "l" : "l.toLowerCase()"; //$NON-NLS-1$ //$NON-NLS-2$
		String r = condition.isCaseSensitive() ? "r" : "r.toLowerCase()"; //$NON-NLS-1$ //$NON-NLS-2$
		switch (condition.getOperator().getValue()) {
		case 0: test = test + " == 0"; break; //$NON-NLS-1$
		case 1: test = l + ".contains(" + r + ")"; break; //$NON-NLS-1$ //$NON-NLS-2$
		case 2: test = l + ".startsWith(" + r + ")"; break; //$NON-NLS-1$ //$NON-NLS-2$
		case 3: test = l + ".endsWith(" + r + ")"; break; //$NON-NLS-1$ //$NON-NLS-2$
		case 4: test = test + " < 0"; break; //$NON-NLS-1$
		case 5: test = test + " <= 0"; break; //$NON-NLS-1$
		case 6: test = test + " > 0"; break; //$NON-NLS-1$
		case 7: test = test + " >= 0"; break; //$NON-NLS-1$
		default: test = "java.util.regex.Pattern.compile(r" + (condition.isCaseSensitive() ? "" : ", java.util.regex.Pattern.CASE_INSENSITIVE") + ").matcher(l).find()"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return (condition.isNegation() ? "!(" : "(") + test + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private ILanguageElement translateLoop(CBLoop loop) throws ConfigurationException, TranslationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_LT_LOOP);
		String className = getUniqueName("Loop"); //$NON-NLS-1$
		// the body is added by the loop's own class, to itself
		element.setPropertyValue("name", "this"); //$NON-NLS-1$ //$NON-NLS-2$
		Set<String> datapools = new LinkedHashSet<String>();
		loopDatapools.add(datapools);
		try {
			translateChildren(loop, element);
		} finally {
			loopDatapools.removeLast();
		}
		ITemplate decl = element.getTemplate("declTemplate"); //$NON-NLS-1$
		// a loop over a datapool runs once a row; the datapools that its body reads take a row an iteration
		StringBuilder init = new StringBuilder();
		if (loop.getLoopCondition() instanceof CBLoopConditionDataSource && ((CBLoopConditionDataSource) loop.getLoopCondition()).getDataSource() != null)
			init.append("\t\t\tsetCondition(new DataSourceCondition(this, (IDataSourceControl) ") //$NON-NLS-1$
					.append(varOf(((CBLoopConditionDataSource) loop.getLoopCondition()).getDataSource())).append("));\n"); //$NON-NLS-1$
		if (!datapools.isEmpty())
			init.append("\t\t\taddVarsToInit(java.util.Arrays.<IKDCCoreVar>asList(").append(String.join(", ", datapools)).append("));\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		decl.setParameterValue("loopInit", init.toString()); //$NON-NLS-1$
		decl.setParameterValue("className", className); //$NON-NLS-1$
		decl.setParameterValue("label", literal(loop.getName())); //$NON-NLS-1$
		// a counted loop runs its iterations, a timed one until its time is up, an infinite one (a
		// negative duration) until the run stops
		CBLoopCondition condition = loop.getLoopCondition();
		int iterations = condition instanceof CBLoopConditionIterative ? ((CBLoopConditionIterative) condition).getIterations() : 1;
		boolean timed = condition instanceof CBLoopConditionTimed;
		int duration = timed ? ((CBLoopConditionTimed) condition).getDuration() : condition instanceof CBLoopConditionInfinite ? -1 : 0;
		decl.setParameterValue("iterations", String.valueOf(iterations)); //$NON-NLS-1$
		decl.setParameterValue("duration", String.valueOf(duration)); //$NON-NLS-1$
		decl.setParameterValue("durationUnits", String.valueOf(timed ? millis(((CBLoopConditionTimed) condition).getTimeUnits()) : 1)); //$NON-NLS-1$
		// a paced loop waits before each iteration to keep its rate (a number a period of milliseconds),
		// each wait drawn at random (IPacedLoop.RANDOM) or the same (CONSTANT)
		boolean paced = loop.isEnablePacing();
		decl.setParameterValue("loopClass", paced ? "PacedLoop" : "For"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		decl.setParameterValue("pacing", paced ? ", " + loop.isInitialDelay() + ", " + loop.getPacingRate() + ", " + loop.getPacingRatePeriod() + "L, " + (loop.isRandomDistribution() ? 0 : 1) : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		decl.setParameterValue("pacingDelay", paced ? "\t\t\tadd(new IterationDelay(this, \"" + literal(loop.getName()) + "\", \"" + className + "_pacing\"));\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		decl.setParameterValue("children", new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		element.getTemplate("createTemplate").setParameterValue("className", className); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	/**
	 * A request: an HTTP action to the connection's address of the recorded URI (an absolute one, as
	 * a HAR file has it, goes to the connection too), its headers but those that the connection or
	 * the recorder sent, the chunks of its body, its substitutions, its references and the
	 * verification points that the test enabled on its response (the title on its page's primary
	 * request).
	 */
	private ILanguageElement translateRequest(HTTPRequest request) throws ConfigurationException, TranslationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_HTTP_REQUEST);
		ConnectionRecord connection = request.getConnection();
		if (connection == null)
			throw new TranslationException("No connection for request " + request.getUri()); //$NON-NLS-1$
		boolean secure = connection.getConfigConnection() != null && connection.getConfigConnection().getSsl() != null;
		String base = (secure ? "https://" : "http://") + connection.getHost() + ':' + connection.getPort(); //$NON-NLS-1$ //$NON-NLS-2$
		String url = request.getUri().contains("://") ? request.getUri() : base + request.getUri(); //$NON-NLS-1$
		HTTPRefererCodegen.addRequest(url, url);

		String name = getUniqueName("request"); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("name", name); //$NON-NLS-1$
		create.setParameterValue("label", literal(request.getMethod() + ' ' + request.getUri())); //$NON-NLS-1$
		create.setParameterValue("method", literal(request.getMethod())); //$NON-NLS-1$
		create.setParameterValue("base", literal(base)); //$NON-NLS-1$
		create.setParameterValue("uri", literal(request.getUri())); //$NON-NLS-1$
		create.setParameterValue("status", String.valueOf(request.getResponse() == null ? 0 : request.getResponse().getStatusCode())); //$NON-NLS-1$
		StringBuilder headers = new StringBuilder();
		for (Iterator it = request.getHeaders().iterator(); it.hasNext();) {
			HTTPRequestHeader h = (HTTPRequestHeader) it.next();
			if (java.util.Arrays.asList(SKIPPED_HEADERS).contains(h.getName().toLowerCase()))
				continue;
			String value = h.getName().equalsIgnoreCase("Referer") ? HTTPRefererCodegen.getReferer(h.getValue()) : h.getValue(); //$NON-NLS-1$
			headers.append("\t\t").append(name).append(".addHeader(\"").append(literal(h.getName())) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\", \"").append(literal(value)).append("\");\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		headers.append(translateAuthentication(request, name));
		List<HTTPPostDataChunk> chunks = request.getHttpPostData() == null ? new ArrayList<HTTPPostDataChunk>() : request.getHttpPostData().getHttpPostDataChunk();
		for (HTTPPostDataChunk chunk : chunks)
			headers.append("\t\t").append(name).append(".addBody(\"").append(literal(chunk.getString())).append("\");\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		create.setParameterValue("headers", headers.toString()); //$NON-NLS-1$

		StringBuilder dc = new StringBuilder();
		translateSubstituters(dc, name, request, request.getSubstituters(), null);
		for (int i = 0; i < chunks.size(); i++)
			translateSubstituters(dc, name, request, chunks.get(i).getSubstituters(), "req_content" + (i == 0 ? "" : String.valueOf(i))); //$NON-NLS-1$ //$NON-NLS-2$
		for (DataSource source : request.getDataSources()) {
			if (!(source instanceof CorrelationHarvester))
				continue;
			CorrelationHarvester h = (CorrelationHarvester) source;
			String field = h.getHarvestedAttribute();
			if (field.startsWith("resp_hdr_") && request.getResponse() != null) //$NON-NLS-1$
				field = "resp_hdr_" + headerName(request.getResponse().getHeaders(), field.substring(9)).toLowerCase(); //$NON-NLS-1$
			dc.append("\t\t").append(name).append(".addHarvester(new HTTPDataHarvester(").append(varOf(h)).append(", \"").append(literal(field)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append("\", \"").append(literal(h.getRegEx())).append("\", ").append(h.getOccurrence()).append(", ").append(h.getOffset()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(", ").append(h.getLength()).append(", \"").append(literal(h.getName())).append("\", \"").append(literal(h.getId())).append("\"));\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		create.setParameterValue("dataCorrelation", dc.toString()); //$NON-NLS-1$
		create.setParameterValue("vps", translateVPs(name, request)); //$NON-NLS-1$
		return element;
	}

	/**
	 * The code that gives the request its authentication: its Basic authentication's credentials,
	 * else, when its connection's server asks NTLM, the script's NTLM context of the connection
	 * (ntlmCtxt_N, N the connection's index of the ntlmName array, which the script declares).
	 */
	private String translateAuthentication(HTTPRequest request, String name) {
		BasicAuthentication basic = request.getAuthentication();
		if (basic != null)
			return "\t\t" + name + ".setBasicAuthentication(\"" + literal(basic.getUserId()) + "\", \"" + literal(basic.getPassword()) + "\");\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ConnectionRecord connection = request.getConnection();
		if (!(connection.getAuthentication() instanceof NTLM))
			return ""; //$NON-NLS-1$
		Integer idx = ntlmConnections.get(connection);
		if (idx == null) {
			ntlmConnections.put(connection, idx = getNextArrayIdx("ntlmName")); //$NON-NLS-1$
			NTLM ntlm = (NTLM) connection.getAuthentication();
			String[] values = { ntlm.getNegotiateDomainName(), ntlm.getNegotiateHostName(), ntlm.getAuthenticateDomainName(),
					ntlm.getAuthenticateHostName(), ntlm.getAuthenticateUserName(), ntlm.getAuthenticatePassword() };
			ntlmContextArguments.put(idx, java.util.Arrays.stream(values).map(HTTPTranslator::literal).collect(java.util.stream.Collectors.joining("\", \"", "\"", "\""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return "\t\t" + name + ".setNtlmContext(\"ntlmCtxt_" + idx + "\");\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The arguments of the script's NTLM context of that index (its negotiate domain and host, and
	 * the domain, host, user and password that authenticate), as a NtlmAuthenticationContext takes them.
	 */
	public String getNtlmContextArguments(int idx) {
		return ntlmContextArguments.get(idx);
	}

	/**
	 * The substitutions of a host of the request's fields (the request itself, or a chunk of its body:
	 * its field), last offset first so that the offsets of those before hold.
	 */
	private void translateSubstituters(StringBuilder code, String name, HTTPRequest request, List<Substituter> substituters, String content) {
		List<Substituter> subs = new ArrayList<Substituter>(substituters);
		subs.sort(Comparator.comparingInt(Substituter::getOffset).reversed());
		for (Substituter sub : subs) {
			DataSource source = sub.getDataSource();
			if (source == null || !sub.isEnabled())
				continue;
			String field = content != null ? content : sub.getSubstitutedAttribute();
			if (field.startsWith("req_hdr_")) //$NON-NLS-1$
				field = "req_hdr_" + headerName(request.getHeaders(), field.substring(8)); //$NON-NLS-1$
			String kind = source instanceof CorrelationHarvester ? "Reference" : source instanceof DatapoolHarvester ? "Datapool" //$NON-NLS-1$ //$NON-NLS-2$
					: source instanceof Arbitrary ? "Custom Code" : source instanceof BuiltInDataSource ? "Built-in" : source instanceof CBVar ? "Variable" : source.eClass().getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (source instanceof BuiltInDataSource && ((BuiltInDataSource) source).isAction()) // the action that gives its variable a value, run before the request
				code.append("\t\t").append(name).append(".getParent().add(new ").append(((BuiltInDataSource) source).getClassName()).append('(').append(name) //$NON-NLS-1$ //$NON-NLS-2$
						.append(".getParent(), \"").append(literal(source.getName())).append("\", ").append(varOf(source)).append("));\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			code.append("\t\t").append(name).append(".addDataSub(new HTTPDataSub(").append(varOf(source)).append(", \"").append(literal(field)).append("\", ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append(sub.getOffset()).append(", ").append(sub.getLength()).append(", ").append(sub.isEncode()).append(", \"") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(literal(sub.getName())).append("\", \"").append(kind).append("\"));\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The name of the header of that id, the id when there is none. */
	private static String headerName(List<?> headers, String id) {
		for (Object h : headers)
			if (id.equals(((HTTPHeader) h).getId()))
				return ((HTTPHeader) h).getName();
		return id;
	}

	/** The calls that add the verification points enabled on the request's response, and on its page when it is its primary request. */
	private String translateVPs(String name, HTTPRequest request) {
		StringBuilder code = new StringBuilder();
		HTTPPage page = request.eContainer() instanceof HTTPPage ? (HTTPPage) request.eContainer() : null;
		if (page != null && page.getPrimaryRequest() == request && page.getTitleVP() != null && page.getTitleVP().isEnabled())
			code.append("\t\t").append(name).append(".addTitleVP(\"").append(literal(page.getTitleVP().getTitle())).append("\");\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		HTTPResponse response = request.getResponse();
		if (response == null)
			return code.toString();
		if (response.getReturnCodeVP() != null && response.getReturnCodeVP().isEnabled())
			code.append("\t\t").append(name).append(".addResponseCodeVP(").append(response.getReturnCodeVP().getMatchAccuracy() == VPMatchAccuracy.EXACT_LITERAL).append(");\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		VPResponseSize size = response.getResponseSizeVP();
		if (size != null && size.isEnabled())
			code.append("\t\t").append(name).append(".addResponseSizeVP(").append(size.getLowerLimit()).append("L, ").append(size.getUpperLimit()).append("L);\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		VPContent content = response.getContentVP();
		if (content != null && content.isEnabled() && !content.getStrings().isEmpty()) {
			// a content VP of before its conditions: the strings' absence or presence fails it
			VPContentConditions condition = content.getCondition() != VPContentConditions.UNINIT ? content.getCondition()
					: content.isAbsence() ? VPContentConditions.ALL_MISSING : VPContentConditions.ANY_FOUND;
			boolean expected = content.getCondition() != VPContentConditions.UNINIT && content.isExpectedResult();
			code.append("\t\t").append(name).append(".addContentVP(").append(condition.getValue()).append(", ").append(expected); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (VPString string : content.getStrings()) {
				if (string.getTempAttribute("contentVPElemName") == null) //$NON-NLS-1$
					string.setTempAttribute("contentVPElemName", getUniqueName("contentVP")); //$NON-NLS-1$ //$NON-NLS-2$
				code.append(", ").append(string.getTempAttribute("contentVPElemName")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			code.append(");\n"); //$NON-NLS-1$
		}
		return code.toString();
	}

	private static String literal(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}
}
