/*
 * Lets the user pick a test location file from the workspace, or create one through the
 * new-location wizard, and turns the choice into a RemoteHost for a stub server. Choosing a file
 * builds a host from its URI with weight 1. If the host reports itself invalid, the user is asked
 * to complete it in EditLocationDialog, and OK is enabled only when the host is valid or the edits
 * were saved. Selection change, double-click and the wizard all set remoteHost, which
 * getRemoteHost returns after the dialog closes.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorPlugin;
import com.ibm.rational.test.common.schedule.editor.dialog.EditLocationDialog;
import com.ibm.rational.test.common.schedule.editor.wizard.NewLocationWizard;
import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.utils.FileExtensionContentProvider;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class StubServerLocationSelectionDialog extends TitleAreaDialog implements ISelectionChangedListener, IDoubleClickListener, SelectionListener {

    private TreeViewer viewer;
    private Button newButton;
    
    /**
     * The last host built from a selection or from the wizard; null until one of those runs, and
     * kept even when the selection later moves off a file.
     */
    private RemoteHost remoteHost;
    /**
     * Optional folder handed to the new-location wizard as its initial selection; null gives the
     * wizard an empty selection.
     */
    private IContainer newLocationContainer;

    /**
     * Label provider that shows each location file by the machine name stored inside it rather
     * than by its file name.
     */
    private class MyProvider extends ResourceSelectionProvider{
    	public MyProvider() {
    		super("location",null, "Common_Configuration:CFGMachineConstraint", false); //$NON-NLS-1$ //$NON-NLS-2$
		}
    	@Override
		public String getText(Object element) {
    		if(element instanceof IFile){
    			try {
					// Any failure to load the machine or read its name falls through to the
					// superclass label.
					return MachineUtil.load((IFile)element).getName();
				} catch (Exception e) { }
    		}
    		return super.getText(element);
		}
    }
    
    public StubServerLocationSelectionDialog(Shell parentShell) {
        super(parentShell);
    }

    public StubServerLocationSelectionDialog(Shell parentShell, IContainer newLocationContainer) {
        super(parentShell);
        this.newLocationContainer=newLocationContainer;
    }

    @Override
    protected int getShellStyle() {
        return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE | SWT.MODELESS;
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        Composite base = (Composite) super.createDialogArea(parent);

        Composite main = new Composite(base, SWT.NONE);
        // Two columns: the tree on the left and the New button beside it at the top.
        GridLayout gl = new GridLayout(2,false);
        main.setLayout(gl);
        main.setLayoutData(new GridData(GridData.FILL_VERTICAL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL
                | GridData.GRAB_HORIZONTAL));

        createViewer(main);
        // Shows only files with the location extension under the workspace root.
        viewer.setContentProvider(new FileExtensionContentProvider(new String[]{"location"})); //$NON-NLS-1$
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        viewer.setInput(root);
        viewer.expandAll();
        
        
        newButton=new Button(main, SWT.PUSH);
        GridData gd_btn = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		newButton.setLayoutData(gd_btn);
		newButton.setText(Messages.LocationChooser_New_Btn);
        newButton.addSelectionListener(this);

        getShell().setText(Messages.LocationChooser_ShellTitle);
        setTitle(Messages.LocationChooser_WindowTitle);
        setMessage(Messages.LocationChooser_WindowDescription);
        setTitleImage(STUBS_IMG.Get(POOL.WIZBAN, "wsnewstub_wiz.gif")); //$NON-NLS-1$

        PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.test.lt.ws.stubs.ui.wsss0010"); //$NON-NLS-1$

        return base;
    }

    
    private void createViewer(Composite composite) {
        viewer = new TreeViewer(composite,SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.heightHint = 350;
        data.widthHint = 250;
        viewer.getControl().setLayoutData(data);
        viewer.setComparator(new ResourceComparator(ResourceComparator.NAME));
        viewer.setLabelProvider(new MyProvider());
        viewer.addSelectionChangedListener(this);
        viewer.addDoubleClickListener(this);
    }
    

    public void selectionChanged(SelectionChangedEvent event) {
    	
        ISelection sel = event.getSelection();
        if (sel instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) sel;
            Object element = selection.getFirstElement();
            if(element instanceof IFile){
               getRemoteHostFromSelection((IFile)element);
               return;
            }
        }
        // A folder or an empty selection disables OK, but remoteHost keeps whatever it held
        // before.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }
    
    
	/**
	 * Returns whether the dialog may close; the same value sets the OK button.
	 */
	private boolean getRemoteHostFromSelection(IFile machine) {
		// A fresh host is created for each selection and replaces any previous one.
		remoteHost= ScheduleFactory.eINSTANCE.createRemoteHost(null);
		remoteHost.setMachineURI(BehaviorUtil.createResourceURIString(machine));
		remoteHost.setWeight(1);
		
		boolean canCloseDialog= true;;
		boolean isValidHost= remoteHost.isValid();
		if( !isValidHost ) {
			boolean changed= false;
			String strNewName = remoteHost.getName();
			String strTitle   = ScheduleEditorPlugin.getResourceString( "Error.Add.Location.Title" ); //$NON-NLS-1$
	        // A host without a name gets an empty string in the message instead of null.
	        String strMessage = NLS.bind(Messages.StubServerSelectionDialog_IncompleteLocation,strNewName==null?"":strNewName); //$NON-NLS-1$
	        Shell  theShell   = Display.getCurrent().getActiveShell();

	        // Declining the confirmation leaves changed false, so OK stays disabled for this
	        // invalid host.
	        if( MessageDialog.openConfirm( theShell, strTitle, strMessage ) )
	            changed = doEditHost( remoteHost );
	        
	        canCloseDialog= changed;
		}
		
		getButton(IDialogConstants.OK_ID).setEnabled(canCloseDialog);
		return canCloseDialog;
	}

	/**
	 * Copies every value from the edit dialog onto the host and saves its machine resource;
	 * returns true only when the user pressed OK, the resource exists and the save succeeded.
	 */
	protected boolean doEditHost( RemoteHost host ) {

        Shell parent= Display.getCurrent().getActiveShell();
        EditLocationDialog dlg= new EditLocationDialog( parent, host );
        boolean bModified= false;
        
        if( dlg.open()==Window.OK ) {

            host.setResourceName( dlg.strNewName );            
            host.setHostName( dlg.strNewHostName );
            host.setDeployRootDirectory( dlg.strNewDirectory );
            host.setOperatingSystem( dlg.strNewOS );
            host.setEnableIPAliasing( dlg.bNewEnableIPA );
            host.setUseAllInterfaces( dlg.bNewUseAllInterfaces );
            host.setInterfaces( dlg.lstNewInterfaces );
            
            try {
                Resource theResource = host.getMachineResource();
                // With no resource, nothing is saved and the method reports no change.
                if( theResource != null ) {
                    EMFUtil.save( theResource );
                    bModified = true;
                }
            }catch(Exception e) {
                // A failed save is reported to the user, and the method returns false.
                MessageDialog.openError( parent, ScheduleEditorPlugin.getResourceString( "Error.Add.Location.Title" ), e.toString() ); //$NON-NLS-1$
            }
        }
        
        return bModified;
    }

	public void doubleClick(DoubleClickEvent event) {
		ISelection sel = event.getSelection();
		if (sel instanceof IStructuredSelection) {
		  IStructuredSelection selection = (IStructuredSelection) sel;
		  Object element = selection.getFirstElement();
		  if(element instanceof IFile){
			boolean canClose= getRemoteHostFromSelection((IFile)element);
		  	// Closes only when the host is valid or was fixed and saved; otherwise the dialog
		  	// stays open with OK disabled.
		  	if(canClose) close();
		  }
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		if(e.widget==newButton ) newServerLocation();
	}

	private void newServerLocation() {
		Shell parent= Display.getCurrent().getActiveShell();
		NewLocationWizard locWizard= new NewLocationWizard();
		WizardDialog dialog= new WizardDialog(parent, locWizard);
		// The wizard starts in newLocationContainer when one was given.
		IStructuredSelection sel= (newLocationContainer==null)? StructuredSelection.EMPTY: new StructuredSelection(newLocationContainer);
		locWizard.init(PlatformUI.getWorkbench(), sel);
		dialog.create();
		if(dialog.open()==Window.OK){
			CFGMachineConstraint machine= locWizard.getMachine();
			if(machine!=null){
				// Builds the host straight from the machine's resource URI, so it is set even
				// before the tree shows the new file.
				remoteHost= ScheduleFactory.eINSTANCE.createRemoteHost(null);
				remoteHost.setMachineURI(machine.eResource().getURI().toString());
				remoteHost.setWeight(1);
			}
			// Refreshes so the tree picks up the file the wizard created, then selects it;
			// setSelection notifies selection listeners, so selectionChanged rebuilds remoteHost
			// from that file and sets OK.
			viewer.refresh();
			viewer.setSelection(new StructuredSelection(locWizard.getNewFile()));
		}
	}

	/**
	 * Null if the user never chose or created a location.
	 */
	public RemoteHost getRemoteHost(){ return remoteHost;  }

}
