/*
 * Loads the category list from the game service and, if it is non-empty, shows it in an error
 * dialog for the package named in the launching intent. The activity exists only to host that
 * dialog: an empty list, a failed request or dismissing the dialog all finish it. The request
 * subscription is held so it can be cancelled when the activity is destroyed.
 */
package com.torrera.yuanshenmap.fastgame;

import android.content.DialogInterface;
import android.os.Bundle;

import com.torrera.yuanshenmap.zennorio.entity.CateEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.fastgame.dialog.ErrorDialog;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 错误显示
 */
public class ErrorAct extends BaseOnePxActivity {


    private String pkg ;

    /**
     * Created in initView and unsubscribed in onDestroy, so onDestroy relies on initView having
     * run first.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected void initView(Bundle savedInstanceState) {
        pkg = getIntent().getStringExtra("extra_package_name");
        compositeSubscription=new CompositeSubscription();
        // Raw Observable; the element type is only fixed by the subscriber's generic parameter
        // below.
        Observable cateList = ServiceFactory.getKwGameService().getCateList();

        // defaultSchedulers is applied before subscribing so that the callbacks below can touch
        // the dialog and activity.
        compositeSubscription.add(cateList
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpCloudResultSubscriber<List<CateEntity>>() {
                    @Override
                    public void onSuccess(List<CateEntity> cateEntities, BaseCloudResponse<List<CateEntity>> listBaseCloudResponse) {
                        // Null and empty are treated alike: nothing is shown and the activity
                        // closes.
                        if (cateEntities==null || cateEntities.size()==0){
                            ErrorAct.this.finish();
                            return;
                        }
                        ErrorDialog errorDialog=new ErrorDialog(ErrorAct.this);
                        errorDialog.show(cateEntities,pkg);
                        // Set after show so that closing the dialog in any way also closes this
                        // host activity.
                        errorDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ErrorAct.this.finish();
                            }
                        });
                    }

                    // A failed request closes the activity without showing any dialog.
                    @Override
                    public void onError(ApiException e) {
                        ErrorAct.this.finish();
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight so its callbacks do not run against a destroyed
        // activity.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
