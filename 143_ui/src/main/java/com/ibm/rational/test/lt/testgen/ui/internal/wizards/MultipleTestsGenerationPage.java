/*
 * Wizard page for splitting a recording into several generated tests: the user picks a workspace
 * destination folder, an optional common prefix, which recorded pieces to include and their names,
 * and optionally a compound test that groups them. The state is the piece model in container, plus
 * destinationFolderPath, commonPrefix and compoundTestName, and every name is stored without the
 * prefix. Each edit updates that state, then runs validatePage to set completion and messages, and
 * then notifyPathOrCustomDcChanged tells the wizard when the page is complete. loadDialogSettings
 * must fill the path and prefix before setInput and createControl use them, because both read
 * these strings without null checks.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.MultipleTestsContainer.TestPiece;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Implements ISelectorContext so that the embedded CustomDCSelector, which receives this page as
 * its context, can report changes back through contentChanged.
 */
public class MultipleTestsGenerationPage extends WizardPage implements ISelectorContext {

	/**
	 * Column property keys, listed in the same order as the columns are created in createTable, so
	 * index 3 is the name column.
	 */
	private static final String INCLUDE = "include", NAME = "name", TO = "to", FROM = "from";  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
	/**
	 * Keys under which saveDialogSettinsg stores the page state in the wizard's dialog settings.
	 */
	private static final String DS_DESTINATION_FOLDER = "destinationFolder"; //$NON-NLS-1$
    private static final String DS_COMMON_PREFIX = "commonPrefix"; //$NON-NLS-1$
    private static final String DO_GENERATE_COMPOUNDTEST = "doGenerateCompoundTest"; //$NON-NLS-1$
    private static final String COMPOUNDTEST_NAME = "compoundTestName"; //$NON-NLS-1$

	/**
	 * Piece model shown in the table. It stays null until setInput, and validatePage returns false
	 * while it is null.
	 */
	private MultipleTestsContainer container;
	/**
	 * Converts recorder timestamps to absolute milliseconds for the From and To columns.
	 */
	private ITimeReference timeReference;
	
	/**
	 * Destination as a portable workspace path string such as "/proj/tests". It is set from the
	 * selection or settings, from setDestinationFolder, or from the text field listener.
	 */
	private String destinationFolderPath; 
	/**
	 * Prepended to each piece name and to the compound name whenever a file name or path is built.
	 * The stored names never include it.
	 */
	private String commonPrefix;
	private Text destinationFolderText, commonPrefixText;
	private Button destinationFolderButton;
	private CheckboxTableViewer viewer;
	private Button mergeButton;
	private boolean doGenerateCompoundTest;
	/**
	 * Compound test name without the prefix. The text field shows prefix plus name, except while
	 * it has focus.
	 */
	private String compoundTestName;
    private Text compoundTestNameText;
    private Button doGenerateCompoundTestBtn;
    /**
     * Shows warnImage on the compound name field when its target file already exists, and is
     * cleared when the compound test is disabled.
     */
    private ControlDecoration compoundTestNameTextDecorator;
	
    private boolean shouldShowCustomDCSelector;
    private CustomDCSelector customDCSelector;
	
	/**
	 * Kept in a field so the accessibility listener can reuse the same row text that the name
	 * column shows.
	 */
	private ColumnLabelProvider nameColumnLabelProvider;
    /**
     * Start of the default compound test name built in setInput.
     */
    private static final String ALL_TEST_PREFIX = "AllTests_"; //$NON-NLS-1$
    /**
     * Shared workbench warning icon, used for piece rows whose file exists and for the compound
     * field decoration. Its width also sets the indent of that field.
     */
    private final Image warnImage;
	
    /**
     * Constructor
     * 
     * @param shouldShowCustomDCSelector Whether the checkbox for selecting custom data correlation should be displayed.
     */
	public MultipleTestsGenerationPage(boolean shouldShowCustomDCSelector){
		super("MultipleTestsGenerationPage"); //$NON-NLS-1$
		setTitle(Messages.MULTIPLE_PAGE_TITLE);
		setDescription(Messages.MULTIPLE_PAGE_DESCR);
		
		this.shouldShowCustomDCSelector = shouldShowCustomDCSelector;
		// The selector gets this page as its context. Its controls are created in createControl
		// only when shouldShowCustomDCSelector is true, but its settings are loaded and saved
		// either way.
		customDCSelector = new CustomDCSelector(this);
		
        warnImage = TestGenUIPlugin.getInstance().getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
	}
	
	/**
	 * The destination comes from the wizard's current selection when one applies: a container is
	 * used as is, and a file or a recording session contributes its parent. Only when none of
	 * these applies is the stored setting used, and an empty string is the final fallback, so
	 * later trim() calls never see null.
	 */
	public void loadDialogSettings() {
	    IDialogSettings ds = getDialogSettings();
	    
        IContainer destination = null;
        if (getWizard() instanceof TestGenerationWizard) {
            IStructuredSelection selection = ((TestGenerationWizard)getWizard()).getSelection();
            // On an empty selection this is null, none of the instanceof tests match, and
            // destination stays null.
            Object sel = selection.getFirstElement();
            if (sel instanceof IContainer) {
                destination = (IContainer) sel;
            } else if (sel instanceof IFile) {
                destination = ((IFile)sel).getParent();
            } else if (sel instanceof IRecordingSession) {
                destination = ((IRecordingSession)sel).getPersistenceFile().getParent();
            }
        }
	    if (destination != null) {
	        destinationFolderPath = destination.getFullPath().toPortableString();
	    } else {
	        destinationFolderPath = ds.get(DS_DESTINATION_FOLDER);
	    }
	    if (destinationFolderPath == null) {
	        destinationFolderPath = ""; //$NON-NLS-1$
	    }
	    commonPrefix = ds.get(DS_COMMON_PREFIX);
	    if (commonPrefix == null) {
	        commonPrefix = ""; //$NON-NLS-1$
	    }
	    // The stored compound test name is not read back here. The name comes from setInput, and
	    // it only gets an empty default below if setInput has not run yet.
	    doGenerateCompoundTest = ds.getBoolean(DO_GENERATE_COMPOUNDTEST);
	    if (compoundTestName == null) {
            compoundTestName = ""; //$NON-NLS-1$
        }
	    
	    customDCSelector.loadDialogSettings(ds);
	    
        // Names are made unique before validation, so pieces whose files already exist in the
        // destination are renamed rather than flagged.
        ensureFileUniqueness();
        // Validates without setting messages, so the page does not open with an error already
        // shown.
        setPageComplete(validatePage(false));
	    
	    // Widgets exist only after createControl. Before that, the values above are just stored
	    // and createControl pushes them into the widgets.
	    if (getControl()!=null) {
	        // The modify listeners are detached while the fields are filled in code. Otherwise
	        // each setText would re-run uniqueness, validation and the wizard notification.
	        uninstallModifyListener();
	        
	        if (destinationFolderText != null) {
	            destinationFolderText.setText(destinationFolderPath);
	        }
	        if (commonPrefixText != null) {
	            commonPrefixText.setText(commonPrefix);
	        }
	        if (compoundTestNameText != null) {
	            // Detached because its handler stores the whole field text as compoundTestName.
	            // With prefix "Run_" and name "AllTests_rec", the field text "Run_AllTests_rec"
	            // would otherwise be saved as the name, and the file would become
	            // "Run_Run_AllTests_rec.testsuite".
	            compoundTestNameText.removeModifyListener(compoundTestNameTextModifyListener);
	            compoundTestNameText.setText(((commonPrefix == null)?"":commonPrefix)
	                    + (compoundTestName == null?"":compoundTestName)); //$NON-NLS-1$
	            compoundTestNameText.addModifyListener(compoundTestNameTextModifyListener);
            }
	        if (doGenerateCompoundTestBtn != null) {
	            doGenerateCompoundTestBtn.setSelection(doGenerateCompoundTest);
	            showControls(new Control[]{compoundTestNameText}, doGenerateCompoundTest);
	            if (!doGenerateCompoundTest) {
	                // A hidden field must not keep a stale "file exists" decoration.
	                compoundTestNameTextDecorator.setImage(null);
	            }
	        }
	        installModifyListeners();
    	    // Refreshes the table so the name column shows any names that ensureFileUniqueness
    	    // changed.
    	    viewer.refresh();
	    }
	}
	
	/**
	 * Writes back what the page currently holds. customDCSelector persists its own choice in the
	 * same settings section.
	 */
	public void saveDialogSettinsg() {
	    IDialogSettings ds = getDialogSettings();
	    ds.put(DS_DESTINATION_FOLDER, destinationFolderPath);
	    ds.put(DS_COMMON_PREFIX, commonPrefix);
	    ds.put(DO_GENERATE_COMPOUNDTEST, doGenerateCompoundTest);
	    ds.put(COMPOUNDTEST_NAME, compoundTestName);
	    
	    customDCSelector.saveDialogSettings(ds);
	}

    /**
     * Only stores the value. The widgets and validation are not updated until createControl or the
     * next validation runs.
     */
    public void setCommonPrefix(String prefix) {
        this.commonPrefix = prefix;
    }

    /**
     * Stores the container's portable full path, with the same effect as picking it in the folder
     * dialog, but without touching the text field.
     */
    public void setDestinationFolder(IContainer container) {
		this.destinationFolderPath = container.getFullPath().toPortableString();
	}

	
	public void setInput(MultipleTestsContainer container, ITimeReference timeReference){
		this.container = container;
		this.timeReference = timeReference;
       
        
        // Default compound name is "AllTests_" followed by the name of a .testsuite file that
        // ResourceNameUtils derives from the recording session file.
        compoundTestName = ALL_TEST_PREFIX 
            + ResourceNameUtils.getNonExistingFile(container.getRecordingSessionFile(), "testsuite").getName(); //$NON-NLS-1$
        
        // Strips the extension, so a result of "AllTests_rec.testsuite" becomes "AllTests_rec". A
        // name without a dot is left unchanged.
        int idx = compoundTestName.lastIndexOf('.');
        if (idx != -1) {
            compoundTestName = compoundTestName.substring(0, idx);
        }
        
		// Before loadDialogSettings has run, the path is null, and validateDestinationFolder would
		// fail on trim(). The rest is deferred until the settings are loaded.
		if (destinationFolderPath == null){
			return;
		}
		
        ensureFileUniqueness();
		setPageComplete(validatePage(false));
		// The viewer exists only after createControl, which sets its input itself.
		if (viewer != null){
			viewer.setInput(container);
		}
	}
	
	/**
	 * Renames each checked piece, and the compound test when enabled, so that prefix plus name
	 * plus ".testsuite" gives a file ResourceNameUtils considers non-existing in the destination.
	 * toName then strips the prefix again. Unchecked pieces keep their names, and all warning
	 * flags are cleared first. It does nothing when there is no model yet or when the destination
	 * is invalid, because toFile needs a real folder.
	 */
	private void ensureFileUniqueness() {
	    if (container == null || getDestinationFolder() == null) {
	        return;
	    }
	    
	    for (TestPiece piece : container.getTestPieces()) {
            piece.warning = false;
            if (piece.checked) {
                IFile file = toFile(piece);
                file = ResourceNameUtils.getNonExistingFile(file, "testsuite"); //$NON-NLS-1$
                piece.name = toName(file);
            }
        }
	    if (doGenerateCompoundTest) {
	        IFile file = toFile(compoundTestName);
            file = ResourceNameUtils.getNonExistingFile(file, "testsuite"); //$NON-NLS-1$
            compoundTestName = toName(file);
	    }
	}

	/**
	 * Builds the destination row, the prefix and table block, the compound test row and, if
	 * requested, the custom data correlation selector, all stacked in one column. It then fills
	 * them from the already loaded state.
	 */
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(control);
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.rational.test.lt.testgen.ui.crst0010"); //$NON-NLS-1$
	    
		Control destination = createDestination(control);
		destination.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		Control table = createTestNames(control);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Control compoundTestControl = createCompoundTestArea(control);
		compoundTestControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		if (shouldShowCustomDCSelector) {
		    Control c = customDCSelector.createControl(control, null);
		    c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		
		// The table rows and the field contents come from state set earlier by loadDialogSettings
		// and setInput.
		viewer.setInput(container);
		destinationFolderText.setText(destinationFolderPath);
		commonPrefixText.setText(commonPrefix);
		// No rows are selected yet, so this starts disabled. After this, the viewer's selection
		// listener keeps it in sync.
		mergeButton.setEnabled(isMergeEnablable());
		
        // Added last so the initial setText calls above do not trigger the modify handlers.
        installModifyListeners();
	}
	
	/**
	 * Two-column grid: the prefix row with an empty filler cell, then the table next to a column
	 * of buttons.
	 */
	private Control createTestNames(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Control prefix = createCommonPrefix(ret);
		prefix.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Empty filler label for the second cell, so the table starts on a new row under the
		// prefix field.
		new Label(ret, SWT.NONE);
		
		Control table = createTable(ret);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Control buttons = createTableButtons(ret);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

		return ret;
	}

	private Control createTable(Composite parent) {
		Composite tableContainer = new Composite(parent, SWT.NONE);
        TableColumnLayout tableLayout = new TableColumnLayout();
        tableContainer.setLayout(tableLayout);

		// SWT.CHECK puts a checkbox in the first column, which is the blank include column.
		// SWT.MULTI allows multi-row selection for merging.
		viewer = CheckboxTableViewer.newCheckList(tableContainer, SWT.MULTI | SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);

		viewer.setContentProvider(new ContentProvider());
		viewer.setCheckStateProvider(new CheckStateProvider());
		// Toggling a checkbox updates the piece, re-validates, and refreshes the row so the name
		// column switches between the prefixed name and the ignored label.
		viewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent e) {
                TestPiece piece = (TestPiece) e.getElement();
                piece.checked = e.getChecked();
                setPageComplete(validatePage(true));
                viewer.refresh(piece);
                notifyPathOrCustomDcChanged();
            }
        });

		// The merge button follows the current row selection.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                mergeButton.setEnabled(isMergeEnablable());
            }
		});

		createIncludeColumn(viewer, tableLayout);
		createFromColumn(viewer, tableLayout);
		createToColumn(viewer, tableLayout);
		createNameColumn(viewer, tableLayout);

		viewer.setColumnProperties(new String [] { INCLUDE, FROM, TO, NAME });
		
		// F2 starts editing the name column (index 3), but only when exactly one row is selected,
		// since editElement works on a single element.
		viewer.getTable().addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent e) {
                if (e.keyCode == SWT.F2 && viewer.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection ssel = (IStructuredSelection) viewer.getSelection();
                    if (ssel.size() == 1) {
                        viewer.editElement(ssel.getFirstElement(), 3);
                    }
                }
            }
            
            public void keyPressed(KeyEvent e) {
            }
        });
		
		
        // Screen readers get a fixed label for the table itself. For a row, childID is used as the
        // row index and the name column text is reported.
        viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter() {
            public void getName(AccessibleEvent e) {
                if (e.childID == ACC.CHILDID_SELF) {
                    e.result = Messages.MULTIPLE_PAGE_TABLE;
                } else {
                    e.result = nameColumnLabelProvider.getText(viewer.getElementAt(e.childID));
                }
            }
        });
		
		return tableContainer;
	}

    /**
     * The column carries only the checkbox, so its text is empty. It is fixed at 24 pixels and
     * cannot be resized.
     */
    private static void createIncludeColumn(CheckboxTableViewer table, TableColumnLayout tableLayout) {
		TableViewerColumn include = new TableViewerColumn(table, SWT.LEFT);
    	include.setLabelProvider(new ColumnLabelProvider(){
    		public String getText(Object element) {
    			return ""; //$NON-NLS-1$
    		}
    	});
		include.getColumn().setText(""); //$NON-NLS-1$
		tableLayout.setColumnData(include.getColumn(), new ColumnPixelData(24, false));
    }

	private void createFromColumn(CheckboxTableViewer table, TableColumnLayout tableLayout) {
    	TableViewerColumn startTime = new TableViewerColumn(table, SWT.LEFT);
    	startTime.setLabelProvider(new ColumnLabelProvider(){
    		public String getText(Object element) {
    			TestPiece piece = (TestPiece) element;
    			// A piece with no start annotation starts at the time reference's initial
    			// timestamp. Otherwise it starts where its start annotation packet ends.
    			long timestamp = piece.startAnnotationPacket == null ? timeReference.getInitialTimestamp() : piece.startAnnotationPacket.getEndTimestamp();
    			return toTime(timestamp);
    		}
    	});
    	startTime.getColumn().setText(Messages.MULTIPLE_PAGE_FROM);
    	tableLayout.setColumnData(startTime.getColumn(), new ColumnWeightData(2));
    }

	private void createToColumn(CheckboxTableViewer table, TableColumnLayout tableLayout) {
    	TableViewerColumn endTime = new TableViewerColumn(table, SWT.LEFT);
    	endTime.setLabelProvider(new ColumnLabelProvider(){
    		public String getText(Object element) {
    			TestPiece piece = (TestPiece) element;
    			// A piece with no end annotation runs to the end of the recording, which is shown
    			// as a label instead of a time.
    			if (piece.endAnnotationPacket == null){
        			return Messages.MULTIPLE_PAGE_END;
    			}
    			
    			return toTime(piece.endAnnotationPacket.getEndTimestamp());
    		}
    	});
    	endTime.getColumn().setText(Messages.MULTIPLE_PAGE_TO);
    	tableLayout.setColumnData(endTime.getColumn(), new ColumnWeightData(2));
    }

	private void createNameColumn(TableViewer table, TableColumnLayout tableLayout) {
		TableViewerColumn name = new TableViewerColumn(table, SWT.LEFT);
		// Checked rows show the prefixed name and unchecked rows show the ignored label. The
		// warning icon appears when validateFileExistence found an existing file.
		nameColumnLabelProvider = new ColumnLabelProvider(){
			public String getText(Object element) {
				TestPiece piece = (TestPiece) element;
				return piece.checked ? commonPrefix + piece.name : Messages.MULTIPLE_PAGE_IGNORED;
			}
			public Image getImage(Object element) {
			    TestPiece piece = (TestPiece) element;
	            if (piece.warning) {
	                return warnImage;
	            }
	            return null;
			}
		};
        name.setLabelProvider(nameColumnLabelProvider);
		name.getColumn().setText(Messages.MULTIPLE_PAGE_NAME);
    	// Weights 2:2:8 share the width left after the 24-pixel column. For example, 600 pixels
    	// become 100, 100 and 400.
    	tableLayout.setColumnData(name.getColumn(), new ColumnWeightData(8));

		name.setEditingSupport(new EditingSupport(table){

			// The edited text is stored as the piece name with no prefix and no uniqueness rename.
			// A clash with an existing file only shows up as a warning from validation.
			protected void setValue(Object element, Object value) {
				TestPiece piece = (TestPiece) element;
				piece.name = (String) value;
				setPageComplete(validatePage(true));
				viewer.refresh(piece);
				notifyPathOrCustomDcChanged();
			}

			// The editor shows the name without the prefix, matching what setValue stores.
			protected Object getValue(Object element) {
				return ((TestPiece)element).name;
			}

			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(table.getTable());
			}

			// Unchecked pieces cannot be renamed, since their name is not displayed.
			protected boolean canEdit(Object element) {
				return ((TestPiece) element).checked;
			}
		});
	}

	/**
	 * Rows are the container's pieces in list order, so table indices equal piece indices. The
	 * merge button relies on this.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return ((MultipleTestsContainer) inputElement).getTestPieces().toArray();
		}
		public void dispose() { /* nothing to do */}
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	/**
	 * Checkboxes mirror piece.checked, and are never grayed.
	 */
	private class CheckStateProvider implements ICheckStateProvider {
		public boolean isChecked(Object element) {
			return ((TestPiece)element).checked;
		}
		public boolean isGrayed(Object element) {
			return false;
		}
	}

	/**
	 * Converts the recorder timestamp to absolute milliseconds, then to a readable duration
	 * string.
	 */
	protected String toTime(long timestamp) {
		return LabelUtils.userFriendlyDuration(timeReference.toAbsoluteMilliseconds(timestamp));
	}

	private Control createTableButtons(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		mergeButton = new Button(ret, SWT.PUSH);
		mergeButton.setText(Messages.MULTIPLE_PAGE_MERGE);
		mergeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		mergeButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
				// isMergeEnablable only enables this button for two or more consecutive rows, so
				// the first and last indices bound the selection. For rows 2, 3 and 4 this calls
				// mergePieces(2, 4).
				int[] indices = viewer.getTable().getSelectionIndices();
				container.mergePieces(indices[0], indices[indices.length - 1]);
				setPageComplete(validatePage(true));
				// A full refresh is needed because merging changes the number of rows.
				viewer.refresh();
				notifyPathOrCustomDcChanged();
			}
		});
		
		Button selectAllButton = new Button(ret, SWT.PUSH);
		selectAllButton.setText(Messages.MULTIPLE_PAGE_SELECT_ALL);
		selectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		selectAllButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
				// Checks every piece but does not rename them. Clashes with existing files surface
				// as warnings during validation.
				for (TestPiece piece : container.getTestPieces()) {
					piece.checked = true;
				}
				setPageComplete(validatePage(true));
				viewer.refresh();
				notifyPathOrCustomDcChanged();
			}
		});
		
		Button unselectAllButton = new Button(ret, SWT.PUSH);
		unselectAllButton.setText(Messages.MULTIPLE_PAGE_UNSELECT_ALL);
		unselectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		unselectAllButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
				for (TestPiece piece : container.getTestPieces()) {
					piece.checked = false;
				}
				setPageComplete(validatePage(true));
				viewer.refresh();
				notifyPathOrCustomDcChanged();
			}
		});
		
		Button resetButton = new Button(ret, SWT.PUSH);
		resetButton.setText(Messages.MULTIPLE_PAGE_RESET);
		resetButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		resetButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
				// After the model is reset, names are made unique again so the restored checked
				// pieces do not point at existing files.
				container.reset();
				ensureFileUniqueness();
				setPageComplete(validatePage(true));
				viewer.refresh();
                notifyPathOrCustomDcChanged();
			}
		});
		
		return ret;
	}

	/**
	 * True only for two or more selected rows with consecutive indices. {2,3,4} passes, while
	 * {2,4} fails at i=1 because 4 is not 3.
	 */
	private boolean isMergeEnablable() {
		int [] indices = viewer.getTable().getSelectionIndices();
		if (indices.length < 2){
			return false;
		}
		
		// only a contiguous selection can be merged
		int start = indices[0];
		for (int i = 1; i < indices.length; i ++){
			if (indices[i] != ++ start){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Three-column row: label, path field and Browse button. The button opens
	 * selectDestinationFolder.
	 */
	private Control createDestination(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		Label destinationLabel = new Label(ret, SWT.NONE);
		destinationLabel.setText(Messages.MULTIPLE_PAGE_LOCATION);
		destinationLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		destinationFolderText = new Text(ret, SWT.BORDER);
		destinationFolderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		destinationFolderButton = new Button(ret, SWT.PUSH);
		destinationFolderButton.setText(Messages.MULTIPLE_PAGE_BROWSE);
		destinationFolderButton.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
		destinationFolderButton.addSelectionListener(new SelectionAdapter(){
		    @Override
            public void widgetSelected(SelectionEvent e) {
				selectDestinationFolder();
			}
		});
		return ret;
	}
	
	/**
	 * Typing a path re-runs the uniqueness renaming for the new folder, then validation and
	 * notification. refresh(true) also updates the existing row labels.
	 */
	private ModifyListener destinationFolderModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
            destinationFolderPath = destinationFolderText.getText();
            ensureFileUniqueness();
            setPageComplete(validatePage(true));
            notifyPathOrCustomDcChanged();
            viewer.refresh(true);
        }
    };
    
    private ModifyListener commonPrefixModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent event) {
            // The compound name is kept without the prefix, so only the prefix is updated.
            commonPrefix = commonPrefixText.getText();
            viewer.refresh();
            setPageComplete(validatePage(true));
            notifyPathOrCustomDcChanged();
            viewer.refresh(true);
            
            // Shows the new prefix in the compound field, with the listener detached so the
            // prefixed text is not stored as compoundTestName.
            compoundTestNameText.removeModifyListener(compoundTestNameTextModifyListener);
            compoundTestNameText.setText(commonPrefix + compoundTestName);
            compoundTestNameText.addModifyListener(compoundTestNameTextModifyListener);
        }
    };
	
    /**
     * Stores the trimmed field text. This is only correct while the field shows the bare name,
     * which focusGained ensures. Code that sets prefixed text detaches this listener first.
     */
    private ModifyListener compoundTestNameTextModifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
            compoundTestName = compoundTestNameText.getText().trim();
            setPageComplete(validatePage(true));
        }
    };
    
    /**
     * Must be paired with uninstallModifyListener, because adding a listener twice would run each
     * handler twice.
     */
    private void installModifyListeners() {
        destinationFolderText.addModifyListener(destinationFolderModifyListener);
        commonPrefixText.addModifyListener(commonPrefixModifyListener);
    }
    
    private void uninstallModifyListener() {
        destinationFolderText.removeModifyListener(destinationFolderModifyListener);
        commonPrefixText.removeModifyListener(commonPrefixModifyListener);
    }
    
    /**
     * Three-column row: label, prefix field and a trailing "optional" label.
     */
    private Control createCommonPrefix(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
        ret.setLayout(gl);

		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.MULTIPLE_PAGE_TEST_PREFIX);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
			
		commonPrefixText = new Text(ret, SWT.BORDER);
		commonPrefixText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		l = new Label(ret, SWT.NONE);
        l.setText(Messages.MULTIPLE_PAGE_OPTIONAL);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		return ret;
	}
    
    /**
     * Creates the Composite that has the buttons that are for choosing:
     * <ul>
     *  <li>Whether a Compound Test is generated.</li>
     *  <li>The name of the Compound Test</li>
     * </ul>
     * @param parent The parent container.
     * @return The Composite that holds the aforementioned GUI elements.
     */
    private Control createCompoundTestArea(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        ret.setLayout(gl);
        
        doGenerateCompoundTestBtn = new Button(ret, SWT.CHECK);
        doGenerateCompoundTestBtn.setText(Messages.MULTIPLE_PAGE_GENERATE_COMPOUNDTEST);
        doGenerateCompoundTestBtn.setSelection(doGenerateCompoundTest);
        GridData gd1 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        doGenerateCompoundTestBtn.setLayoutData(gd1);
        
        compoundTestNameText = new Text(ret, SWT.BORDER);
        // The decoration sits at the top-left of the field. The indent below reserves room for it
        // so the icon is not clipped.
        compoundTestNameTextDecorator = new ControlDecoration(compoundTestNameText, SWT.TOP | SWT.LEFT);
        GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd2.horizontalIndent = warnImage.getBounds().width;
        compoundTestNameText.setLayoutData(gd2);
        // Outside of focus the field shows prefix plus name, which is the actual test name. Null
        // parts are shown as empty.
        compoundTestNameText.setText((commonPrefix == null ? "" : commonPrefix) + 
                (compoundTestName == null ? "" : compoundTestName)); //$NON-NLS-1$
        compoundTestNameText.addModifyListener(compoundTestNameTextModifyListener);
        
        // time of the last focus gain, used to select all on the click that gave the focus
        final int [] focusIn = new int[] { -1}; 
        // On focus gain the field switches to the bare name and selects it, so the user edits only
        // the stored part. On focus loss it shows prefix plus name again and re-validates. The
        // listener is detached during both swaps so the displayed text is not written back.
        compoundTestNameText.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent event) {
                compoundTestNameText.removeModifyListener(compoundTestNameTextModifyListener);
                compoundTestNameText.setText(commonPrefix + compoundTestName);
                compoundTestNameText.addModifyListener(compoundTestNameTextModifyListener);
                setPageComplete(validatePage(true));
            }
            public void focusGained(FocusEvent event) {
                focusIn[0] = event.time;
                compoundTestNameText.removeModifyListener(compoundTestNameTextModifyListener);
                compoundTestNameText.setText(compoundTestName);
                compoundTestNameText.addModifyListener(compoundTestNameTextModifyListener);
                compoundTestNameText.selectAll();
            }
        });
        compoundTestNameText.addMouseListener(new MouseListener() {
            public void mouseUp(MouseEvent event) {
            }
            // The click that gave focus would place the caret and drop the select-all done in
            // focusGained. Matching event times identify that click, so all text is selected
            // again. Resetting to -1 leaves later clicks to place the caret normally.
            public void mouseDown(MouseEvent event) {
                if (focusIn[0] == event.time) {
                    compoundTestNameText.selectAll();
                }
                focusIn[0] = -1;
            }
            public void mouseDoubleClick(MouseEvent event) {
            }
        });
        
        // Toggling the checkbox shows or hides the name field, clears its decoration when hidden,
        // and re-validates.
        doGenerateCompoundTestBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                doGenerateCompoundTest = doGenerateCompoundTestBtn.getSelection();
                showControls(new Control[]{compoundTestNameText}, doGenerateCompoundTest);
                if (!doGenerateCompoundTest) {
                    compoundTestNameTextDecorator.setImage(null);
                }
                setPageComplete(validatePage(true));
            }
        });        
        
        // Sets the initial visibility from the loaded flag.
        showControls(new Control[]{compoundTestNameText}, doGenerateCompoundTest);
        
        return ret;
    }

    /**
     * Hiding alone would leave an empty gap, so exclude also removes each control from the
     * GridLayout before the page control is laid out again. Each control must have GridData as its
     * layout data, and the page control must already exist.
     */
    private void showControls(Control[] controls, boolean show) {
        for (Control c : controls) {
            c.setVisible(show);
            ((GridData)c.getLayoutData()).exclude = !show;
        }
        getOverallContainer().layout(controls);
    }

	/**
	 * The dialog starts at the current folder when it is valid, and otherwise with no initial
	 * selection. Setting the text fires destinationFolderModifyListener, which updates the path
	 * and re-validates.
	 */
	protected void selectDestinationFolder() {
        IContainer sel = getDestinationFolder();
        ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), sel, false, Messages.MULTIPLE_PAGE_SELECT_FOLDER_PROMPT);
        dialog.showClosedProjects(false);
        if (dialog.open() == SelectionDialog.OK){
            destinationFolderText.setText(((IPath)dialog.getResult()[0]).toPortableString());
        }
    }

	/**
	 * Returns null unless the path passes validateDestinationFolder. A single segment resolves to
	 * a project, so "/proj" is the project proj, and "/proj/tests" resolves to a folder.
	 */
	public IContainer getDestinationFolder() {
	    if (!validateDestinationFolder(false)) {
	        return null;
	    }
		Path p = new Path(destinationFolderPath);
		if (p.segmentCount() == 1) {
	        return ResourcesPlugin.getWorkspace().getRoot().getProject(p.segment(0));
		} else {
	        return ResourcesPlugin.getWorkspace().getRoot().getFolder(p);
		}
    }
	
  
	/**
	 * Clears earlier messages, then checks the folder, prefix, pieces and compound test in that
	 * order, stopping at the first failure so only one error is shown. The existing-file warnings
	 * run only when every check passes. With updateMessage false, failures stay silent except
	 * duplicate piece names, which appear as a warning.
	 */
	private boolean validatePage(boolean updateMessage){
        setErrorMessage(null);
        setMessage(null, IMessageProvider.WARNING);
		
		if (container == null) {
			return false;
		}
		
		container.resetWarnings();
		
		if (!validateDestinationFolder(updateMessage)){
			return false;
		}
		
		if (!validateCommonPrefix(updateMessage)){
			return false;
		}
				
		if (!validatePieces(updateMessage)){
			return false;
		}
		
		if (!validateCompoundTest(updateMessage)) {
		    return false;
		}
		
		validateFileExistence();
		
		return true;
	}

	/**
	 * The wizard is only told about path or correlation changes while the page is complete. The
	 * cast requires the page to belong to a TestGenerationWizard.
	 */
	private void notifyPathOrCustomDcChanged() {
	    if (isPageComplete()) {
            ((TestGenerationWizard)getWizard()).testPathOrCustomDcChanged();
	    }
    }

    /**
     * Rejects a blank path, a path with no workspace member, and a member that is neither a folder
     * nor a project, such as a file.
     */
    private boolean validateDestinationFolder(boolean updateMessage) {
		if (destinationFolderPath.trim().isEmpty()){
			if (updateMessage) setErrorMessage(Messages.MULTIPLE_PAGE_MISSING_FOLDER);
			return false;
		}
		
		IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(destinationFolderPath);
		if (res == null){
			if (updateMessage) setErrorMessage(Messages.MULTIPLE_PAGE_INVALID_FOLDER);
			return false;
		} 
		
		if (!(res instanceof IFolder) && !(res instanceof IProject)){
			if (updateMessage) setErrorMessage(Messages.MULTIPLE_PAGE_NOT_A_CONTAINER);
			return false;
		}

		return true;
	}

	/**
	 * An empty or blank prefix is allowed. Otherwise it is checked as if it were a whole
	 * .testsuite file name.
	 */
	private boolean validateCommonPrefix(boolean updateMessage) {
		if (commonPrefix.trim().isEmpty()){
			return true;
		}
		return validateFileName(commonPrefix + ".testsuite", updateMessage); //$NON-NLS-1$
	}

	/**
	 * Only checked pieces are checked: each prefixed name must be non-blank and a valid file name,
	 * at least one piece must be checked, and names must differ. For example, three checked names
	 * "a", "b", "a" give a set of 2, which is less than 3, so a duplicate is reported.
	 */
	private boolean validatePieces(boolean updateMessage){
		if (container == null || timeReference == null){
			return false;
		}
		
		int checkedPiecesCount = 0;
		HashSet<String> uniqueNames = new HashSet<String>();
		for (TestPiece piece : container.getTestPieces()){
			if (piece.checked == false){
				continue;
			}
			checkedPiecesCount ++;
			String name = commonPrefix + piece.name;
			if (name.trim().length() == 0){
				if (updateMessage) {
                    setErrorMessage(Messages.MULTIPLE_PAGE_MISSING_NAME);
				}
				return false;
			}
			String fileName = name + ".testsuite"; //$NON-NLS-1$
			if (!validateFileName(fileName, updateMessage)){
				return false;
			}
			uniqueNames.add(name);
		}
		
		if (checkedPiecesCount == 0){
			if (updateMessage) {
                setErrorMessage(Messages.MULTIPLE_PAGE_NO_TEST_SELECTED);
			}
			return false;
		} 
		
		if (uniqueNames.size() < checkedPiecesCount){
			if (updateMessage) {
                setErrorMessage(Messages.MULTIPLE_PAGE_DUPLICATED_NAME);
            } else {
                setMessage(Messages.MULTIPLE_PAGE_DUPLICATED_NAME, IMessageProvider.WARNING);
            }
			return false;
		}
		
		return true;
	}

	/**
	 * When enabled, the compound name must be non-blank and a valid file name. It must also differ
	 * from every piece's prefixed name, including unchecked pieces, because this loop does not
	 * test checked.
	 */
	private boolean validateCompoundTest(boolean updateMessage) {
        if (!doGenerateCompoundTest) {
            return true;
        }
        
        if (compoundTestName.trim().length() == 0) {
            if (updateMessage) {
                setErrorMessage(Messages.MULTIPLE_PAGE_MISSING_COMPOUNDTEST_NAME);
            }
            return false;
        }
        
        String name = commonPrefix + compoundTestName;
        
        String fileName = name + ".testsuite"; //$NON-NLS-1$
        if (!validateFileName(fileName, updateMessage)){
            return false;
        }
        
        HashSet<String> uniqueNames = new HashSet<String>();
        for (TestPiece piece : container.getTestPieces()){
            String s = commonPrefix + piece.name;
            uniqueNames.add(s);
        }
        if (uniqueNames.contains(name)) {
            if (updateMessage) {
                setErrorMessage(Messages.MULTIPLE_PAGE_DUPLICATED_COMPOUNDTEST_NAME);
            }
            return false;
        }
        
        return true;
    }

    /**
     * Flags each checked piece whose target file exists and decorates the compound field the same
     * way. The final message names the file when exactly one exists, and otherwise gives the
     * count. For example, two pieces plus the compound test existing gives a count of 3. It runs
     * only after validation passed, so toFile always has a destination.
     */
    private void validateFileExistence() {
		int alreadyExistingFilesCount = 0;
		IFile lastAlreadyExistingFile = null;
		for (TestPiece piece : container.getTestPieces()){
	        piece.warning = false;
			if (piece.checked){
				IFile file = toFile(piece);
				if (file.exists()){
					alreadyExistingFilesCount ++;
					lastAlreadyExistingFile = file;
					piece.warning = true;
				}
			}
		}
		
		if (compoundTestName != null && doGenerateCompoundTest) {
		    IFile file = toFile(compoundTestName);
		    if (file.exists()) {
		        setMessage(NLS.bind(Messages.MULTIPLE_PAGE_FILE_EXISTS, 
		                file.getFullPath().toPortableString()));
		        if (compoundTestNameTextDecorator != null) {
		            compoundTestNameTextDecorator.setImage(warnImage);
		        }
		        alreadyExistingFilesCount++;
                lastAlreadyExistingFile = file;
            } else if (compoundTestNameTextDecorator != null) {
                compoundTestNameTextDecorator.setImage(null);
            }
        }
		
		if (alreadyExistingFilesCount == 1){
			setMessage(NLS.bind(Messages.MULTIPLE_PAGE_FILE_EXISTS, lastAlreadyExistingFile.getFullPath().toPortableString()));
		}
		
		else
		if (alreadyExistingFilesCount > 1){
			setMessage(NLS.bind(Messages.MULTIPLE_PAGE_FILES_EXIST, Integer.valueOf(alreadyExistingFilesCount)));
		}
	}

	private IFile toFile(TestPiece piece) {
        return toFile(piece.name);
	}
	
    /**
     * Builds destination/prefix+name.testsuite. The destination must be valid, since
     * getDestinationFolder returns null otherwise.
     */
    private IFile toFile(String name) {
        IContainer destination = getDestinationFolder();
        return destination.getFile(new Path(commonPrefix + name).addFileExtension("testsuite")); //$NON-NLS-1$
    }
	
	/**
	 * Removes the extension, then drops as many leading characters as the prefix has. With prefix
	 * "Run_", "Run_login_1.testsuite" becomes "login_1".
	 */
	private String toName(IFile file) {
	    String ret = file.getFullPath().removeFileExtension().lastSegment();
	    ret = ret.substring(commonPrefix.length());
	    return ret;
	}

	/**
	 * An ERROR status rejects the name. A WARNING status is shown only when asked and still lets
	 * the name pass.
	 */
	private boolean validateFileName(String fileName, boolean updateMessage){
		IStatus status = ResourcesPlugin.getWorkspace().validateName(fileName, IResource.FILE);
		switch(status.getSeverity()){
		case IStatus.ERROR: if (updateMessage) setErrorMessage(status.getMessage()); return false;
		case IStatus.WARNING: if (updateMessage) setMessage(status.getMessage(), IMessageProvider.WARNING); break;
		default: break;
		}
		return true;
	}
	
	/**
	 * One entry per piece in table order, with null for unchecked pieces so positions match piece
	 * indices. The paths are built without the .testsuite extension that toFile adds.
	 */
	public List<String> getTestPathList() {
	    IContainer destination = getDestinationFolder();
	    ArrayList<String> ret = new ArrayList<String>();
		for (TestPiece piece : container.getTestPieces()) {
		    if (piece.checked) {
                ret.add(destination.getFile(new Path(commonPrefix + piece.name)).getFullPath().toPortableString());
		    } else {
		        ret.add(null);
		    }
		}
        return ret;
	}
	
	/**
	 * Only checked pieces are included. Pieces whose prefixed names are equal collapse into one
	 * entry.
	 */
	public Set<String> getTestPathSet() {
        IContainer destination = getDestinationFolder();
        Set<String> ret = new HashSet<String>();
        for (TestPiece piece : container.getTestPieces()) {
            if (piece.checked) {
                ret.add(destination.getFile(new Path(commonPrefix + piece.name)).getFullPath().toPortableString());
            }
        }
        return ret;
    }

	public IPath getFirstEnabledTestPath() {
        IContainer destination = getDestinationFolder();
        // Returns the first checked piece, and null when no piece is checked.
        for (Iterator iterator = container.getTestPieces().iterator(); iterator.hasNext();) {
            TestPiece piece = (TestPiece) iterator.next();
            if (piece.checked) {
                return destination.getFile(new Path(commonPrefix + piece.name)).getFullPath();
            }
        }
        return null;
    }
	
	/**
	 * Prefixed compound path without extension, or null when no compound test is to be generated.
	 */
	public String getCompoundTestPath() {
        if (this.doGenerateCompoundTest) {
            IContainer destination = getDestinationFolder();
            return destination.getFile(new Path(commonPrefix + compoundTestName)).getFullPath().toPortableString();
        }
        return null;
    }
	
    /**
     * Delegates to the selector, which holds the data correlation choice whether or not its
     * controls are shown.
     */
    public boolean getCustomDc() {
        return customDCSelector.getCustomDc();
    }

    public void setCustomDc(boolean alreadyChosenCustomDataCorrelation) {
        customDCSelector.setCustomDc(alreadyChosenCustomDataCorrelation);
    }

    /**
     * Called by the selector when its choice changes, so the page re-validates and informs the
     * wizard.
     */
    public void contentChanged(ISelector selector) {
        setPageComplete(validatePage(true));
        notifyPathOrCustomDcChanged();
    }

    public void mainContentDoubleClicked(ISelector selector) {
        // We won't be using this method.
    }

    /**
     * The page's top control. It is null before createControl, and showControls lays it out.
     */
    public Composite getOverallContainer() {
        return (Composite)getControl();
    }
}
