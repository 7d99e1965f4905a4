package com.ibm.rational.test.rtw.webgui.execution.image;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReference;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReferences;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;

/**
 * Scores, from 0 to 100, how much a part of a screenshot looks like the reference images of an
 * object: the correlation of their grey levels, once the part is scaled to each reference.
 */
public class ImageComparator {

	private static final String IMAGE_DATA = "imageData"; //$NON-NLS-1$

	private ImageComparator() {
	}

	/** Reads each reference image once, keeping its pixels and size with it. */
	public static void loadAllReferenceImages(DeviceImageReferences refs) {
		if (refs == null || refs.images == null) {
			return;
		}
		for (DeviceImageReference ref : refs.images) {
			if (ref.userData.get(IMAGE_DATA) == null && ref.base64Image != null) {
				byte[] bytes = Base64.getMimeDecoder().decode(ref.base64Image);
				ImageData data = new ImageLoader().load(new ByteArrayInputStream(bytes))[0];
				ref.userData.put(IMAGE_DATA, data);
				ref.width = data.width;
				ref.height = data.height;
			}
		}
	}

	/** The best score of the part geo of the screenshot against the references. */
	public static float compare(ImageData screenshot, DeviceImageReferences refs, Geometry geo) {
		ImageData part = ImageUtils.getImageData(screenshot, geo);
		float best = 0;
		if (part == null || refs == null || refs.images == null) {
			return best;
		}
		for (DeviceImageReference ref : refs.images) {
			ImageData refData = (ImageData) ref.userData.get(IMAGE_DATA);
			if (refData != null && isMatchingRatio(refs, ref, geo.width, geo.height)) {
				best = Math.max(best, correlation(part.scaledTo(refData.width, refData.height), refData));
			}
		}
		return best;
	}

	/** Whether some candidate has the width to height of some reference, within the tolerance. */
	public static boolean isCandidateMatchingRatio(DeviceImageReferences refs, List<WebElementCandidate> candidates) {
		if (refs == null || refs.images == null) {
			return false;
		}
		for (WebElementCandidate candidate : candidates) {
			Geometry geo = candidate.getGeometry();
			for (DeviceImageReference ref : refs.images) {
				if (isMatchingRatio(refs, ref, geo.width, geo.height)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getScoreAsString(float score) {
		return Integer.toString(Math.round(score));
	}

	private static boolean isMatchingRatio(DeviceImageReferences refs, DeviceImageReference ref, int width, int height) {
		if (ref.width <= 0 || ref.height <= 0 || width <= 0 || height <= 0) {
			return false;
		}
		double refRatio = (double) ref.width / ref.height;
		double ratio = (double) width / height;
		return Math.abs(ratio - refRatio) * 100 / refRatio <= refs.aspectRatioTolerance;
	}

	/** Pearson correlation of the grey levels, as 0 to 100; two flat images of one grey score 100. */
	private static float correlation(ImageData a, ImageData b) {
		int n = a.width * a.height;
		double[] ga = grey(a);
		double[] gb = grey(b);
		double ma = 0, mb = 0;
		for (int i = 0; i < n; i++) {
			ma += ga[i];
			mb += gb[i];
		}
		ma /= n;
		mb /= n;
		double cov = 0, va = 0, vb = 0;
		for (int i = 0; i < n; i++) {
			cov += (ga[i] - ma) * (gb[i] - mb);
			va += (ga[i] - ma) * (ga[i] - ma);
			vb += (gb[i] - mb) * (gb[i] - mb);
		}
		if (va == 0 || vb == 0) {
			return va == vb && Math.abs(ma - mb) < 1 ? 100 : 0;
		}
		return (float) Math.max(0, 100 * cov / Math.sqrt(va * vb));
	}

	private static double[] grey(ImageData data) {
		double[] g = new double[data.width * data.height];
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				g[y * data.width + x] = 0.299 * rgb.red + 0.587 * rgb.green + 0.114 * rgb.blue;
			}
		}
		return g;
	}
}
