/*
 * Lets the user pick proxy or low-level recording with two radio buttons, and keeps the choice in
 * dialog settings. loadDialogSettings sets recorderType from the stored name or, failing that, the
 * constructor's default. fillClientArea then reads it to preselect a button, and each button's
 * listener updates it and calls notifyChange. saveDialogSettings writes the enum name back, so
 * recorderType must already be set.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.Messages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A selector to select the recorder type
 */

public class RecorderTypeSelector extends AbstractSelector {

    public enum RecorderType {
        PROXY, 
        LOW_LEVEL
    }
    
    /**
     * Key under which the enum constant's name string is stored.
     */
    final static private String DS_RECORDER_TYPE = "recorderType"; //$NON-NLS-1$
    
    /**
     * Fallback that recorderType is reset to on every load before any stored value is applied.
     */
    private RecorderType defaultRecorderType;
    private RecorderType recorderType;
    private Button useProxyButton;
    private Button recordLowLevelButton;

    public RecorderTypeSelector(ISelectorContext context, RecorderType defaultRecorderType) {
        super(context);
        this.defaultRecorderType = defaultRecorderType;
    }
    
    @Override
    public void loadDialogSettings(IDialogSettings ds) {
        recorderType = defaultRecorderType;
        String type = ds.get(DS_RECORDER_TYPE);
        if ( type!=null ) {
            // valueOf needs an exact constant name such as "PROXY", which is what
            // saveDialogSettings writes through toString; an unknown name throws
            // IllegalArgumentException.
            recorderType = RecorderType.valueOf( type );
        }
    }
    
    @Override
    public void saveDialogSettings(IDialogSettings ds) {
        ds.put( DS_RECORDER_TYPE, recorderType.toString() );
    }

    @Override
    protected void fillClientArea( Composite parent ) {
        useProxyButton = new Button(parent, SWT.RADIO);
        useProxyButton.setText(Messages.REC_TYPE_USE_PROXY);
        useProxyButton.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT sends selection events to a radio being deselected as well as the one
                // selected, so this check stops a deselect from overwriting the type; notifyChange
                // still runs for both.
                if ( useProxyButton.getSelection() )
                    recorderType = RecorderType.PROXY;
                notifyChange();
            }
        });
        
        recordLowLevelButton = new Button(parent, SWT.RADIO);
        recordLowLevelButton.setText(Messages.REC_TYPE_USE_SOCKET);
        recordLowLevelButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        recordLowLevelButton.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (recordLowLevelButton.getSelection() )
                    recorderType = RecorderType.LOW_LEVEL;
                notifyChange();
            }
        });
        
        // Exactly one radio ends up checked when recorderType holds a constant; a null type leaves
        // both unchecked.
        useProxyButton.setSelection( recorderType==RecorderType.PROXY );
        recordLowLevelButton.setSelection( recorderType==RecorderType.LOW_LEVEL );
    }
    
    /**
     * Any state is accepted and updateMessage is ignored.
     */
    public boolean validate( boolean updateMessage ) {
        return true;
    }

    /**
     * @return the selected recorder type
     */
    public RecorderType getRecorderType() {
        // Null until loadDialogSettings or a button selection sets it.
        return recorderType;
    }
}
