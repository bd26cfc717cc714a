/*
 * Prepares a compressed copy of an image on a plain worker thread. The worker deletes a previous
 * output file if one is given and copies originalPath over imagePath when action is 2. It then
 * compresses imagePath into a sibling file and deletes imagePath. The outcome is posted on
 * EventBus as message 7 carrying a CompressResult, then the callback is invoked from the worker
 * thread, not the main thread.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.BitmapCompressor;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片压缩任务
 */
public class PictureCompressTask implements Task {

    private ResultCallback callback;
    private final String tag = "TaskPictureEvent";
    private String originalPath;
    private String imagePath;
    private String oldPath;
    private int action;

    public PictureCompressTask(String originalPath, String imagePath, String oldPath, int action) {
        this.originalPath = originalPath;
        this.imagePath = imagePath;
        this.oldPath = oldPath;
        this.action = action;
    }

    @Override
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty oldPath skips the delete.
                if (StringUtils.isNotEmpty(oldPath)) {
                    deleteFile(oldPath);
                }
                if (action == 2) {
                    FileCache.getInstance().copyFile(originalPath, imagePath);
                }
                // The suffix keeps its dot, for example ".jpg". imagePath must contain a '.', or
                // lastIndexOf returns -1 and substring throws.
                String suffix = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());

                CompressResult compressResult = new CompressResult();

                // Inserts "operate" before the dot. For example,
                // "/a/img1.jpg" becomes "/a/img1operate.jpg".
                compressResult.outputPath = imagePath.substring(0, imagePath.lastIndexOf(".")) + "operate" + suffix;
                compressResult.success = BitmapCompressor.compressPathToFile(imagePath, compressResult.outputPath, 0);

                Logger.log(tag, "压缩的图片url：" + compressResult.outputPath);
                if (compressResult.success) {
                    Logger.log(tag, "图片压缩成功！！！");
                } else {
                    Logger.log(tag, "图片压缩失败！！！");
                }
                // imagePath is deleted whether or not compression succeeded, so only outputPath
                // can remain.
                deleteFile(imagePath);

                //通知压缩结果
                EventBus.getDefault().post(new EventMessage(7, compressResult));
                //回调
                callback.onResult(PictureCompressTask.this);
            }
        }).start();
    }

    /**
     * 删除文件
     */
    private boolean deleteFile(String path) {
        return FileCache.getInstance().deleteFile(path);
    }

    @Override
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at the class, so any two instances are equal whatever their paths or
        // action.
        return getClass() == o.getClass();
    }

    /**
     * Event payload: outputPath is filled in even when success is false.
     */
    public class CompressResult {
        public boolean success;
        public String outputPath;
    }
}
