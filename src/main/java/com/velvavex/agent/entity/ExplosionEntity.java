/*
 * Serializable product record holding display, sharing and limit data, plus two checks that read
 * the limit strings. filterRel cuts a caller's list of relationship options down to those named in
 * relLimit. validateAge decides from the birth date inside an ID number whether the current age
 * falls within ageLimit. Both treat a null or empty limit as no restriction.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ExplosionEntity implements Serializable {

    private static final long serialVersionUID = 5338552752254107419L;
    public static final int XUE_LE_BAO = 1;
    /**
     * Starts at 1, not the int default 0, so an object whose setter never ran reports 1.
     */
    private int specialFactor = 1;
    private String id;
    private String name;
    private String productImg;

    private int showStatus;
    private String imgUrl;
    private String imgUrlHome;
    private float amount;
    private String shortName;
    private int productType;
    private String url;
    private String shareUrl;
    private String ruleUrl;
    private String shareImgUrl;
    private long countdown;
    private String relLimit;
    private String ageLimit;
    private long period;
    private boolean isPraise;
    private String shareComment;

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    /**
     * 过滤不符合条件的关系人
     */
    public void filterRel(List<TextValuePairEntity> relPairs) {
        //无条件时不过滤
        if (relLimit == null || "".equals(relLimit)) {
            return;
        }
        // Splits without trimming, so "1, 2" yields "1" and " 2", and the second never matches a
        // value of "2".
        String[] relStrs = relLimit.split(",");
        Set<String> visibleRelSet = new HashSet<String>();

        //始终保留"0"
        visibleRelSet.add("0");
        for (int i = 0; i < relStrs.length; i++) {
            visibleRelSet.add(relStrs[i]);
        }
        // Walks backwards so that remove(i) only shifts entries already checked. For example,
        // values [0,3,1] with relLimit "1" keep index 2, drop "3" and keep "0". The list is
        // changed in place, so an unmodifiable or Arrays.asList list throws
        // UnsupportedOperationException.
        for (int i = relPairs.size() - 1; i >= 0; i--) {
            TextValuePairEntity entity = relPairs.get(i);
            if (!visibleRelSet.contains(entity.getValue())) {
                relPairs.remove(i);
            }
        }
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public float getAmount() {
        return amount;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlHome() {
        return imgUrlHome;
    }

    public String getName() {
        return name;
    }

    public long getPeriod() {
        return period;
    }

    public int getProductType() {
        return productType;
    }

    public String getRelLimit() {
        return relLimit;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getShareComment() {
        return shareComment;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShortName() {
        return shortName;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getSpecialFactor() {
        return specialFactor;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlHome(String imgUrlHome) {
        this.imgUrlHome = imgUrlHome;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRelLimit(String relLimit) {
        this.relLimit = relLimit;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setShareComment(String shareComment) {
        this.shareComment = shareComment;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setSpecialFactor(int specialFactor) {
        this.specialFactor = specialFactor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Expects ageLimit as "min,max" in whole years, with the birth date read from certCode.
     */
    public boolean validateAge(String certCode) {
        //未限制年龄
        if (ageLimit == null || "".equals(ageLimit)) {
            return true;
        }
        try {
            String[] ageLimitStr = ageLimit.split(",");
            // A limit without a comma or with non-numbers throws inside the try, so the method
            // returns true.
            int min = Integer.valueOf(ageLimitStr[0]);
            int max = Integer.valueOf(ageLimitStr[1]);

            //对于15位的身份证号码
            if (certCode.length() == 15) {
                // Prefixing "19" to the six digits at positions 6 to 11 forms yyyyMMdd; for
                // example "800101" becomes "19800101".
                certCode = "19" + certCode.substring(6, 12);
            } else {
                // A code shorter than 14 characters throws here, and the method then returns true.
                certCode = certCode.substring(6, 14);
            }
            // The parser is lenient by default, so an impossible date rolls over into a real one
            // instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date birthDate = sdf.parse(certCode);
            Calendar minCal = GregorianCalendar.getInstance();
            minCal.setTime(birthDate);
            // Born 1980-01-01 with "18,60", the window runs from midnight 1998-01-01 to midnight
            // 2040-01-01.
            minCal.add(Calendar.YEAR, min);

            Calendar maxCal = GregorianCalendar.getInstance();
            maxCal.setTime(birthDate);
            maxCal.add(Calendar.YEAR, max);

            Calendar now = GregorianCalendar.getInstance();

            // Both comparisons are strict and include the time of day. Someone on their min-th
            // birthday passes after midnight, and on their max-th birthday already fails.
            if (now.after(minCal) && now.before(maxCal)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
