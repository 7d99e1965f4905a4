/*
 * Lets the user choose, for each listed problem kind, whether it is reported as an error, a
 * warning or ignored. The problem kinds are grouped into collapsible sections inside a scrolled
 * area: createSection makes an expandable section and returns its body, createEW adds one
 * three-choice combo to that body, and finishSection sizes the body and installs it, in that
 * order. Expanding or collapsing a section resizes the scrolled content so the scroll bars follow.
 * Values are stored as the strings error, warning or ignore in the plugin's store.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class ErrorsWarningsPreferencePage  extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public ErrorsWarningsPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.ErWa_pageLongTitle);
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.ErWa_pageDescription);
	}
	
	private ComboFieldEditor createEW(String prefId, String label, Composite parent){
		// Each row is a display label and the string saved for it; only the three value strings
		// reach the store.
		String[][] nameAndValues = { { MSG.ErWa_ErrorLabel, "error" },
   		  					         { MSG.ErWa_WarningLabel, "warning" },
   		  					         { MSG.ErWa_IgnoreLabel, "ignore" } };
		ComboFieldEditor field = new ComboFieldEditor(prefId, label, nameAndValues, parent);
		// The label already exists after construction, so it is fetched here to be restyled with a
		// 20 pixel indent.
		Label lbl = field.getLabelControl(parent);
		//layout data if a grid layout (see createSection())
		GridData gd = new GridData(GridData.BEGINNING, GridData.CENTER, true, false);
		gd.horizontalIndent = 20;
		lbl.setLayoutData(gd);
		return field;
	}
	
	private Composite createSection(String label, Composite parent){		
		// Sections start collapsed; a caller that wants one open must call setExpanded(true)
		// before finishSection, which reads that state.
		ExpandableComposite ex = new ExpandableComposite(parent, ExpandableComposite.COMPACT|ExpandableComposite.TWISTIE);
		ex.setText(label);
		ex.setExpanded(false);		
		Toolkit.setBoldFont(ex);
		ex.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		// The returned body's parent is the ExpandableComposite, which finishSection depends on.
		Composite c = new Composite(ex, SWT.NULL);		
		c.setLayout(new GridLayout(3, false));
		return c;
	}
	
	private void finishSection(Composite c) {		
		// This cast only succeeds when c came from createSection.
		ExpandableComposite ex = (ExpandableComposite)c.getParent();
		
		// The body takes its preferred size once every editor in it exists, so this must run after
		// the section's last addField.
		Point sz = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);		
        c.setSize(sz);
        // A collapsed section keeps its body hidden.
        c.setVisible(ex.isExpanded());
        ex.setClient(c);
        
        ex.addExpansionListener(new IExpansionListener () {
			public void expansionStateChanging(final ExpansionEvent e) {
			}
			public void expansionStateChanged(final ExpansionEvent e) {
				//collapse up and down
				Control ctrl = (Control)e.getSource();
				ctrl.getParent().layout();
				
				//real widget.setSize() requires setSize on the root widget
				//but root widget is scrollableComposite
				//then, we have to found the widget to work
				Composite p = null;
				// p ends at the content composite built in createFieldEditors; if no
				// ScrolledComposite is found it ends at the topmost composite, and it stays null
				// only when the direct parent is itself the ScrolledComposite.
				for(Composite co = ctrl.getParent(); 
				    co != null && !(co instanceof ScrolledComposite); 
				    co=co.getParent()){					
					p = co;
				}
				// Resizing the content to its new preferred height updates the scroll range,
				// shrinking it when a section collapses and growing it when one expands.
				if(p != null) p.setSize(p.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
        });
	}
	
	@Override
	protected void createFieldEditors(){
		Composite pp = getFieldEditorParent();
		
		// Only horizontal expansion is turned on, so the content's height comes from the explicit
		// size set at the end.
		ScrolledComposite sc = new ScrolledComposite(pp, SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The content is stretched to the viewport width when the viewport is wider than its
		// preferred width.
		sc.setExpandHorizontal(true);

		Composite p  = new Composite(sc, SWT.NONE);
		GridLayout gl = new GridLayout(); 
		// No margins, so the sections line up with the edges of the scrolled area.
		gl.marginWidth = 0; gl.marginHeight = 0;
		p.setLayout(gl);
		
		//----------------------------------------------------------------------------
		//Several sections 
        Composite c = createSection(MSG.ErWa_GeneralSectionLabel, p);
        addField(createEW("testedAppVarWithoutAppVarErWa", MSG.ErWa_General_MissedApplicationVariable, c));
        addField(createEW("typeCannotBeRetrievedErWa", MSG.ErWa_General_TypeNotRetrieved, c));
        addField(createEW("fctCannotBeRetrievedErWa", MSG.ErWa_General_FunctionNotRetrieved, c));
        finishSection(c);
        
        c = createSection(MSG.ErWa_ArraysSectionLabel, p);
        addField(createEW("arrayVarOnNotArrayTypeErWa",  MSG.ErWa_Arrays_NotArrayType, c));
        addField(createEW("invalidRangeArrayErWa",          MSG.ErWa_Arrays_InvalidArrayRange, c));
        // NLS.bind puts the literal keyword all into the message, so the keyword itself is never
        // translated; the same holds for others below.
        addField(createEW("allInUnsizedArrayRangeArrayErWa", NLS.bind(MSG.ErWa_Arrays_AllUsedInUnsizedArray, "all"), c));
        addField(createEW("firstArrayRangeShouldStartAtZeroErWa", MSG.ErWa_Arrays_FirstRangeDoesNotStartAtZero, c));
        addField(createEW("arrayRangeNotContiguousErWa", MSG.ErWa_Arrays_RangeNotContiguous, c));
        addField(createEW("arrayRangeOverlapPreviousErWa", MSG.ErWa_Arrays_RangeOverlapWithPrevious, c));
        addField(createEW("arrayRangeOutsideArrayBoundsErWa", MSG.ErWa_Arrays_RangeOusideArrayBounds, c));
        addField(createEW("noRangeNorOthersInArrayErWa", NLS.bind(MSG.ErWa_Arrays_NoRangeNorOthers, "others"), c));
        addField(createEW("lastRangeDoesNotCoverArrayBoundsErWa", MSG.ErWa_Arrays_LastRangeDoesExpandToArraySize, c));
        //default expand mode
        ((ExpandableComposite)c.getParent()).setExpanded(true);
        finishSection(c);
        
        c = createSection(MSG.ErWa_StructSectionLabel, p);
        addField(createEW("structFieldDoesntExistsErWa", MSG.ErWa_StructFieldDoesNotExists, c));
        addField(createEW("structFieldDuplicatedErWa",    MSG.ErWa_StructFieldDuplicated, c));
        addField(createEW("structFieldMissedErWa",        MSG.ErWa_StructFieldMissed, c));
        finishSection(c);
        
        c = createSection(MSG.ErWa_INITEVSectionLabel, p);
        addField(createEW("noNativeExprDefinedErWa",      MSG.ErWa_INITEV_NoValueInNativeExpression, c));
        addField(createEW("noNativeExprCompatibleFormatErWa",   MSG.ErWa_INITEV_NoCompatibleNativeExpression, c));
        addField(createEW("noMinInRangeExprErWa",        MSG.ErWa_INITEV_NoMinimumInRangeExpression, c));
        addField(createEW("noMaxInRangeExprErWa",        MSG.ErWa_INITEV_NoMaximumInRangeExpression, c));
        addField(createEW("noStepInRangeExprErWa",       MSG.ErWa_INITEV_NoStepInRangeExpression, c));
        addField(createEW("syncBadElementCountErWa",      MSG.ErWa_INITEV_SynchronizedInitAndTargetElementCountDiffer, c));
        addField(createEW("emptyForeachErWa",               MSG.ErWa_INITEV_ForEachIsEmpty, c));
        addField(createEW("sizeNotAllowed",                 MSG.ErWa_INITEV_SizeNotAllowed, c));
        finishSection(c);
                        
        c = createSection(MSG.ErWa_STUBSectionLabel, p);
        addField(createEW("overlapCallRangeStubErWa", MSG.ErWa_STUB_CallRangeOverlap, c));
        addField(createEW("returnTypeDoesnotMatchSFStubErWa", MSG.ErWa_STUB_CallDefReturnTypeDoesnotMatchStubbedFunctionOne, c));
        addField(createEW("returnDefinedForVoidFctStubErWa", MSG.ErWa_STUB_ReturnDefinedForVoidFunction, c));
        addField(createEW("returnMissedStubErWa", MSG.ErWa_STUB_ReturnMissed, c));
        addField(createEW("extraParameterInCallStubErWa", MSG.ErWa_STUB_CallExtraParameter, c));
        addField(createEW("missingParameterInCallStubErWa", MSG.ErWa_STUB_CallMissingParameter, c));
        addField(createEW("callParamNameMismatchStubErWa", MSG.ErWa_STUB_CallParameterNameMisMatch, c));
        addField(createEW("callParamTypeMismatchStubErWa", MSG.ErWa_STUB_CallParameterTypeMisMatch, c));
        finishSection(c);
		
		// Runs after every section is finished, so the first size covers the collapsed sections
		// plus the open arrays section.
		p.setSize(p.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        sc.setContent(p);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// super.createContents has already built the editors; a fresh single-column GridLayout
		// then replaces the parent's layout, whose column count the base class sets from the field
		// editors, so the ScrolledComposite fills the one column.
		getFieldEditorParent().setLayout(new GridLayout());
		return c;
	}

	/**
	 * No workbench setup is needed; the store is chosen in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}
}
