/*
 * Fetches super-resolution model data from the remote API for the configured business id and
 * device model, and converts it for the listener. One query returns the recommended model list,
 * which mapConverter turns into a map. The other returns a single game's model, which converter
 * turns into an entity marked as coming from the Remote level. Errors and null responses reach the
 * listener as an empty map or a null entity, so callers handle failure as an empty result. Both
 * queries send the same service version string.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.webrtc.VideoFilterController;

import java.util.ArrayList;
import java.util.HashMap;

public class SRModelRemoteDataSource implements RetrieveSRModelEntitySetDataSource {
    private final Converter2<GameSrResponse> converter;
    private final MapConverter<SrConfigResponse> mapConverter;

    public SRModelRemoteDataSource(Converter2<GameSrResponse> converter, MapConverter<SrConfigResponse> mapConverter) {
        this.converter = converter;
        this.mapConverter = mapConverter;
    }

    private String getSrServiceVersion() {
        // SDK type 1 asks the video filter controller for its version, type 3 sends "android_mc",
        // and any other type, e.g. 2, sends "android_others".
        if (AppConfig.getInstance().getSdkType() == 1) {
            return VideoFilterController.get().getSrServiceVersion();
        } else if (AppConfig.getInstance().getSdkType() == 3) {
            return "android_mc";
        }
        return "android_others";
    }

    @Override
    public void retrieveSRModelEntitySet(RetrieveSRModelEntitySetListener listener) {
        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/retrieveSRModelEntitySet: 现在查询超分推荐模型列表");
        SuperResolutionApi.requestSuperResolution(
            AppConfig.getInstance().getBizId(),
            AppConfig.getInstance().getDeviceModel(),
            getSrServiceVersion(),
            new SuperResolutionApi.Callback2<SrConfigResponse>() {
                @Override
                public void onSuccess(SrConfigResponse response) {
                    CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onSuccess: 超分模型列表查询成功");
                    if (response != null) {
                        // A null response is reported below as an empty map, like the error path.
                        listener.onRetrieve(mapConverter.convert(response));
                    } else if (listener != null) {
                        listener.onRetrieve(new HashMap<>());
                    }
                }

                @Override
                public void onError(GmCgError error) {
                    CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onError: 超分模型列表查询失败");
                    if (listener != null) {
                        // To the listener, a failed list query looks the same as an empty model
                        // list.
                        listener.onRetrieve(new HashMap<>());
                    }
                }
            }
        );
    }

    @Override
    public void retrieveSRModelEntity(String gameId, RetrieveSRModelEntityListener listener) {
        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/retrieveSRModelEntity: 现在查询单游戏超分模型"
            + gameId);
        SuperResolutionApi.requestGameModel(
                gameId,
                AppConfig.getInstance().getBizId(),
                AppConfig.getInstance().getDeviceModel(),
                getSrServiceVersion(),
                new SuperResolutionApi.Callback2<GameSrResponse>() {
                    @Override
                    public void onSuccess(GameSrResponse response) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onSuccess: 单游戏超分模型查询成功"
                            + CGJsonUtil.toJson(response));
                        if (response != null) {
                            // Replaces the model's game ids with a one-element list holding the
                            // requested gameId, so the converted entity is tied to the game that
                            // was asked for.
                            if (response.modelInfo != null ) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(gameId);
                                response.modelInfo.gameIds = list;
                            }
                            if (listener != null) {
                                // Only a non-null response is converted, and the result is tagged
                                // Remote so the caller can tell where it came from.
                                listener.onRetrieve(
                                    converter.convert(response),
                                    DataSourceLevel.Remote
                                );
                            }
                        } else {
                            if (listener != null) {
                                // A null response yields a null entity, the same signal as the
                                // error path below.
                                listener.onRetrieve(null, DataSourceLevel.Remote);
                            }
                        }
                    }

                    @Override
                    public void onError(GmCgError error) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onError: 单游戏超分模型查询失败");
                        if (listener != null) {
                            listener.onRetrieve(null, DataSourceLevel.Remote);
                        }
                    }
                }
        );
    }
}
