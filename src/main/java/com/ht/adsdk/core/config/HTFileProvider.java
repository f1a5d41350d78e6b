package com.ht.adsdk.core.config;

import androidx.core.content.FileProvider;

/**
 * SDK自己的FileProvider，授权为"<包名>.ht.fileprovider"，共享外部缓存的ht_download/目录
 */
public class HTFileProvider extends FileProvider {
}
