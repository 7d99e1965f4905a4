/*
 * Links a StyledText that shows one attribute of a test element to that element's data-correlation
 * model. Harvesters and substituters found in the model become style ranges over the text. A
 * context menu, rebuilt each time it opens, offers actions on those ranges: create or remove a
 * reference, substitute from a datapool, a built-in source or a recently used source, jump to
 * related elements, and toggle encoding. Text enters through setText, which either parses the
 * model into ranges or, for overly long text with a content hiding helper, shows a filter message
 * with no ranges. fillMenu stores the range under the selection or caret in m_theCurrentDataRange,
 * and the actions read it later. A harvester that covers the whole field has no range; it is held
 * apart in m_fieldHarvester.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.actions.CreateBookmarkAction;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationCue;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.DataSourceStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.DataTargetStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.HarvesterStyleRange;
import com.ibm.rational.test.lt.testeditor.dc.SubstituterStyleRange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * Subclasses supply getRelatedHostElement and doDecode. doDecode is applied to the selected text,
 * and to the suggested column name, before either is shown in a substitution dialog.
 */
public abstract class ExtendedStyledText extends StyledTextLogic
{
	/**
	 * Menu action that creates a harvester from the selection. With fieldRef true,
	 * createNewHarvester widens the locator to the whole field (offset 0, length -1), so no style
	 * range is produced.
	 */
	class CreateReferenceAction extends Action
	{
		boolean m_isFieldRef;

		public CreateReferenceAction(boolean fieldRef)
		{
			super("");
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("server_variable.gif")); //$NON-NLS-1$
			setText(fieldRef?LoadTestEditorPlugin.getResourceString("Mnu.FieldHarvester"):LoadTestEditorPlugin.getResourceString("Mnu.Create.Harvester")); //$NON-NLS-1$ //$NON-NLS-2$
			m_isFieldRef = fieldRef;
		}

		public void run()
		{
			createNewHarvester(m_isFieldRef);
		}
	}

	/**
	 * Menu action that removes a correlation item. The field variant removes m_fieldHarvester. The
	 * other variant removes whatever range is under the selection or caret.
	 */
	class RemoveReferenceAction extends Action
	{
		boolean m_isField = false;

		public RemoveReferenceAction(boolean fieldRef)
		{
			super("");
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("server_variable.gif")); //$NON-NLS-1$
			m_isField = fieldRef;
			setText(fieldRef?LoadTestEditorPlugin.getResourceString("Mnu.FieldHarvester.Remove"):LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public void run()
		{
			// The refresh steps run only after a model removal succeeded. The cue is updated on
			// both paths, so it also reflects a failed attempt.
			boolean removed = removeCorrelationAttribute(m_isField);
			if (removed)
			{
				m_st.redraw();
				m_st.update();
				getLayoutProvider().refreshTree(getHostElement());
				getLayoutProvider().objectChanged(null);
				setStatusLineMessage(LoadTestEditorPlugin.getResourceString("Msg.DC.Removed")); //$NON-NLS-1$
			} else
			{
				setStatusLineErrorMessage(LoadTestEditorPlugin.getResourceString("Msg.DC.Removed.Not")); //$NON-NLS-1$
			}
			getCue().updateCue(true);
		}

		/**
		 * Relabels the non-field variant to match the range it will act on: a data source range
		 * reads as revert to plain text, and a target range reads as unlink. The field variant
		 * keeps its constructor label, and a null range changes nothing.
		 */
		public void updateText(DataBoundStyleRange sr)
		{
			if (sr == null)
				return;
			if (!m_isField)
			{
				if (sr instanceof DataSourceStyleRange)
				{
					setText(LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text")); //$NON-NLS-1$
				} else if (sr instanceof DataTargetStyleRange)
				{
					setText(LoadTestEditorPlugin.getResourceString("Mnu.Unlink")); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Check-box action. fillMenu sets its checked state from the current substituter's isEncode
	 * flag before the menu is shown, so running it flips that flag.
	 */
	class ToggleEncodingAction extends Action
	{
		public ToggleEncodingAction()
		{
			super(
				LoadTestEditorPlugin.getResourceString("Mnu.Toggle.Encode"),AS_CHECK_BOX); //$NON-NLS-1$
		}

		public void run()
		{
			setEncoding();
		}
	}

	class SubstFromDatapoolAction extends Action
	{
		public SubstFromDatapoolAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.Datapool")); //$NON-NLS-1$
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_variable.gif"));
		}

		public void run()
		{
			createDatapoolSubstituter();
		}
	}

	class SubstFromBuiltInAction extends Action
	{
		public SubstFromBuiltInAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.SubstituteFrom.BDIS"));  //$NON-NLS-1$
		}

		public void run()
		{
			createBuiltinSubstituter();
		}
	}

	/**
	 * One menu entry per data source offered for substitution. The visible text is cut to 48
	 * characters, and the full text goes into the tooltip. fillSubstSubMenu calls setDataSource
	 * right after construction, so run has a source to apply.
	 */
	class SubstitutionAction extends Action
	{
		private DataSource m_dataSource;

		public SubstitutionAction(String text1)
		{
			super("");
			setText(trimMenuText(text1));
			setToolTipText(text1);
		}

		public void run()
		{
			createNewSubstituterFor(m_dataSource);
		}

		public void setDataSource(DataSource ds)
		{
			m_dataSource = ds;
			LT_LabelProvider prov =
				getEditor().getForm().getLabelProvider();
			// The icon comes from the form's label provider, so each entry shows the image used
			// for that kind of data source elsewhere in the editor.
			this.setImageDescriptor(prov.getImageDescriptor(ds));
		}
	}

	/**
	 * Starts a search for further data sources that could feed the selected text or the selected
	 * substituter.
	 */
	class SearchForOtherInputAction extends Action
	{
		public SearchForOtherInputAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.Other.Input")); //$NON-NLS-1$
			setImageDescriptor(
				TestEditorPlugin
					.getDefault()
					.getImageManager()
					.getImageDescriptor(
					"e",
					"search.gif"));
		}

		public void run()
		{
			searchForOtherInput();
		}

		protected void searchForOtherInput()
		{
			// The work is queued with asyncExec, so the range and selection are read when the UI
			// thread next runs queued work, not inside the menu callback itself.
			Display.getCurrent().asyncExec(new Runnable() {

				public void run()
				{
					IDCStringLocator sl = null;

					DataBoundStyleRange sr = getSelectedRange();
					Substituter su = null;
					// A range under the selection or caret is used only if it is a substituter
					// range; any other range kind ends the search silently. Without a range, plain
					// selected text is required, and su stays null because there is no existing
					// substituter to replace.
					if (sr != null)
					{
						if (sr instanceof SubstituterStyleRange)
						{
							SubstituterStyleRange ssr =
								((SubstituterStyleRange) sr);
							su = ssr.getTarget();
							sl = getStringLocatorFromData(ssr);
						} else
						{
							return;
						}
					} else
					{
						if (m_st.getSelectionCount() == 0)
						{
							return;
						}
						sl =
							getStringLocatorFromSelection(
								m_st.getSelectionRange());
					}
					if (sl != null)
					{
						getEditor().searchForDataSources(sl, su);
					}
				}
			});
		}
	}
	/**
	 * Navigation entry built by fillJumpSubMenu. For a built-in data source, the two data-source
	 * constructors disable the action and return early, leaving m_target null; callers check
	 * isEnabled and skip such entries, and run also ignores a null target.
	 */
	class JumpToAction extends Action
	{
		ITargetDescriptor m_target;

		public JumpToAction(ExtendedStyledText st, String mtext,DataSourceConsumer subst)
		{
			super(trimMenuText(mtext));
			setToolTipText(mtext);
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_candidate.gif"));
			// Targets the consumer itself, so a harvester range can list every place its value is
			// used.
			m_target = TargetDescriptorFactory.create(subst, getEditor());
			setEnabled(true);
		}

		public JumpToAction(ExtendedStyledText st, String mtext, DataSource ds)
		{
			super("");
			if (ds instanceof BuiltInDataSource)
			{
				setEnabled(false);
				return;
			}
			setText(trimMenuText(mtext));
			setToolTipText(mtext);
			LT_LabelProvider provider =
				(LT_LabelProvider) getLabelProvider();
			setImageDescriptor(provider.getImageDescriptor(ds));
			m_target = TargetDescriptorFactory.create(ds, getEditor());
			setEnabled(true);
		}

		public JumpToAction(ExtendedStyledText st, String mtext, DataSource ds, DataSourceConsumer subst)
		{
			super("");
			if (ds instanceof BuiltInDataSource)
			{
				setEnabled(false);
				return;
			}
			setText(trimMenuText(mtext));
			setToolTipText(mtext);
			LT_LabelProvider provider =
				(LT_LabelProvider) getLabelProvider();
			setImageDescriptor(provider.getImageDescriptor(ds));
			m_target = TargetDescriptorFactory.create(ds, getEditor());
			// Inside a table target, the target is narrowed to the substituter row that referred
			// to the source, so the jump lands on that consumer and not only on the table.
			if (subst != null && m_target instanceof TableElementTarget)
			{
				TableElementTarget tt = (TableElementTarget)m_target;
				tt.setSubElementTarget(subst);
			}
			setEnabled(true);
		}

		public void run()
		{
			if (m_target != null)
			{
				getEditor().displayObject(m_target);
			}
		}
	}

	/**
	 * Feature switches set by the public setters and read on every fillMenu call; each one hides
	 * its group of entries entirely when false.
	 */
	protected boolean m_isHarvestEnabled = false;
	protected boolean m_isSubstitutorEnabled = false;
	protected boolean m_isPlainTextEnabled = false;
	protected boolean m_isJumpToEnabled = false;
	protected boolean m_isEncodingEnabled = false;

	/**
	 * Harvester whose length is -1, meaning it covers the whole field. It has no style range.
	 * addHarvester sets it and clearFieldHarvester resets it, and it drives the field-reference
	 * menu entries.
	 */
	private CorrelationHarvester m_fieldHarvester = null;
	private CBActionElement m_req;
	/**
	 * Name of the host attribute this text edits. It filters which harvesters and substituters
	 * belong here, and it is written into every string locator.
	 */
	private String m_AttrName;

	// the current data range. set during 'fillMenu'
	protected DataBoundStyleRange m_theCurrentDataRange = null;

	/**
	 * The action fields stay null until createActions runs; fillMenu relies on them being created
	 * first.
	 */
	private CreateReferenceAction m_actionCreateReference;
	private CreateReferenceAction m_actionCreateFieldReference;
	private RemoveReferenceAction m_actionRemoveReference;
	private RemoveReferenceAction m_actionRemoveFieldReference;
	private ToggleEncodingAction m_actionToggleEncoding;
	private SubstFromDatapoolAction m_actionSubstFromDatapool;
	private SubstFromBuiltInAction m_actionSubstFromBuiltIn;
	private SearchForOtherInputAction m_actionSearchForOtherInput;

	/**
	 * Created lazily in getCue and disposed in widgetDisposed. A later getCue call builds a new
	 * cue.
	 */
	protected VisualCue m_cue;

	private ExtLayoutProvider m_hostLayoutProvider;
	/**
	 * Null when the element constructor is used, so every hiding branch is skipped for such texts.
	 */
	private IContentHidingHelper m_contentHidingHelper;
	/**
	 * Gates the create-field-reference entry. The one-argument setHarvestEnabled always sets it to
	 * true.
	 */
	private boolean m_isFieldHarvestEnabled;


	/**
	 * The host element is taken from the hiding helper rather than passed in.
	 */
	public ExtendedStyledText(ExtLayoutProvider hostLayoutProvider,
							  IContentHidingHelper contentHidingHelper,
							  StyledText stext,
							  String attributeName)
	{
		super();
		m_contentHidingHelper = contentHidingHelper;
		m_hostLayoutProvider = hostLayoutProvider;
		setAttrName(attributeName);
		setHostElement(m_contentHidingHelper.getHostElement());
	}

	public ExtendedStyledText(ExtLayoutProvider hostLayoutProvider,
							  CBActionElement element,
							  StyledText stext,
							  String attributeName)
	{
		super();
		m_contentHidingHelper = null;

		m_hostLayoutProvider = hostLayoutProvider;
		setAttrName(attributeName);
		setHostElement(element);

	}

	/**
	 * Builds the two variants of each create and remove action, one for ranges and one for the
	 * whole field, after the base class has created its own actions.
	 */
	protected void createActions()
	{
		super.createActions();
		m_actionCreateReference = new CreateReferenceAction(false);
		m_actionCreateFieldReference = new CreateReferenceAction(true);
		m_actionRemoveReference = new RemoveReferenceAction(false);
		m_actionRemoveFieldReference = new RemoveReferenceAction(true);
		m_actionToggleEncoding = new ToggleEncodingAction();
		m_actionSubstFromDatapool = new SubstFromDatapoolAction();
		m_actionSubstFromBuiltIn = new SubstFromBuiltInAction();
		m_actionSearchForOtherInput = new SearchForOtherInputAction();
	}

	/**
	 * Reads the logic object stored under the "extended_logic" data key of the widget; the result
	 * is null when nothing was stored.
	 */
	public static ExtendedStyledText getLogic(StyledText st)
	{
		return (ExtendedStyledText) st.getData("extended_logic");
	}

	public static boolean hasExtendedLogic(StyledText st)
	{
		if (st.getData("extended_logic") != null)
		{
			return true;
		} else
		{
			return false;
		}

	}

	/**
	 * While the hiding helper is active, the widget shows a filter message, so the real text is
	 * taken from the helper. Otherwise the logic's text is used, and a widget without attached
	 * logic returns its own text.
	 */
	public static String getText(StyledText st)
	{
		if (hasExtendedLogic(st))
		{
			ExtendedStyledText ext = getLogic(st);
			if (ext.m_contentHidingHelper != null
				&& ext.m_contentHidingHelper.isActive())
			{
				return ext.m_contentHidingHelper.getText();
			} else
			{
				return (getLogic(st).getText());
			}
		} else
		{
			return st.getText();
		}
	}

	private ILabelProvider getLabelProvider()
	{
		return getEditor().getForm().getLabelProvider();
	}


	ExtLayoutProvider getLayoutProvider()
	{
		return m_hostLayoutProvider;
	}


	/**
	 * Adds a data source to the editor's recently used cache or removes it; null is ignored. The
	 * cache feeds the first section of the substitution submenu.
	 */
	private void cache(DataSource ch, boolean add)
	{
		if (ch == null)
		{
			return;
		}
		if (add)
		{
			getEditor().cacheDataSource(ch);
		} else
		{
			getEditor().removeFromCache(ch);
		}
	}


	/**
	 * With removeAllWhenShown set, JFace empties the menu before every showing, so fillMenu
	 * rebuilds all entries from the current selection each time.
	 */
	protected MenuManager createMenuManager()
	{
		MenuManager mmenu = new MenuManager();
		mmenu.setRemoveAllWhenShown(true);
		return mmenu;
	}

	protected void fillMenu(IMenuManager menu)
	{
		super.fillMenu(menu);
		// While the text is hidden behind a filter message, the helper supplies the whole menu and
		// no correlation entries are added.
		if (m_contentHidingHelper != null && m_contentHidingHelper.isActive())
		{
			m_contentHidingHelper.fillMenus(menu, this);
			updateActions();
			return;
		}

		// Bookmarks
		CreateBookmarkAction action = getEditor().getBookmarkAction();
		// Builds the bookmark text. A selection that crosses lines is cut to the entire first
		// line, and the range length becomes that line's length. For example, a selection at 5 of
		// length 30 over a newline keeps x=5 but sets y to the first line's length. With no
		// selection, the caret's line is used and y stays 0.
		Point range = m_st.getSelectionRange();
		String s;
		if (range.y != 0)
		{
			s = m_st.getSelectionText();
			int lineStart = m_st.getLineAtOffset(range.x);
			int lineEnd = m_st.getLineAtOffset(range.x + range.y);
			if (lineStart != lineEnd)
			{
				s = m_st.getContent().getLine(lineStart);
				range.y = s.length();
			}
		} else
		{
			int line = m_st.getLineAtOffset(m_st.getCaretOffset());
			s = m_st.getContent().getLine(line);
		}
		action.setTextSelection(s, range, m_hostLayoutProvider.getCtrlName(m_st));
		menu.appendToGroup("additions-edit.end", action); //$NON-NLS-1$

		// The group markers fix the order of reference, substitution and navigation entries,
		// whatever order the code below inserts them in.
		menu.add(new Separator());
		menu.add(new GroupMarker("additions-dc.ref.start")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-dc.ref.end")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-dc.subst.start")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-dc.subst.end")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-dc.nav.start")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-dc.nav.end")); //$NON-NLS-1$

		boolean hasSelected = m_st.getSelectionCount() != 0;

		// retrieve range for selection first, if it succeeds --
		// use it for other operations, if not, try to retrieve
		// data range for current cursor position.
		DataBoundStyleRange sr = (DataBoundStyleRange) getRangeForSelection();
		boolean selEqRange = sr != null;
		boolean isOverlapping =
			hasSelected && isSelectionOverlapsWithRangesEx(false, false);

		// sr is here: currently selected range, or range wrapping caret
		boolean isInRange = false;
		// Fall back to the range around the caret. isInRange is true only when the range was found
		// this way, not from an exact selection match.
		if (sr == null)
		{
			sr = (DataBoundStyleRange) isCursorInRange(false, true);
			isInRange = sr != null;
		}

		// let remove actions know which range they are operating on!
		m_theCurrentDataRange = sr;

		if (m_isHarvestEnabled)
		{
			// Creating a reference needs a selection that touches no existing range and is not
			// itself a range.
			m_actionCreateReference.setEnabled(
				hasSelected && !isOverlapping && sr == null);
			if (m_actionCreateReference.isEnabled())
			{
				menu.appendToGroup(
					"additions-dc.ref.start", //$NON-NLS-1$
					m_actionCreateReference);
			}
		}

		if (m_isFieldHarvestEnabled)
		{
			// Only one field harvester can exist, so creating one is offered only while none is
			// held.
			m_actionCreateFieldReference.setEnabled(getFieldHarvester() == null);
			if (m_actionCreateFieldReference.isEnabled())
			{
				menu.appendToGroup(
					"additions-dc.ref.start", //$NON-NLS-1$
					m_actionCreateFieldReference);
			}
		}

		if (m_isPlainTextEnabled)
		{
			m_actionRemoveFieldReference.setEnabled(getFieldHarvester() != null);
			if (m_actionRemoveFieldReference.isEnabled())
			{
				menu.insertBefore(
					"additions-dc.ref.end", //$NON-NLS-1$
					m_actionRemoveFieldReference);
			}

			// Removal is offered when the selection exactly matches a range, or when the caret
			// sits inside one with nothing selected. Example: caret inside a harvester range with
			// no selection gives b1 true, and the label becomes revert to plain text.
			boolean b1 = isInRange && !hasSelected;
			boolean b2 = selEqRange;
			boolean canEnable = b1 || b2;
			m_actionRemoveReference.setEnabled(canEnable);
			if (m_actionRemoveReference.isEnabled())
			{
				m_actionRemoveReference.updateText(m_theCurrentDataRange);
				menu.insertBefore(
					"additions-dc.ref.end", //$NON-NLS-1$
					m_actionRemoveReference);
			}
		}

		// Substitution needs a non-overlapping selection, or a caret inside a substituter target
		// range, where it replaces that target's data source.
		if (m_isSubstitutorEnabled
			&& !isOverlapping
			&& (hasSelected
				|| isInRange && (sr instanceof DataTargetStyleRange)))
		{
			IMenuManager smenu = fillSubstSubMenu(menu);
			if (smenu != null && smenu.getItems().length > 0)
			{
				menu.appendToGroup("additions-dc.subst.start", smenu); //$NON-NLS-1$
			}
		}

		if (m_isJumpToEnabled)
		{
			MenuManager jmenu = fillJumpSubMenu(menu);
			if (jmenu != null && jmenu.getItems().length > 0)
			{
				menu.appendToGroup("additions-dc.nav.start", jmenu); //$NON-NLS-1$
			}
		}

		// Add the rest
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

		// Only substituter ranges can toggle encoding. Otherwise the check mark is cleared, so no
		// stale state carries over from an earlier showing.
		if (m_isEncodingEnabled)
		{
			m_actionToggleEncoding.setEnabled(
				sr != null
					&& (sr.getData() instanceof Substituter));
			if (m_actionToggleEncoding.isEnabled())
			{
				m_actionToggleEncoding.setChecked(
					((Substituter) sr.getData()).isEncode());
				menu.appendToGroup(
					IWorkbenchActionConstants.MB_ADDITIONS,
					m_actionToggleEncoding);
			} else
			{
				m_actionToggleEncoding.setChecked(false);
			}
		}

		// Insert a separator to show where attribute specific menus start.
		menu.add(new Separator("additions.end")); //$NON-NLS-1$
	}


	/**
	 * Builds the submenu in this order: datapool, built-in, then up to the first 10 cached sources
	 * that the host can still reach, then up to 10 further sources taken from the end of the host
	 * list backwards, then search. Sources already shown from the cache are nulled in listAll so
	 * they are not repeated. Example: cache [A,B] and listAll [A,C,D] give A, then D and C. The
	 * entry for the current substituter's own source is disabled.
	 */
	private IMenuManager fillSubstSubMenu(IMenuManager menu)
	{
		MenuManager smenu =
			new MenuManager(
				LoadTestEditorPlugin.getResourceString("Mnu.Subst.From")); //$NON-NLS-1$

		fillSubstSubMenu_Datapool(smenu);
		fillSubstSubMenu_BuiltIn(smenu);

		List listCache = getEditor().getCachedDataSources();
		List listAll = LTTestUtil.getDataSources(getHostElement(), false, true);
		ILabelProvider labelProvider = getLabelProvider();

		String mtext = null;

		int added = 0;

		// The bound of 10 counts cache entries examined, not entries added, so fewer than 10
		// appear when some are filtered out.
		for (int i = 0; i < listCache.size() && i < 10; i++)
		{
			DataSource ds = (DataSource) listCache.get(i);

			if (ds != null && listAll.contains(ds))
			{
				mtext = getDataSourceMenuText(labelProvider, ds);
				SubstitutionAction saction = new SubstitutionAction(mtext);
				saction.setDataSource(ds);
				smenu.add(saction);
				if (m_theCurrentDataRange instanceof SubstituterStyleRange
					&& ds
						== ((SubstituterStyleRange) m_theCurrentDataRange)
							.getTarget()
							.getDataSource())
				{
					saction.setEnabled(false);
				}

				int index = listAll.indexOf(ds);
				if (index != -1)
					listAll.set(index, null);

				added++;
			}
		}

		if (added > 0)
			smenu.add(new Separator());

		added = 0;

		// Here the bound counts entries added, and nulled or missing slots are skipped without
		// counting.
		for (int i = listAll.size() - 1; i >= 0 && added < 10; i--)
		{
			DataSource ds = (DataSource) listAll.get(i);
			if (ds != null)
			{
				mtext = getDataSourceMenuText(labelProvider, ds);
				SubstitutionAction saction = new SubstitutionAction(mtext);
				saction.setDataSource(ds);
				smenu.add(saction);
				if (m_theCurrentDataRange instanceof SubstituterStyleRange
					&& ds
						== ((SubstituterStyleRange) m_theCurrentDataRange)
							.getTarget()
							.getDataSource())
				{
					saction.setEnabled(false);
				}

				added++;
			}
		}

		if (added > 0)
			smenu.add(new Separator());

		smenu.add(m_actionSearchForOtherInput);
		return smenu;
	}

	private void fillSubstSubMenu_BuiltIn(IMenuManager submenu)
	{
		submenu.add(m_actionSubstFromBuiltIn);
		submenu.add(new Separator());
	}

	private void fillSubstSubMenu_Datapool(MenuManager submenu)
	{

		submenu.add(m_actionSubstFromDatapool);
		submenu.add(new Separator());
	}
	/**
	 * Returns null when jumping is disabled, when there is no current range, or for range kinds
	 * other than harvester and target. For a harvester it lists each consumer of its data source;
	 * for a target it offers the data source unless that source is built-in. The returned menu may
	 * be empty, and the caller checks for that.
	 */
	private MenuManager fillJumpSubMenu(IMenuManager menu)
	{
		if (!m_isJumpToEnabled)
		{
			return null;
		}
		if (m_theCurrentDataRange == null)
		{
			return null;
		}

		ILabelProvider labelProvider = getLabelProvider();
		MenuManager jmenu =
			new MenuManager(
				LoadTestEditorPlugin.getResourceString("Menu.GoTo")); //$NON-NLS-1$

		if (m_theCurrentDataRange instanceof HarvesterStyleRange)
		{
			List list =
				((HarvesterStyleRange) m_theCurrentDataRange)
					.getDataSource()
					.getConsumers();
			for (int i = 0; i < list.size(); i++)
			{
				DataSourceConsumer subst = (DataSourceConsumer) list.get(i);
				String mtext = getSubstituterMenuText(labelProvider, subst);
				JumpToAction jumpAction = new JumpToAction(this, mtext, subst);
				if(jumpAction.isEnabled())
				{
					jmenu.add(jumpAction);
				}
			}
			return jmenu;
		} else if (m_theCurrentDataRange instanceof DataTargetStyleRange)
		{
			Substituter su =
				((DataTargetStyleRange) m_theCurrentDataRange).getTarget();
			if (su != null)
			{
				DataSource ds = su.getDataSource();

				if (ds != null && !(ds instanceof BuiltInDataSource))
				{
					String mtext = getDataSourceMenuText(labelProvider, ds);
					JumpToAction jumpAction = new JumpToAction(this, mtext, ds, su);
					if(jumpAction.isEnabled())
					{
						jmenu.add(jumpAction);
					}
				}
			}
			return jmenu;
		}
		return null;
	}

	/**
	 * Flips the encode flag of the substituter in the range recorded by the last fillMenu, then
	 * marks the editor as changed.
	 */
	protected void setEncoding()
	{
		if (m_theCurrentDataRange == null)
		{
			return;
		}

		DataBoundStyleRange sr = m_theCurrentDataRange;
		CBActionElement element = sr.getData();
		if (element instanceof Substituter)
		{
			Substituter su = (Substituter) element;
			su.setEncode(!su.isEncode());
			getLayoutProvider().objectChanged(null);
		}
	}

	/**
	 * Suggests a column name from the data correlator, using the selected text when that lookup
	 * throws StringIndexOutOfBoundsException. It then lets the user pick a datapool column. When a
	 * range is selected, that substituter is retargeted; otherwise a new substituter is created.
	 * On OK, the harvester becomes the last datapool and is cached, so it leads future
	 * substitution menus.
	 */
	protected void createDatapoolSubstituter()
	{
		DataBoundStyleRange sr = getSelectedRange();
		String selection = null;
		String colName = null;

		DatapoolHarvester dph = null;
		IDCStringLocator strloc;
		if (sr != null)
		{
			strloc = getStringLocatorFromData(sr);
			selection = strloc.getDataString();
		} else
		{
			strloc =
				getStringLocatorFromSelection(getStyledText().getSelectionRange());
			selection = getStyledText().getSelectionText();
		}

		try
		{
			try
			{
				colName =
					DataCorrelator.getInstance().getDPColName(strloc);
			} catch (StringIndexOutOfBoundsException e)
			{
				colName = selection;
			}
			selection = doDecode(selection);
			colName = doDecode(colName);
			DatapoolAndColumnSelectionDialog RLSD =
				new DatapoolAndColumnSelectionDialog(
					this.m_st.getShell(),
					getEditor(),
					selection,
					colName);
			RLSD.setLastDatapool(
				getEditor().getLastDatapool());
			RLSD.open();

			// Return code 0 is Window.OK, so a cancelled dialog changes nothing.
			if (RLSD.getReturnCode() == 0)
			{
				dph = RLSD.getSelectedDatapoolHarvester();
				if (sr != null)
				{
					SubstituterStyleRange sr1 = (SubstituterStyleRange) sr;
					createNewSubstituterFor(dph, sr1.getTarget());
				} else
				{
					createNewSubstituterFor(dph);
				}
				getEditor().setLastDatapool(dph);
				getEditor().cacheDataSource(dph);
			}
		} catch (Throwable t)
		{
			// Every failure is logged with the selection, attribute, offset, and whatever datapool
			// and column are known; the datapool name stays empty when no harvester was chosen.
			String datapoolName =
				dph != null ? ((Datapool) dph.getParent()).getName() : "";
			if (dph != null)
			{
				colName = dph.getColumnName();
			}
			PDLogger logger = LoadTestEditorPlugin.getLogger();
			String[] arg =
				new String[] {
					selection,
					getAttrName(),
					String.valueOf(strloc.getBeginOffset()),
					datapoolName,
					colName };
			logger.logError("E0020_CREATE_DATAPOOL_SUBST", arg, t); //$NON-NLS-1$
		}
	}

	/**
	 * With a substituter range selected, its source is replaced and the range is pointed at the
	 * new substituter; the inner overload has already refreshed, so this returns early. Otherwise
	 * a new substituter is built from the selection. On DCException the selection collapses to the
	 * original caret offset, and the correlator's error is shown.
	 */
	private void createNewSubstituterFor(DataSource ds)
	{
		int caretPos = this.m_st.getCaretOffset();
		Substituter subst = null;
		try
		{
			DataCorrelator.getInstance();

			DataBoundStyleRange sr = getSelectedRange();
			if (sr != null)
			{
				if (sr instanceof SubstituterStyleRange)
				{
					SubstituterStyleRange srsr = (SubstituterStyleRange) sr;
					subst = srsr.getTarget();
					Substituter newSubst = createNewSubstituterFor(ds, subst);

					if (newSubst != null)
					{
						srsr.setTarget(newSubst);
					}
					return;
				}
			} else
			{
				// need to create data string locator
				IDCStringLocator strLoc = getStringLocatorFromSelection(m_st.getSelectionRange());

				// now we can create a new substituter
				subst =
					DataCorrelationUtil.createSubstituter(strLoc, ds, getEditor());
				if (subst == null)
				{
					return;
				}
				// Errors while adding the range or naming the substituter are printed and
				// swallowed, so the refresh below still runs. If sr stays null, toPoint yields
				// y=-1 and no redraw happens.
				try
				{
					sr = addSubstituter(subst);

					String name =
						DataCorrelationUtil.getLabelForAttribute(
							subst.getSubstitutedAttribute());
					subst.setName(name);
				} catch (Throwable t)
				{
					System.err.println(t);
				}

			}
			refreshRegion(toPoint(sr), ("Msg.DC.Created.2")); //$NON-NLS-1$
		} catch (DCException e)
		{
			this.m_st.setSelection(caretPos);

			setStatusLineErrorMessage(DataCorrelationUtil.getErrorMessage());
			return;
		}


	}

	/**
	 * replaceDataSource returns the substituter now bound to ds, or null to abort. addSubstituter
	 * then retargets the selected range or adds a new one, and the cue is refreshed to show the
	 * change.
	 */
	private Substituter createNewSubstituterFor(
		DataSource ds,
		Substituter su)
	{
		Substituter newSubst =
			DataCorrelationUtil.replaceDataSource(
				su,
				ds,
				su.getDataSource());
		if (newSubst == null)
		{
			return null;
		}
		su = newSubst;

		DataBoundStyleRange sr = addSubstituter(su);

		refreshRegion(toPoint(sr), ("Msg.DC.Created.2")); //$NON-NLS-1$
		getCue().updateCue(true);
		return newSubst;
	}


	/**
	 * For a field reference the locator is widened to offset 0 and length -1, so addHarvester
	 * stores it as the field harvester and returns a null range. refreshRegion then skips the
	 * redraw but still refreshes the tree. The finally block restores the caret and collapses the
	 * selection on every path, including the early return.
	 */
	protected void createNewHarvester(boolean fieldRef)
	{
		int caretPos = this.m_st.getCaretOffset();
		IDCStringLocator sl =
			getStringLocatorFromSelection(m_st.getSelectionRange());
		if (fieldRef)
		{
			sl.setBeginOffset(0);
			sl.setLength(-1);
		}

		CorrelationHarvester harv = null;
		try
		{
			harv =
				DataCorrelationUtil.createCorrelationHarvester(sl, getEditor());
			if (harv == null)
			{
				return;
			}

			String name =
				DataCorrelationUtil.getLabelForAttribute(
					harv.getHarvestedAttribute());
			harv.setName(name);

			DataBoundStyleRange sr = addHarvester(harv);

			refreshRegion(toPoint(sr), ("Msg.DC.Created")); //$NON-NLS-1$

		} catch (DCException e)
		{
			setStatusLineErrorMessage(
				DataCorrelationUtil.getErrorMessage());
			return;
		} finally
		{
			this.m_st.setSelection(caretPos);
			this.m_st.setCaretOffset(caretPos);
		}
	}

	public void setSubstitutionEnabled(boolean b)
	{
		m_isSubstitutorEnabled = b;
	}

	/**
	 * The one-argument form always enables field references, whatever value is given for plain
	 * references.
	 */
	public void setHarvestEnabled(boolean b)
	{
		m_isHarvestEnabled = b;
		m_isFieldHarvestEnabled = true;
	}

	public void setHarvestEnabled(boolean enableReference, boolean enableFieldReference)
	{
		m_isHarvestEnabled = enableReference;
		m_isFieldHarvestEnabled = enableFieldReference;
	}


	public void setPlainTextEnabled(boolean b)
	{
		m_isPlainTextEnabled = b;
	}

	public void setJumpToEnabled(boolean b)
	{
		m_isJumpToEnabled = b;
	}

	/**
	 * Delete-next and cut are blocked when the selection overlaps any range. Paste is also blocked
	 * when the caret is inside a range. All other actions keep the base class's answer.
	 */
	protected boolean canPerform(int action)
	{
		boolean b = super.canPerform(action);
		boolean selectionOverlaps = isSelectionOverlapsWithRangesEx(true, true);

		switch (action)
		{
			case ST.DELETE_NEXT :
				b = !selectionOverlaps;
				break;
			case ST.CUT :
				b = !selectionOverlaps;
				break;
			case ST.PASTE :
				b = !selectionOverlaps && (isCursorInRange(false, false) == null);
				break;
			default :
				break;
		}
		return b;
	}

	public LoadTestEditor getEditor()
	{
		return (LoadTestEditor) m_hostLayoutProvider.getTestEditor();
	}

	protected void setStatusLineMessage(String string)
	{
		getEditor().setStatusLineMessage(string, false);
	}

	protected void setStatusLineErrorMessage(String string)
	{
		getEditor().setStatusLineMessage(string, true);
	}



	protected abstract CBActionElement getRelatedHostElement();

	public CBActionElement getHostElement()
	{
		return m_req;
	}

	protected void setHostElement(CBActionElement req)
	{
		m_req = req;
	}

	public String getAttrName()
	{
		return m_AttrName;
	}

	/**
	 * The match is an exact, case-sensitive string comparison with the attribute name.
	 */
	protected boolean attributeMatch(String otherAttribute)
	{
		return (otherAttribute.equals(getAttrName()));
	}

	protected void setAttrName(String attrName)
	{
		m_AttrName = attrName;
	}


	/**
	 * The helper is released before the widget is switched, so it no longer acts on the old
	 * widget; the cue is then moved to the new widget.
	 */
	public void setStyledText(StyledText text)
	{
		if (m_contentHidingHelper != null)
		{
			m_contentHidingHelper.release(this);
		}
		super.setStyledText(text);
		if (m_cue != null)
		{
			m_cue.setHostControl(text);
		}
	}

	/**
	 * The cue and the helper are torn down before the base class handles disposal.
	 */
	public void widgetDisposed(DisposeEvent e)
	{
		if (m_cue != null)
		{
			m_cue.dispose();
			m_cue = null;
		}
		if (m_contentHidingHelper != null)
		{
			m_contentHidingHelper.dispose(this, e);
		}
		super.widgetDisposed(e);
	}

	private void updateStatusLine()
	{
	}

	public void keyReleased(KeyEvent e)
	{
		super.keyReleased(e);
		doNavigation(e);
		updateStatusLine();

	}

	private void doNavigation(KeyEvent e)
	{

	}

	public void mouseUp(MouseEvent e)
	{
		super.mouseUp(e);
		if (e.button == 1)
		{
			updateStatusLine();
		}

	}

	public void mouseDown(MouseEvent e)
	{
		// The caret is read before the base handler runs, so a click that moved the caret can be
		// detected.
		int caretPos = this.m_st.getCaretOffset();
		super.mouseDown(e);
		if (m_st.getCaretOffset() != caretPos)
		{
			updateStatusLine();
		}

	}


	public VisualCue getCue()
	{
		if (m_cue == null)
		{
			m_cue = new DataCorrelationCue(this);
		}
		return m_cue;

	}

	/**
	 * Moves by shift every range that starts at or after the edit offset; ranges that start
	 * earlier are left alone even if the edit falls inside them. Example: ranges at 10 and 30 with
	 * 5 characters inserted at 20 move only the second one, to 35. The host model then receives
	 * the full new text, the inserted text (null when len is 0), and the replaced text. Returns
	 * the number of ranges moved.
	 */
	protected int shift(int start, int len, int shift, String replacedText)
	{
		int changed = 0;
		for (int i = 0; i < size(); i++)
		{
			DataBoundStyleRange dssr = (DataBoundStyleRange) get(i);
			if (start <= dssr.start)
			{
				dssr.shift(shift);
				changed++;
			}
		}
		String newText = len > 0 ? m_st.getTextRange(start, len) : null;

		if (getHostElement() instanceof LTElementModifier)
		{
			((LTElementModifier) getHostElement()).modifyText(
				getAttrName(),
				m_st.getText(),
				newText,
				replacedText,
				start);
		}
		return changed;
	}

	/**
	 * Rebuilds all ranges from the model. Nothing is parsed while the text is hidden. The field
	 * harvester is dropped without removing it from the cache, and parseHarvesters then finds it
	 * again. Harvesters are added before substituters, and the whole text is redrawn with no
	 * status message.
	 */
	protected void parse()
	{
		clear();
		if (m_st == null)
		{
			return;
		}
		if (m_contentHidingHelper != null && m_contentHidingHelper.isActive())
		{
			return;
		}

		getCue().setVisible(false);
		if (getFieldHarvester() != null)
		{
			clearFieldHarvester(false);
		}

		// the next two statements *must* be in there, this way
		// we make sure that when parseSubstituters will set the
		// caret position it will do the highlighting while the
		// caret is still in the old position. The highligther takes
		// advantage of being informed about the caret change before
		// the styles change.
		int caretOffset = m_st.getCaretOffset();
		Point selection = m_st.getSelection();

		parseHarvesters();
		parseSubstituters();

		m_st.setCaretOffset(caretOffset);
		m_st.setSelection(selection);
		refreshRegion(new Point(0, m_st.getText().length()), null);
		getCue().setVisible(true);
		getCue().updateCue(true);
	}


	protected void parseSubstituters()
	{
		if (!(getHostElement() instanceof SubstituterHost))
		{
			return;
		}
		// The comparator reports 0 when its second argument equals this text's attribute name,
		// which is how the utility keeps only entries for this attribute.
		List list =
			DataCorrelationUtil.getSubstitutersFor(
				(SubstituterHost) getHostElement(),
				getAttrName(),
				new Comparator() {

			public int compare(Object o1, Object o2)
			{
				return attributeMatch((String) o2) ? 0 : 1;
			}
		});
		for (int i = 0; list != null && i < list.size(); i++)
		{
			Substituter su = (Substituter) list.get(i);
			// The caret is placed at the end of each substituter before its range is added, which
			// the caret note in parse depends on.
			m_st.setCaretOffset(su.getOffset() + su.getLength());
			addSubstituter(su);

		}
	}

	protected void parseHarvesters()
	{
		if (!(getHostElement() instanceof DataSourceHost))
		{
			return;
		}
		List list =
			DataCorrelationUtil.getHarvestersFor(
				(DataSourceHost) getHostElement(),
				getAttrName(),
				new Comparator() {

			public int compare(Object o1, Object o2)
			{
				return attributeMatch((String) o2) ? 0 : 1;
			}
		});

		for (int i = 0; list != null && i < list.size(); i++)
		{
			Object array_element = list.get(i);
			if (array_element instanceof CorrelationHarvester)
			{
				CorrelationHarvester ch = (CorrelationHarvester) array_element;
				m_st.setCaretOffset(ch.getOffset() + ch.getLength());
				addHarvester(ch);
			}
		}
	}

	/**
	 * Length -1 marks a field harvester: the widget gets field-harvester attributes and no range
	 * is made, so null is returned. Every harvester, field or not, is cached and the cue is
	 * updated.
	 */
	private DataBoundStyleRange addHarvester(CorrelationHarvester ch)
	{
		DataBoundStyleRange sr = null;

		if (ch.getLength() == -1)
		{
			DataCorrelationLabelProvider.setFieldHarvesterAttributes(m_st, true);
			m_fieldHarvester = ch;
		} else
		{
			sr = DataCorrelationLabelProvider.createHarvesterSyleRange(ch);
			add(sr);
		}
		cache(ch, true);
		getCue().updateCue(true);
		return sr;
	}

	/**
	 * If a range is under the selection or caret, it must be a substituter range; it is retargeted
	 * in place and adjusted, and its old extent, taken before adjusting, is redrawn. Otherwise a
	 * new range is added.
	 */
	private DataBoundStyleRange addSubstituter(Substituter su)
	{
		DataBoundStyleRange sr = getSelectedRange();

		if (sr != null)
		{
			Point p = toPoint(sr);
			((SubstituterStyleRange) sr).setTarget(su);
			DataCorrelationLabelProvider.getInstance().doAdjust(sr);
			refreshRegion(p, null);
		} else
		{
			sr = DataCorrelationLabelProvider.createSubstituterSyleRange(su);
			add(sr);
		}
		getCue().updateCue(true);
		return sr;
	}

	/**
	 * An exact selection match comes first. The caret fallback applies only when nothing is
	 * selected, unlike fillMenu, which also falls back when there is a selection.
	 */
	protected DataBoundStyleRange getSelectedRange()
	{
		DataBoundStyleRange sr = (DataBoundStyleRange) getRangeForSelection();
		if (sr == null && m_st.getSelectionCount() == 0)
		{
			sr = (DataBoundStyleRange) isCursorInRange(false, true);
		}
		return sr;
	}

	/**
	 * A null range maps to (0,-1); refreshRegion treats y=-1 as nothing to redraw.
	 */
	private Point toPoint(StyleRange sr)
	{
		Point pt;
		if (sr == null)
		{
			pt = new Point(0, -1);
		} else
		{
			pt = new Point(sr.start, sr.length);
		}
		return pt;
	}

	/**
	 * Collapses any selection to the caret. A non-null key also refreshes the tree, marks the
	 * editor changed and shows that message; a null key means redraw only.
	 */
	private void refreshRegion(Point pt, String key)
	{
		int caretPos = this.m_st.getCaretOffset();
		m_st.setSelection(caretPos);
		m_st.setCaretOffset(caretPos);

		if (pt.y != -1)
		{
			m_st.redrawRange(pt.x, pt.y, true);
			m_st.update();
		}
		if (key != null)
		{
			getLayoutProvider().refreshTree(getHostElement());
			getLayoutProvider().objectChanged(null);
			setStatusLineMessage(LoadTestEditorPlugin.getResourceString(key));
		}
	}

	protected CorrelationHarvester getFieldHarvester()
	{
		return m_fieldHarvester;
	}

	/**
	 * With no selection, the locator covers the whole field (offset 0, length -1) and its data
	 * string is the empty selection text. Example: a selection at 12 of length 5 gives begin 12
	 * and length 5. It is marked as coming from the UI.
	 */
	protected IDCStringLocator getStringLocatorFromSelection(Point selection)
	{
		IDCStringLocator sl = new DCStringLocator();
		sl.setAction(getHostElement());
		sl.setPropertyType(getAttrName());

		int sc = m_st.getSelectionCount();

		sl.setBeginOffset(sc == 0 ? 0 : selection.x);
		sl.setLength(sc == 0 ? -1 : selection.y);
		sl.setDataString(m_st.getSelectionText());
		sl.setIsUI(true);
		return sl;
	}
	/**
	 * Uses the range's extent and the text currently under it; unlike the selection locator, it
	 * does not set the UI flag.
	 */
	protected IDCStringLocator getStringLocatorFromData(DataBoundStyleRange dbsr)
	{
		IDCStringLocator sl = new DCStringLocator();
		sl.setAction(getHostElement());
		sl.setPropertyType(getAttrName());
		sl.setBeginOffset(dbsr.start);
		sl.setLength(dbsr.length);
		sl.setDataString(m_st.getTextRange(dbsr.start, dbsr.length));
		return sl;
	}

	private String getSubstituterMenuText(
		ILabelProvider labelProvider,
		DataSourceConsumer su)
	{
		CBActionElement parent;
		// For an LTOperand consumer, the grandparent is used as the context label, one level above
		// its direct parent.
		if (su instanceof LTOperand)
		{
			parent = ((CBActionElement)su).getParent().getParent();
		}
		else
		{
			parent = ((CBActionElement)su).getParent();
		}
		String[] args =
			new String[] {
				labelProvider.getText(su),
				labelProvider.getText(parent) };
		return MessageFormat.format(
			LoadTestEditorPlugin.getResourceString("Menu.Navigate.Mask"),
			args); //$NON-NLS-1$
	}

	/**
	 * Built-in sources show only their own label. Other sources are formatted with the navigation
	 * mask as the source label plus its parent's label.
	 */
	private String getDataSourceMenuText(
		ILabelProvider labelProvider,
		DataSource ds)
	{
		String mtext;
		if (ds instanceof BuiltInDataSource)
		{
			mtext = labelProvider.getText(ds);
		} else
		{
			String[] args =
				new String[] {
					labelProvider.getText(ds),
					labelProvider.getText(ds.getParent())};
			mtext =
				MessageFormat.format(
					LoadTestEditorPlugin.getResourceString("Menu.Navigate.Mask"),
					args); //$NON-NLS-1$
		}
		return mtext;
	}
	protected boolean removeCorrelationAttribute(boolean isFieldRef)
	{
		boolean removed = false;
		DataSource ds = null;
		Substituter su = null;

		LoadTestEditorPlugin.getLogger();

		// The field harvester is removed from the host's harvester list only if removal is
		// permitted; a NullPointerException there counts as not removed. On success it leaves the
		// cache and the field state is cleared.
		if (isFieldRef)
		{

			if (m_fieldHarvester == null)
			{
				return false;
			}

			if (okToRemove(m_fieldHarvester))
			{
				// remove it from model as well
				List list = getListOfHarvesters();
				try
				{
					if (list != null)
					{
						removed = list.remove(m_fieldHarvester);
					}
				} catch (NullPointerException e)
				{
					//nothing
				}
			}
			if (removed)
			{
				cache(m_fieldHarvester, false);
				clearFieldHarvester(true);
			}
			return removed;
		}

		DataBoundStyleRange sr = getSelectedRange();
		if (sr == null)
		{
			return false;
		}

		// A data source range is removed from the host's data sources. A target range is removed
		// from the substituter list, and its data source is unset. If that throws, success is
		// judged by whether the substituter is gone from the list.
		if (sr instanceof DataSourceStyleRange)
		{
			ds = (DataSource) sr.getData();
			if (okToRemove(ds))
			{
				DataSourceHost host = (DataSourceHost) getHostElement();
				host.getDataSources().remove(ds);
				removed = true;
				cache(ds, false);
			}
		} else if (sr instanceof DataTargetStyleRange)
		{
			su  = (Substituter) sr.getData();
			if (okToRemove(su))
			{
				List list = getListOfSubstituters();
				if (list != null)
				{
					try
					{
						removed = list.remove(su);
						su.setDataSource(null);
					} catch (Throwable t)
					{
						removed = (list.indexOf(su) == -1);
					}
				}

			}
		}
		// The style range is dropped only after the model removal succeeded, so the text never
		// loses a range the model still holds.
		if (removed)
		{
			remove(sr);
		}
		return removed;
	}

	private boolean okToRemove(Substituter su)
	{
		return DataCorrelationUtil.okToRemove(su, getEditor());
	}

	private boolean okToRemove(DataSource ds)
	{
		return DataCorrelationUtil.okToRemove(ds, getEditor());
	}

	/**
	 * Hosts that cannot hold data sources yield an empty list, so a later remove simply returns
	 * false.
	 */
	protected List getListOfHarvesters()
	{
		if (getHostElement() instanceof DataSourceHost)
		{
			return ((DataSourceHost) getHostElement()).getDataSources();
		} else
		{
			return Collections.EMPTY_LIST;
		}
	}

	protected List getListOfSubstituters()
	{
		if (getHostElement() instanceof SubstituterHost)
		{
			return ((SubstituterHost) getHostElement()).getSubstituters();
		} else
		{
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * parse passes false, so a harvester that will be re-read stays cached; removal passes true.
	 */
	protected void clearFieldHarvester(boolean removeFormCache)
	{
		if (m_st != null)
		{
			DataCorrelationLabelProvider.setFieldHarvesterAttributes(m_st, false);
		}
		if (removeFormCache)
		{
			cache(m_fieldHarvester, false);
		}
		m_fieldHarvester = null;

	}

	protected String getToolTipFor(StyleRange sr)
	{
		return "";
	}

	/**
	 * Needs either a range or selected text. An existing range's substituter is passed to the
	 * wizard so it can be changed rather than duplicated. On OK the built-in source is cached and
	 * applied through createNewSubstituterFor. Any exception is logged with the selection and
	 * attribute.
	 */
	protected void createBuiltinSubstituter()
	{
		DataBoundStyleRange sr = getSelectedRange();
		String selection = null;
		Substituter su = null;

		IDCStringLocator strloc;

		if (sr != null)
		{
			strloc = getStringLocatorFromData(sr);
			selection = strloc.getDataString();
			su = (Substituter) sr.getData(); // pass it on, substituter will then change
		} else
		{
			if (getStyledText().getSelectionCount() == 0)
			{
				return;
			}
			strloc =
				getStringLocatorFromSelection(getStyledText().getSelectionRange());
			selection = getStyledText().getSelectionText();
		}

		try
		{
			selection = doDecode(selection);
			DatacorrelatorSelectionWizardDialog w =
				new DatacorrelatorSelectionWizardDialog(
					getStyledText().getShell(),
					getEditor(),
					strloc,
					su,
					selection);
			w.setBlockOnOpen(true);
			if (w.open() == Window.OK)
			{
				Substituter bis = w.getSubstituter();
				BuiltInDataSource bids = w.getDataSource();
				getEditor().cacheDataSource(bids);
				createNewSubstituterFor(bids, bis);
			}

		} catch (Exception t)
		{
			LoadTestEditorPlugin.getLogger();
			String[] arg = new String[] { selection, getAttrName()};
			LoadTestEditorPlugin
				.getLogger()
				.logError("W0016_CREATE_REFERENCE", arg, t); //$NON-NLS-1$
		}
	}

	/**
	 * Text longer than 48 characters is cut to its first 48 plus "...". For example, 60 characters
	 * become 51; text of 48 or fewer is returned unchanged.
	 */
	public static String trimMenuText(String mtext)
	{
		if (mtext.length() > 48)
		{
			mtext = mtext.substring(0, 48) + "...";
		}
		return mtext;
	}

	protected abstract String doDecode(String text);

	protected CreateReferenceAction getActionCreateFieldReference()
	{
		return m_actionCreateFieldReference;
	}

	protected CreateReferenceAction getActionCreateReference()
	{
		return m_actionCreateReference;
	}

	protected RemoveReferenceAction getActionRemoveFieldReference()
	{
		return m_actionRemoveFieldReference;
	}

	protected RemoveReferenceAction getActionRemoveReference()
	{
		return m_actionRemoveReference;
	}

	protected SearchForOtherInputAction getActionSearchForOtherInput()
	{
		return m_actionSearchForOtherInput;
	}

	protected SubstFromBuiltInAction getActionSubstFromBuiltIn()
	{
		return m_actionSubstFromBuiltIn;
	}

	protected SubstFromDatapoolAction getActionSubstFromDatapool()
	{
		return m_actionSubstFromDatapool;
	}

	protected ToggleEncodingAction getActionToggleEncoding()
	{
		return m_actionToggleEncoding;
	}

	public void setEncodingEnabled(boolean isEncodingEnabled)
	{
		m_isEncodingEnabled = isEncodingEnabled;
	}

	/**
	 * Null text becomes empty, and the host element is set before parsing. Listeners are detached
	 * while the text is replaced. Too-long text, unless the helper must show it, is replaced by a
	 * filter message with no ranges, and the helper installs its own listeners. Otherwise the
	 * listeners are reattached and the model is parsed.
	 */
	public void setText(String text, CBActionElement httpreq)
	{
		if (text == null)
			text = "";

		setHostElement(httpreq);
		removeListeners();
		if (m_contentHidingHelper != null)
		{
			m_contentHidingHelper.release(this);
		}
		long textLength = text.length();
		getCue().setVisible(true);
		if (m_contentHidingHelper != null
			&& !m_contentHidingHelper.mustShow()
			&& m_contentHidingHelper.isTooLong(textLength))
		{
			text = m_contentHidingHelper.getFilterMessage(textLength);
			super.setText(text);
			clear();
			getCue().updateCue(true);

			m_contentHidingHelper.addListeners(this);
		} else
		{
			super.setText(text);
			getCue().updateCue(true);

			addListeners();
			parse();
		}
	}
	/**
	 * Passes the text through unchanged: the host is not changed and no ranges are parsed.
	 */
	public void setText(String text)
	{
		super.setText(text);
	}
}
