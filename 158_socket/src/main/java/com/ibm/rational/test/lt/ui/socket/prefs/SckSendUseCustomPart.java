/*
 * Builds the SWT widgets for choosing whether sends use custom code and which class name to use,
 * and keeps a SckSendReceiveOptions object in step with them. The part acts as its own selection
 * and modify listener: each user change is written into options and then reported through
 * updatableParent.updateParent(). createControl must run before widgetSelected, modifyText,
 * checkPart, updateContent or indent, since all of them use the widgets it creates. checkPart
 * validates the stored class name while the combo is enabled, and updateContent rebinds the part
 * to another options object and refreshes the widgets from it.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SckSendUseCustomPart implements SelectionListener, ModifyListener {
	
	// Properties
	private ISckUpdatableParent updatableParent;
	/**
	 * May be null; the combo then holds only the stored class name and no default name is
	 * proposed.
	 */
	private LTTest test;
	private SckSendReceiveOptions options;

	// GUI
	private Button useCustomButton;
	private Combo customClassNameCombo;
	
	// Only created when radio buttons are used
	private Button dontUseCustomButton;

	
	public SckSendUseCustomPart(ISckUpdatableParent _updatableParent, LTTest _test, SckSendReceiveOptions _options) {
		updatableParent = _updatableParent;
		test = _test;
		options = _options;
	}
	
	
	/**
	 * withRadio true makes a pair of radio buttons, false a single check box; each button spans
	 * two grid columns, and the label and combo then share one row of two columns.
	 */
	public void createControl(Composite parent, boolean withRadio) {
		if (withRadio) {
			dontUseCustomButton = new Button(parent, SWT.RADIO);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			dontUseCustomButton.setLayoutData(gridData);
			dontUseCustomButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_SEND_DISABLE_CUSTOM_CODE);
			dontUseCustomButton.setSelection(! options.isSendUseCustom());
			dontUseCustomButton.addSelectionListener(this);

			useCustomButton = new Button(parent, SWT.RADIO);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			useCustomButton.setLayoutData(gridData);
			useCustomButton.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.SEND_USE_CUSTOM);
			useCustomButton.setSelection(options.isSendUseCustom());
			useCustomButton.addSelectionListener(this);
		} else {
			// Reset to null so updateContent and indent can tell that no radio pair exists.
			dontUseCustomButton = null;
			
			useCustomButton = new Button(parent, SWT.CHECK);
			useCustomButton.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.SEND_USE_CUSTOM);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 2;
			useCustomButton.setLayoutData(gridData);
			useCustomButton.setSelection(options.isSendUseCustom());
			useCustomButton.addSelectionListener(this);
		}
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.CUSTOM_TAB_CLASS_NAME);;
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.horizontalIndent = 20;
		label.setLayoutData(gridData);
		
		customClassNameCombo = new Combo(parent, SWT.DROP_DOWN);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		customClassNameCombo.setLayoutData(gridData);
		
		String sendCustomClassName = options.getSendCustomClassName();
		// The stored name is added first so it is item 0, and the loop below skips it to avoid a
		// duplicate: stored "a.B" with lookup result ["a.B", "c.D"] gives items "a.B", "c.D".
		if (! sendCustomClassName.isEmpty()) {
			customClassNameCombo.add(sendCustomClassName);
		}
		
		if (test != null) {
			List<String> classNames = ModelLookupUtils.getSendCustomClassNames(test, true);
			for (String className : classNames) {
				if (! className.equals(sendCustomClassName)) {
					customClassNameCombo.add(className);
				}
			}
		}

		// If the list is empty, propose a default class name
		if ((test != null) && (customClassNameCombo.getItemCount() == 0)) {
			customClassNameCombo.add(
					ModelPresentationUtils.getACustomClassName("CustomSend", test.getName())); //$NON-NLS-1$
		}

		customClassNameCombo.setEnabled(options.isSendUseCustom());
		if (options.isSendUseCustom()) {
			// Only show the class name if one has already been set
			String customClassName = options.getSendCustomClassName();
			if (! customClassName.isEmpty()) {
				customClassNameCombo.setText(customClassName);
			}
		}
		// The listener is added last, so the setText call above does not fire modifyText or
		// updateParent while the widgets are still being built.
		customClassNameCombo.addModifyListener(this);
	}

	
	/*
	 * SelectionListener interface
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	
	/**
	 * In radio mode SWT also sends a selection event to the radio being deselected; only
	 * useCustomButton's state is read here, so events from dontUseCustomButton just refresh the
	 * parent.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == useCustomButton) {
			changeUseCustomCode(useCustomButton.getSelection());
		}

		updatableParent.updateParent();
	}

	
	/**
	 * Turning custom code on with an empty combo selects item 0, if any, and moves focus to the
	 * combo; turning it off clears the text. Each setText fires modifyText, which already stores
	 * the name and calls updateParent, and the last line then stores the trimmed text again.
	 */
	private void changeUseCustomCode(boolean selection) {
		options.setSendUseCustom(selection);
		customClassNameCombo.setEnabled(selection);

		if (useCustomButton.getSelection()) {
			if (customClassNameCombo.getText().trim().isEmpty()) {
				if (customClassNameCombo.getItemCount() > 0) {
					customClassNameCombo.setText(customClassNameCombo.getItem(0));
				}
				customClassNameCombo.setFocus();
			}
		} else {
			customClassNameCombo.setText(new String());
		}

		options.setSendCustomClassName(customClassNameCombo.getText().trim());
	}
	
	
	/*
	 * ModifyListener interface
	 */
	public void modifyText(ModifyEvent e) {
		// The name is stored trimmed: typing "  a.B " stores "a.B".
		if (e.widget == customClassNameCombo) {
			options.setSendCustomClassName(customClassNameCombo.getText().trim());
			updatableParent.updateParent();
		}
	}
	
	
	/**
	 * Returns null when the combo is disabled or the name is accepted, otherwise an error message;
	 * it checks the trimmed name held in options, not the raw combo text.
	 */
	public String checkPart() {
		if (customClassNameCombo.isEnabled()) {
			String customClassName = options.getSendCustomClassName();
			if (customClassName.isEmpty()) {
				return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.EMPTY_CLASS_NAME;
			}
			
			if (! JavaClassUtils.looksLikeAClassName(customClassName)) {
				return Messages.bind(com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_CLASS_NAME, customClassName);
			}
		}
		return null;
	}


	/**
	 * options is reassigned first because the setText below fires modifyText, which writes the
	 * trimmed combo text into the new options and calls updateParent. The combo is enabled only
	 * when editing is allowed and custom use is on.
	 */
	public void updateContent(SckSendReceiveOptions _options, boolean canEditUseCustom) {
		options = _options;

		if (dontUseCustomButton != null) {
			dontUseCustomButton.setEnabled(canEditUseCustom);
			dontUseCustomButton.setSelection(! options.isSendUseCustom());
		}
		useCustomButton.setEnabled(canEditUseCustom);
		useCustomButton.setSelection(options.isSendUseCustom());
		customClassNameCombo.setEnabled(canEditUseCustom && options.isSendUseCustom());
		customClassNameCombo.setText(options.getSendCustomClassName());
	}
	
	
	/**
	 * Changes the indent of the buttons and the combo but not the label, which keeps the indent of
	 * 20 set in createControl.
	 */
	public void indent(int indent) {
		if (dontUseCustomButton != null) {
			indent(dontUseCustomButton.getLayoutData(), indent);
		}
		
		indent(useCustomButton.getLayoutData(), indent);
		indent(customClassNameCombo.getLayoutData(), indent);
	}
	
	
	/**
	 * The layout data must be the GridData set in createControl; any other layout data type makes
	 * this cast throw ClassCastException.
	 */
	private void indent(Object layoutData, int indent) {
		GridData gridData = (GridData) layoutData;
		gridData.horizontalIndent = indent;
	}

}
