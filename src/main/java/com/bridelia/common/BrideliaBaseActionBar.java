/*
 * Custom title bar that inflates include_actionbar_dlib into itself and sets up the title,
 * background colour and three buttons (return, left, right) from XML attributes. Only the
 * two-argument constructor runs initComponent; with the one-argument constructor the child views
 * stay null, and every null-checked setter does nothing. The setters store listeners in fields and
 * attach them at once. The return listener goes on the button itself, while the left and right
 * listeners go on the enclosing click areas. onLayout stretches every child to the full size of
 * the bar.
 */
package com.bridelia.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelia.mylibrary.R;

/**
 * 功能:标题栏
 */
public class BrideliaBaseActionBar extends RelativeLayout {

	public interface OnReturnButtonClickListener {
		public abstract void onClick();
	}

	private RelativeLayout leftClickView;

	private RelativeLayout rightClickView;

	private RelativeLayout root;

	TextView titleTv;

	Button returnBtn;

	Button rightBtn;
	
	Button leftBtn;

	/**
	 * These listener fields are still null while initComponent runs during construction, so the
	 * init methods install only the default return behaviour.
	 */
	private OnClickListener returnBtnClickListener = null;

	private OnClickListener rightBtnClickListener = null;

	private OnClickListener leftBtnClickListener = null;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public BrideliaBaseActionBar(Context context) {
		// This path skips initComponent, so titleTv and the buttons stay null and the setters
		// below have no effect.
		super(context);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public BrideliaBaseActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation and attribute reading happen here, after the field initializers have run, so
		// every listener field is null at this point.
		initComponent(context, attrs);
	}

	/**
	 * 绑定左侧按钮点击事件
	 * 
	 * @param listener
	 */
	public void setLeftBtnOnClickListener(OnClickListener listener) {
		this.leftBtnClickListener = listener;
		if (this.leftClickView != null) {
			// The listener is attached to the whole left click area rather than to leftBtn, so a
			// tap anywhere in that area fires it.
			this.leftClickView.setOnClickListener(listener);
		}
	}
	
	/**
	 * 绑定返回按钮的点击事件
	 * 
	 * @param listener
	 */
	public void setReturnBtnOnClickListener(OnClickListener listener) {
		this.returnBtnClickListener = listener;
		if (this.returnBtn != null) {
			this.returnBtn.setOnClickListener(listener);
		}
	}

	/**
	 * 绑定右侧按钮点击事件
	 * 
	 * @param listener
	 */
	public void setRightBtnOnClickListener(OnClickListener listener) {
		this.rightBtnClickListener = listener;
		if (this.rightClickView != null) {
			this.rightClickView.setOnClickListener(listener);
		}
	}

	/**
	 * 设置左侧按钮Visable
	 * 
	 * @param code
	 */
	public void setLeftBtnVisible(int code) {
		if (this.leftClickView != null) {
			// code is a View visibility constant such as View.VISIBLE, View.INVISIBLE or
			// View.GONE.
			this.leftClickView.setVisibility(code);
		}
	}
	public void setRightBtnResouse(int resId){
		if (this.rightBtn != null) {
			this.rightBtn.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 设置返回按钮Visable
	 * 
	 * @param code
	 */
	public void setReturnBtnVisible(int code) {
		if (this.returnBtn != null) {
			this.returnBtn.setVisibility(code);
		}
	}

	/**
	 * 设置右侧按钮Visable
	 * 
	 * @param code
	 */
	public void setRightBtnVisible(int code) {
		if (this.rightClickView != null) {
			this.rightClickView.setVisibility(code);
		}
	}

	/**
	 * 设置是否可以点击
	 * 
	 * @param enabled
	 */
	public void setRightBtnEnable(Boolean enabled) {
		if (this.rightClickView != null) {
			// The Boolean is unboxed here, so passing null throws a NullPointerException.
			this.rightClickView.setEnabled(enabled);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (this.titleTv != null) {
			this.titleTv.setText(title);
		}
	}

	public void setRightBtnText(String title) {
		if (this.rightBtn != null) {
			this.rightBtn.setText(title);
		}
	}
	
	public void setLeftBtnText(String title) {
		if (this.leftBtn != null) {
			this.leftBtn.setText(title);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			// Each child is placed at the origin with the bar's full width and height (r - l by b
			// - t); for example, bounds 0..720 by 0..96 give every child 720x96, whatever
			// RelativeLayout's own rules say.
			item.layout(0, 0, r - l, b - t);
		}
	}
	
	/**
	 * 初始化组件
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initComponent(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.common_attrs_dlib);

		// 使上下文、父类可用
		LayoutInflater m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 要用相应的layout文件初始化view布局文件
		m_inflater.inflate(R.layout.include_actionbar_dlib, this);

		// 初始化标题
		this.titleTv = (TextView) this.findViewById(R.id.tv_actionbar_title);
		// getString returns null when cus_title is absent, which leaves the title empty.
		String title = array.getString(R.styleable.common_attrs_dlib_cus_title);
		this.titleTv.setText(title);

		// 初始化控件
		this.root = (RelativeLayout) this.findViewById(R.id.root);
		// 背景色
		int backgroundColor = array.getColor(R.styleable.common_attrs_dlib_background_color, getResources().getColor(R.color.current_theme_color_dlib));
		root.setBackgroundColor(backgroundColor);

		this.initReturnBtn(array);
		this.initRightBtn(array);
		this.initLeftBtn(array);
		// The array is recycled only after all three button inits, because each of them reads from
		// it.
		array.recycle();
	}

	/**
	 * 初始化返回按钮
	 * 
	 * @param typedArray
	 */
	private void initReturnBtn(TypedArray typedArray) {
		this.returnBtn = (Button) this.findViewById(R.id.btn_actionbar_return);
		// Alpha 0 out of 255 makes the button's background fully transparent while the button
		// stays clickable.
		this.returnBtn.getBackground().setAlpha(0);

		// The return button is shown by default; when hidden it uses INVISIBLE, so it still takes
		// up its space.
		boolean isShowKey = typedArray.getBoolean(R.styleable.common_attrs_dlib_show_return_btn, true);
		this.returnBtn.setVisibility(isShowKey ? View.VISIBLE : View.INVISIBLE);

		if (isShowKey) {
			// With no stored listener, a tap calls onBackPressed on the hosting Activity; the cast
			// assumes the view's Context is an Activity and is evaluated only at click time.
			if (this.returnBtnClickListener == null) {
				this.returnBtnClickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						((Activity) getContext()).onBackPressed();
					}
				};
			}

			this.returnBtn.setOnClickListener(this.returnBtnClickListener);
		}
	}

	/**
	 * 初始化右侧按钮
	 * 
	 * @param typedArray
	 */
	private void initRightBtn(TypedArray typedArray) {
		this.rightClickView = (RelativeLayout) this.findViewById(R.id.right_click);
		this.rightBtn = (Button) this.findViewById(R.id.btn_action_bar_right);

		Drawable rightBtnDrawable = typedArray.getDrawable(R.styleable.common_attrs_dlib_right_btn_selector);
		String rightBtnTitle = typedArray.getString(R.styleable.common_attrs_dlib_right_btn_title);
		// A custom right_btn_selector drawable takes priority; otherwise the shared
		// sl_nav_btn_dlib background is used.
		if (rightBtnDrawable != null) {
			this.rightBtn.setBackgroundDrawable(rightBtnDrawable);
		} else {
			this.rightBtn.setBackgroundResource(R.drawable.sl_nav_btn_dlib);
		}
		this.rightBtn.setText(rightBtnTitle);

		// The right area is hidden by default and uses INVISIBLE, so it keeps its space; the left
		// area uses GONE instead.
		boolean isShowRightBtn = typedArray.getBoolean(R.styleable.common_attrs_dlib_show_right_btn, false);
		this.rightClickView.setVisibility(isShowRightBtn ? View.VISIBLE : View.INVISIBLE);

		if (isShowRightBtn) {
			// This is null during construction, so setRightBtnOnClickListener must be called
			// afterwards to make the right area respond.
			if (this.rightBtnClickListener != null) {
				this.rightClickView.setOnClickListener(this.rightBtnClickListener);
			}
		}
	}
	/**
	 * 初始化左侧按钮
	 * 
	 * @param typedArray
	 */
	private void initLeftBtn(TypedArray typedArray) {
		this.leftClickView = (RelativeLayout) this.findViewById(R.id.left_click);
		this.leftBtn = (Button) this.findViewById(R.id.btn_action_bar_left);

		Drawable leftBtnDrawable = typedArray.getDrawable(R.styleable.common_attrs_dlib_left_btn_selector);
		String leftBtnTitle = typedArray.getString(R.styleable.common_attrs_dlib_left_btn_title);
		if (leftBtnDrawable == null) {
			leftBtnDrawable = getResources().getDrawable(R.drawable.sl_nav_btn_dlib);
		}
		this.leftBtn.setBackgroundDrawable(leftBtnDrawable);

		this.leftBtn.setText(leftBtnTitle);

		boolean isShowLeftBtn = typedArray.getBoolean(R.styleable.common_attrs_dlib_show_left_btn, false);
		// GONE removes the left area from the layout entirely when it is hidden.
		this.leftClickView.setVisibility(isShowLeftBtn ? View.VISIBLE : View.GONE);

		if (isShowLeftBtn) {
			if (this.leftBtnClickListener != null) {
				this.leftClickView.setOnClickListener(this.leftBtnClickListener);
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
      if(isInEditMode()){
    	  
      }
	}
}
