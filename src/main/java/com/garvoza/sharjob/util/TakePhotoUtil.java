/*
 * Lets an Activity get a picture from the gallery or the camera, saves it to a file in the picture
 * cache directory, post-processes it and passes that file to a TakeListener. getPhotoByType or
 * showSelectDialog picks the target file, stores it in picFile and picUri, and starts an activity
 * for a result. The Activity must then forward its onActivityResult to activityResult, which reads
 * the same fields, so one instance serves one request at a time. Cropped gallery images and
 * uncropped camera shots are recompressed, uncropped gallery picks are copied and scaled, and
 * camera shots with cropping go through a second crop activity.
 */
package com.garvoza.sharjob.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 文件名:TakePhotoUtil.java
 * 描述: 拍照获取图片的工具类
 */
public class TakePhotoUtil {
	public static final String TAG=TakePhotoUtil.class.getSimpleName();
	/**
	 * 人物头像
	 */
	public static final int KEY_HEAD_PHOTO_PERSON=0x00000;
	/**
	 * 商家头像
	 */
	public static final int KEY_HEAD_PHOTO_SHOPINFO=0x000001;
	
	/**
	 * Starts every intent, and its content resolver reads the result back; its onActivityResult
	 * must call activityResult.
	 */
	private Activity activity;

	/**
	 * Stays null until setTakeListener. While it is null, results are only logged as warnings,
	 * though a camera shot with cropping still starts the crop activity.
	 */
	private TakeListener listener=null;
	
	/**
	 * 拍照图片文件所在路径 
	 */
	private String picFilePath;
	/**
	 * 拍照存放的文件的uri
	 */
	private Uri picUri;
	/**
	 * 拍照存放的照片文件
	 */
	private File picFile;
	/**
	 * 拍照的图片照片名称(外界有传递过来则用外界的名字，没有再调用{@link #getPicFileName()})
	 */
	private String picName;
	
	/**
	 * 标记是否裁剪
	 */
	private boolean isCrop;
	/**
	 * 压缩输出的图片到X了
	 */
	private int outputX;
	/**
	 * 压缩输出的图片到Y了
	 */
	private int outputY;
	/**
	 * 压缩后的图片名称
	 */
	private String compressPicName;
	/**
	 * 最后拍照获得的图片的期望宽高
	 */
	private static final int EXPECTWIDTH = 800;
	/**
	 * Bounds passed to BitmapUtil.getdecodeBitmap when an uncropped result is scaled.
	 */
	private static final int EXPECTHEIGHT = 1280;
	
	/**
	 * Makes sure the cache directory exists. outputX and outputY stay 0 until their setters run,
	 * and those values go into the crop extras.
	 */
	public TakePhotoUtil(Activity activity,boolean isCrop){
		this.activity=activity;
		this.picFilePath = FileCacheUtil.getPicCacheDir();
		FileHelper.CreateDir(picFilePath);
		this.isCrop=isCrop;
	}
	
	/**
	 * Like the two-argument constructor, but it also sets the crop output size sent with the
	 * gallery and crop intents.
	 */
	public TakePhotoUtil(Activity activity,boolean isCrop,int outputX,int outputY){
		this.activity=activity;
		this.picFilePath = FileCacheUtil.getPicCacheDir();
		FileHelper.CreateDir(picFilePath);
		this.isCrop=isCrop;
		this.outputX=outputX;
		this.outputY=outputY;
	}
	
	public void setTakeListener(TakeListener listener){
		this.listener=listener;
	}

	public boolean isCrop() {
		return isCrop;
	}

	public void setCrop(boolean isCrop) {
		this.isCrop = isCrop;
	}

	public int getOutputX() {
		return outputX;
	}

	public void setOutputX(int outputX) {
		this.outputX = outputX;
	}

	public int getOutputY() {
		return outputY;
	}

	public void setOutputY(int outputY) {
		this.outputY = outputY;
	}
	
	/**
	 * Type 0 opens the gallery under request code KEY_HEAD_PHOTO_PERSON (0), type 1 opens the
	 * camera under KEY_HEAD_PHOTO_SHOPINFO (1), and any other type does nothing. A null or empty
	 * fileName falls back to a timestamp name. If external storage is not mounted, only a toast is
	 * shown.
	 */
	public void getPhotoByType(int type, String fileName){
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "检测到您未安装SD卡", Toast.LENGTH_SHORT).show();
		} else {
			Intent mIntent = null;
			switch (type) {
			case 0:/*从图库获取图片*/
				compressPicName = fileName;
				picName = fileName;
				if(TextUtils.isEmpty(picName)){
					picName = getPicFileName();
				}
				// An existing file with this name is kept and will be overwritten by the picker,
				// camera or later saves.
				picFile = new File(picFilePath, picName);
				if (!picFile.exists()) {
					try {
						// A failure here is only printed, and the intent is still launched with
						// the file's uri.
						picFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				picUri = Uri.fromFile(picFile);
				mIntent = getGalleryIntent(picUri);
				this.activity.startActivityForResult(mIntent,KEY_HEAD_PHOTO_PERSON);
				break;
			case 1:/*拍照获取*/
				compressPicName = fileName;
				picName = fileName;
				if(TextUtils.isEmpty(picName)){
					picName = getPicFileName();
				}
				picFile = new File(picFilePath, picName);
				if (!picFile.exists()) {
					try {
						picFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				picUri = Uri.fromFile(picFile);
				mIntent = getCameraIntent(picUri);
				this.activity.startActivityForResult(mIntent, KEY_HEAD_PHOTO_SHOPINFO);
						
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 压缩图片
	 */
	public Bitmap compressBitmap(Bitmap bitmap, long maxBtypeLength) {
		// If bitmap is null, the compress call throws before any result is returned.
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// 把压缩后的数据存放到baos中（100表示不压缩，0表示最大压缩）
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 判断如果图片大于最大值,则质量每次减少10，直到小于最大值或质量不大于20
			int no = 100;
			// Trace when every encoding stays above the limit: quality 100 at the start, then 100,
			// 90, 80 and so on down to 30. After that no is 20 and the loop ends, so the result
			// can still exceed maxBtypeLength.
			while (baos.toByteArray().length> maxBtypeLength && no>20) {// 循环判断压缩后图片是否大于maxLength
				//1.先重置baos即清空重写
				baos.reset();
				// 2.重新将bitmap放到baos中，每次压缩质量为10的倍数
				bitmap.compress(Bitmap.CompressFormat.JPEG, no, baos);
				no-=10;
			}
			// 从baos中读出字节数组，再解码{@link Bitmap}
			byte[] bts = baos.toByteArray();
			// The returned bitmap is a fresh decode of the final JPEG bytes, so it carries the
			// quality loss rather than the input's pixels.
			bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
			System.out.println(baos.toByteArray().length);//for test
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return bitmap;
	}


	/**
	 * 在activity中的onActivityResult(int, int, Intent)方法调用以下方法，
	 * 使用{@link #listener}通告结果
	 * @param requestCode
	 * @param resultCode
	 * @param data 主要针对用户从图库获取图片
	 * @param maxBtypeLength 压缩后图片的最大字节数
	 */
	public void activityResult(int requestCode, int resultCode, Intent data,int maxBtypeLength) {
		boolean isSuccess = false;
		// When the user cancels, or the result is not OK, no branch runs and the listener is not
		// called.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case KEY_HEAD_PHOTO_PERSON:/*从图库获取图片*/
				Bitmap bitmap_gallery = null;
				if(listener!=null){
					if(isCrop){//裁剪
						//读取裁剪后的文件，压缩后重新保存
						try {
							InputStream in = activity.getContentResolver().openInputStream(picUri);
							bitmap_gallery = BitmapFactory.decodeStream(in);
							in.close();
							bitmap_gallery = BitmapFactory.decodeFile(picFile.getAbsolutePath());
							// If any step above throws, bitmap_gallery keeps whatever it held
							// last, possibly null, and that is what saveBitmap receives.
							bitmap_gallery = compressBitmap(bitmap_gallery, maxBtypeLength);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						//保存失败(如图库未按裁剪写出文件)时通告null
						isSuccess = BitmapUtil.saveBitmap(picFile.getAbsolutePath(), bitmap_gallery);
						listener.result(isSuccess ? picFile : null);
					}else{//未裁剪：复制所选图片并缩放
						
						// Without cropping, the picked image comes from the returned content uri,
						// not from the output file, so data is required here.
						Uri uri = data.getData();
						String path = FileHelper.getRealPathFromURI(uri,activity);
						//把所选图片复制到picFile，再缩放到期望尺寸
						FileHelper.copyFile(path, picFile.getAbsolutePath());
						// If scaling fails, the listener is not called, unlike the cropped branch,
						// which reports null.
						isSuccess = BitmapUtil.getdecodeBitmap(picFile.getAbsolutePath(), EXPECTWIDTH,EXPECTHEIGHT);
						if(isSuccess){
							listener.result(picFile);
						}
					}
				}else{
					Logger.w(TAG, "未绑定TakeListener监听器");
				}
				break;
			case KEY_HEAD_PHOTO_SHOPINFO:/*拍照获取*/
				// The crop activity reads and overwrites the same file. Its result returns under
				// code 2 (KEY_HEAD_PHOTO_SHOPINFO + 1), and return skips the listener for now.
				if(isCrop){
					//如果是要裁剪直接启动裁剪逻辑
					activity.startActivityForResult(getCropImageIntent(Uri.fromFile(picFile)), KEY_HEAD_PHOTO_SHOPINFO + 1);
					return;
				}
				
				if(listener!=null){
					//缩放图片到期望尺寸
					isSuccess = BitmapUtil.getdecodeBitmap(picFile.getAbsolutePath(),EXPECTWIDTH,EXPECTHEIGHT);
					//压缩图片
					try {
						// Reads the scaled file back, compresses it and saves it over itself.
						// isSuccess then reflects the save; if an exception occurs first, it keeps
						// the scaling outcome.
						InputStream in = activity.getContentResolver().openInputStream(picUri);
						Bitmap bitmap_camera = BitmapFactory.decodeStream(in);
						in.close();
						bitmap_camera = compressBitmap(bitmap_camera, maxBtypeLength);
						isSuccess = BitmapUtil.saveBitmap(picFile.getAbsolutePath(), bitmap_camera);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isSuccess) {
						listener.result(picFile);
					}
				}else{
					Logger.w(TAG, "未绑定TakeListener监听器");
				}
				break;
			// The cropped file is passed on as written by the crop activity, with no further
			// scaling or compression.
			case KEY_HEAD_PHOTO_SHOPINFO + 1:/*拍照获取-裁剪*/

				if(listener!=null){
					listener.result(picFile);
				}else{
					Logger.w(TAG, "未绑定TakeListener监听器");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * activity启动从图库中获取图片的{@link Intent}
	 * @return {@link Intent}
	 */
	private Intent getGalleryIntent(Uri mUri) {
		// With crop on, the "output" extra asks the picker to write the cropped image into the
		// prepared file. Otherwise that file stays as it was until activityResult copies into it.
		Intent mIntent = new Intent();
		mIntent.setAction(Intent.ACTION_GET_CONTENT);
		mIntent.setType("image/*");
		mIntent.putExtra("scale", true);
		mIntent.putExtra("scaleUpIfNeeded", true);
		if (isCrop) {
			mIntent.putExtra("crop", "true");// 设置可以裁剪
			mIntent.putExtra("outputX", outputX);// 代表宽
			mIntent.putExtra("outputY", outputY);// 代表高
		}
		mIntent.putExtra("output", mUri);
		mIntent.putExtra("return-data", false);
		return mIntent;
	}
	
	/**
	 * activity启动拍照获取图片的{@link Intent}
	 * @return {@link Intent}
	 */
	private Intent getCameraIntent(Uri mUri) {
		// With the "output" extra set, the camera writes the full photo to mUri instead of
		// returning it in the intent, which is why activityResult reads the file.
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra("scale", true);
		mIntent.putExtra("scaleUpIfNeeded", true);
		mIntent.putExtra("output", mUri);
		return mIntent;
	}

	/**
	 * activity启动标准裁剪图片获取图片的{@link Intent}
	 * @param picUri 要裁剪并输出的图片uri
	 * @return {@link Intent}
	 */
	private Intent getCropImageIntent(Uri picUri) {
		// Input and output are the same uri, so the crop replaces the camera photo in place,
		// encoded as JPEG.
		Intent mIntent = new Intent("com.android.camera.action.CROP");
		mIntent.setDataAndType(picUri, "image/*");
		mIntent.putExtra("crop", "true");
		mIntent.putExtra("outputX", outputX);// 代表宽
		mIntent.putExtra("outputY", outputY);// 代表高
		mIntent.putExtra("scale", true);
		mIntent.putExtra("scaleUpIfNeeded", true);
		mIntent.putExtra("output", picUri);
		mIntent.putExtra("return-data", false);
		mIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mIntent.putExtra("noFaceDetection", true); // no face detection
		return mIntent;
	}
	
	/**
	 * 通过时间来生成图片的名称
	 * @return {@link String}
	 */
	private String getPicFileName() {
		// Gives "IMG", fourteen digits down to the second, then ".jpg". Two calls in the same
		// second give the same name and so reuse one file.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * 结束{@linkplain #getPhotoByType(int, String)}的拍照
	 * @param data activity返回的数据
	 */
	private Bitmap finishGetPic(Intent data) {
		// Returns the bitmap in the "data" extra, or null if the result carries none.
		Bitmap mBitmap = null;
		mBitmap = data.getParcelableExtra("data");
		return mBitmap;
	}
	
	/**
	 * 结束{@linkplain #getPhotoByType(int, String)}的裁剪
	 */
	private Bitmap finishCropPic(String pic_path,String pic_name){
		// Returns null if the file at pic_path/pic_name is not found.
		Bitmap mBitmap = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(new File(pic_path,pic_name));
			mBitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
	/**
	 * android4.4之后选择照片的{@link Intent}，当前未使用
	 *
	 * @return {@link Intent}
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private Intent selectImageUriAfterKikat() {
		// CATEGORY_OPENABLE limits choices to documents that can be opened as streams.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}
	
	/**
	 * Each click does the same as getPhotoByType(which, fileName): item 0 is the gallery and item
	 * 1 the camera, with the storage check done at click time.
	 */
	public void showSelectDialog(final String fileName){
		String[] items={"图库","拍照"};
		AlertDialog.Builder mBuilder=new AlertDialog.Builder(activity);
		mBuilder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(activity, "检测到您未安装SD卡", Toast.LENGTH_SHORT).show();
				} else {
					Intent mIntent = null;
					switch (which) {
					case 0:/*从图库获取图片*/
						compressPicName = fileName;
						picName = fileName;
						if(TextUtils.isEmpty(picName)){
							picName = getPicFileName();
						}
						picFile = new File(picFilePath, picName);
						if (!picFile.exists()) {
							try {
								picFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						picUri = Uri.fromFile(picFile);
						mIntent = getGalleryIntent(picUri);
						activity.startActivityForResult(mIntent,KEY_HEAD_PHOTO_PERSON);
						break;
					case 1:/*拍照获取*/
						compressPicName = fileName;
						picName = fileName;
						if(TextUtils.isEmpty(picName)){
							picName = getPicFileName();
						}
						picFile = new File(picFilePath, picName);
						if (!picFile.exists()) {
							try {
								picFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						picUri = Uri.fromFile(picFile);
						mIntent = getCameraIntent(picUri);
						activity.startActivityForResult(mIntent, KEY_HEAD_PHOTO_SHOPINFO);
								
						break;
					default:
						break;
					}
				}
			}
		});
		mBuilder.create();
		mBuilder.show();
	}
	
	/**
	 * Receives the processed file. It gets null only when saving a cropped gallery image fails.
	 */
	public interface TakeListener{
		void result(File rFile);
	}
}
