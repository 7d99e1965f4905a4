/*
 * Reads the options of a resource type declaration from its configuration element, with a shared
 * DEFAULT instance for types that declare none.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Options declared for a test resource type.
 */
public class TestResourceTypeOptions {

   private static final String ATTR_REQUIRES_TEST_PROJECT     = "requiresTestProject"; //$NON-NLS-1$
   private static final boolean DEF_REQUIRES_TEST_PROJECT     = true;
   
   private final boolean requiresTestProject;
   
   public TestResourceTypeOptions(IConfigurationElement element) {
      String reqTP = element.getAttribute(ATTR_REQUIRES_TEST_PROJECT);
      // A missing attribute means true, matching DEF_REQUIRES_TEST_PROJECT; otherwise
      // Boolean.parseBoolean applies, so only a case-insensitive "true" gives true and any other
      // text, such as "yes", gives false.
      requiresTestProject = reqTP == null ? true : Boolean.parseBoolean(reqTP);
   }
   
   private TestResourceTypeOptions(boolean requiresTestProject) {
      this.requiresTestProject = requiresTestProject;
   }
   
   public boolean isRequiresTestProject() {
      return requiresTestProject;
   }
   
   public static final TestResourceTypeOptions DEFAULT = new TestResourceTypeOptions(DEF_REQUIRES_TEST_PROJECT);

}
