/*
 * Stand-in for the framework's host program. It reads the settings, opens the H2 database
 * (running db/schema.sql and db/data.sql on a new one), starts the log writer and the other
 * DxThreadOperate classes named under "threads", creates the entry class named under "main" and
 * calls its main(ai, args); then it reads console commands (see WatConsole) until quit or the
 * end of input, and calls the entry's exit(ai).
 */
package com.wat.core.container;

import com.wat.component.DxThreadOperate;
import com.wat.core.component.AppInstance;
import com.wat.core.component.MainEntry;
import com.wat.core.component.WatForm;
import com.wat.core.config.DxConfigCache;
import com.wat.core.dal.DxDataBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WatCenterServer {
	private static WatCenterServer current;

	private final PrintStream out;
	private final Object lock = new Object();
	private final Map<String, String> browserCookies = new HashMap<>();
	private final List<DxThreadOperate> threads = new ArrayList<>();
	private final Deque<Dialog> dialogs = new ArrayDeque<>();
	private final WatConsole console = new WatConsole(this);
	private ScheduledExecutorService scheduler;
	private MainEntry entry;
	private AppInstance appInstance;
	private DxDataBase db;
	private com.sun.net.httpserver.HttpServer rmi;

	static class Dialog {
		WatForm form;
		String text;
		String[] captions;
		Integer[] flags;
	}

	private WatCenterServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (String a : args) {
			int i = a.indexOf('=');
			if (i > 0) {
				params.put(a.substring(0, i), a.substring(i + 1));
			}
		}
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		WatCenterServer host = start(null, params, out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if ("quit".equals(line.trim())) {
				break;
			}
			host.execute(line);
		}
		host.stop();
	}

	/** Starts the program in this process; settings in overrides replace those of the files. */
	public static WatCenterServer start(Properties overrides, Map args, PrintStream out) throws Exception {
		WatCenterServer host = new WatCenterServer(out);
		current = host;
		DxConfigCache.load(overrides);
		host.openDatabase();
		host.appInstance = new AppInstance(host.browserCookies);
		AppInstance.setInstance(host.appInstance);
		host.startThreads();
		host.rmi = WatHessianServer.start();
		String mainClass = DxConfigCache.getConfig("main");
		host.entry = (MainEntry) Class.forName(mainClass).getDeclaredConstructor().newInstance();
		synchronized (host.lock) {
			try {
				host.entry.main(host.appInstance, args == null ? new HashMap() : args);
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
		return host;
	}

	private void openDatabase() throws Exception {
		String url = DxConfigCache.getConfig("db.url");
		db = DxDataBase.open(url.isEmpty() ? "jdbc:h2:./data/openmain" : url);
		boolean empty;
		try (Statement st = db.getConnection().createStatement();
				ResultSet rs = st.executeQuery(
						"select count(*) from information_schema.tables where table_schema = 'PUBLIC'")) {
			rs.next();
			empty = rs.getInt(1) == 0;
		}
		if (empty) {
			for (String script : new String[] { "/db/schema.sql", "/db/data.sql" }) {
				try (InputStream in = WatCenterServer.class.getResourceAsStream(script)) {
					if (in == null) {
						throw new IllegalStateException("missing " + script);
					}
					db.runScript(in);
				}
			}
		}
	}

	private void startThreads() throws Exception {
		for (String name : DxConfigCache.getConfig("threads").split(",")) {
			if (!name.trim().isEmpty()) {
				threads.add((DxThreadOperate) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
			}
		}
		String interval = DxConfigCache.getConfig("threads.interval");
		long seconds = interval.isEmpty() ? 5 : Long.parseLong(interval);
		if (!threads.isEmpty() && seconds > 0) {
			scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "wat-threads");
				t.setDaemon(true);
				return t;
			});
			scheduler.scheduleWithFixedDelay(this::runThreads, seconds, seconds, TimeUnit.SECONDS);
		}
	}

	/** Runs each DxThreadOperate once. */
	public void runThreads() {
		synchronized (lock) {
			for (DxThreadOperate t : threads) {
				try {
					t.start();
				} catch (RuntimeException e) {
					e.printStackTrace(out);
				}
			}
		}
	}

	/** Ends the session: the entry's exit, a last run of the threads, and the database closes. */
	public void stop() {
		synchronized (lock) {
			if (scheduler != null) {
				scheduler.shutdownNow();
			}
			try {
				entry.exit(appInstance);
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
		runThreads();
		if (rmi != null) {
			rmi.stop(0);
		}
		db.close();
	}

	/** Runs one console command. */
	public void execute(String line) {
		synchronized (lock) {
			AppInstance.setInstance(appInstance);
			try {
				console.execute(line);
			} catch (Exception e) {
				e.printStackTrace(out);
			}
		}
	}

	public static WatCenterServer current() {
		return current;
	}

	public static void print(String line) {
		if (current != null) {
			current.out.println(line);
		} else {
			System.out.println(line);
		}
	}

	PrintStream out() {
		return out;
	}

	AppInstance appInstance() {
		return appInstance;
	}

	public void showDialog(WatForm form, String text, String[] captions, Integer[] flags) {
		Dialog d = new Dialog();
		d.form = form;
		d.text = text;
		d.captions = captions;
		d.flags = flags;
		dialogs.push(d);
		StringBuilder sb = new StringBuilder("dialog: ").append(text).append(" [");
		for (int i = 0; i < captions.length; i++) {
			sb.append(i == 0 ? "" : "/").append(captions[i]);
			if (flags[i] != null && captions.length > 2) {
				sb.append('=').append(flags[i]);
			}
		}
		out.println(sb.append(']'));
	}

	Deque<Dialog> dialogs() {
		return dialogs;
	}

	/** Ends the desktop, starts a fresh session and runs the entry's main with the init parameters. */
	public void logoff(AppInstance old) {
		Map params = old.getInitParameters();
		old.getWindowManager().clear();
		dialogs.clear();
		out.println("logoff");
		appInstance = new AppInstance(browserCookies);
		AppInstance.setInstance(appInstance);
		entry.main(appInstance, params == null ? new HashMap() : params);
	}

	public File getWebRoot() {
		String root = DxConfigCache.getConfig("web_root");
		return new File(root.isEmpty() ? "." : root);
	}

	public WatServletContext getServletContext() {
		return new WatServletContext();
	}

	/** The class path stands in for the web application's resources. */
	public static class WatServletContext {
		public InputStream getResourceAsStream(String path) {
			return WatCenterServer.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
		}
	}
}
