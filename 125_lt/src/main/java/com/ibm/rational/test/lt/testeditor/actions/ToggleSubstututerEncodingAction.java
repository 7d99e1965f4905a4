package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ITestDataDecoder;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class ToggleSubstututerEncodingAction extends Action {
	private ITestDataDecoder m_decoder;
	private Substituter m_subst;
	private LoadTestEditor m_editor;
	
	/**
	 * Constructor
	 * @param decoder An ITestDataDecoder object that provides substitutions on the receiving editor's behalf. May be <code>null</code>
	 * if you don't want the substituter to show as encodable
	 * @param su A Substituter
	 * @param editor The owning editor
	 */
	public ToggleSubstututerEncodingAction(ITestDataDecoder decoder, Substituter su, LoadTestEditor editor) {
		super(LoadTestEditorPlugin.getResourceString("Mnu.Toggle.Encode"),IAction.AS_CHECK_BOX); //$NON-NLS-1$
		
		m_editor=editor;
		setDecoder(decoder);
		setSubstituter(su);
	}
	
	/**
	 * @return Returns the current substituter
	 */
	public Substituter getSubstituter() {
		return m_subst;
	}
	
	/**
	 * @param su Sets the substituter
	 */
	public void setSubstituter(Substituter su) {
		m_subst=su;
		
		setEnabled(m_subst != null);
		
		if (m_subst != null) {
			// The decoder is looked up per substituter. A different one replaces m_decoder and the
			// label, while the same or none only sets enablement.
			ITestDataDecoder decoder=DataCorrelationLabelProvider.findDecoder(m_subst);
			if (decoder != null && !decoder.equals(m_decoder)) {
				setDecoder(decoder);
			}
			else {
				// When the decoder matches the current one, the action stays enabled. When none is
				// found, it is disabled.
				setEnabled(decoder != null && m_subst != null);
			}
		}
		
		// The check mark mirrors isEncode only while the action is enabled, and is otherwise
		// cleared.
		setChecked(isEnabled() && m_subst != null ? m_subst.isEncode() : false);
	}
	
	/*
	 * Sets the decoder and updates the label and enablement accordingly.
	 * @param decoder
	 */
	private void setDecoder(ITestDataDecoder decoder) {
		m_decoder=decoder;
		
		if (m_decoder==null) {
			setEnabled(false);
		}
		else {
			setEnabled(m_subst != null);
			// The decoder's label replaces the resource string given to the constructor.
			setText(m_decoder.getDecoderLabel());
		}
	}
	
	/*
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// Flips encoding and marks the substituter modified in the owning editor.
		m_subst.setEncode(!m_subst.isEncode());
		ModelStateManager.setStatusModified(m_subst,null,m_editor);
	}

}
