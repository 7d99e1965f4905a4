/*
 * Builds and drives the editor details panel for a response-size verification point: a check box
 * that enables it, and five radio options (exact, at least, at most, byte range, percentage), each
 * with its own input fields. layoutControls creates the widgets and ends in refreshControls, which
 * copies the element's value and limits into the current* fields and refills the inputs. User
 * edits pass through intVerifier, then textModifyListener to calcValues, which updates the
 * current* fields, the description line and, via doApply, the model. Listeners are detached while
 * code sets widget state, so a refresh does not write back to the model.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.actions.EnableDisableAction;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class VPResponseSizeLayoutProvider extends ExtLayoutProvider {

	private FormToolkit toolKit;
	
	/**
	 * Shared integer formatter with grouping separators, used for every byte count shown in
	 * labels; for example, 12345 prints as 12,345 in an English locale.
	 */
	private static final NumberFormat numberFormat = NumberFormat.getIntegerInstance();
	static {
		numberFormat.setGroupingUsed(true);
	}
	
	/**
	 * Element currently shown. It stays null until refreshControls receives a VPResponseSize, and
	 * setDescription and applyControls do nothing while it is null.
	 */
	private VPResponseSize vpResponseSize = null;

	private Label sizeInfoLabel, iconLabel;
	private Button enabledButton;
	/**
	 * Both arrays are indexed by VPMatchType value. Each radio button's data holds the composite
	 * at the same index, which displayDetails reads back.
	 */
	private Button[] matchTypeButton;
	private Composite[] matchDetailsComposite;
	private Text exactText, atleastText, atmostText, rangeBytesMinText, rangeBytesMaxText, percentText;
	private Label descriptionLabel;

	/**
	 * Working copies of the element's value and limits. calcValues edits them for each input
	 * field, and doApply copies all three into the model.
	 */
	private long currentValue, currentLowerLimit, currentUpperLimit;
	
	
	/**
	 * Calls super before using getDetails and the toolkit. Returns refreshControls' result, so it
	 * is false when the element is not a VPResponseSize.
	 */
	public boolean layoutControls(CBActionElement element) {

		super.layoutControls(element);

		toolKit = getToolkit();
		
		// ----------------------
		// Header
		// ----------------------

		sizeInfoLabel = toolKit.createLabel(getDetails(), new String());
		sizeInfoLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		
		Composite composite = toolKit.createComposite(getDetails());
		composite.setLayout(new GridLayout(2, false));

		iconLabel = toolKit.createLabel(composite, new String());
		enabledButton = toolKit.createButton(composite,
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_ENABLED_LABEL, SWT.CHECK | SWT.FLAT);

		// ----------------------
		// Body
		// ----------------------

		Group group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
		group.setLayout(new GridLayout(2, false));
		group.setText(WebSockeyLayoutMessages.VP_CONTENT_SIZE_SELECT_LABEL);
		group.setBackground(getDetails().getBackground());
		group.setForeground(getDetails().getForeground());

		// Five slots, one per match type created below; createMatchTypeOption stores each button
		// at its VPMatchType value.
		matchTypeButton = new Button[5];
		matchDetailsComposite = new Composite[5];
		createMatchTypeOption(group, VPMatchType.EXACT.getValue(), VPMatchType.EXACT, 2);
		createMatchTypeOption(group, VPMatchType.ATLEAST.getValue(), VPMatchType.ATLEAST, 2);
		createMatchTypeOption(group, VPMatchType.ATMOST.getValue(), VPMatchType.ATMOST, 2);
		// The byte range row needs four columns: a label, the minimum field, a second label and
		// the maximum field.
		createMatchTypeOption(group, VPMatchType.WITHIN_RANGE_NUMBER.getValue(), VPMatchType.WITHIN_RANGE_NUMBER, 4);
		createMatchTypeOption(group, VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue(), VPMatchType.WITHIN_RANGE_PERCENTAGE, 2);
		
		exactText = toolKit.createText(matchDetailsComposite[VPMatchType.EXACT.getValue()], new String(),
				SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(exactText, 16, -1);
		toolKit.createLabel(matchDetailsComposite[VPMatchType.EXACT.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_BYTE_LABEL);
		// Every numeric field shares intVerifier, which refuses edits whose result would not parse
		// as a long or would fail isValid.
		exactText.addVerifyListener(intVerifier);

		atleastText = toolKit.createText(matchDetailsComposite[VPMatchType.ATLEAST.getValue()], new String(),
				SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(atleastText, 16, -1);
		toolKit.createLabel(matchDetailsComposite[VPMatchType.ATLEAST.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_BYTE_LABEL);
		atleastText.addVerifyListener(intVerifier);

		atmostText = toolKit.createText(matchDetailsComposite[VPMatchType.ATMOST.getValue()], new String(),
				SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(atmostText, 16, -1);
		toolKit.createLabel(matchDetailsComposite[VPMatchType.ATMOST.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_BYTE_LABEL);
		atmostText.addVerifyListener(intVerifier);

		toolKit.createLabel(matchDetailsComposite[VPMatchType.WITHIN_RANGE_NUMBER.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_BETWEEN_LABEL);
		rangeBytesMinText = toolKit.createText(matchDetailsComposite[VPMatchType.WITHIN_RANGE_NUMBER.getValue()],
				new String(), SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(rangeBytesMinText, 16, -1);
		rangeBytesMinText.addVerifyListener(intVerifier);
		toolKit.createLabel(matchDetailsComposite[VPMatchType.WITHIN_RANGE_NUMBER.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_AND_LABEL);
		rangeBytesMaxText = toolKit.createText(matchDetailsComposite[VPMatchType.WITHIN_RANGE_NUMBER.getValue()],
				new String(), SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(rangeBytesMaxText, 16, -1);
		rangeBytesMaxText.addVerifyListener(intVerifier);

		percentText = toolKit.createText(matchDetailsComposite[VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue()],
				new String(), SWT.SINGLE | SWT.FLAT);
		LoadTestWidgetFactory.setCtrlWidth(percentText, 10, -1);
		toolKit.createLabel(matchDetailsComposite[VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue()],
				WebSockeyLayoutMessages.VP_CONTENT_SIZE_PERCENT_LABEL);
		percentText.addVerifyListener(intVerifier);

		toolKit.paintBordersFor(group);

		descriptionLabel = toolKit.createLabel(getDetails(), new String());

		// -----------------------

		exactText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.EXACT.getValue()].getText()));
		atmostText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.ATMOST.getValue()].getText()));
		atleastText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.ATLEAST.getValue()].getText()));
		rangeBytesMinText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.ATLEAST.getValue()].getText()));
		rangeBytesMaxText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.ATMOST.getValue()].getText()));
		percentText.getAccessible().addAccessibleListener(
				new AccessibleAdapter(matchTypeButton[VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue()].getText()));
		
		return refreshControls(element);
	}

	public boolean refreshControls(final CBActionElement element) {

		// Anything other than a VPResponseSize leaves the panel untouched and returns false.
		if (element instanceof VPResponseSize) {

			this.vpResponseSize = (VPResponseSize) element;
			this.currentValue = vpResponseSize.getValue();
			this.currentLowerLimit = vpResponseSize.getLowerLimit();
			this.currentUpperLimit = vpResponseSize.getUpperLimit();

			// The header shows the recorded content size of the parent element, formatted with
			// grouping.
			sizeInfoLabel.setText(NLS.bind(
					WebSockeyLayoutMessages.VP_CONTENT_SIZE_RECORDED_LABEL, numberFormat.format(
							WebSocketUtil.getContentSize(vpResponseSize.getParent()))));

			iconLabel.setImage(getTestEditor().getLabelProvider().getImage(vpResponseSize));

			// Each radio's selection listener is removed while its state is set from the model, so
			// the refresh itself cannot call doApply. displayDetails with refreshing true shows
			// only the selected option's fields and refills every input from the model.
			for (int i = 0; i < this.matchTypeButton.length; i++) {
				this.matchTypeButton[i].removeSelectionListener(matchTypeButtonModifyListener);
				this.matchTypeButton[i].setSelection(i == vpResponseSize.getMatchType().getValue());
				displayDetails(matchTypeButton[i], true);
				this.matchTypeButton[i].addSelectionListener(matchTypeButtonModifyListener);
			}

			setDescription();

			// The whole option group is enabled only when the verification point is enabled. The
			// check box listener is likewise detached while its state is restored.
			enableComposite(matchTypeButton[0].getParent(), vpResponseSize.isEnabled());
			enabledButton.removeSelectionListener(enabledButtonModifyListener);
			enabledButton.setSelection(vpResponseSize.isEnabled());
			enabledButton.addSelectionListener(enabledButtonModifyListener);
			return true;
		}

		return false;
	}

	/**
	 * Validate the value entered in a content size field.
	 * 
	 * @param value
	 *            - size in bytes, or percentage when the percentage option is selected
	 * @return true if size is valid, false otherwise.
	 */
	protected boolean isValid(long value) {
		// In percentage mode a value is valid when the derived range is not inverted. With content
		// size 1000, an input of 10 gives 900..1100 and is valid, while -5 gives 1050..950 and is
		// rejected. In the byte modes any non-negative number passes.
		if (matchTypeButton[VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue()].getSelection()) {
			long[] minmax = calculateMinMax(vpResponseSize, value);
			if (minmax[0] <= minmax[1]) {
				return true;
			}
		} else if (value >= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Calculate min and max values taking into account response size plus/minus percentage.  
	 * @param value - response content percentage
	 * @return a minimum and maximum range for the response size plus/minus percentage value. minimum - content size minus percent. 
	 * maximum - content size plus percent. 
	 */
	static public long[] calculateMinMax(VPResponseSize vpResponseSize, long value) {
		// Integer arithmetic truncates the offset: size 30 at 5 percent gives 150/100 = 1, so the
		// range is 29..31. The minimum is clamped at zero; for example, size 1000 at 150 percent
		// gives 0..2500.
		long[] minmax = new long[2];
		long size = WebSocketUtil.getContentSize(vpResponseSize.getParent());
		long percentage = (value * size) / 100;
		// make sure min is no less than 0 bytes.
		minmax[0] = Math.max(0, size - percentage);
		minmax[1] = size + percentage;
		return minmax;
	}


	/**
	 * Radio buttons fire for both the newly selected and the deselected option, so this shows one
	 * detail composite and hides the other. With refreshing false, the exact field is refilled
	 * with the recorded content size, and the EXACT branch then applies that size as the value and
	 * both limits.
	 */
	private final SelectionAdapter detailsEnabler = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			Button button = (Button) event.widget;
			displayDetails(button, false);
			// if EXACT option is selected refresh current value
			if (button == matchTypeButton[VPMatchType.EXACT.getValue()] && button.getSelection()) {
				calcValues(exactText);
			}
		}
	};
	
    private final VerifyListener intVerifier = new VerifyListener() {
        public void verifyText(VerifyEvent e) {
        	// Rebuilds the text as it would be after the edit (start..end replaced by the inserted
        	// text) and validates the whole result, not just the typed characters.
        	Text t = (Text) e.widget;
            String s = t.getText();
            StringBuffer buf = new StringBuffer(s);
            buf.delete(e.start, e.end);
            buf.insert(e.start, e.text);
            s = buf.toString();
            // An edit that would empty the field inserts 0 instead, so the field is never left
            // blank.
            if (s.length() == 0) {
                e.text = "0"; //$NON-NLS-1$
            } else {
	            try {
	            	// A lone minus sign or any non-digit fails parsing, and the edit is refused.
	            	e.doit = isValid(Long.parseLong(s));
	            } catch (NumberFormatException ex) {
	                e.doit = false;
	            }
            }
        }
    };

	// -------------------------

	private void createMatchTypeOption(Composite group, int index, VPMatchType matchType, int cols) {
		// The radio button and its detail composite are stored at the same index; the composite
		// starts hidden and disabled until displayDetails shows it.
		matchTypeButton[index] = toolKit.createButton(group,
				WebSockeyLayoutMessages.getLabel(matchType), SWT.RADIO | SWT.FLAT);
		GridData data = new GridData();
		matchTypeButton[index].setLayoutData(data);

		matchDetailsComposite[index] = toolKit.createComposite(group);
		matchDetailsComposite[index].setLayout(new GridLayout(cols, false));
		data = new GridData();
		matchDetailsComposite[index].setLayoutData(data);
		enableComposite(matchDetailsComposite[index], false);
		matchDetailsComposite[index].setVisible(false);

		// The button's data links it to its composite for displayDetails.
		matchTypeButton[index].setData(matchDetailsComposite[index]);
		matchTypeButton[index].addSelectionListener(detailsEnabler);

		toolKit.paintBordersFor(matchDetailsComposite[index]);
	}
	
	/**
	 * Text that does not parse leaves both state and model unchanged. Otherwise the edited field
	 * decides which current* fields change, and then the description and model are updated.
	 */
	private void calcValues(Text t) {
		String newVal = t.getText();
		long newSize = 0;
		try {
			newSize = Long.parseLong(newVal);
		}
		catch (NumberFormatException nfe) {
			return;
		}
		if (t==exactText) {
			currentUpperLimit = newSize;
			currentLowerLimit = newSize;
			currentValue = newSize;
		}
		else if (t==atleastText) {
			// At least keeps the typed number as lower limit and value, and sets the upper limit
			// to 100000.
			currentLowerLimit = newSize;
			currentValue = newSize;
			currentUpperLimit = 100000;			
		}
		else if (t==atmostText) {
			currentUpperLimit = newSize;
			currentValue = newSize;
			// At most keeps the typed number as upper limit and value, with the lower limit at 0.
			currentLowerLimit = 0;
		}
		else if (t==percentText) {
			currentValue = newSize;
			// The percent field stores the percentage as the value and the derived byte range as
			// the limits; for example, 10 on a 1000-byte response gives 900 and 1100.
			long[] minmax = calculateMinMax(vpResponseSize, newSize);
			currentLowerLimit = minmax[0];
			currentUpperLimit = minmax[1];
		}
		else if (t==rangeBytesMinText) {
			currentLowerLimit = newSize;
			currentValue = newSize;
		}
		else if (t==rangeBytesMaxText) {
			currentUpperLimit = newSize;
			currentValue = newSize;
		}
		setDescription();
		doApply();
	}


	private void setDescription() {
		// The foreground is reset first so an error colour from an earlier inverted range does not
		// linger. A disabled verification point shows no description.
		if (vpResponseSize!=null) {
			descriptionLabel.setForeground(toolKit.getColors().getForeground());
			if (!vpResponseSize.isEnabled()) {
				descriptionLabel.setText(new String());
				return;
			}
			if (matchTypeButton[VPMatchType.EXACT.getValue()].getSelection()) {
				descriptionLabel.setText(NLS.bind(
						WebSockeyLayoutMessages.VP_CONTENT_SIZE_EXACT_DESC, numberFormat.format(currentUpperLimit)));
			} else if (matchTypeButton[VPMatchType.ATLEAST.getValue()].getSelection()) {
				descriptionLabel.setText(NLS.bind(
						WebSockeyLayoutMessages.VP_CONTENT_SIZE_ATLEAST_DESC, numberFormat.format(currentLowerLimit)));
			} else if (matchTypeButton[VPMatchType.ATMOST.getValue()].getSelection()) {
				descriptionLabel.setText(NLS.bind(
						WebSockeyLayoutMessages.VP_CONTENT_SIZE_ATMOST_DESC, numberFormat.format(currentUpperLimit)));
			} else if (matchTypeButton[VPMatchType.WITHIN_RANGE_NUMBER.getValue()].getSelection()) {
				descriptionLabel.setText(NLS.bind(
						WebSockeyLayoutMessages.VP_CONTENT_SIZE_RANGE_DESC,
						new String[] { numberFormat.format(currentLowerLimit), numberFormat.format(currentUpperLimit) }));
				// An inverted byte range, such as 500 and 100, is shown in the error text colour.
				if (currentLowerLimit>currentUpperLimit) {
					descriptionLabel.setForeground(JFaceColors.getErrorText(descriptionLabel.getDisplay()));
				}
			} else if (matchTypeButton[VPMatchType.WITHIN_RANGE_PERCENTAGE.getValue()].getSelection()) {
				// display percentage as range
				long[] mm = calculateMinMax(vpResponseSize, currentValue);				
				descriptionLabel.setText(NLS.bind(
						WebSockeyLayoutMessages.VP_CONTENT_SIZE_RANGE_DESC,					
						new String[] { numberFormat.format(mm[0]), numberFormat.format(mm[1]) }));
			}
		}
	}

	// -------------------------

	protected void doApply() {
		// Copies the working values into the model.
		vpResponseSize.setValue(currentValue);
		vpResponseSize.setLowerLimit(currentLowerLimit);
		vpResponseSize.setUpperLimit(currentUpperLimit);

		// The index of the first selected radio is taken as the VPMatchType value; if none is
		// selected, the match type stays as it was.
		for (int i = 0; i < matchTypeButton.length; i++) {
			if (matchTypeButton[i].getSelection()) {
				vpResponseSize.setMatchType(VPMatchType.get(i));
				break;
			}
		}
		
		// Refreshes the element's tree node and reports the change to the editor.
		getTestEditor().getForm().getMainSection().getTreeView().refresh(vpResponseSize, true);
		objectChanged(vpResponseSize);
	}

	private void displayDetails(Button button, boolean refreshing) {
		// The composite was attached as button data by createMatchTypeOption and is visible and
		// enabled only while its button is selected. Every call refills all inputs through
		// applyControls.
		Composite details = (Composite) button.getData();
		details.setVisible(button.getSelection());
		enableComposite(details, button.getSelection());
		details.update();
		applyControls(refreshing);
	}

	private void applyControls(boolean refreshing) {
		if (vpResponseSize != null) {
			// During a refresh the exact field shows the stored upper limit. After the user picks
			// an option, it shows the recorded content size instead. The other fields always show
			// the model's limits or value.
			applyText(exactText, refreshing ? String.valueOf(vpResponseSize.getUpperLimit()) :
					String.valueOf(WebSocketUtil.getContentSize(vpResponseSize.getParent())));
			applyText(rangeBytesMinText, String.valueOf(vpResponseSize.getLowerLimit()));
			applyText(rangeBytesMaxText, String.valueOf(vpResponseSize.getUpperLimit()));
			applyText(percentText, String.valueOf(vpResponseSize.getValue()));
			applyText(atleastText, String.valueOf(vpResponseSize.getLowerLimit()));
			applyText(atmostText, String.valueOf(vpResponseSize.getUpperLimit()));
		}
	}

	private void applyText(Text text, String value) {
		// The modify listener is detached so that setting text from code does not run calcValues,
		// and the caret position is restored afterwards.
		int cursorPos = text.getCaretPosition();
		text.removeModifyListener(textModifyListener);
		text.setText(value);
		text.setSelection(cursorPos);
		text.addModifyListener(textModifyListener);
	}
	
	private final ModifyListener textModifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent modifyEvent) {
			Text text = (Text) modifyEvent.widget;
			calcValues(text);
		}
	};


	/**
	 * Only the newly selected radio acts, so switching options applies once rather than also for
	 * the deselected one.
	 */
	private final SelectionListener matchTypeButtonModifyListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			if (((Button) event.widget).getSelection()) {
				doApply();
				setDescription();
			}
		}
	};

	/**
	 * Toggles the element first, then writes the current values and redraws the description, which
	 * is empty when the point is disabled.
	 */
	private SelectionListener enabledButtonModifyListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			toggleEnabledState();
			doApply();
			setDescription();
		}
	};
	
	private void toggleEnabledState() {
		// Enabling or disabling runs through the editor's EnableDisableAction on a one-element
		// selection. Afterwards the icon is reloaded from the label provider, and the option group
		// follows the new enabled flag.
		EnableDisableAction action = new EnableDisableAction(getTestEditor(), false);
		action.setRefreshSelection(true);
		action.runOn(new StructuredSelection(vpResponseSize));
		objectChanged(vpResponseSize);
		iconLabel.setImage(getTestEditor().getLabelProvider().getImage(vpResponseSize));
		enableComposite(matchTypeButton[0].getParent(), vpResponseSize.isEnabled());
	}	
}
