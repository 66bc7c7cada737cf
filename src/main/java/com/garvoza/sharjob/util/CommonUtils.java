/*
 * Static helpers used across the app: mapping sex and profile-status codes to and from display
 * text, adding request parameters, reading device identifiers, Base64-encoding image files or
 * bitmaps, sorting roster and friend lists by spelling, and decoding large image files at a
 * reduced size. Most methods stand alone. The keyword highlighter keeps its progress in static
 * fields across its own recursive calls, so two highlights must not run at the same time.
 * decodeSampledBitmapFromResource depends on calculateInSampleSize reading the bounds that a
 * first, bounds-only decode fills in.
 */
package com.garvoza.sharjob.util;

import Decoder.BASE64Encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.bean.Roster;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonUtils {
	/**
	 * Set by the deepest recursive call of changeKeyWordTextColor once no further match exists;
	 * that same call applies the spans and resets the flag.
	 */
	private static boolean isSearchFinish;
	/**
	 * Length of the full original string, kept so that match positions inside shorter suffixes can
	 * be mapped back to it.
	 */
	private static int targetSize;
	/**
	 * Match start offsets in the full original string, collected across the recursion.
	 */
	private static ArrayList<Integer> startIndexList=new ArrayList<Integer>();
	/**
	 * Holds the full original text while the spans are added; null between highlight calls.
	 */
	private static SpannableStringBuilder builder;


	/**
	 * 性别转成int
	 */
	public static int convertSexToInt(String sex){
	    	// Any other value, including null, maps to 1.
	    	if ("男生".equals(sex) || "男".equals(sex)) {
				return 0;
			}else {
				return 1;
			}
	}

	/**
	 * int转成性别
	 */
	public static String convertSexToString(int sex){
		// Any nonzero value maps to the female string.
		if (sex == 0) {
			return "男";
		}else {
			return "女";
		}
	}

	/**
	 * 用户信息完善状况转String
	 */
	public static String convertPerfectToString(int perfect){
	    	// Only 0 counts as incomplete; every other value reads as complete.
	    	if(perfect== 0){
	        	return "需要完善";
	        }else{
	        	return "已完善";
	        }
	}


	/**
	 * 将targetString中所有出现的关键字（不区分大小写）设为指定颜色并显示到textView上
	 */
    public static void changeKeyWordTextColor(Context mContext,TextView textView,int keyWordColor,String keyWord,String targetString){
        // A null builder marks the outermost call. Nested calls receive only the text after each
        // match, so the full text and its length are captured here once.
        if (builder==null) {
            builder=new SpannableStringBuilder(targetString);
            targetSize=targetString.length();
        }
        int size = targetString.length();
        int index=-1;
        int startIndex=targetString.toLowerCase().indexOf(keyWord.toLowerCase());
        // An empty keyword would match at index 0 of every suffix; the length check ends the
        // search at once without adding spans.
        if(startIndex!=index && keyWord.length()>0){
            // Maps the suffix index back to the full string. For "abcab" and keyword "ab": the
            // first call finds 0 and stores 5+0-5=0; it recurses on "cab" (length 3), which finds
            // 1 and stores 5+1-3=3.
            startIndexList.add(targetSize+startIndex-size);
            int endIndex=startIndex+keyWord.length();
            // A match that ends at the end of the text leaves nothing more to search.
            if (endIndex>=size) {
                isSearchFinish = true;
            }else{
                changeKeyWordTextColor(mContext, textView, keyWordColor, keyWord, targetString.substring(endIndex,targetString.length()));
            }
        }else{
            isSearchFinish = true;
        }
        // The deepest call runs this block and clears the flag afterwards, so the outer calls see
        // false and do nothing more.
        if (isSearchFinish) {
            for (int i = 0; i < startIndexList.size(); i++) {
                Integer si=startIndexList.get(i);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(keyWordColor);
                // Offsets index the builder, which holds the full original text.
                builder.setSpan(blueSpan,si, si+keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
            // Reset so the next highlight starts with a new builder and an empty offset list.
            builder=null;
            startIndexList.clear();
            isSearchFinish = false;
            targetSize=0;
        }
    }

    /**
     * 自定义网络请求API key-values 只有值为非空的key value才会加入请求中
     */
    public final static void setParams(RequestParams params, String paramKey, String paramValue) {
        // Null or empty values are skipped, so the key is left out of the request rather than sent
        // with an empty value.
        if (!TextUtils.isEmpty(paramValue)) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * 获取设备ID
     * @param context 上下文对象
     * @return TelephonyManager提供的设备ID
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // On Android, reading this identifier requires the phone-state permission.
        final String DEVICE_ID = tm.getDeviceId();
        return DEVICE_ID;
    }
    
    /**
	 * 获取MAC地址
	 */
	public static String getDeviceMac() {
		String macSerial = null;
		String str = "";
		LineNumberReader input = null;
		InputStreamReader ir = null;
		Process pp = null;
		try {
			// Runs a shell command that prints the wlan0 interface address.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			// Stops at the first line read. If the command prints nothing, macSerial stays null.
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			// I/O errors are only printed, and the method returns null.
			ex.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				
				if (ir != null) {
					ir.close();
				}
			} catch (IOException e) {
				 e.printStackTrace();
			}
			// The child process is destroyed after its readers are closed.
			if (pp != null) {
				pp.destroy();
			}
		}

		return macSerial;
	}
	
	public  static  String getFormat(Context context ,int resourceId,Object...args) {
		// The resource string serves as the pattern, and args fill its placeholders as
		// String.format does.
		String str = context.getResources().getString(resourceId);
		return String.format(str, args);
	}
	/**
	 * 将"待完善"转化成""
	 * @param value
	 * @return
	 */
	public static String convertStringValue(String value) {
		// Null, empty and the placeholder text all become "".
		if(TextUtils.isEmpty(value) || value.equals("待完善")) {
			value="";
		}
		return value;
	}
	/**
	 * 将图片压缩后进行Base64编码
	 * @param path
	 * @return
	 */
	  public static String encodeBase64File(String path) {
	         BitmapFactory.Options newOpts = new BitmapFactory.Options();
	         //inJustDecodeBounds设为false直接解码图片，inSampleSize=4为压缩比例
	         newOpts.inSampleSize = 4;
	         newOpts.inJustDecodeBounds = false;
	         // The decoder writes the real size into outHeight and outWidth, so only inSampleSize
	         // reduces the image here: a 2000x1600 file decodes to about 500x400.
	         newOpts.outHeight = 500;
	         newOpts.outWidth = 500;
	         Bitmap destBm = BitmapFactory.decodeFile(path, newOpts);
	         if (destBm == null) {
	             // Returned when the file is missing or cannot be decoded.
	             return null;
	         }
	         ByteArrayOutputStream os = new ByteArrayOutputStream();
	         destBm.compress(Bitmap.CompressFormat.JPEG, 100, os);

	         // Base64.DEFAULT inserts line breaks into the output.
	         return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
	  }
	  
	    /**
	     * Unlike encodeBase64File, this encodes the raw file bytes without decoding or
	     * recompressing them, and it returns null on a read error.
	     */
	    public static String GetImageStr(String imageFile){//将图片文件转化为字节数组字符串，并对其进行Base64编码处理
	        byte[] data = null;
	        //读取图片字节数组
	        try{
	            InputStream in = new FileInputStream(imageFile);        
	            try{
	                data = new byte[in.available()];
	                in.read(data);
	            }finally{
	                in.close();
	            }
	        }
	        catch (IOException e){
	            e.printStackTrace();
	            return null;
	        }
	        
	        //对字节数组Base64编码
	        BASE64Encoder encoder = new BASE64Encoder();
	        return encoder.encode(data);//返回Base64编码过的字节数组字符串
	    }
	    /**
	     * 名字排序
	     * @param list
	     */
	    public static void sort(List<Roster> list) {
	    	Collections.sort(list, new Comparator<Roster>() {
	    		// These fields belong to the comparator instance and are overwritten on every
	    		// compare.
	    		String lhrSpell = "";
				String rhsSpell = "";
	    		@Override
	    		public int compare(final Roster lhr, final Roster rhs) {
	    			//两者都有拼音时按拼音排序，否则按名字的拼音排序，"★"排在最前
	    				if(!TextUtils.isEmpty(lhr.getSpell()) && !TextUtils.isEmpty(rhs.getSpell())) {
	    					// Stored spellings are used only when both items have one; otherwise
	    					// both sides are derived from their names and uppercased, so the two
	    					// sides are always compared in the same form.
	    					lhrSpell =lhr.getSpell();
	    					rhsSpell = rhs.getSpell();
	    				}else {
	    					lhrSpell = SpellDateUtil.getSpell(lhr.getName()).toUpperCase();
		    				rhsSpell = SpellDateUtil.getSpell(rhs.getName()).toUpperCase();
	    				}
		    			// "★" sorts before everything else, and two "★" values compare equal.
		    			if (lhrSpell.equals("★")) {
		    				return rhsSpell.equals("★") ? 0 : -1;
		    			} else if (rhsSpell.equals("★")) {
		    				return 1;
		    			} else {
		    				// Appending "W" changes how prefixes order: "AB" vs "ABC" compares
		    				// "ABW" with "ABCW", and 'W' > 'C', so "ABC" sorts before "AB".
		    				return new StringBuilder().append(lhrSpell).append("W").toString().compareTo(new StringBuilder().append(rhsSpell).append("W").toString());
		    			}
	    		}
	    	});
	    }
	    
	    /**
	     * 名字排序
	     * @param list
	     */
	    public static void sortFriend(List<FriendBean> list) {
	    	// Same ordering as sort, but the fallback spelling comes from the friend name.
	    	Collections.sort(list, new Comparator<FriendBean>() {
	    		String lhrSpell = "";
				String rhsSpell = "";
	    		@Override
	    		public int compare(final FriendBean lhr, final FriendBean rhs) {
	    			//两者都有拼音时按拼音排序，否则按好友名字的拼音排序，"★"排在最前
	    				if(!TextUtils.isEmpty(lhr.getSpell()) && !TextUtils.isEmpty(rhs.getSpell())) {
	    					lhrSpell =lhr.getSpell();
	    					rhsSpell = rhs.getSpell();
	    				}else {
	    					lhrSpell = SpellDateUtil.getSpell(lhr.getFriendName()).toUpperCase();
		    				rhsSpell = SpellDateUtil.getSpell(rhs.getFriendName()).toUpperCase();
	    				}
	    				if (lhrSpell.equals("★")) {
							return rhsSpell.equals("★") ? 0 : -1;
						} else if (rhsSpell.equals("★")) {
							return 1;
						} else {
							// Same "W" suffix rule as in sort.
							return new StringBuilder().append(lhrSpell).append("W").toString().compareTo(new StringBuilder().append(rhsSpell).append("W").toString());
						}
	    		}
	    	});
	    }
	    
	    /**
	     * 根据请求的宽和高、以及计算计算SampleSize
	     * 
	     * @param options
	     * @param reqWidth
	     * @param reqHeight
	     * @return
	     */
	    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	            // Raw height and width of image
	            final int height = options.outHeight;
	            final int width = options.outWidth;
	            // 1 means no downscaling when the image already fits both requested bounds.
	            int inSampleSize = 1;
	     
	            if (height > reqHeight || width > reqWidth) {
	                    // 计算出实际宽度和目标宽度的比率
	                    final int heightRatio = Math.round((float) height / (float) reqHeight);
	                    final int widthRatio = Math.round((float) width / (float) reqWidth);
	                    // Takes the smaller rounded ratio so neither side drops far below its
	                    // target. For 2000 wide x 1200 high with 500x500 requested: width ratio 4,
	                    // height ratio round(2.4)=2, so the result is 2.
	                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	            }
	            return inSampleSize;
	    }
	     
	    public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {

	            // First decode with inJustDecodeBounds=true to check dimensions
	            final BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inJustDecodeBounds = true;
	            // With inJustDecodeBounds true, the decoder only fills outWidth and outHeight and
	            // allocates no pixels.
	            BitmapFactory.decodeFile(pathName, options);
	            // Calculate inSampleSize
	            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	            // Decode bitmap with inSampleSize set
	            options.inJustDecodeBounds = false;
	            // The second pass decodes the pixels at the computed sample size; it returns null
	            // if the file cannot be decoded.
	            return BitmapFactory.decodeFile(pathName, options);
	    }
        /**
         * bitmap压缩并转为Base64字符串
         * @param bitmap
         * @return
         */
	    public static String convertBitmapToString(Bitmap bitmap){
			  String string = "";
			  try {
			     ByteArrayOutputStream baos = new ByteArrayOutputStream();
			     // PNG is lossless, so the quality argument of 10 has no effect on the output.
			     bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
			     baos.close();
                  byte[] buffer = baos.toByteArray();
			     string=Base64.encodeToString(buffer, 0,buffer.length,Base64.DEFAULT);
			  } catch (Exception e) {
			   // Any failure leaves the empty string as the result instead of null.
			   e.printStackTrace();  
			  }

			  return string;

			 }



	    
	    
}
