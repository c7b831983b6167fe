/*
 * Converts images to Base64 JPEG text and shrinks a picture file into a JPEG of at most about 100
 * KB under external storage. compressImage picks a starting sample size from a 500-pixel base,
 * re-encodes at falling quality until the size fits or quality reaches 60, then raises the sample
 * size and decodes again. The winning bytes are decoded and written once more to a timestamped
 * file, and deleteCompressImage removes that whole directory.
 */
package com.alsarel.yzzq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.raontie.util.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <B>系统名称：</B>图片处理类<BR>
 * <B>模块名称：</B>图片处理类<BR>
 * <B>中文类名：</B>ImageUtil<BR>
 * <B>概要说明：</B>图片处理类<BR>
 */
public class ImageUtil
{
    
    /** 压缩后图片的存放路径 */
    public static final String IMAGE_PATH = "yzzq/img_compress/";
    
    /** 压缩后的图片文件名 */
    public static final String IMAGE_PATH_COMPRESS = "compress.jpg";
    
    /** 压缩基准边长 */
    private static final int DEFAULT_RESOLUTION = 500;
    /** 压缩后获取最小质量 */
    private static final int COMPRESS_MIN_QUALITY = 60;
    /** 压缩后文件大小上限（KB） */
    private static final int COMPRESS_MAX_SIZE = 100;
    /** 压缩梯度 */
    private static final int COMPRESS_QUALITY_GAP = 5;
    /** 图片质量系数 */
    private static final int QUALITY = 80;
    
    /**
     * 
     * <B>方法名称：</B>bitmapToBase64<BR>
     * <B>概要说明：</B>Bitmap 转换成字符串<BR>
     */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        // Encodes as JPEG at quality 80; Base64.DEFAULT wraps the text into lines. A null bitmap
        // gives null.
        String result = null;
        if (bitmap != null)
        {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, QUALITY, baos);
            
            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        }
        return result;
    }
    
    /** 将图片路径转换成String */
    public static String ImageFileToBase64(String imagePath)
    {
        String result = null;
        // A missing or undecodable file yields null; the decoded bitmap is recycled because only
        // its text is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null)
        {
            result = bitmapToBase64(bitmap);
            bitmap.recycle();
        }
        return result;
    }
    
    /**
     * 
     * <B>方法名称：</B>compressImage<BR>
     * <B>概要说明：</B>压缩图片<BR>
     * 
     * @param srcFile 原图
     */
    public static Uri compressImage(String srcFile)
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile, opt);
            opt.inJustDecodeBounds = false;
            // Example: a 2000x1500 photo gives wr = 4 and hr = 3, so sampling starts at 4; an
            // 800x600 photo gives 1 and 1, and 0 or 1 both become 1.
            int wr = opt.outWidth / DEFAULT_RESOLUTION;
            int hr = opt.outHeight / DEFAULT_RESOLUTION;
            opt.inSampleSize = wr > hr ? wr : hr;
            opt.inSampleSize = opt.inSampleSize <= 1 ? 1 : opt.inSampleSize;
            boolean isOk = false;
            Bitmap srcBitmap = null;
            int quality = 100;
            while (!isOk)
            {
                Logger.d("图片压缩", "缩放比列" + opt.inSampleSize);
                srcBitmap = BitmapFactory.decodeFile(srcFile, opt);
                
                // A file that cannot be decoded ends compression with null.
                if (srcBitmap == null)
                {
                    return null;
                }
                
                isOk = true;
                /** 初始化压缩质量100 */
                quality = 100;
                
                Logger.d("图片压缩", "缩放比列" + opt.inSampleSize + "压缩质量" + quality);
                baos.reset();
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                Logger.d("图片压缩", "压缩后大小" + baos.toByteArray().length / 1024);
                
                // Integer division means the limit is passed only from 101 * 1024 = 103424 bytes
                // upward.
                while ((baos.toByteArray().length / 1024) > COMPRESS_MAX_SIZE)
                {
                    /** 压缩后的大小还大于压缩指标 */
                    /** 质量已降到最低，需要增大缩放比 */
                    if (quality == COMPRESS_MIN_QUALITY)
                    {
                        isOk = false;
                        break;
                    }
                    
                    quality -= COMPRESS_QUALITY_GAP;
                    baos.reset();
                    Logger.d("图片压缩", "缩放比列" + opt.inSampleSize + "压缩质量" + quality);
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    Logger.d("图片压缩", "压缩后大小" + baos.toByteArray().length / 1024);
                }
                
                /** 跳出循环现存在两种可能您1.已满足要求，2.不满足要求 */
                if (!isOk)
                {
                    /** 压缩质量已降到最低仍超出大小，增大缩放比重新解码 */
                    opt.inSampleSize++;
                    srcBitmap.recycle();
                    srcBitmap = null;
                }
            }
            
            /** 清理原压缩图片内存 */
            if (srcBitmap != null)
            {
                srcBitmap.recycle();
                srcBitmap = null;
            }
            
            // quality still holds the value that met the limit, and that value is used again when
            // writing the file.
            ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
            srcBitmap = BitmapFactory.decodeStream(is, null, null);
            baos.reset();
            baos.close();
            is.close();
            
            // A timestamp prefix gives each call its own file, so earlier results stay until
            // deleteCompressImage runs.
            File file = new File(Environment.getExternalStorageDirectory(), IMAGE_PATH
                + System.currentTimeMillis() + "_" + IMAGE_PATH_COMPRESS);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            
            /** 将压缩后的图片存储到SDCard */
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try
            {
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            }
            finally
            {
                bos.close();
            }
            
            srcBitmap.recycle();
            srcBitmap = null;
            
            return Uri.fromFile(file);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * 
     * <B>方法名称：</B>deleteCompressImage<BR>
     * <B>概要说明：</B>删除所有压缩图片 <BR>
     * 
     */
    public static void deleteCompressImage()
    {
        // Deletes the compressed-image directory itself along with everything in it.
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_PATH);
        if (file.exists())
        {
            deleteFile(file);
        }
    }
    
    /**
     * 
     * <B>方法名称：</B>deleteFile<BR>
     * <B>概要说明：</B>清理文件或文件夹<BR>
     * 
     * @param father 要删除的文件或文件夹
     */
    private static void deleteFile(File father)
    {
        // Children are deleted first because a directory cannot be deleted while it still has
        // entries; if listFiles returns null, the directory is deleted directly.
        if (father.exists())
        {
            if (father.isFile())
            {
                father.delete();
            }
            else if (father.isDirectory())
            {
                File[] childFile = father.listFiles();
                if (childFile == null || childFile.length == 0)
                {
                    father.delete();
                    return;
                }
                for (File f : childFile)
                {
                    deleteFile(f);
                }
                father.delete();
            }
        }
    }
}
