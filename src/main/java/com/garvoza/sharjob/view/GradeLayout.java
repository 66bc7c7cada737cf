/*
 * Shows a row of grade images that the user drags across to pick a score, with a floating label
 * that follows the finger. The content and touch handling are added in onFinishInflate, so they
 * exist only when the view comes from XML. While the finger moves, the image under the label sets
 * the selected index: images up to it get their grade drawables and the rest get the normal one.
 * Lifting the finger hides the label and repaints the row the same way, and getGrade returns the
 * index plus one.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class GradeLayout extends LinearLayout{

	private LinearLayout layout;
	private TextView viewText;
	private int location;
	private String garde;
	
	private int noraml = R.drawable.normal;
	
    /**
     * Indexed by child position, so the grade layout may hold at most ten image children; an
     * eleventh would run past this array.
     */
    private int[] images = {R.drawable.grade01, R.drawable.grade02, R.drawable.grade03,
    		R.drawable.grade04, R.drawable.grade05, R.drawable.grade06,
    		R.drawable.grade07, R.drawable.grade08, R.drawable.grade09,
    		R.drawable.grade10};
    
	public GradeLayout(Context context) {
		super(context);
	}

	public GradeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GradeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.grade_large_layout, this);
		layout = (LinearLayout) view.findViewById(R.id.grade_sim_layout);
		viewText = (TextView) view.findViewById(R.id.grade_text);
		layout.setOnTouchListener(new OnTouchListener() {
			
			float width = layout.getChildAt(0).getWidth();
			float downX , downY, moveX, moveY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					downX = event.getRawX();
					downY = event.getRawY();
					viewText.setX(downX);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					viewText.setVisibility(View.VISIBLE);
					moveX = event.getRawX();// MotionEvent 的get方法有两套get方法,一套是getX,一套getRawX
					moveY = event.getRawY();// 区别是getRawY是获取当前点相对于屏幕的绝对坐标，而getY获得是相对于当前视图左上角的坐标
					// The label moves by the distance since the last event, not since the first
					// touch, because downX is reset to moveX below. For example, a label at 100
					// with the finger going from 150 to 170 ends up at 120.
					float textX = viewText.getX() + (moveX - downX);
					viewText.setX(textX);
					downX = moveX;
					downY = moveY;

					// If the label lies over no image, location keeps its previous value, so the
					// last grade stays selected.
					for (int i = 0; i < layout.getChildCount(); i++) {// 根据坐标值来判断是否动态选择图片
						ImageView img = (ImageView) layout.getChildAt(i);
						if (textX > img.getX()
								&& textX < img.getX() + img.getWidth()) {
							img.setImageResource(R.drawable.grade01);
							location = i;
							viewText.setText(""+(i + 1));
						}
					}

					for (int i = 0; i < layout.getChildCount(); i++) {
						if (i <= location) {
							// 选择图片
							ImageView imgView = (ImageView) layout
									.getChildAt(i);
							imgView.setImageResource(images[i]);
						} else {
							// 非选择图片
							ImageView imgView = (ImageView) layout
									.getChildAt(i);
							imgView.setImageResource(noraml);
						}
					}

				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					viewText.setVisibility(View.INVISIBLE);
					viewText.setText("");
					for (int i = 0; i < layout.getChildCount(); i++) {
						if (i <= location) {
							// 选择图片
							ImageView imgView = (ImageView) layout
									.getChildAt(i);
							imgView.setImageResource(images[i]);
						} else {
							// 非选择图片
							ImageView imgView = (ImageView) layout
									.getChildAt(i);
							imgView.setImageResource(noraml);
						}
					}
					return true;
				}
				// Returning true for the down event is what makes the later move and up events
				// reach this listener.
				return true;
			}
		});
	}
	
	/**
	 * location starts at 0, so before any drag this reports grade 1.
	 */
	public int getGrade(){
		return location+1;
	}
}
