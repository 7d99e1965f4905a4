/*
 * A group of insertables limited to one local scope type, for wildcards that allow local names.
 * Subclasses fill the sub-items, and the group reports itself empty when they produce none.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import org.eclipse.xsd.XSDTypeDefinition;

/**
 * A group of "concrete" insertable associated to a certain local scope, and
 * initialized with a position and span.
 */
public abstract class AbstractXmlInsertableLocalScopeWildcard extends
        AbstractConcreteInsertableGroup {

    /**
     * This is the type whose local declarations the subclasses offer.
     */
    protected final XSDTypeDefinition localScope;
    protected final TreeAdvisorOptions options;

    public AbstractXmlInsertableLocalScopeWildcard(XSDTypeDefinition localScope,
            int position, int span, TreeAdvisorOptions options) {
        super(position, span);
        this.localScope = localScope;
        this.options = options;
    }

    @Override
    public boolean isEmpty() {
        // Calls getSubItems(), so checking for emptiness may build the sub-items.
        return getSubItems().isEmpty();
    }

    @Override
    public String getName() {
        return WSXMLEMSG.INSERTABLE_LOCAL;
    }

}
