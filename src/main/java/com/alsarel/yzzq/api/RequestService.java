/*
 * Wraps each server endpoint in one static method that packs its arguments into a string-to-string
 * HashMap and starts the call through a new Controller built around the caller's
 * OnRequestListener. Every method takes the same path. It builds the map, then passes the endpoint
 * URL, the map, an Events tag holding a RequestMethod constant, and an Api bean class as the reply
 * type. Ints and booleans become text by concatenation with an empty string before they enter the
 * map. Nothing is returned, and no state is kept between calls beyond the URL constants, so the
 * methods can be called in any order.
 */
package com.alsarel.yzzq.api;

import com.raontie.frame.controller.Controller;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.bean.api.ApiAccountRecords;
import com.alsarel.yzzq.bean.api.ApiActivityList;
import com.alsarel.yzzq.bean.api.ApiArea;
import com.alsarel.yzzq.bean.api.ApiCommentList;
import com.alsarel.yzzq.bean.api.ApiCreateMatchGame;
import com.alsarel.yzzq.bean.api.ApiCreateMatchGameCheck;
import com.alsarel.yzzq.bean.api.ApiCreateMatchGameOnline;
import com.alsarel.yzzq.bean.api.ApiCreateTeam;
import com.alsarel.yzzq.bean.api.ApiDateTime;
import com.alsarel.yzzq.bean.api.ApiErrorMsg;
import com.alsarel.yzzq.bean.api.ApiFindPassword;
import com.alsarel.yzzq.bean.api.ApiJoinMatchGameOnline;
import com.alsarel.yzzq.bean.api.ApiKeyValue;
import com.alsarel.yzzq.bean.api.ApiLogin;
import com.alsarel.yzzq.bean.api.ApiMatchGameDetail;
import com.alsarel.yzzq.bean.api.ApiMatchGamesPersonal;
import com.alsarel.yzzq.bean.api.ApiMyPostsList;
import com.alsarel.yzzq.bean.api.ApiNotices;
import com.alsarel.yzzq.bean.api.ApiNoticesDetail;
import com.alsarel.yzzq.bean.api.ApiOfficalGameSpotDetail;
import com.alsarel.yzzq.bean.api.ApiOfficialGameDetail;
import com.alsarel.yzzq.bean.api.ApiOfficialGameFight;
import com.alsarel.yzzq.bean.api.ApiOfficialGameGrouped;
import com.alsarel.yzzq.bean.api.ApiOfficialGameList;
import com.alsarel.yzzq.bean.api.ApiOfficialGameSpot;
import com.alsarel.yzzq.bean.api.ApiPlayerInfo;
import com.alsarel.yzzq.bean.api.ApiPlayerRecords;
import com.alsarel.yzzq.bean.api.ApiPlayersForTeam;
import com.alsarel.yzzq.bean.api.ApiPlayersForZhsc;
import com.alsarel.yzzq.bean.api.ApiPostsDetail;
import com.alsarel.yzzq.bean.api.ApiPostsList;
import com.alsarel.yzzq.bean.api.ApiQueryBalance;
import com.alsarel.yzzq.bean.api.ApiRegister;
import com.alsarel.yzzq.bean.api.ApiSubjectList;
import com.alsarel.yzzq.bean.api.ApiTeamForPlayers;
import com.alsarel.yzzq.bean.api.ApiTeamInfo;
import com.alsarel.yzzq.bean.api.ApiTeamsForSshd;
import com.alsarel.yzzq.bean.api.ApiTeamsForZhsc;
import com.alsarel.yzzq.bean.api.ApiTeamsGameData;
import com.alsarel.yzzq.bean.api.ApiTopUpYinLian;
import com.alsarel.yzzq.bean.api.ApiUpdateVersion;
import com.alsarel.yzzq.bean.api.ApiUploadFile;
import com.alsarel.yzzq.bean.api.ApiVenueBook;
import com.alsarel.yzzq.bean.api.ApiVenueBookList;
import com.alsarel.yzzq.bean.api.ApiVenueBookOnline;
import com.alsarel.yzzq.bean.api.ApiVenueDetail;
import com.alsarel.yzzq.bean.api.ApiVenueLands;
import com.alsarel.yzzq.bean.api.ApiVenueList;
import com.alsarel.yzzq.bean.api.ApiVenuePhotos;
import com.alsarel.yzzq.bean.api.ApiVenueSchedules;
import com.alsarel.yzzq.bean.api.ApiVenueTimeList;

import java.util.HashMap;

/**
 * Holds no instance state, and every member is static. BASE_URL must stay declared above the URL
 * constants. Each of their initializers names it directly, and Java rejects a forward reference to
 * a static field by its simple name.
 */
public class RequestService {

    /**
     * Every endpoint is this base with a method name appended and no separator, so the trailing
     * slash must stay. It is a setting: the system property yzzq.server, read once when this class
     * loads, with the address below as its default; setting it moves all endpoints at once.
     */
    private static final String BASE_URL = System.getProperty("yzzq.server", "https://203.0.113.10/Service/");

    // 获取球友列表
    private static final String URL_GET_PLAYERS_FOR_ZHSC = BASE_URL + "GetPlayersForZhsc";

    // 获取球队列表
    private static final String URL_GET_TEAMS_FOR_ZHSC = BASE_URL + "GetTeamsForZhsc";

    // 集锦广场访问
    private static final String URL_GET_SUBJECTLIST = BASE_URL + "GetSubjectList";

    // 球友邀球队员
    private static final String URL_INVITED_PLAYERS_JOIN_TEAM = BASE_URL + "InvitedPlayersJoinTeam";

    // 球友主动请求入队
    private static final String URL_APPLY_JOIN_TEAM = BASE_URL + "ApplyJoinTeam";

    // 队长审核球友入队请求
    private static final String URL_APPLY_JOIN_TEAM_AUDIT = BASE_URL + "ApplyJoinTeamAudit";

    /**
     * Read by getPostsList, which sends userId, boardId, index and size, all four as
     * caller-supplied strings.
     */
    private static final String URL_GET_POSTSLIST = BASE_URL + "GetPostsList";

    /**
     * Read by getPostsDetail, whose single key is the lower-case postid rather than the camel-case
     * ids used elsewhere; the server sees the key exactly as spelled there.
     */
    private static final String URL_GET_POSTSDETAIL = BASE_URL + "GetPostsDetail";

    /**
     * Read by getMyPostsList, which pages with index and size keys rather than pageIndex and
     * pageSize.
     */
    private static final String URL_GET_MYPOSTSLIST = BASE_URL + "GetMyPostsList";

    /**
     * Read by getOfficialGameList, the one official-game call that sends no qualifyingId; the
     * detail, spot, grouped and fight calls all key on one.
     */
    private static final String URL_GET_OFFICIALGAME_LIST = BASE_URL + "GetOfficialGameList";

    // 获取赛事明细信息
    private static final String URL_GET_OFFICIALGAME_DETAIL = BASE_URL + "GetOfficialGameDetail";

    /**
     * Read by createPosts, whose reply type is the shared ApiErrorMsg rather than a bean of its
     * own.
     */
    private static final String URL_CREATEPOSTS = BASE_URL + "CreatePosts";

    // 队长邀队员审核入队
    private static final String URL_INVITED_PLAYERS_JOIN_AUDIT = BASE_URL + "InvitedPlayersJoinAudit";

    /**
     * Read by addAttention, which names what is followed by a boardId, the same key getPostsList
     * and createPosts use.
     */
    private static final String URL_ADDATTENTION = BASE_URL + "AddAttention";

    /**
     * Read by queryBalance, which sends userId alone without pwd, unlike the account-changing
     * calls next to it.
     */
    private static final String URL_QUERY_BALANCE = BASE_URL + "QueryBalance";

    /**
     * Read by accountRecords, which pages with pageIndex and pageSize taken as ints.
     */
    private static final String URL_ACCOUNT_RECORDS = BASE_URL + "AccountRecords";

    /**
     * Read by updatePayPwd, which sends the login pwd together with both the old and the new
     * payment password.
     */
    private static final String URL_UPDATE_PAYPWD = BASE_URL + "UpdatePayPwd";

    /**
     * Read by setPayPwd, which differs from the update call in sending a single payPwd with no old
     * value.
     */
    private static final String URL_SET_PAYPWD = BASE_URL + "SetPayPwd";

    /**
     * Read by topUpYinLian, where the amount goes over as the caller's value string untouched, so
     * any formatting of the number must be done before the call.
     */
    private static final String URL_TOPUP_YL = BASE_URL + "TopUpYinLian";

    /**
     * The server method is AddComplaints while the event constant used with it is
     * RequestMethod.Complaints, so code matching on the event must use the shorter name.
     */
    private static final String URL_COMPLAINTS = BASE_URL + "AddComplaints";

    /**
     * Read by sendValidateCode, whose int type is sent as its decimal string; for example 2
     * becomes "2".
     */
    private static final String URL_SEND_VASLIDATECODE = BASE_URL + "SendValidateCode";

    /**
     * Read by login, which keys on mobile and pwd; findPassword, resetPassword and register also
     * key on mobile, while modifyPassword uses userId.
     */
    private static final String URL_LOGIN = BASE_URL + "Login";

    /**
     * Read by findPassword, which sends mobile and validateCode and no password; resetPassword
     * sends those same two keys plus pwd.
     */
    private static final String URL_FIND_PWD = BASE_URL + "FindPassword";

    /**
     * Read by resetPassword, whose reply type is ApiErrorMsg, while findPassword has its own
     * ApiFindPassword bean.
     */
    private static final String URL_RESET_PWD = BASE_URL + "ResetPassword";

    /**
     * Read by modifyPassword, which names the two values oldPwd and newPwd instead of the pwd key
     * used for the current password elsewhere.
     */
    private static final String URL_MODIFY_PWD = BASE_URL + "ModifyPassword";

    /**
     * Read by getActivityList, which sends only index and size and no user id.
     */
    private static final String URL_GET_ACTIVITYLIST = BASE_URL + "GetActivityList";

    // 获取赛季节点列表
    private static final String URL_GET_OFFICIALGAME_SPOT_LIST = BASE_URL + "GetOfficialGameSpotList";

    // 获取分组积分表
    private static final String URL_GET_OFFICIALGAME_GROUPEDTABLE = BASE_URL + "GetOfficialGameGroupedTable";

    // 获取淘汰赛积分表
    private static final String URL_GET_OFFICIALGAME_FIGHTTABLE = BASE_URL + "GetOfficialGameFightTable";

    // 报名参赛
    private static final String URL_SIGNUP_OFFICIALGAME = BASE_URL + "SignUpOfficalGame";

    // 赛事投球队
    private static final String URL_FUEL_OFFICIALGAME = BASE_URL + "FuelOfficalGame";

    // 获取赛季节点明细
    private static final String URL_GET_OFFICIALGAME_SPOT_DETAIL = BASE_URL + "GetOfficalGameSpotDetail";

    // 获取场地列表
    private static final String URL_GET_VENUELIST = BASE_URL + "GetVenueList";

    // 获取场地明细
    private static final String URL_GET_VENUEDETAIL = BASE_URL + "GetVenueDetail";

    // 获取场地图集
    private static final String URL_GET_VENUEPHOTOS = BASE_URL + "GetVenuePhotos";

    // 获取场地细分
    private static final String URL_GET_VENUELANDS = BASE_URL + "GetVenueLands";

    // 获取场地预订信息
    private static final String URL_GET_VENUESCHEDULES = BASE_URL + "GetVenueSchedules";

    // 场地预订
    private static final String URL_VENUE_BOOK = BASE_URL + "VenueBook";

    // 取消场地预订
    private static final String URL_VENUE_BOOK_CANCEL = BASE_URL + "VenueBookCancel";

    // 获取场地预订信息列表
    private static final String URL_GET_VENUE_BOOKLIST = BASE_URL + "GetVenueBookList";

    // 获取服务器当前时间
    private static final String URL_GET_DATE_TIME = BASE_URL + "GetDateTime";

    // 获取场地时间表
    private static final String URL_GET_VENUE_TIME_LIST = BASE_URL + "GetVenueTimeList";

    // 获取城市及城区列表
    private static final String URL_GET_AREA = BASE_URL + "GetArea";

    // 获取球员资料
    private static final String URL_GET_PLAYERINFO = BASE_URL + "GetPlayerInfo";

    // 获取球队资料
    private static final String URL_GET_TEAMINFO = BASE_URL + "GetTeamInfo";

    // 获取球员列表
    private static final String URL_GET_PLAYERSFORTEAM = BASE_URL + "GetPlayersForTeam";

    // 获取球队比赛数据
    private static final String URL_GET_TEAMSGAMEDATA = BASE_URL + "GetTeamsGameData";

    /**
     * Read by updateVersion, which sends a fixed type value and takes no argument besides the
     * listener.
     */
    private static final String URL_UPDATE_VERSION = BASE_URL + "UpdateVersion";

    // 获取评论列表
    private static final String URL_GET_COMMENTLIST = BASE_URL + "GetCommentList";

    // 发表评论
    private static final String URL_SEND_COMMENT = BASE_URL + "SendComment";

    // 上传文件
    private static final String URL_UPLOAD_FILE = BASE_URL + "UploadFile";

    // 获取当前公告列表
    private static final String URL_GET_NOTICES = BASE_URL + "GetNotices";

    // 获取公告明细
    private static final String URL_GET_NOTICESDETAIL = BASE_URL + "GetNoticesDetail";

    // 解散球队
    private static final String URL_DISSOLVE_TEAM = BASE_URL + "DissolveTeam";

    /**
     * Read by quitTeam, which sends no teamId; dissolveTeam, by contrast, names the team.
     */
    private static final String URL_QUIT_TEAM = BASE_URL + "QuitTeam";

    /**
     * Read by getValue; getTopUpDiscount hands over the same ApiKeyValue class as its reply type.
     */
    private static final String URL_GET_VALUE = BASE_URL + "GetValue";

    /**
     * Read by updatePlayers, the widest call here with thirteen keys, three of them converted from
     * boolean or int.
     */
    private static final String URL_UPDATE_PLAYERS = BASE_URL + "UpdatePlayers";

    // 录入球队信息
    private static final String URL_CREATE_TEAM = BASE_URL + "CreateTeam";

    // 修改球队信息
    private static final String URL_UPDATE_TEAM = BASE_URL + "UpdateTeam";

    /**
     * Read by getTeamsForSshd, which keys on qualifyingId like the official-game calls and mixes
     * an int pageIndex with a String pageSize.
     */
    private static final String URL_GET_TEAMS_FOR_SSHD = BASE_URL + "GetTeamsForSshd";

    // 我加入的球队信息
    private static final String URL_GET_TEAM_FOR_PLAYERS = BASE_URL + "GetTeamForPlayers";

    // 预定球局
    private static final String URL_VENUE_BOOK_ONLINE = BASE_URL + "VenueBookOnline";

    // 创建约球
    private static final String URL_CREATE_MATCHGAME = BASE_URL + "CreateMatchGame";

    // 创建匹配球赛
    private static final String URL_CREATE_MATCHGAME_ONLINE = BASE_URL + "CreateMatchGameOnline";

    // 创建约球检查
    private static final String URL_CREATE_MATCHGAME_CHECK = BASE_URL + "CreateMatchGameCheck";

    // 参与约球
    private static final String URL_JOIN_MATCHGAME = BASE_URL + "JoinMatchGame";

    // 参与匹配
    private static final String URL_JOIN_MATCHGAME_ONLINE = BASE_URL + "JoinMatchGameOnline";

    /**
     * Read by getMatchGamesPersonal, the one endpoint sent through callRequestWithArg instead of
     * callRequestWithErrorMsg.
     */
    private static final String URL_GET_MATCHGAMES_PERSONAL = BASE_URL + "GetMatchGamesPersonal";

    // 获取约球明细
    private static final String URL_GET_MATCHGAME_DETAIL = BASE_URL + "GetMatchGameDetail";

    // 邀请同球队队员入约球
    private static final String URL_MATCH_GAME_INVITE = BASE_URL + "MatchGameInvite";

    // 取消匹配邀请
    private static final String URL_JOIN_MATCHGAME_ONLINE_CANCEL = BASE_URL + "JoinMatchGameOnlineCancel";

    // 获取球员比赛记录
    private static final String URL_GET_PLAYER_RECORDS = BASE_URL + "GetPlayerRecords";

    // 注册
    private static final String URL_REGISTER = BASE_URL + "Register";

    /**
     * Read by getTopUpDiscount, which sends userId only.
     */
    private static final String URL_GET_TOPUPDISCOUNT = BASE_URL + "GetTopUpDiscount";

    /**
     * 获取球友列表
     * */
    public static void getPlayersForZhsc(OnRequestListener iEventListener, String city, String area, String name,
            int pageIndex, int pageSize) {
        // A new map is built per call, so nothing carries between requests. HashMap accepts null
        // values, so a null city, area or name is stored as null rather than rejected here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        params.put("area", area);
        params.put("name", name);
        // Ints become decimal strings through concatenation with the empty string, so pageIndex 1
        // and pageSize 20 go out as "1" and "20". No range is checked here, so 0 or a negative
        // page goes out as given.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // A new Controller wraps the listener on every call. The URL picks the endpoint, the
        // Events tag carries RequestMethod.GetPlayersForZhsc, and ApiPlayersForZhsc is handed over
        // as the reply type.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_PLAYERS_FOR_ZHSC, params, new Events<RequestMethod>(RequestMethod.GetPlayersForZhsc), ApiPlayersForZhsc.class);
    }

    /**
     * 获取球队列表
     * */
    public static void getTeamsForZhsc(OnRequestListener iEventListener, String city, String area, String name,
            int pageIndex, int pageSize) {
        // Takes the same five parameters under the same keys as getPlayersForZhsc; only the URL,
        // event and reply class differ, so one set of search inputs serves both.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        params.put("area", area);
        params.put("name", name);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TEAMS_FOR_ZHSC, params, new Events<RequestMethod>(RequestMethod.GetTeamsForZhsc), ApiTeamsForZhsc.class);
    }

    /**
     * 球友邀球队员
     * */
    public static void invitedPlayersJoinTeam(OnRequestListener iEventListener, String userId, String pwd,
            String playerId) {
        // No teamId goes out here, only the inviter's userId and pwd and the invited playerId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("playerId", playerId);
        // This and many other action calls share ApiErrorMsg as the reply type, so the
        // RequestMethod tag, not the reply class, is what differs between them.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_INVITED_PLAYERS_JOIN_TEAM, params, new Events<RequestMethod>(RequestMethod.InvitedPlayersJoinTeam), ApiErrorMsg.class);
    }

    /**
     * 球友主动请求入队
     * */
    public static void applyJoinTeam(OnRequestListener iEventListener, String teamId, String userId, String pwd) {
        // Key order means nothing here: HashMap keeps no insertion order, so putting teamId first
        // does not make it first in the map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("teamId", teamId);
        params.put("userId", userId);
        params.put("pwd", pwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_APPLY_JOIN_TEAM, params, new Events<RequestMethod>(RequestMethod.ApplyJoinTeam), ApiErrorMsg.class);
    }

    /**
     * 登录
     * */
    public static void login(OnRequestListener iEventListener, String mobile, String pwd) {
        // No trimming or checking of mobile or pwd is done here; both go into the map exactly as
        // passed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        // Login's reply type is ApiLogin; the other credential calls use ApiErrorMsg,
        // ApiFindPassword or ApiRegister.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_LOGIN, params, new Events<RequestMethod>(RequestMethod.Login), ApiLogin.class);
    }

    /**
     * 忘记密码
     * */
    public static void findPassword(OnRequestListener iEventListener, String mobile, String validateCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("validateCode", validateCode);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_FIND_PWD, params, new Events<RequestMethod>(RequestMethod.FindPassword), ApiFindPassword.class);
    }

    /**
     * 重置密码
     * */
    public static void resetPassword(OnRequestListener iEventListener, String mobile, String validateCode, String pwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("validateCode", validateCode);
        params.put("pwd", pwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_RESET_PWD, params, new Events<RequestMethod>(RequestMethod.ResetPassword), ApiErrorMsg.class);
    }

    /**
     * 修改密码
     * */
    public static void modifyPassword(OnRequestListener iEventListener, String userId, String oldPwd, String newPwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_MODIFY_PWD, params, new Events<RequestMethod>(RequestMethod.ModifyPassword), ApiErrorMsg.class);
    }

    /**
     * 投诉
     * */
    public static void addComplaints(OnRequestListener iEventListener, String userId, String pwd, String title,
            String content) {
        // Title and content go as separate keys; sendComment and createPosts also use a content
        // key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("title", title);
        params.put("content", content);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_COMPLAINTS, params, new Events<RequestMethod>(RequestMethod.Complaints), ApiErrorMsg.class);
    }

    /**
     * 发送验证
     * */
    public static void sendValidateCode(OnRequestListener iEventListener, String mobile, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The int type is turned into its decimal text, for example 1 gives "1"; no range is
        // checked before sending.
        params.put("type", type + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_SEND_VASLIDATECODE, params, new Events<RequestMethod>(RequestMethod.SendValidateCode), ApiErrorMsg.class);
    }

    /**
     * 注册
     * */
    public static void register(OnRequestListener iEventListener, String mobile, String pwd, String validateCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("validateCode", validateCode);
        // Sends the same three keys as resetPassword (mobile, validateCode and pwd) but to a
        // different endpoint, with a different event and ApiRegister as the reply type.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_REGISTER, params, new Events<RequestMethod>(RequestMethod.Register), ApiRegister.class);
    }

    /**
     * 获取球员比赛记录
     * */
    public static void getPlayerRecords(OnRequestListener iEventListener, String userId, int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_PLAYER_RECORDS, params, new Events<RequestMethod>(RequestMethod.GetPlayerRecords), ApiPlayerRecords.class);
    }

    /**
     * 我加入的球队信息
     * */
    public static void getTeamForPlayers(OnRequestListener iEventListener, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // A single userId is the whole request, with ApiTeamForPlayers as the reply type.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TEAM_FOR_PLAYERS, params, new Events<RequestMethod>(RequestMethod.GetTeamForPlayers), ApiTeamForPlayers.class);
    }

    /**
     * 队长审核球员入队申请
     * */
    public static void applyJoinTeamAudit(OnRequestListener iEventListener, String userId, String pwd,
            String teamInviteId, boolean isPass) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("teamInviteId", teamInviteId);
        // The boolean becomes "true" or "false" through string concatenation, so isPass false
        // sends the literal text "false" rather than leaving the key out.
        params.put("isPass", isPass + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_APPLY_JOIN_TEAM_AUDIT, params, new Events<RequestMethod>(RequestMethod.ApplyJoinTeamAudit), ApiErrorMsg.class);
    }

    /**
     * 录入球队信息
     * */
    public static void createTeam(OnRequestListener iEventListener, String userId, String pwd, String name,
            String badget, String city, String area, int futsal, String colorJersey, boolean isRecruiting,
            String announcement) {
        // createTeam sends a name but no teamId, while updateTeam sends teamId and no name; the
        // other nine keys are the same in both.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("name", name);
        // The key is spelled badget and goes out exactly so; renaming it here changes the field
        // the server receives.
        params.put("badget", badget);
        params.put("city", city);
        params.put("area", area);
        // futsal is an int sent as its decimal text; getVenueSchedules and getMatchGamesPersonal
        // send a futsal key from a String instead.
        params.put("futsal", futsal + "");
        params.put("colorJersey", colorJersey);
        params.put("isRecruiting", isRecruiting + "");
        params.put("announcement", announcement);
        // The reply type here is ApiCreateTeam, while updateTeam uses ApiErrorMsg.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_CREATE_TEAM, params, new Events<RequestMethod>(RequestMethod.CreateTeam), ApiCreateTeam.class);
    }

    /**
     * 更新球员信息
     * */
    public static void updatePlayers(OnRequestListener iEventListener, String userId, String pwd, String name,
            String head, boolean sex, String birthday, String position, String number, String city, String area,
            String signature, int professionalLevel, boolean allowPush) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("name", name);
        params.put("head", head);
        // sex is a boolean, so it goes out as "true" or "false"; birthday, position and number are
        // Strings passed through with no format check.
        params.put("sex", sex + "");
        params.put("birthday", birthday);
        params.put("position", position);
        params.put("number", number);
        params.put("city", city);
        params.put("area", area);
        params.put("signature", signature);
        // professionalLevel is sent as the int's text, 3 becoming "3"; createMatchGame takes its
        // professionalLevel already as a String.
        params.put("professionalLevel", professionalLevel + "");
        params.put("allowPush", allowPush + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_UPDATE_PLAYERS, params, new Events<RequestMethod>(RequestMethod.UpdatePlayers), ApiErrorMsg.class);
    }

    /**
     * 修改球队信息
     * */
    public static void updateTeam(OnRequestListener iEventListener, String userId, String pwd, String teamId,
            String badget, String city, String area, int futsal, String colorJersey, boolean isRecruiting,
            String announcement) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        // teamId selects the team to change; there is no name key, so this call cannot change a
        // team's name.
        params.put("teamId", teamId);
        params.put("badget", badget);
        params.put("city", city);
        params.put("area", area);
        params.put("futsal", futsal + "");
        params.put("colorJersey", colorJersey);
        params.put("isRecruiting", isRecruiting + "");
        params.put("announcement", announcement);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_UPDATE_TEAM, params, new Events<RequestMethod>(RequestMethod.UpdateTeam), ApiErrorMsg.class);
    }

    /**
     * 队长邀队员审核入队
     * */
    public static void invitedPlayersJoinAudit(OnRequestListener iEventListener, String userId, String pwd,
            String teamInviteId, boolean isPass) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("teamInviteId", teamInviteId);
        // Has the same five-parameter shape and key names as applyJoinTeamAudit, including
        // teamInviteId and isPass; only the URL and event differ.
        params.put("isPass", isPass + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_INVITED_PLAYERS_JOIN_AUDIT, params, new Events<RequestMethod>(RequestMethod.InvitedPlayersJoinAudit), ApiErrorMsg.class);
    }

    /**
     * 查询账户余额
     * */
    public static void queryBalance(OnRequestListener iEventListener, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_QUERY_BALANCE, params, new Events<RequestMethod>(RequestMethod.QueryBalance), ApiQueryBalance.class);
    }

    /**
     * 获取账户流水记录
     * */
    public static void accountRecords(OnRequestListener iEventListener, String userId, int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_ACCOUNT_RECORDS, params, new Events<RequestMethod>(RequestMethod.AccountRecords), ApiAccountRecords.class);
    }

    /**
     * 修改支付密码
     * */
    public static void updatePayPwd(OnRequestListener iEventListener, String userId, String pwd, String oldPayPwd,
            String newPayPwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("oldPayPwd", oldPayPwd);
        params.put("newPayPwd", newPayPwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_UPDATE_PAYPWD, params, new Events<RequestMethod>(RequestMethod.UpdatePayPwd), ApiErrorMsg.class);
    }

    /**
     * 设置支付密码
     * */
    public static void setPayPwd(OnRequestListener iEventListener, String userId, String pwd, String payPwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("payPwd", payPwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_SET_PAYPWD, params, new Events<RequestMethod>(RequestMethod.SetPayPwd), ApiErrorMsg.class);
    }

    /**
     * 银联充值
     * */
    public static void topUpYinLian(OnRequestListener iEventListener, String userId, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // value is the amount string exactly as given, with no parsing, so "100" and "100.00"
        // reach the map as different texts.
        params.put("value", value);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_TOPUP_YL, params, new Events<RequestMethod>(RequestMethod.TopUpYinLian), ApiTopUpYinLian.class);
    }

    /**
     * 赛事已投球队
     * */
    public static void getTeamsForSshd(OnRequestListener iEventListener, String userId, String qualifyingId,
            int pageIndex, String pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("qualifyingId", qualifyingId);
        params.put("pageIndex", pageIndex + "");
        // pageSize is already a String and is put as is, while pageIndex is an int turned to text;
        // a null pageSize is stored as a null value.
        params.put("pageSize", pageSize);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TEAMS_FOR_SSHD, params, new Events<RequestMethod>(RequestMethod.GetTeamsForSshd), ApiTeamsForSshd.class);
    }

    /**
     * 赛事列表
     * */
    public static void getOfficialGameList(OnRequestListener iEventListener, int pageIndex, String pageSize) {
        // Sends paging only, with no user or filter keys, and pageSize comes in as a String.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_LIST, params, new Events<RequestMethod>(RequestMethod.GetOfficialGameList), ApiOfficialGameList.class);
    }

    /**
     * 赛事信息
     * */
    public static void getOfficialGameDetail(OnRequestListener iEventListener, String qualifyingId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qualifyingId", qualifyingId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_DETAIL, params, new Events<RequestMethod>(RequestMethod.GetOfficialGameDetail), ApiOfficialGameDetail.class);
    }

    /**
     * 赛季节点列表
     * */
    public static void getOfficialGameSpotList(OnRequestListener iEventListener, String qualifyingId, int index,
            String size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qualifyingId", qualifyingId);
        // This endpoint pages with index and size rather than pageIndex and pageSize; index is an
        // int turned to text and size is a String passed through.
        params.put("index", index + "");
        params.put("size", size);
        // The reply type is ApiOfficialGameSpot, while the call for one spot's detail uses
        // ApiOfficalGameSpotDetail and an articleId.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_SPOT_LIST, params, new Events<RequestMethod>(RequestMethod.GetOfficialGameSpotList), ApiOfficialGameSpot.class);
    }

    /**
     * 分组积分表
     * */
    public static void getOfficialGameGroupedTable(OnRequestListener iEventListener, String qualifyingId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qualifyingId", qualifyingId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_GROUPEDTABLE, params, new Events<RequestMethod>(RequestMethod.GetOfficialGameGroupedTable), ApiOfficialGameGrouped.class);
    }

    /**
     * 淘汰赛积分表
     * */
    public static void getOfficialGameFightTable(OnRequestListener iEventListener, String qualifyingId) {
        // The grouped and fight tables take the same single input, qualifyingId, and differ only
        // in endpoint, event and reply class.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qualifyingId", qualifyingId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_FIGHTTABLE, params, new Events<RequestMethod>(RequestMethod.GetOfficialGameFightTable), ApiOfficialGameFight.class);
    }

    /**
     * 报名参赛
     * */
    public static void signUpOfficalGame(OnRequestListener iEventListener, String userId, String pwd,
            String qualifyingId, String enrollCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("qualifyingId", qualifyingId);
        params.put("enrollCode", enrollCode);
        // enrollCode is sent as given, alongside qualifyingId and the user's credentials.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_SIGNUP_OFFICIALGAME, params, new Events<RequestMethod>(RequestMethod.SignUpOfficalGame), ApiErrorMsg.class);
    }

    /**
     * 赛事投球队
     * */
    public static void fuelOfficalGame(OnRequestListener iEventListener, String userId, String pwd,
            String qualifyingId, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("qualifyingId", qualifyingId);
        params.put("teamId", teamId);
        // Uses the same keys as signUpOfficalGame except that teamId takes the place of
        // enrollCode.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_FUEL_OFFICIALGAME, params, new Events<RequestMethod>(RequestMethod.FuelOfficalGame), ApiErrorMsg.class);
    }

    /**
     * 获取赛季节点明细
     * */
    public static void getOfficalGameSpotDetail(OnRequestListener iEventListener, String articleId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Keyed by articleId, not qualifyingId like the neighbouring official-game calls.
        params.put("articleId", articleId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_OFFICIALGAME_SPOT_DETAIL, params, new Events<RequestMethod>(RequestMethod.GetOfficalGameSpotDetail), ApiOfficalGameSpotDetail.class);
    }

    /**
     * 获取个人约球列表
     * */
    public static void getMatchGamesPersonal(OnRequestListener iEventListener, String userId, String gameMatchType,
            String matchDate, String fustal, String city, String area, String pageIndex, String pageSize) {
        // Every argument here is already a String, including pageIndex and pageSize, so no
        // conversion happens.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("gameMatchType", gameMatchType);
        params.put("matchDate", matchDate);
        // The argument is spelled fustal but goes out under the key futsal, the same key
        // createTeam, updateTeam and getVenueSchedules use.
        params.put("futsal", fustal);
        params.put("city", city);
        params.put("area", area);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The one call routed through callRequestWithArg: gameMatchType is handed over again as an
        // extra argument, besides its entry in the map.
        new Controller(iEventListener).callRequestWithArg(URL_GET_MATCHGAMES_PERSONAL, params, new Events<RequestMethod>(RequestMethod.GetMatchGamesPersonal), ApiMatchGamesPersonal.class, gameMatchType);
    }

    /**
     * 获取约球明细
     * @param gameMatchId 比赛ID
     * */
    public static void getMatchGameDetail(OnRequestListener iEventListener, String gameMatchType, String gameMatchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The type travels with gameMatchId here; joinMatchGame, joinMatchGameOnline and
        // JoinMatchGameOnlineCancel send the same pair.
        params.put("gameMatchType", gameMatchType);
        params.put("gameMatchId", gameMatchId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_MATCHGAME_DETAIL, params, new Events<RequestMethod>(RequestMethod.GetMatchGameDetail), ApiMatchGameDetail.class);
    }

    /**
     * 参与约球
     * */
    public static void joinMatchGame(OnRequestListener iEventListener, String gameMatchType, String userId, String pwd,
            String payPwd, String gameMatchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameMatchType", gameMatchType);
        params.put("userId", userId);
        params.put("pwd", pwd);
        // joinMatchGame carries payPwd, while joinMatchGameOnline sends no payment password.
        params.put("payPwd", payPwd);
        params.put("gameMatchId", gameMatchId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_JOIN_MATCHGAME, params, new Events<RequestMethod>(RequestMethod.JoinMatchGame), ApiErrorMsg.class);
    }

    /**
     * 参与匹配
     * */
    public static void joinMatchGameOnline(OnRequestListener iEventListener, String gameMatchType, String userId,
            String pwd, String gameMatchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameMatchType", gameMatchType);
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("gameMatchId", gameMatchId);
        // The reply type is ApiJoinMatchGameOnline, whereas joinMatchGame uses ApiErrorMsg.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_JOIN_MATCHGAME_ONLINE, params, new Events<RequestMethod>(RequestMethod.JoinMatchGameOnline), ApiJoinMatchGameOnline.class);
    }

    /**
     * 创建约球
     * */
    public static void createMatchGame(OnRequestListener iEventListener, String gameMatchType, String userId,
            String pwd, String payPwd, String title, String gameMatchDate, String gynasiumGameId, String playersCount,
            String professionalLevel, String starterDeclaration, String payType) {
        // createMatchGame and createMatchGameOnline put the same eleven keys from the same eleven
        // Strings; only the URL, event and reply class set them apart.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameMatchType", gameMatchType);
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("payPwd", payPwd);
        params.put("title", title);
        params.put("gameMatchDate", gameMatchDate);
        // The key is spelled gynasiumGameId and reaches the server as written, in all three
        // match-creation calls.
        params.put("gynasiumGameId", gynasiumGameId);
        params.put("playersCount", playersCount);
        params.put("professionalLevel", professionalLevel);
        params.put("starterDeclaration", starterDeclaration);
        params.put("payType", payType);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_CREATE_MATCHGAME, params, new Events<RequestMethod>(RequestMethod.CreateMatchGame), ApiCreateMatchGame.class);
    }

    /**
     * 创建匹配
     * */
    public static void createMatchGameOnline(OnRequestListener iEventListener, String gameMatchType, String userId,
            String pwd, String payPwd, String title, String gameMatchDate, String gynasiumGameId, String playersCount,
            String professionalLevel, String starterDeclaration, String payType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameMatchType", gameMatchType);
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("payPwd", payPwd);
        params.put("title", title);
        params.put("gameMatchDate", gameMatchDate);
        params.put("gynasiumGameId", gynasiumGameId);
        params.put("playersCount", playersCount);
        params.put("professionalLevel", professionalLevel);
        params.put("starterDeclaration", starterDeclaration);
        params.put("payType", payType);
        // The reply type is ApiCreateMatchGameOnline, not the ApiCreateMatchGame used by the call
        // above.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_CREATE_MATCHGAME_ONLINE, params, new Events<RequestMethod>(RequestMethod.CreateMatchGameOnline), ApiCreateMatchGameOnline.class);
    }

    /**
     * 创建约球检查
     * */
    public static void createMatchGameCheck(OnRequestListener iEventListener, String gameMatchType,
            String gameMatchDate, String gynasiumGameId, String playersCount, String payType) {
        // The check sends five of the creation keys (gameMatchType, gameMatchDate, gynasiumGameId,
        // playersCount and payType) with no userId, pwd or payPwd.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameMatchType", gameMatchType);
        params.put("gameMatchDate", gameMatchDate);
        params.put("gynasiumGameId", gynasiumGameId);
        params.put("playersCount", playersCount);
        params.put("payType", payType);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_CREATE_MATCHGAME_CHECK, params, new Events<RequestMethod>(RequestMethod.CreateMatchGameCheck), ApiCreateMatchGameCheck.class);
    }

    /**
     * 获取场地列表
     * */
    public static void getVenueList(OnRequestListener iEventListener, String city, String area, String name,
            String index, String size) {
        // Filters by city, area and name, the same three keys the Zhsc searches use, but pages
        // with String index and size.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        params.put("area", area);
        params.put("name", name);
        params.put("index", index);
        params.put("size", size);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUELIST, params, new Events<RequestMethod>(RequestMethod.GetVenueList), ApiVenueList.class);
    }

    /**
     * 获取场地明细
     * */
    public static void getVenueDetail(OnRequestListener iEventListener, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A bare id key names the venue; getVenuePhotos and getVenueLands send the same single
        // key.
        params.put("id", id);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUEDETAIL, params, new Events<RequestMethod>(RequestMethod.GetVenueDetail), ApiVenueDetail.class);
    }

    /**
     * 获取场地图集
     * */
    public static void getVenuePhotos(OnRequestListener iEventListener, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUEPHOTOS, params, new Events<RequestMethod>(RequestMethod.GetVenuePhotos), ApiVenuePhotos.class);
    }

    /**
     * 获取场地细分
     * */
    public static void getVenueLands(OnRequestListener iEventListener, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUELANDS, params, new Events<RequestMethod>(RequestMethod.GetVenueLands), ApiVenueLands.class);
    }

    /**
     * 获取场地预订信息
     * */
    public static void getVenueSchedules(OnRequestListener iEventListener, String venueId, String type, String date,
            String beginTime, String futsal) {
        // All five filters are Strings passed straight through; the key here is venueId, not id as
        // in the venue detail calls.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("venueId", venueId);
        params.put("type", type);
        params.put("date", date);
        params.put("beginTime", beginTime);
        params.put("futsal", futsal);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUESCHEDULES, params, new Events<RequestMethod>(RequestMethod.GetVenueSchedules), ApiVenueSchedules.class);
    }

    /**
     * 场地预订
     * */
    public static void venueBook(OnRequestListener iEventListener, String userId, String pwd, String bookDate,
            String gameId, String payPwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("bookDate", bookDate);
        params.put("gameId", gameId);
        // payPwd is part of this booking request, unlike VenueBookOnline, which sends the same
        // keys minus payPwd.
        params.put("payPwd", payPwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_VENUE_BOOK, params, new Events<RequestMethod>(RequestMethod.VenueBook), ApiVenueBook.class);
    }

    /**
     * 取消场地预订
     * */
    public static void venueBookCancel(OnRequestListener iEventListener, String userId, String pwd, String bookId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("bookId", bookId);
        // Cancels by bookId, with ApiErrorMsg as the reply type.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_VENUE_BOOK_CANCEL, params, new Events<RequestMethod>(RequestMethod.VenueBookCancel), ApiErrorMsg.class);
    }

    /**
     * 获取场地预订信息列表
     * */
    public static void getVenueBookList(OnRequestListener iEventListener, String userId, int pageIndex, String pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // String.valueOf(pageIndex) gives the same text as pageIndex + ""; pageIndex 3 becomes "3"
        // either way.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", pageSize);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUE_BOOKLIST, params, new Events<RequestMethod>(RequestMethod.GetVenueBookList), ApiVenueBookList.class);
    }

    /**
     * 获取服务器当前时间
     * */
    public static void getDateTime(OnRequestListener iEventListener) {
        // The map stays empty for this call; an empty map is still passed, not null.
        HashMap<String, String> params = new HashMap<String, String>();
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_DATE_TIME, params, new Events<RequestMethod>(RequestMethod.GetDateTime), ApiDateTime.class);
    }

    /**
     * 获取场地时间表
     * */
    public static void getVenueTimeList(OnRequestListener iEventListener, String venueId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("venueId", venueId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VENUE_TIME_LIST, params, new Events<RequestMethod>(RequestMethod.GetVenueTimeList), ApiVenueTimeList.class);
    }

    /**
     * 获取城市及城区列表
     * */
    public static void getArea(OnRequestListener iEventListener) {
        // getArea also sends an empty map, so the request carries no user or filter keys.
        HashMap<String, String> params = new HashMap<String, String>();
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_AREA, params, new Events<RequestMethod>(RequestMethod.GetArea), ApiArea.class);
    }

    /**
     * 获取球员资料
     */
    public static void getPlayerInfo(OnRequestListener iEventListener, String userId, String playerId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends both the caller's userId and the playerId being looked up.
        params.put("userId", userId);
        params.put("playerId", playerId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_PLAYERINFO, params, new Events<RequestMethod>(RequestMethod.GetPlayerInfo), ApiPlayerInfo.class);
    }

    /**
     * 获取球队资料
     */
    public static void getTeamInfo(OnRequestListener iEventListener, String userId, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Has the same two-key shape as getPlayerInfo, with teamId in place of playerId;
        // getPlayersForTeam sends the identical pair.
        params.put("teamId", teamId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TEAMINFO, params, new Events<RequestMethod>(RequestMethod.GetTeamInfo), ApiTeamInfo.class);
    }

    /**
     * 获取球员列表
     */
    public static void getPlayersForTeam(OnRequestListener iEventListener, String userId, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("teamId", teamId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_PLAYERSFORTEAM, params, new Events<RequestMethod>(RequestMethod.GetPlayersForTeam), ApiPlayersForTeam.class);
    }

    /**
     * 获取球队比赛数据
     */
    public static void getTeamsGameData(OnRequestListener iEventListener, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends only teamId, with no userId.
        params.put("teamId", teamId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TEAMSGAMEDATA, params, new Events<RequestMethod>(RequestMethod.GetTeamsGameData), ApiTeamsGameData.class);
    }

    /**
     * 获取版本更新信息
     */
    public static void updateVersion(OnRequestListener iEventListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The type value is fixed in code, so callers cannot change it.
        params.put("type", "1");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_UPDATE_VERSION, params, new Events<RequestMethod>(RequestMethod.UpdateVersion), ApiUpdateVersion.class);
    }

    /**
     * 获取评论列表
     */
    public static void getCommentList(OnRequestListener iEventListener, String userId, int type, String sourceId,
            String sortOrder, int index, int size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // type, index and size are ints converted to text; sortOrder and sourceId are Strings
        // passed through.
        params.put("type", type + "");
        params.put("sourceId", sourceId);
        params.put("sortOrder", sortOrder);
        params.put("index", index + "");
        params.put("size", size + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_COMMENTLIST, params, new Events<RequestMethod>(RequestMethod.GetCommentList), ApiCommentList.class);
    }

    /**
     * 发表评论
     */
    public static void sendComment(OnRequestListener iEventListener, String userId, String pwd, int type,
            String sourceId, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        // The int type is sent as text together with sourceId, the same pair getCommentList takes.
        params.put("type", type + "");
        params.put("sourceId", sourceId);
        params.put("content", content);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_SEND_COMMENT, params, new Events<RequestMethod>(RequestMethod.SendComment), ApiErrorMsg.class);
    }

    /**
     * 上传文件
     */
    public static void uploadFile(OnRequestListener iEventListener, String userId, String pwd, String fileData,
            int uploadFileType, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        // fileData goes into the string map like any other parameter, so the file content must
        // already be text when it reaches this method; uploadFileType is an int turned to text and
        // teamId is sent as given.
        params.put("fileData", fileData);
        params.put("uploadFileType", uploadFileType + "");
        params.put("teamId", teamId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_UPLOAD_FILE, params, new Events<RequestMethod>(RequestMethod.UploadFile), ApiUploadFile.class);
    }

    /**
     * Requests the subject list for userId, with int index and size converted to decimal text; for
     * example index 0 and size 10 become "0" and "10".
     */
    public static void getSubjectList(OnRequestListener iEventListener, String userId, int index, int size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("index", index + "");
        params.put("size", size + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_SUBJECTLIST, params, new Events<RequestMethod>(RequestMethod.GetSubjectList), ApiSubjectList.class);
    }

    /**
     * Sends userId, boardId and String index and size straight through to GetPostsList, with
     * ApiPostsList as the reply type.
     */
    public static void getPostsList(OnRequestListener iEventListener, String userId, String boardId, String index,
            String size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("boardId", boardId);
        params.put("index", index);
        params.put("size", size);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_POSTSLIST, params, new Events<RequestMethod>(RequestMethod.GetPostsList), ApiPostsList.class);
    }

    /**
     * 获取帖子明细
     */
    public static void getPostsDetail(OnRequestListener iEventListener, String postid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("postid", postid);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_POSTSDETAIL, params, new Events<RequestMethod>(RequestMethod.GetPostsDetail), ApiPostsDetail.class);
    }

    /**
     * 获取我的帖子列表
     */
    public static void getMyPostsList(OnRequestListener iEventListener, String userId, String index, String size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // index and size are Strings here, unlike getSubjectList, which takes them as ints.
        params.put("index", index);
        params.put("size", size);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_MYPOSTSLIST, params, new Events<RequestMethod>(RequestMethod.GetMyPostsList), ApiMyPostsList.class);
    }

    /**
     * 创建帖子
     */
    public static void createPosts(OnRequestListener iEventListener, String userId, String pwd, String boardId,
            String title, String content, String img1, String img2) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("boardId", boardId);
        params.put("title", title);
        params.put("content", content);
        // There are two image slots, img1 and img2; when only one is used, the other is still put
        // as given, null or empty, rather than left out.
        params.put("img1", img1);
        params.put("img2", img2);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_CREATEPOSTS, params, new Events<RequestMethod>(RequestMethod.CreatePosts), ApiErrorMsg.class);

    }

    /**
     * 添加关注
     */
    public static void addAttention(OnRequestListener iEventListener, String userId, String pwd, String boardId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("boardId", boardId);
        // boardId alone picks what is followed, and the reply type is ApiErrorMsg.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_ADDATTENTION, params, new Events<RequestMethod>(RequestMethod.AddAttention), ApiErrorMsg.class);

    }

    /**
     * 获取当前公告列表
     */
    public static void getNotices(OnRequestListener iEventListener, String userId, int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // Pages with int pageIndex and pageSize turned to text, for example 1 and 15 become "1"
        // and "15".
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_NOTICES, params, new Events<RequestMethod>(RequestMethod.GetNotices), ApiNotices.class);
    }

    /**
     * 获取公告明细
     */
    public static void getNoticesDetail(OnRequestListener iEventListener, String messageId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Keyed by messageId, with ApiNoticesDetail as the reply type.
        params.put("messageId", messageId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_NOTICESDETAIL, params, new Events<RequestMethod>(RequestMethod.GetNoticesDetail), ApiNoticesDetail.class);
    }

    /**
     * 解散球队
     */
    public static void dissolveTeam(OnRequestListener iEventListener, String userId, String pwd, String teamId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        // teamId is sent here, unlike quitTeam, which sends only the user's credentials.
        params.put("teamId", teamId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_DISSOLVE_TEAM, params, new Events<RequestMethod>(RequestMethod.DissolveTeam), ApiErrorMsg.class);
    }

    /**
     * 退出球队
     */
    public static void quitTeam(OnRequestListener iEventListener, String userId, String pwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_QUIT_TEAM, params, new Events<RequestMethod>(RequestMethod.QuitTeam), ApiErrorMsg.class);
    }

    /**
     * 按键获取配置值
     * */
    public static void getValue(OnRequestListener iEventListener, String key) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        // The argument goes out under the literal map key "key", with ApiKeyValue as the reply
        // type.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_VALUE, params, new Events<RequestMethod>(RequestMethod.GetValue), ApiKeyValue.class);
    }

    /**
     * 预定球局
     * */
    public static void VenueBookOnline(OnRequestListener iEventListener, String userId, String pwd, String bookDate,
            String gameId) {
        // Uses the same keys as venueBook except payPwd, which this call does not send.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("bookDate", bookDate);
        params.put("gameId", gameId);
        // The reply type is ApiVenueBookOnline rather than ApiVenueBook.
        new Controller(iEventListener).callRequestWithErrorMsg(URL_VENUE_BOOK_ONLINE, params, new Events<RequestMethod>(RequestMethod.VenueBookOnline), ApiVenueBookOnline.class);
    }

    /**
     * 邀请同球队队员入约球
     * */
    public static void MatchGameInvite(OnRequestListener iEventListener, String userId, String pwd,
            String userIdInvite, String gameMatchId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        // userIdInvite names the player being invited, while userId and pwd are the inviter's.
        params.put("userIdInvite", userIdInvite);
        params.put("gameMatchId", gameMatchId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_MATCH_GAME_INVITE, params, new Events<RequestMethod>(RequestMethod.MatchGameInvite), ApiErrorMsg.class);
    }

    /**
     * 取消匹配邀请
     * */
    public static void JoinMatchGameOnlineCancel(OnRequestListener iEventListener, String userId, String pwd,
            String gameMatchType, String gameMatchId) {
        // Sends gameMatchType with gameMatchId, as the join calls do, so this call needs both the
        // type and the id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("gameMatchType", gameMatchType);
        params.put("gameMatchId", gameMatchId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_JOIN_MATCHGAME_ONLINE_CANCEL, params, new Events<RequestMethod>(RequestMethod.JoinMatchGameOnlineCancel), ApiErrorMsg.class);
    }

    /**
     * Sends userId alone to GetTopUpDiscount and hands over ApiKeyValue as the reply type, the
     * same class getValue uses.
     */
    public static void getTopUpDiscount(OnRequestListener iEventListener, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_TOPUPDISCOUNT, params, new Events<RequestMethod>(RequestMethod.GetTopUpDiscount), ApiKeyValue.class);
    }

    /**
     * Pages the activity list with int index and size turned to text, for example 1 and 20 become
     * "1" and "20"; no user or filter key is sent.
     */
    public static void getActivityList(OnRequestListener iEventListener, int index, int size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", index + "");
        params.put("size", size + "");
        new Controller(iEventListener).callRequestWithErrorMsg(URL_GET_ACTIVITYLIST, params, new Events<RequestMethod>(RequestMethod.GetActivityList), ApiActivityList.class);
    }
}
