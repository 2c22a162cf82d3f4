/*
 * Base for ad controllers: it holds the ad data and an action handler built from that data, and it
 * sends clicks through tracking and then the handler. Subclasses build rootView in createView and
 * may route the handler's status text into their views.
 */
package com.garlaren.dsp.internal.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.dsp.internal.action.AdAction;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.event.EventTracker;

public abstract class AdController {
    public final AdData adData;
    public AdAction actionHandler;
    public ViewGroup rootView;

    public AdController(AdData adData) {
        this.adData = adData;
        actionHandler = AdAction.create(adData);
    }

    /**
     * 创建广告view
     *
     * @param context 上下文
     */
    public abstract void createView(Context context);

    /**
     * A null listener or a missing handler leaves the handler's current listener unchanged.
     */
    public void setActionStateListener(AdAction.StatusListener listener) {
        if (actionHandler != null && listener != null) {
            actionHandler.listener = listener;
        }
    }

    /**
     * The click is always tracked first. When AdAction.create gave no handler, an error naming the
     * material type is tracked instead of opening anything.
     */
    public void handleClick() {
        EventTracker.track(adData, "EVENT_CLICK");
        if (actionHandler != null) {
            actionHandler.open();
        } else {
            EventTracker.track(adData, "EVENT_ERROR", "unknown click type [" + adData.material.type + "]");
        }
    }

    public View getRootView() {
        return rootView;
    }

    public interface VisibleListener {
        void onVisible();
    }
}
