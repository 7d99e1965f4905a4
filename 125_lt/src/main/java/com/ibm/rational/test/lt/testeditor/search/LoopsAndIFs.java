/*
 * Finds loops and if elements in a test, narrowing loops by whether pacing is on or off, and draws
 * the checkboxes that set these choices. The comparator's SearchParameters hold the shared state:
 * each checkbox writes its key, shouldSearch and doSearch read the keys for every visited object,
 * and canSearch reads them to decide whether a search may start. doSearch runs shouldSearch first,
 * then tries the loop's name against the search text, and falls back to a whole-element match.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LoopsAndIFs extends LtSearchTypeHandler implements ISearchOptionsProvider {
	
	/**
	 * Keys into the comparator's SearchParameters: _LOOPS and _IFS pick the element kinds, and
	 * _RATE_ON and _RATE_OFF pick which pacing states of a loop pass.
	 */
	protected static final String _LOOPS = "_LOOPS";   //$NON-NLS-1$
	protected static final String _IFS   = "_IFS";     //$NON-NLS-1$	
	protected static final String _RATE_ON = "_RATE_ON";	//$NON-NLS-1$
	protected static final String _RATE_OFF = "_RATE_OFF";	//$NON-NLS-1$

	/**
	 * The checkbox fields are set only in drawOptions and are read by each other's listeners, so
	 * they stay null until the options panel is drawn.
	 */
	private Button m_btnLoops;
	private Button m_btnIfs;
	private Button m_btnRateSet;
	private Button m_btnRateUnSet;


	public LoopsAndIFs() {
		// The comparator starts with null parameters, and initParameters puts in a fresh set where
		// all four keys are true, so by default every loop and every if passes.
		super( new BasicSearchComparator(null){
			public void initParameters(){
				setParameters( new SearchParameters() );
				getParameters().setBoolean( _LOOPS, true );
				getParameters().setBoolean( _IFS, true );
				getParameters().setBoolean( _RATE_ON, true);
				getParameters().setBoolean( _RATE_OFF, true);
			}

			@Override
			public boolean shouldSearch( Object object, QuerySpecification specs ){
				if (object instanceof CBLoop){
					if( getParameters().getBoolean( _LOOPS ) ){
						CBLoop loop = (CBLoop) object;
						boolean pacingEnabled = loop.isEnablePacing();
						boolean wantPacingOff = getParameters().getBoolean( _RATE_OFF );
						boolean wantPacingOn = getParameters().getBoolean( _RATE_ON );
						// The pacing filter applies only when exactly one of the two boxes is
						// ticked. Example: _RATE_ON true, _RATE_OFF false, loop with pacing off
						// gives checkPacing true, wantAnyPacing false, and the first test returns
						// false. With both boxes ticked, or both clear, every loop passes.
						boolean checkPacing =  (wantPacingOff || wantPacingOn);
						boolean wantAnyPacing = (wantPacingOff && wantPacingOn);
						if ( checkPacing && !wantAnyPacing){
							if (wantPacingOn && !pacingEnabled) return false; 
							if (wantPacingOff && pacingEnabled) return false;
						}
						return true;
					}
					return false;
				}
				if (object instanceof CBIf){
					return getParameters().getBoolean( _IFS );
				}
				
				return false;
			}

			@Override
			public boolean doSearch( Object object, QuerySpecification specs, SearchResult result ){
				getParameters();
				// Objects that fail the filter get no match of any kind.
				if( !shouldSearch( object, specs ) ) return false;
				
				if (object instanceof CBLoop){
					CBLoop lp = (CBLoop) object;
					// Loops are matched on their name only, and each hit is tagged with the
					// _FIELD_LT_LOOP_NAME id that LtSearchTargetResolver recognizes.
					List lst = searchForSubstrings( lp, lp.getName(), specs.getSearchText(),
							specs.isCaseSensitive(), 
							LoadTestEditorPlugin.getResourceString( "Dsc.Loop" ), "_FIELD_LT_LOOP_NAME" ); //$NON-NLS-1$ //$NON-NLS-2$
					if( !lst.isEmpty() ){
						addMatches( lst, result );
						return true;
					}				
				}
				
				// Reached by an if that passed the filter, or by a loop whose name did not match:
				// the element is still recorded as a match, but the method returns false.
				addElementMatch( object, result );
				return false;
			}
			
			@Override
			protected IPreviewProvider getPreviewProvider() {
				return LtPreviewProvider.getInstance();
			}
		});
	}
	
	

	/**
	 * Builds the controls in order: the ifs box, a spacer from createLabel, the loops box, then a
	 * three-column row with a rate label and the two pacing boxes. Each box is first set from the
	 * current parameter and writes it back when toggled.
	 */
	public void drawOptions( Composite parent, IConfigurationElement ce, SearchPageLayout layout ){
		m_btnIfs  = new Button( parent, SWT.CHECK );
		m_btnIfs.setLayoutData( GridDataUtil.createHorizontalFill());
		m_btnIfs.setText( LoadTestEditorPlugin.getResourceString( "srch.label.Ifs" ) ); //$NON-NLS-1$
		m_btnIfs.setSelection( getComparator().getParameters().getBoolean( _IFS ));
		m_btnIfs.addSelectionListener( new SelectionListener(){
			public void widgetSelected( SelectionEvent e ){
				// enableSearchButton is called after changes to _IFS or _LOOPS because canSearch
				// depends only on these two keys.
				getComparator().getParameters().setBoolean( _IFS, m_btnIfs.getSelection() );
				enableSearchButton();
			}
			public void widgetDefaultSelected( SelectionEvent e ) {
			}
		});

		createLabel(parent, -1);
		m_btnLoops = new Button( parent, SWT.CHECK );
		m_btnLoops.setLayoutData(GridDataUtil.createHorizontalFill());
		m_btnLoops.setText( LoadTestEditorPlugin.getResourceString( "srch.label.Loops" ) ); //$NON-NLS-1$
		m_btnLoops.setSelection( getComparator().getParameters().getBoolean( _LOOPS ));
		m_btnLoops.addSelectionListener( new SelectionListener(){
			public void widgetSelected( SelectionEvent e ){
				boolean selected =  m_btnLoops.getSelection();
				// The pacing boxes only matter for loops, so they are enabled or disabled along
				// with the loops box. The rate buttons are created further down in this method,
				// before the user can click this box.
				m_btnRateSet.setEnabled(selected);
				m_btnRateUnSet.setEnabled(selected);
				getComparator().getParameters().setBoolean( _LOOPS, selected );
				enableSearchButton();
			}
			public void widgetDefaultSelected( SelectionEvent e ) {
			}
		});

		Composite loopsParent = new Composite(parent, SWT.NONE);
		loopsParent.setLayoutData(GridDataUtil.createHorizontalFill());
		loopsParent.setLayout(new GridLayout(3, false));
		Label label = new Label(loopsParent, SWT.LEFT);
		GridData gdata = GridDataUtil.createHorizontalFill();
		label.setLayoutData(gdata);
		label.setText( LoadTestEditorPlugin.getResourceString( "srch.label.Loops.Rate" ) ); //$NON-NLS-1$
		m_btnRateSet = new Button( loopsParent, SWT.CHECK );
		m_btnRateSet.setLayoutData(GridDataUtil.createHorizontalFill());
		m_btnRateSet.setText(TestEditorPlugin.getString("srch.label.Boolean.option.enabled")); //$NON-NLS-1$
		// The first state follows the loops box, so the pacing boxes start disabled when loops
		// were off at draw time.
		m_btnRateSet.setEnabled( m_btnLoops.getSelection() );
		m_btnRateSet.setSelection( getComparator().getParameters().getBoolean( _RATE_ON ));
		m_btnRateSet.addSelectionListener( new SelectionListener(){
			public void widgetSelected( SelectionEvent e ){
				// No enableSearchButton call here, because the pacing keys do not affect
				// canSearch.
				getComparator().getParameters().setBoolean( _RATE_ON, m_btnRateSet.getSelection() );
			}
			public void widgetDefaultSelected( SelectionEvent e ) {
			}
		});
		// Screen readers get the row label and the box text joined as "{0} - {1}" with mnemonic
		// markers removed, since the box text alone does not say which setting it belongs to.
		m_btnRateSet.getAccessible().addAccessibleListener(new AccessibleAdapter(MessageFormat.format("{0} - {1}", //$NON-NLS-1$
				   new Object[] {Action.removeMnemonics(label.getText()), Action.removeMnemonics(m_btnRateSet.getText())}))); 
		
		m_btnRateUnSet = new Button( loopsParent, SWT.CHECK );
		m_btnRateUnSet.setLayoutData(GridDataUtil.createHorizontalFill());
		m_btnRateUnSet.setText(TestEditorPlugin.getString("srch.label.Boolean.option.disabled")); //$NON-NLS-1$
		m_btnRateUnSet.setSelection(  getComparator().getParameters().getBoolean( _RATE_OFF ));
		m_btnRateUnSet.setEnabled( m_btnLoops.getSelection() );
		m_btnRateUnSet.addSelectionListener( new SelectionListener(){
			public void widgetSelected( SelectionEvent e ){
				getComparator().getParameters().setBoolean( _RATE_OFF, m_btnRateUnSet.getSelection() );
			}
			public void widgetDefaultSelected( SelectionEvent e ) {
			}
		});
		m_btnRateUnSet.getAccessible().addAccessibleListener(new AccessibleAdapter(MessageFormat.format("{0} - {1}", //$NON-NLS-1$
				   new Object[] {Action.removeMnemonics(label.getText()), Action.removeMnemonics(m_btnRateUnSet.getText())}))); 

		
	}
	
	/**
	 * Left empty: the controls keep their state through their own listeners.
	 */
	public void updateOptions( Composite composite, IConfigurationElement ce, SearchPageLayout layout ){
	}
	

	@Override
	public boolean canSearch(SearchPage page) {
		SearchParameters sp = getComparator().getParameters();
		if (!sp.getBoolean( _LOOPS ) && !sp.getBoolean( _IFS)) return false;
		return true;
	}

	
}
