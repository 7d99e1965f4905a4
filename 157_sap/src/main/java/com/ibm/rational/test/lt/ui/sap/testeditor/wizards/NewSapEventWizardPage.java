/*
 * Builds a wizard page where the user picks an element of a recorded SAP GUI tree and defines an
 * event or a verification point on it. The top row holds an identifier field and a button that
 * opens a picker dialog; both change traverseElt, after which updateSouthPanel reflects over the
 * proxy class matching the element's SAP type to fill the property combo with getters, setters or
 * other methods. Two radio areas, simple (text value only) and advanced (event type, property and
 * value), switch isAdvanced, method, value and eventType, which the wizard reads back through the
 * getters. Listeners on these widgets end in validatePage, which sets page completeness. The type
 * combo exists only outside verification-point mode, so each use of it is guarded by
 * isVerificationPoint().
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.runtime.sap.proxy.SapProxyDispatch;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;
import com.ibm.rational.test.lt.ui.sap.views.SapGuiModelComposite;
import com.ibm.rational.test.lt.ui.sap.views.SapGuiScreenComposite;
import com.ibm.rational.test.lt.ui.sap.views.ViewsMessages;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page permitting to create a new event, or verification point, from scratch.<br>
 * This page displays the following elements:<br>
 * - an identifier text box, preset to the selected traverse element identifier if any; this identifier can be
 * changed thanks to the associated button;<br>
 * - a normal area, enabled by default, defining the text value of the element;<br>
 * - an advanced area, disabled by default, where the event type (not for a verification point), the property or
 * method and the value are chosen.
 */
public class NewSapEventWizardPage extends AbstractNewSapEventWizardPage {
  
  /** the dialog wizard owning this page. */
  protected NewSapEventWizard wizard = null;
  
  /** the traverse element specified by the user. */
  protected SapTraverseElement traverseElt = null;
  /** the root traverse element, used to look up elements by identifier. */
  protected SapTraverseElement traverseRoot = null;
  
  /** the value of the event. */
  private String value = new String();
  /** the current method. */
  private Method method = null;
  
  /** the event type. */
  protected String eventType = null;
  
  /** advanced flag. */
  protected boolean isAdvanced = false;
  /** the SAP class name. */
  protected String className = null;
  
  /** the normal groupe. */
  protected Composite normal = null;
  /** the advanced groupe. */
  protected Composite advanced = null;
  
  /** the type combo box. */
  protected Combo type = null;
  /** the property label. */
  protected Label propertyLbl = null;
  /** the property combo combo box. */
  protected Combo property = null;
  /** the value text box for normal type. */
  protected Text valueTxt = null;
  /** the value label for advanced type. */
  protected Label advancedValueLbl = null;
  /** the value text box for advanced type. */
  protected Text advancedValueTxt = null;
  
  /**
   * Construct a new page.
   * @param wiz the wizard owning this page.
   */
  public NewSapEventWizardPage(NewSapEventWizard wiz) {
    // The class name serves as the page name.
    super(NewSapEventWizardPage.class.getName());
    wizard = wiz;
    
    // traverseElt stays null unless the wizard's selection is itself a traverse element, but the
    // root is always looked up from the selection so identifiers typed later can be resolved.
    if (wizard.getSelectedElement() instanceof SapTraverseElement) {
      traverseElt = (SapTraverseElement) wizard.getSelectedElement();
    }
    traverseRoot = SapCommandUtils.getTraverseElementRoot(wizard.getSelectedElement());
    
    if (wizard.isVerificationPoint()) {
      setTitle(TestEditorWizardMessages.SelectCommandWizardPage_GPTitle);
    }
    else {
      setTitle(TestEditorWizardMessages.SelectCommandWizardPage_SPTitle);
    }
    // Safe before createControl because isAdvanced is still false here, so the type combo, which
    // does not exist yet, is not read.
    updateDescription();
  }
  
  /**
   * Update the page description.
   */
  protected void updateDescription() {
    // In advanced mode outside verification points the description follows the type combo text; if
    // the text matches none of the four labels, the previous description is kept.
    if (isAdvanced) {
      if (wizard.isVerificationPoint()) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedVPDesc);
      }
      else if (GET_PROPERTY_LBL.equals(type.getText())) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedGPDesc);
      }
      else if (SET_PROPERTY_LBL.equals(type.getText())) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedSPDesc);
      }
      else if (CALL_METHOD_LBL.equals(type.getText())) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedMDesc);
      }
      else if (COMPOUND_EVENT_LBL.equals(type.getText())) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedCpdDesc);
      }
    }
    else {
      if (wizard.isVerificationPoint()) {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_GPDesc);
      }
      else {
        setDescription(TestEditorWizardMessages.SelectCommandWizardPage_SPDesc);
      }
    }
  }
  
  /** {@inheritDoc} */
  public void createControl(Composite parent) {
    Composite control = new Composite(parent, SWT.NONE);
    control.setLayout(new GridLayout(1, false));
    control.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // createNorth runs before createSouth, but the identifier field's listener uses widgets from
    // the south part; that is fine because the field's initial text is set before its listener is
    // attached, so no event fires during construction.
    setControl(control);
    if (wizard.isVerificationPoint()) {
      setImageDescriptor(Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/wizban/addvp_wiz.gif")); //$NON-NLS-1$
    }
    else {
      setImageDescriptor(Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/wizban/addevent_wiz.gif")); //$NON-NLS-1$
    }
    
    createNorth(control);
    createSouth(control);
    
    // false keeps the first check silent: an incomplete page is not opened with an error message
    // already shown.
    validatePage(false);
    setHelp(control);
  }
  
  /**
   * Set the help id to the widget.
   * @param control the widget to help.
   */
  protected void setHelp(Control control) {
    if (wizard.isVerificationPoint()) {
      SapUiPlugin.getWorkbenchHelpSystem().setHelp(control, "com.ibm.rational.test.lt.ui.sap.sutw0020"); //$NON-NLS-1$
    }
    else {
      SapUiPlugin.getWorkbenchHelpSystem().setHelp(control, "com.ibm.rational.test.lt.ui.sap.sutw0010"); //$NON-NLS-1$
    }
  }
  
  /**
   * Create the normal section.
   * @param parent the parent composite.
   * @param recorded the recorded value.
   */
  protected void createNormalSection(Composite parent, String recorded) {
    // Both radio buttons are children of the same south composite, so SWT treats them as one group
    // and selecting one clears the other.
    Button normalBtn = new Button(parent, SWT.RADIO);
    normalBtn.setSelection(true);
    normal = new Composite(parent, SWT.NONE);
    normal.setLayout(new GridLayout(2, false));
    
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 13;
    normal.setLayoutData(gd);
    
    Label valueLbl = null;
    if (wizard.isVerificationPoint()) {
      normalBtn.setText(TestEditorWizardMessages.SelectCommandWizardPage_VPTextBtn);
      valueLbl = new Label(normal, SWT.NONE);
      valueLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_VPTextLbl);
    }
    else {
      normalBtn.setText(TestEditorWizardMessages.SelectCommandWizardPage_SPTextBtn);
      valueLbl = new Label(normal, SWT.NONE);
      valueLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_SPTextLbl);
    }
    
    valueTxt = new Text(normal, SWT.SINGLE | SWT.BORDER);
    valueTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    valueTxt.setEditable(true);
    valueTxt.setText(recorded);
    // Focus goes to the simple value with all its text selected, so typing replaces the recorded
    // text.
    valueTxt.setFocus();
    valueTxt.selectAll();
    valueTxt.addModifyListener(new ModifyListener() {
      /** {@inheritDoc} */
      @Override
      public void modifyText(ModifyEvent e) {
        // Each edit updates value and rechecks the page, so the wizard always sees the text
        // currently in the box.
        setValue(valueTxt.getText());
        validatePage(true);
      }
    });
    
    normalBtn.addSelectionListener(new SelectionAdapter() {
      /** {@inheritDoc} */
      public void widgetSelected(SelectionEvent e) {
        // Going back to simple mode drops the advanced method and takes the simple box's text as
        // the value. The event type becomes a fixed get (verification point) or set (event).
        isAdvanced = false;
        setMethod(null);
        setValue(valueTxt.getText());
        enableComposite(normal, true);
        enableComposite(advanced, false);
        
        if (wizard.isVerificationPoint()) {
          eventType = GET_PROPERTY_LBL;
        }
        else {
          eventType = SET_PROPERTY_LBL;
        }
        updateDescription();
        updateSouthPanel();
        validatePage(true);
      }
    });
  }
  
  /**
   * Create the southly part.
   * @param control the parent composite.
   */
  protected void createSouth(Composite control) {
    Composite south = new Composite(control, SWT.NONE);
    south.setLayout(new GridLayout(1, false));
    south.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // The recorded text is the element's SAP text, or empty when no element is selected; it seeds
    // value and both value boxes.
    String recorded = ""; //$NON-NLS-1$
    if (traverseElt != null) {
      recorded = traverseElt.getSapText();
    }
    value = recorded;
    
    createNormalSection(south, recorded);
    
    Button advancedBtn = new Button(south, SWT.RADIO);
    advancedBtn.setSelection(false);
    advancedBtn.setText(TestEditorWizardMessages.SelectCommandWizardPage_AdvancedBtn);
    
    advanced = new Composite(south, SWT.NONE);
    advanced.setLayout(new GridLayout(2, false));
    
    GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
    gd2.horizontalIndent = 13;
    advanced.setLayoutData(gd2);
    
    Label eventLbl = null;
    if (!wizard.isVerificationPoint()) {
      eventLbl = new Label(advanced, SWT.NONE);
      eventLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_EventLbl);
      // The event-type combo is created only for events, so type stays null for verification
      // points.
      type = new Combo(advanced, SWT.READ_ONLY);
      type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
    
    propertyLbl = new Label(advanced, SWT.NONE);
    property = new Combo(advanced, SWT.READ_ONLY);
    property.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    advancedValueLbl = new Label(advanced, SWT.NONE);
    if (wizard.isVerificationPoint()) {
      advancedValueLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_VPTextLbl);
    }
    else {
      advancedValueLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_SPTextLbl);
    }
    advancedValueTxt = new Text(advanced, SWT.SINGLE | SWT.BORDER);
    advancedValueTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    advancedValueTxt.setEditable(true);
    advancedValueTxt.setText(recorded);
    
    // select(0) picks the first item of populateTypes, the set-property label, so a new event
    // starts as a property set.
    populateTypes();
    if (wizard.isVerificationPoint()) {
      eventType = GET_PROPERTY_LBL;
    }
    else {
      type.select(0);
      eventType = type.getText();
      type.addSelectionListener(new SelectionAdapter() {
        /** {@inheritDoc} */
        public void widgetSelected(SelectionEvent e) {
          // updateSouthPanel comes first because it refills the property combo for the new type.
          // The method is then read back through the label of the newly selected item, and a
          // matching value is suggested.
          updateSouthPanel();
          updateDescription();
          eventType = type.getText();
          
          Method met = (Method) property.getData(property.getText());
          setMethod(met);
          updateSuggestedAdvancedValue(met);
          validatePage(true);
        }
      });
    }
    // The advanced value box's listener is attached only after this first fill. The value
    // suggested here therefore updates value through updateSuggestedAdvancedValue's own setValue
    // call and does not trigger validation.
    updateSouthPanel();
    
    advancedValueTxt.addModifyListener(new ModifyListener() {
      /** {@inheritDoc} */
      @Override
      public void modifyText(ModifyEvent e) {
        setValue(advancedValueTxt.getText());
        validatePage(true);
      }
    });
    
    property.addSelectionListener(new SelectionAdapter() {
      /** {@inheritDoc} */
      public void widgetSelected(SelectionEvent e) {
        // Each combo item stores its Method under its own label with setData, so the displayed
        // text is the key to recover the Method.
        Method met = (Method) property.getData(property.getText());
        setMethod(met);
        updateSuggestedAdvancedValue(met);
        validatePage(true);
      }
    });
    
    // The page opens in simple mode, so every advanced widget is disabled until the advanced radio
    // is chosen.
    enableComposite(normal, true);
    enableComposite(advanced, false);
    
    advancedBtn.addSelectionListener(new SelectionAdapter() {
      /** {@inheritDoc} */
      public void widgetSelected(SelectionEvent e) {
        // Switching to advanced mode takes the method selected in the property combo and replaces
        // value with the suggestion for it. Any text typed in simple mode is therefore not carried
        // over.
        isAdvanced = true;
        if (!wizard.isVerificationPoint()) {
          eventType = type.getText();
        }
        
        Method met = (Method) property.getData(property.getText());
        setMethod(met);
        updateSuggestedAdvancedValue(met);
        
        enableComposite(normal, false);
        enableComposite(advanced, true);
        updateDescription();
        updateSouthPanel();
        validatePage(true);
      }
    });
  }
  
  /**
   * Populate the event types.
   */
  protected void populateTypes() {
    if (!wizard.isVerificationPoint()) {
      // The order matters: the first item becomes the default event type in createSouth.
      type.setItems(new String[] { SET_PROPERTY_LBL, CALL_METHOD_LBL, GET_PROPERTY_LBL, COMPOUND_EVENT_LBL });
    }
  }
  
  /**
   * Create the northly part.
   * @param control the parent composite.
   */
  protected void createNorth(Composite control) {
    Composite north = new Composite(control, SWT.NONE);
    north.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Label idLbl = new Label(north, SWT.NONE);
    idLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_IdLbl);
    
    final Text idTxt = new Text(north, SWT.SINGLE | SWT.BORDER);
    idTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    idTxt.setEditable(true);
    if (traverseElt != null) {
      idTxt.setText(traverseElt.getSapId());
    }
    
    // Three columns put label, text box and change button on one row.
    north.setLayout(new GridLayout(3, false));
    Button changeIDBtn = new Button(north, SWT.PUSH);
    changeIDBtn.setText(TestEditorWizardMessages.SelectCommandWizardPage_ChangeBtn);
    
    changeIDBtn.addSelectionListener(new SelectionAdapter() {
      /** {@inheritDoc} */
      public void widgetSelected(SelectionEvent e) {
        // The dialog opens on the current element, or on the root when none is chosen. Cancel or
        // an empty selection leaves everything unchanged.
        IdentifierDialog dialog = new IdentifierDialog(getTraverseElement());
        int ret = dialog.open();
        if ((ret == Window.OK) && (dialog.getSelected() != null)) {
          setTraverseElement(dialog.getSelected());
          // setText fires the identifier listener below, which looks the element up again by this
          // identifier and refreshes the value boxes.
          idTxt.setText(dialog.getSelected().getSapId());
          updateSouthPanel();
          validatePage(true);
        }
      }
    });
    
    idTxt.addModifyListener(new ModifyListener() {
      /** {@inheritDoc} */
      @Override
      public void modifyText(ModifyEvent e) {
        // An empty identifier or a missing root leaves traverseElt unchanged. Otherwise the
        // element found under that identifier replaces it.
        updateTraverseElement(idTxt.getText());
        if (traverseElt != null) {
          String val = traverseElt.getSapText();
          // Setting the simple box also fires its own listener, so value is set and the page
          // checked before the explicit setValue below.
          valueTxt.setText(val);
          advancedValueTxt.setText(val);
          setValue(val);
        }
        updateSouthPanel();
        validatePage(true);
      }
    });
  }
  
  /**
   * Update the southly part depending on the traverse element proxy.
   */
  protected void updateSouthPanel() {
    // The method is cleared before the combo is refilled, so a method from another type or element
    // never survives a refresh.
    method = null;
    
    property.removeAll();
    propertyLbl.setVisible(true);
    property.setVisible(true);
    if (advancedValueLbl != null && advancedValueTxt != null) {
      advancedValueLbl.setVisible(false);
      advancedValueTxt.setVisible(false);
    }
    
    // The advanced value row is shown only for verification points and for set-property events;
    // get-property and call-method hide it, and the compound type also hides the property row.
    if (wizard.isVerificationPoint()) {
      propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_VPPropertyLbl);
      if (advancedValueLbl != null && advancedValueTxt != null) {
        advancedValueLbl.setVisible(true);
        advancedValueTxt.setVisible(true);
      }
    }
    else if (GET_PROPERTY_LBL.equals(type.getText())) {
      propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_GPPropertyLbl);
    }
    else if (SET_PROPERTY_LBL.equals(type.getText())) {
      if (advancedValueLbl != null && advancedValueTxt != null) {
        advancedValueLbl.setVisible(true);
        advancedValueTxt.setVisible(true);
      }
      propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_SPPropertyLbl);
    }
    else if (CALL_METHOD_LBL.equals(type.getText())) {
      propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_CMPropertyLbl);
    }
    else {
      propertyLbl.setVisible(false);
      property.setVisible(false);
    }
    
    // The proxy class name comes from the element's SAP type; a GuiShell with a subtype maps to
    // GuiCtrl plus the subtype. For example, type GuiShell with subtype Tree gives
    // ...proxy.GuiCtrlTree. With no element, the class name from the previous call is reused.
    if (traverseElt != null) {
      if ((traverseElt.getSapSubType() != null) && "GuiShell".equals(traverseElt.getSapType())) {//$NON-NLS-1$
        className = "com.ibm.rational.test.lt.runtime.sap.proxy.GuiCtrl" + traverseElt.getSapSubType(); //$NON-NLS-1$
      }
      else {
        className = "com.ibm.rational.test.lt.runtime.sap.proxy." + traverseElt.getSapType(); //$NON-NLS-1$
      }
    }
    // Without any class name there is nothing to list; the combo stays empty and the advanced
    // layout is not refreshed.
    if (className == null) {
      return;
    }
    
    try {
      Class<?> clazz = Class.forName(className);
      Method[] methods = clazz.getMethods();
      
      Comparator<Method> comparator = new Comparator<Method>() {
        /** {@inheritDoc} */
        @Override
        public int compare(Method o1, Method o2) {
          if ((o1 == null) || (o2 == null))
            return 0;
          return o1.getName().compareTo(o2.getName());
        }
      };
      // Sorting by name orders the combo alphabetically. Object sorting in Arrays is stable, so
      // overloads keep their relative order from getMethods.
      Arrays.sort(methods, comparator);
      
      int index = 0;
      String tmpType = GET_PROPERTY_LBL;
      if (!wizard.isVerificationPoint()) {
        tmpType = type.getText();
      }
      
      for (int i = 0; i < methods.length; i++) {
        // Methods declared by SapProxyDispatch or Object are left out, so only members specific to
        // the SAP proxy are offered.
        if (!doFilter(methods[i])) {
          // The label drops the first occurrence of the proxy package prefix to keep the combo
          // readable.
          String label = CommandUtils.getMethodLabel(methods[i]).replaceFirst("com.ibm.rational.test.lt.runtime.sap.proxy.", ""); //$NON-NLS-1$ //$NON-NLS-2$
          
          if ((GET_PROPERTY_LBL.equals(tmpType)) && CommandUtils.isGetter(methods[i])) {
            if ("Text".equals(CommandUtils.getMethodName(methods[i]))) { //$NON-NLS-1$
              // The item count before add is the position the Text accessor will take. For
              // example, with two sorted getters already added, index is 2, and that item is
              // preselected below.
              index = property.getItemCount();
              method = methods[i];
            }
            property.setData(label, methods[i]);
            property.add(label);
          }
          else if ((SET_PROPERTY_LBL.equals(tmpType)) && CommandUtils.isSetter(methods[i])) {
            if ("Text".equals(CommandUtils.getMethodName(methods[i]))) { //$NON-NLS-1$
              index = property.getItemCount();
              method = methods[i];
            }
            property.setData(label, methods[i]);
            property.add(label);
          }
          else if ((CALL_METHOD_LBL.equals(tmpType)) && !CommandUtils.isGetter(methods[i])
              && !CommandUtils.isSetter(methods[i])) {
            // For call-method, the first remaining method in name order becomes the default; index
            // stays 0, which is that same item.
            if (method == null) {
              method = methods[i];
            }
            property.setData(label, methods[i]);
            property.add(label);
          }
        }
      }
      
      // If no Text accessor was found, index stays 0 and the first item is selected. The method
      // field is then rebuilt from the combo, so the selection and method always agree.
      property.select(index);
      method = (Method) property.getData(property.getText());
      updateSuggestedAdvancedValue(method);
    }
    catch (ClassNotFoundException e) {
      // A SAP type with no matching proxy class only logs a warning; the property list stays empty
      // and method null, which validatePage reports in advanced mode.
      SapUiPlugin.log("RPSC0005W_CLASS_NOT_FOUND", className, e); //$NON-NLS-1$
    }
    advanced.layout();
  }
  
  /**
   * Filter the methods declared by SapProxyDispatch or Object.
   * @param m the method to test.
   * @return true when the method is to be filter out.
   */
  protected boolean doFilter(Method m) {
    // Filtering uses only the declaring class, so proxy methods that override or redeclare Object
    // methods are still kept.
    boolean ret = SapProxyDispatch.class.equals(m.getDeclaringClass());
    if (ret)
      return ret;
    ret = Object.class.equals(m.getDeclaringClass());
    return ret;
  }
  
  /**
   * Update the text field depending on the selected method
   * @param met the method to take into account.
   */
  protected void updateSuggestedAdvancedValue(Method met) {
    if (met == null) {
      return;
    }
    
    // For getters and every verification point the suggestion follows what is read: the element's
    // SAP text for Text, otherwise the default for the return type name.
    if (wizard.isVerificationPoint() || CommandUtils.isGetter(met)) {
      String val = null;
      if ("Text".equals(CommandUtils.getMethodName(met))) { //$NON-NLS-1$
        // getTraverseElement falls back to the root, so this has an element whenever the root
        // exists.
        val = getTraverseElement().getSapText();
      }
      else {
        val = SapTypeValueUtils.getDefaultValue(met.getReturnType().getName());
      }
      // The text box is updated only when visible, but value is always set, so hidden fields never
      // block the page.
      if (advancedValueTxt != null && advancedValueTxt.isVisible())
        advancedValueTxt.setText(val);
      setValue(val);
    }
    else if (CommandUtils.isSetter(met)) {
      if ("Text".equals(CommandUtils.getMethodName(met))) { //$NON-NLS-1$
        String val = getTraverseElement().getSapText();
        if (advancedValueTxt != null && advancedValueTxt.isVisible())
          advancedValueTxt.setText(val);
        setValue(val);
      }
      else {
        // Setters are suggested a default for their first parameter type; this assumes a setter
        // takes at least one parameter.
        String val = SapTypeValueUtils.getDefaultValue(met.getParameterTypes()[0].getName());
        if (advancedValueTxt != null && advancedValueTxt.isVisible())
          advancedValueTxt.setText(val);
        setValue(val);
      }
    }
    else {
      String val = SapTypeValueUtils.getDefaultValue(met.getReturnType().getName());
      // Here the box is written even if hidden, since call-method rows hide it.
      if (advancedValueTxt != null)
        advancedValueTxt.setText(val);
      setValue(val);
    }
  }
  
  /**
   * Check the validation of this page.
   * @param displayError display the error message.
   */
  protected void validatePage(boolean displayError) {
    // Without a target element the page is incomplete, unless the wizard is adding to a compound
    // event.
    if ((traverseElt == null) && !wizard.isAddToCompoundEvent()) {
      setPageComplete(false);
      if (displayError) {
        setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NO_TRAVERSE_ERROR);
      }
      return;
    }
    
    // Verification points have no type combo and are always treated as get-property.
    String tmpType = GET_PROPERTY_LBL;
    if (!wizard.isVerificationPoint()) {
      tmpType = type.getText();
    }
    
    // Only advanced mode needs a method; compound events need none, and simple mode is complete
    // once an element exists.
    if (isAdvanced && method == null && !COMPOUND_EVENT_LBL.equals(tmpType)) {
      setPageComplete(false);
      if (displayError) {
        setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NO_METHOD_ERROR);
      }
      return;
    }
    
    // The value is checked for every advanced non-compound case except get-property events, whose
    // value row is hidden. For verification points, which also count as get-property, the value is
    // checked against the getter.
    if (isAdvanced && !COMPOUND_EVENT_LBL.equals(tmpType)
        && (!GET_PROPERTY_LBL.equals(tmpType) || wizard.isVerificationPoint())
        && !CommandUtils.checkValue(getMethod(), getValue())) {
      setPageComplete(false);
      if (displayError) {
        if (wizard.isVerificationPoint()) {
          setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_VP_NOT_VALID_ERROR);
        }
        else {
          setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NOT_VALID_ERROR);
        }
      }
      return;
    }
    
    // Reaching here clears any earlier error, so the message always matches the current state.
    setErrorMessage(null);
    setPageComplete(true);
  }
  
  /**
   * Enable or disable a composite and its children.
   * @param composite the composite whose children are enabled or disabled.
   * @param enabled the enabled status.
   */
  protected void enableComposite(Composite composite, boolean enabled) {
    // Null-safe so callers may pass a section before it has been built.
    if (composite == null) {
      return;
    }
    Control[] children = composite.getChildren();
    for (int i = 0; i < children.length; i++) {
      // Recursion reaches nested composites, so every descendant control, not just direct
      // children, follows the enabled flag.
      children[i].setEnabled(enabled);
      if (children[i] instanceof Composite) {
        enableComposite((Composite) children[i], enabled);
      }
    }
    composite.redraw();
  }
  
  /**
   * Update the traverse element from the user identifier.
   * @param id the identifier.
   */
  protected void updateTraverseElement(String id) {
    if ((traverseRoot == null) || (id == null) || "".equals(id)) { //$NON-NLS-1$
      return;
    }
    // The lookup always starts from the root, so any element in the recorded tree can be reached
    // by identifier.
    traverseElt = SapCommandUtils.getTraverseElementById(traverseRoot, id, null);
    return;
  }
  
  /** {@inheritDoc} */
  @Override
  public SapTraverseElement getTraverseElement() {
    // With no chosen element the root stands in, so value suggestions and the picker dialog still
    // have an element to work from.
    if (traverseElt == null) {
      return traverseRoot;
    }
    return traverseElt;
  }
  
  /**
   * Set the traverse element.
   * @param elt the traverse element.
   */
  protected void setTraverseElement(SapTraverseElement elt) {
    traverseElt = elt;
  }
  
  /** {@inheritDoc} */
  @Override
  public Method getMethod() {
    // Null in simple mode and when no proxy method was found.
    return this.method;
  }
  
  /**
   * Set the method.
   * @param method the method associated with the event.
   */
  protected void setMethod(Method method) {
    this.method = method;
  }
  
  /** {@inheritDoc} */
  @Override
  public String getValue() {
    return value;
  }
  
  /**
   * Set the value.
   * @param value the value as a String form for the event argument.
   */
  protected void setValue(String value) {
    this.value = value;
  }
  
  /** {@inheritDoc} */
  @Override
  public String getReturnValue() {
    // A verification point's expected value is the same string as an event's argument value.
    return getValue();
  }
  
  /** {@inheritDoc} */
  @Override
  public String getEventType() {
    return eventType;
  }
  
  // Implementation of the identifier dialog which displays the same composites as the View.
  private class IdentifierDialog extends IconAndMessageDialog {
    
    /**
     * Screen view of the recorded GUI, shown on the first tab.
     */
    private SapGuiScreenComposite screenshotView = null;
    /**
     * Tree view of the GUI model, shown on the second tab.
     */
    private SapGuiModelComposite screenshotModel = null;
    
    /**
     * Starts as the element passed in and is replaced in okPressed by the element selected through
     * the shared selection provider.
     */
    private SapTraverseElement traverse = null;
    
    /**
     * Construct a new dialog.
     * @param current the current element.
     */
    public IdentifierDialog(SapTraverseElement current) {
      // Display.getCurrent() is null off the UI thread, so the dialog must be built there, as it
      // is from the button listener.
      super(Display.getCurrent().getActiveShell());
      // RESIZE is added so the user can enlarge the screen and model views.
      setShellStyle(getShellStyle() | SWT.RESIZE);
      
      traverse = current;
    }
    
    /** {@inheritDoc} */
    @Override
    protected Image getImage() {
      // A null image means no icon is shown beside the dialog area.
      return null;
    }
    
    /** {@inheritDoc} */
    @Override
    protected Control createDialogArea(Composite parent) {
      getShell().setText(TestEditorWizardMessages.SelectCommandWizardPage_ChangeIdTitle);
      
      TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
      GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
      // Spanning two columns lets the tab folder use the full width of the dialog's layout.
      gd.horizontalSpan = 2;
      tabFolder.setLayoutData(gd);
      
      TabItem screenshotTab = new TabItem(tabFolder, SWT.NONE);
      TabItem guiModelTab = new TabItem(tabFolder, SWT.NONE);
      
      screenshotTab.setText(ViewsMessages.SapView_Tab_Screen);
      guiModelTab.setText(ViewsMessages.SapView_Tab_Model);
      
      screenshotTab.setImage(Utils.createImage(SapUiPlugin.getDefault(), "icons/view16/sappdsc_view.gif")); //$NON-NLS-1$ 
      guiModelTab.setImage(Utils.createImage(SapUiPlugin.getDefault(), "icons/view16/sappdsm_view.gif")); //$NON-NLS-1$
      
      screenshotView = new SapGuiScreenComposite(tabFolder);
      screenshotTab.setControl(screenshotView);
      screenshotModel = new SapGuiModelComposite(tabFolder);
      guiModelTab.setControl(screenshotModel);
      
      // The tabs are filled only after both composites exist, so each gets the current element.
      updateContents();
      return tabFolder;
    }
    
    private void updateContents() {
      if (traverse == null) {
        return;
      }
      if (screenshotModel != null) {
        // The model tree takes the element as input, while the screen view gets a synthetic
        // selection event from the shared provider, so both show the same element.
        screenshotModel.setInput(traverse);
      }
      if (screenshotView != null) {
        screenshotView.selectionChanged(new SelectionChangedEvent(SapSelectionProvider.instance(),
                                                                  new StructuredSelection(traverse)));
      }
    }
    
    /** {@inheritDoc} */
    @Override
    protected Point getInitialSize() {
      Point size = super.getInitialSize();
      // The width is raised to at least 400 pixels; the height is kept as computed.
      if (size.x < 400) {
        size.x = 400;
      }
      return size;
    }
    
    /** {@inheritDoc} */
    @Override
    protected void okPressed() {
      // The pick is read from the shared SapSelectionProvider rather than from the tabs directly.
      // If that selection is empty or not a traverse element, the element given to the constructor
      // is kept.
      StructuredSelection ssel = (StructuredSelection) SapSelectionProvider.instance().getSelection();
      if ((ssel != null) && !ssel.isEmpty()) {
        Object obj = ssel.getFirstElement();
        if (obj instanceof SapTraverseElement) {
          traverse = (SapTraverseElement) obj;
        }
      }
      // super.okPressed sets the OK return code that the page's listener checks before using
      // getSelected.
      super.okPressed();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean close() {
      if (screenshotModel != null) {
        // Both composites are disposed before the shell closes; the null checks cover a dialog
        // closed before its area was built.
        screenshotModel.dispose();
      }
      if (screenshotView != null) {
        screenshotView.dispose();
      }
      return super.close();
    }
    
    /**
     * Get the selected element.
     * @return the selected element.
     */
    public SapTraverseElement getSelected() {
      // After Cancel this is still the element passed to the constructor, but the page reads it
      // only after OK.
      return traverse;
    }
  }
  
}
