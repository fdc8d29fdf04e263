/*
 * Stand-in for the host's remote services: when the setting rmi.port names a port, the service
 * class named under rmi.service is created and each interface that one of its public getters
 * returns is published over Hessian at http://127.0.0.1:<rmi.port>/<interface's simple name>
 * (e.g. /CacheTrigger), on the loopback address only.
 */
package com.wat.core.container;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;
import com.wat.core.config.DxConfigCache;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class WatHessianServer {
	static HttpServer start() throws Exception {
		String port = DxConfigCache.getConfig("rmi.port").trim();
		if (port.isEmpty()) {
			return null;
		}
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
		Object service = Class.forName(DxConfigCache.getConfig("rmi.service")).getDeclaredConstructor().newInstance();
		for (Method m : service.getClass().getMethods()) {
			if (m.getParameterCount() == 0 && m.getReturnType().isInterface()
					&& !Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("get")) {
				HessianSkeleton skeleton = new HessianSkeleton(m.invoke(service), m.getReturnType());
				server.createContext("/" + m.getReturnType().getSimpleName(), exchange -> {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						skeleton.invoke(exchange.getRequestBody(), body);
					} catch (Exception e) {
						exchange.sendResponseHeaders(500, -1);
						exchange.close();
						return;
					}
					exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
					exchange.sendResponseHeaders(200, body.size());
					try (OutputStream out = exchange.getResponseBody()) {
						body.writeTo(out);
					}
				});
			}
		}
		server.start();
		return server;
	}
}
