// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.frame.controller;

import android.os.Handler;
import android.os.Looper;

import com.raontie.annotation.JsonKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the params form-encoded (UTF-8) to the url on a background thread, reads the JSON reply
 * {"errorMsg": ..., "data": ...} into a new instance of the reply class (every @JsonKey field by
 * its name) and answers the listener on the main thread: an empty errorMsg is a success with
 * getData(), otherwise a fail with errorMsg; a network or parse error is a fail with its message.
 */
public class Controller {

	private final OnRequestListener listener;

	public Controller(OnRequestListener listener) {
		this.listener = listener;
	}

	public void callRequestWithErrorMsg(String url, HashMap<String, String> params, Events<?> event,
			Class<? extends BaseEntity> cls) {
		request(url, params, event, cls, false, null);
	}

	/**
	 * Like callRequestWithErrorMsg, but both callbacks get an AsyncRequestResult carrying arg.
	 */
	public void callRequestWithArg(String url, HashMap<String, String> params, Events<?> event,
			Class<? extends BaseEntity> cls, String arg) {
		request(url, params, event, cls, true, arg);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void request(final String url, final HashMap<String, String> params, Events<?> event,
			final Class<? extends BaseEntity> cls, final boolean withArg, final String arg) {
		final Events<Enum<?>> ev = (Events) event;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object data = null;
				String errorMsg;
				try {
					BaseEntity entity = cls.newInstance();
					fill(entity, new JSONObject(post(url, params)));
					errorMsg = entity.getErrorMsg();
					data = entity.getData();
				} catch (Exception e) {
					errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final boolean ok = errorMsg == null || errorMsg.length() == 0;
				final Object result;
				if (withArg) {
					AsyncRequsetFactory.AsyncRequestResult r = new AsyncRequsetFactory.AsyncRequestResult();
					r.arg = arg;
					r.obj = data;
					r.errorMsg = ok ? null : errorMsg;
					result = r;
				} else {
					result = ok ? data : errorMsg;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.success(ev, result);
						} else {
							listener.fail(ev, result);
						}
					}
				});
			}
		}, "request").start();
	}

	private static String post(String url, HashMap<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					body.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Sets every @JsonKey field of target (superclasses too) from the key of the same name. */
	private static void fill(Object target, JSONObject json) throws Exception {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!f.isAnnotationPresent(JsonKey.class) || json.isNull(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				f.set(target, convert(json.get(f.getName()), f.getType(), f.getGenericType()));
			}
		}
	}

	private static Object convert(Object v, Class<?> type, Type generic) throws Exception {
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		if (type == String.class || type == Object.class) {
			return v.toString();
		}
		if (type == Integer.class || type == int.class) {
			return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
		}
		if (type == Long.class || type == long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
		}
		if (type == Float.class || type == float.class) {
			return v instanceof Number ? ((Number) v).floatValue() : Float.valueOf(v.toString().trim());
		}
		if (type == Double.class || type == double.class) {
			return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
		}
		if (type == Boolean.class || type == boolean.class) {
			return v instanceof Boolean ? v : Boolean.valueOf(v.toString().trim());
		}
		if (type.isArray()) {
			JSONArray a = (JSONArray) v;
			Class<?> item = type.getComponentType();
			Object array = Array.newInstance(item, a.length());
			for (int i = 0; i < a.length(); i++) {
				Array.set(array, i, convert(a.get(i), item, item));
			}
			return array;
		}
		if (List.class.isAssignableFrom(type)) {
			JSONArray a = (JSONArray) v;
			Type item = generic instanceof ParameterizedType
					? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
			Class<?> itemClass = item instanceof ParameterizedType
					? (Class<?>) ((ParameterizedType) item).getRawType() : (Class<?>) item;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) {
				list.add(convert(a.get(i), itemClass, item));
			}
			return list;
		}
		Constructor<?> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		Object nested = ctor.newInstance();
		fill(nested, (JSONObject) v);
		return nested;
	}
}
