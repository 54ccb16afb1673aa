/*
 * Resolves a super-resolution model entity for a key. accept asks the cache, processModel branches
 * on the entity's type, and for the first type the file loader fetches the model file before
 * onLocalModelFile decides what to persist. Results flow only through callbacks, so each step runs
 * inside the previous step's lambda. The cache tier written depends on where the config and the
 * file came from, and each path ends in one notifyResult call that carries a level with the
 * entity.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;

import java.io.File;

/**
 * 先从缓存中加载超分配置，再按超分类型处理模型文件，并回调结果
 */
public class SrModelLoader implements
        RequestHandler<SrModelLoader.LoadRequest, LoadCallback> {
    public static class LoadRequest {
        public final String key;
        public final boolean useLocal;
        public final boolean useRemote;
        public final boolean waitForProcess;

        /**
         * @param key            key
         * @param useLocal       加载缓存时传入的参数
         * @param useRemote      如获取的是AI超分模型，加载模型文件时传入的参数
         * @param waitForProcess 如获取的是AI超分模型，是否等待处理结束，true且没有模型文件时回调null
         */
        public LoadRequest(String key, boolean useLocal, boolean useRemote, boolean waitForProcess) {
            this.key = key;
            this.useLocal = useLocal;
            this.useRemote = useRemote;
            this.waitForProcess = waitForProcess;
        }
    }

    private final SrModelCache cache;
    private final SrModelFileLoader remote;

    public SrModelLoader(SrModelCache cache, SrModelFileLoader remote) {
        this.cache = cache;
        this.remote = remote;
    }

    /**
     * Copies every field into a new entity except lastModified, which takes the given value; the
     * input entity is left unchanged.
     */
    private SrModelEntity withLastModified(SrModelEntity srModelEntity, long lastModified) {
        return new SrModelEntity(srModelEntity.gameId, srModelEntity.packageName, srModelEntity.srcResWidth, srModelEntity.srcResHeight, srModelEntity.superResConfigStr,
                srModelEntity.rootPath, srModelEntity.srType, lastModified);
    }

    /**
     * 调用回调方法
     * @param model model
     * @param loadLevel loadLevel
     * @param callback callback
     */
    private void notifyResult(SrModelEntity model, DataSourceLevel loadLevel, LoadCallback callback) {
        if (callback != null) {
            callback.onLoaded(model, loadLevel);
        }
    }

    /**
     * 处理模型文件加载结果，按来源更新内存或本地记录，然后回调
     * @param srModelEntity srModelEntity
     * @param callback callback
     * @param loadLevel loadLevel
     * @param localModelFile localModelFile
     * @param responseSource responseSource
     */
    private void onLocalModelFile(LoadRequest request, SrModelEntity srModelEntity, LoadCallback callback, DataSourceLevel loadLevel, File localModelFile,
            DataSourceLevel responseSource) {
        // With waitForProcess true, a missing file yields null; otherwise the config entity is
        // still returned without a file.
        if (localModelFile == null) {
            // 没有模型文件
            CGLog.i("没有模型文件, " + (request.waitForProcess ? "等待模型处理，则回调null" : "不等待模型处理, 则回调srModelEntity"));
            notifyResult(request.waitForProcess ? null : srModelEntity, responseSource, callback);
            return;
        }

        // If either the config or the file came from Remote, the entity is stamped with the file's
        // modification time and written to disk; memory is not written on this path.
        if (responseSource == DataSourceLevel.Remote || loadLevel == DataSourceLevel.Remote) {
            // 更新本地SRModelEntity的lastModified并保存
            srModelEntity = withLastModified(srModelEntity, localModelFile.lastModified());
            if (responseSource == DataSourceLevel.Remote) {
                CGLog.i("模型处理完成: 保存到本地SRModelEntity: " + srModelEntity);
            }
            if (loadLevel == DataSourceLevel.Remote) {
                CGLog.i("远程AI超分配置刷新，保存到本地SRModelEntity: " + srModelEntity);
            }
            cache.saveToDisk(request.key, srModelEntity);
        } else {
            // A disk-sourced file whose config did not come from memory is promoted to the memory
            // tier; a Memory level skips the write.
            if (loadLevel != DataSourceLevel.Memory && responseSource == DataSourceLevel.Disk) {
                // 将本地的超分配置保存到内存
                CGLog.i("模型处理完成: 保存到内存SRModelEntity: " + srModelEntity);
                cache.saveToMemory(request.key, srModelEntity);
            }
            CGLog.i("模型已处理，直接使用本地SRModelEntity: " + srModelEntity);
        }

        // The level reported here is the file's source, not the config's level.
        notifyResult(srModelEntity, responseSource, callback);
    }

    private void processModel(LoadCallback callback, LoadRequest request, SrModelEntity srModelEntity, DataSourceLevel loadLevel) {
        // A cache miss is reported with the cache's level and no entity.
        if (srModelEntity == null) {
            notifyResult(null, loadLevel, callback);
            return;
        }

        if (srModelEntity.isTypeOne()) {
            // AI超分
            CGLog.i("获取的SRModelEntity: " + srModelEntity);
            // The lambda captures srModelEntity and loadLevel from the cache lookup, so both are
            // still available when the file result arrives.
            remote.loadModelFile(srModelEntity, request.useRemote, request.waitForProcess, (localModelFile, responseSource) -> {
                onLocalModelFile(request, srModelEntity, callback, loadLevel, localModelFile, responseSource);
            });
        } else if (srModelEntity.isTypeTwo()) {
            // FSR超分
            if (loadLevel == DataSourceLevel.Remote) {
                CGLog.i("远程FSR超分配置刷新，保存到本地SRModelEntity: " + srModelEntity);
                cache.saveToDisk(request.key, srModelEntity);
            } else if (loadLevel == DataSourceLevel.Disk) {
                CGLog.i("内存FSR超分配置刷新: " + srModelEntity);
                cache.saveToMemory(request.key, srModelEntity);
            }
            notifyResult(srModelEntity, loadLevel, callback);
        } else {
            // Unknown types are passed through unchanged, with no cache write.
            CGLog.w("未知的超分类型");
            notifyResult(srModelEntity, loadLevel, callback);
        }
    }

    @Override
    public void accept(LoadRequest request, LoadCallback callback) {
        // 先从缓存中加载对应的模型源配置
        cache.load(request.key, request.useLocal, (srModelEntity, loadLevel) -> {
            processModel(callback, request, srModelEntity, loadLevel);
        });
    }
}
