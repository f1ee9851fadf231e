/*
 * Builds a drop-down list of order-type choices under an anchor view and shows it at once, then
 * updates the caller's labels and the buying or selling fragment when a choice is picked. The
 * constructor stores every view and fragment before calling initPop, because the click and dismiss
 * listeners read them. Position 0 switches the label to limit orders (限价委托) and hides the
 * secondary label; any other position switches to market orders (市价委托) and shows that entry's
 * text. getClickItemNum returns the last position picked, or 0 before any pick.
 */
package com.bridelia.deal.ui.buyandsell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.mylibrary.R;

import java.util.List;
import java.util.Map;

public class BrideliaDealBuyInPopWindow
{

    private PopupWindow popWindow = null;
    private BrideliaDealBuyInPopWindowAdapter popWinAdapter;
    /**
     * Defaults to 0, the limit-order entry, until a row is clicked.
     */
    private int itemNum;
    private List<String> mArrayList;
    private TextView tvBuySwitch;
    private RelativeLayout mDealBuySwitchRL;
    private ImageView mImageView;
    private BrideliaBaseActivity mActivity;
    private TextView mDealSwicth;
    private BrideliaDealBuyIngFragment brideliaDealBuyIngFragment;
    Map<String,String> mMap;
    private View canBuyMaxLL;
    private BrideliaDealSellingFragment brideliaDealSellingFragment;

    public BrideliaDealBuyInPopWindow(final BrideliaBaseActivity activity,
            List<String> arrayList, final RelativeLayout dealBuySwitchRL,
            TextView textView, ImageView imageView,
            TextView dealSwicth, View canBuyMaxLL,
            BrideliaDealBuyIngFragment brideliaDealBuyIngFragment, BrideliaDealSellingFragment brideliaDealSellingFragment)
    {
        mActivity = activity;
        mArrayList = arrayList;
        tvBuySwitch = textView;
        mDealBuySwitchRL = dealBuySwitchRL;
        mImageView = imageView;
        mDealSwicth = dealSwicth;
        this.canBuyMaxLL = canBuyMaxLL;
        this.brideliaDealBuyIngFragment = brideliaDealBuyIngFragment;
        this.brideliaDealSellingFragment = brideliaDealSellingFragment;
        initPop();
    }

    private void initPop()
    {
        ListView listView = new ListView(mActivity);
        popWinAdapter = new BrideliaDealBuyInPopWindowAdapter(mActivity, mArrayList);
        listView.setAdapter(popWinAdapter);

        listView.setBackgroundResource(R.color.item_bg_dlib);
        if (popWindow == null)
        {
            popWindow = new PopupWindow(mActivity);
        }
        //切换显示买入类型的监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                itemNum = position;
                // Without tvBuySwitch, neither order-type branch runs and only the fallback below
                // can update mDealSwicth.
                if (tvBuySwitch != null)
                {
                    if (position == 0)
                    {
                        //当选择成限价委托的操作
                        tvBuySwitch.setText("限价委托");
                        if (mDealSwicth != null)
                        {
                            mDealSwicth.setVisibility(View.GONE);
                        }
                        // The buying fragment is checked first, so when both fragments are passed
                        // only showCanBuyNum runs.
                        if (brideliaDealBuyIngFragment != null){
                            brideliaDealBuyIngFragment.showCanBuyNum();
                        }else if (brideliaDealSellingFragment != null){
                            brideliaDealSellingFragment.setCanSellNum();
                        }

                    }
                    else
                    {
                        //当选择成市价委托的操作
                        mDealSwicth.setVisibility(View.VISIBLE);
                        mDealSwicth.setText(mArrayList.get(position));
                        tvBuySwitch.setText("市价委托");
                        if (brideliaDealBuyIngFragment != null){
                            brideliaDealBuyIngFragment.showCanBuyNum();
                        }else if (brideliaDealSellingFragment != null){
                            brideliaDealSellingFragment.setCanSellNum();
                        }
                    }
                }
                // When neither fragment was passed, the secondary label shows the picked entry's
                // text, even for position 0, after the branch above has hidden it.
                if (mDealSwicth != null && brideliaDealSellingFragment == null && brideliaDealBuyIngFragment == null)
                {
                    //未传入买卖页面时，显示所选条目的文字
                     mDealSwicth.setVisibility(View.VISIBLE);
                     mDealSwicth.setText(mArrayList.get(position));

                }

                // Dismissing fires the dismiss listener below, which resets the arrow icon.
                popWindow.dismiss();
            }
        });

        if (canBuyMaxLL != null)
        {
            // The width is read from canBuyMaxLL at construction time; without it, the popup
            // matches its parent's width.
            popWindow.setWidth(canBuyMaxLL.getWidth());
        }
        else
        {
            popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setContentView(listView);
        // Together with setFocusable, this lets a tap outside or the back key close the popup,
        // which also fires onDismiss.
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (mImageView != null)
                {
                    //收起时图标恢复为向下
                    mImageView
                            .setImageDrawable(mActivity
                                    .getResources()
                                    .getDrawable(R.drawable.deal_buy_switch_down_dlib));
                }
            }
        });
        popWindow.setFocusable(true);
        // The popup anchors below canBuyMaxLL when one is given, otherwise below dealBuySwitchRL,
        // the same view the width choice depends on.
        if (canBuyMaxLL != null)
        {
            popWindow.showAsDropDown(canBuyMaxLL);
        }
        else
        {
            popWindow.showAsDropDown(mDealBuySwitchRL);
        }
    }

    public int getClickItemNum()
    {
        return itemNum;
    }

}
