/*
 * Runs a fake camera's control channels from one in-memory settings map and one temporary media
 * folder. start() creates and seeds the folder, resets the settings, binds the HTTP and session
 * sockets, and starts daemon threads: an accept loop for each socket and an announcer. Each
 * accepted connection gets its own daemon thread, and the loops end once running turns false and
 * stop() closes the sockets. HTTP requests are parsed by hand and routed by path prefix to cgi,
 * api, mediaTable or the file tree; session lines are routed by msg_id after a token check.
 * Settings are read through synchronized copies and written through set, which keeps the two LED
 * keys equal; resolve maps camera paths into the temporary folder, and a path that would leave the
 * folder gives its top instead.
 */
package com.welvirix.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the action camera that the app drives over Wi-Fi. It is not a device: it has no
 * image sensor, records nothing and flashes no firmware, but it keeps what the app changes. Its
 * settings (the Wi-Fi name ap_ssid and password ap_password among them) live in memory, its media
 * in a temporary folder that stands for the camera's /tmp/SD0 (DCIM/100MEDIA and EVENT, seeded
 * with a photo and two videos). On 127.0.0.1 it answers
 * <ul>
 * <li>HTTP: BossController's commands (BossDefine, /setting/cgi-bin/…, XML replies) and firmware
 * upload, LocalController's calls (/api/…), the /DCIM/ pages and files that the GoProController
 * loaders read, and /mediaTable;</li>
 * <li>TCP: RemoteCam's command session, one JSON message a line, and its file puts;</li>
 * <li>UDP: an announcement every second to welvirix.camera.announce.port, as WelvirixCamCtrl
 * hears them, naming the stream that the camera runs ("N" for none): set_stream_mode with a mode
 * other than 0 starts one, with 0 stops it. Its status (/api/status) names it too, as the cloud
 * stand-in reads it.</li>
 * </ul>
 * The LED is one setting under its two names, "led" and "led_indicator".
 * start() points welvirix.camera.host, welvirix.camera.session.port and
 * welvirix.camera.announce.port at it. The app reads those once, so a later start in the same JVM
 * takes the same ports again. A camera made for another loopback address (127.0.0.2, …) answers
 * there on the ports that those settings name and leaves them pointed at the camera on 127.0.0.1;
 * it has its own model, firmware version and serial (the model, "-STANDIN-" and the address's last
 * number, as 0002), unless a test gives it one. The cloud stand-in finds a running camera by its
 * serial (host); the first camera started with a serial is the one found until it stops.
 */
public class StandInCamera {
	public static final String MODEL = "X1";
	public static final String SERIAL = "X1-STANDIN-0001";
	public static final String FIRMWARE = "3010";
	private static final String CGI = "/setting/cgi-bin/";
	private static final int MSG_START_SESSION = 4097, MSG_STOP_SESSION = 4098, MSG_DELETE_FILE = 4099,
			MSG_NOTIFICATION = 4100, MSG_LIST_DIR = 4101, MSG_DEVICE_STATUS = 4102, MSG_RESET_SETTINGS = 4104,
			MSG_BURN_FW = 4105, MSG_ALL_SETTINGS = 4106, MSG_PUT_FILE = 4107, MSG_SET_SETTING = 4108,
			MSG_DEVICE_INFO = 4113, MSG_FORMAT_SD = 4114, MSG_GET_FILE = 1027;
	private static final int RVAL_NO_FILE = -26, RVAL_BAD_TOKEN = -4, RVAL_UNKNOWN = -9;

	private final String address, model, firmware, serial;
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private File root;
	private ServerSocket http;
	private ServerSocket session;
	private DatagramSocket announcer;
	private volatile boolean running;
	private int token;
	private String stream = "N";
	private int streams;
	private static final Map<String, StandInCamera> bySerial = new java.util.concurrent.ConcurrentHashMap<String, StandInCamera>();

	/** The camera of the settings, on 127.0.0.1: model X1, firmware 3010, serial SERIAL. */
	public StandInCamera() {
		this("127.0.0.1", MODEL, FIRMWARE);
	}

	public StandInCamera(String address, String model, String firmware) {
		this(address, model, firmware, String.format(Locale.US, "%s-STANDIN-%04d", model, Integer.parseInt(address.substring(address.lastIndexOf('.') + 1))));
	}

	public StandInCamera(String address, String model, String firmware, String serial) {
		this.address = address;
		this.model = model;
		this.firmware = firmware;
		this.serial = serial;
	}

	/** The HTTP address ("address:port") of the running camera with this serial, or null. */
	public static String host(String serial) {
		StandInCamera camera = bySerial.get(serial);
		return camera == null ? null : camera.address + ":" + camera.http.getLocalPort();
	}

	public String serial() {
		return serial;
	}

	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		root = Files.createTempDirectory("standin-camera").toFile();
		seedMedia();
		resetSettings();
		String host = System.getProperty("welvirix.camera.host", "");
		http = listen(host.startsWith("127.0.0.1:") ? Integer.parseInt(host.substring(10)) : 0);
		session = listen(Integer.getInteger("welvirix.camera.session.port", 0));
		announcer = new DatagramSocket(0, InetAddress.getByName(address));
		int announcePort = Integer.getInteger("welvirix.camera.announce.port", 0);
		if (announcePort == 0) {
			DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
			announcePort = probe.getLocalPort();
			probe.close();
		}
		if (address.equals("127.0.0.1")) {
			System.setProperty("welvirix.camera.host", "127.0.0.1:" + http.getLocalPort());
			System.setProperty("welvirix.camera.session.port", "" + session.getLocalPort());
			System.setProperty("welvirix.camera.announce.port", "" + announcePort);
		}
		running = true;
		bySerial.putIfAbsent(serial, this);
		accept(http, true);
		accept(session, false);
		final int port = announcePort;
		thread(new Runnable() {
			public void run() {
				announce(port);
			}
		});
	}

	public synchronized void stop() {
		running = false;
		bySerial.remove(serial, this);
		announcer.close();
		for (ServerSocket server : new ServerSocket[] { http, session }) {
			try {
				server.close();
			} catch (IOException e) {
				// closed already
			}
		}
		delete(root);
	}

	private ServerSocket listen(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		return server;
	}

	private static void thread(Runnable body) {
		Thread thread = new Thread(body, "StandInCamera");
		thread.setDaemon(true);
		thread.start();
	}

	private void accept(final ServerSocket server, final boolean isHttp) {
		thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket socket = server.accept();
						thread(new Runnable() {
							public void run() {
								try {
									if (isHttp) {
										serveHttp(socket);
									} else {
										serveSession(socket);
									}
								} catch (Exception e) {
									// the app hung up
								} finally {
									try {
										socket.close();
									} catch (IOException e) {
										// closed already
									}
								}
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private void announce(int port) {
		while (running) {
			try {
				byte[] data;
				synchronized (this) {
					data = new JSONObject().put("serial", serial).put("stream_id", stream).put("user_id", "")
							.put("device_no", serial).toString().getBytes(StandardCharsets.UTF_8);
				}
				announcer.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
				Thread.sleep(1000);
			} catch (Exception e) {
				return;
			}
		}
	}

	// ---- state ----

	private synchronized void resetSettings() {
		settings.clear();
		String[] defaults = { "ap_ssid", model + "-STANDIN", "ap_password", "12345678", "wifi_mode", "0",
				"wifi_frequency", "0", "video_resolution", "1", "video_res", "1", "video_framerate", "1",
				"video_bitrate", "8000000", "photo_size", "0", "photo_res", "0", "capture_mode", "0", "rec_status", "0",
				"fov", "0", "iso", "0", "eis", "0", "stamp", "0", "thm", "1", "language", "0", "voice_control", "0",
				"speaker_volume", "2", "mic_sensitivity", "2", "led_indicator", "1", "led", "1", "camera_off", "0", "dzoom", "0",
				"exposure", "0", "filter", "0", "dzoom_step", "0", "ntc", "0", "stream_resolution", "0", "stream_bitrate", "0", "mtime", "0", "ssidlist", "{}",
				"uid", "0", "token", "", "server_url", "", "last_errno", "0" };
		for (int i = 0; i < defaults.length; i += 2) {
			settings.put(defaults[i], defaults[i + 1]);
		}
	}

	private synchronized void set(String key, String value) {
		if (key.equals("led") || key.equals("led_indicator")) {
			settings.put("led", value);
			key = "led_indicator";
		}
		settings.put(key, value);
	}

	private synchronized Map<String, String> settings() {
		return new LinkedHashMap<String, String>(settings);
	}

	private void seedMedia() throws IOException {
		new File(root, "DCIM/100MEDIA").mkdirs();
		new File(root, "EVENT").mkdirs();
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, new Color(40, 120, 200).getRGB());
			}
		}
		ImageIO.write(image, "jpg", new File(root, "DCIM/100MEDIA/PHOT0001.JPG"));
		writeFile(new File(root, "DCIM/100MEDIA/VIDE0002.MP4"), new byte[48 * 1024]);
		writeFile(new File(root, "EVENT/EVNT0003.MP4"), new byte[16 * 1024]);
	}

	private synchronized void format() {
		delete(new File(root, "DCIM"));
		delete(new File(root, "EVENT"));
		new File(root, "DCIM/100MEDIA").mkdirs();
		new File(root, "EVENT").mkdirs();
	}

	/** A camera path: under /tmp/SD0, or else relative to its DCIM folder. */
	private File resolve(String path) {
		if (path.startsWith("/tmp/SD0")) {
			path = path.substring("/tmp/SD0".length());
		} else if (!path.startsWith("/")) {
			path = "/DCIM/" + path;
		}
		File file = new File(root, path);
		try {
			return file.getCanonicalPath().startsWith(root.getCanonicalPath()) ? file : root;
		} catch (IOException e) {
			return root;
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static void writeFile(File file, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private static List<File> list(File dir) {
		List<File> files = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				files.add(child);
			}
		}
		Collections.sort(files);
		return files;
	}

	private static String date(String pattern, File file) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(file.lastModified()));
	}

	// ---- HTTP ----

	private void serveHttp(Socket socket) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		String request = readLine(in);
		if (request == null) {
			return;
		}
		int length = 0;
		String header;
		while ((header = readLine(in)) != null && header.length() > 0) {
			if (header.toLowerCase(Locale.US).startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] body = readBytes(in, length);
		// the target may hold raw spaces, braces or quotes: it runs from the first space to the last
		String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
		int mark = target.indexOf('?');
		String path = URLDecoder.decode(mark < 0 ? target : target.substring(0, mark), "UTF-8");
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (mark >= 0) {
			for (String pair : target.substring(mark + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}
		String type = "text/html";
		byte[] reply;
		if (path.startsWith(CGI)) {
			String xml = cgi(path.substring(CGI.length()), query, body);
			type = "text/xml";
			reply = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/api/")) {
			String text = api(path.substring(5), query);
			type = "application/json";
			reply = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/mediaTable")) {
			type = "application/json";
			reply = mediaTable().getBytes(StandardCharsets.UTF_8);
		} else {
			File file = resolve(path);
			if (file.isDirectory()) {
				reply = htmlListing(file).getBytes(StandardCharsets.UTF_8);
			} else {
				type = "application/octet-stream";
				reply = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			}
		}
		OutputStream out = socket.getOutputStream();
		String status = reply == null ? "404 Not Found" : "200 OK";
		if (reply == null) {
			reply = new byte[0];
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(reply);
		out.flush();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return b == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readBytes(InputStream in, long length) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (data.size() < length) {
			int len = in.read(buffer, 0, (int) Math.min(buffer.length, length - data.size()));
			if (len == -1) {
				throw new IOException("short body");
			}
			data.write(buffer, 0, len);
		}
		return data.toByteArray();
	}

	/** The /DCIM/ pages: one table row a folder or file, as HtmlFileListLoader reads them. */
	private String htmlListing(File dir) {
		StringBuilder page = new StringBuilder("<html><body><table>\n");
		for (File file : list(dir)) {
			String name = file.getName() + (file.isDirectory() ? "/" : "");
			page.append("<tr><td><a class=\"link\" href=\"").append(name).append("\">").append(file.getName())
					.append("</a></td><td><span class=\"date\">").append(date("dd-MMM-yyyy HH:mm", file))
					.append("</span></td><td><span class=\"size\">")
					.append(String.format(Locale.US, "%.1f", file.length() / 1024f))
					.append("</span><span class=\"unit\">K</span></td></tr>\n");
		}
		return page.append("</table></body></html>\n").toString();
	}

	/** Each video's resolution and frame rate codes, "&lt;res&gt;,&lt;fps&gt;", by its name (the camera's current ones). */
	private String mediaTable() {
		JSONObject table = new JSONObject();
		Map<String, String> all = settings();
		try {
			for (File folder : list(new File(root, "DCIM"))) {
				for (File file : list(folder)) {
					if (file.getName().matches("(?i).*\\.(mp4|mov)")) {
						table.put(file.getName(), all.get("video_res") + "," + all.get("video_framerate"));
					}
				}
			}
		} catch (JSONException e) {
			// names are strings
		}
		return table.toString();
	}

	// ---- BossController's commands ----

	private String cgi(String command, Map<String, String> query, byte[] body) {
		boolean ok = true;
		if (command.startsWith("get_")) {
			return get(command);
		} else if (command.equals("fwupload")) {
			ok = storeUpload(body);
		} else if (command.equals("delete_file")) {
			File file = query.containsKey("path") ? resolve(query.get("path")) : find(query.get("name"));
			ok = file != null && file.isFile() && file.delete();
		} else if (command.equals("delete_files")) {
			for (String path : query.get("paths").split(",")) {
				ok &= resolve(path).isFile() && resolve(path).delete();
			}
		} else if (command.equals("format_sd_card")) {
			// Formatting here removes only the DCIM and EVENT trees and recreates them empty, so
			// files at the card's top, such as a firmware upload, survive. A real card format
			// erases everything.
			format();
		} else if (command.equals("restore_default_settings")) {
			resetSettings();
		} else if (command.equals("record")) {
			int action = Integer.parseInt(query.get("action"));
			if (action < 2) {
				set("rec_status", "" + action);
			}
		} else if (command.equals("set_camera_setting") && query.containsKey("json")) {
			try {
				JSONObject json = new JSONObject(query.get("json"));
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					set(key, json.getString(key));
				}
			} catch (JSONException e) {
				ok = false;
			}
		} else if (command.equals("clear_last_register_errno")) {
			set("last_errno", "0");
		} else if (command.equals("set_camera_setting")) {
			set(query.get("key"), query.get("value"));
		} else if (command.equals("set_stream_mode")) {
			set("stream_mode", query.get("stream_mode"));
			synchronized (this) {
				stream = "0".equals(query.get("stream_mode")) ? "N" : serial + "-" + ++streams;
			}
		} else if (command.equals("set_self_register_info")) {
			// the app sends the account's uid as state, its secret as key_z and the cloud's address as model
			set("uid", query.get("state"));
			set("token", query.get("key_z"));
			set("server_url", query.get("model"));
		} else if (command.matches("(set|enable|switch|clear|reset|start)_.*|reboot")) {
			for (Map.Entry<String, String> param : query.entrySet()) {
				set(param.getKey(), param.getValue());
			}
		} else {
			return null;
		}
		return "<Response><Status>" + (ok ? 1 : 0) + "</Status></Response>";
	}

	private String get(String command) {
		Map<String, String> all = settings();
		all.putAll(deviceInfo());
		Map<String, String> wifi = new LinkedHashMap<String, String>();
		wifi.put("wifi_ssid", all.get("ap_ssid"));
		if (command.equals("get_camera_info")) {
			Map<String, String> info = deviceInfo();
			info.put("name", all.get("ap_ssid"));
			return "<Response>" + xml("devInfo", info) + "</Response>";
		} else if (command.startsWith("get_camera_status")) {
			return "<Response>" + xml("CameraStatus", all).replace("</CameraStatus>", xml("wifi_info", wifi) + "</CameraStatus>")
					+ xml("wifi_info", wifi) + "</Response>";
		} else if (command.startsWith("get_record_status")) {
			return "<Response>" + xml("RecordStatus", all) + "</Response>";
		} else if (command.equals("get_latest_media")) {
			File latest = null;
			for (File folder : list(new File(root, "DCIM"))) {
				for (File file : list(folder)) {
					if (latest == null || file.lastModified() >= latest.lastModified()) {
						latest = file;
					}
				}
			}
			return "<Response><files>" + (latest == null ? "" : "<File><path>/DCIM/" + latest.getParentFile().getName() + "/"
					+ latest.getName() + "</path></File>") + "</files></Response>";
		} else if (command.equals("get_wifi_router_list")) {
			return xml("Response", pick(all, "mtime", "mtime", "ssidlist", "ssidlist"));
		} else if (command.equals("get_self_register_info")) {
			return "<Response>" + xml("SelfRegInfo", pick(all, "mtime", "mtime", "ssidlist", "ssidlist", "uid", "uid",
					"utoken", "token", "server_url", "server_url", "last_errno", "last_errno")) + "</Response>";
		} else if (command.equals("get_register_info")) {
			Map<String, String> reg = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> field : all.entrySet()) {
				if (field.getKey().startsWith("reg_")) {
					reg.put(field.getKey().substring(4), field.getValue());
				}
			}
			return "<Response>" + xml("RegInfo", reg) + "</Response>";
		} else if (command.equals("get_update_status")) {
			return "<Response>{\"fs_update_time\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\",\"rec_status\":" + all.get("rec_status")
					+ "}</Response>";
		}
		return "<Response>" + xml("Setting", all) + "</Response>";
	}

	/** The fields named by the pairs (name in the reply, key of the value). */
	private static Map<String, String> pick(Map<String, String> all, String... pairs) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			fields.put(pairs[i], all.get(pairs[i + 1]));
		}
		return fields;
	}

	private Map<String, String> deviceInfo() {
		Map<String, String> info = new LinkedHashMap<String, String>();
		long free = root.getUsableSpace() / 1024 / 1024;
		info.put("model_name", model);
		info.put("serial_number", serial);
		info.put("version", firmware);
		info.put("fw_ver", firmware);
		// The battery level is fixed at 80 and the capacity at 32768M, whereas a real camera
		// reports its own figures. Only the free space follows the host disk, converted to MB and
		// capped at 30000: with 50000 MB usable, available reads 30000M and sd_free reads 30000.
		info.put("battery", "80");
		info.put("capacity", "32768M");
		info.put("available", Math.min(free, 30000) + "M");
		info.put("sd_free", "" + Math.min(free, 30000));
		return info;
	}

	private static String xml(String element, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<" + element + ">");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String value = field.getValue() == null ? "" : field.getValue().replace("&", "&amp;").replace("<", "&lt;");
			xml.append('<').append(field.getKey()).append('>').append(value).append("</").append(field.getKey()).append('>');
		}
		return xml.append("</").append(element).append('>').toString();
	}

	private File find(String name) {
		for (File folder : list(new File(root, "DCIM"))) {
			File file = new File(folder, name == null ? "" : name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** Keeps the file of a multipart upload, under its file name, at the card's top. */
	private boolean storeUpload(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("filename=\"");
		int start = text.indexOf("\r\n\r\n");
		if (name < 0 || start < 0) {
			return false;
		}
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int end = text.indexOf("\r\n" + boundary, start);
		String fileName = new File(text.substring(name + 10, text.indexOf('"', name + 10))).getName();
		try {
			byte[] data = new byte[(end < 0 ? body.length : end) - start - 4];
			System.arraycopy(body, start + 4, data, 0, data.length);
			writeFile(new File(root, fileName), data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// ---- LocalController's calls ----

	private String api(String call, Map<String, String> query) {
		StringBuilder list = new StringBuilder();
		try {
			if (call.equals("folders")) {
				for (File folder : list(new File(root, "DCIM"))) {
					list.append(new JSONObject().put("Path", folder.getName())).append(',');
				}
				return list.toString();
			} else if (call.equals("files")) {
				for (File file : list(new File(new File(root, "DCIM"), query.get("folder")))) {
					list.append(new JSONObject().put("Path", file.getName()).put("Size", "" + file.length())
							.put("CreateTime", date("MMM dd HH:mm:ss yyyy", file))).append(',');
				}
				return list.toString();
			} else if (call.equals("status") || call.equals("setting")) {
				return status(call.equals("status")).toString();
			}
		} catch (JSONException e) {
			return null;
		}
		boolean ok = true;
		if (call.equals("set")) {
			set(query.get("key"), query.get("value"));
		} else if (call.equals("time") || call.equals("cloud") || call.equals("record")) {
			for (Map.Entry<String, String> param : query.entrySet()) {
				set(param.getKey(), param.getValue());
			}
		} else if (call.equals("delete")) {
			ok = resolve(query.get("path")).isFile() && resolve(query.get("path")).delete();
		} else if (call.equals("format")) {
			format();
		} else if (call.equals("reset")) {
			resetSettings();
		} else if (!call.equals("shutdown")) {
			return null;
		}
		return "{\"code\":" + (ok ? 0 : -1) + "}";
	}

	/**
	 * The settings as one JSON object; with the status, as LocalController's status reply nests
	 * them, whose stream part also names the stream that the camera runs (stream_id, "N" for none).
	 */
	private synchronized JSONObject status(boolean nested) throws JSONException {
		JSONObject setting = new JSONObject();
		JSONObject video = new JSONObject();
		JSONObject stream = new JSONObject();
		for (Map.Entry<String, String> field : settings().entrySet()) {
			setting.put(field.getKey(), field.getValue());
			if (field.getKey().startsWith("video_")) {
				video.put(field.getKey(), field.getValue());
			} else if (field.getKey().startsWith("stream_")) {
				stream.put(field.getKey(), field.getValue());
			}
		}
		if (!nested) {
			return setting;
		}
		JSONObject status = new JSONObject(setting.toString());
		for (Map.Entry<String, String> field : deviceInfo().entrySet()) {
			status.put(field.getKey(), field.getValue());
		}
		return new JSONObject().put("serial_num", serial).put("model_name", model).put("device_id", serial)
				.put("status", status).put("setting", setting).put("video", video).put("stream", stream.put("stream_id", this.stream));
	}

	// ---- RemoteCam's session ----

	private void serveSession(Socket socket) throws IOException, JSONException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		String line;
		while ((line = readLine(in)) != null) {
			JSONObject msg = new JSONObject(line);
			int id = msg.optInt("msg_id");
			JSONObject reply = new JSONObject().put("msg_id", id).put("rval", 0);
			synchronized (this) {
				if (id == MSG_START_SESSION) {
					token++;
					reply.put("param", token);
				} else if (msg.optInt("token") != token) {
					reply.put("rval", RVAL_BAD_TOKEN);
					id = 0;
				}
			}
			String param = msg.optString("param");
			switch (id) {
			case 0:
			case MSG_START_SESSION:
				break;
			case MSG_STOP_SESSION:
				send(out, reply);
				return;
			case MSG_DEVICE_INFO:
			case MSG_DEVICE_STATUS:
				reply.put("param", new JSONObject(deviceInfo()).put("ap_ssid", settings().get("ap_ssid")));
				break;
			case MSG_ALL_SETTINGS:
				reply.put("param", status(false));
				break;
			case MSG_SET_SETTING:
				set(msg.getString("type"), param);
				break;
			case MSG_RESET_SETTINGS:
				resetSettings();
				break;
			case MSG_FORMAT_SD:
				format();
				break;
			case MSG_DELETE_FILE:
				reply.put("rval", resolve(param).isFile() && resolve(param).delete() ? 0 : RVAL_NO_FILE);
				break;
			case MSG_LIST_DIR: {
				File dir = resolve(param);
				JSONArray listing = new JSONArray();
				for (File file : list(dir)) {
					listing.put(new JSONObject().put(file.getName() + (file.isDirectory() ? "/" : ""),
							file.length() / 1024 + " kb|" + date("yyyy-MM-dd HH:mm:ss", file)));
				}
				reply.put("param", param).put("listing", listing).put("rval", dir.isDirectory() ? 0 : RVAL_NO_FILE);
				break;
			}
			case MSG_GET_FILE:
				reply.put("param", param).put("size", resolve(param).length());
				reply.put("rval", resolve(param).exists() ? 0 : RVAL_NO_FILE);
				break;
			case MSG_BURN_FW:
				reply.put("rval", resolve(param).isFile() ? 0 : RVAL_NO_FILE);
				break;
			case MSG_PUT_FILE:
				putFile(in, out, resolve(param), msg.optLong("size"), reply);
				continue;
			default:
				reply.put("rval", RVAL_UNKNOWN);
			}
			send(out, reply);
		}
	}

	private void putFile(InputStream in, OutputStream out, File file, long size, JSONObject reply) throws IOException, JSONException {
		try {
			writeFile(file, readBytes(in, size));
		} catch (IOException e) {
			send(out, reply.put("rval", -1));
			send(out, new JSONObject().put("msg_id", MSG_NOTIFICATION).put("type", "put_file_fail"));
			throw e;
		}
		send(out, reply);
		send(out, new JSONObject().put("msg_id", MSG_NOTIFICATION).put("type", "put_file_complete"));
		if (file.getName().toLowerCase(Locale.US).endsWith(".zip")) {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File target = new File(file.getParentFile(), new File(entry.getName()).getName());
				if (!entry.isDirectory()) {
					Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			zip.close();
			send(out, new JSONObject().put("msg_id", MSG_NOTIFICATION).put("type", "unzip_file_complete"));
		}
	}

	private static synchronized void send(OutputStream out, JSONObject message) throws IOException {
		out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
