/*
 * Menu action that creates VP string proxy elements, allowed only under a VPContent parent that
 * also passes the superclass check. Its menu text is read at init from the label provider for the
 * plain VPString type.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;

public class NewContentVpStringAction extends LoadTestNewModelElementAction
{

    public NewContentVpStringAction()
    {
    	super( VpsFactory.eINSTANCE.createVPStringProxy().getType(), true );
    }
    
    @Override
    protected boolean isValidParent( Object object )
    {
        if (! super.isValidParent( object ) ){ return false;}

        return object instanceof VPContent;
    }
    @Override
    protected void init()
    {
        super.init();
        if (getTestEditor() != null) {
            // A temporary VPString only supplies the type key for the provider lookup; without an
            // editor, setText is skipped.
            VPString vstr = VpsFactory.eINSTANCE.createVPString();
            String text = getTestEditor().getProviders(vstr.getType()).getLabelProvider().getMenuText(null);
            setText(text);
        }
    }
}
