/*
 * Serves device registry requests against the store held by DeviceManager. Devices register and
 * ping to record their status and clock offset. Clients list devices in filtered, sorted pages,
 * and can take, release or delete them. getDeviceList converts each stored Device to
 * DeviceDetails, filters it, picks a comparator from sortKey and sortKey2, then cuts a page
 * through searchForDeviceIndex and createDeviceDetailsList. Bad requests are reported through
 * sendError, and the method then returns null.
 */
package com.ibm.rational.test.lt.services.server.moeb.devices;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.ChangeOwnershipResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.RegisterResponse;
import com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.grammar.moeb.status.ServerStatusMessages;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class DeviceService extends MoebBaseService implements IDeviceService
{
	/**
	 * True only when the platform runs in debug mode and this debug option is "true". Register and
	 * ping then print the time, uid, state and User-Agent to standard output.
	 */
	private static final boolean	traceState=Platform.inDebugMode() && Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.services.server.moeb/service/device/traceState")); 

	// return the device list
	public AbstractPageResponse<DeviceDetails> getDeviceList(GetDeviceListArgs args) throws IOException
	{
		// The check is case-sensitive, so a null or lower-case query fails here even though
		// have_all later ignores case. The log gets the rejected value, while the client gets
		// "..." in its place.
		if (!"PAGE".equals(args.query) && !"ALL".equals(args.query))
		{
			String m=NLS.bind(MSG.GET_DEVICE_LIST_ERROR,"query",args.query);
			getLog().error(m);
			m=NLS.bind(MSG.GET_DEVICE_LIST_ERROR,"query","...");
			sendError(HttpServletResponse.SC_BAD_REQUEST,m);
			return null;
		}
		
		// i_last_index holds a page length, not an index. It defaults to 10 when pageSize is zero
		// or negative.
		final int i_page_size=10;
		int i_first_index;
		final int i_last_index;

		if (args.pageSize <= 0)
			i_last_index = i_page_size;
		else
			i_last_index = args.pageSize;

		// An empty list means no OS filter at all.
		final List<OsType> selectedOs = new ArrayList<OsType>();
		if (args.selectedOs != null) {
			for (final OsType osType : args.selectedOs) {
				selectedOs.add(osType);
			}
		}

		// A null or empty owner disables the owner filter. Otherwise the owner must match exactly,
		// with case counting.
		final boolean filterByOwner = args.owner != null && args.owner.length() > 0;


		// A negative firstIndex is treated as 0.
		boolean have_fi=(args.firstIndex>=0);
		if (have_fi)
			i_first_index=args.firstIndex;
		else
			i_first_index=0;

		final boolean have_all="ALL".equalsIgnoreCase(args.query);
		final boolean have_puid=(args.uid!=null);

        // if a specific uid is not used, then firstIndex must be used to return a page
        if (!have_puid)
        	have_fi=true;

		// When the store is empty, the response below has zero totals and a null page.
		final Device[] model = DeviceManager.getDevices();
		if(model.length>0)
		{
			final ArrayList<DeviceDetails> filtered = new ArrayList<DeviceDetails>();
			for(final Device d : model)
			{
				final DeviceDetails dd = BehaviorModelUtils.toDeviceDetails(d);
				if ((selectedOs.isEmpty() || selectedOs.contains(dd.type)) && (!filterByOwner || args.owner.equals(dd.owner))) {
					filtered.add(dd);
				}
			}
			
			// An unknown or missing sortKey leaves cmp null, so the store's order is kept.
			Comparator<DeviceDetails> cmp=null;
			
			if ("type".equals(args.sortKey))
				cmp=new Comparator<DeviceDetails>()
				{
					public int compare(DeviceDetails left, DeviceDetails right)
					{
						OsType lt=left.type;
						OsType rt=right.type;
						// Subtracting ordinals orders devices by the enum's declaration order.
						return lt.ordinal()-rt.ordinal();
					}
				};
			
			else if ("description".equals(args.sortKey))
				cmp=new Comparator<DeviceDetails>()
				{
					public int compare(DeviceDetails left, DeviceDetails right)
					{
						return left.description.compareToIgnoreCase(right.description);
					}
				};
				
			else if ("state".equals(args.sortKey))
				cmp=new Comparator<DeviceDetails>()
				{
					public int compare(DeviceDetails left, DeviceDetails right)
					{
						DeviceAbstract.State ls=left.state;
						DeviceAbstract.State rs=right.state;
						return ls.ordinal()-rs.ordinal();
					}
				};
			
			else if ("owner".equals(args.sortKey))
				cmp=new Comparator<DeviceDetails>()
				{
					public int compare(DeviceDetails left, DeviceDetails right)
					{
						// A null owner compares as "". Unowned devices therefore come first in
						// ascending order.
						String ls=left.owner==null?"":left.owner;
						String rs=right.owner==null?"":right.owner;
						return ls.compareToIgnoreCase(rs);
					}
				};
				
			
			// property*
			else if ("property".equals(args.sortKey))
			{
				// Orders by width, then by height. Only the sign of the result matters to the
				// sort, so -2 and 2 act like -1 and 1.
				cmp=new Comparator<DeviceDetails>()
				{
					public int compare(DeviceDetails left, DeviceDetails right)
					{
						if (left.width<right.width) return -1;
						if (left.width>right.width) return 1;
						if (left.height<right.height) return -2;
						if (left.height>right.height) return 2;
						return 0;
					}
				};
				
			// The nested chain below is the body of this if. A sortKey2 of "resolution", or any
			// unknown one, keeps the width/height comparator. A recognized key replaces it
			// entirely, with no tie-break on size.
			if (!"resolution".equals(args.sortKey2))
				
				if ("gps".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							// In ascending order, devices with the flag set come before those
							// without. The same pattern repeats for the other boolean keys.
							if (left.hasGPS)
							{
								if (right.hasGPS) return 0;
								return -1;
							}
							else
							{
								if (right.hasGPS) return 1;
								return 0;
							}
						}
					};
				
				else if ("phone".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							if (left.hasPhone)
							{
								if (right.hasPhone) return 0;
								return -1;
							}
							else
							{
								if (right.hasPhone) return 1;
								return 0;
							}
						}
					};
					
				else if ("bluetooth".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							if (left.hasBluetooth)
							{
								if (right.hasBluetooth) return 0;
								return -1;
							}
							else
							{
								if (right.hasBluetooth) return 1;
								return 0;
							}
						}
					};
				
				else if ("isLandscape".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							if (left.isLandscape)
							{
								if (right.isLandscape) return 0;
								return -1;
							}
							else
							{
								if (right.isLandscape) return 1;
								return 0;
							}
						}
					};
					
					
				else if ("apiLevel".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							// Sorts by API level, lowest first when ascending.
							return left.apilevel-right.apilevel;
						}
					};

				else if ("locale".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							return left.locale.compareToIgnoreCase(right.locale);
						}
					};
					
				else if ("silentInstall".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							if (left.silentInstall)
							{
								if (right.silentInstall) return 0;
								return -1;
							}
							else
							{
								if (right.silentInstall) return 1;
								return 0;
							}
						}
					};
						
				
				else if ("isSimulator".equals(args.sortKey2))
					cmp=new Comparator<DeviceDetails>()
					{
						public int compare(DeviceDetails left, DeviceDetails right)
						{
							if (left.isSimulator)
							{
								if (right.isSimulator) return 0;
								return -1;
							}
							else
							{
								if (right.isSimulator) return 1;
								return 0;
							}
						}
					};
			}
			if (cmp!=null)
			{
				// Descending order is produced by reversing the ascending sort. This also reverses
				// the order of devices that compare as equal.
				Collections.sort(filtered,cmp);
				if (!args.sortAscending)
					Collections.reverse(filtered);
			}

			final AbstractPageResponse<DeviceDetails> r;
			if (have_fi)
			{
				// using the first index to return a page
				final int last_index = have_all?Integer.MAX_VALUE:(i_first_index+i_last_index);
				// total_unfiltered counts every stored device, before the OS and owner filters.
				r=createDeviceDetailsList(filtered,i_first_index,last_index,model.length);
			}
			else
			{
				// try to find a page that will contain the uid of interest
				final int app_index = searchForDeviceIndex(filtered,args.uid);
				// The uid is missing when it is not stored or was filtered out; both cases get a
				// 400.
				if(app_index < 0) {
					final String m=NLS.bind(MSG.REMOVE_DEVICE_ERROR,args.uid);
					sendError(HttpServletResponse.SC_BAD_REQUEST, m);
					return null;
				}
				// start of the page that contains the device
				i_first_index=i_last_index*(app_index/i_last_index);
				final int last_index = have_all?Integer.MAX_VALUE:(i_first_index+i_last_index);
				r=createDeviceDetailsList(filtered,i_first_index,last_index,model.length);
			}
			return r;
		}
		else
		{
			final AbstractPageResponse<DeviceDetails> r=new AbstractPageResponse<DeviceDetails>();
			r.total_filtered = 0;
			r.total_unfiltered = 0;
			r.first_index = 0;
			r.page = null;
			return r;
		}
	}

	public RegisterResponse registerDevice(final DeviceDetails device) throws IOException
	{
		// Registration stamps the device with server time and converts it to a model Device. It
		// records the clock gap and adds the device to the store. The reply carries the services
		// version and whether only the web UI is available.
		if (traceState)
		{
			final String userAgent = getServiceDatas().request.getHeader("User-Agent");
			System.out.println(new Date()+" register "+device.uid+" "+device.state+" "+userAgent);
		}

		// The timestamp is set before conversion and is reused as the server time for the gap.
		device.lastTimestamp= System.currentTimeMillis();
		Device dev=BehaviorModelUtils.toDevice(device);
		String deviceTimestampString = getServiceDatas().request.getHeader("Moeb-Device-Timestamp");
		if (deviceTimestampString != null) {
			try {
				final long deviceTimestamp = Long.parseLong(deviceTimestampString);
				// The gap is server time minus the device's clock, in milliseconds. For example,
				// 1000500 - 1000000 = 500. A missing or non-numeric header leaves the gap unset.
				dev.setTimeGap(device.lastTimestamp - deviceTimestamp);
			} catch (final NumberFormatException e) {
				// Ignore and no time gap will be calculated
			}

		}
		DeviceManager.addDevice(dev);
		final RegisterResponse response=new RegisterResponse();
		response.servicesVersion=16;
		response.isWebUiOnly=!MobileWebCorePlugin.getDefault().isMobileAvailable();
		return response;
	}

	public StatusMessage pingDevice(final String uid, final DeviceAbstract.State state) throws IOException
	{
		// An unknown uid yields a DVS1001E message rather than an exception.
		final Device dev=DeviceManager.getDevice(uid);
		StatusMessage r=null;
		if (dev != null)
		{
			if (traceState)
			{
				final String userAgent = getServiceDatas().request.getHeader("User-Agent");
				System.out.println(new Date()+" ping "+uid+" "+state+" "+userAgent);
			}

			final Date now=new Date();
			String deviceTimestampString = getServiceDatas().request.getHeader("Moeb-Device-Timestamp");
			if (deviceTimestampString != null) {
				try {
					final long deviceTimestamp = Long.parseLong(deviceTimestampString);
					dev.setTimeGap(now.getTime() - deviceTimestamp);
				} catch (final NumberFormatException e) {
					// Ignore and no time gap will be calculated
				}

			}
			boolean fire=false;
			final DeviceStatus deviceStatus = BehaviorModelUtils.toDeviceStatus(state);
			// The flag passed to replaceDevice is true only when the reported state maps to a
			// different DeviceStatus.
			if (!dev.getStatus().equals(deviceStatus))
			{
				dev.setStatus(deviceStatus);
				fire=true;
			}
			dev.setLastTimeStamp(now);
			// The device is written back on every ping, even without a status change, so the new
			// timestamp and gap are stored.
			DeviceManager.replaceDevice(dev,fire);
			r=StatusMessage.Ok();
		}
		else
			r=ServerStatusMessages.create(getLocale(), ServerStatusMessages.DVS1001E_device_not_found_cannot_ping,
							new String[]{uid });
		return r;
	}

	public DeviceAbstract getDeviceAbstract(final String uid) throws IOException
	{
		// Returns null for an unknown uid; otherwise the full DeviceDetails, typed as its
		// DeviceAbstract supertype.
		final Device d=DeviceManager.getDevice(uid);
		if (d==null)
			return null;
		final DeviceDetails dd = BehaviorModelUtils.toDeviceDetails(d);
		final DeviceAbstract abstractDevice = (DeviceAbstract) dd;
		return abstractDevice;
	}

	public ChangeOwnershipResponse takeOwnershipOfDevice(final ChangeOwnershipArgs args)
		throws IOException
	{
		// Any existing owner is overwritten without a check. An unknown uid still gets an Ok reply
		// echoing that uid.
		final Device dev=DeviceManager.getDevice(args.uid);
		if (dev != null)
		{
			dev.setOwner(args.owner);
			final boolean fire=true;
			DeviceManager.replaceDevice(dev,fire);
		}
		final ChangeOwnershipResponse r=new ChangeOwnershipResponse();
		r.device_uid=args.uid;
		r.status=StatusLevel.Ok;
		return r;
	}

	public ChangeOwnershipResponse releaseOwnershipOfDevice(final ChangeOwnershipArgs args)
		throws IOException
	{
		final Device dev=DeviceManager.getDevice(args.uid);
		if (dev != null)
		{
			// The empty owner sorts together with null owners in getDeviceList.
			dev.setOwner("");
			final boolean fire=true;
			DeviceManager.replaceDevice(dev,fire);
		}
		final ChangeOwnershipResponse r=new ChangeOwnershipResponse();
		r.device_uid=args.uid;
		r.status=StatusLevel.Ok;
		return r;
	}

	public StatusMessage deleteDevice(final String uid) throws IOException
	{
		final Device d=DeviceManager.getDevice(uid);
		StatusMessage r=null;
		// An unknown uid is reported as Ok. Only a DISCONNECTED device is removed.
		if (d != null) {
			if (d.getStatus() != DeviceStatus.DISCONNECTED) {
				// The error names the device by name or description, falling back to its uid when
				// both are empty.
				String name=DeviceManager.getDeviceNameOrDescription(d);
				if (name==null || name.length()==0)
					name=d.getUid();
				r=ServerStatusMessages.create(getLocale(), ServerStatusMessages.DVS1002E_device_connected_cannot_delete,
						new String[]{name});
				getLog().error(NLS.bind(MSG.ERROR_DELETE, r.localized_string));
				return r;
			}
			DeviceManager.removeDevice(d);
		}
		r=StatusMessage.Ok();
		return r;
	}

	// helpers

	private int searchForDeviceIndex(final ArrayList<DeviceDetails> list, final String search_uid)
	{
		// A linear scan that returns the index of the first matching uid, or -1 when either
		// argument is null or no item matches.
		if (list==null || search_uid==null)
			return -1;
		for (int i=0;i<list.size();i++)
		{
			final DeviceDetails item = list.get(i);
			if (search_uid.equals(item.uid))
				return i;
		}
	    return -1;	
	}

	private AbstractPageResponse<DeviceDetails> createDeviceDetailsList(
			ArrayList<DeviceDetails> list,int first_index,int last_index,int total_unfiltered)
	{
		final ArrayList<DeviceDetails> l = new ArrayList<DeviceDetails>();
		// Copies the half-open range from first_index to the smaller of last_index and the list
		// size. A first_index past the end gives an empty page that still reports that
		// first_index.
		for (int i=first_index;i < list.size() && i < last_index; i++)
		{
			final DeviceDetails item = list.get(i);
			l.add(item);
		}
		
		final AbstractPageResponse<DeviceDetails> r = new AbstractPageResponse<DeviceDetails>();
		r.total_unfiltered = total_unfiltered;
		// total_filtered is the size of the whole filtered list, not just the page.
		r.total_filtered = list.size();
		r.first_index = first_index;
		r.page = l.toArray(new DeviceDetails[l.size()]);

		return r;
	}
}
