/*
 * Holds wallet figures (amount, snailCash, snailPoint) as floats plus a string id, with plain
 * accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class WalletEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable; changing it makes
     * their deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8429198802221670389L;
    /**
     * The float fields default to 0.0f and hold binary approximations of decimal amounts.
     */
    private float amount;
    private String id;
    private float snailCash;
    private float snailPoint;
    
    public float getAmount(){
        return amount;
    }
    
    public String getId(){
        return id;
    }
    
    public float getSnailCash(){
        return snailCash;
    }
    
    public float getSnailPoint(){
        return snailPoint;
    }
    
    public void setAmount(float amount){
        this.amount = amount;
    }
    
    public void setId(String id){
        this.id = id;
    }
    
    public void setSnailCash(float snailCash){
        this.snailCash = snailCash;
    }
    
    public void setSnailPoint(float snailPoint){
        this.snailPoint = snailPoint;
    }
}
