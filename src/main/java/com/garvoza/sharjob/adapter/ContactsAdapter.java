/*
 * Drives a RecyclerView of contacts (Roster) grouped by a letter key and also acts as a
 * SectionIndexer for a fast-scroll index. The key is the roster's spell, or the uppercase
 * SpellDateUtil spelling of its name when spell is empty. setList stores the list and records the
 * first position of each distinct key, and onBindViewHolder shows the letter header only on those
 * rows. getSections rebuilds the header list and two lookup tables that getPositionForSection and
 * getSectionForPosition read, so it must run before them. When contactType is 2, each row also
 * shows an add or already-added label.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.Roster;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.SpellDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements SectionIndexer {

	private Context ctx;
	private Resources res;

	private static final int TYPE_ITEM = 0x000;
	/** 将要显示的数据 **/
	private List<Roster> list;
	/** 联系人类型 **/
	private int contactType;

	/**
	 * Value 2 shows the add-friend label on each row; any other value hides it.
	 */
	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public List<Roster> getList() {
		return list;
	}

	/**
	 * Maps each letter key to the first list position that carries it; cleared and refilled by
	 * setList.
	 */
	private HashMap<String, Integer> alphaIndexer;

	public ContactsAdapter(Context context) {

		ctx = context;
		// Starts with an empty list so getItemCount is 0 before setList is called.
		list = new ArrayList<Roster>();
		alphaIndexer = new HashMap<String, Integer>();
		res = ctx.getResources();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding is skipped when the list is empty.
		if (holder instanceof ItemViewHolder && list.size() != 0) {

			// 这里加载具体的数据...
			Roster roster = list.get(position);
			if (roster == null) {
				return;
			}
			// The header text uses the stored spell if there is one, else the uppercase spelling
			// derived from the name.
			if (!TextUtils.isEmpty(roster.getSpell())) {
				((ItemViewHolder) holder).alpha.setText(roster.getSpell());
			} else {
				String alpha = SpellDateUtil.getSpell(roster.getName())
						.toUpperCase();
				((ItemViewHolder) holder).alpha.setText(alpha);
			}
			((ItemViewHolder) holder).front.setTag(position);

			// containsValue scans every entry once per bound row. Example: with keys A→0 and B→3,
			// rows 0 and 3 show a header and rows 1 and 2 hide it.
			if (alphaIndexer.containsValue(position)) {
				((ItemViewHolder) holder).alpha.setVisibility(View.VISIBLE);
			} else {
				((ItemViewHolder) holder).alpha.setVisibility(View.GONE);
			}
			String name = roster.getName();
			((ItemViewHolder) holder).name.setText(name);
			displayLogo(roster, (ItemViewHolder) holder);
			if (contactType == 2) {
				// friendStatus 1 shows the already-added state with gray text on a transparent
				// background; any other value shows the white add label on its shape.
				if (roster.getFriendStatus() == 1) {
					((ItemViewHolder) holder).addLocalFriend
							.setBackgroundColor(res
									.getColor(R.color.transparent));
					((ItemViewHolder) holder).addLocalFriend.setText("已添加");
					((ItemViewHolder) holder).addLocalFriend
							.setTextColor(res.getColor(R.color.gray_text_color));
				} else {
					((ItemViewHolder) holder).addLocalFriend.setText("添加");
					((ItemViewHolder) holder).addLocalFriend.setTextColor(res
							.getColor(R.color.white));
					((ItemViewHolder) holder).addLocalFriend
							.setBackgroundDrawable(res
									.getDrawable(R.drawable.add_local_contact_shape));
				}
			} else {
				((ItemViewHolder) holder).addLocalFriend.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case TYPE_ITEM:
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_contacts_item, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ItemViewHolder(view);
			break;
		}
		// Only TYPE_ITEM is built, and getItemViewType returns nothing else.
		return holder;
	}

	/**
	 * The list must be non-null; the adapter keeps it by reference and sends no change notice to
	 * the view.
	 */
	public void setList(List<Roster> list) {
		this.list = list;

		// 先清空已经有的数据，再依次添加“姓名首字母-位置”对
		alphaIndexer.clear();
		for (int i = 0; i < list.size(); i++) {
			Roster roster = list.get(i);
			if (roster == null) {
				continue;
			}
			String name = list.get(i).getSpell();
			if (TextUtils.isEmpty(name)) {
				name = SpellDateUtil.getSpell(roster.getName()).toUpperCase();
			}
			// Only the first position per key is kept, so the list must be sorted by key for each
			// group to get one header. Example: keys A, A, B give A→0 and B→2.
			if (!alphaIndexer.containsKey(name)) {
				alphaIndexer.put(name, i);
			}
		}

	}

	/** 存放存在的汉语拼音首字母的列表 */
	private List<String> headerList;

	/** 根据分类的索引获取其第一次出现的位置 */
	private SparseIntArray positionOfSection;
	/** 根据当前位置获取分类的索引 */
	private SparseIntArray sectionOfPosition;

	@Override
	public Object[] getSections() {
		// Section 0 is a fixed ★ entry at position 0, and a new section opens each time a row's
		// letter differs from the last header.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = list.size();
		headerList = new ArrayList<String>();
		headerList.add("★");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			Roster roster = list.get(i);
			String letter ;
			if (roster != null) {
				letter = list.get(i).getSpell();
			}else {
				letter = "★";
			}
			if (TextUtils.isEmpty(letter)) {
				letter = (SpellDateUtil.getSpell(roster
						.getName())).toUpperCase();
			}
			// Example: letters A, A, B give headers ★, A, B; positionOfSection 1→0 and 2→2;
			// sectionOfPosition 0→1, 1→1 and 2→2.
			int section = headerList.size() - 1;
			if (headerList.get(section) != null
					&& !headerList.get(section).equals(letter)) {
				headerList.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}

		return headerList.toArray(new String[headerList.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a section that was not recorded, which means the top of
		// the list.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns 0, the ★ section, for a position that was not recorded.
		return sectionOfPosition.get(position);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView tuxiang;
		RelativeLayout front;
		TextView name;
		// 联系人姓名的首字母
		TextView alpha;
		TextView addLocalFriend;

		public ItemViewHolder(View view) {
			super(view);
			tuxiang = (ImageView) view.findViewById(R.id.tuxing_img);
			front = (RelativeLayout) view.findViewById(R.id.front);
			name = (TextView) view.findViewById(R.id.name_txt);
			alpha = (TextView) view.findViewById(R.id.alpha);
			addLocalFriend = (TextView) view.findViewById(R.id.add_friend);
			// The add label only shows a toast and does not pass on the row's Roster.
			addLocalFriend.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.add_friend:
				Toast.makeText(ctx, "点击了添加好友", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Loads the contact's photo URL into the row's avatar view.
	 */
	public void displayLogo(Roster roster, ItemViewHolder holder) {
		PhotoImageLoader.disPlayImg(ctx, roster
				.getPhotoUrl(), holder.tuxiang);
	}
}
