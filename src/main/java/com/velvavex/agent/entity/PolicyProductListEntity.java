/*
 * Groups lists of ABean records under one field per uppercase letter plus one extra group, all
 * read and written through plain getters and setters. Because the class relies on Gson's
 * annotation, a Gson parse under default naming fills each field from the JSON key equal to its
 * name, so key "A" fills A, while the annotated field takes key "*". Keys missing from the JSON
 * leave their field null. The five small company beans hold only an id and a name.
 */
package com.velvavex.agent.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyProductListEntity {

    /**
     * The twenty-six lists, A through Z, all share the element type ABean; none is initialized, so
     * each getter returns null until a setter or parser stores a list.
     */
    private List<ABean> A;
    private List<ABean> B;
    private List<ABean> C;
    private List<ABean> D;
    private List<ABean> E;
    private List<ABean> F;
    private List<ABean> G;
    private List<ABean> H;
    private List<ABean> I;
    private List<ABean> J;
    private List<ABean> K;
    private List<ABean> L;
    private List<ABean> M;
    private List<ABean> N;
    private List<ABean> O;
    private List<ABean> P;
    private List<ABean> Q;
    private List<ABean> R;
    private List<ABean> S;
    private List<ABean> T;
    private List<ABean> U;
    private List<ABean> V;
    private List<ABean> W;
    private List<ABean> X;
    private List<ABean> Y;
    private List<ABean> Z;
    /**
     * Needed because "*" is not a legal Java identifier; the annotation binds that JSON key to
     * productGroupExtra and overrides any field naming policy set on the Gson instance.
     */
    @SerializedName("*")
    private List<ABean> productGroupExtra;

    /**
     * Returns the stored reference, so a caller must check for null before iterating, and edits to
     * the returned list change this object's contents.
     */
    public List<ABean> getA() {
        return A;
    }

    public List<ABean> getB() {
        return B;
    }

    public List<ABean> getC() {
        return C;
    }

    public List<ABean> getD() {
        return D;
    }

    public List<ABean> getE() {
        return E;
    }

    public List<ABean> getF() {
        return F;
    }

    public List<ABean> getG() {
        return G;
    }

    public List<ABean> getH() {
        return H;
    }

    public List<ABean> getI() {
        return I;
    }

    public List<ABean> getJ() {
        return J;
    }

    public List<ABean> getK() {
        return K;
    }

    public List<ABean> getL() {
        return L;
    }

    public List<ABean> getM() {
        return M;
    }

    public List<ABean> getN() {
        return N;
    }

    public List<ABean> getO() {
        return O;
    }

    public List<ABean> getP() {
        return P;
    }

    public List<ABean> getQ() {
        return Q;
    }

    public List<ABean> getR() {
        return R;
    }

    public List<ABean> getS() {
        return S;
    }

    public List<ABean> getT() {
        return T;
    }

    public List<ABean> getU() {
        return U;
    }

    public List<ABean> getV() {
        return V;
    }

    public List<ABean> getW() {
        return W;
    }

    public List<ABean> getX() {
        return X;
    }

    public List<ABean> getY() {
        return Y;
    }

    public List<ABean> getZ() {
        return Z;
    }

    public List<ABean> getProductGroupExtra() {
        return productGroupExtra;
    }

    /**
     * Stores the caller's list without copying; passing null empties the group back to its unset
     * state.
     */
    public void setA(List<ABean> A) {
        this.A = A;
    }

    public void setB(List<ABean> B) {
        this.B = B;
    }

    public void setC(List<ABean> C) {
        this.C = C;
    }

    public void setD(List<ABean> D) {
        this.D = D;
    }

    public void setE(List<ABean> E) {
        this.E = E;
    }

    public void setF(List<ABean> F) {
        this.F = F;
    }

    public void setG(List<ABean> G) {
        this.G = G;
    }

    public void setH(List<ABean> H) {
        this.H = H;
    }

    public void setI(List<ABean> I) {
        this.I = I;
    }

    public void setJ(List<ABean> J) {
        this.J = J;
    }

    public void setK(List<ABean> K) {
        this.K = K;
    }

    public void setL(List<ABean> L) {
        this.L = L;
    }

    public void setM(List<ABean> M) {
        this.M = M;
    }

    public void setN(List<ABean> N) {
        this.N = N;
    }

    public void setO(List<ABean> O) {
        this.O = O;
    }

    public void setP(List<ABean> P) {
        this.P = P;
    }

    public void setQ(List<ABean> Q) {
        this.Q = Q;
    }

    public void setR(List<ABean> R) {
        this.R = R;
    }

    public void setS(List<ABean> S) {
        this.S = S;
    }

    public void setT(List<ABean> T) {
        this.T = T;
    }

    public void setU(List<ABean> U) {
        this.U = U;
    }

    public void setV(List<ABean> V) {
        this.V = V;
    }

    public void setW(List<ABean> W) {
        this.W = W;
    }

    public void setX(List<ABean> X) {
        this.X = X;
    }

    public void setY(List<ABean> Y) {
        this.Y = Y;
    }

    public void setZ(List<ABean> Z) {
        this.Z = Z;
    }

    public void setProductGroupExtra(List<ABean> productGroupExtra) {
        this.productGroupExtra = productGroupExtra;
    }

    /**
     * Holds a company id and name only, the same two fields that open ABean; TBean, SBean, FBean
     * and DBean below have an identical shape.
     */
    public static class ZBean {

        /**
         * A primitive int, so a record whose JSON lacks this key reads as 0 rather than null.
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

    /**
     * Element type of every list field above; each record carries a company id and name together
     * with a product id, product name and recType.
     */
    public static class ABean {

        private int companyId;
        private String companyName;
        /**
         * productId is a String while companyId is an int, so Gson reads a numeric JSON value here
         * as text, but a non-numeric value for companyId makes the parse fail.
         */
        private String productId;
        private String productName;
        /**
         * An unset recType reads as 0, the same as an explicit 0.
         */
        private int recType;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getRecType() {
            return recType;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRecType(int recType) {
            this.recType = recType;
        }
    }
}
