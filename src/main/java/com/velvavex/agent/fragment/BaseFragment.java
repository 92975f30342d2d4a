package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velvavex.agent.ui.extension.LoadingDialog;
import com.velvavex.agent.ui.extension.ToastUtils;

/**
 * Base of the app's fragments: the host activity and context while attached, a toast helper and
 * one loading dialog. The show/dismiss helpers go under several names (showLoading,
 * showProgressDialog, showLoadingDialog...); all of them drive the same dialog, and each may be
 * called from any thread.
 */
public class BaseFragment extends Fragment {

    /** The host activity while attached, else null. */
    protected Activity attachedActivity;
    /** The host activity as a Context while attached, else null. */
    protected Context context;
    protected Context mContext;

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        if (context instanceof Activity) {
            this.attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissDialog();
        attachedActivity = null;
        context = null;
        mContext = null;
    }

    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /** Shows the dialog, replacing one that is still up, unless the host is finishing. */
    private void showDialog(final String message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity, message);
                loadingDialog.show();
            }
        });
    }

    private void dismissDialog() {
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                final LoadingDialog dialog = loadingDialog;
                if (dialog == null) {
                    return;
                }
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // the window is already gone with its activity
                    }
                }
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                }
            }
        };
        if (getActivity() != null) {
            runOnUi(dismiss);
        } else {
            dismiss.run();
        }
    }

    public void showLoading() {
        showDialog(null);
    }

    public void showLoading(String message) {
        showDialog(message);
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void showProgressDialog() {
        showDialog(null);
    }

    public void showProgressDialog(String message) {
        showDialog(message);
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    public void showLoadingDialog(String message) {
        showDialog(message);
    }

    public void showLoadingDialogWithMessage(String message) {
        showDialog(message);
    }

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    public void showToast(final String message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A short message to the user; shown as a toast. */
    public void showMessage(String message) {
        showToast(message);
    }

    /** Closes the host activity. */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
