package com.ibm.rational.test.lt.codegen.http.lang;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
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
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Translates the elements of an HTTP test into language elements of the kernel's actions: a page
 * into a container of its requests (after its think time), a request into an HTTP action, a
 * transaction into a kernel transaction, a loop into a class of its own that adds its body at each
 * iteration, a condition into an If with a condition class of its own and its then and else
 * containers, a delay, a sync point, a random selector of weighted blocks and a custom code call
 * into theirs. Disabled elements are left out.
 * <p>
 * Names in the generated code come from counters shared by the script's translation: the name
 * counters give unique variable and class names, the array counters the index of the last item of
 * a script-wide array (dcVars, ntlmName); the script definition reads those and resets both.
 */
public class HTTPTranslator implements ITranslator {

	private static final Map<String, Integer> nameCounters = new HashMap<String, Integer>();
	private static final Map<String, Integer> arrayCounters = new HashMap<String, Integer>();
	private static final String[] SKIPPED_HEADERS = { "host", "content-length", "connection" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private ICodegenConfiguration config;
	/** The index (ntlmName) of the NTLM context of each connection whose server asks NTLM. */
	private final Map<ConnectionRecord, Integer> ntlmConnections = new HashMap<ConnectionRecord, Integer>();
	/** The arguments of the NTLM context of each index: its connection's NTLM authentication. */
	private final Map<Integer, String> ntlmContextArguments = new HashMap<Integer, String>();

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

	/** A call of the custom code's class (ICustomCode2). */
	private ILanguageElement translateCustomCode(Arbitrary customCode) throws ConfigurationException {
		ILanguageElement element = translateLeaf(IHTTPElementConstants.TYPE_HTTP_ARBITRARY, "customCode", customCode.getName()); //$NON-NLS-1$
		element.getTemplate("createTemplate").setParameterValue("className", customCode.getClassName()); //$NON-NLS-1$
		return element;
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
		decl.setParameterValue("left", literal(condition == null || condition.getLeftOperand() == null ? null : condition.getLeftOperand().getValue())); //$NON-NLS-1$
		decl.setParameterValue("right", literal(condition == null || condition.getRightOperand() == null ? null : condition.getRightOperand().getValue())); //$NON-NLS-1$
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
		translateChildren(loop, element);
		ITemplate decl = element.getTemplate("declTemplate"); //$NON-NLS-1$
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

	private ILanguageElement translateRequest(HTTPRequest request) throws ConfigurationException, TranslationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_HTTP_REQUEST);
		ConnectionRecord connection = request.getConnection();
		if (connection == null)
			throw new TranslationException("No connection for request " + request.getUri()); //$NON-NLS-1$
		boolean secure = connection.getConfigConnection() != null && connection.getConfigConnection().getSsl() != null;
		String url = (secure ? "https://" : "http://") + connection.getHost() + ':' + connection.getPort() + request.getUri(); //$NON-NLS-1$ //$NON-NLS-2$
		HTTPRefererCodegen.addRequest(url, url);

		String name = getUniqueName("request"); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("name", name); //$NON-NLS-1$
		create.setParameterValue("label", literal(request.getMethod() + ' ' + request.getUri())); //$NON-NLS-1$
		create.setParameterValue("method", literal(request.getMethod())); //$NON-NLS-1$
		create.setParameterValue("url", literal(url)); //$NON-NLS-1$
		String body = request.getData();
		create.setParameterValue("body", body == null || body.isEmpty() ? "null" : '"' + literal(body) + '"'); //$NON-NLS-1$ //$NON-NLS-2$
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
		create.setParameterValue("headers", headers.toString()); //$NON-NLS-1$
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

	private static String literal(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}
}
