/*
 * Lists the device's contacts and marks those whose phone number matches an account in the friend
 * list passed in the intent. getRoster reads the contacts table on a background thread into the
 * list field, then posts a message to mHandler, which hands the list to the adapter on the main
 * thread. One LinearLayoutManager is shared by the RecyclerView and the sidebar. A focus listener
 * hides the search prompt while the search box has focus.
 */
package com.garvoza.sharjob.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.ContactsAdapter;
import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.bean.Roster;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.view.ContactsSidebar;

import java.util.ArrayList;
import java.util.List;

public class LocalContactActivity extends BaseActivity implements View.OnClickListener,TextWatcher,View.OnFocusChangeListener{

	public static final String TAG = LocalContactActivity.class.getSimpleName();
	
	private LinearLayoutManager mLayoutManager;
	private RecyclerView txlListview;
	private ContactsSidebar sidebar;
	private ArrayList<FriendBean> friendBeans;
	private ContactsAdapter contactsAdapter;
	private List<Roster> list;
	private TextView TvBack;
	private EditText EtEditSearch;
	private TextView TvSearchPrompt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_contacts);
		// Runs before initData so friendBeans is set before the background read compares phone
		// numbers with it.
		handleIntent();
		// Runs before findView, which passes mLayoutManager to both the list and the sidebar.
		initMemberData();
		findView();
		initView();
		initData();
		setListener();
	}

	@Override
	public void findView() {
		txlListview = (RecyclerView) findViewById(R.id.list);
		sidebar = (ContactsSidebar) findViewById(R.id.sidebar);
		txlListview.setLayoutManager(mLayoutManager);
		txlListview.setItemAnimator(new DefaultItemAnimator());
		sidebar.setLayoutManager(mLayoutManager);
		TvBack = (TextView) findViewById(R.id.back);
		EtEditSearch = (EditText) findViewById(R.id.edit_search);
		TvSearchPrompt = (TextView) findViewById(R.id.search_prompt);
		
	}
	
	private void handleIntent(){
		// Null when the extra is absent; getRoster checks for this before matching friends.
		friendBeans = getIntent().getParcelableArrayListExtra("myFriends");
	}
	@Override
	public void initView() {
		txlListview.setAdapter(contactsAdapter);
		sidebar.setListView(txlListview);
	}
	private void initData() {
		// The contacts query runs off the main thread, and its result reaches the views only
		// through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = getRoster();
				// The handler ignores the message code, so any message refreshes the adapter.
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void initMemberData() {
		mLayoutManager = new LinearLayoutManager(this);
		contactsAdapter = new ContactsAdapter(this);
		contactsAdapter.setContactType(2);
		
	}
	@Override
	public void setListener() {
		TvBack.setOnClickListener(this);
		EtEditSearch.setOnFocusChangeListener(this);
		
	}
	// 读取本机通讯录，按联系人合并邮件、地址、电话和姓名
	@SuppressLint("NewApi") public List<Roster> getRoster() {

		Uri XLRXMPPRosterUri = ContactsContract.Data.CONTENT_URI;

		// Queries every row of the contacts Data table, sorted by display_name. One contact has
		// one row for each name, phone, email or address.
		Cursor XLRXMPPRosterCursor = getContentResolver().query(
				XLRXMPPRosterUri, null, null, null, "display_name");

		XLRXMPPRosterCursor.moveToFirst();
		List<Roster> list = new ArrayList<Roster>();
		int Index_CONTACT_ID = XLRXMPPRosterCursor
				.getColumnIndex(ContactsContract.Data.CONTACT_ID);
		// Phone.NUMBER is the DATA1 column, so this one index also reads the email address, the
		// postal address or the name, depending on the row's MIME type.
		int Index_DATA1 = XLRXMPPRosterCursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		int Index_MIMETYPE = XLRXMPPRosterCursor
				.getColumnIndex(ContactsContract.Data.MIMETYPE);

		// The loop ends when moveToNext moves the cursor past the last row, where position equals
		// count.
		while (XLRXMPPRosterCursor.getCount() > XLRXMPPRosterCursor.getPosition()) {

			Roster roster = null;

			String id = XLRXMPPRosterCursor.getString(Index_CONTACT_ID);
			String data1 = XLRXMPPRosterCursor.getString(Index_DATA1);
			String mimetype = XLRXMPPRosterCursor.getString(Index_MIMETYPE);

			// Linear search for a Roster that already has this contact id, so rows belonging to
			// one contact are merged even when they are not next to each other.
			for (int n = 0; n < list.size(); n++) {
				if (list.get(n).getID() != null
						&& list.get(n).getID().equals(id)) {
					roster = list.get(n);
					break;
				}
			}
			if (roster == null) {
				roster = new Roster();
				roster.setID(id);
				list.add(roster);
			}

			if (mimetype.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {// 邮件
				roster.setEmail(data1);
			} else if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {// 地址
				roster.setAddress(data1);
			} else if (mimetype
					.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {// 手机
				// A phone number marks the contact as a friend only when it exactly equals a
				// friend's account string; null entries are skipped, and the first match stops the
				// search.
				if (friendBeans != null) {
					for (int i = 0; i < friendBeans.size(); i++) {
						FriendBean friendBean = friendBeans.get(i);
						if (friendBean == null) {
							continue;
						}
						if (data1.equals(friendBean.getFriendAccount())) {
							roster.setFriendStatus(1);
							break;
						}
					}
				}
				// The number is added whether or not it matched, so a contact can hold several
				// phones.
				roster.addPhone(data1);
			} else if (mimetype
					.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {// 姓名
				roster.setName(data1);
			}

			XLRXMPPRosterCursor.moveToNext();
		}
		XLRXMPPRosterCursor.close();

		CommonUtils.sort(list);
		
		return list;
	}
	
	/**
	 * Built during activity construction on the main thread, so dispatchMessage runs there and can
	 * safely touch the adapter.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			contactsAdapter.setList(list);
			contactsAdapter.notifyDataSetChanged();
		};
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the search box has this listener; the prompt is hidden while it has focus and shown
		// again when focus leaves.
		if(v.getId() == R.id.edit_search){
			if(hasFocus){
				TvSearchPrompt.setVisibility(View.GONE);
			}else{
				TvSearchPrompt.setVisibility(View.VISIBLE);
			}
		}
	}
}
