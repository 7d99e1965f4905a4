/*
 * Turns a parsed XML fragment back into an element by deserializing the fragment's text. The
 * inherited add path inserts that element at the fragment's own index in its parent. The action
 * labels itself as the fragment-removal action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

public class RemoveXmlFragmentXmlAction extends AbstractTreeElementAddAction
{
    private XmlFragment fragment;
    
    public RemoveXmlFragmentXmlAction(final IXmlMessage message,
                                      final XmlFragment fragment)
    {
        // The insert index is the fragment's current position among its parent's children, or 0
        // when the fragment has no parent.
        super(message,
              fragment.getParent(),
              fragment.getParent()!=null ? fragment.getParent().getChilds().indexOf(fragment) : 0,
              1);
        // Fragments that report an error are rejected; the check comes after super because the
        // constructor call must come first.
        if (fragment.getError() != null) throw new IllegalArgumentException("fragment");
        this.fragment = fragment;
    }
    
    protected TreeElement doCreateElement()
    {
        try
        {
            final XmlElement xe = SerializationUtil.deserialize(this.fragment.getText());
            return xe;
        }
        catch (final Exception e)
        {
            // Any deserialization failure is logged and null is returned, so doCreateElements then
            // yields a one-slot array holding null.
            LoggingUtil.INSTANCE.error(this.getClass(), e);
            return null;
        }
    }
    
    @Override
    protected TreeElement[] doCreateElements()
    {
        return new TreeElement[]{
            this.doCreateElement()
        };
    }
    
    @Override
    protected String getCreatedElementsLabel()
    {
        return WSXMLEMSG.ACTION_REMOVE_XML_FRAGMENT;
    }

    public String getLabel()
    {
        return WSXMLEMSG.ACTION_REMOVE_XML_FRAGMENT;
    }
}
