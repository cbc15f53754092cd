package com.elneza.lili.ao;

/**
 * Uploads the file at this local path; the result arrives through callbacks.
 */
public interface IImage {

	/**
	 * 图片上传
	 * @param fileName 文件名称
	 */
	void upload(String fileName);
}
