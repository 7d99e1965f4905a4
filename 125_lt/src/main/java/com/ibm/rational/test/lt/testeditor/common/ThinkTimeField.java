/*
 * Puts a numeric think-time value and a units combo side by side in one two-column composite, with
 * the subclass owning how the value and the selected unit map to the model. The text side converts
 * through getTextValue and setTextValue to the abstract long accessors. The combo side reports its
 * index through setUnits and reads it back through getUnits. The field itself is its combo's
 * selection listener: a user pick goes to setUnits and then to the layout provider's
 * objectChanged, while modelElementChanged pushes external model changes back into the combo.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class ThinkTimeField 
		extends DataCorrelatingTextAttrField 
		implements SelectionListener
{
	private boolean m_bLongNames;
	private boolean m_bShowHours;
	private CCombo m_cmbUnits;
	
	/**
	 * Constructor
	 */
	public ThinkTimeField(ExtLayoutProvider _provider, 
						  boolean longNames, boolean showHours)
	{
		super(_provider, 0, Integer.MAX_VALUE);
		setHarvestEnabled(false, false);
		setWholeText1DcOnly(true);
		m_bLongNames = longNames;
		m_bShowHours = showHours;
	}

	/**
	 * Get the <code>long model data</code> value to display.
	 *
	 * @return			The value queried from the model.
	 */
	protected abstract long getLongModelValue();
	
	/**
	 * Set the <code>long model data</code> value.
	 * 
	 * @param _value	The value to set in the model.
	 */
	protected abstract void setLongModelValue(long _value);
	
    
    @Override
	protected CBActionElement getRelatedHostElement() {
        return getHostElement();
    }
    
	/**
	 * Format the <code>long model data</code> value for edition.
	 */
	@Override
	public String getTextValue() {
		long value = getLongModelValue();
		return String.valueOf(value);
	}

	/**
	 * Set the <code>long model data</code> value according to the entered
	 * TextValue.
	 * 
	 * @param _string
	 *            String to set as value.
	 */
	@Override
	public void setTextValue(String _string) {
		// Long.valueOf throws NumberFormatException for text that is not a plain decimal long, so
		// any non-numeric input fails here before the model is touched.
		long value = Long.valueOf(_string);
		setLongModelValue(value);
	}


	@Override
	public Control createControl(Composite _parent, int _style, int _cols) {
		// The returned control is the inner StyledText, not this wrapper composite, so callers
		// that lay out or enable the result act on the text alone.
		Composite parent = getLayoutProvider().getFactory().createComposite(_parent);
		GridData gdata = new GridData();
		gdata.horizontalSpan = _cols;
		parent.setLayoutData(gdata);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		layout.marginTop = 2;	// need a little margin to align the combobox
		parent.setLayout(layout);
		
		StyledText st = (StyledText)super.createControl(parent, _style, 1);
		gdata = new GridData();
		// The width is counted in characters: the decimal length of getMinIntValue() plus 16. It
		// is then scaled by the pixel width of '9'. For example, a minimum of 0 gives 1 + 16 = 17
		// characters, and at 7 pixels per '9' that is 119 pixels.
		gdata.minimumWidth = Math.max(String.valueOf(getMinIntValue()).length(), String.valueOf(getMinIntValue()).length())+16;
		GC gc = new GC(st.getDisplay());
		gdata.minimumWidth *= gc.getAdvanceWidth('9');
		gdata.widthHint = gdata.minimumWidth;
		gc.dispose();
		st.setLayoutData(gdata);
		
		// The combo index is the unit code passed to setUnits and expected from getUnits: 0
		// milliseconds, 1 seconds, 2 minutes, and 3 hours only when m_bShowHours is set.
		// Subclasses must use the same numbering.
		ArrayList<String> cnl = new ArrayList<String>();
		if (m_bLongNames) {
			cnl.add(TimeControl.LBL_LONG_MILLISECONDS);
			cnl.add(TimeControl.LBL_LONG_SECONDS);
			cnl.add(TimeControl.LBL_LONG_MINUTES);
			if (m_bShowHours)
				cnl.add(TimeControl.LBL_LONG_HOURS);
		}else{ 
			cnl.add(TimeControl.LBL_MILLISECONDS);
			cnl.add(TimeControl.LBL_SECONDS);
			cnl.add(TimeControl.LBL_MINUTES);
			if (m_bShowHours)
				cnl.add(TimeControl.LBL_HOURS);
		}
		String[] contents = cnl.toArray(new String[cnl.size()]);
		// setComboType and setFlat change shared EditorUiUtil settings and return the previous
		// values. Those values are restored right after createChoiceCombo, so other widgets built
		// later keep their own style.
		Class cmbClz = EditorUiUtil.setComboType(CCombo.class);
		boolean flat = EditorUiUtil.setFlat(true);
		int unit = getUnits();
		m_cmbUnits = (CCombo)
			EditorUiUtil.createChoiceCombo(parent, contents, unit, false, this);
		m_cmbUnits.getAccessible().addAccessibleListener(new AccessibleAdapter("Acs.Timeout.Units", TestEditorPlugin.getPluginHelper()));//$NON-NLS-1$
		EditorUiUtil.setComboType(cmbClz);
		EditorUiUtil.setFlat(flat);
		getLayoutProvider().getFactory().paintBordersFor(parent);
		return st;
	}
	
	/**
	 * Enables or disables the text and the units combo together, so the two parts never show
	 * different states.
	 */
	public void setEnabled(boolean enabled) {
    	EditorUiUtil.disableControl(getControl(), enabled);
    	EditorUiUtil.disableControl(m_cmbUnits, enabled);
	}

	@Override
	public void modelElementChanged(boolean _internalChange) {
		super.modelElementChanged(_internalChange);
		// Only changes from outside this field are copied into the combo. The listener is detached
		// during select so the programmatic change is not handled as a user pick and fed back
		// through setUnits.
		if (!_internalChange) {
			m_cmbUnits.removeSelectionListener(this);
			m_cmbUnits.select(getUnits());
			m_cmbUnits.addSelectionListener(this);
		}
	}


	abstract protected int getUnits();
	
	public final CCombo getUnitsCombo() {
		return m_cmbUnits;
	}
	
	/**
	 * Both selection callbacks do the same work: store the new unit index through setUnits, then
	 * notify the layout provider.
	 */
	public void widgetSelected(SelectionEvent event) {
		setUnits(m_cmbUnits.getSelectionIndex());
		getLayoutProvider().objectChanged(null);
	}

	abstract protected void setUnits(int _value);
	
	public void widgetDefaultSelected(SelectionEvent event) {
		setUnits(m_cmbUnits.getSelectionIndex());
		getLayoutProvider().objectChanged(null);
	}
}
