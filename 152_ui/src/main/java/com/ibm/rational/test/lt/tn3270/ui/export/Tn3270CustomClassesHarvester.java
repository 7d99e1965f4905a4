/*
 * Finds the custom Java classes that TN3270 custom verification points in a test refer to, for
 * socket test export. getReferencedCustomClassNames returns each distinct class name once, in
 * first-seen order, and skips null names. getReferencedCustomClassFiles passes every class name to
 * JavaClassUtils, which adds entries to the returned path list. The two methods gather elements
 * through different lookup helpers, the generic socket one and the TN3270 one.
 */
package com.ibm.rational.test.lt.tn3270.ui.export;

import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.ui.socket.export.ISocketCustomClassesHarvester;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tn3270CustomClassesHarvester implements ISocketCustomClassesHarvester {

	public List<String> getReferencedCustomClassNames(LTTest test) {
		List<String> names = new ArrayList<String>();
		List<SckTestElement> allCustomCodeElements = ModelLookupUtils.getAllCustomCodeElements(test);
		for (Iterator<SckTestElement> iter = allCustomCodeElements.iterator(); iter.hasNext();) {
			SckTestElement element = iter.next();
			String className = null;
			// Elements that are not custom verification points leave className null and are
			// skipped below.
			if(element instanceof Tn3270CustomVP) {
				className = ((Tn3270CustomVP)element).getCustomClassName();
			}
			// For example, two verification points that use the same class add its name once.
			if (className!=null && !names.contains(className)) {
				names.add(className);
			}
		}
		return names;
	}

	public List<String> getReferencedCustomClassFiles(LTTest test) {
		List<String> pathes = new ArrayList<String>();
		List<SckTestElement> allCustomCodeElements = ModelTn3270LookupUtils.getAllCustomCodeElements(test);
		for (Iterator<SckTestElement> iter = allCustomCodeElements.iterator(); iter.hasNext();) {
			SckTestElement element = iter.next();
			if (element instanceof Tn3270CustomVP) {
				// Unlike the name list, the name is not checked for null or duplicates here;
				// JavaClassUtils fills the list.
				JavaClassUtils.addCustomClass(test,((Tn3270CustomVP)element).getCustomClassName(), pathes);
			}
		}
		return pathes;
	}
}
