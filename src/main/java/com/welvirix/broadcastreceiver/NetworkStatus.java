package com.welvirix.broadcastreceiver;

/**
 * The phone's network as NetworkController sees it. NetStatus: 1 connected, 0 not. NetType: 0
 * mobile, 1 Wi-Fi, 2 a camera's Wi-Fi. MsgType: 1 once the state has settled. SSID: the Wi-Fi's
 * name without quotes.
 */
public class NetworkStatus {
	public int NetStatus;
	public int NetType;
	public int MsgType;
	/**
	 * SSID stays null after the three-argument constructor.
	 */
	public String SSID;

	public NetworkStatus(int netStatus, int netType, int msgType) {
		NetStatus = netStatus;
		NetType = netType;
		MsgType = msgType;
	}

	/** The state a connect task waits for: connected to the Wi-Fi ssid of this type. */
	public NetworkStatus(int netType, String ssid) {
		// NetStatus is 1 (connected) and MsgType stays 0.
		this(1, netType, 0);
		SSID = ssid;
	}
}
