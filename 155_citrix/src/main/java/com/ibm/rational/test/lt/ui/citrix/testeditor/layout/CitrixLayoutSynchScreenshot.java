/*
 * Builds and refreshes the details panel for a Citrix synchronisation screenshot: a region editor
 * (X, Y, width, height), a synchronisation-state combo, a BMP/OCR choice, and a tab folder with
 * one CitrixOCRWidget tab per synchronisation item plus a final settings tab. doLayoutOrRefresh
 * creates the widgets once when do_layout is true, then on every call copies the model's values
 * into them. Listeners write user edits back to the model held in curr_scr_ and call
 * objectChanged. refreshSecondaryTabs keeps the item tabs in step with the model's item count, and
 * addElement, removeElement and factorizeRegExp rely on it after changing the items.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.util.regexp.RegExpFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CitrixLayoutSynchScreenshot extends AbstractCitrixLayout
{
	
	/**
	 * Current model; set to null while widgets are being filled so that every listener and TextInt
	 * callback ignores the programmatic changes, and assigned only at the very end of
	 * doLayoutOrRefresh.
	 */
	private CitrixSynchScreenshot					curr_scr_;
	private Label									lbl_sync_state_;
	private Button									enableVP;
	private CitrixResponseTimeWidget				response_time_;
	private CitrixOCROptionsWidget					ocr_options_;
	private CCombo									cb_sync_state_;
	private Composite 								settingsComp;
	private Composite 								VPComp;
	private Composite 								attrs;
	private CitrixTimeOutDelay 						timeout_delay_;
	/**
	 * Timeout enablement computed from the synchronisation state during each refresh; the timeout
	 * widget is created with this value, and the combo listener sets enablement directly later on.
	 */
	private boolean									actTimeOut;
	
	private TextInt 								txt_pos_x;
	private TextInt 								txt_pos_y;
	private TextInt 								txt_width;
	private TextInt 								txt_height;
	private CTabFolder 								syncFolder;
	private Button 									bmpButton;
	private Button 									OCRButton;
	/**
	 * Item tab widgets keyed by boxed int tab index, from 0 up to the item count minus 1; the
	 * settings tab is never in this map.
	 */
	private HashMap									mapTabs = new HashMap();		
	
	
	public void doLayoutOrRefresh(Object obj, boolean do_layout)
	{
		// Clearing curr_scr_ first mutes all listeners until the method ends.
		CitrixSynchScreenshot scr = (CitrixSynchScreenshot) obj;
        // deactivate event listener
        curr_scr_ = null;
        Composite parent = getDetails();
        LoadTestWidgetFactory factory = getFactory();
        // Create widgets (full layout) or update values (refresh)
        if(do_layout)
        {
        factory.createHeadingLabel(                
                parent, RES("LAY_SYNCHSCREENSHOT_HEADING"));
        	
        attrs = factory.createComposite(parent);
			attrs.setLayoutData(newGridDataGFH());
			attrs.setLayout(new GridLayout(4, false));
			factory.paintBordersFor(attrs);

			Text txt;
			factory.createLabel(attrs, RES("LAY_SCREENSHOT_POS_X"));
			txt = createTextForInteger(factory, attrs, 0);
			// Each region field accepts a value only if it differs from the model and does not
			// exceed the screen size reported by the viewer of tab 0. For example, with a screen
			// width of 1024, typing 1100 leaves posX unchanged and nothing is redrawn.
			txt_pos_x = new TextInt(txt, false)
			{
				protected void valueChanged(int newvalue)
				{
					if (curr_scr_ == null)
						return;
					if (curr_scr_.getPosX() == newvalue)
						return;
					// The viewer of the first item tab is looked up at edit time; the tabs are
					// only created later in this method, by refreshSecondaryTabs.
					if (newvalue <= ((CitrixOCRWidget)mapTabs.get(0)).getViewer().getScreenWidth())
					{
						curr_scr_.setPosX(newvalue);
						((CitrixOCRWidget)mapTabs.get(0)).getViewer().redraw();
						objectChanged(null);
					}
				}
			};
			txt_pos_x.setValue(scr.getPosX());
	
			factory.createLabel(attrs, RES("LAY_SCREENSHOT_WIDTH"));
			txt = createTextForInteger(factory, attrs, 0);
			txt_width = new TextInt(txt, false)
			{
				protected void valueChanged(int newvalue)
				{
					if (curr_scr_ == null)
						return;
					if (curr_scr_.getWidth() == newvalue)
						return;
					if (newvalue <= ((CitrixOCRWidget)mapTabs.get(0)).getViewer().getScreenWidth())
					{
						curr_scr_.setWidth(newvalue);
						((CitrixOCRWidget)mapTabs.get(0)).getViewer().redraw();
						objectChanged(null);
					}
				}
			};
			txt_width.setValue(scr.getWidth());
	
			factory.createLabel(attrs, RES("LAY_SCREENSHOT_POS_Y"));
			txt = createTextForInteger(factory, attrs, 0);
			txt_pos_y = new TextInt(txt, false)
			{
				protected void valueChanged(int newvalue)
				{
					if (curr_scr_ == null)
						return;
					if (curr_scr_.getPosY() == newvalue)
						return; 
					if (newvalue <= ((CitrixOCRWidget)mapTabs.get(0)).getViewer().getScreenHeight() )
					{
						curr_scr_.setPosY(newvalue);
						((CitrixOCRWidget)mapTabs.get(0)).getViewer().redraw();
						objectChanged(null);
					}
				}
			};
			txt_pos_y.setValue(scr.getPosY());

			factory.createLabel(attrs, RES("LAY_SCREENSHOT_HEIGHT"));
			txt = createTextForInteger(factory, attrs, 0);
			txt_height = new TextInt(txt, false)
			{
				protected void valueChanged(int newvalue)
				{
					if (curr_scr_ == null)
						return;
					if (curr_scr_.getHeight() == newvalue)
						return; 
					if (newvalue <= ((CitrixOCRWidget)mapTabs.get(0)).getViewer().getScreenHeight())
					{
						curr_scr_.setHeight(newvalue);
						((CitrixOCRWidget)mapTabs.get(0)).getViewer().redraw();
						objectChanged(null);
					}
				}
			};
			txt_height.setValue(scr.getHeight());
			
        GridData data = newGridDataGFH();
        data.horizontalSpan = 7;
        
        Composite syncStateComp = factory.createComposite(parent);
        syncStateComp.setLayoutData(newGridDataGFH());
        syncStateComp.setLayout(new GridLayout(2, false));
        factory.paintBordersFor(syncStateComp);
        
        lbl_sync_state_ = factory.createLabel(
                syncStateComp, RES("LAY_WINEVT_SYNC_STATE"));
        cb_sync_state_ = factory.createCCombo(syncStateComp, SWT.READ_ONLY);
        
        setControlName(cb_sync_state_, "citrixWinEventSyncFlagCombo");
        
        cb_sync_state_.add(RES("LAY_WINEVT_ST_MANDATORY"));
        cb_sync_state_.add(RES("LAY_WINEVT_ST_CONDITIONAL"));
        cb_sync_state_.add(RES("LAY_WINEVT_ST_OPTIONAL"));
        
        // Maps combo index 0, 1, 2 onto model states 1, 2, 3; state 0 is never chosen here and
        // instead disables the combo.
        cb_sync_state_.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                if(curr_scr_ == null) return;
                final int st = cb_sync_state_.getSelectionIndex();
                boolean act = true;
                switch(st)
                {
                    case 0:
                        curr_scr_.setSynchronisationState(1);
                        break;
                    case 1:
                        curr_scr_.setSynchronisationState(2);
                        break;
                    case 2:
                        curr_scr_.setSynchronisationState(3);
                        // State 3 is the only state that disables the timeout delay.
                        act = false;
                        break;
                    default:
                        // The combo has exactly three read-only entries, so any other index is
                        // treated as an internal error.
                        throw new Error("Unhandled synchronisation state " +  st);
                }
                // The verdict checkbox is re-read from the model after the state change and is
                // disabled in state 1.
                enableVP.setSelection( curr_scr_.getVerdictLogStatus() );
                enableVP.setEnabled(curr_scr_.getSynchronisationState()!=1);
                timeout_delay_.refresh(curr_scr_, this);
                timeout_delay_.setEnabled(act);
                objectChanged(null);
            }
        });
        
        factory.createHeadingLabel(                
                parent, RES("LAY_SYNCHSCREENSHOT_MODE_HEADING"));
                
        createHeaderGroup(factory, parent);
        
        syncFolder = CreateCTabFolder(factory, parent);
        syncFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The settings tab is created first and, as the item tabs are added, stays last;
		// refreshSecondaryTabs and addElement rely on it being the last index.
		CTabItem tab = new CTabItem(syncFolder, SWT.NULL);
		//Add a tab on the far right to access the settings.
		tab.setText(RES("LAY_SYNCHSCREENSHOT_SETTINGS_TAB"));
		settingsComp = factory.createComposite(syncFolder);
		tab.setControl(settingsComp);
		settingsComp.setLayout(new GridLayout(1, false));
		settingsComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        }// do_layout
        // State 0 greys out the whole sync-state row.
        boolean sync_en = scr.getSynchronisationState()!=0;
        lbl_sync_state_.setEnabled(sync_en);
        cb_sync_state_.setEnabled(sync_en);
       
        if (isNew(scr)){
        	cb_sync_state_.setEnabled(false);
        	}
       
        switch(scr.getSynchronisationState())
        {
            default:
            	break;
            case 1:
                cb_sync_state_.select(0);
                scr.setSynchronisationState(1);
                actTimeOut = true;
                break;
            case 2:
                cb_sync_state_.select(1);
                scr.setSynchronisationState(2);
                actTimeOut = true;
                break;
            case 3:
                cb_sync_state_.select(2);
                // The verdict status is read before setSynchronisationState(3) and written back
                // after it, so the status after the call equals the one read before it.
                boolean currentVerdict = scr.getVerdictLogStatus();
                scr.setSynchronisationState(3);
                scr.setVerdictLogStatus(currentVerdict);
                actTimeOut = false;
                break;
            
        }
        
        //CREATE VERDICT POST PROCESSING BUTTON
        if(do_layout)
        {
        // The settings-tab children are created once, in order: VP group, timeout delay, response
        // time, OCR options, separated by empty labels.
        createVPGroup (factory, settingsComp, scr);
        
        factory.createLabel(settingsComp,"");
        
        timeout_delay_ = new CitrixTimeOutDelay(scr, this, settingsComp);
        timeout_delay_.setEnabled(actTimeOut);
        
        factory.createLabel(settingsComp,"");


        response_time_ = new CitrixResponseTimeWidget(scr,this,settingsComp);
        
  
        factory.createLabel(settingsComp,"");
        ocr_options_ = new CitrixOCROptionsWidget(scr, this, settingsComp);
        }
		// Tabs must exist before the radio buttons and region fields are filled, because those
		// fields depend on the tab-0 viewer.
		refreshSecondaryTabs(scr);
		//BMP / OCR
		bmpButton.setSelection(!scr.getOCRState());
		OCRButton.setSelection(scr.getOCRState());
		// A new screenshot lets the user edit the region but not switch between BMP and OCR; an
		// existing one is the reverse.
		boolean act = isNew(scr);
		txt_pos_x.setEnabled(act);
		txt_pos_y.setEnabled(act);
		txt_width.setEnabled(act);
		txt_height.setEnabled(act);
		bmpButton.setEnabled(!act);
		OCRButton.setEnabled(!act);
		attrs.redraw();
		txt_pos_x.setValue(scr.getPosX());
		txt_pos_y.setValue(scr.getPosY());
		txt_width.setValue(scr.getWidth());
		txt_height.setValue(scr.getHeight());
        boolean vpen = false;
        vpen= scr.getVerdictLogStatus();
        enableVP.setSelection(vpen);
        enableVP.setEnabled(scr.getSynchronisationState()!=1);
        
        
        timeout_delay_.refresh(scr,this);
       
        response_time_.refresh(scr);
        
        if(ocr_options_!=null)ocr_options_.refresh(scr);
        
        
        // done
        curr_scr_ = scr;
	}
	
	@Override
	protected void navigateTo(boolean goto_next)
	{
		// Delegates to the shared navigation using the screenshot currently shown as the starting
		// point.
		navigateToSyncScreenshot(goto_next, curr_scr_);
	}
	
	public void navigateToSyncScreenshot(boolean goto_next, CBActionElement element)
	{
		// Searches from element for the previous or next CitrixSynchScreenshot, passing the
		// resource keys of the prompt messages.
		navigateTo(
				goto_next,
				element,
                CitrixSynchScreenshot.class,
				"LAY_SEARCH_PREV_MSG",
                "LAY_SEARCH_NEXT_MSG",
				"LAY_SEARCH_DONE_MSG");
	}
	
	//HEADER CREATION
	private void createHeaderGroup(LoadTestWidgetFactory factory, Composite parent)
	{
		Composite headerComp = factory.createComposite(parent);
		GridLayout gl = new GridLayout(3, false);
		headerComp.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		headerComp.setLayoutData(gd);
		// Only the BMP radio has a listener. SWT radios send a selection event when they are
		// deselected too, so choosing OCR also triggers this handler with getSelection() false.
		bmpButton = factory.createButton(headerComp, TRUtils.TR("COW_BMP_BUTTON"), SWT.RADIO);
		bmpButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (curr_scr_ == null)
					return;
				boolean en = bmpButton.getSelection();
				// A data-pooled screenshot keeps its mode: the radios are flipped back and a
				// warning is shown, and the model is not changed.
				if (curr_scr_.isDataPooled())
				{
					//if the user uses testData with those pictures options and wants to use another one.
					bmpButton.setSelection(!en);
					OCRButton.setSelection(en);
					MessageDialog.openWarning(bmpButton.getShell(), TRUtils.TR("COW_WARNING_TITLE"), TRUtils.TR("COW_WARNING_TEXT"));
				}
				else
				{
					// BMP selected means OCR off; the tabs are rebuilt because the factorize
					// button depends on the OCR state.
					curr_scr_.setOCRState(!en);
					refreshSecondaryTabs(curr_scr_);
					objectChanged(null);
				}
			}
		});
		OCRButton = factory.createButton(headerComp, TRUtils.TR("COW_OCR_BUTTON"), SWT.RADIO);
	}
	
	private void createVPGroup(LoadTestWidgetFactory factory,
			Composite parent, CitrixSynchScreenshot scr)
	{
        factory.createHeadingLabel(                
                parent, TRUtils.TR("COW_VP_TITLE"));

        VPComp = AbstractCitrixLayout.CreateGroup(factory, parent, "");
	    	// Verdict Post-Processing group 
	        GridLayout gl = new GridLayout();
	        gl.marginHeight = 5;
	        gl.marginWidth = 5;

	        VPComp.setLayout(gl);               

	       
		    
		    enableVP = factory.createButton(      
	                VPComp, TRUtils.TR("COW_IMGVP_LABEL"), SWT.CHECK);
		    enableVP.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
		    enableVP.setEnabled(scr.getSynchronisationState()!=1);
		    
		    // In state 1 the checkbox is disabled, and if it still gets a click its value is
		    // forced back to checked without touching the model.
		    enableVP.addSelectionListener(new SelectionAdapter() {
	            public void widgetSelected(SelectionEvent e)
	            {
	                if(curr_scr_ == null) return;
	                final boolean en = enableVP.getSelection();
	                
					 if (curr_scr_.getSynchronisationState()!=1){
						 curr_scr_.setVerdictLogStatus(en);
						 objectChanged(null);
						 }
					 else
					 {
						 enableVP.setSelection(true);
						 
					 }
	            }

	        });
	     
	}
	
	
	/**
	 * (Re)Create the appropriate number of CTabItem reading what's set on the synchronisation item
	 **/
	private void refreshSecondaryTabs(CitrixSynchScreenshot scr)
	{
		// Before resizing, records whether the last (settings) tab was selected, so that selection
		// can be restored after tabs change.
		int currentTabSelection = 0;
		currentTabSelection = syncFolder.getSelectionIndex();
		boolean settingsTabSelected = false;
		if (currentTabSelection == syncFolder.getItemCount()-1)
		{
			settingsTabSelected = true;
		}
		// Check if tab number have to be adapted
		int nbTabItem = syncFolder.getItemCount() - 1;
		// Surplus item tabs are removed from the highest index down. For example, with 4 tabs (3
		// items plus settings) and a model holding 1 item: nbTabItem 3, nbTabToDel 2, lastInd 2,
		// so indexes 2 and 1 are disposed and removed from mapTabs.
		if (scr.getNumberOfSynchronisationItem() < nbTabItem)
		{
			int nbTabToDel = nbTabItem - scr.getNumberOfSynchronisationItem();
			int lastInd = nbTabItem - 1 ;
			for(int i = lastInd; i > lastInd-nbTabToDel; i--)
			{
				syncFolder.getItem(i).dispose();
				CitrixOCRWidget cow = (CitrixOCRWidget) mapTabs.get(i);
				mapTabs.remove(i,cow);
				cow.disposeWindowViewer();
			}
		}
		else if (scr.getNumberOfSynchronisationItem() > nbTabItem )
		{
			// Missing tabs are added after the existing item tabs. For example, with 1 item tab
			// and 3 model items, widgets are created for indexes 1 and 2.
			int nbTabToAdd = scr.getNumberOfSynchronisationItem() - nbTabItem;
			for(int i = 0; i<nbTabToAdd; i++)
			{
				int index =  nbTabItem + i;
				mapTabs.put(index ,new CitrixOCRWidget(scr, this, syncFolder, index)); //hence, index is the CTabItemIndex plus a synchronisation element that point automatically on the good image.
			}
		}
		//Re update every tab based on the new one
		Iterator it = mapTabs.entrySet().iterator();
		// Every item widget is refreshed, not only new ones, because the model may have changed
		// item contents too.
		while (it.hasNext())
		{
			CitrixOCRWidget w = (CitrixOCRWidget)(((Map.Entry) it.next()).getValue());
			w.refresh(scr);
		}
		if (settingsTabSelected)
		{
			syncFolder.setSelection(syncFolder.getItemCount()-1); 
		}
		else if (currentTabSelection != syncFolder.getItemCount()-1)
		{
			syncFolder.setSelection(currentTabSelection); // Keep the last selection.
		}
		// For new Synchronisation items the current selection is -1
		if (currentTabSelection == -1)
		{
			syncFolder.setSelection(0);
		}
		//Enables/Disables remove tabItem button deppending on the number of tabItem
		Iterator it1 = mapTabs.entrySet().iterator();
		while (it1.hasNext())
		{
			Map.Entry entry = ((Map.Entry) it1.next());
			( (CitrixOCRWidget) entry.getValue() ).getRemoveElmt().setEnabled(syncFolder.getItemCount() != 2);
			if (scr.getOCRState())
			{
				( (CitrixOCRWidget) entry.getValue() ).getFactorizeBtn().setEnabled(syncFolder.getItemCount() != 2);
			}
			else { ( (CitrixOCRWidget) entry.getValue() ).getFactorizeBtn().setEnabled(false); }
		}
    }	
	
	/**
	 * add element method.
	 */
	public void addElement()
	{
		// Duplicates the item on the selected tab. After the rebuild, count minus 2 is the last
		// item tab; for example, 3 items plus settings gives 4 tabs and index 2 is selected.
		curr_scr_.duplicateSynchronisationItem(syncFolder.getSelectionIndex());
		refreshSecondaryTabs(curr_scr_);
		syncFolder.setSelection(syncFolder.getItemCount() - 2); // Set to the newly created element page (-1 : settings, -2: new element).
		objectChanged(null);
	}
	
	public void removeElement()
	{
		// Removes the item on the selected tab; the selection must be on an item tab, not on
		// settings.
		curr_scr_.removeSynchronisationItem(syncFolder.getSelectionIndex());
		refreshSecondaryTabs(curr_scr_);
		objectChanged(null);
	}
	

	public void factorizeRegExp()
	{
		// A yes answer replaces all items with one item holding the factorized expression; a no
		// answer keeps them and appends a new item holding it.
		boolean facAnswer = true;
		facAnswer = MessageDialog.openQuestion(syncFolder.getShell(), TRUtils.TR("COW_FACTORIZE_TITLE"), TRUtils.TR("COW_FACTORIZE_QUESTION"));
		// store in a string list
		int strLen = syncFolder.getItemCount() - 1;
		String[] stringlist = new String[strLen];
		boolean[] regexpflags = new boolean[strLen];
		for(int i = 0; i<strLen; i++)
		{
			stringlist[i] = curr_scr_.getSynchronisationItemOCRTextValue(i);
			regexpflags[i] = curr_scr_.getSynchronisationItemRegexpState(i);
		}
		if(facAnswer)
		{
			boolean refAnswer = true;

			if (curr_scr_.isDataPooled()) { refAnswer = MessageDialog.openQuestion(syncFolder.getShell(), TRUtils.TR("COW_QUESTION_TITLE"), TRUtils.TR("COW_QUESTION_TEXT")); }
			if (refAnswer)
			{
				// keep only the first item, then replace its value with the factorized regexp
				while(syncFolder.getItemCount() > 2)
				{
				syncFolder.setSelection(1);
				removeElement();
				}
				String newRegExp = RegExpFactory.factorize(stringlist, regexpflags);
				curr_scr_.setSynchronisationItemOCRTextValue(0, newRegExp);
				curr_scr_.setSynchronisationItemRegexpState(0, true);
				refreshSecondaryTabs(curr_scr_);
			}
		}
		else
		{ 
			// just generate the factorized and add a dummy synchronisation item at the end of the queue
			String newRegExp = RegExpFactory.factorize(stringlist, regexpflags);
			// addElement leaves the new duplicate selected, so the selection index is the item to
			// overwrite.
			addElement();
			int index = syncFolder.getSelectionIndex();
			curr_scr_.setSynchronisationItemOCRTextValue(index, newRegExp);
			curr_scr_.setSynchronisationItemRegexpState(index, true);
			refreshSecondaryTabs(curr_scr_);
		}
	
	}
		
	
	/**
	 * Treats the screenshot as new when the hash code of its first synchronisation item equals the
	 * fixed constant below. The result makes the region fields editable, locks the BMP/OCR choice
	 * and disables the sync-state combo.
	 */
	private boolean isNew(CitrixSynchScreenshot scr)
	{	
		return (scr.getSynchronisationItemHashCode(0).equals("00000000000000000000000000000000")); //<-- null hashcode
	}
	
	/**
	 * Exposes the region fields so other widgets of this editor can read or update them.
	 */
	public TextInt getTxt_pos_x() {
		return this.txt_pos_x;
	}
	
	public TextInt getTxt_pos_y() {
		return this.txt_pos_y;
	}
	
	public TextInt getTxt_width() {
		return this.txt_width;
	}
	public TextInt getTxt_height() {
		return this.txt_height;
	}
}
