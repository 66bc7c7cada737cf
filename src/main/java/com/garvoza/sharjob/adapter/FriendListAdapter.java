/*
 * Shows friends in a RecyclerView grouped by initial letter and implements SectionIndexer so an
 * index can jump between groups. setList stores the list and records in alphaIndexer the first
 * position of each letter. onBindViewHolder uses that map to show the letter header only on that
 * first row. getSections walks the list again to build section titles and the two lookup tables
 * that the other SectionIndexer methods read, so it must run before them. type decides whether the
 * add-friend button appears. Tapping a row opens the friend's home page, and tapping the button
 * goes to AddFriendListener.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.PersonalHomePageActivity;
import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.SpellDateUtil;
import com.garvoza.sharjob.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    public static final int SEARCH_FRIENDS = 1;
    public static final int MY_FRIENDS = 2;
    /**
     * Starts at 0, which matches neither constant, so until setType is called the add-friend
     * button keeps the visibility from the layout or an earlier bind.
     */
    public int type;

    private static final int TYPE_ITEM = 0;
    private Context ctx;
    private Resources res;
    private List<FriendBean> firendList;
    private List<String> headerList;
    /**
     * Maps each letter to the first list index that carries it; setList clears and rebuilds it.
     */
    private HashMap<String, Integer> alphaIndexer;

    private AddFriendListener addFriendListener;

    public void setType(int type) {
        this.type = type;
    }

    public void setAddFriendListener(AddFriendListener addFriendListener) {
        this.addFriendListener = addFriendListener;
    }

    public List<FriendBean> getList(){
        return firendList;
    }

    public FriendListAdapter(Context context) {
        this.ctx = context;
        // Starts empty so getItemCount and getList work before setList is called.
        firendList = new ArrayList<FriendBean>();
        alphaIndexer = new HashMap<String, Integer>();
        res = ctx.getResources();
    }

    @Override
    public int getItemCount() {
        return firendList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder) {
            if (firendList.size() != 0) {
                final FriendBean friendBean = firendList.get(position);
                if (friendBean != null) {
                    if (!TextUtils.isEmpty(friendBean.getSpell())) {
                        ((ItemViewHolder) holder).alpha.setText(friendBean.getSpell());
                    } else {
                        // Falls back to the upper-cased SpellDateUtil.getSpell of the name when
                        // the bean has no spell. setList and getSections use the same rule, so the
                        // letters agree.
                        String alpha = SpellDateUtil.getSpell(friendBean.getFriendName()).toUpperCase();
                        ((ItemViewHolder) holder).alpha.setText(alpha);
                    }
                    ((ItemViewHolder) holder).front.setTag(position);
                    // Only the first row of each letter shows the header. Spells A, A, B give
                    // {A=0, B=2}, so rows 0 and 2 show A and B and row 1 hides its letter.
                    if (alphaIndexer.containsValue(position)) {
                        ((ItemViewHolder) holder).alpha.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).alpha.setVisibility(View.GONE);
                    }
                    String name = friendBean.getFriendName();
                    ((ItemViewHolder) holder).name.setText(name);

                    displayLogo(friendBean, (ItemViewHolder) holder);

                    // In MY_FRIENDS mode the button appears only for entries whose isFriend is not
                    // 1. In SEARCH_FRIENDS mode it is always hidden.
                    if (type == MY_FRIENDS) {
                        if (friendBean.getIsFriend() == 1) {
                            ((ItemViewHolder) holder).addLocalFriend.setVisibility(View.GONE);
                        } else {
                            ((ItemViewHolder) holder).addLocalFriend.setVisibility(View.VISIBLE);
                        }
                    } else if (type == SEARCH_FRIENDS) {
                        ((ItemViewHolder) holder).addLocalFriend.setVisibility(View.GONE);
                    }

                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        // getItemViewType always reports TYPE_ITEM, so this branch always runs and holder is never
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contacts_item,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView tuxiang;
        RelativeLayout front;
        TextView name, alpha, addLocalFriend;

        public ItemViewHolder(View view) {
            super(view);
            tuxiang = (CircleImageView) view.findViewById(R.id.tuxing_img);
            front = (RelativeLayout) view.findViewById(R.id.front);
            name = (TextView) view.findViewById(R.id.name_txt);
            alpha = (TextView) view.findViewById(R.id.alpha);
            addLocalFriend = (TextView) view.findViewById(R.id.add_friend);
            front.setOnClickListener(this);
            addLocalFriend.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Resolves the bean from the holder's position at click time, so the action uses the
            // entry this recycled holder currently shows.
            FriendBean friendBean = firendList.get(getPosition());
            switch (v.getId()) {
                case R.id.front:{
                    Intent intent = new Intent(ctx, PersonalHomePageActivity.class);
                    intent.putExtra("personMemeberId", friendBean.getFriendId());
                    ctx.startActivity(intent);
                }
                    break;
                case R.id.add_friend: {
                    if (addFriendListener != null) {
                        addFriendListener.addFriend(friendBean);
                    }
                }
                    break;
            }
        }
    }

    public interface AddFriendListener{
        void addFriend(FriendBean friendBean);
    }

    public void setList(List<FriendBean> list) {
        // Keeps the caller's list without copying it and does not notify the RecyclerView. Null
        // entries are skipped and get no letter index.
        this.firendList = list;
        alphaIndexer.clear();
        for (int i = 0; i < list.size(); i++) {
            FriendBean friendBean = list.get(i);
            if (friendBean == null) {
                continue;
            }
            String name = list.get(i).getSpell();
            if (TextUtils.isEmpty(name)) {
                name = SpellDateUtil.getSpell(friendBean.getFriendName()).toUpperCase();
            }
            // Only the first index of a letter is stored, so each letter shows one header and the
            // list must be sorted by letter to keep groups together. Unsorted spells A, B, A show
            // an A header only at index 0.
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }

        }
    }

    /**
     * Filled by getSections. The first maps a section to its first position, and the second maps a
     * position to its section. Both stay null until getSections runs.
     */
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;

    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = this.getItemCount();
        headerList = new ArrayList<String>();

        // Section 0 is a fixed ★ entry pointing at position 0, so the first real letter becomes
        // section 1.
        headerList.add("★");
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);

        for (int i = 0; i < count; i++) {
            // A null bean uses ★ as its letter.
            String letter = "★";
            FriendBean friendBean = firendList.get(i);
            if (friendBean != null) {
                letter = firendList.get(i).getSpell();
            }
            if (TextUtils.isEmpty(letter)) {
                letter = SpellDateUtil.getSpell(friendBean.getFriendName()).toUpperCase();
            }
            // A new section starts whenever the letter differs from the last title. Spells A, A, B
            // give titles ★, A, B, with positionOfSection {0:0, 1:0, 2:2} and sectionOfPosition
            // {0:1, 1:1, 2:2}.
            int section = headerList.size() - 1;
            if (headerList.get(section) != null && !headerList.get(section).equals(letter)) {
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
        // SparseIntArray.get returns 0 for an unknown key, so an out-of-range section maps to
        // position 0.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // An unknown position likewise maps to section 0, the ★ entry.
        return sectionOfPosition.get(position);
    }

    /**
     * Loads the friend's picture into the holder's round avatar through PhotoImageLoader.
     */
    public void displayLogo(FriendBean friendBean, ItemViewHolder holder) {

        PhotoImageLoader.disPlayImg(ctx, friendBean.getFriendPic(), holder.tuxiang);
    }
}
