/*
 * Bundles a count with four lists of policy-related entities, all set and read through plain
 * accessors, and can be written with Java serialization; quantity is stored on its own and is
 * never checked against any list's size.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class PolicyListEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits; writing succeeds
     * only if every element in the lists is itself Serializable, otherwise
     * NotSerializableException is thrown.
     */
    private static final long serialVersionUID = -4417614879093883433L;

    private int quantity;
    private List<PolicyEntity> images;
    private List<PolicyEntity> policies;
    private List<CarPolicyEntity> carPolicy;
    private List<PersonalLnsuranceListEntity> lifes;

    public List<CarPolicyEntity> getCarPolicy() {
        return carPolicy;
    }

    public List<PolicyEntity> getImages() {
        return images;
    }

    public List<PersonalLnsuranceListEntity> getLifes() {
        return lifes;
    }

    public List<PolicyEntity> getPolicies() {
        return policies;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCarPolicy(List<CarPolicyEntity> carPolicy) {
        this.carPolicy = carPolicy;
    }

    public void setImages(List<PolicyEntity> images) {
        this.images = images;
    }

    public void setLifes(List<PersonalLnsuranceListEntity> lifes) {
        this.lifes = lifes;
    }

    public void setPolicies(List<PolicyEntity> policies) {
        this.policies = policies;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
