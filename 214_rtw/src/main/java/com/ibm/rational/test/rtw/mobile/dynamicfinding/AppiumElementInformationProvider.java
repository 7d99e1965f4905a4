/*
 * Adapts the JSON element hierarchy returned by Appium to the IElementInformationProvider
 * interface that DynamicFinder and RoughFinder query. Each element is a JSONObject. Its bounds
 * come from left, top, right and bottom entries, which are unpacked on first use from the packed
 * Coordinates$array$ string; its children come from a children array; parenthood is decided by
 * xpath prefixes. The screenshot given to the constructor is kept so that image-typed identifiers
 * can be answered with the element's cropped pixels. For image matching, loadReferenceImage must
 * run before matchImages, because the resized reference matrices are built from the image access
 * it stores in the reference's userData.
 */
package com.ibm.rational.test.rtw.mobile.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.IElementInformationProvider;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.image.ImgMatrix;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.image.MoebSWTImageAccess;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReference;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageUtils;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.ImageData;

public class AppiumElementInformationProvider implements IElementInformationProvider {

	private final static String IMAGE_MATCHING_DATA_TAG = "imageMatchingImageData";

	private ImageData screenshotData;

	public AppiumElementInformationProvider(byte[] image) {

		screenshotData = ImageUtils.getImageData(image);

	}


	/**
	 * Copies the semicolon-separated name:value pairs of Coordinates$array$ into top-level keys of
	 * the element. For example, "left:10;top:20;right:110;bottom:70" adds left=10, top=20,
	 * right=110 and bottom=70; a piece without exactly one colon is skipped.
	 */
	private void setCoordinates(JSONObject elem) {
		Map<String, String> coords = new HashMap<>();
		String[] array = ((String) elem.get("Coordinates$array$")).split(";");

		for (int i=0;i<array.length;i++) {
			String[] pairs = array[i].split(":");
			if (pairs != null && pairs.length == 2) {
				coords.put(pairs[0], pairs[1]);
			}
		}
		elem.putAll(coords);
	}

	/**
	 * Coordinates are unpacked only when the requested key is missing. The string value is then
	 * parsed as a float and truncated, so "10.7" gives 10.
	 */
	private int getBound(JSONObject elem, String prop) {
		if(!elem.containsKey(prop)) {
			setCoordinates(elem);
		}
		float bound = Float.parseFloat((String) elem.get(prop));
		return (int)bound;
	}

	@Override
	public int getX(Object elem) {
		return getBound((JSONObject) elem, "left");
	}

	@Override
	public int getY(Object elem) {
		return getBound((JSONObject) elem, "top");
	}

	@Override
	public int getWidth(Object elem) {

		// With left 10 and right 110 the width is 100; the height is bottom minus top in the same
		// way.
		return getBound((JSONObject) elem, "right") - getBound((JSONObject) elem, "left");
	}

	@Override
	public int getHeight(Object elem) {
		return getBound((JSONObject) elem, "bottom") - getBound((JSONObject) elem, "top");
	}

	/**
	 * AppiumDynamicFinder uses this geometry to place its highlight rectangle.
	 */
	public Geometry getGeometry(Object elem) {
		return new Geometry(getX(elem), getY(elem), getWidth(elem), getHeight(elem));
	}

	@Override
	public boolean isVisible(Object elem) {
		// An element whose tagname starts with android.widget is always visible. Any other element
		// follows a Boolean reachable entry, and counts as visible when that entry is absent or
		// not a Boolean.
		boolean visibility = true;
		Object tagname = ((JSONObject) elem).get("tagname");
		if(tagname != null && tagname.toString().startsWith("android.widget")) {
			return visibility;
		}
		Object visible = ((JSONObject) elem).get("reachable");
		if (visible != null && visible instanceof Boolean)
			visibility = (Boolean) visible;
		return visibility;
	}

	@Override
	public Object getIdentifiedByValue(Object elem, DeviceId id) {
		// An image-typed parameter is answered with the screenshot region under the element's
		// bounds, which prepareImage later turns into a matrix. Any other identifier returns the
		// element's property of that name.
		if (id.parameter != null && id.parameter.type == DeviceParameter.TypeParam.TImage ) {
			Geometry geo = new Geometry(getX(elem), getY(elem), getWidth(elem), getHeight(elem));
			return ImageUtils.getImageData(screenshotData, geo);
		}

		return ((JSONObject) elem).get(id.name);
	}

	@Override
	public boolean isCompatibleWith(Object elem, String type, boolean strictTypeComparison) {
		// Compares the type with the element's proxyName prefixed by html., so a proxyName of
		// button matches the type html.button. strictTypeComparison is not consulted.
		Object proxyName = "html."+ ((JSONObject) elem).get("proxyName");
		return type.equals(proxyName);
	}

	@Override
	public String getLocalizedStrings(String lstring) {
		return null;
	}

	@Override
	public Object[] getChildren(Object elem) {
		Object children = ((JSONObject) elem).get("children");
		// A missing or non-array children entry gives an empty array, so a tree walk stops at that
		// element.
		if(children != null && children instanceof JSONArray) {
			return ((JSONArray) children).toArray();
		}else 
			return new Object[0];
	}

	@Override
	public void debug(String msg) {
	}
	@Override
	public boolean isParent(Object parent, Object child) {

		// Parenthood is a string prefix test on xpath: /a[1] counts as the parent of /a[1]/b[2].
		String parentXpath = (String) ((JSONObject)parent).get("xpath");
		String childXpath = (String) ((JSONObject)child).get("xpath");

		return childXpath.startsWith(parentXpath);
	}

	@Override
	public boolean shouldIgnore(Object elem) {
		return false;
	}

	////////////////////////////////////////////////////
	// Image matching methods
	////////////////////////////////////////////////////

	/**
	 * Load the reference image from its Base64 data and record its width and
	 * height.
	 * @throws WrongReferenceImageException
	 */
	@Override
	public void loadReferenceImage(DeviceImageReference imageReference, DeviceTestLogImgResult imageMatchingResult) throws WrongReferenceImageException {
		try {

			// Decodes the Base64 image, keeps an SWT image access under IMAGE_MATCHING_DATA_TAG
			// for later resizing, and records the dimensions. Any failure, including invalid
			// Base64, is rethrown as WrongReferenceImageException.
			Base64.Decoder decoder = Base64.getDecoder();
			InputStream is = new ByteArrayInputStream(decoder.decode(imageReference.base64Image));
			ImageData imageData = new ImageData(is);

			imageReference.userData.put(IMAGE_MATCHING_DATA_TAG, new MoebSWTImageAccess(imageData));
			imageReference.width = imageData.width;
			imageReference.height = imageData.height;
		} catch (Throwable t) {
			throw new WrongReferenceImageException(
					"Cannot read image from " + imageReference.base64Image, t);
		}
	}

	/**
	 * Map image data into an {@link ImgMatrix}; other values give null.
	 */
	@Override
	public ImgMatrix prepareImage(Object val) {

			if(val instanceof ImageData) {
				MoebSWTImageAccess anotherImageAccess = new MoebSWTImageAccess((ImageData) val);
				return new ImgMatrix(anotherImageAccess,"another"); //$NON-NLS-1$
			}
			return null;
	}

	/**
	 * Get the dimensions (width and height) of the element.
	 */
	@Override
	public int[] getImageSize(Object elem) {
		return new int[] { getWidth(elem), getHeight(elem) };
	}

	/**
	 * There is one cache key per size; for example, 120 by 40 gives
	 * imageMatchingImageData(120x40).
	 */
	private String getImageKeyForSize(int width, int height) {
		return IMAGE_MATCHING_DATA_TAG + "(" + width + 'x' + height + ")"; //$NON-NLS-1$
	}

	private ImgMatrix getReferenceMatrixForSize(DeviceImageReference imageReference, int width, int height) {
		String key = getImageKeyForSize(width, height);

		ImgMatrix referenceMatrix = (ImgMatrix) imageReference.userData.get(key);

		// The resized reference is built once per size and stored back in userData, so later
		// matches at the same size reuse it.
		if (referenceMatrix == null) {
			MoebSWTImageAccess referenceAccess = (MoebSWTImageAccess) imageReference.userData.get(IMAGE_MATCHING_DATA_TAG);
			referenceMatrix = new ImgMatrix(referenceAccess.resizeImage(width, height), "reference"); //$NON-NLS-1$
			imageReference.userData.put(key, referenceMatrix);
		}

		return referenceMatrix;
	}

	/**
	 * Compute the similarity score between the element image and the previously
	 * loaded reference image, resized to the element's dimensions. Returns 0
	 * when the reference image has no data.
	 */
	@Override
	public float matchImages(DeviceImageReference imageReference, ImgMatrix anotherImageMatrix) {

		if (imageReference.userData != null) {
			// Get the reference image resized at the dimensions of the element
			ImgMatrix referenceImageMatrix = getReferenceMatrixForSize(imageReference, anotherImageMatrix.getWidth(), anotherImageMatrix.getHeight());

			// The score is the ImgMatrix average of a zero-normalized cross-correlation (ZNCC)
			// between the element image and the reference resized to the same dimensions.
			if (referenceImageMatrix != null) {
				// Get the correlation matrix between the element's image and
				// reference image

				float[] correlate = anotherImageMatrix.correlate(referenceImageMatrix, ImgMatrix.CorrelationKind.ZNCC);
				// Compute the score of the correlation matrix
				float average = anotherImageMatrix.average(correlate, true);
				return average;
			}
		}
		return 0;

	}

	/**
	 * Called at the end of image matching.
	 */
	@Override
	public void finishImageMatching(DeviceTestLogImgResult imageMatchingResult) {
		// nothing to do
	}


}
