package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPCommand;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimePlugin;
import com.ibm.rational.test.lt.runtime.sap.proxy.SapProxyDispatch;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The <i>Insert compound command</i> wizard page.
 * 
 */
public class NewAddToCompoundWizardPage extends AbstractNewSapEventWizardPage {
	
	/**
	 * <code>true</code> if is the first compound, else <code>false</code>.
	 */
	private boolean isFirstAddToCompound = false;

	/**
	 * Supplies the selected element, which init casts to SapEvent.
	 */
	private NewSapEventWizard wizard = null;
	
	/** The current default SapTraverseElement */
	protected SapTraverseElement traverseElt = null;

	/** Current className of the proxy */
	protected String className = null;
	/** The method currently selected in the combo 'property' */
	private Method method = null;
	/** The command type associated to the method currently selected. */
	protected String eventType = null;
	
	/** * The <i>eventType</i> combo widget. */
	protected Combo type = null;
	/** * The label used to describe the content of <code>property</code> combo. */
	protected Label propertyLbl = null;
	/** * The <i>property</i> combo widget. */
	protected Combo property = null;

	/** List of proxy class getters */
	private Set<Method> getters = null;
	
	/** List of proxy class setters */
	private Set<Method> setters = null;
	
	/** List of proxy class methods */
	private Set<Method> callmethods = null;
	
	
	
	/**
	 * Creates a new NewAddToCompoundWizardPage object.
	 * @param wizard the owning wizard
	 */
	public NewAddToCompoundWizardPage(NewSapEventWizard wizard) {
		super(NewAddToCompoundWizardPage.class.getName());
		this.wizard = wizard;
		setTitle(TestEditorWizardMessages.SelectCommandWizardPage_SPTitle);
		setDescription(TestEditorWizardMessages.SelectCommandWizardPage_CompoundDesc);
	}
	
	/**
	 * Creates the top level control for this dialog page under the given parent
	 * composite.
	 * @param parent the parent control
	 */
	@Override
	public void createControl(Composite parent) {

		Composite control = new Composite(parent, SWT.NULL);
		control.setLayout(new GridLayout(3, false));
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		setControl(control);
		setImageDescriptor(Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/wizban/addevent_wiz.gif"));  //$NON-NLS-1$
		
		// Must run before any combo is filled: it sets isFirstAddToCompound, which decides whether
		// the cast row exists, and it builds the method sets that updateType reads.
		init();
		
		final Text castTxt;
		// The object type row only appears once the event already holds a command. The first
		// compound command works on the traverse element instead.
		if (!isFirstAddToCompound) {
			Label castLbl = new Label(control, SWT.NONE);
			castLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_ObjectTypeLbl);
			castTxt = new Text(control, SWT.SINGLE | SWT.BORDER);
			GridData castGd = new GridData(GridData.FILL_HORIZONTAL);
			castTxt.setLayoutData(castGd);
			if (className != null) {
				castTxt.setText(className.replaceFirst(NewAddToCompoundWizardPage.BRIDGE_PREFIX, "")); //$NON-NLS-1$
			}
			// Read-only, so the text only changes through the cast button.
			castTxt.setEditable(false);
			castTxt.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent evt) {
					String name = castTxt.getText();
					try {
						// The text is tried first as a full class name, then under BRIDGE_PREFIX.
						// If neither loads, className keeps its previous value and the page is
						// marked incomplete.
						Class.forName(name); 
					} catch (ClassNotFoundException e) { 
						try {
							Class.forName(BRIDGE_PREFIX + name);
							name = BRIDGE_PREFIX + name;
						} catch (ClassNotFoundException e1) {
							setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NOT_VALID_ERROR);
							setPageComplete(false);
							return;
						}
					} 
					className = name;
					
					// Order matters: updateType reads the new method sets, updateProperty reads
					// the type chosen by updateType, and the method is taken from the property
					// chosen by updateProperty.
					updateMethodArrays();
					updateType();
					updateProperty();
					Method met = (Method) property.getData(property.getText());
					setMethod(met);
					validatePage(true);
				}
			}); 
			
			
			Button castBtn = new Button(control, SWT.PUSH);
			castBtn.setText(TestEditorWizardMessages.SelectCommandWizardPage_ObjectTypeBtn);
			castBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) { 
					ArrayList<String> lst = new ArrayList<String>();
					// One short bridge class name per line. A missing resource, a read error or an
					// empty file returns without opening the dialog.
					URL url = SapRuntimePlugin.getDefault().getBundle().getEntry("/bridge_cast.lst"); //$NON-NLS-1$
					if (url == null) {
						return;
					} 
					try {
						InputStreamReader isr = new InputStreamReader(url.openStream());
						BufferedReader br = new BufferedReader(isr);
						String line = br.readLine();
						while (line != null) {
							lst.add(line);
							line = br.readLine();
						}
						isr.close();
						br.close();
					} catch (IOException e1) {
						return;
					}
					if (lst.isEmpty()) {
						return;
					}
					String[] bridgeClasses = new String[lst.size()];
					bridgeClasses = lst.toArray(bridgeClasses);
					Arrays.sort(bridgeClasses);

					CastDialog dlg = new CastDialog(bridgeClasses);
					if (dlg.open() == Dialog.OK) {
						String selected = dlg.getSelected();
						castTxt.setText(selected);
						if (selected == null) {
							return;
						}
						// The list holds short names, so the prefix is added back to get a
						// loadable class.
						className = BRIDGE_PREFIX + selected;

						updateMethodArrays();
						updateType();
						updateProperty();
						Method met = (Method) property.getData(property.getText());
						setMethod(met);
						validatePage(true);
					}
				} 
			});
		}

		Label t = new Label(control, SWT.NONE);
		t.setText(TestEditorWizardMessages.SelectCommandWizardPage_EventLbl);
		type = new Combo(control, SWT.READ_ONLY);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spans two of the three grid columns so this row lines up with the label, text and button
		// of the object type row.
		gd.horizontalSpan = 2;
		type.setLayoutData(gd);

		propertyLbl = new Label(control, SWT.NONE);
		propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_DefPropertyLbl);
		property = new Combo(control, SWT.READ_ONLY);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		property.setLayoutData(gd2);
			
		type.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventType = type.getText();
				updateProperty();
				validatePage(true);
			}
		});

		property.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Method met = (Method)property.getData(property.getText());
				setMethod(met);
				validatePage(true);
			}
		});

		updateType();
		updateProperty();

		// Sets completeness without showing an error while the page first appears.
		validatePage(false);
		SapUiPlugin.getWorkbenchHelpSystem().setHelp(control, "com.ibm.rational.test.lt.ui.sap.sutw0030"); //$NON-NLS-1$

	}

	/**
	 * Fills the <i>type</i> combo with the command types available for the
	 * current method lists, selects one and stores it in <code>eventType</code>.
	 */
	protected void updateType() {
		type.removeAll();

		// Types are added in the order get, call, set. Set property is preselected when present,
		// otherwise the first entry. If all three sets are empty, the combo is empty and eventType
		// becomes an empty string.
		if (!getters.isEmpty()) {
			type.add(AbstractNewSapEventWizardPage.GET_PROPERTY_LBL);
		}
		if (!callmethods.isEmpty()) {
			type.add(AbstractNewSapEventWizardPage.CALL_METHOD_LBL);
		}
		if (!setters.isEmpty()) {
			type.add(AbstractNewSapEventWizardPage.SET_PROPERTY_LBL);
		}
		if (!setters.isEmpty()) {
			type.select(type.getItemCount() - 1);
		} else {
			type.select(0);
		}
		eventType = type.getText();
	}

	/**
	 * Updates the <i>property</i> combo based on the selected event type.
	 */
	protected void updateProperty() {
		// An empty or unknown type leaves the property combo and the method as they were.
		if (AbstractNewSapEventWizardPage.GET_PROPERTY_LBL.equals(type.getText())) {
			updatePropertyCombo(getters);
			propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_GPPropertyLbl);
		} else if (AbstractNewSapEventWizardPage.SET_PROPERTY_LBL.equals(type.getText())) {
			updatePropertyCombo(setters);
			propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_SPPropertyLbl);
		} else if (AbstractNewSapEventWizardPage.CALL_METHOD_LBL.equals(type.getText())) {
			updatePropertyCombo(callmethods);
			propertyLbl.setText(TestEditorWizardMessages.SelectCommandWizardPage_CMPropertyLbl);
		}
		// The label text length changes with the type, so the parent is laid out again.
		propertyLbl.getParent().layout();
	}

	private void updatePropertyCombo(Set<Method> methodsList) {
		// Cleared first so an empty list leaves no method selected.
		method = null;
		property.removeAll();
		int index = 0;
		int current = 0;
		Iterator<Method> iter = methodsList.iterator();
		while (iter.hasNext()) {
			Method met = iter.next();
			// For getters and setters, the "Text" property is preselected. For call methods the
			// first entry is used.
			if (!methodsList.equals(callmethods) && CommandUtils.TEXT_PROPERTY_NAME.equals(CommandUtils.getMethodName(met))) {
				index = current;
			}
			// Drops the bridge package from the type names in the label.
			String label = CommandUtils.getMethodLabel(met).replaceFirst(BRIDGE_PREFIX, ""); //$NON-NLS-1$

			addToPropertyCombo(label, met);
			current++;
		}
		property.select(index);
		// The method is recovered from the selected label, which addToPropertyCombo bound with
		// setData.
		method = (Method) property.getData(property.getText());
	}
	
	/**
	 * Updates the three lists contents as the <i>getters</i>, <i>setters</i> 
	 * and <i>callmethods</i> variables based on the <i>className</i> 
	 * or <i>traverseElt</i> variables.
	 */
	protected void updateMethodArrays() {
		// New sets on every call, so methods from a previous class never remain.
		getters = new LinkedHashSet<Method>(); 
		setters = new LinkedHashSet<Method>();
		callmethods = new LinkedHashSet<Method>();

		// get the class type for the selected element
		String name = className;

		// Without an explicit class name, the proxy class comes from the traverse element's SAP
		// type. A GuiShell with subtype X maps to BRIDGE_PREFIX + "GuiCtrlX".
		if ((name == null || "".equals(name))  //$NON-NLS-1$
			&& traverseElt != null)
		{
			// The currently selected element is the reference one. 
			if (traverseElt.getSapSubType() != null &&
			    "GuiShell".equals(traverseElt.getSapType())) //$NON-NLS-1$
			{
				name =  BRIDGE_PREFIX + "GuiCtrl" + traverseElt.getSapSubType(); //$NON-NLS-1$
			} else {
				name =  BRIDGE_PREFIX + traverseElt.getSapType();
			}
		}
		
		// With neither a class name nor a traverse element, all three sets stay empty.
		if (name == null) {
			// no reference to build the method list
			return;
		}

		try{
			// update the command lists
			Class<?> clazz;
			clazz = Class.forName(name);
			Method[] methods = clazz.getMethods();
			Comparator<Method> comparator = new Comparator<Method>() {
				public int compare(Method o1, Method o2) {
					if (o1 != null && o2 != null) {
						return o1.getName().compareTo(o2.getName());
					}
					return 0;
				}
			};

			Arrays.sort(methods, comparator);
			for (int i = 0; i < methods.length; i++) {
				// check if the event type should be added
				if (!doFilter(methods[i])) {
					if (CommandUtils.isGetter(methods[i])) {
						if (!getters.contains(methods[i])) {
							getters.add(methods[i]);
						}
					} else if (CommandUtils.isSetter(methods[i])) {
						// Setters are skipped for the first compound command
						if (!isFirstAddToCompound && !setters.contains(methods[i])) {
							setters.add(methods[i]);
						}
					}					
					else {
						if (!callmethods.contains(methods[i])) {
							callmethods.add(methods[i]);
						}
					}
				}
			}
		}catch(ClassNotFoundException e) {
			// An unknown class leaves the three sets empty.
			SapUiPlugin.log("RPSC0005W_CLASS_NOT_FOUND", name, e); //$NON-NLS-1$
		}
	}
	
	// Adds a label to the property combo, replacing an existing one, and binds the method to it
	private void addToPropertyCombo(String label, Method met) { 
		// Labels are the data keys. Overloads with the same label collapse into one entry bound to
		// the method added last.
		int idx = property.indexOf(label);
		if (idx != -1) {
			property.remove(idx);
		}
		property.setData(label, met);
		property.add(label);
	}
		
	/**
	 * Validates the page and displays an error message if <i>displayError</i>
	 * is <code>true</code>.
	 * @param displayError
	 */
	protected void validatePage(boolean displayError) {
		// The first compound command needs a traverse element. Later ones need only a selected
		// method.
		if (getTraverseElement() == null && isFirstAddToCompound) {
				setPageComplete(false);
				if (displayError)
					setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NO_TRAVERSE_ERROR);
				return;
		}
			
		if (getMethod() == null) {
			setPageComplete(false);
			if (displayError) {
				setErrorMessage(TestEditorWizardMessages.SelectCommandWizardPage_NO_METHOD_ERROR);
			}
			return;
		}
		
		setErrorMessage(null);
		setPageComplete(true);
	}
	


	private void init() {
		// The wizard's selected element must be a SapEvent here, or this cast fails.
		SapEvent evt = (SapEvent) wizard.getSelectedElement();
		
		// try to determine the latest 'SapCommand' in the current SapEvent
		SapCommand cmd = null;
		// Scans from the end and stops at the first SapCommand found, so the most recent command
		// is used.
		for (int i = evt.getElements().size()-1; (cmd == null) && i > -1; i--) {
			Object obj = evt.getElements().get(i);
			if (obj instanceof SapCommand) {
				cmd = (SapCommand) obj;
			}
		}

		// No command yet, so this is the first compound command. Its traverse element is looked up
		// by the event's SAP id.
		if (cmd == null) {
			isFirstAddToCompound = true;
			// Retrieve root tree from the traverse element store in the event.
			SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(wizard.getSelectedElement());
			// Retrieve traverse element corresponding to the Sap Id returns by the model.
			setTraverseElement(SapCommandUtils.getTraverseElementById(traverseRoot, evt.getSapId(), null));
		} else { 
			// try to determine the expected object type
			if (cmd instanceof SapVPCommand) {
				// Only a VP command gives an expected type. Otherwise both className and the
				// traverse element are null, and the method sets stay empty until a type is cast.
				className = ((SapVPCommand)cmd).getSapExpectedType();
			}
			setTraverseElement(null);
		}
		updateMethodArrays();
	}


	/**
	 * Returns the <code>SapTraverseElement</code> selected.
	 * @return a SapTraverseElement.
	 */
	public SapTraverseElement getTraverseElement() {
		return traverseElt;
	}
	
	/**
	 * Sets the current traverse element.
	 * @param elt a SapTraverseElement.
	 */
	protected void setTraverseElement(SapTraverseElement elt) {
		traverseElt = elt;
	}

	/**
	 * Returns the <code>Method</code>.
	 * @return a Method
	 */
	public Method getMethod() {
		return method;
	}
	
	/**
	 * Sets the <code>Method</code>.
	 * @param method
	 */
	protected void setMethod(Method method) {
		this.method = method;
	}

	/**
	 * Returns the selected event type
	 * @return the event type.
	 */
	public String getEventType() {
		return eventType;
	}
	
	/**
	 * Returns the <code>SapEvent</code> value.
	 * @return the value
	 */
	public String getValue() {
		// An empty string is returned when no method is selected.
		String value = new String();
		Method met = getMethod();
		if (met == null)
			return value;
		// For the Text property, the traverse element's recorded text is used instead of a type
		// default.
		if (getTraverseElement() != null && (CommandUtils.TEXT_PROPERTY_NAME.equals(CommandUtils.getMethodName(met)))) {
			return getTraverseElement().getSapText();
		}
		if (CommandUtils.isGetter(met)) {
			// Getters and setters get a default value for their type. Call methods keep the empty
			// string.
			value = SapTypeValueUtils.getDefaultValue(met.getReturnType().getName());
		} else if (CommandUtils.isSetter(met)) {
			value = SapTypeValueUtils.getDefaultValue(met.getParameterTypes()[0].getName());
		}
		return value;
	}

	/**
	 * Returns the <code>SapEvent</code> return value.
	 * @return the return value
	 */
	public String getReturnValue() {
		// same value as getValue()
		return getValue();
	}
	
	/**
	 * Filters out proxy methods that should not be proposed.
	 * 
	 * @param m The proxy method
	 * @return true to filter out the method, else false.
	 */
	protected boolean doFilter(Method m) {
		// First filters fixed methods

		boolean ret = SapProxyDispatch.class.equals(m.getDeclaringClass());
		// Methods of SapProxyDispatch and Object are never proposed.
		if (ret)
			return ret;

		ret = Object.class.equals(m.getDeclaringClass());
		if (ret)
			return ret;
			
		// For the first compound command, filter methods returning primitives or strings
		if (this.isFirstAddToCompound && (m.getReturnType() == null || m.getReturnType().isPrimitive() || String.class.equals(m.getReturnType())))
			return true;

		return false;
	}

	private class CastDialog extends MessageDialog {

		private String[] classes = null;
		protected String selected = null;
		
		public CastDialog(String[] classes) { 
			// Index 0 makes OK the default button.
			super(   
					Display.getCurrent().getActiveShell(), 
					TestEditorWizardMessages.SelectCommandWizardPage_CastDialogTitle,
					null,
					TestEditorWizardMessages.SelectCommandWizardPage_CastDialogDesc,
					MessageDialog.NONE, 
					new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
			this.classes = classes; 
		}
		
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite)super.createDialogArea(parent);
			final Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			// Sized to show ten rows.
			gd.heightHint =table.getItemHeight()*10; 
			table.setLayoutData(gd);
			table.setLinesVisible(true); 
			// Single column. Its width follows the table's client area on resize.
			new TableColumn(table, SWT.NONE);
			for (int i = 0; i < classes.length; i++) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(classes[i]);
			}
			table.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					selected = table.getSelection()[0].getText();
				}
			});
			table.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					table.getColumn(0).setWidth(table.getClientArea().width);
				}
				public void controlMoved(ControlEvent e) {
				}
			}); 
			// The first row is preselected so OK without a click returns it. The caller never
			// opens the dialog with an empty list, which would make getSelection()[0] fail.
			table.select(0);
			table.setFocus();
			selected = table.getSelection()[0].getText();
			return composite;
		}
		
		public String getSelected() {
			return selected;
		}
		
	}
}
