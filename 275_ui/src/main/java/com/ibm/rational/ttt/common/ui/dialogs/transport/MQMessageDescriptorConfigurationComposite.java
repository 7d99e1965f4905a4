/*
 * Builds an SWT panel for editing an MQ message descriptor. It keeps the chosen values in fields
 * and copies them into a new MQMessageDescriptor on request. The constructor lays out a two-column
 * group with combos for character set, format and message type on the left, an encoding box of
 * radio rows on the right, and persistence and priority controls below. Every widget reports to
 * this composite, and widgetSelected routes each event by widget identity to update one cached
 * field. Encoding is one integer whose bit fields are replaced per radio row, while charset and
 * type are converted from combo indexes by MqMessageDescriptorBlock.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MqMessageDescriptorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Acts as its own selection and modify listener so that all widget events arrive in widgetSelected
 * and modifyText; every widget is created in the constructor, which the enable methods rely on.
 */
public class MQMessageDescriptorConfigurationComposite extends Composite implements SelectionListener, ModifyListener {

	private Label charSetLabel;
	private Combo charSetCombo;
	
	private Label formatLabel; 
	private Combo formatCombo;
	
	private Label typeLabel;
	private Combo typeCombo;
	
	private Group encodingGroup;
	
	private Label intLabel;
	private Button intNormButton;
	private Button intRevButton;
	
	private Label decimalLabel;
	private Button decNormButton;
	private Button decRevButton;

	private Label floatLabel;
	private Button floatNormButton;
	private Button floats390Button;
	private Button floatRevButton;
	
	private Button persistenceCheck;
	private Button useDefaultPriorityCheck;
	private Spinner prioritySpinner;
	
	/**
	 * Starts at 273 = 1 + 16 + 256, the values doChangeEncoding writes for the Normal integer,
	 * decimal and float buttons that are selected at creation; the rows own the bits under masks
	 * 3, 48 and 768.
	 */
	private int encoding = 273;
	private int charSet;
	private int type;
	/**
	 * Stays null until the format combo is typed in or selected, since no item is selected at
	 * creation; getMessageDescriptor then sends an empty string.
	 */
	private String format;
	/**
	 * 0 until the persistence box is toggled, then 1 when checked and 0 when unchecked.
	 */
	private int persistance;
	/**
	 * -1 while the default-priority box is checked, otherwise the spinner value from 0 to 9.
	 */
	private int priority;
	
	public MQMessageDescriptorConfigurationComposite(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group group = new Group(this, SWT.NONE);
		group.setText(MQMSG.MPC_MESSAGE_DESCRIPTOR_GROUP_LABEL);
		layout = new GridLayout(2, false);
		group.setLayout(layout);
		group.setLayoutData( new GridData(GridData.FILL_BOTH));
		
		// The left combos and the encoding group fill the first row of the two-column grid, and
		// createBottomPart adds two more cells for a second row.
		createLeftPart(group);
		createRightPart(group);
		createBottomPart(group);
		
	}
	
	private void createLeftPart(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 8;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		charSetLabel = new Label(composite, SWT.NONE);
		charSetLabel.setText(MQMSG.MDE_CHARSET_COMBO_LABEL);
		
		charSetCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		charSetCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		initCombo(charSetCombo, MqMessageDescriptorBlock.charset_mapping);
		charSetCombo.addSelectionListener(this);
		// Reads the constant for the first entry, which initCombo has just selected, so charSet is
		// set even if the user never touches the combo.
		charSet = MqMessageDescriptorBlock.comboIndexToMqmdIntegerConstant(charSetCombo.getSelectionIndex(), MqMessageDescriptorBlock.charset_mapping,"CHARSET");
		
		formatLabel = new Label(composite, SWT.NONE);
		formatLabel.setText(MQMSG.MDE_FMT_COMBO_LABEL);
		
		// Editable, unlike the other two combos, so the user may type a format of up to eight
		// characters besides the two offered items.
		formatCombo = new Combo(composite, SWT.DROP_DOWN);
		formatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		formatCombo.setTextLimit(8);
		formatCombo.add("");
		formatCombo.add("MQSTR");
		formatCombo.addSelectionListener(this);	
		// Typing fires no selection event, so this modify listener is what keeps format in step
		// with free text.
		formatCombo.addModifyListener(this);
		
		typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(MQMSG.MDE_MESSAGE_TYPE_COMBO_LABEL);
		
		typeCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		typeCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));
		initCombo(typeCombo,MqMessageDescriptorBlock.type_mapping);		
		typeCombo.addSelectionListener(this);
		type = MqMessageDescriptorBlock.comboIndexToMqmdIntegerConstant(typeCombo.getSelectionIndex(), MqMessageDescriptorBlock.type_mapping,"TYPE");
		
	}
	
	private void createRightPart(Composite parent) {
		
		encodingGroup = new Group(parent, SWT.SHADOW_NONE | SWT.NO_RADIO_GROUP);
		encodingGroup.setLayout(new GridLayout(2,false));
		encodingGroup.setText(MQMSG.MDE_ENCODING_LABEL);
		encodingGroup.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		
		Composite labelComposite = new Composite(encodingGroup, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		labelComposite.setLayout(layout);
		labelComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite buttonComposite = new Composite(encodingGroup, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Each encoding row gets its own parent composite, so SWT treats each row as a separate
		// radio set and a click in one row leaves the other rows selected.
		Composite radioButtonComposite = new Composite(buttonComposite, SWT.NONE);
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		radioButtonComposite.setLayout(layout);
		
		intLabel = new Label(labelComposite, SWT.NONE);
		intLabel.setText(MQMSG.MDE_ENCODING_INTEGER_LABEL);
		
		intNormButton = new Button(radioButtonComposite, SWT.RADIO);
		intNormButton.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
		intNormButton.addSelectionListener(this);
		intNormButton.setSelection(true);
		

		intRevButton = new Button(radioButtonComposite, SWT.RADIO);
		intRevButton.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
		intRevButton.addSelectionListener(this);
		// Spans two of the four grid columns; the float row uses three columns for its three
		// buttons.
		intRevButton.setLayoutData(new GridData(SWT.FILL,SWT.TOP,false,false,2,1));
		
		// keep each label as tall as its row of radio buttons
		GridData d = new GridData();
		// Must be measured after the row's buttons are added, because the composite's preferred
		// height depends on its children.
		d.heightHint = radioButtonComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		intLabel.setLayoutData(d);
		
		// Reassigned for the decimal row; the integer row has already been measured.
		radioButtonComposite = new Composite(buttonComposite, SWT.NONE);
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		radioButtonComposite.setLayout(layout);
		
		decimalLabel = new Label(labelComposite, SWT.NONE);
		decimalLabel.setText(MQMSG.MDE_ENCODING_DECIMAL_LABEL);
		
		decNormButton = new Button(radioButtonComposite, SWT.RADIO);
		decNormButton.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
		decNormButton.addSelectionListener(this);
		decNormButton.setSelection(true);
		
		decRevButton = new Button(radioButtonComposite, SWT.RADIO);
		decRevButton.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
		decRevButton.addSelectionListener(this);
		decRevButton.setLayoutData(new GridData(SWT.FILL,SWT.TOP,false,false,2,1));
		
		d = new GridData();
		d.heightHint = radioButtonComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		decimalLabel.setLayoutData(d);
		
		radioButtonComposite = new Composite(buttonComposite, SWT.NONE);
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		radioButtonComposite.setLayout(layout);
		
		floatLabel = new Label(labelComposite, SWT.NONE);
		floatLabel.setText(MQMSG.MDE_ENCODING_FLOAT_LABEL);
		
		floatNormButton = new Button(radioButtonComposite, SWT.RADIO);
		floatNormButton.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
		floatNormButton.addSelectionListener(this);
		floatNormButton.setSelection(true);
		
		floatRevButton = new Button(radioButtonComposite, SWT.RADIO);
		floatRevButton.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
		floatRevButton.addSelectionListener(this);

		floats390Button = new Button(radioButtonComposite, SWT.RADIO);
		floats390Button.setText(MQMSG.MDE_ENCODING_s390_LABEL);
		floats390Button.addSelectionListener(this);
		
		d = new GridData();
		d.heightHint = radioButtonComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		floatLabel.setLayoutData(d);
	
	}
	
	private void createBottomPart(Group parent) {
		// Fills the first column of the group's second row, under the left combos.
		persistenceCheck = new Button(parent, SWT.CHECK);
		persistenceCheck.setText(MQMSG.MQ_PERSISTENCE_CHK);
		persistenceCheck.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		persistenceCheck.addSelectionListener(this);
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		
		useDefaultPriorityCheck = new Button(composite, SWT.CHECK);
		useDefaultPriorityCheck.setText(MQMSG.MQ_DEFAULT_PRIORITY_CHK);
		useDefaultPriorityCheck.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		useDefaultPriorityCheck.addSelectionListener(this);
		// Default priority is on at start, so priority is set to -1 here; widgetSelected
		// recomputes it only when the box or the spinner changes.
		useDefaultPriorityCheck.setSelection(true);
		priority = -1;
		
		prioritySpinner = new Spinner(composite, SWT.NONE | SWT.BORDER);
		prioritySpinner.setMinimum(0);
		prioritySpinner.setMaximum(9);
		prioritySpinner.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		prioritySpinner.addSelectionListener(this);
		
	}
	
	/** helper method to fill up the Combos with string representation out of a specific mapping.
	 * 
	 * @param c Combo to fill.
	 * @param mapping Mapping out of MqMessageDescriptorBlock to fill with.
	 */
	private void initCombo(Combo c, Object[] mapping){
		// Reads only odd indexes and casts them to String, so combo entry k shows mapping[2k+1]; a
		// six-element mapping yields entries from indexes 1, 3 and 5.
		for(int i = 1; i < mapping.length; i+=2){
			c.add((String) mapping[i]);
		}
		// Selecting the first entry keeps the combo from starting blank and lets the caller read
		// its constant at once.
		c.select(0);
	}
	
	/** This method enables/disables the buttons and comboboxes used in the header configuration.
	 * 
	 * @param enable Boolean value wether to enable or disable the widgets.
	 */
	public void setEnableHeaderSettings(boolean enable) {
		charSetLabel.setEnabled(enable);
		charSetCombo.setEnabled(enable);
		
		formatLabel.setEnabled(enable);
		formatCombo.setEnabled(enable);
		
		typeLabel.setEnabled(enable);
		typeCombo.setEnabled(enable);
		
		intLabel.setEnabled(enable);
		intNormButton.setEnabled(enable);
		intRevButton.setEnabled(enable);
		
		decimalLabel.setEnabled(enable);
		decNormButton.setEnabled(enable);
		decRevButton.setEnabled(enable);
		
		floatLabel.setEnabled(enable);
		floatNormButton.setEnabled(enable);
		floatRevButton.setEnabled(enable);
		floats390Button.setEnabled(enable);		
	}
	
	/** This method enables/disables the buttons and spinner used in the temporary queue configuration.
	 * 
	 * @param enable Boolean value wether to enable or disable the widgets.
	 */
	public void setEnableTempQueueSettings(boolean enable) {
		persistenceCheck.setEnabled(enable);
		useDefaultPriorityCheck.setEnabled(enable);
		// The spinner stays disabled while the default box is checked, even when the section is
		// enabled, which matches what widgetSelected does when that box is toggled.
		prioritySpinner.setEnabled(enable && !useDefaultPriorityCheck.getSelection());
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		//NOT USED
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		
		Object obj = e.widget;
		// Each branch updates exactly one cached field or one row of encoding bits.
		if(obj == useDefaultPriorityCheck) {
			prioritySpinner.setEnabled(!useDefaultPriorityCheck.getSelection());
			// Unchecking the box takes the spinner's current value at once, without waiting for a
			// spinner event.
			priority = useDefaultPriorityCheck.getSelection() ? -1 : prioritySpinner.getSelection();
		} else if(obj == intNormButton) {
			// Each radio passes its own value, the mask of its row and the row's other buttons:
			// integer 1 or 2 under mask 3, decimal 16 or 32 under 48, float 256, 512 or 768 under
			// 768.
			doChangeEncoding(intNormButton, intRevButton, null, 1, 3);
		} else if(obj == intRevButton) {
			doChangeEncoding(intRevButton, intNormButton, null, 2, 3);
		} else if(obj == decNormButton) {
			doChangeEncoding(decNormButton, decRevButton, null, 16, 48);
		} else if(obj == decRevButton) {
			doChangeEncoding(decRevButton, decNormButton, null, 32, 48);
		} else if(obj == floatNormButton) {
			doChangeEncoding(floatNormButton, floatRevButton, floats390Button, 256, 768);
		} else if(obj == floatRevButton) {
			doChangeEncoding(floatRevButton, floatNormButton, floats390Button, 512, 768);
		} else if(obj == floats390Button) {
			doChangeEncoding(floats390Button, floatNormButton, floatRevButton, 768, 768);
		} else if(obj == charSetCombo){
			charSet = MqMessageDescriptorBlock.comboIndexToMqmdIntegerConstant(charSetCombo.getSelectionIndex(), MqMessageDescriptorBlock.charset_mapping,"CHARSET");	
		} else if (obj == typeCombo){
			type = MqMessageDescriptorBlock.comboIndexToMqmdIntegerConstant(typeCombo.getSelectionIndex(), MqMessageDescriptorBlock.type_mapping,"TYPE");
		} else if (obj == formatCombo) {
			format = formatCombo.getText();
		} else if (obj == persistenceCheck) {
			persistance = persistenceCheck.getSelection() ? 1 : 0;
		} else if (obj == prioritySpinner) {
			priority = prioritySpinner.getSelection();
		}
	}
	
	/**
	 * Creates a new descriptor on each call from the cached fields rather than reading the
	 * widgets, so it reflects the last events received.
	 */
	public MQMessageDescriptor getMessageDescriptor() {
		MQMessageDescriptor md = MqFactory.eINSTANCE.createMQMessageDescriptor();
		md.setMessageEncoding(encoding);
		md.setMessageCharacterSet(charSet);
		md.setMessageType(type);
		md.setMessageFormat(format != null ? format : "");
		md.setMessagePersistanceType(persistance);
		md.setMessagePriority(priority);
		return md;
	}

	/**
	 * Builds the base descriptor first, then sets the header customization flag and the two folder
	 * values exactly as passed.
	 */
	public MQMessageDescriptor getMessageDescriptor(boolean customizeHeader, String mcdFolder, String usrFolder) {
		MQMessageDescriptor md = getMessageDescriptor();
		md.setCustomizeMessageHeader(customizeHeader);
		md.setMCDFolder(mcdFolder);
		md.setUSRFolder(usrFolder);
		return md;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.widget;
		// Only the format combo registers this listener, so any other source is ignored.
		if(src == formatCombo) {
			format = formatCombo.getText();
		}
	}
	
	private boolean encodingChanged(int value, int mask) {
		// Clears the row's bits and sets the new value: from 273, integer Reversed (2, mask 3)
		// gives (273 & ~3) | 2 = 274, and float s390 (768, mask 768) gives 17 | 768 = 785.
		int newEncoding = (encoding & ~mask) | value;  
		// Returns false when the bits already hold the value, as on a repeated event for the same
		// button, so the caller leaves the sibling buttons alone.
		if(newEncoding != encoding) {
			encoding = newEncoding;
			return true;
		}
		return false;
	}
	
	private void doChangeEncoding(Button selected, Button rev1, Button rev2, int value, int mask) {
		// A button that reports itself unselected is switched back on and the encoding is left
		// unchanged; only a selected button rewrites the bits and then clears its siblings.
		if(!selected.getSelection()) 
			selected.setSelection(true);
		else {
			if(!encodingChanged(value, mask))
				return;
			rev1.setSelection(false);
			// rev2 is null for the two-button integer and decimal rows.
			if(rev2 != null)
				rev2.setSelection(false);
		}
	}
}
