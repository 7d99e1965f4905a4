/*
 * Builds and refreshes the editor details panel for one recorded Citrix window. It shows the
 * window's title, id, bounds and parent, its synchronisation checkboxes, a preview, and read-only
 * Win32 style flags. doLayoutOrRefresh creates the widgets once when do_layout is true, then fills
 * them from the given window on every call. curr_window_ is cleared at the start and set only at
 * the end, so listeners fired while the widgets are being filled do nothing. Title edits are
 * checked as a regular expression when flag 32 is set and reach the model through a 200 ms timer
 * that merges quick keystrokes, while the "FitScreen" preference is kept in step with the preview
 * checkbox.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Registers itself as a plugin preference listener when the layout is built, and unregisters when
 * the preview composite is disposed.
 */
public class CitrixLayoutWindow extends AbstractCitrixLayout implements Preferences.IPropertyChangeListener 
{
	/**
	 * Window currently shown. It is null while a refresh is running, and every listener returns
	 * early on null, so values set programmatically during a refresh are never written back to the
	 * model.
	 */
	private CitrixWindow curr_window_;
	private Button cbx_vp_use_reg_exp_;
	private Text txt_title_;
	private Label img_vp_error_;
	private Hyperlink txt_vp_error_;
	private ISharedImages shared_images_;
	/**
	 * Timer for the pending delayed caption update. Each keystroke replaces it, so at most one
	 * update is scheduled at a time.
	 */
	private Timer timer_;
	private Label lbl_id_, lbl_bounds_,
	              lbl_hd_parent_;
	private Hyperlink lbl_parent_;
	private Button btn_firstPart;
	private Button btn_prevPart, btn_nextPart, btn_lastPart;
	private Button btn_sShot;
	/**
	 * Synchronisation checkboxes for flag bits 1, 2, 4, 8 and 16, in that order.
	 */
	private Button bsy_x, bsy_y, bsy_w, bsy_h, bsy_title;
	private Button bws_popup_, bws_child_, bws_minimize_, 
	   bws_visible_, bws_disabled_, bws_clipsibling_, 
	   bws_clipchildren_, bws_maximize_;
	private Button bws_border_, bws_dlgframe_, bws_vscroll_, bws_hscroll_, 
	   bws_sysmenu_, bws_thickframe_, bws_group_, bws_tabstop_;
	private Button bes_dlgmodalframe_, bes_noparentnotify_, 
	   bes_topmost_, bes_acceptiles, bes_transparent_;
	private Button bes_mdichild_, bes_toolwindow_, bes_windowedge_, 
	   bes_clientedge_, bes_contexthelp_, bes_right_;
	private Button bes_rtlreading_, bes_leftscrollbar_, bes_controlparent_, 
	   bes_staticedge_, bes_appwindow_;

	/**
	 * Preview of the window on the session screen. Its screen width and height are also used when
	 * looking up the window's screenshot.
	 */
	private WindowViewer viewer_;
	private Button fit_to_widget_;
	
	/**
	 * On a layout pass, builds every widget under getDetails() and then fills them. On a refresh
	 * pass, only fills the existing widgets, so the first call must have do_layout true or the
	 * widget fields are still null.
	 */
	public void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		// The cast throws ClassCastException if obj is not a CitrixWindow.
		CitrixWindow window = (CitrixWindow)obj;
		// Cleared first so that setText and setSelection calls below, which trigger listeners, are
		// ignored by them.
		curr_window_ = null;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory();
		if (do_layout)
		{
			factory.createHeadingLabel(parent, 
				RES("LAY_WINDOW_HEADING"));		
			Composite attrs = factory.createComposite(parent);
			attrs.setLayout(new GridLayout(2, false));
			attrs.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(attrs);
			Group grp = new Group(attrs, SWT.NONE);
			grp.setLayout(new GridLayout(2, false));
			GridData gdGrp = new GridData(GridData.FILL_HORIZONTAL);
			gdGrp.horizontalSpan = 2;
			grp.setLayoutData(gdGrp);
			grp.setForeground(factory.getForegroundColor());
			grp.setBackground(factory.getBackgroundColor());
			factory.paintBordersFor(grp);
			factory.createLabel(grp, 
					RES("LAY_WINDOW_TITLE_LABEL"));
			txt_title_ = factory.createText(grp, "");
			txt_title_.setLayoutData(newGridDataGFH());
			txt_title_.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					// A null window means a refresh is filling the field, not the user typing.
					if (curr_window_ == null)
						return;
					// 32: title is matched as a regular expression
					if (curr_window_.isWinSynchronisationFlags(32))
						validateVPRegExp(curr_window_, false);
					// Pushes the caption to the model after a short delay instead of on every
					// character.
					updateNodeLabel();
				}
			});
			Composite regexpComp = factory.createComposite(grp);
			GridLayout gl = new GridLayout(3, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			regexpComp.setLayout(gl);
			GridData gdRegexp = new GridData(GridData.FILL_HORIZONTAL);
			gdRegexp.horizontalSpan = 2;
			regexpComp.setLayoutData(gdRegexp);
			img_vp_error_ = factory.createLabel(regexpComp, "");
			img_vp_error_.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
			// Clicking the error link compiles the window's stored caption again and moves the
			// caret to the reported error position. A negative index means the exception gave no
			// position, so the caret is left alone.
			IHyperlinkListener hl_error = new IHyperlinkListener()
			{
				public void linkActivated(HyperlinkEvent e)
				{
					if (curr_window_ == null)
						return;
					try
					{
						Pattern.compile(curr_window_.getCaption());
					}
					catch (PatternSyntaxException ex)
					{
						int index = ex.getIndex();
						if (index < 0)
							return;
						txt_title_.setFocus();
						txt_title_.setSelection(index);
					}
				}
				public void linkEntered(HyperlinkEvent e) {}
				public void linkExited(HyperlinkEvent e) {}			
			};
			txt_vp_error_ = factory.createHyperlink(regexpComp, "", false, hl_error);
			txt_vp_error_.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			cbx_vp_use_reg_exp_ = factory.createButton(regexpComp, 
				RES("LAY_WINDOW_USE_REG_EXP_LABEL"), SWT.CHECK);
			// Toggling the checkbox sets or clears flag 32 and then validates with focus enabled,
			// so a title that just became invalid gets the caret placed at the error.
			cbx_vp_use_reg_exp_.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					if (cbx_vp_use_reg_exp_.getSelection())
						curr_window_.addWinSynchronisationFlags(32);
					else
						curr_window_.removeWinSynchronisationFlags(32);
					validateVPRegExp(curr_window_, true);
					objectChanged(null);
				}
			});
			// Two empty labels fill one whole row of the two-column grid as a spacer.
			factory.createLabel(attrs, "");
			factory.createLabel(attrs, "");
			factory.createLabel(attrs, 
					RES("LAY_WINDOW_ID_LABEL"));
			lbl_id_ = factory.createLabel(attrs, "");
			lbl_id_.setLayoutData(newGridDataGFH());
			factory.createLabel(attrs, 
					RES("LAY_WINDOW_BOUNDS_LABEL"));
			lbl_bounds_ = factory.createLabel(attrs, "");
			lbl_bounds_.setLayoutData(newGridDataGFH());
			Composite csy = factory.createComposite(attrs);
			gl = new GridLayout(6, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			csy.setLayout(gl);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			csy.setLayoutData(gd);
			factory.createLabel(csy, RES("LAY_WINDOW_SYNCHRO_LABEL"));
			bsy_x = factory.createButton(csy, RES("LAY_WINDOW_SYNCHRO_POS_X"), SWT.CHECK);
			bsy_y = factory.createButton(csy, RES("LAY_WINDOW_SYNCHRO_POS_Y"), SWT.CHECK);
			bsy_w = factory.createButton(csy, RES("LAY_WINDOW_SYNCHRO_WIDTH"), SWT.CHECK);
			bsy_h = factory.createButton(csy, RES("LAY_WINDOW_SYNCHRO_HEIGHT"), SWT.CHECK);
			bsy_title = factory.createButton(csy, RES("LAY_WINDOW_SYNCHRO_TITLE"), SWT.CHECK);
			// One listener serves all five checkboxes and maps the source button to its flag bit.
			// For example, clicking bsy_w on adds 4, and clicking it off removes 4.
			SelectionListener sylis = new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					Object src = e.getSource();
					int sync_flag = 0;
					// synchronisation flags: 1 = x, 2 = y, 4 = width, 8 = height, 16 = title
					if (src == bsy_x)
						sync_flag = 1;
					else if (src == bsy_y)
						sync_flag = 2;
					else if (src == bsy_w)
						sync_flag = 4;
					else if (src == bsy_h)
						sync_flag = 8;
					else if (src == bsy_title)
						sync_flag = 16;
					// If the source matched no button, sync_flag stays 0 and the add or remove
					// call gets 0.
					if (((Button)src).getSelection())
						curr_window_.addWinSynchronisationFlags(sync_flag);
					else
						curr_window_.removeWinSynchronisationFlags(sync_flag);
					objectChanged(null);
				}
			};
			bsy_x.addSelectionListener(sylis);
			bsy_y.addSelectionListener(sylis);
			bsy_w.addSelectionListener(sylis);
			bsy_h.addSelectionListener(sylis);
			bsy_title.addSelectionListener(sylis);
			lbl_hd_parent_ = factory.createLabel(attrs,
					RES("LAY_WINDOW_PARENT_LABEL"));
			// The parent link selects the parent window's node in the tree. It does nothing when
			// there is no parent.
			IHyperlinkListener hl = new IHyperlinkListener()
			{
				public void linkActivated(HyperlinkEvent e)
				{
					if (curr_window_ == null || curr_window_.getParentWindow() == null)
						return;
					CitrixWindow parent = curr_window_.getParentWindow();
					SelectNodeInTree(parent);
				}
				public void linkEntered(HyperlinkEvent e) {}
				public void linkExited(HyperlinkEvent e) {}			
			};
			lbl_parent_ = factory.createHyperlink(attrs, "", false, hl);
			Composite browse = factory.createComposite(attrs);
			// Seven columns: the label, first, previous, next and last buttons, a filler label,
			// and the screenshot button.
			gl = new GridLayout(7, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			browse.setLayout(gl);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			browse.setLayoutData(gd);
			factory.createLabel(browse, RES("LAY_WINDOW_BROWSE_SAME_EVENTS_LABEL")); //$NON-NLS-1$
			// The four navigation buttons step through the other parts of the same window's
			// events, as returned by the window model, and select the found part in the tree.
			btn_firstPart = factory.createButton(browse, "", SWT.PUSH);
			btn_firstPart.setImage(UiCitrixPlugin.getResourceImage("elcl16/", "first_item.gif"));
			btn_firstPart.setToolTipText(RES("LAY_WINDOW_GOTO_FIRST_SAME_WIN_EVENTS_TOOLTIP"));
			btn_firstPart.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					CitrixWindow win = curr_window_.getWinFirstPart();
					if (win != null)
						SelectNodeInTree(win);
				}
			});

			btn_prevPart = factory.createButton(browse, "", SWT.PUSH);
			btn_prevPart.setImage(UiCitrixPlugin.getResourceImage("elcl16/", "prev_item.gif"));
			btn_prevPart.setToolTipText(RES("LAY_WINDOW_GOTO_PREV_SAME_WIN_EVENTS_TOOLTIP"));
			btn_prevPart.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					CitrixWindow win = curr_window_.getWinPrevPart();
					if (win != null)
						SelectNodeInTree(win);
				}
			});

			btn_nextPart = factory.createButton(browse, "", SWT.PUSH);
			btn_nextPart.setImage(UiCitrixPlugin.getResourceImage("elcl16/", "next_item.gif"));
			btn_nextPart.setToolTipText(RES("LAY_WINDOW_GOTO_NEXT_SAME_WIN_EVENTS_TOOLTIP"));
			btn_nextPart.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					CitrixWindow win = curr_window_.getWinNextPart();
					if (win != null)
						SelectNodeInTree(win);
				}
			});

			btn_lastPart = factory.createButton(browse, "", SWT.PUSH);
			btn_lastPart.setImage(UiCitrixPlugin.getResourceImage("elcl16/", "last_item.gif"));
			btn_lastPart.setToolTipText(RES("LAY_WINDOW_GOTO_LAST_SAME_WIN_EVENTS_TOOLTIP"));
			btn_lastPart.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					CitrixWindow win = curr_window_.getWinLastPart();
					if (win != null)
						SelectNodeInTree(win);
				}
			});
			// The filler grabs the spare width and pushes the screenshot button to the right edge.
			Label lbl = factory.createLabel(browse, "");
			lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			btn_sShot = factory.createButton(browse, "", SWT.PUSH);
			btn_sShot.setImage(UiCitrixPlugin.getResourceImage("elcl16/", "screenshot.gif"));
			btn_sShot.setToolTipText(RES("LAY_WINDOW_GOTO_WINDOWS_SCREENSHOT"));
			btn_sShot.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (curr_window_ == null)
						return;
					// Uses the preview's current screen size, which a refresh sets from the
					// session resolution.
					CitrixScreenshot cs = curr_window_.getWindowScreenshot(curr_window_, viewer_.getScreenWidth(), viewer_.getScreenHeight(), false);
					if (cs != null)
						SelectNodeInTree(cs);
				}
			});			
			factory.createLabel(parent, "");
			CTabFolder windowFolder = CreateCTabFolder(factory, parent);
			windowFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			CTabItem tab = new CTabItem(windowFolder, SWT.NONE);
			tab.setText(RES("LAY_WINDOW_PREVIEW_HEADING"));
			windowFolder.setSelection(tab);
			Composite previewComp = factory.createComposite(windowFolder);
			tab.setControl(previewComp);
			GridLayout lay = new GridLayout(2, false);
			lay.marginWidth = 0;
			previewComp.setLayout(lay);
			previewComp.setLayoutData(newGridDataGFH());
			Label previewLbl = factory.createHeadingLabel(previewComp, "");
			previewLbl.setLayoutData(newGridDataGFH());
			// Paired with the dispose listener below, so this instance stops receiving preference
			// events once the panel is gone.
			CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
			previewComp.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(CitrixLayoutWindow.this);
				}
			});
			fit_to_widget_ = factory.createButton(previewComp, RES("LAY_MOUSE_SEQUENCE_FIT_TO_WIDGET"), SWT.CHECK);			
			// Initial state comes from the "FitScreen" preference. Toggling it updates the
			// preview, scrolls to the current mouse position and stores the preference.
			fit_to_widget_.setSelection(PreferenceCst.GetBoolean("FitScreen"));
			fit_to_widget_.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					boolean fit = fit_to_widget_.getSelection();
					viewer_.setFitToWidget(fit);
					viewer_.ensureVisibleCurrentMouse();
					PreferenceCst.SetBoolean("FitScreen", fit);
				}
			});
			// Clicking an object in the preview selects that object's node in the test tree.
			viewer_ = new WindowViewer(previewComp, SWT.BORDER, -1)
			{
				protected void objectIsClicked(Object obj)
				{
					SelectNodeInTree(obj);
				}
			};
			viewer_.setBackground(factory.getBackgroundColor());
			viewer_.setForeground(factory.getForegroundColor());
			viewer_.setFitToWidget(fit_to_widget_.getSelection());
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			viewer_.setLayoutData(gd);
			tab = new CTabItem(windowFolder, SWT.NONE);
			tab.setText(RES("LAY_WINDOW_STYLE_GROUP"));
			Composite styleComp = factory.createComposite(windowFolder);
			tab.setControl(styleComp);
			styleComp.setLayout(new GridLayout(1, false));
			styleComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			factory.createLabel(styleComp, RES("LAY_WINDOW_STYLE_TEXT"));
			Composite styleCompClassic = factory.createComposite(styleComp);
			styleCompClassic.setLayout(new GridLayout(3, true));
			// style checkboxes are read-only: undo the user's toggle
			SelectionListener bws_lis = new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Button b = (Button)e.getSource();
					b.setSelection(!b.getSelection());
				}
			};
			// Sixteen classic style checkboxes fill a three-column equal-width grid. The labels
			// are plain style names passed straight to the button.
			bws_popup_ = createCheck(factory, styleCompClassic, bws_lis, "POPUP"); //$NON-NLS-1$
			bws_child_ = createCheck(factory, styleCompClassic, bws_lis, "CHILD"); //$NON-NLS-1$
			bws_minimize_ = createCheck(factory, styleCompClassic, bws_lis, "MINIMIZE"); //$NON-NLS-1$
			bws_visible_ = createCheck(factory, styleCompClassic, bws_lis, "VISIBLE"); //$NON-NLS-1$
			bws_disabled_ = createCheck(factory, styleCompClassic, bws_lis, "DISABLED"); //$NON-NLS-1$
			bws_clipsibling_ = createCheck(factory, styleCompClassic, bws_lis, "CLIPSIBLINGS"); //$NON-NLS-1$
			bws_clipchildren_ = createCheck(factory, styleCompClassic, bws_lis, "CLIPCHILDREN"); //$NON-NLS-1$
			bws_maximize_ = createCheck(factory, styleCompClassic, bws_lis, "MAXIMIZE"); //$NON-NLS-1$
			bws_border_ = createCheck(factory, styleCompClassic, bws_lis, "BORDER"); //$NON-NLS-1$
			bws_dlgframe_ = createCheck(factory, styleCompClassic, bws_lis, "DLGFRAME"); //$NON-NLS-1$
			bws_vscroll_ = createCheck(factory, styleCompClassic, bws_lis, "VSCROLL"); //$NON-NLS-1$
			bws_hscroll_ = createCheck(factory, styleCompClassic, bws_lis, "HSCROLL"); //$NON-NLS-1$
			bws_sysmenu_ = createCheck(factory, styleCompClassic, bws_lis, "SYSMENU"); //$NON-NLS-1$
			bws_thickframe_ = createCheck(factory, styleCompClassic, bws_lis, "THICKFRAME"); //$NON-NLS-1$
			bws_group_ = createCheck(factory, styleCompClassic, bws_lis, "GROUP or MINIMIZEBOX"); //$NON-NLS-1$
			bws_tabstop_ = createCheck(factory, styleCompClassic, bws_lis, "TABSTOP or MAXIMIZEBOX"); //$NON-NLS-1$
			// extended styles
			SelectionListener bes_lis = new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Button b = (Button)e.getSource();
					b.setSelection(!b.getSelection());
				}
			};
			// Extended style checkboxes go into the same grid and continue after the classic ones.
			bes_dlgmodalframe_ = createCheck(factory, styleCompClassic, bes_lis, "DLGMODALFRAME"); //$NON-NLS-1$
            bes_noparentnotify_ = createCheck(factory, styleCompClassic, bes_lis, "NOPARENTNOTIFY"); //$NON-NLS-1$
            bes_topmost_ = createCheck(factory, styleCompClassic, bes_lis, "TOPMOST"); //$NON-NLS-1$
            bes_acceptiles = createCheck(factory, styleCompClassic, bes_lis, "ACCEPTFILES"); //$NON-NLS-1$
            bes_transparent_ = createCheck(factory, styleCompClassic, bes_lis, "TRANSPARENT"); //$NON-NLS-1$
            bes_mdichild_ = createCheck(factory, styleCompClassic, bes_lis, "MDICHILD"); //$NON-NLS-1$
            bes_toolwindow_ = createCheck(factory, styleCompClassic, bes_lis, "TOOLWINDOW"); //$NON-NLS-1$
            bes_windowedge_ = createCheck(factory, styleCompClassic, bes_lis, "WINDOWEDGE"); //$NON-NLS-1$
            bes_clientedge_ = createCheck(factory, styleCompClassic, bes_lis, "CLIENTEDGE"); //$NON-NLS-1$
            bes_contexthelp_ = createCheck(factory, styleCompClassic, bes_lis, "CONTEXTHELP"); //$NON-NLS-1$
            bes_right_ = createCheck(factory, styleCompClassic, bes_lis, "RIGHT"); //$NON-NLS-1$
            bes_rtlreading_ = createCheck(factory, styleCompClassic, bes_lis, "RTLREADING"); //$NON-NLS-1$
            bes_leftscrollbar_ = createCheck(factory, styleCompClassic, bes_lis, "LEFTSCROLLBAR"); //$NON-NLS-1$
            bes_controlparent_ = createCheck(factory, styleCompClassic, bes_lis, "CONTROLPARENT"); //$NON-NLS-1$
            bes_staticedge_ = createCheck(factory, styleCompClassic, bes_lis, "STATICEDGE"); //$NON-NLS-1$
            bes_appwindow_ = createCheck(factory, styleCompClassic, bes_lis, "APPWINDOW"); //$NON-NLS-1$
		}
		// Refresh part, run on every call. It sets the regexp checkbox before the title, so the
		// title's modify listener (still inactive here) and the validation below see the right
		// flag.
		cbx_vp_use_reg_exp_.setSelection(window.isWinSynchronisationFlags(32));
		txt_title_.setText(NotNull(window.getCaption()));
		// Shows or hides the regexp error for the new window, and places the caret on an error if
		// there is one.
		validateVPRegExp(window, true);
		txt_vp_error_.redraw();
		lbl_id_.setText(Integer.toString(window.getWinId()));
		// Arguments in x, y, width, height order for the bounds message.
		Object[] marg = { new Integer(window.getPosX()), 
				new Integer(window.getPosY()),
				new Integer(window.getWidth()),
				new Integer(window.getHeight()) };
		lbl_bounds_.setText(RES("LAY_WINDOW_BOUNDS", 
				marg));
		// The parent link shows the parent's label, and its heading is enabled only when a parent
		// exists.
		CitrixWindow wparent = window.getParentWindow();
		if (wparent != null)
		{
			Object marg2[] = { NotNull(wparent.getCitrixLabel()) };
			lbl_parent_.setText(RES("LAY_WINDOW_PARENT", marg2));
			lbl_hd_parent_.setEnabled(true);
		}
		else
		{
			lbl_parent_.setText("");
			lbl_hd_parent_.setEnabled(false);
		}
		// The screenshot button is enabled only if a screenshot for this window is found.
		btn_sShot.setEnabled(window.getWindowScreenshot(window, viewer_.getScreenWidth(), viewer_.getScreenHeight(), false) != null);
        btn_prevPart.setEnabled(window.getWinPrevPart() != null);
        btn_nextPart.setEnabled(window.getWinNextPart() != null);
        // First and last follow previous and next, because a previous part implies a first part
        // and a next part implies a last part.
        btn_firstPart.setEnabled(btn_prevPart.isEnabled());
        btn_lastPart.setEnabled(btn_nextPart.isEnabled());
		// Win32 window style bits
		int style = window.getWinStyle();
		// Tests each bit against zero rather than against a positive number, because 0x80000000 is
		// negative as a Java int. For example, style 0x90000000 ticks POPUP and VISIBLE only.
		bws_popup_.setSelection((style & 0x80000000) != 0);
		bws_child_.setSelection((style & 0x40000000) != 0);
		bws_minimize_.setSelection((style & 0x20000000) != 0);
		bws_visible_.setSelection((style & 0x10000000) != 0);
		bws_disabled_.setSelection((style & 0x8000000) != 0);
		bws_clipsibling_.setSelection((style & 0x4000000) != 0);
		bws_clipchildren_.setSelection((style & 0x2000000) != 0);
		bws_maximize_.setSelection((style & 0x1000000) != 0);
		bws_border_.setSelection((style & 0x800000) != 0);
		bws_dlgframe_.setSelection((style & 0x400000) != 0);
		bws_vscroll_.setSelection((style & 0x200000) != 0);
		bws_hscroll_.setSelection((style & 0x100000) != 0);
		bws_sysmenu_.setSelection((style & 0x80000) != 0);
		bws_thickframe_.setSelection((style & 0x40000) != 0);
		bws_group_.setSelection((style & 0x20000) != 0); // same bit as WS_MINIMIZEBOX
		bws_tabstop_.setSelection((style & 0x10000) != 0); // same bit as WS_MAXIMIZEBOX
		// extended styles
		style = window.getWinExtStyle();
		bes_dlgmodalframe_.setSelection((style & 0x1) != 0);
		bes_noparentnotify_.setSelection((style & 0x4) != 0);
		bes_topmost_.setSelection((style & 0x8) != 0);
		bes_acceptiles.setSelection((style & 0x10) != 0);
		bes_transparent_.setSelection((style & 0x20) != 0);
		bes_mdichild_.setSelection((style & 0x40) != 0);
		bes_toolwindow_.setSelection((style & 0x80) != 0);
		bes_windowedge_.setSelection((style & 0x100) != 0);
		bes_clientedge_.setSelection((style & 0x200) != 0);
		bes_contexthelp_.setSelection((style & 0x400) != 0);
		bes_right_.setSelection((style & 0x1000) != 0);
		bes_rtlreading_.setSelection((style & 0x2000) != 0);
		bes_leftscrollbar_.setSelection((style & 0x4000) != 0);
		bes_controlparent_.setSelection((style & 0x10000) != 0);
		bes_staticedge_.setSelection((style & 0x20000) != 0);
		bes_appwindow_.setSelection((style & 0x40000) != 0);
		// Lays out again because the parent link text, and so its width, may have changed.
		lbl_parent_.getParent().layout();
		lbl_parent_.getParent().redraw();
		bsy_x.setSelection(window.isWinSynchronisationFlags(1));
		bsy_y.setSelection(window.isWinSynchronisationFlags(2));
		bsy_w.setSelection(window.isWinSynchronisationFlags(4));
		bsy_h.setSelection(window.isWinSynchronisationFlags(8));
		bsy_title.setSelection(window.isWinSynchronisationFlags(16));
		if (window != null)
		{
			// Takes the screen size from the session login node. If there is no node, or either
			// resolution is 0, it falls back to 1024x768. For example, a login with 1280x0 gives
			// 1024x768.
			CitrixSessionLogin log = CitrixBlock.getCitrixLoginNode(window);
			int sw = 0, sh = 0;
			if (log != null)
			{
				sw = log.getSessionHorizontalResolution();
				sh = log.getSessionVerticalResolution();
			}
			if (sw == 0 || sh == 0)
			{
				sw = 1024;
				sh = 768;
			}
			viewer_.setScreenSize(sw, sh);
			// Adds a 15-pixel margin on each side. For 1024x768 the view bounds passed are -15,
			// -15, 1039, 783.
			int mx = 15, my = 15;
			viewer_.setViewBounds(-mx, -my, sw + mx, sh + my);
			viewer_.setWindow(window);			
			viewer_.redraw();
		}
		else
		{
			viewer_.setWindow(null);
			viewer_.redraw();
		}
		// Set last, so listeners act only on user changes made after the refresh has finished.
		curr_window_ = window;
	}

	/**
	 * Creates a check button with the given text and attaches the shared listener.
	 */
	private Button createCheck(LoadTestWidgetFactory factory, Composite parent,
			SelectionListener lis,
			String title)
	{
		Button btn = factory.createButton(parent, title, SWT.CHECK);
		btn.addSelectionListener(lis);
		return btn;
	}

	/**
	 * Delegates to the inherited search, limited to CitrixWindow nodes, starting from the current
	 * window, with the previous, next and done message keys.
	 */
	protected void navigateTo(boolean goto_next)
	{
		navigateTo(goto_next, 
			curr_window_, CitrixWindow.class,
				"LAY_SEARCH_PREV_MSG",
				"LAY_SEARCH_NEXT_MSG",
				"LAY_SEARCH_DONE_MSG");			
	}

	/**
	 * Reacts only to "FitScreen". In SWT, setSelection does not fire a selection event, so this
	 * does not call the checkbox listener back.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event)
	{
		if ("FitScreen".equals(event.getProperty()))
		{
			boolean fit = PreferenceCst.GetBoolean("FitScreen");
			fit_to_widget_.setSelection(fit);
			viewer_.setFitToWidget(fit);
		}
	}

	/**
	 * Debounces caption edits. It cancels any pending timer and schedules a new task in 200 ms, so
	 * typing "abc" quickly leads to a single update with "abc". The window and text are captured
	 * now, so a later refresh to another window does not redirect the update.
	 */
	private void updateNodeLabel()
	{
		if (timer_ != null)
			timer_.cancel();
		final Timer timer = new Timer();
		timer_ = timer;
		final CitrixWindow window = curr_window_;
		final String caption = txt_title_.getText();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				// The timer runs on its own thread, and asyncExec moves the model and tree work
				// onto the display thread.
				txt_title_.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						// Clears the field only if no newer timer has replaced this one in the
						// meantime.
						if (timer_ == timer)
							timer_ = null;
						ArrayList modified = new ArrayList();
						// changeCaption fills the list with the elements it changed. Each one is
						// marked modified in the editor and redrawn in the tree, and each must be
						// a CBActionElement or the cast fails.
						window.changeCaption(caption, modified);
                        objectChanged(null);
						TestEditor editor = getTestEditor();
                        TreeViewer tree = editor.getForm().getTreeSection().getTreeView();
						Iterator I = modified.iterator();
						while (I.hasNext())
						{
							Object element = I.next();
							ModelStateManager.setStatusModified((CBActionElement)element, null, editor);
							tree.update(element, null);
						}
					}
				});
			}
		};
		timer_.schedule(task, 200 );
	}
    
    /**
     * Validates the title text box only when flag 32 is set. Otherwise error stays null and any
     * shown error is cleared. When the exception gives an index of 0 or more, the message includes
     * that position, and a negative index uses the generic message.
     */
    private void validateVPRegExp(CitrixWindow win, boolean set_focus_on_error)
    {
    	if (win == null)
    		return;
    	String error = null;
    	int index = -1;
        if (win.isWinSynchronisationFlags(32))
        {
            try 
            {
                Pattern.compile(txt_title_.getText());
            }
            catch (PatternSyntaxException e)
            {
                index = e.getIndex();
                if (index >= 0)
                {
                    Object[] args = { new Integer(e.getIndex()) };
                    error = RES("LAY_WINDOW_VP_INVALID_REG_EXP_INDEX", args); //$NON-NLS-1$
                }
                else
                    error = RES("LAY_WINDOW_VP_INVALID_REG_EXP"); //$NON-NLS-1$
            }
        }
        if (error != null)
        {
        	// The error icon is fetched from the workbench shared images only when none is set
        	// yet.
        	if (img_vp_error_.getImage() == null)
        	{
	        	shared_images_ = UiCitrixPlugin.getDefault().getWorkbench().getSharedImages();
	            img_vp_error_.setImage(shared_images_.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
        	}
            txt_vp_error_.setText(error);
            txt_vp_error_.setVisible(true);
            // The modify listener passes false, so typing never makes the caret jump. Toggling the
            // checkbox or a refresh passes true, and then the caret is put on the error position.
            if (set_focus_on_error && index >= 0)
            {
                txt_title_.setFocus();
                txt_title_.setSelection(index);
            }
        }
        else
        {
        	img_vp_error_.setImage(null);
            txt_vp_error_.setText(""); //$NON-NLS-1$
            txt_vp_error_.setVisible(false);
        }
        // Lays out again because the error icon and hyperlink change size and visibility.
        img_vp_error_.getParent().layout();
    }	
}
