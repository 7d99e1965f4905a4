/*
 * Builds and drives the SWT controls that edit how a socket receive decides it has finished. A
 * read-only combo picks the end policy, and a stack of detail pages (one per combo entry) shows
 * that policy's fields. Each combo label maps, through combo data, to a SckReceivePolicy value or
 * to a private marker for the proposed string matching mode. Each page carries the same object as
 * its data, so the matching page can be found. Selection and modify events write straight into the
 * shared SckSendReceiveOptions and then call the parent's updateParent. createControl must run
 * before checkPart, setEndPolicyEnabled or updateContent, because they use the widgets it creates.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;
import com.ibm.rational.test.lt.ui.socket.utils.LongVerifyListener;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Registered as the selection listener of the end policy combo and the empty-response check box,
 * and as the modify listener of every text field and the class name combo; the handlers tell them
 * apart by comparing e.widget.
 */
public class SckReceiveEndPolicyPart implements SelectionListener, ModifyListener
{
    /**
     * Notified after every edit handled here, so the parent can refresh itself, for example by
     * re-running checkPart.
     */
    private ISckUpdatableParent updatableParent;
    private LTTest test;
    /**
     * Edited in place by the listeners; updateContent replaces it with another options object.
     */
    private SckSendReceiveOptions options;

    private Combo endPolicyCombo;
    /**
     * Marker object standing for the proposed string matching entry; it is not a SckReceivePolicy,
     * so the instanceof test in widgetSelected separates it from the real policies, and it matches
     * its page only by identity.
     */
    private Object proposedStringMatchingData;

    /**
     * Uses a StackLayout, so only the page set as topControl is visible at a time.
     */
    private Composite policyDetailsComposite;

    private Text inactivityThresholdText;

    /**
     * The five end timeout fields below each sit on their own page but all read and write the
     * single receive end timeout in options, so editing one changes the value the others
     * represent.
     */
    private Text exactSizeTimeoutText;

    private Text endOfStreamTimeoutText;
    private Button acceptsEmptyResponseButton;

    private Text stringMatchingText;
    private Text stringMatchingTimeoutText;

    private Text stringMatchingProposedTimeoutText;

    private Text regularExpressionText;
    private Text regularExpressionTimeoutText;

    private Combo customClassNameCombo;
    private Text customTimeoutText;

    /**
     * Only stores the collaborators; no widget exists until createControl runs.
     */
    public SckReceiveEndPolicyPart(ISckUpdatableParent _updatableParent, LTTest _test, SckSendReceiveOptions _options)
    {
        updatableParent = _updatableParent;
        test = _test;
        options = _options;
    }

    /**
     * canEditEndPolicy enables the combo and canEditEndPolicyDetails enables the details area.
     * hasLeadingControl tells whether the caller already put a control in the first of two grid
     * columns; if not, the combo and the details area each span both columns with a 20 pixel
     * indent.
     */
    public void createControl(Composite parent, boolean canEditEndPolicy, boolean canEditEndPolicyDetails, boolean hasLeadingControl)
    {
        // Create the End Policy combo box, which selects how a receive stops listening
        // for messages. e.g. Exact Size
        
        endPolicyCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        
        if (!hasLeadingControl)
        {
            // if there is no leading control for alignment purposes, ensure that
            // the combo spans both columns and is indented.
            
            gridData.horizontalSpan = 2;
            gridData.horizontalIndent = 20;
        }
        
        endPolicyCombo.setLayoutData(gridData);
        // Entry order matters: setEndPolicyComboText assumes the entries up to String Matching sit
        // at their enum ordinal and that every later policy is shifted one place by the proposed
        // entry inserted after String Matching.
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_INACTIVITY_DETECTION, SckReceivePolicy.INACTIVITY_DETECTION);
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_EXACT_SIZE, SckReceivePolicy.EXACT_SIZE);
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_TO_END_OF_STREAM, SckReceivePolicy.TO_END_OF_STREAM);
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_STRING_MATCHING, SckReceivePolicy.STRING_MATCHING);
        
        // A fresh Object, so equals on it is identity and no policy value can ever match it.
        proposedStringMatchingData = new Object();
        addData(endPolicyCombo, Messages.RECEIVE_OPTIONS_PROPOSED_STRING_MATCHING, proposedStringMatchingData);
        
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_REGULAR_EXPRESSION, SckReceivePolicy.REGULAR_EXPRESSION);
        addData(endPolicyCombo, com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_CUSTOM, SckReceivePolicy.CUSTOM);
        
        endPolicyCombo.setEnabled(canEditEndPolicy);
        endPolicyCombo.addSelectionListener(this);
        
        // Fills the first column of the next row, so the details area lines up under the combo
        // instead of under the leading control.
        if (hasLeadingControl)
        {
            // spacing for alignment reasons
            Label label = new Label(parent, SWT.NONE);
            label.setLayoutData(new GridData(GridData.BEGINNING));
        }
        
        policyDetailsComposite = new Composite(parent, SWT.NONE);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        
        if (!hasLeadingControl)
        {
            // if there is no leading control for alignment purposes, ensure that
            // we align the details composite towards where the combo is.
            
            gridData.horizontalSpan = 2;
            gridData.horizontalIndent = 20;
        }
        
        policyDetailsComposite.setLayoutData(gridData);
        
        StackLayout layout = new StackLayout();
        policyDetailsComposite.setLayout(layout);
        policyDetailsComposite.setEnabled(canEditEndPolicyDetails);
        
        // Receive options for Inactivity Detection
        
        Composite inactivityThresholdComposite = new Composite(policyDetailsComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        inactivityThresholdComposite.setLayout(gridLayout);
        // The page's data is the key revealEndPolicyDetails compares with the combo entry's data;
        // it must be the same object passed to addData for that entry.
        inactivityThresholdComposite.setData(SckReceivePolicy.INACTIVITY_DETECTION);
        
        Label label = new Label(inactivityThresholdComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_INACTIVITY_THRESHOLD);
        
        inactivityThresholdText = new Text(inactivityThresholdComposite, SWT.BORDER | SWT.WRAP);
        inactivityThresholdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The text is set before the modify listener is added, so filling the field at creation
        // sends no modifyText and does not write back into options or call updateParent.
        inactivityThresholdText.setText(Long.toString(options.getReceiveInactivityThreshold()));
        // Each numeric field gets a LongVerifyListener and is read back in modifyText through
        // LongVerifyListener.getValue, with 0 passed as the fallback.
        inactivityThresholdText.addVerifyListener(new LongVerifyListener(false));
        inactivityThresholdText.addModifyListener(this);
        
        // Receive options for Exact Size
        
        Composite exactSizeComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        exactSizeComposite.setLayout(gridLayout);
        exactSizeComposite.setData(SckReceivePolicy.EXACT_SIZE);
        
        label = new Label(exactSizeComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        exactSizeTimeoutText = new Text(exactSizeComposite, SWT.BORDER | SWT.WRAP);
        exactSizeTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Same end timeout value as the other pages, see the note on the timeout fields.
        exactSizeTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        exactSizeTimeoutText.addVerifyListener(new LongVerifyListener(false));
        exactSizeTimeoutText.addModifyListener(this);
        
        // Receive options for To End of Stream
        
        Composite endOfStreamComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        endOfStreamComposite.setLayout(gridLayout);
        endOfStreamComposite.setData(SckReceivePolicy.TO_END_OF_STREAM);
        
        label = new Label(endOfStreamComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        endOfStreamTimeoutText = new Text(endOfStreamComposite, SWT.BORDER | SWT.WRAP);
        endOfStreamTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        endOfStreamTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        endOfStreamTimeoutText.addVerifyListener(new LongVerifyListener(false));
        endOfStreamTimeoutText.addModifyListener(this);
        
        acceptsEmptyResponseButton = new Button(endOfStreamComposite, SWT.CHECK);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        acceptsEmptyResponseButton.setLayoutData(gridData);
        acceptsEmptyResponseButton.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_ACCEPTS_EMPTY_RESPONSE);
        acceptsEmptyResponseButton.setSelection(options.isReceiveAcceptsEmptyResponse());
        // Selecting this box is handled in widgetSelected, which copies its state into options.
        acceptsEmptyResponseButton.addSelectionListener(this);
        
        // Receive options for String matching
        
        Composite stringMatchingComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        stringMatchingComposite.setLayout(gridLayout);
        stringMatchingComposite.setData(SckReceivePolicy.STRING_MATCHING);
        
        label = new Label(stringMatchingComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_STRING_TO_MATCH);
        
        stringMatchingText = new Text(stringMatchingComposite, SWT.BORDER | SWT.WRAP);
        stringMatchingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        stringMatchingText.setText(options.getReceiveStringToMatch());
        stringMatchingText.addModifyListener(this);
        
        label = new Label(stringMatchingComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        stringMatchingTimeoutText = new Text(stringMatchingComposite, SWT.BORDER | SWT.WRAP);
        stringMatchingTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        stringMatchingTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        stringMatchingTimeoutText.addVerifyListener(new LongVerifyListener(false));
        stringMatchingTimeoutText.addModifyListener(this);
        
        // Receive options for Proposed String matching mode
        
        Composite stringMatchingProposedComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        stringMatchingProposedComposite.setLayout(gridLayout);
        // Keyed by the marker, not by STRING_MATCHING; this page has only a timeout, since in
        // proposed mode no string to match is typed here.
        stringMatchingProposedComposite.setData(proposedStringMatchingData);
        
        label = new Label(stringMatchingProposedComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        stringMatchingProposedTimeoutText = new Text(stringMatchingProposedComposite, SWT.BORDER | SWT.WRAP);
        stringMatchingProposedTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        stringMatchingProposedTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        stringMatchingProposedTimeoutText.addVerifyListener(new LongVerifyListener(false));
        stringMatchingProposedTimeoutText.addModifyListener(this);
        
        // Receive options for Regular Expression matching
        
        Composite regularExpressionComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        regularExpressionComposite.setLayout(gridLayout);
        regularExpressionComposite.setData(SckReceivePolicy.REGULAR_EXPRESSION);
        
        label = new Label(regularExpressionComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_REGULAR_EXPRESSION_CONTENT);
        
        regularExpressionText = new Text(regularExpressionComposite, SWT.BORDER | SWT.WRAP);
        regularExpressionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        regularExpressionText.setText(options.getReceiveRegularExpression());
        regularExpressionText.addModifyListener(this);
        
        label = new Label(regularExpressionComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        regularExpressionTimeoutText = new Text(regularExpressionComposite, SWT.BORDER | SWT.WRAP);
        regularExpressionTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        regularExpressionTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        regularExpressionTimeoutText.addVerifyListener(new LongVerifyListener(false));
        regularExpressionTimeoutText.addModifyListener(this);
        
        // Receive options for Custom
        
        Composite customComposite = new Composite(policyDetailsComposite, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        customComposite.setLayout(gridLayout);
        customComposite.setData(SckReceivePolicy.CUSTOM);
        
        // editable drop-down for the custom class name
        label = new Label(customComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.CUSTOM_TAB_CLASS_NAME);
        
        customClassNameCombo = new Combo(customComposite, SWT.DROP_DOWN);
        customClassNameCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // The list is built in three steps: the stored class name first, then the names returned
        // by ModelLookupUtils for the test minus a duplicate of the stored one, then a generated
        // name only if the list is still empty. Example: stored "A" and lookup ["A", "B"] give
        // items A, B.
        String receiveCustomClassName = options.getReceiveCustomClassName();
        
        if (!receiveCustomClassName.isEmpty()) {
            customClassNameCombo.add(receiveCustomClassName);
        }
        
        if (test != null) {
            List<String> classNames = ModelLookupUtils.getReceiveCustomClassNames(test, true);
            
            for (String className : classNames) {
                if (!className.equals(receiveCustomClassName)) {
                    customClassNameCombo.add(className);
                }
            }
        }
        
        // Needs the test for its name; without a test and with no stored name the combo stays
        // empty.
        if (test != null && customClassNameCombo.getItemCount() == 0) {
            customClassNameCombo.add(ModelPresentationUtils.getACustomClassName("CustomReceive", test.getName()));
        }
        
        String customClassName = options.getReceiveCustomClassName();
        
        // Only a non-empty stored name is shown; otherwise the text stays blank, and
        // widgetSelected fills it from the first item once Custom is chosen.
        if ((customClassName != null) && (!customClassName.isEmpty())) {
            customClassNameCombo.setText(customClassName);
        }
        
        // Added after setText for the same reason as the text fields: initial filling must not
        // write into options.
        customClassNameCombo.addModifyListener(this);
        
        label = new Label(customComposite, SWT.NONE);
        label.setLayoutData(new GridData(GridData.BEGINNING));
        label.setText(com.ibm.rational.test.lt.ui.socket.layout.Messages.RECEIVE_TAB_END_TIMEOUT);
        
        customTimeoutText = new Text(customComposite, SWT.BORDER | SWT.WRAP);
        customTimeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        customTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        customTimeoutText.addVerifyListener(new LongVerifyListener(false));
        customTimeoutText.addModifyListener(this);
        
        // and finally, show the page corresponding to the policy in options
        
        updateEndPolicy();
    }
    
    /**
     * The label is both the visible text and the key for Combo.setData(String, Object), so labels
     * must differ; with two equal labels the later data would replace the earlier one.
     */
    private void addData(Combo combo, String msg, Object data)
    {
        combo.add(msg);
        combo.setData(msg, data);
    }
    
    public void widgetDefaultSelected(SelectionEvent e) 
    {
        // nothing
    }
    
    /**
     * Handles the combo and the empty-response check box; any other widget only triggers
     * updateParent.
     */
    public void widgetSelected(SelectionEvent e)
    {
        if (e.widget == endPolicyCombo)
        {
            // The read-only combo's text is one of the labels added by addData, so it serves as
            // the key to that entry's data.
            Object data = endPolicyCombo.getData(endPolicyCombo.getText());
            
            if (data instanceof SckReceivePolicy)
            {
                // this is a usual End Policy
                
                SckReceivePolicy endPolicy = (SckReceivePolicy)data;
                options.setReceiveEndPolicy(endPolicy);
                // Choosing any real policy clears the proposed flag, which is how the model leaves
                // proposed string matching mode.
                options.setReceiveStringToMatchProposed(false);
                
                if (endPolicy.equals(SckReceivePolicy.CUSTOM))
                {
                    // Switching to Custom with a blank class name fills in the first list item;
                    // that setText raises a modify event, and modifyText then stores the name into
                    // options.
                    if (customClassNameCombo.getText().trim().isEmpty() && (customClassNameCombo.getItemCount() > 0))
                    {
                        customClassNameCombo.setText(customClassNameCombo.getItem(0));
                    }
                }
            }
            else if (data.equals(proposedStringMatchingData))
            {
                // this is the special Proposed String Matching mode
                // note that for the model, the cuurent End Policy is set to the
                // usual String Matching
                
                options.setReceiveEndPolicy(SckReceivePolicy.STRING_MATCHING);
                options.setReceiveStringToMatchProposed(true);
            }
            
            revealEndPolicyDetails(data);
        }
        else if (e.widget == acceptsEmptyResponseButton)
        {
            options.setReceiveAcceptsEmptyResponse(acceptsEmptyResponseButton.getSelection());
        }

        // Called after every selection event, even when only the check box changed.
        updatableParent.updateParent();
    }
    
    /**
     * Copies the edited widget's value into options and then notifies the parent. The timeout
     * fields all write the single end timeout, so the last edited one wins. The other fields are
     * not refreshed until updateContent runs.
     */
    public void modifyText(ModifyEvent e)
    {
        if (e.widget == inactivityThresholdText)
        {
            options.setReceiveInactivityThreshold(LongVerifyListener.getValue(inactivityThresholdText, 0));
        }
        else if (e.widget == exactSizeTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(exactSizeTimeoutText, 0));
        }
        else if (e.widget == endOfStreamTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(endOfStreamTimeoutText, 0));
        }
        else if (e.widget == stringMatchingText)
        {
            options.setReceiveStringToMatch(stringMatchingText.getText());
        }
        else if (e.widget == stringMatchingTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(stringMatchingTimeoutText, 0));
        }
        else if (e.widget == stringMatchingProposedTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(stringMatchingProposedTimeoutText, 0));
        }
        else if (e.widget == regularExpressionText)
        {
            options.setReceiveRegularExpression(regularExpressionText.getText());
        }
        else if (e.widget == regularExpressionTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(regularExpressionTimeoutText, 0));
        }
        else if (e.widget == customClassNameCombo)
        {
            // Leading and trailing blanks are trimmed before storing, so checkPart sees "Foo" when
            // "Foo " is typed.
            options.setReceiveCustomClassName(customClassNameCombo.getText().trim());
        }
        else if (e.widget == customTimeoutText)
        {
            options.setReceiveEndTimeout(LongVerifyListener.getValue(customTimeoutText, 0));
        }
        
        updatableParent.updateParent();
    }
    
    /**
     * Returns the first error message for the current options, or null when they are acceptable.
     * Nothing is checked while the combo is disabled. The checks specific to each policy come
     * first; the zero timeout check then applies to every policy except Inactivity Detection.
     * Example: Custom with class name "Foo" and timeout 0 passes the class name tests and returns
     * BAD_TIMEOUT.
     */
    public String checkPart()
    {
        if (endPolicyCombo.isEnabled())
        {
            SckReceivePolicy endPolicy = options.getReceiveEndPolicy();
            
            if (endPolicy.equals(SckReceivePolicy.INACTIVITY_DETECTION) && (options.getReceiveInactivityThreshold() == 0))
            {
                return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_INACTIVITY_THRESHOLD;
            }
            else if (endPolicy.equals(SckReceivePolicy.STRING_MATCHING) && !options.isReceiveStringToMatchProposed() && options.getReceiveStringToMatch().isEmpty())
            {
                return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.EMPTY_STRING_TO_MATCH;
            }
            else if (endPolicy.equals(SckReceivePolicy.REGULAR_EXPRESSION) && options.getReceiveRegularExpression().isEmpty())
            {
                return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.EMPTY_REGULAR_EXPRESSION;
            }
            else if (endPolicy.equals(SckReceivePolicy.CUSTOM))
            {
                String customClassName = options.getReceiveCustomClassName();
                
                if (customClassName.isEmpty())
                {
                    return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.EMPTY_CLASS_NAME;
                }
                
                // A class name that is not empty still fails here when
                // JavaClassUtils.looksLikeAClassName rejects it; the name is then inserted into
                // the message.
                if (!JavaClassUtils.looksLikeAClassName(customClassName))
                {
                    return Messages.bind(com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_CLASS_NAME, customClassName);
                }
            }
            
            if (!endPolicy.equals(SckReceivePolicy.INACTIVITY_DETECTION) && (options.getReceiveEndTimeout() == 0))
            {
                return com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_TIMEOUT;
            }
        }

        return null;
    }
    
    /**
     * Selects the combo entry for the policy in options. Example: if STRING_MATCHING has ordinal
     * 3, it is at index 3 and the proposed entry is at index 4, so a later policy with ordinal 4
     * is read from index 5.
     */
    private void setEndPolicyComboText()
    {
        SckReceivePolicy endPolicy = options.getReceiveEndPolicy();
        
        if (endPolicy.equals(SckReceivePolicy.STRING_MATCHING) && options.isReceiveStringToMatchProposed())
        {
            // the current End Policy is Proposed String Matching mode
            
            endPolicyCombo.setText(Messages.RECEIVE_OPTIONS_PROPOSED_STRING_MATCHING);
        }
        else if (endPolicy.compareTo(SckReceivePolicy.STRING_MATCHING) <= 0)
        {
            // the current End Policy is 'normal'
            // note that up to String Matching, combo indexes match End Policy ordinals
            
            endPolicyCombo.setText(endPolicyCombo.getItem(endPolicy.ordinal()));
        }
        else
        {
            // the current End Policy is 'normal'
            // note that after String Matching, combo indexes are shifted by 1
            // because of the Proposed String Matching entry
            
            endPolicyCombo.setText(endPolicyCombo.getItem(endPolicy.ordinal() + 1));
        }
    }
    
    /**
     * Searches the pages in order for the one whose data equals the given policy or marker, shows
     * it through the StackLayout and lays the details area out again. If no page matches, it logs
     * the value and leaves the current page in place.
     */
    private void revealEndPolicyDetails(Object data)
    {
        for (Control child : policyDetailsComposite.getChildren())
        {
            if (data.equals(child.getData()))
            {
                StackLayout layout = (StackLayout)policyDetailsComposite.getLayout();
                layout.topControl = child;
                policyDetailsComposite.layout(true);
                return;
            }
        }
        
        Log.log(Activator.getDefault(), LogConstants.RPKH0111E_UNHANDLED_END_POLICY, data.toString());
    }
    
    /**
     * Syncs both the combo text and the visible page with options, treating STRING_MATCHING plus
     * the proposed flag as the proposed entry.
     */
    private void updateEndPolicy()
    {
        setEndPolicyComboText();

        if (options.getReceiveEndPolicy().equals(SckReceivePolicy.STRING_MATCHING) && options.isReceiveStringToMatchProposed())
        {
            revealEndPolicyDetails(proposedStringMatchingData);
        }
        else
        {
            revealEndPolicyDetails(options.getReceiveEndPolicy());
        }
    }
    
    /**
     * Disables or enables the combo, the details area and each child of the visible page only;
     * controls on hidden pages keep their state. It relies on topControl having been set by
     * updateEndPolicy.
     */
    public void setEndPolicyEnabled(boolean canEditEndPolicy, boolean canEditEndPolicyDetails)
    {
        endPolicyCombo.setEnabled(canEditEndPolicy);
        policyDetailsComposite.setEnabled(canEditEndPolicyDetails);
        
        StackLayout layout = (StackLayout)policyDetailsComposite.getLayout();
        Control topControl = layout.topControl;
        
        for (Control child : ((Composite)topControl).getChildren())
        {
            child.setEnabled(canEditEndPolicyDetails);
        }
        
        if (canEditEndPolicy)
        {
            // Focus moves to the combo only when it can be edited.
            endPolicyCombo.setFocus();
        }
    }
    
    /**
     * Switches the part to another options object and refreshes every field from it. options is
     * replaced first because each setText below raises a modify event, and modifyText writes the
     * shown value back into the current options and calls updateParent once per field.
     * setEndPolicyEnabled runs last so that it toggles the children of the page updateEndPolicy
     * has just chosen.
     */
    public void updateContent(SckSendReceiveOptions _options, boolean canEditEndPolicy, boolean canEditEndPolicyDetails)
    {
        options = _options;
        updateEndPolicy();
        inactivityThresholdText.setText(Long.toString(options.getReceiveInactivityThreshold()));
        exactSizeTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        endOfStreamTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        acceptsEmptyResponseButton.setSelection(options.isReceiveAcceptsEmptyResponse());
        stringMatchingText.setText(options.getReceiveStringToMatch());
        stringMatchingTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        stringMatchingProposedTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        regularExpressionText.setText(options.getReceiveRegularExpression());
        regularExpressionTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        customClassNameCombo.setText(options.getReceiveCustomClassName());
        customTimeoutText.setText(Long.toString(options.getReceiveEndTimeout()));
        setEndPolicyEnabled(canEditEndPolicy, canEditEndPolicyDetails);
    }
}
