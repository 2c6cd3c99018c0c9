/*
 * Stand-in for the app's HTTP server (the school backend under /index.php/). It is NOT the real
 * server: a small in-memory replacement for local runs and the app's Robolectric tests, built only
 * on the JDK (com.sun.net.httpserver) and Gson. State is loaded from a seed file (default
 * stubs/server/seed.json) at start and kept in memory; every call reads and changes that state.
 * Wire: GET /index.php/<path>?k=v (UTF-8, empty value = absent) or a form POST of the same k=v;
 * uploads are multipart POSTs with a text field "data" = "?token=..&k=v" and a file field
 * "uploadfile". Every answer is HTTP 200 with {"errcode": int, "errdesc": "...", "data": ...}.
 * WeChat payments are not rebuilt.
 */
package com.telvetra.app.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	private static final String EXPIRED = "登录已过期,请重新登录";
	private static final String[] FNAMES = { "思想品德", "学业水平", "身心健康", "艺术培养", "社会实践" };
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] ADDR = { "dizhi_id", "dizhi", "lianxidianhua", "changyong", "lianxiren",
			"province_name", "city_name", "district_name", "province_id", "city_id", "district_id" };
	// 8x8 green PNG served for every seed picture
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPwWR+AFTEMLQkAVKhSwYIojREAAAAASUVORK5CYII=");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final JsonObject db;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private int seq = 50000;
	private HttpServer server;
	private ExecutorService pool;
	// the request being answered (calls are serialized on this)
	private Map<String, String> p;
	private String base;
	private byte[] upload;

	static class Err extends RuntimeException {
		final int code;

		Err(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public StubServer(String seedPath) {
		try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// seed rows may give "days_ago" instead of a fixed create_time, so dates stay recent
		long now = System.currentTimeMillis();
		for (Map.Entry<String, JsonElement> t : db.entrySet())
			if (t.getValue().isJsonArray())
				for (JsonElement e : t.getValue().getAsJsonArray())
					if (e.isJsonObject() && e.getAsJsonObject().has("days_ago")) {
						JsonObject o = e.getAsJsonObject();
						o.addProperty("create_time", fmt(now - (long) (o.get("days_ago").getAsDouble() * 86400000L)));
					}
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = new StubServer("stubs/server/seed.json").start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("StubServer: http://127.0.0.1:" + port + "/index.php/");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.startsWith("/index.php/")) {
			send(ex, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), 404);
			return;
		}
		path = path.substring(11);
		if (path.startsWith("pic/")) {
			String k = path.substring(4);
			int i = k.lastIndexOf('_');
			byte[] b;
			synchronized (this) {
				b = images.get(i < 0 ? k : k.substring(0, i));
			}
			if (b == null)
				b = PNG;
			send(ex, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b, 200);
			return;
		}
		if (path.startsWith("page/")) { // goods / prize introduction pages for the WebView
			String[] a = (path + "/-").split("/");
			JsonObject g;
			synchronized (this) {
				g = "goods".equals(a[1]) ? find("goods", "shangpin_id", a[2]) : find("prizes", "id", a[2]);
			}
			String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + s(g, "goods".equals(a[1]) ? "mingcheng" : "title")
					+ "</h3><p>" + s(g, "desc") + "</p></body></html>";
			send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), g == null ? 404 : 200);
			return;
		}
		while (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		Map<String, String> params = query(ex.getRequestURI().getRawQuery());
		byte[] file = null;
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			String all = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + b))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!m.find())
					continue;
				String v = part.substring(h + 4);
				if (v.endsWith("\r\n"))
					v = v.substring(0, v.length() - 2);
				byte[] bytes = v.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, h).contains("filename="))
					file = bytes;
				else if ("data".equals(m.group(1)))
					params.putAll(query(new String(bytes, StandardCharsets.UTF_8).replaceFirst("^\\?", "")));
				else if (bytes.length > 0)
					params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		} else if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
			params.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		JsonObject env = new JsonObject();
		synchronized (this) {
			p = params;
			base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/index.php/";
			upload = file;
			try {
				String t = p.get("token");
				if (t != null && !tokens.containsKey(t))
					throw new Err(90000, EXPIRED);
				JsonElement data = call(path);
				env.addProperty("errcode", 0);
				env.addProperty("errdesc", "成功");
				env.add("data", data);
			} catch (RuntimeException e) {
				Err er = e instanceof Err ? (Err) e : new Err(1, "请求参数错误");
				if (!(e instanceof Err))
					e.printStackTrace();
				env.addProperty("errcode", er.code);
				env.addProperty("errdesc", er.getMessage());
				env.addProperty("data", er.getMessage());
			}
		}
		send(ex, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), 200);
	}

	private static void send(HttpExchange ex, String type, byte[] b, int code) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static Map<String, String> query(String q) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<>();
		if (q != null)
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				if (!v.isEmpty())
					m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v);
			}
		return m;
	}

	// ---------------------------------------------------------------- endpoints

	private JsonElement call(String path) {
		switch (path) {
		// ---- login / user
		case "common/login/logined": {
			String n = req("username"), pw = req("password");
			for (JsonObject u : rows("users"))
				if ((n.equals(s(u, "mobile")) || n.equals(s(u, "id_code"))) && !s(u, "password").isEmpty()) {
					if (!pw.equals(s(u, "password")))
						throw new Err(1, "密码错误");
					String t = UUID.randomUUID().toString().replace("-", "");
					tokens.put(t, s(u, "id"));
					return userInfo(u, t);
				}
			throw new Err(1, "用户不存在");
		}
		case "common/common/get_userinfo": {
			String str = req("str");
			for (JsonObject u : rows("users"))
				if (str.equals(s(u, "im_user_id")) || str.equals(s(u, "mobile")) || str.equals(s(u, "id")))
					return person(u, arg("student_id"));
			throw new Err(1, "用户不存在");
		}
		case "common/common/get_userSomeThingData":
			me();
			return userInfo(needUser(req("user_id")), null);
		case "common/register/update_userinfo": {
			JsonObject u = me();
			String k = req("key");
			if (!k.equals("sex") && !k.equals("name") && !k.equals("nickname"))
				throw new Err(1, "不能修改该项");
			u.addProperty(k, req("value"));
			return ok();
		}
		case "common/register/uploadAvatar": {
			JsonObject u = me();
			u.addProperty("avatar", saveUpload());
			return media(s(u, "avatar"));
		}
		case "user_con/modify_password": {
			JsonObject u = me();
			if (!s(u, "password").equals(arg("oldpassword")))
				throw new Err(1, "原密码错误");
			String n = req("newpassword");
			if (n.length() < 6)
				throw new Err(1, "新密码至少6位");
			u.addProperty("password", n);
			return ok();
		}
		// ---- children
		case "common/relationship/parentOwnStudent":
			return children(me());
		case "teacher/classmanager/classAllStudent": {
			me();
			String c = s(need("classes", "id", req("class_id"), "班级不存在"), "id");
			JsonArray un = new JsonArray(), ac = new JsonArray();
			for (JsonObject u : rows("users"))
				if (c.equals(s(u, "class_id")))
					(s(u, "password").isEmpty() ? un : ac).add(person(u, null));
			return o("unactivated", un, "activated", ac);
		}
		case "common/common/get_hx_id": {
			me();
			String q = req("str");
			JsonArray a = new JsonArray();
			for (JsonObject u : rows("users"))
				if ("student".equals(s(u, "user_type")) && (s(u, "name").contains(q) || q.equals(s(u, "id_code"))
						|| q.equals(s(u, "mobile")) || q.equals(s(u, "im_user_id"))))
					a.add(person(u, null));
			return a;
		}
		case "student/parent_student/associate_student": {
			JsonObject me = me();
			String sid = s(student(req("student_id")), "id");
			if (!"parents".equals(s(me, "user_type")))
				throw new Err(1, "只有家长可以添加孩子");
			if (link(s(me, "id"), sid) != null)
				throw new Err(1, "已经是您的孩子了");
			arr("links").add(o("parent_id", s(me, "id"), "student_id", sid));
			return ok();
		}
		case "student/parent_student/relieve_relationship": {
			JsonObject l = link(s(me(), "id"), req("student_id"));
			if (l == null)
				throw new Err(1, "该学生不是您的孩子");
			arr("links").remove(l);
			return ok();
		}
		// ---- homework
		case "student/classjob/listClassJobForStudent": {
			JsonObject stu = student(req("student_id"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject j : jobs(stu))
				l.add(job(j, s(stu, "id")));
			return page(l);
		}
		case "student/classjob/detailClassJob": {
			JsonObject r = job(need("homework", "id", req("id"), "作业不存在"), s(student(req("student_id")), "id"));
			r.add("classJobConFirmStatus", o("is_confirm", r.get("is_confirm"), "parents_student_confirm", r.get("parents_student_confirm")));
			return r;
		}
		case "student/classjob/confirmAndGiveFlower":
		case "student/classjob/parentAndStudentConfirm": {
			JsonObject j = need("homework", "id", req("id"), "作业不存在");
			JsonObject m = mark("job", s(j, "id"), s(student(req("student_id")), "id"));
			String k = path.endsWith("Flower") ? "is_confirm" : "parents_student_confirm";
			if ("y".equals(s(m, k)))
				throw new Err(1, "已经确认过了");
			m.addProperty(k, "y");
			if ("1".equals(arg("give_flower")))
				flower(j);
			return ok();
		}
		case "student/classjob/del_class_job_for_student":
			mark("job", s(need("homework", "id", req("class_job_id"), "作业不存在"), "id"), s(student(req("student_id")), "id"))
					.addProperty("deleted", "y");
			return ok();
		case "student/classjob/classJobAnalysis":
		case "student/classjob/classJobAccStudent": {
			me();
			JsonObject stu = student(req("student_id"));
			String k = path.endsWith("Analysis") ? "is_confirm" : "parents_student_confirm";
			int y = 0, n = 0;
			for (JsonObject j : jobs(stu))
				if ("y".equals(s(mark("job", s(j, "id"), s(stu, "id")), k)))
					y++;
				else
					n++;
			return o("detail", list(o("status", "y", "count", "" + y), o("status", "n", "count", "" + n)));
		}
		// ---- notices
		case "student/message/listMessageForStudent": {
			JsonObject stu = student(req("student_id"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject n : byDate(rows("notices")))
				if (s(n, "class_id").equals(s(stu, "class_id")) && !"y".equals(s(mark("msg", s(n, "id"), s(stu, "id")), "deleted")))
					l.add(notice(n, s(stu, "id")));
			return page(l);
		}
		case "student/message/detailMessage":
			return notice(need("notices", "id", req("message_id"), "通知不存在"), s(student(req("student_id")), "id"));
		case "student/message/studentConfirmMessage": {
			JsonObject n = need("notices", "id", req("message_id"), "通知不存在");
			JsonObject m = mark("msg", s(n, "id"), s(student(req("student_id")), "id"));
			if ("y".equals(s(m, "read_st")))
				throw new Err(1, "已经确认过了");
			m.addProperty("read_st", "y");
			if ("1".equals(arg("flowercount")))
				flower(n);
			return ok();
		}
		case "student/message/del_message_for_student":
			mark("msg", s(need("notices", "id", req("message_id"), "通知不存在"), "id"), s(student(req("student_id")), "id"))
					.addProperty("deleted", "y");
			return ok();
		// ---- comments
		case "common/comment/list_comment": {
			String type = req("type"), id = req("id");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : byDate(rows("comments")))
				if (type.equals(s(c, "type")) && id.equals(s(c, "obj_id"))) {
					JsonObject r = o("author_userInfo", person(user(s(c, "author_id")), null), "create_time", s(c, "create_time"),
							"content", s(c, "content"));
					if (user(s(c, "reply_to")) != null)
						r.add("replay_userInfo", person(user(s(c, "reply_to")), null));
					l.add(r);
				}
			return page(l);
		}
		case "common/comment/add_comment": {
			JsonObject me = me();
			String type = req("obj_type"), id = req("obj_id"), to = arg("reply_to_user_id");
			need(table(type), "id", id, "评论对象不存在");
			if (to != null)
				needUser(to);
			arr("comments").add(o("id", newId(), "type", type, "obj_id", id, "author_id", s(me, "id"), "reply_to", to, "rating",
					arg("rating"), "content", req("content"), "create_time", now()));
			return ok();
		}
		// ---- growth tree
		case "student/growtree/listGrowtree": {
			JsonObject me = me(), r = new JsonObject();
			String sid = req("student_id"), cid = null;
			if ("0".equals(sid)) {
				JsonObject c = need("classes", "id", req("class_manager_id"), "班级不存在");
				cid = s(c, "id");
				r.add("classInfo", o("id", cid, "name", s(c, "name"), "fileurl", media(s(c, "avatar"))));
				sid = "";
			} else
				r.add("studentInfo", person(student(sid), null));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : byDate(rows("growth")))
				if (sid.equals(s(g, "student_id")) && (cid == null || cid.equals(s(g, "class_id"))) && visible(g, me)) {
					List<String> pics = strs(g, "pics");
					JsonObject t = pick(g, "id", "fname", "score", "create_time", "is_open", "open_start_date", "open_end_date");
					t.add("picInfo", o("pic", pics.isEmpty() ? new JsonPrimitive("") : media(pics.get(0))));
					l.add(t);
				}
			r.add("detail", page(l));
			return r;
		}
		case "student/growtree/detailGrowtree": {
			JsonObject me = me(), g = growth(req("id"));
			if (!visible(g, me))
				throw new Err(1, "无权查看该记录");
			JsonObject r = pick(g, "id", "content", "fname", "sname", "create_time", "address", "score", "grow_type", "visibility",
					"is_open", "open_start_date", "open_end_date");
			r.add("tkey", g.has("tkey") ? g.get("tkey") : new JsonArray());
			r.add("tvalue", g.has("tvalue") ? g.get("tvalue") : new JsonArray());
			JsonArray pics = new JsonArray();
			for (String k : strs(g, "pics"))
				pics.add(o("pic", media(k)));
			r.add("pics", pics);
			r.addProperty("clickLike", like(s(g, "id"), s(me, "id")) != null ? "yes" : "no");
			r.addProperty("tag", "1".equals(s(g, "applied")) ? "1" : "0");
			r.addProperty("report_status", "n");
			for (JsonObject x : rows("reports"))
				if (s(x, "record_id").equals(s(g, "id")) && s(x, "user_id").equals(s(me, "id")))
					r.addProperty("report_status", "y");
			JsonObject c = find("classes", "id", s(g, "class_id"));
			r.addProperty("classname", s(c, "name"));
			r.addProperty("gradename", s(c, "grade_name"));
			r.addProperty("class_manager_id", s(c, "id"));
			if (user(s(g, "student_id")) != null)
				r.add("studentInfo", person(user(s(g, "student_id")), null));
			return r;
		}
		case "teacher/growtree/listClickLikeGrowTree": {
			me();
			String id = s(growth(req("id")), "id");
			JsonArray a = new JsonArray();
			for (JsonObject l : rows("likes"))
				if (id.equals(s(l, "record_id")))
					a.add(o("userinfo", person(user(s(l, "user_id")), null)));
			return a;
		}
		case "student/growtree/clickLikeGrowTree": {
			String uid = s(me(), "id"), id = s(growth(req("id")), "id"), act = req("action");
			JsonObject l = like(id, uid);
			if ("yes".equals(act)) {
				if (l != null)
					throw new Err(1, "已经点过赞了");
				arr("likes").add(o("record_id", id, "user_id", uid));
			} else if ("no".equals(act)) {
				if (l == null)
					throw new Err(1, "还没有点赞");
				arr("likes").remove(l);
			} else
				throw new Err(1, "参数错误");
			return ok();
		}
		case "student/growtree/deleteGrowtree": {
			JsonObject g = growth(req("id"));
			if (!owns(me(), s(g, "student_id")))
				throw new Err(1, "只能删除自己的记录");
			arr("growth").remove(g);
			return ok();
		}
		case "student/growtree/applyGrowTreeForStudent": {
			JsonObject g = growth(req("id"));
			if (!owns(me(), s(g, "student_id")))
				throw new Err(1, "只能申请自己的记录");
			if ("1".equals(s(g, "applied")))
				throw new Err(1, "已经申请过了");
			g.addProperty("applied", "1");
			return ok();
		}
		case "student/growtree/copyGrowTreeToStudent": {
			JsonObject me = me(), g = growth(req("id")), stu = student(req("student_id"));
			if (!s(g, "student_id").isEmpty())
				throw new Err(1, "只能转载班级记录");
			if (!owns(me, s(stu, "id")))
				throw new Err(1, "只能转载到自己孩子的成长树");
			JsonObject c = g.deepCopy();
			c.addProperty("id", newId());
			c.addProperty("student_id", s(stu, "id"));
			c.addProperty("create_time", now());
			c.addProperty("applied", "0");
			arr("growth").add(c);
			return ok();
		}
		case "student/growtree/reportGrowTreeForStudent": {
			String uid = s(me(), "id"), id = s(growth(req("id")), "id");
			for (JsonObject x : rows("reports"))
				if (id.equals(s(x, "record_id")) && uid.equals(s(x, "user_id")))
					throw new Err(1, "您已经举报过了");
			arr("reports").add(o("record_id", id, "user_id", uid, "content", req("content"), "create_time", now()));
			return ok();
		}
		case "student/growtree/uploadGrowPic": {
			me();
			String k = saveUpload();
			JsonObject m = media(k);
			m.addProperty("id", k);
			return m;
		}
		case "teacher/growtree/publishGrowtree": {
			JsonObject me = me(), stu = student(req("student_id"));
			JsonObject c = need("classes", "id", arg("class_manager_id") != null ? arg("class_manager_id") : s(stu, "class_id"), "班级不存在");
			String f = req("fname");
			if (fidx(f) < 0)
				throw new Err(1, "记录类型错误");
			JsonArray tk = split(arg("tkey")), tv = split(arg("tvalue")), pics = split(arg("pic_ids"));
			if (tk.size() != tv.size())
				throw new Err(1, "标签和内容数量不一致");
			for (JsonElement e : pics)
				if (!images.containsKey(e.getAsString()))
					throw new Err(1, "图片不存在");
			String t = arg("create_time") != null ? arg("create_time") : now();
			String id = newId();
			arr("growth").add(o("id", id, "student_id", s(stu, "id"), "class_id", s(c, "id"), "author_id", s(me, "id"), "fname", f,
					"sname", arg("sname"), "content", req("content"), "score", "0", "create_time", t.length() == 16 ? t + ":00" : t,
					"address", arg("address"), "grow_type", "other", "visibility", arg("visibility") != null ? arg("visibility") : "PUBLIC",
					"tkey", tk, "tvalue", tv, "pics", pics, "is_open", "0", "open_start_date", "", "open_end_date", "", "applied", "0"));
			return o("id", id);
		}
		case "student/growtree/bigTreeData": {
			me();
			JsonObject stu = student(req("student_id")), r = new JsonObject();
			int[] f = new int[5];
			for (JsonObject g : rows("growth"))
				if (s(g, "student_id").equals(s(stu, "id")) && fidx(s(g, "fname")) >= 0)
					f[fidx(s(g, "fname"))]++;
			for (int i = 0; i < 5; i++)
				r.addProperty("F" + (i + 1) + "count", "" + f[i]);
			int todo = 0;
			for (JsonObject j : jobs(stu))
				if (!"y".equals(s(mark("job", s(j, "id"), s(stu, "id")), "is_confirm")))
					todo++;
			r.addProperty("peibancount", "" + peiban(s(stu, "id")));
			r.addProperty("feeling", todo > 0 ? "cry" : "smile");
			return r;
		}
		// ---- statistics
		case "student/evaluate/evaluateStatisticalForStudent":
		case "student/evaluate/list_evaluateStatisticalForStudent": {
			me();
			String sid = s(student(req("student_id")), "id"), from = since(arg("date"));
			List<JsonObject> l = new ArrayList<>();
			Map<String, Integer> cnt = new LinkedHashMap<>();
			for (JsonObject e : byDate(rows("evaluations")))
				if (sid.equals(s(e, "student_id")) && s(e, "create_time").compareTo(from) >= 0) {
					l.add(o("title", s(e, "title"), "create_time", s(e, "create_time"), "from_userInfo", person(user(s(e, "from_id")), null)));
					cnt.put(s(e, "title"), cnt.containsKey(s(e, "title")) ? cnt.get(s(e, "title")) + 1 : 1);
				}
			if (path.contains("list_"))
				return page(l);
			JsonArray per = new JsonArray();
			for (Map.Entry<String, Integer> e : cnt.entrySet())
				per.add(o("title", e.getKey(), "count", "" + e.getValue()));
			return list(list(o("title", "全部", "count", "" + l.size())), per);
		}
		case "student/growtree/praiseAnalysisForStudent":
		case "student/growtree/activityAnalysisForStudent":
		case "student/growtree/praiseAnalysisDetailForStudent":
		case "student/growtree/activityAnalysisDetailForStudent": {
			me();
			String sid = s(student(req("student_id")), "id"), type = path.contains("praise") ? "praise" : "activity";
			List<JsonObject> l = new ArrayList<>();
			int[] f = new int[5];
			for (JsonObject g : byDate(rows("growth")))
				if (sid.equals(s(g, "student_id")) && type.equals(s(g, "grow_type")) && fidx(s(g, "fname")) >= 0) {
					f[fidx(s(g, "fname"))]++;
					JsonObject r = pick(g, "id", "fname", "sname", "content", "create_time", "score");
					r.addProperty("classname", s(find("classes", "id", s(g, "class_id")), "name"));
					l.add(r);
				}
			if (path.contains("Detail"))
				return page(l);
			JsonArray a = new JsonArray();
			for (int i = 0; i < 5; i++)
				a.add(o("desc", FNAMES[i], "data", "" + f[i]));
			return a;
		}
		case "student/growtree/praiseReportForStudent":
		case "student/growtree/activityReportForStudent": {
			me();
			String type = path.contains("praise") ? "praise" : "activity", from = day(arg("start_date")), to = day(arg("end_date"));
			String sid = arg("student_id"), cid = arg("class_manager_id");
			JsonObject stu = sid == null || "0".equals(sid) ? null : student(sid);
			if (stu != null)
				cid = s(stu, "class_id");
			String gid = cid == null ? null : s(find("classes", "id", cid), "grade_id");
			int[] mine = new int[5], cls = new int[5], grade = new int[5];
			for (JsonObject g : rows("growth")) {
				int i = fidx(s(g, "fname"));
				String d = s(g, "create_time");
				if (i < 0 || !type.equals(s(g, "grow_type")) || (from != null && d.compareTo(from) < 0)
						|| (to != null && d.substring(0, 10).compareTo(to) > 0))
					continue;
				if (stu != null ? sid.equals(s(g, "student_id")) : cid == null || cid.equals(s(g, "class_id")))
					mine[i]++;
				if (cid != null && cid.equals(s(g, "class_id")))
					cls[i]++;
				if (gid != null && gid.equals(s(find("classes", "id", s(g, "class_id")), "grade_id")))
					grade[i]++;
			}
			JsonArray a = new JsonArray();
			for (int i = 0; i < 5; i++)
				a.add(o("desc", FNAMES[i], "data", "" + mine[i], "growdata", o("grade", "" + grade[i], "cls", "" + cls[i], "class", "" + cls[i])));
			return a;
		}
		// ---- social
		case "common/group/followFriend": {
			JsonObject me = me();
			String from = arg("student_id") != null ? s(student(arg("student_id")), "id") : s(me, "id");
			String to = s(needUser(req("id")), "id"), act = req("action");
			if (from.equals(to))
				throw new Err(1, "不能关注自己");
			JsonObject f = follow(from, to);
			if ("yes".equals(act)) {
				if (f != null)
					throw new Err(1, "已经关注过了");
				arr("follows").add(o("from", from, "to", to));
			} else if ("no".equals(act)) {
				if (f == null)
					throw new Err(1, "还没有关注");
				arr("follows").remove(f);
			} else
				throw new Err(1, "参数错误");
			return ok();
		}
		case "common/group/listFunsFriend":
		case "common/group/listFollowFriend": {
			me();
			String uid = s(needUser(req("user_id")), "id");
			boolean fans = path.contains("Funs");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject f : rows("follows"))
				if (uid.equals(s(f, fans ? "to" : "from")))
					l.add(o("userInfo", person(user(s(f, fans ? "from" : "to")), uid)));
			return page(l);
		}
		// ---- shop
		case "goods/shangpin/list_chaoshi_top": {
			JsonArray a = new JsonArray();
			for (JsonObject b : rows("banners")) {
				JsonObject g = find("goods", "shangpin_id", s(b, "shangpin_id"));
				a.add(o("shangpin_id", s(g, "shangpin_id"), "mingcheng", s(g, "mingcheng"), "danjia", s(g, "danjia"), "fileurl", media(s(b, "pic"))));
			}
			return a;
		}
		case "goods/shangpin/list_chaoshi": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject g : rows("goods"))
				l.add(o("shangpin_id", s(g, "shangpin_id"), "mingcheng", s(g, "mingcheng"), "danjia", s(g, "danjia"), "fileurl",
						media("g" + s(g, "shangpin_id"))));
			return page(l);
		}
		case "goods/shangpin/detail_shangpin": {
			me();
			JsonObject g = good(req("shangpin_id"));
			String id = s(g, "shangpin_id");
			JsonObject r = pick(g, "shangpin_id", "mingcheng", "danjia", "fenlei", "yunfei", "kucun");
			r.addProperty("shuliang", "1");
			r.add("fileurl", media("g" + id));
			JsonArray t = new JsonArray();
			for (int i = 1; i <= (g.has("tupian") ? num(g, "tupian") : 3); i++) // a good's picture count, 3 unless given
				t.add(o("shangpin_id", id, "fileurl", media("g" + id + "x" + i)));
			if (t.size() > 0) // a good without pictures comes without the list
				r.add("tupian", t);
			for (String k : new String[] { "goumaishu", "pingjiashu", "ziyoupinpai" })
				r.addProperty(k, num(g, k));
			return r;
		}
		case "goods/shangpin/detail_shangpin_jieshao":
			return new JsonPrimitive(base + "page/goods/" + s(good(req("shangpin_id")), "shangpin_id"));
		case "student/prize/detail_prize_setup":
			return new JsonPrimitive(base + "page/prize/" + s(need("prizes", "id", req("id"), "奖品不存在"), "id"));
		case "common/prize/listPrizeForStudent": {
			me();
			String cid = req("class_manager_id");
			JsonArray a = new JsonArray();
			for (JsonObject z : rows("prizes"))
				if (s(z, "class_id").isEmpty() || cid.equals(s(z, "class_id"))) {
					JsonObject r = pick(z, "id", "title", "credits", "kucun", "class_id");
					r.addProperty("class_manager_id", s(z, "class_id"));
					r.add("fileurl", media("z" + s(z, "id")));
					a.add(r);
				}
			return a;
		}
		case "goods/dingdan/list_dingdan": {
			String uid = s(me(), "id"), type = req("type");
			List<JsonObject> l = new ArrayList<>();
			List<JsonObject> all = rows("orders");
			for (int i = all.size() - 1; i >= 0; i--)
				if (uid.equals(s(all.get(i), "user_id")) && type.equals(s(all.get(i), "type")))
					l.add(order(all.get(i)));
			return page(l);
		}
		case "goods/dingdan/delete_dingdan": {
			JsonObject d = myOrder("dingdan_id", req("dingdan_id"));
			if ("1".equals(s(d, "zhuangtai"))) // unpaid: the reserved stock goes back
				for (JsonElement e : d.getAsJsonArray("items")) {
					JsonObject src = source(d, e.getAsJsonObject());
					if (src != null && src.has("kucun"))
						src.addProperty("kucun", num(src, "kucun") + num(e.getAsJsonObject(), "shuliang"));
				}
			arr("orders").remove(d);
			return ok();
		}
		case "goods/dingdan/credits_zhifu": {
			String uid = s(me(), "id");
			JsonObject d = myOrder("dingdanhao", req("dingdan_id"));
			if (!"1".equals(s(d, "zhuangtai")))
				throw new Err(1, "订单已支付");
			int cost = (int) Math.round(total(d));
			int[] c = credits(uid);
			if (c[0] - c[1] < cost)
				throw new Err(1, "积分不足");
			JsonObject it = d.getAsJsonArray("items").get(0).getAsJsonObject();
			JsonObject src = source(d, it);
			arr("credits").add(o("user_id", uid, "description", "兑换" + s(src, "1".equals(s(d, "type")) ? "title" : "mingcheng"),
					"quantity", "-" + cost, "create_time", now()));
			if (src != null && src.has("goumaishu"))
				src.addProperty("goumaishu", num(src, "goumaishu") + num(it, "shuliang"));
			d.addProperty("zhuangtai", "2");
			d.addProperty("endtime", now());
			return ok();
		}
		case "goods/dingdan/liji_duihuan": {
			JsonObject me = me(), g = good(req("shangpin_id"));
			int n = arg("shuliang") == null ? 1 : Integer.parseInt(arg("shuliang"));
			if (n < 1)
				throw new Err(1, "数量错误");
			if (num(g, "kucun") < n)
				throw new Err(1, "库存不足");
			String dizhi = s(myAddr(req("dizhi_id")), "dizhi_id");
			g.addProperty("kucun", num(g, "kucun") - n);
			JsonObject r = newOrder(me, "0", s(g, "shangpin_id"), g.get("danjia").getAsDouble(), n, g.get("yunfei").getAsDouble(), arg("liuyan"), null);
			JsonArray os = arr("orders");
			os.get(os.size() - 1).getAsJsonObject().addProperty("dizhi_id", dizhi); // the order keeps its address
			return r;
		}
		case "common/prize/makeOrderPrizeForStudent": {
			JsonObject me = me(), z = need("prizes", "id", req("prize_id"), "奖品不存在"), stu = student(req("student_id"));
			if (num(z, "kucun") < 1)
				throw new Err(1, "库存不足");
			z.addProperty("kucun", num(z, "kucun") - 1);
			return newOrder(me, "1", s(z, "id"), z.get("credits").getAsDouble(), 1, 0, "", s(stu, "id"));
		}
		case "goods/dizhi/list_dizhi": {
			String uid = s(me(), "id");
			JsonArray a = new JsonArray();
			for (JsonObject ad : rows("addresses"))
				if (uid.equals(s(ad, "user_id")))
					a.add(pick(ad, ADDR));
			return a;
		}
		case "goods/dizhi/save_dizhi": {
			String uid = s(me(), "id"), id = arg("dizhi_id");
			JsonObject ad = id == null ? o("dizhi_id", newId(), "user_id", uid, "changyong", "0") : myAddr(id);
			for (String k : ADDR)
				if (!k.equals("dizhi_id") && arg(k) != null)
					ad.addProperty(k, arg(k));
			for (String k : new String[] { "lianxiren", "lianxidianhua", "dizhi" })
				if (s(ad, k).isEmpty())
					throw new Err(1, "请填写联系人、电话和详细地址");
			if (id == null)
				arr("addresses").add(ad);
			if ("1".equals(s(ad, "changyong")))
				for (JsonObject x : rows("addresses"))
					if (uid.equals(s(x, "user_id")) && x != ad)
						x.addProperty("changyong", "0");
			return pick(ad, ADDR);
		}
		case "goods/dizhi/delete_dizhi":
			arr("addresses").remove(myAddr(req("dizhi_id")));
			return ok();
		// ---- credits
		case "common/credit/userCreditsInfo": {
			me();
			int[] c = credits(s(needUser(req("user_id")), "id"));
			return o("credits_balance", "" + (c[0] - c[1]), "credits_used", "" + c[1], "credits", "" + c[0]);
		}
		case "common/credit/userCreditsDetail": {
			me();
			String uid = s(needUser(req("user_id")), "id");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : byDate(rows("credits")))
				if (uid.equals(s(c, "user_id")))
					l.add(pick(c, "description", "quantity", "create_time"));
			return page(l);
		}
		// ---- VIP
		case "common/common/list_VIPtype":
			return db.get("viptypes");
		case "common/order/makeVipOrder": {
			JsonObject me = me(), stu = student(req("student_id")), t = null;
			String tid = req("type_id"), kind = null;
			for (String k : new String[] { "base", "flower" })
				for (JsonElement e : db.getAsJsonObject("viptypes").getAsJsonArray(k))
					if (tid.equals(s(e.getAsJsonObject(), "id"))) {
						kind = k;
						t = e.getAsJsonObject();
					}
			if (t == null)
				throw new Err(1, "套餐不存在");
			Calendar c = Calendar.getInstance();
			String start = fmt(c.getTimeInMillis()).substring(0, 10);
			c.add(Calendar.MONTH, Integer.parseInt(s(t, "period")));
			JsonObject r = o("type", kind, "student_id", s(stu, "id"), "out_trade_no", "VIP" + newId() + System.currentTimeMillis(),
					"start_time", now(), "quantity", s(t, "quantity"), "totalfee", s(t, "price"), "expiry_start_date", start,
					"expiry_end_date", fmt(c.getTimeInMillis()).substring(0, 10), "userid", s(me, "id"));
			arr("vip_orders").add(r); // stays unpaid: WeChat Pay is not rebuilt
			return r;
		}
		// ---- misc
		case "user_con/submit_suggestion":
			arr("feedback").add(o("user_id", s(me(), "id"), "content", req("content"), "contact", req("contact"), "create_time", now()));
			return ok();
		case "common/common/guanyuwomen":
			return db.get("about");
		default:
			throw new Err(1, "接口不存在: " + path);
		}
	}

	// ---------------------------------------------------------------- views

	private JsonObject person(JsonObject u, String viewer) {
		JsonObject r = pick(u, "id", "name", "nickname", "sex", "mobile", "user_type", "im_user_id", "id_code");
		r.add("avatarInfo", media(s(u, "avatar")));
		r.addProperty("flower_count", "" + num(u, "flowers"));
		r.addProperty("concern", viewer != null && follow(viewer, s(u, "id")) != null ? "1" : "0");
		JsonArray si = new JsonArray();
		for (JsonObject c : rows("classes"))
			if (s(c, "id").equals(s(u, "class_id")) || s(c, "teacher_id").equals(s(u, "id")))
				si.add(o("school_name", s(c, "school_name"), "class_name", s(c, "name"), "teacher_id", s(c, "teacher_id")));
		r.add("school_info", si);
		return r;
	}

	private JsonObject userInfo(JsonObject u, String token) {
		String id = s(u, "id");
		JsonObject r = person(u, null);
		r.addProperty("token", token);
		r.addProperty("type", s(u, "vip_type"));
		r.addProperty("expiry_end_date", s(u, "expiry_end_date"));
		int fans = 0, fol = 0;
		for (JsonObject f : rows("follows")) {
			fans += id.equals(s(f, "to")) ? 1 : 0;
			fol += id.equals(s(f, "from")) ? 1 : 0;
		}
		double total = 0;
		for (JsonObject g : rows("growth"))
			if (id.equals(s(g, "student_id")))
				total += Double.parseDouble("0" + s(g, "score"));
		r.addProperty("fans", "" + fans);
		r.addProperty("follow", "" + fol);
		r.addProperty("peibancount", "" + peiban(id));
		r.addProperty("multiple_total", String.format(Locale.ROOT, "%.1f", total));
		r.add("parentOwnStudent", children(u));
		return r;
	}

	private JsonArray children(JsonObject u) {
		List<String> ids = new ArrayList<>();
		if ("student".equals(s(u, "user_type")))
			ids.add(s(u, "id"));
		for (JsonObject l : rows("links"))
			if (s(l, "parent_id").equals(s(u, "id")))
				ids.add(s(l, "student_id"));
		JsonArray a = new JsonArray();
		for (String id : ids) {
			JsonObject stu = user(id), c = find("classes", "id", s(stu, "class_id"));
			a.add(o("studentInfo", person(stu, null), "classInfo", o("class_manager_id", s(c, "id"), "name", s(c, "name"), "grade_id",
					s(c, "grade_id"), "get_gradeInof", o("id", s(c, "grade_id"), "name", s(c, "grade_name")), "schoolInfo",
					o("id", s(c, "school_id"), "name", s(c, "school_name")))));
		}
		return a;
	}

	private JsonObject job(JsonObject j, String sid) {
		JsonObject t = user(s(j, "teacher_id")), m = mark("job", s(j, "id"), sid);
		JsonArray files = new JsonArray();
		for (String k : strs(j, "pics"))
			files.add(o("fileurlInfo", media(k)));
		return o("class_job_id", s(j, "id"), "flowercount", "" + num(j, "flowers"), "commentcount", "" + comments("class_job", j),
				"subject_name", s(j, "subject_name"), "subject_fileurl", media("sub" + s(j, "id")), "user_fileurl", media(s(t, "avatar")),
				"nickname", s(t, "nickname"), "create_time", s(j, "create_time"), "create_week", week(s(j, "create_time")), "content",
				s(j, "content"), "warning", s(j, "warning"), "read_status", s(m, "is_confirm"), "im_user_id", s(t, "im_user_id"),
				"classJobFiles", files, "is_confirm", s(m, "is_confirm"), "parents_student_confirm", s(m, "parents_student_confirm"));
	}

	private JsonObject notice(JsonObject n, String sid) {
		JsonObject t = user(s(n, "teacher_id"));
		return o("id", s(n, "id"), "fileurl", media(s(t, "avatar")), "name", s(t, "name"), "nickname", s(t, "nickname"), "title",
				s(n, "title"), "content", s(n, "content"), "flower_count", "" + num(n, "flowers"), "commentCount", "" + comments("message", n),
				"create_time", s(n, "create_time"), "week", week(s(n, "create_time")), "read_st", s(mark("msg", s(n, "id"), sid), "read_st"),
				"im_user_id", s(t, "im_user_id"), "user_id", s(t, "id"));
	}

	private JsonObject order(JsonObject d) {
		boolean prize = "1".equals(s(d, "type"));
		JsonArray mx = new JsonArray();
		double sum = 0;
		for (JsonElement e : d.getAsJsonArray("items")) {
			JsonObject it = e.getAsJsonObject(), src = source(d, it);
			double dj = it.get("danjia").getAsDouble();
			int n = num(it, "shuliang");
			sum += dj * n;
			String ref = s(it, "ref");
			JsonObject xq = o("shangpin_id", ref, "id", ref, "mingcheng", prize ? "" : s(src, "mingcheng"), "title", s(src, "title"),
					"credits", s(src, "credits"), "fenlei", prize ? "虚拟奖品" : s(src, "fenlei"), "fileurl", media((prize ? "z" : "g") + ref),
					"danjia", dj, "kucun", num(src, "kucun"), "yunfei", prize ? 0 : num(src, "yunfei"), "zhuangtai", "1", "obj_type", "1",
					"zhichituihuo", "0");
			mx.add(o("mingxi_id", num(it, "mingxi_id"), "dingdan_id", num(d, "dingdan_id"), "shangpin_id", Integer.parseInt(ref), "danjia", dj,
					"shuliang", n, "heji", dj * n, "mingxi_zhangtai", "1", "tuihuo_zhuangtai", "0", "shangpin_xq", xq));
		}
		double yf = d.get("yunfei").getAsDouble();
		return o("dingdan_id", num(d, "dingdan_id"), "dingdanhao", s(d, "dingdanhao"), "user_id", Integer.parseInt(s(d, "user_id")),
				"zongjia", sum, "yunfei", yf, "zongji", sum + yf, "zhifulaiyuan", "积分", "createtime", s(d, "createtime"), "liuyan",
				s(d, "liuyan"), "endtime", s(d, "endtime"), "zhuangtai", s(d, "zhuangtai"), "obj_type", s(d, "obj_type"), "dingdan_mx", mx);
	}

	private JsonObject newOrder(JsonObject me, String type, String ref, double danjia, int n, double yunfei, String liuyan, String sid) {
		int id = Integer.parseInt(newId());
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
		JsonObject d = o("dingdan_id", id, "dingdanhao", no, "user_id", s(me, "id"), "type", type, "yunfei", yunfei, "createtime", now(),
				"liuyan", liuyan == null ? "" : liuyan, "endtime", "", "zhuangtai", "1", "obj_type", "1", "student_id", sid, "items",
				list(o("mingxi_id", Integer.parseInt(newId()), "ref", ref, "danjia", danjia, "shuliang", n)));
		arr("orders").add(d);
		return o("dingdan_id", "" + id, "dingdanhao", no, "zongji", "" + total(d));
	}

	// ---------------------------------------------------------------- state helpers

	private JsonObject me() {
		String t = p.get("token");
		if (t == null || !tokens.containsKey(t))
			throw new Err(90000, EXPIRED);
		return user(tokens.get(t));
	}

	private String arg(String k) {
		return p.get(k);
	}

	private String req(String k) {
		if (p.get(k) == null)
			throw new Err(1, "缺少参数: " + k);
		return p.get(k);
	}

	private JsonArray arr(String t) {
		if (!db.has(t))
			db.add(t, new JsonArray());
		return db.getAsJsonArray(t);
	}

	private List<JsonObject> rows(String t) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : arr(t))
			l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject find(String t, String k, String v) {
		for (JsonObject o : rows(t))
			if (s(o, k).equals(v))
				return o;
		return null;
	}

	private JsonObject need(String t, String k, String v, String msg) {
		JsonObject o = find(t, k, v);
		if (o == null)
			throw new Err(1, msg);
		return o;
	}

	private JsonObject user(String id) {
		return find("users", "id", id);
	}

	private JsonObject needUser(String id) {
		return need("users", "id", id, "用户不存在");
	}

	private JsonObject student(String id) {
		JsonObject u = user(id);
		if (u == null || !"student".equals(s(u, "user_type")))
			throw new Err(1, "学生不存在");
		return u;
	}

	private JsonObject growth(String id) {
		return need("growth", "id", id, "记录不存在");
	}

	private JsonObject good(String id) {
		return need("goods", "shangpin_id", id, "商品不存在");
	}

	private JsonObject myOrder(String k, String v) {
		JsonObject d = need("orders", k, v, "订单不存在");
		if (!s(d, "user_id").equals(s(me(), "id")))
			throw new Err(1, "订单不存在");
		return d;
	}

	private JsonObject myAddr(String id) {
		JsonObject a = need("addresses", "dizhi_id", id, "地址不存在");
		if (!s(a, "user_id").equals(s(me(), "id")))
			throw new Err(1, "地址不存在");
		return a;
	}

	private JsonObject source(JsonObject d, JsonObject item) {
		return "1".equals(s(d, "type")) ? find("prizes", "id", s(item, "ref")) : find("goods", "shangpin_id", s(item, "ref"));
	}

	private JsonObject link(String parent, String stu) {
		for (JsonObject l : rows("links"))
			if (s(l, "parent_id").equals(parent) && s(l, "student_id").equals(stu))
				return l;
		return null;
	}

	private JsonObject follow(String from, String to) {
		for (JsonObject f : rows("follows"))
			if (s(f, "from").equals(from) && s(f, "to").equals(to))
				return f;
		return null;
	}

	private JsonObject like(String rec, String uid) {
		for (JsonObject l : rows("likes"))
			if (s(l, "record_id").equals(rec) && s(l, "user_id").equals(uid))
				return l;
		return null;
	}

	/** A student's per-item state of a homework ("job") or notice ("msg"), made on first use. */
	private JsonObject mark(String kind, String obj, String sid) {
		JsonObject m = null;
		for (JsonObject r : rows("marks"))
			if (kind.equals(s(r, "kind")) && obj.equals(s(r, "obj")) && sid.equals(s(r, "student_id")))
				m = r;
		if (m == null)
			arr("marks").add(m = o("kind", kind, "obj", obj, "student_id", sid));
		for (String k : new String[] { "is_confirm", "parents_student_confirm", "read_st", "deleted" })
			if (!m.has(k))
				m.addProperty(k, "n");
		return m;
	}

	private List<JsonObject> jobs(JsonObject stu) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject j : byDate(rows("homework")))
			if (s(j, "class_id").equals(s(stu, "class_id")) && !"y".equals(s(mark("job", s(j, "id"), s(stu, "id")), "deleted")))
				l.add(j);
		return l;
	}

	private int peiban(String sid) {
		int n = 0;
		for (JsonObject m : rows("marks"))
			if ("job".equals(s(m, "kind")) && sid.equals(s(m, "student_id")) && "y".equals(s(m, "parents_student_confirm")))
				n++;
		return n;
	}

	private int comments(String type, JsonObject obj) {
		int n = 0;
		for (JsonObject c : rows("comments"))
			if (type.equals(s(c, "type")) && s(obj, "id").equals(s(c, "obj_id")))
				n++;
		return n;
	}

	private String table(String type) {
		if ("class_job".equals(type))
			return "homework";
		if ("message".equals(type))
			return "notices";
		if ("grow_tree".equals(type))
			return "growth";
		throw new Err(1, "评论类型错误");
	}

	/** Teachers' items get a flower: counted on the item and on its teacher. */
	private void flower(JsonObject item) {
		item.addProperty("flowers", num(item, "flowers") + 1);
		JsonObject t = user(s(item, "teacher_id"));
		if (t != null)
			t.addProperty("flowers", num(t, "flowers") + 1);
	}

	/** Earned and spent credits of a user, from the history rows. */
	private int[] credits(String uid) {
		int[] c = new int[2];
		for (JsonObject r : rows("credits"))
			if (uid.equals(s(r, "user_id"))) {
				int q = Integer.parseInt(s(r, "quantity"));
				c[q >= 0 ? 0 : 1] += Math.abs(q);
			}
		return c;
	}

	private double total(JsonObject d) {
		double sum = d.get("yunfei").getAsDouble();
		for (JsonElement e : d.getAsJsonArray("items"))
			sum += e.getAsJsonObject().get("danjia").getAsDouble() * num(e.getAsJsonObject(), "shuliang");
		return sum;
	}

	private boolean owns(JsonObject me, String sid) {
		return !sid.isEmpty() && (sid.equals(s(me, "id")) || link(s(me, "id"), sid) != null);
	}

	/** PRIVATE records are seen only by the student, the student's parents and the author. */
	private boolean visible(JsonObject g, JsonObject me) {
		return !"PRIVATE".equals(s(g, "visibility")) || owns(me, s(g, "student_id")) || s(g, "author_id").equals(s(me, "id"));
	}

	private String saveUpload() {
		if (upload == null || upload.length == 0)
			throw new Err(1, "没有收到图片");
		String k = "up" + newId();
		images.put(k, upload);
		return k;
	}

	private String newId() {
		return String.valueOf(++seq);
	}

	private JsonObject media(String key) {
		JsonObject m = new JsonObject();
		for (int i = 0; i < 4; i++)
			m.addProperty("fileurl_0" + i, base + "pic/" + key + "_" + i + ".png");
		return m;
	}

	private JsonArray page(List<JsonObject> l) {
		int from = 0, to = l.size();
		if (arg("page") != null) {
			from = Math.min(to, Math.max(0, Integer.parseInt(arg("page")) - 1) * 10);
			to = Math.min(to, from + 10);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : l.subList(from, to))
			a.add(o);
		return a;
	}

	// ---------------------------------------------------------------- small utilities

	private static JsonPrimitive ok() {
		return new JsonPrimitive("操作成功");
	}

	private static String s(JsonObject o, String k) {
		if (o == null || !o.has(k) || o.get(k).isJsonNull())
			return "";
		return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
	}

	private static int num(JsonObject o, String k) {
		return s(o, k).isEmpty() ? 0 : (int) Double.parseDouble(s(o, k));
	}

	private static List<String> strs(JsonObject o, String k) {
		List<String> l = new ArrayList<>();
		if (o.has(k))
			for (JsonElement e : o.getAsJsonArray(k))
				l.add(e.getAsString());
		return l;
	}

	private static JsonArray split(String v) {
		JsonArray a = new JsonArray();
		if (v != null)
			for (String x : v.split(","))
				a.add(x);
		return a;
	}

	private static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement)
				r.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number)
				r.addProperty((String) kv[i], (Number) v);
			else if (v != null)
				r.addProperty((String) kv[i], v.toString());
		}
		return r;
	}

	private static JsonArray list(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items)
			a.add(e);
		return a;
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			r.addProperty(k, s(src, k));
		return r;
	}

	private static List<JsonObject> byDate(List<JsonObject> l) {
		l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
		return l;
	}

	private static int fidx(String fname) {
		return fname.matches("F[1-5]") ? fname.charAt(1) - '1' : -1;
	}

	private static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	private static String now() {
		return fmt(System.currentTimeMillis());
	}

	private static String week(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
			return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** "2026.9.1" or "2026-9-1" -> "2026-09-01". */
	private static String day(String d) {
		if (d == null)
			return null;
		String[] a = d.split("[.-]");
		return String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
	}

	/** Start of the "week" / "month" / "year" window of the statistics; "" = all. */
	private static String since(String date) {
		int days = "week".equals(date) ? 7 : "month".equals(date) ? 30 : "year".equals(date) ? 365 : 0;
		return days == 0 ? "" : fmt(System.currentTimeMillis() - days * 86400000L);
	}
}
