package com.velvavex.agent.view.citylist.adapter.bean;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 索引列表的一项：由要索引的文字得到拼音和索引字母（A-Z，其他为 #），供 IndexBar 和分组标题使用。
 */
public abstract class IndexItem {

    public static final String OTHER_TAG = "#";

    private static Transliterator sPinyin;

    private String indexTag;
    private String pinyin;

    /**
     * 要索引的文字，例如公司名称
     */
    public abstract String getTarget();

    /**
     * 拼音（大写，无声调），由 getTarget() 得到；文字为空时为空串
     */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = toPinyin(getTarget());
        }
        return pinyin;
    }

    /**
     * 索引字母：拼音首字母 A-Z，其他为 #
     */
    public String getIndexTag() {
        if (indexTag == null) {
            String py = getPinyin();
            char first = py.isEmpty() ? ' ' : py.charAt(0);
            indexTag = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG;
        }
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    /**
     * 文字变了以后重新计算拼音和索引字母
     */
    protected void resetIndex() {
        pinyin = null;
        indexTag = null;
    }

    private static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (sPinyin == null) {
            sPinyin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        }
        return sPinyin.transliterate(text.trim()).replace(" ", "");
    }
}
