package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of {@link ISocketCustomClassesHarvester} for the Socket feature.
 */
public class SckCustomClassesHarvester implements ISocketCustomClassesHarvester {

  /**
   * Get the list of custom class names referenced by the test.
   * 
   * @param test The recorded test.
   * @return The list of names.
   * @see SckSend#getCustomClassName()
   * @see SckReceive#getCustomClassName()
   * @see SckCustomVP#getCustomClassName()
   * @see com.ibm.rational.test.lt.ui.socket.export.ISocketCustomClassesHarvester#getReferencedCustomClassNames(com.ibm.rational.test.lt.models.behavior.lttest.LTTest)
   */
  public List<String> getReferencedCustomClassNames(LTTest test) {
      List<String> names = new ArrayList<String>();
      // Only send, receive and custom VP elements add a name; any other element returned here is
      // skipped.
      List<SckTestElement> allCustomCodeElements = ModelLookupUtils.getAllCustomCodeElements(test);
      for (SckTestElement element : allCustomCodeElements)
      {
          String className = null;
          if (element instanceof SckSend)
            className = ((SckSend) element).getCustomClassName();
          else if (element instanceof SckReceive)
            className = ((SckReceive) element).getCustomClassName();
          else if (element instanceof SckCustomVP)
            className = ((SckCustomVP) element).getCustomClassName();
          // Null names are dropped and duplicates are filtered with contains, so the list keeps
          // first-seen order. The check is linear, so cost grows with the square of the name
          // count.
          if (className != null && !names.contains(className))
            names.add(className);
      }
      return names;
  }

  /**
   * Get the list of file paths of the custom classes referenced by the test.
   * 
   * @param test The recorded test.
   * @return The list of paths.
   * @see com.ibm.rational.test.lt.ui.socket.export.ISocketCustomClassesHarvester#getReferencedCustomClassFiles(com.ibm.rational.test.lt.models.behavior.lttest.LTTest)
   * @see com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils#addCustomClass(LTTest, String, List)
   */
  public List<String> getReferencedCustomClassFiles(LTTest test)
  {
      // Filled in place by JavaClassUtils.addCustomClass.
      List<String> pathes = new ArrayList<String>();
      List<SckTestElement> allCustomCodeElements = ModelLookupUtils.getAllCustomCodeElements(test);
      for (SckTestElement element : allCustomCodeElements)
      {
          // Same three element types as for the names, but this loop filters no null or duplicate
          // names before handing them over.
          if (element instanceof SckSend)
            JavaClassUtils.addCustomClass(test, ((SckSend)element).getCustomClassName(),pathes);
          else if (element instanceof SckReceive)
            JavaClassUtils.addCustomClass(test, ((SckReceive)element).getCustomClassName(),pathes);
          else if (element instanceof SckCustomVP)
            JavaClassUtils.addCustomClass(test, ((SckCustomVP)element).getCustomClassName(),pathes);
      }
      return pathes;
  }

}
