/*
 * Builds preference keys from one shared prefix, so the count key is "reward_count".
 */
package com.solmelix.uitl;

/**
 * 激励视频奖励记录在配置存储里用的键。
 */
public class KeyUtil {

    /** 按模板记下的奖励键的前缀 */
    public static String prefix() {
        return "reward_";
    }

    /** 奖励次数的键 */
    public static String getCountKey() {
        return prefix() + "count";
    }
}
