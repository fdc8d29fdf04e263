/*
 * Creates, on each getCacheTrigger call, a Hessian client proxy whose CacheTrigger calls go to the
 * stored URL.
 */
package com.renvaDex.rmi;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

public class RmiClient {
	private HessianProxyFactory factory;
	private String rmiUrl;

	public RmiClient(String url) {
		factory = new HessianProxyFactory();
		this.rmiUrl = url;
	}

	public CacheTrigger getCacheTrigger() throws MalformedURLException {
		return (CacheTrigger) factory
				.create(CacheTrigger.class, rmiUrl);
	}

}
