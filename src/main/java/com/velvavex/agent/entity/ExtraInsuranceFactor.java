/*
 * Holds one add-on option, tied to a main product id, and turns its coverage string into
 * selectable values. getAmountList reads amounts from the #-and-colon format, and
 * getSelectedOptionList supplies the values listed for a picked amount.
 * getSupplementMedicalAmountList reads the same field as a flat comma list, and only for type 4.
 * Both option-list methods put the same placeholder pair first.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 增值服务
 */

public class ExtraInsuranceFactor implements Serializable {
    private static final long serialVersionUID = -7794055736133936342L;


    public static final int EXTRA_INSURE_TYPE_INSURED_EXEMPTE = 3;
    public static final int EXTRA_INSURE_TYPE_MINOR_DISEASES = 1;
    /**
     * 投保人豁免
     */
    public static final int EXTRA_INSURE_TYPE_POLICY_HOLDER_EXEMPTE = 2;
    /**
     * 附加补充住院医疗保险
     */
    public static final int EXTRA_INSURE_TYPE_MEDICAL_SUPPLEMENT = 4;
    /**
     * 默认
     */
    public static final int EXTRA_INSURE_TYPE_DEFAULT = 0;


    /**
     * 格式：金额:选项,选项#金额:选项,选项#
     */
    private String extraCoverage;
    private String extraProductId;
    private String extraProductHintName;
    private int extraType;
    private String majorProductId;

    private boolean extraSocializedMedicine;


    /**
     * Parses the text before each entry's first colon as a double and truncates it to long, so
     * "100.9:1,2#200:3#" gives [100, 200]. Empty or unparsable entries are dropped, and a null
     * extraCoverage throws NullPointerException.
     */
    public List<Long> getAmountList() {
        List<Long> values = new ArrayList<Long>();
        String[] ss = extraCoverage.split("#");
        for (int i = 0; i < ss.length; i++) {
            String item = ss[i];
            if (!TextUtils.isEmpty(item)) {
                String arr[] = item.split(":");
                // An entry of only colons, such as ":", splits to an empty array.
                if (arr.length > 0) {
                    try {
                        double dVal = Double.valueOf(arr[0]);
                        long val = (long) dVal;
                        values.add(val);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return values;
    }

    public String getExtraCoverage() {
        return extraCoverage;
    }

    public String getExtraProductHintName() {
        return extraProductHintName;
    }

    public String getExtraProductId() {
        return extraProductId;
    }

    public int getExtraType() {
        return extraType;
    }

    public String getMajorProductId() {
        return majorProductId;
    }

    /**
     * 选择金额之后生成选项
     */
    public List<TextValuePairEntity> getSelectedOptionList(long amount) {
        List<TextValuePairEntity> values = new ArrayList<TextValuePairEntity>();
        values.add(new TextValuePairEntity("00000000", "请选择"));
        String[] ss = extraCoverage.split("#");
        for (int i = 0; i < ss.length; i++) {
            String item = ss[i];
            if (!TextUtils.isEmpty(item)) {
                String arr[] = item.split(":");
                try {
                    double dVal = Double.valueOf(arr[0]);
                    long val = (long) dVal;
                    if (val == amount) {
                        String priceArrays[] = arr[1].split(",");
                        for (int j = 0; j < priceArrays.length; j++) {
                            TextValuePairEntity option = new TextValuePairEntity();
                            option.setText(priceArrays[j] + "元");
                            option.setValue(priceArrays[j]);
                            values.add(option);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return values;
    }


    /**
     * 附加补充住院医疗保险
     * 保额列表
     */
    public List<TextValuePairEntity> getSupplementMedicalAmountList() {
        List<TextValuePairEntity> selectOptions = new ArrayList<TextValuePairEntity>();
        //默认选项
        selectOptions.add(new TextValuePairEntity("00000000", "请选择"));
        // For other types only the placeholder is returned and extraCoverage is not read; for type
        // 4, "10000,20000" adds "10000元" and "20000元".
        if (this.extraType == EXTRA_INSURE_TYPE_MEDICAL_SUPPLEMENT) {
            String amountArray[] = extraCoverage.split("\\,");
            for (int i = 0; i < amountArray.length; i++) {
                TextValuePairEntity option = new TextValuePairEntity();
                option.setText(amountArray[i] + "元");
                option.setValue(amountArray[i]);
                selectOptions.add(option);
            }
        }
        return selectOptions;
    }


    public boolean isExtraSocializedMedicine() {
        return extraSocializedMedicine;
    }

    public void setExtraCoverage(String extraCoverage) {
        this.extraCoverage = extraCoverage;
    }

    public void setExtraProductHintName(String extraProductHintName) {
        this.extraProductHintName = extraProductHintName;
    }

    public void setExtraProductId(String extraProductId) {
        this.extraProductId = extraProductId;
    }

    public void setExtraSocializedMedicine(boolean extraSocializedMedicine) {
        this.extraSocializedMedicine = extraSocializedMedicine;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public void setMajorProductId(String majorProductId) {
        this.majorProductId = majorProductId;
    }
}
