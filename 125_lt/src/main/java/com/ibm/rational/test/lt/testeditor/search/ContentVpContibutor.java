/*
 * Adds a response-content verification point section to the test editor's search page, with
 * Enabled and Disabled check boxes, and searches VPContent elements for the query text.
 * createControl is called first: it builds the nested ContentVpComparator once over the host
 * handler's SearchParameters, installs it as this contributor's comparator, and lays out the
 * widgets. The check boxes read and write the _CONTENT_ENABLED and _CONTENT_DISABLED flags in that
 * shared parameter object, so a search reads whatever the user last ticked. During a search,
 * doSearch filters each VPContent by its enabled state and turns hits in its strings into matches
 * parented to that element.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;

import java.util.List;

import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ContentVpContibutor extends SearchOptionsContributor implements ISearchFieldNames {

	/**
	 * Keys for the two state flags kept in the shared SearchParameters; the comparator and both
	 * check-box listeners read and write them under these names.
	 */
	private static final String	_CONTENT_ENABLED	= "_CONTENT_ENABLED";	//$NON-NLS-1$
	private static final String	_CONTENT_DISABLED	= "_CONTENT_DISABLED";	//$NON-NLS-1$

	/**
	 * Registers _FIELD_CVP_TEXT as substitutable, so matches in CVP text carry data correlation
	 * information.
	 */
	protected class ContentVpComparator extends DataCorrelatingSearchComparator {
		/**
		 * initParameters runs here, so each new comparator resets the shared flags to enabled-only
		 * before the check boxes read them; the CVP text id is then registered, so matches on it
		 * become SubstitutableSearchMatch objects.
		 */
		public ContentVpComparator(SearchParameters parameters) {
			super(parameters);
			initParameters();
			addSubstitutableFieldsId(_FIELD_CVP_TEXT);
		}

		@Override
		protected String getDataAttribute(String id) {
			return super.getDataAttribute(id);
		}
		
		@Override
		public void initParameters() {
			getParameters().setBoolean(_CONTENT_ENABLED,  true);
			getParameters().setBoolean(_CONTENT_DISABLED, false);
		}

		@Override
		public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
			// The counter is reset before the content search, so it counts only this element's
			// matches.
			boolean retval = false;
			resetCounter();
			if (object instanceof VPContent) {
				retval = searchContent((VPContent)object, specs, result);
			}
			
			// super.doSearch is on the left of the OR, so it always runs, even when searchContent
			// already found matches.
			retval = super.doSearch(object, specs, result) || retval;
			return retval;
		}

		@Override
		public boolean shouldSearch(Object object, QuerySpecification specs) {
			if (!super.shouldSearch(object, specs)) {
				return false;
			}
			// The cast requires the object to be a VPContent whenever the base check lets it
			// through.
			VPContent vp = (VPContent)object;
			
			// filter by the enabled state unless both states are wanted
			boolean wantDisabled = getParameters().getBoolean(_CONTENT_DISABLED);
			boolean wantEnabled  = getParameters().getBoolean(_CONTENT_ENABLED);

			// Filter cases: both flags set keeps every element; only Enabled keeps enabled ones;
			// only Disabled keeps disabled ones; with neither set, no filter below fires and every
			// element passes.
			boolean wantAll = wantDisabled && wantEnabled;

			if (!wantAll) {
				if (wantEnabled && !vp.isEnabled()) {
					return false;
				}
				if (wantDisabled && vp.isEnabled()) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
			// Returns null when the substitution or overlap preferences reject the hit, and the
			// caller gets no match.
			SubstitutableSearchMatch sm = createSubstitutableSearchMatch(element, fieldName, id, r);
			if(sm == null) {
				return null;
			}
			// The match is parented to the element stored by setAction in searchContent, so each
			// hit is shown under its verification point.
			FieldMatch fm = (FieldMatch)sm.getElement();
			fm.setParent(getAction());		
			return sm;
		}

		protected boolean searchContent(VPContent vp, QuerySpecification specs, SearchResult result) {
			if(isValidParent() && shouldSearch(vp, specs)) {
				String searchText = specs.getSearchText();
				// With an empty query the whole element counts as one match and its strings are
				// not scanned.
				if(isEmpty(searchText)) {
					addElementMatch(vp, result);
					return true;
				}
				// setAction must come before the scan: createSearchMatch parents matches to this
				// element, and the data correlation lookups use it as the harvester and
				// substituter host.
				setAction(vp);
				List strings = vp.getStringsProxy();
				int added = 0;
				for(int i = 0; i < strings.size(); i++) {
					VPStringProxy vpsp = (VPStringProxy)strings.get(i);
					// Each stored proxy is converted to a VPString against the editor's test
					// before its text can be read.
					VPString vps = CvpContentProvider.convertToVPString(vpsp, specs.getTestEditor().getTest());
					String s = vps.getString();
					// The id "VPSTRING_" plus the string's id tells apart matches in different
					// strings of the same element.
					List found = searchForSubstrings(vp, s, searchText, specs.isCaseSensitive(),
							LoadTestEditorPlugin.getResourceString("SearchText"), "VPSTRING_"+vps.getId()); //$NON-NLS-1$ //$NON-NLS-2$
					addMatches(found, result);
					added += found.size();
				}
				// Returns true only when at least one string produced a match; a query with no
				// hits returns false.
				if(added > 0) {
					return true;
				}
			}
			return false;
		}

		protected boolean isValidParent() {
			return true;
		}

		protected IPreviewProvider getPreviewProvider() {
			return LtPreviewProvider.getInstance();
		}
	}

	/**
	 * Created lazily on the first createControl and then reused, so later calls keep the same
	 * comparator.
	 */
	ContentVpComparator m_vpComparator = null;

	private Button m_btnContentEnabled;

	private Button m_btnContentDisabled;

	public void updateOptions(SearchPageLayout layout) {
	}

	@Override
	public void createControl(Composite parent, SearchPageLayout spage, SearchForTypeHandler hostHandler) {
		setMasterHandler(hostHandler);
		if (m_vpComparator == null) {
			// Built over the host comparator's parameter object, so the flags set here are stored
			// together with the host's other search options.
			m_vpComparator = createComparator(hostHandler.getComparator().getParameters());
		}
		setComparator(m_vpComparator);
		createResponseContentControls(parent);
	}
	
	protected ContentVpComparator createComparator(SearchParameters parameters) {
		return new ContentVpComparator(parameters);
	}

	private void createResponseContentControls(Composite parent) {
		createLabelAndIcon(parent, LoadTestEditorPlugin.getResourceString("srch.label.ResponseContentVp"), "content_vp.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		Composite group = createOptionsParent(parent);

		Label label = new Label(group, SWT.LEFT);
		label.setText(TestEditorPlugin.getString("srch.label.State")); //$NON-NLS-1$

		m_btnContentEnabled = new Button(group, SWT.CHECK);
		m_btnContentEnabled.setLayoutData(new GridData());
		m_btnContentEnabled.setText(TestEditorPlugin.getString("srch.label.Boolean.option.enabled")); //$NON-NLS-1$
		// Each box starts from the stored flag; after construction that is Enabled on and Disabled
		// off.
		m_btnContentEnabled.setSelection(getComparator().getParameters().getBoolean(_CONTENT_ENABLED));
		m_btnContentEnabled.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean selected = ((Button)e.widget).getSelection();
				getComparator().getParameters().setBoolean(_CONTENT_ENABLED, selected);
				// Refreshes the search button, since the page may check whether any option is
				// still selected.
				getMasterHandler().getSearchPage().enableSearchButton();
			}
		});
		
		// Add a Accessible Name
		m_btnContentEnabled.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = LoadTestEditorPlugin
								.getResourceString("Srch.ContentVp.Enabled.Acc"); //$NON-NLS-1$
					}
				});

		m_btnContentDisabled = new Button(group, SWT.CHECK);
		m_btnContentDisabled.setLayoutData(new GridData());
		m_btnContentDisabled.setText(TestEditorPlugin.getString("srch.label.Boolean.option.disabled")); //$NON-NLS-1$
		m_btnContentDisabled.setSelection(getComparator().getParameters().getBoolean(_CONTENT_DISABLED));
		m_btnContentDisabled.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean selected = ((Button)e.widget).getSelection();
				getComparator().getParameters().setBoolean(_CONTENT_DISABLED, selected);
				getMasterHandler().getSearchPage().enableSearchButton();
			}
		});

		// Add a Accessible Name
		m_btnContentDisabled.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = LoadTestEditorPlugin
								.getResourceString("Srch.ContentVp.Disabled.Acc"); //$NON-NLS-1$
					}
				});
	}

	private void createLabelAndIcon(Composite parent, String labelText, String iconName) {
		CLabel label = new CLabel(parent, SWT.LEFT);
		label.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage(iconName));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setText(labelText);
		GridData gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalAlignment = 32;
		label.setLayoutData(gdata);
	}

	private Composite createOptionsParent(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridData gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalSpan = 2;
		group.setLayoutData(gdata);
		// Three columns hold the State label and the two check boxes on one row; the group spans
		// two columns of the parent.
		group.setLayout(new GridLayout(3, false));
		return group;
	}
}
