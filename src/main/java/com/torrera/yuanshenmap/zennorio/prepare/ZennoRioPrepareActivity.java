/*
 * Runs the queue screen that gets a cloud game session ready. It reads a CloudEntity from the
 * launch intent and runs a backup-URL check, then a regional-info replacement, then an exit check
 * in PrepareHandler, and then binds KeepService. Once the service connects, it asks the SDK for
 * the user's state and chooses a path: hand off to an open game detail page, rejoin or restart the
 * queue, or ask before switching games. Queue progress comes back through the
 * OnGamePrepareListener callbacks, which drive the queue, success and error dialogs and finally
 * open the game detail page. The shared fields cloudEntity, currentIntent and mService are set
 * along this chain, and mService must exist before checkQueue does anything.
 */
package com.torrera.yuanshenmap.zennorio.prepare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.GameStateInfo;
import com.torrera.zennorio.OnGameInfoListener;
import com.torrera.zennorio.OnGamePrepareListener;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.Common;
import com.torrera.lib.utils.ILOG;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.zennorio.action.KBToPluginAction;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.detail.GameDetailStartHelper;
import com.torrera.yuanshenmap.zennorio.detail.PortraitGameDetailAct;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueSuccessDialog;
import com.torrera.yuanshenmap.zennorio.dialog.LoadingDialog;
import com.torrera.yuanshenmap.zennorio.dialog.NetCheckDialog;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.proxy.ZennoRioHelperProxy;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.dialog.PermissionDialog;
import com.torrera.yuanshenmap.helper.BackUpUrlHelper;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.JumpBridge;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.torrera.yuanshenmap.utils.SpUtilsConstants;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

public class ZennoRioPrepareActivity extends BaseOnePxActivity implements OnGamePrepareListener {
	private static final String TAG = "ZennoRioActivity";
	/**
	 * Set true by the first onPreparing and reset to false before each new queue; onPrepared
	 * enters the game at once while it is false, and otherwise shows the success dialog.
	 */
	private boolean isQueuing = false;
	private ZennoRioQueueDialog queueDialog;                           //排队对话框
	private LoadingDialog loadingDialog;                                //进入游戏时加载对话框
	/**
	 * Null until onServiceConnected runs; it comes either from the binder or from the static
	 * KeepService.mService.
	 */
	private KeepService mService;
	/**
	 * Comes from the intent and is replaced on a CHANGE_GAME onNewIntent; level, enter_type and
	 * is_vip are changed on it before queueing, and enterGame serializes it.
	 */
	private CloudEntity cloudEntity;
	private ZennoRioGeneralDialog tipsDialog;                          //提示对话框
	/**
	 * Last action passed to the queue dialog's onScaleDialog; onResume reads it once permissions
	 * are granted: 1 or 2 shows the queue dialog again, 3 opens a post, and any other value starts
	 * floating.
	 */
	private int currentPermissionAction = 0;
	private PermissionDialog permissionDialog;                          //权限处理对话框
	private NetCheckDialog netCheckDialog;

	/**
	 * Static flag checked in onResume; when set and an entity exists, the user is refreshed and
	 * the flag goes back to false.
	 */
	public static boolean isNeedUpdate = false;
	private long time;

	/**
	 * True between onResume and onPause; the user-refresh callback drops its result while this is
	 * false.
	 */
	private boolean isActivityShowing = false;
	/**
	 * While true, onPreparing returns before touching the queue dialog, so the member-line notice
	 * stays on top; its button clears it.
	 */
	private boolean isNeedChangeRegion = false;

	/**
	 * Intent whose "action" and "data" extras the queue logic reads and writes; it is set on the
	 * exit-check success and replaced in onNewIntent.
	 */
	private Intent currentIntent;
	/**
	 * Latest binding, released in onDestroy or when a newer binding replaces it.
	 */
	private ServiceConnection serviceConnection;                        //绑定KeepService的连接

	@Override
	protected void initView(Bundle savedInstanceState) {
		ILOG.i(TAG,"开始检测SDK状态");
		// The screen stays on while the user waits in the queue.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cloudEntity = IntentHelper.getDataFromIntent(getIntent());
		// With no entity nothing else is set up, so loadingDialog and mService stay null; later
		// code null-checks both.
		if (cloudEntity == null) {
			ToastUtils.show("数据传递异常，无法排队，请重启工具后重试");
			return;
		}
		loadingDialog = new LoadingDialog(this);
		//清除本地的备份状态
		BackUpUrlHelper.clearBackUpStatus();
		// The entity is registered as current before any network step runs.
		CloudLocalManager.getInstance().setCurrentCloudEntity(cloudEntity);
		LogUtils.i("BackUpUrlHelper check");
		// Both outcomes, normal and switched to backup, continue the same way; the isFinishing
		// check skips the work when the page closed while the check was running.
		BackUpUrlHelper.check(new BackUpUrlHelper.BackUpCheckCallBack() {
			@Override
			public void onPass() {
				if (isFinishing()) return;
				startCloud();
			}

			@Override
			public void onSwitchToBackUp() {
				if (isFinishing()) return;
				startCloud();
			}
		});

	}

	/**
	 * Only success callbacks continue the chain: regional replacement, then the exit check, then
	 * the service binding. Each link runs only after the one before it succeeds.
	 */
	private void startCloud() {
			LogUtils.i("强制切换前 :" + cloudEntity.game_id );
			RegionalHelper.getInstance().replaceRegionalInfo(this, cloudEntity, new RegionalHelper.RegionalRequestListener() {
                @Override
                public void onSuccess(RegionalResultEntity regionalResultEntity) {
                if (isFinishing()) return;
                // Null when the intent has no "action" extra.
                String action = getAction(getIntent());
                LogUtils.i("action " + action);
                PrepareHandler.checkExpExit(ZennoRioPrepareActivity.this, cloudEntity, action,
                        new PrepareHandler.CheckExpListener() {
                        @Override
                        public void onSuccess() {
                            // First place currentIntent is set on the normal launch path.
                            currentIntent = getIntent();
                            time = System.currentTimeMillis();
                            LogUtils.i("status: onSuccess 耗时:" + (System.currentTimeMillis() - time));
                            if (cloudEntity == null) {
                                ToastUtils.show("数据异常~请重启启动");
                                finish();
                                return;
                            }
                            // A level of "-1" is rewritten to "1" before the entity goes to the
                            // service.
                            if (cloudEntity.level.equals("-1")) {
                                cloudEntity.level = "1";
                            }
                            // A copy of the activity intent, pointed at KeepService, so the bind
                            // carries the same extras; BIND_AUTO_CREATE starts the service if it
                            // is not running.
                            Intent tt = new Intent(getIntent());
                            tt.setClass(ZennoRioPrepareActivity.this, KeepService.class);
                            // A restart from onNewIntent binds anew; the earlier connection is
                            // released once the new one holds the service.
                            ServiceConnection earlierConnection = serviceConnection;
                            bindService(tt, serviceConnection = new ServiceConnection() {
                                @Override
                                public void onServiceConnected(ComponentName name, IBinder service) {
                                    // If the binder is not a KeepService.MyBinder, the static
                                    // KeepService instance is used, which may be null.
                                    if (service instanceof KeepService.MyBinder) {
                                        KeepService.MyBinder binder1 = (KeepService.MyBinder) service;
                                        mService = binder1.getService();
                                    } else {
                                        mService = KeepService.mService;
                                    }
                                    LogUtils.i("onServiceConnected");
                                    // Every connection triggers a fresh status query, so the
                                    // routing below runs on each connect.
                                    getUserStatus();
                                }

                                @Override
                                public void onServiceDisconnected(ComponentName name) {
                                }
                            }, BIND_AUTO_CREATE);
                            if (earlierConnection != null) unbindService(earlierConnection);
                        }
                        });
                }
            });
	}

	/**
	 * Returns null when the "action" extra is absent.
	 */
	private String getAction(Intent intent) {
		String action = intent.getStringExtra("action");
		return action;
	}

	/**
	 * 获取用户当前排队状态
	 */
	private void getUserStatus() {
		// The stored state is cleared before the request and filled again only on success, so the
		// service never keeps an earlier result during the query.
		if (mService != null) {
			mService.setCloud870UserState(null);
		}
			ZennoRioHelper.getInstance().getUserStatus(cloudEntity.user_id, cloudEntity.user_token,
					new OnGameInfoListener() {
						@Override
						public void onState(GameStateInfo gameStateInfo) {
							if (gameStateInfo == null) {
								ToastUtils.show("排队异常，信息获取为为空");
								return;
							}

							// The state is stored in the service even if the page is already
							// finishing.
							if (mService != null) {
								mService.setCloud870UserState(gameStateInfo);
							}

							if (isFinishing()) {
								return;
							}

							// It can be null only when the binder was not a MyBinder and the
							// static instance was null.
							if (mService == null) {
								ToastUtils.show("快爆工具开启服务异常，请重试");
								return;
							}

							// States other than 1, 2 and 3 fall through with no action and leave
							// the page open.
							if (gameStateInfo.state == 1) {
								//说明排队时（在通知栏点击排队进来的）游戏结束或者退出了
								jumpExitGameTask(false);
							} else if (gameStateInfo.state == 3) {
								//说明这个就是当前游戏正在游玩中
								if (cloudEntity.game_id.equals(gameStateInfo.gameId)) {
									mergeEnterTypeByUserVipState(gameStateInfo);
									jumpExitGameTask(false);
								} else {
									//游戏已经打开
									jumpExitGameTask(true);
								}
							} else if (gameStateInfo.state == 2) {
								//说明已经在sdk内部排队了，重新连接
								ILOG.i(TAG, "cloud gameID:" + cloudEntity.game_id + "  info:" + gameStateInfo.gameId);
								RegionalEntity mapping = RegionalMappingMgr
										.get()
										.getMapping(cloudEntity.app_id);
								// Both conditions are needed: the same game id and a cached
								// regional mapping for app_id. A same-game entry with no mapping
								// takes the different-game branch below.
								if (cloudEntity.game_id.equals(gameStateInfo.gameId) && mapping != null) {
									int action = WebActionHelper.openPlugin(currentIntent);
									LogUtils.i("isQueue:" + mService.isQueue() + "action:" + action);
									// With this action the queue is restarted directly, skipping
									// regional selection. The listener goes first, so an at-once
									// refusal reaches this page.
									if (action == 1005){
										//强制戳一下sdk
										mService.setOnGamePrepareListener(ZennoRioPrepareActivity.this);
										mService.startQueue(ZennoRioPrepareActivity.this.cloudEntity);
										return;
									} else if (mService.isQueue()) {
										LogUtils.i("Server状态已经在排队了:" + mService.isOpenFloating() + " queueDialog:" + queueDialog);
										if (queueDialog == null) {
											currentIntent.putExtra("action", "queue_show");
											if (!mService.isOpenFloating()) {
												LogUtils.i("从杀进程状态还原排队状态");
												checkQueue();
											} else {
												checkQueue();
											}

										} else {
											ToastUtils.show("你已经在排队了");
											//如果两次点网页进来发现在排队，针对在仙域那种第二次戳的情况进行处理
											finish();
										}
										return;
									}
									//说明手机可能进程被杀了
									checkQueue();
								} else {
									//说明进入的是不同的游戏
									LogUtils.i("cloudAction " + cloudEntity.getAction());
									// With CHANGE_GAME, the old prepare, floating window, queue
									// status and PrepareHandler flag are all cleared before the
									// new queue starts; any other action asks the user first.
									if (cloudEntity.getAction() == KBToPluginAction.CHANGE_GAME) {
										ZennoRioHelper.getInstance().stopPrepare();
										mService.clearFloating();
										mService.clearQueueStatus();
										PrepareHandler.clearFlag();
										checkQueue();
									} else {
										showChangeQueueDialog(cloudEntity.game_name);
									}
								}
							}

						}

						/**
						 * 根据用户的蒜头状态对游戏的类型enterType 进行合并，以用户状态为准
						 * @param gameStateInfo
						 */
						private void mergeEnterTypeByUserVipState(GameStateInfo gameStateInfo) {
							// Example: inVipChannel true, no member in the cached VipInfo, stored
							// enter type "1", gives enter_type "1" and is_vip "1", so startQueue
							// later shows the fast-lane toast. A member, or a normal channel,
							// stores "0" instead.
							if (!gameStateInfo.inVipChannel) {
								//进入普通通道，清除enterType变量
								SpUtilsConstants.INSTANCE.setLastTimeEnterType(cloudEntity.app_id, "0");
								return;
							}
							//进入的快速通道需要判断一下当前的enter_type
							VipInfo cacheVip = UserInfoManager.getCacheVip();
							// With no cached VipInfo, the entity and the stored enter type are
							// both left unchanged.
							if (cacheVip == null) return;
							if (cacheVip.isIs_vip()) {
								//如果当前是会员，则优先以会员状态进入排队
								SpUtilsConstants.INSTANCE.setLastTimeEnterType(cloudEntity.app_id, "0");
								return;
							}
							cloudEntity.enter_type =  SpUtilsConstants.INSTANCE.getLastTimeEnterType(cloudEntity.app_id);
							if("1".equals(cloudEntity.enter_type)){//快速通道
								cloudEntity.is_vip = "1";
							}
						}

						@Override
						public void onError(String errorcode,String msg) {
							// The toast shows even if the page is already finishing; finish is
							// called only once.
							ToastUtils.show(msg + " errorCode:" + errorcode);
							ILOG.e(TAG,"getUserStatusError:"+msg);
							if (isFinishing()) return;
							//1.错误时，直接返回sdk
							finish();
						}
					});
	}

	/**
	 * 显示切换排队对话框
	 *
	 * @param game_name
	 */
	private void showChangeQueueDialog(String game_name) {
		// Cancel closes the page, and switching goes through checkQueue, which queues for the
		// entity's game.
		ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "切换到" + game_name + "需要重新排队，是否切换游戏？", null, "取消", "切换");
		zennoRioGeneralDialog.show();

		zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zennoRioGeneralDialog.dismiss();
				finish();
			}
		});
		zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zennoRioGeneralDialog.dismiss();
				checkQueue();
			}
		});
	}

	/**
	 * 当已经打开游戏时，进行跳转
	 *
	 * @param need_exit 是否需要退出游戏
	 */
	private void jumpExitGameTask(boolean need_exit) {
		// Both branches end the flow on this page: it either hands off to the open detail page and
		// finishes, or it queues.
		boolean gameTaskExist = isGameTaskExist();
		LogUtils.i("gameTaskExit " + gameTaskExist + " need_exit " + need_exit);
		if (gameTaskExist) {
			// This is non-null here, because isGameTaskExist applied the same class-name test to
			// the same task list.
			Intent intent = getExitGameTaskAct().getIntent();
			if (need_exit) {
				// The "exit" action is added to the detail page's own intent, which is then reused
				// to restart that page.
				intent.putExtra("action", "exit");
			}
			GameDetailStartHelper.start(intent, ZennoRioPrepareActivity.this);
			LogUtils.i("游戏已经打开了 直接start启动激活");
			finish();
		} else {
			checkQueue();
		}
	}

	/**
	 * 获取当前游戏的GameDetailAct
	 *
	 * @return
	 */
	public Activity getExitGameTaskAct() {
		// Scans the application's activity list in order and returns the first
		// ZennoRioDetailActivity or PortraitGameDetailAct; returns null when neither is present.
		List<Activity> tasks = IApplication.instance.getTask();
		for (int i = 0; i < tasks.size(); i++) {
			Activity activity = tasks.get(i);
			String name = activity.getClass().getName();
			if (name.equals(ZennoRioDetailActivity.class.getName()) ||
					name.equals(PortraitGameDetailAct.class.getName())
			) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 查看当前游戏详情页是否打开
	 */
	private boolean isGameTaskExist() {
		// Same class-name test as getExitGameTaskAct, but it only reports whether a match exists,
		// logging every name it checks.
		List<Activity> tasks = IApplication.instance.getTask();
		for (int i = 0; i < tasks.size(); i++) {
			Activity activity = tasks.get(i);
			String name = activity.getClass().getName();
			Log.i(TAG, "activity:" + name);
			if (name.equals(ZennoRioDetailActivity.class.getName()) ||
					name.equals(PortraitGameDetailAct.class.getName())
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查是否允许排队
	 */
	private void checkQueue() {
		LogUtils.i( "startQueue");
		// Does nothing until the service is bound, so calls made before onServiceConnected are
		// dropped.
		if (mService == null) return;
		mService.clearFloating();
		int action = WebActionHelper.openPlugin(currentIntent);
		LogUtils.i("startQueue " + action);
		// With this action, or below when the page is finishing, the queue starts with the current
		// entity and no regional choice.
		if (action == 1005) {
			LogUtils.i( "startQueue");
			//强制戳一下sdk
			mService.setOnGamePrepareListener(ZennoRioPrepareActivity.this);
			mService.startQueue(ZennoRioPrepareActivity.this.cloudEntity);
			return;
		}
		if (isFinishing()) {
			LogUtils.i( "startQueue page finish");
			mService.setOnGamePrepareListener(this);
			mService.startQueue(cloudEntity);
			return;
		}
		LogUtils.i("chooseRegional ");
		// A regional choice is made first; only onRegionalReplaceSuccess continues, after which
		// the entity is queued.
		RegionalHelper.getInstance().chooseRegional(ZennoRioPrepareActivity.this,cloudEntity,new RegionalHelper.ChooseRegionalListener(){
			@Override
			public void onRegionalReplaceSuccess(RegionalEntity regionalEntity) {
				// A null regionalEntity counts as a non-matching container; only a
				// case-insensitive "s5" match asks the proxy for plugin status before queueing.
				boolean isCont= "s5".equalsIgnoreCase(regionalEntity == null ? "" : regionalEntity.getSimpleContainer());
				if(isCont){
					ZennoRioHelperProxy proxy = new ZennoRioHelperProxy();
					proxy.getStatus(ZennoRioPrepareActivity.this,new ZennoRioHelper.OnPluginLoadSuccessListener(){
						@Override
						public void onSuccess() {
							startQueue();
						}
						@Override
						public void onFail() {
							ILOG.i(TAG, "status: onFail");
							ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(ZennoRioPrepareActivity.this,
									"温馨提示",
									"云玩组件加载异常，请切换其他线路或联系快爆客服QQ群(123456789)处理",
									null,
									null,
									"我知道了"
							);
							// The failure notice can't be dismissed by an outside touch; its
							// button clears the stored regional mapping for this app_id and closes
							// the page.
							dialog.setCanOutTouch(false);
							dialog.getRightTv().setOnClickListener(view -> {
								if (cloudEntity != null) {
									RegionalMappingMgr.get().clear(cloudEntity.app_id);
								}
								dialog.dismiss();
								if (!isFinishing()) finish();
							});
							dialog.show();
						}
					});
				}else{
					startQueue();
				}
			}
		});

	}

	/**
	 * 开始排队并监听排队状态
	 */
	private void startQueue() {
		// Precondition: mService is non-null; the only caller path goes through checkQueue's null
		// check. The queue dialog is refreshed because regional selection may have changed the
		// entity.
		// The listener goes first, so a refusal that startQueue reports at once reaches this page.
		mService.setOnGamePrepareListener(this);
		// Queueing starts before the toast and before the dialog refresh below, and both read the
		// entity after any regional change.
		mService.startQueue(cloudEntity);
		LogUtils.i("排队前 enter_type " + cloudEntity.enter_type + " cloud Vip :" + cloudEntity.is_vip);
		// The toast appears only for enter_type "1", which a null enter_type never matches.
		if (cloudEntity.enter_type != null && cloudEntity.enter_type.equals("1")) {
			ToastUtils.show("正在使用快速通道时长进入会员线路");
		}
		//更新排队对话框的数据
		if (queueDialog != null) {
			queueDialog.setCloudEntity(cloudEntity);
			queueDialog.notifyLoopView();
		}
	}

	@Override
	protected void onDestroy() {
		// Network monitoring stops and the dialogs are dismissed before super.onDestroy, so no
		// dialog window outlives the activity.
		if (mService != null) {
			mService.setMonitorNet(false);
		}
		if (queueDialog != null) {
			queueDialog.dismiss();
		}
		if (netCheckDialog != null) {
			netCheckDialog.dismiss();
		}
		if (serviceConnection != null) {
			// Releases the binding made in startCloud.
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	/**
	 * 错误返回
	 *
	 * @param errorCode
	 * @param errorMsg
	 */
	@Override
	public void onError(String errorCode, String errorMsg) {
		ILOG.i(TAG, "排队错误:code" + errorCode + " msg:" + errorMsg);
		// The loading dialog is closed first for every error code.
		loadingExit();
		// "3007" waits for the user to press the button; "1005-100" and "1005--100" give a
		// rate-limit toast; any other code shows itself in a toast. Each path ends in finish.
		if (errorCode.equals("3007")) {
			//网络异常会断开，断开后返回上一个页面
			ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(this,
					"温馨提示",
					"网络异常已断开排队", null, null, "我知道了");
			dialog.show();
			dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else if (errorCode.equals("1005-100")||errorCode.equals("1005--100")) {
			//表示过于频繁
			ToastUtils.show("相同游戏请求过快，请稍后重试");
			finish();
		} else {
			ToastUtils.show("排队异常:" + errorCode + "，请稍后重试");
			finish();
		}
	}

	//退出loading
	private void loadingExit() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs each touch and leaves handling to the superclass.
		LogUtils.i("onTouch ");
		return super.onTouchEvent(event);
	}

	/**
	 * 展示上次排队成功后未及时进入游戏的对话框
	 */
	private void showLastErrorQueue() {
		// "Exit" finishes and kills the app; "requeue" only dismisses the notice, so the running
		// queue continues.
		ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(this, "温馨提示", "排队成功，未能及时进入游戏，已自动退出", "排队成功后请在60s内进入游戏哦", "退出", "重新排队");
		zennoRioGeneralDialog.show();

		zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zennoRioGeneralDialog.dismiss();
				AppUtils.finishAndKill(ZennoRioPrepareActivity.this);
			}
		});
		zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zennoRioGeneralDialog.dismiss();
			}
		});
	}

	/**
	 * 排队中，更新排队位置
	 *
	 * @param position
	 */
	@Override
	public void onPreparing(int position) {
		LogUtils.i("排队中 " + position + "isFinish: " + isFinishing());
		if (isFinishing()) {
			return;
		}
		// Runs on each update, before the change-region check, so this notice can appear while the
		// queue dialog is held back.
		if (LastQueueErrorCheck.isLastQueueError(position, cloudEntity.app_id)) {
			showLastErrorQueue();
		}
		if (isNeedChangeRegion) {
			return;
		}
		// The first position update ends the loading dialog and marks the page as queuing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		isQueuing = true;
		// The dialog and its listener are made once per page; later updates only call show with
		// the new position.
		if (queueDialog == null) {
			queueDialog = new ZennoRioQueueDialog(this, position, cloudEntity, getIntent());
			queueDialog.show(position, cloudEntity);
			queueDialog.setQueueListener(new ZennoRioQueueDialog.QueueListener() {
				@Override
				public void onExit() {
					showExitDialog();
				}

				@Override
				public void onScaleDialog(int action) {
					currentPermissionAction = action;
					checkNeedPermission();
				}

				@Override
				public void onTipsClicked() {
					// Floating starts, and the page closes, only when both overlay and
					// notification permission are on.
					boolean isRequestFloat = PermissionHelper.requestOverlayPermission(ZennoRioPrepareActivity.this);
					boolean isNoticeEnable = PermissionHelper.isNotificationEnabled(ZennoRioPrepareActivity.this);
					if (isRequestFloat && isNoticeEnable) {
						startFloating();
					}
				}
			});
		}
		if (netCheckDialog != null) {
			netCheckDialog.dismiss();
		}
		//提示对话框与权限对话框都未显示时才刷新排队对话框
		if ((tipsDialog == null || !tipsDialog.isShow()) && (permissionDialog == null || !permissionDialog.isShow)) {
			queueDialog.show(position, cloudEntity);
		}
	}

	/**
	 * 展示退出对话框
	 */
	private void showExitDialog() {
		// tipsDialog is a field, so onPreparing and onPrepared can see whether this dialog is
		// open.
		tipsDialog = ZennoRioGeneralDialog.newInstance(ZennoRioPrepareActivity.this, "温馨提示", "退出后再次进入需要重新排队，要退出排队进程吗？", null, "退出", "继续排队");
		tipsDialog.show();

		tipsDialog.getOneTv().setGravity(Gravity.LEFT);
		TextView twoTv = tipsDialog.getTwoTv();
		Link link = LinkUtil.getDefaultLink("反馈问题 >", "#0aac3c");
		CharSequence text = LinkBuilder.from(ZennoRioPrepareActivity.this, "是否排队遇到问题，去反馈问题 >")
				.addLink(link)
				.build();
		ViewGroup.LayoutParams layoutParams = twoTv.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		twoTv.setGravity(Gravity.LEFT);
		twoTv.setLayoutParams(layoutParams);
		twoTv.setText(text);
		twoTv.setVisibility(View.VISIBLE);
		twoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feedback page opens with the "cloud" type and this entity's app_id.
				JumpBridge.openFeedBack(ZennoRioPrepareActivity.this, "cloud", cloudEntity.app_id);
			}
		});

		tipsDialog.setCanOutTouch(false);
		// Exit clears the PrepareHandler flag and the static service's state, stops the SDK
		// prepare, then finishes.
		tipsDialog.getLeftTv().setOnClickListener(l -> {
			PrepareHandler.clearFlag();
			if (KeepService.mService != null) {
				KeepService.mService.clear();   //点击退出时，不允许继续继续该页面
			}
			tipsDialog.dismiss();
			ZennoRioHelper.getInstance().stopPrepare();
			finish();
		});
		tipsDialog.getRightTv().setOnClickListener(l -> {
			tipsDialog.dismiss();
			if (queueDialog != null) {
				// The queue dialog comes back at the service's current position, because updates
				// were skipped while this dialog was open.
				queueDialog.show(mService.getCurrentPosition(), cloudEntity);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityShowing = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityShowing = true;
		LogUtils.i("onResume  isNeedUpdate " + isNeedUpdate  + " entity " +  cloudEntity);
		// The flag resets right away, before the user refresh finishes.
		if (isNeedUpdate) {
			if (cloudEntity != null) {
				//说明刚才确实有切换状态
  				UserInfoManager.refreshUser(cloudEntity, new UserInfoManager.UserListener() {
  					@Override
  					public void onRefresh() {
  						if (isFinishing() || !isActivityShowing) return;
						RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
						if (mapping == null) return;
  						//"0" 普通线路 进入界面代表 当前cloud_vip返回为0
  						if (mapping.getType().equals("0") && cloudEntity.cloud_vip.equals("0")) {
  							VipInfo cacheVip = UserInfoManager.getCacheVip();
							if (cacheVip != null && cacheVip.isIs_vip()) {
                                //切换到排队界面后，当前处于普通线路，并开通了快速通道，代表用户开通成功了
								isNeedChangeRegion = true;
								ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(ZennoRioPrepareActivity.this,
										"温馨提示",
										"检测到你当前已开通云玩会员，请重新启动云玩选择会员线路进行游玩。",
										null,
										null,
										"我知道了");
								zennoRioGeneralDialog.setCanOutTouch(false);
								zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										isNeedChangeRegion = false;
										zennoRioGeneralDialog.dismiss();
										ZennoRioHelper.getInstance().stopPrepare();
										if (mService != null) {
											mService.clearFloating();
											mService.clearQueueStatus();
										}
										finish();
									}
								});
								zennoRioGeneralDialog.show();
							}
						}
                    }
                });
				isNeedUpdate = false;
			}
		}

		// Checked on return from the settings screens: with both permissions on, the page follows
		// currentPermissionAction; otherwise the dialog shows again with the current permission
		// states.
		if (permissionDialog != null && permissionDialog.isShow) {
			//权限都已开启时继续之前的操作
			boolean isRequestFloat = PermissionHelper.requestOverlayPermission(this);
			boolean isNoticeEnable = PermissionHelper.isNotificationEnabled(this);
			if (isRequestFloat && isNoticeEnable) {
				permissionDialog.dismiss();
				Log.i(TAG, "currentPermissionAction:" + currentPermissionAction);
				if (currentPermissionAction != 1 && currentPermissionAction != 2) {
					if (currentPermissionAction == 3) {
						// Common.ENV picks which of the two post ids is opened.
						if (Common.ENV == 1) {
							//开启帖子详情
							com.torrera.lib.utils.AppUtils.openKBPostDetail(this, "255");
						} else {
							com.torrera.lib.utils.AppUtils.openKBPostDetail(this, "6366606");
						}
					} else {
						startFloating();
					}
				} else {
					if (queueDialog != null) {
						//只有是点击后排队对话框弹出，才会再次弹出
						queueDialog.show(mService.getCurrentPosition(), cloudEntity);
						queueDialog.getDialog().show();
					}
					// The page takes the callbacks back, because the queue keeps running while
					// this page stays open.
					mService.setOnGamePrepareListener(this);
				}
			} else {
				permissionDialog.show(isRequestFloat, isNoticeEnable);
			}
		}
	}

	@Override
	public void finish() {
		// Each path through finish first calls clearListener on a bound service.
		if (mService != null) {
			mService.clearListener();
		}
		super.finish();
	}

	/**
	 * 检查是否需要授权
	 */
	private void checkNeedPermission() {
		// When both permissions are on, floating starts at once; otherwise the permission dialog
		// is built once and shown with the states of both permissions.
		boolean isRequestFloat = PermissionHelper.requestOverlayPermission(this);
		boolean isNoticeEnable = PermissionHelper.isNotificationEnabled(this);
		if (isRequestFloat && isNoticeEnable) {
			PrepareHandler.clearFlag();         //清除当前页面的静止跳转
			startFloating();
		} else {
			if (permissionDialog == null) {
				//如果任意授权未开启，则显示权限对话框
				//1表示排队时显示的权限对话框
				permissionDialog = new PermissionDialog(this, 1);
				permissionDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dismiss handler does nothing once the service is no longer queuing.
						if (!mService.isQueue()) return;
						permissionDialog.isShow = false;
						boolean isRequestFloat = PermissionHelper.requestOverlayPermission(ZennoRioPrepareActivity.this);
						boolean isNoticeEnable = PermissionHelper.isNotificationEnabled(ZennoRioPrepareActivity.this);
						if (isRequestFloat && isNoticeEnable) {
							PrepareHandler.clearFlag();
							startFloating();
						} else {
							if (queueDialog != null) {
								queueDialog.show(mService.getCurrentPosition(), cloudEntity);
								// When permissions are still missing after dismissal, the queue
								// dialog returns and this page keeps receiving queue callbacks.
								queueDialog.safetyShow();
							}
							mService.setOnGamePrepareListener(ZennoRioPrepareActivity.this);
						}
					}
				});
			}
			permissionDialog.show(isRequestFloat, isNoticeEnable);
		}
	}

	/**
	 * 开启排队悬浮球
	 */
	private void startFloating() {
		// The listener is set to null before finish, so later queue callbacks no longer reach this
		// page once floating starts.
		mService.startFloating();               //在点击后台时开启悬浮窗
		mService.setOnGamePrepareListener(null);
		finish();
	}

	/**
	 * 对本地数据进行清除
	 *
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The bundle is emptied before super, so only what the superclass writes after this point
		// is saved.
		outState.clear();
		super.onSaveInstanceState(outState);
	}

	/**
	 * 当排队成功，云进入游戏得到的响应成功，此时将会进行，进入游戏的操作
	 *
	 * @param regionCode
	 * @param regionName
	 */
	@Override
	public void onPrepared(String regionCode, String regionName) {
		LogUtils.i(" onPrepared " + "游戏排队结束 : " + regionName + " regionCode " + regionCode   + " isQueuing " + isQueuing);

		// Both dialogs close before the branch below, on every path.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (queueDialog != null) {
			queueDialog.dismiss();
		}
		// A resumed page not choosing a region enters at once; a page that never got a position
		// update also enters at once. Only a queued page in the background or mid-choice gets the
		// success dialog.
		if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
			//页面在前台且没有在选择区服时直接进入游戏
			if (queueDialog == null || !queueDialog.isChoosingRegion()) {
				enterGame();
				return;
			}
		}
		if (!isQueuing) {
			enterGame();
			return;
		}

		if (tipsDialog != null) {
			tipsDialog.dismiss();
		}

		// The tips and permission dialogs are closed so they do not cover the success dialog.
		if (permissionDialog != null && permissionDialog.isShow) {
			permissionDialog.dismiss();
		}

		ZennoRioQueueSuccessDialog dialog = new ZennoRioQueueSuccessDialog(this);
		dialog.setCanOutTouch(false);
		dialog.setEnterGameListener(new ZennoRioQueueSuccessDialog.EnterGameListener() {
			@Override
			public void onGiveUp(boolean isAuto) {
				LogUtils.i("是否自动超时放弃进入游戏" + isAuto);
				// Every give-up tells the SDK and clears floating; a manual one kills the app, and
				// an automatic one offers exit or a new queue.
				ZennoRioHelper.getInstance().giveUpEnterGame(cloudEntity.game_id, cloudEntity.user_id, cloudEntity.user_token);
				mService.clearFloating();
				if (!isAuto) {
					AppUtils.finishAndKill(ZennoRioPrepareActivity.this);
					return;
				} else {
					if (isFinishing()) {
						return;
					}
					dialog.dismiss();
					LastQueueErrorCheck.setCurrentPos(-1, "");
					ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance(ZennoRioPrepareActivity.this, "温馨提示", "排队成功，未能及时进入游戏，已自动退出", "排队成功后请在60s内进入游戏哦", "退出", "重新排队");
					zennoRioGeneralDialog.show();

					zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							zennoRioGeneralDialog.dismiss();
							AppUtils.finishAndKill(ZennoRioPrepareActivity.this);
						}
					});
					zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							zennoRioGeneralDialog.dismiss();
							// Requeueing clears the queue status and resets isQueuing, so a later
							// onPrepared enters directly until the first position update arrives.
							mService.clearQueueStatus();
							isQueuing = false;
							checkQueue();
						}
					});
				}
			}

			@Override
			public void onEnter() {
				enterGame();
			}
		});
	}

	/**
	 * 对于正常排队成功，自动跳过的处理
	 */
	private void enterGame() {
		// The "data" extra is overwritten with the current entity, and the link that IntentHelper
		// reads before it is dropped, so enter_type and is_vip merged earlier reach the detail page.
		LastQueueErrorCheck.setCurrentPos(-1, "");
		ILOG.i("ZennoRioDetail", "enterGame 执行");
		currentIntent.putExtra("data", new Gson().toJson(cloudEntity));
		currentIntent.setData(null);
		// The detail page starts with the updated intent and this page then finishes.
		GameDetailStartHelper.start(currentIntent, ZennoRioPrepareActivity.this);
		if (netCheckDialog != null) {
			netCheckDialog.dismiss();
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, "onNewIntent:");
		//当两次戳进来的状态为排队时，此时应当更换对应的data，并且关闭当前已有状态的数据刷新
		CloudEntity entity = IntentHelper.getDataFromIntent(intent);
		// Toast comes after finish, so the message shows while the page closes.
		if (entity == null) {
			finish();
			ToastUtils.show("数据异常，请重试");
			return;
		}

		// Only a CHANGE_GAME entity restarts the flow; any other valid intent is ignored and the
		// current queue goes on.
		if (entity.getAction() == KBToPluginAction.CHANGE_GAME) {
			//说明是这种从杀进程排队的，需要清除，并且将cloudEntity换了
			cloudEntity = entity;
			currentIntent = intent;
			setIntent(intent);
			// Dropping "action" means startCloud passes a null action to the exit check.
			currentIntent.removeExtra("action");
			if (queueDialog != null) {
				// The dialog is dismissed but not set to null, so the next onPreparing shows the
				// same dialog again instead of building a new one.
				queueDialog.dismiss();
			}
			ZennoRioHelper.getInstance().stopPrepare();
			if (KeepService.mService != null) {
				KeepService.mService.clearQueueStatus();
			}
			isQueuing = false;
			startCloud();
		}
	}


	/**
	 * Null until the exit check in startCloud succeeds or onNewIntent handles a CHANGE_GAME
	 * intent.
	 */
	public Intent getCurrentIntent() {
		return currentIntent;
	}
}
