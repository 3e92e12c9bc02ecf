package com.welvirix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's REST server, whose addresses com.welvirix.util.Urls names (accounts and
 * their codes, membership, devices and their rooms, companies or groups, push registration ids,
 * head images), and for the legacy software list behind the getSoft addresses (Urls and
 * WelvirixApp). The real server can't be had. This one is a plain JDK HTTP server on 127.0.0.1
 * that keeps all in memory: users and the tokens their logins get, the verification codes it
 * "sends" (no SMS or mail leaves it: issuedCode tells a test the code), the camera serials that
 * exist (addCamera) and may each activate one membership, devices with their rooms, companies
 * with their users, push ids and uploaded images (served under /files/); the firmware zips that
 * publishFirmware puts on the software list come from a file host of their own on 127.0.0.1.
 * Replies are {"code":…,"msg":…,"data":…}; the app tells success by msg, so msg carries the
 * server's own texts ("操作成功" = done). The calls under v1/ need "Authorization: Bearer token".
 * RoomServer, the websocket room server, shares this state (same JVM).
 * start() points welvirix.rest.server, welvirix.webview.server, welvirix.legacy.host and
 * welvirix.vendor.host at it; the app reads them once, so a later start takes the same port again.
 */
public final class RestServer {
	static final String OK = "操作成功";

	static final class User {
		String userId, account, password, name, phone = "", email = "", avatarUrl = "", validityDate = "";
	}

	static final class Device {
		String deviceId, deviceNo, deviceName, deviceType, userId, companyId, roomId, roomNumber, secret;
	}

	static final class Company {
		String companyId, invitationCode;
	}

	/** A user's place in a company: applied (bound false) or bound; one per user. */
	static final class Member {
		String companyUserId, companyId, userId;
		boolean bound, admin;
	}

	private static HttpServer server;
	private static String root;
	/**
	 * The host of the firmware files, a file server as firmware hosts are: the whole file or the
	 * byte range asked for, with Content-Length spelled so (the JDK server writes "Content-length",
	 * and Aria, which downloads the firmware, looks the header up by that exact name).
	 */
	private static MockWebServer firmware;
	private static final Random random = new Random();
	private static int ids;
	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Set<String> cameras = new HashSet<String>();
	private static final Set<String> usedSerials = new HashSet<String>();
	private static final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private static final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	private static final Map<String, Member> members = new LinkedHashMap<String, Member>();
	private static final Map<String, String> registrations = new HashMap<String, String>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final List<JSONObject> software = new ArrayList<JSONObject>();

	/** Starts it (state empty) and returns the REST base, the value of welvirix.rest.server. */
	public static synchronized String start() throws IOException {
		stop();
		Matcher old = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/api/")
				.matcher(System.getProperty("welvirix.rest.server", ""));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				old.matches() ? Integer.parseInt(old.group(1)) : 0), 0);
		server.createContext("/", RestServer::handle);
		server.start();
		firmware = new MockWebServer();
		firmware.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return firmwareFile(request);
			}
		});
		firmware.start(InetAddress.getLoopbackAddress(), 0);
		String host = "127.0.0.1:" + server.getAddress().getPort();
		root = "http://" + host + "/";
		System.setProperty("welvirix.rest.server", root + "api/");
		System.setProperty("welvirix.webview.server", root);
		System.setProperty("welvirix.legacy.host", host);
		System.setProperty("welvirix.vendor.host", host);
		return root + "api/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			try {
				firmware.shutdown();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		for (Map<?, ?> map : new Map<?, ?>[] { users, tokens, codes, devices, companies, members, registrations, files })
			map.clear();
		cameras.clear();
		usedSerials.clear();
		software.clear();
	}

	/** A camera that exists: its serial may activate one membership and be registered as a device. */
	public static synchronized void addCamera(String serial) {
		cameras.add(serial);
	}

	/** An account made as registration would make it (phone if it is all digits, else email); returns its userId. */
	public static synchronized String addUser(String account, String password) {
		User u = new User();
		u.userId = id("u");
		u.account = u.name = account;
		u.password = password;
		if (account.matches("\\d+"))
			u.phone = account;
		else
			u.email = account;
		users.put(u.userId, u);
		return u.userId;
	}

	/** Puts a camera model's firmware on the software list; the firmware host serves the zip. */
	public static synchronized void publishFirmware(String model, String version, byte[] zip) throws JSONException {
		String name = id("fw") + ".zip";
		files.put(name, zip);
		software.add(new JSONObject().put("modal_name", model).put("category", "firmware").put("version", version)
				.put("url", "http://127.0.0.1:" + firmware.getPort() + "/" + name).put("filename", name)
				.put("filesize", zip.length));
	}

	/** A published firmware zip, or the part of it that the Range header asks for. */
	private static MockResponse firmwareFile(RecordedRequest request) {
		byte[] zip;
		synchronized (RestServer.class) {
			zip = files.get(request.getPath().substring(1));
		}
		if (zip == null)
			return new MockResponse().setResponseCode(404);
		MockResponse reply = new MockResponse().setHeader("Content-Type", "application/zip");
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(request.getHeader("Range")));
		if (range.matches() && Integer.parseInt(range.group(1)) < zip.length) {
			int from = Integer.parseInt(range.group(1));
			int to = range.group(2).isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(range.group(2)), zip.length - 1);
			reply.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
			zip = Arrays.copyOfRange(zip, from, to + 1);
		}
		return reply.setBody(new Buffer().write(zip));
	}

	/** The last code sent to this phone number or mail address and not used yet, or null. */
	public static synchronized String issuedCode(String address) {
		return codes.get(address);
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (RestServer.class) {
				if (path.startsWith("/files/")) {
					reply = files.get(path.substring(7));
					type = "image/" + (path.endsWith(".png") ? "png" : "jpeg");
					if (reply == null) {
						reply = new byte[0];
						status = 404;
					}
				} else {
					reply = route(ex, path, query(ex.getRequestURI().getRawQuery()), body).toString()
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			reply = ("{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + ",\"data\":\"\"}")
					.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static JSONObject route(HttpExchange ex, String path, Map<String, String> q, byte[] raw)
			throws JSONException {
		String text = new String(raw, StandardCharsets.UTF_8).trim();
		JSONObject b = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		if (path.equals("/api"))
			return software(q);
		String p = path.startsWith("/api/") ? path.substring(5) : path;
		switch (p) {
		case "public/v1/getSMSVerificationCode":
			return sendCode(q.get("phone"));
		case "public/v1/getMailVerificationCode":
			return sendCode(q.get("email"));
		case "public/v1/userInfo/registerUser":
			return register(b);
		case "public/v1/login":
			return login(q.get("username"), q.get("password"));
		case "public/v1/retrievePassword":
			return retrievePassword(b);
		case "public/v1/memberDrift/activateMember":
			return activate(q.get("userId"), q.get("driftNo"));
		case "public/v1/jiguang/unbindRegistrationId":
			registrations.remove(b.optString("registrationId"));
			return ok("");
		}
		if (!p.startsWith("v1/"))
			return result(404, "接口不存在", "");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
		User u = userOf(token);
		if (u == null)
			return result(401, "认证失败，无法访问系统资源", "");
		Member m = members.get(u.userId);
		switch (p) {
		case "v1/getLoginUserInfo":
			return ok(userJson(u, token));
		case "v1/userInfo/save":
			return save(u, b);
		case "v1/userInfo/logOff":
			deleteUser(u);
			return ok("");
		case "v1/file/uploadFileByBase64":
			return upload(form(ex.getRequestHeaders().getFirst("Content-Type"), raw).get("file"));
		case "v1/device/getRTMPInfo":
			return registerDevice(u, m, b);
		case "v1/device/getConnectionInfo":
			return connectionInfo(u, q.get("deviceId"));
		case "v1/device/getMyPageList":
			return page(q, devicesWhere(u.userId, null));
		case "v1/device/getCompanyPageList":
			return page(q, m != null && m.bound ? devicesWhere(null, m.companyId) : new ArrayList<JSONObject>());
		case "v1/device/deleteDevice":
			return deleteDevice(u, b.optString("deviceId"));
		case "v1/company/getCompanyUserStatus":
			return m == null ? ok("") : ok(new JSONObject().put("status", m.bound ? "BIND" : "APPLY")
					.put("companyId", m.companyId).put("companyName", companyName(m.companyId))
					.put("companyUserId", m.companyUserId));
		case "v1/company/bindAccount":
			return joinCompany(u, m, q.get("code"));
		case "v1/company/unboundAccount":
			if (m == null)
				return result(500, "未加入公司", "");
			leaveCompany(m);
			return ok("");
		case "v1/company/getCompanyUserPageList":
			return page(q, m != null && m.bound ? companyUsers(m.companyId) : new ArrayList<JSONObject>());
		case "v1/company/bindMemberUser":
			return approve(m, b);
		case "v1/company/deleteCompanyUser":
			return removeCompanyUser(u, m, b);
		case "v1/company/getInfoById":
			Company c = companies.get(q.get("companyId"));
			return c != null && m != null && m.companyId.equals(c.companyId) ? ok(groupJson(c))
					: result(500, "无权限", "");
		case "v1/jiguang/bindRegistrationId":
			registrations.put(b.optString("registrationId"), u.userId);
			return ok("");
		case "v1/jiguang/unbindRegistrationId":
			registrations.remove(b.optString("registrationId"));
			return ok("");
		}
		return result(404, "接口不存在", "");
	}

	/** The legacy software list (mod=software&do=getSoft): what publishFirmware put on it. */
	private static JSONObject software(Map<String, String> q) throws JSONException {
		if (!"software".equals(q.get("mod")) || !"getSoft".equals(q.get("do")))
			return new JSONObject().put("status", "0").put("msg", "unknown call");
		return new JSONObject().put("status", "1").put("data", new JSONObject().put("list", new JSONArray(software)));
	}

	private static JSONObject sendCode(String address) throws JSONException {
		if (address == null || address.isEmpty())
			return result(500, "参数错误", "");
		codes.put(address, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
		return ok("");
	}

	/** True once for the code last sent to the address. */
	private static boolean useCode(String address, String code) {
		if (address.isEmpty() || code == null || !code.equals(codes.get(address)))
			return false;
		codes.remove(address);
		return true;
	}

	/** Body {"phone"|"email", "code", "password", "name" (optional)}. */
	private static JSONObject register(JSONObject b) throws JSONException {
		String account = b.optString("phone").isEmpty() ? b.optString("email") : b.optString("phone");
		if (account.isEmpty() || b.optString("password").isEmpty())
			return result(500, "参数错误", "");
		if (!useCode(account, b.optString("code")))
			return result(500, "无效验证码", "");
		if (findUser(account) != null)
			return result(500, "账号已存在", "");
		User u = users.get(addUser(account, b.optString("password")));
		if (!b.optString("name").isEmpty())
			u.name = b.optString("name");
		return ok("");
	}

	private static JSONObject login(String username, String password) throws JSONException {
		User u = findUser(username);
		if (u == null || !u.password.equals(password))
			return result(500, "用户名或密码错误", "");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.userId);
		return ok(userJson(u, token));
	}

	/** Body {"phone"|"email", "code", "password"}. */
	private static JSONObject retrievePassword(JSONObject b) throws JSONException {
		String account = b.optString("phone").isEmpty() ? b.optString("email") : b.optString("phone");
		if (!useCode(account, b.optString("code")))
			return result(500, "无效验证码", "");
		User u = findUser(account);
		if (u == null || b.optString("password").isEmpty())
			return result(500, "账号不存在", "");
		u.password = b.optString("password");
		return ok("");
	}

	/** A serial activates one membership: the user gets a company (group) of their own, as its admin. */
	private static JSONObject activate(String userId, String serial) throws JSONException {
		User u = users.get(userId);
		if (u == null)
			return result(500, "用户不存在", "");
		if (!cameras.contains(serial))
			return result(500, "激活码无效", "");
		if (!usedSerials.add(serial))
			return result(500, "激活码已使用", "");
		Calendar until = Calendar.getInstance();
		until.add(Calendar.YEAR, 1);
		u.validityDate = String.format(Locale.ROOT, "%tF", until);
		Member m = members.get(userId);
		if (m == null || !m.bound) {
			Company c = new Company();
			c.companyId = id("c");
			do {
				c.invitationCode = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase(Locale.ROOT);
			} while (companyByCode(c.invitationCode) != null);
			companies.put(c.companyId, c);
			m = addMember(userId, c.companyId);
			m.bound = m.admin = true;
		}
		return ok("");
	}

	/** Body {"name", "avatar", "account", "password"}: the fields that are not empty change. */
	private static JSONObject save(User u, JSONObject b) throws JSONException {
		String account = b.optString("account");
		if (!account.isEmpty() && !account.equals(u.account)) {
			if (findUser(account) != null)
				return result(500, "账号已存在", "");
			u.account = account;
		}
		if (!b.optString("name").isEmpty())
			u.name = b.optString("name");
		if (!b.optString("avatar").isEmpty())
			u.avatarUrl = b.optString("avatar");
		if (!b.optString("password").isEmpty())
			u.password = b.optString("password");
		return ok("");
	}

	/** Form field "file" holds the image in base64, or as a data URI; the reply's data.filePath is where it is served. */
	private static JSONObject upload(String base64) throws JSONException {
		byte[] image;
		try {
			image = Base64.getDecoder().decode((base64 == null ? "" : base64).replaceAll("^data:[^,]*,|\\s", ""));
		} catch (RuntimeException e) {
			image = new byte[0];
		}
		if (image.length == 0)
			return result(500, "上传失败", "");
		String name = id("f") + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
		files.put(name, image);
		return result(200, "上传成功", new JSONObject().put("filePath", root + "files/" + name).put("fileName", name));
	}

	/** Body {"deviceName", "deviceNo", "deviceType", …}: a member registers a camera that exists. */
	private static JSONObject registerDevice(User u, Member m, JSONObject b) throws JSONException {
		if (m == null || !m.bound)
			return result(500, "请先激活会员", "");
		String serial = b.optString("deviceNo");
		if (!cameras.contains(serial))
			return result(500, "设备不存在", "");
		Device d = null;
		for (Device each : devices.values())
			if (each.deviceNo.equals(serial))
				d = each;
		if (d != null && !d.userId.equals(u.userId))
			return result(500, "设备已被绑定", "");
		if (d == null) {
			d = new Device();
			d.deviceId = id("d");
			d.deviceNo = serial;
			d.userId = u.userId;
			d.roomId = id("r");
			d.roomNumber = String.valueOf(100000 + random.nextInt(900000));
			d.secret = UUID.randomUUID().toString().replace("-", "");
			devices.put(d.deviceId, d);
		}
		d.companyId = m.companyId;
		d.deviceName = b.optString("deviceName");
		d.deviceType = b.optString("deviceType");
		return ok(new JSONObject().put("device", deviceJson(d)));
	}

	/** data.connectionUrl = "roomId|the room address the camera joins as webcam_control". */
	private static JSONObject connectionInfo(User u, String deviceId) throws JSONException {
		Device d = devices.get(deviceId);
		if (d == null || !d.userId.equals(u.userId))
			return result(500, "设备不存在", "");
		String url = System.getProperty("welvirix.wss", "") + "ws/v1/manyRoom/" + d.roomId + "/drift/webcam_control/"
				+ d.secret + "/zh-CN";
		return ok(new JSONObject().put("deviceId", d.deviceId).put("connectionUrl", d.roomId + "|" + url));
	}

	private static JSONObject deleteDevice(User u, String deviceId) throws JSONException {
		Device d = devices.get(deviceId);
		if (d == null || !d.userId.equals(u.userId))
			return result(500, "设备不存在", "");
		devices.remove(deviceId);
		RoomServer.closeRoom(d.roomId);
		return ok("");
	}

	private static JSONObject joinCompany(User u, Member m, String code) throws JSONException {
		Company c = companyByCode(code);
		if (c == null)
			return result(500, "无效邀请码", "");
		if (m != null)
			return result(500, "已加入公司", "");
		addMember(u.userId, c.companyId);
		return result(200, "公司绑定成功", groupJson(c));
	}

	/** Body {"companyId", "userId"}: the company's admin accepts a user who applied. */
	private static JSONObject approve(Member admin, JSONObject b) throws JSONException {
		Member m = members.get(b.optString("userId"));
		if (admin == null || !admin.admin || m == null || !m.companyId.equals(admin.companyId)
				|| !admin.companyId.equals(b.optString("companyId")))
			return result(500, "无权限", "");
		m.bound = true;
		return ok(memberJson(m));
	}

	/** Body {"companyUserId"} or {"companyId", "userId"}: the admin removes a user, or a user withdraws. */
	private static JSONObject removeCompanyUser(User u, Member own, JSONObject b) throws JSONException {
		Member m = null;
		for (Member each : members.values())
			if (each.companyUserId.equals(b.optString("companyUserId"))
					|| each.userId.equals(b.optString("userId")) && each.companyId.equals(b.optString("companyId")))
				m = each;
		boolean allowed = m != null && !m.admin
				&& (m.userId.equals(u.userId) || own != null && own.admin && own.companyId.equals(m.companyId));
		if (!allowed)
			return result(500, "无权限", "");
		members.remove(m.userId);
		return ok("");
	}

	/** A user leaves their company; when the admin leaves, the company is dissolved. */
	private static void leaveCompany(Member m) {
		members.remove(m.userId);
		if (!m.admin)
			return;
		companies.remove(m.companyId);
		members.values().removeIf(each -> each.companyId.equals(m.companyId));
	}

	private static void deleteUser(User u) {
		users.remove(u.userId);
		tokens.values().removeIf(u.userId::equals);
		registrations.values().removeIf(u.userId::equals);
		Member m = members.get(u.userId);
		if (m != null)
			leaveCompany(m);
		for (Iterator<Device> it = devices.values().iterator(); it.hasNext();) {
			Device d = it.next();
			if (d.userId.equals(u.userId)) {
				it.remove();
				RoomServer.closeRoom(d.roomId);
			}
		}
	}

	/**
	 * The room server's gate: who joins room roomId as loginMode with this token, as {id, name}, or
	 * null. The camera (webcam_control) brings its device's secret; everyone else a login token,
	 * and must be a bound member of the company that the room's camera belongs to.
	 */
	static synchronized String[] admit(String roomId, String loginMode, String token) {
		for (Device d : devices.values()) {
			if (!d.roomId.equals(roomId))
				continue;
			if (loginMode.equals("webcam_control"))
				return d.secret.equals(token) ? new String[] { d.deviceId, d.deviceName } : null;
			User u = userOf(token);
			Member m = u == null ? null : members.get(u.userId);
			return m != null && m.bound && m.companyId.equals(d.companyId) ? new String[] { u.userId, u.name } : null;
		}
		return null;
	}

	private static User userOf(String token) {
		String userId = tokens.get(token);
		return userId == null ? null : users.get(userId);
	}

	private static User findUser(String name) {
		for (User u : users.values())
			if (name != null && !name.isEmpty()
					&& (name.equals(u.account) || name.equals(u.phone) || name.equals(u.email)))
				return u;
		return null;
	}

	private static Company companyByCode(String code) {
		for (Company c : companies.values())
			if (c.invitationCode.equals(code))
				return c;
		return null;
	}

	private static Member addMember(String userId, String companyId) {
		Member m = new Member();
		m.companyUserId = id("cu");
		m.companyId = companyId;
		m.userId = userId;
		members.put(userId, m);
		return m;
	}

	private static String companyName(String companyId) {
		return "邀请码" + companies.get(companyId).invitationCode;
	}

	private static JSONObject userJson(User u, String token) throws JSONException {
		Member m = members.get(u.userId);
		boolean bound = m != null && m.bound;
		return new JSONObject().put("userId", u.userId).put("account", u.account).put("name", u.name)
				.put("phone", u.phone).put("email", u.email).put("avatarUrl", u.avatarUrl).put("token", token)
				.put("member", bound).put("validityDate", u.validityDate)
				.put("companyId", m == null ? "" : m.companyId)
				.put("companyName", m == null ? "" : companyName(m.companyId))
				.put("companyUserId", m == null ? "" : m.companyUserId).put("companyAdmin", m != null && m.admin)
				.put("memberCompanyId", bound ? m.companyId : "");
	}

	private static JSONObject deviceJson(Device d) throws JSONException {
		return new JSONObject().put("deviceId", d.deviceId).put("deviceNo", d.deviceNo)
				.put("deviceName", d.deviceName).put("deviceType", d.deviceType).put("userId", d.userId)
				.put("companyId", d.companyId).put("roomId", d.roomId).put("roomNumber", d.roomNumber)
				.put("roomType", "manyRoom");
	}

	private static JSONObject groupJson(Company c) throws JSONException {
		int all = 0, bound = 0;
		String phone = "";
		for (Member m : members.values()) {
			if (!m.companyId.equals(c.companyId))
				continue;
			all++;
			bound += m.bound ? 1 : 0;
			if (m.admin)
				phone = users.get(m.userId).phone;
		}
		return new JSONObject().put("companyId", c.companyId).put("companyName", companyName(c.companyId))
				.put("invitationCode", c.invitationCode).put("userNumber", String.valueOf(all))
				.put("bindUserNumber", String.valueOf(bound)).put("noUserNumber", String.valueOf(all - bound))
				.put("contactNumber", phone).put("details", "");
	}

	private static JSONObject memberJson(Member m) throws JSONException {
		User u = users.get(m.userId);
		return new JSONObject().put("companyUserId", m.companyUserId).put("companyId", m.companyId)
				.put("userId", m.userId).put("userName", u.name).put("phone", u.phone)
				.put("avatarUrl", u.avatarUrl).put("isMember", m.bound ? 1 : 0).put("companyAdmin", m.admin)
				.put("memberCompanyId", m.bound ? m.companyId : "");
	}

	private static List<JSONObject> devicesWhere(String userId, String companyId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Device d : devices.values())
			if (d.userId.equals(userId) || d.companyId.equals(companyId))
				list.add(deviceJson(d));
		return list;
	}

	private static List<JSONObject> companyUsers(String companyId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Member m : members.values())
			if (m.companyId.equals(companyId))
				list.add(memberJson(m));
		return list;
	}

	/** data = {"records": [...], "total", "size", "current", "pages"} for ?page=&limit=. */
	private static JSONObject page(Map<String, String> q, List<JSONObject> all) throws JSONException {
		int page = Math.max(1, number(q.get("page"), 1)), limit = Math.max(1, number(q.get("limit"), 10));
		JSONArray records = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++)
			records.put(all.get(i));
		return ok(new JSONObject().put("records", records).put("total", all.size()).put("size", limit)
				.put("current", page).put("pages", (all.size() + limit - 1) / limit));
	}

	private static int number(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JSONObject ok(Object data) throws JSONException {
		return result(200, OK, data);
	}

	private static JSONObject result(int code, String msg, Object data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data);
	}

	private static String id(String prefix) {
		return prefix + (++ids);
	}

	/** Query parameters; only %XX is decoded, a '+' stays (the app puts passwords in the URL as they are). */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** The text fields of a multipart/form-data body. */
	private static Map<String, String> form(String contentType, byte[] body) {
		Map<String, String> fields = new HashMap<String, String>();
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0)
			return fields;
		String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(part);
			if (head < 0 || !m.find() || m.start() > head)
				continue;
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return fields;
	}
}
