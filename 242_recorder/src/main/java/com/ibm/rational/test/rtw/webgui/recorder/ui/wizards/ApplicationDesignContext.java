/*
 * Holds the application id, web URL, host URL and an optional service state for one design
 * application listed by the wizard page. Instances are built only inside this package.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.rtw.webgui.service.IState;

public class ApplicationDesignContext
{
    private IState state;
    private String appId;
    private String webUrl;
    private String hostUrl;

    /**
     * Host value given to every instance at construction; isLocalHost compares against it.
     */
    private static String LOCALHOST = "localhost";

    ApplicationDesignContext(String appId, String wUrl)
    {
        this.appId = appId;
        this.webUrl = wUrl;
        hostUrl = LOCALHOST;
    }

    public void setState(IState currentState)
    {
        state = currentState;
    }

    public IState getState()
    {
        return state;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getWebUrl()
    {
        return webUrl;
    }

    void setWebUrl(String wWurl)
    {
        this.webUrl = wWurl;
    }

    public boolean isLocalHost()
    {
        if ((hostUrl != null) && (LOCALHOST.equals(hostUrl)))
            return true;
        return false;
    }

    public String getHostUrl()
    {
        return hostUrl;
    }

    /**
     * An empty appId still counts as valid; only a null appId, a null webUrl or an empty webUrl
     * fails.
     */
    public boolean isValidContext()
    {
        if ((webUrl == null) || (webUrl.isEmpty()) || (appId == null))
        {
            return false;
        }
        return true;
    }
}
