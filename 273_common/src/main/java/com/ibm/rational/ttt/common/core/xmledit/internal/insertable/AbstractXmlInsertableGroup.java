/*
 * Collects, from a tree of insertable groups, the leaf items that accept the current clipboard
 * content, so a paste can offer only matching targets.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractXmlInsertableGroup implements IXmlInsertableGroup {

    /**
     * Walks getSubItems() in order. Nested groups of this class are searched recursively and
     * flattened into one list. Items that are neither simple properties, elements nor groups of
     * this class are skipped, and so are groups that do not extend this class.
     */
    public Collection<IXmlInsertable> getCompatibleItems(TreeElementClipboard clipboard) {
        ArrayList<IXmlInsertable> ret = new ArrayList<IXmlInsertable>();
        for (IXmlInsertable item : getSubItems()) {
            if (item instanceof IXmlInsertableSimpleProperty) {
                if (((IXmlInsertableSimpleProperty) item).isCompatible(clipboard))
                    ret.add(item);
            } else if (item instanceof IXmlInsertableElement) {
                if (((IXmlInsertableElement) item).isCompatible(clipboard))
                    ret.add(item);
            } else if (item instanceof AbstractXmlInsertableGroup) {
                ret.addAll(((AbstractXmlInsertableGroup) item)
                        .getCompatibleItems(clipboard));
            }
        }
        return ret;
    }
}
