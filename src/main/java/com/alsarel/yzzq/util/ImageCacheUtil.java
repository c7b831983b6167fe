/*
 * Downloads images for URLs on up to four worker threads and hands each decoded Bitmap to its
 * callback on the handler's thread. getBitmapForUrl builds a queue entry and addUrl links it into
 * a singly linked queue: currentAdd is the tail and currentDown is the next entry to hand out.
 * addUrl then posts a check so the handler starts threads, limited by the free slots and by the
 * waiting count. Each DownImageThread takes entries from getUrl until the queue runs dry and
 * claims its URL in urlMap so duplicates wait. It then tries the soft-reference memory cache, then
 * a file under external storage (downloading it first), or decodes straight from the network when
 * storage is not mounted. Results come back as HANDLER_RETURN, and a finished thread posts
 * HANDLER_THREAD_END so its slot is refilled.
 */
package com.alsarel.yzzq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.raontie.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <B>系统名称：</B>图片异步下载类<BR>
 * <B>模块名称：</B>图片异步下载类<BR>
 * <B>中文类名：</B>ImageCacheUtil<BR>
 * <B>概要说明：</B>图片异步下载类<BR>
 */
public class ImageCacheUtil
{
    
    /**
     * Path relative to the external storage root; cache lookups, downloads and getFileForUrl all
     * join it with getFileNameForUrl.
     */
    private static final String IMAGECACHE_PATH = "yzzq/image_cache/";
    
    /**
     * Live worker threads; THREADS minus its size is the number of free slots.
     */
    private List<DownImageThread> threads = null;
    /**
     * URLs being fetched right now, keyed by URL string and guarded by lock, so two entries for
     * one URL are never fetched at once.
     */
    private HashMap<String, ImageCacheUtilUrl> urlMap = null;
    /**
     * Memory cache keyed by URL; soft references let the collector reclaim bitmaps, and getBitmap
     * drops entries whose bitmap is gone or recycled.
     */
    private HashMap<String, SoftReference<Bitmap>> cacheMap = null;
    
    private static final int THREADS = 4;
    private static ImageCacheUtil imageCacheUtil = null;
    
    private static final String TAG = "ImageCacheUtil";
    
    private static final int HANDLER_RETURN = 1;
    private static final int HANDLER_THREAD_END = 2;
    private static final int HANDLER_THREAD_CHECK = 3;
    
    /**
     * Entries queued but not yet handed out; it caps how many threads addDownImageThread starts.
     * urlAllCount counts every addUrl call, re-added entries included, and is never decremented
     * here.
     */
    private int urlWaitCount = 0;
    public int urlAllCount = 0;
    
    /**
     * Tail of the queue; once set it is never cleared, so later entries always link after it.
     */
    private ImageCacheUtilUrl currentAdd = null;
    /**
     * Next entry to hand out; null once every queued entry has been taken.
     */
    private ImageCacheUtilUrl currentDown = null;
    
    /**
     * Creates the cache directory up front; mkdirs simply returns false when it already exists.
     */
    private ImageCacheUtil()
    {
        threads = new ArrayList<DownImageThread>();
        urlMap = new HashMap<String, ImageCacheUtilUrl>();
        cacheMap = new HashMap<String, SoftReference<Bitmap>>();
        
        File file = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH);
        file.mkdirs();
        
        Logger.d(TAG, "创建图片下载本地缓存对象");
    }
    
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance; callbacks and thread bookkeeping all run there.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 返回Bitmap对象
                case HANDLER_RETURN:
                    // The callback gets the bitmap on the handler's thread; destroy then clears
                    // url, backs and next, so a repeated message for the same entry finds backs
                    // null and is skipped.
                    if (msg.obj != null)
                    {
                        ImageCacheUtilUrl url = (ImageCacheUtilUrl)msg.obj;
                        if (url.backs != null)
                        {
                            Logger.i(TAG, "返回Bitmap:" + url);
                            url.backs.getBitmap(url.bitmap);
                            url.destroy();
                        }
                    }
                    break;
                
                // 下载线程结束
                case HANDLER_THREAD_END:
                    if (msg.obj != null)
                    {
                        // Removing the thread frees a slot. URLs added while the ended thread was
                        // still counted found no free slot, so they get a thread now.
                        threads.remove(msg.obj);
                        addDownImageThread();
                    }
                    break;
                
                // 下载线程检测信息
                case HANDLER_THREAD_CHECK:
                    // Posted by addUrl while slots are free; starting threads here keeps addUrl
                    // from blocking on thread creation.
                    addDownImageThread();
                    break;
                
                default:
                    break;
            }
        }
    };
    
    /**
     * The first call creates the instance and its handler, so that call decides which thread
     * receives results.
     */
    public static ImageCacheUtil getInstance()
    {
        if (imageCacheUtil == null)
        {
            imageCacheUtil = new ImageCacheUtil();
        }
        return imageCacheUtil;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 添加URL到下载队列中，等待下载<BR>
     */
    public void getBitmapForUrl(String url, int imgWidth, int imgHeight, ImageCacheUtilCallBack callBack)
    {
        if (url != null && url.trim().length() != 0 && url.indexOf("http://") != -1)
        {
            ImageCacheUtilUrl giu = new ImageCacheUtilUrl();
            giu.url = url;
            giu.bmpWidth = imgWidth;
            giu.bmpHeight = imgHeight;
            giu.backs = callBack;
            addUrl(giu);
        }
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 添加下载线程<BR>
     */
    private synchronized void addDownImageThread()
    {
        // Example: with 1 thread running and 2 entries waiting, count is 4 - 1 = 3, then capped to
        // 2, so two threads start.
        int count = THREADS - threads.size();
        if (count > 0)
        {
            count = count > urlWaitCount ? urlWaitCount : count < 0 ? 0 : count;
            Logger.d(TAG, "多线程下载检测：当前运行下载线程：" + threads.size() + "个，添加下载线程："
                + count);
            for (int i = 0; i < count; i++)
            {
                threads.add(new DownImageThread());
                // The new thread is started right after being added, so the list size already
                // counts it on the next check.
                threads.get(threads.size() - 1).start();
            }
        }
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 添加下载的图片URL<BR>
     */
    private synchronized void addUrl(ImageCacheUtilUrl url)
    {
        Logger.d(TAG, "添加URL：" + url.url);
        // Runs under the instance monitor, shared with getUrl and addDownImageThread, so linking
        // and handing out never interleave.
        urlAllCount++;
        urlWaitCount++;
        // When the queue is empty the new entry is both head and tail. When all entries are taken,
        // the new tail becomes the next one handed out. A re-added entry that is still the tail is
        // not linked to itself.
        if (currentAdd == null)
        {
            currentAdd = url;
            currentDown = url;
        }
        else
        {
            if (currentAdd != url)
            {
                currentAdd.next = url;
            }
            if (currentDown == null)
            {
                currentDown = url;
            }
            currentAdd = url;
        }
        // At full capacity no check is needed: the next HANDLER_THREAD_END calls
        // addDownImageThread anyway.
        if (threads.size() < THREADS)
        {
            handler.sendEmptyMessage(HANDLER_THREAD_CHECK);
        }
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 获取一个需要下载的URL<BR>
     */
    private synchronized ImageCacheUtilUrl getUrl()
    {
        // Hands out currentDown and advances it; entries stay linked, so a re-added entry gets
        // next cleared by the caller first. The waiting count is clamped at zero.
        ImageCacheUtilUrl url = null;
        if (currentDown != null)
        {
            urlWaitCount--;
            urlWaitCount = urlWaitCount < 0 ? 0 : urlWaitCount;
            url = currentDown;
            currentDown = currentDown.next;
            Logger.d(TAG, "开始处理URL:" + url.url);
        }
        return url;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 添加下载中的URL到表<BR>
     * Returns false, adding nothing, while another entry holds this URL.
     */
    private boolean setDowningUrl(ImageCacheUtilUrl url)
    {
        // Check and insert happen under one lock, so two threads racing for the same URL cannot
        // both get true.
        lock.lock();
        boolean free = urlMap.get(url.url) == null;
        if (free)
        {
            urlMap.put(url.url, url);
        }
        lock.unlock();
        return free;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 删除一个下载的URL<BR>
     */
    private void removeDowningUrl(ImageCacheUtilUrl url)
    {
        lock.lock();
        urlMap.remove(url.url);
        lock.unlock();
    }
    
    /**
     * Guards urlMap only; cacheMap uses its own monitor and the queue uses the instance monitor.
     */
    private final ReentrantLock lock = new ReentrantLock();
    
    /**
     * <B>方法简述：</B><BR>
     * 返回一个Bitmap对象<BR>
     */
    private Bitmap getBitmap(String url, int bmpWidth, int bmpHeight)
    {
        // Lookup order: memory cache first, then disk or network through getBitmapJudge; only the
        // memory check holds the cacheMap monitor, so slow I/O does not block other threads'
        // lookups.
        Bitmap bitmap = null;
        if (url != null)
        {
            synchronized (cacheMap)
            {
                if (cacheMap.containsKey(url))
                {
                    SoftReference<Bitmap> soft = cacheMap.get(url);
                    bitmap = soft.get();
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        return bitmap;
                    }
                    cacheMap.remove(url);
                }
            }
            bitmap = getBitmapJudge(url, bmpWidth, bmpHeight);
        }
        return bitmap;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 判断是否有SD卡获取图片<BR>
     */
    private static Bitmap getBitmapJudge(String url, int bmpWidth, int bmpHeight)
    {
        Bitmap bitmap = null;
        // With storage mounted, the image is always saved to a file first and decoded from there;
        // otherwise it is decoded from the network with nothing saved.
        if (isCanUseSdCard())
        {
            File file = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH
                + getFileNameForUrl(url));
            // After getFileForNet the file is checked again: an unknown length writes nothing and
            // a failed download is deleted, so a missing file means failure and null is returned.
            if (!file.exists())
            {
                getFileForNet(url);
                if (!file.exists())
                {
                    return null;
                }
            }
            bitmap = getBitmapForFile(file, bmpWidth, bmpHeight);
        }
        else
        {
            bitmap = getBitmapForNet(url, bmpWidth, bmpHeight);
        }
        return bitmap;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 通过图片文件获取B图片<BR>
     */
    private static Bitmap getBitmapForFile(File file, int bmpWidth, int bmpHeight)
    {
        // RGB_565 uses two bytes per pixel and drops alpha.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (bmpWidth > 0 && bmpHeight > 0)
        {
            // 如果定义了图片大小，先取得原图大小计算缩放比
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            
            // Example: a 1200x800 file requested at 300x300 gives w = 4 and h = 2, so the sample
            // size is 4 and the result is about 300x200. A file smaller than the request gives 0
            // and falls back to 1.
            int w = options.outWidth / bmpWidth;
            int h = options.outHeight / bmpHeight;
            int scal = w > h ? w : h;
            options.inSampleSize = scal > 0 ? scal : 1;
        } // else 如果没有定义图片大小就哪来哪去了
        
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 通过网络下载文件<BR>
     */
    private static void getFileForNet(String url)
    {
        URLConnection con = null;
        FileOutputStream fos = null;
        File file = null;
        InputStream is = null;
        try
        {
            URL u = new URL(url);
            con = u.openConnection();
            con.setRequestProperty("Accept-Encoding", "identity"); // 不做压缩
            con.setConnectTimeout(5000);
            // Reading the length opens the connection; -1 means the server sent no length, and
            // then nothing is saved.
            int len = con.getContentLength();
            if (len != -1)
            {
                // 获取图片文件
                is = con.getInputStream();
                file = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH
                    + getFileNameForUrl(url));
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
                
                fos = new FileOutputStream(file);
                byte[] imgData = new byte[512];
                int count = 0;
                int total = 0;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((count = is.read(imgData)) > 0)
                {
                    fos.write(imgData, 0, count);
                    total += count;
                }
                fos.flush();
                // A connection dropped partway ends the body early.
                if (total < len)
                {
                    throw new IOException("image cut off after " + total + " of " + len + " bytes");
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A partial file is removed, or it would be taken as the cached image for good.
            if (file != null)
            {
                file.delete();
            }
        }
        finally
        {
            // Both streams are closed on every path; each close failure is ignored so the other
            // still gets closed.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
            
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 从网络取图片处理<BR>
     */
    private static Bitmap getBitmapForNet(String url, int bmpWidth, int bmpHeight)
    {
        // Used when external storage is unavailable: the whole body is buffered in memory and
        // decoded twice from the same bytes, once for bounds and once for pixels, with the same
        // sampling as getBitmapForFile.
        Bitmap bitmap = null;
        URLConnection con = null;
        InputStream is = null;
        try
        {
            URL u = new URL(url);
            con = u.openConnection();
            con.setRequestProperty("Accept-Encoding", "identity"); // 不做压缩
            con.setConnectTimeout(5000);
            int len = con.getContentLength();
            // With no content length nothing is read and null is returned.
            if (len != -1)
            {
                // 获取图片文件
                is = con.getInputStream();
                ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                int count = 0;
                while ((count = is.read(buf)) > 0)
                {
                    imgStream.write(buf, 0, count);
                }
                byte[] imgData = imgStream.toByteArray();
                
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                
                if (bmpWidth > 0 && bmpHeight > 0)
                { // 如果定义了图片大小，先取得原图大小计算缩放比
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
                    
                    int w = options.outWidth / bmpWidth;
                    int h = options.outHeight / bmpHeight;
                    int scal = w > h ? w : h;
                    options.inSampleSize = scal > 0 ? scal : 1;
                }
                
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 通过图片URL路径判断获取图片的文件名<BR>
     */
    static String getFileNameForUrl(String url)
    {
        String[] us = url.split("/");
        String nameP = us[us.length - 1];
        // Prefixed with the whole URL's hash, so images on different paths with the same name keep
        // their own files (CacheUtil names its files with this too).
        return Integer.toHexString(url.hashCode()) + "_" + nameP;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 解析出来时本地缓存文件<BR>
     */
    public static File getFileForUrl(String url)
    {
        // Returns the cached file only when it exists, otherwise null; it does not check whether
        // storage is mounted.
        File file = null;
        if (url != null)
        {
            file = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH
                + getFileNameForUrl(url));
            if (!file.exists())
            {
                file = null;
            }
        }
        
        return file;
    }
    
    /**
     * <B>方法简述：</B><BR>
     * 是否可以使用SDCard<BR>
     */
    public static boolean isCanUseSdCard()
    {
        // Any exception while reading the state counts as not usable.
        boolean flag = false;
        try
        {
            flag = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * Queue node and result carrier in one: next links the queue, bitmap carries the result to the
     * handler, and isWaiting marks an entry already sent back once.
     */
    private class ImageCacheUtilUrl
    {
        public ImageCacheUtilUrl next;
        public int bmpWidth;
        public int bmpHeight;
        public String url;
        public boolean isWaiting = false;
        public ImageCacheUtilCallBack backs;
        public Bitmap bitmap;
        
        public void destroy()
        {
            url = null;
            backs = null;
            next = null;
        }
    }
    
    /**
     * Worker that drains the shared queue and exits when getUrl returns null.
     */
    private class DownImageThread extends Thread
    {
        
        ImageCacheUtilUrl url = null;
        
        @Override
        public void run()
        {
            super.run();
            Bitmap bitmap = null;
            while ((url = getUrl()) != null)
            {
                // Another thread holds this URL. The first time, the entry goes back to the tail
                // of the queue. The second time, this thread polls once a second for up to 5
                // seconds. The URL is marked in the same step as the check, before downloading, so
                // that duplicate entries wait instead of fetching it again.
                if (!setDowningUrl(url))
                { // 下载中时等待URL下载完成
                    if (!url.isWaiting)
                    { // 第一次进入等待状态重新插入到队列中 优先级降低
                        url.next = null;
                        url.isWaiting = true;
                        addUrl(url);
                        continue;
                    }
                    else
                    { // 第二次进入时等待其下载完成
                        // The loop checks about once a second; taken becomes true as soon as the
                        // holding thread calls removeDowningUrl.
                        long waitStart = System.currentTimeMillis();
                        boolean taken = false;
                        // 等待5秒还没下载完成则结束本线程
                        while (!(taken = setDowningUrl(url)) && System.currentTimeMillis() - waitStart <= 5000)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        
                        // After about five seconds without the URL, this thread ends and drops the
                        // entry, whose callback then never runs.
                        if (!taken)
                        {
                            break;
                        }
                    }
                }
                
                // 开始下载图片
                bitmap = getBitmap(url.url, url.bmpWidth, url.bmpHeight);
                // The mark is removed only after decoding, so a waiting duplicate that claims it
                // next usually finds the bitmap already in cacheMap.
                removeDowningUrl(url);
                // On failure no message is sent and the callback never runs.
                if (bitmap != null)
                {
                    url.bitmap = bitmap;
                    synchronized (cacheMap)
                    {
                        cacheMap.put(url.url, new SoftReference<Bitmap>(url.bitmap));
                    }
                    handler.sendMessage(handler.obtainMessage(HANDLER_RETURN, url));
                }
            }
            
            // Sent with the thread itself, so the handler removes exactly this object from
            // threads.
            handler.sendMessage(handler.obtainMessage(HANDLER_THREAD_END, this));
        }
    }
    
    /**
     * Called on the handler's thread with a bitmap that is never null.
     */
    public interface ImageCacheUtilCallBack
    {
        /** 当图片下载完成调用的回调方法 */
        public void getBitmap(Bitmap bt);
    }
}
