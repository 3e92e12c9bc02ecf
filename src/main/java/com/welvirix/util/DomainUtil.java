/*
 * Resolves a domain name on a BaseAsyncTask and reports through OnCheckDomain whether a given IP
 * string is among its addresses. pairDomainAndIP builds and starts the task, doInBackground
 * resolves, and onPostExecute picks one of three result codes.
 */
package com.welvirix.util;

import com.midenor.asynctask.BaseAsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DomainUtil {
	
	public static int RESULT_NOT_FIND_IP = 0;
	public static int RESULT_MATCH_IP = 1;
	public static int RESULT_NOT_MATCH_IP = 2;
	
	public interface OnCheckDomain {
		void isMatchIP(int hasFind,String ip);
	}
	
    public static void pairDomainAndIP(String ip,String domain,OnCheckDomain listener) {
    	DomainCheckTask task = new DomainCheckTask(ip,domain,listener);
    	task.executeOnThreadPool(new String[0]);
    }
    
    public static class DomainCheckTask extends BaseAsyncTask<String, Integer, InetAddress[]> {
    	
    	private String ip;
    	private String domain;
    	private OnCheckDomain listener;
    	
    	DomainCheckTask(String ip,String domain,OnCheckDomain listener ) {
    		this.ip = ip;
    		this.domain = domain;
    		this.listener = listener;
    	}
    	
		@Override
		protected InetAddress[] doInBackground(String... params) {

			InetAddress[] ipAdds = null;
			try {
				// An UnknownHostException leaves ipAdds null, which onPostExecute reports as
				// RESULT_NOT_FIND_IP.
				ipAdds = InetAddress.getAllByName(domain);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			
			return ipAdds;
		}
		
		@Override
		protected void onPostExecute(InetAddress[] result) {
			if (result == null || result.length == 0) {
				listener.isMatchIP(RESULT_NOT_FIND_IP, null);
				return ;
			} else {
				for (int i = 0; i < result.length; i++) {
					if (ip.equals(result[i].getHostAddress())) {
						listener.isMatchIP(RESULT_MATCH_IP, ip);
						return ;
					}
				}

				// With no match, the first resolved address is reported, so a domain resolving to
				// A and B checked against C yields RESULT_NOT_MATCH_IP with A.
				listener.isMatchIP(RESULT_NOT_MATCH_IP, result[0].getHostAddress());
				return ;
			}
		}
	};
}
