package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage;
import com.ibm.rational.test.lt.ui.citrix.util.OptionTableWidget;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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

/**
 * Page handling Citrix session options.
 * 
 */
public class RecorderPreferencesPage2 extends StatusWizardPage
{
  String sessionDescription; // string representing the session description

  Text hResText, vResText, sessionDescText; // text components

  Combo colorDepthCombo, encCombo; // combos for color depth and encryption
                                    // level

  private Group prefGroup, optionGroup;
  private Button compressionButton, queueButton, sessionRelButton; // buttons

  private OptionTableWidget table; // table of options
  private TableItem hResRow, vResRow, colorRow, compressRow, keyboardTimerRow, //
      mouseTimerRow, reliableRow, encLevelRow, encRow, userNameRow, //
      passwordRow, domainRow;

  /** Key for last used session description */
  public final static String LAST_DESCRIPTION = "Session Description"; //$NON-NLS-1$

  // last values to show in the fields by default
  private int lastVRes = 768, lastHRes = 1024;
  /**
   * Stored as a combo index, not as a depth code; getColorDepth(int) converts it.
   */
  private int lastColorDepth = 2; // index in the color depth combo

  /** Key for last used horizontal resolution */
  public final static String LAST_HRES = "Horizontal Resolution"; //$NON-NLS-1$

  /** Key for last used vertical resolution */
  public final static String LAST_VRES = "Vertical Resolution";  //$NON-NLS-1$

  /** Key for last used color depth */
  public final static String LAST_COLOR_DEPTH = "Color Depth"; //$NON-NLS-1$

  private boolean lastCompression = true;
  private boolean lastQueue = false;
  private boolean lastSessionRel = true;
  private int lastEncLevel = 0;

  /** Key for last used compression option. */
  public final static String LAST_COMPRESSION = "Data Compression"; //$NON-NLS-1$

  /** Key for last used queuing option. */
  public final static String LAST_QUEUE = "Queue Mouse Movements"; //$NON-NLS-1$

  /** Key for last used session reliability option. */
  public final static String LAST_SESSION_REL = "Session Reliability"; //$NON-NLS-1$

  /** Key for last used encryption option. */
  public final static String LAST_ENC = "Encryption Custom"; //$NON-NLS-1$

  /** Key for last used encryption level. */
  public final static String LAST_ENC_LEVEL = "Encryption Level";  //$NON-NLS-1$

  /** Key for last used other options. */
  public final static String LAST_OTHER_OPTIONS = "Other Options";  //$NON-NLS-1$

  /** Last used other options string */
  private String lastOtherOptions = ""; //$NON-NLS-1$
  private CTabFolder optionFolder;
  private CTabItem advancedTab;
  private CTabItem generalTab;

  public RecorderPreferencesPage2()
  {
    super(RecorderPreferencesPage2.class.getName());

    setTitle(TRUtils.TR("RPP_PAGE_TITLE")); //$NON-NLS-1$
    setDescription(TRUtils.TR("RPP_PAGE_DESCRIPTION")); //$NON-NLS-1$
    setImageDescriptor(UiCitrixPlugin.getResourceImageDescriptor("wizban/", //$NON-NLS-1$
        "record_wiz.gif")); //$NON-NLS-1$
  }

  public String getContextHelpID()
  {
    return null;
  }

  public void createControl(Composite parent)
  {
    // Handle the control
    readDialogSettings();

    Composite composite = SWTUtils.createComposite(parent);

    // Session description text field
    createSessionDescriptionPart(composite);

    // Create the tab folder
    optionFolder = new CTabFolder(composite, SWT.NONE);
    optionFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
        | GridData.FILL_VERTICAL));
    // Tab which holds the general options
    generalTab = new CTabItem(optionFolder, SWT.NONE);
    generalTab.setText(TRUtils.TR("RPP_GENERAL_TAB")); //$NON-NLS-1$
    final Composite generalComp = SWTUtils.createComposite(optionFolder);
    // Create resolution and color part
    createPreferencesPart(optionFolder, generalComp);
    // Create options part (compression and queueing)
    createOptionsPart(optionFolder, generalComp);

    generalTab.setControl(generalComp);
    optionFolder.setSelection(generalTab);

    // Tab which holds the advanced options(custom table)
    createAdvancedTab();

    setControl(composite);
    // Enable or disable the controls according to the connection mode
    update();
    // Help
    UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(composite,
        ContextIds.TEST_WIZARD_PREFERENCES);
  }

  private void createAdvancedTab()
  {
    advancedTab = new CTabItem(optionFolder, SWT.NONE);
    advancedTab.setText(TRUtils.TR("RPP_ADVANCED_TAB")); //$NON-NLS-1$
    final Composite advancedComp = SWTUtils.createComposite(optionFolder, 2);
    // updateNonEditableRows reads the general-tab widgets, so this tab must be created after them.
    // The fixed rows are added before the saved other options are filled in.
    createAdvancedOptionsPart(optionFolder, advancedComp);
    advancedTab.setControl(advancedComp);
  }

  /**
   * Saves the page's information into the dialog settings for next time this
   * page is used.
   */
  public void saveSettings()
  {
    // Returns early when the control was never created, because every widget used below would
    // still be null.
    if (getControl() == null)
    {
      return;
    }
    IDialogSettings settings = getDialogSettings();
    if (sessionDescText != null)
    {
      settings.put(LAST_DESCRIPTION, sessionDescText.getText());
      if (settings != null)
      {
        // An empty or non-numeric field falls back to the last loaded value. The four-character
        // text limit keeps a stored value at or below 9999.
        String str = hResText.getText();
        if (str != null && str.length() > 0)
          settings.put(LAST_HRES, parseResolution(str, lastHRes));
        else
          settings.put(LAST_HRES, lastHRes);
        str = vResText.getText();
        if (str != null && str.length() > 0)
          settings.put(LAST_VRES, parseResolution(str, lastVRes));
        else
          settings.put(LAST_VRES, lastVRes);
        settings.put(LAST_COLOR_DEPTH, colorDepthCombo.getSelectionIndex());

        settings.put(LAST_COMPRESSION, compressionButton.getSelection());
        settings.put(LAST_QUEUE, queueButton.getSelection());
        settings.put(LAST_SESSION_REL, sessionRelButton.getSelection());
        settings.put(LAST_ENC_LEVEL, encCombo.getSelectionIndex());
        settings.put(LAST_OTHER_OPTIONS, table.getOptionList());
      }
    }
  }

  /**
   * Reads the page's last used settings in order to show them when the page
   * appears.
   */
  public void readDialogSettings()
  {
    // Each key is read only when present, so the field defaults stay in place the first time the
    // page is used.
    IDialogSettings settings = getDialogSettings();
    if (settings.get(LAST_HRES) != null)
      lastHRes = settings.getInt(LAST_HRES);
    if (settings.get(LAST_VRES) != null)
      lastVRes = settings.getInt(LAST_VRES);
    if (settings.get(LAST_COLOR_DEPTH) != null)
      lastColorDepth = settings.getInt(LAST_COLOR_DEPTH);

    if (settings.get(LAST_COMPRESSION) != null)
      lastCompression = settings.getBoolean(LAST_COMPRESSION);
    if (settings.get(LAST_QUEUE) != null)
      lastQueue = settings.getBoolean(LAST_QUEUE);
    if (settings.get(LAST_SESSION_REL) != null)
      lastSessionRel = settings.getBoolean(LAST_SESSION_REL);
    if (settings.get(LAST_ENC_LEVEL) != null)
      lastEncLevel = settings.getInt(LAST_ENC_LEVEL);
    if (settings.get(LAST_OTHER_OPTIONS) != null)
      lastOtherOptions = settings.get(LAST_OTHER_OPTIONS);
  }

  // parse an other option string to a Map
  private Map<String, String> parseOtherOptions(String line)
  {
    // The expected format is "key,value;key,value". Only the first two comma-separated parts
    // count, entries without a value are dropped, and a repeated key keeps its last value. For
    // example, "A,1;B;C,2,3" gives {A=1, C=2}, and "" gives an empty map.
    HashMap<String, String> ret = new HashMap<String, String>();
    String[] args = line.split(";"); //$NON-NLS-1$
    for (int i = 0; i < args.length; i++)
    {
      String[] arg = args[i].split(","); //$NON-NLS-1$
      String key = arg[0];
      String value = arg.length > 1 ? arg[1] : null;
      if (value != null)
        ret.put(key, value);
    }
    return ret;
  }

  // ////////////////////////// Page building /////////////////////////

  /** Session description part */
  private void createSessionDescriptionPart(Composite parent)
  {
    Composite composite = SWTUtils.createComposite(parent, 1, false);
    SWTUtils.createLabel(composite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
        "RPP_SESSION_DESCRIPTION_LABEL", true); //$NON-NLS-1$

    GridData gd = new GridData(GridData.FILL_HORIZONTAL
        | GridData.FILL_VERTICAL);
    sessionDescText = new Text(composite, SWT.MULTI | SWT.BORDER);

    int lh = sessionDescText.getLineHeight();
    // Sized to show five lines of text.
    gd.heightHint = 5 * lh;
    sessionDescText.setLayoutData(gd);
    sessionDescText.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // Keeps sessionDescription in step with the text field on every edit.
        sessionDescription = sessionDescText.getText();
      }
    });
  }

  /** Resolution and color depth part */
  private void createPreferencesPart(CTabFolder parentFolder, Composite c)
  {
    prefGroup = SWTUtils.createGroup(c, 1,
        "RPP_RESOLUTION_AND_COLOR_GROUP_TITLE", 2); //$NON-NLS-1$
    prefGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Composite composite = SWTUtils.createComposite(prefGroup, 2, false);

    // Horizontal resolution
    SWTUtils.createLabel(composite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
        "RPP_HORIZONTAL_RESOLUTION_LABEL", true); //$NON-NLS-1$
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    gd.widthHint = 50;
    hResText = SWTUtils.createText(composite, gd, true, String
        .valueOf(lastHRes));
    // At most four digits, which also bounds what saveSettings parses.
    hResText.setTextLimit(4);

    // Vertical resolution
    SWTUtils.createLabel(composite, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
        "RPP_VERTICAL_RESOLUTION_LABEL", true); //$NON-NLS-1$
    GridData gd2 = new GridData(GridData.HORIZONTAL_ALIGN_END);
    gd2.widthHint = 50;
    vResText = SWTUtils.createText(composite, gd2, true, String
        .valueOf(lastVRes));
    vResText.setTextLimit(4);

    Composite composite2 = SWTUtils.createComposite(prefGroup, new GridData(
        GridData.HORIZONTAL_ALIGN_END), 2, false);

    // Color depth (combo)
    SWTUtils.createLabel(composite2, new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING),
        "RPP_COLOR_DEPTH_LABEL", true); //$NON-NLS-1$
    colorDepthCombo = new Combo(composite2, SWT.READ_ONLY);
    colorDepthCombo.setLayoutData(new GridData(
        GridData.HORIZONTAL_ALIGN_END));
    // The order of these entries must stay in step with the getColorDepth switch. The selected
    // index is what gets saved under LAST_COLOR_DEPTH.
    colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_16")); //$NON-NLS-1$
    colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_256")); //$NON-NLS-1$
    colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_16_BIT")); //$NON-NLS-1$
    colorDepthCombo.add(TRUtils.TR("COLOR_DEPTH_24_BIT")); //$NON-NLS-1$
    colorDepthCombo.select(lastColorDepth);

    // The modify listeners are attached only after the initial text and combo selection are set,
    // so those first values do not fire them. They write to table rows that do not exist until the
    // advanced tab is built.
    hResText.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // Update the table row
        hResRow.setText(1, hResText.getText());
        setPageComplete(validatePage(false));
      }
    });

    vResText.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        vResRow.setText(1, vResText.getText());
        setPageComplete(validatePage(false));
      }
    });

    colorDepthCombo.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        // The table shows the depth code, not the combo index. For example, index 2 shows 4.
        colorRow.setText(1, String.valueOf(getColorDepth()));
      }
    });
  }

  private static int parseResolution(String str, int fallback)
  {
    try
    {
      return Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      return fallback;
    }
  }

  /**
   * Creates a left-aligned layout data spanning the given number of columns.
   */
  private GridData gridData(int horizontalSpan)
  {
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    // horizontalSpan is set only when greater than 1, since 1 is already the GridData default.
    if (horizontalSpan > 1)
    {
      gd.horizontalSpan = horizontalSpan;
    }
    return gd;
  }

  /** Options part (Compression and Queue) */
  private void createOptionsPart(CTabFolder parentFolder, Composite c)
  {
    optionGroup = SWTUtils.createGroup(c, 1, TRUtils.TR("RPP_OPTIONS"), 2); //$NON-NLS-1$
    optionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Composite composite = SWTUtils.createComposite(optionGroup, 2, false);

    // Compression button
    compressionButton = //
    SWTUtils.createButton(composite, gridData(2),
        "RPP_COMPRESSION_OPTION", SWT.CHECK, lastCompression, true); //$NON-NLS-1$

    // Queue button
    queueButton = //
    SWTUtils.createButton(composite, gridData(2),
        "RPP_QUEUE_OPTION", SWT.CHECK, lastQueue, true); //$NON-NLS-1$

    // Session reliability button
    sessionRelButton = //
    SWTUtils.createButton(composite, gridData(2),
        "RPP_SESSIONREL_OPTION", SWT.CHECK, //$NON-NLS-1$
        lastSessionRel, true);

    // Encryption level
    SWTUtils.createLabel(composite, gridData(1), "RPP_ENC_OPTION", true); //$NON-NLS-1$
    encCombo = new Combo(composite, SWT.READ_ONLY);
    encCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // The order of these entries must stay in step with the getEncLevel switch.
    encCombo.add(TRUtils.TR("RPP_ENC_LVL_DEF")); //$NON-NLS-1$
    encCombo.add(TRUtils.TR("RPP_ENC_LVL_0")); //$NON-NLS-1$
    encCombo.add(TRUtils.TR("RPP_ENC_LVL_40")); //$NON-NLS-1$
    encCombo.add(TRUtils.TR("RPP_ENC_LVL_56")); //$NON-NLS-1$
    encCombo.add(TRUtils.TR("RPP_ENC_LVL_128")); //$NON-NLS-1$
    encCombo.select(lastEncLevel);

    compressionButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // The table shows booleans as "TRUE" or "FALSE", matching the values set in
        // updateNonEditableRows.
        compressRow.setText(1, String.valueOf(compressionButton.getSelection())
            .toUpperCase());
      }
    });

    queueButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // The queue option drives both the KeyboardTimer and MouseTimer rows.
        keyboardTimerRow.setText(1, String.valueOf(queueButton.getSelection())
            .toUpperCase());
        mouseTimerRow.setText(1, String.valueOf(queueButton.getSelection())
            .toUpperCase());
      }
    });

    sessionRelButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        reliableRow.setText(1, String.valueOf(sessionRelButton.getSelection())
            .toUpperCase());
      }
    });

    encCombo.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        encLevelRow.setText(1, getEncLevel());
      }
    });
  }

  /** Advanced options */
  private void createAdvancedOptionsPart(CTabFolder parentFolder, Composite c)
  {
    table = new OptionTableWidget(c, true);
    table.addColumn(TRUtils.TR("RPP_OPTION_NAME"), 200); //$NON-NLS-1$
    table.addColumn(TRUtils.TR("RPP_OPTION_VALUE"), 200); //$NON-NLS-1$
    table.createButtons(c);
    updateNonEditableRows();
    table.fillTable(lastOtherOptions);
  }

  // ///////////////////////////// Validation
  // ///////////////////////////////// //

  /**
   * Verifies that the resolution fields hold integer values.
   * 
   * @see com.ibm.rational.test.lt.ui.citrix.common.pages.StatusWizardPage#analysePage()
   */
  protected IStatus[] analysePage()
  {
    List<IStatus> ret = new LinkedList<IStatus>();
    // Check the resolution unless in ICA mode (connection mode 1)
    if (((RecorderWizardPage2) getPreviousPage()).getConnectionMode() != 1)
    {
      ret.add(isValidText(hResText));
      ret.add(isValidText(vResText));
    }
    else
    {
      ret.add(StatusUtils.createOkStatus());
    }
    IStatus[] arrayOfStatus = new IStatus[ret.size()];
    ret.toArray(arrayOfStatus);
    return arrayOfStatus;
  }

  // checks whether the text t holds a valid resolution
  private IStatus isValidText(Text t)
  {
    // parseInt rejects empty text, letters and values beyond the int range. For example, "1024" is
    // valid and "10a4" is not.
    String str = t.getText();
    boolean valid = true;
    try
    {
      Integer.parseInt(str);
    }
    catch (Exception e)
    {
      valid = false;
    }
    if ((str == null) || (str.length() == 0) || (valid == false))
      return StatusUtils
          .createErrorStatus(TRUtils.TR("RPP_INVALID_RESOLUTION")); //$NON-NLS-1$
    return StatusUtils.createOkStatus();
  }

  /**
   * Getter for the color depth.
   * 
   * @return 1, 2, 4 or 8 depending on the combo selection.
   * @see com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions#desiredColor
   */
  public int getColorDepth()
  {
    return getColorDepth(colorDepthCombo.getSelectionIndex());
  }

  /**
   * Maps a combo index to a depth code: 0, 1, 2 and 3 give 1, 2, 4 and 8. Index -1 (no selection)
   * and any other index give 1.
   */
  private static int getColorDepth(int selectionIndex)
  {
    int ret;
    switch (selectionIndex)
    {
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

  /**
   * Getter for the encryption level.
   * 
   * @return one of the following values: <li>"Encrypt" <li>"EncRC5-0" <li>"EncRC5-40" <li>"EncRC5-56"
   *         <li>"EncRC5-128"
   * @see com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions#encryptionLevel
   */
  public String getEncLevel()
  {
    return getEncLevel(encCombo.getSelectionIndex());
  }

  /**
   * The index order must match the entries added to encCombo. Index -1 and any unknown index give
   * "Encrypt".
   */
  private static String getEncLevel(int selectionIndex)
  {
    String ret;
    switch (selectionIndex)
    {
    case 0:
      ret = "Encrypt"; //$NON-NLS-1$
      break;
    case 1:
      ret = "EncRC5-0"; //$NON-NLS-1$
      break;
    case 2:
      ret = "EncRC5-40"; //$NON-NLS-1$
      break;
    case 3:
      ret = "EncRC5-56"; //$NON-NLS-1$
      break;
    case 4:
      ret = "EncRC5-128"; //$NON-NLS-1$
      break;
    default:
      ret = "Encrypt"; //$NON-NLS-1$
      break;
    }
    return ret;
  }

  /** Update the client options with the session options provided in the wizard. */
  public void applyOptions(CitrixClientOptions clientOptions)
  {
    CXSessionOptions sessionOptions = clientOptions.getSessionOptions();

    // Resolution and color options, not used in ICA mode (connection mode 1)
    if (((RecorderWizardPage2) getPreviousPage()).getConnectionMode() != 1)
    {
      sessionOptions.desiredHres = //
          (getControl() != null) ? Integer.parseInt(hResText.getText())
              : lastHRes;
      sessionOptions.desiredVres = //
          (getControl() != null) ? Integer.parseInt(vResText.getText())
              : lastVRes;
      sessionOptions.desiredColor = //
          (getControl() != null) ? getColorDepth()
              : getColorDepth(lastColorDepth);
    }
    else
    {
      // reset these, just in case ...
      sessionOptions.desiredHres = 0;
      sessionOptions.desiredVres = 0;
      sessionOptions.desiredColor = 0;
    }

    // Compression settings
    sessionOptions.compression = //
    (getControl() != null) ? compressionButton.getSelection()
        : lastCompression;

    // Queueing settings
    sessionOptions.queueInput = //
    (getControl() != null) ? queueButton.getSelection() : lastQueue;

    // Session reliability settings
    sessionOptions.reliable = //
    (getControl() != null) ? sessionRelButton.getSelection()
        : lastSessionRel;

    // Encryption settings
    sessionOptions.encryptionLevel = //
    (getControl() != null) ? getEncLevel() : getEncLevel(lastEncLevel);

    // Takes the table's map when the page exists; otherwise the saved option string is parsed into
    // a map.
    sessionOptions.otherOptions = //
    (getControl() != null) ? table.getOtherOptionsMap() //
        : parseOtherOptions(lastOtherOptions);

    clientOptions.setSessionOptions(sessionOptions);
  }

  // //////////////////// ButtonsPage Handling //////////////////////

  /** Enables or disables the controls depending on the connection mode */
  void update()
  {
    // prefGroup is null until createControl runs, so calls made before that do nothing.
    if (prefGroup != null)
    {
      // connection modes: 1 = ICA, 2 = published application, 3 = web interface
      boolean icaModeOff = ((RecorderWizardPage2) getPreviousPage())
          .getConnectionMode() != 1;
      boolean pubAppModeOff = ((RecorderWizardPage2) getPreviousPage())
          .getConnectionMode() != 2;
      boolean WIModeOff = ((RecorderWizardPage2) getPreviousPage())
          .getConnectionMode() != 3;
      // activate/deactivate prefGroup components
      hResText.setEnabled(icaModeOff && WIModeOff);
      vResText.setEnabled(icaModeOff && WIModeOff);
      colorDepthCombo.setEnabled(icaModeOff && WIModeOff);
      // activate/deactivate optionGroup components
      compressionButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
      queueButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
      sessionRelButton.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
      encCombo.setEnabled(icaModeOff && pubAppModeOff && WIModeOff);
      // activate/deactivate the button component
      setPageComplete(validatePage());
      updateNonEditableRows();
    }
  }

  /** Updates the rows of the table (options list) which cannot be edited */
  private void updateNonEditableRows()
  {
    // connection modes: 0 = server, 1 = ICA, 3 = web interface
    boolean icaModeOff = ((RecorderWizardPage2) getPreviousPage())
        .getConnectionMode() != 1;
    boolean WIModeOff = ((RecorderWizardPage2) getPreviousPage())
        .getConnectionMode() != 3;
    boolean serverModeOn = ((RecorderWizardPage2) getPreviousPage())
        .getConnectionMode() == 0;
    // autologin enabled
    boolean autoLoginOn = //
    ((RecorderWizardPage2) getPreviousPage()).getUserName() != null;

    // set the values of the non-editable rows
    String hResVal = (icaModeOff && WIModeOff) ? hResText.getText() : null;
    String vResVal = (icaModeOff && WIModeOff) ? vResText.getText() : null;
    String colorVal = //
        (icaModeOff && WIModeOff) ? String.valueOf(getColorDepth()) : null;
    String compressVal = serverModeOn ? String.valueOf(
        compressionButton.getSelection()).toUpperCase() : null;
    String keyboardTimerVal = serverModeOn ? String.valueOf(
        queueButton.getSelection()).toUpperCase() : null;
    String mouseTimerVal = serverModeOn ? String.valueOf(
        queueButton.getSelection()).toUpperCase() : null;
    String reliableVal = serverModeOn ? String.valueOf(
        sessionRelButton.getSelection()).toUpperCase() : null;
    String encVal = serverModeOn ? "TRUE" : null; //$NON-NLS-1$
    String encLevelVal = serverModeOn ? getEncLevel() : null;

    // Update the table rows
    hResRow = updateRow(hResRow, "DesiredHRes", hResVal); //$NON-NLS-1$
    vResRow = updateRow(vResRow, "DesiredVRes", vResVal); //$NON-NLS-1$
    colorRow = updateRow(colorRow, "DesiredColor", colorVal); //$NON-NLS-1$
    compressRow = updateRow(compressRow, "Compress", compressVal); //$NON-NLS-1$
    keyboardTimerRow = updateRow(keyboardTimerRow, "KeyboardTimer", //$NON-NLS-1$
        keyboardTimerVal);
    mouseTimerRow = updateRow(mouseTimerRow, "MouseTimer", mouseTimerVal); //$NON-NLS-1$
    reliableRow = updateRow(reliableRow, "Reliable", reliableVal); //$NON-NLS-1$
    encRow = updateRow(encRow, "Encrypt", encVal); //$NON-NLS-1$
    encLevelRow = updateRow(encLevelRow, //
        "EncryptionLevelSession", encLevelVal); //$NON-NLS-1$

    // auto login options
    if (autoLoginOn)
    {
      table.removeRow("UserName"); //$NON-NLS-1$
      userNameRow = null;
      table.removeRow("Password"); //$NON-NLS-1$
      passwordRow = null;
      table.removeRow("Domain"); //$NON-NLS-1$
      domainRow = null;
    }
    // username, masked password and domain name
    userNameRow = updateRow(userNameRow, "UserName", //$NON-NLS-1$
        ((RecorderWizardPage2) getPreviousPage()).getUserName());
    if (((RecorderWizardPage2) getPreviousPage()).getPassword() != null)
      passwordRow = updateRow(passwordRow, "Password", //$NON-NLS-1$
          ((RecorderWizardPage2) getPreviousPage()).getPassword().replaceAll(
              Pattern.compile(".").toString(), "*")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    domainRow = updateRow(domainRow, "Domain", //$NON-NLS-1$
        ((RecorderWizardPage2) getPreviousPage()).getDomain());
  }

  /**
   * Returns the row to keep. A null or empty value disposes any existing row and returns null.
   * Otherwise it updates the value column or appends a new row. Callers must store the result back
   * into their field, or they keep a disposed item.
   */
  private TableItem updateRow(TableItem rowItem, String rowName, String value)
  {
    if ((value == null) || value.equals("")) //$NON-NLS-1$
    {
      if (rowItem != null)
      {
        rowItem.dispose();
        rowItem = null;
      }
    }
    else
    {
      if (rowItem != null)
        rowItem.setText(1, value);
      else
        rowItem = table.addRow(new String[]
        { rowName, value }, false);
    }
    return rowItem;
  }
}
