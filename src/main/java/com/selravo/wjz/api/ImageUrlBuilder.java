/*
 * Builds image URLs by appending a size suffix to a host and path, with the width taken from the
 * screen width divided by a ratio; it also produces the signature that ApiTask attaches to signed
 * GET queries.
 */
package com.selravo.wjz.api;

import android.content.Context;

import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.HashUtils;

public class ImageUrlBuilder {

    /**
     * The screen width, cached on the first call; zero means it has not been read yet.
     */
    private static int cachedDensity = 0;

    /**
     * A ratio n from 1 to 10 divides size by n, and n of 100 or more is taken as the width itself;
     * for example, 1080 with n=3 gives 360, and with n=200 gives 200. Any other n returns size
     * unchanged.
     */
    public static int scaleBy(int size, int n) {
        switch (n){
            case 1:break;
            case 2: size /= 2;break;
            case 3: size /= 3;break;
            case 4: size /= 4;break;
            case 5: size /= 5;break;
            case 6: size /= 6;break;
            case 7: size /= 7;break;
            case 8: size /= 8;break;
            case 9: size /= 9;break;
            case 10: size /= 10;break;
            default:{
               if (n >= 100) size = n;
               break;
            }
        }
        return size;
    }

    public static String buildUrl(Context context, String src, int fullImageRatio) {
        if (cachedDensity == 0) {
            cachedDensity = DeviceInfo.getScreenWidth(context);
        }
        return buildSizedPath("", src, scaleBy(cachedDensity, fullImageRatio));
    }

    public static String buildCdnUrl(Context context, String src, int fullImageRatio) {
        if (cachedDensity == 0) {
            cachedDensity = DeviceInfo.getScreenWidth(context);
        }
        return buildSizedPath("http://cdn.example/", src, scaleBy(cachedDensity, fullImageRatio));
    }

    /**
     * 构建图片的url
     * @param urlTrunk  url的前面部分 eg:http://cdn.example/
     * @param path         图片名称
     */
    public static String buildSizedPath(String urlTrunk, String path, int width) {
        return buildSizedPathWithHeight(urlTrunk, path, width, 0);
    }

    public static String buildSizedPathNoName(String urlTrunk, int width,int hight) {
        return buildSizedPathWithQuality(urlTrunk, "", width, hight,0);
    }

    public static String buildSizedPathWithHeight(String urlTrunk, String path, int width, int height) {
        return buildSizedPathWithQuality(urlTrunk, path, width, height,0);
    }

    public static String buildSizedPathWithQuality(String urlTrunk, String path, int width, int height, int quality) {
        StringBuffer sb = new StringBuffer();
        if (width > 0) sb.append("_").append(width).append("w");
        if (height > 0) sb.append("_").append(height).append("h");
        if (quality > 0) sb.append("_").append(quality).append("Q");
        String dest = "";
        if(sb.length() == 0){
            dest = urlTrunk + path;
        }else {
            String size = sb.deleteCharAt(0).toString();
            dest = urlTrunk + path + "@" + size + "_1l";
        }
        return dest;
    }

    /**
     * Appends a fixed suffix to the URL, hashes the result, and encodes the hash with HashUtils.
     */
    public static String encodeHost(String url) {
        return HashUtils.encode(HashUtils.hash(url + "YOUR_SIGN_SALT"));
    }
}
