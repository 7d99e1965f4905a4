/*
 * Supplies both the rows and the labels for a JFace viewer that lists data-correlation handler
 * type IDs. The constructor stores the caller's list of IDs, then scans every
 * "dataCorrelationHandler" extension and keeps those whose type matches the requested kind
 * (harvester or substituter) in a map keyed by type ID. Each map value is either an instantiated
 * IUIHandlerDescriptor or, when instantiation failed, the raw configuration element, and the label
 * methods branch on which of the two they find. getElements ignores its input and returns the
 * stored list, and dispose nulls both fields, so no provider call should follow it.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class HandlerSelectionProvider implements IStructuredContentProvider, ILabelProvider {
    /**
     * Type IDs shown as rows; getText and getImage cast each row element to String.
     */
    List m_list;
    /**
     * Maps a type ID to its descriptor or fallback configuration element; an ID with no entry gets
     * a null label and image and an empty description.
     */
    HashMap m_loaded;
    
    /** Display handlers list, looking for extra information */ 
    public HandlerSelectionProvider(List list, boolean harvesters) {
        m_list = list;
        m_loaded = new HashMap();
        load(list,harvesters);
    }
    
    /** @return the handlers' list, as given */
    public List getList() {
        return m_list;
    }

    /** Create handler list, looking for harvesters only if required
     * @param list handler list
     * @param harvesters harvesters required
     */
    private void load(List list, boolean harvesters) {
        // Load all handlers.
        
        IExtensionPoint ep = Platform.getExtensionRegistry().
            getExtensionPoint(LoadTestEditorPlugin.ID, IUIHandlerDescriptor.EPOINT);
        
        IExtension[] extensions = ep.getExtensions();
        // With no contributed extensions the map stays empty, so every row shows a null label.
        if (extensions.length==0)
            return;
        
        String substObject = harvesters ? 
                IUIHandlerDescriptor.HARVESTERS :
                IUIHandlerDescriptor.SUBSTITUTERS;
        
        for (int i = 0; i < extensions.length; i++) {
            IConfigurationElement[] confArray = 
                extensions[i].getConfigurationElements();
            
            for (int j = 0; j < confArray.length; j++) {
                IConfigurationElement element = confArray[j];
                
                try {
                	// try to get data if valid description
                    if (!UIHandlerDescriptor.getType(element).
                            equals(substObject)) {
                        // Elements of the other kind are skipped, so their type IDs never get a
                        // map entry.
                        continue;
                    }
                    
                    Object impl = element.createExecutableExtension(
                            IUIHandlerDescriptor.CLASS) ;
                    if (impl instanceof IUIHandlerDescriptor) {
                        IUIHandlerDescriptor descriptor = 
                            (IUIHandlerDescriptor) impl;
                        // A later descriptor with the same type ID replaces the earlier one.
                        m_loaded.put(descriptor.getTypeId(), descriptor);
                    }
                    else {
                        // This exception is not caught here, so it propagates out of load and out
                        // of the constructor.
                        throw new IllegalArgumentException(
                                impl.getClass().getName()); 
                    }
                }
                catch (CoreException ce) {
                    // If creating the class throws CoreException, the element itself is stored so
                    // text, icon and description can still come from UIHandlerDescriptor's static
                    // readers.
                    m_loaded.put(UIHandlerDescriptor.
                            getTypeId(element), element);
                }
            }
        }
    }
    
    // IStructuredContentProvider
    public Object[] getElements(Object inputElement) {
        // inputElement is expected to be a List of strings
        return m_list.toArray();
    }

    // ILabelProvider
    public Image getImage(Object element) {
        String typeID = (String)element;
        Object value = m_loaded.get(typeID);
        Image image = null;
        // A value that is neither type, including null for an unknown ID, leaves the image null.
        if (value instanceof IConfigurationElement) {
            image = UIHandlerDescriptor.getIcon((IConfigurationElement) value);
        }
        else if (value instanceof IUIHandlerDescriptor) {
            image = ((IUIHandlerDescriptor) value).getIcon();
        }
        return image;
    }

    public String getText(Object element) {
        String typeID = (String)element;
        Object value = m_loaded.get(typeID);
        String text = null;
        if (value instanceof IConfigurationElement) {
            text = UIHandlerDescriptor.getText((IConfigurationElement)value);
        }
        else if (value instanceof IUIHandlerDescriptor) {
            text = ((IUIHandlerDescriptor) value).getText();
        }
        return text;
    }
   
    // IBaseLabelProvider
    public void dispose() {
        m_list = null;
        // Both fields become null here, so getElements and the label methods must not be called
        // after dispose.
        if (m_loaded != null) {
            m_loaded.clear();
        }
        m_loaded = null;
    }

    // IContentProvider
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // no handling required;
        // inputElement is expected to persist for the life cycle of this object
    }

    public void addListener(ILabelProviderListener listener) {
        // no available listener implementation for this provider
    }

    public boolean isLabelProperty(Object element, String property) {
        // no available support for properties by this provider
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
        // no available listener implementation for this provider
    }

    public String getDescription(Object element) {
        String description = ""; //$NON-NLS-1$
        // Unlike getText, the element is used as a key without a cast, so a non-String element
        // just misses and yields "".
        Object o = m_loaded.get(element);
        if (o instanceof IConfigurationElement) {
            description = UIHandlerDescriptor.
                getDescription((IConfigurationElement) o);
        }
        else if (o instanceof IUIHandlerDescriptor) {
            description = ((IUIHandlerDescriptor) o).getDescription();
        }
        return description;
    }
}
