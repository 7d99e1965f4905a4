/*
 * Builds and refreshes the details panel for a mouse sequence: a draw-type combo, a fit-to-widget
 * check box and a MouseSequenceViewer preview. Widgets are created only when do_layout is true.
 * Every call sizes the viewer to the session's screen resolution and loads the sequence into it.
 * Both controls are bound to shared preferences, "MSqDrawSequences" and "FitScreen": changes made
 * here are stored, and propertyChange copies outside changes back into the controls until the
 * combo is disposed.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.ui.citrix.preferences.CitrixEditorPreferencePage;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class CitrixLayoutMouseSequence extends AbstractCitrixLayout implements Preferences.IPropertyChangeListener
{
	private CitrixMouseSequence curr_mouse_sequence_;
	
	private MouseSequenceViewer viewer_;
	private Combo cb_paint_msq_;
	private Button fit_to_widget_;
	

	@Override
	public void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		final CitrixMouseSequence mouseq = (CitrixMouseSequence)obj;
		// Cleared here and set at the end; only navigateTo reads it.
		curr_mouse_sequence_ = null;
		
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory();
		if (do_layout )
		{
			factory.createHeadingLabel(parent, RES("LAY_MOUSE_SEQUENCE_HEADING"));
			
			Composite p = factory.createComposite(parent);
			
			factory.paintBordersFor(p);
			GridLayout gl = new GridLayout(3, false);
			p.setLayout(gl);
			
			GridData gd = new GridData(GridData.FILL_BOTH);
			p.setLayoutData(gd);
			factory.createLabel(p, RES("LAY_MOUSE_SEQUENCE_DRAW_TYPE"));
			
			// Built by the preference page's helper, so this combo's indices are those stored
			// under "MSqDrawSequences".
			cb_paint_msq_ = CitrixEditorPreferencePage.createMouseSequenceCombo(p);
			setControlName(cb_paint_msq_, "citrixMouseSequenceCombo");
			cb_paint_msq_.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// The selected index is stored as the preference, then the preview is
					// repainted.
					PreferenceCst.SetInt("MSqDrawSequences", cb_paint_msq_.getSelectionIndex());
					viewer_.redraw();
				}
			});
			
			// This layout listens to plugin preferences until the combo is disposed, when it
			// removes itself again.
			CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
			cb_paint_msq_.addDisposeListener(new DisposeListener()
			{

				public void widgetDisposed(DisposeEvent e)
				{
					CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(CitrixLayoutMouseSequence.this);
				}
				
			});
			
			fit_to_widget_ = factory.createButton(p, RES("LAY_MOUSE_SEQUENCE_FIT_TO_WIDGET"), SWT.CHECK);
			// Starts from the stored preference, and the viewer is set from this box below.
			fit_to_widget_.setSelection(PreferenceCst.GetBoolean("FitScreen"));
			fit_to_widget_.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
			fit_to_widget_.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					boolean fit = fit_to_widget_.getSelection();
					viewer_.setFitToWidget(fit);
					viewer_.ensureVisibleCurrentMouseSequence();
					
					// Stored in the shared preference; propertyChange in any registered layout
					// reacts to that key.
					PreferenceCst.SetBoolean("FitScreen", fit);
				}
			});

			
			viewer_ = new MouseSequenceViewer(p, SWT.NONE) 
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
			gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 3;
			viewer_.setLayoutData(gd);
			
			
		} // end-of-if-do_layout
		
		
		if (mouseq!=null)
		{
			// The screen size comes from the session login node. If there is none, or either
			// resolution is 0, it falls back to 1024 by 768.
			CitrixSessionLogin log = CitrixBlock.getCitrixLoginNode(mouseq);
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
			// With the fallback size this passes -15, -15, 1039 and 783.
			viewer_.setViewBounds(-mx, -my, sw+mx, sh+my);
			
			viewer_.setMouseSequence(mouseq);
			viewer_.ensureVisibleCurrentMouseSequence();
			viewer_.redraw();
		}
		else
		{
			viewer_.setMouseSequence(null);
			viewer_.redraw();
		}
		
		curr_mouse_sequence_ = mouseq;
	}
	
	/**
	 * Keeps the controls in step with preference changes. The draw-type index goes to the combo;
	 * "FitScreen" goes to both the check box and the viewer.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event) 
	{
		String property = event.getProperty();
		if ("MSqDrawSequences".equals(property))
		{
			cb_paint_msq_.select(PreferenceCst.GetInt("MSqDrawSequences"));
		}
		else
		if ("FitScreen".equals(property))
		{
			boolean fit = PreferenceCst.GetBoolean("FitScreen");
			fit_to_widget_.setSelection(fit);
			viewer_.setFitToWidget(fit);
		}
	}
	
	@Override
	protected void navigateTo(boolean goto_next)
	{
		// Searching starts from the current sequence; it is null during a refresh.
		navigateToMouseSequence(goto_next, curr_mouse_sequence_);
	}

	/**
	 * Looks for the previous or next CitrixMouseSequence from the given element, using the three
	 * message keys for the prompts.
	 */
	public void navigateToMouseSequence(boolean goto_next, CBActionElement element)
	{
		navigateTo(goto_next, element, CitrixMouseSequence.class, "LAY_SEARCH_PREV_MSG", "LAY_SEARCH_NEXT_MSG", "LAY_SEARCH_DONE_MSG");
	}
}
