/*
 * Process-wide static holders for object-storage settings. Each setter overwrites one field and
 * nothing is written to storage, so the values last only as long as the process and have to be set
 * again after a restart.
 */
package com.drarozo.jhy.tools;

/**
 * The OSS settings the server hands out, kept for uploads.
 */
public class OssUtil {
    private static String accessKeyId;
    private static String accessKeySecret;
    private static String bucketName;
    private static String ossUrl;
    private static String ossEndpoint;

    public static void setAccessKeyId(String accessKeyId) {
        OssUtil.accessKeyId = accessKeyId;
    }

    public static void setAccessKeySecret(String accessKeySecret) {
        OssUtil.accessKeySecret = accessKeySecret;
    }

    public static void setBucketName(String bucketName) {
        OssUtil.bucketName = bucketName;
    }

    public static void setOssUrl(String ossUrl) {
        OssUtil.ossUrl = ossUrl;
    }

    public static void setOssEndpoint(String ossEndpoint) {
        OssUtil.ossEndpoint = ossEndpoint;
    }
}
