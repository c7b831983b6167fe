/*
 * Shows a player profile form, fills it from intent extras and sends the edits to the server.
 * onCreate reads the mode and its source object, then initViews fills the fields and wires each
 * display view to one shared click and touch handler. That handler folds the inline name,
 * signature and number inputs back into their display text, then opens the input or picker for the
 * tapped field. doSave copies the form into an UpdateData snapshot, uploads a newly picked head
 * image first if there is one, and the request callbacks chain that upload into the player update,
 * which ends the screen with RESULT_OK.
 */
package com.alsarel.yzzq.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayerInfo;
import com.alsarel.yzzq.bean.entity.Register;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.ImageUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomDatePickerDialog;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.PlayerBioView;

/**
 * Edits a player's profile in one of two modes. With simpleUpdate it is filled from a Register and
 * hides signature and number. Otherwise it is filled from a PlayerInfo. In both modes a successful
 * save also updates the stored login.
 */
public class SavePlayerInformationActivity extends BaseChildActivity implements View.OnClickListener, OnRequestListener, View.OnTouchListener {

	/**
	 * Request code handed to DialogUtil.showHeadPortraitItems and matched in onActivityResult to
	 * recognise the picked head image.
	 */
	public static final int OPENIMAGE = 341;
	//----------------------------------------------------
	private Login				login;

	private CircularImage		player_info_head;
	private TextView			player_info_name_show;
	private EditText			player_info_name_input;
	private TextView			player_info_sex;
	private TextView			player_info_birth;
	private TextView			player_info_sf;
	private TextView			player_info_area;
	private TextView			player_info_grade;
	private RelativeLayout		player_signature;
	private TextView			player_signature_show;
	private EditText			player_signature_input;
	private RelativeLayout		player_number;
	private TextView			player_number_show;
	private EditText			player_number_input;
	/**
	 * City and area are kept apart because the area view only shows them joined as "city|area",
	 * and doSave sends them as two values.
	 */
	private String				city;
	private String				area;
	/**
	 * Birthday parts fed to the date picker; they keep 1990-01-01 when the loaded birthday does
	 * not split into three parts. mMonth is 1-based.
	 */
	private int					mYear		= 1990;
	private int					mMonth		= 1;
	private int					mDay		= 1;

	private boolean				simpleUpdate	= false;
	private Register			register		= null;
	private PlayerInfo			info			= null;
	/**
	 * Level from 1 upward; the grade label shown is gradeArray[professionalLevel - 1].
	 */
	private int					professionalLevel = 1;
	private Bitmap				bitmap;
	/**
	 * Snapshot of the form made by doSave and read again by the asynchronous callbacks, which may
	 * run an upload and then an update.
	 */
	private UpdateData			updateData;
	/**
	 * Set only by a successful image pick; when non-null, doSave uploads that file before
	 * updating.
	 */
	private Uri					uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_player_info_layout);
		initData();
		// The title depends on simpleUpdate, so initData has to run before this line.
		initTopBaseViews(simpleUpdate?"完善信息":"编辑球员信息", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Backing out reports RESULT_CANCELED so the caller can tell it apart from a
				// completed save.
				SavePlayerInformationActivity.this.setResult(RESULT_CANCELED);
				SavePlayerInformationActivity.this.finish();
			}
		});
		initViews();
	}
	
	private void initData(){
		Intent i = getIntent();
		if(i!=null){
			Bundle b = i.getExtras();
			if(b!=null){
				// A missing flag means full-edit mode, which reads the PlayerInfo extra instead of
				// the Register extra.
				simpleUpdate = b.getBoolean("simpleUpdate", false);
				if(simpleUpdate){
					register = (Register)b.getSerializable("Register");
				}else{
					info = (PlayerInfo)b.getSerializable("PlayerInfo");
				}
			}
		}
	}

	private void initViews() {
		login = StorageUtil.getLogin(this);
		player_info_head = (CircularImage) findViewById(R.id.player_info_head);
		player_info_name_show = (TextView) findViewById(R.id.player_info_name_show);
		player_info_name_input = (EditText) findViewById(R.id.player_info_name_input);
		player_info_sex = (TextView) findViewById(R.id.player_info_sex);
		player_info_birth = (TextView) findViewById(R.id.player_info_birth);
		player_info_sf = (TextView) findViewById(R.id.player_info_sf);
		player_info_area = (TextView) findViewById(R.id.player_info_area);
		player_info_grade = (TextView) findViewById(R.id.player_info_grade);
		player_signature = (RelativeLayout) findViewById(R.id.player_signature);
		player_signature_show = (TextView) findViewById(R.id.player_signature_show);
		player_signature_input = (EditText) findViewById(R.id.player_signature_input);
		player_number = (RelativeLayout) findViewById(R.id.player_number);
		player_number_show = (TextView) findViewById(R.id.player_number_show);
		player_number_input = (EditText) findViewById(R.id.player_number_input);
		
		CustomScrollView scroll = (CustomScrollView)findViewById(R.id.save_player_scrollview);
		// The scroll view is also given the touch listener below.
		scroll.setCanDrawTop(false);
		
		player_info_head.setResource(R.drawable.img_default_head);
		if(simpleUpdate){
			if(register!=null){
				player_info_name_show.setText(register.getName());
				player_info_name_input.setText(register.getName());
				player_info_sex.setText(register.getSex().booleanValue()?"男":"女");
				player_info_birth.setText(register.getBirthday());
				// Example: "1995-3-7" splits into 1995, 3 and 7; a birthday of any other shape
				// leaves the defaults in place.
				String[] births = register.getBirthday().split("-");
				if(births.length==3){
					mYear = Integer.valueOf(births[0]);
					mMonth = Integer.valueOf(births[1]);
					mDay = Integer.valueOf(births[2]);
				}
				player_info_sf.setText(register.getPosition());
				city = register.getCity();
				area = register.getArea();
				player_info_area.setText(city+"|"+area);
				professionalLevel = Integer.valueOf(register.getProfessionalLevel());
				// Clamps the level to 1..4 so the gradeArray index stays 0..3: "0" becomes 1 and
				// "6" becomes 4.
				professionalLevel = professionalLevel<=1?1:(professionalLevel>=4?4:professionalLevel);
				player_info_grade.setText(DialogUtil.gradeArray[professionalLevel-1]);
			}
		}else{
			// The signature and number rows appear only in full-edit mode; simple mode never shows
			// or sends them.
			player_signature.setVisibility(View.VISIBLE);
			player_number.setVisibility(View.VISIBLE);
			
			if(info!=null){
				player_info_name_show.setText(info.getName());
				player_info_name_input.setText(info.getName());
				player_info_sex.setText(Boolean.valueOf(info.getSex()).booleanValue()?"男":"女");
				player_info_birth.setText(info.getBirthday());
				String[] births = info.getBirthday().split("-");
				if(births.length==3){
					mYear = Integer.valueOf(births[0]);
					mMonth = Integer.valueOf(births[1]);
					mDay = Integer.valueOf(births[2]);
				}
				player_info_sf.setText(info.getPosition());
				city = info.getCity();
				area = info.getArea();
				player_info_area.setText(city+"|"+area);
				professionalLevel = Integer.valueOf(info.getProfessionalLevel());
				professionalLevel = professionalLevel<=1?1:(professionalLevel>=4?4:professionalLevel);
				player_info_grade.setText(DialogUtil.gradeArray[professionalLevel-1]);
				player_signature_show.setText(info.getSignature());
				player_signature_input.setText(info.getSignature());
				String number = info.getNumber().trim();
				// Pads a single digit with a leading zero, so "7" becomes "07" and shows as "07号";
				// an empty number stays empty and nothing is shown.
				number = number.length()==0?"":((number.length()==1?"0":"")+number);
				player_number_show.setText(number.length()==2?number+"号":"");
				player_number_input.setText(number);
				player_info_head.setImageFromUrl(info.getHead());
			}
		}


		player_info_name_show.setOnClickListener(this);
		player_info_sex.setOnClickListener(this);
		player_info_birth.setOnClickListener(this);
		player_info_sf.setOnClickListener(this);
		player_info_area.setOnClickListener(this);
		player_info_grade.setOnClickListener(this);
		player_signature_show.setOnClickListener(this);
		player_number_show.setOnClickListener(this);

		// Touching the scroll area commits any open inline input back to its display text.
		findViewById(R.id.save_player_scrollview).setOnTouchListener(this);

		player_info_name_show.setOnTouchListener(this);
		player_info_sex.setOnTouchListener(this);
		player_info_birth.setOnTouchListener(this);
		player_info_sf.setOnTouchListener(this);
		player_info_area.setOnTouchListener(this);
		player_info_grade.setOnTouchListener(this);
		player_signature_show.setOnTouchListener(this);
		player_number_show.setOnTouchListener(this);
		
		// Rewrites the birthday from the parsed parts with zero padding, e.g. 1995, 3, 7 gives
		// "1995-03-07", replacing the raw text set above.
		player_info_birth.setText(mYear+"-"+(mMonth>9?mMonth:"0"+mMonth)+"-"+(mDay>9?mDay:"0"+mDay));

		player_number_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shirt numbers are at most two digits: drop the third character
				if (s.length() > 0) {
					int len = s.length();
					if (len >= 1) {
						if (len >= 3) {
							// Edits made inside afterTextChanged call it again, so pasting several
							// digits trims one character per call until two remain, showing the
							// toast each time.
							s.delete(len - 1, len);
							Toast.makeText(SavePlayerInformationActivity.this, "球衣号码范围1~99！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}

	/**
	 * Checks the length limits, builds UpdateData, shows the progress dialog and starts either the
	 * head upload or the player update; the progress dialog is stopped in the UpdatePlayers
	 * callbacks.
	 */
	public void doSave(View view) {
		String Name = player_info_name_input.getText().toString();
		if (Name.length() > 6) {
			simpleToast("姓名最大长度不能超过6个字符");
			return;
		}
		// In simple mode signature and number are sent empty, so the length check here only
		// applies to full-edit mode.
		String Signature = simpleUpdate?"":player_signature_input.getText().toString();
		if (Signature.length() > 20) {
			simpleToast("签名最大长度不能超过20个字符");
			return;
		}
		String Number = simpleUpdate?"":player_number_input.getText().toString();
		String Sex = player_info_sex.getText().toString();
		String Birthday = player_info_birth.getText().toString();
		String Position = player_info_sf.getText().toString();
		player_info_area.getText().toString();
		player_info_grade.getText().toString();
		// When the grade view carries a tag, it is read as a 0-based index and overrides
		// professionalLevel, e.g. tag "2" gives level 3.
		if(player_info_grade.getTag()!=null){
			professionalLevel = Integer.valueOf( player_info_grade.getTag().toString()) + 1;
		}
		
		String ID = "";
		String PW = "";
		// Credentials come from the Register being completed in simple mode, and from the stored
		// login otherwise.
		if(simpleUpdate){
			ID = register.getID();
			PW = register.getPassword();
		}else{
			ID = login.getID();
			PW = login.getPassword();
			login.getHead();
		}
		
		updateData = new UpdateData();
		updateData.ID = ID;
		updateData.PW = PW;
		updateData.Name = Name;
		// Head stays empty unless an upload succeeds and its result is written here in success.
		updateData.Head = "";
		// Sex is sent as true only when the displayed text is "男".
		updateData.Sex = "男".equals(Sex);
		updateData.Birthday = Birthday;
		updateData.Position = Position;
		updateData.Number = Number;
		updateData.City = city;
		updateData.Area = area;
		updateData.Signature = Signature;
		updateData.ProfessionalLevel = professionalLevel;
		

		startProgressDialog();
		// If the image cannot be turned into Base64 the code falls through and updates without a
		// new head.
		if(uri!=null){
			String imgStr = ImageUtil.ImageFileToBase64(uri.getPath());
			if (imgStr!=null) {
				RequestService.uploadFile(SavePlayerInformationActivity.this, updateData.ID, updateData.PW, imgStr, 1, null);
				return;
			}
		}
		RequestService.updatePlayers(SavePlayerInformationActivity.this, updateData.ID, updateData.PW, updateData.Name, updateData.Head, updateData.Sex, updateData.Birthday,
				updateData.Position, updateData.Number, updateData.City, updateData.Area, updateData.Signature,updateData.ProfessionalLevel,StorageUtil.getPushSwitch(this));

	}
	
	/**
	 * The chosen image comes back through onActivityResult with OPENIMAGE as the request code.
	 */
	public void addHeadPortrait(View view){
		DialogUtil.showHeadPortraitItems(this, OPENIMAGE, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode == OPENIMAGE){
				if(data!=null){
					uri = data.getData();
					// Recycles the previous preview bitmap so its pixel memory is freed before the
					// next one is decoded.
					if(bitmap!=null){
						bitmap.recycle();
						bitmap = null;
					}
					// Decodes straight from the URI path, so the picked result has to be a file
					// path for the preview to show.
					bitmap = BitmapFactory.decodeFile(uri.getPath());
					player_info_head.setBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.player_info_name_input:
			break;
		case R.id.player_signature_input:
			break;
		case R.id.player_number_input:
			break;
		default:
			// Only ACTION_DOWN on a display view or the scroll area commits the inputs; other
			// actions do nothing here.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				player_info_name_input.setVisibility(View.GONE);
				player_info_name_show.setText(player_info_name_input.getText());
				player_info_name_show.setVisibility(View.VISIBLE);
				if(!simpleUpdate){
					player_signature_input.setVisibility(View.GONE);
					player_signature_show.setText(player_signature_input.getText());
					player_signature_show.setVisibility(View.VISIBLE);
					
					player_number_input.setVisibility(View.GONE);
					String number = player_number_input.getText().toString().trim();
					// Unlike initViews, this adds "号" for any non-empty number: "7" gives "07号"
					// and "12" gives "12号".
					number = number.length()==0?"":((number.length()==1?"0":"")+number+"号");
					player_number_show.setText(number);
					player_number_show.setVisibility(View.VISIBLE);
				}
				break;
			}
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		player_info_name_input.setVisibility(View.GONE);
		player_info_name_show.setText(player_info_name_input.getText());
		player_info_name_show.setVisibility(View.VISIBLE);
		if(!simpleUpdate){
			player_signature_input.setVisibility(View.GONE);
			player_signature_show.setText(player_signature_input.getText());
			player_signature_show.setVisibility(View.VISIBLE);
			
			player_number_input.setVisibility(View.GONE);
			String number = player_number_input.getText().toString().trim();
			number = number.length()==0?"":((number.length()==1?"0":"")+number+"号");
			player_number_show.setText(number);
			player_number_show.setVisibility(View.VISIBLE);
		}
		
		switch (v.getId()) {
		case R.id.player_info_name_show: {
			player_info_name_input.setVisibility(View.VISIBLE);
			player_info_name_input.setFocusable(true);
			player_info_name_input.setFocusableInTouchMode(true);
			player_info_name_input.requestFocus();
			// The input is refilled from the display text, which the fold above has just copied
			// from the input.
			player_info_name_input.setText(player_info_name_show.getText().toString().trim());
			player_info_name_show.setVisibility(View.GONE);
			adjustCursorToLast(player_info_name_input);
			break;
		}
		case R.id.player_info_sex: {
			DialogUtil.listAlertDialog(this, "性别", DialogUtil.sexArray, new DialogUtil.CallBackListAlertDialog() {

				@Override
				public void choose(int index) {
					player_info_sex.setText(DialogUtil.sexArray[index]);
				}

				@Override
				public void cancel() {}
			});

			break;
		}
		case R.id.player_info_birth:
			// DatePicker months are 0-based, so mMonth - 1 goes in and monthOfYear + 1 comes back
			// out.
			CustomDatePickerDialog datePicker = new CustomDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						int month = monthOfYear + 1;
						mYear = year;
						mMonth = month;
						mDay = dayOfMonth;
						String sb = new StringBuilder().append(year).append("-")
								.append((month > 9) ? month : "0" + month).append("-")
								.append((dayOfMonth > 9) ? dayOfMonth : "0" + dayOfMonth)
								.toString();
						player_info_birth.setText(sb);
					}
				}, mYear, mMonth - 1, mDay);
			datePicker.show();
			break;
		case R.id.player_info_sf: {
			DialogUtil.listAlertDialog(this, "球队位置", DialogUtil.sfArray, new DialogUtil.CallBackListAlertDialog() {

				@Override
				public void choose(int index) {
					player_info_sf.setText(DialogUtil.sfArray[index]);
				}

				@Override
				public void cancel() {
				}
			});

			break;
		}
		case R.id.player_info_area: {
			DialogUtil.areaAlertDialog(this, new DialogUtil.CallBackAreaAlertDialog() {

				@Override
				public void choose(String chosenCity, String chosenArea) {
					city = chosenCity;
					area = chosenArea;
					player_info_area.setText(chosenCity + "|" + chosenArea);
				}

				@Override
				public void cancel() {
				}
			});

			break;
		}
		case R.id.player_info_grade: {
			DialogUtil.listAlertDialog(this, "专业等级", DialogUtil.gradeArray, new DialogUtil.CallBackListAlertDialog() {

				@Override
				public void choose(int index) {
					// Stores the 1-based level for the index picked, e.g. index 0 gives level 1.
					professionalLevel = index+1;
					player_info_grade.setText(DialogUtil.gradeArray[index]);
				}

				@Override
				public void cancel() {
				}
			});

			break;
		}
		case R.id.player_signature_show: {
			player_signature_input.setVisibility(View.VISIBLE);
			player_signature_input.setFocusable(true);
			player_signature_input.setFocusableInTouchMode(true);
			player_signature_input.requestFocus();
			player_signature_input.setText(player_signature_show.getText().toString().trim());
			player_signature_show.setVisibility(View.GONE);
			adjustCursorToLast(player_signature_input);
			break;
		}
		case R.id.player_number_show: {
			player_number_input.setVisibility(View.VISIBLE);
			player_number_input.setFocusable(true);
			player_number_input.setFocusableInTouchMode(true);
			player_number_input.requestFocus();
			String number = player_number_show.getText().toString().trim();
			// Removes the "号" suffix so only digits are edited, e.g. "07号" becomes "07".
			number = number.replace("号", "");
			player_number_input.setText(number);
			player_number_show.setVisibility(View.GONE);
			adjustCursorToLast(player_number_input);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Places the caret after the last character so typing continues the refilled text.
	 */
	private void adjustCursorToLast(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable span = (Spannable) text;
			Selection.setSelection(span, text.length());
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object data) {
		switch ((RequestMethod) events.type) {
		case UpdatePlayers:
			stopProgressDialog();
			simpleToast(data+"");
			break;
		case UploadFile:
			// A failed head upload does not stop the save: the update still runs with Head left
			// empty, and the progress dialog stays up until it finishes.
			simpleToast("上传头像失败！");
			
			RequestService.updatePlayers(SavePlayerInformationActivity.this, updateData.ID, updateData.PW, updateData.Name, updateData.Head, updateData.Sex, updateData.Birthday,
					updateData.Position, updateData.Number, updateData.City, updateData.Area, updateData.Signature,updateData.ProfessionalLevel,StorageUtil.getPushSwitch(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		switch ((RequestMethod) events.type) {
		case UpdatePlayers:
			stopProgressDialog();
			simpleToast("保存成功");
			// Both modes write the new values into the stored login (registering has stored one);
			// only full-edit mode refreshes PlayerBioView.
			refreshLogin();
			if(!simpleUpdate){
				PlayerBioView.refresh();
			}
			setResult(RESULT_OK);
			finish();
			break;
		case UploadFile:
			// The upload result, when present, becomes the Head value sent with the player update.
			if(data!=null) updateData.Head = data.toString();
			RequestService.updatePlayers(SavePlayerInformationActivity.this, updateData.ID, updateData.PW, updateData.Name, updateData.Head, updateData.Sex, updateData.Birthday,
					updateData.Position, updateData.Number, updateData.City, updateData.Area, updateData.Signature,updateData.ProfessionalLevel,StorageUtil.getPushSwitch(this));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Copies every saved field except ID, password and head into the stored login and writes it
	 * back with StorageUtil.setLogin.
	 */
	private void refreshLogin(){
		if(updateData!=null){
			login.setName(updateData.Name);
			login.setSex(updateData.Sex);
			login.setBirthday(updateData.Birthday);
			login.setPosition(updateData.Position);
			login.setNumber(updateData.Number);
			login.setCity(updateData.City);
			login.setArea(updateData.Area);
			login.setSignature(updateData.Signature);
			login.setProfessionalLevel(updateData.ProfessionalLevel+"");
			StorageUtil.setLogin(this, login);
		}
	}
	
	/**
	 * Holds the values for one save; its fields are read in the same order as the parameters of
	 * RequestService.updatePlayers.
	 */
	public class UpdateData{
		String ID;
		String PW;
		String Name;
		String Head;
		Boolean Sex;
		String Birthday;
		String Position;
		String Number;
		String City;
		String Area;
		String Signature;
		int ProfessionalLevel;
		
	}
}
