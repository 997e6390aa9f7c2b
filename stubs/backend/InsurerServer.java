/*
 * 替代品(replacement)：保险公司后台服务器的一个小型可运行替身。本机无法访问真实服务器，
 * README 的运行步骤和测试都使用它。状态保存在内存中，由 stubs/backend/data.json 播种，随调用改变。
 * 只监听本机回环地址。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsurerServer {

	private static final String PREFIX = "/dualRecord/dualrecord";
	private static final String DEFAULT_DATA = "stubs/backend/data.json";

	private final int port;
	private final JsonObject data;
	/** JSESSIONID -> 该员工(data 中的对象) */
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	/** 上传的附件内容：accessoryid -> 字节 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextAccessory = 1001;
	private HttpServer server;

	public InsurerServer(int port, String dataFile) {
		this.port = port;
		try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		InsurerServer s = new InsurerServer(port, args.length > 1 ? args[1] : DEFAULT_DATA);
		s.start();
		System.out.println("InsurerServer: http://127.0.0.1:" + port + PREFIX);
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext(PREFIX, ex -> {
			try {
				serve(ex);
			} catch (RuntimeException e) {
				send(ex, answer("0", "服务器错误:" + e, null));
			} finally {
				ex.close();
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 内存中的实时状态(解析后的 data.json，随调用改变)。 */
	public JsonObject data() {
		return data;
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.sendResponseHeaders(405, -1);
			return;
		}
		String path = ex.getRequestURI().getPath().substring(PREFIX.length());
		byte[] raw = ex.getRequestBody().readAllBytes();
		JsonObject emp = sessionEmployee(ex.getRequestHeaders().getFirst("Cookie"));
		String empNo = emp == null ? "" : str(emp, "employeeno");
		JsonObject result;
		if ("/appversion/getno".equals(path)) {
			result = answer("1", "成功", data.getAsJsonObject("version").deepCopy());
		} else if ("/appemployee/login".equals(path)) {
			result = login(ex, body(raw));
		} else if (emp == null) {
			result = answer("-100", "登录已失效,请重新登录", null);
		} else if ("/appemployee/updatepassword".equals(path)) {
			result = updatePassword(emp, body(raw));
		} else if ("/apprelation/list".equals(path)) {
			result = answer("1", "成功", listOf(data.getAsJsonArray("companies").deepCopy()));
		} else if ("/appvideo/sumList".equals(path)) {
			result = sumList(empNo);
		} else if ("/appvideo/queryList".equals(path)) {
			result = queryList(empNo, inner(body(raw)));
		} else if ("/appvideo/query".equals(path)) {
			JsonArray list = new JsonArray();
			JsonObject t = findTask(empNo, str(inner(body(raw)), "taskid"));
			if (t != null) {
				list.add(t.deepCopy());
			}
			result = answer("1", "成功", listOf(list));
		} else if ("/appvideo/saveVideo".equals(path)) {
			result = saveVideo(empNo, inner(body(raw)));
		} else if ("/appvideo/updateVideo".equals(path)) {
			result = updateVideo(empNo, inner(body(raw)));
		} else if ("/appaccessory/upload".equals(path)) {
			result = upload(empNo, ex.getRequestHeaders().getFirst("Content-Type"), raw);
		} else if ("/appaccessoryshare/share".equals(path)) {
			result = share(empNo, inner(body(raw)));
		} else {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		send(ex, result);
	}

	private JsonObject login(HttpExchange ex, JsonObject b) {
		JsonObject emp = null;
		for (JsonElement e : data.getAsJsonArray("employees")) {
			if (str(e.getAsJsonObject(), "idcard").equalsIgnoreCase(str(b, "idcard"))) {
				emp = e.getAsJsonObject();
			}
		}
		if (emp == null || !str(emp, "password").equals(str(b, "password"))) {
			return answer("0", "用户名或密码错误", null);
		}
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, emp);
		JsonObject user = emp.deepCopy();
		user.remove("password");
		user.addProperty("systime", now());
		JsonObject d = new JsonObject();
		d.add("userData", user);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		return answer("1", "登录成功", d);
	}

	private JsonObject updatePassword(JsonObject emp, JsonObject b) {
		if (!str(emp, "password").equals(str(b, "password"))) {
			return answer("0", "原密码错误", null);
		}
		emp.addProperty("password", str(b, "newpassword"));
		return answer("1", "密码修改成功", null);
	}

	private JsonObject sumList(String empNo) {
		int bulu = 0;
		int bupai = 0;
		JsonArray infos = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			String status = str(info(t), "status");
			boolean lu = "04".equals(status) || "05".equals(status);
			boolean pai = "03".equals(status) || "05".equals(status);
			if (empNo.equals(str(t, "employeeno")) && (lu || pai)) {
				bulu += lu ? 1 : 0;
				bupai += pai ? 1 : 0;
				JsonObject i = new JsonObject();
				i.addProperty("tasknumbers", str(info(t), "tasknumbers"));
				i.addProperty("status", status);
				infos.add(i);
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("bulu", String.valueOf(bulu));
		d.addProperty("bupai", String.valueOf(bupai));
		d.add("taskInfo", infos);
		return answer("1", "成功", d);
	}

	private JsonObject queryList(String empNo, JsonObject q) {
		String want = str(q, "status");
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject info = info(t);
			String status = str(info, "status");
			boolean ok = empNo.equals(str(t, "employeeno"));
			if ("06".equals(want)) {
				ok &= !"02".equals(status);
			} else if ("03".equals(want) || "04".equals(want)) {
				ok &= want.equals(status) || "05".equals(status);
			} else if (!want.isEmpty()) {
				ok &= want.equals(status);
			}
			for (String f : new String[] { "tasknumbers", "applicatname", "plate", "frame" }) {
				String v = str(q, f).toLowerCase();
				ok &= v.isEmpty() || str(info, f).toLowerCase().contains(v);
			}
			if (ok) {
				list.add(t.deepCopy());
			}
		}
		return answer("1", "成功", listOf(list));
	}

	private JsonObject saveVideo(String empNo, JsonObject task) {
		String number = str(info(task), "tasknumbers");
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			if (number.equals(str(info(e.getAsJsonObject()), "tasknumbers"))) {
				return answer("0", "投保单号已存在", null);
			}
		}
		int n = 1;
		while (findTask(null, "T" + n) != null) {
			n++;
		}
		String taskid = "T" + n;
		JsonObject t = new JsonObject();
		t.addProperty("employeeno", empNo);
		fill(t, task, taskid, now());
		data.getAsJsonArray("tasks").add(t);
		return answer("1", "任务上传成功", new JsonPrimitive(taskid));
	}

	private JsonObject updateVideo(String empNo, JsonObject task) {
		String taskid = str(info(task), "taskid");
		JsonObject t = findTask(empNo, taskid);
		if (t == null) {
			return answer("0", "任务不存在", null);
		}
		fill(t, task, taskid, str(info(t), "createTime"));
		return answer("1", "任务上传成功", new JsonPrimitive(taskid));
	}

	/** 把送来的任务信息(状态回到待审核，原因清空)、险种和附件(taskid 设为本任务)写入 t。 */
	private static void fill(JsonObject t, JsonObject from, String taskid, String createTime) {
		JsonObject info = info(from).deepCopy();
		info.addProperty("taskid", taskid);
		info.addProperty("status", "00");
		info.addProperty("remark", "");
		info.addProperty("reshot", "");
		info.addProperty("createTime", createTime);
		t.add("taskInfo", info);
		t.add("insuranceInfo", from.has("insuranceInfo") && from.get("insuranceInfo").isJsonArray()
				? from.getAsJsonArray("insuranceInfo").deepCopy() : new JsonArray());
		JsonArray acc = new JsonArray();
		if (from.has("accessoriesInfo") && from.get("accessoriesInfo").isJsonArray()) {
			for (JsonElement e : from.getAsJsonArray("accessoriesInfo")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.remove("filePath");
				a.addProperty("taskid", taskid);
				acc.add(a);
			}
		}
		t.add("accessoriesInfo", acc);
	}

	private JsonObject upload(String empNo, String contentType, byte[] raw) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return answer("0", "缺少上传内容", null);
		}
		String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
		Map<String, String> fields = new HashMap<String, String>();
		byte[] file = null;
		// ISO-8859-1 把每个字节对应到一个字符，便于查找分隔线，再原样换回字节
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		int pos = all.indexOf(sep);
		while (pos >= 0) {
			int start = pos + sep.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + sep, start);
			int head = all.indexOf("\r\n\r\n", start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = all.substring(start, head);
			byte[] content = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			String name = param(headers, "name");
			if (param(headers, "filename") != null || "file".equals(name)) {
				file = content;
			} else if (name != null) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
		if (file == null) {
			return answer("0", "未收到文件", null);
		}
		String id = "A" + nextAccessory++;
		files.put(id, file);
		JsonObject a = new JsonObject();
		a.addProperty("accessoryid", id);
		a.addProperty("accessorytype", fields.getOrDefault("accessorytype", ""));
		a.addProperty("accessorymintype", fields.getOrDefault("accessorymintype", ""));
		a.addProperty("tasknumbers", fields.getOrDefault("tasknumbers", ""));
		a.addProperty("employeeno", empNo);
		data.getAsJsonArray("accessories").add(a);
		return answer("1", "上传成功", new JsonPrimitive(id));
	}

	/** Content-Disposition 中 key="value" 的值(前面须是空格或分号，以区分 name 与 filename)。 */
	private static String param(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	private JsonObject share(String empNo, JsonObject q) {
		boolean person = "00".equals(str(q, "applicattype"));
		String key = person ? "applicatidcard" : "applicattradingcertificate";
		String want = str(q, key);
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject info = info(t);
			if (!empNo.equals(str(t, "employeeno")) || want.isEmpty() || !want.equalsIgnoreCase(str(info, key))
					|| str(q, "tasknumbers").equals(str(info, "tasknumbers"))
					|| !t.has("accessoriesInfo")) {
				continue;
			}
			for (JsonElement ae : t.getAsJsonArray("accessoriesInfo")) {
				JsonObject a = ae.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("accessoryid", str(a, "accessoryid"));
				o.addProperty("accessorytype", str(a, "accessorytype"));
				o.addProperty("accessorymintype", str(a, "accessorymintype"));
				out.add(o);
			}
		}
		return answer("1", "成功", out);
	}

	private JsonObject sessionEmployee(String cookie) {
		for (String part : (cookie == null ? "" : cookie).split(";")) {
			String p = part.trim();
			if (p.startsWith("JSESSIONID=") && sessions.containsKey(p.substring(11))) {
				return sessions.get(p.substring(11));
			}
		}
		return null;
	}

	/** empNo 为 null 时不限员工。 */
	private JsonObject findTask(String empNo, String taskid) {
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			if ((empNo == null || empNo.equals(str(t, "employeeno"))) && taskid.equals(str(info(t), "taskid"))) {
				return t;
			}
		}
		return null;
	}

	private static JsonObject info(JsonObject task) {
		return task.has("taskInfo") && task.get("taskInfo").isJsonObject()
				? task.getAsJsonObject("taskInfo") : new JsonObject();
	}

	/** 宽松解析请求体(应用常用单引号 JSON)；空或非对象时为空对象。 */
	private static JsonObject body(byte[] raw) {
		String text = new String(raw, StandardCharsets.UTF_8).trim();
		JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** 请求体里 "data" 对象。 */
	private static JsonObject inner(JsonObject b) {
		return b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject listOf(JsonArray list) {
		JsonObject d = new JsonObject();
		d.add("list", list);
		return d;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject answer(String code, String message, JsonElement d) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("result", result);
		o.add("data", d == null ? new JsonPrimitive("") : d);
		return o;
	}

	private static void send(HttpExchange ex, JsonObject o) throws IOException {
		byte[] out = o.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
