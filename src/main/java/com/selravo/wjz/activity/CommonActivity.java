/*
 * Hosts one fragment, chosen by the fragment_type extra in its launch Intent, inside
 * R.id.ll_content. On a fresh start the factory builds the fragment and passes it every Intent
 * extra as arguments. After recreation it reuses the fragment that the FragmentManager restored.
 * Key presses go to that fragment before the activity handles them.
 */
package com.selravo.wjz.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.AlertFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.WebFragment;

/**
 * 可由多个fragment组成
 * */
public class CommonActivity extends BaseSwipeBackActivity {

    /** 表明它要创建的fragment是webfragment*/
    public static final int FRAGMENT_TYPE_WEB = 0;
    //alertfragment
    public static final int FRAGMENY_TYPE_NOTICE_LIST = 2;

    private BaseFragment mFragment;

    /**
     * 生产fragment的工厂
     * */
    private static class FragmentFactory {

        /**
         * Type 0 gives a WebFragment and type 2 an AlertFragment; any other value returns null.
         */
        public static final BaseFragment createFragment(int type){
            BaseFragment fragment = null;
            switch (type){
                case FRAGMENT_TYPE_WEB:
                    fragment = new WebFragment();
                    break;
                case FRAGMENY_TYPE_NOTICE_LIST:
                    fragment = new AlertFragment();
                    break;
            }

            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the FragmentManager has already restored the fragment, so reusing it
        // avoids adding a second copy.
        if (savedInstanceState != null) {
            mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
            if (mFragment != null) {
                return;
            }
        }

        mFragment = FragmentFactory.createFragment(this.getType());
        // getExtras may return null, in which case the fragment gets no arguments.
        Bundle args = this.getIntent().getExtras();//把本activity的所有数据都给了fragment
        mFragment.setArguments(args);
        mFragment.setUserVisibleHint(true);

        getSupportFragmentManager().beginTransaction().add(R.id.ll_content,mFragment).show(mFragment).commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; only when handleKeyDown returns false does the normal
        // handling, such as back, run.
        return mFragment.handleKeyDown(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    private int getType(){
        int which = FRAGMENT_TYPE_WEB;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A bundle without fragment_type yields 0, the web fragment, and so does a missing
            // bundle.
            which = bundle.getInt("fragment_type");
        }

        return which;
    }
}
