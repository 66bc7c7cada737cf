/*
 * Shows thumbnails of photos picked for upload, using the inflater, dataList, getItem and getCount
 * inherited from SimpleAdapter. An item equal to "defaultUrl" is the add-photo placeholder, and
 * the last item always shows the add icon. Tapping the last item while its position is below
 * photoSize asks AddPhotoListener to add a photo. Tapping any other item opens ChatImageActivity
 * with that single URL. A long press asks the listener to show delete for that position.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.ChatImageActivity;
import com.garvoza.sharjob.util.PhotoImageLoader;

public class TakePhotoAdapter<T> extends SimpleAdapter<T>{
	private Context mContext;
	/**
	 * Maximum number of photos, 9 unless setPhotoSize changes it; a placeholder at this position
	 * or beyond is hidden.
	 */
	private int photoSize=9;//最多上传图片数量
	private String[] picUrls;
	public AddPhotoListener addPhotoListener;
	public TakePhotoAdapter(Context context){
		super(context);
		this.mContext=context;
	}
	public void setPhotoSize(int photoSize) {
		this.photoSize = photoSize;
	}
	public void setAddPhotoListener(AddPhotoListener addPhotoListener) {
		this.addPhotoListener = addPhotoListener;
	}
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// A new view and holder are made on every call; the passed-in convertView is not reused.
		ViewHolder viewHolder=new ViewHolder();
		convertView = mInflater.inflate(R.layout.take_photo_item, null);  
		viewHolder.takePhotoImage=(ImageView)convertView.findViewById(R.id.take_photo_img);
		initHolder(viewHolder, convertView);
		convertView.setTag(viewHolder);
		bindData(viewHolder,position);
		return convertView;
	}
	
	private void bindData(final ViewHolder viewHolder,final int position) {
		T photoUrl=getItem(position);
		// Clears the old drawable so a stale image does not show while the new one loads.
		viewHolder.takePhotoImage.setImageDrawable(null);
		// Items must be non-null; the placeholder is recognised by the literal "defaultUrl".
		if(photoUrl.equals("defaultUrl")){
			viewHolder.takePhotoImage.setImageResource(R.drawable.add_take_photo);
			// With photoSize 9 and nine photos, the placeholder sits at index 9 and is hidden.
			if(position<photoSize){
				viewHolder.takePhotoImage.setVisibility(View.VISIBLE);
			}else {
				viewHolder.takePhotoImage.setVisibility(View.GONE);
			}
		}else {
			PhotoImageLoader.disPlayImg(mContext,photoUrl.toString(), viewHolder.takePhotoImage);
		}
		// Whatever the last entry is, it shows the add icon, so the list is expected to end with
		// the placeholder.
		if((position+1)==dataList.size()){
			viewHolder.takePhotoImage.setImageResource(R.drawable.add_take_photo);
		}
		viewHolder.takePhotoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: three photos plus the placeholder at index 3; tapping index 3 calls
				// addPhoto, while tapping index 0 opens the viewer.
				if((position+1)==getCount()&&position<photoSize){
					if(addPhotoListener!=null){
						addPhotoListener.addPhoto();
					}
				}else {
					// This needs String items; the viewer gets a one-element array and starts at
					// index 0.
					String photoUrl=(String)getItem(position);
					picUrls=new String[]{photoUrl};
					Intent photoUrlIntent=new Intent(mContext,ChatImageActivity.class);
					photoUrlIntent.putExtra("picUrls", picUrls);
					photoUrlIntent.putExtra("position", 0);
					mContext.startActivity(photoUrlIntent);
				}
				
			}
		});
		viewHolder.takePhotoImage.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(addPhotoListener!=null){
					addPhotoListener.showDelete(position);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}
	private void initHolder(ViewHolder viewHolder, View convertView) {
		
	}
	private static class ViewHolder{
		private ImageView takePhotoImage;
	}
	public interface AddPhotoListener{
		void addPhoto() ;
		void showDelete(int position) ;
	}
}
