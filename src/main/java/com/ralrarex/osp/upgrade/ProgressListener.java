package com.ralrarex.osp.upgrade;

/**
 * 下载进度回调
 */
public interface ProgressListener {
    /**
     * 下载进度回调
     *
     * @param progress   下载中的程度,0到100
     * @param downloaded 已下载的长度
     * @param total      下载的总的长度
     * @return true:取消下载
     */
    boolean onProgress(int progress, int downloaded, int total);
}
