/*
 * Wraps a Glide Target and passes every lifecycle and load callback straight to it. A subclass can
 * override just the calls it wants to change, and the rest reach the wrapped target unchanged.
 */
package com.velvavex.agent.view.target;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * 将所有回调转发给被包装的目标的代理类
 */
public class ForwardingTarget<Z> implements Target<Z> {
    /**
     * Accepts a target of Z or any supertype of Z, which is why onResourceReady needs a cast.
     */
    @NonNull
    protected final Target<? super Z> target;

    public ForwardingTarget(@NonNull Target<? super Z> target) {
        this.target = target;
    }

    /**
     * The request is stored on the wrapped target, so getRequest returns whatever was set, whether
     * through this wrapper or directly on the target.
     */
    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Glide hands the wrapper exactly what the wrapped target asked for, so the target can
        // take the resource as a Z.
        ((Target<Z>) target).onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        target.onLoadFailed(e, errorDrawable);
    }

    /**
     * Returns the wrapped target.
     */
    @NonNull
    public Target<? super Z> getWrappedTarget() {
        return target;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // The wrapped target decides the load size and calls cb once it knows it.
        target.getSize(cb);
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }


}
