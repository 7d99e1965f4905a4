package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.infrastructure.messages.Message;

/**
 * This class represents a state object, for selectable things (methods and
 * data).
 */
public class State {

    /**
     * The codes 0 to 3 index NAMES and I18N_NAMES directly. Both arrays must stay in this order.
     */
    private static final int NO_STATE = 0;
    private static final int NOT_SELECTED = 1;
    private static final int SELECTED = 2;
    private static final int INDETERMINATE = 3;
    private static final String [] NAMES = { "NO_STATE","NOT_SELECTED"
            ,"SELECTED","INDETERMINATE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    /**
     * Messages are resolved once, when the class loads. A locale change afterwards does not alter
     * these labels.
     */
    private static final String [] I18N_NAMES = { Message.fmt("script.state.no_state")
        ,Message.fmt("script.state.not_selected")
        ,Message.fmt("script.state.selected")
        ,Message.fmt("script.state.indeterminate") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private int state = NO_STATE;
    
    /**
     * Out-of-range codes fall back to NO_STATE instead of failing. For example, construct(7) gives
     * NO_STATE. This also keeps toString's array index valid.
     */
    private State( int state ) {
        if ( (state < NO_STATE) || (state > INDETERMINATE) ) {
            state = NO_STATE;
        }
        this.state = state;
    }

    /**
     * Returns a state whose state is NOT_SELECTED
     * @return state
     */
    public static State notSelected() {
        return new State( NOT_SELECTED );
    }

    /**
     * Indicates that the state is NOT_SELECTED
     * @return boolean
     */
    public boolean isNotSelected() {
        if ( state == NOT_SELECTED ) {
            return true;
        }
        
        return false;
    }

    /**
     * Returns a state whose state is SELECTED
     * @return state
     */
    public static State selected() {
        return new State( SELECTED );
    }

    /**
     * Indicates that the state is SELECTED
     * @return boolean
     */
    public boolean isSelected() {
        if ( state == SELECTED ) {
            return true;
        }
        
        return false;
    }

    /**
     * Returns a state whose state is INDETERMINATE
     * @return state
     */
    public static State indeterminate() {
        return new State( INDETERMINATE );
    }

    /**
     * Indicates that the state is INDETERMINATE
     * @return boolean
     */
    public boolean isIndeterminate() {
        if ( state == INDETERMINATE ) {
            return true;
        }
        
        return false;
    }

    
    /**
     * Construct a state with the input state.
     * @param state
     * @return state
     */
    public static State construct( int state ) {
        return new State( state );
    }

    /**
     * Return the current state
     * @return state
     */
    public int getState() {
        return this.state;
    }
    
    /**
     * Returns a list of state displays (like NOT_SELECTED, etc..)
     * @return the localized state names
     */
    public static String [] getStateText() {
        // The returned array is the class's own. Entry i is the label for state code i.
        return I18N_NAMES;
    }
    
    /**
     * Set the state of this object to be the input state
     * @param newState
     */
    public void updateState( int newState ) {
        // Clamped like the constructor, so the state code always stays within 0 to 3.
        if ( (newState < NO_STATE) || (newState > INDETERMINATE) ) {
            newState = NO_STATE;
        }
        this.state = newState;
    }
    
    /**
     * Get string representation of this object
     */
    public String toString() {
        return NAMES[state];
    }
    
    /**
     * Compares the two state.
     */
    public boolean equals( Object right ) {
        // Two states are equal exactly when their codes match, whichever instances they are.
        if ( !(right instanceof State) )
        {
            return false;
        }

        return (right != null) && (this.state == ((State)right).state);
    }

    /**
     * Returns a hash code consistent with equals.
     */
    public int hashCode() {
        return state;
    }
}
