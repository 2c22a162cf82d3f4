package com.garlaren.ipdsdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.ipdsdk.open.widget.IF;

/**
 * A page run inside the SDK's fragment IF. FragmentDelegate creates it from the argument "FTA"
 * through its public no-argument constructor.
 */
public interface IFragmentLifeCycle {

    void attach(IF fragment);

    void setArguments(Bundle arguments);

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    /**
     * @param cmd   事件编号，如 9527 监听器
     * @param event 事件内容
     */
    void dispatchEvent(int cmd, Object event);

    void setData(Object data);

    void setUserVisibleHint(boolean isVisibleToUser);

    /**
     * Also receives the key code of IF.onKeyDown; true when it was handled.
     */
    boolean onOptionsItemSelected(int itemId);
}
