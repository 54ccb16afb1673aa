/*
 * Carries a result code and description together with connection ports, session id strings,
 * startup timing values, version numbers, a set of integer feature flags and a list of scene
 * window descriptions. Every top-level field is public and also has a getter and a setter, so
 * direct field writes and setter calls change the same state. No method validates or converts a
 * value; unset numbers read 0, and unset strings and lists read null. toString renders the
 * top-level fields on one line in declaration order, and the nested beans are reached only through
 * their own accessors.
 */
package com.draletro.core.datacenter.entity;

import java.util.List;

/**
 * Mutable and unsynchronized, so an instance shared across threads needs outside coordination.
 */
public class LsLaunchRspEntity {

    /**
     * Primitive int, so a retCode that was never set reads 0 and can't be told apart from a 0 that
     * was sent.
     */
    public int retCode;
    public String codeDesc;
    /**
     * Ports are plain ints with no range check; they read 0 when unset, and values outside 0 to
     * 65535 are kept unchanged.
     */
    public int useReturnPort;
    public int audioPort;
    public int videoPort;
    public int controlPort;
    public int webrtcSignalingPort;
    /**
     * Session id strings stay null when unset, and toString prints such a value as 'null' inside
     * quotes.
     */
    public String aSessionId;
    public String vSessionId;
    public String cSessionId;
    public int videoCodecProfile;
    public int startupWaitSeconds;
    public int setGameParameters;
    public int waitSecondsAfterRR1;
    /**
     * Versions are single ints, so comparing them is plain numeric comparison with no parsing.
     */
    public int gsmVersion;
    public int lsVersion;
    /**
     * An unset value reads 0, which is not among the listed codes, so a reader must handle that
     * case separately.
     */
    public int gameServerType; /*<游戏类型>
1000-通用应用，LS会把镜像名字传给客户端展示在窗口标题-- 容器类型
102-ue使用单桌面模式的web应用（低分辨率 200fps），单桌面-web模式 GSM管理多桌面，参数代表桌面个数，不填默认一个)--- 虚拟机类型
103-ue使用共享多桌面模式的web应用, -- 虚拟机类型
104-ue使用独占多桌面模式的web应用 -- 容器类型
105-ue5使用单桌面独占模式的web应用（高分辨率 200fps） --容器类型
106-ue5使用单桌面共享模式的web应用（高分辨率 200fps） --容器类型
*/

    public int supportInputAudio; //是否支持输入级音频，布尔值，0表示不支持，1表示支持，默认值0
    public int rightClickMouseRelativeMove;// 是否触控模拟鼠标右键，返回值：1启动相对模拟，0关闭相对模拟，默认值0
    public List<SceneWindowsExBean> sceneWindowsEx;
    /**
     * Like the other 0/1 flags here it is an int, not a boolean, so a value such as 2 is stored
     * unchanged, and testing == 1 gives false for it while testing != 0 gives true.
     */
    public int supportRtcAnswerMode; //是否应答吐流模式，布尔值，0表示不支持，1表示支持，默认值0
    /**
     * Desktop size reads 0 when unset, so dividing by it, for example width / height for an aspect
     * ratio, needs a zero check first.
     */
    public int desktopWidth;//桌面宽
    public int desktopHeight;//桌面高
    public int colorSpace; //是否 全色彩采集，布尔值，0表示不支持，1表示支持，默认值0
    /*1:多点触控（默认）
    2：不支持多点触控*/
    public int supportMultiTouch;
    /**
     * The getter returns the raw value, so applying the rule that only 1 enables it is left to
     * whoever reads it.
     */
    public int srLevel;  //图像增强，image enhancement srLevel 1开启，其他默认不开启

    /**
     * Under the JavaBeans naming rules, getASessionId maps to the property ASessionId, because a
     * name whose first two letters are capitals is not decapitalized; tools that bind by property
     * name see that name.
     */
    public String getASessionId() {
        return aSessionId;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public String getCSessionId() {
        return cSessionId;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public int getControlPort() {
        return controlPort;
    }

    public int getDesktopHeight() {
        return desktopHeight;
    }

    public int getDesktopWidth() {
        return desktopWidth;
    }

    public int getGameServerType() {
        return gameServerType;
    }

    public int getGsmVersion() {
        return gsmVersion;
    }

    public int getLsVersion() {
        return lsVersion;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getRightClickMouseRelativeMove() {
        return rightClickMouseRelativeMove;
    }

    /**
     * Returns the stored list itself, so adding or removing windows through it changes this
     * response.
     */
    public List<SceneWindowsExBean> getSceneWindowsEx() {
        return sceneWindowsEx;
    }

    public int getSetGameParameters() {
        return setGameParameters;
    }

    public int getSrLevel() {
        return srLevel;
    }

    public int getStartupWaitSeconds() {
        return startupWaitSeconds;
    }

    public int getSupportInputAudio() {
        return supportInputAudio;
    }

    public int getSupportMultiTouch() {
        return supportMultiTouch;
    }

    public int getSupportRtcAnswerMode() {
        return supportRtcAnswerMode;
    }

    public int getUseReturnPort() {
        return useReturnPort;
    }

    public String getVSessionId() {
        return vSessionId;
    }

    public int getVideoCodecProfile() {
        return videoCodecProfile;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public int getWaitSecondsAfterRR1() {
        return waitSecondsAfterRR1;
    }

    public int getWebrtcSignalingPort() {
        return webrtcSignalingPort;
    }

    /**
     * Setters are bare assignments, so an out-of-range value is kept until a later setter call or
     * direct field write replaces it.
     */
    public void setASessionId(String aSessionId) {
        this.aSessionId = aSessionId;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public void setCSessionId(String cSessionId) {
        this.cSessionId = cSessionId;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public void setColorSpace(int colorSpace) {
        this.colorSpace = colorSpace;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public void setDesktopHeight(int desktopHeight) {
        this.desktopHeight = desktopHeight;
    }

    public void setDesktopWidth(int desktopWidth) {
        this.desktopWidth = desktopWidth;
    }

    public void setGameServerType(int gameServerType) {
        this.gameServerType = gameServerType;
    }

    public void setGsmVersion(int gsmVersion) {
        this.gsmVersion = gsmVersion;
    }

    public void setLsVersion(int lsVersion) {
        this.lsVersion = lsVersion;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRightClickMouseRelativeMove(int rightClickMouseRelativeMove) {
        this.rightClickMouseRelativeMove = rightClickMouseRelativeMove;
    }

    public void setSceneWindowsEx(List<SceneWindowsExBean> sceneWindowsEx) {
        this.sceneWindowsEx = sceneWindowsEx;
    }

    public void setSetGameParameters(int setGameParameters) {
        this.setGameParameters = setGameParameters;
    }

    public void setSrLevel(int srLevel) {
        this.srLevel = srLevel;
    }

    public void setStartupWaitSeconds(int startupWaitSeconds) {
        this.startupWaitSeconds = startupWaitSeconds;
    }

    public void setSupportInputAudio(int supportInputAudio) {
        this.supportInputAudio = supportInputAudio;
    }

    public void setSupportMultiTouch(int supportMultiTouch) {
        this.supportMultiTouch = supportMultiTouch;
    }

    public void setSupportRtcAnswerMode(int supportRtcAnswerMode) {
        this.supportRtcAnswerMode = supportRtcAnswerMode;
    }

    public void setUseReturnPort(int useReturnPort) {
        this.useReturnPort = useReturnPort;
    }

    public void setVSessionId(String vSessionId) {
        this.vSessionId = vSessionId;
    }

    public void setVideoCodecProfile(int videoCodecProfile) {
        this.videoCodecProfile = videoCodecProfile;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public void setWaitSecondsAfterRR1(int waitSecondsAfterRR1) {
        this.waitSecondsAfterRR1 = waitSecondsAfterRR1;
    }

    public void setWebrtcSignalingPort(int webrtcSignalingPort) {
        this.webrtcSignalingPort = webrtcSignalingPort;
    }

    @Override
    public String toString() {
        // sceneWindowsEx is printed through each element's toString; SceneWindowsExBean defines
        // none, so each entry prints as its class name and hash code.
        return "LsLaunchRspEntity{" +
                "retCode=" + retCode +
                ", codeDesc='" + codeDesc + '\'' +
                ", useReturnPort=" + useReturnPort +
                ", audioPort=" + audioPort +
                ", videoPort=" + videoPort +
                ", controlPort=" + controlPort +
                ", webrtcSignalingPort=" + webrtcSignalingPort +
                ", aSessionId='" + aSessionId + '\'' +
                ", vSessionId='" + vSessionId + '\'' +
                ", cSessionId='" + cSessionId + '\'' +
                ", videoCodecProfile=" + videoCodecProfile +
                ", startupWaitSeconds=" + startupWaitSeconds +
                ", setGameParameters=" + setGameParameters +
                ", waitSecondsAfterRR1=" + waitSecondsAfterRR1 +
                ", gsmVersion=" + gsmVersion +
                ", lsVersion=" + lsVersion +
                ", gameServerType=" + gameServerType +
                ", supportInputAudio=" + supportInputAudio +
                ", rightClickMouseRelativeMove=" + rightClickMouseRelativeMove +
                ", sceneWindowsEx=" + sceneWindowsEx +
                ", supportRtcAnswerMode=" + supportRtcAnswerMode +
                ", desktopWidth=" + desktopWidth +
                ", desktopHeight=" + desktopHeight +
                ", colorSpace=" + colorSpace +
                ", supportMultiTouch=" + supportMultiTouch +
                ", srLevel=" + srLevel +
                '}';
    }

    /**
     * One scene window description whose fields are private, so unlike the outer class it is
     * reached only through accessors; mode, index and the window size are ints with no range
     * check.
     */
    public static class SceneWindowsExBean {

        private int mode;
        private int index;
        private String name;
        private String description;
        private String exe;
        private String className;
        private String caption;
        private int gameWindowWidth;
        private int gameWindowHeight;
        private String targetImage;
        /**
         * Null when its key is absent, so getDesc().getModuleList() needs a null check at each of
         * the two steps.
         */
        private DescBean desc;

        public String getCaption() {
            return caption;
        }

        public String getClassName() {
            return className;
        }

        public DescBean getDesc() {
            return desc;
        }

        public String getDescription() {
            return description;
        }

        public String getExe() {
            return exe;
        }

        public int getGameWindowHeight() {
            return gameWindowHeight;
        }

        public int getGameWindowWidth() {
            return gameWindowWidth;
        }

        public int getIndex() {
            return index;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getTargetImage() {
            return targetImage;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setDesc(DescBean desc) {
            this.desc = desc;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExe(String exe) {
            this.exe = exe;
        }

        public void setGameWindowHeight(int gameWindowHeight) {
            this.gameWindowHeight = gameWindowHeight;
        }

        public void setGameWindowWidth(int gameWindowWidth) {
            this.gameWindowWidth = gameWindowWidth;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTargetImage(String targetImage) {
            this.targetImage = targetImage;
        }

        /**
         * Wraps the module list, and its toString prints each ModuleListBean through that class's
         * own override.
         */
        public static class DescBean {
            private List<ModuleListBean> moduleList;

            public List<ModuleListBean> getModuleList() {
                return moduleList;
            }

            public void setModuleList(List<ModuleListBean> moduleList) {
                this.moduleList = moduleList;
            }

            @Override
            public String toString() {
                return "DescBean{" +
                        "moduleList=" + moduleList +
                        '}';
            }

            public static class ModuleListBean {

                /**
                 * The spelling clickPostion is shared by the field, getClickPostion and
                 * setClickPostion, so a rename has to change all three together.
                 */
                private ClickPostionBean clickPostion;
                private int clickType;
                private LayoutBean layout;
                private int moduleId;
                private int rspType;
                private List<Integer> triggerCmd;

                public ClickPostionBean getClickPostion() {
                    return clickPostion;
                }

                public int getClickType() {
                    return clickType;
                }

                public LayoutBean getLayout() {
                    return layout;
                }

                public int getModuleId() {
                    return moduleId;
                }

                public int getRspType() {
                    return rspType;
                }

                public List<Integer> getTriggerCmd() {
                    return triggerCmd;
                }

                public void setClickPostion(ClickPostionBean clickPostion) {
                    this.clickPostion = clickPostion;
                }

                public void setClickType(int clickType) {
                    this.clickType = clickType;
                }

                public void setLayout(LayoutBean layout) {
                    this.layout = layout;
                }

                public void setModuleId(int moduleId) {
                    this.moduleId = moduleId;
                }

                public void setRspType(int rspType) {
                    this.rspType = rspType;
                }

                public void setTriggerCmd(List<Integer> triggerCmd) {
                    this.triggerCmd = triggerCmd;
                }

                @Override
                public String toString() {
                    // clickPostion and layout are printed through Object.toString, because
                    // ClickPostionBean and LayoutBean define none, so those parts show a class
                    // name and hash code rather than coordinates.
                    return "ModuleListBean{" +
                            "clickPostion=" + clickPostion +
                            ", clickType=" + clickType +
                            ", layout=" + layout +
                            ", moduleId=" + moduleId +
                            ", rspType=" + rspType +
                            ", triggerCmd=" + triggerCmd +
                            '}';
                }

                /**
                 * A single x, y point stored as ints; nothing checks it against the module's
                 * layout rectangle.
                 */
                public static class ClickPostionBean {

                    private int x;
                    private int y;

                    public int getX() {
                        return x;
                    }

                    public int getY() {
                        return y;
                    }

                    public void setX(int x) {
                        this.x = x;
                    }

                    public void setY(int y) {
                        this.y = y;
                    }
                }

                /**
                 * A rectangle given by top, left, width and height; nothing checks that width or
                 * height is positive.
                 */
                public static class LayoutBean {

                    private int top;
                    private int left;
                    private int width;
                    private int height;

                    public int getHeight() {
                        return height;
                    }

                    public int getLeft() {
                        return left;
                    }

                    public int getTop() {
                        return top;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setLeft(int left) {
                        this.left = left;
                    }

                    public void setTop(int top) {
                        this.top = top;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }
            }
        }
    }
}
