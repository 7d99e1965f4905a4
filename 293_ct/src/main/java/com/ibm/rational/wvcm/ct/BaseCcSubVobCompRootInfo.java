package com.ibm.rational.wvcm.ct;

import org.eclipse.core.runtime.IPath;

/**
 * One sub-VOB component root as seen in a view. rootVersionSelector stays null until it is set,
 * and BaseCcSubVobCompRootInfoMap matches lookups against it.
 */
public class BaseCcSubVobCompRootInfo
{
    final String elemGPath;

    /**
     *  Represents the pathname of this sub VOB component root, without any
     *  version extended pathname extensions.
     */
    final IPath iPathWithoutVerExt;

    final String viewTag;

    final String name;

    /** Set through {@link #setRootVersionSelector(String)}. */
    String rootVersionSelector;

    public BaseCcSubVobCompRootInfo (String elemGPath,
            IPath iPathWithoutVerExt,
            String viewTag,
            boolean isVisibleInView,
            String name)
    {
        this.elemGPath = elemGPath;
        this.iPathWithoutVerExt = iPathWithoutVerExt;
        this.viewTag = viewTag;
        this.name = name;
    }

    public void setRootVersionSelector(String selector)
    {
        rootVersionSelector = selector;
    }
}
