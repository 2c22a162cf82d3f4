/*
 * Forwards a fragment's lifecycle calls to an IFragmentLifeCycle instance that initLifeCycle
 * creates from a class name in the fragment's arguments. Until initLifeCycle succeeds, each
 * forwarding method does nothing: onCreateView returns null and onOptionsItemSelected returns
 * false. initLifeCycle therefore has to run before the first callback that should reach the
 * implementation.
 */
package com.garlaren.ipdsdk.sdk.loader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.ipdsdk.api.IFragmentLifeCycle;
import com.garlaren.ipdsdk.open.widget.IF;

public class FragmentDelegate {
    /**
     * Null until initLifeCycle succeeds, which is the only place it is set.
     */
    public IFragmentLifeCycle lifeCycle;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (lifeCycle != null)
            return lifeCycle.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    public void onDestroyView() {
        if (lifeCycle != null)
            lifeCycle.onDestroyView();
    }

    public void dispatchEvent(int cmd, Object event) {
        if (lifeCycle != null)
            lifeCycle.dispatchEvent(cmd, event);
    }

    public void onAttach(Context context) {
        if (lifeCycle != null)
            lifeCycle.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (lifeCycle != null)
            lifeCycle.onCreate(savedInstanceState);
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (lifeCycle != null)
            lifeCycle.onViewCreated(v, savedInstanceState);
    }

    // "FTA" carries the class name of the lifecycle implementation to instantiate
    public void initLifeCycle(IF fragment, Bundle bundle) {
        // The message stays "newInstance error" for IllegalAccessException and
        // InstantiationException, becomes "class not found" or "instance of not matched" in those
        // cases, and otherwise names the exception's class.
        String errorReason = "newInstance error";
        try {
            // A null bundle throws here and is reported by the simple class name of that
            // exception.
            String clsName = bundle.getString("FTA");
            // Unlike the activity path, this only reads a loader that was already built and never
            // triggers loading, so when no plugin loader exists yet the class has to be found by
            // Class.forName.
            ClassLoader loader = PluginLoader.getInstance().getPluginClassLoader();
            Class<?> cls;
            if (loader != null) {
                cls = loader.loadClass(clsName);
            } else {
                assert clsName != null;
                cls = Class.forName(clsName);
            }
            Object instance = cls.newInstance();
            if (instance instanceof IFragmentLifeCycle) {
                lifeCycle = (IFragmentLifeCycle) instance;
                // attach runs before setArguments, so the implementation already knows its
                // fragment when it receives the arguments.
                lifeCycle.attach(fragment);
                lifeCycle.setArguments(bundle);
                return;
            } else {
                errorReason = "instance of not matched";
            }
        } catch (ClassNotFoundException e) {
            errorReason = "class not found";
        } catch (IllegalAccessException | InstantiationException ignored) {

        } catch (Throwable e) {
            errorReason = e.getClass().getSimpleName();
        }
        // Reached only when no lifecycle was attached, so callers get either a ready lifecycle or
        // this exception.
        throw new RuntimeException("set args error: " + errorReason);
    }

    public void setData(Object data) {
        if (lifeCycle != null)
            lifeCycle.setData(data);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (lifeCycle != null)
            lifeCycle.setUserVisibleHint(isVisibleToUser);
    }

    public boolean onOptionsItemSelected(int itemId) {
        if (lifeCycle != null)
            return lifeCycle.onOptionsItemSelected(itemId);
        return false;
    }

    public void onPause() {
        if (lifeCycle != null)
            lifeCycle.onPause();
    }

    public void onResume() {
        if (lifeCycle != null)
            lifeCycle.onResume();
    }


    public void onStart() {
        if (lifeCycle != null)
            lifeCycle.onStart();
    }

    public void onStop() {
        if (lifeCycle != null)
            lifeCycle.onStop();
    }

    public void onDestroy() {
        if (lifeCycle != null)
            lifeCycle.onDestroy();
    }


    public void onDetach() {
        if (lifeCycle != null)
            lifeCycle.onDetach();
    }
}
