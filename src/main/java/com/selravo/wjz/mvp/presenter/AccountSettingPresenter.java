package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.view.BindAccountView;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.UserManager;

/**
 * Presenter of the account settings page: shows which accounts are bound, asks before unbinding
 * a third-party account or logging out, and picks a new head picture from the camera or album.
 * Binding a third-party account needs its app on the device; without it the user is told so.
 */
public class AccountSettingPresenter extends BasePresenter<BindAccountView, SheetBaseViewModel> {

    public static final int REQUEST_CAMERA = 3001;
    public static final int REQUEST_ALBUM = 3002;
    public static final int REQUEST_CAMERA_PERMISSION = 3003;

    private static final int CONFIRM_NONE = 0;
    private static final int CONFIRM_LOGOUT = 1;
    private static final int CONFIRM_UNBIND = 2;

    private int pendingConfirm = CONFIRM_NONE;
    private String pendingUnbind;
    private Uri photoUri;

    public AccountSettingPresenter(BindAccountView view) {
        super(view);
    }

    @Override
    protected boolean shouldRegisterToController() {
        return false;
    }

    /**
     * Shows the phone, email and third-party bindings of the logged-in user.
     */
    public void loadBindInfo() {
        getView().refreshBindInfo(UserManager.getInstance().getPassport());
    }

    /** Coming back, e.g. from binding a phone or e-mail, shows the bindings as they are now. */
    @Override
    public void onResume() {
        super.onResume();
        loadBindInfo();
    }

    public void bindWeChat() {
        bindThird("com.tencent.mm", "微信");
    }

    public void bindQq() {
        bindThird("com.tencent.mobileqq", "QQ");
    }

    public void bindTaobao() {
        bindThird("com.taobao.taobao", "淘宝");
    }

    private void bindThird(String packageName, String name) {
        Base activity = getActivity();
        if (!isInstalled(activity, packageName)) {
            activity.showToast("请先安装" + name);
        } else {
            activity.showToast("暂不支持绑定" + name);
        }
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks before unbinding the third-party account of the given kind ("weixin", "qq", "taobao").
     */
    public void unbindThird(String type) {
        pendingConfirm = CONFIRM_UNBIND;
        pendingUnbind = type;
        getView().showDialog(R.string.unbind_title, R.string.unbind_message, R.string.cancel,
                R.string.confirm, R.string.unbind_title);
    }

    /**
     * Asks before logging out.
     */
    public void logout() {
        pendingConfirm = CONFIRM_LOGOUT;
        getView().showDialog(R.string.logout_title, R.string.logout_message, R.string.cancel,
                R.string.confirm, R.string.logout_title);
    }

    /**
     * The user confirmed the question last asked: logs out and opens the login screen, or forgets
     * the saved third-party binding and shows the bindings again.
     */
    public void onConfirm() {
        int confirm = pendingConfirm;
        pendingConfirm = CONFIRM_NONE;
        if (confirm == CONFIRM_LOGOUT) {
            final Base activity = getActivity();
            UserManager.getInstance().logoutThen(new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("is_can_back", false);
                    activity.startActivity(intent);
                    getView().finishActivity();
                }
            });
        } else if (confirm == CONFIRM_UNBIND) {
            if ("weixin".equals(pendingUnbind)) {
                UserManager.getInstance().saveWeixinAuth("", "", "");
            } else if ("qq".equals(pendingUnbind)) {
                UserManager.getInstance().saveQqAuth("", "");
            }
            pendingUnbind = null;
            loadBindInfo();
        }
    }

    /**
     * The user dismissed the question: nothing is done.
     */
    public void onCancel() {
        pendingConfirm = CONFIRM_NONE;
        pendingUnbind = null;
    }

    /**
     * Takes a head picture with the camera, asking for the camera permission first.
     */
    public void takePhoto() {
        Base activity = getActivity();
        if (activity.checkPermission(android.Manifest.permission.CAMERA)) {
            photoUri = ImageOptions.createPhotoUri(activity, REQUEST_CAMERA);
        } else {
            activity.requestSystemPermissions(new String[]{android.Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Picks a head picture from the album.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Shows the picture the camera or album returned as the head picture.
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String uri = null;
        if (requestCode == REQUEST_CAMERA && photoUri != null) {
            uri = photoUri.toString();
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            String path = ImageOptions.getImagePath(getActivity(), data);
            uri = path != null ? "file://" + path : (data.getData() != null ? data.getData().toString() : null);
        }
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri,
                    (android.widget.ImageView) getView().getView(R.id.profile_image), ImageOptions.getAvatarOptions());
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoUri = ImageOptions.createPhotoUri(getActivity(), REQUEST_CAMERA);
        }
    }
}
