/*
 * Builds the editor detail panel for a loop element: a name field, a radio group choosing how the
 * loop ends (by iteration count, by time span, never, or by a data source), and an optional pacing
 * group with rate, period unit, random distribution and initial delay. The inner field classes
 * read and write the selected CBLoop directly through getLoop(). The radio field swaps the loop's
 * condition through setCondition, which keeps replaced conditions in a per-loop temp map so that
 * switching back restores their earlier values. layoutControls builds the widgets once, creating
 * the pacing group as a side effect of the enable-pacing checkbox. refreshControls re-syncs the
 * data-source link and checkboxes for the current selection. objectChanged hands the current
 * condition to the loop's label provider before forwarding the change.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.providers.LoopLabelProvider;
import com.ibm.rational.common.test.editor.framework.search.ICommonSearchFieldNames;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class LTLoopLayoutProvider extends ExtLayoutProvider  implements ICommonSearchFieldNames{
	/**
	 * Temp-attribute key on the loop under which setCondition keeps its map from condition type
	 * name to the last condition of that type.
	 */
	private static final String COND_BACKUP = "BACKUP";
	public final static String ms_LOOP_NAME = "Label.Loop.Name"; //$NON-NLS-1$	
	private static final String ms_LOOP_PACERATE = "Label.Loop.Pace.Rate"; //$NON-NLS-1$
	private static final String ms_LOOP_UNITS = "Label.Loop.Pace.Units"; //$NON-NLS-1$

	/**
	 * Radio indices for the loop-type options; they must stay in step with the label and name
	 * arrays in LoopTypeField.createControl and with the switch in draw, because m_details is
	 * indexed by these same numbers.
	 */
	private static final int TYPE_ITERATIONS = 0;
	private static final int TYPE_TIMED = 1;
	private static final int TYPE_INFINITE = 2;
	private static final int TYPE_DATASOURCE = 3;
	
	/**
	 * Set by createDataSourceDetails; refreshControls and applyLinkValue dereference it, so the
	 * data-source details must have been drawn before either runs.
	 */
	private ImageHyperlink m_lnkDs;
	private Button m_btnMore;	
	private Button m_btnRandomDistribution;
	private Button m_btnInitialDelay;
	
	LoopName m_fldLoopName;	
	PacingRateField m_fldPacingRate;
	private LoopTypeField m_fldLoopType;
	private EnablePacingField m_fldEnablePacing;
	private TimeBasedValueField m_fldTimeBasedValue;
	private IterationsBasedValueField m_fldIterationsbasedValue;
	private TimeUnitsField m_fldTimeUnits;
	private PacingTimeUnitsField m_fldPacingTimeUnits;
	
	
	
	/**
	 * Filters the data-source selection dialog: variables are hidden, the loop currently being
	 * edited is hidden, and every other element is kept.
	 */
	class SelectNewDsFilter extends ViewerFilter {

		public SelectNewDsFilter() {
		}

		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof CBVar) {
				return false;
			}
			if (!(element instanceof CBLoop)) {
				return true;
			}
			if(sameVar(element)) {
				return false;
			}
			return true;
		}
		
		/**
		 * Compares against the editor selection, which is the loop shown in this panel.
		 */
		private boolean sameVar(Object element) {
			return element.equals(getSelection());
		}
	}
	
	/**
	 * Binds the loop's name to a single styled-text control that fills the row horizontally.
	 */
	class LoopName extends TextAttributeField
	{
		public LoopName() {
			super(LTLoopLayoutProvider.this);		
		}
	
		@Override
		public String getTextValue() {
			CBLoop loop = getLoop();
			return loop.getName();
		}

		@Override
		public void setTextValue(String string) {
			CBLoop loop = getLoop();
			loop.setName(string);
		}

		public String getFieldName() {
			return ms_LOOP_NAME;
		}

		@Override
		public Control createControl(Composite parent, int style, int cols) {
			StyledText stext = (StyledText) super.createControl(parent, style, cols);
			stext.setLayoutData(GridDataUtil.createHorizontalFill());
			return stext;
		}
		
		public String getAttributeLabel() {
			return TestEditorPlugin.getString("Dsc.Loop");
		}
	}

	/**
	 * Checkbox that switches pacing on or off and keeps the pacing group's enabled state matching
	 * the model flag.
	 */
	class EnablePacingField extends BooleanAttributeField {
		public EnablePacingField() {
			super(LTLoopLayoutProvider.this);
		}

		public boolean getBooleanValue() {
			CBLoop loop = getLoop();
			return loop.isEnablePacing();
		}

		public void setBooleanValue(boolean value) {
			boolean enabled = value;
			// The group is enabled before focus is requested, since a disabled rate field could
			// not take the focus.
			enableComposite(m_pacingParent, enabled);
			if (enabled) {
				m_fldPacingRate.setFocus();
			}
			CBLoop loop = getLoop();
			loop.setEnablePacing(enabled);
		}
		/**
		 * Runs on model changes such as undo, so the pacing group follows the model flag even when
		 * the checkbox was not clicked.
		 */
		@Override
		public void modelElementChanged(boolean internalChange) {
			super.modelElementChanged(internalChange);
			CBLoop loop = getLoop();
			boolean enabled = loop.isEnablePacing();
			enableComposite(m_pacingParent, enabled);
		}
		
		
		public Object getDefaultValue() {
			return new Boolean(false);
		}
		
		/**
		 * The pacing group is built straight after the checkbox, so it lands below it in the
		 * details grid; createPacingGroup returns early if the group already exists.
		 */
		@Override
		public Control createControl(Composite parent, String label, int cols) {
			Control c = super.createControl(parent, label, cols);
			createPacingGroup();
			return c;
		}
		
		public String getFieldName() {
			return "enable.pacing"; //$NON-NLS-1$
		}

	};
	
	/**
	 * Radio field choosing the loop condition type; it also draws the per-option detail composites
	 * and handles clicks on the data-source hyperlink.
	 */
	class LoopTypeField extends OptionsRadioField implements EditorUiUtil.IOptionDescription, IHyperlinkListener {
		/**
		 * One details composite per option, appended by draw; the position in the list is the
		 * option index used by enableDetails.
		 */
		List<Composite> m_details;

		LoopTypeField() {
			super(LTLoopLayoutProvider.this);
			m_details = new ArrayList<Composite>();
		}
	
		public void modelElementChanged(boolean internalChange) {
			super.modelElementChanged(internalChange);
			enableDetails(getModelSelectedIndex());
		}

		/**
		 * Maps the condition class to a radio index; a condition of any other class, or none,
		 * shows the iterations option.
		 */
		@Override
		protected int getModelSelectedIndex() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if(cond instanceof CBLoopConditionTimed) {
				return TYPE_TIMED;
			} else if(cond instanceof CBLoopConditionIterative) {
				return TYPE_ITERATIONS;
			} else if(cond instanceof CBLoopConditionInfinite) {
				return TYPE_INFINITE;
			} else if(cond instanceof CBLoopConditionDataSource) {
				return TYPE_DATASOURCE;
			}
			return TYPE_ITERATIONS;
		}
		
		/**
		 * Flips each time the data-source option is chosen; the selection dialog opens only on the
		 * calls where it is true.
		 */
		boolean called = true;
		@Override
		protected Object valueSelected(int newIndex) {
			enableDetails(newIndex);
			
			CBLoop loop = getLoop();
			switch(newIndex) {
			case TYPE_ITERATIONS:
				setCondition(loop, CBLoopConditionIterative.class, m_fldIterationsbasedValue.getUiValue(), 0);
				m_fldIterationsbasedValue.modelElementChanged(false);
				m_fldIterationsbasedValue.setFocus();
				break;
			case TYPE_INFINITE:
				setCondition(loop, CBLoopConditionInfinite.class, -1, -1);
				break;
			case TYPE_TIMED:
				setCondition(loop, CBLoopConditionTimed.class, m_fldTimeBasedValue.getUiValue(), m_fldTimeUnits.getSelectedUnit());
				m_fldTimeBasedValue.modelElementChanged(false);
				m_fldTimeBasedValue.setFocus();
				break;
			case TYPE_DATASOURCE:
				setCondition(loop, CBLoopConditionDataSource.class, -1, -1);
				if(called) {
					onMoreDatasourcesSelected();
					called = false;
				} else {
					called = true;
				}
				break;
			}
			return new Integer(newIndex);
		}
		
		
		/**
		 * Opens a blocking, single-select dialog limited to two data-source categories and
		 * filtered by SelectNewDsFilter. On OK it takes the first DataSource in the result that
		 * differs from the one already in the loop's initial value, stores it, refreshes the panel
		 * and fires a change, then stops. Cancel, or a result with no new DataSource, leaves the
		 * model untouched.
		 */
		protected void onMoreDatasourcesSelected() {
			DatasourceSelectionDialog d = new DatasourceSelectionDialog(Display.getCurrent().getActiveShell(), 
					(CBActionElement) getSelection(), getTestEditor(), true);
			d.setSupportedDataSourcesTypes(new String[] {"Datapool.Category.ID", "TestVars.Category.ID"}); //$NON-NLS-1$ //$NON-NLS-2$
			d.setDataSourceDimensions(6);
			getLoop().getLoopCondition();
			d.getFilters().add(new SelectNewDsFilter());
			d.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds")); //$NON-NLS-1$
			d.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1")); //$NON-NLS-1$
			d.setBlockOnOpen(true);
			d.setSingleSelect(true);
			if(d.open() != Dialog.OK) {
				return;
			}
			Object [] selectedDSs = d.getResult();
			for(int i = 0; i < selectedDSs.length; i++){
				if(!(selectedDSs[i] instanceof DataSource))
					continue;
				DataSource ds = (DataSource)selectedDSs[i];
				CBLoopCondition val = getVar().getInitialValue();
				if((val!=null) && (val instanceof CBLoopConditionDataSource)){
					CBLoopConditionDataSource lv = (CBLoopConditionDataSource) val;
					if((lv.getDataSource()!=null) && (lv.getDataSource().equals(ds)))
						continue;
				}
				//set data source as Loop condition
				onDataSourceChanged(ds);
				LTLoopLayoutProvider.this.refreshControls((CBActionElement)getSelection());
				LTLoopLayoutProvider.this.objectChanged(null);
				return;
			}	
		}		
		
		/**
		 * Makes the loop's initial value a data-source condition holding ds. An initial value of
		 * another kind is replaced by a new data-source condition. With no initial value, the
		 * current loop condition is used; on the path through valueSelected, setCondition has
		 * already installed a data-source condition, so the cast below holds there. The change is
		 * announced with the condition as context.
		 */
		protected void onDataSourceChanged(Object ds){
			CBLoop tmp = getVar();
			CBLoopCondition value = tmp.getInitialValue();
			if (value != null) {
				if (value instanceof CBLoopConditionDataSource) {
					((CBLoopConditionDataSource) value).getDataSource();			
				}			
				// if the condition was not of type datasource, create a datasource condition
				if (!(value instanceof CBLoopConditionDataSource)) {
					value = LoopFactory.eINSTANCE.createCBLoopConditionDataSource();			
					tmp.setInitialValue(value);				
				}			
			} else {
				CBLoopCondition cond = getLoop().getLoopCondition();
				value = cond;					
				tmp.setInitialValue(value);
			}
			CBLoopConditionDataSource lv = (CBLoopConditionDataSource) value;
			lv.setDataSource((DataSource)ds);			
			LTLoopLayoutProvider.this.objectChanged(value);			
		}

		/**
		 * Exactly the composite at newIndex is enabled and visible; an index outside the list,
		 * such as -1, hides them all.
		 */
		private void enableDetails(int newIndex) {
			for(int i = 0; i < m_details.size(); i++) {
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

		/**
		 * The names array gives the option identifiers, "0" to "3", in the same order as the
		 * labels. The starting index is read from the model, and the matching details composite is
		 * revealed before the group is laid out.
		 */
		public void createControl(Group group) {
			group.setLayout(new GridLayout(2, false));
			String[] contents = new String[] {TestEditorPlugin.getString("TLoops.IterBased"), 
					TestEditorPlugin.getString("TLoops.TimeBased"), TestEditorPlugin.getString("TLoops.Infinite"),
					TestEditorPlugin.getString("TLoops.Datasource")
			}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String[] names = new String[] { "0", "1", "2", "3"};  //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ //$NON-NLS-4$
			setOptionDescription(this);
			int index = getModelSelectedIndex();
			super.createControl(group, TestEditorPlugin.getString("TLoops.Group.Name"), contents, names, index); //$NON-NLS-1$			
			enableDetails(index);
			group.layout(true);
		}

		/**
		 * Builds the details composite for one option with zero margins so it lines up with its
		 * radio row, and appends it to m_details. The list position therefore matches the option
		 * index only when options are drawn in index order.
		 */
		public void draw(int index, Composite parent, Button b) {
			Composite c = getFactory().createComposite(parent);
			GridData data = GridDataUtil.createHorizontalFill();
			c.setLayoutData(data);
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;			
			c.setLayout(layout);
			c.setLayoutData(data);
			switch(index) {
			case TYPE_ITERATIONS:
				createIterationsDetails(c, b);
				break;
			case TYPE_TIMED:
				createTimedDetails(c, b);
				break;
			case TYPE_INFINITE:
				createInifiniteDetails(c, b);
				break;
			case TYPE_DATASOURCE:
				createDataSourceDetails(c, b);
				break;				
			}
			getFactory().paintBordersFor(c);
			c.layout();
			m_details.add(c);
		}

		/**
		 * The hyperlink text is re-applied on every resize, because applyLinkValue shortens the
		 * label to the link's current width. The button reopens the data-source selection dialog.
		 */
		private void createDataSourceDetails(Composite c, Button b) {
			m_lnkDs = getFactory().createOptionalHyperlink(c, "", null, null, this,  //$NON-NLS-1$
					  16793600);
			m_lnkDs.setLayoutData(GridDataUtil.createHorizontalFill());
			m_lnkDs.addControlListener(new ControlAdapter() {
					public void controlResized(ControlEvent e) {
						applyLinkValue(getVar().getInitialValue());
					}		
			});
			String btnLabel = LoadTestEditorPlugin.getResourceString("Btn.Select.Ds"); //$NON-NLS-1$
			m_btnMore = getFactory().createButton(c, btnLabel,  SWT.FLAT | SWT.PUSH);
			m_btnMore.addSelectionListener(new SelectionAdapter() {				
					public void widgetSelected(SelectionEvent e) {
						onMoreDatasourcesSelected();						
					}				
			});	
		}

		/**
		 * The infinite option has no settings; its composite holds only an empty label.
		 */
		private void createInifiniteDetails(Composite c, Button b) {
			c.setLayoutData(new GridData());
			new Label(c, SWT.NONE);
		}

		/**
		 * Duration text and unit combo share the two-column details composite.
		 */
		private void createTimedDetails(Composite c, Button b) {
			m_fldTimeBasedValue = new TimeBasedValueField();
			m_fldTimeUnits = new TimeUnitsField();
			m_fldTimeBasedValue.createControl(c, SWT.FLAT, 1);
			m_fldTimeUnits.createControl(c, SWT.NONE, 1);
		}

		/**
		 * The iteration count text is followed by a plural label in the second column.
		 */
		private void createIterationsDetails(Composite c, Button b) {
			m_fldIterationsbasedValue = new IterationsBasedValueField();
			m_fldIterationsbasedValue.createControl(c, SWT.FLAT, 1);
			m_fldIterationsbasedValue.createLabel(c, TestEditorPlugin.getString("TLoop.Iterations.Plural"), 1); //$NON-NLS-1$ 
		}

		/**
		 * Navigates the editor to the data source held in the loop's initial value. The cast
		 * assumes that value is a data-source condition, which is the only case in which
		 * applyLinkValue shows the link.
		 */
		public void linkActivated(HyperlinkEvent event) {
			if(event.widget.equals(m_lnkDs)) {
				getTestEditor().displayObject(TargetDescriptorFactory.create(
						((CBLoopConditionDataSource)getVar().getInitialValue()).getDataSource(),
						(LoadTestEditor) getTestEditor()));
			}			
		}
		public void linkEntered(HyperlinkEvent e) {				
		}
		public void linkExited(HyperlinkEvent e) {				
		}
	}
	
	/**
	 * Same object as getLoop(); the data-source code reads the loop's initial value through this
	 * accessor.
	 */
	protected CBLoop getVar() {
		return (CBLoop) getSelection();
	}
	
	/**
	 * Combo for the unit of a timed loop. Combo index 0 to 3 maps to model unit codes 1 to 4, so
	 * picking the second entry stores 2.
	 */
	class TimeUnitsField extends OptionsComboField {
		TimeUnitsField() {
			super(LTLoopLayoutProvider.this, true);
			setAsCComboBox(true);
		}

		/**
		 * Reads the widget directly with the same +1 mapping; valueSelected in the type field uses
		 * it when a new timed condition is created.
		 */
		public int getSelectedUnit() {
			CCombo c = (CCombo) getControl();
			return c.getSelectionIndex()+1;
		}

		protected boolean getToggleState() {
			return false;
		}
	
		protected void stateToggled(boolean newState) {
		}

		public Control createControl(Composite parent, int style, int cols) {
			String[] contents = ms_arrTimeBasedUnits;
			CCombo combo = (CCombo) createControl(parent, contents, getModelSelectedIndex(), false);
			combo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("Acs.Timeout.Units"); //$NON-NLS-1$
				}			
			});
			return combo;
		}

		// returns the UI selected index based on the model:
		protected int getModelSelectedIndex() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if(cond instanceof CBLoopConditionTimed) {
				return ((CBLoopConditionTimed) cond).getTimeUnits() - 1;
			}
			return 0;
		}

		// returns the model value
		protected Object valueSelected(int newIndex) {
			CBLoop loop = getLoop();
			final CBLoopCondition cond = loop.getLoopCondition();
			if(cond instanceof CBLoopConditionTimed) {
				((CBLoopConditionTimed) cond).setTimeUnits(newIndex + 1);
			}
			return new Integer(newIndex);
		}
		public void widgetDefaultSelected(SelectionEvent event) {			
		}
		public Object getDefaultValue() {
			return new Integer(1);
		}
		public String getFieldName() {
			return "Loop.Time.Units"; //$NON-NLS-1$
		}		
	}
	
	/**
	 * Combo for the pacing period. The selected index is mapped through ms_arrPacingPeriodValues,
	 * so index 2 stores 60000 as the loop's pacing-rate period.
	 */
	class PacingTimeUnitsField extends OptionsComboField {
		PacingTimeUnitsField() {
			super(LTLoopLayoutProvider.this, true);
			setAsCComboBox(true);
		}

		public int getSelectedUnit() {
			CCombo c = (CCombo) getControl();
			return c.getSelectionIndex()+1;
		}

		protected boolean getToggleState() {
			return false;
		}
	
		protected void stateToggled(boolean newState) {
		}

		public Control createControl(Composite parent, int style, int cols) {
			String[] contents = ms_arrPacingPeriods;
			CCombo combo = (CCombo) createControl(parent, contents, getModelSelectedIndex(), false);
			combo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("Acs.Timeout.Units"); //$NON-NLS-1$
				}			
			});
			return combo;
		}

		// returns the UI selected index based on the model:
		protected int getModelSelectedIndex() {
			return getSelectedPacePeriodValue(getLoop().getPacingRatePeriod());
		}

		// returns the model value
		protected Object valueSelected(int newIndex) {
			getLoop().setPacingRatePeriod(ms_arrPacingPeriodValues[newIndex]);
			return new Integer(newIndex);
		}
		public void widgetDefaultSelected(SelectionEvent event) {			
		}
		public Object getDefaultValue() {
			return new Integer(1);
		}
		public String getFieldName() {
			return ms_LOOP_UNITS;
		}
		
		public void createLabel(Group _pacingParent) {
			createLabel(_pacingParent, TestEditorPlugin.getString(ms_LOOP_UNITS), 1);
		}
	}
	
	/**
	 * Base for the numeric text fields: field substitution is on, harvesting and removal of field
	 * references are off, and only whole-text data correlation is allowed. Subclasses decide where
	 * the number is stored.
	 */
	abstract class ValueField extends DataCorrelatingTextAttrField {
		public ValueField() {
			super(LTLoopLayoutProvider.this, 1, Integer.MAX_VALUE);
			setRemoveFieldReferenceEnabled(false);
			setSubstitutionEnabled(true);
			setHarvestEnabled(false, false);
			setWholeText1DcOnly(true);
		}
		@Override
		public void setTextValue(String newValue) {
			try {
				long lval = Long.parseLong(newValue);
				setNumericValue(lval);
			} catch(NumberFormatException e) {
				Long lval = (Long) getDefaultValue();
				setNumericValue(lval.longValue());
			}
		}

		
		abstract void setNumericValue(long lval);
		
		/**
		 * Parses the widget text as an int, so non-numeric text or a value beyond int range throws
		 * NumberFormatException to the caller.
		 */
		int getUiValue() {
			String txt = ((StyledText)getControl()).getText();
			return Integer.parseInt(txt);			
		}
		
		public Object getDefaultValue() {
			return new Long(1);
		}		
		
		/**
		 * The field no longer stretches; its width fits the ten digits of Integer.MAX_VALUE plus
		 * three characters, 13 in all.
		 */
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			Control c = super.createControl(parent, style, cols);
			GridData data = (GridData) c.getLayoutData();
			data.grabExcessHorizontalSpace = false;
			LoadTestWidgetFactory.setCtrlWidth(c, String.valueOf(Integer.MAX_VALUE).length() + 3, -1);
			return c;
		}
	}
	
	/**
	 * Pacing rate text; the number goes straight into the loop, and the loop is the host for data
	 * correlation.
	 */
	class PacingRateField extends ValueField { 
		
		PacingRateField() {
		}		
		
		void setNumericValue(long _lval) {
			getLoop().setPacingRate(_lval);
		}
		protected CBActionElement getRelatedHostElement() {
			return getLoop();
		}
		public String getTextValue() {
			return String.valueOf(getLoop().getPacingRate()) ;
		}
		public String getFieldName() {
			return "_FIELD_LT.loop.pacing_rate"; //$NON-NLS-1$
		}
		public String getAttributeName() {
			return "pacing_rate"; //$NON-NLS-1$
		}		
		
		public void createLabel(Composite _pacingParent) {
			createLabel(_pacingParent, TestEditorPlugin.getString(ms_LOOP_PACERATE), 1);
		}	
	}
	
	/**
	 * Duration of a timed loop. When the condition is not timed, reads give 1 and writes are
	 * dropped. The long is narrowed to int on write.
	 */
	class TimeBasedValueField extends ValueField { 
		
		TimeBasedValueField() {
		}

		public String getFieldName() {
			return "_FIELD_LT.loop_time"; //$NON-NLS-1$
		}
		public String getAttributeName() {
			return "loop_time"; //$NON-NLS-1$
		}
		public long getNumericValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			return (cond instanceof CBLoopConditionTimed ) ? 
					((CBLoopConditionTimed)cond).getDuration() : 1;
		}		
		public void setNumericValue(long val) {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if(cond instanceof CBLoopConditionTimed ) {
				((CBLoopConditionTimed)cond).setDuration((int)val);
			}
		}

		@Override
		public void setControl(Control control) throws IllegalArgumentException {
			super.setControl(control);
			control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("TLoops.TimeBased.Acc"); //$NON-NLS-1$
				}			
			});
		}

		@Override
		protected CBActionElement getRelatedHostElement() {
			return getHostElement();
		}				

		@Override
		public String getTextValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			int duration = 1;
			if(cond instanceof CBLoopConditionTimed) {
				duration = ((CBLoopConditionTimed)cond).getDuration();
			} 
			return String.valueOf(duration);
		}

		/**
		 * The condition, not the loop, is the host element, so data-correlation references attach
		 * to the current condition.
		 */
		@Override
		public CBActionElement getHostElement() {
			return getLoop().getLoopCondition();
		}
	}
	/**
	 * Iteration count of an iterative loop, with the same rules as the duration field: reads give
	 * 1 and writes are dropped for other condition types, and writes narrow to int.
	 */
	class IterationsBasedValueField extends ValueField { 
		
		IterationsBasedValueField() {
		}

		public String getFieldName() {
			return "_FIELD_LT.loop.iterations"; //$NON-NLS-1$
		}
		public String getAttributeName() {
			return "iterations"; //$NON-NLS-1$
		}
		
		public long getNumericValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			return (cond instanceof CBLoopConditionIterative ) ? 
					((CBLoopConditionIterative)cond).getIterations() : 1;
		}		
		public void setNumericValue(long val) {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			if(cond instanceof CBLoopConditionIterative ) {
				((CBLoopConditionIterative)cond).setIterations((int)val);
			}
		}

		@Override
		public void setControl(Control control) throws IllegalArgumentException {
			super.setControl(control);
			control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = TestEditorPlugin.getString("TLoops.IterBased.Acc"); //$NON-NLS-1$
				}			
			});
		}

		@Override
		protected CBActionElement getRelatedHostElement() {
			return getHostElement();
		}				

		@Override
		public String getTextValue() {
			CBLoop loop = getLoop();
			CBLoopCondition cond = loop.getLoopCondition();
			int iters = 1;
			if(cond instanceof CBLoopConditionIterative) {
				iters = ((CBLoopConditionIterative)cond).getIterations();
			} 
			return String.valueOf(iters);
		}

		@Override
		public CBActionElement getHostElement() {
			return getLoop().getLoopCondition();
		}
	}	
	
	/**
	 * Pacing group; null until createPacingGroup builds it, after which the enable-pacing checkbox
	 * enables and disables it.
	 */
	private Group m_pacingParent = null;
	
	/**
	 * Labels for the pacing period combo; position i pairs with ms_arrPacingPeriodValues[i], so
	 * both arrays must keep the same length and order.
	 */
	public static final String[] ms_arrPacingPeriods = { 
		TestEditorPlugin.getString("Units.Mls.Single"), TestEditorPlugin.getString("Units.Sec.Single"), //$NON-NLS-1$ //$NON-NLS-2$
		TestEditorPlugin.getString("Units.Min.Single"), TestEditorPlugin.getString("Units.Hrs.Single"), //$NON-NLS-1$ //$NON-NLS-2$	
	};	
	
	/**
	 * Order fixes the model unit codes: the entry at index i is stored as unit i + 1.
	 */
	public static final String [] ms_arrTimeBasedUnits = {
		TestEditorPlugin.getString("Units.Sec.Plural"), TestEditorPlugin.getString("Units.Min.Plural"), //$NON-NLS-1$ //$NON-NLS-2$
		TestEditorPlugin.getString("Units.Hrs.Plural"), TestEditorPlugin.getString("Units.Day.Plural") //$NON-NLS-1$ //$NON-NLS-2$
	};
	
	/**
	 * Stored pacing periods, matched position-for-position with the labels above and searched by
	 * getSelectedPacePeriodValue.
	 */
	public static final long[] ms_arrPacingPeriodValues = { 
		1, 1000, 60000, 3600000
	};

	/**
	 * Builds the controls once per provider; later calls return at once. The pacing fields are
	 * created before the checkbox because building the checkbox builds the pacing group, which
	 * uses them. The two-column grid holds the name label and text, a full-width loop-type group,
	 * then the pacing checkbox across both columns. Any failure is logged and reported as success.
	 */
	@Override
	public boolean layoutControls(CBActionElement selectedElement)
	{
		if (isInitialized())
			return true;

		m_fldLoopName = new LoopName();
		m_fldLoopType = new LoopTypeField();
		m_fldEnablePacing = new EnablePacingField();
		m_fldPacingTimeUnits = new PacingTimeUnitsField();
		m_fldPacingRate = new PacingRateField();
				
		try {			
			setLayout(getDetails(), 2);			
			m_fldLoopName.createLabel(null, TestEditorPlugin.getString(ms_LOOP_NAME), 1);	
			m_fldLoopName.createControl(null, SWT.SINGLE, 1);
			Group group = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
			group.setLayoutData(GridDataUtil.createHorizontalFill(2));
			group.setBackground(getDetails().getBackground());
			m_fldLoopType.createControl(group);
			m_fldEnablePacing.createControl(null, TestEditorPlugin.getString("Label.Loop.Enable.PaceControl"), 2); //$NON-NLS-1$
			displayLoop(true);
			return super.layoutControls(selectedElement);
		} catch (Exception e) {
			LoadTestEditorPlugin.getInstance().logError(e);
			return true;
		}
	}
	
	/**
	 * Builds the pacing group once and returns the same group afterwards. The four-column grid
	 * holds rate label, rate text, unit label and unit combo, with the random-distribution and
	 * initial-delay checkboxes each spanning all four columns. The group starts enabled or
	 * disabled according to the loop's pacing flag.
	 */
	protected Composite createPacingGroup() {
		if(m_pacingParent != null) {
			return m_pacingParent;
		}
		CBLoop loop = getLoop();
		m_pacingParent =  new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
		m_pacingParent.setForeground(getDetails().getForeground());
		m_pacingParent.setBackground(getDetails().getBackground());
		m_pacingParent.setText(TestEditorPlugin.getString("Label.Loop.PaceRate.Title")); //$NON-NLS-1$

		GridData gdata = GridDataUtil.createHorizontalFill(2);
		gdata.horizontalIndent = 16;
		m_pacingParent.setLayoutData(gdata);
		GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 16;
		m_pacingParent.setLayout(layout);

		m_fldPacingRate.createLabel(m_pacingParent);
		m_fldPacingRate.createControl(m_pacingParent, SWT.FLAT | SWT.SINGLE, 1);
		
		m_fldPacingTimeUnits.createLabel(m_pacingParent);
		m_fldPacingTimeUnits.createControl(m_pacingParent, SWT.FLAT | SWT.SINGLE, 1);

		m_btnRandomDistribution = displayBooleanValue(m_pacingParent, "random.distr", //$NON-NLS-1$
				TestEditorPlugin.getString("Label.Loop.Random"), loop.isRandomDistribution()); //$NON-NLS-1$
		gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalSpan = 4;
		m_btnRandomDistribution.setLayoutData(gdata);
		
		m_btnInitialDelay = displayBooleanValue(m_pacingParent, "init.delay", //$NON-NLS-1$
				TestEditorPlugin.getString("Label.Loop.Delay"), loop.isInitialDelay()); //$NON-NLS-1$
		gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalSpan = 4;
		m_btnInitialDelay.setLayoutData(gdata);
				
		boolean pacingEnabled = loop.isEnablePacing(); 				
		enableComposite(m_pacingParent, pacingEnabled);		
		getFactory().paintBordersFor(m_pacingParent);
		return m_pacingParent;
	}
	
	/**
	 * A data-source condition is mirrored into the loop's initial value, so the hyperlink, the
	 * dialog and onDataSourceChanged all read the same object.
	 */
	public boolean refreshControls(CBActionElement selectedElement)
	{
		CBLoopCondition cblc =  getLoop().getLoopCondition();
		if (cblc instanceof CBLoopConditionDataSource)
			getLoop().setInitialValue(cblc);

		// After re-syncing the checkboxes and the link, the composite three levels above the link
		// is laid out again so a changed link label re-flows. Exceptions are printed and the
		// method still returns true.
		try{
			displayLoop(false);
			getLoop().getLoopCondition();
			setForceUpdate(true);
			applyLinkValue(getVar().getInitialValue());  		
			m_lnkDs.getParent().getParent().getParent().layout(true,true);
			return super.refreshControls(selectedElement);
		}catch(Exception e){
			e.printStackTrace();
		}
	return true;		
	}

	protected void showDataSourceLink(boolean show) {
		m_lnkDs.setVisible(show);	
	}
	
	/**
	 * The link is shown only for a data-source condition that names a data source. If that
	 * condition has no data source, the image, text and tooltip are cleared while visibility is
	 * left as it was. The label is shortened to the link width, and the link is disabled when no
	 * navigation target can be built for the data source.
	 */
	protected void applyLinkValue(CBLoopCondition val) {
		if(val instanceof CBValueNull) {
			showDataSourceLink(false);
		} else if(val instanceof CBValueString) {
			showDataSourceLink(false);
		} else if(val instanceof CBLoopConditionDataSource) {
			CBLoopConditionDataSource ltval = (CBLoopConditionDataSource) val;
			DataSource ds = ltval.getDataSource();
			if(ds == null) {
				m_lnkDs.setImage(null);
				m_lnkDs.setText(null);
				m_lnkDs.setToolTipText(null);
				return;
			}
			String text = getTestEditor().getLabelFor(ds);
			m_lnkDs.setImage(getTestEditor().getImageFor(ds));
			m_lnkDs.setText(Dialog.shortenText(text, m_lnkDs));
			m_lnkDs.setToolTipText(EditorUiUtil.shortenText(text, true));
			ITargetDescriptor target = TargetDescriptorFactory.create(ds, (LoadTestEditor) getTestEditor());
			m_lnkDs.setEnabled(target != null);
			showDataSourceLink(true);					
		} else {
			showDataSourceLink(false);					
		}		
	}
		
	/**
	 * For an existing panel, pushes the random-distribution and initial-delay flags into the
	 * checkboxes registered under those names; on first layout createPacingGroup has already set
	 * them. The result is always true.
	 */
	private boolean displayLoop(boolean isNew) {
		CBLoop loop = getLoop();
		if(!isNew){
			displayBooleanValue(null, "random.distr", null,		loop.isRandomDistribution()); //$NON-NLS-1$
			displayBooleanValue(null, "init.delay", null, loop.isInitialDelay()); //$NON-NLS-1$
		}
		return true;
	}

	/**
	 * Linear search of the period table: 60000 gives 2, while a value absent from the table, such
	 * as 500, gives -1.
	 */
	private int getSelectedPacePeriodValue(long value) {
		for (int i = 0; i < ms_arrPacingPeriodValues.length; i++) {
			if (value == ms_arrPacingPeriodValues[i])
				return i;
		}
		return -1;
	}

	/**
	 * The two pacing checkboxes write their state straight to the loop; every other widget is
	 * handled by the superclass.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		CBLoop loop = getLoop(); 
		if (e.widget == m_btnRandomDistribution)
		{
			loop.setRandomDistribution(m_btnRandomDistribution.getSelection());
		}
		else if (e.widget == m_btnInitialDelay)
		{
			loop.setInitialDelay(m_btnInitialDelay.getSelection());
		}
		else
			super.widgetSelected(e);
	}
	
	CBLoop getLoop() {
		return (CBLoop) getSelection();		
	}
	
	/**
	 * The label provider gets the current condition before the change is forwarded, so loop labels
	 * reflect it. The name field is reloaded unless the change came from that field, which would
	 * otherwise overwrite the text being typed. The cast assumes the loop's label provider is a
	 * LoopLabelProvider.
	 */
	public void objectChanged(Object context) {
		CBLoop loop = getLoop();
		LoopLabelProvider lp = (LoopLabelProvider) (Object) getTestEditor().getProviders(loop).getLabelProvider();
		lp.setConditionName(loop.getLoopCondition());
		super.objectChanged(context);
		if (context != m_fldLoopName)
		    m_fldLoopName.modelElementChanged(false);		
	}
	
	/**
	 * Switches the loop to a condition of the requested class and returns the condition in effect.
	 * Unless the target is a data source, the current condition is first saved under its type
	 * name. A saved condition of the target class is reused; otherwise a new one is created, and
	 * only a new one receives value and timeUnits. If the loop already has that class, nothing
	 * changes. Example: iterative with 5 switched to timed with value 10 and unit 1 saves the
	 * iterative condition and creates a timed one for 10; switching back restores the saved 5 and
	 * ignores the value passed.
	 */
	public static CBLoopCondition setCondition(
			CBLoop loop, 
			Class<? extends CBLoopCondition> type,
			int value, int timeUnits) {
		CBLoopCondition cond = loop.getLoopCondition();
		@SuppressWarnings("unchecked")
		Map<String, CBLoopCondition> backup = (Map<String, CBLoopCondition>) loop.getTempAttribute(COND_BACKUP);
		if(backup == null) {
			backup = new HashMap<String, CBLoopCondition>();
			loop.setTempAttribute(COND_BACKUP, backup);
		}
		if(!type.equals(CBLoopConditionDataSource.class)) {
			// Lookups below use class names, so restoring a saved condition relies on getType()
			// returning the same string as the class's getName().
			backup.put(cond.getType(), cond);
		}
		if(type.equals(CBLoopConditionIterative.class)) {
			if(!(cond instanceof CBLoopConditionIterative)) {
				cond = backup.get(CBLoopConditionIterative.class.getName());
				if(cond == null) {
					cond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
					((CBLoopConditionIterative)cond).setIterations(value);
				}
				loop.setLoopCondition(cond);
			}
		} else if(type.equals(CBLoopConditionTimed.class)) {
			if(!(cond instanceof CBLoopConditionTimed)) {
				cond = backup.get(CBLoopConditionTimed.class.getName());
				if(cond == null) {
					cond = LoopFactory.eINSTANCE.createCBLoopConditionTimed();
					((CBLoopConditionTimed)cond).setDuration(value);
					((CBLoopConditionTimed)cond).setTimeUnits(timeUnits);
				}
				loop.setLoopCondition(cond);
			}
		} else if(type.equals(CBLoopConditionInfinite.class)) {
			if(!(cond instanceof CBLoopConditionInfinite)) {
				cond = backup.get(CBLoopConditionInfinite.class.getName());
				if(cond == null) {
					cond = LoopFactory.eINSTANCE.createCBLoopConditionInfinite();
				}
				loop.setLoopCondition(cond);
			}			
		} else if(type.equals(CBLoopConditionDataSource.class)) {
			if(!(cond instanceof CBLoopConditionDataSource)) {
				cond = backup.get(CBLoopConditionDataSource.class.getName());
				if(cond == null) {
					cond = LoopFactory.eINSTANCE.createCBLoopConditionDataSource();
				}
				loop.setLoopCondition(cond);
			}			
		}
		return cond;
	}
}
