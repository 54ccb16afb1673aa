/*
 * Routes a cloud user-status result to a CloudAuthInterface callback according to its ban code. A
 * code of 100 goes to onMore18. A code of -3 tells the callback and shows a dialog built from the
 * status's Pop59Entity, and every button on that dialog finishes the activity. NO_TIME goes to
 * showNoTime and AUTHING does nothing. Any other code, including 101, ends in onPass. Callers
 * supply the activity, the entity and the callback on each call, so the class keeps no state of
 * its own.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.entity.kwgame.Pop59Entity;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.entity.AuthEntity;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CloudAuthManger {



    /**
     * Ban code -4. showAuth takes no action for it, so no callback is made and no dialog is shown.
     */
    public static final int AUTHING = -4;

    /**
     * Ban code -100. showAuth hands it to showNoTime instead of passing the user.
     */
    public static final int NO_TIME = -100;

    /**
     * 获取认证状态结果
     * @param compositeSubscription
     * @param cloudEntity
     * @param cloudAuthInterface
     * @param authingDialog
     */
    private static void getAuthResult(CompositeSubscription compositeSubscription,CloudEntity cloudEntity, CloudAuthInterface cloudAuthInterface, ZennoRioGeneralDialog authingDialog) {

        Observable<BaseCloudResponse<AuthEntity>> auth = ServiceFactory.getKwGameService().getAuth(cloudEntity.user_id, cloudEntity.device, cloudEntity.user_token, cloudEntity.type, cloudEntity.level);

        compositeSubscription.add(auth.compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpCloudResultSubscriber<AuthEntity>() {
                    @Override
                    public void onSuccess(AuthEntity result, BaseCloudResponse<AuthEntity> tBaseResponse) {

                        //认证成功
                        cloudAuthInterface.tryAgain();
                        authingDialog.dismiss();
                    }

                    @Override
                    public void onError(com.torrera.yuanshenmap.retrofit.ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                }));
    }

    /**
     * The ban code is read once and picks one branch. Only the branches that set auth reach onPass
     * after the switch. For example, 0 falls to default and passes, -4 stops silently, and 100
     * calls onMore18 without onPass.
     */
    public static void showAuth(AppCompatActivity activity, CloudEntity cloudEntity,ZennoRioUserStatusEntity zennoRioUserStatusEntity, CompositeSubscription compositeSubscription, CloudAuthInterface cloudAuthInterface){
        int ban_code = zennoRioUserStatusEntity.getBan_code();
        Pop59Entity pop59Entity = zennoRioUserStatusEntity.getPop59Entity();
        boolean auth = false;
        switch (ban_code) {
            case 100:
                cloudAuthInterface.onMore18(zennoRioUserStatusEntity);
                break;
            case -3:
                // The flag chooses between a two-button dialog and a one-button dialog. The title
                // and body come from the same Pop59Entity in both cases.
                boolean userInfoState = pop59Entity.isFull_info_btn();

                // The callback is told before the dialog is built, whichever button layout
                // follows.
                cloudAuthInterface.closeNotFinish();

                ZennoRioGeneralDialog cantPlayDialog;
                if (userInfoState) {
                    //显示两个按钮
                    cantPlayDialog = ZennoRioGeneralDialog.newInstance(activity, pop59Entity.getTitle(), pop59Entity.getBody(), null, "我知道了", "完善实名信息");

                    // The left button only dismisses the dialog and finishes the activity, so the
                    // user cannot continue past this dialog.
                    cantPlayDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cantPlayDialog.dismiss();
                            activity.finish();
                        }
                    });

                    //点击去完善信息
                    cantPlayDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ID-card page is started with the activity as context before the
                            // dialog is dismissed and the activity finishes.
                            AppUtils.openKWIDCard(activity);
                            cantPlayDialog.dismiss();
                            activity.finish();
                        }
                    });

                } else {
                    //显示一个按钮
                    cantPlayDialog = ZennoRioGeneralDialog.newInstance(activity, pop59Entity.getTitle(), pop59Entity.getBody(), null, null, "我知道了");

                    cantPlayDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cantPlayDialog.dismiss();
                            activity.finish();
                        }
                    });

                }


                // The text gravity and the next-time row are applied to the dialog's views after
                // show() is called.
                cantPlayDialog.show();
                cantPlayDialog.getOneTv().setGravity(Gravity.LEFT);

                cantPlayDialog.showNextTimeLl(pop59Entity);
                break;
            case AUTHING:
                break;
            case NO_TIME:
                //时长监测
                cloudAuthInterface.showNoTime();
                break;
            // 101 behaves exactly like the default branch: both mark the user as passed.
            case 101:
                auth = true;
                break;
            default:
                auth = true;
                break;
        }

        if(auth){
            cloudAuthInterface.onPass(zennoRioUserStatusEntity);
        }

    }

}
