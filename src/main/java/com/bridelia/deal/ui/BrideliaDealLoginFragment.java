/*
 * Runs a trading-account login screen inside a parent pager fragment, with an optional promotional
 * banner above the form. Each resume fetches a session id, which then drives loading of a
 * verification-code image. The login request sends the account number, password and typed code. On
 * success it notifies the registered login callback, starts the ping service, saves the account
 * number and switches the parent pager to page 2. On failure it reloads the code image and reports
 * the error text. A shared preferences file remembers the last account number, and shared
 * preference flags control whether the banner shows and whether its intro animation plays.
 */
package com.bridelia.deal.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.BrideliaBannerHelper;
import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.common.BrideliaStocksBannerVO;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.config.BrideliaTradeLibManager;
import com.bridelia.common.net.BrideliaSelectingStocksService;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaConfigManager;
import com.bridelia.common.utils.BrideliaShPrefUtils;
import com.bridelia.deal.model.BrideliaDealLoginVO;
import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaSessionIdVO;
import com.bridelia.deal.service.BrideliaDealPingService;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.buyandsell.BrideliaDealBuyIngFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealSellingFragment;
import com.bridelia.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shown only as a child of BrideliaDealFragment: a successful login casts the parent fragment to
 * that type to change its pager page.
 */
public class BrideliaDealLoginFragment extends BrideliaBaseFragment {

	private String loginNum;
	private String loginPassWord;

	@BindView(R.id.deal_login_num_edt)
	EditText dealLoginNumET;
	@BindView(R.id.deal_login_password_edt)
	EditText dealLoginPasswordET;
	@BindView(R.id.deal_login_proving)
	EditText loginProvingET;
	@BindView(R.id.deal_login_proving_image)
	ImageView loginProvingIV;
	@BindView(R.id.action_bar)
	BrideliaBaseActionBar actionBar;
	@BindView(R.id.deal_top)
	RelativeLayout topRL;

	@BindView(R.id.anim_img)
	ImageView animImg;
	@BindView(R.id.content_img)
	ImageView contentImg;
	ImageView imageView;
	private AnimationDrawable animDrawable;
	@BindView(R.id.open_account_btn)
	Button openAccountBtn;
	@BindView(R.id.deal_btn)
	Button dealBtn;
	private boolean isShowTopView = false;

	@BindView(R.id.deal_login_open_btn)
	TextView dealDownKaihu;

	/**
	 * Used as the name of the private preferences file.
	 */
	private String dealLoginNum = "dealLoginNum";
	/**
	 * Key in that file under which the last account number entered is stored.
	 */
	private String dealLoginLastNum = "dealLoginLastNum";

	private SharedPreferences sharedPreferences;// 数据存储
	public static boolean isLogin = false;// 判断当前交易是否登录
	public static boolean isFinish = false;
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 5;
	/**
	 * Used both as the preference key and as the value meaning "show the banner". A successful
	 * login stores "false" under it.
	 */
	public final static String isShowDealTopView = "true";
	/**
	 * Preference flag set once a banner has loaded. When it is set, later views hide the intro
	 * animation instead of playing it.
	 */
	public final static String IS_UPDATA_DEAL_AD="isUpdataDealAd";

	private static final String CLASS_KEY = "class";
	private static final String REQUSET_KEY = "requestCode";
	private String callBackClass;
	private Bundle bundle;
	private String requestCode;

	/**
	 * Each pending call is kept so onStop can cancel it before its callback touches views.
	 */
	private Call<BrideliaSessionIdVO> sessionIdVOCall;
	private Call<BrideliaDealLoginVO> dealLoginVOCall;
	private Call<BrideliaStocksBannerVO> stocksBannerVOCall;
	private BrideliaDealService dealUrlService;


	@OnClick(R.id.open_account_btn)
	public void onOpenAccount(View v) {
		openAccount();
	}

	@OnClick(R.id.tell_tv)
	public void onCallPhone(View v) {
		callToServer();
	}

	private void openAccount() {
		Intent intent = new Intent();
		// Opening an account goes out as a broadcast, so whatever receiver is registered for this
		// action handles it, not this fragment.
		intent.setAction("bridelia_deal_lib");
		intent.putExtra("intent", "openAccount");
		getActivity().sendBroadcast(intent);
	}

	@OnClick(R.id.deal_btn)
	public void onOpenDeal(View v) {
		topRL.setVisibility(View.GONE);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the preferences file that holds the last account number, read in initShow and
		// written after each login attempt.
		sharedPreferences = getBaseContext().getSharedPreferences(dealLoginNum, Context.MODE_PRIVATE);
		// Clears the last symbol remembered by the buy and sell screens, so a new login starts
		// them empty.
		BrideliaDealBuyIngFragment.dealBuyLastSymbolAndName = "";
		BrideliaDealSellingFragment.dealSellLastSymbolAndName="";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getInjectedView(inflater, R.layout.fragment_deal_login_dlib);
		//网络加载登录页头部广告条
		boolean isShowAd = BrideliaConfigManager.getInstance().isShowAd();
		// The banner needs both the global ad switch and the stored flag. A missing flag defaults
		// to "true", so the banner shows until a login succeeds while it is visible.
		if(isShowAd && isShowDealTopView.equals(
				BrideliaShPrefUtils.getInstance(getBaseContext()).get(isShowDealTopView,isShowDealTopView))){
			initTopView();
			isShowTopView = true;
			topRL.setVisibility(View.VISIBLE);
			// After the first successful banner load the animation is skipped. Otherwise it plays
			// until the banner image arrives.
			boolean isUpdataDealAd = (boolean) BrideliaShPrefUtils.getInstance(getBaseContext()).get(IS_UPDATA_DEAL_AD,false);
			if(isUpdataDealAd) {
				animImg.setVisibility(View.INVISIBLE);
			}else{
				animStart();
			}
		}
		Intent intent = getActivity().getIntent();
        if(intent.hasExtra("pageLevel")){
            String pageLevel = intent.getStringExtra("pageLevel");
			// Page level "1" hides the return button. Other levels leave the action bar as it is.
			if("1".equals(pageLevel)){
				actionBar.setReturnBtnVisible(View.INVISIBLE);
			}else if("2".equals(pageLevel)){
			}
        }
		actionBar.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callToServer();
			}
		});
		initService();
		return view;
	}

	private void callToServer() {
		// Request code 5 matches the case handled in onRequestPermissionsResult, which shows the
		// call dialog once permission is granted.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			getRootFragment().requestPermissions(
					new String[] { Manifest.permission.CALL_PHONE },
					MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			showCall();
		}
	}

	private void initService() {
		// Creates the deal service once and reuses it for every session-id and login request.
		if (dealUrlService == null) {
			dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
		}
	}

	private void initTopView() {
		String spec = BrideliaBannerHelper.getSpec(getBaseActivity());
		// Asks for the banner list with this screen's fixed identifiers and a spec taken from the
		// activity. Only the first entry is used.
		stocksBannerVOCall = BrideliaServiceGenerator.getAppUrlService(BrideliaSelectingStocksService.class).getCarouselViewData("CP140813001",spec, "2");
		stocksBannerVOCall.enqueue(new Callback<BrideliaStocksBannerVO>() {
			@Override
			public void onResponse(Response<BrideliaStocksBannerVO> response, Retrofit retrofit) {
				if(response.isSuccess()) {
					BrideliaStocksBannerVO body = response.body();
					// Only a non-null body with code 0 and at least one banner replaces the view.
					// Failures and empty lists leave the default top view.
					if(body!=null&&body.message.code==0&&body.bannerList.size()>0){
						loadNewView(body);
						BrideliaShPrefUtils.getInstance(getBaseContext()).put(IS_UPDATA_DEAL_AD,true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {

			}
		});
	}

	private void loadNewView(BrideliaStocksBannerVO body) {
		String imgPath = body.bannerList.get(0).imgPath;
		String linkUrl = body.bannerList.get(0).linkUrl;
		String bgColor = "#de3e6b";
		String titleColor = "#021c3d";
		try {
			// The link field is read as JSON holding bgColor and titleColor. If parsing fails
			// partway, any color already read is kept and the rest stay at their defaults.
			JSONObject parse = new JSONObject(linkUrl);
			bgColor = parse.getString("bgColor");
			titleColor = parse.getString("titleColor");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A value with no "#" gets one added, e.g. "de3e6b" becomes "#de3e6b", which passes the
		// length-7 check below. "ffde3e6b" would become "#ffde3e6b", length 9, and be rejected.
		if(!bgColor.contains("#")){
			bgColor = "#"+bgColor;
		}
		if(!titleColor.contains("#")){
			titleColor = "#"+titleColor;
		}
		if(bgColor.length()==7 && titleColor.length()==7) {
			final String fBgColor = bgColor;
			final String fTitleColor = titleColor;
			ImageLoader imageLoader = BrideliaTradeLibManager.getImageLoader();
			String mImgPath = BrideliaAppSingleValueModel.instance().getUrlForResourceValue + imgPath;
			imageLoader.displayImage(mImgPath, contentImg, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// Colors are applied only once the banner image has loaded, and the looping
					// animation stops at the same moment.
					if (animDrawable != null) {
						animDrawable.stop();
						animImg.clearAnimation();
					}
					animImg.setVisibility(View.INVISIBLE);
					topRL.setBackgroundColor(Color.parseColor(fBgColor));
					openAccountBtn.setBackgroundColor(Color.parseColor(fTitleColor));
					dealBtn.setTextColor(Color.parseColor(fTitleColor));
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}else {
			Log.e("color","颜色格式错误");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (stocksBannerVOCall != null) {
			// The banner call is cancelled but left set. The other two calls are also set to null
			// after cancelling.
			stocksBannerVOCall.cancel();
		}
		if (sessionIdVOCall != null) {
			sessionIdVOCall.cancel();
			sessionIdVOCall = null;
		}
		if (dealLoginVOCall != null) {
			dealLoginVOCall.cancel();
			dealLoginVOCall = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_CALL_PHONE :
			// An empty results array counts as denied and shows the refusal toast.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
				showCall();
			} else
				showToast("拨打电话申请权限没有被允许");
			break;
		}
	}

	private void showCall() {
		new AlertDialog.Builder(getActivity())
		.setMessage("客服电话：400-000-0000")
		.setNegativeButton("取消", null)
		.setPositiveButton("呼叫",
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:4000000000");
				intent.setData(data);
				startActivity(intent);
			}
		}).show();
	}

	private void animStart() {
		// Plays a frame animation and also slides the image from its place to 1dp right and 2dp up
		// every 3.5 seconds, accelerating and repeating forever. It stops only when the banner
		// image finishes loading.
		animImg.setImageResource(R.drawable.deal_login_anim_dlib);
		animDrawable = (AnimationDrawable) animImg.getDrawable();
		animDrawable.start();
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, BrideliaDisplayUtil.dipToPx(getBaseContext(),1),
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, BrideliaDisplayUtil.dipToPx(getBaseContext(),-2));
		translateAnimation.setDuration(3500);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setRepeatCount(Animation.INFINITE);
		animImg.startAnimation(translateAnimation);
	}


	private void initComment() {
		// Listeners are attached on every resume, replacing any earlier ones on the same views.
		dealDownKaihu.setOnClickListener(kaihuClickListener);
		loginProvingET.setOnEditorActionListener(editorActionListener);
	}

	private View.OnClickListener kaihuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			openAccount();
		}
	};

	/**
	 * 登录界面获取sessionId
	 */
	private void getSessionId() {
		sessionIdVOCall=dealUrlService.getSessionId();
		sessionIdVOCall.enqueue(new Callback<BrideliaSessionIdVO>() {

			@Override
			public void onResponse(Response<BrideliaSessionIdVO> response,
					Retrofit retrofit) {
				// A null body or a nonzero code starts another session-id request at once. An
				// unsuccessful HTTP response does nothing. Only a network failure shows the fault
				// toast.
				if (response.isSuccess()) {
					BrideliaSessionIdVO brideliaSessionIdVO = response.body();
					boolean isCodeSuccess = brideliaSessionIdVO != null ? true
							: false;
					isCodeSuccess = isCodeSuccess
							&& (brideliaSessionIdVO.message.code == 0 ? true
									: false);
					if (isCodeSuccess) {
						// The session id is kept in the shared user model, so the code image can
						// be reloaded after a failed login without a new request.
						BrideliaDealUserModel.instance().sessionId = brideliaSessionIdVO.sessionId;
						getLoginProving(BrideliaDealUserModel.instance().sessionId);
					} else {
						getSessionId();
					}
				}

			}

			@Override
			public void onFailure(Throwable t) {
				showToastFault();
			}
		});
	}

	private void initShow() {
		// Fills the account field with the last number saved and puts the cursor at its end.
		String dealNum = sharedPreferences.getString(dealLoginLastNum, null);
		if (dealNum != null) {
			dealLoginNumET.setText(dealNum);
			dealLoginNumET.setSelection(dealNum.length());
		}
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Consumes Enter key events from the code field, so pressing Enter does not trigger
			// the field's default action. All other actions pass through.
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}
	};

	/**
	 * 验证登录交易账户
	 * 
	 * @param view
	 */
	@OnClick(R.id.deal_login_ok_btn)
	public void onclickLoginIn(View view) {
		loginNum = dealLoginNumET.getText().toString().trim();
		loginPassWord = dealLoginPasswordET.getText().toString().trim();

		// Both fields are trimmed first, so whitespace-only input counts as empty. The code field
		// is checked later, in loginDeal.
		if (!StringUtil.isEmpty(loginNum) && !StringUtil.isEmpty(loginPassWord)) {
			showLoading();
			loginDeal();
		} else {
			showToast("用户名或密码不能为空");
		}
	}
	@OnClick(R.id.deal_login_proving_image)
	public void onclickGetProving(View view) {
		// Tapping the code image fetches a fresh session id, which in turn reloads the image.
		getSessionId();
	}
	/**
	 * 直接登录交易账户
	 */
	private void loginDeal() {
		String loginProving = loginProvingET.getText().toString().trim();
		if (StringUtil.isEmpty(loginProving)) {
			showToast("请输入验证码");
			hideLoading();
		} else {
			// Sends the trimmed account number, password and code, along with fixed values for the
			// other request fields.
			dealLoginVOCall = dealUrlService.loginDeal("0", loginNum, "0", "1", "0", loginPassWord, "IP:127.0.0.1;MAC;HD;", loginProving);
			dealLoginVOCall.enqueue(new Callback<BrideliaDealLoginVO>() {
				@Override
				public void onResponse(Response<BrideliaDealLoginVO> response, Retrofit retrofit) {
					if (response.isSuccess()) {
						BrideliaDealLoginVO brideliaDealLoginVO = response.body();
						if (brideliaDealLoginVO == null) {
							// A null body goes through the same path as a network failure.
							onFailure(null);
							return;
						}
						String messages = brideliaDealLoginVO.message.message;
						/**
						 * 返回参数成功
						 */
						if (brideliaDealLoginVO != null && "0".equals(brideliaDealLoginVO.message.code)) {
							//给客户端存登录用户唯一标示
							if(BrideliaAppSingleValueModel.instance().dealLoginCallBack!=null){
								BrideliaAppSingleValueModel.instance().dealLoginCallBack.onLoginSuccess(loginNum);
							}
							// The order matters: callback, ping service, loading hidden, banner
							// flag cleared, account number saved, then the parent pager moves to
							// page 2 and refreshes.
							startService();
							hideLoading();
							if(isShowTopView) {
								BrideliaShPrefUtils.getInstance(getBaseContext()).put(isShowDealTopView,"false");
							}
							isFinish = true;
							BrideliaDealUserModel.instance().isDealLogin = true;
							sharedPreferences
									.edit()
									.putString(dealLoginLastNum,
											dealLoginNumET.getText().toString()
													.trim()).commit();
							((BrideliaDealFragment) getParentFragment()).getViewPager().setCurrentItem(2);
							((BrideliaDealFragment) getParentFragment()).getPagerAdapter().notifyDataSetChanged();
						}
						/**
						 * 返回参数失败，第一次显示出交易平台的错误信息
						 */
						else {
							// A failed login reloads the code image under the same session id,
							// since the old code cannot be reused.
							getLoginProving(BrideliaDealUserModel.instance().sessionId);
							BrideliaDealUserModel.instance().isDealLogin = false;
							hideLoading();
							String messageCodeStr = brideliaDealLoginVO.message.code;
							int messageCode = Integer.valueOf(messageCodeStr);
							/**
							 * code <-5000,交易平台给返回的友好信息直接返回
							 */
							if(messageCode<=-5001){
								showToast(brideliaDealLoginVO.message.message);
								if(BrideliaAppSingleValueModel.instance().dealLoginCallBack!=null){
									BrideliaAppSingleValueModel.instance().dealLoginCallBack.onLoginFailure(brideliaDealLoginVO.message.message);
								}
								/**
								 * code >-5001的，截取中文描述信息提
								 */
							}else{
								String reg = "[\u4e00-\u9fa5]+";
								Pattern pat=Pattern.compile(reg);
								Matcher mat=pat.matcher(messages);
								// Each separate run of CJK ideographs becomes its own toast and
								// callback. A message with two runs split by other characters
								// produces two of each.
								while(mat.find()){
									String group = mat.group(0);
									showToast(group);
									if(BrideliaAppSingleValueModel.instance().dealLoginCallBack!=null){
										BrideliaAppSingleValueModel.instance().dealLoginCallBack.onLoginFailure(group);
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onFailure(Throwable t) {
					// The account number is saved on failure too, so it is prefilled on the next
					// resume.
					sharedPreferences.edit()
							.putString(dealLoginLastNum,
									dealLoginNumET.getText().toString()
											.trim()).commit();
					/**
					 * 登录失败释放资源
					 */
					hideLoading();
					showToastFault();
				}
			});
		}
	}

	private void startService() {
		Intent startService = new Intent(getActivity(),
				BrideliaDealPingService.class);
		getActivity().startService(startService);
	}

	private void getLoginProving(String sessionId) {

		//拼接验证码链接
		String urlStr = BrideliaAppSingleValueModel.instance().getUrlForDealValue + "magicCode?"
				+ "sessionId=" + sessionId;
		ImageLoader imageLoader = BrideliaTradeLibManager.getImageLoader();
		// The loader draws into a throwaway view, and the bitmap becomes the background of the
		// visible image. The placeholder shape set next stays until loading finishes.
		ImageView imageView = new ImageView(loginProvingIV.getContext());
		loginProvingIV.setBackgroundResource(R.drawable.shape_identifying_code_img_dlib);
		imageLoader.displayImage(urlStr, imageView, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						final Bitmap imgbmp) {
					loginProvingIV.setBackgroundDrawable(new BitmapDrawable(imgbmp));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
	}

	/**
	 * 截取中文名称
	 */
	public String subWord(String word) {
		char[] ch = word.toCharArray();
		StringBuffer sWord = new StringBuffer();
		for (char c : ch) {
			// Keeps only characters that encode to three bytes under the default charset. Under
			// UTF-8, the default on Android, that covers most CJK characters and drops ASCII.
			if (String.valueOf(c).getBytes().length == 3) {
				sWord.append(c);
			}
		}
		return sWord.toString();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		initComment();
		initShow();
		// Each resume starts a new session and clears the code and password fields, so a returning
		// user always gets a fresh code and must re-enter both.
		getSessionId();
		loginProvingET.setText("");
		dealLoginPasswordET.setText("");
		Intent mIntent = getActivity().getIntent();
		bundle = mIntent.getExtras();
		// The callback class and request code are read once and then removed from the intent, so
		// later resumes do not pick them up again.
		if (mIntent !=null && mIntent.hasExtra(CLASS_KEY) && mIntent.hasExtra(REQUSET_KEY)) {
			callBackClass = mIntent.getStringExtra(CLASS_KEY);
			mIntent.removeExtra(CLASS_KEY);
			requestCode = mIntent.getStringExtra(REQUSET_KEY);
			mIntent.removeExtra(REQUSET_KEY);
		}
	}
}
