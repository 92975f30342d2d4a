package com.velvavex.agent.util;

/**
 * 保单图片上传的辅助类；上传保单页面持有它的引用
 */
public class UploadHelper {
}
