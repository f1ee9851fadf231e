/*
 * Shows the deal screen: onCreate inflates activity_deal_dlib, puts a new BrideliaDealFragment
 * into the R.id.fragment container, then hands its own name to setClass, while onStart and onStop
 * only defer to the base class.
 */
package com.bridelia.deal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.deal.ui.BrideliaDealFragment;
import com.bridelia.mylibrary.R;

public class BrideliaDealActivity  extends BrideliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_dlib);
        initView();
        setClass("BrideliaDealActivity");
    }

    private void initView(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, so a recreated activity still ends
        // up holding one BrideliaDealFragment there.
        transaction.replace(R.id.fragment,new BrideliaDealFragment());
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
