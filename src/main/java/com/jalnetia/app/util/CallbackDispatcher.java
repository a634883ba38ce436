/*
 * A process-wide singleton that holds one listener for each of two callback kinds, so code that
 * fires an event need not hold a reference to the receiver. A setter replaces any earlier listener
 * of that kind, and the dispatch method forwards its arguments to whichever listener is set at
 * that moment. A listener stays referenced until it is replaced.
 */
package com.jalnetia.app.util;

/**
 * 调用方式：
 * CallbackDispatcher.getInstance().setIntFlagListener(new IntBoolCallback() {
 * public void onIntFlagEvent(int type, boolean open) {
 * }
 * });
 * 触发调用：
 * CallbackDispatcher.getInstance().dispatchIntFlag(int,boolean);
 */
public class CallbackDispatcher {

    public void setIntFlagListener(IntBoolCallback intFlagListener) {
        this.intFlagListener = intFlagListener;
    }

    private IntBoolCallback intFlagListener;


    public interface IntBoolCallback {
        void onIntFlagEvent(int code, boolean flag);
    }

    public void dispatchIntFlag(int code, boolean flag) {
        // An event dispatched before any listener is registered is dropped silently.
        if (intFlagListener != null)
            intFlagListener.onIntFlagEvent(code, flag);
    }

    private ObjectIntCallback objectListener;

    public void setObjectListener(ObjectIntCallback objectListener) {
        this.objectListener = objectListener;
    }

    public void dispatchObject(Object mContext, int position) {
        // Like dispatchIntFlag, this does nothing when no object listener is set.
        if (objectListener != null)
            objectListener.onObjectEvent(mContext, position);
    }

    public interface ObjectIntCallback {
        void onObjectEvent(Object mContext, int position);
    }

    private static CallbackDispatcher instance;

    public static CallbackDispatcher getInstance() {
        // The instance is created on the first getInstance call and reused after that.
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }
}
