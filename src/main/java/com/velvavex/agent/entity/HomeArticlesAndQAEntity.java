/*
 * Bundles the three home-feed lists: topic articles and classroom items, both held as StudyEntity,
 * and professional Q&A items held as DuestionsAndAnswersEntity. Each list is reached only through
 * its own getter and setter, and stays null until its setter runs.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页关注页面发现的文章和问答 的“文章 问答 课堂”的实体类
 */
public class HomeArticlesAndQAEntity implements Serializable {

    /**话题文章*/
    private List<StudyEntity> classThemeArticle;

    /**课堂*/
    private List<StudyEntity> classCommons;

    /**专业问答*/
    private List<DuestionsAndAnswersEntity> proQuestionAnswer;

    public List<StudyEntity> getClassCommons() {
        return classCommons;
    }

    public List<StudyEntity> getClassThemeArticle() {
        return classThemeArticle;
    }

    public List<DuestionsAndAnswersEntity> getProQuestionAnswer() {
        return proQuestionAnswer;
    }

    /**
     * The caller's list object is stored as is, so later changes to that list also show through
     * getClassCommons.
     */
    public void setClassCommons(List<StudyEntity> classCommons) {
        this.classCommons = classCommons;
    }

    public void setClassThemeArticle(List<StudyEntity> classThemeArticle) {
        this.classThemeArticle = classThemeArticle;
    }

    public void setProQuestionAnswer(List<DuestionsAndAnswersEntity> proQuestionAnswer) {
        this.proQuestionAnswer = proQuestionAnswer;
    }
}
