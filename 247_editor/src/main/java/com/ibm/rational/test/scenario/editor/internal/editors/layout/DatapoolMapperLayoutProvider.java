/*
 * Builds the editor pane for a datapool mapper element: a hyperlinked datapool name with a browse
 * button, a group of access options, and a table that maps datapool columns to variables. setInput
 * binds the CBDatapoolMapper, and every edit writes into it and then goes through modelChanged,
 * which marks the element changed and calls refreshControls to copy model values back into the
 * widgets. The datapool's workspace file and its modification stamp are cached. This lets
 * refreshControls reread the columns when the file is newer, or resolve the file from the stored
 * path the first time. Column mappings are rebuilt from the file's columns, keeping the variable
 * of any column name already mapped.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.scenario.editor.internal.ScenarioEditorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;

public class DatapoolMapperLayoutProvider extends
		AbstractScenarioElementLayoutProvider {

	/**
	 * Clicking this link opens the datapool file in an editor; its text is the datapool name, or
	 * the no-datapool label when the model has no name.
	 */
	private Hyperlink dpNameText;
	/**
	 * The element being edited; it stays null until setInput runs, and refreshControls does
	 * nothing while it is null.
	 */
	private CBDatapoolMapper mapper;

	private Combo modeCombo;
	private Combo accessCombo;
	private Button wrapButton;
	private Button onceButton;

	private ColumnMappingTable mappingTable;
	
	/**
	 * The three-column grid matches the info row of label, link and browse button; the options
	 * group and the mapping table each span all three columns.
	 */
	protected void createControls(Composite parent) {
		Composite ret = getToolkit().createComposite(parent);
		GridLayout gl = new GridLayout(3, false);
		gl.verticalSpacing = 12;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		createDatapoolInfo(ret);

		createDatapoolOptions(ret);

		createMappingTable(ret);
	}

	private void createMappingTable(Composite parent) {
		FormToolkit toolkit = getToolkit();
		Composite composite = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		composite.setLayout(gl);
		composite
				.setLayoutData(new GridData(SWT.FILL,
						SWT.FILL, true, true, 3, 1));
		Label testLabel = toolkit.createLabel(composite, Messages.Datapool_Label_Mapping_Table);
		testLabel.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.BEGINNING, false, false));

		// Edits made in the table are reported through setModified, so they are marked and
		// refreshed the same way as edits made with the other widgets.
		mappingTable = new ColumnMappingTable(getTestEditor()) {
			protected void setModified() {
				DatapoolMapperLayoutProvider.this.modelChanged();
			}
		};
		Control c = mappingTable.createControl(composite);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				true);
		// The small hints keep the table from forcing a large pane size, while fill-and-grab still
		// lets it expand into the space available.
		gd.widthHint = 50;
		gd.heightHint = 100;
		c.setLayoutData(gd);
	}

	/**
	 * Replaces the column map with one entry per given name, in the given order. Each name maps to
	 * itself unless an old entry has that name, in which case the old variable is kept; if several
	 * old entries share the name, the last one wins. Example: names [id, city] with old map
	 * {city→town, zip→zip} give {id→id, city→town}, and zip is dropped. All entries are new
	 * objects, unlike getNewMappings, which reuses the old ones.
	 */
	public void updateMapper(String[] nameList) {
		final List<CBNameValuePair> newNameValuePairList = new ArrayList<CBNameValuePair>();
		for (String colName : nameList) {
			CBNameValuePair newNameValuePair = BehaviorFactory.eINSTANCE.createCBNameValuePair();
			newNameValuePair.setName(colName);
			newNameValuePair.setValue(colName);
			newNameValuePairList.add(newNameValuePair);
			for (CBNameValuePair oldNameValuePair : mapper.getColumnVarMap()) {
				if (colName.equals(oldNameValuePair.getName())) {
					newNameValuePair.setValue(oldNameValuePair.getValue());					
				}
			}
		}
		// The new list is fully built before clearing, because the loop above still reads the old
		// map.
		mapper.getColumnVarMap().clear();
		mapper.getColumnVarMap().addAll(newNameValuePairList);
		modelChanged();
	}

	
	private void createDatapoolInfo(Composite parent) {
		FormToolkit toolkit = getToolkit();
		
		// the primary field is the datapool name
		Label label = toolkit.createLabel(parent, Messages.Datapool_Label);
		label.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.CENTER, false, false));
		
		dpNameText = toolkit.createHyperlink(parent, "", SWT.NONE); //$NON-NLS-1$
		dpNameText.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, true, false));
		dpNameText.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				openDatapool();
			}
		});
		
		// the user can choose a new datapool via this button
		Button selectTestButton = toolkit.createButton(parent, Messages.Datapool_Label_Browse, SWT.PUSH);
		selectTestButton.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, false, false));
		selectTestButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectDatapool(((Button) e.widget).getShell());
			}
		});
	}

	/**
	 * Every edit path ends here. The refresh can call setDatapool when the file changed, and
	 * setDatapool comes back here once more; by then the stamp is current, so it stops there.
	 */
	private void modelChanged() {
		objectChanged(null);
		refreshControls();
	}
	
	/**
	 * Open the datapool, or let the user select one if none is set.
	 */
	private void openDatapool() {
		// getDatapool creates a datapool if none is attached, so reading the path never meets a
		// null datapool.
		String path = getDatapool().getPath();
		if(path == null || path.isEmpty()) {
			selectDatapool(getTestEditor().getSite().getShell());
			return;
		}
		IFile currentDPFile = ResourcesPlugin.getWorkspace().getRoot().getFile(Path.fromPortableString(path));
		// A stored path whose file no longer exists does nothing here: no editor and no selection
		// dialog.
		if(currentDPFile.exists()) {
			try {
				IDE.openEditor(getTestEditor().getEditorSite().getPage(), currentDPFile);
			} catch (PartInitException e) {
				ScenarioEditorPlugin.getDefault().logError(e);
			}
			
		}
	}

	private void selectDatapool(Shell shell) {
		// A cancelled dialog returns null, which leaves the model and widgets unchanged.
		IFile dpFile = selectDatapool(shell, getCurrentDatapool());
		if (dpFile != null) {
			setDatapool(dpFile);
			modelChanged();
		}
	}

	/**
	 * Opens a workspace dialog limited to the datapool resource type, preselecting the given file
	 * (which may be null), and returns the chosen file or null.
	 */
	public static IFile selectDatapool(Shell shell, IFile selection) {
		TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(shell, Messages.Datapool_Label_Selection_Dialog_Title,
				Messages.Datapool_Label_Selection_Dialog_Desc) {
			protected String getHelpId() {
				return "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$
			}
		};
		dialog.setResourceTypes(Collections.singleton("com.ibm.rational.test.lt.datapool")); //$NON-NLS-1$
		dialog.setInitialSelection(selection);
		dialog.setContextId("com.ibm.rational.test.scenario.editor.DatapoolMapper"); //$NON-NLS-1$
		return dialog.openAndSelectFile();
	}

	/**
	 * Returns null for a missing or empty path; otherwise it builds the workspace handle without
	 * checking that the file exists.
	 */
	private IFile getCurrentDatapool() {
		String path = getDatapool().getPath();
		if(path == null || path.isEmpty()) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getFile(Path.fromPortableString(path));
	}

	/**
	 * The stamp is recorded before the columns are read, so refreshControls reloads only when the
	 * file changes after this point. The name, the portable full path and the column mappings are
	 * then written into the model before the refresh.
	 */
	private void setDatapool(final IFile dpFile) {
		_dpFile = dpFile;
		_dpModTime = _dpFile.getModificationStamp();
		DatapoolFastAccess.DatapoolInfo info = extractDatapoolInfo(dpFile);
		getDatapool().setName(info.getName());
		getDatapool().setPath(dpFile.getFullPath().toPortableString());
		getDatapool().setTdfGeneration(false);

		// The list is collected before clearing because the reused entries come from the map that
		// is about to be emptied.
		List<CBNameValuePair> newMappings = getNewMappings(info.getColumns());
		mapper.getColumnVarMap().clear();
		for(CBNameValuePair mapping : newMappings) {
			mapper.getColumnVarMap().add(mapping);
		}
		
		modelChanged();
	}

	/**
	 * Preserve existing mappings for columns (i.e. only reset mappings to columns that changed).
	 */
	private List<CBNameValuePair> getNewMappings(List<?> columns) {
		// The result follows the file's column order. Example: columns [a, b] with map {b→x, c→y}
		// give [a→a, b→x], with the same b entry object; c is dropped because the file no longer
		// has it.
		List<CBNameValuePair> newMappings = new ArrayList<CBNameValuePair>();
		for (Object object : columns) {
			// The cast assumes that every element of the list is a ColumnInfo.
			DatapoolFastAccess.ColumnInfo colInfo = (DatapoolFastAccess.ColumnInfo) object;
			final CBNameValuePair existing = existsInMappings(colInfo.colName);
			if(existing != null) {
				newMappings.add(existing);
			} else {
				CBNameValuePair col = BehaviorFactory.eINSTANCE.createCBNameValuePair();
				col.setName(colInfo.colName);
				col.setValue(colInfo.colName);
				newMappings.add(col);
			}
		}
		return newMappings;
	}

	/**
	 * Returns the first entry whose name matches exactly, case-sensitively, or null if there is
	 * none.
	 */
	private CBNameValuePair existsInMappings(String name) {
		for (CBNameValuePair col : mapper.getColumnVarMap()) {
			if(name.equals(col.getName())) {
				return col;
			}
		}
		return null;
	}

	/**
	 * Lazily creates an empty Datapool and attaches it to the mapper, so even a read can change
	 * the model the first time.
	 */
	private Datapool getDatapool() {
		Datapool datapool = mapper.getDatapool();
		if(datapool == null) {
			datapool = CbdataFactory.eINSTANCE.createDatapool();
			mapper.setDatapool(datapool);
		}
		return datapool;
	}

	/**
	 * The cached file is cleared only when a different element arrives, so the next refresh
	 * resolves the file from that element's stored path. Rebinding the same element keeps the
	 * cached file and stamp. This method always accepts the input.
	 */
	protected boolean setInput(CBActionElement element) {
		if (mapper != element) {
			_dpFile = null;
		}
		mapper = (CBDatapoolMapper)element;
		refreshControls();
		return true;
	}

	/**
	 * The datapool file last loaded for the current mapper, or null if it has not been resolved
	 * yet.
	 */
	private IFile _dpFile;
	/**
	 * Modification stamp of the cached file at its last load; a larger current stamp triggers a
	 * reload.
	 */
	private long _dpModTime;
	
	private void refreshControls() {
		if(mapper != null) {
			
			if(_dpFile != null && (_dpFile.getModificationStamp() > _dpModTime) ) {
				// the datapool file changed on disk, reload its columns
				setDatapool(_dpFile);
			} else if(_dpFile == null) {
				// First refresh after binding: if a stored path resolves to a file, load it so the
				// columns and name match what is on disk.
				String path = getDatapool().getPath();
				if (path != null && !path.isEmpty()) {
					_dpFile = EMFExtract.getIFileFromPath(new Path(path));
					if (_dpFile != null) {
						setDatapool(_dpFile);
					}
				}
			}
			
			Datapool datapool = getDatapool();
			// Each widget is null-checked, so the refresh works whether or not the controls exist
			// yet.
			if (dpNameText != null) {
				String name = datapool.getName();
				if (name != null) {
					dpNameText.setText(name);
				} else {
					dpNameText.setText(Messages.Datapool_Label_No_Datapool);
				}
				dpNameText.setEnabled(true);
			}
			
			if(modeCombo != null) {
				// The enumeration value is used as the item index, which relies on the items being
				// added in enumeration order.
				modeCombo.select(datapool.getAccess().getValue());
			}

			if(accessCombo != null) {
				accessCombo.select(datapool.getReadType().getValue());
			}

			if(wrapButton != null) {
				wrapButton.setSelection(datapool.isWrap());
			}
			
			if(onceButton != null) {
				onceButton.setSelection(datapool.isOncePerUser());
			}
			
			if(mappingTable != null) {
				// The table shows the mapper's live column list, so table edits write straight
				// into the model.
				mappingTable.setInput(mapper.getColumnVarMap());
			}
		}
	}
	
	/**
	 * The options group fills all three columns of the parent; backgrounds are copied down so the
	 * plain SWT widgets match the form's background.
	 */
	private void createDatapoolOptions(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(GridDataUtil.createHorizontalFill(3));
		group.setLayout(new GridLayout());
		group.setText(Messages.Datapool_Label_Options);
		group.setBackground(parent.getBackground());
		
		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout(2, false));
		composite.setBackground(group.getBackground());
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.Datapool_Label_Mode);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label.setBackground(composite.getBackground());
		modeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		modeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		modeCombo.add(Messages.Datapool_Open_Mode_SHARED_PER_TEST_EXECUTION);
		modeCombo.setData(Messages.Datapool_Open_Mode_SHARED_PER_TEST_EXECUTION, DatapoolAccessMode.SHARED_PER_TEST_EXECUTION.getName());
		modeCombo.add(Messages.Datapool_Open_Mode_PRIVATE);
		modeCombo.setData(Messages.Datapool_Open_Mode_PRIVATE, DatapoolAccessMode.PRIVATE.getName());
		modeCombo.add(Messages.Datapool_Open_Mode_SHARED_ALL_TEST_EXECUTION);
		modeCombo.setData(Messages.Datapool_Open_Mode_SEGMENTED_PER_MACHINE, DatapoolAccessMode.SHARED_ALL_TEST_EXECUTION.getName());
		
		// Reordering the add calls above would make this index store the wrong mode, and
		// refreshControls would show the wrong item too.
		modeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// the datapool mode is line up with the enumeration, so we can use the selection index directly
				getDatapool().setAccess(DatapoolAccessMode.get(modeCombo.getSelectionIndex()));
				modelChanged();
			}
		});
		
		label = new Label(composite, SWT.NONE);
		label.setText(Messages.Datapool_Label_Access);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		label.setBackground(composite.getBackground());
		accessCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		accessCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		accessCombo.add(Messages.Datapool_Read_Mode_SEQUENTIAL);
		accessCombo.add(Messages.Datapool_Read_Mode_RANDOM);
		accessCombo.add(Messages.Datapool_Read_Mode_SHUFFLED);

		// The same index-equals-enumeration-value rule applies here, with items added in the order
		// sequential, random, shuffled.
		accessCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// the datapool read type is line up with the enumeration, so we can use the selection index directly
				getDatapool().setReadType(DatapoolReadType.get(accessCombo.getSelectionIndex()));
				modelChanged();
			}
		});

		// Each checkbox spans both columns of the options grid, so it sits on its own row.
		wrapButton = new Button(composite, SWT.CHECK | SWT.MULTI);
		wrapButton.setText(Messages.Datapool_Label_Wrap);
		wrapButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		wrapButton.setBackground(composite.getBackground());
		wrapButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getDatapool().setWrap(wrapButton.getSelection());
				modelChanged();
			}
		});
		
		onceButton = new Button(composite, SWT.CHECK | SWT.MULTI);
		onceButton.setText(Messages.Datapool_Label_Once);
		onceButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		onceButton.setBackground(composite.getBackground());
		onceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getDatapool().setOncePerUser(onceButton.getSelection());
				modelChanged();
			}
		});
	}
	
	/**
	 * A new DatapoolFastAccess is created on each call, and the name and column list are read
	 * straight from the file.
	 */
	private DatapoolFastAccess.DatapoolInfo extractDatapoolInfo(IFile dpFile) {
		DatapoolFastAccess fa = new DatapoolFastAccess();
		return fa.gatherInfo(dpFile);
	}
}
