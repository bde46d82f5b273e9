/*
 * Background thread that refreshes the cached ad list file from the network.
 */
package com.drameria.ad;

class AdListFetchThread extends Thread{
	@Override
		public void run() {
			WanghaoAdView.getAdListFromNetwork();
		}
	}
