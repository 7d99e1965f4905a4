package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The search types of the test search, read once from the extension point
 * com.ibm.rational.common.test.editor.framework.searchTypes:
 * <pre>
 * &lt;searchType id="..." class="(a SearchForTypeHandler)" label="..." testType="(the type of the tests it searches, all if absent)"
 *     types="(the element types it compares, comma-separated interface or type names, all if absent)"/&gt;
 * &lt;optionsContributor searchType="(a searchType id)" class="(an ISearchOptionsContributor)" testType="..."/&gt;
 * </pre>
 * Each search type has one handler at a time, shared by the search page and by the searches that
 * programs run; a search page that opens has new ones made.
 */
public class SearchableTypesLoader {

	public static final String EXTENSION_POINT = "com.ibm.rational.common.test.editor.framework.searchTypes"; //$NON-NLS-1$

	private static SearchableTypesLoader ms_instance;

	private final Map<String, IConfigurationElement> m_types = new LinkedHashMap<String, IConfigurationElement>();
	private final List<IConfigurationElement> m_contributors = new ArrayList<IConfigurationElement>();
	private final Map<String, SearchForTypeHandler> m_handlers = new LinkedHashMap<String, SearchForTypeHandler>();

	public static synchronized SearchableTypesLoader getInstance() {
		if (ms_instance == null)
			ms_instance = new SearchableTypesLoader();
		return ms_instance;
	}

	private SearchableTypesLoader() {
		for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if ("searchType".equals(ce.getName())) //$NON-NLS-1$
				m_types.put(ce.getAttribute("id"), ce); //$NON-NLS-1$
			else if ("optionsContributor".equals(ce.getName())) //$NON-NLS-1$
				m_contributors.add(ce);
		}
	}

	/**
	 * @return the ids of the search types of a test type (null: of every test type), in the order declared.
	 */
	public List<String> getSearchTypeIds(String testType) {
		List<String> ids = new ArrayList<String>();
		for (IConfigurationElement ce : m_types.values()) {
			if (matchesTestType(ce, testType))
				ids.add(ce.getAttribute("id")); //$NON-NLS-1$
		}
		return ids;
	}

	public IConfigurationElement getConfigurationElement(String id) {
		return m_types.get(id);
	}

	/**
	 * @return the handler of the search type, made on first use; null for an unknown type.
	 */
	public synchronized SearchForTypeHandler getHandlerFor(String id) {
		SearchForTypeHandler handler = m_handlers.get(id);
		if (handler == null && m_types.containsKey(id)) {
			IConfigurationElement ce = m_types.get(id);
			try {
				handler = (SearchForTypeHandler)ce.createExecutableExtension("class"); //$NON-NLS-1$
			}
			catch (CoreException e) {
				TestEditorPlugin.getDefault().getLog().log(e.getStatus());
				return null;
			}
			handler.setConfigurationElement(ce);
			m_handlers.put(id, handler);
		}
		return handler;
	}

	/**
	 * Forgets the handlers made: each search type gets a new one on its next use (a search page
	 * opens with handlers made for it, which take the data that their types were handed before).
	 */
	public synchronized void resetHandlers() {
		m_handlers.clear();
	}

	/**
	 * @return the handlers made so far.
	 */
	public synchronized List<SearchForTypeHandler> getLoadedHandlers() {
		return new ArrayList<SearchForTypeHandler>(m_handlers.values());
	}

	/**
	 * @return the declarations of the options contributors of a search type for a test type.
	 */
	public List<IConfigurationElement> getContributorElements(String searchTypeId, String testType) {
		List<IConfigurationElement> list = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement ce : m_contributors) {
			if (searchTypeId.equals(ce.getAttribute("searchType")) && matchesTestType(ce, testType)) //$NON-NLS-1$
				list.add(ce);
		}
		return list;
	}

	private static boolean matchesTestType(IConfigurationElement ce, String testType) {
		String declared = ce.getAttribute("testType"); //$NON-NLS-1$
		return declared == null || testType == null || declared.equals(testType);
	}
}
