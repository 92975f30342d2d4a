package com.velvavex.agent.entity;

import java.util.List;

/**
 * 导诊护士常见问题的一组: 标题, 图标和该组的问题.
 */
public class HospitalGuideNurseQAEntity {
    private String title;
    private String androidImg;
    private List<QuestionEntity> questionList;

    public String getTitle() {
        return title;
    }

    public String getAndroidImg() {
        return androidImg;
    }

    public List<QuestionEntity> getQuestionList() {
        return questionList;
    }

    /** 一条问题及其答案 */
    public static class QuestionEntity {
        private int id;
        private String question;
        private String answer;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
