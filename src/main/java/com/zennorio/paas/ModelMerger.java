package com.zennorio.paas;

/**
 * 模型合并
 */
public interface ModelMerger {
    /**
     * 合并两个SrModelEntity
     * @param user user
     * @param patch patch
     * @return SRModelEntity
     */
    SrModelEntity merge(SrModelEntity user, SrModelEntity patch);
}
