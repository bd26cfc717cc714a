/*
 * Drives a popup dialog that asks for an email address and exports bills to it. show builds the
 * dialog once and reuses it, pre-filling the passport email and tinting the buttons. The confirm
 * button validates the address and tells the EmailDialogListener to send; the caller then calls
 * sendEmail, which reads the address still held in the dialog and calls UserApi.exportBill with
 * the request id. On dismiss the listener receives dismissResult, which cancel sets to 0.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

public class BackupEmailDialogPresenter
        extends BasePresenter<ViewFinder,SheetBaseViewModel>
        implements View.OnClickListener,DialogController {

    /**
     * Id sent with the export request; it must be set with setRequestId before sendEmail,
     * otherwise it is 0.
     */
    private long requestId;
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * Receives the API response after a successful export.
     */
    private ResultCallback<RespBase> callback;

    private EmailDialogListener listener;

    public BackupEmailDialogPresenter(ViewFinder view, ResultCallback<RespBase> callback,
                                      EmailDialogListener listener) {
        super(view);
        this.callback = callback;
        this.listener = listener;
    }

    private void showDialog() {
        View vDialog;
        // The dialog and its content view are created on the first show only; later shows rebind
        // the same views, so typed text stays between showings.
        if (dialog == null) {
            vDialog = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_backups, null);
            dialog = new PopupDialog(getActivity(), vDialog, 2);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Passes whatever dismissResult holds at that moment; confirm leaves it
                    // unchanged, so a value from setDismissResult or an earlier cancel is
                    // reported.
                    if (listener != null)
                        listener.onDismiss(dialog, dismissResult);
                }
            });
        } else {
            vDialog = dialog.getContentView();
        }

        UserPassport mPassport = UserManager.getInstance().getPassport();
        // The stored email is written only when the passport has one; otherwise the field keeps
        // its earlier text.
        if (mPassport != null && StringUtils.isNotEmpty(mPassport.getEmail())) {
            ((EditText) vDialog.findViewById(R.id.et_email)).setText(mPassport.getEmail());
        }
        ((TintEditText) vDialog.findViewById(R.id.et_email)).setTintCursorColor(TintUtils.getThemeColor());

        TextView mSure = (TextView) vDialog.findViewById(R.id.tv_sure);
        final View mCancel = vDialog.findViewById(R.id.tv_cancel);
        mSure.setTextColor(TintUtils.getThemeColor());

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);

        final int picRadius = getActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
        final int cornerWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);

        // Cancel gets a solid gray fill and confirm gets a theme-colored 1 dp outline, both with 4
        // dp corners.
        Drawable normalBgrDrawable = TintUtils.createSolidDrawable(TintUtils.getGrayColor(), TintUtils.getThemeColor(), picRadius);

        TintUtils.StrokeDrawable selectPDrawable = TintUtils.createStrokeDrawable(TintUtils.getThemeColor(), cornerWidth, picRadius);

        ResourceUtils.setBackground(mCancel,normalBgrDrawable);

        ResourceUtils.setBackground(mSure,selectPDrawable);
    }

    private String readEmail() {
        // Requires the dialog to have been shown at least once, since dialog is null before that.
        EditText etEmail = ((EditText) dialog.getContentView().findViewById(R.id.et_email));
        return etEmail.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                onSureClicked();
                break;
            // Cancel and any other clicked view take the same path.
            case R.id.tv_cancel:
            default:
                dismissResult = 0;
                dismiss();
                break;
        }
    }

    private void onSureClicked() {
        String email = readEmail();
        // Validation only checks that the text is non-empty and contains '@'; the dialog stays
        // open on either failure.
        if (StringUtils.isEmpty(email))
            getActivity().showToast(getActivity().getString(R.string.please_input_email));
        else if (!email.contains("@"))
            getActivity().showToast(getActivity().getString(R.string.please_input_right_format_of_email));
        else {
            if (listener != null)
                listener.onSendClicked();
            dismiss();
        }
    }

    private int dismissResult;

    public void setDismissResult(int dismissResult) {
        this.dismissResult = dismissResult;
    }

    public interface EmailDialogListener {
        void onSendClicked();

        void onDismiss(DialogInterface dialog, int result);
    }

    public void sendEmail() {
        // The activity's hash code is passed as the request tag; the toast shows the server
        // message before the callback runs.
        UserApi.exportBill(readEmail(), requestId, new ApiCallback<RespBase>() {
            @Override
            public void onSuccess(RespBase resp) {
                getActivity().showToast(resp.getMessage());
                callback.onResult(resp);
            }
        }, getActivity().hashCode());
    }

    private PopupDialog dialog;

    @Override
    public void show() {
        showDialog();
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Calling this before show would reach a null dialog.
        dialog.dismiss();
    }
}
