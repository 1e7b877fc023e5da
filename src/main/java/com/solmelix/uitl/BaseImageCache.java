package com.solmelix.uitl;

/**
 * 图片缓存设置的基类；缓存大小等由子类（如 ImageCache）给出。
 */
public class BaseImageCache {
}
