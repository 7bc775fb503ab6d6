/*
 * Static helpers for the floating-button UI: loading bitmaps from assets with a fallback folder,
 * scaling bitmaps, converting between dp and px, and building pressed-state drawables. They also
 * list asset folders and build query-string fragments with device, user and screen details. The
 * two string fields choose the asset folders that getBitmapFromAssets reads. Failures mostly
 * surface as null returns or empty values rather than exceptions.
 */
package com.beldelin.platform.android.floatbutton.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Utility {

    /**
     * Prefix tried first by getBitmapFromAssets; it is public and mutable, so callers can point
     * lookups at another asset folder.
     */
    public static String AssetsDirName = "";
	
	/**
	 * Fallback prefix used when the first lookup throws IOException. Key is concatenated directly,
	 * so it must carry any path separator itself.
	 */
	public static String AssetsDefaultDirName = "floatbutton";
    /**
     * 缩放图片
     */
    public static Bitmap bitmapResize(Bitmap bitmap, float size){
    	float width = bitmap.getWidth();
    	float height = bitmap.getHeight();
    	Matrix matrix = new Matrix();
    	float scaleWidth = size / width;
		// scaleHeight reduces to size / width, so both axes scale by the same factor and the
		// aspect ratio holds: a 200×100 bitmap with size 50 scales by 0.25 to 50×25.
		float scaleHeight = size * height / width / height;
		matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width,(int) height, matrix, true);
    	return bitmap;
    }
    
    public static Bitmap decodeStream(BufferedInputStream bufferedInputStream) { 
        Bitmap bitmap = null; 
        try { 
            BitmapFactory.Options options = new BitmapFactory.Options(); 
            options.inJustDecodeBounds = false; 
            options.inSampleSize = 1; 
            options.inPurgeable = true; 
            options.inInputShareable = true; 
            // Returns null if the data cannot be decoded. The stream is closed here, so callers
            // must not reuse it.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options); 
            bufferedInputStream.close(); // 关闭输入流 
        } catch (IOException e) { 
        } 
        return bitmap; 
    }
    
    /**
     * dp转换为px
     */
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Uses the same round-to-nearest rule as px2dip in reverse: 5dp at density 3 gives 15+0.5
        // → 15px.
        return (int) (dpValue * scale + 0.5f);  
    }
    
    /**
     * 从Assets中获取Bitmap Object，找不到时从默认目录获取
     */
    public static Bitmap getBitmapFromAssets(Context context, String Key){
    	Bitmap bitmap = null;
    	try { 
    		// An IOException from the first folder, such as a missing file, triggers one retry in
    		// the default folder. If that also fails, the result stays null.
    		InputStream on = context.getAssets().open(AssetsDirName + Key);
    		bitmap = decodeStream(new BufferedInputStream(on));
		} catch (IOException e) {
			try { 
				InputStream on = context.getAssets().open(AssetsDefaultDirName + Key);
	    		bitmap = decodeStream(new BufferedInputStream(on));
			} catch (IOException e1) {
			}
		}
		return bitmap;
    }
    
    /**
     * 获取设备和账号信息
     */
    public static String getDeviceAndUserInfo(Context context){
    	String deviceId = "";
    	String userId = "";
    	String kl_sso = "";
    	String kl_person = "";
    	try {
    		deviceId = BeldelinUtil.getDeviceUuid(context);
    		if (Beldelin.BELDELIN_USER_ENTITY != null){
    			userId = Beldelin.BELDELIN_USER_ENTITY.getUserId();
    			kl_sso = Beldelin.BELDELIN_USER_ENTITY.getKLSSO();
    			kl_person = Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
    		}
    	} catch (Exception e2) {
    		e2.printStackTrace();
    	}
    	// The result starts with '&' so it can be appended to an existing query. Values stay empty
    	// when no user entity is set or a lookup throws.
    	return "&deviceId=" + deviceId + "&userId=" + userId + "&klsso=" + kl_sso + "&klperson=" + kl_person;
    }
    
    /**
     * 获取屏幕信息
     */
    public static String getScreenParams(Context context){
    	DisplayMetrics metric = context.getResources().getDisplayMetrics();
    	// widthPixels/xdpi is float division and gives the physical inches per side. For example,
    	// 1080×1920 at 480 dpi on both axes gives 2.25 and 4, a diagonal of √21.06 ≈ 4.59, which
    	// rounds half-up to "5".
    	double x = Math.pow(metric.widthPixels/metric.xdpi,2);
    	double y = Math.pow(metric.heightPixels/metric.ydpi,2);
    	double d = Math.sqrt(x+y);
    	BigDecimal bigDecimal = BigDecimal.valueOf(d);
    	String inches = bigDecimal.setScale(0, RoundingMode.HALF_UP).toString();
    	// The smaller dimension always comes first, so portrait and landscape both yield
    	// "1080*1920".
    	String resolution = metric.heightPixels > metric.widthPixels ? 
    			metric.widthPixels + "*" + metric.heightPixels : metric.heightPixels + "*" + metric.widthPixels;
    	return "&screen=" + resolution + "&inches=" + inches; 
    }
    
    /** 
     * 列出资源文件夹中指定目录下的文件名称，失败时返回null
     */  
    public static ArrayList listFiles(Context mContext, String path) {  
        Resources resources = mContext.getResources();  
        AssetManager assetManager = resources.getAssets();  
        try {  
            ArrayList fileMinNames = new ArrayList();  
                  
            // An empty folder yields an empty list; null comes back only on IOException or a null
            // array.
            String[] files = assetManager.list(path);  
            if(files != null){
	            for(int i = 0; i < files.length; i++) {  
	                fileMinNames.add(files[i]);  
	            }  
	            return fileMinNames;  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
        return null;  
    }  
    
    /**
     * px转换为dp
     */
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Rounds to the nearest dp: 15px at density 2 gives 7.5+0.5 → 8dp.
        return (int) (pxValue / scale + 0.5f);  
    }
    
    /**
     * 生成带按下状态的图片
     */
    public static StateListDrawable stepImagePress(Drawable Normal, Drawable Pressed){
    	StateListDrawable stateListDrawable = new StateListDrawable();
    	// StateListDrawable uses the first matching entry, and the empty state set matches
    	// everything. The pressed entry must therefore be added before the default one.
    	stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, Pressed);
    	stateListDrawable.addState(new int[]{}, Normal);
    	return stateListDrawable;
    }
}
