/*
 * Gets an image from the camera or from a gallery pick, passes it through the system crop screen,
 * and hands the cropped file's Uri back to the caller as the activity result. onCreate reads the
 * launch extras and starts the camera or the picker. onActivityResult then chains each step: a
 * camera result or a resolved album pick goes to openCrop, and the crop result, or any failure,
 * ends the activity with setResult and finish. dealAlbumSelect turns album picks into a file path,
 * either by re-encoding a downloads-provider image into a temp file with compressPicture and
 * saveMyBitmap, or by looking the path up with getActualImgPath. All files sit in one fixed folder
 * on external storage.
 */
package com.alsarel.yzzq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/*
 * 	从相册选择相片裁剪生成头像
 * 	拍照打开相机裁剪生成头像
 */
public class GetImageActivity extends BaseChildActivity {
	//打开相机相关数据
	/**
	 * 相机图片路径
	 */
	public static final String IMAGE_PATH_CAMERA = "camera.jpg";
	/**
	 * 开启相机的请求码
	 */
	public static final int OPENCAMERA = 321;
	//打开相册相关数据
	/**
	 * 关于媒体的uri
	 */
	public static final String KITKAT_MEDIA_URI = "content://com.android.providers.media.documents";
	/**
	 * 关于下载的uri
	 */
	public static final String DL_URI = "content://com.android.providers.downloads.documents";
	/**
	 * 打开相册的请求码
	 */
	public static final int OPENALBUM = 345;
	/**
	 * 从相册选择的图片先放在这里
	 */
	public static final String PATH_ALBUM_SELECT_TMP = "tmp";
	//裁剪相关数据
	/**
	 * 裁剪头像的长宽比X（头像）
	 */
	public static final int ASPECTX_PORTRAIT = 1;
	/**
	 * 裁剪头像的长宽比Y（头像）
	 */
	public static final int ASPECTY_PORTRAIT = 1;
	/**
	 * 裁剪头像的长宽比X（勋章）
	 */
	public static final int ASPECTX_EMBLEM = 1;
	/**
	 * 裁剪头像的长宽比Y（勋章）
	 */
	public static final int ASPECTY_EMBLEM = 1;
	/**
	 * 裁剪之后输出图片大小X（头像）
	 */
	public static final int OUTPUTX_PORTRAIT = 150;
	/**
	 * 裁剪之后输出图片大小Y（头像）
	 */
	public static final int OUTPUTY_PORTRAIT = 150;
	/**
	 * 裁剪之后输出图片大小X（勋章）
	 */
	public static final int OUTPUTX_EMBLEM = 150;
	/**
	 * 裁剪之后输出图片大小Y（勋章）
	 */
	public static final int OUTPUTY_EMBLEM = 150;
	/**
	 * 截取的图片路径
	 */
	public static final String IMAGE_PATH_CROP = "crop.jpg";
	/**
	 * 裁剪的请求码
	 */
	public static final int OPENCROP = 432;
	//通用部分
	/**
	 * 图片保存的相对路径
	 */
	public static final String IMAGE_PATH = "yzzq/img_get/";
	/**
	 * 图片类型
	 */
	public static final String IMAGE_TYPE = "image/*";
	/**
	 * 打开的方式设定（打开照相还是打开相册）
	 */
	public static final String KEY_CHOOSE = "KEY_CHOOSE";
	/**
	 * 打开的方式（打开照相）
	 */
	public static final int KEY_CHOOSE_VALUE_CAMERA = 123;
	/**
	 * 打开的方式（打开相册）
	 */
	public static final int KEY_CHOOSE_VALUE_ALBUM = 124;
	/**
	 * 裁剪的模式标记设定
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	/**
	 * 裁剪的模式（头像）
	 */
	public static final int KEY_TYPE_VALUE_PORTRAIT = 125;
	/**
	 * 裁剪的模式（勋章）
	 */
	public static final int KEY_TYPE_VALUE_EMBLEM = 126;
	/**
	 * 裁剪的模式【废】（排位赛发帖）
	 */
	public static final int KEY_TYPE_VALUE_POST = 127;
	
	/**
	 * Crop mode taken from KEY_TYPE, defaulting to portrait; openCrop reads it, and any value
	 * other than emblem or portrait adds no aspect or output-size extras.
	 */
	public int flagType = 0;
	/**
	 * Stays 0 when the caller omits KEY_CHOOSE, which sends onCreate to its default branch.
	 */
	public int flagChoose = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagChoose = getIntent().getIntExtra(KEY_CHOOSE, 0);
		flagType = getIntent().getIntExtra(KEY_TYPE, KEY_TYPE_VALUE_PORTRAIT);
		// A missing or unknown choice finishes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		switch (flagChoose) {
		case KEY_CHOOSE_VALUE_CAMERA:
			openCamera();
			break;
		case KEY_CHOOSE_VALUE_ALBUM:
			openAlbum();
			break;
		default:
			finish();
			break;
		}
	}
	
	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 创建图片保存目录
		File path = new File(
				Environment.getExternalStorageDirectory(), IMAGE_PATH);
		// The folder must exist before the camera writes to EXTRA_OUTPUT; the result of mkdirs is
		// not checked.
		if (!path.exists()) {
			path.mkdirs();
		}
		// The capture always goes to the same camera.jpg, overwriting the previous one;
		// onActivityResult rebuilds this exact Uri instead of reading it from the returned intent.
		Uri imageUri = Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), IMAGE_PATH
						+ IMAGE_PATH_CAMERA));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, OPENCAMERA);
	}
	
	public void openAlbum() {
	   // The picked Uri may be a file Uri, a media-documents or downloads content Uri, or another
	   // form; dealAlbumSelect sorts these out.
	   Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	   intent.setType(IMAGE_TYPE);
	   startActivityForResult(intent, OPENALBUM);
	}
	
	/**
	 * 打开截图界面
	 * 
	 * @param uri
	 */
	public void openCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 裁剪图片的url和图片类型
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 说明：
		// 调用Android系统自带的一个图片剪裁页面,
		// 并返回剪裁后的图片
		switch (flagType) {
		// Emblem and portrait currently both ask for a 1:1 crop at 150 by 150 pixels.
		case KEY_TYPE_VALUE_EMBLEM: 
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", ASPECTX_EMBLEM);
			intent.putExtra("aspectY", ASPECTY_EMBLEM);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", OUTPUTX_EMBLEM);
			intent.putExtra("outputY", OUTPUTY_EMBLEM);
			break;
		case KEY_TYPE_VALUE_PORTRAIT:
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", ASPECTX_PORTRAIT);
			intent.putExtra("aspectY", ASPECTY_PORTRAIT);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", OUTPUTX_PORTRAIT);
			intent.putExtra("outputY", OUTPUTY_PORTRAIT);
			break;
		}
		// With return-data false the crop screen writes to the EXTRA_OUTPUT file instead of
		// returning a bitmap, which is why the OPENCROP branch reads crop.jpg from disk.
		intent.putExtra("return-data", false);
		// 创建图片保存目录
		File path = new File(
				Environment.getExternalStorageDirectory(), IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		Uri imageUri = Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), IMAGE_PATH
						+ IMAGE_PATH_CROP));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, OPENCROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, for example the user backing out of the camera, picker
		// or crop screen, ends the activity as cancelled.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri sourceUri = null;
			switch (requestCode) {
			case OPENCAMERA: 
				sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_PATH + IMAGE_PATH_CAMERA));
				openCrop(sourceUri);
				break;
			case OPENALBUM:
				// Reads the picked Uri from data, so an OK album result is expected to carry an
				// intent.
				sourceUri = data.getData();
				// A null path means the pick could not be turned into a readable file, so the flow
				// stops as cancelled.
				String path = dealAlbumSelect(sourceUri);
				if (path != null) {
					sourceUri = Uri.fromFile(new File(path));
					openCrop(sourceUri);
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
				break;
			case OPENCROP:
				// The caller gets a file Uri to crop.jpg as the result intent's data.
				sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_PATH + IMAGE_PATH_CROP));
				Intent intent = new Intent();
				intent.setData(sourceUri);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default: 
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			}
			break;
		default:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}
	
	private String dealAlbumSelect(Uri sourceUri) {
		String path = null;
		if(sourceUri != null) {
			// Downloads-provider Uris are decoded and re-saved to a local file; every other Uri is
			// resolved to an existing path.
			if (sourceUri.toString().startsWith(DL_URI)) {
				// 下载目录中的图片先压缩保存到临时文件
				Bitmap bmp = compressPicture(sourceUri, 600, this);
				if (bmp != null) {
					// The temp file is named plain "tmp" with no extension and is overwritten on
					// each pick; saveMyBitmap writes it as PNG.
					File f = new File(Environment.getExternalStorageDirectory(), 
							IMAGE_PATH + PATH_ALBUM_SELECT_TMP);
					path = f.getPath();
					if (saveMyBitmap(path, bmp) == false) {
						path = null;
					}
				}
			} else {
				path = getActualImgPath(sourceUri, this);
			} 
		}
		return path;
	}
	
	/**
	 * Resolves a Uri to a filesystem path, returning null when it cannot.
	 */
	public static String getActualImgPath(Uri contentUri, Activity activity) {
	    String imgPath = null;
	    if(contentUri == null) {
	        return imgPath;
	    }
	    String uriStr = contentUri.toString();
	    if (uriStr.startsWith("file://")) {
	    	String lowerStr = uriStr.toLowerCase();
	    	if (lowerStr.endsWith(".jpg") || lowerStr.endsWith(".png") || lowerStr.endsWith(".bmp") || lowerStr.endsWith(".jpeg"))
	    		imgPath = uriStr.substring("file://".length());
	    } else if (uriStr.startsWith("content://")) {
	    	int version = Integer.parseInt(Build.VERSION.SDK);
	    	// Media-documents Uris carry only a document id, so the path is looked up in the
	    	// MediaStore images table by that id; other content Uris are queried directly for
	    	// their data column.
	    	if (uriStr.startsWith(KITKAT_MEDIA_URI) && version >= Build.VERSION_CODES.KITKAT) { 
		        String wholeID = getDocumentId(contentUri);
		        if(wholeID == null) 
		        	return imgPath;
		        // Expects a "type:id" document id; for example "image:42" gives "42" for the _ID
		        // query.
		        String id = wholeID.split(":")[1];
		        String[] column = { MediaStore.Images.Media.DATA };     
		        String sel = MediaStore.Images.Media._ID + "=?";
		        Cursor cursor = activity.getContentResolver().
		                          query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, 
		                                sel, new String[] { id }, null);
		        // No cursor, no data column or no row gives no path, and the pick is cancelled.
		        if (cursor == null)
		        	return imgPath;
		        int columnIndex = cursor.getColumnIndex(column[0]);
		        if (columnIndex >= 0 && cursor.moveToFirst()) {
		            imgPath = cursor.getString(columnIndex);
		        }
		        cursor.close();
		    } else {
		        String[] proj = { MediaStore.Images.Media.DATA };
		        // managedQuery ties the cursor to the activity, so it is closed explicitly only
		        // below ICE_CREAM_SANDWICH.
		        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		        if (cursor == null)
		        	return imgPath;
		        int actualImageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		        if (actualImageColumnIndex >= 0 && cursor.moveToFirst())
		        	imgPath = cursor.getString(actualImageColumnIndex);
		        if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		        	cursor.close();
		        }  
		    }
	    } else {
	    	// Uris of any other scheme are returned unchanged as their string form.
	    	imgPath = uriStr;
	    }
	    
	    return imgPath;
	}
	
	/**
	 * Reaches DocumentsContract.getDocumentId by reflection, and any failure, such as the class
	 * missing on older platforms, yields null.
	 */
	public static String getDocumentId(Uri selectedImage) {
	    try {
	        // 通过反射调用 DocumentsContract.getDocumentId
	        Class<?> documentsContractClass = Class.
	                             forName("android.provider.DocumentsContract");
	        Method getDocumentIdMethod = documentsContractClass.
	                     getMethod("getDocumentId", Uri.class);
	        if (getDocumentIdMethod != null) {
	            return (String) getDocumentIdMethod.
	                invoke(documentsContractClass, selectedImage);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * 保存Bitmap到本地
	 * 
	 * @param savePath
	 *            保存地址
	 * @param mBitmap
	 *            保存图片
	 * @return boolean
	 */
	public static boolean saveMyBitmap(String savePath, Bitmap mBitmap) {
		// Becomes true only after the stream has been flushed.
		boolean b = false;
		if (mBitmap == null) {
			Log.i("saveMyBitmap", "Bitmap is null");
			return false;
		}
		if (!hasSdcard()) {
			Log.i("saveMyBitmap", "Do not have SD card!");
			return b;
		}
		File f = new File(savePath);
		File root = f.getParentFile();
		if (!root.exists()) {
			root.mkdirs();
		}
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Log.e("saveMyBitmap", "创建文件时出错！：" + e.toString());
			}
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			Log.e("saveMyBitmap", "创建文件流时出错！：" + e.toString());
			return b;
		}
		// The quality value of 100 does not matter for PNG output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
			b = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return b;
	}
	
	/**
	 * 指定 ContentResolver获取Bitmap
	 * 
	 * @param uri
	 * @param maxLength
	 * @return Bitmap
	 */
	public static Bitmap compressPicture(Uri uri, int maxLength, Context context) {
		Log.d("ApplicationUtil", "compressPicture from uri");
		if (hasSdcard()) {
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				if (in == null) {
					return null;
				}
			} catch (FileNotFoundException e) {
				Log.e("compressPicture", "ContentResolver：openInputStream失败！");
				return null;
			}
			// The first decode reads only the image size, which consumes the stream, so it is
			// opened again before the real decode.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, opts);
			opts.inJustDecodeBounds = false;
			// 获取 最小边长的值
			int minLength = (opts.outHeight > opts.outWidth) ? opts.outWidth
					: opts.outHeight;
			// 获取合适的sampleSize
			int sampleSize = (int) (minLength / (float) maxLength);
			sampleSize = sampleSize <= 0 ? 1 : sampleSize;
			// 修改编码参数
			opts.inSampleSize = sampleSize;
			try {
				in = context.getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException e) {
				Log.e("compressPicture", "ContentResolver：openInputStream失败！");
				return null;
			}
			// 编码并返回
			return BitmapFactory.decodeStream(in, null, opts);
		}
		// Without mounted external storage, nothing is decoded and the result is null.
		return null;
	}
	
	/**
	 * 是否有SD卡
	 * 
	 * @return Boolean
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only card returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
