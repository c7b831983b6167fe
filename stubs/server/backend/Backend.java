// Stand-in for the app's backend, which cannot be had: the endpoint logic behind StubServer.
// Every method RequestService calls works on in-memory tables seeded from seed.txt. Each table is a
// list of rows (Rec, text values keyed by name); the replies are built with the JSON keys and value
// types of the app's reply classes (bean/api, bean/entity). Passwords are EnTool's cipher text, kept
// and compared as text (whitespace ignored, since EnTool's Base64 ends with a newline that some
// screens trim and others do not); nothing is decoded.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

class Backend {

	/** A refusal answered as errorMsg. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** A row: text values by name; a missing value reads as "". */
	static class Rec extends LinkedHashMap<String, String> {
		String s(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		int i(String k) {
			return s(k).isEmpty() ? 0 : Integer.parseInt(s(k));
		}

		double d(String k) {
			return s(k).isEmpty() ? 0 : Double.parseDouble(s(k));
		}

		boolean b(String k) {
			return Boolean.parseBoolean(s(k));
		}

		boolean is(String k, String v) {
			return s(k).equals(v);
		}
	}

	static final String SEED = "stubs/server/backend/seed.txt";
	static final String[] GRADES = { "新手级", "普通级", "高手级", "专业级" };
	static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private final String filesUrl;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, List<Rec>> db = new HashMap<String, List<Rec>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private Map<String, String> in;

	Backend(String filesUrl) {
		this.filesUrl = filesUrl;
		reset();
	}

	// ---------------------------------------------------------------- data

	synchronized void reset() {
		db.clear();
		codes.clear();
		files.clear();
		List<String> lines;
		try {
			Path path = Paths.get(SEED);
			if (Files.exists(path)) {
				lines = Files.readAllLines(path, StandardCharsets.UTF_8);
			} else {
				try (InputStream s = Backend.class.getResourceAsStream("seed.txt")) {
					if (s == null) {
						throw new IOException("seed data not found: " + path.toAbsolutePath());
					}
					lines = List.of(new String(s.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (String line : lines) {
			if (line.isBlank() || line.trim().startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|");
			Rec r = new Rec();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				String v = parts[i].substring(eq + 1).trim().replace("\\n", "\n").replace("{files}", filesUrl);
				if (v.matches("today([+-]\\d+)?")) {
					v = LocalDate.now().plusDays(v.length() > 5 ? Integer.parseInt(v.substring(5).replace("+", "")) : 0).toString();
				}
				r.put(parts[i].substring(0, eq).trim(), v);
			}
			rows(parts[0].trim()).add(r);
		}
		// Each land's Times list becomes its bookable sessions, ID = land ID * 100 + position.
		for (Rec land : rows("land")) {
			String[] times = land.s("Times").split(",");
			for (int i = 0; i < times.length; i++) {
				String[] be = times[i].trim().split("-");
				add("session", "ID", String.valueOf(land.i("ID") * 100 + i + 1), "LandId", land.s("ID"),
						"BeginTime", be[0], "EndTime", be[1], "Charges", land.s("Charges"));
			}
		}
	}

	synchronized String validateCode(String mobile) {
		return codes.get(mobile);
	}

	synchronized void setVersionCode(String code) {
		rows("version").get(0).put("Code", code);
	}

	synchronized byte[] file(String name) {
		Rec seeded = files.containsKey(name) ? null : first("file", x -> x.is("Name", name));
		return seeded == null ? files.get(name) : Base64.getDecoder().decode(seeded.s("Data"));
	}

	private List<Rec> rows(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<Rec>());
	}

	private Rec add(String table, String... kv) {
		Rec r = new Rec();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		rows(table).add(r);
		return r;
	}

	private String nextId(String table) {
		int max = 0;
		for (Rec r : rows(table)) {
			if (r.s("ID").matches("\\d+")) {
				max = Math.max(max, r.i("ID"));
			}
		}
		return String.valueOf(max + 1);
	}

	private List<Rec> where(String table, Predicate<Rec> p) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec r : rows(table)) {
			if (p.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	private Rec first(String table, Predicate<Rec> p) {
		List<Rec> l = where(table, p);
		return l.isEmpty() ? null : l.get(0);
	}

	private Rec byId(String table, String id, String missing) {
		Rec r = first(table, x -> x.is("ID", id));
		if (r == null) {
			throw new Fail(missing);
		}
		return r;
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			out.put((String) kv[i], kv[i + 1]);
		}
		return out;
	}

	// ---------------------------------------------------------------- request helpers

	private String arg(String key) {
		String v = in.get(key);
		return v == null ? "" : v.trim();
	}

	private int num(String key) {
		try {
			return Integer.parseInt(arg(key));
		} catch (NumberFormatException e) {
			throw new Fail("参数" + key + "无效");
		}
	}

	private static boolean any(String filter) {
		return filter == null || filter.isEmpty() || "0".equals(filter);
	}

	/** pageIndex counts from 1, as every caller sends it. */
	private <T> List<T> page(List<T> all, String indexKey, String sizeKey) {
		int index = Math.max(1, num(indexKey));
		int size = num(sizeKey);
		if (size <= 0) {
			throw new Fail("参数" + sizeKey + "无效");
		}
		int from = Math.min(all.size(), (index - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static boolean samePwd(String stored, String given) {
		return !stored.isEmpty() && stored.replaceAll("\\s", "").equals(given.replaceAll("\\s", ""));
	}

	private Rec player(String id) {
		return byId("player", id, "用户不存在");
	}

	/** The caller named by userId, refused unless pwd is its password. */
	private Rec auth() {
		Rec p = first("player", x -> x.is("ID", arg("userId")));
		if (p == null || !samePwd(p.s("Pwd"), in.getOrDefault("pwd", ""))) {
			throw new Fail("用户名或密码错误，请重新登录");
		}
		return p;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double v) {
		return new DecimalFormat("0.00").format(v);
	}

	private String tn() {
		StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		while (sb.length() < 21) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private void record(Rec p, String reason, double value, boolean isAdd) {
		double after = p.d("Balance") + (isAdd ? value : -value);
		p.put("Balance", String.valueOf(after));
		add("account", "ID", nextId("account"), "UserId", p.s("ID"), "Reason", reason, "DateCreated", now(),
				"Value", money(value), "AfterUpdateBalance", money(after), "IsAdd", String.valueOf(isAdd));
	}

	/** Pays from the balance with the pay password. */
	private void pay(Rec p, String payPwd, double amount, String reason) {
		if (p.s("PayPwd").isEmpty()) {
			throw new Fail("请先设置支付密码");
		}
		if (!samePwd(p.s("PayPwd"), payPwd)) {
			throw new Fail("支付密码错误");
		}
		if (p.d("Balance") < amount) {
			throw new Fail("账户余额不足");
		}
		record(p, reason, amount, false);
	}

	private void notice(String userId, int type, String title, String content, String related, String inviteId) {
		add("notice", "ID", nextId("notice"), "UserId", userId, "Title", title, "Content", content,
				"HasProcessed", "false", "DateCreated", now(), "TeamInviteId", inviteId, "MessageType", String.valueOf(type),
				"MessageRelatedId", related);
	}

	// ---------------------------------------------------------------- dispatch

	synchronized Object call(String method, Map<String, String> params) {
		in = params;
		switch (method) {
		// accounts
		case "SendValidateCode": return sendValidateCode();
		case "Register": return register();
		case "Login": return login();
		case "FindPassword": return findPassword();
		case "ResetPassword": return resetPassword();
		case "ModifyPassword": return modifyPassword();
		case "SetPayPwd": return setPayPwd();
		case "UpdatePayPwd": return updatePayPwd();
		case "UpdatePlayers": return updatePlayers();
		case "AddComplaints": auth(); add("complaint", "UserId", arg("userId"), "Title", arg("title"), "Content", arg("content"), "DateCreated", now()); return null;
		case "GetPlayerInfo": return playerInfo(player(arg("playerId")));
		case "GetPlayerRecords": return playerRecords();
		case "GetPlayersForZhsc": return playersForZhsc();
		// teams
		case "CreateTeam": return createTeam();
		case "UpdateTeam": return updateTeam();
		case "DissolveTeam": return dissolveTeam();
		case "QuitTeam": return quitTeam();
		case "ApplyJoinTeam": return applyJoinTeam();
		case "InvitedPlayersJoinTeam": return invitedPlayersJoinTeam();
		case "ApplyJoinTeamAudit": return audit("apply");
		case "InvitedPlayersJoinAudit": return audit("invite");
		case "GetTeamInfo": return teamInfo(byId("team", arg("teamId"), "球队不存在"));
		case "GetPlayersForTeam": return playersForTeam();
		case "GetTeamsGameData": return teamsGameData();
		case "GetTeamForPlayers": return teamForPlayers();
		case "GetTeamsForZhsc": return teamsForZhsc();
		// venues
		case "GetVenueList": return venueList();
		case "GetVenueDetail": return venueDetail();
		case "GetVenuePhotos": return venuePhotos();
		case "GetVenueLands": return venueLands();
		case "GetVenueTimeList": return venueTimeList();
		case "GetVenueSchedules": return venueSchedules();
		case "GetDateTime": return now();
		case "VenueBook": return venueBook(false);
		case "VenueBookOnline": return venueBook(true);
		case "GetVenueBookList": return venueBookList();
		case "VenueBookCancel": return venueBookCancel();
		// matches
		case "CreateMatchGameCheck": return matchPriceText(session(arg("gynasiumGameId")), arg("gameMatchDate"));
		case "CreateMatchGame": return createMatchGame(false);
		case "CreateMatchGameOnline": return createMatchGame(true);
		case "JoinMatchGame": return joinMatchGame(false);
		case "JoinMatchGameOnline": return joinMatchGame(true);
		case "JoinMatchGameOnlineCancel": return joinMatchGameOnlineCancel();
		case "GetMatchGamesPersonal": return matchGamesPersonal();
		case "GetMatchGameDetail": return matchGameDetail();
		case "MatchGameInvite": return matchGameInvite();
		// official games
		case "GetOfficialGameList": return officialGameList();
		case "GetOfficialGameDetail": return officialGameDetail();
		case "GetOfficialGameSpotList": return officialGameSpotList();
		case "GetOfficalGameSpotDetail": return officialGameSpotDetail();
		case "GetOfficialGameGroupedTable": return groupedTable();
		case "GetOfficialGameFightTable": return fightTable();
		case "GetTeamsForSshd": return teamsForSshd();
		case "SignUpOfficalGame": return signUpOfficalGame();
		case "FuelOfficalGame": return fuelOfficalGame();
		case "GetActivityList": return activityList();
		// forum and comments
		case "GetSubjectList": return subjectList();
		case "AddAttention": return addAttention();
		case "GetPostsList": return postsList(where("post", x -> x.is("BoardId", arg("boardId"))));
		case "GetMyPostsList": return postsList(where("post", x -> x.is("Creater", arg("userId"))));
		case "GetPostsDetail": return postsDetail();
		case "CreatePosts": return createPosts();
		case "GetCommentList": return commentList();
		case "SendComment": return sendComment();
		// notices
		case "GetNotices": return notices();
		case "GetNoticesDetail": return noticesDetail();
		// account
		case "QueryBalance": return player(arg("userId")).d("Balance");
		case "AccountRecords": return accountRecords();
		case "GetTopUpDiscount": player(arg("userId")); return value("TopUpDiscount");
		case "TopUpYinLian": return topUpYinLian();
		// misc
		case "UploadFile": return uploadFile();
		case "GetValue": return value(arg("key"));
		case "UpdateVersion": return updateVersion();
		case "GetArea": return area();
		default: throw new Fail("未知的接口: " + method);
		}
	}

	// ---------------------------------------------------------------- accounts

	private Object sendValidateCode() {
		String mobile = arg("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号码");
		}
		boolean known = first("player", x -> x.is("Mobile", mobile)) != null;
		if ("1".equals(arg("type")) && known) {
			throw new Fail("该手机号已注册");
		}
		if ("2".equals(arg("type")) && !known) {
			throw new Fail("该手机号尚未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[SMS stand-in] validate code for " + mobile + ": " + code);
		return null;
	}

	private void checkCode() {
		String code = codes.get(arg("mobile"));
		if (code == null || !code.equals(arg("validateCode"))) {
			throw new Fail("验证码错误");
		}
	}

	private Object register() {
		checkCode();
		String mobile = arg("mobile");
		if (first("player", x -> x.is("Mobile", mobile)) != null) {
			throw new Fail("该手机号已注册");
		}
		if (arg("pwd").isEmpty()) {
			throw new Fail("请输入密码");
		}
		codes.remove(mobile);
		Rec city = rows("city").get(0);
		Rec p = add("player", "ID", nextId("player"), "Mobile", mobile, "Pwd", arg("pwd"), "PayPwd", "",
				"Name", "球友" + mobile.substring(7), "Sex", "true", "Birthday", "1990-01-01", "Position", "前锋",
				"Number", "", "City", city.s("City"), "Area", city.s("Regions").split(",")[1], "Signature", "",
				"ProfessionalLevel", "1", "Head", "", "TeamId", "", "Balance", "0", "AllowPush", "true",
				"Level", "1", "Exp", "0");
		return m("ID", p.s("ID"), "Name", p.s("Name"), "Sex", true, "Birthday", p.s("Birthday"),
				"Position", p.s("Position"), "City", p.s("City"), "Area", p.s("Area"), "ProfessionalLevel", "1");
	}

	private Object login() {
		Rec p = first("player", x -> x.is("Mobile", arg("mobile")));
		if (p == null || !samePwd(p.s("Pwd"), in.getOrDefault("pwd", ""))) {
			throw new Fail("手机号或密码错误");
		}
		return loginView(p);
	}

	private Object findPassword() {
		checkCode();
		if (first("player", x -> x.is("Mobile", arg("mobile"))) == null) {
			throw new Fail("该手机号尚未注册");
		}
		return m("ValiCode", arg("validateCode"), "ValiTime", now());
	}

	private Object resetPassword() {
		checkCode();
		Rec p = first("player", x -> x.is("Mobile", arg("mobile")));
		if (p == null) {
			throw new Fail("该手机号尚未注册");
		}
		if (arg("pwd").isEmpty()) {
			throw new Fail("请输入新密码");
		}
		p.put("Pwd", arg("pwd"));
		codes.remove(arg("mobile"));
		return null;
	}

	private Object modifyPassword() {
		Rec p = player(arg("userId"));
		if (!samePwd(p.s("Pwd"), in.getOrDefault("oldPwd", ""))) {
			throw new Fail("原登录密码错误");
		}
		if (arg("newPwd").isEmpty()) {
			throw new Fail("请输入新密码");
		}
		p.put("Pwd", arg("newPwd"));
		return null;
	}

	private Object setPayPwd() {
		Rec p = auth();
		if (!p.s("PayPwd").isEmpty()) {
			throw new Fail("支付密码已设置");
		}
		if (arg("payPwd").isEmpty()) {
			throw new Fail("请输入支付密码");
		}
		p.put("PayPwd", arg("payPwd"));
		return null;
	}

	private Object updatePayPwd() {
		Rec p = auth();
		if (!samePwd(p.s("PayPwd"), in.getOrDefault("oldPayPwd", ""))) {
			throw new Fail("原支付密码错误");
		}
		if (arg("newPayPwd").isEmpty()) {
			throw new Fail("请输入新支付密码");
		}
		p.put("PayPwd", arg("newPayPwd"));
		return null;
	}

	private Object updatePlayers() {
		Rec p = auth();
		if (arg("name").isEmpty()) {
			throw new Fail("请输入姓名");
		}
		for (String k : new String[] { "name", "sex", "birthday", "position", "number", "city", "area", "signature",
				"professionalLevel", "allowPush" }) {
			p.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), arg(k));
		}
		if (!arg("head").isEmpty()) {
			p.put("Head", arg("head"));
		}
		return null;
	}

	private Rec team(Rec p) {
		return first("team", x -> x.is("ID", p.s("TeamId")));
	}

	private boolean leads(Rec p, Rec team) {
		return team != null && team.is("LeaderId", p.s("ID"));
	}

	private List<Rec> records(String userId) {
		return where("record", x -> x.is("UserId", userId));
	}

	private int sum(List<Rec> rows, String key) {
		int n = 0;
		for (Rec r : rows) {
			n += r.i(key);
		}
		return n;
	}

	private Map<String, Object> loginView(Rec p) {
		Rec team = team(p);
		List<Rec> rec = records(p.s("ID"));
		return m("ID", p.s("ID"), "Name", p.s("Name"), "Sex", p.b("Sex"), "Birthday", p.s("Birthday"),
				"Position", p.s("Position"), "Number", p.s("Number"), "City", p.s("City"), "Area", p.s("Area"),
				"Signature", p.s("Signature"), "ProfessionalLevel", p.s("ProfessionalLevel"), "Head", p.s("Head"),
				"Badget", team == null ? "" : team.s("Badget"), "TeamId", team == null ? "" : team.s("ID"),
				"TeamName", team == null ? "" : team.s("Name"), "Star", team == null ? "" : team.s("Star"),
				"IsTeamLeader", leads(p, team), "CompetitionTimes", String.valueOf(rec.size()),
				"Goals", String.valueOf(sum(rec, "Goals")), "Assists", String.valueOf(sum(rec, "Assists")),
				"Fighting", String.valueOf(sum(rec, "Fighting")), "PayPwdSetted", !p.s("PayPwd").isEmpty(),
				"AllowPush", p.b("AllowPush"));
	}

	private Object playerInfo(Rec p) {
		Map<String, Object> out = loginView(p);
		out.put("Sex", p.s("Sex"));
		out.remove("TeamName");
		out.remove("Star");
		out.remove("PayPwdSetted");
		out.remove("AllowPush");
		out.put("Level", p.s("Level"));
		out.put("ThisLevelExp", p.s("Exp"));
		return out;
	}

	private Object playerRecords() {
		player(arg("userId"));
		List<Object> out = new ArrayList<Object>();
		for (Rec r : page(records(arg("userId")), "pageIndex", "pageSize")) {
			out.add(m("PlayingTime", r.s("PlayingTime"), "GymnasiumName", r.s("GymnasiumName"),
					"Team1Badget", r.s("Team1Badget"), "Team1Name", r.s("Team1Name"), "Team2Badget", r.s("Team2Badget"),
					"Team2Name", r.s("Team2Name"), "Scroe", r.s("Scroe"), "Goals", r.i("Goals"), "Assists", r.i("Assists"),
					"Fighting", r.i("Fighting"), "QualifyingName", r.s("QualifyingName")));
		}
		return out;
	}

	private boolean inArea(Rec r) {
		String city = arg("city"), area = arg("area");
		return (city.isEmpty() || r.is("City", city)) && (area.isEmpty() || area.equals(city) || r.is("Area", area));
	}

	private Object playersForZhsc() {
		List<Object> out = new ArrayList<Object>();
		List<Rec> found = where("player", x -> inArea(x) && x.s("Name").contains(arg("name")));
		for (Rec p : page(found, "pageIndex", "pageSize")) {
			String age = "";
			if (p.s("Birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
				age = String.valueOf(Period.between(LocalDate.parse(p.s("Birthday")), LocalDate.now()).getYears());
			}
			out.add(m("ID", p.s("ID"), "Name", p.s("Name"), "Head", p.s("Head"), "Position", p.s("Position"),
					"Age", age, "Level", p.s("Level")));
		}
		return out;
	}

	// ---------------------------------------------------------------- teams

	private Object createTeam() {
		Rec p = auth();
		if (team(p) != null) {
			throw new Fail("您已加入球队，不能再创建球队");
		}
		String name = arg("name");
		if (name.isEmpty()) {
			throw new Fail("请输入球队名称");
		}
		if (first("team", x -> x.is("Name", name)) != null) {
			throw new Fail("该球队名称已存在");
		}
		Rec team = add("team", "ID", nextId("team"), "Name", name, "LeaderId", p.s("ID"), "Star", "1",
				"Credit", "100", "Win", "0", "Flat", "0", "Loss", "0");
		setTeam(team);
		p.put("TeamId", team.s("ID"));
		return m("ID", team.s("ID"), "Star", team.s("Star"));
	}

	private void setTeam(Rec team) {
		if (!arg("badget").isEmpty()) {
			team.put("Badget", arg("badget"));
		}
		team.put("City", arg("city"));
		team.put("Area", arg("area"));
		team.put("Futsal", arg("futsal"));
		team.put("ColorJersey", arg("colorJersey"));
		team.put("IsRecruiting", String.valueOf(Boolean.parseBoolean(arg("isRecruiting"))));
		team.put("Announcement", arg("announcement"));
	}

	private Rec ledTeam(Rec p, String teamId) {
		Rec team = byId("team", teamId, "球队不存在");
		if (!leads(p, team)) {
			throw new Fail("只有队长才能操作");
		}
		return team;
	}

	private Object updateTeam() {
		setTeam(ledTeam(auth(), arg("teamId")));
		return null;
	}

	private List<Rec> members(String teamId) {
		return where("player", x -> x.is("TeamId", teamId));
	}

	private Object dissolveTeam() {
		Rec p = auth();
		Rec team = ledTeam(p, arg("teamId"));
		for (Rec m : members(team.s("ID"))) {
			m.put("TeamId", "");
			if (m != p) {
				notice(m.s("ID"), 14, "球队已解散", "您所在的球队" + team.s("Name") + "已被队长解散。", team.s("ID"), "");
			}
		}
		rows("team").remove(team);
		return null;
	}

	private Object quitTeam() {
		Rec p = auth();
		Rec team = team(p);
		if (team == null) {
			throw new Fail("您尚未加入球队");
		}
		if (leads(p, team)) {
			throw new Fail("队长不能退出球队，请解散球队");
		}
		p.put("TeamId", "");
		return null;
	}

	private Object applyJoinTeam() {
		Rec p = auth();
		Rec team = byId("team", arg("teamId"), "球队不存在");
		if (team(p) != null) {
			throw new Fail("您已加入球队");
		}
		if (first("invite", x -> x.is("PlayerId", p.s("ID")) && x.is("TeamId", team.s("ID")) && x.is("State", "0")) != null) {
			throw new Fail("您已申请加入该球队，请等待队长审核");
		}
		Rec inv = add("invite", "ID", nextId("invite"), "Kind", "apply", "TeamId", team.s("ID"), "PlayerId", p.s("ID"), "State", "0");
		notice(team.s("LeaderId"), 20, p.s("Name") + "申请加入球队", "球员" + p.s("Name") + "申请加入您的球队" + team.s("Name") + "。",
				p.s("ID"), inv.s("ID"));
		return null;
	}

	private Object invitedPlayersJoinTeam() {
		Rec p = auth();
		Rec team = team(p);
		if (!leads(p, team)) {
			throw new Fail("只有队长才能邀请球员");
		}
		Rec invited = player(arg("playerId"));
		if (team(invited) != null) {
			throw new Fail("该球员已加入球队");
		}
		if (first("invite", x -> x.is("PlayerId", invited.s("ID")) && x.is("TeamId", team.s("ID")) && x.is("State", "0")) != null) {
			throw new Fail("已邀请该球员，请等待回复");
		}
		Rec inv = add("invite", "ID", nextId("invite"), "Kind", "invite", "TeamId", team.s("ID"), "PlayerId", invited.s("ID"), "State", "0");
		notice(invited.s("ID"), 13, team.s("Name") + "邀请您入队", "球队" + team.s("Name") + "邀请您加入。", team.s("ID"), inv.s("ID"));
		return null;
	}

	/** Answers a join request ("apply", by the leader) or an invitation ("invite", by the player). */
	private Object audit(String kind) {
		Rec p = auth();
		Rec inv = first("invite", x -> x.is("ID", arg("teamInviteId")) && x.is("Kind", kind));
		if (inv == null) {
			throw new Fail("该申请不存在");
		}
		if (!inv.is("State", "0")) {
			throw new Fail("该申请已处理");
		}
		Rec team = byId("team", inv.s("TeamId"), "球队不存在");
		Rec player = player(inv.s("PlayerId"));
		if ("apply".equals(kind) ? !leads(p, team) : p != player) {
			throw new Fail("无权处理该申请");
		}
		boolean pass = Boolean.parseBoolean(arg("isPass"));
		if (pass && team(player) != null) {
			throw new Fail("该球员已加入球队");
		}
		if (pass) {
			player.put("TeamId", team.s("ID"));
		}
		inv.put("State", pass ? "1" : "2");
		for (Rec n : where("notice", x -> x.is("TeamInviteId", inv.s("ID")))) {
			n.put("HasProcessed", "true");
		}
		if ("apply".equals(kind)) {
			notice(player.s("ID"), pass ? 11 : 12, pass ? "入队申请已通过" : "入队申请被拒绝",
					"球队" + team.s("Name") + (pass ? "同意了" : "拒绝了") + "您的入队申请。", team.s("ID"), "");
		} else {
			notice(team.s("LeaderId"), pass ? 21 : 22, pass ? "球员接受了入队邀请" : "球员拒绝了入队邀请",
					"球员" + player.s("Name") + (pass ? "接受了" : "拒绝了") + "您的入队邀请。", player.s("ID"), "");
		}
		return null;
	}

	private Object teamInfo(Rec team) {
		return m("ID", team.s("ID"), "TotalWin", team.s("Win"), "TotalFlat", team.s("Flat"), "TotalLoss", team.s("Loss"),
				"Name", team.s("Name"), "Badget", team.s("Badget"), "City", team.s("City"), "Area", team.s("Area"),
				"Star", (float) team.d("Star"), "Credit", team.s("Credit"), "Integral", String.valueOf(integral(team)),
				"Peoples", String.valueOf(members(team.s("ID")).size()), "Announcement", team.s("Announcement"),
				"TeamLeaderID", team.s("LeaderId"), "Futsal", team.s("Futsal"), "ColorJersey", team.s("ColorJersey"),
				"IsRecruiting", team.b("IsRecruiting"));
	}

	private static int integral(Rec team) {
		return team.i("Win") * 3 + team.i("Flat");
	}

	private Object playersForTeam() {
		Rec team = byId("team", arg("teamId"), "球队不存在");
		List<Rec> list = members(team.s("ID"));
		list.sort(Comparator.comparing(x -> !leads(x, team)));
		List<Object> out = new ArrayList<Object>();
		for (Rec p : list) {
			out.add(m("ID", p.s("ID"), "Name", p.s("Name"), "Head", p.s("Head"), "Position", p.s("Position"),
					"Level", p.s("Level"), "IsTeamLeader", leads(p, team)));
		}
		return out;
	}

	private Object teamsGameData() {
		byId("team", arg("teamId"), "球队不存在");
		List<Object> out = new ArrayList<Object>();
		for (Rec r : where("teamyear", x -> x.is("TeamId", arg("teamId")))) {
			out.add(m("Year", r.s("Year"), "TotalWin", r.i("Win"), "TotalFlat", r.i("Flat"), "TotalLoss", r.i("Loss")));
		}
		return out;
	}

	private Object teamForPlayers() {
		Rec team = team(player(arg("userId")));
		if (team == null) {
			throw new Fail("您尚未加入球队");
		}
		return m("ID", team.s("ID"), "Name", team.s("Name"), "Badget", team.s("Badget"), "City", team.s("City"),
				"Area", team.s("Area"), "Star", team.s("Star"), "Credit", team.i("Credit"), "Integral", integral(team),
				"Peoples", members(team.s("ID")).size(), "Announcement", team.s("Announcement"), "Win", team.i("Win"),
				"Flat", team.i("Flat"), "Loss", team.i("Loss"));
	}

	private Object teamsForZhsc() {
		List<Object> out = new ArrayList<Object>();
		for (Rec team : page(where("team", x -> inArea(x) && x.s("Name").contains(arg("name"))), "pageIndex", "pageSize")) {
			out.add(m("ID", team.s("ID"), "Name", team.s("Name"), "Badget", team.s("Badget"), "Star", team.i("Star"),
					"Integral", integral(team), "Peoples", members(team.s("ID")).size(), "IsRecruiting", team.b("IsRecruiting"),
					"Announcement", team.s("Announcement")));
		}
		return out;
	}

	// ---------------------------------------------------------------- venues

	private Object venueList() {
		List<Object> out = new ArrayList<Object>();
		for (Rec v : page(where("venue", x -> inArea(x) && x.s("Name").contains(arg("name"))), "index", "size")) {
			out.add(m("ID", v.s("ID"), "Name", v.s("Name"), "Address", v.s("Address"), "Tel", v.s("Tel"),
					"OpeningHours", v.s("OpeningHours"), "FieldConditions", v.b("FieldConditions"), "Logo", v.s("Logo"),
					"Days", v.i("Days")));
		}
		// An empty page is answered as null, as the app's list screens expect of the real server.
		return out.isEmpty() ? null : out;
	}

	private Rec venue(String id) {
		return byId("venue", id, "场馆不存在");
	}

	private Object venueDetail() {
		Rec v = venue(arg("id"));
		return m("ID", v.s("ID"), "Name", v.s("Name"), "Address", v.s("Address"), "Tel", v.s("Tel"),
				"OpeningHours", v.s("OpeningHours"), "FieldConditions", v.b("FieldConditions"), "Logo", v.s("Logo"),
				"Abstract", v.s("Abstract"), "Event", v.s("Event"));
	}

	private Object venuePhotos() {
		List<Object> out = new ArrayList<Object>();
		for (String s : venue(arg("id")).s("Photos").split(",")) {
			if (!s.isBlank()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	private List<Rec> lands(String venueId) {
		return where("land", x -> x.is("VenueId", venueId));
	}

	/** Courts as ChoosePlaceActivity reads them: Futsal codes 1, 2, 3 for 5, 7, 11-a-side; Turf "1" for grass. */
	private Object venueLands() {
		List<Object> lands = new ArrayList<Object>();
		for (Rec l : lands(venue(arg("id")).s("ID"))) {
			lands.add(m("ID", l.s("ID"), "Name", l.s("Name"), "Futsal", String.valueOf(List.of("5", "7", "11").indexOf(l.s("Futsal")) + 1),
					"Turf", l.s("Turf").contains("草") ? "1" : "2", "Logo", l.s("Logo")));
		}
		return m("NowTime", LocalDate.now().toString(), "Gymnasium", lands);
	}

	private List<Rec> sessions(String venueId) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec l : lands(venueId)) {
			out.addAll(where("session", x -> x.is("LandId", l.s("ID"))));
		}
		return out;
	}

	private Object venueTimeList() {
		TreeSet<String> times = new TreeSet<String>();
		for (Rec s : sessions(venue(arg("venueId")).s("ID"))) {
			times.add(s.s("BeginTime"));
		}
		return times.toArray(new String[0]);
	}

	private Rec session(String id) {
		return byId("session", id, "场次不存在");
	}

	private Rec landOf(Rec session) {
		return byId("land", session.s("LandId"), "场地不存在");
	}

	private Rec venueOf(Rec session) {
		return venue(landOf(session).s("VenueId"));
	}

	/** Free when no paid booking and no paid match holds the session on that date. */
	private boolean free(Rec session, String date) {
		return first("booking", x -> x.is("GameId", session.s("ID")) && x.is("BookDate", date) && x.is("OrderStatus", "1")) == null
				&& first("match", x -> x.is("GameId", session.s("ID")) && x.is("Date", date) && x.b("Paid")) == null;
	}

	/** Bookable: from tomorrow up to the venue's Days ahead, and free. */
	private boolean bookable(Rec session, String date) {
		LocalDate d;
		try {
			d = LocalDate.parse(date);
		} catch (RuntimeException e) {
			return false;
		}
		LocalDate today = LocalDate.now();
		return d.isAfter(today) && !d.isAfter(today.plusDays(venueOf(session).i("Days"))) && free(session, date);
	}

	private void checkBookable(Rec session, String date) {
		if (!bookable(session, date)) {
			throw new Fail(free(session, date) ? "该日期不可预订" : "该场次已被预订");
		}
	}

	private Object venueSchedules() {
		Rec v = venue(arg("venueId"));
		List<Object> out = new ArrayList<Object>();
		for (Rec s : sessions(v.s("ID"))) {
			Rec land = landOf(s);
			if ((any(arg("futsal")) || land.is("Futsal", arg("futsal"))) && (arg("beginTime").isEmpty() || s.is("BeginTime", arg("beginTime")))) {
				out.add(m("GymnasiumName", land.s("Name"), "GameId", s.s("ID"), "BeginTime", s.s("BeginTime"),
						"EndTime", s.s("EndTime"), "Charges", s.s("Charges"), "CanOrder", bookable(s, arg("date")),
						"TurfStr", land.s("Turf"), "Logo", land.s("Logo")));
			}
		}
		return out;
	}

	private Object venueBook(boolean online) {
		Rec p = auth();
		Rec s = session(arg("gameId"));
		checkBookable(s, arg("bookDate"));
		Rec venue = venueOf(s);
		if (!online) {
			pay(p, in.getOrDefault("payPwd", ""), s.d("Charges"), "预订场地 " + venue.s("Name"));
		}
		Rec b = add("booking", "ID", nextId("booking"), "UserId", p.s("ID"), "GameId", s.s("ID"), "BookDate", arg("bookDate"),
				"PayType", online ? "2" : "1", "Charges", s.s("Charges"), "OrderStatus", online ? "0" : "1", "Tn", online ? tn() : "");
		return online ? m("Tn", b.s("Tn")) : null;
	}

	private Object venueBookList() {
		player(arg("userId"));
		List<Rec> mine = where("booking", x -> x.is("UserId", arg("userId")));
		Collections.reverse(mine);
		String[] status = { "待支付", "已预订", "已退订" };
		List<Object> out = new ArrayList<Object>();
		for (Rec b : page(mine, "pageIndex", "pageSize")) {
			Rec s = session(b.s("GameId"));
			Rec land = landOf(s);
			Rec v = venueOf(s);
			out.add(m("VenueId", v.s("ID"), "VenueName", v.s("Name"), "VenueImg", v.s("Logo"), "GymnasiumId", land.s("ID"),
					"GymnasiumName", land.s("Name"), "ID", b.s("ID"), "GamesId", s.s("ID"),
					"GamesName", s.s("BeginTime") + "-" + s.s("EndTime"), "BeginTime", s.s("BeginTime"), "EndTime", s.s("EndTime"),
					"PayType", b.s("PayType"), "Charges", b.i("Charges"), "BookDate", b.s("BookDate"),
					"OrderStatus", b.i("OrderStatus"), "VenueAddress", v.s("Address"), "VenueTel", v.s("Tel"),
					"Futsal", land.s("Futsal"), "TurfStr", land.s("Turf"),
					"BookDateStr", b.s("BookDate") + " " + WEEK[LocalDate.parse(b.s("BookDate")).getDayOfWeek().getValue() - 1],
					"OrderStatusStr", status[b.i("OrderStatus")]));
		}
		return out.isEmpty() ? null : out;
	}

	private Object venueBookCancel() {
		Rec p = auth();
		Rec b = first("booking", x -> x.is("ID", arg("bookId")) && x.is("UserId", p.s("ID")));
		if (b == null) {
			throw new Fail("预订不存在");
		}
		if (!b.is("OrderStatus", "1")) {
			throw new Fail("该预订不能退订");
		}
		b.put("OrderStatus", "2");
		record(p, "退订场地", b.d("Charges"), true);
		return null;
	}

	// ---------------------------------------------------------------- matches

	/** The starter's share: AA ("1") splits the session price by the players (person match) or by two teams. */
	private double matchPrice(Rec session, String date) {
		checkBookable(session, date);
		int players = num("playersCount");
		if (players <= 0) {
			throw new Fail("请选择约战人数");
		}
		double price = session.d("Charges");
		if ("1".equals(arg("payType"))) {
			price = price / ("1".equals(arg("gameMatchType")) ? players : 2);
		}
		return price;
	}

	private String matchPriceText(Rec session, String date) {
		return new DecimalFormat("#####.##").format(matchPrice(session, date));
	}

	private Object createMatchGame(boolean online) {
		Rec p = auth();
		String type = arg("gameMatchType");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Fail("约战类型无效");
		}
		Rec team = team(p);
		if ("2".equals(type) && !leads(p, team)) {
			throw new Fail("对不起，队长才能发起球队约战");
		}
		if (arg("title").isEmpty()) {
			throw new Fail("请输入约战主题");
		}
		Rec s = session(arg("gynasiumGameId"));
		double price = matchPrice(s, arg("gameMatchDate"));
		if (!online) {
			pay(p, in.getOrDefault("payPwd", ""), price, "发起约战 " + arg("title"));
		}
		double fee = "1".equals(arg("payType")) ? price : 0;
		Rec match = add("match", "ID", nextId("match"), "Type", type, "StarterId", p.s("ID"), "TeamId", "2".equals(type) ? team.s("ID") : "",
				"Title", arg("title"), "GameId", s.s("ID"), "Date", arg("gameMatchDate"), "PlayersCount", arg("playersCount"),
				"ProfessionalLevel", arg("professionalLevel"), "StarterDeclaration", arg("starterDeclaration"),
				"PayType", arg("payType"), "Fee", String.valueOf(fee), "Paid", String.valueOf(!online), "Tn", online ? tn() : "");
		add("applicant", "MatchId", match.s("ID"), "ApplicantId", "2".equals(type) ? team.s("ID") : p.s("ID"), "UserId", p.s("ID"));
		if (online) {
			return m("GameMatchId", match.s("ID"), "Tn", match.s("Tn"));
		}
		List<Rec> recommend = team == null ? where("player", x -> x.is("City", p.s("City"))) : members(team.s("ID"));
		List<Object> gamers = new ArrayList<Object>();
		for (Rec r : recommend) {
			if (r != p && gamers.size() < 10) {
				gamers.add(m("ID", r.s("ID"), "Name", r.s("Name"), "Head", r.s("Head"), "Signature", r.s("Signature")));
			}
		}
		return m("GameMatchId", match.s("ID"), "PlayersRecommend", gamers);
	}

	private Rec match(String id) {
		Rec match = first("match", x -> x.is("ID", id) && x.b("Paid"));
		if (match == null) {
			throw new Fail("约战不存在");
		}
		return match;
	}

	private List<Rec> applicants(Rec match) {
		return where("applicant", x -> x.is("MatchId", match.s("ID")));
	}

	private boolean full(Rec match) {
		return applicants(match).size() >= match.i("PlayersCount");
	}

	private Object joinMatchGame(boolean online) {
		Rec p = auth();
		Rec match = match(arg("gameMatchId"));
		if (!match.is("Type", arg("gameMatchType"))) {
			throw new Fail("约战类型不符");
		}
		Rec team = team(p);
		boolean byTeam = match.is("Type", "2");
		if (byTeam && !leads(p, team)) {
			throw new Fail("对不起，队长才能参加，请联系你们队长吧");
		}
		String applicantId = byTeam ? team.s("ID") : p.s("ID");
		if (first("applicant", x -> x.is("MatchId", match.s("ID")) && x.is("ApplicantId", applicantId)) != null) {
			throw new Fail("您已经参加该约战啦");
		}
		if (full(match)) {
			throw new Fail("该约战人数已满");
		}
		if (online) {
			Rec order = add("order", "ID", nextId("order"), "Kind", "join", "UserId", p.s("ID"), "MatchId", match.s("ID"),
					"Value", match.s("Fee"), "Tn", tn());
			return m("Tn", order.s("Tn"));
		}
		if (match.d("Fee") > 0) {
			pay(p, in.getOrDefault("payPwd", ""), match.d("Fee"), "参加约战 " + match.s("Title"));
		}
		add("applicant", "MatchId", match.s("ID"), "ApplicantId", applicantId, "UserId", p.s("ID"));
		notice(match.s("StarterId"), 40, (byTeam ? team.s("Name") : p.s("Name")) + "参加了您的约战",
				(byTeam ? "球队" + team.s("Name") : "球友" + p.s("Name")) + "参加了约战" + match.s("Title") + "。", match.s("ID"), "");
		if (full(match)) {
			notice(match.s("StarterId"), 41, "约战人数已满", "您发起的约战" + match.s("Title") + "人数已满。", match.s("ID"), "");
			for (Rec ap : applicants(match)) {
				if (!ap.is("UserId", match.s("StarterId"))) {
					notice(ap.s("UserId"), 42, "约战人数已满", "您参加的约战" + match.s("Title") + "人数已满。", match.s("ID"), "");
				}
			}
		}
		return null;
	}

	private Object joinMatchGameOnlineCancel() {
		Rec p = auth();
		Rec order = first("order", x -> x.is("Kind", "join") && x.is("UserId", p.s("ID")) && x.is("MatchId", arg("gameMatchId")));
		if (order == null) {
			throw new Fail("没有待支付的参与申请");
		}
		rows("order").remove(order);
		return null;
	}

	private String startDateTime(Rec match) {
		return match.s("Date") + " " + session(match.s("GameId")).s("BeginTime");
	}

	private Object matchGamesPersonal() {
		String user = arg("userId");
		String type = arg("gameMatchType");
		int days = new int[] { -1, 0, 2, 6, 13 }[Math.max(0, Math.min(4, any(arg("matchDate")) ? 0 : num("matchDate")))];
		LocalDate today = LocalDate.now();
		List<Rec> found = where("match", x -> {
			if (!x.b("Paid") || !(any(type) || x.is("Type", type))) {
				return false;
			}
			Rec s = session(x.s("GameId"));
			Rec land = landOf(s);
			LocalDate d = LocalDate.parse(x.s("Date"));
			return (user.isEmpty() || first("applicant", ap -> ap.is("MatchId", x.s("ID")) && ap.is("UserId", user)) != null)
					&& (days < 0 || (!d.isBefore(today) && !d.isAfter(today.plusDays(days))))
					&& (any(arg("futsal")) || land.is("Futsal", arg("futsal"))) && inArea(venueOf(s));
		});
		found.sort(Comparator.comparing(this::startDateTime));
		List<Object> out = new ArrayList<Object>();
		for (Rec x : page(found, "pageIndex", "pageSize")) {
			Rec s = session(x.s("GameId"));
			Rec land = landOf(s);
			Rec starter = player(x.s("StarterId"));
			out.add(m("ID", x.s("ID"), "StarterId", starter.s("ID"), "StarterName", starter.s("Name"),
					"StarterImage", starter.s("Head"), "Title", x.s("Title"), "GameStartDateTime", startDateTime(x),
					"GameEndDateTime", x.s("Date") + " " + s.s("EndTime"), "Address", venueOf(s).s("Name") + land.s("Name"),
					"Futsal", land.s("Futsal"), "FutsalStr", land.s("Futsal") + "人制", "FullPeople", full(x),
					"ApplicantCount", String.valueOf(applicants(x).size()),
					"CommentCount", String.valueOf(where("comment", c -> c.is("Type", x.is("Type", "1") ? "5" : "6") && c.is("SourceId", x.s("ID"))).size()),
					"GameMatchType", x.i("Type")));
		}
		return out;
	}

	private Object matchGameDetail() {
		Rec x = match(arg("gameMatchId"));
		if (!any(arg("gameMatchType")) && !x.is("Type", arg("gameMatchType"))) {
			throw new Fail("约战类型不符");
		}
		Rec s = session(x.s("GameId"));
		Rec land = landOf(s);
		Rec starter = player(x.s("StarterId"));
		List<Object> applicants = new ArrayList<Object>();
		for (Rec ap : applicants(x)) {
			Rec who = x.is("Type", "2") ? first("team", t -> t.is("ID", ap.s("ApplicantId"))) : player(ap.s("UserId"));
			applicants.add(m("ApplicantId", ap.s("ApplicantId"), "ApplicantName", who == null ? "" : who.s("Name"),
					"ApplicantImage", who == null ? "" : x.is("Type", "2") ? who.s("Badget") : who.s("Head")));
		}
		int level = x.s("ProfessionalLevel").matches("[1-4]") ? x.i("ProfessionalLevel") : 0;
		return m("GameMatchApplicants", applicants, "ID", x.s("ID"), "Title", x.s("Title"), "StarterId", starter.s("ID"),
				"StarterName", starter.s("Name"), "StarterImage", starter.s("Head"), "GameDate", x.s("Date"),
				"GameStartTime", s.s("BeginTime"), "GameEndTime", s.s("EndTime"), "Address", venueOf(s).s("Name") + land.s("Name"),
				"Futsal", land.s("Futsal"), "FutsalStr", land.s("Futsal") + "人制", "ApplicantCount", String.valueOf(applicants.size()),
				"ProfessionalLevel", x.s("ProfessionalLevel"), "ProfessionalLevelStr", level > 0 ? GRADES[level - 1] : x.s("ProfessionalLevel"),
				"ApplicationFee", new DecimalFormat("#####.##").format(x.d("Fee")), "StarterDeclaration", x.s("StarterDeclaration"),
				"PlayersCount", x.s("PlayersCount"));
	}

	private Object matchGameInvite() {
		Rec p = auth();
		Rec x = match(arg("gameMatchId"));
		Rec invited = player(arg("userIdInvite"));
		notice(invited.s("ID"), 43, p.s("Name") + "邀请您参加约战", p.s("Name") + "邀请您参加约战" + x.s("Title") + "。", x.s("ID"), "");
		return null;
	}

	// ---------------------------------------------------------------- official games

	private Rec game(String id) {
		return byId("game", id, "赛事不存在");
	}

	private Object officialGameList() {
		List<Object> out = new ArrayList<Object>();
		for (Rec g : page(rows("game"), "pageIndex", "pageSize")) {
			out.add(m("QualifyingId", g.s("ID"), "Title", g.s("Title"), "Description", g.s("Description"), "Thumbnail", g.s("Thumbnail")));
		}
		return out;
	}

	private Object officialGameDetail() {
		Rec g = game(arg("qualifyingId"));
		return m("QualifyingId", g.s("ID"), "Title", g.s("Title"), "Description", g.s("Description"), "Thumbnail", g.s("Thumbnail"),
				"Detail", g.s("Detail"), "Notice", g.s("Notice"), "EnrollCode", g.s("EnrollCode"));
	}

	private List<Rec> comments(String type, String sourceId) {
		return where("comment", x -> x.is("Type", type) && x.is("SourceId", sourceId));
	}

	private Object officialGameSpotList() {
		Rec g = game(arg("qualifyingId"));
		List<Object> out = new ArrayList<Object>();
		for (Rec s : page(where("article", x -> x.is("GameId", g.s("ID"))), "index", "size")) {
			out.add(m("ID", s.s("ID"), "Title", s.s("Title"), "Abstract", s.s("Abstract"), "DefalutImage", s.s("Image"),
					"ReplyNums", comments("2", s.s("ID")).size()));
		}
		return out;
	}

	private Object officialGameSpotDetail() {
		Rec s = byId("article", arg("articleId"), "文章不存在");
		List<Rec> c = comments("2", s.s("ID"));
		Collections.reverse(c);
		Map<String, Object> out = m("ID", s.s("ID"), "Title", s.s("Title"), "Content", s.s("Content"), "Source", s.s("Source"),
				"CreateTime", s.s("CreateTime"), "ReplyNums", String.valueOf(c.size()));
		for (int i = 0; i < 2; i++) {
			Rec r = i < c.size() ? c.get(i) : null;
			out.put("CommentName" + (i + 1), r == null ? "" : player(r.s("UserId")).s("Name"));
			out.put("Content" + (i + 1), r == null ? "" : r.s("Content"));
			out.put("CreateTime" + (i + 1), r == null ? "" : r.s("CreateTime"));
		}
		return out;
	}

	private Object groupedTable() {
		Rec g = game(arg("qualifyingId"));
		Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
		for (Rec r : where("group", x -> x.is("GameId", g.s("ID")))) {
			groups.computeIfAbsent(r.s("GroupCode"), k -> new ArrayList<Object>()).add(m("TeamName", r.s("TeamName"),
					"WinCount", r.s("WinCount"), "Goaldifference", r.s("Goaldifference"), "Ranking", r.s("Ranking")));
		}
		List<Object> out = new ArrayList<Object>();
		groups.forEach((code, teams) -> out.add(m("GroupCode", code, "Teams", teams)));
		return out;
	}

	private Object fightTable() {
		Rec g = game(arg("qualifyingId"));
		List<Object> out = new ArrayList<Object>();
		for (Rec r : where("fight", x -> x.is("GameId", g.s("ID")))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(r);
			row.remove("GameId");
			out.add(row);
		}
		return out;
	}

	private Object teamsForSshd() {
		Rec g = game(arg("qualifyingId"));
		List<Object> out = new ArrayList<Object>();
		for (Rec su : page(where("signup", x -> x.is("GameId", g.s("ID"))), "pageIndex", "pageSize")) {
			Rec team = first("team", x -> x.is("ID", su.s("TeamId")));
			if (team == null) {
				continue;
			}
			List<Rec> votes = where("vote", x -> x.is("GameId", g.s("ID")) && x.is("TeamId", team.s("ID")));
			out.add(m("TeamId", team.s("ID"), "TeamName", team.s("Name"), "Badget", team.s("Badget"), "City", team.s("City"),
					"Area", team.s("Area"), "TeamVote", votes.size(), "IsVote", votes.stream().anyMatch(v -> v.is("UserId", arg("userId")))));
		}
		return out;
	}

	private Object signUpOfficalGame() {
		Rec p = auth();
		Rec g = game(arg("qualifyingId"));
		Rec team = team(p);
		if (!leads(p, team)) {
			throw new Fail("您不是队长，只有队长才能报名");
		}
		if (!g.s("EnrollCode").isEmpty() && !g.is("EnrollCode", arg("enrollCode"))) {
			throw new Fail("报名码错误");
		}
		if (first("signup", x -> x.is("GameId", g.s("ID")) && x.is("TeamId", team.s("ID"))) != null) {
			throw new Fail("您的球队已报名该赛事");
		}
		add("signup", "GameId", g.s("ID"), "TeamId", team.s("ID"));
		notice(p.s("ID"), 31, "赛事报名成功", "您的球队" + team.s("Name") + "已报名" + g.s("Title") + "。", g.s("ID"), "");
		return null;
	}

	private Object fuelOfficalGame() {
		Rec p = auth();
		Rec g = game(arg("qualifyingId"));
		if (first("signup", x -> x.is("GameId", g.s("ID")) && x.is("TeamId", arg("teamId"))) == null) {
			throw new Fail("该球队未参加此赛事");
		}
		if (first("vote", x -> x.is("GameId", g.s("ID")) && x.is("TeamId", arg("teamId")) && x.is("UserId", p.s("ID"))) != null) {
			throw new Fail("您已为该球队加过油了");
		}
		add("vote", "GameId", g.s("ID"), "TeamId", arg("teamId"), "UserId", p.s("ID"));
		return null;
	}

	private Object activityList() {
		List<Object> out = new ArrayList<Object>();
		for (Rec r : page(rows("activity"), "index", "size")) {
			Rec s = byId("article", r.s("ArticleId"), "文章不存在");
			out.add(m("ID", s.s("ID"), "Title", s.s("Title"), "Abstract", s.s("Abstract"), "Image", s.s("Image"),
					"PublishTime", s.s("CreateTime")));
		}
		return out;
	}

	// ---------------------------------------------------------------- forum and comments

	private Object subjectList() {
		List<Object> out = new ArrayList<Object>();
		for (Rec b : page(rows("board"), "index", "size")) {
			out.add(m("ID", b.s("ID"), "Name", b.s("Name"), "Description", b.s("Description"), "Icon", b.s("Icon"),
					"PostsNum", String.valueOf(where("post", x -> x.is("BoardId", b.s("ID"))).size()),
					"IsAttention", first("attention", x -> x.is("UserId", arg("userId")) && x.is("BoardId", b.s("ID"))) != null));
		}
		return out;
	}

	private Object addAttention() {
		Rec p = auth();
		Rec b = byId("board", arg("boardId"), "版块不存在");
		if (first("attention", x -> x.is("UserId", p.s("ID")) && x.is("BoardId", b.s("ID"))) != null) {
			throw new Fail("您已关注该版块");
		}
		add("attention", "UserId", p.s("ID"), "BoardId", b.s("ID"));
		return null;
	}

	private Object postsList(List<Rec> posts) {
		Collections.reverse(posts);
		posts.sort(Comparator.comparing(x -> !x.b("IsTop")));
		List<Object> out = new ArrayList<Object>();
		for (Rec r : page(posts, "index", "size")) {
			Rec author = player(r.s("Creater"));
			out.add(m("ID", r.s("ID"), "Creater", author.s("ID"), "Title", r.s("Title"), "IsTop", r.s("IsTop"),
					"ReplyNums", String.valueOf(comments("3", r.s("ID")).size()), "AuthorLevel", author.s("Level"),
					"Author", author.s("Name"), "CreateTime", r.s("CreateTime"), "Content", r.s("Content"),
					"DefalutImage", r.s("Img1").isEmpty() ? r.s("Img2") : r.s("Img1")));
		}
		return out;
	}

	private Object postsDetail() {
		Rec r = byId("post", arg("postid"), "帖子不存在");
		Rec author = player(r.s("Creater"));
		String content = r.s("Content");
		for (String img : new String[] { r.s("Img1"), r.s("Img2") }) {
			if (!img.isEmpty()) {
				content += "<br/><img src=\"" + img + "\"/>";
			}
		}
		// The detail screen reads the content as escaped HTML (Html.fromHtml gives back the markup).
		content = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return m("ID", r.s("ID"), "Creater", author.s("ID"), "Title", r.s("Title"), "IsTop", r.s("IsTop"),
				"ReplyNums", String.valueOf(comments("3", r.s("ID")).size()), "HeadImg", author.s("Head"),
				"AuthorLevel", author.s("Level"), "Author", author.s("Name"), "CreateTime", r.s("CreateTime"), "Content", content);
	}

	private Object createPosts() {
		Rec p = auth();
		Rec b = byId("board", arg("boardId"), "版块不存在");
		if (arg("title").isEmpty() || arg("content").isEmpty()) {
			throw new Fail("请输入标题和内容");
		}
		add("post", "ID", nextId("post"), "BoardId", b.s("ID"), "Creater", p.s("ID"), "Title", arg("title"), "IsTop", "false",
				"Content", arg("content"), "CreateTime", now(), "Img1", arg("img1"), "Img2", arg("img2"));
		return null;
	}

	private Object commentList() {
		List<Rec> list = comments(arg("type"), arg("sourceId"));
		if (!"asc".equalsIgnoreCase(arg("sortOrder"))) {
			Collections.reverse(list);
		}
		List<Object> out = new ArrayList<Object>();
		for (Rec c : page(list, "index", "size")) {
			Rec who = player(c.s("UserId"));
			out.add(m("Name", who.s("Name"), "Head", who.s("Head"), "Content", c.s("Content"), "CreateTime", c.s("CreateTime")));
		}
		return out.isEmpty() ? null : out;
	}

	private Object sendComment() {
		Rec p = auth();
		if (arg("content").isEmpty()) {
			throw new Fail("请输入评论内容");
		}
		if (!arg("type").matches("[1-6]") || arg("sourceId").isEmpty()) {
			throw new Fail("评论对象无效");
		}
		add("comment", "Type", arg("type"), "SourceId", arg("sourceId"), "UserId", p.s("ID"), "Content", arg("content"), "CreateTime", now());
		return null;
	}

	// ---------------------------------------------------------------- notices

	private Object notices() {
		player(arg("userId"));
		List<Rec> list = where("notice", x -> x.is("UserId", arg("userId")));
		Collections.reverse(list);
		List<Object> out = new ArrayList<Object>();
		for (Rec n : page(list, "pageIndex", "pageSize")) {
			out.add(m("ID", n.s("ID"), "Title", n.s("Title"), "DateCreated", n.s("DateCreated"), "HasProcessed", n.b("HasProcessed")));
		}
		return out;
	}

	private Object noticesDetail() {
		Rec n = byId("notice", arg("messageId"), "消息不存在");
		Map<String, Object> out = m("ID", n.s("ID"), "Title", n.s("Title"), "Content", n.s("Content"),
				"HasProcessed", n.b("HasProcessed"), "DateCreated", n.s("DateCreated"), "TeamInviteId", n.s("TeamInviteId"),
				"MessageType", n.i("MessageType"), "MessageRelatedId", n.s("MessageRelatedId"));
		// A notice with nothing to answer counts as processed once read.
		if (n.i("MessageType") != 13 && n.i("MessageType") != 20) {
			n.put("HasProcessed", "true");
		}
		return out;
	}

	// ---------------------------------------------------------------- account and misc

	private Object accountRecords() {
		player(arg("userId"));
		List<Rec> list = where("account", x -> x.is("UserId", arg("userId")));
		Collections.reverse(list);
		List<Object> out = new ArrayList<Object>();
		for (Rec r : page(list, "pageIndex", "pageSize")) {
			out.add(m("ID", r.s("ID"), "Reason", r.s("Reason"), "DateCreated", r.s("DateCreated"), "Value", r.s("Value"),
					"AfterUpdateBalance", r.s("AfterUpdateBalance"), "IsAdd", r.b("IsAdd")));
		}
		return out;
	}

	private Object topUpYinLian() {
		Rec p = player(arg("userId"));
		double value;
		try {
			value = Double.parseDouble(arg("value"));
		} catch (NumberFormatException e) {
			throw new Fail("充值金额无效");
		}
		if (value <= 0) {
			throw new Fail("充值金额无效");
		}
		Rec order = add("order", "ID", nextId("order"), "Kind", "topup", "UserId", p.s("ID"), "Value", money(value), "Tn", tn());
		return m("Tn", order.s("Tn"));
	}

	private Object uploadFile() {
		auth();
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(arg("fileData"));
		} catch (IllegalArgumentException e) {
			throw new Fail("文件数据无效");
		}
		if (bytes.length == 0) {
			throw new Fail("文件数据无效");
		}
		String name = "upload" + (files.size() + 1) + ".jpg";
		files.put(name, bytes);
		return filesUrl + name;
	}

	private Object value(String key) {
		Rec r = first("value", x -> x.is("Key", key));
		if (r == null) {
			throw new Fail("没有该配置项: " + key);
		}
		return r.s("Value");
	}

	private Object updateVersion() {
		Rec v = rows("version").get(0);
		return m("Code", v.s("Code"), "Description", v.s("Description"), "DownloadUrl", v.s("DownloadUrl"), "IsRequired", v.b("IsRequired"));
	}

	private Object area() {
		List<Object> out = new ArrayList<Object>();
		for (Rec c : rows("city")) {
			out.add(m("City", c.s("City"), "Regions", c.s("Regions").split(",")));
		}
		return out;
	}
}
