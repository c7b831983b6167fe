/*
 * Keeps app settings in one private SharedPreferences file behind a shared instance that is
 * created on the first getStorageUtil call. Each save overload writes one key, commits it
 * synchronously and returns this so calls can be chained. Any other object is Java-serialized and
 * Base64-encoded into a string entry, and getObject reverses that. The static helpers keep the
 * login and the area list in static fields and read storage only while those fields are null.
 * setLogin also copies the login's allow-push flag into the push-switch key.
 */
package com.alsarel.yzzq.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alsarel.yzzq.bean.entity.Area;
import com.alsarel.yzzq.bean.entity.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class StorageUtil
{
	/**
	 * These public keys are for callers' own save and get calls; the static helpers below use only
	 * the private keys.
	 */
	public static final String KEY_LOGIN_PASSWORD = "key_login_password";

	public static final String KEY_LOGIN_REMINDPW = "key_login_remindpw";

	public static final String KEY_LOGIN_PHONENUM = "key_login_phonenum";

	public static final String KEY_ISHAVE_LOGINDATA = "key_ishave_logindata";

	/**
	 * 保存的文件名字
	 */
	private static final String STORAGE_FILE_NAME = "yzzq.preferences";

	private static final String KEY_LOGIN = "key_login";

	private static final String KEY_LISTAREA = "key_listArea";

	private static final String KEY_PUSH_SWITCH = "key_push_switch";

	private static final String KEY_ISEXITACCOUNT = "key_isexitaccount";

	/**
	 * 保存的文件对象
	 */
	private final SharedPreferences preferences;

	/**
	 * Shared instance; it holds the context passed on the first getStorageUtil call.
	 */
	private static StorageUtil storageUtil;

	/**
	 * @param context
	 * @return 在单例模式中使用,如果为空则需要调用此方法初始化
	 */
	public static StorageUtil getStorageUtil( Context context )
	{
		// Once the instance exists, the context argument of later calls is ignored.
		if ( storageUtil == null )
		{
			storageUtil = new StorageUtil( context );
		}

		return storageUtil;
	}

	/**
	 * @param context
	 */
	public StorageUtil( Context context )
	{
		// Any instance, shared or made with new, opens the same named file, so all of them see the
		// same data.
		preferences = context.getSharedPreferences( STORAGE_FILE_NAME,
				Context.MODE_PRIVATE );
	}

	/**
	 * @param key
	 * @param value
	 * @return 存储字符
	 */
	public StorageUtil save( String key, String value )
	{
		// commit writes synchronously on the calling thread; its success flag is not returned.
		preferences.edit( ).putString( key, value ).commit( );
		return this;
	}
	
	public StorageUtil save( String key, boolean value )
	{
		preferences.edit( ).putBoolean( key, value ).commit( );
		return this;
	}
	
	public StorageUtil save( String key, float value )
	{
		preferences.edit( ).putFloat( key, value ).commit( );
		return this;
	}
	
	public StorageUtil save( String key, int value )
	{
		preferences.edit( ).putInt( key, value ).commit( );
		return this;
	}
	
	public StorageUtil save( String key, long value )
	{
		preferences.edit( ).putLong( key, value ).commit( );
		return this;
	}

	/**
	 * @param key
	 * @param value
	 * @return 存储字符列表
	 */
	public StorageUtil save( String key, Set< String > value )
	{
		preferences.edit( ).putStringSet( key, value ).commit( );
		return this;
	}
	
	/**
	 *
	 * Description : 保存对象 需要serializable 例如 :
	 * user=(User)getStorageUtil(this).getObject("user",null); getStorageUtil()
	 * .save("user",(Serializable)user);
	 * 
	 * @param key
	 * @param value
	 * @return
	 * @throws IOException
	 */
	public StorageUtil save( String key, Object value ) throws IOException
	{
		if ( value == null )
		{
			// Storing null removes the key, so a later getObject returns its defValue.
			preferences.edit( ).putString( key, null ).commit( );
			return this;
		}
		ByteArrayOutputStream toByte = new ByteArrayOutputStream( );

		ObjectOutputStream oos = new ObjectOutputStream( toByte );

		oos.writeObject( value );
		// Flushed first, so the bytes taken below hold the whole object.
		oos.flush( );

		// Base64.DEFAULT is also used when decoding in getObject, so the two stay compatible.
		String valueBase64 = Base64.encodeToString(
				toByte.toByteArray( ), Base64.DEFAULT );
		preferences.edit( ).putString( key, valueBase64 ).commit( );
		toByte.close( );
		oos.close( );
		return this;
	}
	
	public String getString(String key,String defValue){
		return preferences.getString(key, defValue);
	}
	
	public boolean getBoolean(String key,boolean defValue){
		return preferences.getBoolean(key, defValue);
	}
	
	public float getFloat(String key,float defValue){
		return preferences.getFloat(key, defValue);
	}
	
	public int getInt(String key,int defValue){
		return preferences.getInt(key, defValue);
	}
	
	public long getLong(String key,long defValue){
		return preferences.getLong(key, defValue);
	}
	
	public Set<String> getStringSet(String key,Set<String> defValue){
		return preferences.getStringSet(key, defValue);
	}

	/**
	 *
	 * Description : 读取保存的对象,没有保存时返回默认值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public Object getObject(String key,Object defValue) throws IOException, ClassNotFoundException
	{
		Object object = null;

		// Reads the Base64 text written by the Object overload of save; any other stored type
		// fails here.
		String valueBase64 = preferences.getString( key, null );
		if ( valueBase64 != null )
		{
			byte[] base64Bytes = Base64.decode( valueBase64, Base64.DEFAULT );
			ByteArrayInputStream bais = new ByteArrayInputStream( base64Bytes );
			ObjectInputStream ois = new ObjectInputStream( bais );
			object = ois.readObject( );
			ois.close( );
			bais.close( );
		}

		// defValue is returned only when no string is stored under the key.
		return valueBase64 != null ? object : defValue;
	}
	
	/**
	*
	* 功能：设置登录信息
	* @param context
	* @param object
	*/
	public static void setLogin(Context context, Login object){
		// The cache is set before the write, so it holds the new login even if saving fails.
		login = object;
		try {
			getStorageUtil(context).save(KEY_LOGIN, object);
		} catch (IOException e) {
			DialogUtil.createShortToast(context, "本地存储登录数据错误");
			e.printStackTrace();
		}
		// A null login clears the stored one and leaves the push switch unchanged; a non-null
		// login only changes it when its allow-push flag is set.
		if (login!=null && login.getAllowPush()!=null) {
			setPushSwitch(context, login.getAllowPush());
		}
	}

	/**
	 * Static cache; while it is null, every getLogin call reads storage again.
	 */
	private static Login login = null;

	/**
	 *
	 * 功能：获取登录信息
	 * @param context
	 * @return
	 */
	public static Login getLogin(Context context){
		if (login == null) {
			try {
				// Any decode or cast error shows a toast and leaves the cache null, so the call
				// returns null.
				login = (Login) getStorageUtil(context).getObject(KEY_LOGIN, null);
			} catch (Exception e) {
				DialogUtil.createShortToast(context, "获取本地登录数据错误");
				e.printStackTrace();
			}
		}

		return login;
	}

	/**
	 *
	 * 功能：设置地区信息
	 * @param context
	 * @param object
	 */
	public static void setListArea(Context context, List<Area> object){
		// Same order as setLogin: cache first, then storage.
		listArea = object;
		try {
			getStorageUtil(context).save(KEY_LISTAREA, object);
		} catch (IOException e) {
			DialogUtil.createShortToast(context, "本地存储地区数据错误");
			e.printStackTrace();
		}
	}

	private static List<Area> listArea = null;

	/**
	 *
	 * 功能：获取地区信息
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Area> getListArea(Context context){
		if (listArea == null) {
			try {
				// Errors show a toast and leave the result null.
				listArea = (List<Area>) getStorageUtil(context).getObject(KEY_LISTAREA, null);
			} catch (Exception e) {
				DialogUtil.createShortToast(context, "获取本地地区数据错误");
				e.printStackTrace();
			}
		}

		return listArea;
	}

	/**
	 *
	 * 功能：设置是否要退出掉登录账号
	 * @param context
	 */
	public static void setIsExitAccount(Context context,boolean bool){
		getStorageUtil(context).save(KEY_ISEXITACCOUNT, bool);
	}

	/**
	 *
	 * 功能：获取是否要退出掉登录账号
	 * @param context
	 */
	public static boolean isExitAccount(Context context){
		// Defaults to false until a value has been saved.
		return getStorageUtil(context).getBoolean(KEY_ISEXITACCOUNT, false);
	}

	/**
	 *
	 * 功能：设置推送开关状态
	 */
	public static void setPushSwitch(Context context, boolean bool){
		getStorageUtil(context).save(KEY_PUSH_SWITCH, bool);
	}

	/**
	 *
	 * 功能：获取推送开关状态
	 * @param context
	 * @return
	 */
	public static boolean getPushSwitch(Context context){
		// Defaults to false until setPushSwitch or setLogin stores a value.
		return getStorageUtil(context).getBoolean(KEY_PUSH_SWITCH, false);
	}
}
