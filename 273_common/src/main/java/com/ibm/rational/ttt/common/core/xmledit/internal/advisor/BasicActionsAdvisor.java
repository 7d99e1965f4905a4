/*
 * Concrete advisor that stores the message, tree element and options given at construction, and
 * supplies the message and element to the inherited defaults. The options are kept for subclasses
 * and are not read here. The protected constructor limits creation to subclasses and this package.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;

public class BasicActionsAdvisor extends AbstractActionsAdvisor {

    protected final IXmlMessage message;
    protected final TreeElement treeElement;
    protected final TreeAdvisorOptions options;

    protected BasicActionsAdvisor(IXmlMessage message, TreeElement treeElement, TreeAdvisorOptions options) {
        this.message = message;
        this.treeElement = treeElement;
        this.options = options;
    }

    public TreeElement getTreeElement() {
        return treeElement;
    }

    public IXmlMessage getMessage() {
        return message;
    }

}
