package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.contentprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/**
 * content provider vide de WebUI en test editor
 */

public class WebUIContentEmpty extends ExtContentProvider {

    /**
     * No-argument constructor. This provider adds nothing to the base behavior.
     */
    public WebUIContentEmpty(){
    }

}
