/*
 * Supplies a list resource bundle with one entry, mapping the key "testgen" to the same string.
 */
package com.ibm.rational.test.lt.testgen.http;

import java.util.ListResourceBundle;

public class HttpPluginResources extends ListResourceBundle {

  static final Object[][] contents = {
      {"testgen","testgen"}
  };

  public HttpPluginResources() {
    super();
  }

  public Object[][] getContents() {
    // Returns the shared static array itself, not a copy.
    return contents;
  }
}
