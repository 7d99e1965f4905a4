/*
 * Turns icon paths under the plugin's /icons/ folder, RIT asset types and workbench shared images
 * into SWT images. Creation is handed to ImageUtils, with the plugin activator passed as owner.
 * For an asset, Get(RITAsset) calls Get(RIT) to pick a path constant, Get(RIT) calls Get(String)
 * to load that path, and the asset's contents then decide whether the image is grayed. The overlay
 * methods load the overlay icon and pass ImageUtils a name built from the base image, overlay path
 * and position. Most methods take paths relative to /icons/ and add that prefix themselves.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.editor.RITActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.ui.ISharedImages;

/**
 *
 *	Image utility
 *
 */
public class IMG {
	
	public static final String I_APPLY_TO_PROJECT = "obj16/apply_to_project.png";
	public static final String I_APPLY_TO_ALL_PROJECTS = "obj16/apply_to_all_projects.png";
	public static final String I_APPLY_ACROSS_PROJECTS = "obj16/apply_across_projects.png";
	public static final String I_REFRESH = "obj16/refresh_16.png";
	public static final String W_CONNECT_TO_RIT_PROJECT = "wizban/connect_to_rit_project_wiz.gif";
	public static final String W_CREATE_COMPOUND_TEST = "wizban/create_compoundtest_wiz.gif";
	public static final String W_CREATE_SCHEDULE = "wizban/create_schedule_wiz.gif";

	/**
	 * Overlay icons kept under ovr/, given as ovr_name to the overlay methods, which resolve them
	 * against /icons/ like any other path.
	 */
	public static final String O_ERROR = "ovr/ovr_error.gif";
	public static final String O_WARNING = "ovr/ovr_warning.gif";
	public static final String O_INFORMATION = "ovr/ovr_info.gif";
	public static final String O_NEW = "ovr/new_overlay.gif";
	public static final String O_APPLY_16 = "ovr/ovr_apply_16.gif";
	public static final String O_BULB = "ovr/bulb.gif";
	
	public static final String O_DEFAULT = "ovr/ovr_default.png";
	public static final String O_CONNECTED = "ovr/ovr_connected.png";
	public static final String O_EMPTY = "ovr/ovr_empty.png";
	
	public static final String I_RIT_16 = "obj16/RIT.png";
	public static final String I_RIT_PROJECT_16 = "obj16/rit_project.png";
	public static final String I_TEST_FOLDER_16 = "obj16/test_folder.png";
	public static final String I_RIT_TEST_16 = "obj16/test.png";
	public static final String I_RIT_TAG_16 = "obj16/rit_tag.png";
	public static final String I_RPT_VAR_16 = "obj16/rpt_var.png";
	public static final String I_ENVIRONMENT_16 = "obj16/environment.png";
	public static final String I_BEGIN_TIMED_SECTION_16 = "obj16/timed_section_begin_16.png";
	public static final String I_END_TIMED_SECTION_16 = "obj16/timed_section_end_16.png";
	public static final String I_CREATE_VU_SCHEDULE_16 = "obj16/create_vu_schedule_16.png";
	public static final String I_CREATE_RATE_SCHEDULE_16 = "obj16/create_rate_schedule_16.png";
	public static final String I_CREATE_COMPOUND_TEST_16 = "obj16/create_compoundtest_16.png";
	
	
	/**
	 * Physical, plain, custom and logical groupings all map to the same rit16/newfolder.gif file,
	 * so these types look alike in the UI.
	 */
	public static final String I_RIT_WMB_SERVICE_16 = "rit16/16x16_wsmessagebroker.png";
	public static final String I_RIT_INFRASTRUCTURE_COMPONENT_16 = "rit16/component.png";
	public static final String I_RIT_OPERATION_16 = "rit16/16x16_operation.png";
	public static final String I_RIT_SWAGGER_DEFINTITION_16 = "rit16/swagger16.png";
	public static final String I_RIT_PHYSICAL_GROUPING_16 = "rit16/newfolder.gif";
	public static final String I_RIT_WSDL_SERVICE_COMPONENT_16 = "rit16/book_blue.png";
	public static final String I_RIT_GROUPING_16 = "rit16/newfolder.gif";
	public static final String I_RIT_SCA_CONTAINER_16 = "rit16/16x16_scadomain.png";
	public static final String I_RIT_BW_PROJECT_16 = "rit16/16x16_tibcobusinessworks.png";
	public static final String I_RIT_WMIS_SERVICE_16 = "rit16/16x16_wmintegrationserverdomain.png";
	public static final String I_RIT_CUSTOM_GROUPING_16 = "rit16/newfolder.gif";
	public static final String I_RIT_DTL_16 = "rit16/16x16_tibcodesigntime.png";
	public static final String I_RIT_SERVICE_COMPONENT_16 = "rit16/16x16_servicecomponent.png";
	public static final String I_RIT_SAP_SERVICE_16 = "rit16/16x16_sapsystem.png";
	public static final String I_RIT_WADL_SERVICE_COMPONENT_16 = "rit16/16x16_wadl.png";
	public static final String I_RIT_WAS_SERVICE_COMPONENT_16 = "rit16/16x16_wsapplicationserver.png";
	public static final String I_RIT_LOGICAL_GROUPING_16 = "rit16/newfolder.gif";
	
	
	/**
	 * Get the image for the RIT asset (project, test, environment, ...). Assets other than projects,
	 * tests and environments are grayed when they contain no test.
	 */
	public static Image Get(RITAsset asset) {
		// A null asset yields a null image rather than an exception.
		if (null == asset) return null;
		// The base image comes from the type alone; the asset's contents only decide below whether
		// that image is replaced by a grayed copy.
		Image img = Get(asset.getType());
		// Starts true so every type except Project and Test goes through the empty-contents check
		// below.
		boolean check_empty = true;
		switch(asset.getType()) {
		case Project:
			check_empty = false;
			break;
		case Test:
			check_empty = false;
			break;
		case Environment:
			// Environment returns at once with the plain image, which has the same effect as
			// clearing check_empty.
			return img;
		default:
			break;
		}
		// For example, a ServiceComponent with no Test anywhere below it gets a grayed icon, while
		// a Project with no tests keeps its normal one.
		if (check_empty && !asset.hasDescendant(RIT.Test)) {
			// The null and 1.25f arguments go straight to ImageUtils, which gives them their
			// meaning.
			Image gray = ImageUtils.createImageGrayed(RITActivator.getDefault(), img, null, 1.25f);
			return gray;
		}
		return img;
	}
	
	/**
	 * Get the image for the RIT type
	 */
	public static Image Get(RIT rit_type) {
		// A type with no case below falls to default and leaves name null, which is then passed on
		// unchanged; a null rit_type makes the switch throw a NullPointerException.
		String name = null;
		switch (rit_type) {
			case Project: {
				name = I_RIT_PROJECT_16;
			}
			break;
			case Test: {
				name = I_RIT_TEST_16;
			}
			break;
			case Environment: {
				name = I_ENVIRONMENT_16;
			}
			break;
			
			
			case WmbServiceComponent: {
				name = I_RIT_WMB_SERVICE_16;
			}
			break;
			case InfrastructureComponent: {
				name = I_RIT_INFRASTRUCTURE_COMPONENT_16;
			}
			break;
			case Operation: {
				name = I_RIT_OPERATION_16;
			}
			break;
			case SwaggerDefinition: {
				name = I_RIT_SWAGGER_DEFINTITION_16;
			}
			break;
			case PhysicalGrouping: {
				name = I_RIT_PHYSICAL_GROUPING_16;
			}
			break;
			case WsdlServiceComponent: {
				name = I_RIT_WSDL_SERVICE_COMPONENT_16;
			}
			break;
			case Grouping: {
				name = I_RIT_GROUPING_16;
			}
			break;
			case ScaContainer: {
				name = I_RIT_SCA_CONTAINER_16;
			}
			break;
			case BwProject: {
				name = I_RIT_BW_PROJECT_16;
			}
			break;
			case WmisService: {
				name = I_RIT_WMIS_SERVICE_16;
			}
			break;
			case CustomGrouping: {
				name = I_RIT_CUSTOM_GROUPING_16;
			}
			break;
			case Dtl: {
				name = I_RIT_DTL_16;
			}
			break;
			case ServiceComponent: {
				name = I_RIT_SERVICE_COMPONENT_16;
			}
			break;
			case SapService: {
				name = I_RIT_SAP_SERVICE_16;
			}
			break;
			case WadlService: {
				name = I_RIT_WADL_SERVICE_COMPONENT_16;
			}
			break;
			case WasService: {
				name = I_RIT_WAS_SERVICE_COMPONENT_16;
			}
			break;
			case LogicalGrouping: {
				name = I_RIT_LOGICAL_GROUPING_16;
			}
			break;
			default:
			break;
		}
		// Because the path goes through Get(String), each constant picked above is resolved under
		// /icons/.
		return Get(name);
	}
	
	/**
	 * Get the image from the icons directory.
	 */
	public static Image Get(String image) {
		// For example, I_REFRESH is loaded from "/icons/obj16/refresh_16.png".
		return ImageUtils.createImage(RITActivator.getDefault(), "/icons/" + image);
	}
	
	/**
	 * Get the image described by the given descriptor.
	 */
	public static Image Get(String image_key, ImageDescriptor desc) {
		// Unlike the path-based methods, the key is passed without the /icons/ prefix, and the
		// descriptor supplies the image data.
		return ImageUtils.createImage(RITActivator.getDefault(), image_key, desc);
	}
	
	/**
	 * Get the grayed image from the icons directory.
	 */
	public static Image GetGrayed(String image) {
		// This is the path-based counterpart of GetGrayed(Image); it takes the same relative path
		// form as Get(String).
		return ImageUtils.createImageGrayed(RITActivator.getDefault(), "/icons/" + image);
	}
	
	/**
	 * Get the grayed image.
	 */
	public static Image GetGrayed(Image image) {
		// Uses the shorter ImageUtils overload with no factor, unlike the 1.25f call in
		// Get(RITAsset).
		return ImageUtils.createImageGrayed(RITActivator.getDefault(), image, null);
	}

	/**
	 * Get an image with an overlay. The image name is built from the image, the overlay and its position.
	 */
	public static Image GetWithOverlay(Image image, String ovr_name, ImageUtils.OVR ovr_where) {
		// Returning early also avoids calling hashCode on a null image in the name below.
		if (null == image) return null;
		String ovrpath = "/icons/" + ovr_name;
		// The base image is identified only by its hash code, e.g.
		// "GetWithOverlay#12345#ovr/ovr_error.gif#TOP_LEFT", using the string form of ovr_where.
		String imgname = "GetWithOverlay#" + image.hashCode() + "#" + ovr_name + "#" + ovr_where;
		Image ovr = ImageUtils.createImage(RITActivator.getDefault(), ovrpath);
		return ImageUtils.createImageWithOverlay(RITActivator.getDefault(), image, ovr, ovr_where, imgname);	
	}
	
	/**
	 * Get an image with an overlay. The image names are relative to the icons directory.
	 */
	public static Image GetWithOverlay(String image, String ovr_name, ImageUtils.OVR ovr_where) {
		String imagepath = "/icons/" + image;
		String ovrpath = "/icons/" + ovr_name;
		// No name is built here; ImageUtils receives both full paths and the position.
		return ImageUtils.createImageWithOverlay(RITActivator.getDefault(), imagepath, ovrpath, ovr_where);	
	}

	/**
	 * Implied overlay is top left.
	 */
	public static Image GetWithOverlay(String image, String ovr_name) {
		// Callers that give no position get TOP_LEFT.
		return GetWithOverlay(image, ovr_name, ImageUtils.OVR.TOP_LEFT);
	}
	
	/**
	 * Get the image descriptor for the icon file.
	 */
	public static ImageDescriptor GetImageDescriptor(String name) {
		return ImageUtils.createImageDescriptor(RITActivator.getDefault(), "/icons/" + name);
	}
	
	/**
	 * Gets a workbench shared image as an image descriptor, so for instance you can overlay it.
	 */
	public static ImageDescriptor GetSharedImageDescriptor(String shared_image_key) {
		// The key is a workbench shared-image key, not a path, so no /icons/ prefix is added.
		ISharedImages img = RITActivator.getDefault().getWorkbench().getSharedImages();
		return img.getImageDescriptor(shared_image_key);
	}
	
	/**
	 * Get the image for the shared workbench image.
	 */
	public static Image GetSharedImage(String symbolic_name) {
		ISharedImages m = RITActivator.getDefault().getWorkbench().getSharedImages();
		return m.getImage(symbolic_name);
	}
	
	/**
	 * Get the image for the shared workbench image with the given overlay applied.
	 */
	public static Image GetSharedImagewithOverlay(String symbolic_name, String ovr_name, ImageUtils.OVR ovr_where) {
		ISharedImages m = RITActivator.getDefault().getWorkbench().getSharedImages();
		// The base comes from the workbench, while the overlay is loaded from this plugin through
		// Get(String), so ovr_name is relative to /icons/.
		Image shared = m.getImage(symbolic_name);
		Image ovr = Get(ovr_name);
		// The name uses the symbolic name instead of a hash code, e.g.
		// "IMG_OBJ_FOLDER@OVR@ovr/new_overlay.gif@TOP_LEFT"; a null ovr_where throws here when
		// name() is called.
		String n = symbolic_name + "@OVR@" + ovr_name + "@" + ovr_where.name();
		Image img =  ImageUtils.createImageWithOverlay(RITActivator.getDefault(), shared, ovr, ovr_where, n);
		return img;
	}
	
	/**
	 * Returns an ImageLoader rather than a single Image so the caller gets every frame of the GIF
	 * along with its frame data.
	 */
	public static ImageLoader GetAnimatedGIF(String image) {
		return ImageUtils.createAnimatedGIF(RITActivator.getDefault(), "/icons/" + image);
	}
	
}
