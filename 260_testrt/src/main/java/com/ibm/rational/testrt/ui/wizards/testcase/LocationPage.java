/*
 * Keeps a separate file name and target folder for each test asset offered in a combo, which sits
 * above the location controls built by the superclass, so one page can place several generated
 * files. setTestAssets fills default names from each asset's qualified name. After that, typing in
 * the name field updates the entry for the asset shown in the combo, and choosing a folder records
 * it for that asset and also for any asset that has no folder yet. Switching the combo reloads the
 * new asset's name and folder through updatePage. getFile turns a stored name and folder into a
 * workspace file with the configured extension, and both validate and the wizard use it.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import com.ibm.rational.testrt.ui.wizards.CommonLocationPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LocationPage extends CommonLocationPage implements ITestAssetSelectionListener, SelectionListener {
	
	/**
	 * Name for each asset, stored without the extension that getFile appends; keyed by the
	 * declaration object itself.
	 */
	private Map<IDeclaration, String>	the_file_names;
	private Map<IDeclaration, IContainer>	the_file_folders;
	/**
	 * Extension without the leading dot; getFile and getAvailableFileName both prepend it.
	 */
	private String							file_ext;
	/**
	 * When set, an existing file only produces a message in validate instead of blocking
	 * completion.
	 */
	private boolean							isOverrideFile;
	private TestAssetCombo					header;

	public LocationPage(String pageName, IStructuredSelection selection, String fileExt) {
		super(pageName, selection);
		this.the_file_names = new HashMap<IDeclaration, String>();
		this.the_file_folders = new HashMap<IDeclaration, IContainer>();
		this.file_ext = fileExt;
	}
	
	@Override  
	public void createControl(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		base.setLayout(new GridLayout());

		// The page listens to the combo's selection so it can swap in the values for the chosen
		// asset.
		header = new TestAssetCombo(base, SWT.NONE);
		header.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		header.addSelectionListener(this);
		new Label(base, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// The superclass builds its own control inside base; that control is then made to fill,
		// and base becomes this page's control so the combo shows above it.
		super.createControl(base);
		getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(base);
	}
	
	private boolean not_validate=true;
	
	@Override
	protected void setSelection(IStructuredSelection selection) {		
		super.setSelection(selection);
		// Nothing is recorded while no folder is chosen.
		if (getFolder() == null) {
			return;
		}
		// The current asset always takes the newly chosen folder, while the loop below only fills
		// assets that still have none; e.g. with A selected, A in src and B unset, choosing tests
		// gives A tests and B tests, and a later choice made for B leaves A unchanged.
		if (this.header.getSelection() != null)
			this.the_file_folders.put((IDeclaration) this.header.getSelection(), getFolder());
		if (this.header.getItems() == null)
			return;
		for (Object o : this.header.getItems()) {
			IContainer c = this.the_file_folders.get((IDeclaration) o);
			if (c == null)
				this.the_file_folders.put((IDeclaration)o, getFolder());
		}
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		// Only edits of the name field are recorded, against the asset currently shown in the
		// combo.
		if (e.widget == this.txt_name)
			this.the_file_names.put((IDeclaration) this.header.getSelection(), this.txt_name.getText());
		super.modifyText(e);
	}
	
	/**
	 * Returns null when no name, or an empty name, is stored for the asset. The extension is
	 * appended unless it is already there, so foo becomes foo.test_case while foo.test_case stays
	 * as is. A folder or a project is used as the parent; any other container, including none
	 * stored, ends in an Error.
	 */
	public IFile getFile(IDeclaration asset) {
		String name = this.the_file_names.get(asset);
		if (name == null || name.length() == 0)
			return null;
		String ext = "." + this.file_ext;
		if (!(name.endsWith(ext)))
			name = name + ext;
		IFile file;
		if (this.the_file_folders.get(asset) instanceof IFolder) {
			file = ((IFolder) this.the_file_folders.get(asset)).getFile(name);
		} else if (this.the_file_folders.get(asset) instanceof IProject) {
			file = ((IProject) this.the_file_folders.get(asset)).getFile(name);
		}
		else {
			throw new Error("Unhandled container: " + this.selection);
		}
		return file;
	}

	/**
	 * One entry per combo item, in combo order; an entry is null where getFile finds no name.
	 */
	public Collection<IFile> getFiles() {
		List<IFile> files = new ArrayList<IFile>();
		for (Object d : this.header.getItems())
			files.add(getFile((IDeclaration) d));
		return files;
	}

	@Override
	protected boolean validate() {
		if (!(this.not_validate))
			return false;
		boolean isComplete = false;
		if (this.header.getItems() == null)
			return isComplete;
		for (Object o : this.header.getItems())
		{
			IDeclaration d = (IDeclaration) o;
			IContainer selection = this.the_file_folders.get(d);
			if (selection == null) {
				setErrorMessage(NLS.bind(TCWMSG.FOLDERSELECTIONERRORMESSAGE, d.getElementName()));
				isComplete = false;
				break;  
			}
			IFile file = getFile(d);
			if (file == null) {
				setErrorMessage(NLS.bind(TCWMSG.EMPTYFILENAMEERRORMESSAGE, d.getElementName()));
				isComplete = false;
				break;  
			}
			if (file.exists()) {  
				if (!(this.isOverrideFile)) {  
					setErrorMessage(NLS.bind(TCWMSG.FILENAMEEXISTSERRORMESSAGE, d.getElementName()));  
					isComplete = false;  
					break;  
				} 
				setMessage(NLS.bind(TCWMSG.FILENAMEEXISTSERRORMESSAGE, d.getElementName()));
				isComplete = true;
			} else {
				setErrorMessage(null);  
				isComplete = true;  		
			}
		}
		return isComplete; 
	}  

	public void setOverrideFile(boolean isOverrideFile) {  
		this.isOverrideFile = isOverrideFile; 
	}  

	public boolean isOverrideFile() {  
		return this.isOverrideFile;  
	} 

	/**
	 * Starts from the asset's current file and, while that file exists, inserts a counter before
	 * the extension in its full path, trying 2, 3 and so on; e.g. /p/foo.test_case is tried next
	 * as /p/foo2.test_case, then /p/foo3.test_case. Returns the first free name without the
	 * extension. Needs a stored name for the asset, since the file path is read before the loop.
	 */
	public String getAvailableFileName(IDeclaration asset, String fileExt) {  
		int i = 2;   
		IFile file = getFile(asset);  
		String ext = "." + fileExt;
		String basePath = file.getFullPath().toString();
		while (file.exists()) {  
			String fName = basePath.replace(ext, i + ext);  
			file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fName));  
			i++;  
		}  

		return file.getName().replace(ext, "");  
	}
	
	private void updatePage() {
		// The listener is removed while the text is set, so this programmatic change is not
		// written back through modifyText.
		this.txt_name.removeModifyListener(this);
		this.txt_name.setText(this.the_file_names.get(this.header.getSelection()));
		this.txt_name.addModifyListener(this);
		// The folder is only restored when the asset has one; otherwise the folder shown before
		// stays.
		IContainer c = this.the_file_folders.get(this.header.getSelection());
		if (c != null)
			setFolder(c);
	}
	
	/**
	 * The combo is only enabled when there is more than one asset to pick from. Each default name
	 * is the asset's name, prefixed by an enclosing element's name when getAncestor finds one,
	 * with segments joined by underscores and lowercased; e.g. Stack::push gives stack_push. Names
	 * are stored before the combo is filled, so updatePage can show the selected asset's name.
	 */
	public void setTestAssets(Collection<IDeclaration> new_assets, ICProject project) {
		this.header.setEnabled(new_assets.size() > 1 ? true : false);
		for (final IDeclaration asset : new_assets)
		{
			String taname = asset.getElementName();
			final ICElement clazz = asset.getAncestor(65);
			if (clazz != null) {
				taname = clazz.getElementName() + "::" + taname;
			}
			QualifiedTypeName fqname = new QualifiedTypeName(taname);
			String name = "";
			for (int i = 0; i < fqname.segmentCount(); i++) {
				name = name + fqname.segment(i);
				if (i < fqname.segmentCount() -1)
					name = name + "_";
			}
			this.the_file_names.put(asset, name.toLowerCase());
		}
		this.header.setTestAssets(new_assets.toArray());
		updatePage();
	}

	/**
	 * Copies the selected declarations into a list and rebuilds the names and the combo through
	 * setTestAssets.
	 */
	public void selectionChanged(IDeclaration[] selection, ICProject project) {
		List<IDeclaration> decls = new ArrayList<IDeclaration>();
		for (IDeclaration d : selection) {
			decls.add(d);
		}
		setTestAssets(decls, project);
	}
	
	public void widgetDefaultSelected(SelectionEvent e){
	}
	
	public void widgetSelected(SelectionEvent e){
		// Only combo selections reload the name and folder fields.
		if(e.widget == this.header)
			updatePage();
	}
}
