/*
 * Lets the user compose a forum post with a title, a body and up to two images, then uploads the
 * images and creates the post. Picked images are compressed on a background thread and shown in
 * the two image views, and their local paths survive recreation through the saved state bundle.
 * Sending checks the text, uploads image one, then image two, and the success or failure callback
 * of each upload starts the next step. The post is created with whatever server values came back.
 * uploadImgFlag records which upload is in flight so the shared callbacks know how to continue.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.ImageUtil;
import com.alsarel.yzzq.util.StorageUtil;

/**
 * 发帖
 * 
 */
public class QmltPostingActivity extends BaseChildActivity implements View.OnClickListener, OnRequestListener {

	/**
	 * Intent extra key for the board id; if it is absent, send returns without doing anything.
	 */
	public static final String BOARDID = "boardId";
	/**
	 * Request code given to the image picker dialog and matched again in onActivityResult.
	 */
	private static final int OPENIMAGE = 2321;

	private ImageView addImg1;
	private ImageView addImg2;
	private EditText title;
	private EditText content;

	private String titleText = "";
	private String contentText = "";
	/**
	 * 1 while the first image uploads and 2 while the second does; the upload callbacks read it to
	 * pick the next step.
	 */
	private int uploadImgFlag = 0;
	/**
	 * Local paths of the compressed images; null means that slot has no image.
	 */
	private String imgLocal_1 = null;
	private String imgLocal_2 = null;
	/**
	 * Values returned by the upload request; they stay empty when an upload fails, and they are
	 * passed to createPosts as they are.
	 */
	private String imgNet_1 = "";
	private String imgNet_2 = "";

	private Login login;
	private String boardId = null;
	private Bitmap bitmap;
	/**
	 * The view that the next picked image fills; onClick sets it before the picker opens.
	 */
	private ImageView addImgNow; // 当前选择的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qmlt_posting_layout);

		initTopBaseViews("发帖", true, true, "发表");
		addMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {

		login = StorageUtil.getLogin(this);
		boardId = getIntent().getStringExtra(BOARDID);

		title = (EditText) findViewById(R.id.qmlt_posting_title);
		content = (EditText) findViewById(R.id.qmlt_posting_content);
		addImg1 = (ImageView) findViewById(R.id.qmlt_posting_add_img_1);
		addImg2 = (ImageView) findViewById(R.id.qmlt_posting_add_img_2);

		imgLocal_1 = null;
		imgLocal_2 = null;
		if (savedInstanceState != null) {
			addImgNow = savedInstanceState.getInt("addImgNow", 0) == 0 ? addImg1 : addImg2;
			imgLocal_1 = savedInstanceState.getString("img1");
			imgLocal_2 = savedInstanceState.getString("img2");
		}
		if (imgLocal_1 != null) {
			addImg1.setVisibility(View.VISIBLE);
			addImg1.setImageBitmap(BitmapFactory.decodeFile(imgLocal_1));
		}
		if (imgLocal_2 != null) {
			addImg2.setVisibility(View.VISIBLE);
			addImg2.setImageBitmap(BitmapFactory.decodeFile(imgLocal_2));
		}

		addImg1.setOnClickListener(this);
		addImg2.setOnClickListener(this);

		// A recreated screen keeps the compressed images it restored above.
		if (savedInstanceState == null)
			ImageUtil.deleteCompressImage();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Views cannot go into a bundle, so the target is stored as an index and mapped back in
		// initView.
		outState.putInt("addImgNow", (addImgNow == addImg1 ? 0 : 1)); // 0代表是addImg1，1代表是addImg2
		outState.putString("img1", imgLocal_1);
		outState.putString("img2", imgLocal_2);
		super.onSaveInstanceState(outState);
	}

	private void send() {
		if (boardId == null) {
			// 未传入版头id
			return;
		}
		titleText = title.getText().toString().trim();
		contentText = content.getText().toString().trim();
		// Limits apply to the trimmed text, and the first check that fails shows its toast; for
		// example, a 21-character title is rejected before the body is checked.
		if (titleText.length() == 0) {
			simpleToast("请输入帖子标题");
		} else if (titleText.length() > 20) {
			simpleToast("帖子标题不能超过20字符");
		} else if (contentText.length() == 0) {
			simpleToast("请输入帖子内容");
		} else if (contentText.length() > 500) {
			simpleToast("帖子内容不能超过500字符");
		} else {
			startProgressDialog();
			// Because of short-circuiting, when image one starts uploading, image two is left to
			// the upload callback. If image one is missing or cannot be encoded, image two is
			// tried; if neither starts, the post is sent at once.
			if (!uploadImag1() && !uploadImag2()) {
				// 如果没有要上传的图片，直接发帖
				sendPost();
			}
		}
	}

	// 如果没有要上传的图片，返回false
	private boolean uploadImag1() {
		if (imgLocal_1 != null) {
			// A null encoding result makes this slot count as having no image.
			String file = ImageUtil.ImageFileToBase64(imgLocal_1);
			if (file != null) {
				uploadImgFlag = 1;
				// The result comes back through success or fail with the UploadFile type.
				RequestService.uploadFile(this, login.getID(), login.getPassword(), file, 3, null);
				return true;
			}
		}
		return false;
	}

	// 如果没有要上传的图片，返回false
	private boolean uploadImag2() {
		if (imgLocal_2 != null) {
			String file = ImageUtil.ImageFileToBase64(imgLocal_2);
			if (file != null) {
				uploadImgFlag = 2;
				RequestService.uploadFile(this, login.getID(), login.getPassword(), file, 3, null);
				return true;
			}
		}
		return false;
	}

	private void sendPost() {
		// Image values are empty strings for slots that were not uploaded.
		RequestService.createPosts(this, login.getID(), login.getPassword(), boardId, titleText, contentText, imgNet_1, imgNet_2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qmlt_posting_add_img_1:
			addImgNow = addImg1;
			DialogUtil.showHeadPortraitItems(this, OPENIMAGE, 3);
			break;
		case R.id.qmlt_posting_add_img_2:
			addImgNow = addImg2;
			DialogUtil.showHeadPortraitItems(this, OPENIMAGE, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == OPENIMAGE) {
				if (data != null) {
					compressImage(data);
				}
			}
		}
	}

	// 压缩图片
	private void compressImage(final Intent data) {
		startProgressDialog();
		new Thread() {
			@Override
			public void run() {
				// Compression runs off the UI thread; the picked URI's path is used as a file
				// path.
				final Uri uri = ImageUtil.compressImage(data.getData().getPath());
				// Views and fields are updated back on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						if (uri == null) {
							simpleToast("图片压缩失败！");
						} else {
							data.setData(uri);
							if (bitmap != null) {
								bitmap = null;
							}
							// The compressed path goes into the slot that matches the view chosen
							// in onClick.
							if (addImgNow == addImg1) {
								imgLocal_1 = uri.getPath();
								bitmap = BitmapFactory.decodeFile(imgLocal_1);
							} else {
								imgLocal_2 = uri.getPath();
								bitmap = BitmapFactory.decodeFile(imgLocal_2);
							}
							if (bitmap == null) {
								simpleToast("获取图片失败！");
							} else {
								addImgNow.setImageBitmap(bitmap);
								// The second slot becomes visible once an image has been shown.
								if (addImg2.getVisibility() == View.GONE) {
									addImg2.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {

		switch ((RequestMethod) events.type) {
		case UploadFile:
			// A failed first upload is dropped, and the code moves on to image two or to the post.
			if (uploadImgFlag == 1) {
				imgNet_1 = "";
				simpleToast("上传第一张图片失败！");
				if (!uploadImag2()) {
					// 如果没有第二张图片要上传，直接发帖
					sendPost();
				}
			} else if (uploadImgFlag == 2) {
				imgNet_2 = "";
				simpleToast("上传第二张图片失败！");
				// After the second image, the post is sent whatever the result.
				sendPost();
			}
			break;
		case CreatePosts:
			stopProgressDialog();
			simpleToast("发表失败:" + errorMsg);
			break;
		default:
			break;
		}

	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {

		switch ((RequestMethod) events.type) {
		case UploadFile:
			if (data != null) {
				if (uploadImgFlag == 1) {
					imgNet_1 = data.toString();
					if (!uploadImag2()) {
						// 如果没有第二张图片要上传，直接发帖
						sendPost();
					}
				} else if (uploadImgFlag == 2) {
					imgNet_2 = data.toString();
					sendPost();
				}
			}
			break;
		case CreatePosts:
			stopProgressDialog();
			simpleToast("发表成功");
			// RESULT_OK tells the calling screen that a post was created.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}

	}
}
