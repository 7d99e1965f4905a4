/*
 * Wizard page that gathers recording preferences: a session description, screen resolution, color
 * depth, connection options and a name/value table of extra options. Stored values are read from a
 * dialog settings section before the widgets are built, and saveSettings writes the widget state
 * back to it. Listeners keep computed, read-only rows of the advanced table in step with the
 * general tab's controls. Further rows come from the preceding RecorderWizardPage's connection
 * mode and credentials. getRecorderData answers by key, from the widgets once they exist and from
 * the stored settings before then.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.core.citrix.util.CharUtils;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage;
import com.ibm.rational.test.lt.ui.citrix.util.OptionTableWidget;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;

public class RecorderPreferencesPage extends StatusWizardPage implements IGenericRecorderPage {
	
	private static final String DS_SECTION = "RecorderPreferencesPage"; //$NON-NLS-1$
	
	/**
	 * Copy of the description text, refreshed by the modify listener on sessionDescText on every
	 * edit.
	 */
	String sessionDescription;
	Text hResText;
	Text vResText;
	Text sessionDescText;
	Combo colorDepthCombo;
	Combo encCombo;
	
	private Group prefGroup, optionGroup;
	private Button compressionButton, queueButton, sessionRelButton;
	private OptionTableWidget table;
	/**
	 * Rows of the advanced table that this page computes itself. A field is null while its row is
	 * absent, because updateRow disposes a row whenever its value is null or empty.
	 */
	private TableItem hResRow, vResRow, colorRow, compressRow, keyboardTimerRow,
		mouseTimerRow, reliableRow, encLevelRow, encRow, userNameRow, passwordRow, domainRow;
	
	public static final String LAST_DESCRIPTION = "Session Description"; //$NON-NLS-1$
	/**
	 * These defaults (1024x768, color index 3, compression on, queue off, reliability on,
	 * encryption index 0) stay in force when the settings hold no value. readDialogSettings
	 * overwrites them, and they seed the widgets and back getRecorderData before the control
	 * exists.
	 */
	private int lastVRes = 768;
	private int lastHRes = 1024;
	private int lastColorDepth = 3;
	
	public static final String LAST_HRES = "Horizontal Resolution"; //$NON-NLS-1$
	public static final String LAST_VRES = "Vertical Resolution"; //$NON-NLS-1$
	public static final String LAST_COLOR_DEPTH = "Color Depth"; //$NON-NLS-1$
	private boolean lastCompression = true;
	private boolean lastQueue = false;
	private boolean lastSessionRel = true;
	private int lastEncLevel = 0;
	
	public static final String LAST_COMPRESSION = "Data Compression"; //$NON-NLS-1$
	public static final String LAST_QUEUE = "Queue Mouse Movements"; //$NON-NLS-1$
	public static final String LAST_SESSION_REL = "Session Reliability"; //$NON-NLS-1$
	public static final String LAST_ENC = "Encryption Custom"; //$NON-NLS-1$
	public static final String LAST_ENC_LEVEL = "Encryption Level"; //$NON-NLS-1$
	public static final String LAST_OTHER_OPTIONS = "Other Options"; //$NON-NLS-1$
	private String lastOtherOptions = ""; //$NON-NLS-1$
	private CTabFolder optionFolder;
	private CTabItem advancedTab;
	private CTabItem generalTab;	

	public RecorderPreferencesPage() {
		// The page name is the fully qualified class name.
		super(RecorderPreferencesPage.class.getName());
		setTitle(TRUtils.TR("RPP_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(TRUtils.TR("RPP_PAGE_DESCRIPTION")); //$NON-NLS-1$
		setImageDescriptor(UiCitrixPlugin.getResourceImageDescriptor("wizban/", "record_wiz.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getContextHelpID() {
		return null;
	}

	/**
	 * Settings must be read first because the widget builders take their initial values from the
	 * last* fields. The general tab must be filled before createAdvancedTab, since
	 * updateNonEditableRows reads hResText, the combos and the buttons.
	 */
	public void createControl(Composite parent) {
		readDialogSettings();
		Composite composite = SWTUtils.createComposite(parent);		
		createSessionDescriptionPart(composite);
		optionFolder = new CTabFolder(composite, SWT.NONE);
		optionFolder.setLayoutData(new GridData(GridData.FILL_BOTH));		
		generalTab = new CTabItem(optionFolder,SWT.NONE);
		generalTab.setText(TRUtils.TR("RPP_GENERAL_TAB")); //$NON-NLS-1$
		Composite generalComp = SWTUtils.createComposite(optionFolder);
		createPreferencesPart(optionFolder, generalComp);
		createOptionsPart(optionFolder, generalComp);
		generalTab.setControl(generalComp);
		optionFolder.setSelection(generalTab);
		createAdvancedTab();
		setControl(composite);
		// update() sets the enabled state and page completion and refreshes the computed rows from
		// the previous page's current connection mode.
		update();
        UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(composite, ContextIds.TEST_WIZARD_PREFERENCES);
	}

	private void createAdvancedTab() {
		advancedTab = new CTabItem(optionFolder, SWT.NONE);
		advancedTab.setText(TRUtils.TR("RPP_ADVANCED_TAB")); //$NON-NLS-1$
		// Two columns, so the table and the buttons that createButtons adds can share the
		// composite.
		Composite advancedComp = SWTUtils.createComposite(optionFolder, 2);
		createAdvancedOptionsPart(optionFolder, advancedComp);
		advancedTab.setControl(advancedComp);
	}	
	
	protected IDialogSettings getDialogSettings() {
		// The section is created on first use, so callers always get a usable section.
		IDialogSettings settings =  UiCitrixPlugin.getDefault().getDialogSettings().getSection(DS_SECTION);
		if (settings == null) {
			settings = UiCitrixPlugin.getDefault().getDialogSettings().addNewSection(DS_SECTION);
		}
		return settings;
	}

	public void saveSettings() {
		// If createControl never ran, there are no widgets to read, and the stored settings are
		// left as they were.
		if(getControl()==null)
			return;
		IDialogSettings settings =  getDialogSettings();
		if(sessionDescText != null) {
			settings.put(LAST_DESCRIPTION, sessionDescText.getText());
			if(settings != null) {
				// Numeric resolution text is stored as a number. Empty or non-numeric text
				// stores the value last read from the settings instead.
				String str = hResText.getText();
				if(str != null && str.length() > 0)
					settings.put(LAST_HRES, parseResolution(str, lastHRes));
				else 
					settings.put(LAST_HRES, lastHRes);
				str = vResText.getText();
				if(str != null && str.length() > 0)
					settings.put(LAST_VRES, parseResolution(str, lastVRes));
				else
					settings.put(LAST_VRES, lastVRes);
				
				// The combos are stored as selection indexes, not as mapped values.
				// readDialogSettings reloads them as indexes and passes them to select().
				settings.put(LAST_COLOR_DEPTH, colorDepthCombo.getSelectionIndex());
				settings.put(LAST_COMPRESSION, compressionButton.getSelection());
				settings.put(LAST_QUEUE, queueButton.getSelection());
				settings.put(LAST_SESSION_REL, sessionRelButton.getSelection());
				settings.put(LAST_ENC_LEVEL, encCombo.getSelectionIndex());
				// Extra options are stored as the string the table builds, and fillTable parses it
				// back on the next createControl.
				settings.put(LAST_OTHER_OPTIONS, table.getOptionList());
			}
		}
	}
	
	public void readDialogSettings() {
		IDialogSettings settings =  getDialogSettings();
		// Each key is read only when present, so a missing entry keeps the field's default. The
		// session description is never read back here.
		if(settings.get(LAST_HRES) != null)
			lastHRes = settings.getInt(LAST_HRES);
		if(settings.get(LAST_VRES) != null)
			lastVRes = settings.getInt(LAST_VRES);
		if(settings.get(LAST_COLOR_DEPTH) != null)
			lastColorDepth = settings.getInt(LAST_COLOR_DEPTH);
		if(settings.get(LAST_COMPRESSION) != null)
			lastCompression = settings.getBoolean(LAST_COMPRESSION);
		if(settings.get(LAST_QUEUE) != null)
			lastQueue = settings.getBoolean(LAST_QUEUE);
		if(settings.get(LAST_SESSION_REL) != null)
			lastSessionRel = settings.getBoolean(LAST_SESSION_REL);
		if(settings.get(LAST_ENC_LEVEL) != null)
			lastEncLevel = settings.getInt(LAST_ENC_LEVEL);
		if(settings.get(LAST_OTHER_OPTIONS) != null)
			lastOtherOptions = settings.get(LAST_OTHER_OPTIONS);
	}	
	
	private void createSessionDescriptionPart(Composite parent) {
		Composite composite = SWTUtils.createComposite(parent, 1, false);
		SWTUtils.createLabel(composite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RPP_SESSION_DESCRIPTION_LABEL", true); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_BOTH);
		sessionDescText = new Text(composite, SWT.MULTI | SWT.BORDER);
		int lh = sessionDescText.getLineHeight();
		// The field is sized to show about five lines of text.
		gd.heightHint = 5 * lh;
		sessionDescText.setLayoutData(gd);
		sessionDescText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				sessionDescription = sessionDescText.getText();
			}
		});		
	}
	
	private void createPreferencesPart(CTabFolder parentFolder, Composite c) {
		prefGroup = SWTUtils.createGroup(c, 1, "RPP_RESOLUTION_AND_COLOR_GROUP_TITLE", 2); //$NON-NLS-1$
		prefGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = SWTUtils.createComposite(prefGroup, 2, false);
		SWTUtils.createLabel(composite,  new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RPP_HORIZONTAL_RESOLUTION_LABEL", true); //$NON-NLS-1$
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.widthHint = 50;
		hResText = SWTUtils.createText(composite, gd, true, String.valueOf(lastHRes));
		// Four characters caps the entry at 9999. Validation still has to reject non-numeric text.
		hResText.setTextLimit(4);
		SWTUtils.createLabel(composite,  new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
				"RPP_VERTICAL_RESOLUTION_LABEL", true); //$NON-NLS-1$
		GridData gd2 = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd2.widthHint = 50;
		vResText = SWTUtils.createText(composite, gd2, true, String.valueOf(lastVRes));
		vResText.setTextLimit(4);
		Composite composite2 = SWTUtils.createComposite(prefGroup, new GridData(GridData.HORIZONTAL_ALIGN_END), 2, false);
		SWTUtils.createLabel(composite2, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING), "RPP_COLOR_DEPTH_LABEL", true); //$NON-NLS-1$
		colorDepthCombo = new Combo(composite2, SWT.READ_ONLY);
		colorDepthCombo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		// Item order is significant: getColorDepth maps index 0..3 to 1, 2, 4 and 8. The default
		// index 3 therefore yields 8.
		colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_16")); //$NON-NLS-1$
		colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_256")); //$NON-NLS-1$
		colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_16_BIT")); //$NON-NLS-1$
		colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_24_BIT")); //$NON-NLS-1$
		
		// The selection is applied before the modify listener is attached, so colorRow is not
		// touched while the rows do not yet exist.
		colorDepthCombo.select(lastColorDepth);
		hResText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The row mirrors the raw text, even when it is not a valid number. Column 1 is
				// the value column.
				hResRow.setText(1, hResText.getText());
				setPageComplete(validatePage(false));
			}
		});		
		vResText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				vResRow.setText(1, vResText.getText());
				setPageComplete(validatePage(false));
			}
		});
		colorDepthCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				colorRow.setText(1, String.valueOf(getColorDepth()));
			}
		});
	}

	/**
	 * Example: "1280" gives 1280, while "12x" falls back to the given value, which saveSettings
	 * passes as the last loaded resolution.
	 */
	private static int parseResolution(String str, int fallback) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private GridData gridData(int horizontalSpan) {
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// The span is set only above 1, since one column is the layout's default span.
		if(horizontalSpan > 1)
			gd.horizontalSpan = horizontalSpan;
		return gd;
	}
	
	private void createOptionsPart(CTabFolder parentFolder, Composite c) {
		optionGroup = SWTUtils.createGroup(c, 1, TRUtils.TR("RPP_OPTIONS"), 2); //$NON-NLS-1$
		optionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = SWTUtils.createComposite(optionGroup, 2, false);
		compressionButton = SWTUtils.createButton(composite, gridData(2),
				"RPP_COMPRESSION_OPTION", SWT.CHECK, lastCompression, true); //$NON-NLS-1$
		queueButton = SWTUtils.createButton(composite, gridData(2),
				"RPP_QUEUE_OPTION", SWT.CHECK, lastQueue, true); //$NON-NLS-1$
		sessionRelButton = SWTUtils.createButton(composite, gridData(2),
				"RPP_SESSIONREL_OPTION", SWT.CHECK, lastSessionRel, true); //$NON-NLS-1$
		SWTUtils.createLabel(composite, gridData(1), "RPP_ENC_OPTION", true); //$NON-NLS-1$
		encCombo = new Combo(composite, SWT.READ_ONLY);
		encCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Item order must match getEncLevel's switch. For example, index 2 yields "EncRC5-40" for
		// the EncryptionLevelSession row.
		encCombo.add(TRUtils.TR("RPP_ENC_LVL_DEF")); //$NON-NLS-1$
		encCombo.add(TRUtils.TR("RPP_ENC_LVL_0")); //$NON-NLS-1$
		encCombo.add(TRUtils.TR("RPP_ENC_LVL_40")); //$NON-NLS-1$
		encCombo.add(TRUtils.TR("RPP_ENC_LVL_56")); //$NON-NLS-1$
		encCombo.add(TRUtils.TR("RPP_ENC_LVL_128")); //$NON-NLS-1$
		encCombo.select(lastEncLevel);
		compressionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Row values are the upper-case form of the boolean, as in "TRUE" or "FALSE".
				compressRow.setText(1, String.valueOf(compressionButton.getSelection()).toUpperCase());
			}
		});
		queueButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The one queue checkbox drives both the KeyboardTimer and the MouseTimer rows.
				keyboardTimerRow.setText(1, String.valueOf(queueButton.getSelection()).toUpperCase());
				mouseTimerRow.setText(1, String.valueOf(queueButton.getSelection()).toUpperCase());
			}
		});
		sessionRelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				reliableRow.setText(1, String.valueOf(sessionRelButton.getSelection()).toUpperCase());
			}
		});
		encCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				encLevelRow.setText(1, getEncLevel());
			}
		});
	}
	
	private void createAdvancedOptionsPart(CTabFolder parentFolder, Composite c) {
		table = new OptionTableWidget(c, true);
		table.addColumn(TRUtils.TR("RPP_OPTION_NAME"), 200); //$NON-NLS-1$
		table.addColumn(TRUtils.TR("RPP_OPTION_VALUE"), 200); //$NON-NLS-1$
		table.createButtons(c);
        // Computed rows are added before fillTable loads the saved extra options, so they come
        // first in the table.
        updateNonEditableRows();
		table.fillTable(lastOtherOptions);
	}
	
	protected IStatus[] analysePage() {
		List ret = new LinkedList();
		// Connection mode 1 skips resolution checking and reports a single OK status. Any other
		// mode yields one status per resolution field.
		if(((RecorderWizardPage)getPreviousPage()).getConnectionMode() != 1){
			ret.add(isValidText(hResText));
			ret.add(isValidText(vResText));
		}
		else
			ret.add(StatusUtils.createOkStatus());
		IStatus[] arrayOfStatus = new IStatus[ret.size()];
		ret.toArray(arrayOfStatus);
		return arrayOfStatus;
	}

	/**
	 * Integer.parseInt rejects empty text as well, so "" and "abc" both give the
	 * invalid-resolution error and "800" gives OK.
	 */
	private IStatus isValidText(Text t) {
		String str = t.getText();
		boolean valid = true;
		try {
			Integer.parseInt(str);
		} catch (Exception e) {
			valid = false;
		}
		if(str != null && str.length() != 0
		   && valid)
			return StatusUtils.createOkStatus();
		else
			return StatusUtils.createErrorStatus(TRUtils.TR("RPP_INVALID_RESOLUTION")); //$NON-NLS-1$
	}

	
	public int getColorDepth() {
		return getColorDepth(colorDepthCombo.getSelectionIndex());
	}

	/**
	 * The selection index becomes the value shown in the DesiredColor row. Any unlisted index,
	 * including -1 for no selection, falls back to 1.
	 */
	private static int getColorDepth(int selectionIndex) {
		int ret = 0;
		switch (selectionIndex) {
			case 0: 
				ret = 1;
				break;
			case 1:
				ret = 2;
				break;
			case 2: 
				ret = 4;
				break;
			case 3:
				ret = 8;
				break;
			case 4:
				ret = 16;
				break;
			default:
				ret = 1;
				break;
		}
		return ret;
	}
	
	public String getEncLevel() {
		return getEncLevel(encCombo.getSelectionIndex());
	}
	
	/**
	 * Any unlisted index, including -1, gives "Encrypt", the same string as index 0.
	 */
	private static String getEncLevel(int selectionIndex) {
		String ret = "";
		switch (selectionIndex) {
			case 0: 
				ret = "Encrypt";
				break;
			case 1:
				ret = "EncRC5-0";
				break;
			case 2: 
				ret = "EncRC5-40";
				break;
			case 3:
				ret = "EncRC5-56";
				break;
			case 4:
				ret = "EncRC5-128";
				break;
			default:
				ret = "Encrypt";
				break;
		}
		return ret;
	}
		
	public String getRecorderData(String key) {
		// Without widgets, every answer comes from the last* fields, so the settings are reloaded
		// on each such call to pick up the latest saved values.
		if(getControl() == null)
			readDialogSettings();
		
		if (key.equals(LAST_DESCRIPTION)) {
			// The description is encoded with CharUtils before it is returned. Before the control
			// exists the answer is empty, because the description is never reloaded from settings.
			return getControl() != null ? CharUtils.encodeString(sessionDescText.getText()) : ""; //$NON-NLS-1$
		}
		if (key.equals(LAST_HRES)) {
			return getControl() != null ? hResText.getText() : Integer.toString(lastHRes);
		}
		if (key.equals(LAST_VRES)) {
			return getControl() != null ? vResText.getText() : Integer.toString(lastVRes);
		}
	    if (key.equals(LAST_COLOR_DEPTH)) {
	    	// Both branches return the mapped depth, not the index. For example, stored index 2
	    	// returns "4".
	    	return getControl() != null ? Integer.toString(getColorDepth()) : Integer.toString(getColorDepth(lastColorDepth));
	    }
	    if (key.equals(LAST_COMPRESSION)) {
	    	return getControl() != null ? Boolean.toString(compressionButton.getSelection()) : Boolean.toString(lastCompression);
	    }
	    if (key.equals(LAST_QUEUE)) {
	    	return getControl() != null ? Boolean.toString(queueButton.getSelection()) : Boolean.toString(lastQueue);
	    }		
	    if (key.equals(LAST_SESSION_REL)) {
	    	return getControl() != null ? Boolean.toString(sessionRelButton.getSelection()) : Boolean.toString(lastSessionRel);
	    }				    
		if (key.equals(LAST_ENC_LEVEL)) {
	    	// The encryption key returns a session string such as "EncRC5-56", not the stored
	    	// index.
	    	return getControl() != null ? getEncLevel() : getEncLevel(lastEncLevel);
		}
		if (key.equals(LAST_OTHER_OPTIONS)) {
			return getControl() != null ? table.getOptionList() : lastOtherOptions;
		}		
		// Any other key gets null.
		return null;
	}
	
    public Object getRecorderObjectData(String key) {
		// No key has object data on this page.
		return null;
	}
    
	void update () {
		// prefGroup is non-null only after createControl, so calls made before the widgets exist
		// do nothing.
		if(prefGroup != null) {
			boolean icaModeOff = ((RecorderWizardPage)getPreviousPage()).getConnectionMode() != 1;
			boolean pubAppModeOff = ((RecorderWizardPage)getPreviousPage()).getConnectionMode() != 2;
			boolean WIModeOff = ((RecorderWizardPage)getPreviousPage()).getConnectionMode() != 3;

			// The four connection options stay enabled only when the previous page's mode is none
			// of 1, 2 or 3.
			compressionButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
			queueButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
			sessionRelButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
			encCombo.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
			setPageComplete(validatePage());
            updateNonEditableRows();
		}
	}

	private void updateNonEditableRows() {
		// Mode 0 is the only mode that produces the compression, timer, reliability and encryption
		// rows. Any other mode passes null, which removes those rows.
		boolean serverModeOn = ((RecorderWizardPage)getPreviousPage()).getConnectionMode() == 0;
        // A non-null user name from the previous page counts as automatic login.
        boolean autoLoginOn = ((RecorderWizardPage)getPreviousPage()).getUserName() != null;

        String hResVal = hResText.getText();
		String vResVal = vResText.getText();
		// Each updateRow result must be stored back in its field, because the row may have been
		// created or disposed.
		hResRow = updateRow(hResRow, "DesiredHRes", hResVal); //$NON-NLS-1$
		vResRow = updateRow(vResRow, "DesiredVRes", vResVal); //$NON-NLS-1$		

		String colorVal = String.valueOf(getColorDepth());
		String compressVal = serverModeOn ? String.valueOf(compressionButton.getSelection()).toUpperCase() :  null ; //$NON-NLS-1$  
		String keyboardTimerVal = serverModeOn ? String.valueOf(queueButton.getSelection()).toUpperCase() : null ; //$NON-NLS-1$
		String mouseTimerVal = serverModeOn ? String.valueOf(queueButton.getSelection()).toUpperCase() : null ; //$NON-NLS-1$
		String reliableVal = serverModeOn ? String.valueOf(sessionRelButton.getSelection()).toUpperCase() : null ; //$NON-NLS-1$
		// In mode 0 the Encrypt row is always "TRUE", whatever encryption level is selected.
		String encVal = serverModeOn ? "TRUE" : null ; //$NON-NLS-1$
		String encLevelVal = serverModeOn ? getEncLevel() : null;
		
		colorRow = updateRow(colorRow, "DesiredColor", colorVal); //$NON-NLS-1$
		compressRow = updateRow(compressRow, "Compress", compressVal); //$NON-NLS-1$
		keyboardTimerRow = updateRow(keyboardTimerRow, "KeyboardTimer", keyboardTimerVal); //$NON-NLS-1$
		mouseTimerRow = updateRow(mouseTimerRow, "MouseTimer", mouseTimerVal); //$NON-NLS-1$
		reliableRow = updateRow(reliableRow, "Reliable", reliableVal); //$NON-NLS-1$
		encRow = updateRow(encRow, "Encrypt", encVal); //$NON-NLS-1$
		encLevelRow = updateRow(encLevelRow, "EncryptionLevelSession", encLevelVal); //$NON-NLS-1$
        
		// Any UserName, Password or Domain rows, including ones loaded by fillTable, are removed
		// by name and their fields cleared. The calls below then add fresh rows holding the
		// previous page's values.
		if (autoLoginOn) {
            table.removeRow("UserName");  //$NON-NLS-1$
            userNameRow = null;
            table.removeRow("Password");  //$NON-NLS-1$
            passwordRow = null;
            table.removeRow("Domain");  //$NON-NLS-1$
            domainRow = null;
        }
        
        // A null or empty user name disposes the row, so the row exists only while the previous
        // page supplies a name.
        userNameRow = updateRow(userNameRow, "UserName", ((RecorderWizardPage)getPreviousPage()).getUserName());  //$NON-NLS-1$
        if (((RecorderWizardPage)getPreviousPage()).getPassword()!=null)
        	passwordRow = updateRow(passwordRow, "Password", ((RecorderWizardPage)getPreviousPage()).getPassword().replaceAll(Pattern.compile(".").toString(), "*"));  //$NON-NLS-1$
        domainRow = updateRow(domainRow, "Domain", ((RecorderWizardPage)getPreviousPage()).getDomain());  //$NON-NLS-1$
        
	}

	/**
	 * Returns the row that now represents rowName: null after disposing it for a null or empty
	 * value, the same item with its value updated, or a new read-only row added through
	 * table.addRow.
	 */
	private TableItem updateRow(TableItem rowItem, String rowName, String value) {
        if (value==null || value.equals("")) {   //$NON-NLS-1$
            if (rowItem != null) {
                rowItem.dispose();
                rowItem = null;
            }
        }
        else {
            if (rowItem != null)
                rowItem.setText(1, value);
            else {
                String[] values = new String[2];
                values[0] = rowName; values[1] = value;
                rowItem = table.addRow(values, false);
            }
        }

        return rowItem;
    }
 }
