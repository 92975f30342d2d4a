/*
 * Holds the detail of one registration record as a plain serializable bean: top-level fields carry
 * status codes, prices, times, URLs and display text, and nested inner classes group policy,
 * budget, personal, insured-member and health data. Almost every member is a getter and setter
 * pair that stores and returns values unchanged, with no checks on them. The few derived results
 * come from OtherInfoMsg's list getters, which split stored text on the full-width semicolon, from
 * DemInfoMsg.getRoleInfoStr, which joins fields into one comma-separated line, and from
 * RoleHealthMsgEntity.getHealthStr, which turns a list of disease names into text. The nested
 * classes are non-static, so each instance is bound to an enclosing instance of its outer class.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so a whole record, nested objects included, can travel as one serialized
 * value. Every nested class also implements Serializable, because Java serialization fails on any
 * reachable object that does not. A non-static inner instance also carries its enclosing instance
 * when serialized.
 */
public class RegistrationRecordCustomizationDetailEntity implements Serializable {
    private String regTime;
    private int status;
    private String title;
    /**
     * Prices are kept as the text supplied. Nothing in this class parses totalPrice, price or
     * couponPrice, or computes one from the others.
     */
    private String totalPrice;
    private String yuyueDate;//预约视频日期（字符）
    private String yuyueTime;//预约视频时间（字符）
    private String price;
    private String couponPrice;
    private boolean hasYuyueTime;//是否需要预约视频
    private OtherInfoMsg otherInfoMsg;
    private List<String> serviceTag;
    private int regType;
    private int reglevelrank;
    private String regId;

    /**
     * Codes meant for buttomBtnStatus. setButtomBtnStatus stores any int as is, so these values
     * are a convention only.
     */
    public static final int BUTTOM_BTN_STATUS_CONSULT = 0;//咨询
    public static final int BUTTOM_BTN_STATUS_FURTHER_CONSULTATION = 1;//进一步咨询
    public static final int BUTTOM_BTN_STATUS_ANEW_REG = 2;//重新预约

    /**
     * Codes for cancelStatus, matching the 0, 1 and 2 meanings noted where that field is declared.
     * setCancelStatus stores any int without checking it against them.
     */
    public static final int CANCEL_STATUS_NORMAL=0;//正常
    public static final int CANCEL_STATUS_CANCELLATION=1;//取消投保
    public static final int CANCEL_STATUS_CANCEL_PAY=2;//取消支付


    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * An int flag rather than a boolean. No code in this class says which values mean VIP, so
     * callers must agree on the encoding themselves.
     */
    private int isVIP;

    public int getButtomBtnStatus() {

        return buttomBtnStatus;
    }

    public void setButtomBtnStatus(int buttomBtnStatus) {
        this.buttomBtnStatus = buttomBtnStatus;
    }

    /**
     * Defaults to 0 when never set, which reads as BUTTOM_BTN_STATUS_CONSULT. A record whose
     * button status was never supplied therefore looks like the consult state.
     */
    private int buttomBtnStatus;
    private String stepTime;
    private int currentStep;//订单当前步骤
    /**
     * Text counterpart of currentStep. The two are set independently, so nothing keeps the number
     * and its description in agreement.
     */
    private String currentStepCn;

    public String getCustomYuYueDateStr() {
        return customYuYueDateStr;
    }

    public void setCustomYuYueDateStr(String customYuYueDateStr) {
        this.customYuYueDateStr = customYuYueDateStr;
    }

    private String customYuYueDateStr;//预约视频专员信息
    private DemMsg demMsg;
    private HealthMsg healthMsg;
    private int isUserConfirmInfo;//0 未确认，1已经确认了
    private String editConsultationTimeUrl;//修改咨询时间
    private String diagnosticUrl;//审核详情的Url
    private int enterFlag;//1:显示健康信息管理查看编辑；2：显示仅仅可查看;0...不显示入口

    /**
     * Values for isUserConfirmInfo. An int field defaults to 0, so a record where the flag was
     * never set counts as USER_INFO_UNCONFIRMED.
     */
    public static final int USER_INFO_UNCONFIRMED = 0;
    public static final int USER_INFO_CONFIRMED = 1;
    private String consultationDayAndTime;
    private String consultationTime;
    private String cancelRemark;
    private String cancelTime;
    private String typeCn;

    /**
     * content, content1 and content2 are separate text slots with their own accessors. Nothing
     * here combines them or falls back from one to another.
     */
    private String content;
    private String content1;
    private String content2;

    public String getConsultationTime() {
        return consultationTime;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getConsultationDayAndTime() {
        return consultationDayAndTime;
    }

    public void setConsultationDayAndTime(String consultationDayAndTime) {
        this.consultationDayAndTime = consultationDayAndTime;
    }

    private BudgetAndIdea budgetAndIdea;

    public String getMoreServiceEval() {
        return moreServiceEval;
    }

    public void setMoreServiceEval(String moreServiceEval) {
        this.moreServiceEval = moreServiceEval;
    }

    private String moreServiceEval;//多次服务点评
    /**
     * Defaults to 0, which equals CANCEL_STATUS_NORMAL, until setCancelStatus is called.
     */
    private int cancelStatus; //0正常1取消投保2取消支付
    private String regUrl;
    private String scheduleTime;//预约视频时间（字符串）
    private String serviceScore;//服务评分

    public PolicyMsg getPolicyMsg() {
        return policyMsg;
    }

    public void setPolicyMsg(PolicyMsg policyMsg) {
        this.policyMsg = policyMsg;
    }

    public int getPolicyRecProposal() {
        return policyRecProposal;
    }

    public void setPolicyRecProposal(int policyRecProposal) {
        this.policyRecProposal = policyRecProposal;
    }

    public int getPolicyRecNum() {
        return policyRecNum;
    }

    public void setPolicyRecNum(int policyRecNum) {
        this.policyRecNum = policyRecNum;
    }

    /**
     * Both policy counters are plain ints that default to 0, so "never set" and "zero" cannot be
     * told apart.
     */
    private int  policyRecNum;
    private int  policyRecProposal;
    private PolicyMsg policyMsg;
    private int finishNum;

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getEnterFlag() {
        return enterFlag;
    }

    public void setEnterFlag(int enterFlag) {
        this.enterFlag = enterFlag;
    }

    /**
     * Policy section data. Its enterFlag is a field of its own, distinct from the outer record's
     * enterFlag and from the flags in DemMsg and HealthMsg, so each section's flag must be read
     * from its own object.
     */
    public class PolicyMsg implements Serializable{
        private int enterFlag;
        private String policyUploadUrl;

        public int getPolicyNum() {
            return policyNum;
        }

        public void setPolicyNum(int policyNum) {
            this.policyNum = policyNum;
        }

        private int policyNum;

        public int getEnterFlag() {
            return enterFlag;
        }

        public void setEnterFlag(int enterFlag) {
            this.enterFlag = enterFlag;
        }

        public String getPolicyUploadUrl() {
            return policyUploadUrl;
        }

        public void setPolicyUploadUrl(String policyUploadUrl) {
            this.policyUploadUrl = policyUploadUrl;
        }
    }

    /**
     * budget and idea are free text. Neither is parsed here, so a budget that looks numeric is
     * still only a string.
     */
    public class BudgetAndIdea implements Serializable {
        private String budget;
        private String idea;

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getIdea() {
            return idea;
        }

        public void setIdea(String idea) {
            this.idea = idea;
        }
    }

    public int getIsUserConfirmInfo() {
        return isUserConfirmInfo;
    }

    public void setIsUserConfirmInfo(int isUserConfirmInfo) {
        this.isUserConfirmInfo = isUserConfirmInfo;
    }

    public String getEditConsultationTimeUrl() {
        return editConsultationTimeUrl;
    }

    public void setEditConsultationTimeUrl(String editConsultationTimeUrl) {
        this.editConsultationTimeUrl = editConsultationTimeUrl;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }


    public String getRegUrl() {
        return regUrl;
    }

    public void setRegUrl(String regUrl) {
        this.regUrl = regUrl;
    }


    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getRegProcessStatus() {
        return regProcessStatus;
    }

    public void setRegProcessStatus(int regProcessStatus) {
        this.regProcessStatus = regProcessStatus;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    /**
     * Process status code, declared below its accessors, which Java allows. It defaults to 0 when
     * unset, and no constants for it are defined in this class.
     */
    private int regProcessStatus;

    public HealthMsg getHealthMsg() {
        return healthMsg;
    }

    public void setHealthMsg(HealthMsg healthMsg) {
        this.healthMsg = healthMsg;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public BudgetAndIdea getBudgetAndIdea() {
        return budgetAndIdea;
    }

    public void setBudgetAndIdea(BudgetAndIdea budgetAndIdea) {
        this.budgetAndIdea = budgetAndIdea;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public void setTypeCn(String typeCn) {
        this.typeCn = typeCn;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public int getIsShowTips() {
        return isShowTips;
    }

    public void setIsShowTips(int isShowTips) {
        this.isShowTips = isShowTips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int isShowTips;//是否显示  1是显示0是不显示
    public String getStepTime() {
        return stepTime;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public String getCurrentStepCn() {
        return currentStepCn;
    }

    public void setCurrentStepCn(String currentStepCn) {
        this.currentStepCn = currentStepCn;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public int getReglevelrank() {
        return reglevelrank;
    }

    public void setReglevelrank(int reglevelrank) {
        this.reglevelrank = reglevelrank;
    }

    public String getDiagnosticUrl() {
        return diagnosticUrl;
    }

    public void setDiagnosticUrl(String diagnosticUrl) {
        this.diagnosticUrl = diagnosticUrl;
    }

    /**
     * Each text field may hold several entries joined by the full-width semicolon '；'. The plain
     * getters return the joined text, while the ByRole getters return it split into a list.
     */
    public class OtherInfoMsg implements Serializable {
        private String heightAndWeight;//身高体重信息
        private String smoke;//抽烟
        private String drink;//喝酒
        private String job;//工作信息

        public String getHeightAndWeight() {
            return heightAndWeight;
        }

        public void setHeightAndWeight(String heightAndWeight) {
            this.heightAndWeight = heightAndWeight;
        }

        /**
         * Builds a new list on every call, so changes to the returned list never reach
         * heightAndWeight. Null or empty text gives an empty list, never null.
         */
        public List<String> getHeightAndWeightByRole() {
            List<String> heightAndWeightsList = new ArrayList<>();

            if (!TextUtils.isEmpty(heightAndWeight)) {
                // Splits only on the full-width '；', so an ASCII ';' stays inside an entry.
                // String.split drops trailing empty pieces: "A；B；" yields [A, B], while "A；；B"
                // yields [A, "", B] with the empty middle entry kept.
                String[] split = heightAndWeight.split("；");
                for (int i = 0; i < split.length; i++) {
                    heightAndWeightsList.add(split[i]);
                }
            }
            return heightAndWeightsList;
        }

        public String getSmoke() {
            return smoke;
        }

        public void setSmoke(String smoke) {
            this.smoke = smoke;
        }

        public String getDrink() {
            return drink;
        }

        public void setDrink(String drink) {
            this.drink = drink;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        /**
         * Follows the same rule as getHeightAndWeightByRole, applied to job: a fresh list, an
         * empty result for null or empty text, and a split on '；' only.
         */
        public List<String> getJobByRole() {
            List<String> jobList = new ArrayList<>();
            if (!TextUtils.isEmpty(job)) {
                String[] items = job.split("；");
                for (int i = 0; i < items.length; i++) {
                    jobList.add(items[i]);
                }
            }
            return jobList;
        }

        /**
         * Follows the same splitting rule, applied to smoke. For example, "no；quit" gives [no,
         * quit].
         */
        public List<String> getSmokeStatusByRole() {
            List<String> smokeStatusList = new ArrayList<>();
            if (!TextUtils.isEmpty(smoke)) {
                String[] items = smoke.split("；");
                for (int i = 0; i < items.length; i++) {
                    smokeStatusList.add(items[i]);
                }
            }
            return smokeStatusList;
        }

        /**
         * Follows the same splitting rule, applied to drink. The lower-case 'd' in the name is
         * part of the method name and must be kept by callers.
         */
        public List<String> getdrinkStatusByRole() {
            List<String> alcoholStatusList = new ArrayList<>();
            if (!TextUtils.isEmpty(drink)) {
                String[] items = drink.split("；");
                for (int i = 0; i < items.length; i++) {
                    alcoholStatusList.add(items[i]);
                }
            }
            return alcoholStatusList;
        }
    }

    public DemMsg getDemMsg() {
        return demMsg;
    }

    public void setDemMsg(DemMsg demMsg) {
        this.demMsg = demMsg;
    }

    /**
     * Insured-member section data. demInfoMsgList is stored and returned as the very list given
     * and is null until set, so callers iterating it must check for null first.
     */
    public class DemMsg implements Serializable {
        private String demUrl;
        private List<DemInfoMsg> demInfoMsgList;
        private int enterFlag;//是否显示入口 (1:显示；0：不显示)
        private int isDem;//是否做保单 (1:做；0：不做)

        public String getDemUrl() {
            return demUrl;
        }

        public void setDemUrl(String demUrl) {
            this.demUrl = demUrl;
        }

        public List<DemInfoMsg> getDemInfoMsgList() {
            return demInfoMsgList;
        }

        public void setDemInfoMsgList(List<DemInfoMsg> demInfoMsgList) {
            this.demInfoMsgList = demInfoMsgList;
        }

        public int getEnterFlag() {
            return enterFlag;
        }

        public void setEnterFlag(int enterFlag) {
            this.enterFlag = enterFlag;
        }

        public int getIsDem() {
            return isDem;
        }

        public void setIsDem(int isDem) {
            this.isDem = isDem;
        }

        /**
         * One member's profile, with every value held as text. Its getJob and job refer to this
         * class's own field, not to OtherInfoMsg.job.
         */
        public class DemInfoMsg implements Serializable {
            private String role;//角色
            private String sex;//性别
            private String age;//年龄

            /**
             * Picks one of two formats based on relation. When relation is "3" the result is sex,
             * age with "岁", and jibing, for example "男,30岁,无". Otherwise it also adds income with
             * "万", job, shebao, chuchai and hascar in that order, giving eight comma-separated
             * parts. Unset fields appear as the text "null" through string concatenation.
             */
            public String getRoleInfoStr() {
                // Calls equals on the literal rather than on relation, so a null relation simply
                // takes the longer format instead of throwing.
                return "3"
                        .equals(getRelation()) ? getSex() + "," + getAge() + "岁," +
                        getJibing() : getSex() + "," + getAge() + "岁," +
                        getIncome() + "万," + getJibing() + "," + getJob() + "," +
                        getShebao()+"," + getChuchai() + "," + getHascar();
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public String getJibing() {
                return jibing;
            }

            public void setJibing(String jibing) {
                this.jibing = jibing;
            }

            public String getJob() {
                return job;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public String getShebao() {
                return shebao;
            }

            public void setShebao(String shebao) {
                this.shebao = shebao;
            }

            public String getChuchai() {
                return chuchai;
            }

            public void setChuchai(String chuchai) {
                this.chuchai = chuchai;
            }

            public String getHascar() {
                return hascar;
            }

            public void setHascar(String hascar) {
                this.hascar = hascar;
            }

            public String getFangdai() {
                return fangdai;
            }

            public void setFangdai(String fangdai) {
                this.fangdai = fangdai;
            }

            public String getFangdaitotal() {
                return fangdaitotal;
            }

            public void setFangdaitotal(String fangdaitotal) {
                this.fangdaitotal = fangdaitotal;
            }

            public String getFangdaileft() {
                return fangdaileft;
            }

            public void setFangdaileft(String fangdaileft) {
                this.fangdaileft = fangdaileft;
            }

            public String getFangdaimonth() {
                return fangdaimonth;
            }

            public void setFangdaimonth(String fangdaimonth) {
                this.fangdaimonth = fangdaimonth;
            }

            public String getChedai() {
                return chedai;
            }

            public void setChedai(String chedai) {
                this.chedai = chedai;
            }

            public String getChedaileft() {
                return chedaileft;
            }

            public void setChedaileft(String chedaileft) {
                this.chedaileft = chedaileft;
            }

            public String getChedaimonth() {
                return chedaimonth;
            }

            public void setChedaimonth(String chedaimonth) {
                this.chedaimonth = chedaimonth;
            }

            /**
             * Compared against the literal "3" in getRoleInfoStr. Any other value, null included,
             * selects the long format.
             */
            private String relation;//与当前用户的关系
            private String jibing;//既有疾病
            private String job;//职业
            private String income;//收入
            private String shebao;//是否社保
            private String chuchai;//是否经常出差
            private String hascar;//是否有车
            private String fangdai;//是否有房贷
            private String fangdaitotal;//房贷总额
            private String fangdaileft;//房贷余额
            private String fangdaimonth;//房贷每月还款
            private String chedai;//车贷
            private String chedaileft;//车贷余额
            private String chedaimonth;//车贷每月还款

        }
    }

    /**
     * Health section data, with its own enterFlag and healthUrl independent of the outer record's
     * fields of the same name.
     */
    public class HealthMsg implements Serializable {
        private int enterFlag;
        private String healthUrl;

        public int getEnterFlag() {
            return enterFlag;
        }

        public void setEnterFlag(int enterFlag) {
            this.enterFlag = enterFlag;
        }

        public String getHealthUrl() {
            return healthUrl;
        }

        public void setHealthUrl(String healthUrl) {
            this.healthUrl = healthUrl;
        }

        /**
         * Inside HealthMsg, healthMsg names this list of per-member entries. It is a different
         * field from the outer record's healthMsg of type HealthMsg.
         */
        private List<RoleHealthMsgEntity> healthMsg;

        public List<RoleHealthMsgEntity> getHealthMsg() {
            return healthMsg;
        }

        public void setHealthMsg(List<RoleHealthMsgEntity> healthMsg) {
            this.healthMsg = healthMsg;
        }

        /**
         * One member's health entry. healthNameList feeds getHealthStr, and otherDiseases is
         * stored and returned without processing.
         */
        public class RoleHealthMsgEntity implements Serializable {
            private String role;
            private String sex;
            private int id;
            private String healthStatus;//均无
            private String healthInfoExplain;//妇科
            private List<String> healthNameList;
            private List<String> otherDiseases;

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHealthStatus() {
                return healthStatus;
            }

            public void setHealthStatus(String healthStatus) {
                this.healthStatus = healthStatus;
            }

            public String getHealthInfoExplain() {
                return healthInfoExplain;
            }

            public void setHealthInfoExplain(String healthInfoExplain) {
                this.healthInfoExplain = healthInfoExplain;
            }

            // 疾病名称列表去掉方括号后的文本；列表为空时返回"无疾病"
            public String getHealthStr() {
                // Calls toString on the list without a null guard, so healthNameList must be set
                // before this is used. For a standard list, ["A","B"] becomes "[A, B]".
                String healthStr = healthNameList.toString();
                // The length check keeps the bracket stripping from running on "[]". For "[A, B]"
                // the substring from index 1 to length−1 gives "A, B".
                if (!TextUtils.isEmpty(healthStr) && healthStr.length() > 2) {
                    healthStr = healthStr.substring(1, healthStr.length() - 1);
                }
                // The empty test is made on the list rather than on the text, so an empty list
                // returns "无疾病" whatever form the unstripped "[]" took.
                return healthNameList.isEmpty() ? "无疾病" : healthStr;
            }

            public List<String> getHealthNameList() {
                return healthNameList;
            }

            public void setHealthNameList(List<String> healthNameList) {
                this.healthNameList = healthNameList;
            }

            public List<String> getOtherDiseases() {
                return otherDiseases;
            }

            public void setOtherDiseases(List<String> otherDiseases) {
                this.otherDiseases = otherDiseases;
            }

        }
    }

    /**
     * Returns the same list object that was set, not a copy, so changes made through it show up in
     * this record. It is null until setServiceTag is called.
     */
    public List<String> getServiceTag() {
        return serviceTag;
    }

    public void setServiceTag(List<String> serviceTag) {
        this.serviceTag = serviceTag;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }


    /**
     * Raw status code. No constants for it are defined here, and it defaults to 0 when unset.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getYuyueDate() {
        return yuyueDate;
    }

    public void setYuyueDate(String yuyueDate) {
        this.yuyueDate = yuyueDate;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * A boolean that defaults to false. A record whose flag was never supplied therefore reads as
     * not needing a scheduled video time.
     */
    public boolean isHasYuyueTime() {
        return hasYuyueTime;
    }

    public void setHasYuyueTime(boolean hasYuyueTime) {
        this.hasYuyueTime = hasYuyueTime;
    }

    /**
     * Returns the stored OtherInfoMsg or null. The split lists come from calling its ByRole
     * getters.
     */
    public OtherInfoMsg getOtherInfoMsg() {
        return otherInfoMsg;
    }

    public void setOtherInfoMsg(OtherInfoMsg otherInfoMsg) {
        this.otherInfoMsg = otherInfoMsg;
    }
}
