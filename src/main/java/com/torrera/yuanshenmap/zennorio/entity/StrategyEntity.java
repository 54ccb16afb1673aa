/*
 * Groups ActionEntity lists for activities and tools and a StrategyItemEntity list with a topic
 * ActionEntity, a TabTips record and a sid string. Several of these are public fields and also
 * have getters; activity_list has no getter, so callers read it as a field.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import java.util.List;

public class StrategyEntity {

    private ActionEntity topic_info;
    public List<ActionEntity> activity_list_7201;
    public List<StrategyItemEntity> strategy_list;
    public List<ActionEntity> tool_list;
    private TabTips tab_tips;
    public List<ActionEntity> activity_list;

    public String sid;

    public ActionEntity getTopic_info() {
        return topic_info;
    }

    public List<ActionEntity> getActivity_list_7201() {
        return activity_list_7201;
    }

    public List<StrategyItemEntity> getStrategy_list() {
        return strategy_list;
    }

    public List<ActionEntity> getTool_list() {
        return tool_list;
    }


    public TabTips getTab_tips() {
        return tab_tips;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Two int codes and a description string, readable only through getters.
     */
    public static class TabTips {
        private int type;
        private int show_type;
        private String desc;

        public int getType() {
            return type;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
