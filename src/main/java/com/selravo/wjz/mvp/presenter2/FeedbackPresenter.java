package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.FeedbackUploadTask;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.guide.VoiceRecorder;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.FeedbackModel;
import com.selravo.wjz.mvp.view.ThemeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.ViewPicSelect;
import com.selravo.wjz.ui.view.dialog.BottomSheetDialog;
import com.selravo.wjz.ui.view.dialog.RecordDialog;
import com.selravo.wjz.utils.BitmapCompressor;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedbackPresenter extends BasePresenter<ThemeView, FeedbackModel> {


    /**
     * The 200-character LengthFilter set in initViews also applies to text set by code, so
     * appended speech results are cut at 200 as well.
     */
    private EditText contentEdit;//反馈内容

    private TextView wordCountView;//内容计算

    private LinearLayout picContainer;

    private ImageView addButton;

    BottomSheetDialog photoDialog = null;

    //是否能增加图片
    private boolean canAddPic = true;

    private Map<String, View> picViews = new HashMap<>();

    private ArrayList<String> picPaths = new ArrayList<>();

    /**
     * Set just before the activity finishes on submit, so the onStop that follows keeps the copies
     * for the upload.
     */
    private boolean submitted = false;

    VoiceRecorder recorder;

    private RecordDialog progressDialog;

    @Override
    protected Base getActivity() {
        return getFeedbackActivity();
    }

    public FeedbackPresenter(ThemeView themeView) {
        super(themeView);
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化控件
        initViews();
    }

    private void initViews() {
        picContainer = (LinearLayout) getView().getView(R.id.ll_add);
        addButton = (ImageView) getView().getView(R.id.bt_add);
        contentEdit = (EditText) getView().getView(R.id.et_inputText);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        wordCountView = (TextView) getView().getView(R.id.tv_wordNumber);
        // Prompt-point type 2L is the same type that onEventMainThread tracks for the history
        // icon.
        if (PromptPointManager.hasPromptPoint(2L)) {
            updateHistoryIcon(R.drawable.ic_msg_white_point);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Event 59 carries a CirclePointModel; only type 2L toggles the history icon between the
        // dotted and plain drawables.
        if(event.getWhat() == 59 ){
            CirclePointModel obj = (CirclePointModel) event.getData();
            if(obj.type == 2L){
                if(obj.isShow){
                    updateHistoryIcon(R.drawable.ic_msg_white_point);
                }else{
                    updateHistoryIcon(R.drawable.ic_msg_white);
                }
            }
        }
    }

    private void updateHistoryIcon(int drawableId){
        ActionMenuItemView itemView = (ActionMenuItemView) getView().getView(R.id.action_feedback_history);
        itemView.setIcon(ContextCompat.getDrawable(getFeedbackActivity(),drawableId));
    }

    /**
     * Shows the characters left from 200, e.g. 35 typed gives "165字以内"; the long-size message
     * appears only past 200.
     */
    public void updateWordCount() {
        int length = contentEdit.getText().length();
        if (length <= 200) {
            String msg = 200 - length + "字以内";
            wordCountView.setText(msg);
        } else {
            wordCountView.setText(getFeedbackActivity().getString(R.string.feedback_longSize));
        }
    }

    //开始录音提示
    private void startRecorder() {
        // A new recorder is built on each record click; the dialog listeners read this field, so
        // the field must be set before any dialog button can be pressed.
        recorder = new VoiceRecorder();
        recorder.init();
        recorder.setRecordListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onVolumeChanged(int endResult) {
                // Integer scaling of the volume to levels 0 to 5, e.g. 20 gives 120/30 = 4, and 30
                // gives 6, which is capped to 5.
                int level = endResult * 6 / 30;
                if (level > 5) {
                    level = 5;
                }
                progressDialog.setVolumeLevel(level);
            }

            @Override
            public void onPrepareFailed() {//准备失败

                Toaster.getInstance().show(getFeedbackActivity().getString(R.string.prepareFail));
                progressDialog.dismiss();
            }

            @Override
            public void onRecordEnd() {
            }

            @Override
            public void onSpeechEnd() {
                progressDialog.setVolumeLevel(0);
            }

            @Override
            public void onAnalysisFailed() {//语义分析错误

                Toaster.getInstance().show(getFeedbackActivity().getString(R.string.feedback_analysisFail));
                progressDialog.dismiss();
            }

            @Override
            public void onTooShort() {
            }

            @Override
            public void onRecordFailed() {
                Toaster.getInstance().show(getFeedbackActivity().getString(R.string.feedback_record_fail_wait));
                progressDialog.dismiss();

            }

            @Override
            public void onTooLong() {
            }


            @Override
            public void onResult(String text) {
                // Recognized text is appended to the trimmed current text and the cursor is moved
                // to the end.
                String befordText = contentEdit.getText().toString().trim();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(befordText).append(text);
                String afterText = stringBuilder.toString();
                contentEdit.setText(afterText);
                contentEdit.setSelection(afterText.length());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Builds the record dialog whose buttons and dismiss drive the recorder; it must run before
     * startRecorder because the recorder callbacks call methods on progressDialog.
     */
    private void showSuccessDialog() {
        progressDialog = new RecordDialog(getFeedbackActivity(), getFeedbackActivity().getString(R.string.cancel), getFeedbackActivity().getString(R.string.feedback_dialog_success));
        progressDialog.setOnButtonClickListener(new RecordDialog.OnButtonClickListener() {

            @Override
            public void onCancel() {
                //取消
                recorder.cancel();
                progressDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                //完成
                recorder.stop();
                progressDialog.dismiss();
            }
        });
        // Every dismiss, including those in the recorder callbacks and after stop() in onConfirm,
        // also calls recorder.cancel().
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                recorder.cancel();
            }
        });
        progressDialog.show();
    }

    //addPicture
    public void addPicture(String picSrc, int from) {
        String destPath;
        // Without a "." the suffix is empty. The suffix keeps the dot: "/d/photo.jpg"
        // gives ".jpg".
        int dot = picSrc.lastIndexOf(".");
        if (dot < 0) {
            dot = picSrc.length();
        }
        String suffix = picSrc.substring(dot, picSrc.length());
        // With from 3 the copy is written next to the source, with "feedback" placed before the
        // suffix.
        if (from == 3) {
            destPath = picSrc.substring(0, dot - 1) + "feedback" + suffix;
        } else {
            String compressedFileName = System.currentTimeMillis() + "feedbackcompress.png";
            destPath = FileUtils.getInstance().getPath(2, compressedFileName);
        }
        if (!TextUtils.isEmpty(destPath) && BitmapCompressor.compressPathToFile(picSrc, destPath, 0)) {
            picPaths.add(destPath);
            if (!destPath.startsWith("file://"))
                destPath = "file://" + destPath;
            showPicture(destPath);
        }
    }

    //展示图片
    private void showPicture(String destPath) {
        // A path already shown is ignored, so no second view is created for it.
        if (!picViews.containsKey(destPath)) {
            Context context = getFeedbackActivity();
            final ViewPicSelect pictureView = new ViewPicSelect(context);
            pictureView.setPath(destPath);
            pictureView.setOnImageClickListener(new ViewPicSelect.ImageActionListener() {

                @Override
                public void onCancelClick(String path) {
                    View view = picViews.remove(path);
                    picContainer.removeView(view);
                    if (!canAddPic) {
                        getView().getView(R.id.bt_add).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onImageClick(String path) {

                    if (StringUtils.isNotEmpty(path)) {
                        Navigator.startActivity(getFeedbackActivity(), PhotoBigPicActivity.class, "urlPic", path);
                    }

                }
            });
            // Width and height are half of the two getCancleValue values plus the add button's
            // size, e.g. 40 and 120 give 40/2 + 120 = 140.
            int[] size = pictureView.getCancleValue();
            int w = size[0];
            w = w / 2 + addButton.getWidth();
            int h = size[1];
            h = h / 2 + addButton.getHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.setMargins(0, 0, 5, 0);
            pictureView.setLayoutParams(layoutParams);
            // Inserted at index 0, so the newest picture appears first in the container.
            picContainer.addView(pictureView, 0);
            picViews.put(destPath, pictureView);
            // At three pictures the add button is hidden and canAddPic is cleared; onCancelClick
            // shows the button again when canAddPic is false.
            if (picViews.size() >= 3) {
                getView().getView(R.id.bt_add).setVisibility(View.GONE);
                canAddPic = false;
            }
        }
    }

    BottomSheetDialog.SheetItemListener photoDialogListener = new BottomSheetDialog.SheetItemListener() {

        @Override
        public void onDismiss() {
            photoDialog = null;
        }

        // The sheet has one item, so the selected index is ignored and a gallery pick always
        // starts with request code 2, which onPicked checks for.
        @Override
        public void onItemSelected(int what) {

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            getFeedbackActivity().startActivityForResult(intent, 2); //采用ForResult打开
        }
    };

    //打开相册选择
    public void openPicPicker() {
        // The dialog is reused until dismissed. onDismiss() clears it so the next call builds a
        // new one.
        if (photoDialog == null) {
            photoDialog = new BottomSheetDialog(getFeedbackActivity());
            photoDialog.addItem(R.string.select_from_map_depot);
            photoDialog.setSheetItemListener(photoDialogListener);
            photoDialog.setItemStyle(1);
            photoDialog.setShowCancel(true);
        }
        photoDialog.show();
    }

    //录音
    public void onRecordClick() {
        // State -1 only shows a toast; any other state opens the record dialog and starts the
        // recorder, in that order.
        int netState = NetworkUtil.getNetworkState(getFeedbackActivity());
        if (netState == -1) {
            Toaster.getInstance().show(getFeedbackActivity().getString(R.string.feedback_record_no_network));
        } else {
            showSuccessDialog();
            startRecorder();//开始录制
        }
    }

    //从相册拿到的图片
    public void onPicked(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {

            // A cancelled pick or one with no data intent adds nothing, and so does an intent from
            // which no local path can be read.
            if (resultCode == FeedbackActivity.RESULT_OK && data != null) {
                String localPicpath = ImageOptions.getPathFromIntent(getFeedbackActivity(), data);
                if (!StringUtils.isEmpty(localPicpath)) {
                    addPicture(localPicpath, 4);
                }
            }
        }
    }

    //提交反馈内容
    public void submitFeedback() {
        EditText userInfoEdit = (EditText) getView().getView(R.id.et_userInfo);
        ReqFeedback backInfo = new ReqFeedback();

        backInfo.setContact(userInfoEdit.getText().toString().trim());
        backInfo.setContent(contentEdit.getText().toString().trim());

        Set<String> picSet = picViews.keySet();

        int networkType = NetworkUtil.getNetworkState(getFeedbackActivity());
        // True when the trimmed content has text; along with the 200-character limit it decides
        // whether to submit or show an error.
        boolean isEmptyContent = StringUtils.isNotEmpty(backInfo.getContent());
        if (isEmptyContent && backInfo.getContent().length() <= 200) {
            ArrayList<File> filelist = new ArrayList<File>();
            List<String> picPathList = new ArrayList<>();
            for (String fpath : picSet) {
                String path = fpath;
                picPathList.add(path);
                path = fpath;
                if (path.startsWith("file://")) {
                    path = path.replace("file://", "");
                }

                filelist.add(new File(path));
            }
            backInfo.setPics(picPathList);
            backInfo.setPicfiles(filelist);
            submitted = true;
            // Upload runs in TaskService from the serialized task under "task_type", so the
            // activity can finish at once.
            FeedbackUploadTask task = new FeedbackUploadTask(backInfo, networkType, picPaths);
            Intent intent = new Intent(getFeedbackActivity(), TaskService.class);
            intent.putExtra("task_type", task);
            getFeedbackActivity().startService(intent);
            getFeedbackActivity().finish();
        } else {
            showContentError(backInfo.getContent());
        }
    }

    private void showContentError(String errorContent) {
        String showMsg;
        // Reached for empty content or content over 200 characters; only the second gets the
        // long-size message.
        if (errorContent.length() > 200) {
            showMsg = getFeedbackActivity().getString(R.string.feedback_longSize);
        } else {
            showMsg = getFeedbackActivity().getString(R.string.feedback_message);
        }
        Toaster.getInstance().show(showMsg);
    }

    /**
     * Deletes every listed copy that still exists; empty entries are skipped.
     */
    private void deletePicTempFiles() {
        for (String path : picPaths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!submitted) {
            deletePicTempFiles();
        }
    }

    /**
     * The presenter's view must be the FeedbackActivity itself, or this cast fails.
     */
    protected FeedbackActivity getFeedbackActivity() {
        return (FeedbackActivity) getView();
    }
}
