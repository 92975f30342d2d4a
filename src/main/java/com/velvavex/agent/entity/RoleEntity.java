/*
 * Collects int role codes in three groups: personalized-test roles (TEST_ROLE_*), family-member
 * roles (FAMILY_ROLE_*, 11 to 19) and general roles (ROLE_*, 1 to 8). The groups reuse numbers. 12
 * is both TEST_ROLE_ADULT_CHILDREN and FAMILY_ROLE_NEWLY_MARRIED_WOMAN, and 14 is both
 * TEST_ROLE_GRANDCHILDREN and FAMILY_ROLE_YOUNG_MOTHER. The values 1, 4, 5, 6 and 8 each appear in
 * both the test and general groups, so a code only has meaning once the caller knows its group.
 * These codes also differ from the 0 to 5 role codes that
 * RegistrationRecordPreliminaryUnderwritingEntity.getRoleText reads.
 */
package com.velvavex.agent.entity;

/**
 * 角色常量
 */
public class RoleEntity {
    /**
     * 个性化测试中的未婚自己
     */
    public static final int TEST_ROLE_UNMARRIED_SELF = 1;
    /**
     * 个性化测试中的已婚自己
     */
    public static final int TEST_ROLE_MARRIED_SELF = 8;
    /**
     * 个性化测试中的家庭成员配偶
     */
    public static final int TEST_ROLE_SPOUSE = 9;
    /**
     * 个性化测试中的家庭成员未成年子女
     */
    public static final int TEST_ROLE_MINOR_CHILDREN = 4;
    /**
     * 个性化测试中的家庭成员成年子女
     */
    public static final int TEST_ROLE_ADULT_CHILDREN = 12;
    /**
     * 个性化测试中的家庭成员父亲
     */
    public static final int TEST_ROLE_OLD_FATHER = 5;
    /**
     * 个性化测试中的家庭成员母亲
     */
    public static final int TEST_ROLE_OLD_MOTHER = 6;
    /**
     * 个性化测试中的家庭成员孙子女或外孙子女
     */
    public static final int TEST_ROLE_GRANDCHILDREN = 14;

    /* 家庭成员的角色 */
    /**
     * 家庭成员角色 - 新婚男
     */
    public static final int FAMILY_ROLE_NEWLY_MARRIED_MEN = 11;
    /**
     * 家庭成员角色 - 新婚女
     */
    public static final int FAMILY_ROLE_NEWLY_MARRIED_WOMAN = 12;
    /**
     * 家庭成员角色 - 年轻父亲
     */
    public static final int FAMILY_ROLE_YOUNG_FATHER = 13;
    /**
     * 家庭成员角色 - 年轻母亲
     */
    public static final int FAMILY_ROLE_YOUNG_MOTHER = 14;
    /**
     * 家庭成员角色 - 老爸
     */
    public static final int FAMILY_ROLE_OLD_FATHER = 15;
    /**
     * 家庭成员角色 - 老妈
     */
    public static final int FAMILY_ROLE_OLD_MOTHER = 16;
    /**
     * 家庭成员角色 - 未成年人小孩
     */
    public static final int FAMILY_ROLE_MINOR_CHILDREN = 17;
    /**
     * 家庭成员角色 - 成年小孩
     */
    public static final int FAMILY_ROLE_ADULT_CHILDREN = 18;
    /**
     * Family-member role for oneself, taking the next value after the 11 to 18 family roles.
     */
    public static final int FAMILY_ROLE_SELF = 19;

    /**
     * 角色:未婚男
     */
    public static final int ROLE_SINGLE_MALE = 2;
    /**
     * 角色:未婚女
     */
    public static final int ROLE_SINGLE_FEMALE = 3;
    /**
     * 角色:学生
     */
    public static final int ROLE_STUDENT = 1;
    /**
     * 角色:新婚男
     */
    public static final int ROLE_NEWLY_MARRIED_MEN = 4;
    /**
     * 角色:新婚女
     */
    public static final int ROLE_NEWLY_MARRIED_WOMAN = 5;
    /**
     * 角色:年轻父亲
     */
    public static final int ROLE_YOUNG_FATHER = 6;
    /**
     * 角色:年轻母亲
     */
    public static final int ROLE_YOUNG_MOTHER = 7;
    /**
     * 角色:老父母
     */
    public static final int ROLE_OLD_PARENT = 8;
}
