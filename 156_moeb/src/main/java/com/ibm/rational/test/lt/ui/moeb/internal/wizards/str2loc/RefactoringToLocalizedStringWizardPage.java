/*
 * Shows a tree of proposed localization changes (ModelChange nodes, with the root passed to
 * setChanges) as a checkable two-column wizard page and lets the user adjust them before
 * finishing. The first column describes each node and overlays its status level on the icon. The
 * second column shows the device locale or the chosen key and edits it through a combo box. Each
 * check toggle, edit or bulk key choice runs the same sequence: revalidate the model, update the
 * root's check state, refresh the tree and recompute page completion. A toolbar offers expand or
 * collapse all, next and previous error navigation, a filter that hides level-1 entries, and a way
 * to apply one chosen key to other identical strings. The filter toggle is restored from dialog
 * settings in createControl, and it is stored only when saveDialogSettings is called.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider.AbstractGrammarLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc.ModelChange.CheckState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * The page is itself the listener for the tree's selection, the tree's check states and every
 * toolbar item, so widgetSelected must recognise every item registered with it.
 */
public class RefactoringToLocalizedStringWizardPage extends WizardPage 
implements ISelectionChangedListener, ICheckStateListener, SelectionListener
{
	private CheckboxTreeViewer tree;
	private ModelChange changes;
	private ToolItem ti_expand_all;
	private ToolItem ti_collapse_all;
	private ToolItem ti_next_error;
	private ToolItem ti_prev_error;
	private ToolItem tif_filter_loc_str_not_found;
	private ToolItem ti_apply_choice_to_same_str;
	/**
	 * Manages the focused cell so keyboard traversal and editor activation can work cell by cell
	 * in the tree.
	 */
	private TreeViewerFocusCellManager focusCellManager;
	/**
	 * Element last reached by next or previous error navigation; LPCol1 paints it with the error
	 * background, and selectionChanged clears it when the user moves the selection.
	 */
	private ModelChange simulate_focus_for_this_element;
	/**
	 * Dialog settings section and key that store the state of the filter toggle between uses of
	 * the wizard.
	 */
	private static final String DS_SECTION = "RefactoringToLocStrWPage"; //$NON-NLS-1$
	private static final String DS_FILTER_INFO = "filterInfo"; //$NON-NLS-1$
	
	/**
	 * Flattens a string to one line (newlines become spaces and carriage returns are dropped),
	 * then shortens it to at most 33 characters by keeping the first 15 and last 15 around "...".
	 * A 40-character value becomes 15 + 3 + 15 = 33 characters, while one of 33 characters or
	 * fewer is returned unchanged.
	 */
	private static String truncate(String s) {
		s = s.replaceAll("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		s = s.replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if(s.length()>33) {
			return s.substring(0,15)+"..."+s.substring(s.length()-15); //$NON-NLS-1$
		} else {
			return s;
		}
	}

	/**
	 * Label provider for the first column: parameter rows get a status message with the value in
	 * bold, step and application rows reuse the grammar label provider, and every row gets a
	 * status-overlaid icon.
	 */
	private class LPCol1 extends StyledCellLabelProvider {
		private AbstractGrammarLabelProvider lp;
		private Color bg_error;
		private Font f_bold;
		
		/**
		 * Creates the grammar label provider bound to the tree control, plus an error background
		 * colour and a bold font; all of them are released in dispose.
		 */
		public LPCol1(final Control c) {
			lp = new AbstractGrammarLabelProvider() {
				@Override
				protected Control getControl()
				{
					return c;
				}
			};
			bg_error = UIPrefs.getColor("errorBackgroundColor", c.getDisplay()); //$NON-NLS-1$
			f_bold = Toolkit.createBoldFont(c.getFont());
		}
		
		@Override
		public void dispose() {
			super.dispose();
			lp.dispose();
			// Only the grammar images cached in the images map are disposed here; images obtained
			// from IMG are not.
			for(Image i : images.values()) {
				i.dispose();
			}
			bg_error.dispose();
			f_bold.dispose();
		}

		@Override
		public void update(ViewerCell cell) {
			Object element = cell.getElement();
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				Object m = mc.getModel();
				// Cells are reused between elements, so the background is reset on each update
				// before the highlight may be applied again.
				cell.setBackground(null);
				if(m instanceof TestParameter) {
					// The cast assumes that any change whose model is a TestParameter is a
					// TestParameterModelChange.
					TestParameterModelChange pmmc = (TestParameterModelChange)mc;
					TestParameter pm = (TestParameter)m;
					String curr = (String)pm.getVal();
					String t = truncate(curr);
					String s = null;
					// The message depends on the status code: no match, several keys with or
					// without a choice made, or a plain localization proposal.
					if(pmmc.getStatus().getCode()==ChangeStatusCode.NoLocalizedStringMatches) {
						s = NLS.bind(MSG.WP_noLocStrFound_msg, t);
					} else if(pmmc.getStatus().getCode()==ChangeStatusCode.ManyKeyFoundForString) {
						if(pmmc.getKey()==null) {
							s = NLS.bind(MSG.WP_manyKeyFoundChooseOne_msg, t, pmmc.getKeySet().size());
						} else {
							s = NLS.bind(MSG.WP_manyKeyFoundChoiceMade_msg, t, pmmc.getKeySet().size());
						}
					} else {
						s = NLS.bind(MSG.WP_localizeStr_msg, t);
					}
					cell.setText(s);
					// Bolds the first occurrence of the truncated value inside the bound message;
					// if the value cannot be found, earlier style ranges are cleared instead.
					int index = s==null ? -1 : s.indexOf(t);
					if(index>=0) {
						StyleRange sr = new StyleRange(index, t.length(), null,null);
						sr.font = f_bold;
						cell.setStyleRanges(new StyleRange[] { sr });
					} else {
					cell.setStyleRanges(null);
					}
					// highlight the element reached by error navigation
					if(simulate_focus_for_this_element == element) {
						cell.setBackground(bg_error);
					}
				} else if(m instanceof TestStep || m instanceof ApplicationContext) {
					StyledString ss = lp.getStyledText(m);
					cell.setText(ss.getString());
					cell.setStyleRanges(ss.getStyleRanges());
				}
				Image image = getImage(element);
				cell.setImage(image);
				// Unchecked rows are drawn entirely in the inactive title colour, and this range
				// replaces any bold or grammar styling set above.
				if(mc.getCheckState()==CheckState.Unchecked) {
					String s = cell.getText();
					if(s!=null && s.length()>0) {
						StyleRange[] sr = { new StyleRange(0, s.length(), cell.getControl().getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND), null) };
						cell.setStyleRanges(sr);
					}
				}
			}
		}

		/**
		 * Cache of grammar editor images keyed by editor configuration id, "#" and grammar id, so
		 * each image is created once per provider.
		 */
		private HashMap<String,Image> images = new HashMap<String, Image>();
		public Image getImage(Object element) {
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				Object m = mc.getModel();
				// Every row starts with the field icon; step rows then take the cached grammar
				// image, which stays null when the registry, the configuration or the descriptor
				// is missing.
				Image img = IMG.Get("obj16/field_16.gif"); //$NON-NLS-1$
				if(m instanceof TestParameter) {
					img = IMG.Get("obj16/field_16.gif"); //$NON-NLS-1$
				} else if(m instanceof ApplicationContext) {
					img = IMG.Get("obj16/app_16.gif"); //$NON-NLS-1$
				} else if(m instanceof TestStep) {
					TestStep step = (TestStep)m;
					String grm = step.getGrammarID();
					String eid = step.getEditorConfigurationId();
					String key = eid+"#"+grm; //$NON-NLS-1$
					Image i = images.get(key);
					if(i==null) {
						IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(grm);
						if(p!=null) {
							UIEditorConfiguration cfg = p.getEditorConfiguration(eid);
							if(cfg!=null) {
								ImageDescriptor id = cfg.getImageDescriptor();
								if(id!=null) {
									i = id.createImage();
									images.put(key, i);
								}
							}
						}
					}
					img =i;
				}
				// A row without a base image gets no icon at all, and therefore no status overlay
				// either.
				if(img==null) {
					return null;
				}
				// Status levels 1, 2 and 3 add an info, warning or error overlay at the bottom
				// left; any other level keeps the plain icon.
				if(mc.getStatus().getLevel() == 1) {
					img = IMG.GetWithOverlay(img, "ovr/ovr_info.gif", ImageUtils.OVR.BTM_LEFT); //$NON-NLS-1$
				} else if(mc.getStatus().getLevel() == 2) {
					img = IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", ImageUtils.OVR.BTM_LEFT); //$NON-NLS-1$
				} else if(mc.getStatus().getLevel() == 3) {
					img = IMG.GetWithOverlay(img, "ovr/ovr_error.gif", ImageUtils.OVR.BTM_LEFT); //$NON-NLS-1$
				}
				return img;
			}
			return null;
		}

	}
	
	/**
	 * Label provider for the second column, showing the locale of application rows and the key of
	 * parameter rows.
	 */
	private static class LPCol2 extends StyledCellLabelProvider {
		/**
		 * Bold font created lazily the first time a "select key" prompt is drawn, so dispose
		 * releases it only if it exists.
		 */
		private Font bold;
		
		@Override
		public void dispose() {
			super.dispose();
			if(bold!=null) {
				bold.dispose();
			}
		}

		@Override
		public void update(ViewerCell cell) {
			Object element = cell.getElement();
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				cell.setStyleRanges(null);
				if(mc instanceof ApplicationContextModelChange) {
					String l = ((ApplicationContextModelChange)mc).getDeviceLocale();
					// A null or empty device locale is shown with the default-locale label rather
					// than as a blank cell.
					if(l==null || "".equals(l)) { //$NON-NLS-1$
						l = UMSG.DefaultLocale;
					}
					cell.setText(NLS.bind(MSG.WP_locale_lbl, l));
				} else if(element instanceof TestParameterModelChange) {
					TestParameterModelChange pmc = (TestParameterModelChange)element;
					if(pmc.getKey()!=null) {
						cell.setText(pmc.getKey());
					} else if(pmc.getStatus().getCode()==ChangeStatusCode.ManyKeyFoundForString) {
						String s = MSG.WP_selectKey_lbl;
						cell.setText(s);
						StyleRange r = new StyleRange(0, s.length(), null,null);
						r.font = bold!=null ? bold : (bold = Toolkit.createBoldFont(cell.getControl().getFont()));
						StyleRange[] sr = new StyleRange[] { r };
						cell.setStyleRanges(sr);
					} else {
						cell.setText(""); //$NON-NLS-1$
					}
				}
				if(mc.getCheckState()==CheckState.Unchecked) {
					String s = cell.getText();
					if(s!=null && s.length()>0) {
						StyleRange[] sr = { new StyleRange(0, s.length(), cell.getControl().getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND), null) };
						cell.setStyleRanges(sr);
					}
				}
			}
		}
	}
	
	/**
	 * Content provider over the ModelChange hierarchy; getElements returns the root's children, so
	 * the root itself never appears as a row.
	 */
	private static class CP implements ITreeContentProvider {
	
		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object input) {
			if(input instanceof ModelChange) {
				return ((ModelChange)input).getChildren().toArray();
			}
			return null;
		}

		@Override
		public Object[] getChildren(Object element) {
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				if(mc.hasChildren()) {
					return mc.getChildren().toArray();
				}
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if(element instanceof ModelChange) {
				return ((ModelChange)element).getParent();
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			if(element instanceof ModelChange) {
				return ((ModelChange)element).hasChildren();
			}
			return false;
		}
		
	}
	
	/**
	 * Edits the second column with a combo box whose value is an index into the application's
	 * locale list or into the parameter's key list.
	 */
	private class MCEditingSupport extends EditingSupport {
		private CellEditor ed_locale;
		private CellEditor ed_key;

		public MCEditingSupport(TreeViewer viewer) {
			super(viewer);
		}

		/**
		 * Application rows are editable only when the application reports at least one locale;
		 * parameter rows only when more than one key is available to choose from.
		 */
		@Override
		protected boolean canEdit(Object element) {
			if(element instanceof ApplicationContextModelChange) {
				ApplicationContextModelChange mc = (ApplicationContextModelChange)element;
				ApplicationContext ac = mc.getModel();
				ArrayList<String> locales = ApplicationManager.getApplicationLocales(ac.getAppUID());
				if(locales!=null && locales.size()>0) {
					return true;
				} else {
					return false;
				}
			} else if(element instanceof TestParameterModelChange) {
				TestParameterModelChange mc = (TestParameterModelChange)element;
				if(mc.getKeySet()!=null && mc.getKeySet().size()>1) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			if(element instanceof ApplicationContextModelChange) {
				ApplicationContextModelChange mc = (ApplicationContextModelChange)element;
				ApplicationContext ac = mc.getModel();
				ArrayList<String> locales = ApplicationManager.getApplicationLocales(ac.getAppUID());
				// The editor from the previous activation is disposed before a new one is built,
				// so at most one editor of each kind exists at a time.
				if(ed_locale!=null)
					ed_locale.dispose();
				String[] lc = locales.toArray(new String[0]);
				// Null or empty locales are shown with the default-locale label; the indexes still
				// match the raw list that setValue reads back.
				for(int i=0; i<lc.length; i++) {
					if(lc[i]==null || "".equals(lc[i])) { //$NON-NLS-1$
						lc[i] = UMSG.DefaultLocale;
					}
				}
				ed_locale = new ComboBoxCellEditor((Composite)getViewer().getControl(), lc);
				return ed_locale;
			} else if(element instanceof TestParameterModelChange) {
				TestParameterModelChange mc = (TestParameterModelChange)element;
				List<String> keys = mc.getKeySet();
				if(ed_key!=null) {
					ed_key.dispose();
				}
				ed_key = new ComboBoxCellEditor((Composite)getViewer().getControl(), keys.toArray(new String[0]));
				return ed_key;
			}
			return null;
		}

		@Override
		protected Object getValue(Object element) {
			if(element instanceof ApplicationContextModelChange) {
				ApplicationContextModelChange mc = (ApplicationContextModelChange)element;
				ApplicationContext ac = mc.getModel();
				ArrayList<String> locales = ApplicationManager.getApplicationLocales(ac.getAppUID());
				// Finds the index of the current device locale, treating null as an empty string
				// on both sides; if no entry matches, the first entry is selected.
				String l = mc.getDeviceLocale();
				if(l==null) l="";//$NON-NLS-1$
				for(int i=0; i<locales.size(); i++) {
					String ll = locales.get(i);
					if(ll==null) ll=""; //$NON-NLS-1$
					if(ll.equals(l)) {
						return new Integer(i);
					}
				}
				return new Integer(0);
			} else if(element instanceof TestParameterModelChange) {
				TestParameterModelChange mc = (TestParameterModelChange)element;
				List<String> keys = mc.getKeySet();
				// A null or unknown current key gives index -1, which is turned into 0 so that the
				// combo always opens on a valid entry.
				int index = keys.indexOf(mc.getKey());
				if(index<0) index = 0;
				return new Integer(index);
			}
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			if(element instanceof ApplicationContextModelChange) {
				ApplicationContextModelChange mc = (ApplicationContextModelChange)element;
				ApplicationContext ac = mc.getModel();
				String l = mc.getDeviceLocale();
				if(l==null) l="";//$NON-NLS-1$
				Integer index = (Integer)value;
				ArrayList<String> locales = ApplicationManager.getApplicationLocales(ac.getAppUID());
				// Maps the combo index back to the raw locale list, so choosing the default-locale
				// label stores whatever null or empty entry sits at that position.
				String n = locales.get(index);
				// Nothing is recomputed unless the locale actually changed; a change lets
				// ChangeEngine update the dependent changes, then revalidates, updates check
				// states, refreshes and re-evaluates completion.
				if(!(n==null ? "" : n).equals(l)) { //$NON-NLS-1$
					mc.setDeviceLocale(n);
					ChangeEngine e = new ChangeEngine();
					e.updateOnLocaleChanged(mc);
					validate();
					changes.updateCheckState();
					tree.refresh();
					checkPageComplete(true);
				}
			} else if(element instanceof TestParameterModelChange) {
				TestParameterModelChange mc = (TestParameterModelChange)element;
				List<String> keys = mc.getKeySet();
				Integer index = (Integer)value;
				String nkey = keys.get(index);
				// A new key triggers the same revalidation sequence and also re-enables or
				// disables the apply-to-same-string button for the current selection.
				if(!nkey.equals(mc.getKey())) {
					mc.setKey( nkey );
					validate();
					changes.updateCheckState();
					getViewer().refresh();
					checkPageComplete(true);
					updateApplyToSameStrEnablement();
				}
			}
		}
		
	}
	
	/**
	 * Maps the model's three-valued check state onto the viewer: Grayed counts as checked so that
	 * the box is drawn, and only nodes with children are ever reported as grayed.
	 */
	private class CheckStateProvider implements ICheckStateProvider {
		@Override
		public boolean isChecked(Object element) {
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				if(mc.getCheckState()==CheckState.Checked || mc.getCheckState()==CheckState.Grayed) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		@Override
		public boolean isGrayed(Object element) {
			if(element instanceof ModelChange) {
				ModelChange mc = (ModelChange)element;
				if(!mc.hasChildren()) {
					return false;
				} else {
					if(mc.getCheckState()==CheckState.Grayed) {
						return true;
					} else {
						return false;
					}
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Hides every element whose status level is 1; because the viewer filters level by level, the
	 * children of a hidden node are hidden with it.
	 */
	private static class InfoViewerFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parent, Object element) {
			if(element instanceof ModelChange) {
				ModelChange c = (ModelChange)element;
				if(c.getStatus().getLevel() != 1) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		}
		
	}
	
	public RefactoringToLocalizedStringWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.WZ_title);
		setDescription(MSG.WP_description);
		setImageDescriptor(IMG.GetImageDescriptor("wizban/to_localized_string_wiz.gif")); //$NON-NLS-1$
	}
	
	/**
	 * Safe to call before or after createControl; if the tree does not exist yet, createControl
	 * sets the input and the error buttons later.
	 */
	public void setChanges(ModelChange root) {
		this.changes = root;
		if(tree!=null) {
			tree.setInput(changes);
			updateErrorButtons();
		}
	}
	
	public ModelChange getChanges() {
		return changes;
	}
	
	/**
	 * Revalidates the whole change tree from the root, then enables or disables the error
	 * navigation buttons to match the new statuses.
	 */
	private void validate() {
		changes.validate();
		updateErrorButtons();
	}
	
	private void updateErrorButtons() {
		boolean err = hasError(changes);
		ti_next_error.setEnabled(err);
		ti_prev_error.setEnabled(err);
	}
	
	/**
	 * Depth-first search that returns true as soon as this node or any descendant has status level
	 * 3.
	 */
	private boolean hasError(ModelChange c) {
		if(c.getStatus().getLevel() == 3) {
			return true;
		} else if(c.hasChildren()) {
			for(ModelChange child : c.getChildren()) {
				if(hasError(child)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Without a stored section the filter stays off. When a section exists, the stored toggle is
	 * applied to the tree immediately, so the toolbar and the tree must already exist.
	 */
	private void loadDialogSettings() {
		IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);
		if(ds == null) return;
		boolean f = ds.getBoolean(DS_FILTER_INFO);
		tif_filter_loc_str_not_found.setSelection(f);
		doUpdateFilter();
	}
	
	/**
	 * Creates the section on first save. Nothing in this class calls this method, so the filter
	 * state persists only if the owner calls it.
	 */
	public void saveDialogSettings() {
		IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);
		if(ds == null) {
			ds = new DialogSettings(DS_SECTION); 
			getDialogSettings().addSection(ds);
		}
		ds.put(DS_FILTER_INFO, tif_filter_loc_str_not_found.getSelection());
	}
	
	private void fillToolBar(ToolBar tb) {
		ti_collapse_all = new ToolItem(tb, SWT.PUSH);
		ti_collapse_all.setImage(IMG.Get("obj16/collapse_16.gif")); //$NON-NLS-1$
		ti_collapse_all.setToolTipText(MSG.WP_collapseAll_ttip);
		ti_collapse_all.addSelectionListener(this);
		
		ti_expand_all = new ToolItem(tb, SWT.PUSH);
		ti_expand_all.setImage(IMG.Get("obj16/expand_16.gif")); //$NON-NLS-1$
		ti_expand_all.setToolTipText(MSG.WP_expandAll_ttip);
		ti_expand_all.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		ti_next_error = new ToolItem(tb, SWT.PUSH);
		ti_next_error.setImage(IMG.Get("obj16/next_error_16.gif")); //$NON-NLS-1$
		ti_next_error.setToolTipText(MSG.WP_gotoNextError_ttip);
		ti_next_error.addSelectionListener(this);
		
		ti_prev_error = new ToolItem(tb, SWT.PUSH);
		ti_prev_error.setImage(IMG.Get("obj16/prev_error_16.gif")); //$NON-NLS-1$
		ti_prev_error.setToolTipText(MSG.WP_gotoPrevError_ttip);
		ti_prev_error.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		tif_filter_loc_str_not_found = new ToolItem( tb, SWT.CHECK );
		tif_filter_loc_str_not_found.setImage(IMG.Get("obj16/filter_loc_str_not_found_16.gif")); //$NON-NLS-1$
		tif_filter_loc_str_not_found.setToolTipText(MSG.WP_filterLocStrNotFound_ttip);
		tif_filter_loc_str_not_found.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		ti_apply_choice_to_same_str = new ToolItem(tb, SWT.PUSH);
		ti_apply_choice_to_same_str.setImage(IMG.Get("obj16/apply_key_to_all.gif")); //$NON-NLS-1$
		ti_apply_choice_to_same_str.setToolTipText(MSG.WP_applyKeyToAllSameStr_ttip);
		ti_apply_choice_to_same_str.addSelectionListener(this);
		// Starts disabled; updateApplyToSameStrEnablement turns it on only for a parameter row
		// whose key has been chosen among several.
		ti_apply_choice_to_same_str.setEnabled(false);
	}

	@Override
	public void createControl(Composite parent) {
		// Caps the preferred size at 500 pixels wide and a third of the display height, so a large
		// change tree cannot make the wizard grow without limit.
		Composite c = new Composite(parent, SWT.NONE ) {
			// An empty checkSubclass is needed because SWT otherwise refuses subclasses of
			// Composite.
			@Override
			protected void checkSubclass() {
			}
			
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				Point sz = super.computeSize(wHint, hHint, changed);
				Rectangle r = getDisplay().getBounds();
				sz.x = Math.min(sz.x, 500);
				sz.y = Math.min(sz.y, r.height/3);
				return sz;
			}
		};
		c.setLayout(new GridLayout(1, false));
		setControl(c);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.lt.ui.moeb.mwwp0080"); //$NON-NLS-1$
		
		ToolBar tb = new ToolBar(c, SWT.FLAT);
		fillToolBar(tb);
		
		tree = new CheckboxTreeViewer(c, SWT.BORDER | SWT.FULL_SELECTION);
		tree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tree.setContentProvider(new CP());
		tree.addCheckStateListener(this);
		tree.setCheckStateProvider(new CheckStateProvider());
		tree.addSelectionChangedListener(this);
		// Level 2 expands the top-level rows so that their direct children are visible when the
		// page opens.
		tree.setAutoExpandLevel(2);
		
		Tree t = tree.getTree();
		t.setHeaderVisible(true);
		t.setLinesVisible(true);
		TableLayout tl = new TableLayout();
		t.setLayout(tl);
		t.setFocus();
		t.forceFocus();
		
		focusCellManager = new TreeViewerFocusCellManager(tree, new FocusCellOwnerDrawHighlighter(tree));
		// Cell editors open on traversal, on a click on an already selected row, on Enter, or when
		// opened programmatically.
		ColumnViewerEditorActivationStrategy actSupport= new ColumnViewerEditorActivationStrategy(tree) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL || 
						event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION ||
						(event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR) ||
						event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
			}
		};
		int feature = ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION;  
		TreeViewerEditor.create(tree, focusCellManager, actSupport, feature);
		
		TreeViewerColumn col1 = new TreeViewerColumn(tree, SWT.NONE );
		col1.setLabelProvider(new LPCol1(t));
		col1.getColumn().setResizable(true);
		// Column weights 4 and 1 give the description column four fifths of the tree's width.
		tl.addColumnData(new ColumnWeightData(4));
		
		TreeViewerColumn col2 = new TreeViewerColumn(tree, SWT.NONE );
		col2.setEditingSupport(new MCEditingSupport(tree));
		col2.setLabelProvider(new LPCol2());
		col2.getColumn().setResizable(true);
		tl.addColumnData(new ColumnWeightData(1));
		
		// Runs after the toolbar and the tree exist, because it sets the filter toggle and applies
		// the filter.
		loadDialogSettings();
		
		if(changes!=null) {
			tree.setInput(changes);
			updateErrorButtons();
		}
		// Sets the initial completion state without clearing messages first.
		checkPageComplete(false);
	}
	
	/**
	 * The page starts out incomplete. It becomes complete unless the root status is level 3, which
	 * shows an error, and level 2 still completes the page but shows a warning. With no changes
	 * the page stays incomplete, and passing true clears earlier messages first.
	 */
	private void checkPageComplete(boolean display_error) {
		if(display_error) {
			setErrorMessage(null);
			setMessage(null, IMessageProvider.WARNING);
		}
		setPageComplete(false);
		if(changes!=null) {
			ChangeStatus cs = changes.getStatus();
			if(cs.getLevel() == 3) {
				setErrorMessage(MSG.WP_pageStatus_error);
			} else if(cs.getLevel() == 2) {
				setMessage(MSG.WP_pageStatus_warning, IMessageProvider.WARNING);
				setPageComplete(true);
			} else {
				setPageComplete(true);
			}
		}
	}

	public ModelChange getModelChanges() {
		return changes;
	}

	/**
	 * Any selection the user makes drops the navigation highlight and redraws the element that had
	 * it; navigation detaches this listener while it selects, so its own highlight survives.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		if(simulate_focus_for_this_element != null) {
			Object old = simulate_focus_for_this_element;
			simulate_focus_for_this_element = null;
			tree.refresh(old, true);
		}
		updateApplyToSameStrEnablement();
	}
	
	/**
	 * Enabled only when the first selected row is a parameter with several candidate keys and one
	 * of them already chosen.
	 */
	private void updateApplyToSameStrEnablement() {
		ISelection sel = tree.getSelection();
		boolean en = false;
		if(sel instanceof StructuredSelection) {
			Object obj = ((StructuredSelection)sel).getFirstElement();
			if(obj instanceof TestParameterModelChange) {
				TestParameterModelChange mc = (TestParameterModelChange)obj;
				if(mc.getStatus().getCode()==ChangeStatusCode.ManyKeyFoundForString && mc.getKey()!=null) {
					en = true;
				}
			}
		}
		ti_apply_choice_to_same_str.setEnabled(en);
	}

	/**
	 * Toggling a box applies the same state to the node and all its children. The root's check
	 * state is then updated, and the page is revalidated, refreshed and re-evaluated.
	 */
	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		ModelChange mc = (ModelChange)event.getElement();
		CheckState st = event.getChecked() ? CheckState.Checked : CheckState.Unchecked;
		mc.setCheckState(st);
		mc.setChildrenChecked(event.getChecked());
		changes.updateCheckState();
		validate();
		tree.refresh();
		checkPageComplete(true);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src==ti_collapse_all) {
			tree.collapseAll();
		} else if(src==ti_expand_all) {
			tree.expandAll();
		} else if(src==ti_next_error) {
			doGotoNextError();
		} else if(src==ti_prev_error) {
			doGotoPrevError();
		} else if(src==tif_filter_loc_str_not_found) {
			doUpdateFilter();
		} else if(src==ti_apply_choice_to_same_str) {
			doApplyChoiceToSameStr();
		} else {
			// Every toolbar item registered with this listener must be handled here; any other
			// source stops with an Error.
			throw new Error("unhandled src: " +src); //$NON-NLS-1$
		}
	}
	
	/**
	 * Searches outward from the selection: first the selected node's own subtree, then each
	 * ancestor's children after the branch just left. For a selected B among [B, C] under A, this
	 * checks B's subtree, then C and its subtree, then A's later siblings. If nothing is found, it
	 * wraps to the first error from the root, and it beeps when there is no error at all.
	 */
	private void doGotoNextError() {
		ISelection s = tree.getSelection();
		if(s instanceof StructuredSelection) {
			Object e = ((StructuredSelection)s).getFirstElement();
			ModelChange c=null;
			if(e != null) {
				ModelChange p = (ModelChange)e, last_child = null;
				while(p!=null) {
					if( (c=getNextError(p, last_child)) != null ) {
						break;
					}
					last_child = p;
					p = p.getParent();
				}
			}
			if(c==null) {
				c = getNextError(changes, null);
			}
			if(c!=null) {
				Object old = simulate_focus_for_this_element;
				simulate_focus_for_this_element = c;
				// The listener is removed while selecting, so that selectionChanged does not clear
				// the highlight just set. Both the new and the previous element are refreshed so
				// that only the new one is painted.
				tree.removeSelectionChangedListener(this);
				tree.setSelection(new StructuredSelection(c), true);
				tree.getTree().setFocus();
				tree.getTree().forceFocus();
				tree.refresh(c, true);
				tree.refresh(old, true);
				tree.addSelectionChangedListener(this);
				return;
			}
		}
		tree.getTree().getDisplay().beep();
	}
	
	/**
	 * Walks the children after start_at, or all of them when it is null, and returns the first
	 * level-3 node. Inside each child, an error in its subtree is returned before the child
	 * itself.
	 */
	private ModelChange getNextError(ModelChange from, ModelChange start_at) {
		if(from.hasChildren()) {
			List<ModelChange> children = from.getChildren();
			int index = start_at==null ? 0 : children.indexOf(start_at)+1; 
			for(int i=index; i<children.size(); i++) {
				ModelChange c = children.get(i);
				ModelChange cc;
				if((cc=getNextError(c, null)) != null) {
					return cc;
				}
				if(c.getStatus().getLevel() == 3) {
					return c;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike the forward search, this starts at the selection's parent and looks only at earlier
	 * siblings and their subtrees, then moves up through each ancestor. If nothing is found, it
	 * wraps to the last error from the root, and it beeps when none exists.
	 */
	private void doGotoPrevError() {
		ISelection s = tree.getSelection();
		if(s instanceof StructuredSelection) {
			Object e = ((StructuredSelection)s).getFirstElement();
			ModelChange c=null;
			if(e != null) {
				ModelChange p = (ModelChange)e, last_child = p;
				p = p.getParent();
				while(p!=null) {
					if( (c=getPrevError(p, last_child)) != null ) {
						break;
					}
					last_child = p;
					p = p.getParent();
				}
			}
			if(c==null) {
				c = getPrevError(changes, null);
			}
			if(c!=null) {
				Object old = simulate_focus_for_this_element;
				simulate_focus_for_this_element = c;
				tree.removeSelectionChangedListener(this);
				tree.setSelection(new StructuredSelection(c), true);
				tree.getTree().forceFocus();
				tree.refresh(c, true);
				tree.refresh(old, true);
				tree.addSelectionChangedListener(this);
				return;
			}
		}
		tree.getTree().getDisplay().beep();
	}
	
	/**
	 * Mirrors getNextError in reverse, starting from the last child or from the child just before
	 * start_at. An error in a child's subtree is still returned before the child itself.
	 */
	private ModelChange getPrevError(ModelChange parent, ModelChange start_at) {
		if(parent.hasChildren()) {
			List<ModelChange> children = parent.getChildren();
			int index = start_at==null ? children.size()-1 : children.indexOf(start_at)-1;
			for(int i=index; i>=0; i--) {
				ModelChange c = children.get(i);
				ModelChange cc;
				if((cc=getPrevError(c, null)) != null) {
					return cc;
				}
				if(c.getStatus().getLevel() == 3) {
					return c;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Replaces the viewer's filters with either the single level-1 filter or none, depending on
	 * the toggle.
	 */
	private void doUpdateFilter() {
		if(tif_filter_loc_str_not_found.getSelection()) {
			tree.setFilters(new ViewerFilter[] { new InfoViewerFilter() });
		} else {
			tree.setFilters(new ViewerFilter[0]);
		}
	}
	
	/**
	 * Relies on the button being enabled only when the first selected row is a parameter change
	 * with a chosen key. That key is copied to every other parameter that has several candidates,
	 * no key yet and the same value; keys already chosen are left alone.
	 */
	private void doApplyChoiceToSameStr() {
		ISelection sel = tree.getSelection();
		if(sel==null) return;
		final TestParameterModelChange mc = (TestParameterModelChange)((StructuredSelection)sel).getFirstElement();
		final String key = mc.getKey();
		final String str = (String)mc.getModel().getVal();
		// A one-element array lets the anonymous visitor report a change, since it cannot assign
		// to a local variable of this method.
		final boolean[] chg = new boolean[1];
		changes.visit(new IModelChangeVisitor() {
			@Override
			public boolean visit(ModelChange c) {
				if(c instanceof TestParameterModelChange && c!=mc) {
					TestParameterModelChange l = (TestParameterModelChange)c;
					if(l.getStatus().getCode()==ChangeStatusCode.ManyKeyFoundForString && l.getKey()==null) {
						if(Toolkit.Equals(str, l.getModel().getVal())) {
							l.setKey(key);
							chg[0] = true;
						}
					}
				}
				return true;
			}
		});
		// The model is revalidated and the tree refreshed only when at least one key was actually
		// assigned.
		if(chg[0]) {
			validate();
			changes.updateCheckState();
			tree.refresh();
			checkPageComplete(true);
		}
	}
}
