/*
 * Builds and refreshes the details panel for a Citrix session in the test editor, centred on a
 * table of the session's response times. When doLayoutOrRefresh is called with do_layout true, it
 * creates the table and five buttons and wires their listeners; every call then rebuilds the rows
 * from the session's response-time list. The add, rename and delete listeners edit the model
 * through curr_session_, keep the rows in step through createTableItem and
 * updateResponseTimeIcons, and report each edit through objectChanged. updateResponseTimeIcon
 * marks rows with error or warning icons for duplicate names or missing starter and stopper
 * events.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.hyades.test.ui.editor.form.util.WidgetFactory;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;

/**
 * Test editor details layout for CitrixSession objects
 * 
 */
public class CitrixLayoutSession extends AbstractCitrixLayout
{
    /**
     * Session whose rows are shown. It is null while doLayoutOrRefresh rebuilds the table, so each
     * button listener returns early until the rebuild finishes.
     */
    private CitrixSession       curr_session_;

    /**
     * Created only in a do_layout pass; refresh-only calls reuse it, so a layout pass must come
     * first.
     */
    private Table tbl_response_times_;
    /**
     * Re-read from the workbench on each icon update rather than cached once.
     */
    private ISharedImages shared_images_;
    
    public CitrixLayoutSession()
    {
    }

    /**
     * Builds the widgets only when do_layout is true, then in both cases refills the table from
     * obj, which must be a CitrixSession or the cast fails.
     */
    public void doLayoutOrRefresh(Object obj, boolean do_layout)
    {
        final CitrixSession session = (CitrixSession)obj;
        // Cleared first so that button presses during the rebuild find no session and do nothing;
        // it is set again as the last step.
        curr_session_ = null;
        Composite parent = getDetails();
        WidgetFactory factory = getFactory();
        // Enables the details composite if it is disabled, so the controls created or refreshed
        // below can take input.
        if (!parent.getEnabled())
            parent.setEnabled(true);
        
        if (do_layout)
        {           
            factory.createHeadingLabel(parent, RES("LAY_RESPONSE_TIME_HEADING")); //$NON-NLS-1$
            Group grp = new Group(parent, SWT.NONE);
    		grp.setBackground(factory.getBackgroundColor());
    		grp.setForeground(factory.getForegroundColor());
    		GridLayout gl = new GridLayout(1, false);
    		grp.setLayout(gl);
    		grp.setLayoutData(newGridDataGFH());
    		factory.paintBordersFor(grp);

            tbl_response_times_ = factory.createTable(grp, SWT.FULL_SELECTION | SWT.MULTI);
            setControlName(tbl_response_times_,"citrixSessionRespTimeDecl"); //$NON-NLS-1$
            Composite cbtn = factory.createComposite(grp);
            GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
            cbtn.setLayoutData(data);
            // Five columns place the five buttons in one row, with no margin around them.
            gl = new GridLayout(5, false);
            gl.marginWidth = 0;
            gl.marginHeight = 0;
    		cbtn.setLayout(gl);
    		
            final Button rtadd = factory.createButton(cbtn,RES("LAY_RT_ADD_LABEL"), SWT.PUSH);
            final Button rtren = factory.createButton(cbtn,RES("LAY_RT_RENAME_LABEL"), SWT.PUSH);
            final Button rtdel = factory.createButton(cbtn,RES("LAY_RT_DELETE_LABEL"), SWT.PUSH);
            final Button rtgst = factory.createButton(cbtn,RES("LAY_RT_GOTO_STARTER_LABEL"), SWT.PUSH);
            final Button rtgsp = factory.createButton(cbtn,RES("LAY_RT_GOTO_STOPPER_LABEL"), SWT.PUSH);

            data = new GridData(GridData.FILL_HORIZONTAL);
            // A fixed 200-pixel height hint keeps the table from growing with its row count.
            data.heightHint = 200;
            tbl_response_times_.setLayoutData(data);
            TableColumn cn = new TableColumn(tbl_response_times_, SWT.NONE);
            cn.setText(RES("LAY_RT_COLUMN_NAME_LABEL")); //$NON-NLS-1$
            TableColumn cst = new TableColumn(tbl_response_times_, SWT.NONE);
            cst.setText(RES("LAY_RT_COLUMN_STARTED_BY_LABEL")); //$NON-NLS-1$
            TableColumn csp = new TableColumn(tbl_response_times_, SWT.NONE);
            csp.setText(RES("LAY_RT_COLUMN_STOPPED_BY_LABEL")); //$NON-NLS-1$
            tbl_response_times_.setVisible(true);

            // Each of the three columns starts 150 pixels wide, 450 in all.
            cn.setWidth(150);
            cst.setWidth(150);
            csp.setWidth(150);            
            
            tbl_response_times_.setLinesVisible(true);
            tbl_response_times_.setHeaderVisible(true);
            

            // add response time
            rtadd.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	if(curr_session_ == null)
                	{
                		return;
                	}
                    // The new entry's default user name is wrapped as the session prefix, then
                    // that name, then a closing bracket; for example, prefix P and default name N
                    // give PN].
                    CitrixResponseTime crt = new CitrixResponseTime();
                    crt.setResponseTimeUserName(curr_session_.getResponseTimePrefix() + crt.getResponseTimeUserName() + "]");
                    CitrixResponseTime same_name = curr_session_.getResponseTime(crt.getResponseTimeUserName());
                    // If that name is taken, the loop tries DefaultUserName(1), (2) and so on, and
                    // takes the first name the session lacks. After 2000 ms of searching it gives
                    // up, and crt keeps its taken name.
                    if(same_name != null)
                    {
                        long tm = System.currentTimeMillis();
                        for(int i = 1;;++i)
                        {
                            String name = CitrixResponseTime.DefaultUserName(i);
                            if(curr_session_.getResponseTime(name) == null)
                            {
                                crt.setResponseTimeUserName(name);
                                break;
                            }
                            if(System.currentTimeMillis() - tm > 2000)
                                break;
                        }
                    }
                    curr_session_.addResponseTime(crt);
                    // Appends one row and sets only that row's icon, instead of rebuilding the
                    // whole table.
                    TableItem item = createTableItem(crt, curr_session_);
                    updateResponseTimeIcon(crt, item, curr_session_);
                    // The edit is reported only after the model and the table both hold the new
                    // entry.
                    objectChanged(null);
                    
                }
            });
            
            //
            // table selection
            tbl_response_times_.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(org.eclipse.swt.events.SelectionEvent e)
                {
                    TableItem[] sel = tbl_response_times_.getSelection();
                    // Rename and the two goto buttons need exactly one selected row; delete
                    // accepts one or more.
                    boolean one = (sel != null && sel.length == 1);
                    boolean many = (sel != null && sel.length > 0);
                    rtren.setEnabled(one);
                    rtdel.setEnabled(many);
                    if(one)
                    {
                    	CitrixResponseTime crt = ((CitrixResponseTime)sel[0].getData());
                        // Each goto button is enabled only when the selected response time has
                        // that endpoint connected.
                        rtgst.setEnabled(crt.getResponseTimeStarter() != null);
                        rtgsp.setEnabled(crt.getResponseTimeStopper() != null);
                    }
                    else
                    {
                        rtgst.setEnabled(false);
                        rtgsp.setEnabled(false);
                    }
                }             
            });
           
            rtdel.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	if(curr_session_ == null)
                	{
                		return;
                	}
                    TableItem[] sel = tbl_response_times_.getSelection();
                    
                    // The indices are read before the confirmation dialog and used after it to
                    // remove the same rows from the table.
                    int[] indices = tbl_response_times_.getSelectionIndices();
                    StringBuffer lists = new StringBuffer();
                    for (int i = 0; i < sel.length; i++)
                    {
                    	CitrixResponseTime crt = ((CitrixResponseTime)sel[i].getData());
                        lists.append(crt.getResponseTimeUserName());
                        lists.append('\n');
                    }
                    // The question text gets the count and the newline-separated names; for
                    // example, rows A and B give 2 and "A\nB\n".
                    Object[] marg = { new Integer(sel.length), lists.toString() };
                    String message = RES("LAY_RT_DELETE_DIALOG_MESSAGE",marg);
                    if (!MessageDialog.openQuestion(rtdel.getShell(),RES("LAY_RT_DELETE_DIALOG_TITLE")  ,message))
                        return;
                    //
                    // perform deletion
                    List list = curr_session_.getResponseTimeList();
                    TestEditor editor = getTestEditor();
                    for (int i = 0; i < sel.length; i++)
                    {
                    	CitrixResponseTime crt = ((CitrixResponseTime)sel[i].getData());
                        // The starter and stopper events are marked modified in the editor before
                        // their links to this response time are cut.
                        CBActionElement element = crt.getResponseTimeStarter();
                        if (element != null)
                        	ModelStateManager.setStatusModified(element, null, editor);
                        element = crt.getResponseTimeStopper();
                        if (element != null)
                        	ModelStateManager.setStatusModified(element, null, editor);
                        // Both links are cleared before crt leaves the session's list.
                        crt.connectStarter(null);
                        crt.connectStopper(null);
                        
                        list.remove(crt);
                    }
                    // Rows are removed only after every model removal. Then all remaining icons
                    // are checked again, since deleting one of two same-named entries clears the
                    // duplicate error on the other.
                    tbl_response_times_.remove(indices);
                    updateResponseTimeIcons();
                    // The selection is now empty, so all four selection-dependent buttons are
                    // disabled here.
                    rtren.setEnabled(false);
                    rtdel.setEnabled(false);
                    rtgst.setEnabled(false);
                    rtgsp.setEnabled(false);
                    objectChanged(null);
                }
            });
            rtgst.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	// With no selection it does nothing; with several rows selected, the first one
                	// is used.
                	if(curr_session_ == null || tbl_response_times_.getSelectionCount() == 0)
                	{
                		return;
                	}
                     TableItem[] sel = tbl_response_times_.getSelection();
                    CitrixResponseTime crt = ((CitrixResponseTime)sel[0].getData());
                    SelectNodeInTree(crt.getResponseTimeStarter());
                }
            });
            rtgsp.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	// Same guard as the starter button: no session or no selection means no
                	// action, and the first selected row is used.
                	if(curr_session_ == null || tbl_response_times_.getSelectionCount() == 0)
                	{
                		return;
                	}
                    TableItem[] sel = tbl_response_times_.getSelection();
                    CitrixResponseTime crt = ((CitrixResponseTime)sel[0].getData());
                    SelectNodeInTree(crt.getResponseTimeStopper());
                }
            });
            rtren.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                	if(curr_session_ == null || tbl_response_times_.getSelectionCount() == 0)
                	{
                		return;
                	}
                    TableItem[] sel = tbl_response_times_.getSelection();
                    CitrixResponseTime crt = ((CitrixResponseTime)sel[0].getData());
                    // The dialog is prefilled with the current name and has no validator, so empty
                    // and duplicate names are checked only after OK.
                    InputDialog input = new InputDialog(
                        rtren.getShell(),
                        RES("LAY_RT_RENAME_DIALOG_TITLE"),
                        RES("LAY_RT_RENAME_DIALOG_LABEL"),
                        crt.getResponseTimeUserName(),
                        (IInputValidator)null);
                    if (input.open() == Window.OK)
                    {
                        String name = input.getValue();
                        if(name != null && name.length() != 0)
                        {
                            CitrixResponseTime same_name = curr_session_.getResponseTime(name);
                            // A match that is crt itself is allowed; any other response time with
                            // that name blocks the rename and shows an error.
                            if(same_name != null && same_name != crt)
                            {
                                MessageDialog.openError(
                                    rtren.getShell(),
                                    RES("LAY_RT_RENAME_DIALOG_TITLE"),
                                    RES("LAY_RT_RENAME_ERROR_NOT_UNIQUE_MESSAGE"));
                            }
                            else if(!name.equals(crt.getResponseTimeUserName()))
                            {
                            	crt.setResponseTimeUserName(name);
                                sel[0].setText(0, name);
                                // All icons are checked again, because the old name may have left
                                // a duplicate pair or the new name may have joined one.
                                updateResponseTimeIcons();
                                objectChanged(null);
                            }
                        }
                        else
                        {
                            MessageDialog.openError(
                                rtren.getShell(),
                                RES("LAY_RT_RENAME_DIALOG_TITLE"),
                                RES("LAY_RT_RENAME_ERROR_EMPTY_NAME_MESSAGE"));
                        }
                    }
                }
            });
        }
        
        //
        // initialize response time list
        Object[] os = { new Integer(session.getLoginNode() == null ? 1024 : session.getLoginNode().getSessionHorizontalResolution()), new Integer(session.getLoginNode() == null ? 768 : session.getLoginNode().getSessionVerticalResolution())};
        // Disposes rows from last to first until the table is empty, then refills it from the
        // session's list in order.
        while (tbl_response_times_.getItemCount() > 0)
        	tbl_response_times_.getItem(tbl_response_times_.getItemCount()-1).dispose();
        // i counts list positions, which match row indices because rows are appended in list
        // order; the row whose response time equals CitrixResponseTimeWidget.crtToSelect gets
        // selected.
        int i = 0;
        for (Iterator iter = session.getResponseTimeList().iterator(); iter.hasNext(); i++)
        {
        	CitrixResponseTime crt = (CitrixResponseTime)iter.next();
            createTableItem(crt, session);
            if (crt.equals(CitrixResponseTimeWidget.crtToSelect))
            	tbl_response_times_.select(i);
        }
        // Set only after the table matches this session, so the listeners act on a consistent
        // table.
        curr_session_ = session;
        
    }
    /**
     * Appends one row: column 0 holds the name, and columns 1 and 2 hold the image and text that
     * the editor's label provider gives for the starter and stopper. A column stays empty here
     * when its event is missing. The response time is stored as row data so that the listeners can
     * read it back.
     */
    private TableItem createTableItem(CitrixResponseTime crt, CitrixSession session)
    {
        TableItem item = new TableItem(tbl_response_times_, SWT.NONE);
        item.setText(0,crt.getResponseTimeUserName());
        CitrixTimerEvent starter = crt.getResponseTimeStarter();
        if(starter != null)
        {
        	ExtLabelProvider prov = getTestEditor().getProviders(starter).getLabelProvider();
            item.setImage(1, prov.getImage(starter));
            item.setText(1, prov.getText(starter));
        }
        CitrixTimerEvent stopper = crt.getResponseTimeStopper();
        if(stopper != null)
        {
        	ExtLabelProvider prov = getTestEditor().getProviders(stopper).getLabelProvider();
            item.setText(2, prov.getText(stopper));
            item.setImage(2, prov.getImage(stopper));
        }
        // updateResponseTimeIcon writes grey placeholders into any column left empty above.
        updateResponseTimeIcon(crt, item, session);
        item.setData(crt);
        return item;
    }

    /** Checks every row again: renaming or removing one response time can change another's duplicate-name state. */
    private void updateResponseTimeIcons()
    {
        TableItem[] items = tbl_response_times_.getItems();
        for (int j = 0; j < items.length; j++)
            updateResponseTimeIcon((CitrixResponseTime)items[j].getData(), items[j], curr_session_);
    }

    /**
     * Looks up this name in the session. If the lookup returns a different response time, column 0
     * gets an error icon. If neither endpoint is set, it gets a warning icon; if exactly one is
     * missing, an error icon. Otherwise it gets no icon. Missing endpoints get placeholder text.
     */
    private void updateResponseTimeIcon(CitrixResponseTime crt, TableItem item, CitrixSession session)
    {
    	CitrixTimerEvent starter = crt.getResponseTimeStarter();
    	CitrixTimerEvent stopper = crt.getResponseTimeStopper();
    	CitrixResponseTime same_name = session.getResponseTime(crt.getResponseTimeUserName());
    	shared_images_ = UiCitrixPlugin.getDefault().getWorkbench().getSharedImages();
        // Cleared first so that a row which is now valid loses any earlier icon.
        item.setImage(0, null);
        // A duplicate name takes precedence: in that case no placeholders are written, even if
        // endpoints are missing.
        if(same_name != crt)
        	item.setImage(0, shared_images_.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
        else if(starter == null || stopper == null)
        {
            // incomplete response time
            if(stopper == null && starter == null)
            {
            	item.setImage(0, shared_images_.getImage(ISharedImages.IMG_OBJS_WARN_TSK));
                setItemError(item, 1);
                setItemError(item, 2);
            }
            else
            {
            	item.setImage(0, shared_images_.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
                if(starter == null)
                	setItemError(item, 1);
                else
                	setItemError(item, 2);
            }
        }        
    }
        /**
         * Writes grey placeholder text in angle brackets: column 1 uses the start resource string,
         * and any other index uses the stop resource string.
         */
        private void setItemError(TableItem item, int index)
    {
    	String msg = "";
    	if(index==1)
    		msg = RES("LAY_SESSION_START_RT");
        else
        	msg = RES("LAY_SESSION_STOP_RT");
        item.setText(index, "<" + msg + ">"); //$NON-NLS-1$ //$NON-NLS-2$
        item.setForeground(index, Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
    }
}
