/*
 * Drives the profile screen opened from the avatar row of the Me tab. The tests edit the
 * signature, nickname, gender, birthday and avatar, then check both what the server stores, read
 * through info(me), and what a freshly opened screen shows. The camera test registers a
 * media-store provider so the capture intent carries an output file, writes that file itself, and
 * feeds it back as the activity result. The last test uses an id the server does not know, and
 * expects failure toasts where it would otherwise expect navigation.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

// 我的信息: 签名、昵称、性别、生日、头像, 我的二维码
public class MyInfoTest extends AppTest {

	@Test
	public void editMyInfo() throws Exception {
		// The name given here is the nickname the profile screen must show before any edit, as the
		// next check confirms.
		home("旧名", R.id.person_center_title);
		MyInfoActivity info = open(R.id.rl_aboutme_avatar, MyInfoActivity.class);
		assertEquals("旧名", text(info, R.id.mynick_value));
		input(info, R.id.mysign_value, "每天进步");
		input(info, R.id.mynick_value, "新名");
		click(info, R.id.mysex_value);
		// The server reports the girl option as sex 1, as asserted below.
		clickPopup(R.id.girl_sex);
		click(info, R.id.mybirthday_value);
		// These wheel values lead to the birthday that the server reports as 1990-05-20 below.
		date(40, 5, 20);
		click(info, R.id.head_image);
		pickPicture(info);
		// No save button is pressed, so each edit above must already have reached the server when
		// it is read here.
		JsonObject saved = info(me);
		assertEquals("新名", saved.get("name").getAsString());
		assertEquals("每天进步", saved.get("personSign").getAsString());
		assertEquals(1, saved.get("sex").getAsInt());
		assertEquals("1990-05-20", saved.get("birthday").getAsString());
		// The avatar is checked by downloading the stored picture URL and reading the image's
		// width.
		assertEquals(8, ImageIO.read(new URL(saved.get("picture").getAsString())).getWidth());

		click(info, R.id.back);
		// Reopening builds a new screen, so the joined texts show that the values are loaded back
		// and not left over in the old views.
		info = open(R.id.rl_aboutme_avatar, MyInfoActivity.class);
		assertEquals("新名|女|1990-05-20|每天进步", text(info, R.id.mynick_value) + "|" + text(info, R.id.mysex_value)
				+ "|" + text(info, R.id.mybirthday_value) + "|" + text(info, R.id.mysign_value));
		click(info, R.id.erweima_layout);
		MyInfoBarcodeActivity qr = enter(info, MyInfoBarcodeActivity.class);
		// The QR screen receives the stored erweima URL as its WXTICKET extra, and that URL must
		// also decode as an image.
		assertEquals(saved.get("erweima").getAsString(), qr.getIntent().getStringExtra(MyInfoBarcodeActivity.WXTICKET));
		assertNotNull(ImageIO.read(new URL(saved.get("erweima").getAsString())));
		// A click on the first child of the content root finishes the QR screen.
		assertTrue(((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0).performClick());
		assertTrue(qr.isFinishing());
	}

	/** 系统媒体库: 登记相机的输出文件 (targetSdk 23 的相机 Intent 会先经过它) */
	public static class MediaProvider extends Provider {
		/**
		 * Every call is answered the same way: the arg path is wrapped as a file Uri under
		 * EXTRA_STREAM, and method and extras are ignored.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/** 拍照: 压缩后的照片存回照片文件 (曾存到缓存目录上而失败), 再上传; 相机没存下照片时不上传 */
	@Test
	public void cameraPicture() throws Exception {
		// Registered under the MediaStore authority, so the app's camera path can obtain an output
		// file from it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		home("拍照", R.id.person_center_title);
		MyInfoActivity info = open(R.id.rl_aboutme_avatar, MyInfoActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.head_image);
		// Item 1 of the avatar dialog starts the image-capture intent checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output file exists but is empty, so decoding must fail.
		Files.write(new File(out.getPath()).toPath(), new byte[0]);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 同真机: 空文件解不出图
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		// Restored straight away, so later decodes accept shadow bitmap data again.
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		// An empty picture field shows that the failed decode led to no upload.
		assertTrue(info(me).get("picture").getAsString().isEmpty());
		click(info, R.id.head_image);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		camera = shadowOf(info).getNextStartedActivityForResult().intent;
		out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 8x8 PNG at the output path is decoded and uploaded, and its width is checked at
		// the end.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		// Clearing the log first lets the check below show that the BitmapUtil tag logged nothing
		// during this capture.
		ShadowLog.clear();
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals(0, ShadowLog.getLogsForTag("BitmapUtil").size());
		JsonObject saved = info(me);
		assertEquals(8, ImageIO.read(new URL(saved.get("picture").getAsString())).getWidth());
	}

	/** 个人信息取不到时提示, 二维码不打开; 改动被服务器拒绝时提示 */
	@Test
	public void loadOrEditRejected() throws Exception {
		// An id the server does not know makes the profile load and the edit both fail.
		signIn("no-such-member");
		home(R.id.person_center_title);
		MyInfoActivity info = open(R.id.rl_aboutme_avatar, MyInfoActivity.class);
		assertEquals("获取个人信息失败", ShadowToast.getTextOfLatestToast());
		click(info, R.id.erweima_layout);
		// With no profile loaded, tapping the QR row must start no activity.
		assertNull(shadowOf(info).getNextStartedActivity());
		click(info, R.id.mysex_value);
		clickPopup(R.id.man_sex);
		assertEquals("修改信息失败", ShadowToast.getTextOfLatestToast());
	}
}
