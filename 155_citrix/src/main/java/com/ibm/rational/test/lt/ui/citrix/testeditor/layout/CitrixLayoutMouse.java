/*
 * Builds and refreshes the details panel for one recorded mouse action. The panel holds an
 * event-type combo, X/Y position fields, button check boxes, a preview viewer and a settings tab
 * with think time, response time and breakpoint widgets. doLayoutOrRefresh creates the widgets
 * only when do_layout is true, and on every call loads the given mouse into them. curr_mouse_ is
 * cleared at the start and set only at the end, so listeners fired during the refresh return early
 * instead of writing back into the model. Edits in the widgets change curr_mouse_, refresh its
 * tree node and report objectChanged, while propertyChange keeps the fit-to-widget check box in
 * step with the shared "FitScreen" preference.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CitrixLayoutMouse extends AbstractCitrixLayout implements Preferences.IPropertyChangeListener
{
	/**
	 * The action being edited; it is null while a refresh is under way, and every widget listener
	 * returns at once in that state.
	 */
	private CitrixMouse curr_mouse_;

	private Label  lbl_pos_x1_;
	private Label  lbl_pos_y1_;
	private TextInt txt_pos_x1_;
	private TextInt txt_pos_y1_;
	
	private CCombo ccb_event_;
	
	private Button chk_left_;
	private Button chk_midl_;
	private Button chk_righ_;
	
	private CitrixResponseTimeWidget response_time_;
	private ThinkTimeEditor think_time_;
	private CitrixBreakpointWidget breakpoint_;
		
	private MouseViewer viewer_;
	private Button fit_to_widget_;
	

	@Override
	public void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		final CitrixMouse mouse = (CitrixMouse)obj;
		// Cleared before any widget is set, so that selection or value changes caused by the
		// refresh below cannot reach the model through the listeners.
		curr_mouse_ = null;
		
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory();
		// Widgets are created only on this path; later calls with do_layout false reuse the fields
		// set here, so the first call for a panel must pass true.
		if (do_layout )
		{
			factory.createHeadingLabel(parent, RES("LAY_MOUSE_HEADING"));
			Composite attrs = factory.createComposite(parent);
		    GridLayout layA = new GridLayout(2, false);
		    attrs.setLayout(layA);
		    attrs.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(attrs);
			
			// Event type
			factory.createLabel(attrs, RES("LAY_MOUSE_EVENT_TYPE"));
			ccb_event_ = factory.createCCombo(attrs, SWT.READ_ONLY);
			setControlName(ccb_event_, "citrixMouseEventCombo");
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			ccb_event_.setLayoutData(data);
			// The order of these items fixes the combo indices; they differ from the model's event
			// type codes, and the two switches in this method translate between them.
			ccb_event_.add(RES("LAY_MOUSE_ET_MOVE"));
			ccb_event_.add(RES("LAY_MOUSE_ET_CLICK"));
			ccb_event_.add(RES("LAY_MOUSE_ET_DBLCLICK"));
			ccb_event_.add(RES("LAY_MOUSE_ET_DOWN"));
			ccb_event_.add(RES("LAY_MOUSE_ET_UP"));
			ccb_event_.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					if ( curr_mouse_==null) return ;

					// combo index -> mouse event type
					switch (ccb_event_.getSelectionIndex())
					{
						// Index to type: 0 to 0, 1 to 4, 2 to 3, 3 to 1, 4 to 2; the switch in the
						// refresh part below is the exact inverse.
						case 0 : curr_mouse_.setEventType(0); 	break;
						case 1 : curr_mouse_.setEventType(4);	break;
						case 2 : curr_mouse_.setEventType(3);	break;
						case 3 : curr_mouse_.setEventType(1);	break;
						case 4 : curr_mouse_.setEventType(2);	break;
					}
					// The position labels depend on whether the new type is 0, so they are redone
					// after every type change.
					updatePositionLabels(curr_mouse_);
					updateNodeInTree();
					objectChanged(null);
				}
			});

			// position X1
			lbl_pos_x1_ = factory.createLabel(attrs, "");
			// Receives both texts this label can show, because updatePositionLabels switches
			// between them when the event type changes.
			FixLabelWidth(lbl_pos_x1_, RES("LAY_MOUSE_X_POSITION"), RES("LAY_MOUSE_END_X_POSITION"));
			Text txt = createTextForInteger(factory, attrs, 0);
			setControlName(txt, "citrixMousePosX1");
			
			txt_pos_x1_ = new TextInt(txt, false)
			{
				@Override
				protected void valueChanged(int newvalue)
				{
					if ( curr_mouse_==null) return ;

					// A value above the viewer's screen width is ignored and the model keeps its
					// old X. X1 and X2 get the same value, so the start and end of the action stay
					// equal.
					if (newvalue<=viewer_.getScreenWidth())
					{
						curr_mouse_.setPosX1(newvalue);
						curr_mouse_.setPosX2(newvalue);
						updateNodeInTree();
						viewer_.redraw();

						objectChanged(null);
					}
				}
			};

			// position Y1
			lbl_pos_y1_ = factory.createLabel(attrs, "");
			FixLabelWidth(lbl_pos_y1_, RES("LAY_MOUSE_Y_POSITION"), RES("LAY_MOUSE_END_Y_POSITION"));
			txt = createTextForInteger(factory, attrs, 0);
			setControlName(txt, "citrixMousePosY1");

			txt_pos_y1_ = new TextInt(txt, false)
			{
				@Override
				protected void valueChanged(int newvalue)
				{
					if ( curr_mouse_==null) return ;

					// Same rule as X, using the screen height and setting both Y1 and Y2.
					if (newvalue<=viewer_.getScreenHeight())
					{
						curr_mouse_.setPosY1(newvalue);
						curr_mouse_.setPosY2(newvalue);
						updateNodeInTree();
						viewer_.redraw();

						objectChanged(null);
					}
				}
			};
			
			// Button
			Group grp = new Group(attrs, SWT.NONE);
			grp.setText(RES("LAY_MOUSE_BUTTON"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			data.horizontalSpan = 2;
			grp.setLayoutData(data);
			grp.setLayout(new GridLayout(3,false));
			grp.setForeground(factory.getForegroundColor());
			grp.setBackground(factory.getBackgroundColor());
			
			chk_left_ = factory.createButton(grp, RES("LAY_MOUSE_BTN_LEFT"), SWT.CHECK);
			chk_midl_ = factory.createButton(grp, RES("LAY_MOUSE_BTN_MIDDLE"), SWT.CHECK);
			chk_righ_ = factory.createButton(grp, RES("LAY_MOUSE_BTN_RIGHT"), SWT.CHECK);
			SelectionAdapter update_buttons = new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					if ( curr_mouse_==null) return ;
					
					// button mask bits: 1 = left, 2 = right, 4 = middle
					int msk = curr_mouse_.getButtonId();
					// Any source that is neither the left nor the right box is the middle box, so
					// it gets bit 4.
					int btn = 0;
					if (e.getSource()==chk_left_)
						btn = 1;
					else
					if (e.getSource()==chk_righ_)
						btn = 2;
					else
						btn = 4;
					
					// Checking sets the box's bit and unchecking clears it, leaving the others
					// alone. For example, mask 1 with right checked gives 1|2 = 3, and then
					// unchecking left gives 3&~1 = 2.
					if (((Button)e.getSource()).getSelection())
					{
						curr_mouse_.setButtonId(msk|btn);
					}
					else
					{
						curr_mouse_.setButtonId(msk&~btn);
					}
					
					updateNodeInTree();
					objectChanged(null);
				}
			};
			chk_left_.addSelectionListener(update_buttons);
			chk_righ_.addSelectionListener(update_buttons);
			chk_midl_.addSelectionListener(update_buttons);
			
			// PREVIEW 
			factory.createLabel(parent, "");
			{				
				  // Two tabs follow: a preview with the fit check box and viewer, then a settings
				  // tab with the timing and breakpoint widgets.
				  CTabFolder mouseFolder = CreateCTabFolder(factory, parent);
				  mouseFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
				  
				  CTabItem tab = new CTabItem (mouseFolder, SWT.NONE);
				  tab.setText(RES("LAY_MOUSE_PREVIEW_HEADING"));		  
				  mouseFolder.setSelection(tab);
				    
				  Composite previewComp = factory.createComposite(mouseFolder);
				  tab.setControl(previewComp);
				  GridLayout lay = new GridLayout(2, false);
				  lay.marginWidth = 0;
				  previewComp.setLayout(lay);
				  previewComp.setLayoutData(newGridDataGFH());
				  Label lbl = factory.createHeadingLabel(previewComp, "");
				  lbl.setLayoutData(newGridDataGFH());

				// The layout registers itself as a preference listener and is removed when the
				// preview composite is disposed, so a disposed panel stops reacting to "FitScreen"
				// changes.
				CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
				previewComp.addDisposeListener(new DisposeListener()
				{
					public void widgetDisposed(DisposeEvent e)
					{
						CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(CitrixLayoutMouse.this);
					}
				});
			
				fit_to_widget_ = factory.createButton(previewComp, RES("LAY_MOUSE_SEQUENCE_FIT_TO_WIDGET"), SWT.CHECK);
				// The check box starts from the stored preference, and the viewer below is set
				// from the box so both agree.
				fit_to_widget_.setSelection(PreferenceCst.GetBoolean("FitScreen"));
				fit_to_widget_.addSelectionListener(new SelectionAdapter() 
				{
					@Override
					public void widgetSelected(SelectionEvent e) 
					{
						boolean fit = fit_to_widget_.getSelection();
						viewer_.setFitToWidget(fit);
						viewer_.ensureVisibleCurrentMouse();
						
						// The choice is stored in the shared preference; propertyChange in any
						// registered layout reacts to that key.
						PreferenceCst.SetBoolean("FitScreen", fit);
					}
				});

				viewer_ = new MouseViewer(previewComp, SWT.BORDER) 
				{
					@Override
					protected void objectIsClicked(Object obj) 
					{
						// Clicking an object in the preview selects its node in the tree.
						SelectNodeInTree(obj);
					}
				};
				viewer_.setBackground(factory.getBackgroundColor());
				viewer_.setForeground(factory.getForegroundColor());
				viewer_.setFitToWidget(fit_to_widget_.getSelection());
				GridData gd = new GridData(GridData.FILL_BOTH);
				gd.horizontalSpan = 2;
				viewer_.setLayoutData(gd);
				viewer_.addMouseListener(new MouseListener()
				{
					public void mouseDoubleClick(MouseEvent e) {}

					public void mouseDown(MouseEvent e) {}

					public void mouseUp(MouseEvent e)
					{
						// After a mouse-up in the preview, the viewer's new position is copied
						// into the two text fields.
						txt_pos_x1_.setValue(viewer_.getNewPosX());
						txt_pos_y1_.setValue(viewer_.getNewPosY());
					}

				});

				tab = new CTabItem (mouseFolder, SWT.NONE);
				tab.setText(RES("LAY_SYNCHSCREENSHOT_SETTINGS_TAB"));
				Composite settingsComp = factory.createComposite(mouseFolder);
				tab.setControl(settingsComp);
				settingsComp.setLayout(new GridLayout(1, false));
				settingsComp.setLayoutData(new GridData(GridData.FILL_BOTH));

				// These three widgets get the mouse at creation; later calls only pass it to their
				// refresh methods.
				think_time_ = new ThinkTimeEditor(mouse, this, settingsComp);
				factory.createLabel(settingsComp, "");
				response_time_ = new CitrixResponseTimeWidget(mouse, this, settingsComp);
				factory.createLabel(settingsComp, "");
				breakpoint_ = new CitrixBreakpointWidget(mouse, this, settingsComp);
			}
		} // end-of-if-do_layout
		
		// Update content
		updatePositionLabels(mouse);
		txt_pos_x1_.setValue(mouse.getPosX1());
		txt_pos_y1_.setValue(mouse.getPosY1());
		
		// mouse event type -> combo index
		switch (mouse.getEventType())
		{
			case 0 : ccb_event_.select(0); break;
			case 1 : ccb_event_.select(3); break;
			case 2 : ccb_event_.select(4); break;
			case 3 : ccb_event_.select(2); break;
			case 4 : ccb_event_.select(1); break;
		}
		
		chk_left_.setSelection(mouse.isLeftButton());
		chk_midl_.setSelection(mouse.isMiddleButton());
		chk_righ_.setSelection(mouse.isRightButton());	
	
		think_time_.refresh(mouse);
		response_time_.refresh(mouse);
		breakpoint_.refresh(mouse);
		
		// Screen infos
		if (mouse!=null)
		{
			// The screen size comes from the session login node. If there is none, or either
			// resolution is 0, it falls back to 1024 by 768.
			CitrixSessionLogin log = CitrixBlock.getCitrixLoginNode(mouse);
			int sw = 0;
			int sh = 0;
			
			if (log!=null)
			{
				sw = log.getSessionHorizontalResolution();
				sh = log.getSessionVerticalResolution();
			}
			
			if (sw==0 || sh==0)
			{
				sw = 1024;
				sh = 768;
			}
			
			viewer_.setScreenSize(sw, sh);
			
			int mx = 15;
			int my = 15;
			// With the 1024 by 768 fallback this passes -15, -15, 1039 and 783.
			viewer_.setViewBounds(-mx, -my, sw+mx, sh+my);

			viewer_.setMouse(mouse);
			viewer_.ensureVisibleCurrentMouse();
			viewer_.redraw();
		}
		else
		{
			viewer_.setMouse(null);
			viewer_.redraw();
		}
		
		// Set last; from here on, widget listeners write into this mouse.
		curr_mouse_ = mouse;		
	}
	
	/**
	 * Event type 0 shows the end-position labels and every other type shows the plain position
	 * labels; a null mouse leaves them unchanged.
	 */
	private void updatePositionLabels(CitrixMouse mouse)
	{
		if (mouse==null)
			return;
		
		boolean is_move = (mouse.getEventType()==0);
		lbl_pos_x1_.setText(is_move?RES("LAY_MOUSE_END_X_POSITION"):RES("LAY_MOUSE_X_POSITION"));
		lbl_pos_y1_.setText(is_move?RES("LAY_MOUSE_END_Y_POSITION"):RES("LAY_MOUSE_Y_POSITION"));
	}

	/**
	 * Refreshes the current mouse's node. If the mouse is the first child of a mouse sequence, the
	 * sequence node is refreshed as well.
	 */
	public void updateNodeInTree()
	{
		UpdateNodeInTree(curr_mouse_);
		if (curr_mouse_!=null)
		{
			Object parent = curr_mouse_.getParent();
			if (parent instanceof CitrixMouseSequence)
			{
				CitrixMouseSequence cms = (CitrixMouseSequence)parent;
				if (cms.getIndexOf(curr_mouse_)==0)
					UpdateNodeInTree(cms);
			}
		}
	}
	
	/**
	 * Only "FitScreen" is handled: the check box and the viewer are both set from the stored
	 * value.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event) 
	{
		String property = event.getProperty();
		if ("FitScreen".equals(property))
		{
			boolean fit = PreferenceCst.GetBoolean("FitScreen");
			fit_to_widget_.setSelection(fit);
			viewer_.setFitToWidget(fit);
		}
	}
	
	/**
	 * Searching starts from the current mouse; it is null while a refresh is running.
	 */
	@Override
	protected void navigateTo(boolean goto_next)
	{
		navigateToMouse(goto_next, curr_mouse_);
	}

	/**
	 * Looks for the previous or next CitrixMouse from the given element, using the three message
	 * keys for the prompts.
	 */
	public void navigateToMouse(boolean goto_next, CBActionElement element)
	{
		navigateTo(goto_next, element, CitrixMouse.class, "LAY_SEARCH_PREV_MSG", "LAY_SEARCH_NEXT_MSG", "LAY_SEARCH_DONE_MSG");
	}
	
}
