/*
 * Builds an object key under "app/" from the file's MIME type and the current time. It then passes
 * the bucket, key, file path, MIME type and the caller's callback to the Alibaba OSS SDK objects.
 * Only JPEG, MPEG video and AAC audio types are accepted.
 */
package com.ralrarex.osp.utils;

import com.alibaba.sdk.android.oss.b_2;
import com.alibaba.sdk.android.oss.model.AccessControlList;

import java.io.FileNotFoundException;

public class OssUploader {

    public static void uploadFile(String mimeType, String path, com.alibaba.sdk.android.oss.a.h callback) throws FileNotFoundException {
        /*
         * 初始化上传实例
         */
        b_2 client;
        
        client = com.alibaba.sdk.android.oss.c.a();

        /*
         * 初始化桶 和 对应的文件Key
         */
        com.alibaba.sdk.android.oss.storage.c bucket = client.a("example-bucket");
        bucket.a(AccessControlList.PUBLIC_READ);

        bucket.a("oss-cn-shenzhen.aliyuncs.com");
        String key = null;
        // For "image/jpeg" at clock time 1000 ms the key is "app/1000.jpg". Two uploads of the
        // same type in the same millisecond get the same key.
        if ("image/jpeg".equals(mimeType)) {
            key = "app/" + System.currentTimeMillis() + ".jpg";
        } else if ("video/mpeg".equals(mimeType)) {
            key = "app/" + System.currentTimeMillis() + ".mp4";
        } else if ("audio/x-aac".equals(mimeType)) {
            key = "app/" + System.currentTimeMillis() + ".aac";
        } else {
            // Any other type, including null, throws before an upload request is built for the
            // file.
            throw new RuntimeException("not suport mime type");
        }
        String input = path;

        // 构造上传文件实例
        com.alibaba.sdk.android.oss.storage.d uploadRequest = client.a(bucket, key);
        // 设置上传的文件路径
        uploadRequest.a(input, mimeType);

        // 发送异步上传请求
        uploadRequest.b(callback);
    }
}
