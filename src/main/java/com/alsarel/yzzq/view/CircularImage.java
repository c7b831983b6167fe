/*
 * A view that shows an image clipped to one of three shapes: a circle inside a coloured ring, a
 * rounded rectangle, or a rectangle with only its right corners rounded. setResource, setBitmap
 * and setImageFromUrl all end in setBitmap, which stores a copy in bitmapIn. invalidateBitmap then
 * scales that copy to the view size, renders the shape into bitmap, recycles the copy and redraws;
 * onDraw only paints bitmap. An image set before layout waits in bitmapIn until onSizeChanged
 * supplies a size. Since the copy is recycled once rendered, setType, setCircularColor and
 * setRoundedCornerAngle affect only the next image given. downloadBitmap fetches and subsamples an
 * image on the caller's thread.
 */
package com.alsarel.yzzq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alsarel.yzzq.util.ImageCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CircularImage extends View
{
	/**
	 *圆形显示
	 */
	public static final int TYPE_CIRCULAR=1;
	
	/**
	 *圆角显示
	 */
	public static final int TYPE_ROUNDEDCORNER=2;
	
	/**
	 *右侧圆角显示
	 */
	public static final int TYPE_ROUNDEDCORNER_RIGHT=3;
	
	/**
	 *圆角的大小
	 */
	private float ROUNDEDCORNER_ANGLE = 10;

	/**
	 *边缘的宽度
	 */
	private int gap;

	/**
	 *边缘的颜色
	 */
	private int color;
	
	/**
	 *类型
	 */
	private int type;
	
	/**
	 *描绘类 
	 */
	private Paint paint;
	
	/**
	 *原始的bitmap
	 */
	private Bitmap bitmapIn;
	
	/**
	 *描绘后的bitmap
	 */
	private Bitmap bitmap;
	
	/**
	 *上下文 为了得到资源
	 */
	private Context context;
	
	/**
	 * 宽
	 */
	private int w;
	
	/**
	 * 高
	 */
	private int h;

	/**
	 *圆形显示 
	 */
	public CircularImage(Context context) {
		super(context);
		// Default ring width of 5 px and ring colour; no custom attributes are read in any
		// constructor.
		gap=5;
		color=0xFF178ACD;
		type=TYPE_CIRCULAR;
		init(context);
	}
	
	/**
	 *圆形显示 
	 */
	public CircularImage(Context context,AttributeSet attrs) {
		super(context,attrs);
		gap=5;
		color=0xFF178ACD;
		type=TYPE_CIRCULAR;
		init(context);
	}
	
	/**
	 *圆形显示 
	 */
	public CircularImage(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		gap=5;
		color=0xFF178ACD;
		type=TYPE_CIRCULAR;
		init(context);
	}
	
	/**
	 *设置边缘颜色 
	 */
	public void setCircularColor(int color)
	{
		this.color=color;
	}
	
	/**
	 *初始化 
	 */
	@SuppressLint("NewApi")
	private void init(Context context)
	{
		// The context is kept for the drawable lookup in setResource.
		this.context=context;
		paint=new Paint();
		//使用软件绘制层
		setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size is kept for rendering and for sizing image loads; rendering a pending image
		// happens here.
		this.w=w;
		this.h=h;
		invalidateBitmap();
	}
	
	/**
	 *设置类型
	 */
	public void setType(int type)
	{
		// Applies only to an image given after this call.
		this.type=type;
	}
	
	/**
	 * 设置圆角大小
	 */
	public void setRoundedCornerAngle(float roundedCornerAngle)
	{
		ROUNDEDCORNER_ANGLE = roundedCornerAngle;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn before layout or before an image has been rendered.
		if(w>0&&h>0)
		{
			if(bitmap!=null)
			{
				Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
				Rect dst=new Rect(0,0,w,h);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(bitmap, src, dst, paint);
			}
		}
		super.onDraw(canvas);
	}
	
	/**
	 *设置图片 
	 */
	public void setResource(int resid)
	{
		Drawable drawable=context.getResources().getDrawable(resid);
		BitmapDrawable bd=(BitmapDrawable)drawable;
		Bitmap bitmap=bd.getBitmap();
		setBitmap(bitmap);
	}
	
	/**
	 *设置图片 
	 */
	public void setBitmap(Bitmap bitmap)
	{
		// Only this copy is ever recycled, so the caller's bitmap (such as one taken from a
		// resource drawable) stays usable.
		Bitmap copyBit=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(copyBit);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		canvas.drawBitmap(bitmap, src, src, new Paint());
		// A copy still waiting for a size is replaced and freed.
		if(bitmapIn!=null)
		{
			bitmapIn.recycle();
			bitmapIn=null;
		}
		bitmapIn=copyBit;
		invalidateBitmap();
	}
	
	/**
	 *根据网络地址设置图片 
	 */
	public void setImageFromUrl(String imageUrl)
	{
		if(imageUrl!=null&&imageUrl.indexOf("http://")!=-1)
		{
			// w and h are still 0 if this runs before layout.
			ImageCacheUtil.getInstance().getBitmapForUrl(imageUrl, w, h, new ImageCacheUtil.ImageCacheUtilCallBack(){

				@Override
				public void getBitmap(Bitmap bitmap) {
					setBitmap(bitmap);
				}});
		}
	}
	
	/**
	 *调整图片 
	 */
	private void invalidateBitmap()
	{
		if(bitmapIn!=null&&!bitmapIn.isRecycled()&&w>0&&h>0)
		{
			if(bitmap!=null)
			{
				bitmap.recycle();
				bitmap=null;
			}
			// The image is stretched to exactly w×h without keeping its aspect ratio; once the
			// source is recycled, later size changes have nothing to re-render, and onDraw
			// stretches the old result instead.
			Bitmap bm=Bitmap.createScaledBitmap(bitmapIn, w, h, true);
			bitmapIn.recycle();
			bitmapIn=null;
			
			// A type other than the three constants leaves bitmap null, so the view draws nothing.
			switch(type)
			{
				case TYPE_CIRCULAR:
				{
					bitmap=circleDraw(bm);
					break;
				}
				case TYPE_ROUNDEDCORNER:
				{
					bitmap=roundedCornerDraw(bm);
					break;
				}
				case TYPE_ROUNDEDCORNER_RIGHT:
				{
					bitmap=roundedCornerRightDraw(bm);
					break;
				}
			}
			// Each shape method draws into its own new bitmap, so the scaled copy is no longer
			// needed.
			bm.recycle();
			this.invalidate();
		}
	}
	
	/**
	 *右侧圆角显示 
	 */
	private Bitmap roundedCornerRightDraw(Bitmap bitmap)
	{
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		Rect dst=new Rect(0,0,w,h);
		
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The mask starts ROUNDEDCORNER_ANGLE px left of the canvas, so the left corner arcs fall
		// outside it. With radius 10, the mask spans x from -10 to the width, and only the right
		// corners show rounded.
		canvas.drawRoundRect(new RectF(-ROUNDEDCORNER_ANGLE, 0, bitmap.getWidth(),bitmap.getHeight()), ROUNDEDCORNER_ANGLE, ROUNDEDCORNER_ANGLE, paint);
		// SRC_IN keeps image pixels only where the mask was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	/**
	 *圆角显示 
	 */
	private Bitmap roundedCornerDraw(Bitmap bitmap)
	{
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		Rect dst=new Rect(0,0,w,h);
		
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The full-size mask rounds all four corners, and the image is then kept only inside it.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(),bitmap.getHeight()), ROUNDEDCORNER_ANGLE, ROUNDEDCORNER_ANGLE, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	

	
	/**
	 *圆形显示 
	 */
	private Bitmap circleDraw(Bitmap bitmap)
	{
		if(bitmap==null)
			return null;
		// R is the shorter side; for a 200×120 view, R is 120.
		int R;
		if(w>h)
		{
			R=h;
		}
		else
		{
			R=w;
		}
		//获取源图
		Bitmap outputP=Bitmap.createBitmap(R, R,Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(outputP);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		// With R 120 and gap 5, the image fills 5..115 and is clipped to a circle of radius 55.
		// The colour drawn first stays visible in the 5 px band out to radius 60 and in the
		// square's corners.
		Rect dst=new Rect(gap,gap,R-gap,R-gap);
		canvas.drawColor(color);
		//圆形路径
		Path path=new Path();
		path.addCircle(R/2f, R/2f, R/2f-gap, Path.Direction.CCW);
		
		
		//裁剪成圆形
		canvas.clipPath(path,Region.Op.INTERSECT);
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, src, dst, paint);
		
		//重画
		// The result has the view's size with the circle centred in it, so onDraw, which stretches
		// the result to the view, keeps it round.
		Bitmap output=Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		canvas=new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		src=new Rect(0,0,outputP.getWidth(),outputP.getHeight());
		// For a 200×120 view, dst is (40,0)-(160,120).
		dst=new Rect((w-R)/2,(h-R)/2,(w-R)/2+R,(h-R)/2+R);
		Paint paint1=new Paint();
		paint1.setAntiAlias(true);
		//设置圆形
		canvas.drawOval(new RectF(dst), paint1);
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(outputP, src, dst, paint1);
		
		outputP.recycle();
		return output;
	}
	
	/**
	 * Blocking network read and decode on the caller's thread; it returns null on any I/O error or
	 * when the server sends no length.
	 */
	public Bitmap downloadBitmap(String url)
	{
		Bitmap bitmap=null;
		InputStream is=null;
        try
        {
        	URL picUrl=new URL(url);
            URLConnection conn=picUrl.openConnection();
            // Requests an uncompressed body.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5000);
            byte[] imgData;
            int readLen=0; 
            //获取长度
            int length=conn.getContentLength();
            // The length is only checked for being known; reading goes until the stream ends.
            if(length!=-1)
            {
            	//读取对象
            	is=conn.getInputStream();
            	//缓存数组
            	ByteArrayOutputStream imgOut=new ByteArrayOutputStream();
            	byte[] buf=new byte[512];
            	while(true)
            	{
            		// read returns -1 at the end of the stream, which stops the loop.
            		readLen=is.read(buf);
            		//结束读取
                    if(readLen<=0)
                    {
                        break;
                    }
                    imgOut.write(buf,0,readLen);
            	}
            	imgData=imgOut.toByteArray();
            	BitmapOptions:
                {
                	BitmapFactory.Options options=new BitmapFactory.Options();
                	// RGB_565 uses 2 bytes per pixel and keeps no alpha.
                	options.inPreferredConfig=Bitmap.Config.RGB_565;
                	//如果确定了大小根据dp进行调整图片大小，保证少用内存
                	if(w>0&&h>0)
                	{
                		options.inJustDecodeBounds=true;
                		BitmapFactory.decodeByteArray(imgData,0,imgData.length,options);
                		// An 800×600 image for a 200×100 view gives 4 and 6, so 6 is used; the
                		// decoder rounds this down to a power of two, 4, which gives 200×150.
                		int scalw=options.outWidth/w;
                    	int scalh=options.outHeight/h;
                    	options.inSampleSize=scalw>scalh?scalw:scalh;
                    	// An image smaller than the view divides to 0, so the factor is raised to
                    	// 1.
                    	options.inSampleSize=options.inSampleSize>0?options.inSampleSize:1;
                	}
                	options.inJustDecodeBounds=false;
            		// Returns null if the bytes are not a decodable image.
            		bitmap=BitmapFactory.decodeByteArray(imgData,0,imgData.length,options);
                }
            }
        }
        catch(IOException e)
        {
              e.printStackTrace();
              bitmap=null;
        }
        finally
        {
        	if(is!=null)
	        	try
	        	{
	        		is.close();
	        	}
	        	catch(IOException e)
	        	{
	        		e.printStackTrace();
	        	}
        }
        return bitmap;
	}
}
