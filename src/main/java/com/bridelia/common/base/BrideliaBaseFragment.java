/*
 * Base fragment that inflates its layout once and returns the same root view on later calls. On
 * that first inflation it binds views with ButterKnife and runs an optional initViewHandler.
 * Loading and toast calls are passed to the hosting BrideliaBaseActivity when one is attached.
 */
package com.bridelia.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class BrideliaBaseFragment extends Fragment{
	public interface initViewHandler {
		public void initview();
	}

	protected boolean haveInit;
	private View rootView;
	private initViewHandler mInitView = null;

	public BrideliaBaseActivity getBaseActivity() {
		return (BrideliaBaseActivity) getActivity();
	}

	protected View getInjectedView(LayoutInflater inflater, int layoutId) {
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			try {
				rootView = inflater.inflate(layoutId, null);
			} catch (Exception e) {

			}
			ButterKnife.bind(this, rootView);
			// setInitView must be called before the first getInjectedView for this hook to run;
			// later calls reuse rootView and skip it.
			if (mInitView != null) {
				mInitView.initview();
			}
			haveInit = true;
		}
		// A clickable root consumes touches on its empty areas instead of passing them to views
		// beneath it.
		rootView.setClickable(true);
		return rootView;
	}


	public Context getBaseContext() {
		return getBaseActivity().getBaseContext();
	}

	public void showLoading() {
		if(getBaseActivity() != null){
			getBaseActivity().showLoading();
		}
	}
	
	public void hideLoading() {
		if(getBaseActivity() != null){
			getBaseActivity().hideLoading();
		}
	}
	
	public void showToastFault() {
		if(getBaseActivity() != null){
			getBaseActivity().showToastFault();
		}
	}
	public void showToast(String errMsg) {
		if(getBaseActivity() != null){
			getBaseActivity().showToast(errMsg);
		}
	}

	public initViewHandler getInitView() {
		return mInitView;
	}

	public void setInitView(initViewHandler mInitView) {
		this.mInitView = mInitView;
	}

	@Override
	public void onStop() {
		super.onStop();
		hideLoading();
	}
	
	/**
	 * 获取当前Fragment的根父 Fragment
	 */
	public Fragment getRootFragment(){
		// Starts at the parent, so the result is the topmost ancestor and never this fragment.
		Fragment f = this.getParentFragment();
		while(f.getParentFragment() != null){
			f = f.getParentFragment();
		}
		return f;
	}
	
}
