/*
 * Builds the details panel for a selected rate generator and writes each edit back into that model
 * object. layoutControls builds the panel once. It adds a name field, a loop-type radio group
 * whose options each carry a detail row, a stop-policy checkbox, a rate-generation type group that
 * also creates the pacing group, and a distribution group. Every field reads and writes the
 * CBRateGenerator that getRateGenerator casts from the current selection. The pacing rate, units
 * and variance widgets are handled in widgetSelected and modifyText by comparing the event widget.
 * displayLoop refreshes those widgets and enables variance only for the uniform distribution.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.MarkerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.search.ICommonSearchFieldNames;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateDistributionType;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerationType;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.scenario.editor.internal.editors.label.RateGeneratorLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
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

public class RateGeneratorLayoutProvider extends ExtLayoutProvider implements ICommonSearchFieldNames {
    /**
     * Returned by RateGeneratorName.getFieldName as the name field's identifier.
     */
    public static final String ms_RATEGENERATOR_NAME = "Label_RateGenerator_Name"; //$NON-NLS-1$
    /**
     * Names passed to displayNumericValue when the pacing rate and variance texts are created in
     * createPacingGroup; displayLoop passes the same names with a null parent when refreshing
     * them.
     */
    private static final String ms_RATEGENERATOR_PACERATE = "Label.Loop.Pace.Rate";//$NON-NLS-1$
    private static final String ms_RATEGENERATOR_UNITS = "Label.Loop.Pace.Units";//$NON-NLS-1$
    private static final String ms_RATEGENERATOR_VARIANCE = "RateGen.Variance";//$NON-NLS-1$

    /**
     * Radio indices of the loop-type options; they follow the order of the labels in
     * LoopTypeField.createControl and are also positions in its m_details list.
     */
    private static final int TYPE_ITERATIONS = 0;
    private static final int TYPE_TIMED = 1;
    private static final int TYPE_INFINITE = 2;
    
    /**
     * Radio indices of the rate generation type; getModelSelectedIndex maps CBRateGenerationType
     * values 0 and 1 onto them.
     */
    private static final int RG_TYPE_TOTAL  = 0;
    private static final int RG_TYPE_USER   = 1;

    /**
     * Radio indices of the distribution options, matched against CBRateDistributionType values 0,
     * 1 and 2.
     */
    private static final int DIST_CONSTANT          = 0;
    private static final int DIST_UNIFORM           = 1;
    private static final int DIST_NEGATIVE_EXP      = 2;
    
    /**
     * Created once in createPacingGroup; the event handlers compare e.widget against these, and
     * displayLoop dereferences m_txtVariance and m_lblVariance, so the pacing group must exist
     * before displayLoop runs with isNew false.
     */
    private StyledText m_txtPaceRate;
    private Label m_lblVariance;
    private StyledText m_txtVariance;
    private CCombo m_cmbRate;
    
	
	/**
	 * Field objects created in layoutControls. The value and unit fields named here are assigned
	 * only when LoopTypeField.draw builds the matching detail row, and valueSelected reads them.
	 */
	RateGeneratorName m_fldRategenName;
	LoopTypeField m_fldLoopType;
	TimeBasedValueField m_fldTimeBasedValue;
	IterationsBasedValueField m_fldIterationsbasedValue;
	TimeUnitsField m_fldTimeUnits;
	RateGeneratorPolicyValueField m_allowIterationFinish;
	
	RateGeneratorTypeField m_fldRategenType;
	
	
	RateGeneratorDistributionField m_fldDistribution;

    /**
     * Binds a single-line text to the rate generator's name.
     */
    class RateGeneratorName extends MarkerAttributeField{
   

		public RateGeneratorName() {
			super(RateGeneratorLayoutProvider.this);
		}

		public String getTextValue() {
            CBRateGenerator loop = getRateGenerator();
            return loop.getName();
        }

        public void setTextValue(String value) {
            CBRateGenerator loop = getRateGenerator();
            loop.setName(value);
            
        }

        public String getFieldName() {
            return ms_RATEGENERATOR_NAME;
        }
        
        public Control createControl(Composite parent,int style,int cols){
        	// The cast requires the inherited createControl to return a StyledText; the text then
        	// fills the remaining row width.
        	StyledText stext = (StyledText) super.createControl(parent, style,cols);
        	stext.setLayoutData(GridDataUtil.createHorizontalFill());
        	return stext;
        }

		/* (non-Javadoc)
		 * @see com.ibm.rational.common.test.editor.framework.extensions.MarkerAttributeField#getAttributeLabel()
		 */
		public String getAttributeLabel() {
			return TestEditorPlugin.getString("Dsc.RateGenerator");
		}
    }
    
    /**
     * Loop duration choice among iterations, timed and infinite; each option owns a detail
     * composite, and only the selected one is shown and enabled.
     */
    class LoopTypeField extends OptionsRadioField implements EditorUiUtil.IOptionDescription {

    	/**
    	 * Filled by draw in call order, so entry i belongs to option i; enableDetails depends on
    	 * that pairing.
    	 */
    	List<Composite> m_details = new ArrayList<Composite>();
    	
    	LoopTypeField(){
    		super(RateGeneratorLayoutProvider.this);
    	}
    	
		public void modelElementChanged(boolean internalChange) {
			// After the base refresh, detail visibility is resynchronised with the model
			// condition, so a condition changed elsewhere shows the right row.
			super.modelElementChanged(internalChange);
			enableDetails(getModelSelectedIndex());
		}
		
		/**
		 * Chooses the index from the condition's runtime type; a null or unrecognised condition
		 * falls through to iterations.
		 */
		protected int getModelSelectedIndex() {
			CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
            CBLoopCondition cond = loop.getLoopCondition();
            if(cond instanceof CBLoopConditionTimed) return TYPE_TIMED;
            if(cond instanceof CBLoopConditionIterative) return TYPE_ITERATIONS;
            if(cond instanceof CBLoopConditionInfinite) return TYPE_INFINITE;
			return TYPE_ITERATIONS;
		}

		/**
		 * Shows the chosen detail row, then replaces or updates the model condition using the
		 * values already in the UI. For example, picking timed with "10" typed and the second unit
		 * selected calls setCondition with 10 and unit 2. Infinite passes -1 for both numbers,
		 * which setCondition ignores for that type. The index is returned boxed as the field's
		 * value.
		 */
		protected Object valueSelected(int newIndex) {
			enableDetails(newIndex);
			CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
	        switch(newIndex){
	        case TYPE_ITERATIONS:
	        	setCondition(loop, CBLoopConditionIterative.class, m_fldIterationsbasedValue.getUiValue(), 0);
	        	m_fldIterationsbasedValue.setFocus();
	        	break;
	        case TYPE_TIMED:
	        	setCondition(loop,CBLoopConditionTimed.class,m_fldTimeBasedValue.getUiValue(),m_fldTimeUnits.getSelectedUnit());
	        	m_fldTimeBasedValue.setFocus();
	        	break;
	        case TYPE_INFINITE:
	        	setCondition(loop,CBLoopConditionInfinite.class,-1,-1);
	        	break;
	        default:
	        }

	        return new Integer(newIndex);			
		}

		private void enableDetails(int newIndex) {
			// Each row is disabled and hidden except the one at newIndex; an index outside
			// 0..size-1 hides every row.
			for(int i=0;i<m_details.size();i++){
				Composite c = m_details.get(i);
				enableComposite(c,i==newIndex);
				c.setVisible(i==newIndex);	
			}
		}

		public Object getDefaultValue() {
			// Index 0, the iterations option.
			return new Integer(0);
		}

		public String getFieldName() {
			return "LOOP_DURATION" ;
		}

		public void createControl(Group group) {
			// Two-column grid for the radio buttons and their detail rows.
			group.setLayout(new GridLayout(2,false));

			String[] contents  = new String[] {
					TestEditorPlugin.getString("TLoops.IterBased"), //$NON-NLS-1$
					TestEditorPlugin.getString("TLoops.TimeBased"), //$NON-NLS-1$
					TestEditorPlugin.getString("TLoops.Infinite") //$NON-NLS-1$
			};
            
            // Option names "0", "1", "2" match the TYPE_ indices.
            String[] names = new String[] { "0", "1", "2" }; //$NON-NLS-3$
            
            // The field serves as its own option description, supplying the draw callback.
            setOptionDescription(this);
            
            // The model's current condition picks the initially selected button.
            int index = getModelSelectedIndex();
            
            super.createControl(group, TestEditorPlugin.getString("TLoops.Group.Name"), contents, names, index); //$NON-NLS-1$

            // Runs after the base call so that the detail rows created by draw exist and only the
            // selected one is visible.
            enableDetails(index);
		    group.layout(true);
            
		}
		/**
		 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#draw(int, org.eclipse.swt.widgets.Composite, org.eclipse.swt.widgets.Button)
		 */
		public void draw(int index,Composite parent,final Button b) {
            // One composite per option, left-aligned in a two-column grid, holding that option's
            // detail widgets.
            Composite c = getFactory().createComposite(parent);
            GridLayout layout = new GridLayout(2,false);
            layout.marginTop = 2;
            layout.marginBottom = 2;
            c.setLayout(layout);
            GridData data = GridDataUtil.createHorizontalFill();
            data.horizontalAlignment= SWT.BEGINNING;
            c.setLayoutData(data);

            // The switch uses the option index, so draw must receive indices in TYPE_ order for
            // the fields to land in the right rows.
            switch(index){
            case TYPE_ITERATIONS : createIterationsDetails(c,b);
            	break;
            case TYPE_TIMED : createTimedDetails(c,b);
            	break;
            case TYPE_INFINITE : createInifiniteDetails(c,b);
            }
            getFactory().paintBordersFor(c);
            c.layout();
            
            // Appended last, so its position in m_details equals the order of draw calls.
            m_details.add(c);
		}
		
		/**
		 * The infinite option has no settings. The row holds one empty label and uses a plain
		 * GridData instead of horizontal fill.
		 */
		private void createInifiniteDetails(Composite c, Button b) {
			c.setLayoutData(new GridData());
            new Label(c,SWT.NONE);
		}

		/**
		 * Creates the duration and unit fields fresh each time; valueSelected and TimeUnitsField
		 * use these instances.
		 */
		private void createTimedDetails(Composite c,Button b) {
            m_fldTimeBasedValue = new TimeBasedValueField();
            m_fldTimeUnits = new TimeUnitsField();
            
            m_fldTimeBasedValue.createControl(c, 8388608,1);
            m_fldTimeUnits.createControl(c, SWT.NONE,1);
            
		}

		/**
		 * The iterations count text comes first, followed by a one-column label to its right.
		 */
		private void createIterationsDetails(Composite c, Button b) {
            
            m_fldIterationsbasedValue = new IterationsBasedValueField();
            ValueField value = m_fldIterationsbasedValue;
            
            value.createControl(c, 8388608,1);
            value.createLabel(c,TestEditorPlugin.getString("TLoop.Iterations.Plural"),1);//$NON-NLS-1$
        }
    }
    
    
    
    
    
    
    
    /**
     * Chooses whether the generated rate is a total or per user. The option rows are empty
     * composites, and createControl also builds the shared pacing group.
     */
    class RateGeneratorTypeField extends OptionsRadioField implements EditorUiUtil.IOptionDescription {

    	List<Composite> m_details = new ArrayList<Composite>();
    	
    	RateGeneratorTypeField(){
    		super(RateGeneratorLayoutProvider.this);
    	}

    	/**
    	 * Any generation type value other than 0 or 1 is shown as total.
    	 */
    	protected int getModelSelectedIndex() {
    		CBRateGenerator rg = getRateGenerator();
    		CBRateGenerationType type = rg.getRateGenerationType();
    		if(type.getValue() == 0) return RG_TYPE_TOTAL;
    		if(type.getValue() == 1) return RG_TYPE_USER;
    		return RG_TYPE_TOTAL;
    	}

    	/**
    	 * Indices outside the two constants leave the model unchanged but are still returned as
    	 * the value.
    	 */
    	protected Object valueSelected(int newIndex) {
    		CBRateGenerator rg = getRateGenerator();
    		switch(newIndex){
    		case RG_TYPE_TOTAL:
    			rg.setRateGenerationType(CBRateGenerationType.TOTAL);
    			break;
    		case RG_TYPE_USER:
    			rg.setRateGenerationType(CBRateGenerationType.USER);
    			break;
    		}
    		return new Integer(newIndex);	
    	}

    	public Object getDefaultValue() {
    		return new Integer(RG_TYPE_TOTAL);
    	}

    	public String getFieldName() {
    		return "RATE_GENERATOR_TYPE" ;
    	}

    	public void createControl(Group group) {
    		group.setLayout(new GridLayout(2,false));

    		String[] contents  = new String[] {
    				Messages.RateGeneratorLayoutProvider_RGTYPE_TOTAL,
    				Messages.RateGeneratorLayoutProvider_RGTYPE_USER
    		};

    		String[] names = new String[] { "0", "1" }; 

    		setOptionDescription(this);

    		int index = getModelSelectedIndex();

    		super.createControl(group, Messages.RateGeneratorLayoutProvider_RGTYPE_TITLE, contents, names, index);

    		group.layout(true);
    		// The pacing group is created in the group's parent, the details composite, so it
    		// becomes a sibling placed after this group and spans both columns.
    		createPacingGroup(group.getParent(),this);
    	}
    	/**
    	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#draw(int, org.eclipse.swt.widgets.Composite, org.eclipse.swt.widgets.Button)
    	 */
    	public void draw (int index,Composite parent,final Button b) {
    		// Adds an empty, bordered composite for each option to m_details; no detail widgets
    		// are placed in it.
    		Composite c = getFactory().createComposite(parent);
    		GridLayout layout = new GridLayout(2,false);
    		layout.marginTop = 2;
    		layout.marginBottom = 2;
    		c.setLayout(layout);
    		GridData data = GridDataUtil.createHorizontalFill();
    		data.horizontalAlignment= SWT.BEGINNING;
    		c.setLayoutData(data);

    		getFactory().paintBordersFor(c);
    		c.layout();

    		m_details.add(c);
    	}
 		
		/**
		 * create the pacing rate option group (created only once)
		 */
		protected Composite createPacingGroup(Composite parent, RateGeneratorTypeField field){
			// Later calls return the existing group, so repeated control creation does not add a
			// second pacing group.
			if( m_pacingParent != null )
				return m_pacingParent;
			
			CBRateGenerator rg = getRateGenerator();
			
			m_pacingParent = new Group(parent,SWT.SHADOW_ETCHED_IN);
			m_pacingParent.setForeground(parent.getForeground());
			m_pacingParent.setBackground(parent.getBackground());
			m_pacingParent.setText(TestEditorPlugin.getString("Label.Loop.PaceRate.Title"));//$NON-NLS-1$
			GridData gdata = GridDataUtil.createHorizontalFill(2);
			
			m_pacingParent.setLayoutData(gdata);
			GridLayout layout = new GridLayout(4,false);
			layout.marginWidth = 16;
			m_pacingParent.setLayout(layout);
			
			field.createLabel(m_pacingParent, TestEditorPlugin.getString("Label.Loop.Pace.Rate"),1);//$NON-NLS-1$

			// Rate text starts from the model's pacing rate and is narrowed to about five
			// characters.
			m_txtPaceRate = displayNumericValue(m_pacingParent, ms_RATEGENERATOR_PACERATE, rg.getPacingRate());
			LoadTestWidgetFactory.setCtrlWidth(m_txtPaceRate, 5, -1);
			
			field.createLabel(m_pacingParent, TestEditorPlugin.getString("Label.Loop.Pace.Units"),1);//$NON-NLS-1$
			
			// Units combo over ms_arrPacingPeriods, preselected from the model period. For
			// example, 60000 maps to index 2, the minutes label; a period not in the table yields
			// -1.
			m_cmbRate = displayOptionsAsCombo(m_pacingParent, "pacing.units",null,ms_arrPacingPeriods,getSelectedPacePeriodValue(rg.getPacingRatePeriod()));//$NON-NLS-1$
			
			m_lblVariance = field.createLabel(m_pacingParent, Messages.RateGeneratorLayoutProvider_VARIANCE,1);
			m_txtVariance = displayNumericValue(m_pacingParent, ms_RATEGENERATOR_VARIANCE, rg.getUniform_variance());
			LoadTestWidgetFactory.setCtrlWidth(m_txtVariance, 5, -1);
			
			// Everything starts enabled; displayLoop later disables the variance text unless the
			// distribution is uniform.
			enableComposite(m_pacingParent, true);
			
			
			getFactory().paintBordersFor(m_pacingParent);
			return m_pacingParent;
		}

    	}
    
    
    /**
     * Chooses the rate distribution. After each choice the pacing widgets are refreshed so the
     * variance input follows the new type.
     */
    class RateGeneratorDistributionField extends OptionsRadioField implements EditorUiUtil.IOptionDescription {

    	List<Composite> m_details = new ArrayList<Composite>();
    	
    	RateGeneratorDistributionField(){
    		super(RateGeneratorLayoutProvider.this);
    	}
		
    	/**
    	 * Distribution values other than 0, 1 or 2 show as constant.
    	 */
    	protected int getModelSelectedIndex() {
    		CBRateGenerator rg = getRateGenerator();
    		CBRateDistributionType type = rg.getRateDistributionType();
    		if(type.getValue() == 0) return DIST_CONSTANT;
    		if(type.getValue() == 1) return DIST_UNIFORM;
    		if(type.getValue() == 2) return DIST_NEGATIVE_EXP;
    		return DIST_CONSTANT;
    	}

    	protected Object valueSelected(int newIndex) {
    		CBRateGenerator rg = getRateGenerator();
    		switch(newIndex){
    		case DIST_CONSTANT:
    			rg.setRateDistributionType(CBRateDistributionType.CONSTANT);
    			break;
    		case DIST_UNIFORM:
    			rg.setRateDistributionType(CBRateDistributionType.UNIFORM);
    			break;
    		case DIST_NEGATIVE_EXP:
    			rg.setRateDistributionType(CBRateDistributionType.NEGATIVE_EXPONENTIAL);
    			break;
    		}
    		// Re-evaluates variance enabling right after the model change. For example, choosing
    		// uniform enables the variance text, while constant disables it and sets the hover
    		// text.
    		displayLoop(false);
    		return new Integer(newIndex);	
    	}

    	public Object getDefaultValue() {
    		return new Integer(DIST_CONSTANT);
    	}

    	public String getFieldName() {
    		return "RATE_GENERATOR_DISTRIBUTION" ;
    	}

    	/**
    	 * Exposes the inherited radio buttons publicly.
    	 */
    	public java.util.List<Button> getRadioButtons(){
    		return super.getButtons();
    	}

    	public void createControl(Group group) {
    		group.setLayout(new GridLayout(2,false));

    		String[] contents  = new String[] {
    				Messages.RateGeneratorLayoutProvider_DIST_CONSTANT,
    				Messages.RateGeneratorLayoutProvider_DIST_UNIFORM,
    				Messages.RateGeneratorLayoutProvider_DIST_NEG_EXP
    		};

    		String[] names = new String[] { "0", "1", "2" }; 

    		setOptionDescription(this);

    		int index = getModelSelectedIndex();

    		super.createControl(group, Messages.RateGeneratorLayoutProvider_DIST_TITLE, contents, names, index);
    		
    		
    		// Each radio button also reports to the provider's widgetSelected. Its widget is never
    		// m_cmbRate, so only the inherited handling applies there.
    		Iterator<Button> it = getButtons().iterator();

    		while(it.hasNext()){
    			Button b = it.next();
    			b.addSelectionListener(RateGeneratorLayoutProvider.this);
    		}
    		group.layout(true);
    	}
    	/**
    	 * @see com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField#draw(int, org.eclipse.swt.widgets.Composite, org.eclipse.swt.widgets.Button)
    	 */
    	public void draw(int index, Composite parent,final Button b) {
    		// Like the other option fields, this only adds an empty bordered composite to
    		// m_details.
    		Composite c = getFactory().createComposite(parent);
    		GridLayout layout = new GridLayout(2,false);
    		layout.marginTop = 2;
    		layout.marginBottom = 2;
    		c.setLayout(layout);
    		GridData data = GridDataUtil.createHorizontalFill();
    		data.horizontalAlignment= SWT.BEGINNING;
    		c.setLayoutData(data);

    		getFactory().paintBordersFor(c);
    		c.layout();

    		m_details.add(c);
    	}
 		
    }
    
    /**
     * Combo for the time units of a timed loop. Model units are one-based, while combo indices are
     * zero-based; model unit 2 shows the second entry, the minutes label.
     */
    class TimeUnitsField extends OptionsComboField{

    	TimeUnitsField(){
            super(RateGeneratorLayoutProvider.this,true);
            setAsCComboBox(true);
    	}

    	/**
    	 * Converts the zero-based selection to model units; with no selection, -1 becomes 0.
    	 */
    	public int getSelectedUnit(){
    		CCombo c = (CCombo)getControl();
    		return c.getSelectionIndex() + 1;
    	}

    	/**
    	 * The toggle part is inert: its state always reads false and toggling does nothing.
    	 */
    	protected boolean getToggleState() {
    		return false;
    	}

    	protected void stateToggled(boolean newState) {}

    	/**
    	 * Ignores style and cols; builds the combo from ms_arrTimeBasedUnits, preselected from the
    	 * model, and gives it an accessible name.
    	 */
    	public Control createControl(Composite parent, int style,int cols) {
    		String[] contents = RateGeneratorLayoutProvider.ms_arrTimeBasedUnits;
    		  CCombo cc = (CCombo)createControl(parent,contents,getModelSelectedIndex(),false);
    		  cc.getAccessible().addAccessibleListener(new AccessibleAdapter(){
	        	public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("Acs.Timeout.Units"); //$NON-NLS-1$
				}
              });
    		  return cc;
    	}

    	/**
    	 * Non-timed conditions select the first entry.
    	 */
    	protected int getModelSelectedIndex() {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		if(cond instanceof CBLoopConditionTimed){
    			return((CBLoopConditionTimed)cond).getTimeUnits()-1;
    		}
    		return 0;
    	}

    	/**
    	 * Writes units only into an existing timed condition. When the loop is not timed, the unit
    	 * is applied later through getSelectedUnit when the timed option is picked.
    	 */
    	protected Object valueSelected(int newIndex) {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		if(cond instanceof CBLoopConditionTimed){
    			((CBLoopConditionTimed)cond).setTimeUnits(newIndex + 1);
    		}
    		return new Integer(newIndex);
    	}

    	public void widgetDefaultSelected(SelectionEvent e) {
    	}

    	public Object getDefaultValue() {
    		return new Integer(1);
    	}

    	public String getFieldName() {
    		return "Loop.Time.Units" ;
    	}

    }

    /**
     * Integer text bound to a loop condition amount; subclasses decide which condition attribute
     * it reads and writes.
     */
    abstract class ValueField extends IntegerAttributeField {

    	public ValueField(){
    		super(RateGeneratorLayoutProvider.this,4);
    	}

    	/**
    	 * Falls back to the default of 1 when the text is not a long, so an empty or "abc" entry
    	 * stores 1.
    	 */
    	public void setTextValue(String newValue) {
    		try{
    			long lval = Long.parseLong(newValue);
    			setNumericValue(lval);
    		}
    		catch (NumberFormatException e){
    			// The cast requires getDefaultValue to keep returning a Long.
    			Long lval = (Long)getDefaultValue();
    			setNumericValue(lval.longValue());
    		}
    	}

    	/**
    	 * Reads the widget text directly rather than the model. The text must parse as an int, or
    	 * Integer.parseInt throws NumberFormatException to the caller.
    	 */
    	int getUiValue() {
    		String txt = ((StyledText)getControl()).getText();
    		return Integer.parseInt(txt);
    	}
    	
    	public Object getDefaultValue() {
    		return new Long(1);
    	}

    	/**
    	 * Accepts 1 to Integer.MAX_VALUE and stops the text from grabbing spare width. The width
    	 * is the digit count of Integer.MAX_VALUE, 10, plus 3, which gives 13 characters.
    	 */
    	public Control createControl(Composite parent, int style,int cols) {
    		Control c = super.createControl(parent, style,cols);
    		int max = Integer.MAX_VALUE;
            GridData data = (GridData)c.getLayoutData();
            data.grabExcessHorizontalSpace = false;
            setMinMax(1, max, 0);
            LoadTestWidgetFactory.setCtrlWidth(c, String.valueOf(max).length()+3, -1);
            return c;
    	}
    }
    
    /**
     * Duration of a timed loop condition.
     */
    class TimeBasedValueField extends ValueField{
        
    	
    	TimeBasedValueField(){
            super();
        }
    	
    	public String getFieldName() {
            return "_FIELD_LT.loop_time" ;
        }
    	
    	public long getNumericValue() {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		// Reports 1 when the current condition is not timed.
    		return cond instanceof CBLoopConditionTimed ? ((CBLoopConditionTimed)cond).getDuration() : 1;
    	}
    	
    	public void setNumericValue(long val) {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		// Updates only an existing timed condition; the int cast keeps the low 32 bits of the
    		// long.
    		if(cond instanceof CBLoopConditionTimed){
    			((CBLoopConditionTimed)cond).setDuration((int)val);
    		}
    	}
    	
    	public void setControl(Control control) throws IllegalArgumentException {
    	    // The accessible name is attached whenever a control is assigned.
    	    super.setControl(control);
	        control.getAccessible().addAccessibleListener(new AccessibleAdapter(){
	        	public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("TLoops.TimeBased.Acc"); //$NON-NLS-1$
				}
              });
    	}
    }

    /**
     * Iteration count of an iterative loop condition; it reports 1 and ignores writes when the
     * condition is of another type.
     */
    class IterationsBasedValueField extends ValueField{
    	IterationsBasedValueField(){
            super();
        }

    	public String getFieldName() {
            return "_FIELD_LT.loop.iterations" ;
        }
    	
    	public long getNumericValue() {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		return cond instanceof CBLoopConditionIterative ? ((CBLoopConditionIterative)cond).getIterations() : 1;
    	}
    	
    	public void setNumericValue(long val) {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		CBLoopCondition cond = loop.getLoopCondition();
    		if(cond instanceof CBLoopConditionIterative){
    			((CBLoopConditionIterative)cond).setIterations((int)val);
    		}
    	}
    	
        public void setControl(Control control) throws IllegalArgumentException {
            super.setControl(control);
            control.getAccessible().addAccessibleListener(new AccessibleAdapter(){
            	public void getName(AccessibleEvent e) {
            		e.result = TestEditorPlugin.getString("TLoops.IterBased.Acc"); //$NON-NLS-1$
            	}
            });
        }	
    }

    /**
     * Checkbox bound to the rate generator's finish-iteration-before-stop flag, false by default.
     */
    class RateGeneratorPolicyValueField extends BooleanAttributeField{
    	public RateGeneratorPolicyValueField(ExtLayoutProvider provider) {
    		super(provider);
    	}
    	public String getFieldName() {
    		return "Loop.AllowFinish";
    	}

    	public Object getDefaultValue() {
    		return Boolean.FALSE;
    	}
    	
    	public boolean getBooleanValue() {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		return loop.isFinishLoopIterationBeforeStop();        	
    	}

    	public void setBooleanValue(boolean value) {
    		CBRateGenerator loop = RateGeneratorLayoutProvider.this.getRateGenerator();
    		loop.setFinishLoopIterationBeforeStop(value);
    	}

    	public void createControl(Composite parent, int columns) {
    		// The given parent is ignored and null is passed, the same convention layoutControls
    		// uses for the name field.
    		super.createControl(null, TestEditorPlugin.getString("Loop.StopPolicy.Uninterruptible"),columns);
    		getControl().setToolTipText(TestEditorPlugin.getString("Loop.StopPolicy.Uninterruptible.Tooltip"));
    	}
    }
    

    /**
     * Null until createPacingGroup first runs, after which it guards against rebuilding.
     */
    private Group m_pacingParent = null;
    /**
     * Combo labels parallel to ms_arrPacingPeriodValues; index i labels the period at index i.
     */
    public static final String[] ms_arrPacingPeriods = { 
		TestEditorPlugin.getString("Units.Mls.Single")  ,		//$NON-NLS-1$
		TestEditorPlugin.getString("Units.Sec.Single")  ,		//$NON-NLS-1$
		TestEditorPlugin.getString("Units.Min.Single")  ,		//$NON-NLS-1$
		TestEditorPlugin.getString("Units.Hrs.Single")  	 	//$NON-NLS-1$
	};
    
    /**
     * Time-based unit labels; entry i corresponds to model unit i+1.
     */
    public static final String[] ms_arrTimeBasedUnits = {
        TestEditorPlugin.getString("Units.Sec.Plural") , //$NON-NLS-1$
        TestEditorPlugin.getString("Units.Min.Plural") , //$NON-NLS-1$
        TestEditorPlugin.getString("Units.Hrs.Plural") , //$NON-NLS-1$
        TestEditorPlugin.getString("Units.Day.Plural")   //$NON-NLS-1$
    };
    
    /**
     * Pacing periods in milliseconds for one millisecond, second, minute and hour.
     */
    public static final long[] ms_arrPacingPeriodValues = {1,1000,60000,3600000};

    public boolean layoutControls(CBActionElement selectedElement)
    {
        // Controls are built only once; later calls return immediately.
        if (isInitialized())
        {
            return true;
        }

        // Every field object is created before any control so that cross-references, such as the
        // pacing group built by the type field, find their owners.
        m_fldRategenName = new RateGeneratorName();
        
        m_fldLoopType = new LoopTypeField();
        
        m_allowIterationFinish = new RateGeneratorPolicyValueField(this);
        
        m_fldRategenType = new RateGeneratorTypeField();
        
        m_fldDistribution = new RateGeneratorDistributionField();
        
        try
        {
        	// Two columns: label and control for the name, with each group spanning both.
        	setLayout(getDetails(),2);
            m_fldRategenName.createLabel(null, Messages.Label_RateGenerator_Name, 1);
            m_fldRategenName.createControl(null, SWT.SINGLE, 1);
            
            Group group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
            group.setLayoutData(GridDataUtil.createHorizontalFill(2));
            group.setBackground(getDetails().getBackground());
            
            m_fldLoopType.createControl(group);
            
            // The checkbox is created between the loop-type group and the type group, which fixes
            // its place in the grid.
            m_allowIterationFinish.createControl(null, 2);
            
            group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
            group.setLayoutData(GridDataUtil.createHorizontalFill(2));
            group.setBackground(getDetails().getBackground());
            
            // Also creates the pacing group after this group.
            m_fldRategenType.createControl(group);
            
            group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
            group.setLayoutData(GridDataUtil.createHorizontalFill(2));
            group.setBackground(getDetails().getBackground());
            
            m_fldDistribution.createControl(group);

            return super.layoutControls(selectedElement);
        }
        catch(Exception e)
        {
        	// A failure is printed and true is still returned, leaving whatever controls were
        	// built.
        	e.printStackTrace();
        }
        return true;
    }

    public boolean refreshControls(CBActionElement selectedElement)
    {
        try
        {
            // Pacing widgets are refreshed before the inherited refresh of the field controls.
            displayLoop(false);
            
            return super.refreshControls(selectedElement);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * With isNew true nothing is refreshed. Otherwise the rate and unit widgets are reloaded from
     * the model, and the variance label and text are enabled only for the uniform distribution.
     */
    private boolean displayLoop(boolean isNew)
    {
        getFactory();
        CBRateGenerator loop = getRateGenerator();

        if ( !isNew ) {
            // init pace period
            displayNumericValue  (null, ms_RATEGENERATOR_PACERATE, loop.getPacingRate());
            displayOptionsAsCombo(null, "pacing.units", null, null, getSelectedPacePeriodValue(loop.getPacingRatePeriod()));//$NON-NLS-1$
			boolean bEnable = loop.getRateDistributionType().equals(CBRateDistributionType.UNIFORM);
			EditorUiUtil.disableControl(m_txtVariance, bEnable);
			m_lblVariance.setEnabled(bEnable);
			// Empty hover when variance applies; otherwise the hover on the parent explains the
			// disabled state.
			m_txtVariance.getParent().setToolTipText(bEnable?"":Messages.RateGeneratorLayoutProvider_VARIANCE_HOVER);
		}
        return true;
    }
    /**
     * @param value pacing period in milliseconds
     * @return index of the period in ms_arrPacingPeriodValues, or -1 if not found
     */
    public static int getSelectedPacePeriodValue(long value){
    	for(int i =0;i<ms_arrPacingPeriodValues.length;i++){
    		if (value == ms_arrPacingPeriodValues[i] )
    			return i;
    	}
    	return -1;
    }
    
    public void widgetSelected(SelectionEvent e)
    {
    	CBRateGenerator loop = getRateGenerator();
    	// The combo index maps straight to milliseconds; index 3 stores 3600000.
    	if (e.widget == m_cmbRate) {
    		int selected = m_cmbRate.getSelectionIndex();
    		loop.setPacingRatePeriod(ms_arrPacingPeriodValues[selected]);
    	}
        super.widgetSelected(e);
    }
    
    /**
     * Parses on every keystroke, and unparsable text stores 0, so "12a" or an empty field sets the
     * rate or variance to 0.
     */
    public void modifyText(ModifyEvent e)
    {
    	CBRateGenerator loop = getRateGenerator();
    	if (e.widget instanceof StyledText) {
	    	if (e.widget == m_txtPaceRate) {
	    		long n = 0;
	    		try{
	    			n = Long.parseLong(m_txtPaceRate.getText());
	    		}catch(NumberFormatException e1){}
	    		loop.setPacingRate(n);
	    	}
	    	if (e.widget == m_txtVariance) {
	    		long n = 0;
	    		try{
	    			n = Long.parseLong(m_txtVariance.getText());
	    		}catch(NumberFormatException e1){}
	    		loop.setUniform_variance(n);
	    	}
    	}
        super.modifyText(e);
    }
    
    /**
     * The selection must be a CBRateGenerator; the cast throws for any other type.
     */
    CBRateGenerator getRateGenerator(){
        return(CBRateGenerator)getSelection();
    }
    
    public void objectChanged(Object context)
    {
        CBRateGenerator loop = getRateGenerator();
        // Passes the loop condition to the label provider so the element's label follows condition
        // changes.
        RateGeneratorLabelProvider lp = (RateGeneratorLabelProvider)getTestEditor().getProviders(loop).getLabelProvider();
        lp.setConditionName(loop.getLoopCondition());
        super.objectChanged(context);
        // The name text is reloaded from the model only when some other field caused the change.
        if ( context != m_fldRategenName) 
            m_fldRategenName.modelElementChanged(false);
    }
    

    

    /**
     * Makes the loop's condition match the requested type and returns it. A condition of the right
     * type is reused; otherwise a new one from LoopFactory replaces the old one. Any type other
     * than iterative or timed means infinite, and amount and units are ignored. For example, a
     * timed loop asked for Iterative with amount 5 gets a new iterative condition of 5 iterations.
     */
    public static CBLoopCondition setCondition(CBRateGenerator loop,Class type, int amount, int units){
        CBLoopCondition cond = loop.getLoopCondition();
        if(type.equals(CBLoopConditionIterative.class)){
            if(!(cond instanceof CBLoopConditionIterative)){
                cond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
                loop.setLoopCondition(cond);
            }
            ((CBLoopConditionIterative)cond).setIterations(amount);
        }else if(type.equals(CBLoopConditionTimed.class)){
            if(!(cond instanceof CBLoopConditionTimed)){
                cond = LoopFactory.eINSTANCE.createCBLoopConditionTimed();
                loop.setLoopCondition(cond);
            }
            ((CBLoopConditionTimed)cond).setDuration(amount);
            ((CBLoopConditionTimed)cond).setTimeUnits(units);
        }else{
            if(!(cond instanceof CBLoopConditionInfinite)){
                cond = LoopFactory.eINSTANCE.createCBLoopConditionInfinite();
                loop.setLoopCondition(cond);
            }
        }
        return cond;
    }

}
