// The game user's session (token, uid, device, auth state) kept by GameUserMangerService.
package com.ixvozo.virtualapp;

interface IGameUserManager {
    String getAndroidUrl();
    void addProcess(int processId);
    void killProcess();
    void saveCache();
    long getAuthTimeLeft();
    void setAuthTimeLeft(long timeLeft);
    int getRecommendBit(String pkg);
    boolean getAuthConfig();
    String getLevel();
    void setLevel(String level);
    String getGid(String pkg);
    void addNick(String nick);
    void setGameToken(String token);
    String getMiniGameId();
    String getGameToken();
    String getUid();
    String getDevice();
    String getUserToken();
    String getUserType();
    int getKWCre();
    void addTask(String pkg, String gid);
    String getPkg();
    void setPkg(String pkg);
    void setMiniGameId(String miniGameId);
    void addDevice(String deviceId);
    void addUid(String uid);
    void addUserToken(String userToken);
    void addUserType(String userType);
    void statistics(String gid, String device, String uid, String time);
    void setKWCre(int cre);
    void setNameAuth(boolean nameAuth);
    boolean getNameAuth();
    void addSid(String sid);
    String getSid();
    void openForum();
    void onStartError(String packageName);
    void showDialog(int type);
    void MobclickAgentParam(String id, String param);
    void MobclickAgent(String id);
    String getChannel();
    String getNick();
    String getIcon(String pkg);
    boolean getSupport1564();
}
