/*
 * Editor action that creates a Citrix text element. It uses the shared parent check and turns off
 * recorded time on each new element.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;

public class NewActionText extends LoadTestNewModelElementAction
{
    public NewActionText()
    {
        super("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText");
    }

    protected boolean isValidParent(Object object)
    {
        return CitrixActionText.IsValidParent(object);
    }

    @Override
    public CBActionElement doCreate(CBActionElement parent) {
        CBActionElement element = super.doCreate(parent);
        CitrixText text = (CitrixText) element;
        // New text elements start with recorded timing disabled; the cast above relies on the
        // inherited creation returning a CitrixText.
        text.setRecordedTimeEnabled(false);
        return element;
    }
}
