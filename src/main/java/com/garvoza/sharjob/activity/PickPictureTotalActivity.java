/*
 * Declares an empty screen class that extends BaseJPushActivity.
 */
package com.garvoza.sharjob.activity;

public class PickPictureTotalActivity extends BaseJPushActivity {
}
