/*
 * Hosts one consult child fragment in the chat page container and puts it back whenever a local
 * user-type broadcast arrives or the page becomes visible. A local receiver is registered when the
 * view is created and unregistered when the view is destroyed, so it only lives as long as the
 * view. On resume, for a logged-in user whose stored type equals 1, and each time the page becomes
 * visible, it sends a local broadcast saying the chat page is in front.
 */
package com.velvavex.agent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;

public class ChatHomeFragment extends BaseFragment {

    private static final int NO_TYPE = -1;
    private static final int TYPE_DOCTOR = 1;
    private static final int TYPE_CHAT = 0;
    private Fragment homeFragment;

    private int selectedType = NO_TYPE;
    /**
     * Created on first display and reused after that, so each replace puts the same
     * ConsultFragment instance back into the container.
     */
    private Fragment contentFragment;
    /**
     * Kept so onDestroyView can unregister this exact instance; it is null whenever nothing is
     * registered.
     */
    private BroadcastReceiver userTypeReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_page, container,false);

        // Registered before the first display, so any user-type broadcast after this point
        // triggers another showContentFragment.
        registerUserTypeReceiver();
        showContentFragment();

        return view;
    }

    private void registerUserTypeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_USER_TYPE");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        if(null != manager) {
            // The assignment inside the call stores the new receiver in the field at the moment it
            // is registered.
            manager.registerReceiver(userTypeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showContentFragment();
                }
            }, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(userTypeReceiver != null) {
            // Unregisters through the activity's manager, the same one used at registration, then
            // clears the field so a second destroy does nothing.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userTypeReceiver);
            userTypeReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(LoginCache.getInstance().isLoggedIn()) {
            // Only a stored user type equal to TYPE_DOCTOR (1) sends the in-front broadcast on
            // resume; setUserVisibleHint sends it with no such check.
            if(AppPreferences.getInstance().getUserType() == TYPE_DOCTOR) {
                sendLocalBroadcast("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
            }
        }
    }

    /**
     * 发送本地广播
     */
    private void sendLocalBroadcast(String action) {
        // Uses the application context, so sending does not depend on this fragment being attached
        // to an activity.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent(action));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            showContentFragment();
            sendLocalBroadcast("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        }
    }

    private void showContentFragment() {
        if(contentFragment == null) {
            contentFragment = new ConsultFragment();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,contentFragment,null);
        // commitAllowingStateLoss does not throw when the host state is already saved, for example
        // when a broadcast arrives late; the replace may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

}
