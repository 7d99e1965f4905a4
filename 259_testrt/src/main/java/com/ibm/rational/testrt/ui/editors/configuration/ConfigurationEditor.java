/*
 * Edits a test configuration file in a workbench editor. init loads the file into a configuration
 * object and fetches the shared property group. createPartControl then builds the header and the
 * property table, applies a display mask and gives the configuration a parent built from default
 * values. Table edits set the dirty flag, and doSave writes the configuration back and clears that
 * flag. The property group and the optional context are static and shared by every open editor, so
 * setFocus points the group back at this editor's configuration.
 */
package com.ibm.rational.testrt.ui.editors.configuration;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.properties.ui.QAPropertyTable;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

public class ConfigurationEditor extends EditorPart implements IResourceChangeListener {

	public static final String EDITOR_ID = "com.ibm.rational.testrt.ui.editors.ConfigurationEditor"; //$NON-NLS-1$

	private QAPropertyEditor editor;
	private EditorHeader header;
	private QAConfiguration editedConf;
	private boolean _modified = false;
	/**
	 * Shared by all instances; only the focused editor's configuration is bound to it.
	 */
	private static QAPropertyMapGroup settingsMap;
	
	/**
	 * Set once for the whole class; when it stays null, saves notify no one and the default mask
	 * is kept.
	 */
	static private IConfigurationEditorContext edContext = null;
	public static void setConfigurationEditorContext(IConfigurationEditorContext context) {
		edContext = context;
	}
	
	
	
	/**
	 * The listener added here is removed in dispose, which must call super afterwards.
	 */
	public ConfigurationEditor() {
		super();
		
		// Listen to workspace resource changes
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	/**
	 * If saving throws, an error dialog is shown and the editor stays dirty.
	 */
	public void doSave(IProgressMonitor monitor) {
		QAConfigurationSerializer sc = new QAConfigurationSerializer();
		
		IFile file = ((FileEditorInput)getEditorInput()).getFile();
		
		try {
			sc.saveConfiguration(editedConf, file, monitor);
			// The context is notified and the dirty flag cleared only when saving succeeds.
			if (edContext != null) {
				edContext.saved(file);
			}
			_modified = false;
			firePropertyChange(PROP_DIRTY);
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), getTitle(), 
							NLS.bind(MSG.ConfigurationEditor_saveFailed, e.getMessage()), new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common",0,e.getMessage(),e)); //$NON-NLS-1$
		}
	}

	public void doSaveAs() {
	}

	public void gotoMarker(IMarker marker) {
		// Nothing
	}

	/**
	 * @see org.eclipse.ui.IEditorPart#init(IEditorSite, IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		// Any failure below throws PartInitException so the editor never opens; the input and site
		// are set only after the file has loaded.
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException(MSG.ConfigurationEditor_invalidInput);

		settingsMap = TestRT.getProperties();
		if (settingsMap == null)
			throw new PartInitException(MSG.ConfigurationEditor_invalidPropertiesFile);

		QAConfigurationSerializer sc = new QAConfigurationSerializer();
		try {
			editedConf = sc.loadConfiguration(((FileEditorInput)editorInput).getFile());
		} catch (Exception e) {
			throw new PartInitException(e.getLocalizedMessage());
		}
		
		setInput(editorInput);
		setSite(site);
	}

	
	/**
	 * Uses the text before the first dot as the part name, for example "target.gcc.conf" becomes
	 * "target". The header title is built from that name.
	 */
	protected void updateHeader() {
		// Remove extension
		IFile f = ((FileEditorInput)getEditorInput()).getFile();
		int idx = f.getName().indexOf(".");
		if (idx != -1) {
			setPartName(f.getName().substring(0, idx));
		} else {
			setPartName(f.getName());
		}
		header.setTitle(NLS.bind(MSG.ConfigurationTitle, getTitle()));
	}
	
	/**
	 * Saving is possible only after an edit.
	 */
	public boolean isSaveAllowed() {
		return _modified;
	}

	public boolean isDirty() {
		return _modified;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
	
	public void resourceChanged(final IResourceChangeEvent event) {
		if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					IWorkbenchPage[] pages = getSite().getWorkbenchWindow().getPages();
					for (int i = 0; i < pages.length; i++) {
						((FileEditorInput)getEditorInput()).getFile().getProject().equals(event.getResource());
					}
				}
			});
		} else {
			event.getType();
		}

	}
	

	/**
	 * Creates the controls for the editor 
	 */
	public void createPartControl(Composite parent) {
		// Zero margins let the header span the full editor width.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		composite.setLayout(gl);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
		
		header = new EditorHeader(composite, CIMG.Get("obj32/configuration_32.gif"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		header.setLayoutData(gd);
		
		editor = new QAPropertyEditor(true, composite, SWT.FULL_SELECTION | SWT.BORDER, new MSG());
		
		// The default mask may be replaced by the context for this file.
		int mask = 536870913;
		if (getEditorInput() instanceof FileEditorInput) {
			IFile stfile = ((FileEditorInput)getEditorInput()).getFile();
			if (edContext != null) {
				mask = edContext.getEditorMask(stfile, mask);
			}
		}
		editor.setMask(mask);
		
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Every edit marks the editor dirty, even when the target lookup below fails.
		editor.table().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				_modified = true;
				if (evt.data instanceof QAPropertyTable.QAPropertyTableItem) {
					QAPropertyTable.QAPropertyTableItem ti = (QAPropertyTable.QAPropertyTableItem)evt.data;
					// Changing the "targetName" property looks up the named target package and
					// makes it the configuration's package.
					if (ti.property() != null && ti.property().tag().equals("targetName")) { //$NON-NLS-1$
						try {
							QATargetPackage tdp = TestRT.getTargetPackageByName((String)ti.property().value());
							editedConf.setTDP(tdp);
						} catch (Exception e) {
							ErrorDialog.openError(getSite().getShell(), getTitle(), 
											null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common",0,e.getMessage(),e)); //$NON-NLS-1$

						}
					}
				}
				firePropertyChange(PROP_DIRTY);
			}
		});

		// If the default package cannot be fetched, tdp stays null and the defaults are built with
		// null.
		QAConfiguration defaultConf = new QAConfiguration();
		QATargetPackage tdp = null;
		try {
			tdp = TestRT.getDefaultTDP();
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), getTitle(), 
							null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common",0,e.getMessage(),e)); //$NON-NLS-1$
		}
		defaultConf.defaultValues(tdp, TestRT.getProperties());
		editor.addHelpListener(new HelpListener() {
			public void helpRequested(HelpEvent e) {
			}
		});
		// editedConf comes from init, so init must have run before this call.
		editedConf.setParent(defaultConf);
		editor.setPropertyGroup(settingsMap);
		
		// Runs last because it writes into the header created above.
		updateHeader();
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPart#setFocus()
	 */
	public void setFocus() {
		// Needed because the property group is static and another editor may have bound it to a
		// different configuration.
		settingsMap.setPropertyStore(editedConf);
	}
}
