package com.meizu.comm.core;

/**
 * Banner 配置类型：Prior 按优先级选取，Normal 按权重随机选取。
 */
public enum ConfigType {
    /**
     * Prior configs are added before Normal ones when a config is parsed.
     */
    Prior,
    Normal
}
