package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Post Data Chunk</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPostDataChunkImpl#getSubstituters <em>Substituters</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HTTPPostDataChunkImpl extends LTAnnotationImpl implements HTTPPostDataChunk {
	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList<Substituter> substituters;

	@Override
	public void calculateBinary() {
		setBinary(calcBinary());
	}

	private boolean calcBinary() {
		if (getParent() != null && getParent().getTransformID() != null)
			return false;

		byte[] bytes = getBytes();
		if (bytes == null || bytes.length == 0)
			return false;

		if (HTTPUtil.isBinary(bytes))
			return true ;
		
		// only the first bytes are scanned for the EF BF BF sequence
		for (int indx=0; indx < bytes.length-2; indx++) {
			if (bytes[indx]==(byte)0xEF && bytes[indx+1]==(byte)0xBF && bytes[indx+2]==(byte)0xBF)
				return true;
			if (indx >= 50)
				break;
		}
		
		// expensive case. 
		// convert Byte array to string and back to byte array
		// compare arrays, if different return TRUE
		try {
			String str = getString();
			if (str == null || str.length() == 0)
				return false;
			byte[] bs = str.getBytes(getCharset());
			if (!Arrays.equals(bytes, bs))
				return true;
		}
		catch (UnsupportedEncodingException e) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPPostDataChunkImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_POST_DATA_CHUNK;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 7);
		}
		return substituters;
	}

	@Override
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		super.modifyText(attr, text, newString, oldString, modOffset);
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 7:
				return getSubstituters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 7:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 7:
				getSubstituters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 7:
				return substituters != null && !substituters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == HTTPBlock.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 7: return 0;
				default: return -1;
			}
		}
        if (baseClass == LTElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == HTTPBlock.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
        if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 7;
				default: return -1;
			}
		}
        if (baseClass == LTElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String getAttributeValue(String attribute) {
		if (attribute.equals("req_content") && ! isBinary())
			return getString();
		return null;
	}

	public String getCharset(String attribute) {
		return charset;
	}


	@Override
	public void setBytes(byte[] theBytes) {
		super.setBytes(theBytes);
		calculateBinary();
	}

	@Override
	public void setByteStream(InputStream theByteStream) {
		super.setByteStream(theByteStream);
		calculateBinary();
	}

	@Override
	public void setString(String str) {
		
		try {
			setBytes(str.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		if(!isBinary()) {
			String tmpstr1 = getString();
			if (tmpstr1.length()>0) {
				result.append("\ncontent: "); //$NON-NLS-1$
				result.append(tmpstr1);		
			try {
					String tmpstr = URLDecoder.decode(tmpstr1, getCharset());
					if (!tmpstr.equals(tmpstr1)) {
						result.append("\nURLDecodedContent: "); //$NON-NLS-1$
						result.append(tmpstr);
					}
				}catch (Exception e) {
					result.append("\nURLDecode Failed "); //$NON-NLS-1$
				}
			}
		}
		result.append(')');
		return result.toString();
	}
	
	@Override
	public String getString() {
		String str = super.getString();
		if (str == null)
			return ""; //$NON-NLS-1$
		return str ;
	}

	@Override
	public String getStopId() {
		if (getParent() != null && getParent().getParent() != null)
			return getParent().getParent().getId();
		return super.getStopId();
	}

	@Override
	public CBActionElement doClone() {
		return super.doClone();
	}

	@Override
	public IStatus validate() {
		return super.validate();
	}

} // HTTPPostDataChunkImpl
