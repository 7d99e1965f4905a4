/*
 * Shows all known devices in an editor that has nothing to save. init loads the devices, sorted by
 * name, from DeviceManager. createPartControl then builds a header and a DeviceEditorMainEBlock
 * and gives it that array. After that the editor listens to the workbench selection service. When
 * the block is linked with selection and the selection holds only Device objects, their uids are
 * selected in the block. dispose must undo the listener registration and clear the FIND action
 * handler.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.SimpleEditorHeader;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.EditorPart;

public class DeviceEditor extends EditorPart implements ISelectionListener {
	
	public static final String EDITOR_ID = "com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditor";
	
	private Composite					composite;
	
	private SimpleEditorHeader			header;
	
	/**
	 * Filled by reload, which can run before eb_main exists, so createPartControl passes it to the
	 * block later.
	 */
	private Device[]					devices;
	
	private DeviceEditorMainEBlock		eb_main;

	@Override
	public void dispose() {
		// Removes the listener added in createPartControl so selection events stop reaching a
		// disposed editor.
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		
		//global handlers should be unset
		final IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler( ActionFactory.FIND.getId() , null );
		
		super.dispose();
	}
	
	/**
	 * Does nothing, since isDirty always returns false and no save is ever requested.
	 */
	public void doSave(IProgressMonitor monitor) {
		//not associated
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	public void doSaveAs() {
		//not associated
	}
	
	private String getHeaderTitle() {
		return getTitle();
	}

	@Override
	public String getTitle() {
		return MSG.DEVED_Editor_Title;
	}

	/**
	 * Gives blocks the site's action bars and services; RootEditorBlock forwards its getAdapter
	 * calls here.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if( adapter == IActionBars.class )
			return getEditorSite().getActionBars();
		if( adapter == IBindingService.class )
			return getEditorSite().getService(IBindingService.class);
		if( adapter == ICommandService.class )
			return getEditorSite().getService(ICommandService.class);
		
		if( adapter == DeviceEditor.class ) {
			return this;
		}
		return super.getAdapter(adapter);
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		
		// Runs before createPartControl, so eb_main is still null and only the devices field is
		// filled.
		reload();
	}

	private void reload() throws PartInitException {
		devices = DeviceManager.getDevices();
		// Sorts the array in place before any viewer sees it.
		DeviceManager.sortByName(devices);
		if( eb_main != null )
			eb_main.setModel(devices);
	}
	
	protected void updateEditorHeader() {
		if( header != null ) {
			header.setTitle( getHeaderTitle() );
		}
	}
	
	/**
	 * Uses eb_main's shell for the error dialog, so it is only usable after createPartControl has
	 * built the block.
	 */
	public void reloadCatched() {
		try {
			reload();
		} catch (PartInitException x) {
			Log.log(Log.CRRTWM1004E_CANNOT_RELOAD_DEVICE_LIST, x);
			MessageDialog.openError(eb_main.getControl().getShell(), MSG.DEVED_ReloadDeviceErrorTitle, MSG.DEVED_ReloadDeviceErrorMessage);
		}
	}
	
	public void createPartControl(Composite parent) {
		// Runs before any control is created.
		initActions();
		
		composite = new Composite(parent, SWT.NONE); 
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		composite.setLayout(gl);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.test.lt.ui.moeb.mwed0010");
		
		//editor header
		header = new SimpleEditorHeader(composite, IMG.Get("obj32/alldevice_32.png")); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false );
		header.setLayoutData(gd);
		updateEditorHeader();
		
		//content
		RootEditorBlock root = new RootEditorBlock();
		eb_main = new DeviceEditorMainEBlock(root);
		Control c = eb_main.createControl(composite);
		c.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true) );
		// Hands over the devices that init already loaded.
		eb_main.setModel(devices);
		
		//join selection service
		ISelection ss = getSite().getWorkbenchWindow().getSelectionService().getSelection();
		// Syncs once with the current selection, passing a null part, and only when that selection
		// is structured. The listener is added afterwards.
		if( ss instanceof StructuredSelection )
			selectionChanged(null, ss);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
	}
	
	/**
	 * Root of the block hierarchy, with no control, parent or model of its own. It forwards
	 * adapter and persistent-property requests to the editor. The persistent-property methods,
	 * like fireModelChanged, throw Error.
	 */
	private class RootEditorBlock extends AbstractEditorBlock {
		public RootEditorBlock() {
			super(null);
		}
		
		@Override
		public IEditorBlock getParentEditorBlock() {
			return null;
		}
		
		@Override
		public Control createControl(Composite parent, Object... args) {
			return null;
		}
		
		@Override
		public Control getControl() {
			return null;
		}
		
		@Override
		public Object getModel() {
			return null;
		}
		
		@Override
		public void setModel(Object model) {
			
		}
		
		@Override
		public Object getAdapter(Class<?> adapter) {
			return DeviceEditor.this.getAdapter(adapter);
		}
		
		@Override
		public void fireModelChanged(Object model) {
			throw new Error("cannot fireModelChanged in DeviceEditor");
		}
		
		@Override
		public String getPersistentProperty(String key) {
			return DeviceEditor.this.getPersistentProperty(key);
		}
		
		@Override
		public void setPersistentProperty(String key, String value) {
			DeviceEditor.this.setPersistentProperty(key, value);
		}
	}
	
	private String getPersistentProperty(String key) {
		throw new Error("PersistenceProperty cannot be used in DeviceEditor");
	}
	
	private void setPersistentProperty(String key, String value) {
		throw new Error("PersistenceProperty cannot be used in DeviceEditor");
	}
	
	public void setFocus() {
		updateActions();
		setGlobalHandlers();
		
		// Needs eb_main, so it is only valid after createPartControl.
		eb_main.setFocus();
	}
	
	private void initActions() {
		
	}
	
	private void setGlobalHandlers() {
	}
	
	/**
	 * Refreshes actions when this editor is the active one. When linked, any non-Device element
	 * stops the scan and changes nothing. For example, two selected Devices yield a list of two
	 * uids. A Device followed by a file selects nothing new.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if( equals( getSite().getPage().getActiveEditor() ) ) {
			updateActions();
		}
		
		// eb_main and its control are checked because this can run before the controls exist.
		if(
			eb_main != null && eb_main.getControl() != null &&
			eb_main.isLinkedWithSelection() &&
			selection != null && !selection.isEmpty() && selection instanceof StructuredSelection
		) {
			final StructuredSelection ss = (StructuredSelection)selection;
			
			boolean only_devices = true;
			ArrayList<String> uids = new ArrayList<String>();
			Iterator I = ss.iterator();
			while( I.hasNext() ) {
				Object o = I.next();
				if( o instanceof Device ) {
					uids.add( ((Device)o).getUid() );
				} else {
					only_devices = false;
					break;
				}
			}
			
			if( only_devices ) {
				// Defers the selection to a later turn of the UI thread instead of applying it
				// inside the current selection event.
				eb_main.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						eb_main.setSelection( uids );
					}
				});
			}
		}
	}
	
	/**
	 * Re-applies whatever the workbench currently has selected, going through the same checks as a
	 * live selection event.
	 */
	public void updateFromSelectionServiceSelection() {
		ISelection s = getSite().getWorkbenchWindow().getSelectionService().getSelection();
		selectionChanged(null, s);
	}
	
	private void updateActions() {
		
	}
}
