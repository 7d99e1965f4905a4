package com.ibm.rational.test.lt.core.sap.models;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Where SAP elements stand in a test: the element of a kind above one, the containers that may
 * hold SAP elements, the elements that may move.
 */
public class SapModelElementUtils {

	/** The element itself or the closest one above it of this kind, or null. */
	public static CBActionElement getParentOfType(Class<?> type, CBActionElement element) {
		for (EObject e = element; e != null; e = e.eContainer()) {
			if (type.isInstance(e)) {
				return (CBActionElement) e;
			}
		}
		return null;
	}

	/** The elements in a container (a test or a host element), or null where it holds none. */
	@SuppressWarnings("unchecked")
	public static List<CBActionElement> getElements(Object container) {
		if (container instanceof LTTest) {
			return ((LTTest) container).getElements();
		}
		if (container instanceof CBElementHost) {
			return ((CBElementHost) container).getElements();
		}
		return null;
	}

	/** Whether the test is a SAP test (it has the SAP feature). */
	public static boolean isSapTestSuite(LTTest test) {
		for (Object feature : test.getResources().getFeatures()) {
			if (SapFactory.SAP_FEATURE_ID.equals(((LTFeature) feature).getValue())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the element is a container of the test (the test, a loop, a transaction...) that SAP elements may go in. */
	public static boolean isValidRptContainer(Object container) {
		return container instanceof LTTest
				|| (container instanceof CBElementHost && container instanceof CBActionElement && !(container instanceof SapModelElement));
	}

	/** Whether the element may be moved among its siblings: the events of a screen, and the screens. */
	public static boolean isMovable(Object element) {
		return element instanceof SapEvent || element instanceof SapScreen;
	}

	public static int getFirstMovableChildIndex(Object container) {
		List<?> elements = getElements(container);
		for (int i = 0; i < elements.size(); i++) {
			if (isMovable(elements.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public static int getLastMovableChildIndex(Object container) {
		List<?> elements = getElements(container);
		for (int i = elements.size() - 1; i >= 0; i--) {
			if (isMovable(elements.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Puts into the test's annotations the pictures of the screens under the element that are
	 * still files of SAP GUI (a picture whose file is gone stays as it is).
	 */
	public static void updateAnnotationFile(Object element) {
		if (element instanceof SapScreenShot) {
			SapScreenShot shot = (SapScreenShot) element;
			if (shot.getAnnotation() == null && shot.getFileName() != null && new File(shot.getFileName()).isFile()) {
				try {
					LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
					annotation.setBinary(true);
					annotation.setBytes(Files.readAllBytes(new File(shot.getFileName()).toPath()));
					shot.getElements().add(annotation);
				} catch (IOException e) {
					// the picture stays a file
				}
			}
			return;
		}
		List<CBActionElement> children = getElements(element);
		for (Object child : children == null ? List.of() : children) { // an element that holds no elements
			updateAnnotationFile(child);
		}
	}
}
