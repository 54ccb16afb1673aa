/*
 * Data holder for a gamepad configuration: a shielded block, an older key_map list and a newer
 * key_map_new list, each leading to nested beans reached only through plain getters and setters.
 * @SerializedName is Gson's annotation, and under Gson's default naming every unannotated field
 * uses its Java name as the JSON key, so renaming such a field changes which key it binds to. No
 * method computes anything. Every getter returns the stored object or list itself, so edits made
 * through a returned list show up in this entity.
 */
package com.draletro.core.datacenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the mapping tree; fields missing from the input stay null, and nothing here supplies an
 * empty list, so callers must null-check each list before iterating it.
 */
public class GamePadAllEntity {

    /**
     * The annotation repeats the Java field name, so under Gson's default naming the JSON key
     * would be the same without it.
     */
    @SerializedName("shielded")
    private ShieldedBean shielded;
    /**
     * Older mapping format: the click kind, long-press timeout and rspType sit on each map_list
     * entry, next to one flat output_cmd list.
     */
    private List<KeyMapBean> key_map;
    /**
     * Newer mapping format: each entry keeps clickType and longClickTimeOut but moves rspType into
     * a list of OutputBean groups, each carrying its own output_cmd list.
     */
    private List<KeyMapNewBean> key_map_new;

    public ShieldedBean getShielded() {
        return shielded;
    }

    public void setShielded(ShieldedBean shielded) {
        this.shielded = shielded;
    }

    public List<KeyMapBean> getKey_map() {
        return key_map;
    }

    public void setKey_map(List<KeyMapBean> key_map) {
        this.key_map = key_map;
    }

    public List<KeyMapNewBean> getKey_map_new() {
        return key_map_new;
    }

    public void setKey_map_new(List<KeyMapNewBean> key_map_new) {
        this.key_map_new = key_map_new;
    }

    /**
     * Pairs a screen height and width with a list of rectangular areas; every number is a boxed
     * Integer, so a key absent from the JSON leaves null rather than 0, and unboxing it throws
     * NullPointerException.
     */
    public static class ShieldedBean {

        /**
         * Both the JSON key and the Java field keep the spelling Hight; a key spelled height would
         * not bind here.
         */
        @SerializedName("screen_size_hight")
        private Integer screenSizeHight;
        @SerializedName("screen_size_width")
        private Integer screenSizeWidth;
        @SerializedName("area")
        private List<AreaBean> area;

        public Integer getScreenSizeHight() {
            return screenSizeHight;
        }

        public void setScreenSizeHight(Integer screenSizeHight) {
            this.screenSizeHight = screenSizeHight;
        }

        public Integer getScreenSizeWidth() {
            return screenSizeWidth;
        }

        public void setScreenSizeWidth(Integer screenSizeWidth) {
            this.screenSizeWidth = screenSizeWidth;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * One rectangle given by top, left, width and height, plus an id; nothing here checks that
         * it fits inside the screen size of its ShieldedBean or that ids are unique.
         */
        public static class AreaBean {

            @SerializedName("id")
            private Integer id;
            @SerializedName("top")
            private Integer top;
            @SerializedName("left")
            private Integer left;
            @SerializedName("width")
            private Integer width;
            @SerializedName("height")
            private Integer height;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getTop() {
                return top;
            }

            public void setTop(Integer top) {
                this.top = top;
            }

            public Integer getLeft() {
                return left;
            }

            public void setLeft(Integer left) {
                this.left = left;
            }

            public Integer getWidth() {
                return width;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }

            public Integer getHeight() {
                return height;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }
        }
    }

    /**
     * One group of mappings that share an input_type; the list type is written as
     * KeyMapBean.MapListBean to keep it apart from the MapListBean nested in KeyMapNewBean.
     */
    public static class KeyMapBean {

        /**
         * Primitive int, so an absent key reads as 0 rather than null.
         */
        private int input_type;
        private List<KeyMapBean.MapListBean> map_list;

        public int getInput_type() {
            return input_type;
        }

        public void setInput_type(int input_type) {
            this.input_type = input_type;
        }

        public List<KeyMapBean.MapListBean> getMap_list() {
            return map_list;
        }

        public void setMap_list(List<KeyMapBean.MapListBean> map_list) {
            this.map_list = map_list;
        }

        /**
         * A single mapping from an input command list to output commands in the older format, with
         * the newer-protocol fields stored alongside.
         */
        public static class MapListBean {
            private int key_type;
            private List<Integer> input_cmd;
            private List<OutputCmdBean> output_cmd;
            private List<List<OutputCmdBean>> mLists;
            //新的手柄协议 --start
            private int clickType;    //1连点 2长按
            /**
             * Primitive long, so a missing timeout reads 0, unlike the nullable Long of the same
             * name in KeyMapNewBean.MapListBean.
             */
            private long longClickTimeOut; //长按超时时间 ms
            private int rspType; //指令通道
            private int direction_type; //方向
            //--end

            public int getKey_type() {
                return key_type;
            }

            public void setKey_type(int key_type) {
                this.key_type = key_type;
            }

            public List<Integer> getInput_cmd() {
                return input_cmd;
            }

            public void setInput_cmd(List<Integer> input_cmd) {
                this.input_cmd = input_cmd;
            }

            public List<OutputCmdBean> getOutput_cmd() {
                return output_cmd;
            }

            public void setOutput_cmd(List<OutputCmdBean> output_cmd) {
                this.output_cmd = output_cmd;
            }

            public int getClickType() {
                return clickType;
            }

            public void setClickType(int clickType) {
                this.clickType = clickType;
            }

            public long getLongClickTimeOut() {
                return longClickTimeOut;
            }

            public void setLongClickTimeOut(long longClickTimeOut) {
                this.longClickTimeOut = longClickTimeOut;
            }

            public int getRspType() {
                return rspType;
            }

            public void setRspType(int rspType) {
                this.rspType = rspType;
            }

            public int getDirection_type() {
                return direction_type;
            }

            public void setDirection_type(int direction_type) {
                this.direction_type = direction_type;
            }

            /**
             * One output step: an output_type code plus its integer command list; the enclosing
             * output_cmd list keeps these in the JSON array's order.
             */
            public static class OutputCmdBean {

                private int output_type;
                private List<Integer> cmd;

                public int getOutput_type() {
                    return output_type;
                }

                public void setOutput_type(int output_type) {
                    this.output_type = output_type;
                }

                public List<Integer> getCmd() {
                    return cmd;
                }

                public void setCmd(List<Integer> cmd) {
                    this.cmd = cmd;
                }
            }
        }
    }

    /**
     * Same input_type grouping as KeyMapBean, but each entry's outputs are split into OutputBean
     * groups.
     */
    public static class KeyMapNewBean {

        private int input_type;
        private List<KeyMapNewBean.MapListBean> map_list;

        public int getInput_type() {
            return input_type;
        }

        public void setInput_type(int input_type) {
            this.input_type = input_type;
        }

        public List<KeyMapNewBean.MapListBean> getMap_list() {
            return map_list;
        }

        public void setMap_list(List<KeyMapNewBean.MapListBean> map_list) {
            this.map_list = map_list;
        }

        /**
         * Printing an entry prints its whole subtree, because toString concatenates the output
         * list and each element type below overrides toString down to OutputCmdBean.
         */
        public static class MapListBean {
            private int clickType;    //1连点 2长按
            /**
             * Boxed Long, so it is null when the key is absent; unboxing it into a long without a
             * null check throws NullPointerException.
             */
            private Long longClickTimeOut; //长按超时时间 ms
            private int key_type;
            private List<Integer> input_cmd;
            private List<OutputBean> output;
            @Override
            public String toString() {
                // key_type is printed first even though clickType is declared first; the order
                // here only affects the text.
                return "MapListBean{" +
                        "key_type=" + key_type +
                        ", clickType=" + clickType +
                        ", longClickTimeOut=" + longClickTimeOut +
                        ", input_cmd=" + input_cmd +
                        ", output=" + output +
                        '}';
            }
            public int getClickType() {
                return clickType;
            }

            public void setClickType(int clickType) {
                this.clickType = clickType;
            }

            public Long getLongClickTimeOut() {
                return longClickTimeOut;
            }

            public void setLongClickTimeOut(Long longClickTimeOut) {
                this.longClickTimeOut = longClickTimeOut;
            }

            public int getKey_type() {
                return key_type;
            }

            public void setKey_type(int key_type) {
                this.key_type = key_type;
            }

            public List<Integer> getInput_cmd() {
                return input_cmd;
            }

            public void setInput_cmd(List<Integer> input_cmd) {
                this.input_cmd = input_cmd;
            }

            public List<OutputBean> getOutput() {
                return output;
            }

            public void setOutput(List<OutputBean> output) {
                this.output = output;
            }

            /**
             * Groups output commands under one rspType value, so one input can reach several
             * channels through several OutputBean entries; nothing stops two groups from sharing
             * an rspType.
             */
            public static class OutputBean {
                @Override
                public String toString() {
                    return "OutputBean{" +
                            "rspType=" + rspType +
                            ", output_cmd=" + output_cmd +
                            '}';
                }

                private int rspType;
                /**
                 * Inside OutputBean the simple name OutputCmdBean resolves to OutputBean's own
                 * nested class, not the one under KeyMapBean.MapListBean, although both hold the
                 * same two fields.
                 */
                private List<OutputCmdBean> output_cmd;


                public int getRspType() {
                    return rspType;
                }

                public void setRspType(int rspType) {
                    this.rspType = rspType;
                }

                public List<OutputCmdBean> getOutput_cmd() {
                    return output_cmd;
                }

                public void setOutput_cmd(List<OutputCmdBean> output_cmd) {
                    this.output_cmd = output_cmd;
                }

                /**
                 * Innermost command record; for example output_type 1 with cmd [3, 7] prints as
                 * OutputCmdBean{output_type=1, cmd=[3, 7]}, with cmd rendered by the list's own
                 * toString.
                 */
                public static class OutputCmdBean {
                    @Override
                    public String toString() {
                        return "OutputCmdBean{" +
                                "output_type=" + output_type +
                                ", cmd=" + cmd +
                                '}';
                    }

                    /**
                     * output_type reads 0 when its key is missing, while a missing cmd stays null
                     * and prints as cmd=null.
                     */
                    private int output_type;
                    private List<Integer> cmd;


                    public int getOutput_type() {
                        return output_type;
                    }

                    public void setOutput_type(int output_type) {
                        this.output_type = output_type;
                    }

                    public List<Integer> getCmd() {
                        return cmd;
                    }

                    public void setCmd(List<Integer> cmd) {
                        this.cmd = cmd;
                    }
                }
            }
        }
    }
}
