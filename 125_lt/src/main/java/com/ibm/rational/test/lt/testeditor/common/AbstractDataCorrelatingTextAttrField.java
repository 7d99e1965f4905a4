package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.BinaryEditorDialog;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.FilteredTextAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.FindAndSubstituteAction;
import com.ibm.rational.test.lt.testeditor.actions.GenerateSubstitutionRuleAction;
import com.ibm.rational.test.lt.testeditor.actions.PromptForRunFindMoreAction;
import com.ibm.rational.test.lt.testeditor.actions.SelectDataSourceFromDialogAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowCachedItemsAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.actions.ToggleFileSubstitutionAction;
import com.ibm.rational.test.lt.testeditor.actions.ToggleSubstututerEncodingAction;
import com.ibm.rational.test.lt.testeditor.actions.VerifyReferencesAction;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationCue;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.DataSourceStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataTargetStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.HarvesterStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.dc.SubstituterStyleRange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.ContentVp;
import com.ibm.rational.test.lt.testeditor.main.providers.action.CvpStringActionHandler;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.TextSearcherWithDc;
import com.ibm.rational.test.lt.testeditor.views.AbstractFieldSubstTarget;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.ShowDataSourceViewAction;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * Text attribute field that keeps track of the harvesters (references) and
 * substituters of its host element.
 * <p>
 * The positions of harvested strings and substituters are adjusted as the
 * text of the underlying model element is edited.
 * <p>
 * It also lets the user change a substituter's data source, and create and
 * remove substituters and harvesters.
 */
public abstract class AbstractDataCorrelatingTextAttrField
								  extends FilteredTextAttributeField<DataBoundStyleRange>
								  implements IDcDecoder,
								             ExtendedModifyListener, VerifyListener,
								             VerifyKeyListener {
	
	/**
	 * Group marker ids that fillMenu adds in this order: references, substitution, navigation.
	 * Actions are then placed with appendToGroup on the start marker or insertBefore on the end
	 * marker, so items keep this grouping whatever order they are added in.
	 */
	protected static final String GID_REFERENCES_START =  "additions-dc.ref.start";
	protected static final String GID_REFERENCES_END =  "additions-dc.ref.end";
	
	protected static final String GID_SUBST_START =  "additions-dc.subst.start";
	protected static final String GID_SUBST_END =  "additions-dc.subst.end";
	
	protected static final String GID_NAV_START =  "additions-dc.nav.start";
	protected static final String GID_NAV_END =  "additions-dc.nav.end";
	
	/**
	 * Action ids used as keys into m_actions; getDcAction and the typed getters such as
	 * getActionCreateReference look actions up by these strings, so an action registered under a
	 * different id is invisible to updateActions and fillMenu.
	 */
	protected static final String AID_CREATE_REF = "CREATE_REF";
	protected static final String AID_CREATE_FIELD_REF = "CREATE_FREF";
	protected static final String AID_TOGGLE_ENC = "TOGGLE_ENC";
	
	protected static final String AID_SUBST = "SUBST";
	/**
	 * AID_SUBST_FROM_DP also serves as a category id: SubstFromDatapoolAction passes its own id to
	 * ShowDataSourceViewAction.showCategory.
	 */
	protected static final String AID_SUBST_FROM_DP = "Datapool.Category.ID";
	protected static final String AID_SUBST_FROM_BLD = "BuiltinDS.Category.ID";
	protected static final String AID_SUBST_OTHER = "Candidates.Category.ID";
	protected static final String AID_REMOVE_DC = "REMOVE_DC";
	protected static final String AID_REMOVE_ALL_SUBS = "AID_REMOVE_ALL_SUBS";
	protected static final String AID_REMOVE_ALL_DC = "AID_REMOVE_ALL_DC";
	
	protected static final String AID_REMOVE_FIELD_REF = "REMOVE_FREF";
	
	protected static final String AID_JUMP_TO = "JUMP_TO";
	
	/**
	 * List kept in the order given by its comparator: a new element is inserted
	 * before the first element it compares greater than.
	 */
	private static class SortedArrayList<T extends StyleRange> extends ArrayList<T> {
		private static final long serialVersionUID = -1221689883151315475L;
		private Comparator<T> m_comp;

		public SortedArrayList(Comparator<T> comp) {
			m_comp = comp;
		}

		/**
		 * Keeps the list ordered by RangeComparator. Example: starts [5, 10] and a new start of 7
		 * gives compare(new, 5) = 5 - 7 = -2, then compare(new, 10) = 10 - 7 = 3 > 0, so the new
		 * range goes to index 1, giving [5, 7, 10]. Only this single-argument add keeps the order;
		 * add(int, T) and addAll insert without sorting.
		 */
		@Override
		public boolean add(T srNew) {
			for (int i = 0; i < size(); i++) {
				T oldSR = get(i);
				if (m_comp.compare(srNew, oldSR) > 0) {
					add(i, srNew);
					return true;
				}
			}
			return super.add(srNew);
		}
	}

	/**
	 * Returns s2.start - s1.start, so the result is positive when the first range starts earlier;
	 * combined with SortedArrayList.add this keeps ranges in ascending start order. For equal
	 * starts it returns s1.length - s2.length, so a range of length 8 is placed before one of
	 * length 3 at the same start.
	 */
	private static class RangeComparator<T extends StyleRange> implements Comparator<T> {
		@Override
		public int compare(T s1, T s2) {
			int start2 = s2.start - s1.start;
			if (start2 == 0)
				return s1.length - s2.length;
			return start2;
		}
	}
	
	/**
	 * Feature switches, all true by default. The matching is...Enabled getters for harvest, remove
	 * reference, remove substitutor and encoding also return false while a filter is active,
	 * whatever the flag holds.
	 */
	protected boolean m_isHarvestEnabled = true;
	protected boolean m_isSubstitutionEnabled = true;
	protected boolean m_isRemoveReferenceEnabled = true;
	protected boolean m_isRemoveFieldReferenceEnabled = true;
	protected boolean m_isRemoveSubstitutorEnabled = true;
	protected boolean m_isJumpToEnabled = true;
	protected boolean m_isEncodingEnabled = true;
	protected boolean m_isFieldHarvestEnabled = true;

	
	/**
	 * The highlight at the caret, as chosen by setCurrentDataRange; updateActions,
	 * removeDataCorrelation, the menus and the status line all read it, and null means the caret
	 * is in plain text.
	 */
	private DataBoundStyleRange m_theCurrentDataRange = null;
	
	private VisualCue m_cue;
	
	/**
	 * Harvester that captures the whole attribute (length -1); it has no style range and is shown
	 * by restyling the whole StyledText, so it is tracked separately from m_highlights.
	 */
	private CoreHarvester m_fieldHarvester = null;
	
	/**
	 * Created in setControl and set to null in dispose; updateDataSourceView and
	 * createFieldSubstitutionTarget call it without a null check, so they need setControl to have
	 * run first.
	 */
	DataSourceViewUpdater m_dataSourceViewUpdater;
	
	EnableDisableAction m_enableDisableAction;
	ShowCachedItemsAction m_showCachedItemsAction;
	private SelectDSFromDialogAction m_selectDataSourceFromDialogAction;
	
	
	LinkWithDataSourceView m_linkWithDataSourceView;
	
	
	SwitchSuViewModeAction m_actionSwitchViewToSu;

	protected class ToggleEncodingAction extends ToggleSubstututerEncodingAction {

		public ToggleEncodingAction() {
			super(AbstractDataCorrelatingTextAttrField.this, null, (LoadTestEditor)
								AbstractDataCorrelatingTextAttrField.this.getEditor());
			setId(AID_TOGGLE_ENC);
		}
		
		/**
		 * objectChanged is called with update false, so the text is not redrawn; only the outline
		 * tree and the layout provider are refreshed after the encoding toggle.
		 */
		public void run() {
			super.run();
			objectChanged(null, false, null);
		}
	}
	
	
	protected class HandleContentVpAction extends Action {
		
		HandleContentVpAction() {
			super(LoadTestEditorPlugin.getResourceString("AddToCVP.Action"));
			setEnabled(false);
		}
		
		/**
		 * The host is cast to VPContentHost; updateActions enables this action only when the
		 * related host is one and text outside any range is selected. When the element has no
		 * content verification point yet, the user first picks a verification method, and a dialog
		 * result other than 0 (OK) aborts before anything is created.
		 */
		public void run() {
			VPContentHost host = (VPContentHost) getRelatedHostElement();
			VPContent cvp = host.getContentVP();
			if (cvp == null) {
				// ask for the type
				SelectVerificationMethodDialog d = new SelectVerificationMethodDialog(
									getStyledText().getShell(), getEditor());
				if (d.open() != 0)
					return;
				ContentVp cvph = (ContentVp) getEditor().getProviders(
	        					VPContent.class.getName()).getActionHandler();
				cvp = (VPContent) cvph.createNew(getRelatedHostElement(), false);
				if (cvp == null)
					return;
				//set parameters
				cvp.setExpectedResult(d.isExpected());
				cvp.setCondition(VPContentConditions.get(d.getCondition()));
				ModelStateManager.setStatusNew(cvp, getLoadTestEditor());
				MessageDialog.openInformation(getStyledText().getShell(),
						getEditor().getEditorName(), LoadTestEditorPlugin.getResourceString("Label.VP.New.Created"));
			}
			// add VPString
			VPString vps = CvpStringActionHandler.createNew(cvp, getSelection(), (LoadTestEditor) getEditor());
			// createNew returns null when no string was added; the tree is then neither refreshed
			// nor expanded.
			if (vps != null) {
				objectChanged(getStyledText().getSelectionRange(), true, LoadTestEditorPlugin.getResourceString("OneStringAdded"), null);
				ModelStateManager.setStatusNew(vps, getLoadTestEditor());
				getLoadTestEditor().getForm().getMainSection().getTreeView().expandToLevel(cvp, 1);
			}				
		}
	}
	

	/**
	 * This class provides a callout to update the DataSourceView as
	 * it follows any user actions on the current selection.
	 * <p>
	 */
	class DataSourceViewUpdater extends UIJob {
		/**
		 * Captured by update() and read only when the job runs, so the last update call before the
		 * job starts decides whether an empty selection may yield a target.
		 */
		private boolean m_emptyOk;

		DataSourceViewUpdater() {
			super(getStyledText().getDisplay(), LoadTestEditorPlugin.getResourceString("Dsv.Field.Updater"));
			setUser(false);
			setPriority(10);
		}
		
		/**
		 * Vetoes scheduling unless auto-linking is on, both host elements exist, substitution is
		 * allowed, no filter is active and the data source view is open. shouldRun repeats these
		 * checks except the substitution one, because the state can change between scheduling and
		 * the delayed run.
		 */
		@Override
		public boolean shouldSchedule() {
			if (LoadTestEditorPlugin.isAutoLinkWithDsv()==false) return false;
			if (getHostElement()==null) return false;
			if (getRelatedHostElement()==null) return false;
			if (!isSubstitutionEnabled()) return false;
			if (isFilterActive()) return false;
			if (DataSourceView.getInstance()==null) return false;
			return true;
		}

		public boolean shouldRun() {
			if (LoadTestEditorPlugin.isAutoLinkWithDsv()==false) return false;
			if (getHostElement()==null) return false;
			if (getRelatedHostElement()==null) return false;
			if (isFilterActive()) return false;
			if (DataSourceView.getInstance()==null) return false;
			return true;
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			monitor.beginTask(LoadTestEditorPlugin.getResourceString("Update.Dsw.From.Field"), 5);
			Point pt = getStyledText().getSelectionRange();			
			try {
				DataSourceViewPage page = (DataSourceViewPage) DataSourceView.getInstance().getCurrentPage();
				if (page==null)
					return Status.OK_STATUS;
				monitor.worked(1);
				FieldSubstTarget target = createSubstitutionTarget();
				if (target==null)
					return Status.CANCEL_STATUS;
				monitor.worked(2);
				page.setSubstitutionTarget(target);
				return Status.OK_STATUS;
			 } catch (Exception ex) {
				 String s = LoadTestEditorPlugin.getResourceString("Text.Subst.Target");
				 s = MessageFormat.format(s, new Object[] {new Integer(pt.x), new Integer(pt.y)});
				 IStatus st = new Status(ex instanceof NullPointerException ? IStatus.WARNING : IStatus.ERROR, 
						 LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),
						 				LoadTestEditorPlugin.getPluginHelper().getString("Update.Dsv.Failed", s), ex);
				Platform.getLog(LoadTestEditorPlugin.getInstance().getBundle()).log(st);
				return st;
			} finally {
				monitor.done();
			}
		}
		
		/**
		 * Three cases give a target. A current substituter range wraps that substituter. A
		 * non-empty selection that overlaps no range gives a locator built with fieldReference
		 * true. An empty selection, with m_emptyOk set and no current range, gives a locator at
		 * the caret. Otherwise the result is null, for example when the caret sits in a harvester
		 * range with nothing selected, or when a non-empty selection overlaps a range.
		 */
		FieldSubstTarget createSubstitutionTarget() {
			Point pt =  getStyledText().getSelectionRange();
			FieldSubstTarget target = null;
			IDCStringLocator strLoc = null;
			DataBoundStyleRange range = getCurrentDataRange();
			if (range != null && range instanceof DataTargetStyleRange) {
				DataTargetStyleRange tr = (DataTargetStyleRange) range;
				Substituter su = tr.getTarget();
				target = new FieldSubstTarget(su, "");
			} else if (pt.y != 0) {
				boolean overlaps = isSelectionOverlapsWithRangesEx(false, false);
				if (!overlaps) {					
					strLoc = getStringLocatorFromSelection(pt, true);
					target = new FieldSubstTarget(strLoc, "");
				}
			} else if (m_emptyOk) {
				DataBoundStyleRange sr = getCurrentDataRange();
				if (sr!=null)
					return null;
				strLoc = getStringLocatorFromSelection(pt, false);
				target = new FieldSubstTarget(strLoc, "");
			}
			// A length of -1 is the whole-field marker produced by
			// getStringLocatorFromSelection(pt, true) when nothing is selected; it is turned into
			// an empty locator at the selection start so the target names a position and not the
			// whole field.
			if (strLoc!=null && strLoc.getLength()==-1) {
				strLoc.setLength(0);
				strLoc.setBeginOffset(pt.x);
			}
			return target;
		}
		
		void update(boolean emptyOk) {
			update(emptyOk, 0);
		}

		/**
		 * schedule(delay) is in milliseconds; updateDataSourceView passes 500 to debounce mouse
		 * and key events and 0 for immediate updates.
		 */
		void update(boolean emptyOk, long delay) {
			m_emptyOk = emptyOk;
			schedule(delay);
		}
	}
	
	class SelectDSFromDialogAction extends SelectDataSourceFromDialogAction {
		
		private final ExtLayoutProvider layoutProvider;
		
		private IDCStringLocator m_strLoc = null;
		private DataBoundStyleRange m_currentStyleRange;

		public SelectDSFromDialogAction(LoadTestEditor loadTestEditor, ExtLayoutProvider layoutProvider) {
			super(loadTestEditor, null, null);
			this.layoutProvider = layoutProvider;
		}

		@Override
		protected DatasourceSelectionDialog getDataSourceSelectionDialog(Shell shell) {
			DatasourceSelectionDialog dlg = super.getDataSourceSelectionDialog(shell,
					getStringLocatorFromSelection(getStyledText().getSelectionRange(), false));
			dlg.setTargetProvider(m_dataSourceViewUpdater.createSubstitutionTarget());
			dlg.setAnchorElement(getRelatedHostElement());
			return dlg;
		}
		
		@Override
		public void run() {
			m_currentStyleRange = getSelectedRange();
			String selection = null;
			if (m_currentStyleRange != null) {
				m_strLoc = getStringLocatorFromData(m_currentStyleRange);
				selection = m_strLoc.getDataString();
			} else {
				if (getStyledText().getSelectionCount()==0)
					return;
				m_strLoc =  getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
				selection = getStyledText().getSelectionText();
			}

			String m_colName = null;
			try {
				m_colName = DataCorrelator.getInstance().getDPColName(m_strLoc);
			} catch (Exception e) {
			}
			if (m_colName == null)
				m_colName = getFieldName();


			selection = doDecode(selection);
			m_colName = doDecode(m_colName);
			selection = doDecode(selection);
			setSupportedDataSourceTypes(getSupportedDataSourceTypes2());
			setDataSourceDimensions(getSupportedDataSourceDimensions());
			super.run();
		}

		@Override
		public void onDataSourceSelected(Object[] result) {
			if (getLayoutProvider()==null) {
				AbstractAttributeField field = layoutProvider.getField(getAttributeName());
				if(field instanceof AbstractDataCorrelatingTextAttrField){
					((AbstractDataCorrelatingTextAttrField)field).substituteFromSelectedDataSource(result, m_strLoc, m_currentStyleRange, (LoadTestEditor) layoutProvider.getTestEditor());
				}		
			} else {
				substituteFromSelectedDataSource(result, m_strLoc, m_currentStyleRange, getLoadTestEditor());
			}			
		}
	}
	
	/**
	 * Only the first selected data source is used and an empty result does nothing. The selection
	 * is restored to the recorded locator first, because the one-argument createNewSubstituterFor
	 * reads the StyledText selection. A non-null range is cast to SubstituterStyleRange, so it
	 * must be a substituter highlight.
	 */
	protected void substituteFromSelectedDataSource(Object[] result, IDCStringLocator m_strLoc, DataBoundStyleRange m_currentStyleRange, LoadTestEditor loadTestEditor) {
		if (result.length == 0) {
			return;
		}
		DataSource ds = (DataSource) result[0];
		forceShow();
		getStyledText().setSelectionRange(m_strLoc.getBeginOffset(), m_strLoc.getLength());
		if (m_currentStyleRange != null) {
			SubstituterStyleRange sr1 = (SubstituterStyleRange) m_currentStyleRange;
			createNewSubstituterFor(ds, sr1.getTarget());
		} else {
			createNewSubstituterFor(ds);
		}
		loadTestEditor.cacheDataSource(ds);
	}

	class LinkWithDataSourceView extends Action {
		
		LinkWithDataSourceView() {
			super(LoadTestEditorPlugin.getResourceString("Link.With.Dsv"), AS_CHECK_BOX);
			setChecked(LoadTestEditorPlugin.isAutoLinkWithDsv());
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("dsview.gif"));
		}
		
		/**
		 * Flips the auto-link preference; only when linking becomes active does it show the link
		 * message, bring the data source view to the front, and schedule an update that allows an
		 * empty selection.
		 */
		public void run() {
			LoadTestEditorPlugin.setAutoLinkWithDsv(!LoadTestEditorPlugin.isAutoLinkWithDsv());
			if (LoadTestEditorPlugin.isAutoLinkWithDsv()) {
				DataCorrelationUtil.showLinkWithDSVMessage(getStyledText().getShell(),
								getLoadTestEditor(),
								createFieldSubstitutionTarget());
				DataSourceView view = DataSourceView.getInstance();
				if (view!=null) {
					view.getViewSite().getPage().bringToTop(view);
				}
				m_dataSourceViewUpdater.update(true);
			}
		}
		
	}
	
	/**
	 * Collects the substituters that consume a harvester while fillJumpSubMenu builds its entries,
	 * then passes all of them to the editor's view-mode toggle; with none collected, isEnabled
	 * returns false and the menu omits it.
	 */
	class SelectSubstitutersInSuViewModeAction extends Action {
		
		ArrayList<Substituter> m_selectedSubs = new ArrayList<Substituter>();
		
		SelectSubstitutersInSuViewModeAction() {
			super(LoadTestEditorPlugin.getResourceString("Show.In.DS.Mode"));
		}
		
		public boolean isEnabled() {
			if (getLoadTestEditor().getViewMode()==1)
				return false;
			if (m_selectedSubs.isEmpty())
				return false;
			return true;
		}
		
		public void run() {
			getLoadTestEditor().getToggleViewModeAction().run(m_selectedSubs);
		}

		void addSubstituter(Substituter su) {
			m_selectedSubs.add(su);
		}
		
	}
	
	class SwitchSuViewModeAction extends Action {
		
		SwitchSuViewModeAction() {
			super(LoadTestEditorPlugin.getResourceString("Show.In.DS.Mode"));
		}
		
		/**
		 * Enabled only when the editor view mode is not 1 and the current range holds a
		 * Substituter; run depends on this, because it casts the current range data without
		 * checking.
		 */
		public boolean isEnabled() {
			if (getLoadTestEditor().getViewMode()==1)
				return false;
			if (getCurrentDataRange()==null)
				return false;
			if (!(getCurrentDataRange().getData() instanceof Substituter))
				return false;
			return true;
		}
		
		public void run() {
			List<Substituter> list = new ArrayList<Substituter>();
			list.add((Substituter) getCurrentDataRange().getData());
			getLoadTestEditor().getToggleViewModeAction().run(list);
		}
		
	}

	/**
	 * When true and any highlight exists, verifyText and canPerform reject every edit, and
	 * isSubstitutionEnabled requires the whole text to be selected or the caret to be past offset
	 * 0.
	 */
	boolean m_wholeText1DcOnly = false;
	
	/**
	 * Actions keyed by id, filled in createActions and cleared in dispose and unloading; after
	 * clearing, the getters return null, so updateActions and fillMenu need a fresh createActions.
	 */
	protected HashMap<String, Action> m_actions = new HashMap<String, Action>();

	LtToggleFileSubstitutionAction m_actionToggleFileSubstitution;

	ShowMoreOptions m_showMoreOptions;

	/**
	 * Sorted by start (see RangeComparator); kept in step with the marker manager by the add and
	 * remove overrides, and created in doInit, so getDcMarkers returns null before that.
	 */
	private SortedArrayList<DataBoundStyleRange> m_highlights;

	protected TextSearcherWithDc m_textSearcher;

	/**
	 * Set only by the numeric constructor; getMinIntValue and getMaxIntValue unbox them, so
	 * calling those on a field built by another constructor throws NullPointerException.
	 */
	private Integer m_minVal;
	private Integer m_maxVal;

	protected HandleContentVpAction m_handleContentVpAction;

	protected FindAndSubstituteAction m_findAndSubstituteAction;
	
	private GenerateSubstitutionRuleAction m_generateSubstitutionRuleAction;
	
	/**
	 * Action codes bound by createKeyBindings to Ctrl+Alt+arrow keys through
	 * StyledText.setKeyBinding.
	 */
	protected static final int ACTION_NEXT_RANGE = 415341;
	
	protected static final int ACTION_PREV_RANGE = 415069;
	
	class SubstFromDatapoolAction extends Action {
		
		public SubstFromDatapoolAction() {
			super(LoadTestEditorPlugin.getResourceString("Mnu.Datapool"));
			setId(AID_SUBST_FROM_DP);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_variable.gif"));
		}
		
		@Override
		public void run() {
			ShowDataSourceViewAction a = (ShowDataSourceViewAction) getDcAction("com.ibm.rational.test.lt.testeditor.dataView");
			a.showCategory(getId(), false);
			createDatapoolSubstituter();
		}
	}
	
	class SubstFromBuiltInAction extends Action {
		
		public SubstFromBuiltInAction() {
			super(LoadTestEditorPlugin.getResourceString("Mnu.SubstituteFrom.BDIS"));
			setId(AID_SUBST_FROM_BLD);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("bids_category.gif"));
		}
		
		@Override
		public void run() {
			createBuiltinSubstituter();
		}
	}

	
	class LtToggleFileSubstitutionAction extends ToggleFileSubstitutionAction {

		public LtToggleFileSubstitutionAction(TestEditor editor) {
			super(editor);
		}
		
		/**
		 * After the base class changes the substitution type, the substituter's span is refreshed
		 * so its highlight and the tree reflect the new type.
		 */
		protected void onTypeChanged(SubstitutionType type) {
			super.onTypeChanged(type);
			onSubstituterTypeChanged(type, getSubstituter());
		}	 
	}

	class EnableDisableAction extends Action {
		@Override
		public void setEnabled(boolean enabled) {
			try {
				DataBoundStyleRange currentDataRange = getCurrentDataRange();
				if(currentDataRange!=null){
					boolean disabled = currentDataRange.isDisabled();
					setText(TestEditorPlugin.getString(disabled ? "Label.Enable" : "Label.Disable"));
					setImageDescriptor(TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", (disabled ? "enable.gif" : "disable.gif")));
				}			
			} catch (Exception ex) {
				LoadTestEditorPlugin.getInstance().logError(ex);
			}
			super.setEnabled(enabled);
		}
		@Override
		public void run() {
			DataBoundStyleRange sr = getCurrentDataRange();
			if (sr==null)
				return;
			boolean disabled = sr.isDisabled();
			CBActionElement element = sr.getData(); 
			element.setEnabled(disabled);
			sr.setData(element);
			refreshRegion(toPoint(sr), null, true);
			super.run();
		}
	}

	class GoToNextAction extends Action {
		/**
		 * Starts enabled and disables itself when there are no markers, when the caret is at or
		 * after the last marker's start with no current range, or when the current range already
		 * is the last marker; the previous-range action mirrors this for the first marker.
		 */
		GoToNextAction() {
			super(TestEditorPlugin.getString("display.next_title")); //$NON-NLS-1$
			setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "next_nav.gif"));
			StyleRange srLast = getMarkerManager().getLast();
			if (srLast == null) {
				setEnabled(false);
			}
			else if (getCurrentDataRange() == null && getStyledText().getCaretOffset() >= srLast.start) {
				setEnabled(false);
			}
			else if (getCurrentDataRange() != null && getCurrentDataRange() == srLast) {
				setEnabled(false);
			}
		}
		@Override
		public void run() {
			// getNextRange receives both the caret and the current range, so navigation continues
			// from the highlight the caret is in; the found range is selected and made current,
			// and a null result leaves everything as it was.
			int offset = getStyledText().getCaretOffset();
			DataBoundStyleRange r = getNextRange(offset, getCurrentDataRange());
			if (r != null) {
				getStyledText().setSelection(r.start, r.start + r.length);
				setCurrentDataRange(r);
			}
		}
	}

	class GoToPrevAction extends Action {
		GoToPrevAction() {
			super(TestEditorPlugin.getString("display.previous_title")); //$NON-NLS-1$
			setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "prev_nav.gif"));
			StyleRange srFirst = getMarkerManager().getFirst();
			if (srFirst == null) {
				setEnabled(false);
			}
			else if (getCurrentDataRange() == null && getStyledText().getCaretOffset() <= srFirst.start) {
				setEnabled(false);
			}
			else if (getCurrentDataRange() != null && getCurrentDataRange() == srFirst) {
				setEnabled(false);
			}
		}
		@Override
		public void run() {
			int offset = getStyledText().getCaretOffset();
			DataBoundStyleRange r = getPreviousRange(offset, getCurrentDataRange());
			if (r != null) {
				getStyledText().setSelection(r.start, r.start + r.length);
				setCurrentDataRange(r);
			}
		}
	}

	class JumpToAction extends Action {
		ITargetDescriptor m_target;
		/**
		 * Navigates to a consumer of a harvester; the menu text is trimmed for the label while the
		 * tooltip keeps the full text.
		 */
		public JumpToAction(String mtext, DataSourceConsumer subst) {
			super(EditorUiUtil.trimMenuText(mtext));
			setId(AID_JUMP_TO);
			setActionDefinitionId("com.ibm.rational.test.lt.testeditor.actions.NavigateToDc");
			setToolTipText(mtext);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_candidate.gif"));
			m_target = TargetDescriptorFactory.create(subst, getLoadTestEditor());
			setEnabled(true);
		}
		/**
		 * A built-in data source has no location to jump to, so the action is left disabled with
		 * no target and fillJumpSubMenu skips it.
		 */
		public JumpToAction(String mtext, DataSource ds) {
			super("");
			if (ds instanceof BuiltInDataSource)
				setEnabled(false);
			else {
				setText(EditorUiUtil.trimMenuText(mtext));
				setToolTipText(mtext);
				LT_LabelProvider provider = getLabelProvider();
				setImageDescriptor(provider.getImageDescriptor(ds));
				m_target = TargetDescriptorFactory.create(ds, getLoadTestEditor());
				setEnabled(true);
			}
		}
		/**
		 * Jumps to the data source and, when the target is a table element, also hands it the
		 * consumer as sub-element target, so navigation can reach the substituter inside that
		 * table.
		 */
		public JumpToAction(String mtext, DataSource ds, DataSourceConsumer subst) {
			super("");
				setText(EditorUiUtil.trimMenuText(mtext));
				setToolTipText(mtext);
				LT_LabelProvider provider = getLabelProvider();
				setImageDescriptor(provider.getImageDescriptor(ds));
				m_target = TargetDescriptorFactory.create(ds, getLoadTestEditor());
				if (subst!=null )
					if(m_target instanceof TableElementTarget){
						TableElementTarget tt = (TableElementTarget) m_target;
						tt.setSubElementTarget(subst);
					}
				setEnabled(true);
		}

		@Override
		public void run() {
			if (m_target != null) {
				getEditor().displayObject(m_target);
			}
		}
	}

	protected class SubstitutionAction extends Action {

		private DataSource m_dataSource;

		public SubstitutionAction(String text) {
			super("");
			setId(AID_SUBST);
			setText(EditorUiUtil.trimMenuText(text));
			setToolTipText(text);
		}
		
		@Override
		public void run() {
			// Shows an error and creates nothing when checkSelection rejects the selection;
			// otherwise the substituter is created from the current range or selection by
			// createNewSubstituterFor.
			if (!checkSelection()) {
		  		MessageDialog.openError(getStyledText().getShell(), getEditor().getEditorName(),
		  					LoadTestEditorPlugin.getResourceString("DC.Empty.Selection"));
		  		return;
			}			
			createNewSubstituterFor(getDataSource());
		}

		/**
		 * With highlighted objects selected, exactly one Substituter must be selected; a non-empty
		 * selection must match its UI offset and length exactly and its data source must differ
		 * from this one. Without highlighted objects the selection must be non-empty. Example:
		 * substituter at 4..10 with a selection of 4 and length 6 passes only if the data sources
		 * differ. setDataSource must be called first, because the comparison calls equals on
		 * m_dataSource.
		 */
		private boolean checkSelection() {
			LTTextStructuredSelection sel = (LTTextStructuredSelection)getSelection();
			if (sel.hasDcObjects()) {
				StructuredSelection ssel = sel.getSelectedDcObjects();
				if (ssel.size() != 1)
					return false;
				if (!(ssel.getFirstElement() instanceof Substituter))
					return false;
				if (sel.getLength() != 0) {
					Substituter su = (Substituter) ssel.getFirstElement();
					if (sel.getOffset() != su.getUIOffset() || sel.getLength() != su.getUILength())
						return false;
					if (m_dataSource.equals(su.getDataSource()))
						return false;
				}
			} else if (sel.getLength() == 0) {
				return false;
			}
			return true;
		}

		public void setDataSource(DataSource ds){
			m_dataSource = ds;
			LT_LabelProvider prov = getEditor().getLabelProvider();
			setImageDescriptor(prov.getImageDescriptor(ds));
		}
		
		protected DataSource getDataSource() {
			return m_dataSource;
		}
	}
	
	class SearchForOtherInputAction extends PromptForRunFindMoreAction {
		
		public SearchForOtherInputAction() {
			super(LoadTestEditorPlugin.getResourceString("Mnu.Search.Subst"), (String) null, (IDCStringLocator) null, getEditor());
			setId(AID_SUBST_OTHER);
		}
				
		@Override
		public void run() {
			// Supplies the default prompt only when none has been set, so a caller-provided prompt
			// survives repeated runs.
			if (getPrompt() == null)
				setPrompt(LoadTestEditorPlugin.getResourceString("Find.More.Subst.Sites.Prompt2"), false);
			super.run();
		}

		/**
		 * Deferred with asyncExec so the search starts after the current UI event completes. A
		 * current range that is not a substituter ends it silently, as does having no range and no
		 * selected text; a substituter range searches with that substituter, plain text without
		 * one.
		 */
		protected void searchForOtherInput() {
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					IDCStringLocator sl = null;
					DataBoundStyleRange sr = getCurrentDataRange();
					Substituter su = null;
					if (sr != null) {
						if (!(sr instanceof SubstituterStyleRange))
							return;
						SubstituterStyleRange ssr = (SubstituterStyleRange) sr;
						su = ssr.getTarget();
						sl = getStringLocatorFromData(ssr);
					} else {
						if (getStyledText().getSelectionCount()==0)
							return;
						sl =  getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
					}
					if (sl!=null) {
						getLoadTestEditor().searchForDataSources(sl, su);
					}
				}
			});
		}
	}

	/**
	 * Registered on the preference store at construction; listen(false) in unloading or dispose removes it.
	 */
	class ShowMoreOptions extends Action implements IPropertyChangeListener {
		public ShowMoreOptions() {
			super("");
			setText(getShowMoreOptionsLabel());
			listen(true);
		}
		void listen(boolean b) {
			if (b)
				LoadTestEditorPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
			else 
				LoadTestEditorPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
		}
		private String getShowMoreOptionsLabel() {
			return TestEditorPlugin.getString(DataCorrelationUtil.isShowMoreSubstitutionOptions() ? "Show.Less.Options" : "Show.More.Options");
		}
		/**
		 * Only the show-more-options preference changes the label, so the text stays correct when
		 * another field or page toggles it.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("Show.More.Options"))
				setText(getShowMoreOptionsLabel());
		}
		@Override
		public void run() {
			DataCorrelationUtil.setShowMoreSubstitutionOptions(!DataCorrelationUtil.isShowMoreSubstitutionOptions());
			setText(getShowMoreOptionsLabel());
		}
	}

	class ShowDSViewAction extends ShowDataSourceViewAction {

		protected ShowDSViewAction() {super(getLoadTestEditor());
			setText(LoadTestEditorPlugin.getResourceString("Mnu.Subst.From.Dsv"));
		}

		/**
		 * After the category is shown, the view gets a target immediately, with an empty selection
		 * allowed, instead of after the usual delay.
		 */
		@Override
		protected void onShowCategory() {
			super.onShowCategory();
			updateDataSourceView(true, true);
		}

		@Override
		protected boolean getSetFocus() {
			return true;
		}

	}

	class FieldSubstTarget extends AbstractFieldSubstTarget {
		String m_name;

		/**
		 * The target host is the element selected in the layout provider when the target is
		 * created, so navigateTo can later tell whether the user has moved to another element.
		 */
		FieldSubstTarget(Substituter su, String name) {
			super(su, AbstractDataCorrelatingTextAttrField.this);
			setTargetHostElement(getHostElement());
			setName(name);
		}

		private void setName(String name) {
			m_name = name;
		}

		FieldSubstTarget(IDCStringLocator strLoc, String name) {
			super(strLoc, AbstractDataCorrelatingTextAttrField.this);
			setTargetHostElement(getHostElement());
			setName(name);
		}

		/**
		 * Navigates only when the related host differs from the host recorded at creation;
		 * otherwise the field is already showing the target.
		 */
		public void navigateTo() {
			if (!getRelatedHostElement().equals(getTargetHostElement())) {
				getEditor().displayObject(TargetDescriptorFactory.create(getTarget(), getLoadTestEditor()));
			}
		}

		@Override
		public boolean isValid(Object ds, String catId) {
			if (!super.isValid(ds, catId))
				return false;
			if (!isSupportedDsType(catId))
				return false;
			if (ds instanceof DataSource && !isAdequateDataSource((DataSource) ds))
				return false;
			return true;
		}

		@Override
		public void setTestEditor(LoadTestEditor editor) {
		}

		@Override
		public boolean doSubstitute(DataSource ds, String catId) {
			IDCStringLocator strloc = getTargetsAsStringLocators()[0];
			forceShow();
			getStyledText().setSelectionRange(strloc.getBeginOffset(), strloc.getLength());
			Substituter su = createNewSubstituterFor(ds);
			if (su != null) {
				getStyledText().setSelection(su.getUIOffset()+su.getUILength());
				return true;
			}
			return false;
		}
	}

	public class StyledTextSearcherDc extends TextSearcherWithDc {

		public StyledTextSearcherDc() {super("");}
		
		/**
		 * Inserts at the StyledText's current selection, which fires modifyText and so shifts the
		 * model offsets, then returns the refreshed search text so later matches use the new
		 * content.
		 */
		protected String doReplace(String newString) {
			getStyledText().insert(newString);
			return getSearchText(false);
		}
		
		@Override
		protected boolean onReplace(IRegion lastMatch, String newString, String modifiedSearchText) {
			// Every replacement can move text that references point at, so the editor is told its
			// references need review.
			boolean modified = super.onReplace(lastMatch, newString, modifiedSearchText);
			((LoadTestEditor) getEditor()).setReferencesNeedReview(true);
			return modified;
		}
	}
	
	
	public AbstractDataCorrelatingTextAttrField(ExtLayoutProvider provider, StyledText stext) {
		super(provider, stext);
	}

	/**
	 * Redraws and refreshes the substituter's UI span so its changed type shows at once.
	 */
	public void onSubstituterTypeChanged( final SubstitutionType type, final Substituter substituter) {
		refreshRegion(new Point(substituter.getUIOffset(), substituter.getUILength()), null, true);
	}

	public AbstractDataCorrelatingTextAttrField(ExtLayoutProvider provider) {
		super(provider);
	}

	/**
	 * AbstractDataCorrelatingTextAttrField for numeric values only. 
	 * It does not support isLongContent() = true.
	 * Values outside the range [minValue, maxValue] are not accepted by the UI.
	 * @param provider provider handle
	 * @param minValue allowed minimum value
	 * @param maxValue allowed maximum value
	 */
	public AbstractDataCorrelatingTextAttrField(ExtLayoutProvider provider,
										int minValue, int maxValue) {
		super(provider);
		m_minVal = new Integer(minValue);
		m_maxVal = new Integer(maxValue);
		m_isNumericOnly = true;
	}

	/**
	 * Every action reached through getDcAction must be registered here under its id.
	 * RemoveAllSubsAction especially must be present, because addSubstituter and clearMarkers call
	 * getActionRemoveSubs without a null check. Actions built into fields, such as the
	 * enable/disable and content verification point actions, are not in the map and are used
	 * directly.
	 */
	protected void createActions() {
		super.createActions();
		
		Action  action = new ShowDSViewAction();
		m_actions.put(action.getId(), action);

		action = new CreateReferenceAction(false);
		m_actions.put(action.getId(), action);

		action = new CreateReferenceAction(true);
		m_actions.put(action.getId(), action);
		
		action = new RemoveDcObjectAction(false);
		m_actions.put(action.getId(), action);

		action = new RemoveDcObjectAction(true);
		m_actions.put(action.getId(), action);
		
		action = new RemoveAllSubsAction();
		m_actions.put(action.getId(), action);
		m_actions.put(action.getId(), action);
		
		action = new SubstFromDatapoolAction();
		m_actions.put(action.getId(), action);
		
		action = new SubstFromBuiltInAction();
		m_actions.put(action.getId(), action);
		
		action = new SearchForOtherInputAction();
		m_actions.put(action.getId(), action);
		
		m_findAndSubstituteAction = new FindAndSubstituteAction(getLoadTestEditor());
		
		action = new RemoveAllOrSelectedDc();
		m_actions.put(action.getId(), action);
		m_enableDisableAction = new EnableDisableAction();
		m_handleContentVpAction = new HandleContentVpAction();
		
		m_actionSwitchViewToSu = new SwitchSuViewModeAction();
		
		m_linkWithDataSourceView = new LinkWithDataSourceView();
		m_selectDataSourceFromDialogAction = new SelectDSFromDialogAction(getLoadTestEditor(), getLayoutProvider());
		m_showCachedItemsAction = new ShowCachedItemsAction();
		m_actionToggleFileSubstitution =  new LtToggleFileSubstitutionAction(getEditor());
		m_showMoreOptions = new ShowMoreOptions();
		m_generateSubstitutionRuleAction = new GenerateSubstitutionRuleAction(getLoadTestEditor(), this, LoadTestEditorPlugin.getResourceString("Create.Subst.Rule"));
	}

	
	/**
	 * Each call builds a new selection snapshot from the field's current state, so callers must
	 * fetch it again after the selection changes.
	 */
	public ISelection getSelection() {
		return new LTTextStructuredSelection(this);
	}

	protected void doInit() {
		super.doInit();
		// Substitution is allowed only when the editor supports at least one data source type; the
		// marker list and the searcher are created here, so they exist only after doInit.
		setSubstitutionEnabled(((LoadTestEditor)getLayoutProvider().getTestEditor()).getSupportedDataSourcesTypes().length > 0);
		m_highlights = new SortedArrayList<DataBoundStyleRange>(new RangeComparator<DataBoundStyleRange>());
		m_textSearcher = new StyledTextSearcherDc();
	}

	private boolean m_isNumericOnly = false;
	private List<DataBoundStyleRange> m_allRanges;

	protected void onTextSelectionChanged(SelectionEvent se) {
		if (getStyledText()!=null) {
	  		// The first check uses strict overlap and the second counts touching ends as overlap;
	  		// if either is true, the cut, copy, paste and delete key bindings are removed so
	  		// keyboard editing cannot split a highlight.
	  		boolean overlaps = isSelectionOverlapsWithRangesEx(false, false) || isSelectionOverlapsWithRangesEx(true, true);
	  		enableKeyBindings(!overlaps);
		}
		super.onTextSelectionChanged(se);
	}

	protected void createKeyBindings() {		
		if (getStyledText() == null)
			return;
		getStyledText().setKeyBinding(SWT.CTRL | SWT.ALT | SWT.ARROW_DOWN, ACTION_NEXT_RANGE);   // <Ctrl+Alt+Down>
		getStyledText().setKeyBinding(SWT.CTRL | SWT.ALT | SWT.ARROW_RIGHT, ACTION_NEXT_RANGE);   // <Ctrl+Alt+Right>
		getStyledText().setKeyBinding(SWT.CTRL | SWT.ALT | SWT.ARROW_UP, ACTION_PREV_RANGE);   // <Ctrl+Alt+Up>
		getStyledText().setKeyBinding(SWT.CTRL | SWT.ALT | SWT.ARROW_LEFT, ACTION_PREV_RANGE);   // <Ctrl+Alt+Left>
	}

	public void modifyText(ExtendedModifyEvent event) {
		// Net change in length: inserting 1 character over 3 replaced gives 1 - 3 = -2.
		int shift = event.length - event.replacedText.length();

		int changed = shift(event.start, event.length, shift, event.replacedText);
		if (changed > 0) {
			getStyledText().redraw();
		}
	}
	
	
	/**
	 * The inserted text is read back from the widget (null when nothing was inserted), and
	 * references are marked for review only when highlights exist and harvesting is enabled. The
	 * method returns 0, so modifyText does not redraw after this call.
	 */
	protected int shift(int start, int len, int shift, String replacedText) {
		String newText = len > 0 ? getStyledText().getTextRange(start, len) : null;
		shiftText((CBElementModifier) getHostElement(), getAttributeName(), getStyledText().getText(), 
																newText, replacedText, start, 
																			!getDcMarkers().isEmpty() && isHarvestEnabled());
		return 0;
	}


	/**
	 * Notifies the model of a change made to the text of an attribute
	 * (see 'modifyText(...)'), and marks the references of the owning
	 * editor as needing review.
	 * <p>
	 * @see LTElementModifier
	 * @param modifier the model element containing the modified attribute
	 * @param attributeName the attribute name
	 * @param text the attribute text
	 * @param newText the inserted text
	 * @param replacedText the text that was replaced by 'newText'
	 * @param offset the absolute offset of the change within the 'text' 
	 */
	public static void shiftText(LTElementModifier modifier, String attributeName,
										String text, String newText, String replacedText, int offset) {
		shiftText(modifier, attributeName, text, newText, replacedText, offset, true);		
	}
	/**
	 * Notifies the model of a change made to the text of an attribute
	 * (see 'modifyText(...)'), and, if requested, marks the references of the
	 * owning editor as needing review.
	 * <p>
	 * @see CBElementModifier
	 * @param modifier the model element containing the modified attribute
	 * @param attributeName the attribute name
	 * @param text the attribute text
	 * @param newText the inserted text
	 * @param replacedText the text that was replaced by 'newText'
	 * @param offset the absolute offset of the change within the 'text' 
	 * @param markRefsNeedReview whether the references shall be marked as needing review
	 */
	public static void shiftText(CBElementModifier modifier, String attributeName,
					String text, String newText, String replacedText, int offset, boolean markRefsNeedReview) {
		// The model element moves its own stored offsets for the change; only afterwards is the
		// editor of a CBActionElement told its references need review, and an element with no open
		// LoadTestEditor is skipped.
		modifier.modifyText(attributeName, text, newText, replacedText, offset);
		if (modifier instanceof CBActionElement && markRefsNeedReview) {
			TestEditor editor = TestEditorPlugin.getDefault().getEditorFor((CBActionElement) modifier);
			if (editor!=null && editor instanceof LoadTestEditor)
			((LoadTestEditor)editor).setReferencesNeedReview(true);
		}
	}

	/**
	 * Rebuilds the text as it was before the change: prefix + old + the suffix after the new
	 * string. Example: text "ab1234cd", modOffset 2, new "1234", old "xy" gives "abxycd" (6), so
	 * diff = 8 - 6 = 2. Every substituter of this attribute whose offset is greater than 2 moves
	 * right by 2; one starting exactly at modOffset stays. Hosts that are not SubstituterHost are
	 * left unchanged.
	 */
	public static void shiftTextForDecryptedSubstituter(CBElementModifier modifier, String attr, 
			String text, String newString, String oldString, int modOffset) {
		int length = newString == null ? 0 : newString.length(); 
		String prefix = text.substring(0, modOffset);
		String suffix = text.substring(modOffset+length);
		String oldText = prefix + (oldString == null ? "" : oldString) + suffix;
		int diff =  text.length() - oldText.length();
		if (modifier instanceof SubstituterHost) {
				EList<Substituter> sList = ((SubstituterHost) modifier).getSubstituters();
				for (int i=0; i<sList.size(); i++) {
					Substituter dsc = sList.get(i);
					if (dsc.getSubstitutedAttribute().equals(attr) && dsc.getOffset()>modOffset) {
						dsc.setOffset(dsc.getOffset()+diff);
					}
				}
			return;
		}
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		super.mouseDoubleClick(e);
		// Counts a range touched at either end, so a double-click on its first or last character
		// selects the whole highlight.
		StyleRange sr = isCursorInRange( false, true);
		if (sr != null)
			getStyledText().setSelection(sr.start, sr.start + sr.length);
	}

	/**
	 * Checks in order: an earlier veto stands; whole-text single-correlation mode with any
	 * highlight vetoes; a range at the cursor vetoes, touching its start for Delete and its end
	 * for Backspace; with a selection, a range touched at either end vetoes; finally a selection
	 * overlapping a range vetoes. Example: caret right after a highlight and Backspace pressed
	 * matches touchLast, so the deletion is refused.
	 */
	public void verifyText(VerifyEvent event) {
		if (!event.doit)
			return;
		event.doit = !isWholeText1DcOnly() || getDcMarkers().isEmpty();
		if (!event.doit)
			return;
		
		StyleRange sr = isCursorInRange(event.keyCode == SWT.DEL, event.keyCode == SWT.BS);
		if (sr == null && getStyledText().getSelectionCount()!=0) {
			sr = isCursorInRange(true, true);
		}
		event.doit = sr == null;
		if (event.doit)
			event.doit = !isSelectionOverlapsWithRangesEx(false, false);
	}

	protected void enableKeyBindings(boolean enable) {
		// Binding a key to SWT.NULL removes its action from the StyledText, so clipboard and
		// delete keys do nothing while the selection touches a highlight; the else branch restores
		// the standard StyledText actions.
		if (!enable) {
			/* disable client's intervention into the dc stuff */
			getStyledText().setKeyBinding(SWT.MOD1 | 'X', SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD1 | 'C', SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD1 | 'V', SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.DEL, SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.INSERT, SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.INSERT, SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.BS, SWT.NULL);
			getStyledText().setKeyBinding(SWT.BS, SWT.NULL);
			getStyledText().setKeyBinding(SWT.DEL, SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.BS, SWT.NULL);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.DEL, SWT.NULL);
		} else {
			/* client's intervention into the dc stuff enabled */
			getStyledText().setKeyBinding(SWT.MOD1 | 'X', ST.CUT);
			getStyledText().setKeyBinding(SWT.MOD1 | 'C', ST.COPY);
			getStyledText().setKeyBinding(SWT.MOD1 | 'V', ST.PASTE);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.DEL, ST.CUT);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.INSERT, ST.COPY);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.INSERT, ST.PASTE);
			getStyledText().setKeyBinding(SWT.MOD2 | SWT.BS, SWT.BS);
			getStyledText().setKeyBinding(SWT.BS, SWT.BS);
			getStyledText().setKeyBinding(SWT.DEL, SWT.DEL);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.BS, ST.DELETE_WORD_PREVIOUS);
			getStyledText().setKeyBinding(SWT.MOD1 | SWT.DEL, ST.DELETE_WORD_NEXT);

		}
	}
	
	@Override
	protected void removeListenersInternal() {
		// The listeners cannot be changed on a missing or disposed widget, so both the base
		// listeners and the verify-key listener are skipped.
		if (getStyledText()==null || getStyledText().isDisposed())
			return;
		super.removeListenersInternal();
		getStyledText().removeVerifyKeyListener(this);
	}
	
	@Override
	protected void addListenersInternal() {
		if (getStyledText()==null || getStyledText().isDisposed())
			return;		
		super.addListenersInternal();
		getStyledText().addVerifyKeyListener(this);
	}
	
	@Override
	public boolean addModelUpdateListeners() {
		// While a filter is active the text is not edited directly, so no modify or verify
		// listeners are added; they are attached only when the base class reports that it attached
		// its own.
		if (isFilterActive())
			return false;		
		if (super.addModelUpdateListeners()) {
			getStyledText().addExtendedModifyListener(this);
			getStyledText().addVerifyListener(this);
			return true;
		} else 
			return false;
	}
	
	@Override
	public boolean removeModelUpdateListeners() {
		if (super.removeModelUpdateListeners()) {
			getStyledText().removeExtendedModifyListener(this);
			getStyledText().removeVerifyListener(this);
			return true;
		} else
			return false;
	}

	/**
	 * Read once from a system property at class load; when set, each model text update redraws the
	 * whole text and forces an immediate paint.
	 */
	private static boolean testEditorDCFieldForceRedraw = Boolean.getBoolean("testEditorDCFieldForceRedraw");
	@Override
	protected void applyModelText(IStyledText stext, String newText) {
		super.applyModelText(stext, newText);
		if (testEditorDCFieldForceRedraw) {
			getStyledText().redrawRange(0, stext.getText().length(), true);
			getStyledText().update();
		}
	}

	public void verifyKey(VerifyEvent event) {
		// Only Delete and Backspace are checked, for a range touched at the matching end or a
		// selection overlapping any range; other keys are left to verifyText.
		if (event.keyCode != SWT.DEL && event.keyCode != SWT.BS)
			return;
		StyleRange sr = isCursorInRange(event.keyCode == SWT.DEL, event.keyCode == SWT.BS);
		event.doit = sr == null;
		if (event.doit)
			event.doit = !isSelectionOverlapsWithRangesEx(false, false);
	}
	
	
	
	@Override
	protected void setCurrentRange(DataBoundStyleRange currentRange) {
		super.setCurrentRange(currentRange);
		setCurrentDataRange(currentRange);
	}
	
	/**
	 * Actions are re-evaluated after each key release, because the caret may have entered or left
	 * a highlight.
	 */
	public void keyReleased(KeyEvent e) {
		super.keyReleased(e);
		doNavigation(e);
		updateActions();		
	}

	private void doNavigation(KeyEvent e) {
	}

	/**
	 * Data sources and substituters get their tooltips from the label provider, other ranges from
	 * the base class. The text is shortened, prefixed when the range is disabled, and finally cut
	 * to 200 characters plus "...".
	 */
	protected String getToolTipFor(StyleRange sr) {
		String tt = null;
		LT_LabelProvider prov = getLabelProvider();
		if (sr instanceof DataSourceStyleRange) {
			DataSourceStyleRange dssr = (DataSourceStyleRange) sr;
			DataSource ds = dssr.getDataSource();
			tt = prov.getTooltipText(ds);
		} else if (sr instanceof DataTargetStyleRange) {
			DataTargetStyleRange dssr = (DataTargetStyleRange) sr;
			Substituter subst = dssr.getTarget();
			tt = prov.getTooltipText(subst);
		} else {
			tt = super.getToolTipFor(sr);
		}
		if (tt!=null) {
			tt = EditorUiUtil.shortenText(tt, true);
			if (sr instanceof DataBoundStyleRange) {
				if (((DataBoundStyleRange) sr).isDisabled())
					tt = ExtLabelProvider.getDisabledPrefix(tt);
			}
		}
		if (tt!=null && tt.length()>200)
			tt = tt.substring(0, 200)+"...";
		return tt;
	}
	
	public LoadTestEditor getLoadTestEditor() {
		return (LoadTestEditor) super.getEditor();
	}
	

	protected DataBoundStyleRange getCurrentDataRange() {
		return m_theCurrentDataRange;
	}
	
	/**
	 * On unless the system property rptDisableRichHilighting is set; when on, the range at the
	 * caret is marked and the text redrawn on every change of current range.
	 */
	private static boolean ENABLE_MARK_CURRENT = !Boolean.getBoolean("rptDisableRichHilighting");
	
	/**
	 * The caret is hidden while the marks change and then restored. With marking on, a non-null
	 * argument is replaced by the first range at the caret offset, or null if none is there, so
	 * the stored range always lies under the caret; with marking off, the argument is stored as
	 * given. The status line is updated only when the argument differs from the previous range, a
	 * test made before that replacement.
	 */
	protected void setCurrentDataRange(DataBoundStyleRange theCurrentDataRange) {
		Caret crt = getStyledText().getCaret();
		getStyledText().setCaret(null);
		boolean usl = m_theCurrentDataRange != theCurrentDataRange;
		if (ENABLE_MARK_CURRENT && m_allRanges != null) {
			for(StyleRange sr: m_allRanges)
				((DataBoundStyleRange)sr).markAsCurrent(false);
		}
		m_allRanges = getMarkerManager()
				.getStyleRangesAtPoint(getStyledText().getCaretOffset());
		if (ENABLE_MARK_CURRENT && theCurrentDataRange!= null) {
			theCurrentDataRange = m_allRanges.isEmpty() ? null : m_allRanges.get(0);
			if (theCurrentDataRange!=null)
				theCurrentDataRange.markAsCurrent(true);
		}
		m_theCurrentDataRange = theCurrentDataRange;
		if (ENABLE_MARK_CURRENT)
			getStyledText().redraw();
		getStyledText().setCaret(crt);
		if (usl)
			updateStatusLine();
	}
	
	/**
	 * Sets the control and, for numeric-only fields, restricts its input
	 * to integers in the allowed range.
	 */
	public void setControl(Control control) throws IllegalArgumentException {
		super.setControl(control);
		if (control==null)
			return;
		if (isNumericOnly()) {
			if (isLongContent())
				throw new IllegalStateException("isNumericOnly() is incompatible with isLongContent()");
			int min = getMinIntValue();
			int max = getMaxIntValue();
			Object defValue = getDefaultValue();
			int def = min;
			try {
				if (defValue instanceof Number) {
					def = ((Number) defValue).intValue(); 
				} else if (defValue instanceof String) {
					def = Integer.parseInt((String) defValue);
				} 
			} catch (Exception e) {
			}
			LoadTestWidgetFactory.IntegerOnly.setIntegerOnly(getStyledText().getStyledText(), true, min, max, def);
			Object data = getControl().getLayoutData();
			if (data!=null && data instanceof GridData) {
				GridData gdata = (GridData) data;
				gdata.minimumWidth = Math.max(String.valueOf(min).length(),
												String.valueOf(max).length())+16;
			}
		}
		// harvest/references listener
		m_dataSourceViewUpdater =  new DataSourceViewUpdater();
		// Left-button mouse-ups and every key release schedule a delayed view update that does not
		// allow an empty selection, so only selections or ranges produce a target.
		getStyledText().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent event) {
				if (!isSubstitutionEnabled())
					return;
				if (event.button == 1)
					updateDataSourceView(false, false);
			}
		});
		getStyledText().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				if (!isSubstitutionEnabled())
					return;				
				updateDataSourceView(false, false);
			}
		});
	}

	protected boolean isNumericOnly() {
		return m_isNumericOnly;
	}
	
	protected int getMaxIntValue() {
		return m_maxVal;
	}

	protected int getMinIntValue() {
		return m_minVal;
	}
	
	/**
	 * Cancels a pending run before rescheduling, so rapid caret moves collapse into one update 500
	 * ms after the last one, or at once when now is true.
	 */
	protected void updateDataSourceView(boolean allowEmpty, boolean now) {
		if (isSubstitutionEnabled()==false)
			return;
		if (isFilterActive())
			return;
		m_dataSourceViewUpdater.cancel();
		m_dataSourceViewUpdater.update(allowEmpty, now ? 0 : 500);
	}
	
	public ArrayList<DataBoundStyleRange> getDcMarkers() {
		return m_highlights;
	}

	/**
	 * The base class collects the field markers, and then the highlight list is emptied.
	 */
	protected void collectFieldMarkers() {
		super.collectFieldMarkers();
		getDcMarkers().clear();
	}

	/**
	 * Associates the given existing substituter with a different data source.
	 * @return the modified substituter instance
	 */
	protected Substituter createNewSubstituterFor( DataSource ds, Substituter su) {
		if (su.getDataSource() != null && su.getDataSource().equals(ds))
			return su;
		DataSource oldDs = su.getDataSource();
		
		if (oldDs instanceof DatapoolHarvester && ((DatapoolHarvester) oldDs).isEncrypted()) {
			if (!(ds instanceof DatapoolHarvester) || ((DatapoolHarvester) ds).isEncrypted()==false) {
				DataEncrypter.decrypt(su, null, true, null, (LoadTestEditor) getLayoutProvider().getTestEditor());
				new EncryptedDataRefresher().refresh(su, true);
			}
		}
		
		Substituter newSubst = DataCorrelationUtil.replaceDataSource(su, ds, oldDs);
		if (newSubst==null)
			return null;
		
		m_textSearcher.removeExistingRegion(su);
		
		if (oldDs!=null && !ds.equals(oldDs))
			DataSourceView.substituterRemoved((LoadTestEditor) getEditor(), oldDs, su);
		
		DataCorrelationUtil.replaceSubstitutersInMatches(su, newSubst);
		
		
		su = newSubst;
		DataBoundStyleRange sr = addSubstituter(su, true);
		onSubstituterCreated(ds, newSubst, sr);
		return newSubst;
	}

	/**
	 * Runs the search for further sites only when the action is enabled for the new substituter;
	 * in auto mode it uses the completion message set here.
	 */
	private void findMoreAndSubstitute(Substituter su) {
		m_findAndSubstituteAction.setSubstituterAsTarget(su);
		m_findAndSubstituteAction.setCompletedAction(LoadTestEditorPlugin.getResourceString("Msg.DC.Created.2"));
		if (m_findAndSubstituteAction.isEnabled()) {
			m_findAndSubstituteAction.setAutoMode(true);
			m_findAndSubstituteAction.run();
		}
	}

	protected DataBoundStyleRange addSubstituter(Substituter su) {
		return addSubstituter(su, true);
	}

	protected DataBoundStyleRange addSubstituter(Substituter su, boolean isNew) {
		DataBoundStyleRange sr = getSelectedRange();
		return addSubstituter(su, isNew, sr);
	}

	/**
	 * A given range is retargeted in place and its span refreshed, with modified passed on as
	 * isNew. Without one, a new style range is created and added, and the remove-all counter goes
	 * up so that action becomes enabled. Either way the visual cue is refreshed.
	 */
	protected DataBoundStyleRange addSubstituter(Substituter su,
										boolean isNew, DataBoundStyleRange sr) {
		if (sr != null) {
			Point p = toPoint(sr);
			((SubstituterStyleRange) sr).setTarget(su);			
			DataCorrelationLabelProvider.getInstance().doAdjust(sr);
			refreshRegion(p, null, isNew);
		} else {
			sr = DataCorrelationLabelProvider.createSubstituterSyleRange(su);			
			add(sr);
			getActionRemoveSubs().incCounter();
		}
		getCue().updateCue(true);
		return sr;
	}

	/**
	 * The selection is collapsed to the caret first, so refreshing does not leave a stale
	 * selection over the changed span. An IllegalArgumentException is returned instead of thrown;
	 * callers that ignore the result carry on. A pt.y of -1 skips the redraw but still refreshes
	 * the tree.
	 */
	protected IllegalArgumentException refreshRegion(Point pt, String key, boolean modified) {
		int caretPos = getStyledText().getCaretOffset();
		getStyledText().setSelection(caretPos);
		getStyledText().setCaretOffset(caretPos);
		try {
			if (key!=null)
				key = LoadTestEditorPlugin.getResourceString(key);
			if (modified)
				objectChanged(pt, pt.y != -1, key);
			return null;
		} catch (IllegalArgumentException e) {
			return e;
		}		
	}

	protected DataBoundStyleRange addHarvester(CoreHarvester ch) {
		return addHarvester(ch, true);
	}
	
	/**
	 * A length of -1 marks a whole-field harvester: the text gets the field-harvester styling, the
	 * harvester is stored in m_fieldHarvester, and null is returned because no style range is
	 * made. Either kind is added to the editor's data source cache.
	 */
	protected DataBoundStyleRange addHarvester(CoreHarvester ch, boolean isNew) {
		DataBoundStyleRange sr = null;
		if (ch.getLength() == -1) {
			DataCorrelationLabelProvider.setFieldHarvesterAttributes(getStyledText(), true);
			m_fieldHarvester = ch;
		} else {
			sr = DataCorrelationLabelProvider.createHarvesterSyleRange(ch);
			add(sr);
		}
		getCue().updateCue(true);
		cache(ch, true);
		return sr;
	}


	protected void cache(DataSource ch, boolean add) {
		if (ch==null)
			return;
		if (add) {
			getLoadTestEditor().cacheDataSource(ch);
		} else {
			getLoadTestEditor().removeFromCache(ch);
		}
	}
	
	public void setSubstitutionEnabled(boolean b) {
		m_isSubstitutionEnabled = b;
	}
	
	public boolean isFileSubstitutionEnabled() {
		if (DataCorrelationUtil.supportsFileContentsSubstitution(
				getAttributeName())!=null)
			return true;
		return false;
	}
	
	
	/**
	 * Also re-enables field harvesting; use the two-argument overload to set the two flags
	 * separately.
	 */
	public void setHarvestEnabled(boolean b) {
		
		m_isHarvestEnabled = b;
		m_isFieldHarvestEnabled = true;
	}
	
	public void setEncodingEnabled(boolean isEncodingEnabled) {
		m_isEncodingEnabled = isEncodingEnabled;
	}
	
	public void setHarvestEnabled(boolean enableReference, boolean enableFieldReference) {
		m_isHarvestEnabled = enableReference;
		m_isFieldHarvestEnabled = enableFieldReference;
	}
	
	public void setRemoveReferenceEnabled(boolean b) {
		m_isRemoveReferenceEnabled = b;		
	}
	
	public void setJumpToEnabled(boolean b) {
		m_isJumpToEnabled = b;
	}

	protected Action getDcAction(String id) {
		return m_actions.get(id);
	}
	
	/**
	 * Created on first use and disposed in dispose, after which a later call creates a new one.
	 */
	public VisualCue getCue() {
		if (m_cue == null) {
			m_cue = new DataCorrelationCue(this);
		}
		return m_cue;
	}

	public CBActionElement getHostElement() {
		return (CBActionElement) getLayoutProvider().getSelection();
	}

	@Override
	protected void setLayoutProvider(ExtLayoutProvider layoutProvider) {
		try {
			if (layoutProvider==null) {
				DataSourceViewPage page = (DataSourceViewPage) DataSourceView.getInstance().getCurrentPage();
				if (page!=null)
					page.setSubstitutionTarget(null);
			}
		} catch (Exception e) {
		}	
		super.setLayoutProvider(layoutProvider);
	}
	
	
	/**
	 * The updater is cancelled before the base disposal so a pending job cannot run against a
	 * disposed widget; the preference listener is removed and the cue disposed as well.
	 */
	public void dispose() {
		if (m_dataSourceViewUpdater!=null) {
			m_dataSourceViewUpdater.cancel();
			m_dataSourceViewUpdater=null;
		}
		if (m_showMoreOptions!=null)
			m_showMoreOptions.listen(false);
		super.dispose();
		if (m_cue != null) {
			m_cue.dispose();
			m_cue = null;
		}
		m_actions.clear();
		m_highlights.clear();
	}
	
	
	@Override
	protected void updateActions() {
		super.updateActions();
		LTTextStructuredSelection tsel = (LTTextStructuredSelection)getSelection();
		// sr is the range matching the selection; when there is none, isInRange records whether
		// the cursor touches a range at either end, and sr then holds that range.
		boolean hasSelected = tsel.hasText();
		DataBoundStyleRange sr = getRangeForSelection();
		boolean selEqRange = sr !=null;
		boolean isOverlapping = hasSelected && isSelectionOverlapsWithRangesEx(false, false);
		boolean isInRange = false;
		if (sr==null) {
			sr = isCursorInRange(true, true);
			isInRange = sr != null;
		}
		// Find-and-substitute needs either a current range, or selected text that overlaps no
		// range while harvesting is off; the target is the selection locator, the current
		// substituter or the current harvester, and any other current range disables it again.
		m_findAndSubstituteAction.setEnabled(getCurrentDataRange()!=null || (hasSelected && !isOverlapping && !isHarvestEnabled()));
		if (m_findAndSubstituteAction.isEnabled()) {
			if (getCurrentDataRange()==null) {
				m_findAndSubstituteAction.setStringLocationAsTarget(getStringLocatorFromSelection(getStyledText().getSelectionRange(), false), getSupportedDataSourceDimensions());
			} else {
				Object data = getCurrentDataRange().getData();
				if (data instanceof Substituter) {
					m_findAndSubstituteAction.setSubstituterAsTarget((Substituter) data);
				} else if (data instanceof CoreHarvester) {
					m_findAndSubstituteAction.setHarvesterAsTarget(((CoreHarvester) data));
				} else
					m_findAndSubstituteAction.setEnabled(false);
			}
		}
		
		// The file-substitution toggle is bound only to a substituter range when both substitution
		// and file substitution apply to this attribute; otherwise it is unbound.
		if (sr!=null && isSubstitutionEnabled() && isFileSubstitutionEnabled() && sr.getData() instanceof Substituter)
			m_actionToggleFileSubstitution.setSubstituter((Substituter)sr.getData());
		else
			m_actionToggleFileSubstitution.setSubstituter(null);
		
		Action action = getDcAction(AID_CREATE_REF);
		if (action != null) 
			action.setEnabled(isHarvestEnabled() && hasSelected);
		action = getDcAction(AID_CREATE_FIELD_REF);
		if (action != null)
			action.setEnabled(isFieldHarvestEnabled()  && getFieldHarvester() == null);
		action = getDcAction(AID_REMOVE_FIELD_REF);
		if (action != null) 
			action.setEnabled(isRemoveFieldReferenceEnabled() && getFieldHarvester() != null);
		action = getDcAction(AID_REMOVE_ALL_DC);
		if (action != null) 
			((RemoveAllOrSelectedDc)action).setEnabled(tsel);
		
		m_generateSubstitutionRuleAction.selectionChanged(tsel);
		
		// Removal depends on the kind of current range: a harvester needs remove-reference enabled
		// and a substituter needs remove-substitutor enabled. Within that, the caret must be
		// inside the range with no text selected, or the selection must match the range.
		boolean isRemoveEnabled = (getCurrentDataRange() instanceof DataSourceStyleRange && isRemoveReferenceEnabled()) ||
								  (getCurrentDataRange() instanceof DataTargetStyleRange && isRemoveSubstitutorEnabled());
		action = getDcAction(AID_REMOVE_DC); 
		if (action != null) {
			if (!isRemoveEnabled)
				action.setEnabled(false);
			else				
				action.setEnabled(( isInRange && !hasSelected) || (selEqRange));
		}

		// Choosing a data source needs substitution enabled, a selection that overlaps no range
		// unless it is the range itself, and either selected text or a caret inside a substituter
		// range.
		boolean isSelectDsEnabled = isSubstitutionEnabled()
		  && (!isOverlapping || selEqRange)
				&& (hasSelected || (isInRange && sr instanceof DataTargetStyleRange));
					
		action = getDcAction(AID_SUBST_FROM_BLD);
		if (action != null) 
			action.setEnabled(isSelectDsEnabled);

		action = getDcAction(AID_SUBST_FROM_DP);
		if (action != null) 
			action.setEnabled(isSelectDsEnabled);

		m_selectDataSourceFromDialogAction.setAnchorElement(getRelatedHostElement());
		m_selectDataSourceFromDialogAction.setEnabled(isSelectDsEnabled);

		action = getDcAction(AID_SUBST_OTHER);
		if (action != null) {
			boolean isvalid = isSubstitutionEnabled()
							&& (getCurrentDataRange()!=null || hasSelected);
			if (isvalid) {
				IDCStringLocator strLoc = sr != null ? getStringLocatorFromData(sr) 
						: getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
				((SearchForOtherInputAction) action).setTargetData(strLoc);
			} else {
				((SearchForOtherInputAction) action).setTargetData((IDCStringLocator) null);				
			}
		}
		
		action = getEnableDisableAction();
		if (action != null) {
			// Enabling or disabling needs the range to be the selection or under the caret, and
			// the related host to be enabled; a substituter range that is in use also needs an
			// enabled data source, so it cannot be enabled under a disabled source.
			boolean enabled = (selEqRange || (isInRange && !hasSelected))  && getRelatedHostElement().isEnabled();
			if (enabled && sr instanceof DataTargetStyleRange) {
				DataTargetStyleRange dtsr = (DataTargetStyleRange)sr;
				if (dtsr.isUsed()) {
					DataSource ds = dtsr.getTarget().getDataSource();
					enabled = ds.isEnabled();
				}
			}
			action.setEnabled(enabled);
		}

		m_handleContentVpAction.setEnabled(getRelatedHostElement() instanceof VPContentHost && hasSelected && !isInRange);

		m_linkWithDataSourceView.setChecked(LoadTestEditorPlugin.isAutoLinkWithDsv());
		m_showCachedItemsAction.update();
	}

	/**
	 * With a selection, collects the objects of every range the selection overlaps; without one,
	 * the objects of all ranges at the caret as last computed by setCurrentDataRange. The
	 * whole-field harvester is always appended, so fillMenu can offer properties for one object or
	 * verification for several.
	 */
	public List<CBActionElement> getContainedDc() {
		List<CBActionElement> list = new ArrayList<CBActionElement>();
		if (getStyledText().getSelectionCount()!=0) {
			Point pt = getStyledText().getSelectionRange();
			List<DataBoundStyleRange> ranges = getOverlappedRanges(false, true, pt);
			for (DataBoundStyleRange range : ranges){
				list.add(range.getData());
			}
		} else if (m_allRanges!=null) {
			for (StyleRange sr: m_allRanges) {
				if (sr instanceof DataBoundStyleRange) 
					list.add(((DataBoundStyleRange) sr).getData());
			}
		}
		if (m_fieldHarvester!=null)
			list.add(m_fieldHarvester);
		
		return list;
	}

	protected boolean isSupportedDsType(String type) {
		return true;
	}

	protected void updateStatusLine() {
		String s = "";
		DataBoundStyleRange sr = m_theCurrentDataRange;
		if (sr!=null) {
			LT_LabelProvider prov = getLabelProvider();
			s = prov.getStatusLine(sr.getData());
			s = EditorUiUtil.shortenText(s, false);
		}
		setStatusLineMessage(s);
	}

	protected CoreHarvester getFieldHarvester() {
		// While a filter is active the harvester is not set when markers are collected, so the
		// first whole-field harvester whose attribute matches is looked up and registered here
		// without marking the change as new.
		if (m_fieldHarvester == null && isFilterActive()) {
			for (DataSource ds : getListOfHarvesters()) {
				if (ds instanceof CoreHarvester) {
					CoreHarvester ch = (CoreHarvester) ds;
					if (ch.getLength() == -1) {
						if (attributeMatch(ch.getHarvestedAttribute()) ) {
							addHarvester(ch, false);
							break;
						}
					}
				}
			}
		}
		return m_fieldHarvester;
	}

	protected abstract boolean attributeMatch(String attr);

	/**
	 * Removing the styling needs the widget; the harvester reference is cleared in any case, and
	 * it leaves the editor cache only when removeFormCache is true.
	 */
	protected void clearFieldHarvester(boolean removeFormCache) {
		if (getStyledText()!=null) {
		  DataCorrelationLabelProvider.setFieldHarvesterAttributes(getStyledText(), false);
		}
		if (removeFormCache)
			cache(m_fieldHarvester, false);
		m_fieldHarvester = null;
	}

	/**
	 * With a whole-text correlation present, nothing passes. Otherwise delete-next and cut are
	 * refused when the selection touches or overlaps a range, and paste also when the caret lies
	 * strictly inside one; other actions keep the base class's answer.
	 */
	protected boolean canPerform(int action, Object something) {
		boolean b = super.canPerform(action, something);
		if (!b) return false;
		boolean oneDcAndWholeText = isWholeText1DcOnly() && !getDcMarkers().isEmpty();
		if (oneDcAndWholeText) return false;
		boolean selectionOverlaps = isSelectionOverlapsWithRangesEx(true, true);
		switch (action) {
		case ST.DELETE_NEXT: b = !selectionOverlaps; break;
		case ST.CUT: b = !selectionOverlaps; break;
		case ST.PASTE: b = !selectionOverlaps && isCursorInRange(false, false) == null; break;
		default: break;
		}
		return b;
	}

	protected boolean okToRemove(Substituter su) {
		return DataCorrelationUtil.okToRemove(su, getLoadTestEditor());
	}

	protected boolean okToRemove(DataSource ds) {
		return DataCorrelationUtil.okToRemove(ds, getLoadTestEditor());
	}

	/**
	 * Builds a locator for exactly the span of the range, with that span's current text as its
	 * data string.
	 */
	protected IDCStringLocator getStringLocatorFromData(DataBoundStyleRange dbsr) {
		IDCStringLocator sl = new DCStringLocator();
		sl.setAction(getHostElement());
		sl.setPropertyType(getAttributeName());
		sl.setBeginOffset(dbsr.start);
		sl.setLength(dbsr.length);
		sl.setDataString(getStyledText().getTextRange(dbsr.start, dbsr.length));
		return sl;
	}

	abstract public String getAttributeName();

	protected IDCStringLocator getStringLocatorFromSelection(Point selection) {
		return getStringLocatorFromSelection(selection, false);
	}

	/**
	 * With fieldReference and no selection, the locator covers the whole field: begin 0 and length
	 * -1. Otherwise it covers the given selection point, taken as start and length. The data
	 * string is always the selected text, so it is empty when nothing is selected.
	 */
	protected IDCStringLocator getStringLocatorFromSelection(Point selection, boolean fieldReference) {
		IDCStringLocator sl = new DCStringLocator();
		sl.setAction(getHostElement()); 
		sl.setPropertyType(getAttributeName());
		if (fieldReference) {
			int sc = getStyledText().getSelectionCount();
			sl.setBeginOffset(sc == 0 ? 0 : selection.x);
			sl.setLength(sc == 0 ? -1 : selection.y);
		} else {
			sl.setBeginOffset(selection.x);
			sl.setLength(selection.y);
		}
		sl.setDataString(getStyledText().getSelectionText());
		sl.setIsUI(true);
		return sl;
	}

	protected String getSubstituterMenuText(ILabelProvider labelProvider, DataSourceConsumer su) {
		return getSubstituterMenuText( labelProvider,  su, getLoadTestEditor());
	}

	/**
	 * An operand's label names its grandparent, since its direct parent is the enclosing element
	 * of the operand itself; the consumer's label and that element's label fill the navigation
	 * mask, with a disabled prefix for disabled elements.
	 */
	public static String getSubstituterMenuText(ILabelProvider labelProvider,
			DataSourceConsumer su, LoadTestEditor editor) {
		CBActionElement parent;
		if (su instanceof CBOperand) {
			parent = ((CBActionElement) su).getParent().getParent();
		} else {
			parent = ((CBActionElement) su).getParent();
		}
		Object args[] = new Object[] { labelProvider.getText(su), labelProvider.getText(parent)};
		String text = MessageFormat.format(LoadTestEditorPlugin.getResourceString("Menu.Navigate.Mask"), args);

		if (su instanceof CBActionElement) {
			CBActionElement element = (CBActionElement) su;
			if (!element.isEnabled()) 
				text = ExtLabelProvider.getDisabledPrefix(text);
		}
		return text;
	}

	protected String getDataSourceMenuText(ILabelProvider labelProvider, DataSource ds) {
		return getDataSourceMenuText(labelProvider, ds, getEditor());
	}

	/**
	 * Label choice in order: variables use the status-line text, built-in sources the plain label,
	 * and other sources their extension's menu text, falling back to the navigation mask with the
	 * parent's label. A null label provider falls back to the editor's, and Assert fails fast on a
	 * null editor or data source.
	 */
	public static String getDataSourceMenuText(ILabelProvider labelProvider,
			DataSource ds, TestEditor editor) {
		String mtext = null;
		Assert.isNotNull(editor);
		Assert.isNotNull(ds);
		if (labelProvider==null && editor!=null)
			labelProvider = editor.getLabelProvider();
		if (ds instanceof CBVarCommon) {
			mtext = ((LT_LabelProvider) labelProvider).getStatusLine(ds);
		} else 	if (ds instanceof BuiltInDataSource) {
			mtext = labelProvider.getText(ds);
		} else {
			ITestEditorExtensionContext prov = editor.getProviders(ds);
			if (prov!=null) {
				ExtLabelProvider lp = prov.getLabelProvider();
				if (lp!=null)
					mtext = lp.getMenuText(ds);
			}
			if (mtext == null) {
				Object args[] = new Object[] { labelProvider.getText(ds), labelProvider.getText(ds.getParent())};
				mtext = MessageFormat.format(LoadTestEditorPlugin.getResourceString("Menu.Navigate.Mask"), args);
			}
		}
		if (ds.isEnabled()==false) 
			mtext = ExtLabelProvider.getDisabledPrefix(mtext);
		return mtext;
	}

	protected List<DataSource> getListOfHarvesters() {
		if (getHostElement() instanceof DataSourceHost) {
			return ((DataSourceHost) getHostElement()).getDataSources();
		}
		return Collections.emptyList();
	}

	protected List<Substituter> getListOfSubstituters() {
		if (getHostElement() instanceof SubstituterHost) {
			return ((SubstituterHost) getHostElement()).getSubstituters();
		}
		return Collections.emptyList();
	}

	protected boolean isRemoveFieldReferenceEnabled() {
		return m_isRemoveFieldReferenceEnabled;
	}

	protected void setRemoveFieldReferenceEnabled(boolean isRemoveFieldReferenceEnabled) {
		m_isRemoveFieldReferenceEnabled = isRemoveFieldReferenceEnabled;
	}

	protected boolean isRemoveSubstitutorEnabled() {
		if (!isFilterActive() && m_isRemoveSubstitutorEnabled)
			return true;
		return false;
	}

	protected void setRemoveSubstitutorEnabled(boolean isRemoveSubstitutorEnabled) {
		m_isRemoveSubstitutorEnabled = isRemoveSubstitutorEnabled;
	}

	/**
	 * Builds a standalone submenu; unlike fillSubstSubMenu it lists recent sources without
	 * checking dimensions and has no cached-items switch.
	 */
	protected IMenuManager fillSubstSubMenuOld(IMenuManager menu) {
		MenuManager smenu = new MenuManager(LoadTestEditorPlugin.getResourceString("Mnu.Subst.From"));
		if (!isSubstitutionEnabled())
			return smenu;
		if (isSubstitutionEnabled(AID_SUBST_FROM_DP)) {
			Action a = getDcAction(AID_SUBST_FROM_DP);
			if (a!=null && a.isEnabled())
				smenu.add(a);
		}
		if (isSubstitutionEnabled(AID_SUBST_FROM_BLD)) {
			Action a = getDcAction(AID_SUBST_FROM_BLD);
			if (a!=null && a.isEnabled())
				smenu.add(a);
		}
		smenu.add(new Separator());
		Action a = getDcAction("com.ibm.rational.test.lt.testeditor.dataView");
		if (a!=null && a.isEnabled())
			smenu.add(a);
		smenu.add(new Separator());
		  // list of recently used data sources
		  if (getCurrentDataRange() == null || getCurrentDataRange() instanceof SubstituterStyleRange) {
				LTTextStructuredSelection sel = (LTTextStructuredSelection)getSelection();
				if (sel.hasText() || getCurrentDataRange()!=null) {
					if (sel.getSelectedDcObjects().size() > 1)
						return smenu;
						List<DataSource> listCache = getLoadTestEditor().getCachedDataSources();
						List<DataSource> listAll = LTTestUtil.getDataSources(getHostElement(), false, true);
						LT_LabelProvider labelProvider = getLabelProvider ();
						String mtext = null; int added = 0;
						for (int i=0; i< listCache.size() && i < 10; i++) {
							DataSource ds = listCache.get(i);
							if (ds!=null && listAll.contains(ds)) {
								mtext = getDataSourceMenuText((ILabelProvider) labelProvider, ds);
								SubstitutionAction saction =  new SubstitutionAction(mtext);
								saction.setDataSource(ds);
								smenu.add(saction);
								if (getCurrentDataRange() instanceof SubstituterStyleRange &&
										ds==	((SubstituterStyleRange)getCurrentDataRange()).getTarget().getDataSource())
									saction.setEnabled(false);
								else 
									if (!saction.checkSelection())
										saction.setEnabled(false);
								added++;
							}
						}
						if (added>0)
							smenu.add(new Separator());
				}
			}
		return smenu;
	}

	/**
	 * The finally block always appends the link-with-view item, even after the early returns.
	 * Recent sources are listed only for plain text or a substituter range, with at most one
	 * highlighted object selected and cached items switched on. Up to the first 10 cached sources
	 * are checked, and those adequate and available to the host are listed. An entry is disabled
	 * when it is already the current substituter's source or checkSelection rejects it.
	 */
	protected void fillSubstSubMenu(IMenuManager smenu) {
	 try {
		smenu.add(m_selectDataSourceFromDialogAction);
		if (DataCorrelationUtil.isShowMoreSubstitutionOptions()) {
				if (isSubstitutionEnabled(AID_SUBST_FROM_DP)) {
						Action a = getDcAction(AID_SUBST_FROM_DP);
						if (a!=null && a.isEnabled())
							smenu.add(a);
					}
					if (isSubstitutionEnabled(AID_SUBST_FROM_BLD)) {
						Action a = getDcAction(AID_SUBST_FROM_BLD);
						if (a!=null && a.isEnabled())
							smenu.add(a);
					}
		}
		smenu.add(new Separator());
		smenu.add(m_showMoreOptions);
		smenu.add(m_showCachedItemsAction);
		smenu.add(new Separator());
		if (getCurrentDataRange() == null || getCurrentDataRange() instanceof SubstituterStyleRange) {
			LTTextStructuredSelection sel = (LTTextStructuredSelection)getSelection();
			if (sel.hasText() || getCurrentDataRange()!=null) {
				if (sel.getSelectedDcObjects().size() > 1)
					return ;
				if(!ShowCachedItemsAction.isShowCachedItems()) return;
					List<DataSource> listCache = getLoadTestEditor().getCachedDataSources();
					List<DataSource> listAll = LTTestUtil.getDataSources(getHostElement(), false, true);
					LT_LabelProvider labelProvider = getLabelProvider ();
					String mtext = null; int added = 0;
					for (int i=0; i< listCache.size() && i < 10; i++) {
						DataSource ds = listCache.get(i);
						if (ds!=null && isAdequateDataSource(ds) && listAll.contains(ds)) {
							mtext = getDataSourceMenuText((ILabelProvider) labelProvider, ds);
							SubstitutionAction saction =  new SubstitutionAction(mtext);
							saction.setDataSource(ds);
							smenu.add(saction);
							if (getCurrentDataRange() instanceof SubstituterStyleRange &&
									ds==	((SubstituterStyleRange)getCurrentDataRange()).getTarget().getDataSource())
								saction.setEnabled(false);
							else 
								if (!saction.checkSelection())
									saction.setEnabled(false);
							added++;
						}
					}
					if (added>0)
						smenu.add(new Separator());
			}
		}
	 } finally {
		smenu.add(new Separator());
		smenu.add(m_linkWithDataSourceView);
	 }
	}

	/**
	 * Dimensions are a bit mask: 1 allows scalar sources and 2 allows array sources. With the
	 * default 3 both pass; with 1 an array source is rejected.
	 */
	protected boolean isAdequateDataSource(DataSource ds) {
		if (ds.isArray()) {
			// 2: array columns
			if ((getSupportedDataSourceDimensions() & 2)!=0)
				return true;
		} else {
			// 1: scalar columns
			if ((getSupportedDataSourceDimensions() & 1)!=0)
				return true;
		}
		return false;
	}

	@Override
	protected void fillFindMenu(IMenuManager jmenu) {
		super.fillFindMenu(jmenu);
		jmenu.add(getDcAction(AID_SUBST_OTHER));
	}

	@Override
	protected void fillMenu(final IMenuManager menu) {
		// Group markers are added before any appendToGroup or insertBefore, because those calls
		// need the markers to exist in the menu.
		super.fillMenu(menu);
		if (m_actionSwitchViewToSu.isEnabled() && getCurrentDataRange()!=null) {
			if(getCurrentDataRange().getData() instanceof Substituter) {
				menu.appendToGroup("additions-show.start", m_actionSwitchViewToSu);
			}
		}

		menu.add(new GroupMarker(GID_REFERENCES_START));
		menu.add(new GroupMarker(GID_REFERENCES_END));
		menu.add(new GroupMarker(GID_SUBST_START));
		menu.add(new GroupMarker(GID_SUBST_END));
		menu.add(new GroupMarker(GID_NAV_START));
		menu.add(new GroupMarker(GID_NAV_END));
		
		Action action = getActionCreateReference();
		if (action != null && action.isEnabled())
			menu.appendToGroup(GID_REFERENCES_START, action);
		action = getActionCreateFieldReference();
		if (action != null && action.isEnabled())
			menu.appendToGroup(GID_REFERENCES_START, action);

		if (m_findAndSubstituteAction.isEnabled()) {
			menu.appendToGroup(GID_REFERENCES_START, new Separator());
			menu.appendToGroup(GID_REFERENCES_START, m_findAndSubstituteAction);
		}

		menu.appendToGroup(GID_REFERENCES_START, new Separator());
		
		action = getActionRemoveFieldReference();
		if (action != null && action.isEnabled())
			menu.insertBefore(GID_REFERENCES_END, action);
		action = getActionRemoveDcObject();
		if (action != null && action.isEnabled()) {
			((RemoveDcObjectAction) action).updateText(getCurrentDataRange());
			menu.insertBefore(GID_REFERENCES_END, action);
		}
		action = m_actions.get(AID_REMOVE_ALL_DC);
		if (action != null && action.isEnabled())
			menu.insertBefore(GID_REFERENCES_END, action);
		menu.insertBefore(GID_REFERENCES_END, new Separator());


		// The placeholder action keeps the submenu non-empty until its listener runs; on each show
		// the listener empties it and refills it from the current state.
		if (isSubstitutionEnabled()) {
			// add substution sub-menu, filled when it is about to show
			final MenuManager smenu = new MenuManager(LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute"));
			smenu.add(new Action(){});
			smenu.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager smenu) {
					smenu.removeAll();
					fillSubstSubMenu(smenu);
				}
			});
			menu.appendToGroup(GID_SUBST_START,smenu);
		}
		MenuManager jmenu = fillJumpSubMenu(menu);
		if (jmenu!=null && jmenu.getItems().length>0)
			menu.appendToGroup(GID_NAV_START, jmenu);

		action = getEnableDisableAction();
		if (action != null && getCurrentDataRange()!=null) {
			menu.add(new Separator());
			menu.add(action);
		}

		menu.add(new Separator("additions"));
		if (m_handleContentVpAction.isEnabled()) {
			menu.add(m_handleContentVpAction);
			menu.add(new Separator());
		}
		
		if(m_generateSubstitutionRuleAction.isEnabled()){
			menu.add(m_generateSubstitutionRuleAction);
		}

		if (m_actionToggleFileSubstitution.isEnabled()) {
			menu.add(m_actionToggleFileSubstitution);
		}		

		// One contained object gets the standard property dialog; several get the
		// verify-references dialog preloaded with all of them, without running verification when
		// it opens.
		List<CBActionElement> containedDc = getContainedDc();
		if (containedDc.size() == 1) {
			PropertyDialogAction a = new PropertyDialogAction(getEditor().getEditorSite(), this);
			a.selectionChanged(new StructuredSelection(containedDc.get(0)));
			menu.add(a);			
		} else if (containedDc.size() > 1) {
			VerifyReferencesAction a =  new VerifyReferencesAction(getLoadTestEditor());
			a.setText(LoadTestEditorPlugin.getResourceString("Properties.Mnu.Text"));
			a.setRunVerifyOnShowDialog(false);
			LTTextStructuredSelection selection = new LTTextStructuredSelection(this);
			selection.setSelectedDcObjects(containedDc);
			a.selectionChanged(selection);
			menu.add(a);	
		}
	}


	protected Action getEnableDisableAction() {
		return m_enableDisableAction;
	}

	protected boolean isHarvestEnabled() {
		if (!isFilterActive() && m_isHarvestEnabled)
			return true;
		return false;
	}

	protected boolean isFieldHarvestEnabled() {
		return m_isFieldHarvestEnabled;
	}

	protected void setFieldHarvestEnabled(boolean isFieldHarvestEnabled) {
		m_isFieldHarvestEnabled = isFieldHarvestEnabled;
	}

	protected boolean isRemoveReferenceEnabled() {
		return isFilterActive() ? false : m_isRemoveReferenceEnabled;
	}

	/**
	 * In whole-text single-correlation mode, a partial selection or an empty selection with the
	 * caret at 0 turns substitution off. Example: text of length 10 with 4 characters selected
	 * returns false. The editor must also support at least one data source type.
	 */
	protected boolean isSubstitutionEnabled() {
		if (m_isSubstitutionEnabled && !isFilterActive()) {
			if (isWholeText1DcOnly()) {
				int selCount = getStyledText().getSelectionCount();
				if (selCount!=0 && selCount != getTextValue().length()) 
					return false;
				if (selCount==0 && getStyledText().getCaretOffset()==0)
					return false;
			}
			if (getSupportedDataSourceTypes().length!=0)
					return true;
		}
		return false;
	}

	protected boolean isSubstitutionEnabled(String type) {
		return isSubstitutionEnabled();
	}

	protected String[] getSupportedDataSourceTypes() {
		return getLoadTestEditor().getSupportedDataSourcesTypes();
	}
	
	/**
	 * Bit mask for isAdequateDataSource; 3 accepts both scalar (1) and array (2) sources, and
	 * subclasses may narrow it.
	 */
	public int getSupportedDataSourceDimensions() {
		// scalar and array columns
		return 3;
	}
	
	public String[] getSupportedDataSourceTypes2(){
	return getSupportedDataSourceTypes();
	}

	protected String getMenuTextForDsCategory(String catId) {
		return DataSourceViewPage.getMenuTextForDsCategory(catId, getLoadTestEditor());
	}
	
	protected boolean isJumpToEnabled() {
		return m_isJumpToEnabled;
	}

	protected boolean isEncodingEnabled() {
		return isFilterActive() ? false : m_isEncodingEnabled;
	}

	@Override
	protected void add(DataBoundStyleRange sr) {
		getDcMarkers().add(sr);
		super.add(sr);
	}
	
	@Override
	protected void remove(DataBoundStyleRange sr) {		
		getDcMarkers().remove(sr);		
		super.remove(sr);
	}

	protected boolean checkFilterCondition() {
		return false;
	}

	@Override
	protected String getFilterMessage() {
		return super.getFilterMessage();
	}

	protected CreateReferenceAction getActionCreateFieldReference() {
		return (CreateReferenceAction) m_actions.get(AID_CREATE_FIELD_REF);
	}

	protected CreateReferenceAction getActionCreateReference() {
		return (CreateReferenceAction) m_actions.get(AID_CREATE_REF);
	}

	protected RemoveDcObjectAction getActionRemoveFieldReference() {
		return (RemoveDcObjectAction) m_actions.get(AID_REMOVE_FIELD_REF);
	}

	protected RemoveDcObjectAction getActionRemoveDcObject() {
		return (RemoveDcObjectAction) m_actions.get(AID_REMOVE_DC);
	}

	protected RemoveAllSubsAction getActionRemoveSubs() {
		return (RemoveAllSubsAction) m_actions.get(AID_REMOVE_ALL_SUBS);
	}

	protected Action getActionSearchForOtherInput() {
		return m_actions.get(AID_SUBST_OTHER);
	}

	protected Action getActionSubstFromBuiltIn() {
		return m_actions.get(AID_SUBST_FROM_BLD);
	}

	protected Action getActionSubstFromDatapool() {
		return m_actions.get(AID_SUBST_FROM_DP);
	}

	protected ToggleEncodingAction getActionToggleEncoding() {
		return (ToggleEncodingAction) m_actions.get(AID_TOGGLE_ENC);
	}

	public boolean compareFieldName(String fieldName) {
		// Also matches the model attribute name, so a field can be found by either name.
		if (!super.compareFieldName(fieldName)) {
			if (!fieldName.equals(getAttributeName()))
				return false;
		}
		return true;
	}
	
	/**
	 * For internal changes the markers are cleared before the base class reloads the text and
	 * collected again afterwards, so old offsets are never drawn on new text; the saved selection
	 * is then restored, and a failure there (for example when the text has become shorter) is
	 * ignored.
	 */
	public void modelElementChanged(boolean internalChange) {
		Point sel = getStyledText().getSelection();
		if (internalChange)
			clearMarkers();
		super.modelElementChanged(internalChange);
		if (internalChange)
			collectFieldMarkers();		
		try {
			if (internalChange)
				getStyledText().setSelection(sel);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * The whole-field harvester is cleared but kept in the editor cache, and the remove-all
	 * counter is reset and that action disabled before the base class removes the ranges.
	 */
	protected boolean clearMarkers(){
		 
		clearFieldHarvester(false);
		getActionRemoveSubs().counter = 0;
		getActionRemoveSubs().updateEnabledStatus(false);
		return super.clearMarkers();
	}

	/**
	 * A null point redraws the whole text and is then replaced by the full span (0, character
	 * count) before the layout provider is notified. The four-argument overload passes its context
	 * object instead of a point.
	 */
	public void objectChanged(Point pt, boolean update, String msg) {
		if (update) {
			if (pt==null) {
				getStyledText().redraw();
				getStyledText().update();
				pt = new Point(0, getStyledText().getCharCount());
			} else {
				getStyledText().redrawRange(pt.x, pt.y, true);
				getStyledText().update();				
			}
		}
		getLayoutProvider().refreshTree(getHostElement());
		getLayoutProvider().objectChanged(pt);
		if (msg != null)
			setStatusLineMessage(msg);
	}
	
	public void objectChanged(Point pt, boolean update, String msg, Object context) {
		if (update) {
			if (pt==null) {
				getStyledText().redraw();
				getStyledText().update();
			} else {
				getStyledText().redrawRange(pt.x, pt.y, true);
				getStyledText().update();				
			}
		}
		getLayoutProvider().refreshTree(getHostElement());
		getLayoutProvider().objectChanged(context);
		if (msg != null)
			setStatusLineMessage(msg);
	}

	/**
	 * The locator and the selected text come from the current range or from the selection, and the
	 * column name is suggested by the correlator, falling back to the field name; both texts are
	 * decoded before the column dialog opens. The editor and the provider are captured before the
	 * modal dialog opens, so the result can be applied to the field registered for this attribute
	 * if this one was detached meanwhile.
	 */
	protected void createDatapoolSubstituter() {
		String selection = null;
		String colName = null;
		DataBoundStyleRange sr = getCurrentDataRange();
		IDCStringLocator strloc;
		if (sr != null){
			strloc = getStringLocatorFromData(sr);
			selection = strloc.getDataString();
		}
		else{
			strloc =  getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
			selection = getStyledText().getSelectionText();
		}

		try {
			colName = DataCorrelator.getInstance().getDPColName(strloc);
		} catch (Exception e) {
		}
		if (colName == null)
			colName = getFieldName();
		

		selection = doDecode(selection);
		colName = doDecode(colName);
			
		ColumnSelectionWizardDialog d = new ColumnSelectionWizardDialog(
						getStyledText().getShell(), getLoadTestEditor(), selection, colName);
		d.create();
		LoadTestEditor loadTestEditor = getLoadTestEditor();
		ExtLayoutProvider layoutProvider = getLayoutProvider();
	
		int result = d.open();			
				
		if (getLayoutProvider()==null) {
			AbstractAttributeField field = layoutProvider.getField(getAttributeName());
			if(field instanceof AbstractDataCorrelatingTextAttrField){
				((AbstractDataCorrelatingTextAttrField)field).substituteFromDatapool(strloc, sr, d, loadTestEditor, result, colName, selection);
			}		
		} else {
			substituteFromDatapool(strloc, sr, d, loadTestEditor, result, colName, selection);			
		}
		
	}

	/**
	 * Result 0 is the dialog's OK code; any other value leaves the model unchanged. The selection
	 * is restored before creating, and the chosen harvester becomes the editor's last and cached
	 * datapool. Any throwable is logged with the selection, attribute, offset, datapool name and
	 * column name, not rethrown.
	 */
	protected void substituteFromDatapool(IDCStringLocator strloc,
			DataBoundStyleRange sr, ColumnSelectionWizardDialog d,
			LoadTestEditor loadTestEditor, int result, String colName, String selection) {
		DatapoolHarvester dph = null;
		try{
			forceShow();
			getStyledText().setSelectionRange(strloc.getBeginOffset(), strloc.getLength());
			if (result == 0) {
				dph = d.getHarvester();
				if (sr != null) {
					SubstituterStyleRange sr1 = (SubstituterStyleRange) sr;
					createNewSubstituterFor(dph, sr1.getTarget());
				} else {
					createNewSubstituterFor(dph);
				}
				loadTestEditor.setLastDatapool(dph);
				loadTestEditor.cacheDataSource(dph);
			}
		} catch (Throwable t){										
			String datapoolName = dph!=null ? ((Datapool)dph.getParent()).getName() : "";
			if (dph!=null)
				colName = dph.getColumnName();
			PDLogger logger = LoadTestEditorPlugin.getLogger();
			String arg[] = {selection, getAttributeName(), String.valueOf(strloc.getBeginOffset()), datapoolName, colName };
			logger.logError("E0020_CREATE_DATAPOOL_SUBST", arg, t);
		}
	}

	protected String doDecode(String selection) {
		return decode(selection, getHostElement());
	}

	public String decode(String selection) {
		return doDecode(selection);
	}
	
	public String decode(String text, CBActionElement element) {
		return DataCorrelationLabelProvider.decodeTestDataString(text, element);
	}

	/**
	 * With a current range, only a substituter range is retargeted, and the result is null for any
	 * other kind. Without one, a new substituter is created for the selection, given a name from
	 * the attribute label if it has none, and then shown. On DCException or any other failure the
	 * caret is restored and the error goes to the status line instead of being thrown.
	 */
	protected Substituter createNewSubstituterFor(DataSource ds) {
		int caretPos = getStyledText().getCaretOffset();
		Substituter subst = null;
		try {
			DataBoundStyleRange sr = getCurrentDataRange();
			if (sr != null) {
				if (sr instanceof SubstituterStyleRange) {
					SubstituterStyleRange srsr = (SubstituterStyleRange)sr;
					subst = srsr.getTarget();
					subst = createNewSubstituterFor(ds,subst);
					if (subst!=null)
						srsr.setTarget(subst);	
				}
				return subst;
			} else {				
				IDCStringLocator strLoc = getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
				subst = DataCorrelationUtil.createSubstituter(strLoc, ds, getLoadTestEditor());
				if (subst!=null)
				try {
					sr = addSubstituter(subst, true);
					if (subst.getName() == null || subst.getName().length() == 0) {
						String name = DataCorrelationUtil.getLabelForAttribute(subst.getSubstitutedAttribute());
						subst.setName(name);
					}
					onSubstituterCreated(ds, subst, sr);
					return subst;
				} catch (Throwable t) {
					getStyledText().setSelection(caretPos);
					setStatusLineErrorMessage(t.getMessage());
					return subst;
				}
				else
					return null;
			}
		} catch (DCException e) {
			getStyledText().setSelection(caretPos);
			setStatusLineErrorMessage(DataCorrelationUtil.getErrorMessage());
		}catch (Throwable t){
			getStyledText().setSelection(caretPos);
			setStatusLineErrorMessage(t.getMessage());
		}
		return subst;
	}

	/**
	 * Order matters: the region is refreshed first, then the new range becomes current and is
	 * registered with the searcher and the data source view, then the properties are shown, and
	 * the search for further sites runs last.
	 */
	private void onSubstituterCreated(DataSource ds, Substituter subst, DataBoundStyleRange sr) {
		if (ds instanceof DatapoolHarvester) { //refresh value of encrypted columns, if any
			new EncryptedDataRefresher().refresh(subst, true);
		}
		refreshRegion(toPoint(sr), "Msg.DC.Created.2", true);
		if (subst!=null) {
			setCurrentDataRange(sr);
			m_textSearcher.addExistingRegion(subst);
			DataSourceView.substituterAdded(getEditor(), ds, subst);
			updateDataSourceView(true, false);
		}
				
		new ShowReferencePropertiesAction(subst, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Created.2")).run();
		findMoreAndSubstitute(subst);
	}

	/**
	 * Needs either a selected range, whose data is cast to Substituter, or selected text; with
	 * neither it returns. The wizard blocks, and its result is applied after it returns to this
	 * field or to the field that replaced it. Exceptions are logged, not thrown.
	 */
	protected void createBuiltinSubstituter() {
		DataBoundStyleRange sr = getSelectedRange();
		String selection = null;
		Substituter su = null;
		IDCStringLocator strloc;
		if (sr != null) {
			strloc = getStringLocatorFromData(sr);
			selection = strloc.getDataString();
			su = (Substituter) sr.getData();
		} else {
			if (getStyledText().getSelectionCount()==0)
				return;
			strloc =  getStringLocatorFromSelection(getStyledText().getSelectionRange(), false);
			selection = getStyledText().getSelectionText();
		}
		try {

			selection = doDecode(selection);
			LoadTestEditor loadTestEditor = getLoadTestEditor();
			ExtLayoutProvider layoutProvider = getLayoutProvider();
						
			DatacorrelatorSelectionWizardDialog w = new DatacorrelatorSelectionWizardDialog(
					getStyledText().getShell(), getLoadTestEditor(), strloc, su, selection);
			w.setBlockOnOpen(true);
			if (w.open() == 0) {
				if (getLayoutProvider()==null) {
					AbstractAttributeField field = layoutProvider.getField(getAttributeName());
					if(field instanceof AbstractDataCorrelatingTextAttrField){
						((AbstractDataCorrelatingTextAttrField)field).substituteFromBuiltinDS(su, loadTestEditor, w);						
					}		
				} else {
					substituteFromBuiltinDS(su, loadTestEditor, w);
				}			
			}
		} catch (Exception t) {
			PDLogger logger = LoadTestEditorPlugin.getLogger();
			String arg[] = {selection, getAttributeName()};
			logger.logError("W0016_CREATE_REFERENCE", arg, t);
		}
	}
	
	/**
	 * The built-in source is cached first. With an existing substituter, the wizard's substituter
	 * is rebound through createNewSubstituterFor; otherwise it is added as a new highlight and its
	 * region refreshed.
	 */
	protected void substituteFromBuiltinDS(Substituter su, LoadTestEditor loadTestEditor, DatacorrelatorSelectionWizardDialog w) {
		Substituter bis;
		bis = w.getSubstituter();
		BuiltInDataSource bids  = w.getDataSource();
		loadTestEditor.cacheDataSource(bids);
		
		if (su != null) {
			su = createNewSubstituterFor(bids, bis);
		}
		else{
			refreshRegion(toPoint(addSubstituter(bis, true)), "Msg.DC.Created.2", true);
		}
	}

	class CreateReferenceAction extends Action {
		boolean m_isFieldRef;

		public CreateReferenceAction(boolean fieldRef) {
			super("");
			setId(fieldRef ? AID_CREATE_FIELD_REF : AID_CREATE_REF);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().
									getImageDescriptor("e", fieldRef ? "field_ref.gif" : "reference.gif"));
			setText(fieldRef ? LoadTestEditorPlugin.getResourceString("Mnu.FieldHarvester") : LoadTestEditorPlugin.getResourceString("Mnu.Create.Harvester"));
			m_isFieldRef = fieldRef;
		}
		
		@Override
		public void run() {
			// A whole-field harvester has length -1, so only a harvester with a positive length
			// starts an automatic search for places to substitute it.
			CoreHarvester ch = createNewHarvester(m_isFieldRef);
			if (ch != null && ch.getLength() > 0) {				
				m_findAndSubstituteAction.setHarvesterAsTarget(ch);
				m_findAndSubstituteAction.setCompletedAction(LoadTestEditorPlugin.getResourceString("Msg.DC.Created"));
				m_findAndSubstituteAction.setAutoMode(true);
				m_findAndSubstituteAction.run();
			}
		}
	}

	class EncryptedDataRefresher {
		/**
		 * If the last decryption changed the model value of the substituter's
		 * host, updates the field text and refreshes the editor.
		 */
		void refresh(Substituter su, boolean asynch) {
			DataEncrypter.Status st = DataEncrypter.getLastStatus(su);
			if (st!=null && st.isChanged()) {
				setTextValue(st.getNewModelValue());
				if (asynch) {
					getStyledText().getDisplay().asyncExec(new Runnable() {
						public void run() {
							int c = getStyledText().getCaretOffset();
							getEditor().refresh();
							getStyledText().setCaretOffset(c);
						}
					});
				} else
					getEditor().refresh();
			}
		}
	}

	public class RemoveAllSubsAction extends Action {
		/**
		 * Counts substituter highlights added through addSubstituter; the action stays enabled
		 * while the count is above 0 and substitution is allowed, and clearMarkers resets it.
		 */
		int counter = 0;
		boolean m_prompt;

		public void setPrompt(boolean prompt) {
			m_prompt = prompt;
		}
		
		public boolean isPrompt() {
			return m_prompt;
		}
		
		RemoveAllSubsAction() {
			super("");
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().
					getImageDescriptor("e", "remove_subst2.gif"));
			setText(LoadTestEditorPlugin.getResourceString("DeleteAllSubs.Lbl"));
			updateEnabledStatus(false);
			setId(AID_REMOVE_ALL_SUBS);
			setPrompt(true);
		}
		
		void updateEnabledStatus(boolean b) {
			setEnabled(b && isSubstitutionEnabled());
		}

		void incCounter() {
			counter++;
			updateEnabledStatus(true);
		}

		void decCounter() {
			if (counter > 0)
				counter--;
			updateEnabledStatus(counter > 0);
		}

		public boolean prompt() {
			return MessageDialog.openConfirm(getStyledText().getShell(), getEditor().getEditorName(),
					LoadTestEditorPlugin.getResourceString("DeleteAllSubs"));
		}

		/**
		 * The markers are copied to an array first, because remove(sr) changes the marker list
		 * during the loop. Each substituter is decrypted, then removed from the host list and
		 * unbound. If unbinding throws, it counts as removed only if it has left the list. The
		 * tree and cue are refreshed only when the counter changed, that is when at least one
		 * removal went through.
		 */
		public void run() {
			Object[] myDc = getDcMarkers().toArray();
			int removedCount = counter;
			if (isPrompt())
				if (!prompt())
					return;
			LTElementModifier modifier = getHostElement() instanceof LTElementModifier ?
									(LTElementModifier) getHostElement() : null;
			List<Substituter> list = getListOfSubstituters();
			for (int i = 0; i < myDc.length; i++) {
				DataBoundStyleRange sr = (DataBoundStyleRange) myDc[i];
				if (sr instanceof SubstituterStyleRange) {
					SubstituterStyleRange cccp = (SubstituterStyleRange) sr;
					Substituter su = cccp.getTarget();
					DataSource ds = su.getDataSource();
					boolean removed = false;
					boolean decrypted  = DataEncrypter.decrypt(su, null, true, modifier , (LoadTestEditor) getEditor()) != null;
					try {
						removed = list.remove(su);
						su.setDataSource(null);
						decCounter();
					} catch (Throwable e) {
						removed =  list.indexOf(su) == -1;
					}
					if (decrypted)
						new EncryptedDataRefresher().refresh(su, true);
					if (removed) {
						m_textSearcher.removeExistingRegion(su);
						remove(sr);
						if (ds!=null)
							DataSourceView.substituterRemoved(getLoadTestEditor(), ds, su);
					}
				}
			}
			if (counter != removedCount) {
				objectChanged(null, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Removed"));
				getCue().updateCue(true);
			}
		}

		/**
		 * Runs without a confirmation prompt and restores the prompt setting afterwards; it
		 * returns true only when no highlights of any kind remain, so harvester highlights make it
		 * return false.
		 */
		public boolean run(boolean b) {
			boolean oldPrompt = isPrompt(); 
			setPrompt(false);
			run();
			setPrompt(oldPrompt);
			if (getDcMarkers().size()==0)
				return true;
			return false;
		}
	}

	class RemoveAllOrSelectedDc extends Action {
	
		RemoveAllOrSelectedDc() {
			super(LoadTestEditorPlugin.getResourceString("DeleteAllDC.Lbl"));
			setId(AID_REMOVE_ALL_DC);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().
										getImageDescriptor("e", "remove_subst2.gif"));
		}

		/**
		 * Enabled with no text selected and at least one highlight, or when the selection contains
		 * highlighted objects; the label then says selected or all, formatted with the attribute
		 * label.
		 */
		public void setEnabled(LTTextStructuredSelection tsel) {
			boolean b = (!tsel.hasText() && !getDcMarkers().isEmpty()) || tsel.hasDcObjects();
			setEnabled(b);
			if (isEnabled()) {
				PluginHelper p = LoadTestEditorPlugin.getPluginHelper();
				String text = p.getString(tsel.hasText() ? "DeleteSelectedDC.Lbl" : "DeleteAllDC.Lbl",
						getAttributeLabel());
				this.setText(text);
			}
		}
		
		void updateEnabledStatus(boolean b) {
			setEnabled(b && (
					(getHostElement() instanceof DataSourceHost && isRemoveReferenceEnabled()) ||
					(getHostElement() instanceof SubstituterHost && isRemoveSubstitutorEnabled())));
		}
		
		/**
		 * Selected text without highlighted objects disables the action and stops. Otherwise the
		 * targets are the ranges overlapping the selection, or every highlight when nothing is
		 * selected. They are counted as substituters and harvesters for the confirmation prompt,
		 * and cancelling it leaves everything unchanged.
		 */
		public void run() {
						
			LTTextStructuredSelection tsel = (LTTextStructuredSelection) getSelection();
			if (!tsel.hasDcObjects() && tsel.hasText()) {
				setEnabled(false);
				return;
			}
			Object[] objects = tsel.hasText() ? getOverlappedRanges(false, true, getStyledText().getSelectionRange()).toArray()
										: getDcMarkers().toArray();
			int su = 0;
			int ds = 0;
			for (int i=0; i<objects.length; i++) {
				Object o = objects[i];
				if (o instanceof DataTargetStyleRange) 
					su +=1;
				else if (o instanceof DataSourceStyleRange) 
					ds +=1;
			}
			if (!MessageDialog.openConfirm(getStyledText().getShell(), getEditor().getEditorName(),
					LoadTestEditorPlugin.getPluginHelper().getString("DeleteAllDC", 
							new String[] {MessageFormat.format("{0}", new Object[] {Integer.valueOf(ds)}), 
									MessageFormat.format("{0}", new Object[] {Integer.valueOf(su)})})))
				return;
			try {
				doRemove(objects, new NullProgressMonitor());
				objectChanged(null, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Removed"));
			} catch (Exception e) {
				objectChanged(null, true, e.getLocalizedMessage());
			}
			getCue().updateCue(true);
		}

		/**
		 * Stops early if the monitor is cancelled. Substituters are decrypted, removed from the
		 * host and unbound; harvesters are removed through the editor. When a call throws, an
		 * object counts as removed only if it has left its host list. Only removed objects lose
		 * their search region and highlight.
		 */
		private void doRemove(Object[] objects, IProgressMonitor mon) {
			LTElementModifier modifier = getHostElement() instanceof LTElementModifier ?
									(LTElementModifier) getHostElement() : null;
			mon.beginTask("", objects.length);
			List<Substituter> allSubs = getListOfSubstituters();
			List<DataSource> allDs = getListOfHarvesters();
			for (int i = 0; i < objects.length && !mon.isCanceled(); i++) {
				DataBoundStyleRange sr = (DataBoundStyleRange) objects[i];
				boolean removed = false;	
				Object data = sr.getData();
				if (data instanceof Substituter) {
					Substituter su = (Substituter) data;
					DataSource ds = su.getDataSource();
					boolean decrypted  = DataEncrypter.decrypt(su, null, true, modifier, (LoadTestEditor) getEditor()) != null;
					try {
						removed = allSubs.remove(su);
						su.setDataSource(null);
					} catch (Throwable e) {
						removed =  allSubs.indexOf(su) == -1;
					}
					if (decrypted)
						new EncryptedDataRefresher().refresh(su, true);
					if (ds!=null) 
						DataSourceView.substituterRemoved(getLoadTestEditor(), ds, su);
				} else if (data instanceof CoreHarvester){
					CoreHarvester ch = (CoreHarvester) data;
					try {
						getLoadTestEditor().dataSourceRemoved((DataSourceHost) ch.getParent(), ch);
						removed = true;
						m_textSearcher.removeExistingRegion(ch);
						DataSourceView.dataSourceRemoved(getLoadTestEditor(), "References.Category.ID");
					} catch (Throwable e) {
						removed =  allDs.indexOf(ch) == -1;
					}
				}
				if (removed) {
					m_textSearcher.removeExistingRegion(data);
					remove(sr);
				}
				mon.worked(1);
			}
			mon.done();
		}
	}
	

	class RemoveDcObjectAction extends Action {
		boolean m_isField = false;
		public RemoveDcObjectAction(boolean fieldRef) {
			super("");
			setId(fieldRef ? AID_REMOVE_FIELD_REF : AID_REMOVE_DC);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().
						getImageDescriptor("e", "remove_subst.gif"));
			m_isField = fieldRef;
			setText(fieldRef ? LoadTestEditorPlugin.getResourceString("Mnu.FieldHarvester.Remove")
																: LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text"));
		}
		
		@Override
		public void run() {
			// The tree is refreshed on success and a failure message shown otherwise; the cue is
			// updated either way.
			boolean removed = removeDataCorrelation(m_isField);
			if (removed) {
				objectChanged(null, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Removed"));
			} else {
				setStatusLineErrorMessage(LoadTestEditorPlugin.getResourceString("Msg.DC.Removed.Not"));
			}
			getCue().updateCue(true);
		}

		/**
		 * Relabels the shared remove action for the current range: plain text for a harvester and
		 * unlink for a substituter. The field-reference variant keeps its label.
		 */
		public void updateText(DataBoundStyleRange sr) {
			if (sr==null)
				return;
			if (!m_isField) {
				if (sr instanceof DataSourceStyleRange)
					setText(LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text"));
				else if (sr instanceof DataTargetStyleRange)
						setText(LoadTestEditorPlugin.getResourceString("Mnu.Unlink"));
			}
		}
	}

	/**
	 * A field reference always covers the whole field: begin 0 and length -1. For the name, the
	 * first occurrence of the attribute name is cut out and the attribute label appended at the
	 * end; if the name does not contain it, the label and the name are joined through the name
	 * mask. On DCException the error goes to the status line, and the caret is restored in every
	 * case.
	 */
	protected CoreHarvester createNewHarvester(boolean fieldRef) {
		int caretPos = getStyledText().getCaretOffset();		
		IDCStringLocator sl =  getStringLocatorFromSelection(getStyledText().getSelectionRange(), true);
		if (fieldRef) {
			sl.setBeginOffset(0);
			sl.setLength(-1);
		}
		CoreHarvester harv = null;
		try {
			harv = DataCorrelationUtil.createCorrelationHarvester(sl, getLoadTestEditor());
			if (harv ==	null) return null;
			StringBuffer sbname = new StringBuffer(harv.getName() == null ? harv.getHarvestedString() : harv.getName());
			String name;
			int offset = sbname.indexOf(harv.getHarvestedAttribute());
			if (offset != -1) {
				sbname.delete(offset, offset+harv.getHarvestedAttribute().length());
				sbname.append(getAttributeLabel());
				name = sbname.toString();
			} else {
				name = DataCorrelationUtil.getLabelForAttribute(harv.getHarvestedAttribute());
				name = MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"),
								new Object[] {name, sbname.toString()});
			}
			harv.setName(name.trim());
			DataBoundStyleRange sr = addHarvester(harv, true);
			refreshRegion(toPoint(sr), "Msg.DC.Created", true);
			m_textSearcher.addExistingRegion(harv);
			new ShowReferencePropertiesAction(harv, true, LoadTestEditorPlugin.getResourceString("Msg.DC.Created")).run();
			return harv;			
		} catch (DCException e) {
			setStatusLineErrorMessage(DataCorrelationUtil.getErrorMessage());
		} finally {
			getStyledText().setSelection(caretPos);
			getStyledText().setCaretOffset(caretPos);
		}
		return null;
	}
	
	/**
	 * The field-reference path removes the whole-field harvester and ignores a
	 * NullPointerException from the editor so the UI cleanup still runs. Otherwise the current
	 * range decides: a harvester is removed through the editor, while a substituter is decrypted,
	 * removed from the host, unbound and reported to the rule generator. Only a removed object
	 * loses its search region and highlight.
	 */
	protected boolean removeDataCorrelation(boolean isFieldRef) {
		boolean removed = false;
		DataSource ds = null;
		Substituter su = null;
		if (isFieldRef) {
			CoreHarvester h = getFieldHarvester();
			if (h ==  null) return false;
			if (okToRemove(h)) {
				removed = true;
				List<DataSource> list = getListOfHarvesters();
				try {
					if (list != null) 
						getLoadTestEditor().dataSourceRemoved((DataSourceHost) h.getParent(), h);
				} catch (NullPointerException e) {
				  // ignored, so that the UI cleanup below still runs
				}
			}
			  if(removed)  {
				m_textSearcher.removeExistingRegion(h);
				clearFieldHarvester(true);
				DataSourceView.dataSourceRemoved(getLoadTestEditor(), "References.Category.ID");
			  }
			return removed;
		}
		DataBoundStyleRange sr = m_theCurrentDataRange;
		if (sr == null)
			return false;
		if (sr instanceof DataSourceStyleRange) {
			ds = (DataSource) ((DataSourceStyleRange) sr).getData();
			if (okToRemove(ds)) {
				DataSourceHost host = (DataSourceHost) getHostElement();
				getLoadTestEditor().dataSourceRemoved(host, (CoreHarvester) ds);
				removed = true;
				m_textSearcher.removeExistingRegion(ds);
				DataSourceView.dataSourceRemoved(getLoadTestEditor(), "References.Category.ID");
			}
		} else if (sr instanceof DataTargetStyleRange) {
				su = (Substituter) ((DataTargetStyleRange) sr).getData();
				if (okToRemove(su)) {
					LTElementModifier modifier = getHostElement() instanceof LTElementModifier ?
							(LTElementModifier) getHostElement() : null;
					boolean decrypted  = DataEncrypter.decrypt(su, null, true, modifier, (LoadTestEditor) getEditor()) != null;
					List<Substituter> list = getListOfSubstituters();
					if (list != null) {
						try {
							ds =  su.getDataSource();
							removed = list.remove(su);
							su.setDataSource(null);
							getActionRemoveSubs().decCounter();
							if (ds!=null)
								DataSourceView.substituterRemoved(getLoadTestEditor(), ds, su);
						} catch (Throwable e) {
							removed =  list.indexOf(su) == -1;
						}
					}
					if (decrypted)
						new EncryptedDataRefresher().refresh(su, true);
					setCurrentDataRange(null);
					updateDataSourceView(true, true);
					getLoadTestEditor().getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRemoveSubstituterAction(su, (SubstituterHost) getHostElement(), ds));
				}
		}
		if (removed) {
			m_textSearcher.removeExistingRegion(su);
			remove(sr);
		}
		return removed;
	}

	// go-to items are added by fillJumpSubMenu(IMenuManager)
	protected void fillGoToMenu(IMenuManager menu) {}

	/**
	 * Next and previous entries go straight into the parent menu, and only for non-binary
	 * multi-line text. The returned submenu lists the consumers of the field harvester and of a
	 * current harvester range, or, for a substituter range, that substituter's data source.
	 */
	private MenuManager fillJumpSubMenu(final IMenuManager menu) {
		MenuManager jmenu = new MenuManager(LoadTestEditorPlugin.getResourceString("Menu.GoTo"));
		super.fillGoToMenu(jmenu);
		if (!isBinary() && ((getStyledText().getStyle() & SWT.MULTI) !=0)) {
			menu.appendToGroup(GID_NAV_START, new Separator()); 
			menu.appendToGroup(GID_NAV_START, new GoToNextAction());
			menu.appendToGroup(GID_NAV_START, new GoToPrevAction());
		}
		if (!isJumpToEnabled())
			return jmenu;
		DataBoundStyleRange currentRange = getCurrentDataRange();
		if (currentRange == null && getFieldHarvester() == null)
			return jmenu;
		LT_LabelProvider labelProvider = getLabelProvider();	
		if (getFieldHarvester() != null) {
			List<DataSourceConsumer> list = getFieldHarvester().getConsumers();
			for (DataSourceConsumer subst :  list) {
				String mtext = getSubstituterMenuText((ILabelProvider) labelProvider, subst);
				JumpToAction	   jumpAction = new JumpToAction(mtext, subst);
				if (jumpAction.isEnabled())
					jmenu.add(jumpAction);
			}
			if (jmenu.getItems().length > 0) 
				jmenu.add(new Separator());
		} 
		if (currentRange instanceof HarvesterStyleRange) {
			List<DataSourceConsumer> list = ((HarvesterStyleRange)currentRange).getDataSource().getConsumers();
			SelectSubstitutersInSuViewModeAction sa = new SelectSubstitutersInSuViewModeAction();
			for (DataSourceConsumer subst :  list) {
				String mtext = getSubstituterMenuText((ILabelProvider) labelProvider, subst);
				JumpToAction	   jumpAction = new JumpToAction(mtext, subst);
				if (jumpAction.isEnabled())
					jmenu.add(jumpAction);
				if (subst instanceof Substituter) {
					sa.addSubstituter((Substituter) subst);
				}
			}
			if (sa.isEnabled()) {
				jmenu.add(new Separator());
				jmenu.add(sa);
			}			
		} else if (currentRange instanceof DataTargetStyleRange) {
			Substituter su = ((DataTargetStyleRange)currentRange).getTarget();
			if (su!=null) {
				DataSource ds = su.getDataSource();
				if (ds!=null) {
					String mtext = getDataSourceMenuText((ILabelProvider) labelProvider, ds);
					JumpToAction jumpAction = new JumpToAction(mtext, ds, su);
					if (jumpAction.isEnabled())
						jmenu.add(jumpAction);
				}
			}
		}
		return jmenu;
	}


	/**
	 * Reaching a field target updates the data source view at once, so the view follows navigation
	 * without waiting for a mouse or key event.
	 */
	public boolean navigateTo(ITargetDescriptor target) {
		boolean b = super.navigateTo(target);
		if (target instanceof FieldTargetDescriptor) {
			updateDataSourceView(true, true);
		}
		return b;
	}
	
	protected TextSearcher getTextSearcher() {
		return m_textSearcher;
	}

	@Override
	protected void onTextMatchFound(IRegion lastMatch) {
		updateDataSourceView(false, false);
		super.onTextMatchFound(lastMatch);
	}

	protected abstract CBActionElement getRelatedHostElement();
	
	/**
	 * Differs from getContainedDc: with no selection, only the current range's object is returned,
	 * and the field harvester only when there is no current range.
	 */
	public List<CBActionElement> getSelectedDcRanges() {
		ArrayList<CBActionElement> list = new ArrayList<CBActionElement>();
		if (getStyledText().getSelectionCount()!=0) {
			Point pt = getStyledText().getSelectionRange();
			List<DataBoundStyleRange> ranges = getOverlappedRanges(false, true, pt);
			for (DataBoundStyleRange d : ranges) {
				list.add(d.getData());
			}
			return list;
		} else {
			DataBoundStyleRange d = getCurrentDataRange();
			if (d==null) {
				if (m_fieldHarvester!=null)
					list.add(m_fieldHarvester);
			} else
				list.add(d.getData());
		}
		return list;
	}
	
	/**
	 * An external editor is allowed only when the base class allows it and the host is, or adapts
	 * to, an annotation that holds the bytes.
	 */
	protected boolean isAllowExternalEditor() {
		if (super.isAllowExternalEditor())
			if (getAnnotation()!=null)
				return true;
		return false;
	}

	private LTAnnotation getAnnotation() {
		if (getHostElement() instanceof LTAnnotation)
			return (LTAnnotation) getHostElement();
		return getAdapter(LTAnnotation.class);
	}

	protected byte[] getDataAsBytes() {
		LTAnnotation a = getAnnotation();
		if (a!=null)
			return a.getBytes();
		return super.getDataAsBytes();
	}

	/**
	 * Writing bytes to an annotation recomputes its binary flag and passes it on to the field;
	 * without an annotation the base class stores the value.
	 */
	protected boolean setBytesValue(byte[] bytes) {
		LTAnnotation a = getAnnotation();
		if (a!=null) {
			a.setBytes(bytes);
			a.calculateBinary();
			setBinary(a.isBinary());			
			return true;
		}
		return super.setBytesValue(bytes);
	}

	protected BinaryEditorDialog createBinaryDataEditor() {
		BinaryEditorDialogWithDc be = new BinaryEditorDialogWithDc(this);
		return be; 		
	}

	protected boolean isWholeText1DcOnly() {
		return m_wholeText1DcOnly;
	}

	protected void setWholeText1DcOnly(boolean wholeText1DcOnly) {
		m_wholeText1DcOnly = wholeText1DcOnly;
	}

	@Override
	protected DataBoundStyleRange isCursorInRange(boolean touchFirst, boolean touchLast) {
		DataBoundStyleRange sr = super.isCursorInRange(touchFirst, touchLast);
		if (sr==null && getStyledText().getSelectionCount()>0)
			sr = getRangeForSelection();
		return sr;
	}

	public String getDecoderLabel() {
		ITestDataDecoder d = DataCorrelationLabelProvider.findDecoder(getHostElement());
		return d == null ? null : d.getDecoderLabel();
	}
	
	protected AbstractFieldSubstTarget createFieldSubstitutionTarget() {
		return m_dataSourceViewUpdater.createSubstitutionTarget();
	}

	@Override
	public void unloading(TestEditor editor) {
		if (editor == getEditor()) {
				m_selectDataSourceFromDialogAction.setTestEditor(null);
				m_actionToggleFileSubstitution.setEditor(null);
				m_actionToggleFileSubstitution.setSubstituter(null);
				m_findAndSubstituteAction.setEditor(null);
				m_showMoreOptions.listen(false);
				((SearchForOtherInputAction)(m_actions.get(AID_SUBST_OTHER))).setEditor(null);				
				m_actions.clear();
		}
		super.unloading(editor);
	}	
}
