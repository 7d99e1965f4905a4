/*
 * Shared base for layouts of SAP command elements, showing the enclosing SapEvent's UI name, type
 * and id and letting the user edit the id. createInfo builds the widgets and wires their
 * listeners; updateInfo then finds the parent SapEvent of the shown element and stores it in
 * sapEvent, which the listeners read and write back through objectChanged. The id can be restored
 * to the recorded id or switched to regular-expression mode, where encode and decode add or remove
 * backslash escapes on the id text. navigateTo redirects command targets to their enclosing
 * non-compound event.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.kernel.InteractiveLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.util.SapErrorMessageComposite;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;
import com.ibm.rational.ttt.common.protocols.ui.widget.ScalableStyledTextFactory;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class SapLayoutCommand extends AbstractSapLayout {

	private StyledText text_sap_name_ = null;
	private StyledText text_type_ = null;
	
	private IStyledText text_id_ = null;

	private Button enableRegExpBtn = null;
	private Button restoreBtn = null;
	
	/**
	 * Event whose fields the widgets show and edit; null until updateInfo finds one, and the
	 * listeners skip their model edits while it is null.
	 */
	private SapEvent sapEvent = null;
	
	private SapErrorMessageComposite errorParameters = null;
	
	public SapLayoutCommand() {
	}
	
	protected void createInfo(Composite parent) {
		Composite title = getFactory().createComposite(parent);
		GridLayout gl = new GridLayout(2,false);
		
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		title.setLayout(gl);
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getFactory().createHeadingLabel(title,new String()).setImage(SapLabelCommand.sapInfoImg);
		getFactory().createHeadingLabel(title,TestEditorLayoutMessages.TestEditor_Layout_COMMAND_Title_Object);

		Composite attrs = createControlledwidthComposite(parent);
		// The same GridLayout instance is set on both the title and attrs composites, so both get
		// the 10-pixel margins and two columns.
		attrs.setLayout(gl);
		paintBordersFor(attrs);
		
		getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelUiName);
		text_sap_name_ = getFactory().createStyledText(attrs,SWT.SINGLE | SWT.BORDER);
		text_sap_name_.setLayoutData(newGridDataGFH());
		text_sap_name_.setEditable(false);
		// The read-only fields take the parent's colors so they look like part of the form rather
		// than input boxes.
		text_sap_name_.setBackground(parent.getBackground());
		text_sap_name_.setForeground(parent.getForeground());

		getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelUiType);
		text_type_ = getFactory().createStyledText(attrs,SWT.SINGLE | SWT.BORDER);
		text_type_.setLayoutData(newGridDataGFH());
		text_type_.setEditable(false);
		text_type_.setBackground(parent.getBackground());
		text_type_.setForeground(parent.getForeground());
		
		getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelId);
		Composite idComposite = getFactory().createComposite(attrs);		
		GridLayout layout = new GridLayout(2,false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		idComposite.setLayout(layout);
		idComposite.setLayoutData(newGridDataGFH());	
		StyledText text_id_xx = getFactory().createStyledText(idComposite,SWT.SINGLE | SWT.BORDER);
		// The raw StyledText gets the layout data, while the IStyledText wrapper is what the
		// listeners and updateInfo use.
		text_id_ = ScalableStyledTextFactory.toIStyledText(text_id_xx);
		text_id_xx.setLayoutData(newGridDataGFH());	
		
		text_id_.setEditable(true);
		text_id_.setBackground(parent.getBackground());
		text_id_.setForeground(parent.getForeground());
		text_id_.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The comparison with the stored id stops a write-back when the text already
				// matches the model, as after updateInfo or a restore has set it.
				if (sapEvent != null && !text_id_.getText().equals(sapEvent.getSapId())) {
					sapEvent.setSapId(text_id_.getText());
					// The model is updated first, then the new text is validated and the result
					// shown next to the id field.
					String e1 = sapEvent.checkSapId(text_id_.getText());
					errorParameters.setErrorMessageWithLink(text_id_,e1);
					// Restore is offered only while the text differs from the recorded id: with
					// recorded "abc", typing "abd" enables it and typing back "abc" disables it.
					restoreBtn.setEnabled(!text_id_.getText().equals(sapEvent.getSapRecId()));
					objectChanged(sapEvent);
				}
			}
		});
		
		restoreBtn = 
			getFactory().createButton(idComposite, 
									  TestEditorLayoutMessages.TestEditor_Layout_RestoreRecordedId, 
									  SWT.PUSH);
		restoreBtn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Restore original recordId.
				if (sapEvent != null && 
						sapEvent.getSapRecId() != null && 
						!sapEvent.getSapRecId().equals(sapEvent.getSapId())) {					
					sapEvent.setSapId(sapEvent.getSapRecId());
					text_id_.setText(sapEvent.getSapId());
					objectChanged(sapEvent);
				}
				// Restoring also clears regular-expression mode, both in the model and on the
				// checkbox.
				if (sapEvent != null && enableRegExpBtn.getSelection()) {
					// Clear RegExp
					sapEvent.setSapUseRegExpInId(false);
					enableRegExpBtn.setSelection(false);
					objectChanged(sapEvent);
				}
				// After a restore the id equals the recorded one, so the button is disabled and
				// any error message cleared.
				restoreBtn.setEnabled(false);
				errorParameters.setErrorMessage(null);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		getFactory().createLabel(attrs, ""); // Keep indentation for Reg Exp checkbox

		enableRegExpBtn = getFactory().createButton(attrs,TestEditorLayoutMessages.TestEditor_Layout_UseRegExp,SWT.CHECK);
		enableRegExpBtn.setLayoutData(newGridDataGFH());	
		enableRegExpBtn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Encode or decode text
				if (sapEvent != null) {
					// Toggling escapes or unescapes the current text: "a.b" becomes "a\.b" when
					// checked and goes back to "a.b" when cleared, and the converted value is
					// stored as the id.
					sapEvent.setSapUseRegExpInId(enableRegExpBtn.getSelection());					
					String v = text_id_.getText();
					if (enableRegExpBtn.getSelection()) {
						v = encode(v);
					} else {
						v = decode(v);
					}
					text_id_.setText(v);
					sapEvent.setSapId(v);
					// The shown error is recomputed for the converted id.
					errorParameters.setErrorMessage(sapEvent.checkSapId(text_id_.getText()));
					objectChanged(sapEvent);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		errorParameters = new SapErrorMessageComposite(attrs,this);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		errorParameters.setLayoutData(gd);
		errorParameters.setErrorMessage(null);
	}
			
	protected void updateInfo(SapModelElement sme) {
		// sme may be a command nested below the event, so the nearest SapEvent ancestor is looked
		// up; it is assigned before any setText so the modify listener compares against this
		// event.
		sapEvent = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class,sme);
		if (sapEvent != null) {
			if (sapEvent.getSapName() != null) {
				text_sap_name_.setText(sapEvent.getSapName());
			}
			if (sapEvent.getSapType() != null) {
				text_type_.setText(sapEvent.getSapType());
			}
			if (sapEvent.getSapId() != null) {
				text_id_.setText(sapEvent.getSapId());
				// An event without a recorded id gets its current id stored as the recorded id, so
				// Restore starts out disabled.
				if (sapEvent.getSapRecId() == null || sapEvent.getSapRecId().isEmpty()) {
					// Use the current id as recorded id when none is stored
					sapEvent.setSapRecId(sapEvent.getSapId());
				}
			}
			enableRegExpBtn.setSelection(sapEvent.getSapUseRegExpInId());
			// Evaluated after all fields are filled: Restore is enabled only if the shown id
			// differs from the recorded one.
			restoreBtn.setEnabled(!text_id_.getText().equals(sapEvent.getSapRecId()));
		}
	}

	public boolean navigateTo(ITargetDescriptor desc) {
		Object o = desc.getPrimaryTarget();
		// Only command targets are redirected; any other target, or a command without a
		// non-compound parent event, goes to the default navigation.
		if (o instanceof SapCommand) {
			SapEvent ev = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class,(SapCommand) o);
			if (ev != null && !ev.isSapCompoundEvent()) {
				// Selecting the event in the form may switch the active layout; if another layout
				// is now active it handles the descriptor, otherwise this one falls through to
				// super.navigateTo.
				getTestEditor().getForm().selectReveal(new StructuredSelection(ev));
				InteractiveLayoutProvider ilp = getTestEditor().getForm().getActiveLayoutProvider();
				if (ilp != this) {
					return ilp.navigateTo(desc);
				}
			}
		}
		return super.navigateTo(desc);
	}
	
	/**
	 * Prefixes each special character with a backslash, with capacity sized for the case where
	 * every character is escaped: "a.b" becomes "a\.b" and "a\b" becomes "a\\b"; an empty input
	 * gives an empty string.
	 */
	private static String encode(String v) {
		StringBuffer b = new StringBuffer(v.length()*2);
		for(int i=0;i<v.length();++i) {
			if (SapLayoutCommand.isSpecial(v.charAt(i))) {
				// If it is special, escape it
				b.append('\\');
			}
			b.append(v.charAt(i));
		}
		return b.toString();
	}
	/**
	 * Inverse of encode: a backslash is dropped only when a special character follows it, so
	 * "a\\b" gives "a\b" and "a\.b" gives "a.b", while "a\xb" and a trailing backslash are kept.
	 */
	private static String decode(String v) {
		StringBuffer b = new StringBuffer(v.length());
		for(int i=0;i<v.length();++i) {
			if ('\\' == v.charAt(i)) {
				if (i+1<v.length() && SapLayoutCommand.isSpecial(v.charAt(i+1))) {
					// If the next char is a special char
					// skip '\\'
					i++;
				}
			}
			b.append(v.charAt(i));
		}
		return b.toString();
	}
    /**
     * Characters that encode escapes; the backslash is included so backslashes already in the id
     * survive an encode and decode round trip.
     */
    private static final char[] regexpSpecialCharacters = 
    		new char[]     {'.', '+', '*', '?', '^', '$', '(', ')', '[', ']', '{', '}', '|','\\'};
	private static boolean isSpecial(char c) {
		for (int i = 0; i < SapLayoutCommand.regexpSpecialCharacters.length; ++i) {
			if (c == regexpSpecialCharacters[i]) return true;
		}
		return false;
	}
}
