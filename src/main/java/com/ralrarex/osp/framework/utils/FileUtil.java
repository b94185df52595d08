/*
 * Reads and writes text files, but only when StorageUtil reports storage as available. readFile
 * joins a file's lines with CRLF and returns null if storage is unavailable or the path is not a
 * regular file. writeFile first makes sure the file and its parent directories exist through
 * createFile, then writes or appends the string.
 */
package com.ralrarex.osp.framework.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
	/**
	 * 读取txt文件的内容
	 * 
	 * @param strFilePath
	 *            想要读取的文件对象
	 * @return 返回文件内容
	 */
	public static StringBuilder readFile(String strFilePath) {
		StringBuilder data = null;
		
		if (StorageUtil.isStorageAvailable()) {
			// 打开文件
			File file = new File(strFilePath);
			
			StringBuilder content = new StringBuilder("");
			
			// 如果path是传递过来的参数，可以做一个非目录的判断
			if (file.exists() && file.isFile()) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(file));
					String line = null;
					while ((line = br.readLine()) != null) {
						// The separator goes in before every line except the first, so no trailing
						// CRLF is added. If the first line is empty, content stays empty and the
						// next line gets no separator either.
						if (!content.toString().equals("")) {
							content.append("\r\n");
						}
						content.append(line);
					}
					br.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				} finally {
					// The return inside this finally discards any RuntimeException thrown by the
					// catch, so read errors never reach the caller.
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							throw new RuntimeException("IOException occurred. ", e);
						}
					}
					// 读取出错时也返回已读取的内容
					return content;
				}
			}
		}
		
		return data;
	}
	
	/**
	 * 向文本文件中写入数据
	 * 
	 * @param path 文件路径
	 * @param str 输入文本内容
	 * @param append 是否追加写入
	 * @return 是否成功
	 */
	public static boolean writeFile(String path, String str, boolean append) {
		boolean result = false;
		
		if (StorageUtil.isStorageAvailable()) {
			// Passing false keeps an existing file, so append mode can add to it.
			if (FileUtil.createFile(path, false)) {
				FileWriter fw = null;
				try {
					fw = new FileWriter(path, append);
					fw.write(str);
					fw.close();
					result = true;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fw != null) {
						try {
							fw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 创建文件，父目录不存在时一并创建
	 * 
	 * @param filePath
	 *            文件路径
	 * @param overWriteFlag
	 *            文件已存在时是否删除后重新创建
	 */
	public static boolean createFile(String filePath, boolean overWriteFlag) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		
		boolean result = false;
		
		try {
			File file = new File(filePath);
			// An existing file is recreated only when overWriteFlag is true. result is true
			// whenever no exception is thrown, whatever delete, mkdirs or createNewFile return.
			if (file.exists()) {
				if (overWriteFlag) {
					file.delete();
					file.createNewFile();
				}
			} else {
				// A path with no parent directory gives a null parent; the resulting exception is
				// caught and the method returns false.
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
			}
			
			result = true;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
}
