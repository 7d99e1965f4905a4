/*
 * Tree content for custom verification points, with all behavior taken from the socket content
 * base.
 */
package com.ibm.rational.test.lt.tn3270.ui.contents;

import com.ibm.rational.test.lt.ui.socket.contents.AbstractSckContent;

public class Tn3270ContentCustomVP extends AbstractSckContent {

}
