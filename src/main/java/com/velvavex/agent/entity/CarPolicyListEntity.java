package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * A car and the policies held on it (car policy screen).
 */
public class CarPolicyListEntity implements Serializable {
    private CarPolicyEntity carMsg;
    private List<PolicyEntity> policies;

    public CarPolicyEntity getCarMsg() {
        return carMsg;
    }

    public List<PolicyEntity> getPolicies() {
        return policies;
    }
}
