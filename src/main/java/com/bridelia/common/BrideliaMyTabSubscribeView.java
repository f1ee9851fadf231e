/*
 * Builds a vertical widget with a horizontal row of text tabs and a content area that shows one
 * view at a time. initView creates both rows, and tabLayoutType decides their order. setTabs then
 * fills the tab row. Each tab's click handler moves the selection, reports the tab's 1-based tag
 * to the registered listener and stores that tag in currentIndex. The content area is filled only
 * by showView, which callers must call themselves. clickTabView, setCurrentIndex and reSet choose
 * tabs by list position, counted from 0.
 */
package com.bridelia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab控件
 */
public class BrideliaMyTabSubscribeView extends LinearLayout {
	/**
	 * Content area; showView keeps at most one child in it.
	 */
	private LinearLayout viewLayout;
	private LinearLayout tabLayout;
	
	/**
	 * Read only by initView, so only the two-argument constructor can set it before the rows are
	 * added; 1 puts the content above the tabs, and any other value puts the tabs first.
	 */
	private int tabLayoutType = 0;
	/**
	 * Tab TextViews in the order they were added; setTabs appends to this list, so a second call
	 * adds new tabs after the first set.
	 */
	private List<TextView>  viewList = new ArrayList<TextView>();
	private TextView selectedTextView;
	private String[] tabNames;
	private int fontSize;
	private int tabHeight;
	private TabType type;
	private LinearLayout linearLayout;
	private int defaultSelected;
	/**
	 * Starts as defaultSelected from setTabs, but a click stores the tab's tag, which is one
	 * higher than its list position; setCurrentIndex stores its argument as given.
	 */
	private int currentIndex = 1;
	/**
	 * When true, a tap on the tab that is already selected is ignored; setSelect(false) lets such
	 * a tap reach the listener again.
	 */
	private boolean isSelect = true;
	
	private OnTabViewSelectedListener onTabViewSelectedListener;
	
	
	public interface OnTabViewSelectedListener{
		public void onTabViewSelected(int index);
	}
	

	public BrideliaMyTabSubscribeView(Context context) {
		super(context);
		initView();
	}
	
	public BrideliaMyTabSubscribeView(Context context,int tabLayoutType) {
		super(context);
		this.tabLayoutType = tabLayoutType;
		initView();
	}
	
	public BrideliaMyTabSubscribeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * index is a list position from 0; performClick runs the same handler as a tap, including the
	 * listener call.
	 */
	public void clickTabView(int index){
		View view = viewList.get(index);
		view.performClick();
	}
	
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		
		tabLayout = new LinearLayout(getContext());
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);  
		tabLayout.setBackgroundColor(getResources().getColor(R.color.sp_color_c1_dlib));
		LayoutParams lp  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		viewLayout = new LinearLayout(getContext());
		viewLayout.setOrientation(LinearLayout.HORIZONTAL); 
		viewLayout.setBackgroundColor(getResources().getColor(R.color.sp_color_c1_dlib));
		
		lp.setMargins(0, 0, 0, 0);
		tabLayout.setLayoutParams(lp);
		viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The order of addView sets the vertical order: type 1 gives content on top and tabs
		// below.
		if(tabLayoutType == 1){
			this.addView(viewLayout);
			this.addView(tabLayout);
		}else{
			this.addView(tabLayout);
			this.addView(viewLayout);
		}
	}
	
	/**
	 * 设置Tab位置
	 */
	public void setTabLayouMargin(int l,int t,int r,int b){
		// Edits the params set in initView in place rather than replacing them.
		LayoutParams lp = (LayoutParams)tabLayout.getLayoutParams();
		lp.setMargins(l, t, r, b);
	}
	
	
	/**
	 * 设置标签属性
	 * 
	 * @param tabs
	 *            标签名称
	 * @param tab_font
	 *            字体大小
	 * @param tab_height
	 *            高度
	 *@param type
	 *          不同视图      
	 *@param defaultSelected
	 *          默认选中                
	 */
	public void setTabs(String[] tabs, int tab_font, int tab_height,TabType type,int defaultSelected) {
		this.tabNames = tabs;
		this.fontSize = tab_font;
		this.tabHeight =tab_height;
		this.currentIndex = defaultSelected;
		this.type = type;
		this.defaultSelected = defaultSelected;
		
		// Each tab is a TextView inside its own wrapper; width 0 with weight 1 gives every wrapper
		// an equal share of the row, e.g. three tabs in a 900-px row get 300 px each.
		for (int i = 0; i < tabs.length; i++) {
			TextView textView = new TextView(getContext());
			linearLayout = new LinearLayout(getContext());
			final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1.0f);
			linearLayout.setLayoutParams(linearParams);
			linearLayout.setGravity(Gravity.CENTER);//居中
			linearLayout.addView(textView);

			LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					BrideliaDisplayUtil.dipToPx(getContext(),tab_height));
			textView.setLayoutParams(tabLayoutParams);
			textView.setText(tabs[i]);
			textView.setGravity(Gravity.CENTER);
			// tab_font is in sp, so it scales with the user's font size; the height above is
			// whatever BrideliaDisplayUtil.dipToPx returns for tab_height.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab_font);
			// Tags are 1-based: the tab at position 0 carries 1, and the tag is what the listener
			// receives.
			textView.setTag(i+1);
			
			// With NORMAL the last tab gets the right-hand background and the others the left-hand
			// one; INDICATOR gives every tab the same background.
			if (i == tabs.length - 1) {
				if(type == TabType.NORMAL){
					textView.setBackgroundResource(R.drawable.stockdetail_tab_right);
				}else{
					textView.setBackgroundResource(R.drawable.stock_detail_tab_indicater_dlib);
				}
			} else{
				if(type == TabType.NORMAL){
					textView.setBackgroundResource(R.drawable.stockdetail_tab_left);
				}else{
					textView.setBackgroundResource(R.drawable.stock_detail_tab_indicater_dlib);
				}
			}
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView atv = (TextView)v;
					// selectedTextView is set only when defaultSelected matches a loop position,
					// so defaultSelected is expected to be a valid 0-based position.
					if (selectedTextView == v && isSelect) {
						return;
					}
					// Both tabs get the same text color, so only the selected state tells them
					// apart.
					selectedTextView.setSelected(false);
					selectedTextView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
					v.setSelected(true);
					selectedTextView = (TextView)v;
					selectedTextView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
					// The listener runs before currentIndex changes, so getCurrentIndex inside the
					// callback still returns the previous value.
					if(onTabViewSelectedListener != null){
						onTabViewSelectedListener.onTabViewSelected((Integer)v.getTag());
					}
					currentIndex = (Integer)v.getTag();
				}
			});
			if (i == defaultSelected) {
				selectedTextView = textView;
				textView.setSelected(true);
				textView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
			} else {
				textView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
			}
			viewList.add(textView);
			tabLayout.addView(linearLayout);
		}
		// Passes viewList back to itself, so GetTabView returns the same list the click handlers
		// read.
		setTabView(viewList);
	}
	
	public void setSelect(boolean isSelect){
		this.isSelect = isSelect;
	}
	
	public void setTabView(List<TextView> list){
		this.viewList = list;
	}
	
	public List<TextView> GetTabView(){
		return this.viewList;
	}
	
	/**
	 * 显示标签内容
	 * 
	 * @param v
	 *            内容View
	 */
	public void showView(View v) {
		viewLayout.removeAllViews();
		viewLayout.addView(v);
	}
	
	/**
	 * 获取当前显示的标签内容
	 */
	public View getShowView() {
		// Returns null when no content is shown, because getChildAt returns null for an empty
		// layout.
		return viewLayout.getChildAt(0);
	}

	/**
	 * 设置显示的view高度
	 * @param height
	 */
	public void setViewLayoutHeight(int height) {
		// Replaces the params instead of editing them, so margins set earlier through
		// setViewLayouMargin are lost; set the height first.
		viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 设置显示的view高度以及权重
	 * @param height
	 * @param weight
	 */
	public void setViewLayoutHeight(int height, int weight) {
		viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height,weight));
	}	
	
	/**
	 * 设置显示的view背景
	 * @param bg
	 */
	public void setViewLayoutBg(int bg) {
		viewLayout.setBackgroundResource(bg);
	}
	
	/**
	 * 设置内容区域位置
	 */
	public void setViewLayouMargin(int l,int t,int r,int b){
		LayoutParams lp = (LayoutParams)viewLayout.getLayoutParams();
		lp.setMargins(l, t, r, b);
	}
	
	
	
	public void setOnTabSelectedListener(OnTabViewSelectedListener onTabViewSelectedListener){
		this.onTabViewSelectedListener = onTabViewSelectedListener;
	}
	
	/**
	 * 隐藏标签
	 */
	public void hideTabs(){
		tabLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * 刷新数据
	 */
	public void reSet() {
		// Restores each tab's text from tabNames by position and selects position 0, without
		// calling the listener or changing currentIndex; tabNames needs at least as many entries
		// as viewList.
		for(int i = 0; i < viewList.size(); i++){
			TextView textView = viewList.get(i);
			textView.setText(tabNames[i]);		
			if (i == 0) {
				selectedTextView = textView;
				textView.setSelected(true);
			}  else{
				textView.setSelected(false);
			}
		}
	}
	
	public void clearContent() {
		viewLayout.removeAllViews();
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	public void setCurrentIndex(int index){
		this.currentIndex = index;
		// Changes only the selected state and text colors; unlike clickTabView, it does not call
		// the listener.
		for(int i = 0; i < viewList.size(); i++){
			TextView textView = viewList.get(i);	
			if (i == index) {
				selectedTextView = textView;
				textView.setSelected(true);
				textView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
			}  else{
				textView.setSelected(false);
				textView.setTextColor(getResources().getColor(R.color.current_theme_color_dlib));
			}
		}	
	}
	
	
	/**
	 * 设置Tab背景颜色
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color){
		// Colors only the tab row, not this view itself, so the content area keeps its own
		// background.
		tabLayout.setBackgroundColor(color);
	}
	
	public enum TabType{
		NORMAL,INDICATOR;
	}
	

}
