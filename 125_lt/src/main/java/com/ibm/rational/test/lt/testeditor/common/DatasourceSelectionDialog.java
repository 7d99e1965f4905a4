/*
 * Lets the user check a data source for a test editor from up to five categories: built-in data
 * sources, custom code, datapools or their columns, test variables, and references that harvest
 * data. collectInput fills m_allDataSources for each supported category type whose entry is still
 * null. makeInput joins the categories whose toggle action is checked, and the checkbox tree
 * viewer shows that list either grouped as a tree or flattened. Each check change runs validate
 * through updateOKStatus to enable or disable the OK button. computeResult turns the checked items
 * into DataSource objects, creating correlation harvesters for string locators. The
 * m_dataSourceDimensions bit mask (1 single variables, 2 arrays, 4 whole datapools) decides what
 * is collected, shown and returned.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.ShowDataSourceViewAction;
import com.ibm.rational.test.lt.testeditor.views.UsageContentProvider;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.IPage;

/**
 * The dialog is its own selection validator until setValidator replaces it. Configuration setters
 * such as setTargetProvider, setStrLoc, setDataSourceDimensions, setSingleSelect and setSize are
 * read while the dialog area is built, so they must be called before create or open.
 */
public class DatasourceSelectionDialog extends SelectionStatusDialog implements ISelectionStatusValidator {

	/**
	 * Draws string locators (potential harvest sites) with their own icon, a gray foreground and a
	 * text preview. Every other element gets its label and image from the load test editor.
	 */
	class DatasourceLabelProvider extends LabelProvider implements IFontProvider, IColorProvider {

		public DatasourceLabelProvider() {
		}
		public Font getFont(Object element) {
			return null;
		}
		public Color getBackground(Object element) {
			return null;
		}
		/**
		 * Only string locators get a colour; returning null keeps the tree's default colour for
		 * every other element.
		 */
		public Color getForeground(Object element) {
			if (element instanceof DCStringLocator) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
			return null;
		}

		/**
		 * Cuts out the located value plus up to 10 characters on each side, clamped to the string
		 * bounds. For a 30-character property string with begin offset 12 and length 3, this gives
		 * substring(2, 25). A length of -1 returns the whole property string.
		 */
		private String getPreviewString(IDCStringLocator strl) {
			String text = strl.getPropString();
			if (strl.getLength() != -1) {
				int beginOffset = Math.max(0, (strl.getBeginOffset() - 10));
				int endOffset = Math.min(text.length(), strl.getBeginOffset() + strl.getLength() + 10);
				text = text.substring(beginOffset, endOffset);
			}
			return text;
		}
		
		public String getText(Object element) {
			if (element instanceof DCStringLocator) {
				// The label joins the readable name of the located attribute with the preview from
				// getPreviewString, using a localized mask.
				return MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"), DataCorrelationUtil.getLabelForAttribute(((DCStringLocator) element).getPropertyType()), getPreviewString((DCStringLocator) element)); //$NON-NLS-1$
			} else {
				return m_editor.getLabelFor(element);
			}
		}

		public Image getImage(Object element) {
			if (element instanceof DCStringLocator) {
				return TestEditorPlugin.getDefault().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
			} else {
				return m_editor.getImageFor(element);
			}
		}
	}

	/**
	 * Reads the static tree/flat and show-usage switches, so every open instance of the dialog
	 * follows the same mode.
	 */
	class DatasourceContentProvider extends UsageContentProvider {

		public DatasourceContentProvider(TestEditor editor) {
			super(editor);
		}

		/**
		 * In flat mode, each input item is mapped to its parent through the map the superclass
		 * keeps. When that parent differs from the previous item's parent, all of its children
		 * that are also in the input are appended in the parent's child order. For input [a1, a2,
		 * b1] with parents A, A, B, this gives A's children a1 and a2, then B's child b1. Items
		 * with no parent entry are left out.
		 */
		public Object[] getElements(Object inputElement) {
			if (ms_showTree) {
				return super.getElements(inputElement);
			}
			else {
				List<Object> elements = new ArrayList<Object>();
				List<?> inputList = (List<?>) inputElement;
				Object prevParent = null;
				Iterator<?> iter = inputList.iterator();
				while (iter.hasNext()) {
					Object p = getChildrenAndParents().get(iter.next());
					// Consecutive input items with the same parent are handled once, because that
					// parent's children were already appended.
					if (p != null && !p.equals(prevParent)) {
						prevParent = p;
						@SuppressWarnings("unchecked")
						List<Object> hlst = getElementsToChildren().get(p);
						for (Object object : hlst) {
							if (inputList.contains(object)) {
								elements.add(object);
							}
						}
					}
				}

				return elements.toArray();
			}
		}

		/**
		 * Built-in data sources are placed under the test itself. A string locator is placed under
		 * the element that DataCorrelationUtil resolves from its property type and action.
		 * Everything else uses the superclass placement.
		 */
		protected Object getTestParent(Object object) {
			if (object instanceof BuiltInDataSource) {
				return m_editor.getLtTest();
			} else if (object instanceof IDCStringLocator) {
				IDCStringLocator strLoc = (IDCStringLocator) object;
				CBActionElement element = DataCorrelationUtil.resolveDcOwnership(strLoc.getPropertyType(), strLoc.getAction());
				return element;
			}
			return super.getTestParent(object);
		}

		/**
		 * The custom order is used only when the child list contains at least one harvester or
		 * string locator; otherwise the superclass decides.
		 */
		protected void sortChildren(Object parent, List<Object> children) {
			boolean shouldProcess = false;
			for (Object o : children) {
				if (o instanceof CoreHarvester || o instanceof IDCStringLocator) {
					shouldProcess = true;
					break;
				}
			}
			if (shouldProcess) {
				Collections.sort(children, new Comparator<Object>() {
					public int compare(Object o1, Object o2) {
						// Harvesters and string locators sort after all other children. Among
						// themselves they sort by harvested attribute or property type name, then
						// by offset. For two entries named "content" at offsets 40 and 12, the one
						// at 12 comes first. Two other children are ordered by the difference of
						// their hash codes.
						if ((o1 instanceof CoreHarvester || o1 instanceof IDCStringLocator)
								|| (o2 instanceof CoreHarvester || o2 instanceof IDCStringLocator)) {
							if (o1 instanceof CoreHarvester || o1 instanceof IDCStringLocator) {
								if (o2 instanceof CoreHarvester || o2 instanceof IDCStringLocator) {
									String s1 = o1 instanceof CoreHarvester ? ((CoreHarvester) o1).getHarvestedAttribute() : ((DCStringLocator) o1).getPropertyType();
									String s2 = o2 instanceof CoreHarvester ? ((CoreHarvester) o2).getHarvestedAttribute() : ((DCStringLocator) o2).getPropertyType();
									int c = s1.compareTo(s2);
									if (c == 0) {
										int i1 = o1 instanceof CoreHarvester ? ((CoreHarvester) o1).getOffset() : ((DCStringLocator) o1).getBeginOffset();
										int i2 = o2 instanceof CoreHarvester ? ((CoreHarvester) o2).getOffset() : ((DCStringLocator) o2).getBeginOffset();
										return i1 - i2;
									}
									return c;
								}
								return 1;
							}
							return -1;
						} else {
							return o1.hashCode() - o2.hashCode();
						}
					}
				});
			} else {
				super.sortChildren(parent, children);
			}
		}

		public boolean isShowAsTree() {
			return ms_showTree;
		}

		public boolean isShowUsage() {
			return ms_ShowUsage;
		}
	}

	/**
	 * Adds a datapool and then selects and checks its first column, or the datapool itself, in the
	 * rebuilt tree.
	 */
	class InvokeNewDatapoolDialogAction extends Action {
		InvokeNewDatapoolDialogAction() {
			super(LoadTestEditorPlugin.getResourceString("Menu.Datapool")); //$NON-NLS-1$
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_variable.gif")); //$NON-NLS-1$
		}

		/**
		 * Without a target provider, a datapool is added straight to the editor and its first
		 * harvester is selected. With a target provider, the column selection wizard opens, seeded
		 * with the substitution range and column name. A cancelled wizard, or a null result from
		 * addDatapool811, leaves the dialog unchanged.
		 */
		public void run() {
			Object newSelection;
			if (m_targetProvider == null) {
				Datapool[] datapools = DatapoolUtil.addDatapool811(m_editor, false);
				if (datapools == null)
					return;
				newSelection = datapools[0].getHarvesters().get(0);
			} else {
				String[] subNames = null;
				String[] subValues = null;
				boolean shouldSub = false;
				// A substituter takes priority over the string locator as the source of the single
				// name/value pair. The locator's datapool column name falls back to its data
				// string when DataCorrelator returns none.
				if (sub != null || m_strLoc != null) {
					shouldSub = true;
					subNames = new String[1];
					subValues = new String[1];
					if (sub != null) {
						subNames[0] = sub.getName();
						subValues[0] = sub.getSubstitutedString();
					} else {
						subNames[0] = DataCorrelator.getInstance().getDPColName(m_strLoc);
						subValues[0] = m_strLoc.getDataString();
						subNames[0] = subNames[0] == null?subValues[0] : subNames[0];
					}
				}
				ColumnSelectionWizardDialog d = new ColumnSelectionWizardDialog(
						getShell(),
						m_editor,
						m_targetProvider.getSubstitutionRange(),
						m_targetProvider.getColumnName(),
						shouldSub,
						subNames, 
						subValues);
				d.create();
				if (d.open() != Window.OK)
					return;
				newSelection = d.getHarvester();
				// When the wizard returns no harvester, the datapool's first harvester is chosen,
				// or the datapool itself when it has no harvesters.
				if (newSelection == null) {
					Datapool dp = d.getDatapool();
					if (dp != null && dp.getHarvesters().size() > 0) {
						newSelection = dp.getHarvesters().get(0);
					} else {
						newSelection = dp;
					}
				}
			}
			// Putting null makes collectInput rebuild the datapool category, since it only fills
			// null entries. Re-checking the toggle makes sure makeInput includes that category.
			m_allDataSources.put("Datapool.Category.ID", null); //$NON-NLS-1$
			m_toggleActions.get("Datapool.Category.ID").setChecked(true); //$NON-NLS-1$
			collectInput();
			m_Input = makeInput();
			m_ttViewer.setInput(m_Input);
			// The new item is selected and checked in code. The check-state listener is not run
			// for this, so the OK status is refreshed here directly.
			m_ttViewer.setSelection(new StructuredSelection(newSelection), true);
			m_ttViewer.setChecked(newSelection, true); 	
			updateOKStatus();			
		}
	}

	/**
	 * Creates a built-in data source through the data correlator wizard, then selects and checks
	 * it in the rebuilt tree.
	 */
	class InvokeNewBuiltinDsDialogAction extends Action {
		InvokeNewBuiltinDsDialogAction() {
			super(LoadTestEditorPlugin.getResourceString("Mnu.SubstituteFrom.BDIS")); //$NON-NLS-1$
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("bids_category.gif")); //$NON-NLS-1$
		}

		/**
		 * The wizard is set to offer only new sources and to skip substitution. A return code of 0
		 * is Window.OK. Any exception is logged and the dialog stays as it was.
		 */
		public void run() {
			BuiltInDataSource bids = null;
			try {
				// With no target provider, the wizard gets an empty selection instead of a
				// substitution range.
				String selection = "";  //$NON-NLS-1$
				if (m_targetProvider != null) {
					selection = m_targetProvider.getSubstitutionRange();
				}

				DatacorrelatorSelectionWizardDialog w = new DatacorrelatorSelectionWizardDialog(getShell(), m_editor, null, null, selection); 
				w.setBlockOnOpen(true);
				w.getDatacorrelatorSelectionWizard().setShowExisting(false); 
				w.getDatacorrelatorSelectionWizard().setDoSubstitute(false); 
				if (w.open() == 0) {
					bids = w.getDataSource();
					// The new source is cached in the editor and the editor marked dirty before
					// the built-in category is cleared, so the rebuilt list includes it.
					m_editor.cacheDataSource(bids);
					m_editor.markDirty();
					m_allDataSources.put("BuiltinDS.Category.ID", null); //$NON-NLS-1$
					m_toggleActions.get("BuiltinDS.Category.ID").setChecked(true); //$NON-NLS-1$
					collectInput();
					m_Input = makeInput();
					m_ttViewer.setInput(m_Input);
					m_ttViewer.setSelection(new StructuredSelection(bids), true);
					m_ttViewer.setChecked(bids, true);
					updateOKStatus();
				}
			} catch(Exception t) {
				LoadTestEditorPlugin.getInstance().logError(t);	
			}
		}
	}

	/**
	 * Switches the static ms_showTree flag shared by all instances, then updates the viewer, its
	 * own label and the previewer.
	 */
	class ShowTreeOrFlatAction extends Action {
		ShowTreeOrFlatAction() {
			super(""); //$NON-NLS-1$
			updateLabel();
		}

		public void run() {
			// Redraw is suspended while the tree re-expands and refreshes, so the change paints
			// once. Tree mode expands three levels and flat mode one.
			m_ttViewer.getTree().setRedraw(false);
			ms_showTree = !ms_showTree;
			m_ttViewer.expandToLevel(ms_showTree?3:1);
			m_ttViewer.refresh(false);
			updateLabel();
			m_ttViewer.getTree().setRedraw(true);
			// The previewer is given the opposite of ms_showTree.
			m_preview.showTree(!ms_showTree);
		}

		/**
		 * The label and icon name the mode the action switches to, not the current one. While
		 * showing a tree, the action offers "Show.As.List" with the flat layout icon.
		 */
		private void updateLabel() {
			String label = TestEditorPlugin.getString(!ms_showTree?"Show.As.Tree":"Show.As.List"); //$NON-NLS-1$ //$NON-NLS-2$
			setText(label);
			setToolTipText(removeMnemonics(label)); 
			String key = !ms_showTree?"hierarchicalLayout.gif":"flatLayout.gif"; //$NON-NLS-1$ //$NON-NLS-2$
			ImageDescriptor img = TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", key); //$NON-NLS-1$
			setImageDescriptor(img);
		}
	}

	/**
	 * Shows or hides one data source category in the tree. The menu text is the "label" attribute
	 * of the editor's first supported data source of that type; a leading '%' marks it as a
	 * resource key to look up.
	 */
	class ToggleShowAction extends Action {
		private String m_type;
		ToggleShowAction(String type) {
			super(m_editor.getSupportedDataSources(type)[0].getAttribute("label"), AS_CHECK_BOX); //$NON-NLS-1$
			if (getText().charAt(0) == '%')
				setText(LoadTestEditorPlugin.getResourceString(getText().substring(1)));
			m_type = type;
			setChecked(true);
		}

		/**
		 * Rebuilds the viewer input from the checked categories. Toggling the references category
		 * also enables or disables the two reference options.
		 */
		public void run() {
			m_Input = makeInput();
			m_ttViewer.setInput(m_Input);
			if (m_type.equals("References.Category.ID")) { //$NON-NLS-1$
				m_matchingReferencesOnlyAction.setEnabled(isChecked());
				m_includePotentialMatchesAction.setEnabled(isChecked());
			}
		}

		/**
		 * Runs each time the options menu opens. A category that is empty or not yet collected is
		 * disabled and unchecked, so makeInput leaves it out.
		 */
		public void update() {
			List<?> list = m_allDataSources.get(m_type);
			boolean hasData = (list != null && !list.isEmpty());
			setEnabled(hasData);
			if (!hasData) {
				setChecked(false);
			}
		}
	}

	/**
	 * Keyed by category type in the order given to setSupportedDataSourcesTypes. makeInput looks
	 * up the action for every key of m_allDataSources, so each collected type needs an entry here.
	 */
	LinkedHashMap<String, ToggleShowAction> m_toggleActions = new LinkedHashMap<String, ToggleShowAction>();
	/**
	 * Static, so the show-usage choice carries over to later dialogs; the content provider reads
	 * it through isShowUsage.
	 */
	public static boolean ms_ShowUsage = false; 
	ShowUsageAction m_showUsageAction;
	/**
	 * Starts from a Boolean temp attribute on the test and is written back there on each toggle,
	 * so the choice lasts for that test.
	 */
	private boolean m_includeCandidates;
	IncludePotentialMatchesAction m_includePotentialMatchesAction;

	/**
	 * Only labels depend on the usage flag, so a refresh is enough and the input is not rebuilt.
	 */
	class ShowUsageAction extends Action {
		ShowUsageAction() {
			super(LoadTestEditorPlugin.getResourceString("Action.ShowUsage"), AS_CHECK_BOX); //$NON-NLS-1$
			setChecked(ms_ShowUsage);
		}

		public void run() {
			ms_ShowUsage = !ms_ShowUsage;
			m_ttViewer.refresh(false);
		}
	}

	/**
	 * Switches whether potential harvest sites from the data correlator are listed with the
	 * existing references. It stays disabled unless a target provider is set.
	 */
	class IncludePotentialMatchesAction extends Action {
		private Button m_button;
		boolean m_saveFirstCandidate = false;

		IncludePotentialMatchesAction() {
			super(LoadTestEditorPlugin.getResourceString("Action.SwitchPotentialAction"), Action.AS_CHECK_BOX); //$NON-NLS-1$
			setChecked(m_includeCandidates);
			update();
		}

		public void run() {
			run(true);
		}

		/**
		 * The argument decides whether the first candidate found is remembered and selected after
		 * the rebuild. The flag is reset afterwards so later collections do not store a candidate.
		 */
		public void run(boolean b) {
			m_saveFirstCandidate = b;
			run2();
			if (m_saveFirstCandidate) {
				if (m_firstCandidate != null) {
					m_ttViewer.setSelection(new StructuredSelection(m_firstCandidate), true);
				}
			}
			m_saveFirstCandidate = false;
		}

		/**
		 * Flips the flag, clears and recollects the references category, and re-checks its toggle.
		 * Setting m_warningOff stops the no-references question from coming back. It needs the
		 * check box from setButton, which createDialogArea supplies whenever a target provider
		 * exists.
		 */
		void run2() {
			m_firstCandidate = null;
			m_includeCandidates = !m_includeCandidates;
			m_allDataSources.put("References.Category.ID", null); //$NON-NLS-1$
			m_button.setSelection(m_includeCandidates);
			m_warningOff = true;
			collectInput(m_saveFirstCandidate);
			m_toggleActions.get("References.Category.ID").setChecked(true); //$NON-NLS-1$
			m_Input = makeInput();
			m_ttViewer.setInput(m_Input);
			m_editor.getTest().setTempAttribute(DatasourceSelectionDialog.class.getName(), new Boolean(m_includeCandidates));
		}

		/**
		 * Both reference options depend on a substitution target, so they are enabled exactly when
		 * a target provider is set.
		 */
		void update() {
			setEnabled(m_targetProvider != null);
		}

		public void setButton(Button b) {
			m_button = b;
		}

		/**
		 * Keeps the dialog's check box enabled state in step with the action.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (m_button != null) {
				m_button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Static, so the matching-only choice carries over to later dialogs; isMatchingOnly ignores it
	 * when there is no target provider.
	 */
	public static boolean ms_matchingOnly = true;
	/**
	 * Set only while collecting with saveFirstCandidate true. It holds the first potential harvest
	 * site so IncludePotentialMatchesAction can select it.
	 */
	private Object m_firstCandidate = null;

	MatchingReferencesOnlyAction m_matchingReferencesOnlyAction;
	LoadTestEditor m_editor;

	/**
	 * Switches between references that match the target and all references. It keeps the user's
	 * selection across the rebuild.
	 */
	class MatchingReferencesOnlyAction extends Action {
		private Button m_button;

		MatchingReferencesOnlyAction() {
			super(LoadTestEditorPlugin.getResourceString("Action.SwitchFilteredAction"), Action.AS_CHECK_BOX); //$NON-NLS-1$
			setChecked(ms_matchingOnly);
			update();
		}

		/**
		 * The selection is read before the input changes because setInput replaces the tree items.
		 * Afterwards the first previously selected element is expanded and the selection restored
		 * where those elements still exist.
		 */
		public void run() {
			List<?> selected = ((IStructuredSelection) m_ttViewer.getSelection()).toList();
			ms_matchingOnly = !ms_matchingOnly;
			m_allDataSources.put("References.Category.ID", null); //$NON-NLS-1$ 
			collectInput();
			m_toggleActions.get("References.Category.ID").setChecked(true); //$NON-NLS-1$
			m_Input = makeInput();
			m_ttViewer.setInput(m_Input);
			m_button.setSelection(ms_matchingOnly);
			if (selected.size() > 0) {
				m_ttViewer.expandToLevel(selected.get(0), 0);
				m_ttViewer.setSelection(new StructuredSelection(selected), true);
			}
		}

		void update() {
			setEnabled(m_targetProvider != null);
		}

		public void setButton(Button b) {
			m_button = b;
		}

		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (m_button != null) {
				m_button.setEnabled(enabled);
			}
		}
	}

	/**
	 * The pattern filter matches typed text anywhere in a label because of the leading wildcard.
	 * The viewer is created as a CheckboxTreeViewer so createTreeViewer can cast it and expand
	 * three levels on input.
	 */
	class DatasourceFilteredTree extends FilteredTree {

		protected DatasourceFilteredTree(Composite parent) {
			super(parent, SWT.BORDER, new PatternFilter(), true);
			getPatternFilter().setIncludeLeadingWildcard(true);
		}

		@Override
		protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
			TreeViewer tv = new CheckboxTreeViewer(parent, style);
			tv.setAutoExpandLevel(3);
			return tv;
		}

	}

	CheckboxTreeViewer m_ttViewer;
	private List<ViewerFilter> m_Filters;

	/**
	 * Hides a datapool when all of its harvesters are removed by the viewer's other filters, such
	 * as the typed pattern. A datapool with three columns, none of which match, disappears.
	 * Elements that are not datapools always pass.
	 */
	class EmptyDatapoolFilter extends ViewerFilter {

		public boolean select(Viewer viewer, Object parentElement, Object element) {
			ViewerFilter[] f = m_ttViewer.getFilters();
			if (element instanceof Datapool) {
				Object[] hlist = ((Datapool) element).getHarvesters().toArray();
				for (int i = 0; i < f.length; i++) {
					ViewerFilter filer = f[i];
					if (filer != this) {
						// This filter is skipped while applying the rest, to avoid calling itself
						// on the harvesters.
						hlist = filer.filter(viewer, element, hlist);
					}
				}
				boolean hasChildren = hlist.length > 0;
				return hasChildren; 
			}
			return true;
		}
	}

	/**
	 * The flat list built by makeInput from the checked categories; the content provider receives
	 * it as the viewer input.
	 */
	List<?> m_Input;
	/**
	 * Height and width are in characters and are converted to pixel hints in createDialogArea.
	 */
	private int m_Height = 18;
	private int m_Width = 60;
	private ISelectionStatusValidator m_SelValidator = null;
	/**
	 * Static and read by the content provider and ShowTreeOrFlatAction, so the tree or flat layout
	 * carries over between dialogs.
	 */
	static boolean ms_showTree = true;
	private Substituter sub = null;
	ISubstitutionTargetProvider m_targetProvider;
	IDCStringLocator m_strLoc;
	InvokeNewDatapoolDialogAction m_invokeNewDatapoolDialogAction;
	InvokeNewBuiltinDsDialogAction m_invokeNewBuiltinDsDialogAction;
	ShowTreeOrFlatAction m_showTreeOrFlatAction;
	/**
	 * Starts as OK with an empty message; updateOKStatus replaces it on every check change.
	 */
	private IStatus m_status = new Status(Status.OK, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), Status.OK, "", null); //$NON-NLS-1$
	private boolean m_IsEmpty;
	/**
	 * When true, no Select All or Deselect All buttons are made, and validate requires exactly one
	 * data source.
	 */
	private boolean m_singleSelect = true;
	private DualModeDataCorrelationPreviewer m_preview;
	private CBActionElement m_anchorElement;
	private ToolItem m_tiOptions;
	private ArrayList<String> m_supportedDataSourcesTypes;
	/**
	 * Default 3 sets bits 1 and 2, so single and array variables and harvesters are offered.
	 * Datapools are listed as columns rather than as whole datapools.
	 */
	private int m_dataSourceDimensions = 3;
	/**
	 * A null value, or no key, marks a category to be collected on the next collectInput. Key
	 * order follows the first put and sets the category order in makeInput.
	 */
	private LinkedHashMap<String, List<?>> m_allDataSources = new LinkedHashMap<String, List<?>>();
	protected boolean m_warningOff = false;
	private boolean m_hideDataSourceViewLink = false;
	private ToolItem m_tiNewDatapool;
	private ToolItem m_tiNewBuilin;
	/**
	 * When set, validate rejects a checked datapool whose wrap setting is on.
	 */
	private boolean noWrapIfDatapool = false;

	/**
	 * Uses the whole test as the anchor, so every matching element in the test is offered.
	 */
	public DatasourceSelectionDialog(Shell parent, TestEditor editor) {
		this(parent, editor.getTest(), editor);
	}

	/**
	 * m_editor must be assigned before setSupportedDataSourcesTypes, since each ToggleShowAction
	 * reads its label from the editor. m_warningOff is true whenever the temp attribute exists. So
	 * the question about missing references comes only until candidates have once been toggled for
	 * this test.
	 */
	public DatasourceSelectionDialog(final Shell parent, CBActionElement anchorElement, TestEditor editor) {
		super(parent);
		this.m_editor = (LoadTestEditor) editor;
		setSupportedDataSourcesTypes(null);
		m_SelValidator = this;
		m_Filters = new ArrayList<ViewerFilter>();
		m_Filters.add(new EmptyDatapoolFilter());
		setResult(new ArrayList<Object>(0));
		setStatusLineAboveButtons(true);
		int shellStyle = getShellStyle();
		setShellStyle(shellStyle | SWT.MAX | SWT.RESIZE);
		setAnchorElement(anchorElement);		
		Boolean b = (Boolean) editor.getTest().getTempAttribute(DatasourceSelectionDialog.class.getName());
		m_includeCandidates = (b != null && b.booleanValue());
		m_warningOff = b != null;
	}
	
	public DatasourceSelectionDialog(Shell activeShell, CBActionElement selection, TestEditor testEditor, boolean noWrapIfDP) {
		this(activeShell, selection, testEditor);
		this.noWrapIfDatapool = noWrapIfDP;
	}

	public DatasourceSelectionDialog(Shell activeShell, CBActionElement selection, TestEditor testEditor, Substituter sub) { 
		this(activeShell, selection, testEditor);
		this.sub = sub;
	}
	
	/**
	 * SelectionStatusDialog.okPressed calls computeResult before closing. The
	 * IllegalStateException computeResult throws when nothing is selected is caught here, so the
	 * dialog stays open.
	 */
	protected void okPressed() {	
		try {
			super.okPressed();
		} catch (Exception e) {
		}
	}

	/**
	 * The result is set before the emptiness check, so an empty list is stored even when OK is
	 * refused.
	 */
	protected void computeResult() {
		List<Object> sourcez = collectSelectedDataSources(null, true);
		setResult(sourcez);
		if (sourcez.size() == 0) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Reads the passed objects, or the viewer's checked elements when os is null. String locators
	 * become correlation harvesters only when convertStringLocators is true; otherwise they are
	 * returned unchanged, so validate can count them without creating anything. Datapools are kept
	 * only when bit 4 is set. Objects that are neither string locators nor data sources are
	 * dropped, as are locators whose conversion throws.
	 */
	private List<Object> collectSelectedDataSources(Object[] os, boolean convertStringLocators) {
		Object[] objects = (os == null) ? m_ttViewer.getCheckedElements() : os;
		List<Object> sourcez = new ArrayList<Object>();
		for (Object obj : objects) {
			DataSource ds = null;
			if (obj instanceof DCStringLocator) {
				try {
					
					if (convertStringLocators) {
						ds = DataCorrelationUtil.createCorrelationHarvester((IDCStringLocator) obj, m_editor);
						// With the array bit (2) set, the new correlation harvester is given an
						// occurrence of -3.
						if (ds instanceof CorrelationHarvester && (m_dataSourceDimensions & 2) != 0) {
							((CorrelationHarvester) ds).setOccurrence(-3);
						}
					} else {
						sourcez.add(obj);
					}
				} catch (DCException e) {
					LoadTestEditorPlugin.getInstance().logError(e);
				}
			} else {
				if (obj instanceof DataSource) {
					if (!(obj instanceof Datapool) || (m_dataSourceDimensions & 4) != 0) {
						ds = (DataSource) obj;
					}
				}
			}
			if (ds != null) {
				sourcez.add(ds);
			}
		}
		return sourcez;
	}


	/**
	 * Uses two grid columns: the message label and tool bar share the first row, and the tree,
	 * previewer and options span both. All actions are created first because the tool items and
	 * option check boxes take their text from them. The option check boxes and the data source
	 * view link appear only when a target provider is set.
	 */
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).numColumns = 2;

		m_invokeNewBuiltinDsDialogAction = new InvokeNewBuiltinDsDialogAction();
		m_invokeNewDatapoolDialogAction = new InvokeNewDatapoolDialogAction();
		m_showTreeOrFlatAction = new ShowTreeOrFlatAction();
		m_includePotentialMatchesAction = new IncludePotentialMatchesAction();
		m_matchingReferencesOnlyAction = new MatchingReferencesOnlyAction();
		m_showUsageAction = new ShowUsageAction();

		final Label messageLabel = createMessageArea(composite);

		CoolBar coolBar = new CoolBar(composite, SWT.FLAT);
		coolBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		ToolBar toolBar = new ToolBar(coolBar, SWT.FLAT | SWT.HORIZONTAL | SWT.RIGHT);
		m_tiNewDatapool = new ToolItem(toolBar, SWT.PUSH);
		m_tiNewDatapool.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_variable.gif")); //$NON-NLS-1$
		m_tiNewDatapool.setText(Action.removeMnemonics(m_invokeNewDatapoolDialogAction.getText()));
		m_tiNewDatapool.setToolTipText(LoadTestEditorPlugin.getResourceString("Menu.Add.Datapool")); //$NON-NLS-1$
		m_tiNewDatapool.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_invokeNewDatapoolDialogAction.run();
			}
		});
		m_tiNewBuilin = new ToolItem(toolBar, SWT.PUSH);
		m_tiNewBuilin.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("bids_category.gif")); //$NON-NLS-1$
		m_tiNewBuilin.setToolTipText(LoadTestEditorPlugin.getResourceString("Tooltip.New.BIDS")); //$NON-NLS-1$
		m_tiNewBuilin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_invokeNewBuiltinDsDialogAction.run();
			}
		});
		new ToolItem(toolBar, SWT.SEPARATOR);
		m_tiOptions = new ToolItem(toolBar, SWT.DROP_DOWN);
		m_tiOptions.setText(TestEditorPlugin.getString("Options.Menu.Toolbar"));
		m_tiOptions.setToolTipText(TestEditorPlugin.getString("Options.Menu.Tooltip"));
		m_tiOptions.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onOptionsToolItemClicked();
			}
		});
		// The cool item is sized from the packed tool bar, so all three tool items fit without a
		// chevron.
		CoolItem ci1 = new CoolItem(coolBar, SWT.NONE);
		toolBar.pack();
		Point size = toolBar.getSize();
		size = ci1.computeSize(size.x, size.y);
		ci1.setPreferredSize(size);
		ci1.setSize(size);
		ci1.setControl(toolBar);

		CheckboxTreeViewer treeViewer = createTreeViewer(composite);
		final Control buttonComposite = createSelectionButtons(composite);

		if (m_targetProvider != null) {

			Composite optionsParent = new Composite(composite, SWT.NONE);
			optionsParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
			optionsParent.setLayout(new RowLayout());

			Button b = new Button(optionsParent, SWT.CHECK);
			b.setText(m_matchingReferencesOnlyAction.getText());
			b.setToolTipText(m_matchingReferencesOnlyAction.getToolTipText());
			b.setSelection(ms_matchingOnly);
			m_matchingReferencesOnlyAction.setButton(b);
			// The check box runs the action, then copies the new static value back to the action's
			// checked state so the options menu agrees with the check box.
			b.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					m_matchingReferencesOnlyAction.run();
					m_matchingReferencesOnlyAction.setChecked(ms_matchingOnly);
				}
			});
			b = new Button(optionsParent, SWT.CHECK);
			b.setText(m_includePotentialMatchesAction.getText());
			b.setToolTipText(m_includePotentialMatchesAction.getToolTipText());
			b.setSelection(m_includeCandidates);
			m_includePotentialMatchesAction.setButton(b);
			b.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					m_includePotentialMatchesAction.run(true);
					m_includePotentialMatchesAction.setChecked(m_includeCandidates);
				}
			});			
			if (!m_hideDataSourceViewLink) {
				ImageHyperlink hlink = new ImageHyperlink(composite, SWT.WRAP);
				hlink.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("dsview.gif")); //$NON-NLS-1$
				hlink.setText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Mnu.Show.Dsv"))); //$NON-NLS-1$
				hlink.setToolTipText(LoadTestEditorPlugin.getResourceString("Link.With.Dsv.Tooltip")); //$NON-NLS-1$
				GridData data = new GridData(SWT.END, SWT.CENTER, false, false);
				data.horizontalSpan = 2;
				hlink.setLayoutData(data);
				hlink.addHyperlinkListener(new HyperlinkAdapter() {
					public void linkActivated(HyperlinkEvent e) {
						onShowDataSourceView();
					}
				});
				HyperlinkGroup hlg = new HyperlinkGroup(Display.getCurrent()); 
				hlg.add(hlink);
			}
		}
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		data.widthHint = convertWidthInCharsToPixels(m_Width);
		data.heightHint = convertHeightInCharsToPixels(m_Height);
		Tree treeWidget = treeViewer.getTree();
		treeWidget.setLayoutData(data);
		treeWidget.setFont(parent.getFont());		

		// An empty dialog greys out the message, tree and selection buttons; the selection buttons
		// are null in single-select mode.
		if (m_IsEmpty) {
			messageLabel.setEnabled(false);
			treeWidget.setEnabled(false);
			if (buttonComposite != null) {
				buttonComposite.setEnabled(false);
			}
		}
		LT_HelpListener.addHelpListener(composite, "Add_CustomCodeArgument", true);
		return composite;
	}

	/**
	 * Builds the options menu again on each click so it shows current enabled states. Each
	 * category toggle is updated first, so empty categories appear disabled and unchecked. The
	 * menu from the previous click is disposed before a new one is set on the tool bar. It opens
	 * under the options item, offset by the widths of the two tool items before it.
	 */
	protected void onOptionsToolItemClicked() {
		MenuManager m = new MenuManager("#Options");
		m.add(m_showTreeOrFlatAction);
		m.add(m_showUsageAction);
		m.add(new Separator());
		if (m_matchingReferencesOnlyAction.isEnabled()) {
			m.add(m_matchingReferencesOnlyAction);
		}
		if (m_includePotentialMatchesAction.isEnabled()) {
			m.add(m_includePotentialMatchesAction);
		}
		m.add(new Separator());
		for (ToggleShowAction a : m_toggleActions.values()) {
			a.update();
			m.add(a);
		}
		m.add(new Separator());
		Menu oldMnu = m_tiOptions.getParent().getMenu();
		if (oldMnu != null && !oldMnu.isDisposed()) {
			oldMnu.dispose();
		}
		Menu mnu = m.createContextMenu(m_tiOptions.getParent());
		m_tiOptions.getParent().setMenu(mnu);
		EditorUiUtil.calculateLocation(
				mnu, 
				m_tiOptions.getBounds(), 
				m_tiOptions.getParent().toDisplay(m_tiOptions.getParent().getLocation()), 
				m_tiNewDatapool.getBounds().width + m_tiNewBuilin.getBounds().width
		);
		mnu.setVisible(true);
	}

	/**
	 * Opens the data source view on the references category. When the view's current page is a
	 * DataSourceViewPage, that page is given the same substitution target.
	 */
	protected void onShowDataSourceView() {
		ShowDataSourceViewAction a = new ShowDataSourceViewAction(m_editor);
		a.showCategory("References.Category.ID", true); //$NON-NLS-1$
		if (DataSourceView.getInstance() != null && m_targetProvider != null) {
			IPage p = DataSourceView.getInstance().getCurrentPage(); 
			if (p instanceof DataSourceViewPage) {
				DataSourceViewPage dsvp = (DataSourceViewPage) p; 
				dsvp.setSubstitutionTarget(m_targetProvider);
			} 
		}
	}

	/**
	 * Values are in characters, not pixels, and are used only when the dialog area is created.
	 */
	public void setSize(int width, int height) {
		m_Width = width;
		m_Height = height;
	}

	/**
	 * A null result tells callers the dialog was cancelled, not confirmed with nothing selected.
	 */
	protected void cancelPressed() {
		setResult(null);
		super.cancelPressed();
	}

	/**
	 * Create this dialog's drill-down viewer.
	 *
	 * @param parent the parent composite to contain the tree viewer
	 * @return the tree viewer
	 */
	protected CheckboxTreeViewer createTreeViewer(Composite parent) {
		// Places the filtered tree above the data correlation previewer in a vertical sash split
		// 75 to 25. The filters are added before the first input is collected and set. For the
		// first selection, the editor's first cached data source is tried. If it cannot be
		// selected, for example because it is filtered out, the first reference is selected when
		// candidates are shown.
		SashForm sform = new SashForm(parent, SWT.VERTICAL);
		sform.setLayoutData(GridDataUtil.createFill(2));
		Composite parent2 = new Composite(sform, SWT.NONE);
		parent2.setLayoutData(GridDataUtil.createFill());
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		parent2.setLayout(gl);
		DatasourceFilteredTree dft = new DatasourceFilteredTree(parent2);
		m_ttViewer = (CheckboxTreeViewer) dft.getViewer();
		m_ttViewer.setContentProvider(new DatasourceContentProvider(m_editor));
		m_ttViewer.setLabelProvider(new DatasourceLabelProvider());
		// Checking an item also selects it, so the previewer follows the checked element.
		// Unchecking leaves the selection as it is.
		m_ttViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(final CheckStateChangedEvent event) {
				handleSelection(event);
				if (event.getChecked()) {
					IStructuredSelection ssel = (IStructuredSelection) m_ttViewer.getSelection();
					Object selected = ssel.getFirstElement();
					if (selected == null || !selected.equals(event.getElement())) {
						m_ttViewer.setSelection(new StructuredSelection(event.getElement()), true);
					}
				}
				updateOKStatus();
			}
		});
		m_ttViewer.getTree().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// Screen readers get a name built from the test name and file location for the
				// tree itself; child items keep their default names.
				if (e.childID == ACC.CHILDID_SELF || e.childID == ACC.CHILDID_NONE) {
					e.result = LoadTestEditorPlugin.getPluginHelper().getString("Dsv.Tooltip.2", 
							new String[] { m_editor.getTest().getName(), m_editor.getEditorInput().getFile().getLocation().toString() });
				} else {
					super.getName(e);
				}
			}
		});

		if (m_Filters != null) {
			for (ViewerFilter f : m_Filters) {
				m_ttViewer.addFilter(f);
			}
		}
		parent2 = new Composite(sform, SWT.NONE);
		parent2.setLayoutData(GridDataUtil.createFill(2));
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		parent2.setLayout(gl);
		m_preview = DualModeDataCorrelationPreviewer.create(parent2, null, m_editor, m_ttViewer,  
					SWT.FLAT, null, sform);
		sform.setWeights(new int []{75, 25});
		collectInput();
		m_Input = makeInput();
		setInput(m_Input);

		Object selectMe = null;
		if (!m_editor.getCachedDataSources().isEmpty()) {
			selectMe = m_editor.getCachedDataSources().get(0);
		}
		if (selectMe != null) {
			m_ttViewer.setSelection(new StructuredSelection(selectMe), true);
			IStructuredSelection ssel = (IStructuredSelection) m_ttViewer.getSelection();
			// The cached source may be absent or filtered out, in which case the selection does
			// not take and the fallback below is tried.
			if (ssel != null && !ssel.isEmpty() && ssel.getFirstElement().equals(selectMe)) {
				return m_ttViewer;
			}			
		}
		if (isShowCandidates()) {
			List<?> list = m_allDataSources.get("References.Category.ID"); //$NON-NLS-1$
			if (list != null && !list.isEmpty()) {
				m_ttViewer.setSelection(new StructuredSelection(list.get(0)), true);
			}
		}
		
		return m_ttViewer;
	}

	private void collectInput() {
		collectInput(false);
		
	}

	/**
	 * Checking any item unchecks every other checked item, in both single- and multi-select mode.
	 * In multi-select mode a leaf updates its parent: unchecked with no children checked, checked
	 * and grayed with some, checked and not grayed with all. With three children and one checked,
	 * the parent is checked and grayed. An item that can expand checks or unchecks its whole
	 * subtree.
	 */
	protected void handleSelection(final CheckStateChangedEvent event) {
		boolean isChecked = event.getChecked();
		Object[] children = m_ttViewer.getCheckedElements();
		Object o = event.getElement();
		if (isChecked) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] != o) {
					m_ttViewer.setChecked(children[i], false);
				}
			}
		}

		if (!m_singleSelect) {
			boolean expa = m_ttViewer.isExpandable(o);

			if (!expa) {
				TreeItem ot = (TreeItem) m_ttViewer.testFindItem(o);
				ot = ot == null ? null : ot.getParentItem();
				Object pare = ot == null ? null : ot.getData();
				if (pare == null)
					return;
				ITreeContentProvider tprov = (ITreeContentProvider) m_ttViewer.getContentProvider();
				Object[] chi = tprov.getChildren(pare);
				if (chi == null)
					return;
				int che = 0;
				for (int i = 0; i < chi.length; i++) {
					che += m_ttViewer.getChecked(chi[i]) ? 1 : 0;
				}
				m_ttViewer.setGrayed(pare, che == 0 || che == chi.length ? false : true);
				m_ttViewer.setChecked(pare, che == 0 ? false : true);
				return;
			}
			m_ttViewer.setSubtreeChecked(o, isChecked);
			m_ttViewer.setGrayed(o, false);
		}
	}

	/**
	 * Sets the input to be used to populate this dialog's tree viewer.
	 *
	 * @param input the input of this dialog's viewer, or <code>null</code> if 
	 * 	none
	 */
	public void setInput(Object input) {
		// Uses m_Input, the list from makeInput, as the viewer input, and only once the viewer
		// exists.
		if (m_ttViewer!=null) {
			m_ttViewer.setInput(m_Input);
			m_IsEmpty=false;
		}
	}

	/**
	 * Concatenates the categories whose toggle is checked, in m_allDataSources key order. Every
	 * key needs an action in m_toggleActions and a non-null list.
	 */
	private List<?> makeInput() {
		ArrayList<Object> input = new ArrayList<Object>();
		Set<String> keySet = m_allDataSources.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String type = iter.next();
			ToggleShowAction action = m_toggleActions.get(type);
			if (action.isChecked()) {
				List<?> list = m_allDataSources.get(type);
				input.addAll(list);
			}
		}

		return input;
	}

	private CBActionElement getAnchorElement() {
		return m_anchorElement;
	}

	/**
	 * The anchor limits custom code, variables and references to elements before it. A CBTest
	 * anchor means the whole test.
	 */
	public void setAnchorElement(CBActionElement anchorElement) {
		this.m_anchorElement = anchorElement;
	}

	/**
	 * With a null validator, updateOKStatus resets any non-OK status to OK instead of validating.
	 */
	public void setValidator(ISelectionStatusValidator validator) {
		m_SelValidator = validator;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getOkButton().setText(TestEditorPlugin.getString("Mnu.Select")); //$NON-NLS-1$
	}

	/**
	 * Creates a composite with "Select All" and "Deselect All" buttons.
	 *
	 * @param composite the parent composite
	 * @return the button composite
	 */
	protected Composite createSelectionButtons(Composite composite) {
		// Returns null in single-select mode; createDialogArea accepts that. Select All expands
		// each collapsed top-level element that has children one level, then checks its whole
		// subtree.
		if (m_singleSelect)
			return null;
		Composite buttonComposite = new Composite(composite, SWT.RIGHT);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		buttonComposite.setLayout(layout);
		buttonComposite.setFont(composite.getFont());
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		composite.setData(data);
		Button selectButton = createButton(buttonComposite, IDialogConstants.SELECT_ALL_ID, LoadTestEditorPlugin.getResourceString("Lbl.SelectAll"), false);//$NON-NLS-1$
		SelectionListener listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final ITreeContentProvider tprov = (ITreeContentProvider) m_ttViewer.getContentProvider();
				Object[] elements = tprov.getElements(m_Input);
				for (int i = 0; i < elements.length; i++) {
					Object object = elements[i];
					Object[] children = tprov.getChildren(object);
					boolean exeExpanded = m_ttViewer.getExpandedState(object);
					if (!exeExpanded) {
						if (children.length > 0) {
							m_ttViewer.expandToLevel(object, 1);
						}
					}
					m_ttViewer.setSubtreeChecked(object, true);
				}
				updateOKStatus();
			}
		};
		selectButton.addSelectionListener(listener);
		Button deselectButton = createButton(buttonComposite, IDialogConstants.DESELECT_ALL_ID, LoadTestEditorPlugin.getResourceString("Lbl.DeselectAll"), false);//$NON-NLS-1$
		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			    m_ttViewer.setCheckedElements(new Object[] {});
				updateOKStatus();
			}
		};
		deselectButton.addSelectionListener(listener);
		return buttonComposite;
	}

	/**
	 * Runs the validator over the checked elements. updateStatus then shows the message and calls
	 * updateButtonsEnableState, which enables OK only for an OK status. An empty dialog always
	 * gets an error status.
	 */
	protected void updateOKStatus() {
		if (!m_IsEmpty) {
			if (m_SelValidator!=null) {
				m_status = m_SelValidator.validate(m_ttViewer.getCheckedElements());
			}
			else {
				if (!m_status.isOK()) {
					m_status = new Status(IStatus.OK, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), IStatus.OK, "", null); //$NON-NLS-1$
				}
			}
		}
		else {
			m_status = new Status(IStatus.ERROR, LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), IStatus.OK, 
					LoadTestEditorPlugin.getResourceString("Msg.Select.DataSource.Msg"), null); //$NON-NLS-1$
		}
		updateStatus(m_status);
	}

	public int open() {
		super.open();
		return getReturnCode();
	}

	/**
	 * Builds the dialog under a busy cursor, since collecting references can search the test. Then
	 * it checks the initial element selections and computes the first status.
	 */
	public void create() {
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				DatasourceSelectionDialog.super.create();
				m_ttViewer.setCheckedElements(getInitialElementSelections().toArray());
				updateOKStatus();
			}
		});
	}

	/**
	 * Nothing checked gives a warning, which still disables OK because only an OK status enables
	 * it. Otherwise the checked items are counted without converting string locators. For example,
	 * one checked datapool with bit 4 unset is dropped, so the count is 0 and the status is an
	 * error.
	 */
	public IStatus validate(Object[] selection) {
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		if (selection.length == 0) {
			return new Status(
					IStatus.WARNING, 
					LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 
					IStatus.WARNING, 
					helper.getString("Msg.Select.DataSource.Prompt"), //$NON-NLS-1$
					null
			);
		}
		List<Object> list = collectSelectedDataSources(selection, false);
		boolean st = (m_singleSelect && list.size() == 1) || (!m_singleSelect && !list.isEmpty());
		// Only the first counted element is checked for wrap, since the single-select rule already
		// requires it to be the only one.
		if (st && noWrapIfDatapool && list.get(0) instanceof Datapool) {
			Datapool dp = (Datapool) list.get(0);
			if (dp.isWrap()) {
				return new Status(
						IStatus.ERROR, 
						LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 
						IStatus.OK, 
						helper.getString("Msg.Select.Datapool.Wrap"),  //$NON-NLS-1$
						null
				);
			}
		}
		return new Status(
				st ? IStatus.OK : IStatus.ERROR, 
				LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 
				IStatus.OK, 
				helper.getString("Msg.Select.DataSource.Selected", String.valueOf(list.size())),  //$NON-NLS-1$
				null
		);
	}

	/**
	 * Any status that is not OK, warnings included, disables the OK button.
	 */
	protected void updateButtonsEnableState(IStatus status) {
		Button okButton = getOkButton();
		if (okButton != null && !okButton.isDisposed()) {
			okButton.setEnabled(status.isOK());
		}
	}

	public List<ViewerFilter> getFilters() {
		return m_Filters;
	}

	public void setSingleSelect(boolean b) {
		m_singleSelect = b;
	}

	public void setTargetProvider(ISubstitutionTargetProvider targetProvider) {
		this.m_targetProvider = targetProvider;
	}

	/**
	 * A null array means the editor's own supported types. Existing toggle actions are replaced,
	 * and each new one starts checked. This uses m_editor, so it works only after the editor is
	 * set.
	 */
	public void setSupportedDataSourcesTypes(String[] supportedDataSourcesTypes) {
		String[] types = supportedDataSourcesTypes == null ? m_editor.getSupportedDataSourcesTypes() : supportedDataSourcesTypes;
		this.m_supportedDataSourcesTypes = new ArrayList<String>();
		m_toggleActions.clear();
		for (int i = 0; i < types.length; i++) {
			m_supportedDataSourcesTypes.add(types[i]);
			m_toggleActions.put(types[i], new ToggleShowAction(types[i]));
		}
	}

	/**
	 * Bit 1 selects single values, bit 2 arrays and bit 4 whole datapools; see getVarClassFilter
	 * and getHarvesterFilter.
	 */
	public void setDataSourceDimensions(int dim) {
		this.m_dataSourceDimensions = dim;
	}

	public void setStrLoc(IDCStringLocator strLoc) {
		m_strLoc = strLoc;
	}

	/**
	 * Fills only categories whose entry is null, so rebuilding one means putting null first. An
	 * anchor that is the test becomes null, meaning no "before" limit. The argument is passed on
	 * to the reference search to decide whether the first candidate is remembered.
	 */
	private void collectInput(boolean saveFirstCandidate) {
		CBActionElement before = this.getAnchorElement() instanceof CBTest ? null : this.getAnchorElement();
		Iterator<String> iter = m_supportedDataSourcesTypes.iterator();
		while (iter.hasNext()) {
			String type = iter.next();
			if (type.equals("BuiltinDS.Category.ID")) { //$NON-NLS-1$
				m_editor.getBuiltinDataSources(); // refresh ..
				if (m_allDataSources.get(type) == null) {
					// The built-in list is copied into a new ArrayList, so later changes to the
					// test resources do not show until the category is cleared.
					m_allDataSources.put(type, new ArrayList<Object>(m_editor.getLtTest().getResources().getBuiltInDataSources()));
				}
			}
			else if (type.equals("CustomCode.Category.ID")) { //$NON-NLS-1$ 
				if (m_allDataSources.get(type) == null) {
					m_allDataSources.put(type, BehaviorUtil2.getElementsOfClassType(m_editor.getTest(), Arbitrary.class, before));
				}
			} else if (type.equals("Datapool.Category.ID")) { //$NON-NLS-1$ 
				if (m_allDataSources.get(type) == null) {
					// With bit 4, whole datapools are listed; otherwise the harvesters of all
					// datapools are listed as one flat list.
					if ((m_dataSourceDimensions & 4) != 0) {
						m_allDataSources.put(type, m_editor.getLtTest().getDatapools());
					} else {
						List<DatapoolHarvester> list = new ArrayList<DatapoolHarvester>();
						for (Datapool dp : m_editor.getLtTest().getDatapools()) {
							list.addAll(dp.getHarvesters());
						}
						m_allDataSources.put(type, list);
					}
				}
			} else if (type.equals("TestVars.Category.ID")) { //$NON-NLS-1$ 
				if (m_allDataSources.get(type) == null) {
					Class<? extends CBVarCommon> filter = getVarClassFilter();
					// When neither bit 1 nor bit 2 is set, no filter class is returned and the
					// variables category is never put, so makeInput skips it.
					if (filter != null) {
						List<? extends CBVarCommon> list = BehaviorUtil2.getElementsOfClassType(m_editor.getLtTest().getElements().get(0), filter, before);
						List<CBVarCommon> filteredList = new ArrayList<CBVarCommon>();
						for (CBVarCommon variable : list) {
							String parentName = variable.getParent().getName();
							// Variables whose container is named "##hidden$vars#" are left out of
							// the list.
							if (parentName != null && parentName.equals("##hidden$vars#")) //$NON-NLS-1$
								continue;
							filteredList.add(variable);
						}
						m_allDataSources.put(type, filteredList);
					}
				}
			} else if (type.equals("References.Category.ID")) { //$NON-NLS-1$
				if (m_allDataSources.get(type) == null) {
					List<Object> refs = isMatchingOnly() ? findMatchingReferences(saveFirstCandidate) : findAllReferences(saveFirstCandidate); 
					// The question is asked only when no references were found, the warning is not
					// suppressed, a target exists and candidates are not shown yet. It runs
					// through asyncExec so it opens after the current dialog work is done.
					// Answering yes turns on potential matches and selects the first candidate.
					if (refs.isEmpty() && !m_warningOff && m_targetProvider != null && !isShowCandidates()) {					
						getShell().getDisplay().asyncExec(new Runnable() {
							public void run() {
								PluginHelper h = LoadTestEditorPlugin.getPluginHelper();
								MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(
										getShell(), 
										m_editor.getDialogCaption(getShell().getText()),
										h.getString("Select.DataSource.Dlg.NoRefs", new String[] { Action.removeMnemonics(h.getString("Action.SwitchPotentialAction")) }), //$NON-NLS-1$ //$NON-NLS-2$
										TestEditorPlugin.getString("Dlg.Prompt.Def.Dp"), //$NON-NLS-1$
										false, 
										null, 
										null
								);
								m_warningOff = true;
								if (dlg.getReturnCode() == IDialogConstants.YES_ID) {
									m_includePotentialMatchesAction.run(true);
									m_includePotentialMatchesAction.setChecked(isShowCandidates());
								}
							}
						});
					}
					m_allDataSources.put(type, refs);
				}
			}
		}
	}

	/**
	 * Matching needs a substitution target, so without a target provider all references are
	 * collected.
	 */
	private boolean isMatchingOnly() {
		return m_targetProvider == null ? false : ms_matchingOnly;
	}

	/**
	 * Collects harvesters in the test before the anchor, filtered by the dimension bits. When
	 * candidates are shown and a target provider gives string locators, the candidates for the
	 * first locator are appended. Only the first locator is searched.
	 */
	@SuppressWarnings("unchecked")
	private List<Object> findAllReferences(boolean saveFirstCandidate) {
		List<Object> list = new ArrayList<Object>();
		if (getAnchorElement() != null) {
			BehaviorUtil2.ICallback<CoreHarvester> filter = getHarvesterFilter();
			CBActionElement before = getAnchorElement() instanceof CBTest ? null : getAnchorElement();
			BehaviorUtil2.collectElementsOfClassType(m_editor.getTest(), 
					CoreHarvester.class, before, filter, list);
		} 
		if (isShowCandidates()) {
			if (m_targetProvider == null) {
				return list;
			}
			IDCStringLocator[] strLoc = m_targetProvider.getTargetsAsStringLocators();
			if (strLoc == null || strLoc.length == 0) {
				return list;
			}
			int[] types = new int[1];
			types[0] = 8;
			List<?> list2 = DataCorrelator.getInstance().findPossibleHarvestSites(m_editor.getLtTest(), strLoc[0], new NullProgressMonitor(), types);
			if (!list2.isEmpty()) {
				List<?> candidates = (List<?>) list2.get(0);
				if (!candidates.isEmpty()) {
					m_firstCandidate = saveFirstCandidate ? candidates.get(0) : null;
					list.addAll(candidates);
				} else {
					m_firstCandidate = null;					
				}
			}
		}
		return list;
	}

	/**
	 * Returns the shared empty list when there is no target or no locator, so callers must not add
	 * to it. DataCorrelator returns one sub-list for each requested kind. The first is used as the
	 * matches; when candidates are requested and a second sub-list exists, its items are appended
	 * and its first may be remembered.
	 */
	@SuppressWarnings("unchecked")
	private List<Object> findMatchingReferences(boolean saveFirstCandidate) {
		List<Object> list = Collections.emptyList();
		
		if (m_targetProvider == null) {
			return list;
		}
		IDCStringLocator[] strLoc = m_targetProvider.getTargetsAsStringLocators();
		if (strLoc == null || strLoc.length == 0) {
			return list;
		}

		int[] types = new int[isShowCandidates() ? 2 : 1];
		types[0] = 4;
		if (types.length == 2) {
			types[1] = 8;
		}

		List<?> list2 = DataCorrelator.getInstance().findPossibleHarvestSites(m_editor.getLtTest(), strLoc[0], new NullProgressMonitor(), types);
		if (!list2.isEmpty()) {
			list = new ArrayList<Object>();
			list.addAll((List<Object>) list2.get(0));
			if (types.length == 2) {
				if (list2.size() > 1) {
					List<?> candidates = (List<?>) list2.get(1);
					if (!candidates.isEmpty()) {
						m_firstCandidate = saveFirstCandidate ? candidates.get(0) : null;
						list.addAll(candidates);
					} else {
						m_firstCandidate = null;
					}
				}
			}
		}
		return list;
	}

	private boolean isShowCandidates() {
		return m_includeCandidates;
	}

	/**
	 * Stores the dialog's size and position in the plugin's settings section named after this
	 * class, so it reopens at its last bounds.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection(DatasourceSelectionDialog.class.getName(), null);
	}

	public boolean isHideDataSourceViewLink() {
		return m_hideDataSourceViewLink;
	}

	public void setHideDataSourceViewLink(boolean hideDataSourceViewLink) {
		this.m_hideDataSourceViewLink = hideDataSourceViewLink;
	}
	
	/**
	 * Maps the dimension bits to a variable class: 3 gives CBVarCommon, 1 gives CBVar and 2 gives
	 * CBVarArray. A mask with neither bit, such as 4, gives null.
	 */
	private Class<? extends CBVarCommon> getVarClassFilter() {
		boolean array = (m_dataSourceDimensions & 2) != 0;
		boolean single = (m_dataSourceDimensions & 1) != 0;
		if (single) {
			if (array) {
				return CBVarCommon.class;
			}
			return CBVar.class;
		} else if (array) {
			return CBVarArray.class;
		}
		return null;
	}

	/**
	 * Both bits give no filter. Only the array bit keeps array harvesters. Every other mask,
	 * including 4 alone, keeps non-array harvesters.
	 */
	private BehaviorUtil2.ICallback<CoreHarvester> getHarvesterFilter() {
		boolean array = (m_dataSourceDimensions & 2) != 0;
		boolean single = (m_dataSourceDimensions & 1) != 0;
		if (array && single) {
			return null;
		}
		if (array) {
			return new BehaviorUtil2.Callback<CoreHarvester>() {
				public boolean include(CoreHarvester element) {
					return element.isArray();
				}
			};
		}
		return new BehaviorUtil2.Callback<CoreHarvester>() {
			public boolean include(CoreHarvester element) {
				return !element.isArray();
			}
		};
	}

}
