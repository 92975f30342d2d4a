/*
 * Models leaderboard choice data as nested serializable beans: a list of general rank choices,
 * each a titled group of typed lists, and a list of personal rank choices keyed by rankId. Both
 * branches end in lists of LeaderSendEntity, so the same element type is reached through two
 * paths.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in these classes, so Java derives one from each class's
 * structure and any field change alters it.
 */
public class LeaderboardEntity implements Serializable {
    private List<GeneralRankChoiceBean> generalRankChoice;
    private List<PersonalRankChoiceBean> personalRankChoice;

    /**
     * Two levels deep: each choice has a title and a list of ListBean, and each ListBean pairs a
     * type string with its own factorList.
     */
    public static class GeneralRankChoiceBean implements Serializable {
        private List<ListBean> list;
        private String title;

        public static class ListBean implements Serializable {
            private List<LeaderSendEntity> factorList;
            private String type;

            public List<LeaderSendEntity> getFactorList() {
                return this.factorList;
            }

            public String getType() {
                return this.type;
            }

            public void setFactorList(List<LeaderSendEntity> factorList) {
                this.factorList = factorList;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public List<ListBean> getList() {
            return this.list;
        }

        public String getTitle() {
            return this.title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Unlike the general branch, a personal choice holds its factorList directly, one level below
     * the top list.
     */
    public static class PersonalRankChoiceBean implements Serializable {
        private List<LeaderSendEntity> factorList;
        private String rankId;

        public List<LeaderSendEntity> getFactorList() {
            return this.factorList;
        }

        public String getRankId() {
            return this.rankId;
        }

        public void setFactorList(List<LeaderSendEntity> factorList) {
            this.factorList = factorList;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }
    }

    public List<GeneralRankChoiceBean> getGeneralRankChoice() {
        return this.generalRankChoice;
    }

    public List<PersonalRankChoiceBean> getPersonalRankChoice() {
        return this.personalRankChoice;
    }

    public void setGeneralRankChoice(List<GeneralRankChoiceBean> generalRankChoice) {
        this.generalRankChoice = generalRankChoice;
    }

    public void setPersonalRankChoice(List<PersonalRankChoiceBean> personalRankChoice) {
        this.personalRankChoice = personalRankChoice;
    }
}
