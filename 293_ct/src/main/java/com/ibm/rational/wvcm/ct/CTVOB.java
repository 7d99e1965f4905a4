package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

/**
 * Connector implementation of VOB component resources.
 */
public class CTVOB extends CTComponent
{
	/** 
	 * Constructor 
	 */
	public CTVOB(
      Location location,
      CTProvider provider)
  {
    super(location,provider);
  }
	
	// ===== Property-handling methods ================================
	
	/**
	 * Get the value of a property of this component.
	 * <p>
	 * This method relays to the generic property methods for all properties the
	 * component does not specifically override.
	 * <p>
	 * @param propertyName
	 *          name of the property
	 * @param configuration
	 *          WVCM configuration for which to get the property value
	 * @param feedback
	 *          channel for warnings/messages from the method
	 * @return property value as Java object according to mapping in spec
	 * @throws WvcmException
	 *           errors occurred during processing
	 */
	@Override
	public Object getThisProperty(
    PropertyNameList.PropertyName<?> propertyName,
    SrvcResource configuration, SrvcFeedback feedback)
          throws WvcmException
	{
		CTProvider p = this.provider();
		if (propertyName.equals(Resource.DISPLAY_NAME)) {
			CCaseLib cc = p.getCCaseLib();
			String displayName = this.location().getDisplayName();			
			CCaseObjInfo objInfo = CCaseObjInfo.getObjInfo(cc, displayName, feedback); 
			String mtype = objInfo.getMtype();
			
			// The display name depends on the mtype. A component gives its pathname, a VOB the
			// last segment of its tag, and a directory version its looked-up name. Any other mtype
			// throws.
			if(mtype.equals("component")) {
				displayName = objInfo.getPathName();
			} else if(mtype.equals("versioned object base")) {
				String vobTag = cc.computeVobTagFromVobFamilyUuid(ObjSelUtils.getObjSelName(objInfo.getUniversalSelector()), feedback);
				// get last portion of vob tag
				int index = vobTag.lastIndexOf(CommonUtils.BACKSLASH);
				if(index == -1) {
					index = vobTag.lastIndexOf(CommonUtils.FWDSLASH);
					if(index != -1) { // found it
						displayName = vobTag.substring(index + 1);
					}
				} else { // found it
					displayName = vobTag.substring(index + 1);
				}
			} else if(objInfo.getMtype().equals("directory version")) {
				BaseCcComponentInfo info = BaseCcComponentInfo.valueOf(objInfo, feedback);
				displayName = info.lookupDisplayName(p, feedback);
			} else {
				throw new IllegalStateException("Unexpected mtype for component: "+mtype);
			}

			return displayName;
		} else {
			return super.getThisProperty(propertyName, configuration, feedback);
		}
	}

	/**
	 * Look up the VOB component at the given location; null if no object
	 * information exists for it.
	 */
	public static CTVOB lookup(
		CTLocation loc,
		CTProvider ctProvider
		) 
  throws WvcmException
	{
		// The object info is looked up through the VOBCOMPONENT context of the location, not the
		// location itself.
		String candidateDirectoryVersionUsel = 
			loc.getContextLocation(CTLocation.Kind.VOBCOMPONENT).getDisplayName();
		CCaseObjInfo info =
			CCaseObjInfo.lookupObjInfo(
				ctProvider.getCCaseLib(), candidateDirectoryVersionUsel, null);
		// Null when no object information exists. No feedback channel is passed to the lookup.
		return (info == null ? null : new CTVOB(loc, ctProvider));
	}
}
