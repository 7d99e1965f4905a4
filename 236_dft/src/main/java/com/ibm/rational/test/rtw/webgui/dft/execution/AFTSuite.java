/*
 * Maps the XML of a distributed suite onto Java objects through JAXB annotations: the root element
 * inits holds an id, a type, an optional channel count and a list of group elements. Each group
 * holds one tests element and optional browsers, devices and locations elements, and each of these
 * wraps a list of leaf elements. The leaves carry a test path, a browser name and mode flags, a
 * device id, or a host with its deployment folder and Appium server. With the FIELD access type
 * JAXB reads and writes the fields directly, so the getters and setters are for callers. List
 * getters create their list on first use and return the live list, so callers add items to it
 * rather than calling a setter.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * The root element is named inits and its type is anonymous, so the schema gives it no type name
 * of its own; group is the only child in the order list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@SuppressWarnings("all")
@XmlType(name = "", propOrder = {
    "group"
})
@XmlRootElement(name = "inits")
public class AFTSuite {

    // Stays null until getGroup is called or the unmarshaller fills it; each group element in the
    // XML becomes one entry, in document order.
    @XmlElement(required = true)
    protected List<AFTSuite.Group> group;
    // Left null when the attribute is absent so that getChannelcount can supply its default;
    // BigInteger puts no size limit on the value.
    @XmlAttribute(name = "channelcount")
    protected BigInteger channelcount;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "type", required = true)
    protected String type;

    // Creates the list on the first call and returns the same live list afterwards, so adding to
    // the returned list changes what is marshalled; there is no setter for it.
    public List<AFTSuite.Group> getGroup() {
        if (group == null) {
            group = new ArrayList<AFTSuite.Group>();
        }
        return this.group;
    }

    // Falls back to 5 when the attribute is absent, building a new BigInteger on each call while
    // the field stays null. Example: <inits id="a" type="t"> reads as 5, and channelcount="3"
    // reads as 3.
    public BigInteger getChannelcount() {
        if (channelcount == null) {
            return new BigInteger("5");
        } else {
            return channelcount;
        }
    }

    // Passing null brings back the default of 5 on the next read.
    public void setChannelcount(BigInteger value) {
        this.channelcount = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }


    // One group element, whose children must appear in the order tests, browsers, devices,
    // locations; only tests is marked required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "tests",
        "browsers",
        "devices",
        "locations"
    })
    public static class Group {

        @XmlElement(required = true)
        protected AFTSuite.Group.Tests tests;
        // Optional: this is null when the group has no browsers element, and the same holds for
        // devices and locations, so callers check before reaching into them.
        protected AFTSuite.Group.Browsers browsers;
        protected AFTSuite.Group.Devices devices;
        protected AFTSuite.Group.Locations locations;

        public AFTSuite.Group.Tests getTests() {
            return tests;
        }

        public void setTests(AFTSuite.Group.Tests value) {
            this.tests = value;
        }

        public AFTSuite.Group.Browsers getBrowsers() {
            return browsers;
        }

        public void setBrowsers(AFTSuite.Group.Browsers value) {
            this.browsers = value;
        }

        public AFTSuite.Group.Devices getDevices() {
            return devices;
        }

        public void setDevices(AFTSuite.Group.Devices value) {
            this.devices = value;
        }

        public AFTSuite.Group.Locations getLocations() {
            return locations;
        }

        public void setLocations(AFTSuite.Group.Locations value) {
            this.locations = value;
        }


        // Wrapper element whose only children are browser elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "browser"
        })
        public static class Browsers {

            @XmlElement(required = true)
            protected List<AFTSuite.Group.Browsers.Browser> browser;

            // Created on first call; the returned list is the one that is marshalled, so callers
            // add to it directly.
            public List<AFTSuite.Group.Browsers.Browser> getBrowser() {
                if (browser == null) {
                    browser = new ArrayList<AFTSuite.Group.Browsers.Browser>();
                }
                return this.browser;
            }


            // One browser element: its settings are attributes and its text body goes to content.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "content"
            })
            public static class Browser {

                // Holds the element's text body; with XmlValue the element can carry attributes
                // but no child elements.
                @XmlValue
                protected String content;
                @XmlAttribute(name = "name", required = true)
                protected String name;
                @XmlAttribute(name = "id")
                protected String id;
                @XmlAttribute(name = "devicemode")
                protected String devicemode;
                @XmlAttribute(name = "project")
                protected String project;
                @XmlAttribute(name = "runTest")
                protected String runTest;
                // Boxed so that an absent attribute stays null; isHeadless turns that null into
                // false.
                @XmlAttribute(name = "headless")
                protected Boolean headless;
                // Bound to the XML attribute named private, the same string as
                // BROWSERINPRIVATEATTR, because the field name differs from it.
                @XmlAttribute(name = "private")
                protected Boolean inprivate;


                public String getContent() {
                    return content;
                }

                public void setContent(String value) {
                    this.content = value;
                }

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                public String getId() {
                    return id;
                }

                public void setId(String value) {
                    this.id = value;
                }

                public String getDevicemode() {
                    return devicemode;
                }

                public void setDevicemode(String value) {
                    this.devicemode = value;
                }

                public String getProject() {
                    return project;
                }
                public void setProject(String value) {
                    this.project = value;
                }

				public String getRunTest() {
					return runTest;
				}

				public void setRunTest(String runTest) {
					this.runTest = runTest;
				}
				
				// Treats a missing attribute as false: null gives false, and headless="true" gives
				// true.
				public boolean isHeadless() {
					if(headless == null)
						return false;
					return headless;
				}

				// Setting null drops the attribute, which then reads back as false.
				public void setHeadless(Boolean value) {
					this.headless = value;
				}

				// Same rule as isHeadless: an absent private attribute reads as false.
				public boolean isInPrivate() {
					if(inprivate == null)
						return false;
					return inprivate;
				}

				public void setInPrivate(Boolean value) {
					this.inprivate = value;
				}
				
            }

        }

        // Wrapper element whose only children are device elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "device"
        })
        public static class Devices {

            @XmlElement(required = true)
            protected List<AFTSuite.Group.Devices.Device> device;

            // Lazily created live list, as for the other wrapper lists.
            public List<AFTSuite.Group.Devices.Device> getDevice() {
                if (device == null) {
                    device = new ArrayList<AFTSuite.Group.Devices.Device>();
                }
                return this.device;
            }


            // One device element, identified by its required id and optionally tied to a project
            // and runTest, the same pair of attributes that a browser element carries.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "content"
            })
            public static class Device {

                @XmlValue
                protected String content;
                @XmlAttribute(name = "id", required = true)
                protected String id;
                @XmlAttribute(name = "project")
                protected String project;
                @XmlAttribute(name = "runTest")
                protected String runTest;
                

                public String getContent() {
                    return content;
                }

                public void setContent(String value) {
                    this.content = value;
                }

                public String getId() {
                    return id;
                }

                public void setId(String value) {
                    this.id = value;
                }

                public String getProject() {
                    return project;
                }
                public void setProject(String value) {
                    this.project = value;
                }
				public String getRunTest() {
					return runTest;
				}
				public void setRunTest(String runTest) {
					this.runTest = runTest;
				}

            }

        }

        // Wrapper element whose only children are location elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "location"
        })
        public static class Locations {

            @XmlElement(required = true)
            protected List<AFTSuite.Group.Locations.Location> location;

            // Lazily created live list; an empty list means the group names no location.
            public List<AFTSuite.Group.Locations.Location> getLocation() {
                if (location == null) {
                    location = new ArrayList<AFTSuite.Group.Locations.Location>();
                }
                return this.location;
            }

            // One location element: host is required, and the deployment folder and the Appium
            // server are optional.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "content"
            })
            public static class Location {

                @XmlValue
                protected String content;
                @XmlAttribute(name = "host", required = true)
                protected String host;
                @XmlAttribute(name = "deploymentfolder")
                protected String deploymentfolder;
                // The attribute names contain dots and match the constants APPIUM_SERVER_HOST and
                // APPIUM_SERVER_PORT.
                @XmlAttribute(name = "appium.server.host")
                protected String appiumServerHost;
                // Kept as a string, so nothing here checks that the port is a number.
                @XmlAttribute(name = "appium.server.port")
                protected String appiumServerPort;
                
                public String getContent() {
                    return content;
                }

                public void setContent(String value) {
                    this.content = value;
                }

                public String getHost() {
                    return host;
                }

                public void setHost(String value) {
                    this.host = value;
                }

                public String getDeploymentfolder() {
                    return deploymentfolder;
                }

                public void setDeploymentfolder(String value) {
                    this.deploymentfolder = value;
                }
            

                public String getAppiumServerHost() {
					return appiumServerHost;
				}

				public void setAppiumServerHost(String appiumServerHost) {
					this.appiumServerHost = appiumServerHost;
				}

				public String getAppiumServerPort() {
					return appiumServerPort;
				}

				public void setAppiumServerPort(String appiumServerPort) {
					this.appiumServerPort = appiumServerPort;
				}

            }

        }

        // Wrapper element whose only children are test elements; it is the one required child of a
        // group.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "test"
        })
        public static class Tests {

            @XmlElement(required = true)
            protected List<AFTSuite.Group.Tests.Test> test;

            // Lazily created live list of the group's tests.
            public List<AFTSuite.Group.Tests.Test> getTest() {
                if (test == null) {
                    test = new ArrayList<AFTSuite.Group.Tests.Test>();
                }
                return this.test;
            }


            // One test element, whose required path attribute names the test to run.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "content"
            })
            public static class Test {

                @XmlValue
                protected String content;
                @XmlAttribute(name = "path", required = true)
                protected String path;

                public String getContent() {
                    return content;
                }

                public void setContent(String value) {
                    this.content = value;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String value) {
                    this.path = value;
                }

            }

        }

    }

}
