/*
 * Builds a scrollable, tabbed SWT editor whose text fields, combos, check boxes and binary fields
 * are each bound by name to an ExtendedSimpleProperty in a model list. Subclasses fill the tabs in
 * createTabsContent with the protected create helpers, which record each control in name maps.
 * setInput then copies property values into the controls. The listener callbacks look up the
 * edited control's name, write the new value back to the matching property and fire a model
 * change. createControl must run before setInput, because the maps are empty until the tabs are
 * built.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.MQNContent;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * The block itself is the listener for all of its own controls, and each callback tells them apart
 * by event source and by the name maps.
 */
public abstract class MQNMessageDescriptorBlock extends AbstractEditorBlock 
										implements BinaryFieldListener, SelectionListener, ModifyListener, PaintListener {

	public MQNMessageDescriptorBlock(IEditorBlock parent_editor) {
		super(parent_editor);
	}

	/**
	 * Set by setInput and null until then; every listener returns early while it is null, so edits
	 * made before input arrives are not stored.
	 */
	private EList<?> mqnMessagePropertyList;
	
	//fields
	
	private ScrolledComposite scrolledComposite = null;
	private Composite mainComposite = null;
	private Composite tabFolder = null;
	
	/**
	 * Assigned at the start of createControl; every create helper dereferences it, so the helpers
	 * may only run from inside createControl, through createTabsContent.
	 */
	protected IWidgetFactory factory = null;
	
	/**
	 * Reverse lookup from widget to property name, used by the listeners; a BinaryField's hex
	 * field is also recorded here.
	 */
	protected final Map<StyledText, String> textMap = new HashMap<StyledText, String>();
	protected final Map<Combo, String> comboMap = new HashMap<Combo, String>();
	protected final Map<Button, String> buttonMap = new HashMap<Button, String>();
	/**
	 * Property name to control (StyledText, Combo, Button or BinaryField), used by setInput,
	 * setReadOnly and gotoLink; registering a name twice replaces the earlier control here while
	 * both stay in the reverse maps.
	 */
	protected final Map<String, Object> propertyMap = new HashMap<String, Object>();
	
	private MQNHeaderTree headerTree;
	/**
	 * May stay null; when a subclass sets it, setInput adds to it every property that has no
	 * dedicated control.
	 */
	protected ExtendedSimplePropertyTable propertiesTable;
	
	public Map<String, Object> getPropertyMap() {
		return propertyMap;
	}

	protected GridData gridData() {
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		return gd;
	}
	
	protected GridData gridDataSpan2() {
		GridData gd = gridData();
		gd.horizontalSpan = 2;
		return gd;
	}

	/**
	 * Starts at -1 and createTab increments it, so the first tab is 0 and the value is always the
	 * index of the most recently created tab. Because the header tab is created last, gotoLink can
	 * use this value to reach the header tab.
	 */
	private int tabFolderIndex = -1;
	
	/**
	 * Creates a tab page with an nbColumn-column grid and advances tabFolderIndex, so fields
	 * created afterwards are stamped with this tab's index.
	 */
	protected Composite createTab(Composite tabFolder, String title, int nbColumn) {
		Composite itemComposite = factory.createComposite(tabFolder, SWT.NONE);
		itemComposite.setBackground(tabFolder.getBackground());
		Item itemTab = factory.createTabItem(tabFolder, SWT.NONE, itemComposite);
		itemTab.setText(title);
		itemComposite.setLayoutData(gridData());
		GridLayout gl = new GridLayout(nbColumn, false);
		itemComposite.setLayout(gl);
		tabFolderIndex++;
		
		return itemComposite;
	}
	
	/**
	 * Registers this block as modify and paint listener, so an edit updates the model and a bad
	 * value gets a red border; if it is called before any createTab, the stamped index is -1.
	 */
	protected StyledText createPropertyText(Composite parent, String propertyName) {
		StyledText text = factory.createStyledText(parent, SWT.SINGLE|SWT.BORDER);
		text.setLayoutData(gridData());
		text.setEditable(true);
		text.setDoubleClickEnabled(true);
		text.addModifyListener(this);
		text.addPaintListener(this);
		text.setData(TAB_FOLDER_INDEX_DATA_KEY, Integer.valueOf(tabFolderIndex));
		textMap.put(text, propertyName);
		propertyMap.put(propertyName, text);
		return text;
	}
	
	protected Label createLabel(Composite parent, String text) {
		Label label = factory.createLabel(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData());
		return label;
	}
	
	protected Label createSeparator(Composite parent) {
		Label separator = factory.createLabel(parent, SWT.NONE);
		separator.setLayoutData(gridDataSpan2());
		return separator;
	}
	
	/**
	 * The combo is read-only, so users pick entries only; the displayed and stored values are
	 * translated by getComboInternalValue and getComboExternalValue.
	 */
	protected Combo createCombopropertyField(Composite parent, String text, String propertyName) {
		createLabel(parent, text);
		Combo combo = factory.createCombo(parent, SWT.READ_ONLY | SWT.BORDER);		
		combo.setLayoutData(gridData());
		combo.addSelectionListener(this);
		comboMap.put(combo, propertyName);
		propertyMap.put(propertyName, combo);
		return combo;
	}
	
	protected StyledText createPropertyTextField(Composite parent, String text, String propertyName) {
		createLabel(parent, text);
		StyledText simpleField = createPropertyText(parent, propertyName);
		return simpleField;
	}
	
	/**
	 * Unlike createPropertyTextField, the text spans two grid columns, so the label and the field
	 * together take three cells.
	 */
	protected StyledText createSimpleFieldProperty(Composite parent, String text, String propertyName) {
		createLabel(parent, text);
		StyledText simpleField = createPropertyText(parent, propertyName);
		simpleField.setLayoutData(gridDataSpan2());
		return simpleField;
	}
	
	protected Button createCheckPropertyButton(Composite parent, String text, String propertyName) {
		Button button = factory.createButton(parent, SWT.CHECK);
		button.setText(text);
		button.setLayoutData(gridDataSpan2());
		button.addSelectionListener(this);
		buttonMap.put(button, propertyName);
		propertyMap.put(propertyName, button);
		return button;
	}
	
	/**
	 * Binds a check box to one bit of the integer held in targetText, and puts an empty label in
	 * the first cell. For example, with text "5" and flag 4, unchecking gives 5 & ~4 = 1 and
	 * checking gives 5 | 4 = 5. Empty text counts as 0.
	 */
	protected Button createCheckFlagButton(Composite parent, String text, final int flag, final StyledText targetText) {
		createLabel(parent, new String());
		final Button button = factory.createButton(parent, SWT.CHECK);
		button.setText(text);
		button.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent selectionEvent) {
				try {
					// Non-numeric text makes Integer.valueOf throw; the exception is swallowed, so
					// the text and the box are left unchanged.
					int value = targetText.getText().isEmpty() ? 0 : Integer.valueOf(targetText.getText());
					if (button.getSelection()) {
						value |= flag;
					} else {
						value &= ~flag;			
					}
					// Setting the text also fires the modify listener below, which recomputes the
					// same selection.
					targetText.setText(String.valueOf(value));
					updateDynamicFields();
				} catch (Exception exception) {
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent selectionEvent) {
			}
			
		});
		
		// Keeps the box in step when the number is typed directly; for example, the text "6" with
		// flag 2 checks the box because 6 & 2 = 2.
		targetText.addModifyListener( new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent modifyEvent) {
				try {
					int value = targetText.getText().isEmpty() ? 0 : Integer.valueOf(targetText.getText());
					button.setSelection((value & flag) != 0);
					updateDynamicFields();
				} catch (Exception exception) {
				}
			}
			
		});
			
		return button;
	}
	
	/**
	 * The binary field reports edits through modifyBinaryField rather than modifyText. Its hex
	 * field is stamped with the tab index so gotoLink can switch to the right tab.
	 */
	protected BinaryField createBinaryField(Composite parent, String text, String propertyName) {
		createLabel(parent, text);
		BinaryField binaryField = new BinaryField(parent, factory, propertyName);
		binaryField.addModifyListener(this);
		textMap.put(binaryField.hexField, propertyName);
		propertyMap.put(propertyName, binaryField);
		binaryField.hexField.setData(MQNMessageDescriptorBlock.TAB_FOLDER_INDEX_DATA_KEY, Integer.valueOf(tabFolderIndex));
		return binaryField;
	}
		
	//methods
	
	abstract void createTabsContent(Composite parent);
	
	private static final String TAB_FOLDER_INDEX_DATA_KEY = "TAB_FOLDER_INDEX_DATA_KEY";
	
	/**
	 * When the parent is an MQNProtocolBlock, that block supplies the header tree; otherwise a
	 * plain MQNHeaderTree is built. The tab uses a single column.
	 */
	private void createHeaderTab(Composite tabFolder) {
		Composite headerTab = createTab(tabFolder, MQNMSG.HEADER_TAB_LABEL, 1);
		if (getParentEditorBlock() instanceof MQNProtocolBlock) {
			headerTree = ((MQNProtocolBlock) getParentEditorBlock()).createHeaderTree(this);
		} else {
			headerTree = new MQNHeaderTree(this);
		}
		headerTree.createControl(headerTab, factory);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(headerTab, "com.ibm.rational.ttt.common.ui.gccp0106"); //$NON-NLS-1$
	}
	
	/**
	 * The factory is stored first because every helper uses it. The subclass tabs are built before
	 * the header tab so that tabFolderIndex finishes at the header tab's index.
	 */
	@Override
	public Control createControl(Composite parent, IWidgetFactory widgetFactory, Object... params) {
		factory = widgetFactory;
		int scrolledCompositeStyle = SWT.H_SCROLL | SWT.V_SCROLL;
		scrolledComposite = factory.createScrolledComposite(parent, scrolledCompositeStyle);
		scrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setLayout(new FillLayout());
		mainComposite = factory.createComposite(scrolledComposite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(1, false);
		mainComposite.setLayout(layout);
		scrolledComposite.setContent(mainComposite);
		// The tab folder gets a border only when the factory is not an SWTFactory.
		int tabFolderStyle = SWT.TOP | (widgetFactory instanceof SWTFactory ? SWT.NONE : SWT.BORDER);
		tabFolder = factory.createTabFolder(mainComposite, tabFolderStyle);
		tabFolder.setLayoutData(gridData());
		tabFolder.setBackground(parent.getBackground());
		createTabsContent(tabFolder);
		if (getParentEditorBlock() != null) {
			createHeaderTab(tabFolder);
		}
		// The minimum size is computed after all content exists, so the scrolled composite shows
		// scroll bars once it is made smaller than the full form.
		tabFolderSetSelection(0);
		
		scrolledComposite.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		return scrolledComposite;
	}
	
	/**
	 * The factory may create either a CTabFolder or a TabFolder; for any other type the selection
	 * is left unchanged.
	 */
	private void tabFolderSetSelection(int selection) {
		if (tabFolder instanceof org.eclipse.swt.custom.CTabFolder) {
			org.eclipse.swt.custom.CTabFolder ctabFolder = (org.eclipse.swt.custom.CTabFolder) tabFolder;
			ctabFolder.setSelection(selection);
			return;
		}
		
		if (tabFolder instanceof org.eclipse.swt.widgets.TabFolder) {
			org.eclipse.swt.widgets.TabFolder nctabFolder = (org.eclipse.swt.widgets.TabFolder) tabFolder;
			nctabFolder.setSelection(selection);
			return;
		}
	}
	
	/**
	 * Only the first property whose name matches is considered. A changed value is stored only if
	 * MQNUtils.checkValue accepts it for the property's type, so rejected text stays in the widget
	 * without reaching the model. The redraw triggers paintControl, which draws or clears the red
	 * border.
	 */
	@Override
	public void modifyText(ModifyEvent modifyEvent) {
		if (modifyEvent.getSource() instanceof StyledText) {
			StyledText text = (StyledText) modifyEvent.getSource();
			String propertyName = textMap.get(text);
			String propertyValue = text.getText();
			if (propertyName == null || mqnMessagePropertyList == null) return;
			for(Object object: mqnMessagePropertyList) {
				if (object instanceof ExtendedSimpleProperty) {
					ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
					if (propertyName.equals(property.getName())) {
						if (!propertyValue.equals(property.getValue())) {
							if (MQNUtils.checkValue(propertyValue, property.getType()) ) {
								property.setValue(propertyValue);
								fireModelChanged(mqnMessagePropertyList);
							}
						}
						text.redraw();
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Does the same as modifyText for binary fields, comparing the field's byte string; a rejected
	 * value is only reported on standard error.
	 */
	@Override
	public void modifyBinaryField(BinaryField binaryField) {
		String propertyName = binaryField.getPropertyName();
		String propertyValue = binaryField.getBytes();
		if (propertyName == null || mqnMessagePropertyList == null) return;
		for(Object object: mqnMessagePropertyList) {
			if (object instanceof ExtendedSimpleProperty) {
				ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
				if (propertyName.equals(property.getName())) {
					if (!propertyValue.equals(property.getValue())) {
						if (MQNUtils.checkValue(propertyValue, property.getType())) {
							property.setValue(propertyValue);
							fireModelChanged(mqnMessagePropertyList);
						} else {
							System.err.println("modifyBinaryField: bad value for "+propertyName);
						}
					}
					return;
				}
			}
		}
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

		
	/**
	 * Subclasses that create combos override this pair to map display text to stored values; by
	 * default the marker text is what gets stored or shown.
	 */
	protected String getComboInternalValue(Combo combo, String externalValue) {
		return "Improper combo external value " + externalValue;
	}
	
	protected String getComboExternalValue(Combo combo, String internalValue) {
		return "Improper combo internal value " + internalValue;
	}

	/**
	 * For combos, the displayed text is translated to its stored value before comparison. For
	 * buttons, the stored value is "true" or "false", and dependent fields are refreshed only when
	 * the value actually changes.
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionEvent) {
		if (selectionEvent.getSource() instanceof Combo) {
			Combo combo = (Combo) selectionEvent.getSource();
			String propertyName = comboMap.get(combo);
			if (propertyName == null || mqnMessagePropertyList == null) return;
			for(Object object: mqnMessagePropertyList) {
				if (object instanceof ExtendedSimpleProperty) {
					ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
					if (propertyName.equals(property.getName())) {
						String propertyValue = getComboInternalValue(combo, combo.getText());
						if (!propertyValue.equals(property.getValue())) {
							property.setValue(propertyValue);
							fireModelChanged(mqnMessagePropertyList);
						}
						return;
					}
				}
			}
		}
		if (selectionEvent.getSource() instanceof Button) {
			Button button = (Button) selectionEvent.getSource();
			String propertyName = buttonMap.get(button);
			if (propertyName == null || mqnMessagePropertyList == null) return;
			for(Object object: mqnMessagePropertyList) {
				if (object instanceof ExtendedSimpleProperty) {
					ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
					if (propertyName.equals(property.getName())) {
						String propertyValue = button.getSelection() ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
						if (!propertyValue.equals(property.getValue())) {
							property.setValue(propertyValue);
							fireModelChanged(mqnMessagePropertyList);
							updateDynamicFields();
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Read-only mode disables the controls rather than just making them non-editable, which also
	 * greys out the check boxes and combos.
	 */
	@Override
	public void setReadOnly(boolean readOnly) {
		for(Map.Entry<String, Object> entry: propertyMap.entrySet()) {
			Object object = entry.getValue();
			if (object instanceof StyledText) { 
				StyledText text = (StyledText) object;
				text.setEnabled(!readOnly);
			} else if (object instanceof Combo) {
				Combo combo = (Combo) object;
				combo.setEnabled(!readOnly);
			} else if (object instanceof Button) {
				Button button = (Button) object;
				button.setEnabled(!readOnly);
			} else if (object instanceof BinaryField) {
				BinaryField binaryField = (BinaryField) object;
				binaryField.setEnabled(!readOnly);
			}
		}
		if (propertiesTable != null) {
			propertiesTable.setReadOnly(readOnly);
		}
	}
	
	protected abstract void updateDynamicFields();
	
	/**
	 * The list is stored before the early return, so a null or empty list leaves the previous
	 * control contents and header tree untouched, while the listeners then see the new list.
	 */
	public void setInput(EList<?> messagePropertyList, MQNContent mqnContent) {
		
		mqnMessagePropertyList = messagePropertyList;
		
		if (mqnMessagePropertyList == null || mqnMessagePropertyList.isEmpty()) return;
	
		if (propertiesTable != null) {
			propertiesTable.setModelContent(mqnMessagePropertyList);
		}

		for(Object object: mqnMessagePropertyList) {
			if (object instanceof ExtendedSimpleProperty) {
				ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
				// A property with no dedicated control falls through to the last branch and is
				// appended to propertiesTable, if there is one.
				Object propertyObject = propertyMap.get(property.getName());

				if (propertyObject instanceof StyledText) {
					StyledText text = (StyledText) propertyObject;
					text.setText(MQNUtils.avoidNull(property.getValue()));
				} else if (propertyObject instanceof Combo) {
					Combo combo = (Combo) propertyObject;
					combo.setText(getComboExternalValue(combo, property.getValue()));
				} else if (propertyObject instanceof Button) {
					Button button = (Button) propertyObject;
					button.setSelection("true".equals(property.getValue())); //$NON-NLS-1$
				} else if (propertyObject instanceof BinaryField) {
					BinaryField binaryField = (BinaryField) propertyObject;
					binaryField.setBytes(property.getValue());
				} else {
					if (propertiesTable != null) {
						propertiesTable.addProperty(property);
					}
				}
			}
		}
		
		if (propertiesTable != null) {
			// The table may have grown, so the scroll minimum is recomputed.
			scrolledComposite.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		
		// Dependent fields are refreshed once, after all values are loaded, so they see a complete
		// set of values.
		updateDynamicFields();
		
		if (headerTree != null) {
			headerTree.setInput(mqnContent);
		}
		
	}
	
	// PaintListener
	
	public void paintControl(PaintEvent paintEvent) {
		if (paintEvent.getSource() instanceof StyledText) {
			StyledText text = (StyledText) paintEvent.getSource();
			String propertyName = textMap.get(text);
			String propertyValue = text.getText();
			if (propertyName == null || mqnMessagePropertyList == null) return;
			for(Object object: mqnMessagePropertyList) {
				if (object instanceof ExtendedSimpleProperty) {
					ExtendedSimpleProperty property = (ExtendedSimpleProperty) object;
					if (propertyName.equals(property.getName())) {
						if (!MQNUtils.checkValue(propertyValue, property.getType())) {
							MQNUtils.redBorder(paintEvent.gc, text);
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Resolves the property name from the link target, or from the href index when there is no
	 * target. A message-descriptor link selects a field on its stamped tab or falls back to the
	 * properties table. An item link selects a row in the header tree.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		
		String href = WF.NotNull(desc.getHRef());
		Object target = desc.getPrimaryTarget();
		String propertyName = null;
		// The offset and length are passed on to the selected widget so that the matching text
		// range is highlighted.
		int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
		int length = WSLinkDescriptor.GetTextSelectionLength(desc);
		
		if (target == null) {
			propertyName = CLink.GetIndexString(href);
		} else if (target instanceof ExtendedSimpleProperty) {
			propertyName = ((ExtendedSimpleProperty) target).getName();
		}
		
		if (propertyName == null || propertyName.isEmpty()) return false;
		
		if (href.startsWith(MQNFields.MQN_MQND_PROPERTY_VALUE.getHRef())) {
			Object control = propertyMap.get(propertyName);
			StyledText text = null;
			
			if (control instanceof StyledText) {
				text = (StyledText) control;
			}
			
			if (control instanceof BinaryField) {
				BinaryField binaryField = (BinaryField) control;
				text = binaryField.hexField;
			}
			
			if (text != null) {
				Object tabIndex = text.getData(MQNMessageDescriptorBlock.TAB_FOLDER_INDEX_DATA_KEY);
				if (tabIndex instanceof Integer) {
					// Switch to the field's own tab before focusing it, because a control on a
					// hidden tab would not be visible.
					tabFolderSetSelection(((Integer) tabIndex).intValue());
				}
				
				text.forceFocus();
				MQNUtils.setSelection(text, offset, length);
				return true;
			}
			
			if (propertiesTable != null && propertiesTable.contains(propertyName)) {
				
				// Tab 0 is selected before the properties table row is selected.
				tabFolderSetSelection(0);
				propertiesTable.setSelection(propertyName, offset, length);
				return true;
			}
		}
		
		if (href.startsWith(MQNFields.MQN_MQNITEM_PROPERTY_VALUE.getHRef())) {
			if (headerTree != null && headerTree.contains(propertyName)) {
				// After createControl, tabFolderIndex holds the header tab's index because that
				// tab is created last.
				tabFolderSetSelection(tabFolderIndex);
				headerTree.setSelection(propertyName, offset, length);
				return true;
			}
		}
		
		// Returns false when no matching field, table row or header node is found, so the caller
		// can handle the link another way.
		return false;
	}
	
}
