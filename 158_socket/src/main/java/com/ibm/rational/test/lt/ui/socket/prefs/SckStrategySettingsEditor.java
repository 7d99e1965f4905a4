/*
 * Edits the send and receive options of one named strategy through a merge-sends check box, a send
 * use-custom part, three receive radio buttons, a response timeout field, a receive end policy
 * part and a restore-defaults button. createControl builds the widgets, fills them from the
 * options with refreshUI(true) and only then attaches listeners. Each later widget event writes
 * straight into the shared options object and calls updatableParent.updateParent(). checkPart
 * validates the resulting combination and returns the first error message or null.
 * refreshFromModel swaps in another strategy and its options and repaints every part.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.ui.socket.utils.LongVerifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The strategy settings part.
 */
public class SckStrategySettingsEditor implements SelectionListener, ModifyListener {

    /* The enclosing part */
    private ISckUpdatableParent updatableParent;
    
    /* The strategy being edited */
    private SckNamedStrategy strategy;
    
    /* The options part content */
    private SckSendReceiveOptions options;

    /* The sends group part */
    private Group sendGroup;
    private Button mergeSendsButton;
    
    /* The send use-custom part */
    private SckSendUseCustomPart sendUseCustomPart;
    
    /* The receives group part */
    private Group receiveGroup;
    private Button doNotMergeReceivesButton;
    private Button mergeReceivesButton;
    private Button oneFinalReceiveButton;
    private Text responseTimeoutText;

    /* The receive end policy part */
    private SckReceiveEndPolicyPart receiveEndPolicyPart;
    
    /* The default button */
    private Button defaultButton;
    
    /**
     * Constructor
     */
    public SckStrategySettingsEditor(ISckUpdatableParent _updatableParent, SckNamedStrategy _strategy) {
        updatableParent = _updatableParent;
        strategy = _strategy;
        // The options are cached from the strategy, so any change of strategy must also re-read
        // them, as refreshFromModel does; otherwise edits would land in the previous strategy's
        // options.
        options = strategy.getOptions();
    }
    
    /**
     * Creates the SWT control(s).
     */
    public Control createControl(Composite parent) {
    	// Common for send and receive editing blocks
    	GridLayout layout;
    	
        // The strategy editor panel
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        
        // Get the options
        SckSendReceiveOptions options = strategy.getOptions();
        
        // The vertical layout, first of all, the send group
        // Control sub-elements are enabled/disabled by computing a strategy.canEdit*() query
        sendGroup = new Group(composite, SWT.NONE);
        sendGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sendGroup.setLayout(new GridLayout(1, false));
        sendGroup.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_SEND_GROUP);
        
        // The 'merge sends' part
        // Part 0: the first row is the "merge sends" button
        mergeSendsButton = new Button(sendGroup, SWT.CHECK);
        mergeSendsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        mergeSendsButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_SEND_MERGE);
        
        // Two-column container for the send use-custom part
        Composite sendUseCustomComposite = new Composite(sendGroup, SWT.NONE);
        sendUseCustomComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        layout = new GridLayout(2, false);
        layout.marginWidth = layout.marginHeight = 0;
        sendUseCustomComposite.setLayout(layout);
        
        // The send part is handed the same options object the editor was given, so its edits reach
        // the strategy without going through this class.
        sendUseCustomPart = new SckSendUseCustomPart(updatableParent, null/*no local model*/, options);
        sendUseCustomPart.createControl(sendUseCustomComposite, false);
        
        // The receive group
        // Control sub-elements are enabled/disabled by computing a strategy.canEdit*() query
        receiveGroup = new Group(composite, SWT.NONE);
        receiveGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        receiveGroup.setLayout(new GridLayout(1, false));
        receiveGroup.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_GROUP);
        
        // This radio gets no listener of its own: selecting it deselects the merge or one-final
        // radio, whose listener then writes false into the options.
        doNotMergeReceivesButton = new Button(receiveGroup, SWT.RADIO);
        doNotMergeReceivesButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        doNotMergeReceivesButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_DO_NOT_MERGE);
        
        mergeReceivesButton = new Button(receiveGroup, SWT.RADIO);
        mergeReceivesButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        mergeReceivesButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_MERGE);
        
        oneFinalReceiveButton = new Button(receiveGroup, SWT.RADIO);
        oneFinalReceiveButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        oneFinalReceiveButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_ONE_FINAL);
        
        // Two-column container for the receive settings
        Composite receiveSettingsComposite = new Composite(receiveGroup, SWT.NONE);
        receiveSettingsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        layout = new GridLayout(2, false);
        layout.marginWidth = layout.marginHeight = 0;
        receiveSettingsComposite.setLayout(layout);
        
        Label label = new Label(receiveSettingsComposite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_RESPONSE_TIMEOUT);
        responseTimeoutText = new Text(receiveSettingsComposite, SWT.BORDER | SWT.WRAP);
        responseTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // This initial text is set before the modify listener exists, so it does not reach
        // modifyText.
        responseTimeoutText.setText(Long.toString(options.getReceiveResponseTimeout()));
        
        label = new Label(receiveSettingsComposite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.BEGINNING));
        label.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_END_POLICY);
        
        // The receive end policy
        receiveEndPolicyPart = new SckReceiveEndPolicyPart(updatableParent, null/*no local model*/, options);
        // The two strategy queries decide whether the end policy and its details are editable for
        // this strategy.
        receiveEndPolicyPart.createControl(receiveSettingsComposite,
                                           strategy.canEditEndPolicy(), strategy.canEditEndPolicyDetails(),
                                           true);
        
        // The default button
        defaultButton = new Button(composite, SWT.PUSH);
        defaultButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
        defaultButton.setText(Messages.PREFS_STRATEGY_EDIT_SETTINGS_RESTORE_DEFAULT);
        
        // Then refresh the widgets from the options
        refreshUI(true);
        
        // The listeners
        mergeSendsButton.addSelectionListener(this);
        // Listeners are added only after refreshUI(true), so the initial fill does not write back
        // into the options or notify the parent.
        mergeReceivesButton.addSelectionListener(this);
        oneFinalReceiveButton.addSelectionListener(this);
        responseTimeoutText.addVerifyListener(new LongVerifyListener(false));
        responseTimeoutText.addModifyListener(this);
        defaultButton.addSelectionListener(this);
        return composite;
    }
    
    /**
     * Disposes the SWT resources.
     */
    public void dispose() {
        // Nothing to do
    }

    // The listeners
    public void widgetDefaultSelected(SelectionEvent e) {
        // Must exist
    }
    
    /**
     * Any selection, even one from a widget not matched below, ends with updateParent so the
     * enclosing part can refresh.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget == mergeSendsButton) {
            options.setMergeSends(mergeSendsButton.getSelection());
            
        } else if (e.widget == mergeReceivesButton) {
            options.setMergeReceives(mergeReceivesButton.getSelection());
            
        } else if (e.widget == oneFinalReceiveButton) {
            options.setOneFinalReceive(oneFinalReceiveButton.getSelection());
            
        } else if (e.widget == defaultButton) {
            // Resetting the options alone would leave stale widgets; refreshUI(false) also pushes
            // the defaults into the send and end policy parts.
            options.toDefault();
            refreshUI(false);
        }

        updatableParent.updateParent();
    }
    
    public void modifyText(ModifyEvent e) {
        if (e.widget == responseTimeoutText) {
            // The second argument 0 is passed as the fallback value; a stored 0 is what checkPart
            // reports as a bad response timeout when the timeout is editable.
            options.setReceiveResponseTimeout(LongVerifyListener.getValue(responseTimeoutText, 0));
        }

        // The parent is notified on every keystroke that changes the text, not only on a valid
        // value.
        updatableParent.updateParent();
    }

    /**
     * Verifies this content is OK; returns an error message or null.
     */
    public String checkPart() {
        // Check the send parts
        String message = sendUseCustomPart.checkPart();
        // Checks run in a fixed order and the first failing one wins: send part, response timeout,
        // end policy part, then the merge and end policy combination.
        if (message != null) {
            return message;
        }
        
        // Check receive timeout
        if (strategy.canEditResponseTimeout()) {
            // A zero timeout is only an error when this strategy lets the user edit the timeout.
            if (options.getReceiveResponseTimeout() == 0) {
                return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_RESPONSE_TIMEOUT;
            }
        }

        // And the receive end policy
        message = receiveEndPolicyPart.checkPart();
        if (message != null) {
            return message;
        }
        
        // At last check the end detection policies
        if (strategy.canEditMergeAndOneFinalReceive() && strategy.canEditEndPolicy()) {    
            // These rules apply only when both the receive mode and the end policy are editable
            // for the strategy.
            SckReceivePolicy endPolicy = options.getReceiveEndPolicy();
            // Inactivity detection needs receives merged or a single final receive; with both
            // flags false it is rejected.
            if (!options.isMergeReceives() && !options.isOneFinalReceive()) {
                if (endPolicy.equals(SckReceivePolicy.INACTIVITY_DETECTION)) {
                    return Messages.RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_INACTIVITY_DETECTION;
                }
            }
            // End-of-stream needs one final receive even if merging is on: for example merge true,
            // one-final false and TO_END_OF_STREAM returns the end-of-stream error here.
            if (!options.isOneFinalReceive() 
                    && endPolicy.equals(SckReceivePolicy.TO_END_OF_STREAM)) {
            	return Messages.RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_END_OF_STREAM;
            }
        }
        
        // All parts checked OK
        return null;
    }

    /**
     * Refreshes the model i.e. sets the new strategy and refresh content.
     */
    public void refreshFromModel(SckNamedStrategy _strategy) {
        // The strategy and its options are replaced together before the widgets are refreshed from
        // them.
        strategy = _strategy;
        options = strategy.getOptions();
        // false means the send and end policy parts are also given the new options and
        // editability.
        refreshUI(false);
    }
    
    /**
     * Updates the content part, left eventually disabled.
     */
    private void refreshUI(boolean internal) {
        // Send part
        mergeSendsButton.setEnabled(strategy.canEditMergeSends());
        mergeSendsButton.setSelection(options.isMergeSends());
        
        // On the first fill the sub-parts were just created with these options, so they are not
        // updated again.
        if (!internal) {
            sendUseCustomPart.updateContent(options, strategy.canEditSendUseCustom());
        }
        
        // Receive part
        doNotMergeReceivesButton.setEnabled(strategy.canEditMergeAndOneFinalReceive());
        mergeReceivesButton.setEnabled(strategy.canEditMergeAndOneFinalReceive());
        oneFinalReceiveButton.setEnabled(strategy.canEditMergeAndOneFinalReceive());
        
        // Then deal with the buttons
        doNotMergeReceivesButton.setSelection(!options.isMergeReceives() && !options.isOneFinalReceive());
        mergeReceivesButton.setSelection(options.isMergeReceives());
        oneFinalReceiveButton.setSelection(options.isOneFinalReceive());
        
        responseTimeoutText.setEnabled(strategy.canEditResponseTimeout());
        // Once listeners are attached, this setText triggers modifyText, which writes the same
        // value back and calls updateParent.
        responseTimeoutText.setText(Long.toString(options.getReceiveResponseTimeout()));
        
        if (!internal) {
            // The end policy part gets both editability flags again because a new strategy may
            // allow different edits.
            receiveEndPolicyPart.updateContent(options, strategy.canEditEndPolicy(), strategy.canEditEndPolicyDetails());
        }
    }
}
