/*
 * Gives files, folders and projects the label and icon of their workbench adapter; any other
 * element, or one without an adapter, gets null text and no image. Icons are cached per descriptor
 * and stay owned by this provider until dispose().
 */
package com.ibm.rational.testrt.ui.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * LabelProvider for FilteredTree for FileSelector Dialog
 * 
 * 
 */
public class FileSelectorLabelProvider implements ILabelProvider {

  public void addListener(ILabelProviderListener listener) {}
  public void removeListener(ILabelProviderListener listener) {}
  /**
   * Returning false means a property change never makes the viewer refresh a label.
   */
  public boolean isLabelProperty(Object element, String property) {return false;}
  /**
   * Keyed by ImageDescriptor, so descriptors that are equal share one Image.
   */
  private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

  /**
   * After this, images handed out earlier are disposed; clearing the map makes later getImage
   * calls create new ones.
   */
  public void dispose() {
    for (Image image : images.values()) {
      image.dispose();
    }
    images.clear();
  }

  public Image getImage(Object element) {
    if (element instanceof IFile || element instanceof IFolder || element instanceof IProject) {
      // The adapter manager returns null when no IWorkbenchAdapter is registered for the element,
      // which leaves it without an icon.
      IWorkbenchAdapter workbenchAdapter = Platform.getAdapterManager()
          .getAdapter(element, IWorkbenchAdapter.class);
      if (workbenchAdapter == null) {
        return null;
      }
      ImageDescriptor descriptor = workbenchAdapter.getImageDescriptor(element);
      if (descriptor != null) {
        // createImage returns a new Image on every call, so one image per descriptor is kept here
        // and disposed in dispose().
        Image image = images.get(descriptor);
        if (image == null) {
          image = descriptor.createImage();
          if (image != null) {
            images.put(descriptor, image);
          }
        }
        return image;
      }
    }
    return null;
  }

  public String getText(Object element) {
    if (element instanceof IFile || element instanceof IFolder || element instanceof IProject) {
      IWorkbenchAdapter workbenchAdapter = Platform.getAdapterManager()
          .getAdapter(element, IWorkbenchAdapter.class);
      if (workbenchAdapter == null) {
        return null;
      }
      // Text comes from the same adapter lookup as the icon.
      return workbenchAdapter.getLabel(element);
    }
    return null;
  }


}
