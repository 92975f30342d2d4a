/*
 * Receives a company directory grouped by initial: Gson's SerializedName annotations bind the JSON
 * keys A through Z and the key "*" to 27 list fields, each a list of ABean id and name pairs.
 * Field names and accessor names differ; for example companyGroupA is read by getA. Gson binds
 * through the fields, so only the annotation values decide which JSON key fills which list. A key
 * missing from the input leaves its list null, so callers reading a group must handle null as well
 * as empty.
 */
package com.velvavex.agent.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, which Gson can use, leaving every group null
 * before parsing.
 */
public class PolicyCompanyListEntity {

    /**
     * The key "*" is not a legal Java identifier, so the annotation is the only way to bind it;
     * its accessors are getCompanyGroupWildcard and setCompanyGroupWildcard rather than a
     * one-letter name.
     */
    @SerializedName("*")
    private List<ABean> companyGroupWildcard;

    /**
     * Each letter group follows the same pattern: the annotation value is the exact JSON key, and
     * changing it, not the field name, changes what Gson reads and writes.
     */
    @SerializedName("A")
    private List<ABean> companyGroupA;

    @SerializedName("B")
    private List<ABean> companyGroupB;

    @SerializedName("C")
    private List<ABean> companyGroupC;

    @SerializedName("D")
    private List<ABean> companyGroupD;

    @SerializedName("E")
    private List<ABean> companyGroupE;

    @SerializedName("F")
    private List<ABean> companyGroupF;

    @SerializedName("G")
    private List<ABean> companyGroupG;

    @SerializedName("H")
    private List<ABean> companyGroupH;

    @SerializedName("I")
    private List<ABean> companyGroupI;

    @SerializedName("J")
    private List<ABean> companyGroupJ;

    @SerializedName("K")
    private List<ABean> companyGroupK;

    @SerializedName("L")
    private List<ABean> companyGroupL;

    @SerializedName("M")
    private List<ABean> companyGroupM;

    @SerializedName("N")
    private List<ABean> companyGroupN;

    @SerializedName("O")
    private List<ABean> companyGroupO;

    @SerializedName("P")
    private List<ABean> companyGroupP;

    @SerializedName("Q")
    private List<ABean> companyGroupQ;

    @SerializedName("R")
    private List<ABean> companyGroupR;

    @SerializedName("S")
    private List<ABean> companyGroupS;

    @SerializedName("T")
    private List<ABean> companyGroupT;

    @SerializedName("U")
    private List<ABean> companyGroupU;

    @SerializedName("V")
    private List<ABean> companyGroupV;

    @SerializedName("W")
    private List<ABean> companyGroupW;

    @SerializedName("X")
    private List<ABean> companyGroupX;

    @SerializedName("Y")
    private List<ABean> companyGroupY;

    /**
     * Last of the letter groups; every group shares the element type ABean, so code can treat all
     * 27 getters alike.
     */
    @SerializedName("Z")
    private List<ABean> companyGroupZ;

    /**
     * Getters return the stored list itself, so changes made through it affect this entity; getA
     * returns companyGroupA, and the same letter mapping holds through getZ.
     */
    public List<ABean> getA() {
        return companyGroupA;
    }

    public List<ABean> getB() {
        return companyGroupB;
    }

    public List<ABean> getC() {
        return companyGroupC;
    }

    public List<ABean> getD() {
        return companyGroupD;
    }

    public List<ABean> getE() {
        return companyGroupE;
    }

    public List<ABean> getF() {
        return companyGroupF;
    }

    public List<ABean> getG() {
        return companyGroupG;
    }

    public List<ABean> getH() {
        return companyGroupH;
    }

    public List<ABean> getI() {
        return companyGroupI;
    }

    public List<ABean> getJ() {
        return companyGroupJ;
    }

    public List<ABean> getK() {
        return companyGroupK;
    }

    public List<ABean> getL() {
        return companyGroupL;
    }

    public List<ABean> getM() {
        return companyGroupM;
    }

    public List<ABean> getN() {
        return companyGroupN;
    }

    public List<ABean> getO() {
        return companyGroupO;
    }

    public List<ABean> getP() {
        return companyGroupP;
    }

    public List<ABean> getQ() {
        return companyGroupQ;
    }

    public List<ABean> getR() {
        return companyGroupR;
    }

    public List<ABean> getS() {
        return companyGroupS;
    }

    public List<ABean> getT() {
        return companyGroupT;
    }

    public List<ABean> getU() {
        return companyGroupU;
    }

    public List<ABean> getV() {
        return companyGroupV;
    }

    public List<ABean> getW() {
        return companyGroupW;
    }

    public List<ABean> getX() {
        return companyGroupX;
    }

    public List<ABean> getY() {
        return companyGroupY;
    }

    public List<ABean> getZ() {
        return companyGroupZ;
    }

    public List<ABean> getCompanyGroupWildcard() {
        return companyGroupWildcard;
    }

    /**
     * Setters replace the reference with no copy; passing null clears the group, and Gson then
     * leaves that key out when serializing with default settings.
     */
    public void setA(List<ABean> companyGroupA) {
        this.companyGroupA = companyGroupA;
    }

    public void setB(List<ABean> companyGroupB) {
        this.companyGroupB = companyGroupB;
    }

    public void setC(List<ABean> companyGroupC) {
        this.companyGroupC = companyGroupC;
    }

    public void setD(List<ABean> companyGroupD) {
        this.companyGroupD = companyGroupD;
    }

    public void setE(List<ABean> companyGroupE) {
        this.companyGroupE = companyGroupE;
    }

    public void setF(List<ABean> companyGroupF) {
        this.companyGroupF = companyGroupF;
    }

    public void setG(List<ABean> companyGroupG) {
        this.companyGroupG = companyGroupG;
    }

    public void setH(List<ABean> companyGroupH) {
        this.companyGroupH = companyGroupH;
    }

    public void setI(List<ABean> companyGroupI) {
        this.companyGroupI = companyGroupI;
    }

    public void setJ(List<ABean> companyGroupJ) {
        this.companyGroupJ = companyGroupJ;
    }

    public void setK(List<ABean> companyGroupK) {
        this.companyGroupK = companyGroupK;
    }

    public void setL(List<ABean> companyGroupL) {
        this.companyGroupL = companyGroupL;
    }

    public void setM(List<ABean> companyGroupM) {
        this.companyGroupM = companyGroupM;
    }

    public void setN(List<ABean> companyGroupN) {
        this.companyGroupN = companyGroupN;
    }

    public void setO(List<ABean> companyGroupO) {
        this.companyGroupO = companyGroupO;
    }

    public void setP(List<ABean> companyGroupP) {
        this.companyGroupP = companyGroupP;
    }

    public void setQ(List<ABean> companyGroupQ) {
        this.companyGroupQ = companyGroupQ;
    }

    public void setR(List<ABean> companyGroupR) {
        this.companyGroupR = companyGroupR;
    }

    public void setS(List<ABean> companyGroupS) {
        this.companyGroupS = companyGroupS;
    }

    public void setT(List<ABean> companyGroupT) {
        this.companyGroupT = companyGroupT;
    }

    public void setU(List<ABean> companyGroupU) {
        this.companyGroupU = companyGroupU;
    }

    public void setV(List<ABean> companyGroupV) {
        this.companyGroupV = companyGroupV;
    }

    public void setW(List<ABean> companyGroupW) {
        this.companyGroupW = companyGroupW;
    }

    public void setX(List<ABean> companyGroupX) {
        this.companyGroupX = companyGroupX;
    }

    public void setY(List<ABean> companyGroupY) {
        this.companyGroupY = companyGroupY;
    }

    public void setZ(List<ABean> companyGroupZ) {
        this.companyGroupZ = companyGroupZ;
    }

    public void setCompanyGroupWildcard(List<ABean> companyGroupWildcard) {
        this.companyGroupWildcard = companyGroupWildcard;
    }

    /**
     * Element type for every group, whichever letter it sits under; a JSON entry such as
     * {"companyId": 5, "companyName": "X"} fills both fields.
     */
    public static class ABean {

        /**
         * Primitive int, so an entry without companyId parses as 0 rather than null, and a
         * non-numeric value in the JSON makes Gson fail the parse.
         */
        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
    /**
     * Has the same two fields and accessors as ABean, so the same JSON entry shape would fill it.
     */
    public static class ZBean {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
    /**
     * Same shape again: an int companyId and a String companyName with plain accessors.
     */
    public static class TBean {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
    public static class SBean {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
    public static class FBean {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
    public static class DBean {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
