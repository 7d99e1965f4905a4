/*
 * Concrete page title check: stores a title string with EMF change notification and exposes it,
 * along with the inherited enabled flag, through reflective eGet, eSet, eUnset and eIsSet. Text
 * conversion is forwarded to the parent element. The text editing methods of the international
 * contract are not supported.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Page title check. Title text passes through the model/display conversion of the owning element
 * when it has one (an international element).
 */
public class VPPageTitleImpl
	extends VerificationPointImpl
	implements VPPageTitle
{

	/**
	 * Null default, so a new check has no title and an unset one returns to null.
	 */
	protected static final String TITLE_EDEFAULT = null;
	protected String title;

	protected VPPageTitleImpl()
	{
		title = TITLE_EDEFAULT;
	}

	protected EClass eStaticClass()
	{
		return VpPackage.eINSTANCE.getVPPageTitle();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * The value is stored first, then listeners get a SET event (type 1) carrying the old and new
	 * title.
	 */
	public void setTitle(String newTitle)
	{
		String oldTitle = title;
		title = newTitle;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, VpPackage.VP_PAGE_TITLE__TITLE, oldTitle, title));
	}

	/**
	 * Only an international parent converts the text. With any other parent, or none, the string
	 * comes back unchanged.
	 */
	public String toModel(String str)
	{
		CBActionElement parent = getParent();
		if(parent instanceof LTInternational)
			return ((LTInternational)parent).toModel(str);
		else
			return str;
	}

	/**
	 * Same forwarding rule as toModel: a non-international or absent parent leaves the string as
	 * is.
	 */
	public String toDisplay(String str)
	{
		CBActionElement parent = getParent();
		if(parent instanceof LTInternational)
			return ((LTInternational)parent).toDisplay(str);
		else
			return str;
	}

	/**
	 * Text editing is not supported here; this method and the two below throw
	 * UnsupportedOperationException on every call.
	 */
	public void modifyText(String oldModel, String oldDisplay, String newDisplay, String rgb, int endPos)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isAsciified(String str)
	{
		throw new UnsupportedOperationException();
	}

	public void modifyText(int pos, int remove, int add)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Feature IDs come from eDerivedStructuralFeatureID; any ID not handled here goes to the
	 * dynamic lookup.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case LttestPackage.VERIFICATION_POINT__ENABLED:
			return isEnabled() ? Boolean.TRUE : Boolean.FALSE;

		case VpPackage.VP_PAGE_TITLE__TITLE:
			return getTitle();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Casts without checks: a null or non-Boolean value for enabled throws, while title accepts
	 * null.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case LttestPackage.VERIFICATION_POINT__ENABLED:
			setEnabled(((Boolean)newValue).booleanValue());
			return;

		case VpPackage.VP_PAGE_TITLE__TITLE:
			setTitle((String)newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case LttestPackage.VERIFICATION_POINT__ENABLED:
			setEnabled(false);
			return;

		case VpPackage.VP_PAGE_TITLE__TITLE:
			setTitle(TITLE_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * Title counts as set whenever it is non-null, including the empty string.
	 */
	public boolean eIsSet(EStructuralFeature eFeature)
	{
		switch(eDerivedStructuralFeatureID(eFeature))
		{
		case LttestPackage.VERIFICATION_POINT__ENABLED:
			return enabled;

		case VpPackage.VP_PAGE_TITLE__TITLE:
			return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * A null title prints as "null"; proxies print only the inherited text.
	 */
	public String toString()
	{
		if(eIsProxy())
		{
			return super.toString();
		} else
		{
			StringBuffer result = new StringBuffer(super.toString());
			result.append(" (title: ");
			result.append(title);
			result.append(')');
			return result.toString();
		}
	}
}
