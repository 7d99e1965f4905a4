/*
 * Holds the relative paths of the plugin's icon files as string constants, grouped by folder:
 * obj16, obj32 and obj48 for object icons, ovr16 for overlays, anim16 for animation frames and
 * wizban for wizard banners. The static methods add the "/icons/" prefix to such a path and pass
 * it to ImageUtils with the TestRTUiPlugin instance, which yields an Image or ImageDescriptor. The
 * overlay methods load a base image and an overlay image, then combine them at an OVR position
 * under a name built from their inputs. Other methods fetch images from the workbench's
 * ISharedImages instead of the plugin's icons. GetCheckStatus turns a CheckStatus into its result
 * icon.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ImageUtils.OVR;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

/**
* Gives access to Images and Image Descriptors.<p>
*/
public class IMG {
		
		//===================================
		// Images from 16x16 Images (!)
		//===================================
		//--------------------
		// EDITOR : Test Case
		//--------------------
		public static final String I_TC_APPLY = "obj16/tv_apply_obj.gif";
		/**
		 * Every constant below is a path relative to the icons folder and must go through Get,
		 * GetWithOverlay or GetImageDescriptor, which add the "/icons/" prefix; passing one
		 * straight to ImageUtils would skip that prefix.
		 */
		public static final String I_TC_CANCEL = "obj16/tv_cancel_obj.gif";
		public static final String I_TC_MINIBT = "obj16/btmini_menu.gif";
		public static final String I_TC_MINIBT_LEFT = "obj16/btmini_left.gif";
		public static final String I_TC_MINIBT_RIGHT = "obj16/btmini_right.gif";
		//-------------------------
		// EDITOR : Expected Value 
		//-------------------------
		public static final String I_EV_NOCHECK = "obj16/ev_nocheck_obj.gif";
		/**
		 * The comparison icons pair SUP with the "greater" files and INF with the "less" files, so
		 * I_EV_SUPEQUAL loads ev_greaterequal_obj.gif.
		 */
		public static final String I_EV_EQUAL = "obj16/ev_equal_obj.gif";
		public static final String I_EV_NOTEQUAL = "obj16/ev_notequal_obj.gif";
		public static final String I_EV_SUP = "obj16/ev_greater_obj.gif";
		public static final String I_EV_SUPEQUAL = "obj16/ev_greaterequal_obj.gif";
		public static final String I_EV_INF = "obj16/ev_less_obj.gif";
		public static final String I_EV_INFEQUAL = "obj16/ev_lessequal_obj.gif";		
		//------------------
		// TYPESUITE ICON
		//------------------
		public static final String I_CONFIGURATION = "obj16/configuration.gif";
		public static final String I_DISABLED_CONFIGURATION = "obj16/configuration_disabled.gif";
		/**
		 * Test suite and test case have both a 16-pixel icon here and a 32-pixel one in the obj32
		 * group further down.
		 */
		public static final String I_TEST_SUITE = "obj16/testsuite_16.gif";
		public static final String I_NEW_TEST_SUITE = "obj16/newtestsuite.gif";
		public static final String I_TEST_PROJECT = "obj16/rtproject.gif";
		public static final String I_TEST_FOLDER = "obj16/test_folder.gif";
		public static final String I_TEST_CASE  = "obj16/testcase_16.gif";
		public static final String I_NEW_TEST_CASE  = "obj16/newtestcase.gif";
		public static final String I_TEST_CASE_USAGE  = "obj16/testcase_usage.gif";		
		public static final String I_STUB_BEHAVIOR  = "obj16/stub_behavior.gif";
		public static final String I_STUB_BEHAVIOR_NEW  = "obj16/stub_behavior_new.gif";
		public static final String I_STUB_BEHAVIOR_DUPLICATE  = "obj16/stub_behavior_duplicate.gif";
		public static final String I_STUB_BEHAVIOR_RANGE  = "obj16/stub_behavior_range.gif";
		public static final String I_STUB_BEHAVIOR_OTHERS  = "obj16/stub_behavior_others.gif";
		public static final String I_STUB_BEHAVIOR_TO_OTHERS  = "obj16/stub_behavior_conv_to_others.gif";		
		public static final String I_STUB_BEHAVIOR_TO_RANGE  = "obj16/stub_behavior_conv_to_range.gif";
		public static final String I_STUB  = "obj16/stub.gif";
		public static final String I_STUB_CALL_DEFINITION_DUPLICATE  = "obj16/stub_call_def_duplicate.gif";
		public static final String I_REQUIREMENT  = "obj16/requirement.gif";
		public static final String I_UP  = "obj16/up.gif";
		public static final String I_DOWN  = "obj16/down.gif";
		public static final String I_REQUIREMENT_DUPLICATE  = "obj16/requirement_duplicate.gif";
		
		//----------------
		// TYPESUITE BARS
		//----------------
		public static final String I_ADD_COLUMN = "obj16/add_column.gif";
		public static final String I_REMOVE_COLUMN = "obj16/remove_column.gif";		
		public static final String I_REFRESH = "obj16/refresh.gif";			
		
		//-------------
		// TEST VIEWER
		//-------------
		public static final String I_TESTSUITE_RUN = "obj16/testrun_16.gif";
		public static final String I_TEST_CASE_RESULT  = "obj16/testcase_result.gif";
		public static final String I_DEPENDENCIES = "obj16/dependencies.gif";
		public static final String I_COVERAGE = "obj16/coverage.gif";
		public static final String I_TV_ZOOMIN = "obj16/zoomin_col.gif";
		public static final String I_TV_ZOOMOUT = "obj16/zoomout_col.gif";		
		public static final String I_TV_SCROLLFIRST = "obj16/scrollfirst_col.gif";		
		public static final String I_TV_SCROLLEND = "obj16/scrollend_col.gif";
		public static final String I_PURIFY = "obj16/pvi_icon.gif";
		public static final String I_QUANTIFY = "obj16/qvi_icon.gif";
		public static final String I_ARROW_LEFT = "obj16/arrow_left.gif";
		public static final String I_ARROW_RIGHT = "obj16/arrow_right.gif";
		public static final String I_ARROW_DOWN = "obj16/arrow_down.gif";
		public static final String I_BULB = "obj16/bulb.gif";
		public static final String I_NEW_POINTER_TYPE = "obj16/new_pointer_type.gif";		
		public static final String I_NEW_ARRAY_TYPE = "obj16/new_array_type.gif";
		
		//-------
		// OTHER
		//-------
		public static final String I_FILEREFERENCE_FOLDER = "obj16/filereference_folder.gif";
		public static final String I_TEST_SUITE_FOLDER = "obj16/testsuite_folder.gif";
		public static final String I_TEST_CASE_FOLDER   = "obj16/testcase_folder.gif";
		public static final String I_STUB_FOLDER   = "obj16/stub_folder.gif";
		public static final String I_CONFIGURATION_FOLDER   = "obj16/configuration_folder.gif";
		public static final String I_TEST_CAMPAIGN_FOLDER   = "obj16/campaign_folder.gif";
		public static final String I_TEST_RESULT_FOLDER   = "obj16/result_folder.gif";
		/**
		 * I_TEST_REPORT_FOLDER and I_REPORT_FOLDER hold the same path, so both keys load
		 * report_folder.gif.
		 */
		public static final String I_TEST_REPORT_FOLDER   = "obj16/report_folder.gif";
		public static final String I_DATAPOOL_FOLDER   = "obj16/datapool_folder.gif";
		public static final String I_BINARY_FOLDER   = "obj16/binary_folder.gif";
		public static final String I_BINARY_FILE   = "obj16/binary_file.gif";
		public static final String I_APPLICATION_FILE = "obj16/c_app.gif";
		public static final String I_REPORT_FILE = "obj16/report_16.gif";
		public static final String I_REPORT_FOLDER = "obj16/report_folder.gif";
		public static final String I_RTX_FILE = "obj16/grapher.gif"; 
		
		public static final String I_PERSPECTIVE = "obj16/perspective.gif";
		public static final String I_PROJECTVIEW = "obj16/projectview.gif";
		public static final String I_RESOURCEVIEW = "obj16/resource_view.gif";
		public static final String I_LOGICALVIEW = "obj16/logical_view.gif";
		
		public static final String I_SMART_TOOLTIP = "obj16/smart_tooltip.gif"; 
		
		public static final String I_DISPLAY_CHART_CONFIG = "obj16/chart_16.gif";
		
		public static final String I_PARAMETER = "obj16/parameter.gif";
		public static final String I_DUPLICATE_PARAMETER = "obj16/parameter_duplicate.gif";
		public static final String I_INSTANCITATION_PARAMETER = "obj16/parameter_instanciation.gif";
		public static final String I_VARIABLE = "obj16/variable.gif";
		public static final String I_VARIABLE_DEF = "obj16/variable_def.gif";	
		public static final String I_VARIABLE_SIMULATED = "obj16/variable_sim.gif";	
		public static final String I_TEST_VARIABLE = "obj16/test_variable.gif";		
		public static final String I_CONSTRUCTOR = "obj16/constructor.gif";
		public static final String I_POINTER = "obj16/pointer.gif";
		public static final String I_RETURN = "obj16/return.gif";
		
		public static final String I_ARRAY = "obj16/array_obj.gif";
		public static final String I_ARRAY_SLICE = "obj16/array_slice_obj.gif";
		public static final String I_ARRAY_SEARCH= "obj16/array_search.gif";
		public static final String I_ARRAY_INDEX = "obj16/array_index.gif";
		
		
		public static final String I_SORT = "obj16/sort.gif";
		
		//----------------
		// Image & icons
		//----------------
		public static final String I_FAILED = "obj16/failed.gif";
		public static final String I_PASSED= "obj16/passed.gif";
		public static final String I_FAILED_TINY = "obj16/failed_tiny.gif";
		public static final String I_STATUS_UNCHECKED = "obj16/unchecked.gif";
		public static final String I_ONE_PANEL = "obj16/one_panel.gif";	
		
		public static final String I_RUN = "obj16/run.gif";
		public static final String I_DEBUG = "obj16/debug.gif";		
		public static final String I_ON_ERROR = "obj16/on_error.gif";
		public static final String I_INPUT = "obj16/input.gif";
		public static final String I_NEXT_FAILED = "obj16/next_failed.gif";
		public static final String I_PREV_FAILED = "obj16/prev_failed.gif";		
		
		public static final String I_INIT = "obj16/init.gif";
		public static final String I_CODE = "obj16/code.gif";
		public static final String I_CHECK = "obj16/check.gif";
		public static final String I_DECISION = "obj16/decision.gif";
		
		public static final String I_SELECT = "obj16/select.gif";
		public static final String I_CONNECT = "obj16/connect.gif";
		public static final String I_INCLUDE_FILE = "obj16/include_file_obj.gif";
		public static final String I_ACTIVITYMODE = "obj16/activity_obj.gif";
		public static final String I_ZOOM_TO_FIT = "obj16/zoomtofit.gif";
		
		public static final String I_ALL_LOOP = "obj16/all_loop.gif";
		public static final String I_ALL_LOOP_INFO = "obj16/all_loop_info.gif";
		public static final String I_LOOP_MULTI = "obj16/loop_multi.gif";
		public static final String I_LOOP_SERIES = "obj16/loop_series.gif";
		
		//===================================
		// Images from 32x32 Images (!)
		//===================================		
		public static final String I_TEST_CASE_32 = "obj32/testcase_32.gif";
		public static final String I_TEST_SUITE_32 = "obj32/testsuite_32.gif";
		public static final String I_STUB_BEHAVIOR_32 = "obj32/stub_behavior_32.gif";
		public static final String I_TEST_CAMPAIGN_32 = "obj32/testcampaign_32.gif";
		public static final String I_CONFIGURATION_32 = "obj32/configuration_32.gif";
		public static final String I_SPREADSHEET_32 = "obj32/datapool_32.gif";
		
		
		public static final String I_FUNCTION_DEF = "obj16/functiondef_obj.gif";
		public static final String I_FUNCTION_PROTOTYPE = "obj16/function_prototype.gif";
		public static final String I_METRIC_ICON = "obj16/metric_icon.gif";
		public static final String I_TRACER_ICON = "obj16/tracer.gif";
		public static final String I_DICTIONARY = "obj16/dictionary.gif";
		public static final String I_DICO_NO_FILTER = "obj16/dico_no_filter.gif";
		public static final String I_DICO_CHECK_FILTER  = "obj16/dico_check_filter.gif";
		public static final String I_DICO_TYPE_FILTER = "obj16/dico_type_filter.gif";
		public static final String I_ADD_CURVE = "obj16/new_curve.gif";
		
		/**
		 * The three chart icons are PNG files under obj48, unlike the GIF files elsewhere.
		 */
		public static final String I_CHART_CURVE = "obj48/curves.png";
		public static final String I_CHART_CURVE_XY = "obj48/xy.png";
		public static final String I_CHART_CURVE_XYZ = "obj48/xyz.png";
		
		public static final String I_TC_UNSELECTED_BUT_ON = "obj16/tcunselected_but_on.gif";
		public static final String I_TC_UNSELECTED_BUT_OFF = "obj16/tcunselected_but_off.gif";
		public static final String I_TC_UNSELECTED_ICON = "obj16/tcunselected_icon.gif";
		
		//===================================
		// Overlays 
		//===================================
		
		public static final int OVERLAY_WIDTH = 10;	
		/**
		 * Overlay paths are meant for the ovr_name parameter of GetWithOverlay and
		 * GetSharedImagewithOverlay, which add the "/icons/" prefix to them as well.
		 */
		public static final String O_WARNING = "ovr16/warning_ovr.gif";
		public static final String O_ERROR = "ovr16/error_ovr.gif";
		public static final String O_NEW = "ovr16/new_ovr.gif";
		public static final String O_INT = "ovr16/int_ovr.gif";
		public static final String O_BOOLEAN = "ovr16/boolean_ovr.gif";
		public static final String O_CHAR = "ovr16/char_ovr.gif";
		public static final String O_LONG = "ovr16/long_ovr.gif";
		public static final String O_FLOAT = "ovr16/float_ovr.gif";
		public static final String O_DOUBLE = "ovr16/double_ovr.gif";		
		public static final String O_STATIC = "ovr16/static_ovr.gif";
		public static final String O_C = "ovr16/c_ovr.gif";
		public static final String O_ARRAY = "ovr16/array_ovr.gif";
		public static final String O_POINTER = "ovr16/pointer_ovr.gif";
		public static final String O_TYPEDEF = "ovr16/typedef_ovr.gif";
		public static final String O_STRUCT = "ovr16/struct_ovr.gif";
		public static final String O_ENUM = "ovr16/enum_ovr.gif";
		public static final String O_UNION = "ovr16/union_ovr.gif";
		
		/**
		 * These four overlay paths are declared without final, so any code can reassign them at
		 * run time, and later overlay calls then load whatever path was stored.
		 */
		public static String O_TASK_IN_PROGRESS = "ovr16/task_in_progress_ovr.gif";
		public static String O_OVERRIDE = "ovr16/override_ovr.gif";
		public static String O_CHECK = "ovr16/check_ovr.gif";
		public static String O_UNSELECT = "ovr16/unselect_ovr.gif";

		//===================================
		// Animations
		//===================================
		public static final String A_FAILED_0 = "anim16/failed_0.gif";
		public static final String A_FAILED_1 = "anim16/failed_1.gif";
		public static final String A_FAILED_2 = "anim16/failed_2.gif";
		public static final String A_FAILED_3 = "anim16/failed_3.gif";
		public static final String A_FAILED_4 =  "anim16/failed_4.gif";
		public static final String A_FAILED_5 =  "anim16/failed_5.gif";

		public static final String A_PASSED_0 = "anim16/passed_0.gif";
		public static final String A_PASSED_1 = "anim16/passed_1.gif";
		public static final String A_PASSED_2 = "anim16/passed_2.gif";
		public static final String A_PASSED_3 = "anim16/passed_3.gif";
		public static final String A_PASSED_4 = "anim16/passed_4.gif";
		public static final String A_PASSED_5 = "anim16/passed_5.gif";
		
		public static final String I_VIEW_REPORT = "obj16/view_report.png";
		public static final String I_TESTER_INTEGRATED = "obj16/tester_integrated.gif";
		public static final String I_TESTER_SEPARATED = "obj16/tester_separated.gif";
		
		public static final String I_CALLGRAPH_FILTER = "obj16/filter.gif";
		public static final String I_CALLGRAPH_BY_FILE_1 = "obj16/group_by_file_1.gif";
		public static final String I_CALLGRAPH_BY_FILE_2 = "obj16/group_by_file_2.gif";
		
		/**
		 * I_CALLGRAPH_STUB holds the same path as I_STUB, so both keys load stub.gif.
		 */
		public static final String I_CALLGRAPH_STUB = "obj16/stub.gif";
		public static final String I_CALLGRAPH_INLCUDE = "obj16/stub_include_callgraph.gif";		
		
		//===================================
		// BANNER WIZARDS
		//===================================
		public static final String W_NEWPROJECT="wizban/newproject_wiz.gif";
		public static final String W_NEWCONFIGURATION="wizban/newconfiguration_wiz.gif";
		public static final String W_NEW_TESTCASE="wizban/newtestcase_wiz.gif";
		public static final String W_NEW_STUB_BEHAVIOR="wizban/newstubbehavior_wiz.gif";
		public static final String W_NEW_CAMPAIGN="wizban/newcampaign_wiz.gif";
		public static final String W_NEW_TESTSUITE="wizban/newtestsuite_wiz.gif";
		public static final String W_ACTIVITYMODE="wizban/activitymode_wiz.gif";
		public static final String W_NEW_REPORT="wizban/newreport_wiz.gif";
		public static final String W_IMPORTPROJECT="wizban/importproject_wiz.gif";
		public static final String W_EXPORTPROJECT="wizban/exportproject_wiz.gif";
		public static final String W_NEW_DATAPOOL="wizban/new_datapool_wiz.gif";
		
		//===================================
		// METHODS 
		//===================================
		
		public static Image Get(String image){
			return ImageUtils.createImage(TestRTUiPlugin.getDefault(), "/icons/"+image);
		}
		
		/**
		 * Adds no prefix: ImageUtils receives the caller's key and descriptor unchanged, so the
		 * key need not be an icons path.
		 */
		public static Image Get(String image_key, ImageDescriptor desc){
			return ImageUtils.createImage(TestRTUiPlugin.getDefault(), image_key, desc);
		}
		
		/**
		 * Overlays a named overlay icon on an Image that already exists, and passes ImageUtils a
		 * name for the combined result.
		 */
		public static Image GetWithOverlay(Image image, String ovr_name, OVR ovr_where){ 	
			String ovrpath="/icons/"+ovr_name;
			// The name joins the base image's hash code, the overlay path and the position's
			// string form, for example "GetWithOverlay#4711#ovr16/error_ovr.gif#TOP_LEFT", so a
			// change in any one of the three gives a different name.
			String imgname="GetWithOverlay#"+image.hashCode()+"#"+ovr_name+"#"+ovr_where;
			// The overlay is loaded the same way Get loads an icon, so ovr_name must be a relative
			// path such as O_ERROR.
			Image ovr= ImageUtils.createImage(TestRTUiPlugin.getDefault(), ovrpath);
			return ImageUtils.createImageWithOverlay(TestRTUiPlugin.getDefault(), image, ovr, ovr_where, imgname);
		}
		
		/**
		 * Both arguments are relative icon paths, and ImageUtils receives the two full paths and
		 * builds the combination itself, without a name from this method.
		 */
		public static Image GetWithOverlay(String image, String ovr_name, OVR ovr_where){
			
			String imagepath="/icons/"+image;
			String ovrpath="/icons/"+ovr_name;
			
			return ImageUtils.createImageWithOverlay(TestRTUiPlugin.getDefault(), imagepath, ovrpath, ovr_where);
		}
		
		/**
		 * Uses TOP_LEFT as the default position, so GetWithOverlay(I_STUB, O_NEW) matches
		 * GetWithOverlay(I_STUB, O_NEW, OVR.TOP_LEFT).
		 */
		public static Image GetWithOverlay(String image, String ovr_name){
			return GetWithOverlay(image, ovr_name, OVR.TOP_LEFT);
		}		
		
		
		/**
		 * Return ImageDescriptor
		 */
		public static ImageDescriptor GetImageDescriptor(String name){
			return ImageUtils.createImageDescriptor(TestRTUiPlugin.getDefault(), "/icons/"+ name );
		}

		/**
		 * The key is one of the workbench's ISharedImages symbolic names, not a plugin icon path,
		 * so no prefix is added.
		 */
		public static ImageDescriptor GetSharedImageDescriptor(String shared_image_key){
			ISharedImages img= TestRTUiPlugin.getDefault().getWorkbench().getSharedImages();
			return img.getImageDescriptor(shared_image_key);

		}
		
		/**
		 * Returns the workbench's image for the symbolic name; it does not come from the plugin's
		 * icons folder.
		 */
		public static Image GetSharedImage(String symbolic_name){
			ISharedImages images = TestRTUiPlugin.getDefault().getWorkbench().getSharedImages();
			return images.getImage(symbolic_name);
		}
				
		/**
		 * Combines a workbench shared image with a plugin overlay. The overlay goes through
		 * IMG.Get, so ovr_name must be a relative path.
		 */
		public static Image GetSharedImagewithOverlay(String symbolic_name, String ovr_name, OVR ovr_where){
			ISharedImages images = TestRTUiPlugin.getDefault().getWorkbench().getSharedImages();
			Image shared= images.getImage(symbolic_name);
			Image ovr = IMG.Get(ovr_name);
			// The name uses ovr_where.name(), the enum constant's exact name, giving for example
			// "sym@OVR@ovr16/new_ovr.gif@TOP_LEFT".
			String name = symbolic_name + "@OVR@" +ovr_name+"@"+ovr_where.name();
			Image img = ImageUtils.createImageWithOverlay(TestRTUiPlugin.getDefault(), shared, ovr, ovr_where, name);
			return img;
		}

		//===================================
		// CHECK status
		//===================================
		public static Image GetCheckStatus(CheckStatus status, boolean tiny){
			switch(status){
			case OK:			return IMG.Get(IMG.I_PASSED);
			// The tiny flag matters only for failures: it selects failed_tiny.gif instead of
			// failed.gif.
			case KO:			return IMG.Get(tiny?IMG.I_FAILED_TINY:IMG.I_FAILED);
			case NOCHECK:		return IMG.Get(IMG.I_STATUS_UNCHECKED);	
			// INCONCLUSIVE falls through to NONE, so both return null.
			case INCONCLUSIVE:
			case NONE:			return null;
			}
			// Reached by any CheckStatus constant not named in the switch, which also gets no
			// image.
			return null;		
		}		
	
	
}
