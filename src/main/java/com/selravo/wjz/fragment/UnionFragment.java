package com.selravo.wjz.fragment;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter;
import com.selravo.wjz.mvp.view.ReminderView;
import com.selravo.wjz.ui.view.dialog.PopupDialog;

/**
 * The joint-record ("联手记") tab of the main screen: the members sharing the current sheet, with
 * unbinding and the share QR code. UserSheetSharePresenter runs it; this fragment gives it views,
 * the net-error banner, the theme colours and the confirm dialog.
 */
public class UnionFragment extends BaseFragment implements ReminderView {

    private UserSheetSharePresenter presenter;
    private PopupDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_union;
    }

    @Override
    protected void onInitData() {
        // The presenter binds the views in its constructor, so the root view must exist here.
        presenter = new UserSheetSharePresenter(this);
        attachPresenter(presenter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Asks to confirm: title, message, negative and positive button texts. The pressed button
     * (DialogInterface.BUTTON_*) goes to the presenter's quitUniteRecord.
     */
    @Override
    public void showProgressDialog(int title, String message, int negative, int positive, int requestCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopupDialog(activity, title, message, negative, positive, new PopupDialog.DialogCallback() {
            @Override
            public void onDialogResult(int result) {
                presenter.quitUniteRecord(result);
            }
        });
        dialog.show();
    }

    /** Paints the top area with the theme's primary colour. */
    @Override
    public void setProgress(int colorPrimary, int colorPrimaryDark) {
        View top = getView(R.id.ll_top);
        if (top != null) {
            top.setBackgroundColor(colorPrimary);
        }
    }

    /** Sets the visibility of the view with the given id (the net-error banner). */
    @Override
    public void setMaxProgress(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
