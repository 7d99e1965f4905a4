/*
 * Supplies the inherited image provider with the Internet Explorer application path taken from
 * IEUtil.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

public class IEImageProvider extends BrowserIconImageProvider {

    @Override
    protected String getApplicationPath() {
        return IEUtil.getApplicationPath();
    }

}
