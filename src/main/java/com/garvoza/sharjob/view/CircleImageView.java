/*
 * Draws its bitmap clipped to a circle, optionally ringed by a stroked border whose width and
 * color come from XML attributes. Each image setter and onSizeChanged turn the image into a Bitmap
 * and call setup(). setup() rebuilds a BitmapShader scaled centerCrop-style into the circle and
 * recomputes both radii, so onDraw only paints two circles from that cached state. The
 * mReady/mSetupPending pair holds back setup() when a setter fires inside the ImageView
 * constructor, before this class's own fields exist, and init() replays it once.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garvoza.sharjob.R;

/**
 * 圆形头像，可带边框(border_width、border_color)
 */
public class CircleImageView extends ImageView {
	/**
	 * Edge length used when a ColorDrawable is rasterized; one pixel is enough because the CLAMP
	 * shader stretches it over the whole circle.
	 */
	private static final int COLORDRAWABLE_DIMENSION = 1;
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;

	// 以下字段可能在父类构造里(android:src)就被赋值，不能写初始值
	private Bitmap mBitmap;
	private float mDrawableRadius;
	private float mBorderRadius;
	/**
	 * Set by init() at the end of each constructor; until then setup() only records that it was
	 * requested.
	 */
	private boolean mReady;
	private boolean mSetupPending;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Unset attributes fall back to a 0 px black border, and a 0 width makes onDraw skip the
		// ring.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();
		init();
	}

	private void init() {
		// Calls super directly to fix the scale type to CENTER_CROP; the shader matrix in setup()
		// reproduces that crop itself.
		super.setScaleType(ScaleType.CENTER_CROP);
		mReady = true;
		if (mSetupPending) {
			setup();
			mSetupPending = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) return;
		// The image circle is centered on the view, so a non-square view shows a circle sized by
		// its smaller side.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mDrawableRadius, mBitmapPaint);
		if (mBorderWidth != 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mBorderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Radii and the shader matrix depend on getWidth() and getHeight(), so they are rebuilt on
		// every size change.
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Reads back the drawable that super resolved from the resource id instead of decoding the
		// resource again.
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width, height;
		if (drawable instanceof ColorDrawable) {
			width = COLORDRAWABLE_DIMENSION;
			height = COLORDRAWABLE_DIMENSION;
		} else {
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
		}
		// A non-positive intrinsic size yields null, and onDraw then paints nothing.
		if (width <= 0 || height <= 0) return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds cover the whole new bitmap so the drawable renders at full size into it.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private void setup() {
		// Returns before touching the final Paint and RectF fields, which are still null while the
		// ImageView constructor runs.
		if (!mReady) {
			mSetupPending = true;
			return;
		}
		if (mBitmap == null) {
			invalidate();
			return;
		}
		BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setShader(bitmapShader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		mBorderRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centered on this radius: with a 100×100 view and a 4 px border the radius
		// is 48, so the ring spans 46 to 50.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2, (mBorderRect.width() - mBorderWidth) / 2);
		mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width() - mBorderWidth, mBorderRect.height() - mBorderWidth);
		// With the same numbers the inner rect runs from 4 to 96, 92 wide, giving an image radius
		// of 46, exactly where the ring begins.
		mDrawableRadius = Math.min(mDrawableRect.height() / 2, mDrawableRect.width() / 2);

		// 按 centerCrop 缩放图片到圆内
		float scale;
		float dx = 0;
		float dy = 0;
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();
		mShaderMatrix.set(null);
		// Compares aspect ratios without dividing: a 200×100 bitmap in a 92×92 rect is wider, so
		// scale = 92/100 = 0.92 and dx = (92 − 184)/2 = −46, centering the crop horizontally.
		if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
			scale = mDrawableRect.height() / (float) bitmapHeight;
			dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = mDrawableRect.width() / (float) bitmapWidth;
			dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
		}
		mShaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels, then shifted by the border width so the image
		// starts inside the ring.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + mBorderWidth, (int) (dy + 0.5f) + mBorderWidth);
		bitmapShader.setLocalMatrix(mShaderMatrix);
		invalidate();
	}
}
