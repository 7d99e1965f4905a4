/*
 * Modal, resizable dialog that asks for a resource name and a destination folder or project chosen
 * in a workspace tree, for creating an attachment. The text field, the tree selection and
 * double-clicks all report back to this class, and each change goes through validateOk, which
 * enables OK only when both a name and a container are set. The last valid name and selection are
 * kept in static fields and restored when the next dialog opens. After the dialog returns OK,
 * callers read getDestinationContainer and getResourceName.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.GSCProjectDecorator;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.FilteredWorkbenchContentProvider;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class CreateAttachmentDialog extends TitleAreaDialog implements ModifyListener, ISelectionChangedListener, IDoubleClickListener
{
    
    /**
     * Stays null until createButtonBar runs, so validation calls made while the dialog area is
     * being built return early.
     */
    protected Button btn_ok;
    protected Text txt_resource_name;
    protected TreeViewer tv_workspace;
    /**
     * Set by selectionChanged: the selected container itself, or the parent of a selected resource
     * that is not a container; null when nothing suitable is selected.
     */
    protected IContainer destination_container;
    
    /**
     * Mirrors the text field, and is also overwritten with the file name when a plain resource is
     * picked in the tree.
     */
    private String resource_name;
    // remembered across dialog instances to restore the last valid choice
    private static ISelection saved_selection; 
    private static String saved_resource_name; 
    

    public CreateAttachmentDialog(Shell parentShell)
    {
        super(parentShell);
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite base = new Composite(parent, SWT.NONE);
        base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        base.setLayout(new GridLayout(1, false));
        
        Composite cmp = new Composite(base, SWT.NONE);
        cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        cmp.setLayout(new GridLayout(2, false));
        
        Label lbl = new Label(cmp, SWT.NONE);
        lbl.setText(ATCMSG.CAD_RES_NAME_LABEL);
        lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        
        txt_resource_name = new Text(cmp, SWT.BORDER);
        txt_resource_name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        txt_resource_name.addModifyListener(this);
        // Setting the text fires modifyText, which copies the name into resource_name, but
        // validateOk does nothing yet because the OK button does not exist.
        txt_resource_name.setText(WF.NotNull(saved_resource_name));
        txt_resource_name.selectAll();
        txt_resource_name.setFocus();
        
        lbl = new Label(cmp, SWT.NONE);
        lbl.setText(ATCMSG.CAD_TARGET_CONTAINER_LABEL);
        GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalSpan = 2;
        lbl.setLayoutData(gd);

        tv_workspace = new TreeViewer(cmp, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 150;
        gd.horizontalSpan = 2;
        tv_workspace.getControl().setLayoutData(gd);
        tv_workspace.setComparator(new ResourceComparator(ResourceComparator.NAME));
        tv_workspace.setLabelProvider(new GSCProjectDecorator());
        tv_workspace.setContentProvider(new FilteredWorkbenchContentProvider());
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        tv_workspace.setInput(root);
        tv_workspace.addSelectionChangedListener(this);
        tv_workspace.addDoubleClickListener(this);
        
        // setSelection notifies selectionChanged, which fills destination_container (and the name,
        // if the saved element is a file) before the button bar is created.
        if (saved_selection != null)
        {
            tv_workspace.setSelection(saved_selection);
        }
        else if (root != null && root.getProjects() != null && root.getProjects().length > 0)
        {
           StructuredSelection ss = new StructuredSelection(root.getProjects()[0]);
           tv_workspace.setSelection(ss, true);
        }

        
        getShell().setText(ATCMSG.CAD_DIALOG_WINDOW_TITLE);
        setTitle(ATCMSG.CAD_DIALOG_TITLE);
        setMessage(ATCMSG.CAD_DIALOG_MESSAGE);
        setTitleImage(CIMG.Get(POOL.WIZBAN, "selattachment_wiz.gif")); //$NON-NLS-1$
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wuui0010"); //$NON-NLS-1$
        return base;
    }
    
    protected Control createButtonBar(Composite parent)
    {
        // Dialog builds the button bar after the dialog area, so this is the first point where OK
        // can be enabled or disabled.
        Control res = super.createButtonBar(parent);
        btn_ok = getButton(Window.OK);
        btn_ok.setEnabled(false);
        // Validation is run only if a name was restored; with an empty name, OK stays disabled but
        // no error message is shown at first.
        if (resource_name != null && resource_name.length() > 0)
        {
            validateOk();
        }
        return res;
    }
    
    protected int getShellStyle()
    {
        return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
    }
    
    public void modifyText(ModifyEvent event)
    {
        resource_name = txt_resource_name.getText();
        validateOk();
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        // Example: selecting file foo.xml inside project P sets the container to P and puts
        // foo.xml in the text field; selecting P itself keeps the typed name.
        ISelection sel = tv_workspace.getSelection();
        destination_container = null;
        if (sel instanceof TreeSelection)
        {
            TreeSelection tsel = (TreeSelection) sel;
            Object obj = tsel.getFirstElement();
            if (obj instanceof IContainer)
            {
                destination_container = (IContainer) obj;
            }
            else if (obj instanceof IResource)
            {
                IResource r = (IResource) obj;
                destination_container = r.getParent();
                resource_name = r.getName();
                // This setText fires modifyText as well, so validateOk runs twice for a file
                // selection.
                txt_resource_name.setText(resource_name);
            }
        }
        validateOk();
    }

    /**
     * The name is checked before the container, so with both missing only the missing-name message
     * is shown.
     */
    protected void validateOk()
    {
        if (btn_ok == null)
        {
            return;
        }
        if (resource_name == null || resource_name.length() == 0)
        {
            setErrorMessage(ATCMSG.CAD_NO_RESOURCE_NAME);
            btn_ok.setEnabled(false);
        }
        else if (destination_container == null)
        {
            setErrorMessage(ATCMSG.CAD_NO_CONTAINER_SELECTED);
            btn_ok.setEnabled(false);
        }
        else
        {
            setErrorMessage(null);
            btn_ok.setEnabled(true);
            // Only a passing state is stored, so the static fields always hold the last
            // combination that enabled OK.
            saved_resource_name = txt_resource_name.getText();
            saved_selection = tv_workspace.getSelection();
        }
    }
    
    public IContainer getDestinationContainer()
    {
        return destination_container;
    }
    
    public String getResourceName()
    {
        return resource_name;
    }
    
    public void doubleClick(DoubleClickEvent e)
    {
        // A double-click in the tree acts as OK only when the current name and container have
        // already passed validation.
        boolean en = btn_ok.isEnabled();
        if (en)
        {
            okPressed();
        }
    }

}
