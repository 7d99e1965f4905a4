package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

/**
 * Class to arrange the tests to overall number of channels. 
 * The distribution considers both number of channels availability and 
 * number of tests comes with each combination
 */
public class Coordinator {
	
	private static String LOCALHOSTIPADDRESS = "127.0.0.1"; //$NON-NLS-1$
	private static String LOCALHOST = "localhost"; //$NON-NLS-1$
	private DFTRunData data = null;
	
	/**
	 * Constructor receives the distributed tests run data holder
	 * The method uses the appropriate locations, across which it 
	 * spreads the tests to different agents
	 * @param data
	 */
	public Coordinator(DFTRunData data) {
		this.data = data;
	}
	
	/**
	 * Method to spread the tests across the agents
	 * 
	 * Collects the user action preference for number of channels per agent
	 * 
	 * Verifies ,if the run is for multi-agent, if yes then spread tests for each and every agent based on 
	 * the tests and tests count for each of the agent in comparison to total channels count
	 * 
	 * If the run is not for multi-agent, but it has different locations to be considered then it takes the computer
	 * hosting the design environment as an agent. If the user has deliberately not asked to consider the local computer
	 * then it would be ignored from the agent considerations
	 * 
	 * Once the computations are over ,the channels with score would be assigned to data holder
	 * @throws AFTException 
	 */
	public void arrangeTestToChannels() throws AFTException {
			
		// Without run data there is nothing to arrange.
		if(data == null){
			return;
		}
		int nChannelsPerAgent = this.data.getChannelsCountFromPrefs();
		// A preference of 0 means 5 channels per agent.
		nChannelsPerAgent = nChannelsPerAgent == 0 ? 5:nChannelsPerAgent;
		
		List<DFTRemoteAgentObject> remAgents = data.getRemoteAgentObjs();
		if(remAgents != null && !remAgents.isEmpty()){//multi-agent scenario for tests running
			for(DFTRemoteAgentObject remoteAgentObj:data.getRemoteAgentObjs()){
				
				HashMap<String, ArrayList<TestWithScore>> browserTestsWithScoresMap = new HashMap<String, ArrayList<TestWithScore>> ();	
				HashMap<String, ArrayList<TestWithScore>> mobileTestsWithScoresMap = new HashMap<String, ArrayList<TestWithScore>> ();	
				HashMap<String, ArrayList<TestWithScore>> compTestsWithScoresMap = new HashMap<String, ArrayList<TestWithScore>> ();
				
				Map<String, Map<String, String>> mobileDeviceCloudMap = new HashMap<>();
				
				for(DFTBrowserTests browTestObj:remoteAgentObj.getBrowserTests()){
					String browserName = browTestObj.getBrowserName();
					String projectName = browTestObj.getBrowser() != null ?
										browTestObj.getBrowser().getProjectName() : null;
					String runTest = browTestObj.getBrowser() != null ?
										browTestObj.getBrowser().getRunTest() : null;
					
					ArrayList<IFile> tests = browTestObj.getTests();	
					if(tests != null && tests.size() > 0){
						// Empty or null test lists create no group, so they do not use up a
						// channel.
						browserTestsWithScoresMap.put(browserName, getTestWithScoreList(tests));
					}
					// Both project and runTest must be present. The map is keyed by browser name
					// or device host id, so a later entry with the same key replaces an earlier
					// one.
					if (projectName != null && runTest != null) {
						Map<String, String> projectMap = new HashMap<String, String>();
						projectMap.put("project", projectName);
						projectMap.put("runTest", runTest);
						mobileDeviceCloudMap.put(browserName, projectMap);
					}
					ArrayList<IFile> compTests = browTestObj.getCompTests();
					if(compTests != null && compTests.size() > 0){
						compTestsWithScoresMap.put(browserName, getTestWithScoreList(compTests));
					}
				}
				
				for (AFTMobileTests mobileTestObj : remoteAgentObj.getMobileTests()) {
					String mobileDeviceHostId = mobileTestObj.getMobileDeviceHostId();
					String projectName = mobileTestObj.getMobileDevice() != null ?
										mobileTestObj.getMobileDevice().getProjectName() : null;
					String runTest = mobileTestObj.getMobileDevice() != null ?
										mobileTestObj.getMobileDevice().getRunTest() : null;
					ArrayList<IFile> tests = mobileTestObj.getTests();
					if (tests != null && tests.size() > 0) {
						mobileTestsWithScoresMap.put(mobileDeviceHostId, getTestWithScoreList(tests));
					}
					
					if (projectName != null && runTest != null) {
						Map<String, String> projectMap = new HashMap<String, String>();
						projectMap.put("project", projectName);
						projectMap.put("runTest", runTest);
						mobileDeviceCloudMap.put(mobileDeviceHostId, projectMap);
					}
					
					ArrayList<IFile> compTests = mobileTestObj.getCompTests();
					if(compTests != null && compTests.size() > 0){
						compTestsWithScoresMap.put(mobileDeviceHostId, getTestWithScoreList(compTests));
					}
				}
				
				//throw if the test groups exceed the channels count
				if(browserTestsWithScoresMap.size() + mobileTestsWithScoresMap.size() + 
						compTestsWithScoresMap.size() > nChannelsPerAgent){
					throw new AFTException(NLS.bind(DFTExecutionMGS.ERROR_NUM_OF_TEST_EXCEED_OVERALL_CHANNELS_COUNT, nChannelsPerAgent));
				}
				
				int locationIndex = findLocationIndex(remoteAgentObj.getHostNameOrIp());
				String appiumServerHost = remoteAgentObj.getAppiumServerHost();
				String appiumServerPort = remoteAgentObj.getAppiumServerPort();
				
				// Channels receive a read-only view of the per-agent cloud project map.
				Map<String, Map<String, String>> immutableMap = Collections.unmodifiableMap(mobileDeviceCloudMap);
				
				remoteAgentObj.setChannels(arrangeTestsToChannelsByAgents(browserTestsWithScoresMap,
												mobileTestsWithScoresMap,
												compTestsWithScoresMap,
												nChannelsPerAgent,
												locationIndex,
												immutableMap,
												appiumServerHost, appiumServerPort));
			}
			// When remote agents exist, only they receive channels and the location-based path
			// below never runs.
			return;
		}
		
		
		
		boolean considerLocalCompAsAgent = this.data.considerLocalCompAsAgent();
		
		// Locations are generated only when none are configured.
		if(this.data.getLocations().size() == 0){
			this.data.generateLocations(20,15);
		}
		
		// If locations are still empty after generation, one agent is used. Otherwise the local
		// computer adds one agent only when it is to be considered.
		int nAgents  = this.data.getLocations().size()==0?1:(this.data.getLocations().size()+(considerLocalCompAsAgent?1:0));
		
		ArrayList<String> browsers = this.data.getBrowsers();
		ArrayList<String> mobileDevices = this.data.getMobileDevices();
		ArrayList<TestWithScore> testsWithScores = getTestWithScoreList(this.data.getTests());
		ArrayList<TestWithScore> compTestsWithScores = getTestWithScoreList(this.data.getCompTests());
		
		long countOfFTTest =  countNumOfFunctionalTests(testsWithScores, compTestsWithScores);
		
		// On this path, any test that includes functional tests aborts the whole arrangement.
		if(countOfFTTest > 0){
			String errorMessage = DFTExecutionMGS.ERROR_CONTAINS_INVALID_TEST;
			throw new AFTException(errorMessage);
		}
		
		System.out.println("Comp size " + compTestsWithScores.size());
		System.out.println("Tests size " + testsWithScores.size());
		
		// One channel is needed per compound test, plus one shared by all regular tests, for each
		// browser or device. For example, 3 compound and 10 regular tests on 2 browsers need
		// (3+1)*2 = 8.
		int nChannelsRequired = compTestsWithScores.size();
		//Added extra channel here as we will be arrange all other tests to single channel and then use the 
		//remaining tests to be arranged to no of channels equal to number of compound test selected.
		if (testsWithScores.size() > 0) {
			nChannelsRequired++;
		}
		// Browsers take precedence over mobile devices. With neither present, the count is 0 and
		// no adjustment happens.
		int browserOrDevices = (browsers.size() > 0) ? browsers.size() : (mobileDevices.size() > 0)
				? mobileDevices.size() : 0;
		nChannelsRequired = nChannelsRequired * browserOrDevices;
		
		// Raises the per-agent count by ceiling division. For example, 20 required across 3 agents
		// at 5 each gives 20/3=6, plus 1 for the remainder, so 7.
		if ( nChannelsRequired > nChannelsPerAgent * nAgents) {
			nChannelsPerAgent = nChannelsRequired / nAgents ;
			System.out.println("Adjusted the channels count per agent as per specified number of Compound tests to run.");
			if (nChannelsRequired % nAgents > 0) {
				nChannelsPerAgent++;
			}
		}		
		
		//Check if browser or mobile device is there
		//arrange each test with browser and device into separate channels
		//calc remaining channels and test available for distribution
		//do a count/numbers division to decide no of channels to be added to perticular comp test
		//call a function to distribute remaining tests to newly generated channels for a combination
		//repeat same for mobile device.
		this.data.channels = arrangeTestsToChannels(testsWithScores,compTestsWithScores,nChannelsPerAgent,nAgents, browsers, mobileDevices);
		
	}
	
	/**
	 * Count of functional tests available involved in the run
	 * @param testsWithScores
	 * @param compTestsWithScores
	 * @return
	 */
	private long countNumOfFunctionalTests( ArrayList<TestWithScore> testsWithScores, ArrayList<TestWithScore> compTestsWithScores ) {
		// Counts the tests marked as including functional tests, across both regular and compound
		// lists.
		long countOfFTTest =  compTestsWithScores.stream().filter(fttest -> fttest.isIncludeFunctionalTests() == true).count() +  testsWithScores.stream().filter(fttest -> fttest.isIncludeFunctionalTests() == true).count();
		return countOfFTTest;
	}
	
	private int findLocationIndex(String hostNameOrIp) {
		
		int locationIndex = 0;
		
		if(hostNameOrIp == null || hostNameOrIp.trim().length() <= 0){
			return locationIndex;
		}
		
		hostNameOrIp = hostNameOrIp.trim();
		
		// "localhost" is matched with equals, so other casings are not treated as the local
		// computer.
		if(hostNameOrIp.equals(LOCALHOST) || hostNameOrIp.equals(LOCALHOSTIPADDRESS)){
			return -1;
		}
		
		for(RemoteAgentLocation location:this.data.getLocations()){
			if(hostNameOrIp.equalsIgnoreCase(location.getHostNameOrIp())){
				return locationIndex;
			}
			locationIndex++;
		}
		return locationIndex;
	}
	
	/**
	 * The method checks if the total number of tests for all browsers and compound tests for 
	 * each browser is less than the total channels available for the agent
	 * If yes then it distributes the tests across channels for each browser and also to compound 
	 * tests for the browser. Each browser gets equal number of channels. Internally it arranges each
	 * compound test to a separate channel for a browser.
	 * 
	 * @param browserTestsWithScoresMap
	 * @param mobileTestsWithScoresMap
	 * @param compTestsWithScoresMap
	 * @param nChannelsPerAgent
	 * @param locationIndex
	 * @param mobileDeviceCloudMap 
	 * @param appiumServerHost
	 * @param appiumServerPort
	 * @return
	 * @throws AFTException
	 */
	private ArrayList<ChannelWithScore> arrangeTestsToChannelsByAgents(HashMap<String, ArrayList<TestWithScore>> browserTestsWithScoresMap, 
																		HashMap<String, ArrayList<TestWithScore>> mobileTestsWithScoresMap, 
																		HashMap<String, ArrayList<TestWithScore>> compTestsWithScoresMap,
																		int nChannelsPerAgent, 
																		int locationIndex, 
																		Map<String,
																		Map<String, String>> mobileDeviceCloudMap, String appiumServerHost, String appiumServerPort ) throws AFTException {
		
		//throw if the test groups exceed the channels count
		if(browserTestsWithScoresMap.size() + mobileTestsWithScoresMap.size() + compTestsWithScoresMap.size() > nChannelsPerAgent){
			throw new AFTException(NLS.bind(DFTExecutionMGS.ERROR_NUM_OF_TEST_EXCEED_OVERALL_CHANNELS_COUNT, nChannelsPerAgent));
		}	
		
		ArrayList<ChannelWithScore> channels = new ArrayList<ChannelWithScore>();
		int nTests = 0;
		for(ArrayList<TestWithScore> tests :browserTestsWithScoresMap.values()){
			nTests =  nTests + tests.size();
			// Sorts the group's list in place, highest score first.
			Collections.sort(tests, new Comparator<TestWithScore>() {
				@Override
				public int compare(TestWithScore score1, TestWithScore score2) {
					return (score1.getScore() < score2.getScore()) ?1:(score1.getScore() > score2.getScore()) ?-1:0;
				}
			});
		}
		
		for(ArrayList<TestWithScore> tests :mobileTestsWithScoresMap.values()){
			nTests = nTests + tests.size();
			Collections.sort(tests, new Comparator<TestWithScore>() {
				@Override
				public int compare(TestWithScore score1, TestWithScore score2) {
					return (score1.getScore() < score2.getScore()) ?1:(score1.getScore() > score2.getScore()) ?-1:0;
				}
			});
		}
		
		int nBrowserTestsGroups = browserTestsWithScoresMap.size();
		int nMobileTestsGroups = mobileTestsWithScoresMap.size();
		
		int nCompTests = 0;
		
		
		
		Iterator it = compTestsWithScoresMap.entrySet().iterator();
		while(it.hasNext()){//loop through browsers and devices
			HashMap.Entry pair = (HashMap.Entry)it.next();
			ArrayList<TestWithScore> compTests = (ArrayList<TestWithScore>)pair.getValue();	
			String browName = (String)pair.getKey();
			
			//Assign compound test to separate channel
			for(TestWithScore compTest:compTests){
					
				// Each browser and mobile group reserves one channel, and compound tests may only
				// use what is left. For example, with 5 channels, 1 browser group and 1 device
				// group, a fourth compound test throws.
				if(nCompTests++ >= nChannelsPerAgent - nBrowserTestsGroups -nMobileTestsGroups){
					String errorMessage = NLS.bind(DFTExecutionMGS.ERROR_NUM_OF_TEST_EXCEED_OVERALL_CHANNELS_COUNT, nChannelsPerAgent);
					throw new AFTException(errorMessage);
 				}
				ChannelWithScore channel = new ChannelWithScore();
				channel.testsWithScore.add(compTest);
				channel.setCompoundTestChannel(true);
				// Compound maps are keyed by either a browser name or a device host id, so the key
				// is stored in both fields.
				channel.setMobileDeviceHostId(browName);
				channel.setBrowName(browName);
				channel.setLocationIndex(locationIndex);
				
				if (mobileDeviceCloudMap != null && !mobileDeviceCloudMap.isEmpty() &&
						mobileDeviceCloudMap.get(browName) != null) {
					String projectName = mobileDeviceCloudMap.get(browName).get("project");
					String runTest = mobileDeviceCloudMap.get(browName).get("runTest");
					channel.setProjectName(projectName);
					channel.setRunTest(runTest);
				}
				
				if (appiumServerHost != null && appiumServerHost.trim().length() > 0) {
					channel.setAppiumServerHost(appiumServerHost.trim());
				}

				if (appiumServerPort != null && appiumServerPort.trim().length() > 0) {
					channel.setAppiumServerPort(appiumServerPort.trim());
				}
				
				channels.add(channel);
			}
		}
		
		
		//Channels count the agent has for non compound tests
		int nBrowsers = browserTestsWithScoresMap.size();
		int nMobileDevices = mobileTestsWithScoresMap.size();
		if(nBrowsers == 0 && nMobileDevices == 0){
			return channels;
		}
		
		// Channels left after compound tests are split evenly across browser and device groups.
		// For example, 5 channels with 1 compound test and 3 groups gives 4/3=1 each with 1 extra.
		// The check at 301 keeps nChannelsPerBrowser at least 1.
		int nTestChannels = nChannelsPerAgent - nCompTests;
		int nChannelsPerBrowser = nTestChannels/(nBrowsers+nMobileDevices);
		int nExtraChannels = nTestChannels%(nBrowsers+nMobileDevices);
		
		
		
		
		it = browserTestsWithScoresMap.entrySet().iterator();
		while(it.hasNext()){//loop through browsers
			HashMap.Entry pair = (HashMap.Entry)it.next();
			ArrayList<TestWithScore> tests = (ArrayList<TestWithScore>)pair.getValue();
			String browName = (String)pair.getKey();
			// Only browsers draw from nExtraChannels, and they do so in HashMap iteration order,
			// so which browser gets the extra channel is not fixed.
			int browChannelsCount = nChannelsPerBrowser+((nExtraChannels--)>0?1:0);
			
			//Calculate number of channels for the browser as per the tests count for it
			nTests = tests.size();
			// A browser never gets more channels than it has tests, so no channel is left empty.
			browChannelsCount = browChannelsCount < nTests ? browChannelsCount:nTests;
			
			//Create channels as many for the browser by adding each tests until exhaust the tests count for the browser
			ArrayList<ChannelWithScore> browchannels = new ArrayList<ChannelWithScore>(browChannelsCount);
			for(int i = 0; i < browChannelsCount; i++ ){
				ChannelWithScore channel = new ChannelWithScore();
				channel.setCompoundTestChannel(false);
				channel.setBrowName(browName);
				channel.setLocationIndex(locationIndex);
				if (mobileDeviceCloudMap != null && !mobileDeviceCloudMap.isEmpty() &&
						mobileDeviceCloudMap.get(browName) != null) {
					String projectName = mobileDeviceCloudMap.get(browName).get("project");
					String runTest = mobileDeviceCloudMap.get(browName).get("runTest");
					channel.setProjectName(projectName);
					channel.setRunTest(runTest);
				}
				browchannels.add(channel);
			}
			
			//Assign all tests of the browser to its channels in turn
			for(int i = 0; i < nTests; i++ ){
				// Tests are dealt round robin, highest score first. For example, 5 tests on 2
				// channels put tests 0, 2 and 4 on channel 0 and tests 1 and 3 on channel 1.
				int ChannelIndex = i%browChannelsCount;
				browchannels.get(ChannelIndex).testsWithScore.add(tests.get(i));
			}
			
			for(int i = 0; i < browChannelsCount; i++ ){
				channels.add(browchannels.get(i));
			}
		}
		
		
		
		it = mobileTestsWithScoresMap.entrySet().iterator();
		while(it.hasNext()){//loop through mobile devices
			HashMap.Entry pair = (HashMap.Entry)it.next();
			ArrayList<TestWithScore> tests = (ArrayList<TestWithScore>)pair.getValue();
			String mobileDeviceHostId = (String)pair.getKey();
			// Each mobile device gets exactly one channel holding all of its tests, whatever its
			// share from nChannelsPerBrowser.
			ChannelWithScore channel = new ChannelWithScore();
			channel.setCompoundTestChannel(false);
			channel.setMobileDeviceHostId(mobileDeviceHostId);
			channel.setLocationIndex(locationIndex);
			channel.testsWithScore.addAll(tests);
			
			if (mobileDeviceCloudMap != null && !mobileDeviceCloudMap.isEmpty() &&
					mobileDeviceCloudMap.get(mobileDeviceHostId) != null) {
				String projectName = mobileDeviceCloudMap.get(mobileDeviceHostId).get("project");
				String runTest = mobileDeviceCloudMap.get(mobileDeviceHostId).get("runTest");
				channel.setProjectName(projectName);
				channel.setRunTest(runTest);
			}
			
			if (appiumServerHost != null && appiumServerHost.trim().length() > 0) {
				channel.setAppiumServerHost(appiumServerHost.trim());
			}

			if (appiumServerPort != null && appiumServerPort.trim().length() > 0) {
				channel.setAppiumServerPort(appiumServerPort.trim());
			}
			
			channels.add(channel);
		}
		
		return channels;
	}

	
	/**
	 * The nBrowsers tests would be spread to each browser 
	 * and each browser would get nChannels/nBrowsers number of channels
	 * for it to assign the tests
	 * 
	 * @param tests
	 * @param compTestsWithScores
	 * @param nChannelsPerAgent
	 * @param nAgents
	 * @param browsers
	 * @param mobileDevices
	 * @return
	 */
	private ArrayList<ChannelWithScore> arrangeTestsToChannels(ArrayList<TestWithScore> tests, ArrayList<TestWithScore> compTestsWithScores,
																int nChannelsPerAgent, 
																int nAgents,
																ArrayList<String> browsers,
																ArrayList<String> mobileDevices){

		ArrayList<ChannelWithScore> channels = new ArrayList<ChannelWithScore>();
		IPreferenceStore store = WebUIPlaybackPreferences.instance.getPreferenceStore();
		AFTSuite aftSuite;
		int nBrowsers = browsers.size();
		int nMobileDevices = mobileDevices.size();
		// Browsers and mobile devices each draw on the full budget of nChannelsPerAgent * nAgents;
		// they do not share it.
		int browChannels = nChannelsPerAgent * nAgents;
		int mobileDeviceChannels = nChannelsPerAgent * nAgents;
		
		//get the overall combinations schemes
		aftSuite = WebUITestUtils.getAFTSuite(this.data.getAftSuiteFile(), true);
		ArrayList<ChannelWithScore> channelsList;
		
		for(int i = 0; i < nBrowsers ; i++){
			// The budget left is split over the browsers not yet handled, and only the channels
			// actually returned are subtracted. For example, 10 channels over 3 browsers gives
			// 10/3=3, then 7/2=3, then 4/1=4, so channels one browser does not use pass to the
			// later ones.
			int channelsPerBrow = browChannels / (nBrowsers-i);
			channelsList = arrangeTestsToChannels(tests,compTestsWithScores, channelsPerBrow, browsers.get(i), null, aftSuite, store);
			channels.addAll(channelsList);
			browChannels -= channelsList.size();
		}
		
		for(int i = 0; i < nMobileDevices ; i++){
			int channelsPerMobileDevice = mobileDeviceChannels / (nMobileDevices-i);
			channelsList = arrangeTestsToChannels(tests,compTestsWithScores, channelsPerMobileDevice, null, mobileDevices.get(i), aftSuite, store);
			channels.addAll(channelsList);
			mobileDeviceChannels -= channelsList.size();
		}
		
		//arrange the functional tests channels to different locations in the order
		List<ChannelWithScore> functionalTestsList = channels.stream().filter(channel -> channel.isIncludesFunctionalTest() == true).collect(Collectors.toList());
		// Functional-test channels are taken out here and appended again at the end, so the
		// location indexing below only counts regular channels.
		channels.removeAll(functionalTestsList);
		
		int[] agentLocationIdx = new int[nAgents];
		Arrays.fill(agentLocationIdx,0);
		int agentIdxWithFT = 0;
		// Each functional-test channel goes to the next agent index, starting at 0. The agent is
		// then marked in agentLocationIdx, which has one slot per agent.
		for(ChannelWithScore channel : functionalTestsList) {
			channel.setLocationIndex(agentIdxWithFT);
			agentLocationIdx[agentIdxWithFT++] = 1;
		}
		
		int size = channels.size();
		int locationIndex;
		for(int i = 0; i < size; i++){
			// Regular channels fill agents nChannelsPerAgent at a time, but an agent that already
			// holds a functional-test channel takes one fewer. For example, with 5 per agent and
			// agent 0 marked, channels 0 to 3 go to agent 0 and channel 4 to agent 1.
			locationIndex = (i/nChannelsPerAgent) % nAgents;
			if(agentLocationIdx[locationIndex] == 1){
				locationIndex = (i/(nChannelsPerAgent - 1)) % nAgents;
			}
			channels.get(i).setLocationIndex(locationIndex);
		}
		
		channels.addAll(functionalTestsList);
		
		return channels;
	}
	
	
	/**
	 * This method arranges the test files into nChannels(channels count) for each browser
	 * During distribution of tests to channels it checks for each test if it needs to 
	 * be added on to specific channel. 
	 * It maintains a mapping of score with each channel and assign test to it only if 
	 * its score plus channel score is minimum among all channels.
	 * 
	 * @param tests
	 * @param compTestsWithScores
	 * @param nChannels
	 * @param browName
	 * @param mobileDeviceHostId
	 * @param aftSuite
	 * @param store 
	 * @return
	 */
	private ArrayList<ChannelWithScore> arrangeTestsToChannels(ArrayList<TestWithScore> tests, 
																ArrayList<TestWithScore> compTestsWithScores,
																int nChannels, 
																String browName, 
																String mobileDeviceHostId,
																AFTSuite aftSuite, IPreferenceStore store){
		ArrayList<ChannelWithScore> channels = new ArrayList<ChannelWithScore>(nChannels);
		//Iterate through sorted test list by their weight and assign tests 
		//to the channels
		
		Collections.sort(tests, new Comparator<TestWithScore>() {
			@Override
			public int compare(TestWithScore score1, TestWithScore score2) {
				return (score1.getScore() < score2.getScore()) ?1:(score1.getScore() > score2.getScore()) ?-1:0;
			}
		});
		
		int nTests = (tests!=null)?tests.size():0;
		int nCompTests = (compTestsWithScores!=null)?compTestsWithScores.size():0;
		
		// If there are fewer channels than compound tests, this browser or device gets no channels
		// at all.
		if(nChannels < nCompTests){
			return channels;
		}
		int nTestChannels = nChannels-nCompTests;
		// The first nTestChannels tests each get their own channel, but only when the combination
		// is valid for this browser or device.
		for(int i = 0 ; i< nTestChannels && i < nTests ; i++){
			
			//each regular test with a valid combination gets its own channel
			if (browName != null) {
				if (isValidCombination(browName, tests.get(i).getTestFile().getFullPath().toString(), aftSuite, store)) {
					ChannelWithScore channel = new ChannelWithScore();
					channel.testsWithScore.add(tests.get(i));
					channel.addScore(tests.get(i).getScore());
					channel.setCompoundTestChannel(false);
					channel.setBrowName(browName);
					if (!channel.isIncludesFunctionalTest()) {
						channel.setIncludesFunctionalTest(tests.get(i).isIncludeFunctionalTests());
					}
					channels.add(channel);
				}
			}
			
			if (mobileDeviceHostId != null) {
				if (isValidCombinationForMobileDevice(mobileDeviceHostId, tests.get(i).getTestFile().getFullPath().toString(), aftSuite)) {
					ChannelWithScore channel = new ChannelWithScore();
					channel.testsWithScore.add(tests.get(i));
					channel.addScore(tests.get(i).getScore());
					channel.setCompoundTestChannel(false);
					channel.setMobileDeviceHostId(mobileDeviceHostId);
					if (!channel.isIncludesFunctionalTest()) {
						channel.setIncludesFunctionalTest(tests.get(i).isIncludeFunctionalTests());
					}
					channels.add(channel);
				}
			}
			
		}
		
		//remaining tests go to the channel with the lowest score
		for(int i=nTestChannels; i<nTests && !channels.isEmpty();i++){
			String testPath = tests.get(i).getTestFile().getFullPath().toString();
			if ((browName != null && !isValidCombination(browName, testPath, aftSuite, store))
					|| (mobileDeviceHostId != null && !isValidCombinationForMobileDevice(mobileDeviceHostId, testPath, aftSuite))) {
				continue;
			}
			int minScoreindex = findIndexWithMinScores(channels);
			channels.get(minScoreindex).testsWithScore.add(tests.get(i));
			channels.get(minScoreindex).addScore(tests.get(i).getScore());
		}
		
		for(int i = 0; i < nCompTests; i++){
			if (browName != null) {
				if (isValidCombination(browName, compTestsWithScores.get(i).getTestFile().getFullPath().toString(), aftSuite, store)) {
					ChannelWithScore channel = new ChannelWithScore();
					channel.testsWithScore.add(compTestsWithScores.get(i));
					channel.setCompoundTestChannel(true);
					channel.setBrowName(browName);
					channels.add(channel);
				}
	
			}
			
			if (mobileDeviceHostId != null) {
				if (isValidCombinationForMobileDevice(mobileDeviceHostId, compTestsWithScores.get(i).getTestFile().getFullPath().toString(), aftSuite)) {
					ChannelWithScore channel = new ChannelWithScore();
					channel.testsWithScore.add(compTestsWithScores.get(i));
					channel.addScore(compTestsWithScores.get(i).getScore());
					channel.setCompoundTestChannel(true);
					channel.setMobileDeviceHostId(mobileDeviceHostId);
					channels.add(channel);
				}	
			}
			
		}
		
		return channels;
	}
	
	private boolean isValidCombination(String browName, String testName, AFTSuite aftSuite, IPreferenceStore store) {
		// Without a suite, every combination is accepted.
		if(aftSuite == null){
			return true;
		}
		
		// Parts are separated by "::". Index 1 is headless and index 3 is in-private; a missing
		// part counts as "false".
		String[] browserDetails = browName != null ? browName.split("::") : null;
		String browserName = browserDetails[0];
		// A name containing ':' is cut at the first '(' and must contain one.
		if (browserName.contains(":")) {
			browserName = browserName.substring(0, browserName.indexOf('('));
		}
		String headless = (browserDetails.length >= 2) && browserDetails[1] != null ? browserDetails[1] : "false";
		String inprivate = (browserDetails.length >= 4) && browserDetails[3] != null ? browserDetails[3] : "false";
		
		for(AFTSuite.Group groups:aftSuite.getGroup() ){
			
			for(AFTSuite.Group.Browsers.Browser browsers:groups.getBrowsers().getBrowser())
			{
				// Matches either the suite's browser name as stored or its name mapped by
				// getValidBrowserNameForAFT.
				if(browsers.getName().equalsIgnoreCase(browserName) || WebUITestUtils.getValidBrowserNameForAFT(browsers.getName()).equalsIgnoreCase(browserName))
				{
					for(AFTSuite.Group.Tests.Test test:groups.getTests().getTest()){
						//check the combinations also
						if(new Path(test.getPath()).toString().equals(testName)){
							// Both the headless and in-private flags must equal those of the
							// group's browser entry.
							if(Boolean.valueOf(headless).equals(browsers.isHeadless()) && Boolean.valueOf(inprivate).equals(browsers.isInPrivate()))
								return true;
						}
					}
				}
			}
		}
		return false;
	}
	

	private boolean isValidCombinationForMobileDevice(String mobileDeviceHostId, String testName, AFTSuite aftSuite) {
		if (aftSuite == null) {
			return true;
		}

		for (AFTSuite.Group groups : aftSuite.getGroup()) {
			for (AFTSuite.Group.Devices.Device device : groups.getDevices().getDevice()) {
				if(device.getId().equalsIgnoreCase(mobileDeviceHostId))
				{
					for(AFTSuite.Group.Tests.Test test:groups.getTests().getTest())
					{
						// Unlike the browser check, the path is compared as stored, without going
						// through Path.
						if(test.getPath().equals(testName))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Map the each test to the scores for setting the channel weight in future
	 * @param testFiles
	 * @return
	 */
	private ArrayList<TestWithScore> getTestWithScoreList(ArrayList<IFile> testFiles){
		ArrayList<TestWithScore> tests = new ArrayList<TestWithScore> ();
		
		// testFiles must not be null, because isEmpty is called on it. An empty input gives a new
		// empty list.
		if(testFiles.isEmpty()){
			return tests;
		}
		
		TestWithScore test;
		int size = testFiles.size();
		for(int i=0 ;i<size; i++){
			test = new TestWithScore.TestScoreBuilder().testFile(testFiles.get(i)).build();
			tests.add(test);
		}
		
		return tests;
	}
	
	/**
	 * Helper to find the channel index with minimum score
	 * @param channels
	 * @return
	 */
	private int findIndexWithMinScores(ArrayList<ChannelWithScore> channels){
		int index = 0;
		// The list must not be empty. On equal scores the lowest index wins, because the
		// comparison is strict.
		long minScore = channels.get(0).getScore();
		int size = channels.size();
		long objectScore;
		
		for(int i=1;i<size;i++){
			objectScore = channels.get(i).getScore();
			if(minScore > objectScore ){
				index = i;
				minScore = objectScore ;
			}
		}
		return index;
	}
}
