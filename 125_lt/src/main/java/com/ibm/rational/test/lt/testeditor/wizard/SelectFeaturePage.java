/*
 * Shows the available licensing features as a checkbox tree, with root and primary features at the
 * top level and their dependent features beneath them, and tracks the one feature the user checks.
 * Each check change keeps the single-choice rule, checks a dependent's parent, clears an unchecked
 * feature's dependents, and then turns the checked feature ids into wizard page providers through
 * NewLoadTestWizard. Those providers decide the next page and whether this page is complete.
 * setFilteredFeatures must be called before createControl for hidden features to be filtered, and
 * the viewer-based methods need createControl to have run.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ListDialog;

@SuppressWarnings({ "unchecked" })
public class SelectFeaturePage extends WizardPage implements ICheckStateListener {

	public final static String ID = "com.ibm.rational.test.lt.testeditor.wizard.SelectFeaturePage";

	// A list dialog of page providers, labelled by feature description; its content provider
	// ignores the dialog input and always returns the list passed to the constructor.
	private class MatchProtocolPageDlg extends ListDialog {
		String m_matchFeatureId;
		private List m_unassignedPages;

		public MatchProtocolPageDlg(Shell shell, String featureId, List unassignedPages) {
			super(shell);
			m_matchFeatureId = featureId;
			m_unassignedPages = unassignedPages;

			setContentProvider(new ArrayContentProvider() {
				public Object[] getElements(Object inputElement) {
					return m_unassignedPages.toArray();
				}
			});

			setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					if (element instanceof WizardPageProvider) {
						WizardPageProvider prov = (WizardPageProvider) element;
						prov.getName();
						return prov.getFeatureDescription();
					} else
						return "";
				}
			});

			setTitle(LoadTestEditorPlugin.getResourceString("No.Feature.Title"));
			setMessage(LoadTestEditorPlugin.getResourceString("No.Feature.Msg"));
		}

		/**
		 * Asks for a list 100 characters wide so long feature descriptions fit.
		 */
		public int getWidthInChars() {
			return 100;
		}

		protected Control createDialogArea(Composite parent) {
			return super.createDialogArea(parent);
		}

		protected Label createMessageArea(Composite parent) {
			return super.createMessageArea(parent);
		}
	}

	// Tree elements are feature id strings: the top level is the key set of m_primaryFeatures, and
	// children come from each key's list, so a dependent id, which is never a key, has no
	// children.
	class _ContentProv implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			String id = (String) parentElement;
			List list = (List) m_primaryFeatures.get(id);
			if (list == null || list.size() <= 0)
				return Collections.EMPTY_LIST.toArray();

			return list.toArray();
		}

		public Object getParent(Object element) {
			String id = (String) element;
			Feature f = FeatureManager.instance.getFeature(id);
			// Gives a parent id only for a non-primary feature that has a parent;
			// checkStateChanged reads null as a top-level node.
			return !f.isPrimary() && f.getParent() != null ? f.getParent().getId() : null;
		}

		public boolean hasChildren(Object element) {
			String id = (String) element;
			List list = (List) m_primaryFeatures.get(id);
			if (list == null || list.size() <= 0)
				return false;

			return true;
		}

		/**
		 * Ignores the viewer input and always returns the map keys, so the array given to setInput
		 * only triggers the initial fill.
		 */
		public Object[] getElements(Object inputElement) {
			return m_primaryFeatures.keySet().toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	class _LabelProv extends LabelProvider implements IFontProvider {

		public String getText(Object element) {
			String id = (String) element;
			return FeatureManager.instance.getFeature(id).getName();
		}

		/**
		 * Returns the bold font for checked elements.
		 */
		public Font getFont(Object element) {
			// Bold follows the check state because checkStateChanged refreshes labels after every
			// change.
			return m_viewer.getChecked(element) ? JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT) : null;
		}
	}

	private CheckboxTreeViewer m_viewer;
	private _ContentProv m_contentProvider = new _ContentProv();
	private _LabelProv m_labelProvider = new _LabelProv();
	// Maps each root or primary feature id to the list of ids of the features that depend on it;
	// it is built in createControl.
	private Map m_primaryFeatures;
	// Providers for the checked features, rebuilt on every check change, with providers of primary
	// features placed at the front.
	private ArrayList m_selectedPages = new ArrayList();
	// Ids to hide from the tree; null means no filter is installed.
	private ArrayList m_filteredFeatures;

	public SelectFeaturePage() {
		super(ID);
		// The page stays incomplete until a feature is checked.
		setPageComplete(false);
		setTitle(LoadTestEditorPlugin.getResourceString("ProtSel.Title"));
		setDescription(LoadTestEditorPlugin.getResourceString("ProtSel.Desc"));
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 7;
		layout.marginWidth = 7;
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("ProtSel.Label"));

		int style = SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL;
		Tree tree = new Tree(container, style);
		tree.setLayoutData(GridDataUtil.createFill());
		tree.setLinesVisible(false);
		tree.setHeaderVisible(false);
		m_viewer = new CheckboxTreeViewer(tree);
		m_viewer.addCheckStateListener(this);
		m_viewer.setContentProvider(m_contentProvider);
		m_viewer.setLabelProvider(m_labelProvider);
		// -1 expands every level, so dependent features show without manual expansion.
		m_viewer.setAutoExpandLevel(-1);

		// The filter is only added when hidden features were set before this method ran; a later
		// setFilteredFeatures call does not reach the viewer.
		if (m_filteredFeatures != null)
			m_viewer.addFilter(new ViewerFilter() {
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					// return true if element should be included in the filtered set
					String fid = (String) element;
					return !m_filteredFeatures.contains(fid);
				}
			});

		// The map must exist before setInput, because the content provider reads it when the
		// viewer fills.
		m_primaryFeatures = processFeatures(FeatureManager.instance.getAvailableFeatures());
		m_viewer.setInput(m_primaryFeatures.keySet().toArray());

		setControl(container);
	}

	// Builds the map in two passes: roots and primaries become keys and are removed from a working
	// copy, then each remaining feature is added to its parent's list. For example, root A,
	// primary B under A and dependent C under B give {A=[], B=[C]}. A remaining feature whose
	// parent is not a key gets a null list, and the add throws.
	private Map processFeatures(List availableFeatures) {
		Map primFeatures = new HashMap();

		List allFeatures = new ArrayList(availableFeatures);
		// Iterating over an array copy lets the loop remove entries from allFeatures safely.
		Feature[] features = (Feature[]) allFeatures.toArray(new Feature[allFeatures.size()]);

		// Create the map of primary feature ids to the ids of their dependent features
		for (int i = 0; i < features.length; i++) {
			Feature feature = features[i];
			if (feature.getParent() == null) {
				// Root features are at the top level
				primFeatures.put(feature.getId(), new ArrayList());
				allFeatures.remove(feature);
			}
			else if (feature.isPrimary()) {
				primFeatures.put(feature.getId(), new ArrayList());
				allFeatures.remove(feature);
			}
		}
		features = (Feature[]) allFeatures.toArray(new Feature[allFeatures.size()]);
		for (int i = 0; i < features.length; i++) {
			Feature feature = features[i];
			List dependantFeatures = (List) primFeatures.get(feature.getParent().getId());
			dependantFeatures.add(feature.getId());
		}
		return primFeatures;
	}

	/**
	 * Keeps a single feature checked, checks the parent of a checked dependent feature and unchecks the dependent
	 * features of an unchecked feature.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object[] allChecked = null;
		Object changedElement = event.getElement();
		if (event.getChecked()) {
			// Unchecks every other element. For example, with A checked, checking C (a dependent
			// of B) unchecks A and then checks B, leaving C and B checked.
			allChecked = getSelectedProtocols();
			for (int i = 0; i < allChecked.length; i++) {
				Object checked = allChecked[i];
				if (!checked.equals(changedElement))
					m_viewer.setChecked(checked, false);
			}

			// A null parent means that the node is a primary or root level node
			Object parent = m_contentProvider.getParent(changedElement);
			if (parent != null)
				m_viewer.setChecked(parent, true);
		}
		else {
			// Node was unchecked and dependant features need to be unchecked as well
			Object[] children = m_contentProvider.getChildren(changedElement);
			for (int i = 0; i < children.length; i++) {
				Object child = children[i];
				m_viewer.setChecked(child, false);
			}
		}
		// Reads the checks again because the steps above changed them programmatically.
		allChecked = getSelectedProtocols();
		updateProtocolPages(allChecked);
		// hasRequiredPages returns whether the first required provider is incomplete, or false
		// when none is selected.
		setPageComplete(allChecked.length > 0 && !hasRequiredPages());
		// Refreshing with label updates re-applies the bold font to newly checked and unchecked
		// items.
		m_viewer.refresh(true);
	}

	// Only the first required provider in m_selectedPages is consulted; any later ones are not
	// checked.
	private boolean hasRequiredPages() {
		Iterator iter = m_selectedPages.iterator();
		while (iter.hasNext()) {
			WizardPageProvider prov = (WizardPageProvider) iter.next();
			if (prov.isRequired()) {
				return !prov.isPageComplete();
			}
		}
		return false;
	}

	private boolean updateProtocolPages(Object[] allChecked) {
		m_selectedPages.clear();
		NewLoadTestWizard w = (NewLoadTestWizard) getWizard();
		for (int i = 0; i < allChecked.length; i++) {
			String featureId = (String) allChecked[i];
			WizardPageProvider prov = w.getProtocolPage(featureId);
			if (prov != null) {
				Feature f = FeatureManager.instance.getFeature(featureId);
				// Inserting at index 0 puts a primary feature's provider first, which getNextPage
				// then shows next.
				if (f.isPrimary())
					m_selectedPages.add(0, prov);
				else
					m_selectedPages.add(prov);
			}
		}
		// Hands the wizard this page's own list, which the next check change clears and refills.
		w.setSelectedProtocolPages(m_selectedPages);

		if (m_selectedPages.size() > 0)
			return true;
		else
			return false;
	}

	// When no checked feature has a provider, the wizard goes straight to the summary page.
	public IWizardPage getNextPage() {
		IWizardPage page;
		if (m_selectedPages.isEmpty())
			page = ((NewLoadTestWizard) getWizard()).getSummaryPage();
		else
			page = (IWizardPage) m_selectedPages.get(0);

		return page;
	}

	// Next is enabled whenever anything is checked, without looking at page completeness.
	public boolean canFlipToNextPage() {
		if (getSelectedProtocols().length > 0)
			return true;
		else
			return false;
	}

	// Builds one line per checked feature: the provider's description where the wizard has a page
	// for the id, otherwise the feature name. A delimiter follows every entry, the last one
	// included.
	public String getSelectedProtocolsDescriptions() {
		Object[] ids = getSelectedProtocols();
		NewLoadTestWizard w = (NewLoadTestWizard) getWizard();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			String featureId = (String) ids[i];
			WizardPageProvider prov = (WizardPageProvider) w.getPage(null, featureId);
			if (prov == null) {
				sb.append(FeatureManager.instance.getFeature(featureId).getName());
			}
			else {
				sb.append(prov.getFeatureDescription());
			}

			sb.append(Text.DELIMITER);
		}
		return sb.toString();
	}

	// Returns feature id strings; the viewer exists only after createControl.
	public Object[] getSelectedProtocols() {
		return m_viewer.getCheckedElements();
	}

	public void resolveFeatures(List unassignedPages, Map assignedPages) {
	}

	public void setFilteredFeatures(ArrayList hiddenFeatures) {
		// Copies the list, so later changes to the caller's list do not affect the filter.
		m_filteredFeatures = new ArrayList(hiddenFeatures);
	}
}
