/*
 * ErrorDialog is a bottom dialog that lists report categories as toggleable tags and sends the
 * selected category ids, with a package name, to the kw game error service. show() builds the tags
 * and attaches every click handler. The commit button joins the selected ids and calls postIds.
 * postIds subscribes to the request from a single-thread pool and posts the result back to the
 * main looper. On success it stores the returned entity, swaps the post panel for the commit
 * panel, and shows each jump link only when the entity has the id that link needs. The jump links
 * read that stored entity later. onDestroy unsubscribes all pending requests and nulls the
 * subscription holder, which postIds checks.
 */
package com.torrera.yuanshenmap.fastgame.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CateEntity;
import com.torrera.yuanshenmap.zennorio.entity.ErrorResultEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.view.tagview.OnTagClickListener;
import com.torrera.yuanshenmap.view.tagview.Tag;
import com.torrera.yuanshenmap.view.tagview.TagView;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.threadpool.SingleThreadPool;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ErrorDialog extends BaseBottomDialog {

    @BindView(R.id.tag_view)
    TagView tagView;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.dialog_close_iv)
    ImageView closeIv;

    @BindView(R.id.jump_forum_tv)
    TextView jumpForumTv;
    @BindView(R.id.jump_game_detail_tv)
    TextView jumpGameDetailTv;
    @BindView(R.id.post_ll)
    LinearLayout postLl;
    @BindView(R.id.commit_ll)
    LinearLayout commitLl;
    /**
     * Set only on the main thread in onSuccess. The forum and game-detail click handlers read it,
     * so those handlers rely on a successful post having happened first.
     */
    private ErrorResultEntity entity;

    private String pkg;

    /**
     * Holds every request subscription so onDestroy can cancel them together. After onDestroy it
     * is null, and postIds treats that as "the dialog is gone".
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Bound to the main looper so that subscriber callbacks, wherever they run, touch views only
     * on the UI thread.
     */
    private final Handler mHandler;
    {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public ErrorDialog(AppCompatActivity context) {
        super(context);
    }

    /**
     * Each call appends one tag per entity to whatever tags the view already holds and
     * re-registers every listener. pkg is kept for the later commit.
     */
    public void show(List<CateEntity> entities, String pkg) {
        this.pkg = pkg;

        jumpForumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String topic_id = entity.getTopic_id();
                AppUtils.openFromWithID(mActivity, topic_id);
                dismiss();
            }
        });

        jumpGameDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gid = entity.getGid();
                AppUtils.openKBGameDetail(mActivity,gid);
                dismiss();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        for (int i = 0; i < entities.size(); i++) {
            Tag tag = createTag(entities.get(i));
            tagView.addTag(tag);
        }
        tagView.refresh();
        // Runs a second refresh once, after the next layout pass. Removing the listener first
        // stops it from firing on every later layout.
        tagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tagView.refresh();
            }
        });

        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                // Toggles selection and swaps colour and background together, so a tag's look
                // always matches its isSelected flag. A refresh is needed for the change to be
                // drawn.
                if (!tag.isSelected) {
                    tag.tagTextColor = Color.parseColor("#23c268");
                    tag.isSelected = true;
                    tag.background = mActivity.getResources().getDrawable(R.drawable.tag_green_bg);

                } else {
                    tag.isSelected = false;
                    tag.background = mActivity.getResources().getDrawable(R.drawable.tag_white_bg);
                    tag.tagTextColor = Color.parseColor("#333333");
                }
                tagView.refresh();
            }
        });

        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the flag (the CateEntity id) of each selected tag in view order. With
                // tags flagged "3" and "7" selected, the loop below yields "3,7".
                List<Tag> tags = tagView.getTags();
                List<String> ids = new ArrayList<>();
                StringBuilder idStr = new StringBuilder();
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    if (tag.isSelected){
                        ids.add(tag.flag);
                    }
                }

                // comma-separated, no trailing separator
                for (int j = 0; j < ids.size(); j++) {
                    idStr.append(ids.get(j));
                    if (j + 1 != ids.size()) {
                        idStr.append(",");
                    }
                }
                String postId = idStr.toString();
                // With no tag selected the joined string is empty, so a toast is shown and no
                // request is sent.
                if (TextUtils.isEmpty(postId)){
                    ToastUtils.show("选项不能为空");
                    return;
                }
                LogUtils.i("ids:"+postId);
                postIds(postId,pkg);
            }
        });
    }

    private void postIds(String postId, String pkg) {
        // Read into a local before the pool task runs. If onDestroy has already nulled the field,
        // subs is null and the new subscription is dropped at once.
        final CompositeSubscription subs = compositeSubscription;
        // The request is built and subscribed on the single pool thread. Which thread the
        // callbacks arrive on depends on TransformUtils, so both callbacks go through mHandler.
        SingleThreadPool.get().getPool().execute(()->{
            Observable<BaseCloudResponse<ErrorResultEntity>> BaseResponseObservable =
                    ServiceFactory.getKwGameService().postKWGameError(postId,pkg);
            Subscription subscription = BaseResponseObservable.compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpCloudResultSubscriber<ErrorResultEntity>() {
                        @Override
                        public void onSuccess(ErrorResultEntity errorResultEntity, BaseCloudResponse<ErrorResultEntity> BaseResponseEntityBaseCloudResponse) {

                            // The returned entity replaces any earlier one. An empty or null gid
                            // hides the game-detail link, and an empty or null topic id hides the
                            // forum link.
                            mHandler.post(()->{
                                entity = errorResultEntity;
                                commitLl.setVisibility(View.VISIBLE);
                                postLl.setVisibility(View.GONE);

                                if(TextUtils.isEmpty(entity.getGid())){
                                    jumpGameDetailTv.setVisibility(View.GONE);
                                }else {
                                    jumpGameDetailTv.setVisibility(View.VISIBLE);
                                }

                                if(TextUtils.isEmpty(entity.getTopic_id())){
                                    jumpForumTv.setVisibility(View.GONE);
                                }else {
                                    jumpForumTv.setVisibility(View.VISIBLE);
                                }

                            });

                        }

                        @Override
                        public void onError(ApiException e) {
                            // Shows the ApiException message as a toast on the main thread and
                            // leaves both panels as they were.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(e.getMessage());
                                }
                            });

                        }
                    });
            // If the holder exists but was already unsubscribed, RxJava's CompositeSubscription
            // unsubscribes anything added to it, so a late request is still cancelled.
            if (subs != null) {
                subs.add(subscription);
            } else {
                subscription.unsubscribe();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unsubscribing is the signal postIds uses to drop subscriptions
        // created after destruction.
        if(compositeSubscription!=null){
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * Every tag starts unselected in the white style with 12f text. Its flag carries the category
     * id that the commit handler sends.
     */
    private Tag createTag(CateEntity entity) {
        Tag tag = new Tag(entity.getTitle());
        tag.flag = entity.getId();
        tag.background = mActivity.getResources().getDrawable(R.drawable.tag_white_bg);
        tag.tagTextSize = 12f;
        tag.tagTextColor = Color.parseColor("#333333");
        tag.isDeletable = false;
        tag.isSelected = false;
        return tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kw_error;
    }


}
