/*
 * Builds and refreshes the details panel for a CitrixWindowEvent. The panel shows the event kind,
 * hyperlinks to the parent window's id and title, a synchronisation-state combo, timeout delay and
 * response time widgets, and a verification point checkbox inside a stacked composite.
 * doLayoutOrRefresh creates the controls only when do_layout is true, then fills them from the
 * event on every call. The combo and checkbox listeners write into the model through curr_event_
 * and report each edit with objectChanged. curr_event_ is null while a refresh runs, and both
 * listeners return without acting in that case.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class CitrixLayoutWindowEvent extends AbstractCitrixLayout {

    /**
     * The event being shown, read by the hyperlink and selection listeners; it is null during
     * doLayoutOrRefresh and set only at its end.
     */
    private CitrixWindowEvent curr_event_;
    private Label lbl_type_;
    private Label lbl_sync_state_;
    Hyperlink lbl_winid_;
    private Hyperlink lbl_winttl_;
    
    /**
     * Items are added in order, so combo indexes 0, 1 and 2 pair with synchronisation states 1, 2
     * and 3 in both the listener and the refresh.
     */
    private CCombo cb_sync_state_;
    
    private CitrixResponseTimeWidget response_time_;
    
    private CitrixTimeOutDelay timeout_delay_;
    
    private Button enableVP;
    
    /**
     * Stack layout of composite c; VPComposite is the only child ever made its top control.
     */
    private StackLayout layout;
    private Composite VPComposite;
    private Composite c;
    
    /**
     * Does a refresh of the current layout
     * 
     * @param obj    The element which needs to be included into the
     *               current layout
     * 
     * @param do_layout If TRUE, then a new content layout will be created, 
     *                else only the data shown are refreshed.
     */
    @Override
    public void  doLayoutOrRefresh( final Object obj, final boolean do_layout) {
        CitrixWindowEvent evt = (CitrixWindowEvent)obj; 
        
        // curr_event_ will be updated at the end of the method
        curr_event_ = null;
        
        Composite parent = getDetails();
        LoadTestWidgetFactory factory = getFactory();
        
        if (do_layout) {

            factory.createHeadingLabel( parent, RES("LAY_WINEVT_HEADING"));
            
            Composite attrs = factory.createComposite( parent );
            attrs.setLayout( new GridLayout(2, false));
            attrs.setLayoutData( new GridData(GridData.FILL_HORIZONTAL) );
            factory.paintBordersFor( attrs );
            
            factory.createLabel( attrs, RES("LAY_WINEVT_TYPE"));
            lbl_type_ = factory.createLabel( attrs, "" );
            lbl_type_.setLayoutData( newGridDataGFH() );
            
            factory.createLabel( attrs, RES("LAY_WINEVT_WIN_ID"));
            
            // A single listener serves both hyperlinks: activating either one selects the parent
            // window in the tree, but only when an event with a parent window is current.
            IHyperlinkListener hl = new IHyperlinkListener(){
                public void linkActivated(HyperlinkEvent e) {
                    if ( (curr_event_ != null) && (curr_event_.getParentWindow() != null)) {
                        SelectNodeInTree( curr_event_.getParentWindow() );
                    }                                
                };
                public void linkEntered(HyperlinkEvent e) {};
                public void linkExited(HyperlinkEvent e) {};
            };
            
            lbl_winid_ = factory.createHyperlink( attrs, "", false, hl );
            lbl_winid_.setLayoutData( newGridDataGFH() );
            
            factory.createLabel( attrs, RES("LAY_WINEVT_WIN_TTL"));
            lbl_winttl_ = factory.createHyperlink( attrs, "", false, hl);
            lbl_winttl_.setLayoutData( newGridDataGFH() );
            
            lbl_sync_state_ = factory.createLabel( attrs, RES("LAY_WINEVT_SYNC_STATE"));
            cb_sync_state_  = factory.createCCombo( attrs, SWT.READ_ONLY );
            setControlName(cb_sync_state_, "citrixWinEventSyncFlagCombo");
            cb_sync_state_.add( RES("LAY_WINEVT_ST_MANDATORY") );
            cb_sync_state_.add( RES("LAY_WINEVT_ST_CONDITIONAL") );
            cb_sync_state_.add( RES("LAY_WINEVT_ST_OPTIONAL") );

            cb_sync_state_.addSelectionListener( new SelectionAdapter(){
                public void widgetSelected( SelectionEvent e ) {
                    if (curr_event_ == null) return;
                    
                    // Maps the selection to a state: for example, the third item (index 2) sets
                    // state 3 and makes act false, which disables the timeout delay below.
                    final int index = cb_sync_state_.getSelectionIndex();
                    boolean act = true;
                    switch (index) {
                        case 0:
                            curr_event_.setSynchronisationState(1);
                            break;
                        case 1:
                            curr_event_.setSynchronisationState(2);
                            break;
                        case 2:
                            curr_event_.setSynchronisationState(3);
                            act = false;
                            break;
                        default:
                            throw new Error("Unhandled synchronisation state " + index);
                    }
                    // The checkbox is re-read from the model after the state change and is
                    // disabled while the state is 1.
                    enableVP.setSelection(curr_event_.getVerdictLogStatus());
                    enableVP.setEnabled(curr_event_.getSynchronisationState() != 1);
                    timeout_delay_.refresh( curr_event_ , CitrixLayoutWindowEvent.this);
                    timeout_delay_.setEnabled( act );
                    // Passing null reports the edit of the current event to the surrounding
                    // editor.
                    objectChanged(null);
                }
            });

                      
            factory.createLabel( parent, "" );
            timeout_delay_ = new CitrixTimeOutDelay( evt, this, parent );
            
            factory.createLabel( parent, "" );
            response_time_ = new CitrixResponseTimeWidget( evt, this, parent );
            
            // A one-column holder whose stack layout shows the verification point section.
            c = SWTUtils.createComposite(parent, new GridData(GridData.FILL_HORIZONTAL), 1,false);
            layout = new StackLayout();
            c.setLayout(layout);
            c.setBackground(factory.getBackgroundColor());

            
            VPComposite = SWTUtils.createComposite(c);
            final GridLayout gl = new GridLayout();
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            VPComposite.setLayout(gl);
            createVPGroup(factory, VPComposite, evt);
            VPComposite.setBackground(factory.getBackgroundColor());
            layout.topControl = VPComposite;

        }

        // Maps the event kind to a resource key: kinds 0, 1, 3 and 6 have labels, and any other
        // kind, for example 2, throws an Error.
        String key = null;
        switch( evt.getKindOfEvent() ) {
            case 0:
                key = "LAY_WINEVT_CREATE";
                break;
            case 1:
                key = "LAY_WINEVT_ACTIVATE";
                break;
            case 3:
                key = "LAY_WINEVT_DESTROY";
                break;
            case 6:
                key = "LAY_WINEVT_WCAPTION";
                break;
            default:
                throw new Error( "Unhandled CitrixWindowEvent type #" + evt.getKindOfEvent());
        }
        lbl_type_.setText( UiCitrixPlugin.getResourceString(key) );

        updateXYLabels( evt );
        
        CitrixWindow win = evt.getParentWindow();
        // With no parent window, both hyperlinks are blanked rather than left showing the previous
        // event's values.
        if (win != null) {
            lbl_winid_.setText( Integer.toString(win.getWinId()) );
            lbl_winttl_.setText( NotNull(win.getCitrixLabel()) );
        } else {
            lbl_winid_.setText("");
            lbl_winttl_.setText("");
        }
        lbl_winid_.redraw();
        lbl_winttl_.redraw();
        
        // The combo is enabled only for a non-zero state; state 0 matches no case below, so the
        // combo selection and timeout enablement keep their previous values.
        final boolean sync_en = evt.getSynchronisationState() != 0;
        lbl_sync_state_.setEnabled( sync_en );
        cb_sync_state_.setEnabled( sync_en );
        
        timeout_delay_.refresh( evt, this );
        switch( evt.getSynchronisationState() ) {
            case 1:
                cb_sync_state_.select( 0 );
                
                evt.setSynchronisationState( 1 );
                timeout_delay_.setEnabled( true );
                break;
            case 2:
                cb_sync_state_.select( 1 );
                
                evt.setSynchronisationState( 2 );
                timeout_delay_.setEnabled( true );
                break;
            case 3:
                cb_sync_state_.select( 2 );
                
                // The verdict log status is saved before the state is set again and restored
                // after, so re-setting state 3 leaves it as it was.
                final boolean currentVerdict = evt.getVerdictLogStatus();
                evt.setSynchronisationState( 3 );
                evt.setVerdictLogStatus(currentVerdict);
                timeout_delay_.setEnabled( false );
                break;
        }
        // Refreshed a second time after the switch has written the state back to the event.
        timeout_delay_.refresh( evt, this );

        response_time_.refresh( evt );
        

        //VP
        enableVP.setSelection(evt.getVerdictLogStatus());
        // For state 1 the checkbox is disabled, and its listener forces it back to checked.
        enableVP.setEnabled(evt.getSynchronisationState() != 1);
        
        layout.topControl = VPComposite;
        c.layout();

        // Set last so the listeners only act on an event whose controls have been fully refreshed.
        curr_event_ = evt;
    }
    
    /**
     * Adds a spacer, a heading and a two-column group holding the verification point checkbox. It
     * assigns enableVP, which the combo listener and the refresh code use, so it must run during
     * layout before either of them.
     */
    private Composite createVPGroup(final LoadTestWidgetFactory factory, final Composite parent, final CitrixWindowEvent evt) {
        
        factory.createLabel( parent, "");
        
        factory.createHeadingLabel(parent, TRUtils.TR("COW_VP_TITLE") );
        
        final Composite VPComp = CreateGroup( factory, parent, "" );
        final GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 5;
        gl.marginWidth= 5;
        VPComp.setLayout(gl);
        
        enableVP  = factory.createButton( VPComp, TRUtils.TR("COW_VP_LABEL"), SWT.CHECK );
        enableVP.setEnabled(evt.getSynchronisationState() != 1);

        enableVP.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                
                if ( curr_event_ == null) return; // to avoid recursion during refresh
                
                final boolean en = enableVP.getSelection();
                
                // The verdict is written and reported only when the state is not 1; otherwise the
                // checkbox is re-checked and the model is left unchanged.
                if ( curr_event_.getSynchronisationState() != 1 ) {
                    curr_event_.setVerdictLogStatus( en );
                    objectChanged(null);
                } else { // verification point forced on
                    enableVP.setSelection(true);
                }
                
                // Reselect the node in the tree
                SelectNodeInTree( curr_event_.getParent() );
                SelectNodeInTree( curr_event_ );
            }
        });             
        return VPComp;
        
    }
    
    private void updateXYLabels( CitrixWindowEvent evt ) {
        if (evt == null) return;
        
        switch( evt.getKindOfEvent() ) {
            case 0:
            case 1:
            case 3:
            case 6:
                break;
        }
    }

    
    /**
     * Returns null while a refresh is in progress or before the first layout.
     */
    public CitrixWindowEvent getCurrentWindowEvent(){
        return curr_event_;
    }
}
