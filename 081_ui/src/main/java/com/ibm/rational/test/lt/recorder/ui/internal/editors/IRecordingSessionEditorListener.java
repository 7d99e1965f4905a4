package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;

/**
 * A listener for the {@link RecordingSessionEditor}.
 */
public interface IRecordingSessionEditorListener
{
    /** Called when the session is attached.*/
    void sessionAttached();
    
    /** Called when the session is about to be detached.*/
    void aboutToDetachSession();
    
    /** Called when the session has been upgraded.*/
    void sessionUpgraded();
    
    /** Called on each timer update of the editor.*/
    void timerUpdate();
    
    /** Called when the session is being upgraded.*/
    void sessionUpgrading();
    
    /**
     * Runs an action in the current listener.
     * @param action the action to run.
     * @return <code>true</code> if the listener could
     * run the action, <code>false</code> otherwise.
     */
    boolean runAction(RecordingSessionEditorAction action);
}
