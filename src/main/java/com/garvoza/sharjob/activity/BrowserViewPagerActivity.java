/*
 * Activity with no members of its own; all behaviour comes from BaseJPushActivity.
 */
package com.garvoza.sharjob.activity;

public class BrowserViewPagerActivity extends BaseJPushActivity {
}
