package com.ibm.rational.test.lt.ui.citrix.testeditor.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/**
* Define a generic TreeViewContent to display a Citrix Block.
*/
public class AbstractCitrixContent extends ExtContentProvider
{

}
