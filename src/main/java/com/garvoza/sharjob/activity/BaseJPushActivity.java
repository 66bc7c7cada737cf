package com.garvoza.sharjob.activity;

import android.app.Activity;

/**
 * 图片浏览/选择界面的基础Activity
 */
public class BaseJPushActivity extends Activity {
}
