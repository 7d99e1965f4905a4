/*
 * Keeps a process-wide registry of devices keyed by uid, loaded lazily from the devices.emf
 * metadata file as an XMI resource and rewritten in full after each change. Public methods call
 * loadDevices first, then read or change the map under the DeviceManager class lock, which also
 * guards saving. Listeners are notified after that lock is released, using a snapshot of the
 * listener list. loadDevices also starts a daemon thread that every five seconds marks silent
 * devices as disconnected, saves them and reports them as updated.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.device.DevicePropertiesUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile;
import com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public final class DeviceManager {
	private static final String DEVICE_FILE_NAME = "devices.emf";

	/**
	 * In milliseconds: the checker wakes every 5 seconds, and a device whose last time stamp is
	 * more than 60 seconds old counts as disconnected.
	 */
	private static final int CHECK_STATUS_PERIOD = 5000;
	private static final int CHECK_STATUS_PERIOD_OFF = 60000;

	/**
	 * Null until the first load; guarded by the class lock, which the static synchronized methods
	 * here also take.
	 */
	private static Map<String, Device> devices;
	private static Resource devicesResource;
	private static ArrayList<IDeviceListener> listeners;
	private static DeviceStatusChecker deviceStatusChecker;
	
	private DeviceManager(){}
	
	/**
	 * An interrupt during sleep ends the loop; any other exception is logged and also ends the
	 * thread, and the next loadDevices call starts a new one.
	 */
	private static class DeviceStatusChecker extends Thread{
		@Override
		public void run() {
			try{
				while(!this.isInterrupted()){
					try{ Thread.sleep(CHECK_STATUS_PERIOD); }catch(InterruptedException x){ break; }
					if(devices != null){
						List<Device> modified = new ArrayList<Device>();
						synchronized(DeviceManager.class){ checkAllDevicesStatus(modified); }
						if(!modified.isEmpty()) fireDeviceUpdated(modified.toArray(new Device[0]));
					}
				}
			}catch(Exception x){
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		}
	}
	
	/**
	 * Caller must hold the class lock. Devices without a time stamp are dropped; for example, at
	 * now = 100000 the threshold is 40000, so a connected device stamped 39999 becomes
	 * DISCONNECTED while one stamped 40000 does not. The file is saved only if a status changed,
	 * so removals alone are not written here.
	 */
	private static void checkAllDevicesStatus(List<Device> modified){
		long threshold = System.currentTimeMillis() - CHECK_STATUS_PERIOD_OFF;
		// Iterates over a copy of the keys because entries are removed inside the loop.
		for(String key : new ArrayList<String>(devices.keySet())){
			Device device = devices.get(key);
			if(device.getLastTimeStamp() == null){
				devices.remove(key);
			}else{
				if(!device.getStatus().equals(DeviceStatus.DISCONNECTED)){
					if(device.getLastTimeStamp().getTime() < threshold){
						device.setStatus(DeviceStatus.DISCONNECTED);
						modified.add(device);
					}
				}
			}
		}
		if(!modified.isEmpty()) saveDevices();
	}
	
	public static Device[] getDevices(){
		loadDevices();
		synchronized(DeviceManager.class){
			return devices.values().toArray(new Device[0]);
		}
	}
	
	public static Device getDevice(String uid){
		if(uid == null || uid.length() == 0) return null;
		loadDevices();
		synchronized(DeviceManager.class){
			return devices.get(uid);
		}
	}
	
	/**
	 * Reloads whenever the map is null or empty, so an empty registry rereads the file on each
	 * call. A missing file gets a new empty resource; a load failure is logged, the map stays
	 * empty and a new resource replaces the failed one.
	 */
	private static synchronized void loadDevices(){
		if(devices == null || devices.isEmpty()){
			devices = new HashMap<String, Device>();
			File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(DEVICE_FILE_NAME,true);
			if(file != null){
				DevicePackageImpl.init();
				ResourceSet resourceSet = new ResourceSetImpl();
				resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*",new XMIResourceFactoryImpl());
				try{
					if(file.exists()){
						devicesResource = resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
						// Only a resource holding exactly one root DevicesFile is read.
						if(devicesResource.getContents().size() == 1){
							DevicesFile df = (DevicesFile)devicesResource.getContents().get(0);
							List<Device> dfs = df.getListOfDevices();
							if(dfs != null){
								for(Device d : dfs){
									devices.put(d.getUid(),d);
								}
							}
						}
					}else{
						devicesResource = resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));
					}
				}catch(Exception x){
					Log.log(Log.CRRTWM6002E_CANNOT_LOAD_RESOURCE,x,file.getPath());
					devicesResource = resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));
				}
			}
			checkAllDevicesStatus(new ArrayList<Device>());
		}
		if(deviceStatusChecker == null || !deviceStatusChecker.isAlive()){
			deviceStatusChecker  = new DeviceStatusChecker();
			deviceStatusChecker.setName(DeviceStatusChecker.class.getSimpleName());
			deviceStatusChecker.setDaemon(true);
			deviceStatusChecker.start();
		}
	}

	/**
	 * Caller must hold the class lock. Replaces the resource contents with a new DevicesFile
	 * holding every device in the map. If saving throws, the error is logged and the resource is
	 * deleted.
	 */
	private static void saveDevices(){
		if(devices == null) return;
		DevicesFile df = DeviceFactory.eINSTANCE.createDevicesFile();
		df.getListOfDevices().addAll(devices.values());
		devicesResource.unload();
		devicesResource.getContents().add(df);
		try{ 
			Map<String, String> options = new HashMap<String, String>();
			options.put("ENCODING", "UTF-8");
			devicesResource.save(options);
		}catch(IOException x){
			Log.log(Log.CRRTWM6003E_CANNOT_SAVE_RESOURCE,x, devicesResource.getURI().path());
			try{ devicesResource.delete(null); }catch(IOException xx){ 
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION,xx,devicesResource.getURI().path());
			}
		}catch(RuntimeException x){
			Log.log(Log.CRRTWM6003E_CANNOT_SAVE_RESOURCE,x,devicesResource.getURI().path());
			try{ devicesResource.delete(null); }catch(IOException xx){
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION,xx,devicesResource.getURI().path());
			}
		}
	}
	
	public static boolean removeDevice(Device d){
		return removeDevice(d.getUid());
	}

	/**
	 * A null or empty uid, or an unknown one, gives false. Listeners receive the stored instance.
	 */
	public static boolean removeDevice(String uid){
		Device real = getDevice(uid);
		if(real != null){
			synchronized(DeviceManager.class){
				devices.remove(real.getUid());
				saveDevices();
			}
			fireDeviceRemoved(new Device[]{real});
			return true;
		}
		return false;
	}
	
	/**
	 * Unknown, null or empty uids are skipped. The file is saved and listeners are notified once,
	 * and only if at least one device was removed.
	 */
	public static void removeDevices(Device[] devs){
		boolean removed = false;
		ArrayList<Device> reals = new ArrayList<Device>();
		loadDevices();
		synchronized(DeviceManager.class){
			for(int i=0; i<devs.length;++i){
				String uid = devs[i].getUid();
				Device real = (uid == null || uid.length() == 0) ? null : devices.get(uid);
				if(real != null){
					reals.add(real);
					devices.remove(real.getUid());
					removed = true;
				}
			}
		}
		if(removed){
			synchronized(DeviceManager.class){ saveDevices(); }
			fireDeviceRemoved(reals.toArray(new Device[0]));
		}
	}
	
	/**
	 * Assigns a uid if d has none, then stores d, replacing any device with the same uid. A
	 * replaced device's owner is copied onto d. Fires deviceUpdated for a replacement and
	 * deviceAdded for a new uid.
	 */
	public static Device addDevice(Device d){
		loadDevices();
		if(d.getUid() == null || d.getUid().length() ==0){
			d.setUid(UidUtils.createUid());
		}
		Device exists = null;
		synchronized(DeviceManager.class){
			exists = devices.get(d.getUid());
			if(exists != null){
				d.setOwner(exists.getOwner());
				devices.put(d.getUid(),d);
				saveDevices();
			}else{
				devices.put(d.getUid(),d);
				saveDevices();
			}
		}
		if(exists != null){
			fireDeviceUpdated(new Device[]{d});
		}else{
			fireDeviceAdded(new Device[]{d});
		}
		return d;
	}
	
	/**
	 * Unlike addDevice, the previous owner is not carried over. A replacement fires deviceUpdated
	 * only when fire is true; a new uid always fires deviceAdded.
	 */
	public static Device replaceDevice(Device d, boolean fire){
		loadDevices();
		if(d.getUid() == null || d.getUid().length() ==0){
			d.setUid(UidUtils.createUid());
		}
		boolean replace = false;
		synchronized(DeviceManager.class){
			Device exists = devices.get(d.getUid());
			replace = (exists != null);
			devices.put(d.getUid(),d);
			saveDevices();
		}
		if(replace){
			if(fire) fireDeviceUpdated(new Device[]{d});
		}else{
			fireDeviceAdded(new Device[]{d});
		}
		return d;
	}
	
	/**
	 * Sorts in place, ignoring case, by display name. Falls back to the description only when the
	 * name is null, and to "" when both are null.
	 */
	public static void sortByName(Device[] devices){
		Arrays.sort(devices, new Comparator<Device>(){
			@Override
			public int compare(Device a, Device b) {
				String sa = getDeviceName(a);
				String sb = getDeviceName(b);
				if(sa == null) sa = getDeviceDescription(a);
				if(sb == null) sb = getDeviceDescription(b);
				if(sa == null) sa = "";
				if(sb == null) sb = "";
				return sa.compareToIgnoreCase(sb);
			}
		});
	}
	
	public static List<DevicePropertiesUtil.PropertyCategory> parseProperties(Device d){
		List<DevicePropertiesUtil.PropertyCategory> categories = DevicePropertiesUtil.parseProperties(d.getProperties());
		if(d.getUid() != null){ fixMissingUidProperty(d, categories); }
		return categories;
	}
	
	/**
	 * Only the first category named "device" is examined. If it has no "id" equal to the uid, one
	 * is appended even when an "id" with another value exists, so uid A1 with id B2 ends up with
	 * both. Without such a category, a new one is added at the end.
	 */
	private static void fixMissingUidProperty(Device d, List<DevicePropertiesUtil.PropertyCategory> categories){
		DevicePropertiesUtil.PropertyCategory deviceCategory = null;
		boolean hasDeviceUidProperty = false;
		for(DevicePropertiesUtil.PropertyCategory category : categories){
			if("device".equals(category.name)){
				deviceCategory = category;
				for(DevicePropertiesUtil.Property property : category.properties){
					if( "id".equals( property.name ) && d.getUid().equals(property.value)){
						hasDeviceUidProperty = true;
						break;
					}
				}
				break;
			}
		}
		if(!hasDeviceUidProperty){
			if(deviceCategory == null){
				deviceCategory = new DevicePropertiesUtil.PropertyCategory();
				deviceCategory.name = "device";
				categories.add(deviceCategory);
				deviceCategory.properties = new ArrayList<DevicePropertiesUtil.Property>();
			}
			DevicePropertiesUtil.Property uidProperty = new DevicePropertiesUtil.Property();
			uidProperty.name = "id";
			uidProperty.value = d.getUid();
			deviceCategory.properties.add(uidProperty);
		}
	}

	/**
	 * Null names sort after all others, both for categories and for the properties within them.
	 */
	public static void sortProperties(List<DevicePropertiesUtil.PropertyCategory> cats){
		Collections.sort(cats, new Comparator<DevicePropertiesUtil.PropertyCategory>(){
			@Override
			public int compare(DevicePropertiesUtil.PropertyCategory a, DevicePropertiesUtil.PropertyCategory b) {
				if(a.name == null){
					if(b.name == null) return 0;
					return 1;
				}
				if(b.name == null) return -1;
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		for(DevicePropertiesUtil.PropertyCategory c : cats){
			if(c.properties != null){
				Collections.sort(c.properties,new Comparator<DevicePropertiesUtil.Property>(){
					@Override
					public int compare(DevicePropertiesUtil.Property a,DevicePropertiesUtil.Property b) {
						if(a.name == null){
							if(b.name == null) return 0;
							return 1;
						}
						if(b.name == null) return -1;
						return a.name.compareToIgnoreCase(b.name);
					}
				});
			}
		}
	}
	
	public static void addListener(IDeviceListener l){
		synchronized(DeviceManager.class){
			if(listeners == null){
				listeners = new ArrayList<IDeviceListener>();
			}
			listeners.add(l);
		}
	}
	
	public static void removeListener(IDeviceListener l){
		synchronized(DeviceManager.class){
			if(listeners != null){
				listeners.remove(l);
			}
		}
	}
	
	private static synchronized IDeviceListener[] getListenersCopy(){
		if(listeners == null) return new IDeviceListener[0];
		return listeners.toArray(new IDeviceListener[0]);
	}
	
	private static void fireDeviceRemoved(Device[] d){
		if(listeners != null){
			for(IDeviceListener l : getListenersCopy()){
				l.deviceRemoved(d);
			}
		}
	}

	private static void fireDeviceAdded(Device[] d){
		if(listeners != null){
			for(IDeviceListener l : getListenersCopy()){
				l.deviceAdded(d);
			}
		}
	}
	
	private static void fireDeviceUpdated(Device[] d){
		if(listeners != null){
			for(IDeviceListener l : getListenersCopy()){
				l.deviceUpdated(d);
			}
		}
	}
	
	public static String getDeviceName(Device d){
		if(d == null) return null;
		if(d.isUseUserName()) return d.getUserName();
		return d.getName();
	}
	
	public static String getDeviceDescription(Device d){
		if(d == null) return null;
		if(d.isUseUserDescription()) return d.getUserDescription();
		return d.getDescription();		
	}
	
	/**
	 * Falls back to the description when the name is null or empty.
	 */
	public static String getDeviceNameOrDescription(Device d){
		String s = getDeviceName(d);
		if(s == null || s.length() == 0) s = getDeviceDescription(d);
		return s;
	}
}
