/*
 * Stand-in for the framework's session: attributes, the logged-in account and company, the
 * desktop bars, the open windows, the browser cookie (a map kept across log-offs) and the
 * session-wide DAOs. logoff() ends the desktop and runs the entry's main again in a fresh session.
 */
package com.wat.core.component;

import com.wat.component.DxCookie;
import com.wat.core.config.DaoCreator;
import com.wat.core.container.WatCenterServer;
import com.wat.core.dal.DxNormalDataManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppInstance {
	private static AppInstance current;

	private final Map<String, Object> attributes = new HashMap<>();
	private final Map<String, DxNormalDataManager> sessionDaos = new HashMap<>();
	private final Map<String, String> browserCookies;
	private final WatWindowManager windowManager = new WatWindowManager();
	private String account;
	private String companyId;
	private DxCookie cookie;
	private WatForm desktopTopTaskBar;
	private WatForm desktopLeftTaskBar;
	private WebFrameSet webFrameSet;
	private Map initParameters = new HashMap();

	public AppInstance(Map<String, String> browserCookies) {
		this.browserCookies = browserCookies;
	}

	public static AppInstance getInstance() {
		if (current == null) {
			throw new IllegalStateException("no session");
		}
		return current;
	}

	public static AppInstance peekInstance() {
		return current;
	}

	public static void setInstance(AppInstance ai) {
		current = ai;
	}

	public static boolean isDesign() {
		return false;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRemoteIP() {
		return "127.0.0.1";
	}

	public void setCookie(DxCookie cookie) {
		this.cookie = cookie;
	}

	public DxCookie getCookie() {
		return cookie;
	}

	public Map<String, String> getBrowserCookies() {
		return browserCookies;
	}

	public WatForm getWatDesktopTopTaskBar() {
		return desktopTopTaskBar;
	}

	public void setWatDesktopTopTaskBar(WatForm form) {
		this.desktopTopTaskBar = form;
	}

	public WatForm getWatDesktopLeftTaskBar() {
		return desktopLeftTaskBar;
	}

	public void setWatDesktopLeftTaskBar(WatForm form) {
		this.desktopLeftTaskBar = form;
	}

	/** Not kept: nothing reads the top pop-up bar back. */
	public void setWatDesktopTopPopTaskBar(WatForm form) {
	}

	/** Not kept: nothing reads the task bar back. */
	public void setWatDesktopTaskBar(WatForm form) {
	}

	/** The forms of the frame set that is replaced close. */
	public void setWebFrameSet(WebFrameSet frameSet) {
		WebFrameSet old = this.webFrameSet;
		this.webFrameSet = frameSet;
		if (old != null && old != frameSet) {
			for (WatForm f : old.getForms()) {
				if (!frameSet.getForms().contains(f)) {
					f.close();
				}
			}
		}
	}

	public void setInitParameters(Map parameters) {
		this.initParameters = parameters;
	}

	public Map getInitParameters() {
		return initParameters;
	}

	public void logoff() {
		WatCenterServer.current().logoff(this);
	}

	public WatWindowManager getWindowManager() {
		return windowManager;
	}

	/** A path of the web application, as a path under the setting web_root. */
	public String getRealPath(String path) {
		return new File(WatCenterServer.current().getWebRoot(), path).getPath();
	}

	public InstancePeer getInstancePeer() {
		return new InstancePeer();
	}

	public DxNormalDataManager getSessionDao(String name) {
		DxNormalDataManager dm = sessionDaos.get(name);
		if (dm == null) {
			dm = DaoCreator.getNormalDao(name);
			sessionDaos.put(name, dm);
		}
		return dm;
	}

	public static class InstancePeer {
		public WatCenterServer getCenterServlet() {
			return WatCenterServer.current();
		}
	}
}
