/*
 * Edits an optional smart card on a security container that a subclass supplies. A check box
 * creates or removes the card, and alias and PIN fields are shown beneath it only while a card
 * exists. Both fields are data-correlating text fields bound to the current card through
 * getSecurity. They refresh from the model only while a card exists. Subclasses provide
 * getSecurity and may override modelChanged and heightChanged to react to edits and to layout
 * changes, and getField finds either field by name.
 */
package com.ibm.rational.test.lt.testeditor.internal.controls;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;
import com.ibm.rational.test.lt.recorder.proxy.ui.dialogs.SelectSmartcardAliasDialog;
import com.ibm.rational.test.lt.testeditor.common.AbstractDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class SmartCardControl {
	private Button enable;
	private AliasField alias;
	private PinField pin;
	private Control options;
	/**
	 * PIN of the card last removed, reused by createSmartCard, so switching the card off and on
	 * again keeps the PIN; it starts empty.
	 */
	private String lastPin = ""; //$NON-NLS-1$

	private abstract class SmartcardField extends DataCorrelatingTextAttrField {
		public SmartcardField(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
			setEncodingEnabled(false); // n/a
			setHarvestEnabled(false, false); // n/a
			setWholeText1DcOnly(true);
		}

		/**
		 * Both accessors read the card afresh through getSecurity, so a field always follows the
		 * current card, including null after the card is disabled.
		 */
		public SmartCard getHostElement() {
			return getSecurity().getSmartCard();
		}

		@Override
		protected SmartCard getRelatedHostElement() {
			return getSecurity().getSmartCard();
		}

		@Override
		public void modelElementChanged(boolean internalChange) {
			// With no card, markers are cleared instead of letting the base class read values from
			// a null host.
			if (getHostElement() == null) {
				clearMarkers();
			} else {
				super.modelElementChanged(internalChange);
			}
		}
	}

	public Control createControl(Composite parent, FormToolkit toolkit, ExtLayoutProvider provider) {
		Composite container = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		container.setLayout(gl);

		enable = toolkit.createButton(container, Messages.SMARTCARD_ENABLE, SWT.CHECK);
		enable.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		enable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enable(enable.getSelection());
			}
		});

		options = createSmartcardOptions(container, toolkit, provider);
		options.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		// Brings the check box and options in line with the model right after they are built;
		// getSecurity must already return a container here.
		updateControls();

		return container;
	}

	private Control createSmartcardOptions(Composite parent, FormToolkit toolkit, ExtLayoutProvider provider) {
		Composite container = toolkit.createComposite(parent);
		// Three columns: label, text, button. The PIN row fills its third cell with the Change
		// button that PinField.createControl adds.
		container.setLayout(new GridLayout(3, false));

		Label l = toolkit.createLabel(container, Messages.SMARTCARD_ALIAS);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		alias = new AliasField(provider);
		Control ac = alias.createControl(container, SWT.SINGLE);
		ac.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button selectAlias = toolkit.createButton(container, Messages.SMARTCARD_SELECT, SWT.PUSH);
		selectAlias.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		selectAlias.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAlias();
			}
		});

		l = toolkit.createLabel(container, Messages.SMARTCARD_PIN);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		pin = new PinField(provider);
		Control pc = pin.createControl(container, SWT.SINGLE);
		pc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		return container;
	}

	protected abstract SecurityContainer getSecurity();

	/**
	 * Call after the card is changed outside this control so the check box and options match the
	 * model again.
	 */
	public void updateControls() {
		SmartCard smartCard = getSecurity().getSmartCard();
		boolean enabled = (smartCard != null);
		enable.setSelection(enabled);
		updateOptionControl(enabled);
	}

	private void updateOptionControl(boolean enabled) {
		options.setVisible(enabled);
		((GridData) options.getLayoutData()).exclude = (!enabled);
		if (enabled) {
			alias.modelElementChanged(false);
			pin.modelElementChanged(false);
		}
		heightChanged();
	}

	protected void enable(boolean enabled) {
		SecurityContainer security = getSecurity();
		boolean wasEnabled = (security.getSmartCard() != null);
		// Does nothing when the state already matches, so repeating the current state creates or
		// drops no card.
		if (enabled == wasEnabled) {
			return;
		}

		// Saves the PIN before the card is dropped, so that createSmartCard can reuse it.
		if (wasEnabled) {
			lastPin = security.getSmartCard().getPin();
		}
		// A new card takes the text the alias field last displayed and the last stored PIN.
		SmartCard smartCard = (enabled ? createSmartCard() : null);
		security.setSmartCard(smartCard);
		updateOptionControl(enabled);

		if (enabled) {
			// Focuses the alias and selects its text so the user can type a new alias straight
			// away.
			alias.setFocus();
			alias.getStyledText().selectAll();
		}

		modelChanged();
	}

	private SmartCard createSmartCard() {
		SmartCard ret = SecurityFactory.eINSTANCE.createSmartCard();
		ret.setAlias(alias.getUiText());
		ret.setPin(lastPin);
		return ret;
	}

	protected void modelChanged() {
	}

	protected void heightChanged() {
	}

	/**
	 * If the alias has substitutions, the user must first agree to their removal. They are removed
	 * only after the alias dialog returns 0 for OK, so cancelling either prompt leaves them in
	 * place.
	 */
	private void selectAlias() {
		Shell parent = enable.getShell();
		AbstractDataCorrelatingTextAttrField.RemoveAllSubsAction removeSubs = alias.getActionRemoveSubs();
		if (removeSubs.isEnabled() && !removeSubs.prompt()) {
			return;
		}

		SelectSmartcardAliasDialog dialog = new SelectSmartcardAliasDialog(parent);
		dialog.setSelectedAlias(alias.getUiText());
		if (dialog.open() == 0) {
			if (removeSubs.isEnabled()) {
				removeSubs.run(false);
			}
			// Writes the chosen alias into the card, then refreshes the field and notifies the
			// host.
			alias.setTextValue(dialog.getSelectedAlias());
			alias.modelElementChanged(false);
			modelChanged();
		}
	}

	private class AliasField extends SmartcardField {

		public AliasField(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}

		/**
		 * These names must match the strings getField compares against.
		 */
		@Override
		public String getFieldName() {
			return "smartcard_alias"; //$NON-NLS-1$
		}

		@Override
		public String getTextValue() {
			return getHostElement().getAlias();
		}

		@Override
		public void setTextValue(String value) {
			getHostElement().setAlias(value);
		}

		@Override
		public RemoveAllSubsAction getActionRemoveSubs() {
			return super.getActionRemoveSubs();
		}
	}

	private class PinField extends SmartcardField {
		private Button m_btnChange;

		public PinField(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}

		@Override
		public String getFieldName() {
			return "smartcard_pin"; //$NON-NLS-1$
		}

		@Override
		public String getTextValue() {
			// Masks every character, so "1234" shows as "****"; an empty PIN stays empty, which
			// the focus listener uses to detect a missing PIN.
			String pin = getHostElement().getPin();
			if (pin.length() != 0) {
				char[] chars = pin.toCharArray();
				Arrays.fill(chars, '*');
				pin = new String(chars);
			}
			return pin;
		}

		@Override
		public void setTextValue(String value) {
			getHostElement().setPin(value);
		}

		public Control createControl(Composite parent, int style) {
			// The PIN text is read-only, so the PIN changes only through the Change button's
			// dialog.
			Control ctrl = super.createControl(parent, style | SWT.READ_ONLY, 1);
			m_btnChange = getLayoutProvider().getToolkit().createButton(parent, TestEditorPlugin.getString("Lbl.Change"), SWT.PUSH); //$NON-NLS-1$
			m_btnChange.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					onChangePasswordClicked();
				}
			});
			ctrl.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// With no PIN and the button enabled, gaining focus opens the PIN dialog once
					// it is posted past the focus event. The "fokus" data marker is set on the
					// first run, so this automatic opening happens at most once for each control.
					if (getTextValue().length() == 0 && m_btnChange.isEnabled()) {
						// open the dialog not inside the focus gain event
						getControl().getDisplay().asyncExec(new Runnable() {
							public void run() {
								if (!getControl().isDisposed() && getControl().getData("fokus") == null) { //$NON-NLS-1$
									getControl().setData("fokus", new Object()); //$NON-NLS-1$
									onChangePasswordClicked();
								}
							}
						});
					}
				}
			});
			return ctrl;
		}

		@Override
		protected DataBoundStyleRange addSubstituter(Substituter su, boolean isNew, DataBoundStyleRange sr) {
			// While a substitution is bound to the PIN, the Change button is disabled; remove
			// enables it again once the card has no substituters left.
			m_btnChange.setEnabled(false);
			return super.addSubstituter(su, isNew, sr);
		}

		@Override
		protected void remove(DataBoundStyleRange sr) {
			super.remove(sr);
			m_btnChange.setEnabled(getHostElement().getSubstituters().isEmpty());
		}

		protected void onChangePasswordClicked() {
			// The validator rejects blank or whitespace-only input; an empty error message turns
			// OK off without showing any text.
			InputDialogEx dlg = new InputDialogEx(getControl().getShell(), getEditor().getEditorName(), Messages.SMARTCARD_PIN, "", new IInputValidator() { //$NON-NLS-1$
						public String isValid(String newText) {
							return newText.trim().length() > 0 ? null : ""; //$NON-NLS-1$
						}
					});
			dlg.setPassword(true);
			if (dlg.open() == InputDialog.OK) {
				String newPsw = dlg.getValue();
				// After storing the new PIN, the field is refreshed, its text selected, the host
				// notified and the field's actions updated.
				setTextValue(newPsw);
				modelElementChanged(false);
				getStyledText().selectAll();
				SmartCardControl.this.modelChanged();
				updateActions();
			}
		}
	}

	/**
	 * Returns the alias or PIN field for a matching field name, and null for any other name.
	 */
	public TextAttributeField getField(FieldTargetDescriptor f) {
		if (f.getFieldName().equals("smartcard_alias")) { //$NON-NLS-1$
			return alias;
		}
		if (f.getFieldName().equals("smartcard_pin")) { //$NON-NLS-1$
			return pin;
		}
		return null;
	}
}
