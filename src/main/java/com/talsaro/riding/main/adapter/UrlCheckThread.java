/*
 * Probes a URL on a background thread with an HTTP HEAD request. It stores in the owning
 * RunWebViewClient's reachable field whether the answer avoided a 4xx or 5xx status.
 */
package com.talsaro.riding.main.adapter;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlCheckThread extends Thread {
	
	final RunWebViewClient client;
	final String url;
	
	UrlCheckThread(RunWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpHead httpHead;
        try {
	       httpHead = new HttpHead(url);
	       HttpClient httpClient = new DefaultHttpClient();
	       HttpResponse httpResponse = httpClient.execute(httpHead);
	       String status = String.valueOf(httpResponse.getStatusLine().getStatusCode());
	       // Only the first digit of the status counts: 404 gives false, while 200 and 301 give
	       // true. Only IOException is caught, so another exception, such as an invalid URL
	       // rejected by HttpHead, ends the thread with reachable unchanged.
	       if(status.startsWith("4") || status.startsWith("5")) {
	    	   client.reachable = false;
	       } else {
	    	   client.reachable = true;
	       }
        } catch(IOException ex) {
        	client.reachable = false;
        }
	}
}
