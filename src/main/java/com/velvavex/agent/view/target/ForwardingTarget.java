package com.velvavex.agent.view.target;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import d.e.a.y.j.k;
import d.e.a.y.j.m_2;

/**
 * 将所有回调转发给被包装的目标的代理类
 */
public class ForwardingTarget<Z> implements m_2<Z> {
    /**
     * Every call is passed to this target unchanged, and any return value is handed back as is. A
     * subclass can override one method to change that call while the rest keep forwarding.
     */
    @NonNull
    protected final m_2<? super Z> target;

    public ForwardingTarget(@NonNull m_2<? super Z> target) {
        this.target = target;
    }

    @Override
    public void c(d.e.a.y.c_2 request) {
        target.c(request);
    }

    @Override
    public void d(Z resource, d.e.a.y.i.c_2<? super Z> glideAnimation) {
        target.d(resource, glideAnimation);
    }

    @Override
    public void e(Exception e, Drawable errorDrawable) {
        target.e(e, errorDrawable);
    }

    /**
     * Returns the wrapped target.
     */
    @NonNull
    public m_2<? super Z> getWrappedTarget() {
        // This is the same reference given to the constructor, since the field is final.
        return target;
    }

    @Override
    public void g(Drawable placeholder) {
        target.g(placeholder);
    }

    @Override
    public d.e.a.y.c_2 h() {
        return target.h();
    }

    @Override
    public void i(Drawable placeholder) {
        target.i(placeholder);
    }

    @Override
    public void j(k cb) {
        target.j(cb);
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
