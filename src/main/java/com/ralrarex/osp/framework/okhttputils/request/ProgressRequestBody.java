/*
 * Wraps another RequestBody and reports upload progress. writeTo routes the wrapped body's bytes
 * through a CountingSink, which after each chunk tells the listener how many bytes have gone out
 * so far and what the total length is. Content type and length are delegated to the wrapped body.
 */
package com.ralrarex.osp.framework.okhttputils.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 可获取上传进度的 RequestBody
 */
public class ProgressRequestBody extends RequestBody {
	/**
	 * 实际的待包装请求体
	 */
	protected RequestBody body;
	
	/**
	 * 进度回调接口
	 */
	protected ProgressListener listener;
	
	/**
	 * 统计写入字节数的 Sink
	 */
	protected CountingSink countingSink;
	
	/**
	 * 构造函数，赋值
	 */
	public ProgressRequestBody(RequestBody body, ProgressListener listener) {
		this.body = body;
		this.listener = listener;
	}
	
	/**
	 * 重写调用实际的请求体的contentType
	 */
	@Override
	public MediaType contentType() {
		return body.contentType();
	}
	
	/**
	 * 重写调用实际的请求体的contentLength，出错时返回 -1
	 */
	@Override
	public long contentLength() {
		long contentLength = -1;
		try {
			// This is also asked for on every progress callback, so a body whose length lookup
			// fails keeps reporting -1 as the total.
			contentLength = body.contentLength();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contentLength;
	}
	
	/**
	 * 重写进行写入
	 */
	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// 包装用于统计的Sink
		countingSink = new CountingSink(sink);
		// BufferedSink 就是简单的使用输出流构建的缓冲区
		BufferedSink bufferedSink = Okio.buffer(countingSink);
		// 写入
		body.writeTo(bufferedSink);
		// 必须调用 flush，否则数据可能不会写入到输出流中
		bufferedSink.flush();
	}
	
	/**
	 * 重写 ForwardingSink 自定义输出流，用于统计已经写入的字节数
	 */
	protected final class CountingSink extends ForwardingSink {
		// 当前写入字节数
		private long bytesWritten = 0;
		
		/**
		 * A new CountingSink is created by each writeTo call, so a body written twice restarts its
		 * count at zero.
		 */
		public CountingSink(Sink sink) {
			super(sink);
		}
		
		/**
		 * Bytes are counted only after the forward succeeds, so a write that throws is not
		 * counted. Example: chunks of 8192 and 100 bytes report 8192, then 8292.
		 */
		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			
			// 增加当前写入的字节数
			bytesWritten += byteCount;
			// 回调
			listener.onProgress(bytesWritten, contentLength());
		}
	}
	
	/**
	 * 自定义进度回调接口
	 */
	public interface ProgressListener {
		
		/**
		 * progress is the running byte count; total is the wrapped body's contentLength, which may
		 * be -1.
		 */
		void onProgress(long progress, long total);
	}
}
