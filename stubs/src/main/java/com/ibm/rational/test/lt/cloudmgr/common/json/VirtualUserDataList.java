// Stand-in for the cloud manager's charging message (see RPTCloudManager): the virtual users of a
// cloud run, as a charging report carries them.
package com.ibm.rational.test.lt.cloudmgr.common.json;

public class VirtualUserDataList {
}
