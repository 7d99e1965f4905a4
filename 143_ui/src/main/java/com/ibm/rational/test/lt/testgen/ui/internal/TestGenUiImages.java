package com.ibm.rational.test.lt.testgen.ui.internal;

import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

/**
 * <p>Central definition of all images used by Testgen UI.</P>
 */
public class TestGenUiImages {
	
	// Images entirely local to the Testgen UI plugin
	public static final String E_GENERATE_TEST = "generate_test.gif"; 
	public static final String ET_NEW_TEST_FROM_REC = "new_test.gif";
	public static final String I_EXPAND_ALL = "expand_all_16.gif"; 
	public static final String I_SELECT_ALL = "select_all_16.gif";
	public static final String I_SELECT_NONE = "select_none_16.gif"; 
	public static final String O_TEST_GENERATOR = "testgenerator.gif"; 
	public static final String O_TEST = "test_obj.gif"; 
	public static final String O_LATER = "later.gif"; 
	
	// Images used in wizard banners
	public static final String WB_NEW_TEST_FROM_REC = "new_test_wiz.gif";
	public static final String WB_GEN_TEST	 ="gen_test_wiz.gif"; 
	
	/**
	 * Retrieve an image in Testgen UI for user interface.
	 * 
	 * @param pool Pool (icon category) of the image
	 * @param image Image file name
	 * @return The created image or <code>null</code> if the image description does not exist
	 */
	public static Image Get(POOL pool, String image){
		// A null pool means the file sits directly under /icons/. Otherwise the pool location is
		// inserted as is, and no separator is added between it and the file name.
		String p = (pool == null ? "" : pool.getLocation()); // $NON-NLS-1$
		return ImageUtils.createImage(
				TestGenUIPlugin.getInstance(),
				"/icons/" + p +image); //$NON-NLS-1$
	}
	
	/**
	 * Retrieve an image descriptor in Testgen UI for user interface.
	 * @param pool Pool (icon category) of the image.
	 * @param name Image file name, with extension (i.e. .gif or .jpg)
	 * @return The created image descriptor or <code>null</code> if the image description does not exist
	 */
	public static ImageDescriptor GetImageDescriptor(POOL pool, String name){
		// Same path rule as Get: /icons/, then the pool location if any, then the file name, with
		// nothing added in between.
		String p = (pool == null ? "" : pool.getLocation()); // $NON-NLS-1$
		return ImageUtils.createImageDescriptor(
			TestGenUIPlugin.getInstance(),
			"/icons/" + p + name); // $NON-NLS-1$
	}

	/**
	 * Retrieve a workbench shared image.
	 * 
	 * @param symbolic_name Symbolic name of the shared image
	 * @return The shared image or <code>null</code> if it does not exist
	 */
	public static Image GetSharedImage(String symbolic_name){
		// Shared images belong to the workbench, so callers must not dispose the image returned
		// here.
		ISharedImages si = TestGenUIPlugin.getInstance().getWorkbench().getSharedImages();
		return si.getImage(symbolic_name);
	}
}
