package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.provider.util.Asciify;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LTAnnotationImpl
	extends LTBlockImpl implements
		LTAnnotation
{

	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute
	 * 
	 * @see #getOffset()
	 */
	protected static final long OFFSET_EDEFAULT = -1L;
	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute
	 * 
	 * @see #getOffset()
	 */
	protected long offset = OFFSET_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute
	 * 
	 * @see #getLength()
	 */
	protected static final int LENGTH_EDEFAULT = 0;
	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute
	 * 
	 * @see #getLength()
	 */
	protected long length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #isBinary() <em>Binary</em>}' attribute
	 * 
	 * @see #isBinary()
	 */
	protected static final boolean BINARY_EDEFAULT = true;
	/**
	 * The cached value of the '{@link #isBinary() <em>Binary</em>}' attribute
	 * 
	 * @see #isBinary()
	 */
	protected boolean binary = BINARY_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute
	 * 
	 * @see #getCharset()
	 */
	protected static final String CHARSET_EDEFAULT = "UTF-8";
	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute
	 * 
	 * @see #getCharset()
	 */
	protected String charset = CHARSET_EDEFAULT;

	/**
	 * The cached annotation stream of String bytes.
   * @generated NOT
	 */
	protected byte[] bytes = null;

	/**
	 * The annotation is dirty.
	 */
	private boolean dirty = false;

	/**
	 * Cached Asciified version of annotation
	 */
  private static final String TEMPATTR_ASCII = "ascii"; //$NON-NLS-1$

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
	 */
	protected LTAnnotationImpl()
	{
		super();
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	protected EClass eStaticClass()
	{
    return CommonPackage.eINSTANCE.getLTAnnotation();
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public long getOffset()
	{
		return offset;
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public void setOffset(long newOffset)
	{
		long oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, Notification.NO_FEATURE_ID, oldOffset, offset));
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public long getLength()
	{
		return length;
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public void setLength(long newLength)
	{
		long oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, Notification.NO_FEATURE_ID, oldLength, length));
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public boolean isBinary()
	{
		return binary;
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public void setBinary(boolean newBinary)
	{
		boolean oldBinary = binary;
		binary = newBinary;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_ANNOTATION__BINARY, oldBinary, binary));
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public String getCharset()
	{
		return charset;
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
	public void setCharset(String newCharset) throws UnsupportedEncodingException
	{
		try{
      "".getBytes(newCharset); //$NON-NLS-1$
    } catch (UnsupportedEncodingException ex){
      throw ex;
    }
    
    String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CommonPackage.LT_ANNOTATION__CHARSET, oldCharset, charset));
	}

	/**
   * Get annotation as unicode String.
   */
	public String getString()
	{
		getBytes();
		if (this.bytes == null)
			return null;
		try{
			return new String(bytes,getCharset());
		}catch(UnsupportedEncodingException e){
			return null;
		}
	}

	/**
   * Set annotation as unicode String.
   */
	public void setString(String string)
	{
		try{
  		if (this.charset == null)
  			setBytes(string.getBytes());
  		else
  		  setBytes(string.getBytes(this.charset));
    } catch (UnsupportedEncodingException e){
      setBytes(string.getBytes());
    }
	}

	/**
   * Set annotation as asciified String.
   */
	public void setAsciifiedString(String string)
	{
		setBytes(Asciify.deAsciify(string));
		setTempAttribute(TEMPATTR_ASCII, string);
	}

	/**
   * Get annotation as asciified String.
   */
	public String getAsciifiedString()
	{
	  String ascii = (String)getTempAttribute(TEMPATTR_ASCII);
	  
	  if( ascii == null ){
  		if (getBytes() == null )
        ascii="";
      else
  			ascii = Asciify.asciify(bytes,0,bytes.length);
  
  		setTempAttribute(TEMPATTR_ASCII, ascii);
  	}
	  return ascii;
	}

	/**
   * @generated NOT
   * Set annotation bytes.
   */
	public void setBytes(byte[] bytes)
	{
  	try{
  		this.bytes = bytes;
  		setDirty(true);
  		((LTTest)BehaviorUtil.getTest(this) )
        .getResources().getAnnotationFile().setDirty(true);
  	} catch (RuntimeException e){
  	  PDLog.INSTANCE.log( LTModelPlugin.getDefault(), "RPTL1010I_SET_BEFORE_ADD", 15, e );
  	}

		// Clear Asciified cache
    if (getTempAttributes() != null)
      getTempAttributes().remove(TEMPATTR_ASCII);
  }

	/**
   * Mark annotation bytes as dirty or clean.
   */
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
   * Is annotation bytes dirty. If true, bytes have to be written to annotation file.
   */
	public boolean isDirty()
	{
		return dirty;
	}

	/**
   * Write annotation bytes to file if annotation is dirty.
   * If not dirty, just clear bytes.
   * Free cached annotation bytes in any case.
   */
	public void flush()
	{
		if (bytes == null)
			return;

		if (!dirty)
			bytes = null;
		else
			try{
				// Write annotation to file
				((LTTest)BehaviorUtil.getTest(this))
				    .getResources().getAnnotationFile().annotateData(this);
				bytes = null;
			} catch (Exception e)
			{
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(),"RPTL0002W_ERROR_SAVING_ANNOTATION",69,e);
			}
	}

	/**
   * Return annotation byte array.
	 * @generated NOT
   */
	public byte[] getBytes()
	{
		if (bytes == null)
			try{
				bytes = ((LTTest)BehaviorUtil.getTest(this)).getResources().getAnnotationFile().getAnnotationEntry(getId(),isDirty());
			}catch (Exception e)
			{
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(),"RPTL0001W_ERROR_GET_ANNO_DATA",49,e);
			}

		return bytes;
	}

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
  public Object eGet(EStructuralFeature eFeature, boolean resolve)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case CommonPackage.LT_ANNOTATION__BINARY:
        return isBinary() ? Boolean.TRUE : Boolean.FALSE;
      case CommonPackage.LT_ANNOTATION__CHARSET:
        return getCharset();
    }
    return super.eGet(eFeature, resolve);
  }

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
  public void eSet(EStructuralFeature eFeature, Object newValue)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
	    case CommonPackage.LT_ANNOTATION__BINARY:
	      setBinary(((Boolean)newValue).booleanValue());
	      return;
	    case CommonPackage.LT_ANNOTATION__CHARSET:
        try{
          setCharset((String)newValue);
        } catch (UnsupportedEncodingException ex){
        }
	      return;
    }
    super.eSet(eFeature, newValue);
  }

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
  public void eUnset(EStructuralFeature eFeature)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
	    case CommonPackage.LT_ANNOTATION__BINARY:
	      setBinary(BINARY_EDEFAULT);
	      return;
	    case CommonPackage.LT_ANNOTATION__CHARSET:
        try{
  	      setCharset(CHARSET_EDEFAULT);
        } catch (UnsupportedEncodingException	ex){
        }
	      return;
    }
    super.eUnset(eFeature);
  }

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
  public boolean eIsSet(EStructuralFeature eFeature)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
	    case CommonPackage.LT_ANNOTATION__BINARY:
	      return binary != BINARY_EDEFAULT;
	    case CommonPackage.LT_ANNOTATION__CHARSET:
	      return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
    }
    return super.eIsSet(eFeature);
  }

	/**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated NOT
	 */
  public String toString()
  {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (offset: ");
    result.append(offset);
    result.append(", length: ");
    result.append(length);
    result.append(", binary: ");
    result.append(binary);
    result.append(", charset: ");
    result.append(charset);
    result.append(')');
    return result.toString();
  }

  /**
   * Get annotation bytes as a stream.
   */
	public InputStream getByteStream(){

		getBytes();
		if (this.bytes == null)
			return null;

    return new ByteArrayInputStream(bytes);
	}

  /**
   * Annotate the given stream into the annotation file.
   */
	public void setByteStream(InputStream stream){
    try{
      this.bytes = null;
      setDirty(true);
      LTAnnotationFile annotationFile = ((LTTest)BehaviorUtil.getTest(this) )
          .getResources().getAnnotationFile();
      annotationFile.annotateStream(this,stream);
      annotationFile.setDirty(true);
    } catch (RuntimeException e){
      PDLog.INSTANCE.log( LTModelPlugin.getDefault(), "RPTL1010I_SET_BEFORE_ADD", 15, e );
    }
	}

	public void calculateBinary() {
		byte[] data = getBytes();
		if (data == null)
			return;
		boolean text;
		try {
			String s = java.nio.charset.Charset.forName(getCharset()).newDecoder()
					.onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
					.decode(java.nio.ByteBuffer.wrap(data)).toString();
			text = true;
			for (int i = 0; i < s.length() && text; i++) {
				char c = s.charAt(i);
				text = c >= ' ' || c == '\t' || c == '\r' || c == '\n';
			}
		} catch (Exception e) {
			text = false;
		}
		setBinary(!text);
	}

	public void clearBytes() {
		bytes = null;
	}

	/** Annotations of older tests need no migration. */
	public boolean needMigration(CBVersion version) {
		return false;
	}

	public void migrate(CBVersion version) {
	}

} //LTAnnotationImpl
