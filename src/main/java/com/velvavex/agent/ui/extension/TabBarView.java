/*
 * Bottom tab bar that inflates its own layout of tab containers and turns taps on them into tab
 * indexes for one registered listener. The constructor inflates the children, and bindViews runs
 * from onFinishInflate, so the tab fields stay null until that step; selectTab and
 * setDoubleTapListener need it to have run first. Every selection, whether tapped or made by
 * selectTab through performClick, goes through onClick, which updates the selected states and
 * selectedIndex and notifies the listener. Double-tap handling is added per tab as a separate
 * touch listener alongside these click listeners.
 */
package com.velvavex.agent.ui.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;

public class TabBarView extends LinearLayout implements View.OnClickListener 
{
    public static final int TAB_SEEDOCTOR = 0;
    public static final int TAB_STUDY = 1;
    public static final int TAB_CONSULT = 2;
    public static final int TAB_ME = 3;
    private RelativeLayout seDoctorTab;
    private RelativeLayout studyTab;
    private RelativeLayout consultTab;
    private RelativeLayout meTab;
    private RelativeLayout medicineTab;
    /**
     * Index of the current tab as one of the TAB_ constants; both selectTab and onClick write it.
     */
    private int selectedIndex = 0;
    public View redPoint;
    public View meCount;
    private TabSelectedListener tabSelectedListener;

    public TabBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
        inflateLayout();
    }

    private void bindViews()
    {
        seDoctorTab = ((RelativeLayout)findViewById(R.id.rl_seedoctor));
        seDoctorTab.setOnClickListener(this);
        studyTab = ((RelativeLayout)findViewById(R.id.rl_study));
        studyTab.setOnClickListener(this);
        consultTab = ((RelativeLayout)findViewById(R.id.rl_consult));
        consultTab.setOnClickListener(this);
        medicineTab = ((RelativeLayout)findViewById(R.id.rl_medicine));
        medicineTab.setOnClickListener(this);
        meTab = ((RelativeLayout)findViewById(R.id.rl_me));
        meTab.setOnClickListener(this);
        redPoint = findViewById(R.id.iv_red_point);
        meCount = findViewById(R.id.me_count);
    }

    private void inflateLayout()
    {
        // Passing true attaches the inflated tab containers directly to this layout, which is what
        // later lets findViewById in bindViews locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view, this, true);
    }

    /**
     * Selects a tab in code by simulating a click, so the listener fires just as it does for a
     * user tap.
     */
    public void selectTab(int paramInt)
    {
        switch(paramInt)
        {
            default:
                break;
            case TAB_SEEDOCTOR:
                if(seDoctorTab.isEnabled()){
                    seDoctorTab.performClick();
                }
                break;
            case TAB_STUDY:
                if(studyTab.isEnabled()){
                    studyTab.performClick();
                }
                break;
            case TAB_CONSULT:
                if (consultTab.isEnabled()){
                    consultTab.performClick();
                }
                break;
            case TAB_ME:
                if (meTab.isEnabled()){
                    meTab.performClick();
                }
                break;
        }
        // The index is stored even when the tab is disabled and no click happened, or when the
        // value matches no case.
        selectedIndex = paramInt;
    }

    /**
     * Adds double-tap detection to one tab; each call builds a new detector and replaces any touch
     * listener already on that tab.
     */
    public void setDoubleTapListener(final DoubleTapListener listener, int which) {
        OnTouchListener touchListener = new OnTouchListener() {
            // Apart from onDoubleTap, the overrides only defer to SimpleOnGestureListener, whose
            // methods return false, so onTouch normally reports the event as unhandled and the
            // tab's click listener still receives taps.
            private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    listener.onDoubleTap2(e);
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return super.onDown(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    super.onShowPress(e);
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return super.onSingleTapConfirmed(e);
                }

                public boolean onSingleTapUp(MotionEvent e) {
                    return super.onSingleTapUp(e);
                }
            });

            public boolean onTouch(View v, MotionEvent event) {
                return this.gestureDetector.onTouchEvent(event);
            }

        };
        // An index outside the TAB_ constants binds the listener to no tab.
        switch (which) {
            case TAB_SEEDOCTOR:
                seDoctorTab.setOnTouchListener(touchListener);
                break;
            case TAB_STUDY:
                studyTab.setOnTouchListener(touchListener);
                break;
            case TAB_CONSULT:
                consultTab.setOnTouchListener(touchListener);
                break;
            case TAB_ME:
                meTab.setOnTouchListener(touchListener);
                break;
            default:
                break;
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener listener)
    {
        this.tabSelectedListener = listener;
    }

    /**
     * Clears the selected state on all five containers and then selects only the tapped one, so
     * exactly one tab shows as selected.
     */
    public void onClick(View paramView)
    {
        seDoctorTab.setSelected(false);
        studyTab.setSelected(false);
        consultTab.setSelected(false);
        medicineTab.setSelected(false);
        meTab.setSelected(false);
        paramView.setSelected(true);
        // A tapped view with no matching case, such as the medicine tab, keeps this default and
        // reports index 0, the same as TAB_SEEDOCTOR.
        int index = 0;
        switch(paramView.getId()){
            case R.id.rl_consult:
                index = TAB_CONSULT;
                if (redPoint.getVisibility() == VISIBLE) {
                    redPoint.setVisibility(GONE);
                    // Hiding the dot also saves the choice in preferences, which keeps the cleared
                    // state beyond this view.
                    AppPreferences.getInstance().setShowRedPoint(false);
                }
                break;
            case R.id.rl_me:
                index = TAB_ME;
                break;
            case R.id.rl_seedoctor:
                index = TAB_SEEDOCTOR;
                break;
            case R.id.rl_study:
                index = TAB_STUDY;
                break;
            default:
                break;
        }
        selectedIndex = index;
        // The listener is optional; without one, the tap still changes the selection and
        // selectedIndex.
        if(tabSelectedListener != null){
            tabSelectedListener.onTabSelected(index);
            Log.d("aaaa", "onClick: 點了");
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The views are bound here because the tab containers are already inflated as children by
        // this point.
        bindViews();
    }

    public interface TabSelectedListener
    {
        void onTabSelected(int index);
    }


    public interface DoubleTapListener
    {
        void onDoubleTap2(MotionEvent e);
    }

}
