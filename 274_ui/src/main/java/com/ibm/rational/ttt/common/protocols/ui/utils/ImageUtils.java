package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Image pool of a plug-in: the images of its "icons" folder, by pool and file name, kept in the
 * plug-in's image registry, with overlays; and the workbench's shared images. Call it on the display thread.
 */
public class ImageUtils {

	private final AbstractUIPlugin plugin;

	protected ImageUtils(AbstractUIPlugin plugin) {
		this.plugin = plugin;
	}

	/** @return the descriptor of the image, registered in the plug-in's image registry */
	public ImageDescriptor getImageDescriptor(POOL pool, String imageName) {
		return getImageDescriptor(pool.path(imageName));
	}

	private ImageDescriptor getImageDescriptor(String path) {
		ImageRegistry registry = plugin.getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(path);
		if (descriptor == null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(plugin.getBundle().getSymbolicName(), path);
			registry.put(path, descriptor);
		}
		return descriptor;
	}

	/** @return the image, owned by the plug-in's image registry (not to be disposed) */
	public Image get(POOL pool, String imageName) {
		getImageDescriptor(pool, imageName);
		return plugin.getImageRegistry().get(pool.path(imageName));
	}

	/** @return the image at this path of the "icons" folder ("obj16/name.gif"), as {@link #get(POOL, String)} */
	public Image get(String path) {
		String iconPath = "icons/" + path; //$NON-NLS-1$
		getImageDescriptor(iconPath);
		return plugin.getImageRegistry().get(iconPath);
	}

	/** The corner of an image where an overlay goes. */
	public enum OVR {
		TOP_LEFT(IDecoration.TOP_LEFT), TOP_RIGHT(IDecoration.TOP_RIGHT), BTM_LEFT(IDecoration.BOTTOM_LEFT), BTM_RIGHT(IDecoration.BOTTOM_RIGHT);

		final int quadrant;

		OVR(int quadrant) {
			this.quadrant = quadrant;
		}
	}

	/** @return the image with the overlay of the OVR16 pool at that corner, kept in the plug-in's image registry */
	public Image getWithOverlay(Image base, String overlayName, OVR position) {
		return withOverlay(base, getImageDescriptor(POOL.OVR16, overlayName), overlayName, position);
	}

	/** @return the image with the workbench's shared image of that name (ISharedImages) at that corner */
	public Image getWithSharedOverlay(Image base, String name, OVR position) {
		ImageDescriptor overlay = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(name);
		return overlay == null ? base : withOverlay(base, overlay, name, position);
	}

	private Image withOverlay(Image base, ImageDescriptor overlay, String overlayKey, OVR position) {
		if (base == null)
			return null;
		String key = "overlay/" + System.identityHashCode(base) + "/" + overlayKey + "/" + position; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ImageRegistry registry = plugin.getImageRegistry();
		if (registry.getDescriptor(key) == null)
			registry.put(key, new DecorationOverlayIcon(base, overlay, position.quadrant));
		return registry.get(key);
	}

	/** @return the workbench's shared image of this name (ISharedImages) */
	public Image getSharedImage(String name) {
		return PlatformUI.getWorkbench().getSharedImages().getImage(name);
	}
}
