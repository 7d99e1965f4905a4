/*
 * Builds and keeps in sync the details pane for a loop element. The pane has a radio group that
 * picks an iteration-count, timed or infinite loop condition, and each option has its own detail
 * composite. Below it sits a pacing group whose controls are switched on by a checkbox. The inner
 * field classes and the provider's event handlers all read and write the selected CBLoop through
 * getLoop, so the model is the only state they share. layoutControls builds every widget once, and
 * refreshControls later pushes model values back into the pacing controls by the same keys that
 * createPacingGroup registered.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class LoopLayoutProvider extends LtTestLayoutProvider {

	//	for consistency in displayNumericValue

	private static final String ms_LOOP_NAME = "Label.Loop.Name"; //$NON-NLS-1$ 
	/**
	 * Key used both when the pace-rate field is created in createPacingGroup and when displayLoop
	 * refreshes it, so both calls reach the same control.
	 */
	private static final String ms_LOOP_PACERATE = "Label.Loop.Pace.Rate"; //$NON-NLS-1$ 
	private static final String ms_LOOP_UNITS = "Label.Loop.Pace.Units"; //$NON-NLS-1$ 

	/**
	 * These values are the radio-button indices and also the positions in LoopTypeField.m_details,
	 * so their order must match the contents array built in LoopTypeField.createControl.
	 */
	private static final int TYPE_ITERATIONS	= 0;
	private static final int TYPE_TIMED 		= 1;
	private static final int TYPE_INFINITE		= 2;
	/**
	 * Assigned only in createPacingGroup; EnablePacingField.setBooleanValue focuses it, so the
	 * pacing group must exist before pacing is toggled.
	 */
	private StyledText m_txtPaceRate;
    private Button m_btnRandomDistribution;
    private Button m_btnInitialDelay;
    private CCombo m_cmbRate;
	
	/**
	 * Only the loop-type and enable-pacing fields are built in the constructor; the value and unit
	 * fields are built later, in LoopTypeField.draw.
	 */
	LoopTypeField m_fldLoopType;
	EnablePacingField m_fldEnablePacing;
	TimeBasedValueField m_fldTimeBasedValue;
    IterationsBasedValueField m_fldIterationsbasedValue;
	TimeUnitsField m_fldTimeUnits;
	
	/**
	 * Checkbox bound to the loop's enable-pacing flag, which enables or disables every control
	 * inside the pacing group.
	 */
	class EnablePacingField extends BooleanAttributeField {
		public EnablePacingField() {
			super(LoopLayoutProvider.this);
		}
		
		public boolean getBooleanValue() {
			CBLoop loop = getLoop();
			return loop.isEnablePacing();
		}

		/**
		 * Updates the widgets first (enables the group and focuses the rate text when turning on),
		 * then stores the flag on the loop.
		 */
		public void setBooleanValue(boolean value) {
			boolean enabled = value;
			enableComposite(m_pacingParent, enabled);
			if (enabled) {
				m_txtPaceRate.setFocus();
			}
			CBLoop loop = getLoop();
			loop.setEnablePacing(enabled);
		}
		
		/**
		 * After any model change, such as an undo, re-derives the group's enabled state from the
		 * loop rather than from the checkbox widget.
		 */
		public void modelElementChanged(boolean internalChange) {
			super.modelElementChanged(internalChange);
			CBLoop loop = getLoop();
			boolean enabled = loop.isEnablePacing();
			enableComposite(m_pacingParent, enabled);			
		}
		
		public Object getDefaultValue() {
			return new Boolean(false);
		}

		public Control createControl(Composite parent, String label, int cols) {
			Control c = super.createControl(parent, label, cols);
			// The pacing group is built here, right after the checkbox, so it appears beneath it;
			// createPacingGroup returns the existing group on later calls instead of building a
			// second one.
			createPacingGroup();
			return c;
		}
		
		public String getFieldName() {
			return "enable.pacing"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Radio field choosing the kind of loop condition; as its own option description it draws a
	 * detail composite beside each radio button.
	 */
	class LoopTypeField extends OptionsRadioField implements EditorUiUtil.IOptionDescription {
		/**
		 * One detail composite per option, appended by draw; position i is shown only when option
		 * i is selected.
		 */
		List<Composite> m_details = new ArrayList<Composite>();
		
		LoopTypeField() {
			super(LoopLayoutProvider.this);
		}
		
		public void modelElementChanged(boolean internalChange) {
			// also update the details
			super.modelElementChanged(internalChange);
			enableDetails(getModelSelectedIndex());
		}
		
		/**
		 * Maps the condition's class to an option index. A null or unrecognised condition fails
		 * every instanceof test and falls back to 0, the iterations option.
		 */
		protected int getModelSelectedIndex() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if (cond instanceof CBLoopConditionTimed) {
				return TYPE_TIMED;
			} else if (cond instanceof CBLoopConditionIterative) {
				return TYPE_ITERATIONS;
			} else if (cond instanceof CBLoopConditionInfinite) {
				return TYPE_INFINITE;
			}
			return 0;
		}

		/**
		 * Shows the chosen option's details, then swaps in a new condition only if the current one
		 * is of a different kind, so a same-kind condition is kept. Timed and iterative conditions
		 * are then seeded from the text and combo widgets. For example, switching to iterations
		 * while the text reads "abc" stores the default of 1 iterations.
		 */
		protected Object valueSelected(int newIndex) {
			enableDetails(newIndex);
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			switch (newIndex) {
			case TYPE_INFINITE:
				if (!(cond instanceof CBLoopConditionInfinite)) {
		    		cond = LoopFactory.eINSTANCE.createCBLoopConditionInfinite();
		    		loop.setLoopCondition(cond);
				}
				break;
			case TYPE_TIMED:
				if (!(cond instanceof CBLoopConditionTimed)) {
		    		cond = LoopFactory.eINSTANCE.createCBLoopConditionTimed();
		    		loop.setLoopCondition(cond);
				}
				((CBLoopConditionTimed)cond).setDuration(m_fldTimeBasedValue.getUiValue());
				((CBLoopConditionTimed)cond).setTimeUnits(m_fldTimeUnits.getSelectedUnit());
				m_fldTimeBasedValue.setFocus();
				break;
			case TYPE_ITERATIONS:
				if (!(cond instanceof CBLoopConditionIterative)) {
		    		cond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		    		loop.setLoopCondition(cond);
				}
				((CBLoopConditionIterative)cond).setIterations(m_fldIterationsbasedValue.getUiValue());
				m_fldIterationsbasedValue.setFocus();
				break;
			}
			// Returns the boxed index as the field's new value.
			return new Integer(newIndex);
		}

		/**
		 * Enables and shows only the composite whose position equals newIndex; all others are
		 * disabled and hidden.
		 */
		private void enableDetails(int newIndex) {
			for (int i = 0; i < m_details.size(); i++) {
				Composite c = m_details.get(i);
				enableComposite(c, i == newIndex);
				c.setVisible(i == newIndex);
			}
		}
		
		public Object getDefaultValue() {
			return new Integer(TYPE_ITERATIONS);
		}
		public String getFieldName() {
			return "LOOP_DURATION"; //$NON-NLS-1$
		}
		
		public void createControl(Group group) {
			group.setLayout(new GridLayout(2, false));
			String[] contents = new String[] {
					TestEditorPlugin.getString("TLoops.IterBased"), //$NON-NLS-1$
					TestEditorPlugin.getString("TLoops.TimeBased"), //$NON-NLS-1$
					TestEditorPlugin.getString("TLoops.Infinite"), //$NON-NLS-1$
			};
			String[] names = new String[] {
					"0", //$NON-NLS-1$
					"1", //$NON-NLS-1$
					"2", //$NON-NLS-1$
			};
			// The option description is registered before super.createControl, so it is already in
			// place while the radio buttons and their details are being created.
			setOptionDescription(this);
			int index = getModelSelectedIndex();
			super.createControl(group, TestEditorPlugin.getString("TLoops.Group.Name"), contents, names, index); //$NON-NLS-1$
			
			// Right after creation, only the details of the model's current loop type are visible.
			enableDetails(index);
			group.layout(true);
		}
		
		/**
		 * Each option gets a two-column composite with small top and bottom margins, filled
		 * according to the option index and then appended to m_details.
		 */
		public void draw(int index, Composite parent, Button b) {
			b.setLayoutData(new GridData());
			Composite c = getFactory().createComposite(parent);
			GridLayout layout = new GridLayout(2, false);
			layout.marginTop = 2;
			layout.marginBottom = 2;
			c.setLayout(layout);
			GridData data = GridDataUtil.createHorizontalFill();
			data.horizontalAlignment = SWT.BEGINNING;
			c.setLayoutData(data);
			switch (index) {
			case TYPE_ITERATIONS:
				createIterationsDetails(c, b);
				break;
			case TYPE_TIMED:
				createTimedDetails(c, b);
				break;
			case TYPE_INFINITE:
				createInifiniteDetails(c, b);
				break;
			}
			getFactory().paintBordersFor(c);
			c.layout();
			m_details.add(c);
		}

		/**
		 * The infinite option has no settings, so it gets only an empty label and plain GridData
		 * in place of the horizontal fill.
		 */
		private void createInifiniteDetails(Composite c, Button b) {
			c.setLayoutData(new GridData());
			new Label(c, SWT.NONE);
		}

		/**
		 * Sets the outer m_fldTimeBasedValue and m_fldTimeUnits, which LoopTypeField.valueSelected
		 * reads when the timed option is chosen.
		 */
		private void createTimedDetails(Composite c, Button b) {
			m_fldTimeBasedValue = new TimeBasedValueField();
			m_fldTimeUnits = new TimeUnitsField();
			m_fldTimeBasedValue.createControl(c, SWT.FLAT, 1);
			m_fldTimeUnits.createControl(c, SWT.NONE, 1);
		}

		/**
		 * Sets the outer m_fldIterationsbasedValue: a number field followed by an "iterations"
		 * label in the two-column composite.
		 */
		private void createIterationsDetails(Composite c, Button b) {
			m_fldIterationsbasedValue = new IterationsBasedValueField();
			m_fldIterationsbasedValue.createControl(c, SWT.FLAT, 1);
			m_fldIterationsbasedValue.createLabel(c, TestEditorPlugin.getString("TLoop.Iterations.Plural"), 1); //$NON-NLS-1$
		}
	}
	
	/**
	 * Combo of time units whose selection index is one less than the unit number stored on a timed
	 * condition.
	 */
	class TimeUnitsField extends OptionsComboField {
		TimeUnitsField() {
			super(LoopLayoutProvider.this, true);
			setAsCComboBox(true);
		}

		public int getSelectedUnit() {
			CCombo c = (CCombo)getControl();
			// Converts the zero-based combo index to the model's unit number; for example, index 1
			// (the minutes label) yields 2.
			return c.getSelectionIndex() + 1;
		}

		protected boolean getToggleState() {
			return false;
		}

		protected void stateToggled(boolean newState) {

		}

		public Control createControl(Composite parent, int style, int cols) {
			String[] contents = ms_arrTimeBasedUnits;
			CCombo combo = (CCombo) createControl(parent, contents, getModelSelectedIndex(), false);
			return combo;
		}
		/**
		 * Inverse of getSelectedUnit; a condition that is not timed shows the first entry.
		 */
		protected int getModelSelectedIndex() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if (cond instanceof CBLoopConditionTimed) {
				return ((CBLoopConditionTimed)cond).getTimeUnits() - 1;
			}
			return 0;
		}
		/**
		 * Writes the unit only if the loop currently has a timed condition; otherwise only the
		 * index is returned.
		 */
		protected Object valueSelected(int newIndex) {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if (cond instanceof CBLoopConditionTimed) {
				((CBLoopConditionTimed)cond).setTimeUnits(newIndex + 1);
			}
			return new Integer(newIndex);
		}
		public void widgetDefaultSelected(SelectionEvent e) {
			System.err.println();
			
		}
		public Object getDefaultValue() {
			return new Integer(1);
		}
		public String getFieldName() {
			return "Loop.Time.Units"; //$NON-NLS-1$
		}
		
	}

	/**
	 * Base for the numeric loop fields: a positive integer text field whose bad input falls back
	 * to the default value of 1.
	 */
	abstract class ValueField extends IntegerAttributeField {
		public ValueField() {
			super(LoopLayoutProvider.this, 4);
		}

		/**
		 * Text that is not a valid long, including empty text, is stored as the default 1 instead
		 * of being rejected.
		 */
		public void setTextValue(String newValue) {
			try {
				long lval = Long.parseLong(newValue);
				setNumericValue(lval);
			} catch (NumberFormatException e) {
				Long lval = (Long) getDefaultValue();
				setNumericValue(lval);
			}
		}

		/**
		 * Reads the widget text itself rather than the model, so a value typed under one loop type
		 * carries over when the type is switched. Text outside int range, such as "3000000000",
		 * fails parseInt and yields 1.
		 */
		int getUiValue() {
			String txt = ((StyledText)getControl()).getText();
			try {
				return Integer.parseInt(txt);
			} catch (NumberFormatException e) {
				return ((Long) getDefaultValue()).intValue();
			}
		}
		public Object getDefaultValue() {
			return new Long(1);
		}

		/**
		 * Limits input to 1 through Integer.MAX_VALUE and sizes the field to the ten digits of
		 * that maximum plus 3, giving 13 characters.
		 */
		public Control createControl(Composite parent, int style, int cols) {
			Control c = super.createControl(parent, style, cols);
			int max = Integer.MAX_VALUE;
			GridData data = (GridData)c.getLayoutData();
			data.grabExcessHorizontalSpace = false;
			setMinMax(1,max, 0);
			LoadTestWidgetFactory.setCtrlWidth(c, String.valueOf(max).length() + 3, -1);
			return c;
		}
	}

	class TimeBasedValueField extends ValueField {
		TimeBasedValueField() {
			super();
		}
		public String getFieldName() {
			return "_FIELD_LT_LOOP_NAME.TIME"; //$NON-NLS-1$
		}

		/**
		 * Shows 1 when the loop condition is not timed.
		 */
		public long getNumericValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			return cond instanceof CBLoopConditionTimed ? ((CBLoopConditionTimed)cond).getDuration() : 1;
		}

		/**
		 * Writes are ignored unless the condition is timed; the long is narrowed to int.
		 */
		public void setNumericValue(long val) {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if (cond instanceof CBLoopConditionTimed) {
				((CBLoopConditionTimed)cond).setDuration((int) val);
			}
		}
	}

	class IterationsBasedValueField extends ValueField {
		IterationsBasedValueField() {
			super();
		}
		public String getFieldName() {
			return "_FIELD_LT_LOOP_NAME"; //$NON-NLS-1$
		}

		/**
		 * Shows 1 when the loop condition is not iterative.
		 */
		public long getNumericValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			return cond instanceof CBLoopConditionIterative ? ((CBLoopConditionIterative)cond).getIterations() : 1;
		}

		/**
		 * Writes are ignored unless the condition is iterative; the long is narrowed to int.
		 */
		public void setNumericValue(long val) {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if (cond instanceof CBLoopConditionIterative) {
				((CBLoopConditionIterative)cond).setIterations((int) val);
			}
		}
	}

    /**
     * Null until createPacingGroup first runs; that null check stops the group from being built
     * twice.
     */
    private Group m_pacingParent = null;
    
    /**
     * Labels parallel to ms_arrPacingPeriodValues; the selected combo index picks the value stored
     * as the pacing period.
     */
    public static final String ms_arrPacingPeriods [] = {
         TestEditorPlugin.getString("Units.Mls.Single"), //$NON-NLS-1$
         TestEditorPlugin.getString("Units.Sec.Single"), //$NON-NLS-1$
         TestEditorPlugin.getString("Units.Min.Single"), //$NON-NLS-1$
         TestEditorPlugin.getString("Units.Hrs.Single")  //$NON-NLS-1$
    };
    
    /**
     * Labels for TimeUnitsField; indices 0 to 3 correspond to stored units 1 to 4.
     */
    public static final String ms_arrTimeBasedUnits[] = {
    	TestEditorPlugin.getString("Units.Sec.Plural"), //$NON-NLS-1$
    	TestEditorPlugin.getString("Units.Min.Plural"), //$NON-NLS-1$
    	TestEditorPlugin.getString("Units.Hrs.Plural"), //$NON-NLS-1$
    	TestEditorPlugin.getString("Units.Day.Plural") //$NON-NLS-1$
    };
    
    /**
     * Each value is the length of the matching unit in milliseconds, for example one minute = 60 ×
     * 1000 = 60000.
     */
    public static final long ms_arrPacingPeriodValues [] = {
    	1L, 1000L, 60000L, 3600000L
    };
    
    public LoopLayoutProvider() {
        super();
		m_fldLoopType = new LoopTypeField();
		m_fldEnablePacing = new EnablePacingField();
    }
        
    
    /**
     * Builds the pane only on the first call: the loop-type group first, then the pacing checkbox,
     * which also builds the pacing group. Any exception is printed and true is still returned.
     */
    public boolean layoutControls(CBActionElement selectedElement) {
        if (isInitialized())
            return true;

        try {
    		setLayout(getDetails(), 1);
    		
    		Group group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
    		group.setLayoutData(GridDataUtil.createHorizontalFill());
            group.setBackground(getDetails().getBackground());
    		
    		m_fldLoopType.createControl(group);
    		m_fldEnablePacing.createControl(null, TestEditorPlugin.getString("Label.Loop.Enable.PaceControl"), 1); //$NON-NLS-1$

    		
    		displayLoop(true);
    		
            return super.layoutControls(selectedElement);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
        
    /**
     * Four-column group: the first row holds the rate label, rate text, units label and units
     * combo, and each checkbox then spans all four columns on its own row. Every control starts
     * from the loop's current values, and the group's enabled state follows the pacing flag.
     */
    protected Composite createPacingGroup() {
    	if (m_pacingParent != null) {
    		return m_pacingParent;
    	}
    	CBLoop loop = getLoop();
        m_pacingParent = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
        m_pacingParent.setForeground(getDetails().getForeground());
        m_pacingParent.setBackground(getDetails().getBackground());
        m_pacingParent.setText(TestEditorPlugin.getString("Label.Loop.PaceRate.Title")); //$NON-NLS-1$
        GridData gdata = GridDataUtil.createHorizontalFill();
        gdata.horizontalIndent = 16;
        m_pacingParent.setLayoutData(gdata);
        GridLayout layout = new GridLayout(4, false);
        layout.marginWidth = 16;
        m_pacingParent.setLayout(layout);
        m_fldEnablePacing.createLabel(m_pacingParent, TestEditorPlugin.getString("Label.Loop.Pace.Rate"), 1); //$NON-NLS-1$
        m_txtPaceRate = displayNumericValue(m_pacingParent, ms_LOOP_PACERATE, loop.getPacingRate());
        LoadTestWidgetFactory.setCtrlWidth(m_txtPaceRate, 5, -1);
        m_fldEnablePacing.createLabel(m_pacingParent, TestEditorPlugin.getString("Label.Loop.Pace.Units"), 1); //$NON-NLS-1$;
        // If the stored period is not one of the four known values, -1 is passed as the selected
        // index.
        m_cmbRate = displayOptionsAsCombo(m_pacingParent, 
                "pacing.units", null, LoopLayoutProvider.ms_arrPacingPeriods, getSelectedPacePeriodValue(loop.getPacingRatePeriod()));   //$NON-NLS-1$
        m_btnRandomDistribution = displayBooleanValue(m_pacingParent, 
                "random.distr", TestEditorPlugin.getString("Label.Loop.Random"), loop.isRandomDistribution()); //$NON-NLS-1$ //$NON-NLS-2$
        
        gdata = GridDataUtil.createHorizontalFill();
        gdata.horizontalSpan = 4;
        m_btnRandomDistribution.setLayoutData(gdata);
       
        m_btnInitialDelay = displayBooleanValue(m_pacingParent, 
                "init.delay", TestEditorPlugin.getString("Label.Loop.Delay"), loop.isInitialDelay()); //$NON-NLS-1$ //$NON-NLS-2$
        
        gdata = GridDataUtil.createHorizontalFill();
        gdata.horizontalSpan = 4;
        m_btnInitialDelay.setLayoutData(gdata);


        boolean pacingEnabled = loop.isEnablePacing();
        enableComposite(m_pacingParent, pacingEnabled);
        getFactory().paintBordersFor(m_pacingParent);
        return m_pacingParent;
    }
    
    /**
     * Pushes the current pacing values into the existing controls before the superclass refresh;
     * exceptions are printed and true is returned.
     */
    public boolean refreshControls(CBActionElement selectedElement) {
        try {            
            displayLoop(false);

            return super.refreshControls(selectedElement);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    private boolean displayLoop(boolean isNew) {
        getFactory();
        CBLoop loop = getLoop();
        
        // The calls pass null parents and labels and use the same keys as createPacingGroup, so
        // they update the existing controls rather than building new ones.
        if(!isNew) {
            displayNumericValue(null, ms_LOOP_PACERATE, loop.getPacingRate());
            displayOptionsAsCombo(null, 
                    "pacing.units", null, null, getSelectedPacePeriodValue(loop.getPacingRatePeriod())); //$NON-NLS-1$
            displayBooleanValue(null, 
                    "random.distr", null, loop.isRandomDistribution()); //$NON-NLS-1$
            displayBooleanValue(null, 
                    "init.delay", null, loop.isInitialDelay()); //$NON-NLS-1$
        }
        return true;
    }
    
    /**
     * Linear search of the period table; for example, 60000 returns 2 and any value not in the
     * table returns -1.
     */
    private int getSelectedPacePeriodValue(long value) {
        for (int i = 0; i < ms_arrPacingPeriodValues.length; i++) {
            if (value == ms_arrPacingPeriodValues[i]) {
                return i;
            }
        }
        return -1;
    }

    
    /**
     * Routes pacing widget events to the loop. A combo selection stores the matching millisecond
     * value; for example, the second entry stores 1000. The superclass handler runs afterwards in
     * every case.
     */
    public void widgetSelected(SelectionEvent e) {
        CBLoop loop = getLoop();
        //      toggle buttons
        if (e.widget == m_btnRandomDistribution)
            loop.setRandomDistribution(m_btnRandomDistribution.getSelection());
        else if (e.widget == m_btnInitialDelay)
            loop.setInitialDelay(m_btnInitialDelay.getSelection());
        else if (e.widget == m_cmbRate) {
            int selected = m_cmbRate.getSelectionIndex();
            loop.setPacingRatePeriod(ms_arrPacingPeriodValues[selected]);
        }
        super.widgetSelected(e);
    }

    /**
     * Pace-rate text that does not parse, including empty text, is stored as a pacing rate of 0.
     */
    public void modifyText(ModifyEvent e) {
        CBLoop loop = getLoop();
        if (e.widget instanceof StyledText) {
            if (e.widget == m_txtPaceRate) {
               long n = 0;
               try {
                   n = Long.parseLong(m_txtPaceRate.getText());
               } catch (NumberFormatException e1) {
                   //ignore ...
               }
               loop.setPacingRate(n);
           }
        }
        super.modifyText(e);
    }

    /**
     * Casts the current selection, so this provider assumes the selected element is a CBLoop.
     */
    CBLoop getLoop() {
        return (CBLoop) getSelection();
    }

	/**
	 * Before the superclass handles the change, the loop's name is reset to the text its label
	 * provider computes, so the stored name matches the displayed label.
	 */
	public void objectChanged(Object context)
	{
		CBLoop loop = getLoop();
		loop.setName(getTestEditor().getProviders(loop).getLabelProvider().getText(loop));
		super.objectChanged(context);
	}

}
