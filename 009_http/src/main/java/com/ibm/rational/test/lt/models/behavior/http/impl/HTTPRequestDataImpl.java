package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Request Data</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class HTTPRequestDataImpl extends LTAnnotationImpl implements HTTPRequestData {
	private String boundary = null;
	private Boolean mime = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPRequestDataImpl() {
		super();
		setBinary(false);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_REQUEST_DATA;
	}



	private void setMime() {

		if (mime != null)
			return;

		EList<?> headers = ((HTTPRequest)getParent()).getHeaders();
		String value = null;
		for(int i = 0; i < headers.size(); i++) {
			HTTPHeader header = (HTTPHeader) headers.get(i);
			if(header.getName().equalsIgnoreCase("Content-Type")) {
				value = header.getValue();
				break;
			}
		}

		if(value != null) {
			if(value.indexOf("multipart/form-data") >= 0)
				mime = new Boolean(true);

			int index = value.indexOf("boundary=");

			if(index >= 0) {
				index += 9;

				int endIndex = value.indexOf(' ', index);
				int semiIndex = value.indexOf(';', index);
				if (semiIndex >= 0 && (endIndex < 0 || semiIndex < endIndex))
					endIndex = semiIndex;

				if(endIndex >= 0) {
					boundary = new String(value.substring(index, endIndex));
				}
				else
					boundary = new String(value.substring(index));

				if (boundary.startsWith("\"")) { //$NON-NLS-1$
					// Content-type: multipart/form-data; boundary=\"---------------------------02468ace13579bdfcafebabef00d\"
					boundary = boundary.substring(1,boundary.length()-1);
				}
			}
		}
		if (boundary==null || mime == null)
			mime = new Boolean(false);
	}

	@Override
	public boolean isMime() {
		setMime();
		return mime;
	}

	@Override
	public String getBoundary() {
		if (mime == null)
			setMime();
		return boundary;
	}

	@Override
	public void setBytes(byte[] theBytes) {
		super.setBytes(theBytes); 
		calculateBinary();
	}

	@Override
	public void setBinary(boolean state) {
		super.setBinary(state);
	}

	@Override
	public void calculateBinary() {

		if (getParent() != null && getParent().getTransformID() != null){
			setBinary(false);
			return;
		}

		setBinary(false);
		byte[] bytes = getBytes();
		if (bytes == null || bytes.length == 0)
			return ;

		if (HTTPUtil.isBinary(bytes)) {
			setBinary(true);
			return ;
		}

		if (getParent() != null && isMime()) {
			String JAVAstr = getString();
			StringBuffer bound = new StringBuffer("--"); //$NON-NLS-1$
			bound.append(getBoundary());
			if (JAVAstr != null && boundary != null && boundary.length() > 0) {
				String[] parts = JAVAstr.split(Pattern.quote(bound.toString()));
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].length() == 0) 
						continue;
					if (parts[i].equals("--\r\n"))  //$NON-NLS-1$
						break;											
					String[] partContent = parts[i].split("\r\n\r\n"); //$NON-NLS-1$
					String[] headers = partContent[0].split("\r\n"); //$NON-NLS-1$
					for (int j = 0; j < headers.length; j++) {
						if (headers[j].length() == 0)
							continue;
						String[] nameValue = headers[j].split(": ", 2); //$NON-NLS-1$
						if (nameValue[0].equals("Content-Type")) { //$NON-NLS-1$
							String nameValueLower = nameValue[1].toLowerCase();
							if (nameValueLower.startsWith("image/") || nameValueLower.startsWith("application/")) { //$NON-NLS-1$ //$NON-NLS-2$
								setBinary(true);
								return ;
							}
						}
					}
				}
			}
		}
	
		// only the first bytes are scanned for the EF BF BF sequence
		for (int indx=0; indx < bytes.length-2; indx++) {
			if (bytes[indx]==(byte)0xEF && bytes[indx+1]==(byte)0xBF && bytes[indx+2]==(byte)0xBF) {
				setBinary(true);
				return ; 
			}
			if (indx >= 50) {
				break;
			}
		}

		// expensive case. 
		// convert Byte array to string and back to byte array
		// compare arrays, if different return TRUE

		try {
			String str = getString();
			if (str == null || str.length() == 0) {
				setBinary(false);
				return;
			}
			byte[] bs = str.getBytes(getCharset());
			setBinary(!Arrays.equals(bytes, bs));
		}
		catch (UnsupportedEncodingException e) {
			setBinary(true);
		}
	}


	private static CBVersion lastChange = null;
	static {
		lastChange = BehaviorFactory.eINSTANCE.createCBVersion();
		lastChange.setMajor(7);
		lastChange.setMinor(0);
		lastChange.setRevision(0);
		lastChange.setDelta(0);
	}
	


	public boolean needMigration(CBVersion version) {
		return BehaviorUtil.isOlderVersion(version,lastChange);
	}

	public void migrate(CBVersion version) {
		calculateBinary();
	}



	@Override
	public String getString() {
		String str = super.getString();
		if (str == null)
			return ""; //$NON-NLS-1$
		return str ;
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (isMime: "); //$NON-NLS-1$
		result.append(isMime() ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		String tmpstr1 = null;
		if(!isBinary() && ( tmpstr1 = getString()).length()>0) {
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
		result.append(')');
		return result.toString();
	}

	public String getAsciifiedString() {
		throw new UnsupportedOperationException();
	}

	public void setAsciifiedString(String string) {
		throw new UnsupportedOperationException();
	}

} //HTTPRequestDataImpl
