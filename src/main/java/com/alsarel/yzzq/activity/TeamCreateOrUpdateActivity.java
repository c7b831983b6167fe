/*
 * Shows a form that either creates a new team or edits the logged-in user's team; which one
 * depends on whether the stored login has a non-blank team ID. In edit mode, onCreate asks for the
 * team's info, and the GetTeamInfo success callback fills the form through showData. The picker
 * handlers write into shared fields: city, area, clothesColour with team_clothes, isRecruiting,
 * and uri. doCreateUpdate checks the input and builds createTeamData. If a badge image was picked,
 * it uploads that first, and the upload's success or fail callback then sends the create or update
 * request. A successful create or update updates and saves the login, returns RESULT_OK and closes
 * the screen.
 */
package com.alsarel.yzzq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.CreateTeam;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.TeamInfo;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.ImageUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.PlayerBioView;

/**
 * 创建球队页面
 * 
 */
public class TeamCreateOrUpdateActivity extends BaseChildActivity implements OnRequestListener {
	
	/**
	 * Jersey colour codes kept in clothesColour; doCreateUpdate turns them into a one-character
	 * colour string, and showData turns the server's string back into a code.
	 */
	public static final int RED = 1;
	public static final int YELLOW = 2;
	public static final int BLUE = 3;
	public static final int GREEN = 4;
	public static final int DARK = 5;
	public static final int WHITE = 6;

	/**
	 * Request code given to the image picker dialog and matched again in onActivityResult.
	 */
	public static final int OPENIMAGE  = 341;
    
	/**
	 * Toggled by doRecruiting, loaded from the server in showData, and sent with every create or
	 * update request.
	 */
	private boolean isRecruiting = false;			//是否是招募状态
	/**
	 * Always one of the colour constants, paired with team_clothes so that setClothesColour knows
	 * which view to shrink when another colour is picked.
	 */
	private int clothesColour;						//球衣颜色
	
	private CircularImage team_emblem;				//球队徽章
	private EditText team_name;						//球队名称
	private TextView team_type;						//球队赛制
	private TextView team_area;						//球队所在地区
	private EditText team_notice;					//球队公告
	/**
	 * team_clothes points to whichever of the six jersey views is currently drawn large.
	 */
	private ImageView team_clothes,					//球衣
						team_clothesRED,			//红球衣
						team_clothesYELLOW,			//黄球衣
						team_clothesBLUE,			//蓝球衣
						team_clothesGREEN,			//绿球衣
						team_clothesDARK,			//黑球衣
						team_clothesWHITE;			//白球衣
	private LinearLayout team_recruiting;			//队伍招募
	private TextView teamCreateUpdate;				//创建/编辑
	private Bitmap bitmap;
	/**
	 * Filled in doCreateUpdate and read later by the UploadFile callbacks, which send the real
	 * request from its fields.
	 */
	private CreateTeamData createTeamData;			//创建球队需要的Model
	
	private Login login;							//登陆的用户实体
	/**
	 * Null means create mode; any non-blank value means edit mode for that team.
	 */
	private String teamId =  null;							//球队ID
	private TeamInfo info = null;					//编辑球队用到的Model
	/**
	 * 徽章绝对路径
	 */
	private Uri uri ;
	/**
	 * 地区
	 */
	private String city;
	private String area;
	
	/**
	 * Display labels for the format picker; doCreateUpdate reads the digits back out of the chosen
	 * label.
	 */
	private String[] competitionSystem = {"5人制", "7人制", "11人制"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_create);
		login = StorageUtil.getLogin(this);
		teamId = login.getTeamId();
		// A blank or whitespace-only ID counts as no team, e.g. "  " becomes null, so the screen
		// opens in create mode.
		teamId = teamId == null ? null : (teamId.trim().length() == 0 ? null : teamId);
		initTopBaseViews(teamId == null ? "创建球队" : "编辑球队", true, false, null);
		// The back button returns RESULT_CANCELED so the caller can tell that nothing was saved.
		addBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// Views must exist before initData runs, because its response callback writes straight
		// into them.
		initViews();
		initData();
	}

	/**
	 * 初始化界面控件及数据
	 */
	private void initViews() {
		
		team_emblem = (CircularImage) findViewById(R.id.team_emblem);					//球队徽章
		team_name = (EditText) findViewById(R.id.team_name);							//球队名称
		team_type = (TextView) findViewById(R.id.team_type);							//球队赛制
		team_area = (TextView) findViewById(R.id.team_area);							//球队所在地区
		team_notice = (EditText) findViewById(R.id.team_notice);						//球队公告
		team_clothesRED = (ImageView) findViewById(R.id.team_clothes_red);				//红球衣
		team_clothesYELLOW = (ImageView) findViewById(R.id.team_clothes_yellow);		//黄球衣
		team_clothesBLUE = (ImageView) findViewById(R.id.team_clothes_blue);			//蓝球衣
		team_clothesGREEN = (ImageView) findViewById(R.id.team_clothes_green);			//绿球衣
		team_clothesDARK = (ImageView) findViewById(R.id.team_clothes_dark);			//黑球衣
		team_clothesWHITE = (ImageView) findViewById(R.id.team_clothes_white);			//白球衣
		team_recruiting = (LinearLayout) findViewById(R.id.team_recruiting);		//是否在招募
		teamCreateUpdate = (TextView) findViewById(R.id.team_create_update);				//创建/编辑球队
		
		//默认徽章
		team_emblem.setType(CircularImage.TYPE_ROUNDEDCORNER);
		team_emblem.setResource(R.drawable.img_default_emblem);
		
		//默认红色球衣
		clothesColour = RED;
		// Pairs the default colour code with the red view, so the first pick of another colour
		// shrinks red.
		team_clothes = team_clothesRED;
		teamCreateUpdate.setText(teamId == null ? "创建球队" : "编辑球队");
		// The name can only be typed when creating; the updateTeam call below takes no name.
		team_name.setEnabled(teamId == null);
	}
	
	/**
	 * 获取数据
	 */
	private void initData(){
		// In create mode no request is sent and the form keeps its defaults.
		if(teamId != null){
		    startProgressDialog();
			RequestService.getTeamInfo(this, login.getID(), teamId);
		}
	}
	
	/**
	 * 显示数据
	 */
	private void showData(){
		if(info != null){
			team_emblem.setImageFromUrl(info.getBadget());
			team_name.setText(info.getName());
			team_type.setText(info.getFutsal()+"人制");
			city = info.getCity();
			area = info.getArea();
			// The text is display only; the request sends the separate city and area fields.
			team_area.setText(city + "|" + area);
			team_notice.setText(info.getAnnouncement());
			
			// All six jerseys are reset to small, then the first colour character found, in the
			// order red, yellow, blue, green, black, is drawn large; any other string falls
			// through to white.
			if(info.getColorJersey() != null){
				team_clothesRED.setImageResource(R.drawable.team_create_red_small);
				team_clothesYELLOW.setImageResource(R.drawable.team_create_yellow_small);
				team_clothesBLUE.setImageResource(R.drawable.team_create_blue_small);
				team_clothesGREEN.setImageResource(R.drawable.team_create_green_small);
				team_clothesDARK.setImageResource(R.drawable.team_create_dark_small);
				team_clothesWHITE.setImageResource(R.drawable.team_create_white_small);
				
				if(info.getColorJersey().indexOf("红") != -1){
					clothesColour = RED;
					team_clothes = team_clothesRED;
					team_clothes.setImageResource(R.drawable.team_create_red_big);
				}else if(info.getColorJersey().indexOf("黄") != -1){
					clothesColour = YELLOW;
					team_clothes = team_clothesYELLOW;
					team_clothes.setImageResource(R.drawable.team_create_yellow_big);
				}else if(info.getColorJersey().indexOf("蓝") != -1){
					clothesColour = BLUE;
					team_clothes = team_clothesBLUE;
					team_clothes.setImageResource(R.drawable.team_create_blue_big);
				}else if(info.getColorJersey().indexOf("绿") != -1){
					clothesColour = GREEN;
					team_clothes = team_clothesGREEN;
					team_clothes.setImageResource(R.drawable.team_create_green_big);
				}else if(info.getColorJersey().indexOf("黑") != -1){
					clothesColour = DARK;
					team_clothes = team_clothesDARK;
					team_clothes.setImageResource(R.drawable.team_create_dark_big);
				}else{
					clothesColour = WHITE;
					team_clothes = team_clothesWHITE;
					team_clothes.setImageResource(R.drawable.team_create_white_big);
				}
			}
			
			// Keeps the checkbox image in step with the loaded flag, so that doRecruiting toggles
			// from the right state.
			isRecruiting = info.getIsRecruiting();
			((ImageView)team_recruiting.getChildAt(0)).setImageResource(isRecruiting ? R.drawable.chk_blud_checked : R.drawable.chk_blud_unchecked);
		}
	}

	/**
	 * 徽章选择
	 * @param view
	 */
	public void doEmblemChoose(View view){
		// The picked image comes back through onActivityResult with request code OPENIMAGE.
		DialogUtil.showHeadPortraitItems(this, OPENIMAGE, 2);
	}
	
	/**
	 * 赛制选择
	 * @param view
	 */
	public void doTypeChoose(View view){
		DialogUtil.listAlertDialog(this, "赛制", competitionSystem, new DialogUtil.CallBackListAlertDialog() {
			
			@Override
			public void choose(int which) {
				// which indexes competitionSystem, so the label shown is always one of its three
				// entries.
				team_type.setText(competitionSystem[which]);
			}

			@Override
			public void cancel() {
			}
		});
	}

	/**
	 * 地区选择
	 * @param view
	 */
	public void doAreaChoose(View view){
		DialogUtil.areaAlertDialog(this, new DialogUtil.CallBackAreaAlertDialog() {
			
			@Override
			public void choose(String city, String area) {
				// Kept in fields because the request sends these values, not the combined text in
				// team_area.
				TeamCreateOrUpdateActivity.this.city = city;
				TeamCreateOrUpdateActivity.this.area = area;
				team_area.setText(city + "|" + area);
			}
			
			@Override
			public void cancel() {
			}
		});
	}

	/**
	 * 红色球衣的选择
	 * @param view
	 */
	public void doRedClothes(View view){
		// Each of the six colour handlers passes the tapped view and its colour code to
		// setClothesColour.
		setClothesColour(view, RED);
	}
	
	/**
	 * 黄色球衣的选择
	 * @param view
	 */
	public void doYellowClothes(View view){
		setClothesColour(view, YELLOW);
	}
	
	/**
	 * 蓝色球衣的选择
	 * @param view
	 */
	public void doBlueClothes(View view){
		setClothesColour(view, BLUE);
	}
	
	/**
	 * 绿色球衣的选择
	 * @param view
	 */
	public void doGreenClothes(View view){
		setClothesColour(view, GREEN);
	}
	
	/**
	 * 黑色球衣的选择
	 * @param view
	 */
	public void doDarkClothes(View view){
		setClothesColour(view, DARK);
	}
	
	/**
	 * 白色球衣的选择
	 * @param view
	 */
	public void doWhiteClothes(View view){
		setClothesColour(view, WHITE);
	}
	
	/**
	 * 是否招募
	 * @param view
	 */
	public void doRecruiting(View view){
		// Acts only when the tapped view is a LinearLayout whose first child is an ImageView; the
		// flag and the image are flipped together.
		if(view instanceof LinearLayout){
			LinearLayout spNoticeBase = (LinearLayout) view;
			View child = spNoticeBase.getChildAt(0);
			if(child instanceof ImageView){
				ImageView ch = (ImageView) child;
				if(isRecruiting){
					isRecruiting = false;
					ch.setImageResource(R.drawable.chk_blud_unchecked);
				}else{
					isRecruiting = true;
					ch.setImageResource(R.drawable.chk_blud_checked);
				}
			}
		}
	}
	
	/**
	 * 创建/更新球队
	 * @param view
	 */
	public void doCreateUpdate(View view){
		String name = team_name.getText().toString().trim();
		String futsal = team_type.getText().toString().trim();
		int f;
		String announcement = team_notice.getText().toString().trim();
		// Path of the newly picked badge; null means no new badge was chosen on this screen.
		String badget = (uri == null ? null : uri.getPath());
		String colourJersey = null;
		// This local shadows the field and only serves the emptiness check; the request uses
		// this.area.
		String area = team_area.getText().toString().trim();
		
		if(TextUtils.isEmpty(futsal)){
			simpleToast("请选择赛制");
			return;
		}else{
			// The digits are searched in order: "5人制" gives 5, "7人制" gives 7, "11人制" gives 11
			// because it has no 5 or 7, and any other text falls back to 5.
			if(futsal.indexOf("5") != -1){
				f = 5;
			}else if(futsal.indexOf("7") != -1){
				f = 7;
			}else if(futsal.indexOf("11") != -1){
				f = 11;
			}else{
				f = 5;
			}
		}
		
		if(TextUtils.isEmpty(area)){
			simpleToast("请选择地区");
			return;
		}
		
		// The reverse of the mapping in showData; a code that matches none of the first five
		// becomes white.
		if(clothesColour == RED){
			colourJersey = "红";
		}else if(clothesColour == YELLOW){
			colourJersey = "黄";
		}else if(clothesColour == BLUE){
			colourJersey = "蓝";
		}else if(clothesColour == GREEN){
			colourJersey = "绿";
		}else if(clothesColour == DARK){
			colourJersey = "黑";
		}else {
			colourJersey = "白";
		}
		
		// Checks run in this order: name, then announcement, then badge; a badge is required only
		// when creating.
		if(name.length() <= 0){
			Toast.makeText(this, "请输入队名", Toast.LENGTH_LONG).show();
		}else if(announcement.length() > 0){
			if(badget == null && teamId == null){ //编辑状态不一定重新设置徽章
				Toast.makeText(this, "请设置徽章", Toast.LENGTH_LONG).show();
			}else{
				createTeamData = new CreateTeamData();
				createTeamData.ID = login.getID();
				createTeamData.PW = login.getPassword();
				createTeamData.name = name;
				// Starts as "", then gets the upload's result or, in edit mode, the team's current
				// badge.
				createTeamData.badget = "";
				createTeamData.city = city;
				createTeamData.area = this.area;
				createTeamData.futsal = f;
				createTeamData.colorJersey = colourJersey;
				createTeamData.isRecruiting = isRecruiting;
				createTeamData.announcement = announcement;
				
				// With a new badge, the image is Base64-encoded and uploaded, and the UploadFile
				// callback finishes the job; if encoding returns null, the code falls through and
				// sends the request without the new badge.
				if(badget != null){
					String fileData = ImageUtil.ImageFileToBase64(badget);
					
					startProgressDialog();
					if (fileData != null){
						RequestService.uploadFile(this,
								createTeamData.ID,
								createTeamData.PW, fileData, 2, null);
						return;
					}
				}
				
                //无论编辑还是创建球队，都必须上传设置好的各项数据
				if(teamId != null){
				    // Editing without a new picture keeps the badge value the server already has.
				    if(badget == null && info != null){
				        createTeamData.badget = info.getBadget();
				    }
					RequestService.updateTeam(this, createTeamData.ID, createTeamData.PW, teamId, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
							createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
				}else{
					RequestService.createTeam(this, createTeamData.ID, createTeamData.PW, createTeamData.name, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
							createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
				}
			}
		}else{
			Toast.makeText(this, "请输入公告", Toast.LENGTH_LONG).show();
		}
	}
	
	/****************************************************************************************************************************/
	/**
	 * 球衣选择后处理
	 * @param view 
	 * @param colour 选择的颜色值
	 */
	private void setClothesColour(View view, int colour){
		// The loop makes two passes. The first draws the old selection small using the old code,
		// then moves team_clothes and clothesColour to the new one. The second draws the new
		// selection large and exits. Example: with RED selected, tapping blue makes red small,
		// then blue large. Tapping the current colour, or a view that is not an ImageView, changes
		// nothing.
		if(clothesColour != colour && view instanceof ImageView){
			ImageView img = (ImageView) view;
			
			boolean isBig = false;
			while(true){
				switch (clothesColour) {
				case RED:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_red_big : R.drawable.team_create_red_small);
					break;
				case YELLOW:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_yellow_big : R.drawable.team_create_yellow_small);
					break;
				case GREEN:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_green_big : R.drawable.team_create_green_small);
					break;
				case BLUE:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_blue_big : R.drawable.team_create_blue_small);
					break;
				case DARK:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_dark_big : R.drawable.team_create_dark_small);
					break;
				case WHITE:
					team_clothes.setImageResource(isBig ? R.drawable.team_create_white_big : R.drawable.team_create_white_small);
					break;
				// An unknown code draws nothing, but the loop still switches the selection on the
				// first pass.
				default:
					break;
				}
				
				if(isBig) break;
				
				team_clothes = img;
				clothesColour = colour;
				
				isBig = true;
			}
		}
	}
	
	
	/**
	 * 列表选择对话框
	 * 
	 * @param arr
	 * @param tv
	 */
	public void showItems(final String[] arr, final TextView tv) {
		// Fills tv with the tapped entry of arr; the dialog closes on selection.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(arr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(arr[which]);
			}
		});
		builder.show();
	}
	
	/**
	 * 复写Activity方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick keeps the earlier uri and bitmap.
		if(resultCode != RESULT_OK) return;
		if (requestCode == OPENIMAGE && data != null) {

			// The same URI path is decoded here for the preview and read again by doCreateUpdate
			// for the Base64 upload.
			this.uri = data.getData();
			
			// 释放bitmap资源
			if (this.bitmap != null) {
				// Recycles the previous preview bitmap before decoding a new one, so that repeated
				// picks do not pile up bitmaps.
				this.bitmap.recycle();
				this.bitmap = null;
			}

			this.bitmap = BitmapFactory.decodeFile(uri.getPath());

			team_emblem.setBitmap(this.bitmap);
		}
    }
	
	/**
	 * 球队数据的封装
	 * 
	 *
	 */
	public class CreateTeamData{
	    /**
	     * ID and PW are the login credentials sent with every request; the other fields mirror the
	     * form.
	     */
	    public String ID;
		public String PW;
		
		public String name;
		public String badget;
		public String city;
		public String area;
		public int futsal;
		public String colorJersey;
		public boolean isRecruiting;
		public String announcement;
	}

    @Override
    public void fail(Events<Enum<?>> events, Object errorMsg) {
        // The cast assumes every event arriving at this listener carries a RequestMethod type.
        switch ((RequestMethod)events.type) {
            case CreateTeam:
            case UpdateTeam:
            case GetTeamInfo:
                stopProgressDialog(); 
                
                simpleToast(errorMsg + "");
                break;
            // A failed upload does not stop the save; edit mode falls back to the current badge,
            // and create mode sends the empty badge.
            case UploadFile:
                simpleToast("上传球队徽章失败");
                
                if(teamId != null){
                    if(info != null){
                        createTeamData.badget = info.getBadget();
                    }
                    RequestService.updateTeam(this, createTeamData.ID, createTeamData.PW, teamId, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
                            createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
                }else{
                    RequestService.createTeam(this, createTeamData.ID, createTeamData.PW, createTeamData.name, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
                            createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void success(Events<Enum<?>> events, Object data) {
        switch ((RequestMethod)events.type) {
            case CreateTeam:
                stopProgressDialog();
                
                simpleToast("创建球队成功");
                
                // The new team's ID and star value come from the response, and the name from the
                // submitted data.
                CreateTeam createTeam = (CreateTeam) data;
                
                login.setIsTeamLeader(true);
                login.setTeamId(createTeam.getID());
                login.setTeamName(createTeamData.name);
                login.setStar(createTeam.getStar());
                // Saved with StorageUtil.setLogin, the same store onCreate reads the team ID from.
                StorageUtil.setLogin(this, login);
                
                PlayerBioView.refresh();
                
                setResult(RESULT_OK);
                finish();
                break;
            case UpdateTeam:
                stopProgressDialog();
                
                simpleToast("编辑球队成功");
                
                login.setIsTeamLeader(true);
                StorageUtil.setLogin(this, login);
                
                setResult(RESULT_OK);
                finish();
                break;
            case GetTeamInfo:
                stopProgressDialog();
                
                // showData runs only for a real TeamInfo payload; otherwise the form keeps its
                // defaults.
                if(data != null && (data instanceof TeamInfo)){
                    info = (TeamInfo) data;
                    
                    showData();
                }
                break;
            case UploadFile:
                if(data != null){
                    // The upload response's string form becomes the badge sent with the request; a
                    // null response leaves the badge as it was.
                    createTeamData.badget = data.toString();
                }
                
                if(teamId != null){
                    RequestService.updateTeam(this, createTeamData.ID, createTeamData.PW, teamId, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
                            createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
                }else{
                    RequestService.createTeam(this, createTeamData.ID, createTeamData.PW, createTeamData.name, createTeamData.badget, createTeamData.city, createTeamData.area, createTeamData.futsal, 
                            createTeamData.colorJersey, createTeamData.isRecruiting, createTeamData.announcement);
                }
                break;
            default:
                break;
        }
    }

}
