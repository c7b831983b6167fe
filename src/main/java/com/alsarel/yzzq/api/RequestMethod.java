package com.alsarel.yzzq.api;

/**
 * Each constant tags one backend request through Events, as TestRequestService does with Register.
 * The listener callbacks take an Events over any Enum, so that tag is what tells requests apart
 * there. Renaming a constant changes its name() and breaks anything that matches on it.
 */
public  enum RequestMethod {
    GetPlayersForZhsc,				//创建比赛-球员选择
    GetTeamsForZhsc,				//创建比赛-球队选择
    InvitedPlayersJoinTeam,			//受邀加入球队
    ApplyJoinTeam,					//申请加入球队
    Login,							//登录
    FindPassword,					//获取验证码
    ResetPassword,					//忘记密码
    ModifyPassword,					//修改密码
    Complaints,						//投诉
    SendValidateCode,				//发送验证码
    Register,						//注册
    GetPlayerRecords,				//获取成员档案
    GetTeamForPlayers,				//组建球队-球员选择
    CreateTeam,						//组建球队
    UpdatePlayers,					//维护成员
    UpdateTeam,						//修改球队信息
    ApplyJoinTeamAudit,				//审核申请球员入队
    QueryBalance,					//查询余额
    AccountRecords,					//获取帐户交易记录
    UpdatePayPwd,					//修改支付密码
    InvitedPlayersJoinAudit,			//邀请入队审核
    SetPayPwd,						//设置支付密码
    DissolveTeam,					//解散球队
    QuitTeam,						//退出球队
    TopUpYinLian,					//充值银联
    GetTeamsForSshd,						//生涯纪录
    GetOfficialGameList,			//赛事列表
    GetOfficialGameDetail,			//赛事公告
    GetOfficialGameSpotList,		//赛事场地列表
    GetOfficialGameGroupedTable,		//赛事分组赛程表
    GetOfficialGameFightTable,		//赛事对阵表
    SignUpOfficalGame,				//赛事报名
    FuelOfficalGame,				//赛事注资
    GetOfficalGameSpotDetail,		//赛事场地详情
    GetMatchGamesPersonal,			//宝贝球队搜索
    GetMatchGameDetail,				//宝贝球队球队详情查询
    JoinMatchGame,					//宝贝球队宝贝约战
    CreateMatchGame,				//宝贝球队招募

    /**
     * CreateMatchGameCheck is a separate request from CreateMatchGame.
     */
    CreateMatchGameCheck,			//创建宝贝赛事检查

    GetVenueList,					//场地信息查询
    GetVenueDetail,					//场地详情查询
    GetVenuePhotos,					//场地图片查询
    GetVenueLands,					//场地球地列表查询
    GetVenueSchedules,				//场地场次列表查询
    VenueBook,						//场地订场
    VenueBookCancel,				//场地取消订场
    GetVenueBookList,				//订台列表
    GetDateTime,					//当前服务器时间
    GetVenueTimeList,				//场次列表
    GetArea,						//城市区域列表
    GetPlayerInfo,					//比赛系统-根据身份号查询球员信息
    GetTeamInfo,					//比赛系统-根据身份号查询球队信息
    GetPlayersForTeam,				//比赛系统-按条件球员列表查询
    GetTeamsGameData,				//比赛系统-球队固定赛事数据
    UpdateVersion,					//APP升级信息
    GetCommentList,					//获取评论
    SendComment,					//发表评论
    UploadFile,                     //上传文件
    GetSubjectList,					//(帖子)主题内容
    GetPostsList,					//(帖子)获取列表
    GetPostsDetail,					//(帖子)获取详情
    GetMyPostsList,					//我的帖子列表
    CreatePosts,					//(帖子)发布帖子
    AddAttention,					//添加关注
    GetNotices,					    //首页消息列表
    GetNoticesDetail,				//首页消息详情
    GetValue,						//参数配置获取
    VenueBookOnline,				//场地在线订场
    /**
     * The Online constants are distinct from CreateMatchGame and JoinMatchGame, so each needs its
     * own handling.
     */
    CreateMatchGameOnline,		    //在线发起宝贝约
    MatchGameInvite,                //双方比赛邀约
    JoinMatchGameOnline,            //在线加入宝贝约
    JoinMatchGameOnlineCancel,      //在线取消约战
    GetTopUpDiscount,				//充值标准查询
    GetActivityList,				//开球活动
}
