package com.renvaDex.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wat.core.container.WatCenterServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program in this process on an in-memory database and drives it through the
 * console's commands, as a user at the console does.
 */
public class ConsoleSession implements AutoCloseable {
	private static int count;

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final WatCenterServer host;
	public final String dbName;
	public final Path workDir;

	private ConsoleSession(String dbName, Path workDir, Map<String, String> args) throws Exception {
		this.dbName = dbName;
		this.workDir = workDir;
		Properties p = new Properties();
		p.setProperty("db.url", "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1");
		p.setProperty("threads.interval", "0");
		p.setProperty("print_dir", workDir.resolve("print").toString());
		p.setProperty("export_dir", workDir.resolve("export").toString());
		p.setProperty("file_root", workDir.resolve("fileserver").toString());
		p.setProperty("web_root", workDir.resolve("fileserver").toString());
		try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			p.setProperty("rmi.port", String.valueOf(free.getLocalPort()));
		}
		PrintStream out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
		host = WatCenterServer.start(p, args, out);
	}

	/** A program on a new database. */
	public static ConsoleSession start() throws Exception {
		return new ConsoleSession("t" + (++count) + "_" + System.nanoTime(), Files.createTempDirectory("wat"),
				new HashMap<>());
	}

	/** The program started again on the database of an earlier session. */
	public static ConsoleSession restart(ConsoleSession earlier) throws Exception {
		return new ConsoleSession(earlier.dbName, earlier.workDir, new HashMap<>());
	}

	/** Everything printed since the session began. */
	public String output() {
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/** Runs console commands and returns what they printed. */
	public String run(String... lines) {
		int mark = buffer.size();
		for (String l : lines) {
			host.execute(l);
		}
		byte[] all = buffer.toByteArray();
		return new String(all, mark, all.length - mark, StandardCharsets.UTF_8);
	}

	/** A program on a new database, logged in as the administrator to an institution, with a function of the menu open. */
	public static ConsoleSession open(String company, String module, String function) throws Exception {
		ConsoleSession s = start();
		s.login(company);
		s.openMenu(module, function);
		return s;
	}

	/** Types an account and its password into the log-in window and clicks its log-in button. */
	public String loginAs(String account, String password) {
		return run("set OpenMainLoginWindow edit1 " + account, "set OpenMainLoginWindow edit2 " + password,
				"click OpenMainLoginWindow loginButton");
	}

	/** Logs in as the administrator to an institution (0000 the cloud, YLJG0002 the hospital). */
	public String login(String company) {
		return loginAs("admin", "admin123") + run("click LoginSelectYljgWindow functionPanel " + company);
	}

	/** Opens a function from the desktop menu: its module, then its entry in the outlook bar. */
	public String openMenu(String module, String function) {
		return run("click DesktopLeftForm lefttaskbar " + module, "click DesktopLeftForm outlookBar " + function);
	}

	/** The file named by the first line "kind: path" of some output (export, preview, print). */
	public static Path file(String out, String kind) {
		Matcher m = Pattern.compile(kind + ": (\\S+)").matcher(out);
		assertTrue(m.find(), out);
		return Path.of(m.group(1));
	}

	/** Runs the log writer and the other background tasks once. */
	public void runThreads() {
		host.runThreads();
	}

	public List<Map<String, Object>> query(String sql, Object... params) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						row.put(md.getColumnLabel(i), rs.getObject(i));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public Object value(String sql, Object... params) throws Exception {
		List<Map<String, Object>> rows = query(sql, params);
		return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
	}

	/** Test data written beside the program, on a connection of its own. */
	public void update(String sql, Object... params) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	private Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1", "sa", "");
	}

	/** Quits: the entry's exit runs and the log writer saves what is queued. */
	@Override
	public void close() {
		host.stop();
	}
}
