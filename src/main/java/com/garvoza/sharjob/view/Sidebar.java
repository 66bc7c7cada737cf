/*
 * Vertical index strip that draws ★ and A–Z in equal slots. While touched, it scrolls a
 * RecyclerView to the adapter section matching the letter under the finger. Callers supply both
 * the RecyclerView, whose adapter must implement SectionIndexer, and its LinearLayoutManager. The
 * slot height computed in onDraw is reused to map a touch's y to a letter.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

/**
 * 右侧字母索引条：★ A-Z，按下某个字母时列表滚到该字母的分组
 */
public class Sidebar extends View {

	private String[] sections = { "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private Paint paint;
	// 每个字母占的高度
	private float sectionHeight;
	private RecyclerView mListView;
	private LinearLayoutManager mLayoutManager;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp converted to pixels so the letters follow the user's font scale.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
	}

	public void setListView(RecyclerView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getWidth() / 2f;
		// Kept in the field so scrollToSection maps touches with the height last drawn.
		sectionHeight = getHeight() / (float) sections.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文字在每格中竖直居中
		float offset = sectionHeight / 2 - (fm.ascent + fm.descent) / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i], center, sectionHeight * i + offset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move both jump to a section, so dragging along the strip scrolls continuously;
		// returning true keeps the rest of the gesture coming here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			scrollToSection(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 找到手指所在的字母，在适配器的分组中找同一字母，滚到该组第一项
	 */
	private void scrollToSection(float y) {
		if (mListView == null) {
			return;
		}
		// With a 540 px strip each of the 27 slots is 20 px, so y = 45 gives index 2, letter B;
		// touches above or below the strip clamp to ★ or Z.
		int index = (int) (y / sectionHeight);
		if (index < 0) index = 0;
		if (index > sections.length - 1) index = sections.length - 1;
		String letter = sections[index];
		// The cast assumes the adapter implements SectionIndexer, and a letter absent from its
		// sections leaves the list where it is.
		SectionIndexer indexer = (SectionIndexer) mListView.getAdapter();
		Object[] adapterSections = indexer.getSections();
		for (int i = 0; i < adapterSections.length; i++) {
			if (letter.equals(adapterSections[i])) {
				// Offset 0 puts the section's first item at the top of the list.
				mLayoutManager.scrollToPositionWithOffset(indexer.getPositionForSection(i), 0);
				break;
			}
		}
	}
}
