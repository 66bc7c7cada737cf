/*
 * A tappable image-plus-text row acts as a checkbox and keeps its own checked flag. The attribute
 * constructors read the label, text size, text color and the check_customer style flag.
 * onFinishInflate inflates the row, applies those values and installs a click handler that toggles
 * the state. The style flag chooses between two pairs of drawables, and setChecked and
 * setUnChecked keep the flag, the image and the OnCheckedListener in step.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.sharjob.R;

public class CustomerCheckBox extends RelativeLayout{
	
	private ImageView checkImage;
	private TextView checkText;
	private boolean isChecked = false;
	private OnClickCheckListener onClickCheckListener;
	private OnCheckedListener onCheckedListener;
	private Resources resources;
	private String textValue;
	/**
	 * True picks the round select icons and false picks the checked/uncheck pair. The one-argument
	 * constructor leaves this true and leaves the label, size and color unset.
	 */
	private boolean isCustomer = true;
	private float textSize;
	private int textColor;
	private Context context;
	
	/**
	 * Lets a group track selections: onChecked reports each label as it toggles, and
	 * getCheckedSize supplies the current count used to cap new checks.
	 */
	public interface OnCheckedListener {
		void onChecked(String value, boolean isChecked);
		int getCheckedSize();
	}
	
	public CustomerCheckBox(Context context) {
		super(context);
		resources = context.getResources();
		this.context = context;
	}
	
	public CustomerCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = context.getResources();		
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomerCheckBox);
		textValue = a.getString(R.styleable.CustomerCheckBox_check_text);
		isCustomer = a.getBoolean(R.styleable.CustomerCheckBox_check_customer, true);
		textSize = a.getDimension(R.styleable.CustomerCheckBox_text_size, 0);
		textColor = a.getColor(R.styleable.CustomerCheckBox_text_color, 0);
		a.recycle();
	}

	public CustomerCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = context.getResources();
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomerCheckBox, defStyle, 0);
		textValue = a.getString(R.styleable.CustomerCheckBox_check_text);
		isCustomer = a.getBoolean(R.styleable.CustomerCheckBox_check_customer, true);
		textSize = a.getDimension(R.styleable.CustomerCheckBox_text_size, 0);
		textColor = a.getColor(R.styleable.CustomerCheckBox_text_color, 0);
		a.recycle();
	}
	
	public void setOnClickCheckListener(OnClickCheckListener onClickCheckListener) {
		this.onClickCheckListener = onClickCheckListener;
	}
	
	public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_check_layout, this);
		
		checkImage = (ImageView)view.findViewById(R.id.check_box);
		checkText = (TextView)view.findViewById(R.id.check_text);
		// A zero size or zero color is read as an absent attribute, so the inflated layout's own
		// value is kept.
		if (textSize != 0.0f) {
			checkText.setTextSize(textSize);
		}
		
		if (textColor != 0) {
			checkText.setTextColor(textColor);
		}
		
		if (isCustomer) checkImage.setImageDrawable(resources.getDrawable(R.drawable.icon_circle_unselect));		
		else checkImage.setImageDrawable(resources.getDrawable(R.drawable.uncheck));		
		setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The click listener is called before the state changes, so it still sees the old
				// isChecked value.
				if (onClickCheckListener != null) {
					onClickCheckListener.onClickCheck(CustomerCheckBox.this);
				}
				
				if (isChecked) {
					
					setUnChecked();		
				}
				else {
					// Unchecking is never blocked. A new check is refused with a toast when the
					// listener reports exactly 6 checked, and without a listener there is no cap.
					if (onCheckedListener != null) {
						if (onCheckedListener.getCheckedSize() == 6) {
							Toast.makeText(getContext(), "亲，最多只能选6个哦！", Toast.LENGTH_SHORT).show();
						}
						else {
							setChecked();
						}
					}
					else {
						setChecked();		
					}
				}				
			}
		});
		
		// The label is set only here, after the views exist, because checkText is null until
		// inflation and setText would fail before it.
		checkText.setText(textValue);
	}
	
	/**
	 * An unchecked box yields an empty string rather than its label.
	 */
	public String getCheckText() {
		if (isChecked) return checkText.getText().toString();
		else return "";
	}
	
	public void setText(String value) {
		checkText.setText(value);
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	
	public void setUnChecked() {
		// The flag is cleared before the listener is notified, so a listener calling isChecked
		// sees false. The image is swapped after the callback.
		isChecked = false;
		if (onCheckedListener != null) {
			onCheckedListener.onChecked(checkText.getText().toString(), false);
		}
		if (isCustomer) checkImage.setImageDrawable(resources.getDrawable(R.drawable.icon_circle_unselect));		
		else checkImage.setImageDrawable(resources.getDrawable(R.drawable.uncheck));	
	}
	
	public void setChecked() {
		// Here the image changes before the listener is told, which is the reverse of the order in
		// setUnChecked.
		isChecked = true;
		if (isCustomer) checkImage.setImageDrawable(resources.getDrawable(R.drawable.icon_circle_select));		
		else checkImage.setImageDrawable(resources.getDrawable(R.drawable.checked));	
		if (onCheckedListener != null) {
			onCheckedListener.onChecked(checkText.getText().toString(), true);
		}
	}
	
	public static interface OnClickCheckListener {
		void onClickCheck(CustomerCheckBox view);
	}
}
