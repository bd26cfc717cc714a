/*
 * Builds share requests for the WeChat SDK and hands them to the installed WeChat app. It also
 * starts platform intents for SMS, e-mail and sharing text to QQ. Each WeChat path creates an
 * IWXAPI from WX_APP_ID and shows a toast and stops when WeChat is missing. Otherwise it wraps a
 * web page, text or image object in a SendMessageToWX.Req, where scene 0 targets a chat and 1 the
 * timeline. Web page shares may carry a thumbnail, taken from a resource or loaded through
 * Universal Image Loader, and compressed to PNG bytes.
 */
package com.selravo.wjz.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravo.wjz.ui.view.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 分享到微信、QQ、短信和邮件
 */
public class ShareHelper {
    /**
     * App id passed to createWXAPI on every WeChat share in this class.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Used for resources, SDK creation, toasts and starting activities.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }


    /**
     * The finally block always sends the page. If decoding throws, thumb stays null and the share
     * goes out without a thumbnail; decodeResource returning null has the same result.
     */
    public void shareWithResourceImage(final int scene, String title, String description, String webpageUrl, int resImage, String transaction) {
        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeResource(context.getResources(), resImage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sendWebpage(scene, title, description, webpageUrl, thumb, transaction);
        }

    }

    public void shareWithImageUrl(final int scene, final String title, final String description, final String webpageUrl, String thumbUrl, final String transaction) {
        // Loading is asynchronous, so this method returns before anything is sent. Success sends
        // with the loaded bitmap, failure sends without one, and cancellation sends nothing.
        ImageLoader.getInstance().loadImage(thumbUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason fail) {
                sendWebpage(scene, title, description, webpageUrl, null, transaction);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                sendWebpage(scene, title, description, webpageUrl, bitmap, transaction);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

        });
    }

    /**
     * 分享网页
     */
    public void sendWebpage(int scene, String title, String description, String webpageUrl, Bitmap thumb, String transaction) {
        // Only the title gets a default; description and URL pass through as given.
        if (title == null) {
            title = "微记账";
        }
        // The third argument asks the SDK to check the app signature.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!wxapi.isWXAppInstalled()) {
            //提醒用户没有安装微信客户端
            Toaster.getInstance().show("亲，还没装微信哦！");

        } else {
            SendMessageToWX.Req req = buildWebpageRequest(title, description, webpageUrl, thumb);
            req.transaction = transaction;
            // A scene other than 0 or 1 leaves req.scene unassigned.
            switch (scene) {
                case 0://发送到聊天界面
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1://发送到朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }

            // 调用api接口发送数据到微信
            wxapi.sendReq(req);
        }
    }

    /**
     * 分享链接
     */
    private SendMessageToWX.Req buildWebpageRequest(String title, String description, String webpageUrl, Bitmap thumb) {
        WXMediaMessage message = buildWebpageMessage(title, description, webpageUrl);

        // The thumbnail is attached only when present, so a null thumb yields a message with no
        // thumbData.
        if (thumb != null) {
            byte[] thumbData = compressPng(thumb);
            message.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;

        return req;
    }

    /**
     * 分享的链接
     */
    private WXMediaMessage buildWebpageMessage(String title, String description, String webpageUrl) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        return message;
    }

    /**
     * 将图片压缩为PNG字节数组
     *
     * @param src 输入的原图
     * @return 字节数组
     */
    public byte[] compressPng(Bitmap src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the byte size follows the
        // bitmap's pixel size.
        src.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] dstBytes = out.toByteArray();
        return dstBytes;

    }

    /**
     * The text doubles as the message description.
     */
    private SendMessageToWX.Req buildTextRequest(String text) {
        WXTextObject object = new WXTextObject();
        object.text = text;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = object;
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;

        return req;
    }

    private SendMessageToWX.Req buildImageRequest(String filePath, Bitmap thumb) {
        // Wraps the bitmap itself, so the image travels in the request.
        WXImageObject imageObject = new WXImageObject(thumb);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;

        return req;
    }

    /**
     * Shares a picture of the view, as drawn now, to a WeChat chat.
     */
    public static void shareView(Context context, View view) {
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes: a
        // view not yet laid out, at 0 by 0, gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // Always targets a chat (scene 0) with no file path.
        new ShareHelper(context).shareImage(0, null, bitmap);
    }

    /**
     * 分享图片到微信
     */
    public void shareImage(int scene, String filePath, Bitmap bitmap) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!wxapi.isWXAppInstalled()) {
            Toaster.getInstance().show("亲，还没装微信哦！");
        } else {
            SendMessageToWX.Req req = buildImageRequest(filePath, bitmap);
            // The transaction string marks the target: "weixin" for chat, "weixin_circle" for
            // timeline. Any other scene leaves both unset.
            switch (scene) {
                case 0:
                    req.transaction = "weixin";
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.transaction = "weixin_circle";
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                default:
                    break;
            }
            wxapi.sendReq(req);
        }
    }

    /**
     * 分享文字到微信
     */
    public void shareText(int scene, String text) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!wxapi.isWXAppInstalled()) {
            Toaster.getInstance().show("亲，还没装微信哦！");
        } else {
            SendMessageToWX.Req req = buildTextRequest(text);
            switch (scene) {
                case 0:
                    req.transaction = "weixin";
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.transaction = "weixin_circle";
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                default:
                    break;
            }
            wxapi.sendReq(req);
        }
    }

    public void sendSms(int type, String title, String message) {
        // smsto: with no number lets the user pick the recipient; the body goes in the sms_body
        // extra.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", message);

        context.startActivity(smsIntent);
    }

    public void sendEmail(int type, String subject, String body) {
        // A mailto: URI with ACTION_SENDTO limits the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);// 设置主题
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);// 设置正文内容

        context.startActivity(intent);
    }

    /**
     * 分享文字到QQ
     */
    public void shareToQq(int type, String name, String phoneNum, String Email, String Qq) {
        try {
            Intent intent = new Intent();
            // Targets the QQ app's activity directly; when it is missing, startActivity throws,
            // and the catch shows a toast instead.
            intent.setComponent(new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            // Only phoneNum is placed in the shared text.
            intent.putExtra(Intent.EXTRA_TEXT, phoneNum);
            context.startActivity(intent);
        } catch (Exception e) {
            Toaster.getInstance().show("无法打开QQ客户端");
        }
    }

    // 腾讯SDK
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onError(UiError error) {
            // Errors are only logged, under the tag evenlog.
            Log.d("evenlog", "onError " + error);
        }

        @Override
        public void onComplete(Object result) {
            JSONObject response = (JSONObject) result;
        }

        @Override
        public void onCancel() {

        }
    };
}
