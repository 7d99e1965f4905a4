/*
 * Maps the element tags of a metrics report to enum constants and back, then gives each constant a
 * localized type label, a loaded icon, or an icon path in two sizes. Get turns an XML tag string
 * into a constant, and strType, getImage, getImageName and getImage32Name each switch on that
 * constant. FILE is the only constant whose icon depends on the second argument: the file name's
 * extension, compared case-insensitively against "c" and "h". All four lookups need a case for
 * each constant, because a constant left out falls to the default and yields null.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.graphics.Image;

/**
 * TagType lists the element types of a metrics report, each with its XML tag.
 */
public enum TagType
{
	/**
	 * Each constant's tag is spelled exactly like its own name, so Get("METHOD") returns METHOD;
	 * renaming a constant without keeping its tag string would break lookups of existing report
	 * files.
	 */
	ROOT						("ROOT"),
	CLASS						("CLASS"),
	FILE						("FILE"),
	FUNCTION			        ("FUNCTION"),
	PROCEDURE					("PROCEDURE"),
	CONSTRUCTOR					("CONSTRUCTOR"),
	DESTRUCTOR					("DESTRUCTOR"),
	METHOD						("METHOD"),
	INTERFACE					("INTERFACE"),
	PACKAGE						("PACKAGE"),
	PACKAGE_SPEC				("PACKAGE_SPEC"),
	PACKAGE_GEN					("PACKAGE_GEN"),
	PACKAGE_INST				("PACKAGE_INST"),
	PROCEDURE_DECL				("PROCEDURE_DECL"),
	PROCEDURE_GEN				("PROCEDURE_GEN"),
	PROCEDURE_INST				("PROCEDURE_INST"),
	FUNCTION_DECL				("FUNCTION_DECL"),
	FUNCTION_GEN				("FUNCTION_GEN"),
	FUNCTION_INST				("FUNCTION_INST"),
	TASK						("TASK"),
	TASK_TYPE					("TASK_TYPE"),
	TASK_OBJECT					("TASK_OBJECT"),
	PROTECTED					("PROTECTED"),
	PROTECTED_TYPE				("PROTECTED_TYPE"),
	PROTECTED_OBJECT			("PROTECTED_OBJECT"),
	ENTRY_DECL					("ENTRY_DECL"),
	ENTRY_BODY					("ENTRY_BODY"), 
	LABEL						("LABEL"),
	DECLARE						("DECLARE"),
	STATE						("STATE"),
	TRANSITION					("TRANSITION"),
	CAPSULE						("CAPSULE");

	/**
	 * Returns the tag string given at construction, e.g. "PACKAGE_SPEC" for PACKAGE_SPEC.
	 */
	public String getTag()
	{
		return tag;
	}

	/**
	 * Assigned only in the constructor and not changed afterwards.
	 */
	private String tag;

	/**
	 * Associates the input tag to the current TagType enumerator.
	 *
	 * @param tag
	 *        the XML tag
	 */
	private TagType(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Returns the TagType enumerator associated to the input tag.
	 *
	 * @param tag
	 * 		the XML tag
	 *
	 * @return
	 * 		The TagType enumerator
	 */
	public static TagType Get(String tag)
	{
		// Checked first because tag.equals below would throw a NullPointerException on a null tag.
		if ( tag == null )
		{
			return null;
		}

		// Linear scan over every constant with an exact, case-sensitive match, so "class" or "
		// CLASS" returns null rather than CLASS.
		for ( TagType tt : values() )
		{
			if ( tag.equals(tt.tag) )
			{
				return tt;
			}
		}

		// Unknown tags give null instead of throwing, unlike valueOf, so callers must check the
		// result.
		return null;
	}
	
	/**
	 * Several constants share a label: PACKAGE_SPEC, PACKAGE_GEN and PACKAGE_INST all give the
	 * package label, PROCEDURE_DECL the procedure label, FUNCTION_DECL the function label,
	 * TASK_OBJECT the task label and PROTECTED_OBJECT the protected label; a null tt throws a
	 * NullPointerException at the switch.
	 */
	public static String strType(TagType tt)
	{
		switch ( tt )
		{
			case ROOT:          return MSG.TYPE_ROOT;
			case CLASS:         return MSG.TYPE_CLASS;
			case FUNCTION:		return MSG.TYPE_FUNCTION;
			case PROCEDURE:		return MSG.TYPE_PROCEDURE;
			case CONSTRUCTOR:	return MSG.TYPE_CONSTRUCTOR;
			case DESTRUCTOR:	return MSG.TYPE_DESTRUCTOR;
			case METHOD:		return MSG.TYPE_METHOD;
			case INTERFACE:		return MSG.TYPE_INTERFACE;
			case FILE:			return MSG.TYPE_FILE;
			case PACKAGE:		return MSG.TYPE_PACKAGE;
			case PACKAGE_SPEC:	return MSG.TYPE_PACKAGE;
			case PACKAGE_GEN:	return MSG.TYPE_PACKAGE;
			case PACKAGE_INST:	return MSG.TYPE_PACKAGE;
			case PROCEDURE_DECL:return MSG.TYPE_PROCEDURE;
			case PROCEDURE_GEN:	return MSG.TYPE_PROCEDURE_GEN;
			case PROCEDURE_INST:return MSG.TYPE_PROCEDURE_INST;
			case FUNCTION_DECL:	return MSG.TYPE_FUNCTION;
			case FUNCTION_GEN:	return MSG.TYPE_FUNCTION_GEN;
			case FUNCTION_INST:	return MSG.TYPE_FUNCTION_INST;
			case TASK:			return MSG.TYPE_TASK;
			case TASK_TYPE:		return MSG.TYPE_TASK_TYPE;
			case TASK_OBJECT:	return MSG.TYPE_TASK;
			case PROTECTED:		return MSG.TYPE_PROTECTED;
			case PROTECTED_TYPE:return MSG.TYPE_PROTECTED_TYPE;
			case PROTECTED_OBJECT:	return MSG.TYPE_PROTECTED;
			case ENTRY_DECL:	return MSG.TYPE_ENTRY_DECL;
			case ENTRY_BODY:	return MSG.TYPE_ENTRY_BODY;
			case LABEL:         return MSG.TYPE_LABEL;
			case DECLARE:       return MSG.TYPE_DECLARE;
			case STATE:			return MSG.TYPE_STATE;
			case TRANSITION:	return MSG.TYPE_TRANSITION;
			case CAPSULE:		return MSG.TYPE_CAPSULE;
			// Every current constant has its own case above, so this branch is reached only by a
			// constant added without one.
			default:			break;
		}

		return null;
	}
	
	/**
	 * ROOT, FUNCTION_DECL, LABEL, STATE, TRANSITION, CAPSULE and the generic file icon are loaded
	 * through VIMG, all others through CIMG; file_name is read only for FILE, and a null tt throws
	 * a NullPointerException at the switch.
	 */
	public static Image getImage(TagType tt, String file_name)
	{
		switch ( tt )
		{
			case ROOT:			return VIMG.Get("obj16/metric_icon.gif");
			case CLASS:			return CIMG.Get("lang16/class_obj.gif");
			case FUNCTION:		return CIMG.Get("lang16/function_obj.gif");
			// FUNCTION_DECL comes from VIMG under obj16, while PROCEDURE_DECL below comes from
			// CIMG under lang16.
			case FUNCTION_DECL: return VIMG.Get("obj16/function_decl.gif");
			case PROCEDURE:		return CIMG.Get("lang16/procedure_obj.gif");
			case CONSTRUCTOR:	return CIMG.Get("lang16/constructor_obj.gif");
			case DESTRUCTOR:	return CIMG.Get("lang16/destructor_obj.gif");
			case METHOD:        return CIMG.Get("lang16/method_obj.gif");
			case INTERFACE:     return CIMG.Get("lang16/interface_obj.gif");
			case PACKAGE:       return CIMG.Get("lang16/package_obj.gif");
			case PACKAGE_SPEC:	return CIMG.Get("lang16/package_spec_obj.gif");
			case PACKAGE_GEN:	return CIMG.Get("lang16/package_gen_obj.gif");
			case PACKAGE_INST:	return CIMG.Get("lang16/package_inst_obj.gif");
			case PROCEDURE_DECL:return CIMG.Get("lang16/procedure_decl_obj.gif");
			case PROCEDURE_GEN:	return CIMG.Get("lang16/procedure_gen_obj.gif");
			case PROCEDURE_INST:return CIMG.Get("lang16/procedure_inst_obj.gif");
			case FUNCTION_GEN:	return CIMG.Get("lang16/function_gen_obj.gif");
			case FUNCTION_INST:	return CIMG.Get("lang16/function_inst_obj.gif");
			case TASK:          return CIMG.Get("lang16/task_obj.gif");
			case TASK_TYPE:     return CIMG.Get("lang16/task_type_obj.gif");
			// TASK_OBJECT and PROTECTED_OBJECT reuse the same images as TASK and PROTECTED.
			case TASK_OBJECT:	return CIMG.Get("lang16/task_obj.gif");
			case PROTECTED:		return CIMG.Get("lang16/protected_obj.gif");
			case PROTECTED_TYPE:return CIMG.Get("lang16/protected_type_obj.gif");
			case PROTECTED_OBJECT:	return CIMG.Get("lang16/protected_obj.gif");
			case ENTRY_DECL:	return CIMG.Get("lang16/entry_decl_obj.gif");
			case ENTRY_BODY:	return CIMG.Get("lang16/entry_body_obj.gif");
			case LABEL:         return VIMG.Get("obj16/label.gif");
			case DECLARE:       return CIMG.Get("lang16/declare_obj.gif");
			case STATE:         return VIMG.Get("obj16/state.gif");
			case TRANSITION:    return VIMG.Get("obj16/transition.gif");
			case CAPSULE:       return VIMG.Get("obj16/capsule.gif");
			case FILE:
			{
				// Lowercasing lets "main.C" pick the C icon too; when the extension is null,
				// lowercasing is skipped and neither comparison matches, so the generic file icon
				// is returned.
				String ext = MET.getFileExtension(file_name);	// get the ext of the file
				if (ext != null)
				{
					ext = ext.toLowerCase();
				}
				// The literal is on the left so a null ext compares false instead of throwing.
				if ( "c".equals(ext) )
				{
					return CIMG.Get("obj16/c_file_obj.gif");
				}
				else if ( "h".equals(ext) )
				{
					return CIMG.Get("obj16/h_file_obj.gif");
				}
				return VIMG.Get("obj16/file.gif");
			}
			default:			return null;
		}
	}
	
	/**
	 * Returns for each case exactly the path that getImage loads, without loading it, so a change
	 * to one method's path needs the same change in the other.
	 */
	public static String getImageName(TagType tt, String file_name)
	{
		switch ( tt )
		{
			case ROOT:			return "obj16/metric_icon.gif";
			case CLASS:			return "lang16/class_obj.gif";
			case FUNCTION:		return "lang16/function_obj.gif";
			case FUNCTION_DECL: return "obj16/function_decl.gif";
			case PROCEDURE:		return "lang16/procedure_obj.gif";
			case CONSTRUCTOR:	return "lang16/constructor_obj.gif";
			case DESTRUCTOR:	return "lang16/destructor_obj.gif";
			case METHOD:        return "lang16/method_obj.gif";
			case INTERFACE:     return "lang16/interface_obj.gif";
			case PACKAGE:       return "lang16/package_obj.gif";
			case PACKAGE_SPEC:	return "lang16/package_spec_obj.gif";
			case PACKAGE_GEN:	return "lang16/package_gen_obj.gif";
			case PACKAGE_INST:	return "lang16/package_inst_obj.gif";
			case PROCEDURE_DECL:return "lang16/procedure_decl_obj.gif";
			case PROCEDURE_GEN:	return "lang16/procedure_gen_obj.gif";
			case PROCEDURE_INST:return "lang16/procedure_inst_obj.gif";
			case FUNCTION_GEN:	return "lang16/function_gen_obj.gif";
			case FUNCTION_INST:	return "lang16/function_inst_obj.gif";
			case TASK:          return "lang16/task_obj.gif";
			case TASK_TYPE:     return "lang16/task_type_obj.gif";
			case TASK_OBJECT:	return "lang16/task_obj.gif";
			case PROTECTED:		return "lang16/protected_obj.gif";
			case PROTECTED_TYPE:return "lang16/protected_type_obj.gif";
			case PROTECTED_OBJECT:	return "lang16/protected_obj.gif";
			case ENTRY_DECL:	return "lang16/entry_decl_obj.gif";
			case ENTRY_BODY:	return "lang16/entry_body_obj.gif";
			case LABEL:         return "obj16/label.gif";
			case DECLARE:       return "lang16/declare_obj.gif";
			case STATE:         return "obj16/state.gif";
			case TRANSITION:    return "obj16/transition.gif";
			case CAPSULE:       return "obj16/capsule.gif";
			case FILE:
			{
				// Same extension handling as getImage: lowercased, null falls through to the
				// generic path.
				String ext = MET.getFileExtension(file_name);	// get the ext of the file
				if (ext != null)
				{
					ext = ext.toLowerCase();
				}
				if ( "c".equals(ext) )
				{
					return "obj16/c_file_obj.gif";
				}
				else if ( "h".equals(ext) )
				{
					return "obj16/h_file_obj.gif";
				}
				return "obj16/file.gif";
			}
			default:			return null;
		}
	}
	
	/**
	 * Returns larger-icon paths under lang32 and obj32; ROOT is the one case that returns the same
	 * obj16 path as getImageName.
	 */
	public static String getImage32Name(TagType tt, String file_name)
	{
		switch ( tt )
		{
			case ROOT:			return "obj16/metric_icon.gif";
			case CLASS:			return "lang32/class_32.gif";
			case FUNCTION:		return "lang32/function_32.gif";
			case FUNCTION_DECL: return "obj32/function_decl_32.gif";
			case PROCEDURE:		return "lang32/procedure_32.gif";
			case CONSTRUCTOR:	return "lang32/constructor_32.gif";
			case DESTRUCTOR:	return "lang32/destructor_32.gif";
			case METHOD:        return "lang32/method_32.gif";
			case INTERFACE:     return "lang32/interface_32.gif";
			case PACKAGE:       return "lang32/package_32.gif";
			case PACKAGE_SPEC:	return "lang32/package_spec_32.gif";
			case PACKAGE_GEN:	return "lang32/package_gen_32.gif";
			case PACKAGE_INST:	return "lang32/package_inst_32.gif";
			case PROCEDURE_DECL:return "lang32/procedure_decl_32.gif";
			case PROCEDURE_GEN:	return "lang32/procedure_gen_32.gif";
			case PROCEDURE_INST:return "lang32/procedure_inst_32.gif";
			case FUNCTION_GEN:	return "lang32/function_gen_32.gif";
			case FUNCTION_INST:	return "lang32/function_inst_32.gif";
			case TASK:          return "lang32/task_32.gif";
			case TASK_TYPE:     return "lang32/task_type_32.gif";
			case TASK_OBJECT:	return "lang32/task_32.gif";
			case PROTECTED:		return "lang32/protected_32.gif";
			case PROTECTED_TYPE:return "lang32/protected_type_32.gif";
			case PROTECTED_OBJECT:	return "lang32/protected_32.gif";
			case ENTRY_DECL:	return "lang32/entry_decl_32.gif";
			case ENTRY_BODY:	return "lang32/entry_body_32.gif";
			case LABEL:         return "obj32/label_32.gif";
			case DECLARE:       return "lang32/declare_32.gif";
			case STATE:         return "obj32/state_32.gif";
			case TRANSITION:    return "obj32/transition_32.gif";
			case CAPSULE:       return "obj32/capsule_32.gif";
			case FILE:
			{
				// Same extension rule as the other two lookups, mapping "c" and "h" to their own
				// obj32 images and anything else, including null, to the generic one.
				String ext = MET.getFileExtension(file_name);	// get the ext of the file
				if (ext != null)
				{
					ext = ext.toLowerCase();
				}
				if ( "c".equals(ext) )
				{
					return "obj32/c_file_32.gif";
				}
				else if ( "h".equals(ext) )
				{
					return "obj32/h_file_32.gif";
				}
				return "obj32/file_32.gif";
			}
			default:			return null;
		}
	}
}
