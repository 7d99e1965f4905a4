/*
 * Binds a datapool-backed init or expected expression to one column of the check block's datapool.
 * setInput reads the datapool from the editor block's model, shows its name in a read-only field,
 * fills the combo with its column names and shows the expression's stored column. Picking a combo
 * entry writes that column straight into the InitExpDatapool or EVExpDatapool and marks the editor
 * as changed. The link opens the datapool's file in the datapool editor.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class DatapoolExpEditor extends Composite {
    
    private Text            txt_uri    = null;
    /**
     * Its entries are the column names of the current datapool, reloaded on each setInput.
     */
    private Combo           column     = null;
    
    /**
     * Only the combo's selection listener sets this flag.
     */
    private boolean         have_changed   = false;
    private Expression      exp;
    private IEditorBlock    edblock;
    
    public DatapoolExpEditor(IEditorBlock model, Composite parent, int style) {
        super(parent, style);
        edblock = model;
        
        GridLayout gl = new GridLayout(6, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        setLayout(gl);        
        
        Link link = new Link(this, SWT.NONE);
        link.setText("<a>" + MSG.ExtInitEditor_DATAPOOL_Label_URI + "</a>"); //$NON-NLS-1$
        link.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The datapool is read when the link is clicked, so the link follows any later
                // change to the model; the model must be a CheckBlock for this cast.
                CheckBlock tc = (CheckBlock)model.getModel();
                if (tc.getDatapool() != null) {
                    IWorkbenchPage page = null;
                    final FileEditorInput input = new FileEditorInput(tc.getDatapool().getIFile());
                    try {
                        page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                        // The file is opened with the datapool editor's id in the active workbench
                        // page.
                        page.openEditor(input, "com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor"); //$NON-NLS-1$
                    } catch (PartInitException x) {
                        // A failure to open is logged together with the file's portable workspace
                        // path.
                        Log.log(Log.TSUI0019E_CANNOT_OPEN_STUB_EDITOR, x, tc.getDatapool().getIFile().getFullPath().toPortableString());
                    }
                }
            }
        });
        
        txt_uri = new Text(this, SWT.BORDER);
        txt_uri.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Read-only: the field only shows the datapool name, and the datapool itself is not chosen
        // here.
        txt_uri.setEditable(false);
        
        Label label_01 = new Label(this, SWT.NONE);
        label_01.setText(MSG.ExtInitEditor_DATAPOOL_Label_Column);
        
        column = new Combo(this,SWT.NONE);
        column.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                have_changed = true;
                // Both expression kinds take the combo's text as their column; any other
                // expression type only sets the changed flag.
                if (exp instanceof InitExpDatapool) {
                    InitExpDatapool init = (InitExpDatapool)exp;
                    init.setColumn(((Combo)e.widget).getText());
                } else if (exp instanceof EVExpDatapool) {
                    EVExpDatapool init = (EVExpDatapool)exp;
                    init.setColumn(((Combo)e.widget).getText());
                }
            }
        });
    }
    
    public boolean hasChanged() {
        return have_changed;
    }
    
    public boolean setFocus() {
        return column.setFocus();
    }
    
    public void setInput(Expression exp) {
        this.exp = exp;
        CheckBlock tc = (CheckBlock)edblock.getModel();
        Datapool datapool = tc.getDatapool();
        // The combo and the name field are cleared first, so that no stale columns or name stay
        // shown when the block has no datapool.
        column.removeAll();
        txt_uri.setText(""); //$NON-NLS-1$
        if (datapool != null) {
            txt_uri.setText(tc.getDatapool().getName());
            for(String s : DatapoolAccess.getDatapoolColumnNames(tc.getDatapool())) {
                column.add(s);
            }
        }
        // The stored column is shown after the list is filled, so the combo displays the
        // expression's current value.
        if (exp instanceof InitExpDatapool) {
            InitExpDatapool init = (InitExpDatapool)exp;
            column.setText(init.getColumn());
        } else if (exp instanceof EVExpDatapool) {
            EVExpDatapool init = (EVExpDatapool)exp;
            column.setText(init.getColumn());
        }
    }
}
