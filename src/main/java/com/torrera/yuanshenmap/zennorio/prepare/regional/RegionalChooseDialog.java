/*
 * Shows a bottom dialog that lists regional lines with their queue estimates and lets the user
 * pick one. show() first calls giveUpEnterGame when KeepService still holds a user status, then
 * starts a handler loop that runs requestData at once and every 60 seconds. Each run asks
 * CloudQueueInfoHelper for queue info on the list from the constructor. The first successful
 * answer hides the loading animation, builds a RegionalAdapter and only then makes the dialog
 * visible; later answers refill the shared items list and notify the adapter. Picks go to the
 * listener, and hideDialog or onDestroy end the cycle.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalFootEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalHeadEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.helper.CloudQueueInfoHelper;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RegionalChooseDialog extends BaseBottomDialog{
    @BindView(R.id.regional_recycler_view)
    RecyclerView regionalRecyclerView;
    @BindView(R.id.regional_exit)
    ImageView close;

    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;
    @BindView(R.id.loading_iv)
    ImageView loadingIv;
    /**
     * Read lazily from loadingIv's background by showLoading and reused after that; hideLoading
     * and releaseAnim stop it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Stays null until the first queue answer, and that null is what makes onSuccess build the
     * adapter and show the dialog only once.
     */
    private RegionalAdapter adapter;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private RegionalChooseDialog.DialogRegionalListener listener;
    /**
     * Built with the constructing thread's looper, so loop and its reposts run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Rebuilt on every answer as a head item, then the returned lines, then a foot item; this same
     * list object is passed to the adapter's constructor.
     */
    private List<DisplayableItem> items = new ArrayList<>();
    private CloudEntity cloudEntity;
    private RegionalResultEntity regionalResultEntity;

    /**
     * All three arguments are stored as given; cloudEntity later supplies user_id, user_token and
     * app_id, so it must be non-null by the time show() or a queue answer runs.
     */
    public RegionalChooseDialog(AppCompatActivity activity, CloudEntity cloudEntity, RegionalResultEntity regionalResultEntity, RegionalChooseDialog.DialogRegionalListener listener) {
        super(activity);
        this.cloudEntity = cloudEntity;
        this.regionalResultEntity = regionalResultEntity;
        this.listener = listener;
    }

    /**
     * A self-rescheduling refresh: each run requests data and posts itself again 60 000 ms later,
     * so it keeps going until removeCallbacks(loop) is called in show() or onDestroy.
     */
    Runnable loop = new Runnable() {
        @Override
        public void run() {
            requestData();
            handler.postDelayed(loop, 60_000); // 排队信息 60秒刷新一次
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the handler would keep requesting queue info and touching views
        // after the dialog is gone.
        handler.removeCallbacks(loop);
        releaseAnim();
    }

    private void releaseAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Always uses the RegionalResultEntity from the constructor, so each refresh re-queries queue
     * info for the same list rather than loading a new one.
     */
    private void requestData() {
        showData(regionalResultEntity);
    }

    /**
     * Back-key and outside-touch cancelling are both off, so the dialog closes only through
     * hideDialog (the exit button) or other code; the loading animation starts while the dialog
     * itself is not yet shown.
     */
    @Override
    protected void init() {
        super.init();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        regionalRecyclerView.setLayoutManager(linearLayoutManager);
        showLoading();
    }

    private void showLoading() {
        loadingRl.setVisibility(View.VISIBLE);
        // The cast assumes loadingIv's background is an AnimationDrawable; setOneShot(false) makes
        // it loop until it is stopped.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) loadingIv.getBackground();
        }
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }
    /**
     * If the service singleton exists and still holds a user status, its game id is read, the
     * stored state is cleared and giveUpEnterGame is sent with the cloud user's id and token.
     * Removing loop before posting it means calling show() again restarts the cycle with one
     * refresh chain instead of two.
     */
    public void show() {
        KeepService keepService = KeepService.mService;
        if(keepService != null &&  keepService.get870UserStatus() !=null) {
            String game_id = keepService.get870UserStatus().gameId;
            keepService.setCloud870UserState(null);
            ZennoRioHelper.getInstance().giveUpEnterGame(game_id,cloudEntity.user_id,cloudEntity.user_token);
            Log.d(TAG,"检测到用户重新选线了，且用户还在容器内，用户可能白嫖，踢下线");
        }

        handler.removeCallbacks(loop);
        handler.post(loop);
    }

    /**
     * Only onSuccess is handled here, so a request that never succeeds leaves the loading state in
     * place and, on the first call, the dialog unshown until the next 60-second run.
     */
    private void showData(RegionalResultEntity regionalData) {
        CloudQueueInfoHelper.getInstance().requestQueueInfo(regionalData.getList(),new CloudQueueInfoHelper.QueueCallBack() {
            @Override
            public void onSuccess(List<RegionalEntity> list) {
                LogUtils.i(" s:"+ new Gson().toJson(list));
                // A finishing activity or cleared bindings (unbind sets regionalRecyclerView to
                // null) mean the views are gone, so the answer is dropped.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (regionalRecyclerView==null){
                    return;
                }
                hideLoading();
                regionalRecyclerView.setVisibility(View.VISIBLE);
                items.clear();
                items.add(new RegionalHeadEntity());
                items.addAll(list);
                items.add(new RegionalFootEntity());

                // First answer: looks up the saved line for this app_id. When nothing is mapped,
                // lineId and lineType stay "" and RegionalDelegate marks no row as chosen, because
                // it requires a non-empty id. The dialog is shown only here, once the list has
                // data.
                if (adapter == null) {
                    TipsCacheMgr.updatePos();
                    RegionalEntity line = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                    String lineId = "";
                    String lineType = "";
                    if (line != null) {
                        lineId = line.getId();
                        lineType = line.getType();
                    }
                    adapter = new RegionalAdapter(mActivity, items, lineId, lineType, listener);
                    regionalRecyclerView.setAdapter(adapter);
                    mDialog.show();
                    adapter.setRegionalSelectedClicked(new RegionalAdapter.RegionalSelectedCallBack() {
                        @Override
                        public void onSelected(RegionalEntity regionalEntity) {
                            // Forwards the tapped line to the listener together with this dialog;
                            // the dialog itself neither dismisses nor changes state on a tap.
                            listener.onChoose(regionalEntity,RegionalChooseDialog.this);
                        }
                    });
                } else {
                    // Later answers: items was refilled in place above, so a full refresh redraws
                    // every row, including the chosen mark.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void hideLoading() {
        // Null-checked because this can run after the views were unbound.
        if (loadingRl != null)
            loadingRl.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @OnClick(R.id.regional_exit)
    public void onExit() {
        hideDialog();
    }
    /**
     * needFinish (true by default) decides whether hideDialog also finishes the hosting activity;
     * pass false to only close the dialog.
     */
    public void setNeedFinish(boolean needFinish){
        this.needFinish = needFinish;
    }
    private boolean needFinish = true;
    /**
     * Runs in this order: dismiss, then onDialogHide, then an optional finish of the activity.
     */
    public void hideDialog() {
        dismiss();
        if(listener!= null){
            listener.onDialogHide();
        }
        if(needFinish) mActivity.finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_regional_choose;
    }

    /**
     * RegionalDelegate reads hasLastQueueNum for the chosen row: -1 means there is no previous
     * queue number, and any other value is passed to getTargetNumMinute. onDialogHide is optional
     * and does nothing by default.
     */
    public interface DialogRegionalListener {
        void onChoose(RegionalEntity regionalEntity,RegionalChooseDialog dialog);
        int hasLastQueueNum();

        default void onDialogHide(){

        }
    }

}
