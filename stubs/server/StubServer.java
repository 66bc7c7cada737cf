// Stand-in for the ShareJob backend (http://api.host.example/rest/api/...): a plain JDK HTTP server answering every
// call the app makes (/rest/api/member/<endpoint>, /rest/api/post/deletePost) from the data kept in Store, and serving
// the uploaded images (/img/<n>.png) and the members' QR images (/img/erweima/<memberId>.png).
// 应答格式 {"status":200,"message":"…","data":…}；isQiye.do 用 100（已有企业）/101（没有企业）；失败为 400 加中文提示。
// 运行：java -cp <classes>:gson.jar:zxing-core.jar server.StubServer [端口]，应用用 -Dsharjob.server=http://127.0.0.1:<端口>。
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.Store.Company;
import server.Store.CompanyComment;
import server.Store.Member;
import server.Store.Message;
import server.Store.Post;
import server.Store.PostComment;
import server.Store.Review;
import server.Store.WorkEx;

public class StubServer {

	private static final String MEMBER_PATH = "/rest/api/member/";
	private static final String DELETE_POST_PATH = "/rest/api/post/deletePost";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());

	private final HttpServer httpServer;
	private final ExecutorService executor;
	private final Store store = new Store();
	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
	// 当前请求的 http://<Host>，只在 store 锁内设置和使用
	private String base;

	private StubServer(HttpServer httpServer, ExecutorService executor) {
		this.httpServer = httpServer;
		this.executor = executor;
	}

	/** 在 port 上启动（0 = 任选空闲端口） */
	public static StubServer start(int port) {
		try {
			HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "StubServer");
				t.setDaemon(true);
				return t;
			});
			StubServer server = new StubServer(httpServer, executor);
			httpServer.createContext("/", server::handle);
			httpServer.setExecutor(executor);
			httpServer.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + server.getPort());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				serveImage(ex, path);
				return;
			}
			String name = path.startsWith(MEMBER_PATH) ? path.substring(MEMBER_PATH.length())
					: DELETE_POST_PATH.equals(path) ? "post/deletePost" : "";
			Map<String, String> p = params(ex);
			String host = ex.getRequestHeaders().getFirst("Host");
			Object answer;
			synchronized (store) {
				base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host);
				answer = call(name, p);
			}
			if (answer == null) {
				send(ex, 404, "application/json; charset=UTF-8", json(m("status", 404, "message", "接口不存在")));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", json(answer));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8", json(m("status", 500, "message", "服务器错误")));
		} finally {
			ex.close();
		}
	}

	private byte[] json(Object o) {
		return mGson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// GET 参数在查询串里，POST 参数在 application/x-www-form-urlencoded 的请求体里（UTF-8）
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty()) {
				p.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void serveImage(HttpExchange ex, String path) throws Exception {
		byte[] data = null;
		synchronized (store) {
			if (path.startsWith("/img/erweima/") && path.endsWith(".png")) {
				Member m = store.members.get(path.substring("/img/erweima/".length(), path.length() - 4));
				if (m != null) {
					data = Store.qrPng(Store.account(m));
				}
			} else if (path.endsWith(".png")) {
				data = store.image(toInt(path.substring("/img/".length(), path.length() - 4), 0));
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
		send(ex, 200, type, data);
	}

	// ---------------------------------------------------------------- 接口

	private Object call(String name, Map<String, String> p) {
		long now = System.currentTimeMillis();
		switch (name) {
		// ------------------------------------------------ 账号
		case "login.do": {
			Member m = store.memberByPhone(s(p, "phone"));
			if (m == null) {
				return err("该手机号未注册");
			}
			if (!m.password.equals(s(p, "password"))) {
				return err("密码错误");
			}
			return ok(loginData(m));
		}
		case "sanfLogin.do": {
			String id = s(p, "id");
			if (id.isEmpty()) {
				return err("第三方账号信息不完整");
			}
			String key = s(p, "status") + ":" + id;
			Member m = store.members.get(store.thirdBindings.get(key));
			if (m == null) {
				m = store.newMember();
				m.name = s(p, "name").isEmpty() ? "用户" + m.id : s(p, "name");
				store.thirdBindings.put(key, m.id);
			}
			return ok(loginData(m));
		}
		case "forget.do": {
			Member m = store.memberByPhone(s(p, "phone"));
			if (m == null) {
				return err("该手机号未注册");
			}
			if (s(p, "password").isEmpty()) {
				return err("密码不能为空");
			}
			m.password = s(p, "password");
			return ok();
		}
		case "register.do": {
			String phone = s(p, "phone");
			if (phone.isEmpty()) {
				return err("手机号不能为空");
			}
			if (store.memberByPhone(phone) != null) {
				return err("该手机号已注册");
			}
			if (s(p, "password").isEmpty()) {
				return err("密码不能为空");
			}
			String pic = images(p, "pic");
			if (pic == null) {
				return err("图片上传失败");
			}
			Member m = store.newMember();
			m.phone = phone;
			m.password = s(p, "password");
			m.name = s(p, "memberName").isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : s(p, "memberName");
			m.birthday = s(p, "birthday");
			m.sex = toInt(s(p, "memberSex"), 0);
			m.pic = pic;
			return ok();
		}
		case "changePassword": {
			Member m = member(p, "memberId1");
			if (m == null) {
				return err("用户不存在");
			}
			if (!m.password.equals(s(p, "oldPassword"))) {
				return err("原密码错误");
			}
			if (s(p, "newPassword").isEmpty()) {
				return err("新密码不能为空");
			}
			m.password = s(p, "newPassword");
			return ok();
		}
		// ------------------------------------------------ 个人信息和简历
		case "getselfInfo.do": {
			Member m = member(p, "memberId");
			return m == null ? err("用户不存在") : ok(personInfo(m));
		}
		case "editInfo.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			String pic = images(p, "pic"), bg = images(p, "bg");
			if (pic == null || bg == null) {
				return err("图片上传失败");
			}
			m.pic = pic.isEmpty() ? m.pic : pic;
			m.bg = bg.isEmpty() ? m.bg : bg;
			m.name = p.getOrDefault("username", m.name);
			m.sex = toInt(p.get("sex"), m.sex);
			m.address = p.getOrDefault("address", m.address);
			m.schoolsProvince = p.getOrDefault("schoolsProvince", m.schoolsProvince);
			m.school = p.getOrDefault("schools", m.school);
			m.graduationTime = p.getOrDefault("graduationTime", m.graduationTime);
			m.majorTitle = p.getOrDefault("majorTitle", m.majorTitle);
			m.majorName = p.getOrDefault("majorName", m.majorName);
			m.contactPhone = p.getOrDefault("contactPhone", m.contactPhone);
			m.email = p.getOrDefault("email", m.email);
			m.xueli = p.getOrDefault("xueli", m.xueli);
			m.sign = p.getOrDefault("personSign", m.sign);
			m.birthday = p.getOrDefault("birthday", m.birthday);
			m.selfcomment = p.getOrDefault("selfComment", m.selfcomment);
			m.workProvince = p.getOrDefault("workProvince", m.workProvince);
			m.workCity = p.getOrDefault("workCity", m.workCity);
			m.workZhiwei = p.getOrDefault("workZhiwei", m.workZhiwei);
			m.workZhiweiName = p.getOrDefault("workZhiweiName", m.workZhiweiName);
			m.wantSalary = p.getOrDefault("wantSalary", m.wantSalary);
			m.workStatus = p.getOrDefault("workStatus", m.workStatus);
			return ok();
		}
		case "jianli.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			// 各部分都填了才算完善
			int geren = filled(m.name, m.address, m.school, m.graduationTime, m.majorName, m.contactPhone, m.email, m.xueli);
			int qiuzhi = filled(m.workProvince, m.workCity, m.workZhiwei, m.wantSalary, m.workStatus);
			int self = filled(m.selfcomment) == 1 && !"无".equals(m.selfcomment) ? 1 : 0;
			int gonz = store.workExsOf(m.id).isEmpty() ? 0 : 1;
			return ok(m("geren", geren, "qiuzhi", qiuzhi, "self", self, "gonz", gonz, "name", m.name, "picture", url(m.pic)));
		}
		case "jianliYulan": {
			Member m = member(p, "memberId");
			if (m == null) {
				// 出错时也带一个空的 data
				return m("status", 400, "message", "用户不存在", "data", m("workVOs", new ArrayList<Object>()));
			}
			List<Object> works = new ArrayList<Object>();
			for (WorkEx w : store.workExsOf(m.id)) {
				works.add(m("company", w.company, "jobName", w.jobName, "workDate", w.startTime + " - " + w.endTime, "jobDescribe", w.jobDescribe));
			}
			return ok(m("picture", url(m.pic), "name", m.name, "sex", m.sex, "address", m.address, "selfcomment", m.selfcomment,
					"schoolsName", m.school, "graduationTime", m.graduationTime, "majorName", m.majorName, "workVOs", works));
		}
		case "getQiuzhiyixiang": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			return ok(m("workProvince", m.workProvince, "workCity", m.workCity, "workZiwei", m.workZhiwei,
					"workZiweiName", m.workZhiweiName, "wantSalary", m.wantSalary, "workStatus", m.workStatus));
		}
		case "jobEx.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			List<Object> list = new ArrayList<Object>();
			for (WorkEx w : store.workExsOf(m.id)) {
				list.add(workEx(w));
			}
			return ok(list);
		}
		case "jobExDetails": {
			WorkEx w = store.workExs.get(s(p, "jobExId"));
			return w == null ? err("工作经历不存在") : ok(workEx(w));
		}
		case "addWork.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			WorkEx w = new WorkEx();
			w.id = store.nextId();
			w.memberId = m.id;
			setWork(w, p);
			store.workExs.put(w.id, w);
			return ok();
		}
		case "editWork.do": {
			WorkEx w = store.workExs.get(s(p, "jobId"));
			if (w == null) {
				return err("工作经历不存在");
			}
			setWork(w, p);
			return ok();
		}
		// ------------------------------------------------ 企业和点评
		case "addQiye.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			if (store.companyOf(m.id) != null) {
				return err("您已经创建过企业");
			}
			if (s(p, "companyName").isEmpty()) {
				return err("企业名称不能为空");
			}
			Company c = new Company();
			if (!setCompany(c, p)) {
				return err("图片上传失败");
			}
			c.id = store.nextId();
			c.creator = m.id;
			store.companies.put(c.id, c);
			return ok();
		}
		case "editQiye.do": {
			Company c = store.companies.get(s(p, "companyId"));
			if (c == null) {
				return err("企业不存在");
			}
			return setCompany(c, p) ? ok() : err("图片上传失败");
		}
		case "isQiye.do": {
			Company c = store.companyOf(s(p, "memberId"));
			return c != null ? m("status", 100, "message", "您已创建企业", "data", companyBasis(c))
					: m("status", 101, "message", "您还没有创建企业");
		}
		case "qiyeZhuye.do": {
			Company c = store.companies.get(s(p, "companyId"));
			return c == null ? err("企业不存在") : ok(enterpriseDetail(c, s(p, "memberId")));
		}
		case "attentionC":
		case "cancelAttentionC": {
			Member m = member(p, "memberId");
			Company c = store.companies.get(s(p, "comId"));
			if (m == null || c == null) {
				return err(m == null ? "用户不存在" : "企业不存在");
			}
			String key = m.id + "|" + c.id;
			if (name.equals("attentionC")) {
				return store.companyFollows.add(key) ? ok() : err("您已经关注了该企业");
			}
			return store.companyFollows.remove(key) ? ok() : err("您还没有关注该企业");
		}
		case "myAttentionC": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			List<Company> list = new ArrayList<Company>();
			for (String f : reversed(store.companyFollows)) {
				if (f.startsWith(m.id + "|")) {
					list.add(store.companies.get(f.substring(m.id.length() + 1)));
				}
			}
			return ok(enterprises(page(list, p)));
		}
		case "qiye.do":
		case "searchQiye": {
			String key = s(p, "name"), address = s(p, "address"), zhiwei = s(p, "zhiwei"), type = s(p, "type");
			// 地点选的是 "省,市", 公司地址是随手填的: 含有所选的市即可
			String city = address.substring(address.indexOf(',') + 1);
			List<Company> list = new ArrayList<Company>();
			for (Company c : reversed(store.companies.values())) {
				if ((key.isEmpty() || c.name.contains(key)) && c.address.contains(city) && c.zhiwei.contains(zhiwei) && c.type.contains(type)) {
					list.add(c);
				}
			}
			return ok(enterprises(page(list, p)));
		}
		case "qiyeDianpin": {
			Member m = member(p, "memberId");
			Company c = store.companies.get(s(p, "comId"));
			if (m == null || c == null) {
				return err(m == null ? "用户不存在" : "企业不存在");
			}
			String pictures = images(p, "picture");
			if (pictures == null) {
				return err("图片上传失败");
			}
			Review r = new Review();
			r.id = store.nextId();
			r.companyId = c.id;
			r.memberId = m.id;
			r.companyOneLook = s(p, "companyOneLook");
			r.interview = s(p, "interview");
			r.HRAttitude = s(p, "HRAttitude");
			r.develop = s(p, "develop");
			r.salary = s(p, "salary");
			r.tucao = s(p, "tucao");
			r.pictures = pictures;
			r.grade = Math.max(0, Math.min(10, toInt(s(p, "grade"), 0)));
			r.time = now;
			store.reviews.add(r);
			return ok();
		}
		case "qiyeDianping": {
			Company c = store.companies.get(companyParam(p));
			if (c == null) {
				return err("企业不存在");
			}
			List<Object> list = new ArrayList<Object>();
			for (Review r : page(store.reviewsOf(c.id), p)) {
				list.add(review(r));
			}
			return ok(list);
		}
		case "qiyeComment": {
			Company c = store.companies.get(companyParam(p));
			return c == null ? err("企业不存在") : ok(page(companyComments(c.id), p));
		}
		case "fabiao.do": {
			Member m = member(p, "memberId");
			Company c = store.companies.get(s(p, "companyId"));
			if (m == null || c == null) {
				return err(m == null ? "用户不存在" : "企业不存在");
			}
			if (s(p, "content").isEmpty()) {
				return err("评论内容不能为空");
			}
			CompanyComment cc = new CompanyComment();
			cc.id = store.nextId();
			cc.companyId = c.id;
			cc.memberId = m.id;
			cc.content = s(p, "content");
			cc.time = now;
			store.companyComments.add(cc);
			return ok();
		}
		// ------------------------------------------------ 首页
		case "shouyelbt.do": {
			// 轮播图：企业的背景图（没有则用logo），新建的在前
			List<Object> list = new ArrayList<Object>();
			for (Company c : reversed(store.companies.values())) {
				String pic = !c.bg.isEmpty() ? c.bg : c.logo;
				if (!pic.isEmpty() && list.size() < 5) {
					list.add(m("picture", url(pic.split(",")[0])));
				}
			}
			return ok(list);
		}
		case "shouyeqiye.do": {
			// 评分最高的企业（同分按关注数、再按新建）
			List<Company> list = reversed(store.companies.values());
			list.sort(Comparator.comparingInt((Company c) -> -store.grade(c.id)).thenComparingInt(c -> -store.companyFans(c.id)));
			List<Object> beans = new ArrayList<Object>();
			for (Company c : list.subList(0, Math.min(5, list.size()))) {
				beans.add(m("id", c.id, "picture", url(c.logo), "name", c.name, "pinfen", store.grade(c.id)));
			}
			return ok(beans);
		}
		case "shouyeMember.do": {
			List<Object> list = new ArrayList<Object>();
			for (Member u : reversed(store.members.values())) {
				if (list.size() < 6) {
					list.add(m("memberId", u.id, "picture", url(u.pic)));
				}
			}
			return ok(list);
		}
		// ------------------------------------------------ 帖子
		case "getPost.do": {
			String viewer = s(p, "memberId");
			List<Post> list = new ArrayList<Post>();
			for (Post post : store.postsNewestFirst()) {
				if (store.visible(post, viewer)) {
					list.add(post);
				}
			}
			List<Object> beans = new ArrayList<Object>();
			for (Post post : page(list, p)) {
				beans.add(interact(post, viewer));
			}
			return ok(beans);
		}
		case "setPost.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			if (s(p, "content").isEmpty()) {
				return err("内容不能为空");
			}
			String pictures = images(p, "picture");
			if (pictures == null) {
				return err("图片上传失败");
			}
			Post post = new Post();
			post.id = store.nextId();
			post.memberId = m.id;
			post.content = s(p, "content");
			post.pictures = pictures;
			post.isLook = "1".equals(s(p, "isLook")) ? 1 : 0;
			post.time = now;
			store.posts.put(post.id, post);
			return ok();
		}
		case "dianzan.do":
		case "zhuanfaPost":
		case "putPostComment.do": {
			Member m = member(p, "memberId");
			Post post = store.posts.get(s(p, "postId"));
			if (m == null || post == null) {
				return err(m == null ? "用户不存在" : "帖子不存在");
			}
			if (name.equals("dianzan.do")) {
				return post.likes.add(m.id) ? ok() : err("您已经点过赞了");
			}
			if (name.equals("putPostComment.do")) {
				if (s(p, "content").isEmpty()) {
					return err("评论内容不能为空");
				}
				PostComment c = new PostComment();
				c.memberId = m.id;
				c.content = s(p, "content");
				c.time = now;
				post.comments.add(c);
				return ok();
			}
			// 转发：新帖子记下原帖（转发的转发指向最初的原帖）
			Post f = new Post();
			f.id = store.nextId();
			f.memberId = m.id;
			f.content = s(p, "content");
			f.time = now;
			boolean again = post.zhuanfaId != null;
			f.zhuanfaId = again ? post.zhuanfaId : post.id;
			f.zfMemberId = again ? post.zfMemberId : post.memberId;
			f.zfContent = again ? post.zfContent : post.content;
			f.zfPictures = again ? post.zfPictures : post.pictures;
			f.zfTime = again ? post.zfTime : post.time;
			f.pictures = f.zfPictures;
			store.posts.put(f.id, f);
			return ok();
		}
		case "memberZhuye.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			List<Post> list = new ArrayList<Post>();
			for (Post post : store.postsNewestFirst()) {
				if (post.memberId.equals(m.id)) {
					list.add(post);
				}
			}
			List<Object> beans = new ArrayList<Object>();
			for (Post post : page(list, p)) {
				beans.add(dynamisc(post));
			}
			return ok(beans);
		}
		case "getPostDetails": {
			Post post = store.posts.get(s(p, "postId"));
			return post == null ? err("帖子不存在") : ok(interact(post, s(p, "memberId")));
		}
		case "post/deletePost": {
			Post post = store.posts.get(s(p, "postId"));
			if (post == null) {
				return err("帖子不存在");
			}
			if (!post.memberId.equals(s(p, "memberId"))) {
				return err("只能删除自己的帖子");
			}
			store.posts.remove(post.id);
			return ok();
		}
		// ------------------------------------------------ 好友、关注、粉丝
		case "gerenZhuye": {
			Member u = member(p, "memberId2");
			return u == null ? err("用户不存在") : ok(personHome(u, s(p, "memberId1")));
		}
		case "myFriends.do": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			// 我加过的和加过我的（对方等我同意时 isFriend=0）
			Set<String> ids = new LinkedHashSet<String>();
			for (String f : store.friendAdds) {
				String[] ab = f.split("\\|");
				if (ab[0].equals(m.id)) {
					ids.add(ab[1]);
				} else if (ab[1].equals(m.id)) {
					ids.add(ab[0]);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (String id : ids) {
				list.add(friend(store.members.get(id), m.id));
			}
			return ok(list);
		}
		case "searchFriends": {
			String key = s(p, "search");
			List<Object> list = new ArrayList<Object>();
			for (Member u : store.members.values()) {
				if (!key.isEmpty() && (u.name.contains(key) || u.phone.contains(key))) {
					list.add(friend(u, null));
				}
			}
			return ok(list);
		}
		case "addFriends":
		case "deleteFriend":
		case "attentionM":
		case "cancelAttentionM": {
			Member a = member(p, "memberId1"), b = member(p, "memberId2");
			if (a == null || b == null) {
				return err("用户不存在");
			}
			if (a == b) {
				return err(name.startsWith("att") ? "不能关注自己" : "不能添加自己为好友");
			}
			switch (name) {
			case "addFriends":
				store.friendAdds.add(a.id + "|" + b.id);
				return ok();
			case "deleteFriend":
				boolean removed = store.friendAdds.remove(a.id + "|" + b.id);
				return store.friendAdds.remove(b.id + "|" + a.id) || removed ? ok() : err("你们还不是好友");
			case "attentionM":
				return store.memberFollows.add(a.id + "|" + b.id) ? ok() : err("您已经关注了TA");
			default:
				return store.memberFollows.remove(a.id + "|" + b.id) ? ok() : err("您还没有关注TA");
			}
		}
		case "attWomen":
		case "fens": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			List<Member> list = new ArrayList<Member>();
			for (String f : reversed(store.memberFollows)) {
				String[] ab = f.split("\\|");
				if (name.equals("attWomen") ? ab[0].equals(m.id) : ab[1].equals(m.id)) {
					list.add(store.members.get(name.equals("attWomen") ? ab[1] : ab[0]));
				}
			}
			return ok(nearUsers(page(list, p), m.id));
		}
		case "women":
		case "searchWomen": {
			String viewer = s(p, "memberId"), key = s(p, "name"), work = s(p, "workAddress"), school = s(p, "schools"), major = s(p, "majorName");
			Member me = store.members.get(viewer);
			if (me == null && name.equals("women")) {
				return err("用户不存在");
			}
			List<Member> list = new ArrayList<Member>();
			for (Member u : reversed(store.members.values())) {
				if (u != me && (key.isEmpty() || u.name.contains(key)) && (work.isEmpty() || work.equals(u.workProvince + "," + u.workCity))
						&& (school.isEmpty() || u.school.contains(school)) && (major.isEmpty() || u.majorName.contains(major))) {
					list.add(u);
				}
			}
			List<Object> beans = nearUsers(page(list, p), viewer);
			return ok(name.equals("women") ? m("womenVO", nearUser(me, viewer), "womenVOs", beans) : beans);
		}
		// ------------------------------------------------ 私信
		case "myXiaoxi": {
			Member m = member(p, "memberId");
			if (m == null) {
				return err("用户不存在");
			}
			Map<String, Message> last = new LinkedHashMap<String, Message>();
			for (Message msg : reversed(store.messages)) {
				String other = msg.from.equals(m.id) ? msg.to : msg.to.equals(m.id) ? msg.from : null;
				if (other != null && !last.containsKey(other)) {
					last.put(other, msg);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, Message> e : last.entrySet()) {
				Member u = store.members.get(e.getKey());
				list.add(m("memberId", u.id, "name", u.name, "picture", url(u.pic), "content", e.getValue().content,
						"time", time(e.getValue().time), "noReadNumber", store.unread(m.id, u.id)));
			}
			return ok(list);
		}
		case "getSixing":
		case "sixing": {
			Member a = member(p, "memberId1"), b = member(p, "memberId2");
			if (a == null || b == null) {
				return err("用户不存在");
			}
			if (name.equals("sixing")) {
				if (s(p, "content").isEmpty()) {
					return err("消息内容不能为空");
				}
				Message msg = new Message();
				msg.from = a.id;
				msg.to = b.id;
				msg.content = s(p, "content");
				msg.time = now;
				store.messages.add(msg);
				return ok();
			}
			// 第1页是最新的 pageSize 条，按时间先后排列；对方发来的记为已读
			List<Message> list = new ArrayList<Message>();
			for (Message msg : store.messages) {
				if (msg.from.equals(a.id) && msg.to.equals(b.id) || msg.from.equals(b.id) && msg.to.equals(a.id)) {
					list.add(msg);
				}
			}
			int size = Math.max(1, toInt(p.get("pageSize"), 20)), page = Math.max(1, toInt(p.get("page"), 1));
			long end = list.size() - (long) (page - 1) * size;
			List<Object> beans = new ArrayList<Object>();
			for (long i = Math.max(0, end - size); i < end; i++) {
				Message msg = list.get((int) i);
				if (msg.to.equals(a.id)) {
					msg.read = true;
				}
				Member from = store.members.get(msg.from);
				beans.add(m("sendPerson", msg.from.equals(a.id) ? 0 : 1, "content", msg.content, "time", time(msg.time), "picture", url(from.pic)));
			}
			return ok(beans);
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- 应答内容

	private Map<String, Object> loginData(Member m) {
		return m("memberId", m.id, "name", m.name, "picture", url(m.pic));
	}

	private Map<String, Object> personInfo(Member m) {
		int zan = 0, point = 0, attention = 0, fans = 0;
		for (Post post : store.posts.values()) {
			if (post.memberId.equals(m.id)) {
				zan += post.likes.size();
				point++;
			}
			for (PostComment c : post.comments) {
				point += c.memberId.equals(m.id) ? 1 : 0;
			}
		}
		for (Review r : store.reviews) {
			point += r.memberId.equals(m.id) ? 1 : 0;
		}
		for (String f : store.memberFollows) {
			attention += f.startsWith(m.id + "|") ? 1 : 0;
			fans += f.endsWith("|" + m.id) ? 1 : 0;
		}
		for (String f : store.companyFollows) {
			attention += f.startsWith(m.id + "|") ? 1 : 0;
		}
		return m("name", m.name, "zhanghao", Store.account(m), "bg", url(m.bg), "selfcomment", m.selfcomment, "sex", m.sex,
				"address", m.address, "schoolsProvince", m.schoolsProvince, "schoolsName", m.school, "graduationTime", m.graduationTime,
				"majorTitle", m.majorTitle, "majorName", m.majorName, "contactPhone", m.contactPhone, "email", m.email,
				"zanNumber", zan, "attentionNumber", attention, "fansNumber", fans, "xiaoxi", store.unread(m.id, null),
				"picture", url(m.pic), "personSign", m.sign, "birthday", m.birthday, "point", point, "level", "LV" + (1 + point / 10),
				"erweima", base + "/img/erweima/" + m.id + ".png", "xueli", m.xueli);
	}

	private Map<String, Object> personHome(Member u, String viewer) {
		// 最近帖子里的图片（最多3张）
		List<String> pics = new ArrayList<String>();
		for (Post post : store.postsNewestFirst()) {
			if (post.memberId.equals(u.id) && store.visible(post, viewer) && !post.pictures.isEmpty()) {
				for (String pic : post.pictures.split(",")) {
					if (pics.size() < 3) {
						pics.add(url(pic));
					}
				}
			}
		}
		return m("bg", url(u.bg), "memberId", u.id, "memberPicture", url(u.pic), "name", u.name, "personSign", u.sign,
				"picture", String.join(",", pics), "isAtt", store.follows(viewer, u.id) ? 1 : 0,
				"isFriend", store.added(viewer, u.id) ? 1 : 0, "isAgree", store.added(u.id, viewer) ? 1 : 0);
	}

	private Map<String, Object> friend(Member u, String me) {
		// spell 为空：应用自己按名字的拼音排序
		return m("memberId", u.id, "name", u.name, "picture", url(u.pic), "spell", "",
				"isFriend", me != null && store.added(me, u.id) ? 1 : 0, "zhanghao", Store.account(u));
	}

	private List<Object> nearUsers(List<Member> list, String viewer) {
		List<Object> beans = new ArrayList<Object>();
		for (Member u : list) {
			beans.add(nearUser(u, viewer));
		}
		return beans;
	}

	private Map<String, Object> nearUser(Member u, String viewer) {
		// 职位：求职意向的职位，没有则取最近一份工作的职位
		String zhiwei = !u.workZhiweiName.isEmpty() ? u.workZhiweiName : u.workZhiwei;
		List<WorkEx> works = store.workExsOf(u.id);
		if (zhiwei.isEmpty() && !works.isEmpty()) {
			zhiwei = works.get(works.size() - 1).jobName;
		}
		return m("id", u.id, "name", u.name, "address", u.address, "zhiwei", zhiwei, "pic", url(u.pic),
				"isAtt", store.follows(viewer, u.id) ? 1 : 0, "xueli", u.xueli);
	}

	private static Map<String, Object> workEx(WorkEx w) {
		return m("id", w.id, "company", w.company, "startTime", w.startTime, "endTime", w.endTime, "companyType", w.companyType,
				"jobScale", w.jobScale, "jobType", w.jobType, "jobName", w.jobName, "jobSalary", w.jobSalary, "jobDescribe", w.jobDescribe);
	}

	private static void setWork(WorkEx w, Map<String, String> p) {
		w.company = p.getOrDefault("company", w.company);
		w.startTime = p.getOrDefault("startTime", w.startTime);
		w.endTime = p.getOrDefault("endTime", w.endTime);
		w.companyType = p.getOrDefault("companyType", w.companyType);
		w.jobType = p.getOrDefault("jobType", w.jobType);
		w.jobName = p.getOrDefault("jobName", w.jobName);
		w.jobSalary = p.getOrDefault("jobSalary", w.jobSalary);
		w.jobDescribe = p.getOrDefault("jobDescribe", w.jobDescribe);
		w.jobScale = p.getOrDefault("jobScale", w.jobScale);
	}

	// 只改传来的字段；图片解码失败返回false（什么都不改）
	private boolean setCompany(Company c, Map<String, String> p) {
		String bg = images(p, "bg"), logo = images(p, "logo");
		if (bg == null || logo == null) {
			return false;
		}
		c.bg = bg.isEmpty() ? c.bg : bg;
		c.logo = logo.isEmpty() ? c.logo : logo;
		c.name = p.getOrDefault("companyName", c.name);
		c.xingzi = p.getOrDefault("xingzi", c.xingzi);
		c.scale = p.getOrDefault("scale", c.scale);
		c.introduce = p.getOrDefault("introduce", c.introduce);
		c.web = p.getOrDefault("web", c.web);
		c.address = p.getOrDefault("address", c.address);
		c.superiority = p.getOrDefault("superiority", c.superiority);
		c.type = p.getOrDefault("type", c.type);
		c.zhiwei = p.getOrDefault("zhiwei", c.zhiwei);
		return true;
	}

	private Map<String, Object> companyBasis(Company c) {
		return m("id", c.id, "logo", url(c.logo), "name", c.name, "scale", c.scale, "introduce", c.introduce, "web", c.web,
				"address", c.address, "superiority", c.superiority, "bg", url(c.bg), "xingzi", c.xingzi, "type", c.type, "zhiwei", c.zhiwei);
	}

	private List<Object> enterprises(List<Company> list) {
		List<Object> beans = new ArrayList<Object>();
		for (Company c : list) {
			beans.add(m("id", c.id, "name", c.name, "picture", url(c.logo), "jieshao", c.introduce, "pinfen", store.grade(c.id),
					"address", c.address, "xinzhi", c.xingzi, "type", c.type, "youshi", c.superiority, "enterpriseHot", store.companyFans(c.id)));
		}
		return beans;
	}

	private Map<String, Object> enterpriseDetail(Company c, String viewer) {
		return m("name", c.name, "logo", url(c.logo), "scale", c.scale, "introduce", c.introduce, "web", c.web, "address", c.address,
				"bg", url(c.bg), "comNumber", store.reviewsOf(c.id).size(), "likeNumber", String.valueOf(store.companyFans(c.id)),
				"pinFen", store.grade(c.id), "isQiye", c.creator.equals(viewer) ? 1 : 0,
				"isAtt", store.companyFollows.contains(viewer + "|" + c.id) ? 1 : 0, "enterpriseCommentBeans", companyComments(c.id));
	}

	private List<Object> companyComments(String companyId) {
		List<Object> list = new ArrayList<Object>();
		for (CompanyComment cc : reversed(store.companyComments)) {
			if (cc.companyId.equals(companyId)) {
				Member u = store.members.get(cc.memberId);
				list.add(m("memberId", u.id, "memberName", u.name, "memberPicture", url(u.pic), "content", cc.content, "time", time(cc.time)));
			}
		}
		return list;
	}

	private Map<String, Object> review(Review r) {
		Member u = store.members.get(r.memberId);
		return m("memberPicture", url(u.pic), "memberName", u.name, "time", time(r.time), "tucao", r.tucao, "picture", urls(r.pictures),
				"HRAttitude", r.HRAttitude, "companyOneLook", r.companyOneLook, "interview", r.interview, "develop", r.develop,
				"salary", r.salary, "grade", String.valueOf(r.grade));
	}

	private Map<String, Object> interact(Post post, String viewer) {
		Member u = store.members.get(post.memberId);
		List<Object> comments = new ArrayList<Object>();
		for (PostComment c : post.comments) {
			comments.add(m("memberId", c.memberId, "memberName", store.members.get(c.memberId).name, "content", c.content));
		}
		boolean zf = post.zhuanfaId != null;
		return m("memberId", u.id, "postId", post.id, "memberName", u.name, "memberPicture", url(u.pic), "title", "",
				"content", post.content, "picture", urls(post.pictures), "commentNumber", post.comments.size(),
				"zanNumber", post.likes.size(), "collectStatus", post.likes.contains(viewer) ? "Y" : "N", "time", time(post.time),
				"zhuanfaStatus", zf ? 1 : 0, "zhuanfaId", zf ? post.zhuanfaId : "", "zhuanPostPicture", zf ? urls(post.zfPictures) : "",
				"zhuanPostMemberName", zf ? store.members.get(post.zfMemberId).name : "", "bg", url(u.bg), "commentVOs", comments,
				"zhuanfaPostContent", zf ? post.zfContent : "", "zhuanfaTime", zf ? time(post.zfTime) : "");
	}

	private Map<String, Object> dynamisc(Post post) {
		Instant t = Instant.ofEpochMilli(post.time);
		return m("id", post.id, "dynamiscTime", post.time, "picture", urls(post.pictures), "content", post.content,
				"month", DateTimeFormatter.ofPattern("M月").withZone(ZoneId.systemDefault()).format(t),
				"date", DateTimeFormatter.ofPattern("dd").withZone(ZoneId.systemDefault()).format(t),
				"dynamiscType", post.pictures.isEmpty() ? 0 : 1);
	}

	// ---------------------------------------------------------------- 工具

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> ok() {
		return m("status", 200, "message", "操作成功");
	}

	private static Map<String, Object> ok(Object data) {
		return m("status", 200, "message", "操作成功", "data", data);
	}

	private static Map<String, Object> err(String message) {
		return m("status", 400, "message", message);
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static int filled(String... values) {
		for (String v : values) {
			if (v.trim().isEmpty()) {
				return 0;
			}
		}
		return 1;
	}

	private Member member(Map<String, String> p, String key) {
		return store.members.get(s(p, key));
	}

	private static String companyParam(Map<String, String> p) {
		return !s(p, "qiyeId").isEmpty() ? s(p, "qiyeId") : !s(p, "comId").isEmpty() ? s(p, "comId") : s(p, "companyId");
	}

	// 参数里的图片：没传为""，解码失败为null
	private String images(Map<String, String> p, String key) {
		String v = s(p, key);
		return v.isEmpty() ? "" : store.saveImages(v);
	}

	private String url(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	private String urls(String paths) {
		List<String> list = new ArrayList<String>();
		for (String path : paths.split(",")) {
			if (!path.isEmpty()) {
				list.add(url(path));
			}
		}
		return String.join(",", list);
	}

	private static String time(long t) {
		return TIME.format(Instant.ofEpochMilli(t));
	}

	// 分页：page 从1开始，超出范围返回空列表
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = Math.max(1, toInt(s(p, "page"), 1)), size = toInt(s(p, "pageSize"), 20);
		size = size < 1 ? 20 : size;
		long from = (long) (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	private static <T> List<T> reversed(java.util.Collection<T> c) {
		List<T> list = new ArrayList<T>(c);
		Collections.reverse(list);
		return list;
	}
}
