package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPMimePart;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPMimeUtil;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.models.behavior.http.util.IHTTPContentStreamProvider;
import com.ibm.rational.test.lt.provider.util.streams.SubInputStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Post Data</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPPostDataImpl#getHttpPostDataChunk <em>Http Post Data Chunk</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HTTPPostDataImpl extends HTTPBlockImpl implements HTTPPostData {
	private static final int LIMIT_TO_DATA_PART = 100000 ;
	/**
	 * The cached value of the '{@link #getHttpPostDataChunk() <em>Http Post Data Chunk</em>}' containment reference list.
	 * @see #getHttpPostDataChunk()
	 * @generated
	 * @ordered
	 */
	protected EList<HTTPPostDataChunk> httpPostDataChunk;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPPostDataImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_POST_DATA;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<HTTPPostDataChunk> getHttpPostDataChunk() {
		if (httpPostDataChunk == null) {
			httpPostDataChunk = new EObjectContainmentEList<HTTPPostDataChunk>(HTTPPostDataChunk.class, this, 5);
		}
		return httpPostDataChunk;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getHttpPostDataChunk()).basicRemove(otherEnd, msgs);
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
			case 5:
				return getHttpPostDataChunk();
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
			case 5:
				getHttpPostDataChunk().clear();
				getHttpPostDataChunk().addAll((Collection<? extends HTTPPostDataChunk>)newValue);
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
			case 5:
				getHttpPostDataChunk().clear();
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
			case 5:
				return httpPostDataChunk != null && !httpPostDataChunk.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	private HTTPPostDataChunk createChunk(byte[] data, String charset)  {
		HTTPPostDataChunk pdc = HttpFactory.eINSTANCE.createHTTPPostDataChunk();
		getHttpPostDataChunk().add(pdc);
		try {
			pdc.setCharset(charset);
		} catch (java.io.UnsupportedEncodingException e) {
			// an unsupported charset is ignored
		}
		pdc.setBytes(data);
		return pdc;
	}
	
	private HTTPPostDataChunk createChunk(InputStream dataStream, String charset) {
		HTTPPostDataChunk pdc = HttpFactory.eINSTANCE.createHTTPPostDataChunk();
		getHttpPostDataChunk().add(pdc);
		try {
			pdc.setCharset(charset);
		} catch (java.io.UnsupportedEncodingException e) {
			// an unsupported charset is ignored
		}
		pdc.setByteStream(dataStream);
		return pdc;
	}
	
	/**
	 * Copies data from the source stream to the dest stream. If an EOFException occurs on the read, this fact will be noted but not thrown, 
	 * since the underlying reason for the "unexpected" EOF is often a zip stream that didn't finish, it is ok if we reach the end of input data 
	 * before the end of a compressed stream
	 * @param src
	 * @param dest
	 * @throws IOException
	 */
	private static void copyBytes (InputStream src, OutputStream dest) throws IOException {
		byte[] temp = new byte[8192] ;
		int bytesRead;
		try {
			while((bytesRead = src.read(temp)) != -1) {
					dest.write(temp,0,bytesRead);
			}
		}
		catch (EOFException e) {
			if (!(src instanceof InflaterInputStream)) throw(e);
		}
	}
	
	private byte[] getByteArray(InputStream is) 
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				try {
					copyBytes(is, bos) ;
				}
				finally {
					is.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		byte[] BACache = bos.toByteArray();
		return BACache;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setDataStream(IHTTPContentStreamProvider requestDecoder, String reqCharset) {
		InputStream dataStream = requestDecoder.getNewRawInputStream();
		HTTPMimeUtil mime = new HTTPMimeUtil(this, dataStream, reqCharset);

		if (mime.isMime()) {
			List<long[]> cutList = mime.createStreamMimeParts();
			Iterator<HTTPMimePart> iter = mime.getParts().iterator();
			long splitPoint = 0;
			for (long[] cut : cutList) {
				HTTPMimePart part = iter.next();
				InputStream partStream = new SubInputStream(requestDecoder.getNewRawInputStream(), splitPoint, cut[1]);
				HTTPPostDataChunk pdc;
				// parts smaller than LIMIT_TO_DATA_PART are read into memory, larger ones stay streamed
				if ((cut[1] - splitPoint) < LIMIT_TO_DATA_PART)
					pdc = createChunk(getByteArray(partStream), part.getCharset());
				else
					pdc = createChunk(partStream, part.getCharset());

				splitPoint = cut[1];
				pdc.setName(part.getName());
				if (part.getBinary())
					pdc.setBinary(true);
				pdc.setTempAttribute("NO_CALCULATE_BINARY", "true"); // $NON-NLS-1$
			}
			return;
		}

		HTTPPostDataChunk pdc = createChunk(dataStream, reqCharset);
		if (getParent() != null && !pdc.isBinary()) {
			HTTPHeader hdr = HTTPUtil.getHeader(((HTTPRequest) getParent()).getHeaders(), "content-type"); // $NON-NLS-1$
			if (hdr != null && hdr.getValue().toLowerCase().startsWith("application")) { // $NON-NLS-1$
				if (hdr.getValue().toLowerCase().startsWith("application/x-www-form-urlencoded")) //$NON-NLS-1$
					pdc.setBinary(false);
				else
				// any high-bit byte in the first 100 bytes marks the chunk binary
				if (pdc.getBytes() != null) {
					int stopAt = pdc.getBytes().length;
					if (stopAt > 100)
						stopAt = 100;
					for (int i = 0; i < stopAt; i++) {
						if (pdc.isBinary())
							break;
						if ((pdc.getBytes()[i] & 0x80) != 0)
							pdc.setBinary(true);
					}
				}
				pdc.setTempAttribute("NO_CALCULATE_BINARY", "true"); // $NON-NLS-1$
			}
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setData(byte[] data, String charset) {
		HTTPMimeUtil mime = new HTTPMimeUtil(this,data, charset);
		if (mime.isMime()) {
			mime.createMimeParts();
			Iterator<HTTPMimePart> iter = mime.getParts().iterator();
			while(iter.hasNext()) {
				HTTPMimePart part = iter.next();
				HTTPPostDataChunk pdc = createChunk(part.getData(), part.getCharset());
				pdc.setName(part.getName());
				if (part.getBinary())
					pdc.setBinary(true);
				pdc.setTempAttribute("NO_CALCULATE_BINARY","true"); // $NON-NLS-1$
			}	
			return;
		} else { 
			HTTPPostDataChunk pdc = createChunk(data, charset);
			if (getParent() != null && ! pdc.isBinary()) {
				HTTPHeader hdr = HTTPUtil.getHeader(((HTTPRequest)getParent()).getHeaders(), "content-type"); // $NON-NLS-1$
				if (hdr != null && hdr.getValue().toLowerCase().startsWith("application")) { //$NON-NLS-1$
					if (hdr.getValue().toLowerCase().startsWith("application/x-www-form-urlencoded")) //$NON-NLS-1$
						pdc.setBinary(false);
					else
						// any high-bit byte in the first 100 bytes marks the chunk binary
						if (pdc.getBytes() != null) {
							int stopAt = pdc.getBytes().length;
							if (stopAt > 100)
								stopAt = 100;
							for (int i=0; i < stopAt; i++) {
								if (pdc.isBinary())
									break;
								if ((pdc.getBytes()[i] & 0x80) != 0)
									pdc.setBinary(true);
							}
						}
					pdc.setTempAttribute("NO_CALCULATE_BINARY","true"); // $NON-NLS-1$
				}
			}
			
		}
	}



	/**
	 * Helper method for cloning substructures, to be called by classes that contain a collection to these classes.
	 */
	@Override
	public CBActionElement doClone() {
	    HTTPPostData clone = (HTTPPostData) super.doClone();
	    for (HTTPPostDataChunk chunk: getHttpPostDataChunk()) 
	        clone.getHttpPostDataChunk().add((HTTPPostDataChunk)chunk.doClone());
	    return clone;
	}

	@Override
	public IStatus validate() {
		for (HTTPPostDataChunk chunk: getHttpPostDataChunk()) {
			IStatus chunkStatus = chunk.validate();
			if (chunkStatus != null && !chunkStatus.isOK())
				return chunkStatus;
		}
		return Status.OK_STATUS;
	}


	
} //HTTPPostDataImpl
