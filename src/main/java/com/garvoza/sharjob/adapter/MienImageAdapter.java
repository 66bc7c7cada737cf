/*
 * Keeps its parent's image-grid behaviour unchanged and adds only a constructor.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;

/**
 * 我们的风采图片适配器，数据为图片地址，与互动图片网格相同
 */
public class MienImageAdapter<T> extends InteractImageAdapater<T> {

	public MienImageAdapter(Context context) {
		super(context);
	}
}
