/*
 * Receives log entries that devices send and records them in the server log, and reports the
 * server's system properties. sendLog maps the level text to a LogLevel and tries to rebuild a
 * Java exception chain from a multi-line message. It resolves a readable device name and logs the
 * text with a message chosen by severity. requestEnvironment returns the JVM's string system
 * properties plus the workbench URL.
 */
package com.ibm.rational.test.lt.services.server.moeb.log.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.services.log.ILogService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;
import com.ibm.rational.test.lt.core.moeb.services.transfer.log.EnvProperty;
import com.ibm.rational.test.lt.core.moeb.services.transfer.log.LogLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogService extends MoebBaseService implements ILogService {

    @Override
    public StatusMessage sendLog(String levelString, String source, String deviceUID, long timeStamp, String message) throws IOException {
        // The level is matched by suffix, and the first enum value in declaration order wins. Text
        // that matches no name leaves Fatal, which is logged with the error message.
        LogLevel level = LogLevel.Fatal;
        for (LogLevel lv : LogLevel.values()) {
            if (lv.name().endsWith(levelString)) {
                level = lv;
                break;
            }
        }
        String sep = "\n";
        String[] lines = message.split(sep);
        DeviceException eList = null;
        DeviceException ret = null;
        try {
            // Only multi-line messages are parsed, and the first line becomes the outermost
            // exception's message.
            if (lines.length > 1) {
                eList = new DeviceException(lines[0]);
                ret = eList;
                List<StackTraceElement> stack = new ArrayList<StackTraceElement>();

                String tab = "\tat ";
                boolean lastThrow = false;
                int lineCpt = 1;
                while (!lastThrow) {
                    String line = lines[lineCpt];
                    int pos1 = line.indexOf(tab);
                    int pos2 = line.indexOf('(');
                    if (pos1 != -1 && pos2 != -1) {
                        String part1 = line.substring(pos1 + tab.length(), pos2);
                        String part2 = line.substring(pos2 + 1, line.length() - 1);

                        int pos3 = part1.lastIndexOf('.');
                        if (pos3 != -1) {
                            String declaringClass = part1.substring(0, pos3);
                            String methodName = part1.substring(pos3 + 1);
                            String fileName = null;
                            int lineNumber = -1;

                            int pos4 = part2.indexOf(':');
                            if (pos4 != -1) {
                                fileName = part2.substring(0, pos4);
                                lineNumber = Integer.valueOf(part2.substring(pos4 + 1));
                            }
                            stack.add(new StackTraceElement(declaringClass, methodName, fileName, lineNumber));
                        }
                    } else {
                        // A "Caused by: " line closes the current exception's frames and chains a
                        // new DeviceException as its cause, and the following frames belong to
                        // that cause. Other lines, such as "... 5 more", are skipped.
                        pos1 = line.indexOf("Caused by: ");
                        if (pos1 != -1) {
                            eList.setStackTrace(stack.toArray(new StackTraceElement[0]));
                            DeviceException tmp = new DeviceException(line.substring(pos1 + "Caused by: ".length()));
                            eList.initCause(tmp);
                            eList = tmp;

                            stack = new ArrayList<StackTraceElement>();
                        }
                    }

                    lineCpt++;
                    if (lineCpt >= lines.length) {
                        lastThrow = true;
                    }
                }
                // The innermost exception in the chain receives the frames collected after the
                // last "Caused by: " line.
                eList.setStackTrace(stack.toArray(new StackTraceElement[0]));
            }
        } catch (Throwable t) {
            ret = null;
        }
        Device device = DeviceManager.getDevice(deviceUID);
        // An unknown device falls back to its raw UID as the name.
        String deviceName = device == null ? deviceUID : DeviceManager.getDeviceName(device);
        Field msg = null;
        // Trace, Debug and Info share the info message, Warning has its own, and every other level
        // uses the error message.
        switch (level) {
        case Trace:
        case Debug:
        case Info:
            msg = Log.CRRTWM9001I_INFO_FROM_DEVICE;
            break;
        case Warning:
            msg = Log.CRRTWM9002W_WARNING_FROM_DEVICE;
            break;
        default:
            msg = Log.CRRTWM9003E_ERROR_FROM_DEVICE;
            break;
        }

        // Both branches log the device name and the full original message, and only the attached
        // throwable differs.
        if (ret == null) {
            Log.log(msg, deviceName, message);
        } else {
            Log.log(msg, ret, deviceName, message);
        }
        return StatusMessage.Ok();
    }

    @UrlEncodedAction("env")
    public EnvProperty[] requestEnvironment() {
        List<EnvProperty> ret = new ArrayList<EnvProperty>();
        Properties p = System.getProperties();
        // Only entries whose key and value are both Strings are kept, so non-String property
        // values are skipped.
        for (Object oKey : p.keySet()) {
            Object oVal = p.get(oKey);
            if (oKey != null && oVal != null) {
                if (oKey instanceof String && oVal instanceof String) {
                    ret.add(new EnvProperty((String) oKey, (String) oVal));
                }
            }
        }
        // The workbench URL comes from getServerUrl and is appended after all system properties.
        ret.add(new EnvProperty("rtw.workbench.url", getServerUrl()));

        return ret.toArray(new EnvProperty[ret.size()]);
    }
}
