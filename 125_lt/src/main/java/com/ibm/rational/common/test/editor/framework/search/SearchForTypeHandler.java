package com.ibm.rational.common.test.editor.framework.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchableTypesLoader;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A search type (extension point searchTypes): the elements that it compares (attribute types)
 * and its comparator, with those of its options contributors chained to it.
 */
public abstract class SearchForTypeHandler {

	private final ISearchComparator m_comparator;
	private IConfigurationElement m_ce;
	private String[] m_types;
	private boolean m_enabled = true;
	private SearchPage m_searchPage;
	private List<ISearchOptionsContributor> m_contributors;

	public SearchForTypeHandler(ISearchComparator comparator) {
		m_comparator = comparator;
		comparator.initParameters();
	}

	public void setConfigurationElement(IConfigurationElement ce) {
		m_ce = ce;
		String types = ce.getAttribute("types"); //$NON-NLS-1$
		m_types = types == null ? null : types.split("\\s*,\\s*"); //$NON-NLS-1$
	}

	public IConfigurationElement getConfigurationElement() {
		return m_ce;
	}

	public String getId() {
		return m_ce == null ? null : m_ce.getAttribute("id"); //$NON-NLS-1$
	}

	public String getLabel() {
		return m_ce == null ? null : m_ce.getAttribute("label"); //$NON-NLS-1$
	}

	public ISearchComparator getComparator() {
		return m_comparator;
	}

	/**
	 * @return whether the object is of one of the types that the search type compares: its
	 * element type, or a class or interface that it implements.
	 */
	public boolean accepts(Object object) {
		if (m_types == null)
			return true;
		for (String type : m_types) {
			if (object instanceof CBActionElement && type.equals(((CBActionElement)object).getType()))
				return true;
			if (isOfType(object.getClass(), type))
				return true;
		}
		return false;
	}

	private static boolean isOfType(Class<?> cls, String type) {
		if (cls == null)
			return false;
		if (cls.getName().equals(type))
			return true;
		for (Class<?> itf : cls.getInterfaces()) {
			if (isOfType(itf, type))
				return true;
		}
		return isOfType(cls.getSuperclass(), type);
	}

	/**
	 * @return whether the user chose to search this type.
	 */
	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/**
	 * The type was checked or unchecked on the search page.
	 */
	public void handlerEnabled(boolean enabled) {
		setEnabled(enabled);
		enableSearchButton();
	}

	/**
	 * @return whether the type is offered for the test of the active editor.
	 */
	public boolean isEnabledAtRuntime() {
		TestEditor editor = TestEditorPlugin.getDefault().getActiveEditor();
		if (editor == null)
			return false;
		String testType = m_ce == null ? null : m_ce.getAttribute("testType"); //$NON-NLS-1$
		return testType == null || testType.equals(editor.getTest().getType());
	}

	/**
	 * @return whether the page, as filled, allows searching this type.
	 */
	public boolean canSearch(SearchPage page) {
		return isEnabled();
	}

	public SearchPage getSearchPage() {
		return m_searchPage;
	}

	public void setSearchPage(SearchPage page) {
		m_searchPage = page;
	}

	public void enableSearchButton() {
		if (m_searchPage != null)
			m_searchPage.enableSearchButton();
	}

	public boolean contributorsLoaded() {
		return m_contributors != null;
	}

	/**
	 * @return the options contributors of this type for the test of the active editor, loaded on
	 * first use.
	 */
	public List<ISearchOptionsContributor> getContributors() {
		if (m_contributors == null) {
			TestEditor editor = TestEditorPlugin.getDefault().getActiveEditor();
			m_contributors = loadOptionsContributors(getId(), editor == null ? null : editor.getTest().getType());
		}
		return m_contributors;
	}

	/**
	 * @param id the search type
	 * @param testType the type of the test searched, null for all
	 * @return new instances of the options contributors declared for the type.
	 */
	public List<ISearchOptionsContributor> loadOptionsContributors(String id, String testType) {
		List<ISearchOptionsContributor> list = new ArrayList<ISearchOptionsContributor>();
		if (id == null)
			return list;
		for (IConfigurationElement ce : SearchableTypesLoader.getInstance().getContributorElements(id, testType)) {
			try {
				list.add((ISearchOptionsContributor)ce.createExecutableExtension("class")); //$NON-NLS-1$
			}
			catch (CoreException e) {
				TestEditorPlugin.getDefault().getLog().log(e.getStatus());
			}
		}
		return list;
	}

	/**
	 * Adds an empty label to the options area (a spacer); a width of -1 leaves it at its preferred
	 * size.
	 */
	protected Label createLabel(Composite parent, int width) {
		Label label = new Label(parent, SWT.LEFT);
		GridData data = new GridData();
		if (width >= 0)
			data.widthHint = width;
		label.setLayoutData(data);
		return label;
	}
}
