/*
 * Holds four separate flags recording which send/receive settings are to be changed: custom send
 * code, response timeout, end policy and end timeout. All four are false after construction and
 * after toDefault.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

public class SckSendReceiveChangeControl
{
    private boolean changeSendCustomCode;
    private boolean changeResponseTimeout;
    private boolean changeEndPolicy;
    private boolean changeEndTimeout;

    public SckSendReceiveChangeControl()
    {
        toDefault();
    }

    /**
     * Fixed tag name for these options; subclasses can override it.
     */
    protected String getTagName()
    {
        return "sendReceiveOptions"; //$NON-NLS-1$
    }
    
    /**
     * Clears all four flags; the constructor relies on it for its initial state.
     */
    public void toDefault()
    {
        changeSendCustomCode = false;
        changeResponseTimeout = false;
        changeEndPolicy = false;
        changeEndTimeout = false;
    }
    
    public void setChangeSendCustomCode(boolean _changeSendCustomCode)
    {
        changeSendCustomCode = _changeSendCustomCode;
    }

    public boolean isChangeSendCustomCode()
    {
        return changeSendCustomCode;
    }
    
    public void setChangeResponseTimeout(boolean _changeResponseTimeout)
    {
        changeResponseTimeout = _changeResponseTimeout;
    }

    public boolean isChangeResponseTimeout()
    {
        return changeResponseTimeout;
    }
    
    public void setChangeEndPolicy(boolean _changeEndPolicy)
    {
        changeEndPolicy = _changeEndPolicy;
    }

    public boolean isChangeEndPolicy()
    {
        return changeEndPolicy;
    }
    
    public void setChangeEndTimeout(boolean _changeEndTimeout)
    {
        changeEndTimeout = _changeEndTimeout;
    }

    public boolean isChangeEndTimeout()
    {
        return changeEndTimeout;
    }
}
