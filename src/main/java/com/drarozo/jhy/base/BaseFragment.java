/*
 * Base of the app's fragments. Like BaseActivity, it forwards handler messages to onHandleReceive.
 * It also listens for the local RELOGIN broadcast from onCreate to onDestroy and turns it into
 * onRelogin, which subclasses override.
 */
package com.drarozo.jhy.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.drarozo.jhy.activity.LoginActivity;
import com.drarozo.jhy.constant.MarkConstant;

public abstract class BaseFragment extends Fragment {

    // Created with the fragment: ViewPager may make it visible, and so send requests, before onCreate.
    protected Handler handler = new BaseHandler() {
        @Override
        protected void onReceive(Message msg) {
            onHandleReceive(msg);
        }
    };

    /**
     * Receives only between registration in onCreate and removal in onDestroy; a broadcast sent
     * outside that span is missed.
     */
    private BroadcastReceiver reloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRelogin();
        }
    };

    protected abstract void onHandleReceive(Message msg);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is usable here because a fragment is attached before onCreate.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloginReceiver, new IntentFilter(MarkConstant.RELOGIN));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloginReceiver);
    }

    /**
     * Called when the user has logged in again while this fragment lives.
     */
    protected void onRelogin() {
    }

    public void setIsOpenFilter(boolean isOpenFilter) {
        ((BaseHandler) handler).isOpenFilter = isOpenFilter;
    }

    public void turnToLoginActivity() {
        // Needs the fragment to be attached to an activity.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
