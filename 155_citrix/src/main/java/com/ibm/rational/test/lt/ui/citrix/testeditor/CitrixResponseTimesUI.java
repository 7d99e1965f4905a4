/*
 * Builds and runs the response-time section of the Citrix test's options editor: a checkable table
 * of named response times, each tied to a starter and a stopper timer event, with buttons to add,
 * rename, delete, or jump to either end in the test tree. displayOptions must be called first. It
 * loads the test's CitrixOptions into opt_, builds the table and wires every listener, then fills
 * the rows through refreshOptions. Each row stores its CitrixResponseTime as item data, so
 * handlers reach the model through the selected rows. Each edit changes the model directly,
 * refreshes the row state icons, and ends with objectChanged.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixResponseTimeWidget;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;

/**
 * Besides the table, the only state shared between handlers is opt_, which may be null, and the
 * three sort-direction flags.
 */
public class CitrixResponseTimesUI extends LtOptionsHandler {

	// Columns definitions
	public final static int COL_STATE =      0;
	/**
	 * These indices must follow the order in which displayOptions creates its four TableColumns.
	 * Index 0 is COL_STATE, which holds both the state icon and, because the table is built with
	 * SWT.CHECK, the row's check box.
	 */
	public final static int COL_NAME  =      1;			
	public final static int COL_STARTER =    2;			
	public final static int COL_STOPPER =    3;			

	// UI resources
	private Table tbl_response_times_;
	/**
	 * Reassigned from the workbench on every icon update rather than once at setup.
	 */
	private ISharedImages	shared_images_;

	// Data model
	CitrixOptions opt_ = null;
	/**
	 * Each header has its own direction flag, starting false. Flipping it before each sort means
	 * the first click on a header passes true to sortResponseTime.
	 */
	private boolean alphaOrderOn1stCol;
	private boolean alphaOrderOn2ndCol;
	private boolean alphaOrderOn3rdCol;


	/**
	 * Widgets are made through the layout provider's factory so they match the rest of the editor.
	 */
	private LoadTestWidgetFactory getFactory() {
		return getLayoutProvider().getFactory();
	}

    /**
     * Primarily used in places where repeated constant string literals
     * would be used otherwise.
     */
    private String RES(String res_key) {
    	return  UiCitrixPlugin.getResourceString(res_key);
    }

    protected String RES(String res_key, Object[] args) {
		return UiCitrixPlugin.getResourceString(res_key, args);
	}

    
    // Retrieve Citrix options in current editor's test datamodel
	private CitrixOptions getCitrixOptions() {
		// Returns the first CitrixOptions found among the test's options. Returns null when the
		// list is empty or holds none, and every handler below then does nothing.
		List options_list = getLoadTestEditor().getLtTest().getOptions();
		if (options_list.size()==0)
			return null;
		// Iterate over all options to find citrix options
		CitrixOptions options = null;
		Iterator iterator = options_list.iterator();
		object_loop :
			while (iterator.hasNext()) {
		        Object o = iterator.next();
		        
		        if (o instanceof CitrixOptions) {
		        	options = (CitrixOptions) o;
		        	// Stops at the first match, so any later CitrixOptions in the list are
		        	// ignored.
		        	break object_loop;
		        }
			}
		return options;
	}

	/**
	 * Notifies the layout provider registered for the test's type that the model changed. Every
	 * handler that edits the model ends with this call.
	 */
	private void objectChanged() {
    	LTTest test = getLoadTestEditor().getLtTest();
		TestEditor editor = getTestEditor();
		ExtLayoutProvider prov = editor.getProviders(test.getType()).getLayoutProvider();
		prov.objectChanged(null);
	}
	
	/**
	 * Selects the element in the editor's main tree view with reveal set to true, so the node is
	 * also scrolled into view.
	 */
	private void SelectNodeInTree(Object element) {
		StructuredSelection structuredselection = new  StructuredSelection(element);
        getTestEditor().getForm().getMainSection().getTreeView().setSelection(structuredselection, true);
	}

	
	/**
	 * Construct the various widgets and menus needed to display response time
	 * properties.
     * @param parent_comp container composite for this option
	 */
	public void displayOptions(Composite parent_comp) {
		// Read once when the section is built; later handlers and refreshOptions all use this
		// cached value.
		opt_ = getCitrixOptions();
		final LoadTestWidgetFactory factory = getFactory();

    	final GridLayout gl1 = new GridLayout(1, false);
    	gl1.marginHeight = 1;
    	gl1.marginWidth = 1;
    	parent_comp.setLayout(gl1);
    	factory.createHeadingLabel(parent_comp, RES("LAY_RESPONSE_TIME_HEADING"));
    	// SWT.SINGLE limits selection to one row, so the rename, delete and go-to handlers each
    	// see at most one selected item.
    	tbl_response_times_ = factory.createTable(parent_comp, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.FLAT);
    	// Relative widths for the state, name, starter and stopper columns, in that order.
    	int[] nColumnWeights = {1,4,4,4};
    	TableHelper.setTableColumnAutoResizeWeights(tbl_response_times_, nColumnWeights );
    	tbl_response_times_.setLayoutData(new GridData(GridData.FILL_BOTH));

    	Composite cbtn = factory.createComposite(parent_comp);
    	GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    	cbtn.setLayoutData(gd);
    	// Five columns, one per button, keep all five buttons on a single row aligned to the
    	// right.
    	GridLayout gl2 = new GridLayout(5, false);
    	cbtn.setLayout(gl2);
    
    	final Button rtadd = factory.createButton(cbtn, 
                RES("LAY_RT_ADD_LABEL"), 
                SWT.PUSH);
    	final Button rtren = factory.createButton(cbtn, 
    			RES("LAY_RT_RENAME_LABEL"), 
    			SWT.PUSH);
    	final Button rtdel = factory.createButton(cbtn, 
    			RES("LAY_RT_DELETE_LABEL"), 
    			SWT.PUSH);
    	final Button rtgst = factory.createButton(cbtn, 
    			RES("LAY_RT_GOTO_STARTER_LABEL"), 
    			SWT.PUSH);
    	final Button rtgsp = factory.createButton(cbtn, 
    			RES("LAY_RT_GOTO_STOPPER_LABEL"), 
    			SWT.PUSH);

    	TableColumn cstate = new TableColumn(tbl_response_times_, SWT.NONE);
    	cstate.setText(RES("LAY_RT_COLUMN_STATE_LABEL"));
    	cstate.setToolTipText(RES("LAY_RT_COLUMN_STATE_TOOLTIP"));
    	TableColumn cn = new TableColumn(tbl_response_times_, SWT.NONE);
    	cn.setText(RES("LAY_RT_COLUMN_NAME_LABEL"));
    	cn.setToolTipText(RES("LAY_RT_COLUMN_NAME_TOOLTIP"));
    	TableColumn cst = new TableColumn(tbl_response_times_, SWT.NONE);
    	cst.setText(RES("LAY_RT_COLUMN_STARTED_BY_LABEL"));
    	cst.setToolTipText(RES("LAY_RT_COLUMN_STARTED_BY_TOOLTIP"));
    	TableColumn csp = new TableColumn(tbl_response_times_, SWT.NONE);
    	csp.setText(RES("LAY_RT_COLUMN_STOPPED_BY_LABEL"));
    	csp.setToolTipText(RES("LAY_RT_COLUMN_STOPPED_BY_TOOLTIP"));

    	tbl_response_times_.setVisible(true);
    	tbl_response_times_.setLinesVisible(true);
    	tbl_response_times_.setHeaderVisible(true);

		 // Clicking a header sorts the model, not the table, then rebuilds every row from the
		 // sorted list. For example, a first click on Name calls sortResponseTime(true, 1) and a
		 // second click calls it with false.
		 cn.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
		    	 if (opt_ == null)
		    		 return;
		    	 alphaOrderOn1stCol = !alphaOrderOn1stCol;
		    	 opt_.sortResponseTime(alphaOrderOn1stCol ,1);
		    	 refreshOptions();
	         }
	     }
	     );
		
		 cst.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
		    	 if (opt_ == null)
		    		 return;
		    	 alphaOrderOn2ndCol = !alphaOrderOn2ndCol;
		    	 opt_.sortResponseTime(alphaOrderOn2ndCol ,2);
		    	 refreshOptions();
	         }
	     }
	     );

		 csp.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
		    	 if (opt_ == null)
		    		 return;
		    	 alphaOrderOn3rdCol = !alphaOrderOn3rdCol;
		    	 opt_.sortResponseTime(alphaOrderOn3rdCol ,3);
		    	 refreshOptions();
	         }
	     }
	     );

		 
		 // Adds a new response time with no starter or stopper. It therefore shows the warning
		 // icon until both ends are bound.
		 rtadd.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
	    		 if (opt_ == null)
					 return;

	    		 // Create response time
	    		 CitrixResponseTime crt = new CitrixResponseTime();

	    		 //
	    		 // Construct a default name for this response time, which is
	    		 // unique within this set.
	    		 //
	    		 crt.setResponseTimeUserName (opt_.getResponseTimePrefix() + crt.getResponseTimeUserName() + "]");
	    		 // The first candidate name is the options' prefix, plus the new object's default
	    		 // user name, plus "]". If that name is taken, the loop tries DefaultUserName(1),
	    		 // DefaultUserName(2) and so on, and keeps the first one no other response time
	    		 // uses.
	    		 CitrixResponseTime same_name = opt_.getResponseTime(crt.getResponseTimeUserName());
	    		 if (same_name != null) {
	    			 // Limits the search to about two seconds of wall time. If time runs out, crt
	    			 // keeps the clashing name.
	    			 long tm = System.currentTimeMillis();
	    			 for (int i = 1;; i++) {
	    				 String name = CitrixResponseTime.DefaultUserName(i);
	    				 if (opt_.getResponseTime(name) == null) {
	    					 crt.setResponseTimeUserName(name);
	    					 break;
	    				 }
	    				 else if (System.currentTimeMillis() - tm > 2000)
	    					 break;
	    			 }
	    		 }
	    		 
	    		 // Add to source model
	    		 opt_.addResponseTime(crt);
	    		 
	    		 // Add corresponding item at end of the list (may not be coherent
	    		 // depending on current sorting state).
	    		 TableItem item = createTableItem(crt, opt_);
	    		 updateResponseTimeIcon (crt, item, opt_);
	    		 
	    		 objectChanged();
	         }
	     }
	     );

		 // Sets which buttons are enabled from the current selection. Rename needs exactly one row
		 // and delete needs at least one. Each go-to button also needs that end of the response
		 // time to be bound.
		 tbl_response_times_.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
	    		// Enable controls depending of selection and controls condition
	    		 TableItem sel[] = tbl_response_times_.getSelection();
	    		 boolean one = sel != null && sel.length == 1;
	    		 boolean many = sel != null && sel.length > 0;
	    		 rtren.setEnabled(one);
	    		 rtdel.setEnabled(many);
	    		 
	    		 if (one) {
	    			 CitrixResponseTime crt = (CitrixResponseTime) sel[0].getData();
	    			 // With a null starter the button stays disabled, so the go-to handler never
	    			 // passes null to SelectNodeInTree.
	    			 rtgst.setEnabled(crt.getResponseTimeStarter() != null);
	    			 rtgsp.setEnabled(crt.getResponseTimeStopper() != null);
	    		 }
	    		 else {
	    			 rtgst.setEnabled(false);
	    			 rtgsp.setEnabled(false);
	    		 }
	         }
	     }
	     );

		 // A second Selection listener on the same table. SWT reports a check box click as a
		 // Selection event whose detail is SWT.CHECK, so only those events are handled here.
		 tbl_response_times_.addListener( SWT.Selection, new Listener(){
			    public void handleEvent( Event event )
			    {
			        // event detail will be one of:
			        //      SWT.CHECK
			        //      SWT.DRAG
			        //      SWT.HOT
			        //      SWT.DEFAULT

			        if( event.detail == SWT.CHECK )
			        {
			            // event.item is the row whose box was toggled, which need not be the
			            // selected row.
			            TableItem test = (TableItem) event.item;

			            // Toggle the timeout consideration of the checked response time
			            CitrixResponseTime crt = (CitrixResponseTime) test.getData();
			            // Inverts the model flag instead of reading item.getChecked(). This keeps
			            // both in step only because createTableItem sets the box from that same
			            // flag.
			            crt.setTimeoutConsideration(!crt.isTimeoutTakenIntoAccount());
			            objectChanged();
			        }
			    }
			});

		 // Asks for confirmation, then unbinds and removes each selected response time, removes
		 // its row, and resets the button states.
		 rtdel.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e){
	    		// Process selection
	    		if (opt_ == null)
		    		 return; // This should never happen

	    		TableItem sel[] = tbl_response_times_.getSelection();
	    		// Row indices are captured before the model changes, so the same rows can be
	    		// removed from the table afterwards.
	    		int[] indices = tbl_response_times_.getSelectionIndices();
	    		StringBuffer lists = new StringBuffer();
	    		for (int i = 0; i<sel.length; i++){
		    		 CitrixResponseTime crt = (CitrixResponseTime) sel[i].getData();
		    		 lists.append(crt.getResponseTimeUserName());
		    		 lists.append('\n');
	    		}
	    		Object[] marg = new Object[2];
	    		// The message gets two arguments: the number of response times and their names,
	    		// one per line.
	    		marg[0] = new Integer(sel.length);
	    		marg[1] = lists.toString();
   			    String message = RES("LAY_RT_DELETE_DIALOG_MESSAGE", marg);

   			    // Answering No returns before the model or the table is touched.
   			    if (!MessageDialog.openQuestion(
	    							   rtdel.getShell(), 
	    							   RES("LAY_RT_DELETE_DIALOG_TITLE"), 
	    							   message))
	    			 return;
	    		
	    		// Remove the corresponding elements from the model
	    		List list = opt_.getResponseTimeList();
	    		TestEditor editor = getTestEditor();
	    		for (int i = 0; i<sel.length; i++){
		    		 CitrixResponseTime crt = (CitrixResponseTime) sel[i].getData();
		    		 // Removing CT markers will have the effect to delete CT actions in the
		    		 // tree as well as decorations.
		    		 CBActionElement element = crt.getResponseTimeStarter();
		    		 if (element != null)
		    	        ModelStateManager.setStatusModified(element, null, editor);
		    		 element = crt.getResponseTimeStopper();
		    		 if (element != null)
			    		 ModelStateManager.setStatusModified(element, null, editor);

		    		 // Disconnect the marked actions
		    		 crt.connectStarter(null);
		    		 // Both ends are detached before crt is taken out of the list.
		    		 crt.connectStopper(null);
		    		 
		    		 list.remove(crt);
	    		}
	    		
	    		// Remove the corresponding GUI items.
	    		tbl_response_times_.remove(indices);
	    		// All remaining rows are re-evaluated, so a row whose name clashed with the
	    		// deleted one can lose its error icon.
	    		updateResponseTimeIcons();
	    		
	    		// The selected rows are gone, so nothing is selected and every selection-based
	    		// button is disabled.
	    		rtren.setEnabled(false);
	    		rtdel.setEnabled(false);
	    		rtgst.setEnabled(false);
	    		rtgsp.setEnabled(false);

	    		objectChanged();
   			 }
	     }
	     );

		 rtgst.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e){
	    		 // Reads the first selected row, which under SWT.SINGLE is the only one.
	    		 if (opt_ == null || tbl_response_times_.getSelectionCount() == 0)
		    		 return; // This should never happen

	    		 TableItem sel[] = tbl_response_times_.getSelection();
	    		 CitrixResponseTime crt = (CitrixResponseTime) sel[0].getData();
	    		 SelectNodeInTree(crt.getResponseTimeStarter());
   			 }
	     }
	     );

		 rtgsp.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e){
	    		 if (opt_ == null || tbl_response_times_.getSelectionCount() == 0)
		    		 return; // This should never happen

	    		 TableItem sel[] = tbl_response_times_.getSelection();
	    		 CitrixResponseTime crt = (CitrixResponseTime) sel[0].getData();
	    		 SelectNodeInTree(crt.getResponseTimeStopper());
	    	 }
	     }
	     );

		 // Renames the selected response time through an input dialog, rejecting an empty name or
		 // one already used by another response time.
		 rtren.addSelectionListener(new SelectionAdapter()
	     {
	    	 public void widgetSelected(SelectionEvent e)
	         {
	    		 if (opt_ == null || tbl_response_times_.getSelectionCount() == 0)
					 return; // This should never happen
	    		 
	    		 // Retrieve selection, which can only be made of a single response time.
	    		 TableItem sel[] = tbl_response_times_.getSelection();
	    		 // Declared final so the whole handler body works on this one object.
	    		 final CitrixResponseTime crt = (CitrixResponseTime) sel[0].getData();
	    		 
				 InputDialog input = new InputDialog(
						 rtren.getShell(),
						 RES("LAY_RT_RENAME_DIALOG_TITLE"),
						 RES("LAY_RT_RENAME_DIALOG_LABEL"),
						 crt.getResponseTimeUserName(),
						 null);
				 
				 // Cancel or closing the dialog leaves everything unchanged.
				 if (input.open() == Window.OK) {
					 String name = input.getValue();
					 // An empty name is reported as an error and not applied.
					 if (name == null || name.length() == 0)
						 MessageDialog.openError(rtren.getShell(), RES("LAY_RT_RENAME_DIALOG_TITLE"),
								 								   RES("LAY_RT_RENAME_ERROR_EMPTY_NAME_MESSAGE"));
					 else {
						 // Check if response time name already in use
						 CitrixResponseTime same_name = opt_.getResponseTime(name);
						 // The name is accepted when no response time has it, or when the one
						 // found is crt itself. For example, renaming "RT1" to "RT1" finds crt,
						 // fails the next equals test, and changes nothing.
						 if (same_name == null || same_name == crt) {
							 // Effectively change name if the new one is different
							 if (!name.equals(crt.getResponseTimeUserName())) {
								 crt.setResponseTimeUserName(name);
								 // Only the name cell is rewritten. The starter and stopper cells
								 // of the row stay as they were.
								 sel[0].setText(COL_NAME, name);
								 updateResponseTimeIcons();
								 objectChanged();
							 }
						 }
						 else 
							 MessageDialog.openError(rtren.getShell(), RES("LAY_RT_RENAME_DIALOG_TITLE"),
									 								   RES("LAY_RT_RENAME_ERROR_NOT_UNIQUE_MESSAGE"));
					 }
				 }
	     	 }
	     }
	     );
		 
		 // Links the section to its context help entry before the first fill.
		 UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(parent_comp, ContextIds.EDITOR_RESPONSE_TIME);
		 refreshOptions();
	}
	
	
	/**
	 * Rebuilds the table from the model. It disposes every row, then creates one row per response
	 * time in list order, and selects the row whose response time equals
	 * CitrixResponseTimeWidget.crtToSelect.
	 */
	public void refreshOptions(){
		// Removes the last row each pass. Each dispose lowers getItemCount until it reaches 0.
		while (tbl_response_times_.getItemCount() > 0)
			tbl_response_times_.getItem(tbl_response_times_.getItemCount()-1).dispose();

		// With no options the table is simply left empty.
		if (opt_ == null)	// Response times which is not included in a test
			return; 

		List list = opt_.getResponseTimeList();
		int i = 0;
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
	        CitrixResponseTime crt = (CitrixResponseTime) iterator.next();
			createTableItem(crt, opt_);
			// i counts rows in creation order, so select(i) selects the row just built for crt.
			if (crt.equals(CitrixResponseTimeWidget.crtToSelect))
				tbl_response_times_.select(i);
			i++;
		}
	}
	
	/**
	 * Indicates whether or nor the option editor can navigate
	 * to the target in argument.  
	 * Here we try to navigate to a response time
	 */
	@Override
	public boolean canNavigateTo(ITargetDescriptor target) {
		// Claims any target whose secondary target is a CitrixResponseTime and leaves all other
		// targets to the base handler.
		if (target.getSecondaryTarget() instanceof CitrixResponseTime)
    		return true;
		return super.canNavigateTo(target);
	}
	
	/**
	 * Try to navigate to the target
	 * Here we navigate to response time
	 * @param target
	 * @return true if succeded
	 */
	@Override
	public boolean navigateTo(ITargetDescriptor target){
		// For a response time target, reports success without changing the table selection. Other
		// targets go to the base handler.
		if (target.getSecondaryTarget() instanceof CitrixResponseTime)
			return true;
		return super.navigateTo(target);
	}

    /**
	 * Create a new TableItem in response times table. 
	 * Fill the column cells.
	 */
	private TableItem createTableItem(CitrixResponseTime crt, CitrixOptions opt){
		// Appends the row at the end of the table, regardless of the current sort.
		TableItem item = new TableItem(tbl_response_times_ , SWT.NONE);
		// Timeout consideration check box
		item.setChecked(crt.isTimeoutTakenIntoAccount());
		 // Response time name
		item.setText(COL_NAME, crt.getResponseTimeUserName());
		// Response starter action name and icon
		CitrixTimerEvent starter = crt.getResponseTimeStarter();
		// A missing starter leaves the cell blank here; updateResponseTimeIcon then writes the
		// placeholder.
		if (starter != null) {
			ExtLabelProvider prov = getTestEditor().getProviders(starter).getLabelProvider();
		    item.setText(COL_STARTER, prov.getText(starter));
		    item.setImage(COL_STARTER, prov.getImage(starter));
		}	
		// Response stopper action name and icon
		CitrixTimerEvent stopper = crt.getResponseTimeStopper();
		if (stopper != null) {
			ExtLabelProvider prov = getTestEditor().getProviders(stopper).getLabelProvider();
		    item.setText(COL_STOPPER, prov.getText(stopper));
		    item.setImage(COL_STOPPER, prov.getImage(stopper));
		}	

		 // State column icon
		updateResponseTimeIcon (crt, item, opt);

		// Every handler gets the model object back from the row through getData, so this link is
		// required.
		item.setData(crt);
		return item;
	}
	
	/** Checks every row again: renaming or removing one response time can change another's duplicate-name state. */
	private void updateResponseTimeIcons(){
		TableItem[] items = tbl_response_times_.getItems();
		for (int j = 0; j < items.length; j++)
			updateResponseTimeIcon ((CitrixResponseTime) items[j].getData(), items[j], opt_);
	}

	/**
	 * Chooses the state icon. An error icon is shown when looking up the name returns something
	 * other than crt, or when exactly one end is bound. A warning icon is shown when neither end
	 * is bound, and nothing when both ends are bound. For example, with a starter but no stopper,
	 * the row gets the error icon and a gray placeholder in the stopper column.
	 */
	private void updateResponseTimeIcon (CitrixResponseTime crt, TableItem item, CitrixOptions opt){
		CitrixTimerEvent starter = crt.getResponseTimeStarter();
		CitrixTimerEvent stopper = crt.getResponseTimeStopper();

		CitrixResponseTime same_name = opt.getResponseTime(crt.getResponseTimeUserName());

		// Update state icon depending of current state
		shared_images_ = UiCitrixPlugin.getDefault().getWorkbench().getSharedImages();		
		// Clears the old icon first, so a row that has become valid loses it.
		item.setImage(COL_STATE, null);
		// Any lookup result other than crt itself, including null, counts as a name conflict, and
		// the end checks are then skipped.
		if (same_name != crt)
			item.setImage(COL_STATE, shared_images_.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		else if (starter == null || stopper == null) {
			if (stopper == null && starter == null) {
			    item.setImage(COL_STATE, shared_images_.getImage(ISharedImages.IMG_OBJS_WARN_TSK));
			    setItemError(item, COL_STARTER);
			    setItemError(item, COL_STOPPER);	    	    	
		    }
		    else {
			    item.setImage(COL_STATE, shared_images_.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
        		if (starter == null) {
        			setItemError(item, COL_STARTER);
        		}
        		else {
        			setItemError(item, COL_STOPPER);	    	    	
        		}
		    }
		}
	}

	/**
	 * Writes the start or stop placeholder text, wrapped in angle brackets, into the given column
	 * in gray. Any index other than COL_STARTER gets the stop text.
	 */
	private void setItemError(TableItem item, int index) {
		String msg = "";
		if (index == COL_STARTER)
			msg = RES("LAY_SESSION_START_RT");
		else 
			msg = RES("LAY_SESSION_STOP_RT");
		item.setText(index, "<"+msg+">");
		item.setForeground(index, Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
	}

}
