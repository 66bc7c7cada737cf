// Stand-in for the ShareJob backend (server side of /rest/api/...): the in-memory data of StubServer.
// 会员、第三方绑定、工作经历、企业、点评、关注、好友、帖子、私信和上传的图片，只在服务运行期间保存在内存里。
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

	// 会员
	static class Member {
		String id, phone = "", password = "", name = "", birthday = "", sign = "", pic = "", bg = "";
		String address = "", schoolsProvince = "", school = "", graduationTime = "", majorTitle = "", majorName = "";
		String contactPhone = "", email = "", xueli = "", selfcomment = "";
		String workProvince = "", workCity = "", workZhiwei = "", workZhiweiName = "", wantSalary = "", workStatus = "";
		int sex;
	}

	// 工作经历
	static class WorkEx {
		String id, memberId;
		String company = "", startTime = "", endTime = "", companyType = "", jobType = "", jobName = "", jobSalary = "", jobDescribe = "", jobScale = "";
	}

	// 企业（creator = 创建它的会员）
	static class Company {
		String id, creator;
		String name = "", xingzi = "", scale = "", introduce = "", web = "", address = "", superiority = "", bg = "", type = "", logo = "", zhiwei = "";
	}

	// 企业点评（qiyeDianpin）
	static class Review {
		String id, companyId, memberId;
		String companyOneLook = "", interview = "", HRAttitude = "", develop = "", salary = "", tucao = "", pictures = "";
		int grade;
		long time;
	}

	// 企业的普通评论（fabiao.do）
	static class CompanyComment {
		String id, companyId, memberId, content;
		long time;
	}

	// 帖子（zhuanfaId不为空时是转发，zf*是原帖的内容）
	static class Post {
		String id, memberId, content = "", pictures = "";
		int isLook;
		long time;
		String zhuanfaId, zfMemberId = "", zfContent = "", zfPictures = "";
		long zfTime;
		final Set<String> likes = new LinkedHashSet<String>();
		final List<PostComment> comments = new ArrayList<PostComment>();
	}

	static class PostComment {
		String memberId, content;
		long time;
	}

	// 私信
	static class Message {
		String from, to, content;
		long time;
		boolean read;
	}

	final Map<String, Member> members = new LinkedHashMap<String, Member>();
	final Map<String, String> thirdBindings = new HashMap<String, String>();
	final Map<String, WorkEx> workExs = new LinkedHashMap<String, WorkEx>();
	final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	final List<Review> reviews = new ArrayList<Review>();
	final List<CompanyComment> companyComments = new ArrayList<CompanyComment>();
	final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	final List<Message> messages = new ArrayList<Message>();
	// 关注关系："会员|企业"、"关注者|被关注者"；好友申请："申请人|对方"（双向都有才算好友）
	final Set<String> companyFollows = new LinkedHashSet<String>();
	final Set<String> memberFollows = new LinkedHashSet<String>();
	final Set<String> friendAdds = new LinkedHashSet<String>();
	final List<byte[]> images = new ArrayList<byte[]>();
	private long seq;

	String nextId() {
		return String.valueOf(++seq);
	}

	Member memberByPhone(String phone) {
		for (Member m : members.values()) {
			if (!phone.isEmpty() && phone.equals(m.phone)) {
				return m;
			}
		}
		return null;
	}

	Member newMember() {
		Member m = new Member();
		m.id = nextId();
		members.put(m.id, m);
		return m;
	}

	// 账号：手机号，第三方登录的会员没有手机号时用会员id
	static String account(Member m) {
		return m.phone.isEmpty() ? m.id : m.phone;
	}

	Company companyOf(String memberId) {
		for (Company c : companies.values()) {
			if (c.creator.equals(memberId)) {
				return c;
			}
		}
		return null;
	}

	List<Review> reviewsOf(String companyId) {
		List<Review> list = new ArrayList<Review>();
		for (Review r : reviews) {
			if (r.companyId.equals(companyId)) {
				list.add(r);
			}
		}
		Collections.reverse(list);
		return list;
	}

	// 企业评分：点评分数的平均值（四舍五入），没有点评为0
	int grade(String companyId) {
		int sum = 0, n = 0;
		for (Review r : reviews) {
			if (r.companyId.equals(companyId)) {
				sum += r.grade;
				n++;
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}

	int companyFans(String companyId) {
		int n = 0;
		for (String f : companyFollows) {
			if (f.endsWith("|" + companyId)) {
				n++;
			}
		}
		return n;
	}

	boolean follows(String from, String to) {
		return memberFollows.contains(from + "|" + to);
	}

	boolean added(String from, String to) {
		return friendAdds.contains(from + "|" + to);
	}

	boolean friends(String a, String b) {
		return added(a, b) && added(b, a);
	}

	// 仅朋友可看的帖子只给作者本人和好友
	boolean visible(Post p, String viewer) {
		return p.isLook == 0 || p.memberId.equals(viewer) || friends(p.memberId, viewer);
	}

	List<WorkEx> workExsOf(String memberId) {
		List<WorkEx> list = new ArrayList<WorkEx>();
		for (WorkEx w : workExs.values()) {
			if (w.memberId.equals(memberId)) {
				list.add(w);
			}
		}
		return list;
	}

	List<Post> postsNewestFirst() {
		List<Post> list = new ArrayList<Post>(posts.values());
		Collections.reverse(list);
		return list;
	}

	int unread(String to, String from) {
		int n = 0;
		for (Message msg : messages) {
			if (!msg.read && msg.to.equals(to) && (from == null || msg.from.equals(from))) {
				n++;
			}
		}
		return n;
	}

	// 图片：base64 PNG（多张以逗号分隔）解码后保存，返回"/img/<n>.png"（逗号分隔）；已是本服务的图片地址则原样保留路径；解码失败返回null
	String saveImages(String value) {
		StringBuilder sb = new StringBuilder();
		for (String part : value.split(",")) {
			String s = part.trim();
			if (s.isEmpty()) {
				continue;
			}
			String path;
			if (s.startsWith("http://") || s.startsWith("https://")) {
				int i = s.indexOf("/img/");
				path = i >= 0 ? s.substring(i) : s;
			} else {
				try {
					// 表单里没转义的'+'会被解码成空格
					images.add(Base64.getMimeDecoder().decode(s.replace(' ', '+')));
				} catch (IllegalArgumentException e) {
					return null;
				}
				path = "/img/" + images.size() + ".png";
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(path);
		}
		return sb.toString();
	}

	byte[] image(int n) {
		return n >= 1 && n <= images.size() ? images.get(n - 1) : null;
	}

	// 二维码：用zxing把账号编成QR码，写成8位灰度PNG
	static byte[] qrPng(String text) throws Exception {
		Map<com.google.zxing.EncodeHintType, Object> hints = new HashMap<com.google.zxing.EncodeHintType, Object>();
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(com.google.zxing.EncodeHintType.MARGIN, 2);
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300, hints);
		int w = matrix.getWidth(), h = matrix.getHeight();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			dos.write(0);
			for (int x = 0; x < w; x++) {
				dos.write(matrix.get(x, y) ? 0 : 255);
			}
		}
		dos.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, w);
		writeInt(ihdr, h);
		ihdr.write(new byte[] { 8, 0, 0, 0, 0 });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
