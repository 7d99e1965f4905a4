/*
 * Builds and runs an editor section that links a Citrix timer event to a named response time, as
 * either its starter or its stopper. The constructor creates a check box, a hyperlink to the
 * response time's declaration, a read-only combo of candidate response times and a hyperlink to
 * the other end of the pair. refresh() refills the combo for the element now shown. Each combo
 * item's response time is stored as combo data under the item's index as a string. Each model
 * change in the listeners ends with layout_.objectChanged(null), and updateGotoOtherEndHyperlink
 * keeps the check box label and the other-end link in line with the element's role.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class CitrixResponseTimeWidget
{
	private Button btn_response_time_enabled_;
	private CCombo ccb_response_time_;
	
	Hyperlink lbl_hl_session_;
	private Hyperlink lbl_hl_goto_other_end_;
	private AbstractCitrixLayout layout_;
	/**
	 * Every listener and refresh() cast this to CitrixTimerEvent, so any element given to this
	 * widget must be a timer event or a ClassCastException follows.
	 */
	private CitrixBlock curr_element_;
	/**
	 * Set in the constructor, and recomputed by refresh() for each new element.
	 */
	private boolean is_starter_;
	
	/**
	 * Set by the declaration hyperlink just before the editor is asked to display that response
	 * time; it is static, so all instances share one value.
	 */
	public static CitrixResponseTime crtToSelect=null;
	
	public CitrixResponseTimeWidget(CitrixBlock element,AbstractCitrixLayout layout,Composite parent)
	{
		final LoadTestWidgetFactory factory = layout.getFactory();
		layout_ = layout;
		curr_element_ = element;
		// The element counts as a starter only when it already starts a response time; otherwise
		// is_starter_ keeps its default false.
		CitrixResponseTime crt= ((CitrixTimerEvent) curr_element_).getStartedResponseTime();
		if(crt != null)
			is_starter_ = true;
		factory.createHeadingLabel(parent, TRUtils.TR("LAY_RTW_HEADING"));

		Group grp = new Group(parent, SWT.NULL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		grp.setLayoutData(data);
		grp.setLayout(new GridLayout(2, false));
		grp.setForeground(factory.getForegroundColor());
		grp.setBackground(factory.getBackgroundColor());
		factory.paintBordersFor(grp);
		
		btn_response_time_enabled_ = factory.createButton(grp, "", SWT.CHECK);
		btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_ENABLE_BUTTON_LABEL"));
		btn_response_time_enabled_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Checking the box finds a response time in this order: the selected combo item,
				// else combo item 0, else a new one. Unchecking detaches the element from the
				// response time it is linked to.
				if(curr_element_ == null) return;
				boolean sel = btn_response_time_enabled_.getSelection();
				ccb_response_time_.setEnabled(sel);
				if(sel){
					boolean crtAlreadyExist = false;
					CitrixResponseTime crt = null;
					int index=ccb_response_time_.getSelectionIndex();
					if (index >= 0)
					{
						String key = Integer.toString(ccb_response_time_.getSelectionIndex());
						crt = (CitrixResponseTime) ccb_response_time_.getData(key);
					}
					// Fallback: with nothing selected, item 0 is selected and used, and
					// crtAlreadyExist sends it down the starter-or-stopper test below.
					if(crt == null)
					{
						int n = ccb_response_time_.getItemCount();

						if(n > 0)
						{
							String key = "0";
							crt = (CitrixResponseTime) ccb_response_time_.getData(key);
							ccb_response_time_.select(0);
							crtAlreadyExist = true;
						}
					}
					if(crtAlreadyExist){
						// An item-0 response time that has no starter yet is started by this
						// element; one that already has a starter is stopped by it.
						if (crt.getResponseTimeStarter() == null){
							crt.connectStarter((CitrixTimerEvent)curr_element_);
							btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_START_ENABLE_BUTTON_LABEL"));

						}
						else{
							crt.connectStopper((CitrixTimerEvent)curr_element_);
							btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_STOP_ENABLE_BUTTON_LABEL"));
						}
					}
					else if(crt == null){
						CitrixOptions opt = CitrixBlock.GetCitrixOptions(curr_element_);
						if (opt!=null) {
							crt = new CitrixResponseTime();
							crt.setResponseTimeUserName(opt.getResponseTimePrefix() + crt.getResponseTimeUserName() + "]");
							opt.addResponseTime(crt);
							addResponseTimeInCombo(crt, true);
							crt.connectStarter((CitrixTimerEvent)curr_element_);
							btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_START_ENABLE_BUTTON_LABEL"));
						}
					}
					else 
					{
						// A response time taken from the current selection is linked with this
						// element as its stopper.
						crt.connectStopper ((CitrixTimerEvent)curr_element_);
						btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_STOP_ENABLE_BUTTON_LABEL"));
					}
					updateGotoOtherEndHyperlink(crt);
				}
				else 
				{
					updateGotoOtherEndHyperlink(null);
					// A starter link is checked first, so an element that starts a response time
					// is detached as a starter, and any other element is detached as a stopper.
					if (((CitrixTimerEvent)curr_element_).getStartedResponseTime() != null)
						{CitrixTimerEvent starter=(CitrixTimerEvent)curr_element_;
						CitrixResponseTime.ConnectStarterTo(starter, null);}
					else 
					{CitrixTimerEvent stopper=(CitrixTimerEvent)curr_element_;
					CitrixResponseTime.ConnectStopperTo(stopper, null);}
				}
				layout_.objectChanged(null);
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		btn_response_time_enabled_.setLayoutData(data);

		
//		goto declaration
		IHyperlinkListener hl = new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				if(curr_element_ == null) return;
				// Navigates to the response time this element starts, or else to the one it stops.
				CitrixResponseTime crt= ((CitrixTimerEvent) curr_element_).getStartedResponseTime();
				if (crt==null)
				{
					crt = ((CitrixTimerEvent) curr_element_).getStoppedResponseTime();
				}
				crtToSelect = crt;
				CBTest test = CitrixBlock.GetTest(curr_element_);
				ObjectTargetDescriptor otd = new ObjectTargetDescriptor(test, crt);
				// Gives the descriptor a fresh CitrixResponseTime as secondary target whenever it
				// has none, so displayObject always receives one.
				if(otd.getSecondaryTarget()==null){otd.setSecondaryTarget(new CitrixResponseTime());}
				layout_.getTestEditor().displayObject(otd);		
			}

			public void linkEntered(HyperlinkEvent e) {}
			public void linkExited(HyperlinkEvent e) {}
		};

		
		lbl_hl_session_ = factory.createHyperlink(grp, TRUtils.TR("LAY_RTW_LINK_TO_DECLARATION_LABEL"), false /* no wrap */, hl);
		lbl_hl_session_.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));


		
		ccb_response_time_ = factory.createCCombo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		layout_.setControlName(ccb_response_time_, "citrixResponseTimeCombo");
		data = layout_.newGridDataGFH();
		data.horizontalSpan = 2;
		ccb_response_time_.setLayoutData(data);
 
		ccb_response_time_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(curr_element_ == null) return;
				int index = ccb_response_time_.getSelectionIndex();
				String key = Integer.toString(index);
				// The selected item's response time is found through its index key, as written by
				// addResponseTimeInCombo.
				CitrixResponseTime crt = (CitrixResponseTime) ccb_response_time_.getData(key);
				// The starter/stopper choice uses is_starter_ from the last refresh, not the
				// element's current links.
				if(is_starter_)
				{
					crt.connectStarter((CitrixTimerEvent)curr_element_);
				}
				else
				{
					crt.connectStopper((CitrixTimerEvent)curr_element_);
				}
				updateGotoOtherEndHyperlink(crt);
				layout_.objectChanged(null);
			}
		});

//		goto other end (stopper from starter, starter from stopper)
		hl = new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				if(curr_element_ == null) return;
				// From a starter this selects the stopper in the tree, and from any other element
				// it selects the starter of the response time it stops; an unset end leaves the
				// tree unchanged.
				if(((CitrixTimerEvent)curr_element_).getStartedResponseTime()!=null){
					CitrixResponseTime crt= ((CitrixTimerEvent) curr_element_).getStartedResponseTime();
					if(crt==null) return;
					CitrixTimerEvent stopper=crt.getResponseTimeStopper();
					if (stopper!=null)
					layout_.SelectNodeInTree(stopper);
				}
				else {
					CitrixResponseTime crt= ((CitrixTimerEvent) curr_element_).getStoppedResponseTime();
					if(crt==null) return;
					CitrixTimerEvent starter=crt.getResponseTimeStarter();
					if (starter!=null)
					layout_.SelectNodeInTree(starter);
					}

			}

			public void linkEntered(HyperlinkEvent e) {}
			public void linkExited(HyperlinkEvent e) {}
		};

		lbl_hl_goto_other_end_ = factory.createHyperlink(grp, "", false /* no wrap */, hl);
		lbl_hl_goto_other_end_.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		

	}

	public void refresh(CitrixBlock element) {
		curr_element_ = element;
		// Each index key is cleared before removeAll, because removeAll drops the items but not
		// the widget's keyed data, and no key should keep a response time from the previous
		// element.
		for(int i = 0; i < ccb_response_time_.getItemCount(); i++) {
			String key = Integer.toString(i);
			ccb_response_time_.setData(key, null);
		}
		ccb_response_time_.removeAll();
		
		CitrixResponseTime crt=((CitrixTimerEvent) curr_element_).getStartedResponseTime();
		is_starter_ = crt != null;
		if (crt==null)
		{ crt=((CitrixTimerEvent) curr_element_).getStoppedResponseTime(); }

		btn_response_time_enabled_.setSelection(crt != null);
		ccb_response_time_.setEnabled(crt != null);
		// The response time already linked to the element is added first and selected, so it sits
		// at index 0.
		if(crt != null) {
			addResponseTimeInCombo(crt, true);
		}
		updateGotoOtherEndHyperlink(crt);

		CitrixOptions opt = CitrixBlock.GetCitrixOptions(curr_element_);
		// opt may be null, and getResponseTimeList() may return null.
		List list = (opt == null) ? null : opt.getResponseTimeList();
		if(list != null) {
			Iterator I = list.iterator();
			while(I.hasNext()) {
				crt = (CitrixResponseTime) I.next();
				CitrixTimerEvent starter = crt.getResponseTimeStarter();
				CitrixTimerEvent stopper = crt.getResponseTimeStopper();
				// For a starter, the candidates are response times with no starter whose stopper
				// is unset or comes after this element (compareChronology < 0).
				if(is_starter_){
					if (starter == null){
						if (stopper == null)
							addResponseTimeInCombo(crt, false);
						else if (curr_element_.compareChronology(stopper)<0) {
							addResponseTimeInCombo(crt, false);
						}
					}
				}
				else {
					// For a non-starter, the candidates are response times with no stopper whose
					// starter is unset or comes before this element (compareChronology > 0). A
					// response time with a stopper but no starter is offered if that stopper comes
					// after this element.
					if (crt.getResponseTimeStopper() == null)
					{
						if (starter == null) {
							addResponseTimeInCombo(crt, false);
						}
						else if(curr_element_.compareChronology(starter) > 0) {
							addResponseTimeInCombo(crt, false); } 
					}
					else if (crt.getResponseTimeStarter() == null){
						if (stopper == null)
							addResponseTimeInCombo(crt, false);
						else if (curr_element_.compareChronology(stopper)<0) {
							addResponseTimeInCombo(crt, false);
						}
					}
				}
			}
		}
	}

	private void addResponseTimeInCombo(CitrixResponseTime crt, boolean select) {
		// The key is taken before add, so it equals the new item's index; with two items present
		// the key is "2" and the item lands at index 2.
		String key = Integer.toString(ccb_response_time_.getItemCount());
		ccb_response_time_.add(crt.getResponseTimeUserName());
		ccb_response_time_.setData(key, crt);
		if(select) {
			ccb_response_time_.select(ccb_response_time_.getItemCount()-1);
		}
	}

	private void updateGotoOtherEndHyperlink(CitrixResponseTime crt)
	{
		// If crt is the response time this element starts, the link offers the stopper when one is
		// set and the button shows the start label. Otherwise the link and the stop label appear
		// only when crt has a starter; with no starter, or a null crt, the link is blank and the
		// plain enable label is shown.
		if ((crt!= null) && ( crt.equals(((CitrixTimerEvent)curr_element_).getStartedResponseTime())))
		{
			CitrixTimerEvent stopper = (crt== null) ? null : crt.getResponseTimeStopper();
			if(stopper == null) {
				lbl_hl_goto_other_end_.setText("");
			}
			else {
				String lbl = UiCitrixPlugin.getResourceString("LAY_RTW_GOTO_STOPPER_LABEL");
				lbl_hl_goto_other_end_.setText(lbl );
			}	
			btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_START_ENABLE_BUTTON_LABEL"));
		}
		else 
		{
			CitrixTimerEvent starter = (crt== null) ? null : crt.getResponseTimeStarter();
			if(starter == null) {
				lbl_hl_goto_other_end_.setText("");
				btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_ENABLE_BUTTON_LABEL"));
			}
			else {
				String lbl = UiCitrixPlugin.getResourceString("LAY_RTW_GOTO_STARTER_LABEL");
				lbl_hl_goto_other_end_.setText(lbl );
				btn_response_time_enabled_.setText(UiCitrixPlugin.getResourceString("LAY_RTW_STOP_ENABLE_BUTTON_LABEL"));
			}	

		}
		// The parent is laid out again because the link and button text, and so their widths, may
		// have changed.
		lbl_hl_goto_other_end_.getParent().layout();
		lbl_hl_goto_other_end_.getParent().redraw();	
	}
}
