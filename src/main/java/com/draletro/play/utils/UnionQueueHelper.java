/*
 * Polls a queue server for the caller's rank on a private HandlerThread until a flow is assigned
 * or the server ends the queue. configure sets the rank URL and form fields, setListener sets the
 * receiver, and start4 starts the thread and posts the first poll message. Depending on each
 * reply, a poll schedules the next poll, forwards the rank or flow id to the listener on the main
 * thread, or reports an exit reason. stop quits the thread and drops the listener, which also ends
 * polling, because every repost first checks the handler.
 */
package com.draletro.play.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.UnionQueueInfo;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.lite.play.util.DeviceInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionQueueHelper implements Handler.Callback {
    private String uuid;
    private String queueSessionId;
    private String host;
    private String port;
    /**
     * Set by configure to the get_rank_info path on the configured host and port; stays empty
     * until then.
     */
    public String rankUrl = "";
    /**
     * Form fields sent with each poll: uuid, queue_session_id, dev_id and request_id, and
     * request_id is replaced on every poll.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Gap between polls taken from the last rank reply, seg_interval seconds times 1000. Zero
     * means no interval has been received yet, and the retry paths then fall back to 30000 ms.
     */
    private int pollDelayMillis = 0;
    /**
     * Non-null only while the polling thread runs; the callbacks test it before each repost, so
     * stop ends the loop.
     */
    private Handler handler;
    private UnionQueueListener listener;
    public HttpClient httpClient = new HttpClient.Builder().build();
    private int errorCount;

    public interface UnionQueueListener {

        void onFlowAssigned(String flowId, String queueSessionId);

        void onRankInfo(int rank, int pendingCount, int ewTime);
    }

    /**
         * 1,服务器异常退出游戏
         * 2,多端登录退出
         * 3,后台维护退出
         * 4,心跳超时退出
         * 其他,其他非常规退出原因
         */
    private String buildExitJson(int exit_code, String service_msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("exit_code", exit_code);
            obj.put("service_msg", service_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public void stop() {

        VIULogger.water(3, "UnionQueueHelper", "stop..");

        // Stop the Handler thread and release the resources
        if (handler != null) {
            // Quitting the looper drops any queued poll messages, and the cleared listener turns
            // pending main-thread dispatches into no-ops.
            handler.getLooper().quit();
            handler = null;
        }

        listener = null;

    }

    /**
     * Reuses a running thread, so a second call adds another pending poll. A delay of 0 is
     * replaced by 2000 ms.
     */
    public void start4(int delayMillis) {

        VIULogger.water(3, "UnionQueueHelper", "start() delayMillis: " + delayMillis);

        if (handler == null) {
            HandlerThread thread = new HandlerThread("union-queue");
            thread.start();
            handler = new Handler(thread.getLooper(), this);
        }

        handler.sendEmptyMessageDelayed(1, delayMillis == 0 ? 2000 : delayMillis);
    }

    public void setListener(UnionQueueListener listener) {
        this.listener = listener;
    }

    /**
     * Expected to run before start4, since each poll reads rankUrl and params from here. dev_id
     * comes from the connect state in DataCenter, and request_id starts as a random 8-character
     * string.
     */
    public void configure(String uuid, String queueSessionId, String host, String port) {

        this.uuid = uuid;
        this.queueSessionId = queueSessionId;
        this.host = host;
        this.port = port;
        this.rankUrl = "http://" + this.host + ":" + this.port +"/v1/uqueue/get_rank_info";
        params.put("uuid", this.uuid);
        params.put("queue_session_id", this.queueSessionId);
        params.put("dev_id", DataCenter.getInstance().getConnectState().getDevId());
        params.put("request_id", DeviceInfo.randomString(8));

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is a poll; other message codes are consumed and ignored.
        if (msg.what == 1) {
            params.put("request_id", DeviceInfo.randomString(8));
            httpClient.post(rankUrl, params, new UnionRequestCallback() {
                @Override
                public void onError(int errCode, String desc) {

                    VIULogger.water(3, "UnionQueueHelper", desc);

                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_REQ_FAILED, desc);


                    // After a transport failure, the next poll is posted after pollDelayMillis, or
                    // after 30000 ms when no interval has been received yet.
                    if (handler != null) {
                        // Delay sending the next message
                        handler.sendEmptyMessageDelayed(1, pollDelayMillis == 0 ? 30000 : pollDelayMillis);
                    }
                }

                @Override
                public void onSuccess(String result, long millis) {

                    // Stays false for any reply that neither schedules the next poll itself nor
                    // ends the queue, so the block at the end reposts with the fallback delay.
                    boolean isContinue = false;

                    VIULogger.water(9, "UnionQueueHelper", "response: " + result);

                    // An empty body skips parsing and is retried; a parse failure leaves rankInfo
                    // null and is retried the same way.
                    if (!TextUtils.isEmpty(result)) {
                        errorCount = 0;
                        Gson gson = new Gson();
                        UnionQueueInfo rankInfo = null;
                        try {
                            rankInfo =  gson.fromJson(result, new TypeToken<UnionQueueInfo>(){}.getType());
                        } catch (JsonParseException e) {
                            VIULogger.water(3, "UnionQueueHelper", "parse response failed: " + e.getMessage());
                        }

                        if (rankInfo != null && rankInfo.getRet() != null) {

                            // Codes other than 0 and 4900000 count as server errors. They are
                            // reported, and isContinue stays false, so polling goes on.
                            if (rankInfo.getRet().getCode() != 0 && rankInfo.getRet().getCode() != 4900000) {

                                //服务器处理错误
                                AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_REQ_FAILED, "服务器处理错误：RetCode=" + rankInfo.getRet().getCode());

                            } else if (rankInfo.getBody() != null && rankInfo.getBody().getQueue_flag() == 0) {

                                // Example: seg_interval 5 gives a 5000 ms gap; seg_interval 0
                                // gives 0, so the next poll is posted at once.
                                pollDelayMillis = rankInfo.getBody().getSeg_interval() * 1000;

                                dispatchRankInfo(rankInfo.getBody().getRank(),
                                        rankInfo.getBody().getTotal(), rankInfo.getBody().getEwtime());

                                if (handler != null) {
                                    // Delay sending the next message
                                    handler.sendEmptyMessageDelayed(1, pollDelayMillis);
                                }

                                isContinue = true;

                            } else if (rankInfo.getBody() != null && rankInfo.getBody().getQueue_flag() == 1) {

                                // Under queue_flag 1 no branch reposts, so polling ends. exit_code
                                // 0 hands the flow id to the listener, 1 to 4 each pick their own
                                // report code, and any other value is reported as another case.
                                if (rankInfo.getBody().getExit_code() == 0) {

                                    dispatchFlowId(rankInfo.getBody().getFlow_id());

                                } else if (rankInfo.getBody().getExit_code() == 1) {

                                    // The JSON carries the exit code and the server message, and
                                    // it is passed as both report arguments.
                                    String errorJson = buildExitJson(rankInfo.getBody().getExit_code(), rankInfo.getRet().getMsg());
                                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_ABNORMAL_EXIT, errorJson, errorJson);

                                } else if (rankInfo.getBody().getExit_code() == 2) {

                                    String errorJson = buildExitJson(rankInfo.getBody().getExit_code(), rankInfo.getRet().getMsg());
                                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_OTHER_DEVICES_ALREADY, errorJson, errorJson);

                                } else if (rankInfo.getBody().getExit_code() == 3) {

                                    String errorJson = buildExitJson(rankInfo.getBody().getExit_code(), rankInfo.getRet().getMsg());
                                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_MAINTENANCE, errorJson, errorJson);

                                } else if (rankInfo.getBody().getExit_code() == 4) {

                                    String errorJson = buildExitJson(rankInfo.getBody().getExit_code(), rankInfo.getRet().getMsg());
                                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_HEARTBEAT_TIMEOUT, errorJson, errorJson);

                                } else {

                                    String errorJson = buildExitJson(rankInfo.getBody().getExit_code(), rankInfo.getRet().getMsg());
                                    AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_OTHER_CASES, errorJson, errorJson);
                                }

                                isContinue = true;
                            }
                        }
                    }


                    // Also reached for a null body or for a queue_flag other than 0 or 1.
                    if (!isContinue) {

                        if (handler != null) {
                            // Delay sending the next message
                            handler.sendEmptyMessageDelayed(1, pollDelayMillis == 0 ? 30000 : pollDelayMillis);
                        }
                    }
                }

                @Override
                public OkHttpEventLogger createEventLogger() {
                    return null;
                }
            });
        }

        return true;
    }

    /**
     * The values are copied into finals for the main-thread runnable. The listener is read only
     * when the runnable runs, so if stop cleared it in the meantime, nothing is delivered.
     */
    private void dispatchRankInfo(int rank, int total, int ewtime) {

        final int rankpos = rank;
        final int totalpos = total;
        final int ewTime = ewtime;

        AppExecutors.mainThread().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onRankInfo(rankpos,  totalpos, ewTime);
                }
            }
        });
    }

    /**
     * Delivers the flow id with the configured queueSessionId on the main thread, then stops the
     * helper, so later rank dispatches find no listener.
     */
    private void dispatchFlowId(String id) {

        final String flowId = id;

        AppExecutors.mainThread().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onFlowAssigned(flowId, UnionQueueHelper.this.queueSessionId);
                }

                stop();
            }
        });
    }

    /**
     * Static and separate from the poll loop. Sends a success report with rank, total and ewtime
     * as JSON, and notifies the play status listeners through APPListenerHelper with rank, total
     * and the success code's fields.
     */
    public static void reportRankInfo(int rank, int total, int ewtime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rank", rank);
            obj.put("total", total);
            obj.put("ewtime", ewtime);
        } catch (JSONException e) {
            // On a JSONException the report still goes out with whatever fields were already put.
            VIULogger.water(6, "UnionQueueHelper", "reportRankInfo, Exception: "
                    + e.getMessage());
        }
        AppReportManager.getInstance().report(ReportCode.CODE_QUEUE_INFO_SUCC,
                "请求排队信息成功", obj.toString());

        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(
                ReportCode.CODE_QUEUE_INFO_SUCC.errCode(), rank, total, ReportCode.CODE_QUEUE_INFO_SUCC.reportCode(),
                ReportCode.CODE_QUEUE_INFO_SUCC.errCodeMsg());
    }
}
