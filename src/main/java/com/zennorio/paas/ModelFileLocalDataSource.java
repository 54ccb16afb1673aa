/*
 * Finds a super-resolution model on local disk on a background executor and reports it through the
 * callback, tagged as disk-level. handleInput passes the Input to the executor, where
 * retrieveModel chooses a path by action. Action 0 reuses an extracted directory whose
 * modification time matches the record, or else checks the zip's MD5 and unzips it. Action 1 first
 * removes outdated sibling entries, then checks and unzips. Action 3 only cleans up, and any other
 * action reports null. Each step is a small stateless Converter2 created anew for every call.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGFileUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGMD5Util;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * 检测本地是否有解压的模型文件
 * 判断解压的模型文件是否最新，根据最后更改时间判断
 */
public class ModelFileLocalDataSource implements InputHandler {

    /**
     * Runs retrieveModel, so disk reads, hashing and unzipping happen off the caller's thread, and
     * the callback fires on the executor's thread.
     */
    private final Executor executor;

    public ModelFileLocalDataSource(Executor executor) {
        this.executor = executor;
    }

    /**
     * A null callback silently drops the result; a null modelFile tells the callback that no
     * usable model was found.
     */
    private void deliverResult(File modelFile, SrModelCallback callback) {
        if (callback != null) {
            callback.onModelReady(modelFile, DataSourceLevel.Disk);
        }
    }

    private void retrieveModel(Input input, SrModelCallback callback) {
        SrModelEntity modelEntity = input.srModelEntity;
        int action = input.action;
        ModelUnzipper unzipper;
        // Action 0 never runs the cleaner, so outdated entries stay on disk on this path.
        if (action == 0) {
            //1.检查是否有已解压且最后更改时间一致的模型
            File extractedFile = new ExtractedModelChecker().convert(modelEntity);
            if (extractedFile != null) {
                deliverResult(extractedFile, callback);
                return;
            }
            //2.检查模型压缩包和记录的md5是否对应
            if (!new ModelMd5Checker().convert(modelEntity)) {
                deliverResult(null, callback);
                return;
            }
            unzipper = new ModelUnzipper();
        } else {
            // Any action besides 0 and 1 ends with a null result: action 3 cleans first, while
            // action 2 neither cleans nor unzips.
            if (action != 1) {
                // 仅清理过期文件，不返回模型
                if (action == 3) {
                    new ExpiredModelCleaner().convert(modelEntity);
                }
                deliverResult(null, callback);
                return;
            }
            new ExpiredModelCleaner().convert(modelEntity);
            if (!new ModelMd5Checker().convert(modelEntity)) {
                deliverResult(null, callback);
                return;
            }
            unzipper = new ModelUnzipper();
        }
        // The unzip result may itself be null when extraction fails, and it is delivered
        // unchanged.
        deliverResult(unzipper.convert(modelEntity), callback);
    }

    @Override
    public void handleInput(Input input, SrModelCallback callback) {
        CGLog.i("RetrieveSRModelFileLocalDataSource input: " + input);
        // Returns at once; the result arrives later through the callback.
        executor.execute(() -> retrieveModel(input, callback));
    }

    public interface Converter2<TInput, TOutput> {
        TOutput convert(TInput input);
    }

    /**
     * 解压模型文件
     */
    public static class ModelUnzipper implements Converter2<SrModelEntity, File> {
        @Override
        public File convert(SrModelEntity modelEntity) {
            String modelZipPath = modelEntity.getModelZipPath();
            String unzipDirPath = modelEntity.getModelDirPath();

            // On success the result is the extraction directory itself, not a file inside it.
            if (CGFileUtil.unzip(modelZipPath, unzipDirPath)) {
                return new File(unzipDirPath);
            }
            return null;
        }
    }

    /**
     * 比对模型压缩包的真实文件的md5值和记录的md5值一致
     */
    public static class ModelMd5Checker implements Converter2<SrModelEntity, Boolean> {
        @Override
        public Boolean convert(SrModelEntity modelEntity) {
            String modelZipPath = modelEntity.getModelZipPath();
            if (TextUtils.isEmpty(modelZipPath)) {
                return false;
            }
            File modelZip = new File(modelZipPath);
            if (!modelZip.exists()) {
                CGLog.i("压缩模型文件: " + modelZipPath + " 不存在");
                return false;
            }
            String fileMD5 = CGMD5Util.fileMD5(modelZip);
            // The recorded model version holds the expected MD5, so a zip whose bytes changed
            // after it was recorded fails this check.
            boolean result = TextUtils.equals(fileMD5, modelEntity.getModelVersion());
            CGLog.i(modelZipPath + "的md5: " + fileMD5 + " 记录的md5: " + modelEntity.getModelVersion() + " 对比: " + result);
            return result;
        }
    }

    /**
     * md5值不一样，删除过期的文件
     */
    public static class ExpiredModelCleaner implements Converter2<SrModelEntity, Void> {

        /**
         * The entry's name without its suffix is compared with the recorded version. For example,
         * with version "abc", "abc.zip" is kept and "old.zip" is deleted.
         */
        private static boolean shouldDelete(SrModelEntity modelEntity, File file) {
            String md5Str = CGFileUtil.getNameWithoutSuffix(file);
            boolean shouldDelete = !TextUtils.equals(modelEntity.getModelVersion(), md5Str);
            CGLog.i("文件md5: " + modelEntity.getModelVersion() + " 待筛选的文件: " + md5Str + " 是否要删除: " + shouldDelete);
            return shouldDelete;
        }

        @Override
        public Void convert(SrModelEntity modelEntity) {
            if (TextUtils.isEmpty(modelEntity.getModelDirPath())) {
                return null;
            }
            // Filters the siblings of the model directory inside its parent; listFiles returns
            // null when the parent cannot be listed.
            File[] expiredModelFiles = new File(modelEntity.getModelDirPath()).getParentFile().listFiles(file -> shouldDelete(modelEntity, file));
            if (expiredModelFiles == null) {
                CGLog.i("无过期的模型文件");
                return null;
            }
            for (File file : expiredModelFiles) {
                boolean result = CGFileUtil.delete(file);
                CGLog.i("删除过期的模型文件: " + file.getAbsolutePath() + " " + result);
            }
            return null;
        }
    }

    /**
     * 检查是否存在提取好的模型
     */
    public static class ExtractedModelChecker implements Converter2<SrModelEntity, File> {

        @Override
        public File convert(SrModelEntity modelEntity) {
            String modelFilePath = modelEntity.getModelDirPath();
            if (TextUtils.isEmpty(modelFilePath)) {
                return null;
            }
            File file = new File(modelFilePath);
            if (!file.exists()) {
                CGLog.i("已解压的模型文件: " + modelFilePath + " 不存在");
                return null;
            }
            // Requires exact millisecond equality, so any later change to the directory's
            // timestamp rejects the extracted copy and forces a fresh MD5 check and unzip.
            boolean result = file.lastModified() == modelEntity.modelFileLastModified;
            CGLog.i(modelFilePath + "最后更改时间: " + file.lastModified() + "和记录的最后更改时间: " + modelEntity.modelFileLastModified + "对比: " + result);
            return result ? file : null;
        }
    }

}
