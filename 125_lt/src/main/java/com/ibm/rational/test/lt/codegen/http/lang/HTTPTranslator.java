package com.ibm.rational.test.lt.codegen.http.lang;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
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
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;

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
 * transaction into a container, a loop into a class of its own that adds its body at each
 * iteration. Disabled elements are left out.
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
			else if (modelElement instanceof LTTransaction)
				translation.add(translateContainer(IHTTPElementConstants.TYPE_TRANSACTION, "transaction", ((LTTransaction) modelElement).getName(), (CBElementHost) modelElement)); //$NON-NLS-1$
			else if (modelElement instanceof LTLoop)
				translation.add(translateLoop((LTLoop) modelElement));
			else
				throw new TranslationException("No translation of " + ((EObject) modelElement).eClass().getName()); //$NON-NLS-1$
		} catch (ConfigurationException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		return translation;
	}

	/** The translations of a host's elements, as the children of a language element. */
	private void translateChildren(CBElementHost host, ILanguageElement parent) throws TranslationException {
		for (Iterator it = host.getElements().iterator(); it.hasNext();) {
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

	private ILanguageElement translateLoop(LTLoop loop) throws ConfigurationException, TranslationException {
		ILanguageElement element = config.getLanguageElement(IHTTPElementConstants.TYPE_LT_LOOP);
		String className = getUniqueName("Loop"); //$NON-NLS-1$
		// the body is added by the loop's own class, to itself
		element.setPropertyValue("name", "this"); //$NON-NLS-1$ //$NON-NLS-2$
		translateChildren(loop, element);
		ITemplate decl = element.getTemplate("declTemplate"); //$NON-NLS-1$
		decl.setParameterValue("className", className); //$NON-NLS-1$
		decl.setParameterValue("label", literal(loop.getName())); //$NON-NLS-1$
		decl.setParameterValue("iterations", String.valueOf(loop.getIterations())); //$NON-NLS-1$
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
		create.setParameterValue("headers", headers.toString()); //$NON-NLS-1$
		return element;
	}

	private static String literal(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}
}
